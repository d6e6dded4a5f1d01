/*
 * Robolectric tests that drive the worker-side job screens through their refusal and error
 * branches, against the backend replacement and accounts that WorkerScreens sets up before each
 * test. Each test seeds jobs, questions or favourites as the boss or worker would, then opens
 * screens from the home feed and checks toasts, dialogs, started screens and backend rows.
 * Mid-test AppHost.signIn calls switch the current user, so the steps in each test must run in
 * their written order.
 */
package com.example.details;

import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.press;
import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.example.adapter.AnswerListAapter;
import com.example.adapter.CollectLatestTimeAdapter;
import com.example.adapter.QuestionListAdapter;
import com.example.login.LoginActivity;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.AskItemDetailActivity;
import com.example.xiaobang.AsklistActivity;
import com.example.xiaobang.CollectionActivity;
import com.example.xiaobang.DeleteCollectionActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.WannerAnswerActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that J17-J24 rest on, each case through a branch of its own. */
@RunWith(RobolectricTestRunner.class)
public class WorkerRulesTest extends WorkerScreens {

	// Sign-up rules: a job taken by phone (add_type 2) shows its contact to call and refuses chat; the
	// publisher's own job refuses sign-up, questions and chat; logged out, the login screen comes first.
	@Test
	public void signUpAskAndChatRefusals() {
		publishOff("超市理货", "1");
		publishOff("电话报名兼职", "1");
		// Edits the second published job in the backend store before any screen loads it. The feed
		// lists it at row 0 and the first job at row 1, as the waits in openJob confirm.
		AppHost.rows("off").get(1).put("add_type", "2");
		NewPartTimeDetail byPhone = openJob(home(), 0, "电话报名兼职");
		byPhone.findViewById(R.id.ll_baoming).performClick();
		// Any shown dialog will do here. It is kept so the chat confirmation below can be told
		// apart from it.
		Dialog call = dialogAfter(null);
		assertEquals("王先生", ((TextView) call.findViewById(R.id.txt_name)).getText().toString());
		assertEquals("13900000001", ((TextView) call.findViewById(R.id.txt_numphone)).getText().toString());
		byPhone.findViewById(R.id.ll_zixun).performClick();
		// On a phone-only job the consult button answers with a toast alone, without a dialog.
		assertEquals("亲,暂时无法咨询,请点击右边立即报名电话联系哟~", ShadowToast.getTextOfLatestToast());

		AppHost.signIn(boss);
		// Puts the chat side under the boss's phone, which is also the job's contact phone, to
		// match the signed-in boss.
		EMClient.getInstance().login("13900000001", boss, NO_CALLBACK); // as LoginActivity signs in to chat
		NewPartTimeDetail own = openJob(home(), 1, "超市理货");
		// clickForToast clears old toasts first, so a toast left from the phone job cannot satisfy
		// the wait.
		clickForToast(own.findViewById(R.id.ll_baoming), "不能报名自己发布的任务");
		own.findViewById(R.id.tv_ask_question).performClick();
		assertEquals("不能提问自己发布的任务", ShadowToast.getTextOfLatestToast());
		own.findViewById(R.id.ll_zixun).performClick();
		// Cleared again so waitToast sees only the toast that follows the dialog's confirm button.
		ShadowToast.reset();
		// Passing the old call dialog skips it in case it is still the latest one recorded.
		press(dialogAfter(call), DialogInterface.BUTTON_POSITIVE);
		waitToast("不能和自己聊天");
		// None of the refusals may have written an apply or question row.
		assertTrue(AppHost.rows("apply").isEmpty());
		assertTrue(AppHost.rows("question").isEmpty());

		// Uid "0" is the logged-out state.
		AppHost.signIn("0");
		NewPartTimeDetail loggedOut = openJob(home(), 1, "超市理货");
		loggedOut.findViewById(R.id.ll_baoming).performClick();
		AlertDialog login = (AlertDialog) dialogAfter(null);
		assertEquals("亲，您应该先登录噢", shadowOf(login).getMessage());
		press(login, DialogInterface.BUTTON_POSITIVE);
		// The positive button of the login prompt must start LoginActivity from the detail screen.
		next(loggedOut, LoginActivity.class);
	}

