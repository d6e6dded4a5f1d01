/*
 * Drives a worker's journeys through the job screens under Robolectric. Each test publishes jobs
 * through helpers, opens screens from MainActivity or from a built Intent, taps views, and then
 * checks both the texts shown and the rows AppHost holds, such as apply, collect, complain,
 * answer, zan, report and follow. next steps from one screen to the one it opened. AppHost.waitFor
 * polls until asynchronously loaded data meets a condition, so the assertions after it see loaded
 * screens. The fields are filled by oneOfEachKindOnLatest and read back in J19 and J20 to match
 * stored job ids.
 */
package com.example.details;

import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.press;
import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.tapDay;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.waitText;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.adapter.AnswerListAapter;
import com.example.adapter.CollectFindPracticeAdapter;
import com.example.adapter.CollectLatestTimeAdapter;
import com.example.adapter.CollectOnlineFragmentAdapter;
import com.example.adapter.LatestTimeAdapter;
import com.example.adapter.LatestTimeAdapter3;
import com.example.adapter.MyConcernAdapter;
import com.example.adapter.OnlineTaskAdapter_new;
import com.example.adapter.QuestionListAdapter;
import com.example.model.BaiduRouteModel;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.AskItemDetailActivity;
import com.example.xiaobang.AsklistActivity;
import com.example.xiaobang.BaiduItemActivity;
import com.example.xiaobang.BaiduRouteActivity;
import com.example.xiaobang.CollectionActivity;
import com.example.xiaobang.ComplaintOffActivity;
import com.example.xiaobang.ComplaintOnActivity;
import com.example.xiaobang.ComplaintPracticeActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.ParttimeDateChoose;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.RegistrationOfficerActivity;
import com.example.xiaobang.ResumeActivity;
import com.example.xiaobang.WannerAnswerActivity;
import com.example.xiaobang.WannerAskActivity;
import com.hyphenate.chat.EMClient;
import com.lin.chat.ChatActivity;
import com.ralrazo.widget.CalendarView_point;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

/** J17-J24, a worker's offline jobs and internships: one test per job, from MainActivity against the backend replacement. */
@RunWith(RobolectricTestRunner.class)
public class WorkerJobsTest extends WorkerScreens {

	/**
	 * Ids returned by the publish helpers; only oneOfEachKindOnLatest sets them, so a test must
	 * call it before reading them.
	 */
	private String shopJob, fairJob, task, sx;

	/**
	 * Two offline jobs (超市理货, then 展会礼仪), an online task (下载试玩) and an internship (测试实习生) published, the
	 * worker interested in internships: Home, on its Latest tab.
	 */
	private MainActivity oneOfEachKindOnLatest() {
		// Published in this order so that the Latest list, newest first, shows 展会礼仪 in row 0 and
		// 超市理货 in row 1, as J19 and J20 rely on.
		shopJob = publishOff("超市理货", "1");
		fairJob = publishOff("展会礼仪", "1");
		task = publishOnline("下载试玩");
		sx = publishSx("测试实习生");
		// Interest "3" makes the home feed list internships, which J19 and J20 open from row 0 of
		// R.id.listView.
		interestedIn("3");
		MainActivity main = home();
		main.findViewById(R.id.lin_the).performClick();
		return main;
	}