	// Favourites rules: with nothing saved the empty view shows; a saved job taken offline opens the
	// delete page, whose button removes it and goes back to the favourites; logged out, the login screen.
	@Test
	public void favouritesEmptyOfflineJobAndLoggedOut() {
		// The id is kept because the collect and agree_del posts address the job by it.
		String job = publishOff("超市理货", "1");
		MainActivity main = home();
		main.findViewById(R.id.lin_me).performClick();
		// The Me tab's views exist only after the tab switch, so the click waits for them.
		AppHost.waitFor("me tab", () -> main.findViewById(R.id.relative16) != null);
		main.findViewById(R.id.relative16).performClick();
		CollectionActivity empty = next(main, CollectionActivity.class);
		// With no collect rows the list stays empty and the none view is shown.
		AppHost.waitFor("empty view", () -> empty.findViewById(R.id.none).getVisibility() == View.VISIBLE);

		// Writes the state directly as the worker's collect and the boss's agree_del requests,
		// which leaves a favourite whose job is offline.
		AppHost.post("api/collect.php", "flag", "collect", "user_id", worker, "type", "1", "job_id", job);
		AppHost.post("api/task_lists.php", "flag", "agree_del", "uid", boss, "type", "1", "job_id", job);
		// A second click starts a fresh CollectionActivity, which loads the new favourite.
		main.findViewById(R.id.relative16).performClick();
		CollectionActivity favourites = next(main, CollectionActivity.class);
		ListView offs = waitList(favourites, CollectLatestTimeAdapter.class, 1);
		offs.performItemClick(row(offs, 0), 0, 0);
		DeleteCollectionActivity gone = next(favourites, DeleteCollectionActivity.class);
		assertEquals("兼职详情", text(gone, R.id.text));
		clickForToast(gone.findViewById(R.id.btn_delete), "取消收藏成功");
		// The delete page returns by starting CollectionActivity with the int extra flag set to 0.
		Intent back = shadowOf(gone).getNextStartedActivity();
		assertEquals(CollectionActivity.class.getName(), back.getComponent().getClassName());
		assertEquals(0, back.getIntExtra("flag", -1));
		assertTrue(AppHost.rows("collect").isEmpty());

		AppHost.signIn("0");
		main.findViewById(R.id.relative16).performClick();
		next(main, LoginActivity.class);
	}

	// Question rules: the detail shows the newest two of three questions; a question answered before can't be
	// answered again; an answer with nothing typed is refused.
	@Test
	public void questionRules() {
		String job = publishOff("超市理货", "1");
		String other = AppHost.signUp("13900000003", "abc12345", "小张");
		String third = AppHost.signUp("13900000004", "abc12345", "小王");
		// Posted in this order, so the third question is the newest.
		String[][] asked = { { worker, "几点集合？" }, { other, "中午管饭吗？" }, { third, "要穿正装吗？" } };
		for (String[] q : asked) {
			AppHost.post("api/bmqa.php", "flag", "question", "user_id", q[0], "type", "1", "job_id", job, "content", q[1]);
		}
		// Id 2 is the second question, 中午管饭吗？. The newest-first list shows it at row 1 with one
		// answer.
		AppHost.post("api/bmqa.php", "flag", "answer", "user_id", worker, "type", "1", "id", "2", "content", "管");
		NewPartTimeDetail detail = openJob(home(), 0, "超市理货");
		// The count covers all three questions, although only the newest two are shown.
		assertEquals("(3个问题)", text(detail, R.id.tv_aks_numb));
		assertEquals("要穿正装吗？", text(detail, R.id.txt_ask_one));
		assertEquals("中午管饭吗？", text(detail, R.id.txt_ask_two));

		detail.findViewById(R.id.ll_ask_all).performClick();
		AsklistActivity all = next(detail, AsklistActivity.class);
		ListView questions = waitList(all, QuestionListAdapter.class, 3);
		assertEquals("共1个回答", rowText(questions, 1, R.id.tv_answer_numb));
		questions.performItemClick(row(questions, 1), 1, 0);
		// The list starts the item screen for a result. The test builds that screen itself from
		// the recorded intent.
		Intent answered = shadowOf(all).getNextStartedActivityForResult().intent;
		AskItemDetailActivity item = Robolectric.buildActivity(AskItemDetailActivity.class, answered).setup().get();
		waitList(item, AnswerListAapter.class, 1);
		item.findViewById(R.id.tv_want_answer).performClick();
		// The worker answered this question above, so a second answer is refused.
		assertEquals("不能再次回答该任务", ShadowToast.getTextOfLatestToast());

		// Row 0 holds the newest question, 要穿正装吗？, which has no answers.
		questions.performItemClick(row(questions, 0), 0, 0);
		Intent open = shadowOf(all).getNextStartedActivityForResult().intent;
		AskItemDetailActivity item2 = Robolectric.buildActivity(AskItemDetailActivity.class, open).setup().get();
		AppHost.waitFor("question", () -> text(item2, R.id.tv_answer_numb).equals("暂无回答"));
		item2.findViewById(R.id.tv_want_answer).performClick();
		WannerAnswerActivity answer = Robolectric.buildActivity(WannerAnswerActivity.class,
				shadowOf(item2).getNextStartedActivityForResult().intent).setup().get();
		// Submitting with nothing typed must be refused before any request is sent.
		answer.findViewById(R.id.tv_submit_question).performClick();
		assertEquals("请正确输入您所要提交的回答", ShadowToast.getTextOfLatestToast());
		// Only the answer seeded earlier remains.
		assertEquals(1, AppHost.rows("answer").size());
	}

	// Profile rules: nobody signed up yet; a company publisher without certification; following yourself.
	@Test
	public void profileRefusals() {
		// A types value of "2" publishes as a company. certifyCompany is not called, so no
		// certification row exists.
		publishOff("展会礼仪", "1", "2");
		MainActivity main = home();
		NewPartTimeDetail detail = openJob(main, 0, "展会礼仪");
		assertEquals("暂无人报名", text(detail, R.id.tv_no_person));
		// With no applicants the applicant row is hidden and only the placeholder text shows.
		assertEquals(View.GONE, detail.findViewById(R.id.ll_personnumb_detail).getVisibility());
		detail.findViewById(R.id.rela_pub).performClick();
		next(detail, CompanyDetailActivity.class);
		// The company page opens first and then reports the missing certification.
		waitToast("公司未认证，请先行认证公司");

		main.findViewById(R.id.lin_me).performClick();
		AppHost.waitFor("me tab", () -> main.findViewById(R.id.rela1) != null);
		main.findViewById(R.id.rela1).performClick();
		PersonalHomepageActivity mine = next(main, PersonalHomepageActivity.class);
		mine.findViewById(R.id.rela2).performClick();
		// The follow button exists only after the contact tab is chosen.
		AppHost.waitFor("contact tab", () -> mine.findViewById(R.id.btn_guanzhu) != null);
		mine.findViewById(R.id.btn_guanzhu).performClick();
		// The worker is viewing their own homepage, so following is refused and no follow row is
		// written.
		assertEquals("自己不能关注自己", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.rows("follow").isEmpty());
	}

	// Route rule: with no location fix the detail finds no map ("抱歉，未能找到地图") and the map opens nothing.
	@Test
	public void noLocationFixNoRoute() {
		System.clearProperty("xiaobang.location");
		publishOff("超市理货", "1");
		NewPartTimeDetail detail = openJob(home(), 0, "超市理货");
		waitToast("抱歉，未能找到地图");
		// Without a fix the address row gets no click listener, so tapping it opens nothing.
		assertFalse(detail.findViewById(R.id.rela_addr).hasOnClickListeners());
	}
}