	// J17: Home feed -> offline job detail -> route screen (driving, after transit finds nothing) -> one route's
	// steps; the info window's "到这去" offers the map apps, and Gaode is not installed.
	@Test
	public void offlineJobDetailRouteAndHandOff() throws Exception {
		publishOff("商场发传单", "1");
		String id = publishOff("展会礼仪", "1");
		MainActivity main = home();
		ListView feed = (ListView) main.findViewById(R.id.listView);
		// Both jobs reach the feed; row 0 is the later one, 展会礼仪, as the title check after loading
		// confirms.
		assertEquals(2, feed.getAdapter().getCount());
		row(feed, 0).performClick();

		final NewPartTimeDetail detail = next(main, NewPartTimeDetail.class);
		AppHost.waitFor("detail", () -> text(detail, R.id.tv_parttime_name).equals("展会礼仪"));
		assertEquals("150", text(detail, R.id.tv_money));
		assertEquals("人民广场", text(detail, R.id.tv_addr));
		// The second off row is 展会礼仪, and its looknum reads "1" after the detail opened.
		assertEquals(id, AppHost.rows("off").get(1).get("id"));
		assertEquals("1", AppHost.rows("off").get(1).get("looknum"));

		final View map = detail.findViewById(R.id.rela_addr);
		// Waits until the address row has a click listener, since clicking before then would do
		// nothing.
		AppHost.waitFor("map ready", map::hasOnClickListeners);
		map.performClick();
		final BaiduRouteActivity route = next(detail, BaiduRouteActivity.class);
		final ListView lines = (ListView) route.findViewById(R.id.list_select);
		// Waits for the route list to hold exactly one route before reading the two addresses.
		AppHost.waitFor("a route", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		assertEquals("黄浦区南京东路", text(route, R.id.address_one));
		assertEquals("人民广场", text(route, R.id.address_two));

		// Clicking row 0 opens that route's step screen, titled "from -> to".
		lines.performItemClick(row(lines, 0), 0, 0);
		BaiduItemActivity steps = next(route, BaiduItemActivity.class);
		assertEquals("黄浦区南京东路 -> 人民广场", text(steps, R.id.tv_title_baiduitem));
		ListView stepList = (ListView) steps.findViewById(R.id.lv_baiduitem);
		// The single step is driving a whole number of metres to the end, such as "行驶350米到达终点".
		assertTrue(rowText(stepList, 0, R.id.tv_content).matches("行驶\\d+米到达终点"));

		// The marker's info window button "到这去" opens a popup of map apps, read back as the shadow
		// application's latest popup.
		infoWindowView(route).findViewById(R.id.tv_overlary_dao).performClick();
		PopupWindow sheet = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(sheet.isShowing());
		sheet.getContentView().findViewById(R.id.btn_gaode).performClick();
		// No Gaode package is installed here, so the app only toasts;
		// routeHandsOffToAnInstalledGaode covers the installed case.
		assertEquals("抱歉,尚未安装高德地图", ShadowToast.getTextOfLatestToast());
	}

	// J18: sign up for a one-day job (the resume screen first, then "报名成功"), and for a job with days to choose
	// (no day picked: a toast; two runs of days picked: sent joined by "～" and "&|").
	@Test
	public void signUpForOfflineJobsChoosingDates() {
		String oneDay = publishOff("超市理货", "1");
		String days = publishOff("周末促销", "2");
		MainActivity main = home();
		// Row 1 holds 超市理货, because the later 周末促销 is row 0.
		NewPartTimeDetail detail = openJob(main, 1, "超市理货");

		detail.findViewById(R.id.ll_baoming).performClick();
		// null asks for the dialog just shown; later calls pass the earlier dialog so that it is
		// not mistaken for the new one.
		Dialog ask = dialogAfter(null);
		ask.findViewById(R.id.tv_ok).performClick();
		AppHost.waitFor("resume screen", () -> !ask.isShowing());
		next(detail, ResumeActivity.class);
		// Without a resume, confirming leads to ResumeActivity and writes no apply row.
		assertTrue(AppHost.rows("apply").isEmpty());

		writeResume();
		detail.findViewById(R.id.ll_baoming).performClick();
		dialogAfter(ask).findViewById(R.id.tv_ok).performClick();
		waitToast("报名成功");
		Map<String, String> apply = AppHost.rows("apply").get(0);
		assertEquals(oneDay, apply.get("job_id"));
		assertEquals(worker, apply.get("user_id"));
		// A one-day job is applied for with an empty time.
		assertEquals("", apply.get("time"));

		detail.finish();
		// Gives the second job two runs of days, 10 to 12 January and 15 January; the detail shows
		// the span 10th to 15th and counts 3 + 1 = 4 days.
		AppHost.rowWith("off", "id", days).put("newtime", "2027-01-10～2027-01-12&|2027-01-15");
		NewPartTimeDetail second = openJob(main, 0, "周末促销");
		assertEquals("2027-01-10~2027-01-15(共4天)", text(second, R.id.tv_work_date));
		second.findViewById(R.id.ll_baoming).performClick();
		// The date screen starts asynchronously, so the test waits until an activity start is
		// queued.
		AppHost.waitFor("date screen", () -> shadowOf(second).peekNextStartedActivity() != null);
		ParttimeDateChoose choose = next(second, ParttimeDateChoose.class);
		choose.findViewById(R.id.tv_sure).performClick();
		// Confirming with no day tapped only toasts.
		assertEquals("请选择您的工作日期", ShadowToast.getTextOfLatestToast());

		// The calendar is moved one month ahead, and month is moved the same way, so tapDay hits
		// the 15th, 16th and 22nd of the month shown.
		choose.findViewById(R.id.img_select_next_month).performClick();
		Calendar month = Calendar.getInstance();
		month.add(Calendar.MONTH, 1);
		CalendarView_point calendar = (CalendarView_point) choose.findViewById(R.id.calendarView);
		for (int day : new int[] { 15, 16, 22 }) {
			tapDay(calendar, month, day);
		}
		clickForToast(choose.findViewById(R.id.tv_sure), "报名成功");
		assertTrue(choose.isFinishing());
		String ym = new SimpleDateFormat("yyyy-MM").format(month.getTime());
		apply = AppHost.rows("apply").get(1);
		assertEquals(days, apply.get("job_id"));
		// The consecutive days 15 and 16 form one run joined by "～", and 22 stands alone after
		// "&|"; for February 2027 this gives "2027-02-15～2027-02-16&|2027-02-22".
		assertEquals(ym + "-15～" + ym + "-16&|" + ym + "-22", apply.get("time"));
	}

	// J19: save two offline jobs (latest tab), an online task (online tab) and an internship (home feed); the
	// favourites' three tabs list them; a long press removes one; tapping the saved star again unsaves.
	@Test
	public void saveJobsListFavouritesAndRemoveOne() {
		MainActivity main = oneOfEachKindOnLatest();
		// Waits for the list backed by LatestTimeAdapter to hold 2 rows.
		ListView latest = waitList(main, LatestTimeAdapter.class, 2);
		for (int i = 0; i < 2; i++) {
			row(latest, i).performClick();
			NewPartTimeDetail detail = next(main, NewPartTimeDetail.class);
			// Rows 0 and 1 give the two jobs, so the title check accepts either.
			AppHost.waitFor("detail", () -> text(detail, R.id.tv_parttime_name).matches("超市理货|展会礼仪"));
			clickForToast(detail.findViewById(R.id.img_collection), "收藏成功");
			detail.finish();
		}

		main.findViewById(R.id.lin_online).performClick();
		ListView online = waitList(main, OnlineTaskAdapter_new.class, 1);
		row(online, 0).performClick();
		NewTaskDetailActivity taskDetail = next(main, NewTaskDetailActivity.class);
		AppHost.waitFor("task detail", () -> text(taskDetail, R.id.txt_name).equals("下载试玩"));
		clickForToast(taskDetail.findViewById(R.id.img_shoucang), "收藏成功");
		taskDetail.finish();

		main.findViewById(R.id.lin_shouye).performClick();
		row((ListView) main.findViewById(R.id.listView), 0).performClick();
		FindPracticeDetail practice = next(main, FindPracticeDetail.class);
		AppHost.waitFor("internship", () -> text(practice, R.id.tv_title).equals("测试实习生"));
		clickForToast(practice.findViewById(R.id.img_collection), "收藏成功");
		practice.finish();
		// Expected collect rows in save order: type 1 for the offline jobs (展会礼仪 first, as row 0
		// was saved first), 2 for the online task, 3 for the internship.
		String[][] saved = { { "1", fairJob }, { "1", shopJob }, { "2", task }, { "3", sx } };
		assertEquals(4, AppHost.rows("collect").size());
		for (int i = 0; i < 4; i++) {
			assertEquals(saved[i][0], AppHost.rows("collect").get(i).get("type"));
			assertEquals(saved[i][1], AppHost.rows("collect").get(i).get("job_id"));
		}

		main.findViewById(R.id.lin_me).performClick();
		// The Me tab's views exist only after switching, so relative16 is waited for before the
		// click.
		AppHost.waitFor("me tab", () -> main.findViewById(R.id.relative16) != null);
		main.findViewById(R.id.relative16).performClick();
		CollectionActivity favourites = next(main, CollectionActivity.class);
		ListView offs = waitList(favourites, CollectLatestTimeAdapter.class, 2);
		// The favourites list shows 超市理货 before 展会礼仪, the reverse of save order.
		assertEquals("超市理货", rowText(offs, 0, R.id.tv_title));
		assertEquals("展会礼仪", rowText(offs, 1, R.id.tv_title));
		// The first child of the view pager holds the tabs; clicking the third loads the
		// internship tab, after which both the internship and online lists are filled.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) favourites.findViewById(R.id.myiewpager)).getChildAt(0);
		tabs.getChildAt(2).performClick();
		waitList(favourites, CollectFindPracticeAdapter.class, 1);
		waitList(favourites, CollectOnlineFragmentAdapter.class, 1);

		// A long press on row 0 (超市理货) asks for confirmation, and the positive button removes it
		// from both the list and the collect rows.
		offs.getOnItemLongClickListener().onItemLongClick(offs, row(offs, 0), 0, 0);
		press(dialogAfter(null), DialogInterface.BUTTON_POSITIVE);
		waitToast("取消收藏成功");
		assertEquals(1, offs.getAdapter().getCount());
		assertEquals(3, AppHost.rows("collect").size());
		// With shopJob removed, fairJob is the first collect row.
		assertEquals(fairJob, AppHost.rows("collect").get(0).get("job_id"));

		offs.performItemClick(row(offs, 0), 0, 0);
		final NewPartTimeDetail still = next(favourites, NewPartTimeDetail.class);
		AppHost.waitFor("saved detail", () -> text(still, R.id.tv_parttime_name).equals("展会礼仪"));
		// The detail opened from favourites shows the job as saved, so tapping the star unsaves
		// it, leaving the task and the internship.
		clickForToast(still.findViewById(R.id.img_collection), "取消收藏成功");
		assertEquals(2, AppHost.rows("collect").size());
	}

	// J20: complain about an offline job with a listed reason and with "其他" and own words (once sent empty:
	// "投诉失败"), about an online task, and about an internship through "其他".
	@Test
	public void complainAboutJobTaskAndInternship() {
		MainActivity main = oneOfEachKindOnLatest();
		ListView latest = waitList(main, LatestTimeAdapter.class, 2);
		row(latest, 1).performClick();
		NewPartTimeDetail detail = next(main, NewPartTimeDetail.class);
		AppHost.waitFor("detail", () -> text(detail, R.id.tv_parttime_name).equals("超市理货"));
		detail.findViewById(R.id.tv_tousu).performClick();
		// Clears earlier toasts so the next one checked is the complaint's result.
		ShadowToast.reset();
		// Reason item 2 is stored as "人已招满"; the complaint is sent at once and the detail closes.
		pick(dialogAfter(null), 2);
		waitToast("投诉成功");
		assertTrue(detail.isFinishing());

		row(latest, 0).performClick();
		NewPartTimeDetail second = next(main, NewPartTimeDetail.class);
		AppHost.waitFor("detail", () -> text(second, R.id.tv_parttime_name).equals("展会礼仪"));
		second.findViewById(R.id.tv_tousu).performClick();
		// Item 3 is "其他", which opens a screen for the worker's own words instead of sending.
		pick(dialogAfter(null), 3);
		ComplaintOffActivity off = next(second, ComplaintOffActivity.class);
		// Submitting with the box empty gives "投诉失败".
		clickForToast(off.findViewById(R.id.txt_submit), "投诉失败");
		((TextView) off.findViewById(R.id.edit_complaint)).setText("电话一直打不通");
		// The counter shows the typed length out of 400: "电话一直打不通" is 7 characters.
		assertEquals("7/400", text(off, R.id.tv_hintNumber));
		clickForToast(off.findViewById(R.id.txt_submit), "投诉成功");

		main.findViewById(R.id.lin_online).performClick();
		row(waitList(main, OnlineTaskAdapter_new.class, 1), 0).performClick();
		NewTaskDetailActivity taskDetail = next(main, NewTaskDetailActivity.class);
		// An online task goes straight to the own-words screen, with no reason list.
		taskDetail.findViewById(R.id.txt_tousu).performClick();
		ComplaintOnActivity on = next(taskDetail, ComplaintOnActivity.class);
		((TextView) on.findViewById(R.id.edit_complaint)).setText("任务链接打不开");
		clickForToast(on.findViewById(R.id.txt_submit), "投诉成功");

		main.findViewById(R.id.lin_shouye).performClick();
		row((ListView) main.findViewById(R.id.listView), 0).performClick();
		FindPracticeDetail practice = next(main, FindPracticeDetail.class);
		AppHost.waitFor("internship", () -> text(practice, R.id.tv_title).equals("测试实习生"));
		// relative1 opens the internship's reason list; item 3 again means "其他".
		practice.findViewById(R.id.relative1).performClick();
		pick(dialogAfter(null), 3);
		ComplaintPracticeActivity sxComplaint = next(practice, ComplaintPracticeActivity.class);
		((TextView) sxComplaint.findViewById(R.id.edit_complaint)).setText("要求交押金");
		clickForToast(sxComplaint.findViewById(R.id.txt_submit), "投诉成功");

		List<Map<String, String>> complaints = AppHost.rows("complain");
		assertEquals(4, complaints.size());
		// One row per complaint in send order, with kind telling offline, online and internship
		// apart.
		String[][] expected = { { "off", shopJob, "人已招满" }, { "off", fairJob, "电话一直打不通" },
				{ "online", task, "任务链接打不开" }, { "sx", sx, "要求交押金" } };
		for (int i = 0; i < 4; i++) {
			assertEquals(expected[i][0], complaints.get(i).get("kind"));
			assertEquals(expected[i][1], complaints.get(i).get("job_id"));
			assertEquals(expected[i][2], complaints.get(i).get("text"));
			assertEquals(worker, complaints.get(i).get("user_id"));
		}
	}

	// J21: ask about a job (once with nothing typed), read all questions, answer one, like an answer (twice: the
	// second time "already liked"), and report the question.
	@Test
	public void askAnswerLikeAndReportQuestions() {
		String job = publishOff("超市理货", "1");
		// A second user whose question is posted straight to the api, so that the job ends up with
		// two questions.
		String other = AppHost.signUp("13900000003", "abc12345", "小张");
		NewPartTimeDetail detail = openJob(home(), 0, "超市理货");
		assertEquals("暂无人提问", text(detail, R.id.tv_no_ask));

		detail.findViewById(R.id.tv_ask_question).performClick();
		// The ask screen is started for a result, so it is built from the queued intent and its
		// result is later returned with returnResult.
		Intent askIntent = shadowOf(detail).peekNextStartedActivityForResult().intent;
		WannerAskActivity ask = Robolectric.buildActivity(WannerAskActivity.class, askIntent).setup().get();
		ask.findViewById(R.id.tv_submit_question).performClick();
		// An empty question only toasts.
		assertEquals("请正确输入您所要提交的问题", ShadowToast.getTextOfLatestToast());
		((TextView) ask.findViewById(R.id.et_the_question)).setText("需要自备工作服吗？");
		clickForToast(ask.findViewById(R.id.tv_submit_question), "提问成功");
		// Posted after the worker's question, and shown first in the detail, as the next checks
		// expect.
		AppHost.post("api/bmqa.php", "flag", "question", "user_id", other, "type", "1", "job_id", job, "content", "中午管饭吗？");
		returnResult(ask, detail);
		// After the result comes back the detail reloads and shows the count "(2个问题)".
		AppHost.waitFor("questions", () -> text(detail, R.id.tv_aks_numb).equals("(2个问题)"));
		assertEquals("中午管饭吗？", text(detail, R.id.txt_ask_one));
		assertEquals("需要自备工作服吗？", text(detail, R.id.txt_ask_two));

		detail.findViewById(R.id.ll_ask_all).performClick();
		AsklistActivity all = next(detail, AsklistActivity.class);
		ListView questions = waitList(all, QuestionListAdapter.class, 2);
		assertEquals("暂无回答", rowText(questions, 0, R.id.tv_answer_numb));
		all.findViewById(R.id.tv_ask_questions).performClick();
		// The worker has already asked about this job, so asking again is refused.
		assertEquals("不能再次提问该任务", ShadowToast.getTextOfLatestToast());

		// The boss answers question id 2, the other user's, before its item screen opens.
		AppHost.post("api/bmqa.php", "flag", "answer", "user_id", boss, "type", "1", "id", "2", "content", "管午饭");
		questions.performItemClick(row(questions, 0), 0, 0);
		Intent itemIntent = shadowOf(all).peekNextStartedActivityForResult().intent;
		AskItemDetailActivity item = Robolectric.buildActivity(AskItemDetailActivity.class, itemIntent).setup().get();
		AppHost.waitFor("question", () -> text(item, R.id.tv_question).equals("中午管饭吗？"));
		item.findViewById(R.id.tv_want_answer).performClick();
		Intent answerIntent = shadowOf(item).peekNextStartedActivityForResult().intent;
		WannerAnswerActivity answer = Robolectric.buildActivity(WannerAnswerActivity.class, answerIntent).setup().get();
		((TextView) answer.findViewById(R.id.et_the_question)).setText("去年做过，管一顿");
		clickForToast(answer.findViewById(R.id.tv_submit_question), "回答成功");
		returnResult(answer, item);
		// The boss's answer comes first and the worker's second.
		ListView answers = waitList(item, AnswerListAapter.class, 2);
		assertEquals("共2个回答", text(item, R.id.tv_answer_numb));
		assertEquals("管午饭", rowText(answers, 0, R.id.tv_answer));
		assertEquals("去年做过，管一顿", rowText(answers, 1, R.id.tv_answer));

		View first = row(answers, 0);
		answers.performItemClick(first, 0, 0);
		// One like writes one zan row, and the row then reads "有用（1）".
		clickForToast(first.findViewById(R.id.iv_uesful), "点赞成功");
		assertEquals(1, AppHost.rows("zan").size());
		AppHost.waitFor("liked", () -> rowText(answers, 0, R.id.tv_useful_numb).equals("有用（1）"));
		// The row view is fetched again after the list redraws; a second like on it is refused by
		// a toast.
		first = row(answers, 0);
		answers.performItemClick(first, 0, 0);
		first.findViewById(R.id.iv_uesful).performClick();
		assertEquals("您已经点过赞了！", ShadowToast.getTextOfLatestToast());

		item.findViewById(R.id.tv_report).performClick();
		AlertDialog report = (AlertDialog) dialogAfter(null);
		// viewOf finds the report dialog's EditText for the reason.
		viewOf(report.getWindow().getDecorView(), EditText.class, null).setText("广告信息");
		ShadowToast.reset();
		press(report, DialogInterface.BUTTON_POSITIVE);
		waitToast("举报成功");
		Map<String, String> reported = AppHost.rows("report").get(0);
		// The stored report has type "2", target "2", the id of the question answered above, and
		// the typed text.
		assertEquals("2", reported.get("type"));
		assertEquals("2", reported.get("target"));
		assertEquals("广告信息", reported.get("content"));
		assertEquals(2, AppHost.rows("answer").size());
		// The second answer row belongs to the worker.
		assertEquals(worker, AppHost.rows("answer").get(1).get("user_id"));
	}

	// J22: from a job to its publisher's person profile (its jobs, its company) and company profile (jobs and
	// internships tabs); who signed up; follow one of them and unfollow again.
	@Test
	public void publisherProfilesSignUpsAndFollow() {
		// The third argument differs: 超市理货 later opens a person profile and 展会礼仪 a company
		// profile.
		publishOff("超市理货", "1", "1");
		publishOff("展会礼仪", "1", "2");
		publishSx("测试实习生");
		certifyCompany();
		String other = AppHost.signUp("13900000003", "abc12345", "小张");
		for (String who : new String[] { worker, other }) {
			// Each of the two users gets a resume and then signs up for job id 1, so the detail
			// counts 2 sign-ups.
			AppHost.post("api/resume.php", "flag", "resume", "user_id", who, "type", "add", "name", "某", "sex", "1");
			AppHost.post("api/off.php", "flag", "6", "uid", who, "job_id", "1", "time", "");
		}
		MainActivity main = home();
		NewPartTimeDetail detail = openJob(main, 1, "超市理货");
		assertEquals("(已报名2人)", text(detail, R.id.tv_apply_numb));
		detail.findViewById(R.id.rela_pub).performClick();
		PersonDetailActivity person = next(detail, PersonDetailActivity.class);
		AppHost.waitFor("person", () -> text(person, R.id.tv_name).equals("王老板"));
		assertEquals("上海小帮科技", text(person, R.id.tv_com_name));
		assertEquals(1, ((ListView) person.findViewById(R.id.mlv_parttime)).getAdapter().getCount());
		assertEquals("日结", rowText((ListView) person.findViewById(R.id.mlv_parttime), 0, R.id.tv_methods_flag));

		detail.findViewById(R.id.ll_personnumb_detail).performClick();
		RegistrationOfficerActivity signedUp = next(detail, RegistrationOfficerActivity.class);
		ListView people = waitList(signedUp, MyConcernAdapter.class, 2);
		// Row 1 is the other user, 小张.
		assertEquals("小张", rowText(people, 1, R.id.txt_title));
		row(people, 1).performClick();
		PersonalHomepageActivity home = next(signedUp, PersonalHomepageActivity.class);
		home.findViewById(R.id.rela2).performClick();
		// After rela2 is clicked, the phone field shows the other user's number.
		waitText(home, R.id.txt_phone, "13900000003");
		Button follow = (Button) home.findViewById(R.id.btn_guanzhu);
		assertEquals("关注TA", follow.getText().toString());
		clickForToast(follow, "关注成功");
		assertEquals("已关注", follow.getText().toString());
		// pid holds the followed user's id.
		assertEquals(other, AppHost.rows("follow").get(0).get("pid"));
		clickForToast(follow, "取消关注成功");
		assertEquals("关注TA", follow.getText().toString());
		// Unfollowing removes the follow row again.
		assertTrue(AppHost.rows("follow").isEmpty());

		// Row 0 of the feed is the later 展会礼仪.
		NewPartTimeDetail companyJob = openJob(main, 0, "展会礼仪");
		companyJob.findViewById(R.id.rela_pub).performClick();
		CompanyDetailActivity firm = next(companyJob, CompanyDetailActivity.class);
		AppHost.waitFor("company", () -> text(firm, R.id.tv_name).equals("上海小帮科技"));
		ListView jobs = waitList(firm, LatestTimeAdapter3.class, 1);
		assertEquals("展会礼仪", rowText(jobs, 0, R.id.tv_title));
		assertEquals("日结", rowText(jobs, 0, R.id.tv_methods_flag));
		firm.findViewById(R.id.rb_new).performClick();
		// The internship tab brings a second list with LatestTimeAdapter3, so the wait asks for a
		// list other than jobs that holds 1 row.
		AppHost.waitFor("internships", () -> {
			ListView sx = listWith(firm.getWindow().getDecorView(), LatestTimeAdapter3.class);
			return sx != null && sx != jobs && sx.getAdapter().getCount() == 1;
		});
		ListView internships = listWith(firm.getWindow().getDecorView(), LatestTimeAdapter3.class);
		assertEquals("测试实习生", rowText(internships, 0, R.id.tv_title));
	}

	// J23: ask the publisher (first time confirmed): talk/app.php gives both chat names, the chat signs in and
	// opens with the greeting to send; the second time it opens at once, with the publisher's name.
	@Test
	public void chatWithPublisher() {
		publishOff("超市理货", "1");
		NewPartTimeDetail detail = openJob(home(), 0, "超市理货");
		detail.findViewById(R.id.ll_zixun).performClick();
		// The first ask is confirmed in a dialog; the chat then starts asynchronously.
		press(dialogAfter(null), DialogInterface.BUTTON_POSITIVE);
		AppHost.waitFor("chat", () -> shadowOf(detail).peekNextStartedActivity() != null);
		ChatActivity chat = next(detail, ChatActivity.class);
		// The chat client is signed in as the worker 13900000002, talking to the publisher
		// 13900000001.
		assertEquals("13900000002", EMClient.getInstance().getCurrentUser());
		assertEquals("13900000001", chat.getIntent().getStringExtra("userId"));
		EditText input = viewOf(chat.getWindow().getDecorView(), EditText.class, null);
		assertEquals("你好,方便沟通吗？我对此线上兼职超市理货有兴趣", input.getText().toString());
		// Sending the prefilled greeting adds one message shown as "sender: text" and one to the
		// conversation.
		viewOf(chat.getWindow().getDecorView(), Button.class, "发送").performClick();
		ListView messages = find(chat.getWindow().getDecorView(), ListView.class, l -> true);
		assertEquals("13900000002: 你好,方便沟通吗？我对此线上兼职超市理货有兴趣", messages.getAdapter().getItem(0));
		assertEquals(1, EMClient.getInstance().chatManager().getConversation("13900000001").getAllMessages().size());

		// The second ask needs no dialog and passes the publisher's name as userName.
		detail.findViewById(R.id.ll_zixun).performClick();
		AppHost.waitFor("chat again", () -> shadowOf(detail).peekNextStartedActivity() != null);
		Intent again = shadowOf(detail).getNextStartedActivity();
		assertEquals(ChatActivity.class.getName(), again.getComponent().getClassName());
		assertEquals("王老板", again.getStringExtra("userName"));
	}

	// J24: an internship from the home feed (interest: internships): its details and company; applying without a
	// resume opens the resume screen, with one "申请成功", and a second time "你已经做过该实习".
	@Test
	public void internshipDetailAndApply() {
		publishSx("运营实习生");
		String sx = publishSx("测试实习生");
		certifyCompany();
		interestedIn("3");
		MainActivity main = home();
		ListView feed = (ListView) main.findViewById(R.id.listView);
		// Two internships are listed; row 0 is the later 测试实习生.
		assertEquals(2, feed.getAdapter().getCount());
		row(feed, 0).performClick();
		FindPracticeDetail practice = next(main, FindPracticeDetail.class);
		AppHost.waitFor("internship", () -> text(practice, R.id.tv_title).equals("测试实习生"));
		assertEquals("03-01~06-30", text(practice, R.id.tv_date));
		assertEquals("09:00-17:00", text(practice, R.id.tv_time));
		assertEquals("4天/周", text(practice, R.id.txt_rijie));
		assertEquals("张江高科", text(practice, R.id.tv_addr));

		// The company block loads asynchronously, so its views may not exist yet, hence the null
		// check.
		practice.findViewById(R.id.txt_release).performClick();
		AppHost.waitFor("company", () -> practice.findViewById(R.id.txt_name) != null
				&& text(practice, R.id.txt_name).equals("上海小帮科技"));
		assertEquals("20-49人", text(practice, R.id.txt_scale_num));
		assertEquals("浦东新区张江路1号", text(practice, R.id.txt_addr_content));
		practice.findViewById(R.id.txt_task).performClick();

		practice.findViewById(R.id.btn_signup).performClick();
		Dialog ask = dialogAfter(null);
		// Without a resume, confirming toasts and opens the resume screen.
		clickForToast(ask.findViewById(R.id.tv_ok), "请先填写简历");
		next(practice, ResumeActivity.class);
		writeResume();
		practice.findViewById(R.id.btn_signup).performClick();
		Dialog again = dialogAfter(ask);
		clickForToast(again.findViewById(R.id.tv_ok), "申请成功");
		// The dialog closes after a successful apply.
		assertFalse(again.isShowing());
		Map<String, String> apply = AppHost.rows("apply").get(0);
		assertEquals("sx", apply.get("kind"));
		assertEquals(sx, apply.get("job_id"));
		assertEquals(worker, apply.get("user_id"));
		practice.findViewById(R.id.btn_signup).performClick();
		clickForToast(dialogAfter(again).findViewById(R.id.tv_ok), "你已经做过该实习");
		// The repeated apply is refused and writes no row.
		assertEquals(1, AppHost.rows("apply").size());
	}

	// J17, the older detail screen that no code starts (run from its Intent): the job, and signing up.
	@Test
	public void olderPartTimeDetailFromItsIntent() {
		String id = publishOff("超市理货", "1");
		writeResume();
		// Only the my_id extra is given; the screen loads the job by that id.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PartTimeDetail.class).putExtra("my_id", id);
		PartTimeDetail detail = Robolectric.buildActivity(PartTimeDetail.class, intent).setup().get();
		AppHost.waitFor("job", () -> text(detail, R.id.tv_title).equals("超市理货"));
		assertEquals("150", text(detail, R.id.txt_price));
		assertEquals("01.10-01.11", text(detail, R.id.tv_date));
		assertEquals("09:00-18:00", text(detail, R.id.tv_time));
		detail.findViewById(R.id.btn_signup).performClick();
		// A resume was written first, so confirming leads straight to "报名成功".
		clickForToast(dialogAfter(null).findViewById(R.id.tv_ok), "报名成功");
		assertEquals(id, AppHost.rows("apply").get(0).get("job_id"));
	}

	// J17: with Gaode installed, the info window's "到这去" -> 高德 hands the route to the Gaode app.
	@Test
	public void routeHandsOffToAnInstalledGaode() throws Exception {
		// Installs a package named com.autonavi.minimap in the shadow package manager, so the app
		// finds Gaode.
		PackageInfo gaode = new PackageInfo();
		gaode.packageName = "com.autonavi.minimap";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(gaode);
		BaiduRouteModel where = new BaiduRouteModel();
		where.setFromLngName("黄浦区南京东路");
		where.setFromLatitude(31.2400);
		where.setFromLongitude(121.4800);
		where.setToLngName("人民广场");
		where.setToLatitude(31.2300);
		where.setToLongitude(121.4700);
		// Builds the route screen directly from a BaiduRouteModel extra with the same two places
		// as J17, skipping the job screens.
		BaiduRouteActivity route = Robolectric.buildActivity(BaiduRouteActivity.class, new Intent(
				RuntimeEnvironment.getApplication(), BaiduRouteActivity.class).putExtra("baiduroute", where)).setup().get();
		ListView lines = (ListView) route.findViewById(R.id.list_select);
		AppHost.waitFor("a route", () -> lines.getAdapter() != null && lines.getAdapter().getCount() == 1);
		infoWindowView(route).findViewById(R.id.tv_overlary_dao).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.btn_gaode).performClick();
		// The started intent is addressed to the Gaode package.
		assertEquals("com.autonavi.minimap", shadowOf(route).getNextStartedActivity().getPackage());
	}

	// J23: the chat screen, opened without the publisher's name as the first time does, asked again for the same
	// publisher: it stays open.
	@Test
	public void chatAskedAgainForTheSamePublisherStaysOpen() {
		// The first intent carries only userId, as the first chat start does.
		Intent first = new Intent(RuntimeEnvironment.getApplication(), ChatActivity.class).putExtra("userId", "13900000001");
		ActivityController<ChatActivity> chat = Robolectric.buildActivity(ChatActivity.class, first).setup();
		// newIntent delivers a second start to the running activity, now with userName; for the
		// same userId it must not finish.
		chat.newIntent(new Intent(first).putExtra("userName", "王老板"));
		assertFalse(chat.get().isFinishing());
	}
}
