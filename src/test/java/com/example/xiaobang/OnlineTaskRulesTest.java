/*
 * Robolectric tests that drive the online-task and sign-up screens against the backend replacement
 * that AppHost runs, checking the cases where an action is refused or blocked. Each test seeds
 * rows through the inherited helpers, signs in the account it needs and opens a screen. It then
 * changes backend state behind the screen's back before tapping: posting to the API, editing a
 * returned row map, holding the store's lock, or stopping the backend. Assertions then read both
 * the views and the backend rows, so a refusal must leave the rows as they were.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.column;
import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.shown;
import static com.example.xiaobang.Screens.start;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.adapter.UpMsgAdapter;
import com.example.details.NewTaskDetailActivity;
import com.example.details.RegistrationDetails;
import com.example.details.TaskFailureDetail;
import com.example.login.LoginActivity;
import com.google.gson.Gson;
import com.lin.utils.Bean.UpImageStepBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/** The rules and error paths that J25-J28 rest on: refusals, blocked actions, an empty tab, the offline cache. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTaskRulesTest extends OnlineTaskHost {

	/**
	 * Claiming: a visitor is sent to log in; a task outside its daily hours, or with none left, can't be claimed
	 * (and the next task, open all day, can); the backend refuses one's own task.
	 */
	@Test
	public void claimingNeedsALoginAndIsRefusedOrBlocked() {
		// The publisher's task with no hours set; it serves both for the visitor's login prompt
		// and for the publisher's refused claim of its own task.
		Map<String, String> own = onlineTask(publisher, "关注公众号", "2", "搜索");
		Map<String, String> full = onlineTask(publisher, "下载注册", "3", "打开");
		// Lowering number to 1 on the returned row changes the task the backend serves; a fresh
		// account then claims that single unit, so the worker later sees 0 left.
		full.put("number", "1");
		claimed(full, AppHost.signUp("13800000003", "password3", "小李"));
		Map<String, String> closed = onlineTask(publisher, "早间任务", "1", "打开");
		// Two-digit hour twelve hours from now: at 09 it gives "21", and at 15, (15 + 12) % 24 = 3
		// gives "03". The window set below runs from hour:00 to hour:01, so the current time is
		// always outside it.
		String hour = String.format("%02d", (Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 12) % 24);
		closed.put("gntime", "2");
		closed.put("gtime", hour + ":00");
		closed.put("ntime", hour + ":01");
		// No account is signed in at this point, so the claim tap first asks for a login, and
		// confirming the dialog starts LoginActivity.
		NewTaskDetailActivity detail = detail(own);
		detail.findViewById(R.id.txt_receive).performClick();
		assertEquals("亲，您应该先登录噢", dialogText());
		confirm();
		assertEquals(LoginActivity.class.getName(), shadowOf(detail).getNextStartedActivity().getComponent().getClassName());

		AppHost.signIn(worker);
		detail = detail(closed);
		assertEquals("今日上线倒计时：", text(root(detail), R.id.txt_countdown));
		assertFalse(detail.findViewById(R.id.txt_receive).isEnabled());
		detail = detail(full);
		assertEquals("剩余数量0个", text(root(detail), R.id.txt_num));
		assertFalse(detail.findViewById(R.id.txt_receive).isEnabled());
		// The same task can be claimed by the worker, so the disabled buttons above come from the
		// hours and the count, not from the account.
		assertTrue(detail(own).findViewById(R.id.txt_receive).isEnabled());

		// As its publisher, the claim gets past the screen and reaches the backend, whose refusal
		// arrives as a toast. The button stays visible, and the only work row is still the one
		// claimed for the full task.
		AppHost.signIn(publisher);
		detail = detail(own);
		detail.findViewById(R.id.txt_receive).performClick();
		confirm();
		waitToast("不能领取自己发布的任务");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.txt_receive).getVisibility());
		assertEquals(1, AppHost.rows("work").size());
	}

	/** A hand-in's text items (the backend replacement sends none) keep what is typed under the row a reused view shows. */
	@Test
	public void textItemsKeepTheirEntriesWhenARowViewIsReused() {
		// Two text items parsed with Gson into the bean type the adapter takes, with different
		// names for row 0 and row 1.
		UpImageStepBean bean = new Gson().fromJson("{\"data\":[{\"name\":\"昵称\",\"descs\":\"填昵称\",\"number\":\"10\"},"
				+ "{\"name\":\"手机号\",\"descs\":\"填手机号\",\"number\":\"11\"}]}", UpImageStepBean.class);
		UpMsgAdapter adapter = new UpMsgAdapter(RuntimeEnvironment.getApplication(), bean.getData());
		final Map<String, String> typed = new HashMap<String, String>();
		// The listener receives the adapter's map of entries; copying it lets the assertion see
		// every key the adapter has recorded.
		adapter.getStringList(new UpMsgAdapter.GetStringList() {
			@Override
			public void getList(Map<String, String> map) {
				typed.putAll(map);
			}
		});
		FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
		// Row 0's view is passed back as the convert view for row 1, as a recycling list does.
		// Typing into it must be recorded under row 1's name only, so the map holds exactly one
		// entry and nothing under row 0's name.
		View reused = adapter.getView(1, adapter.getView(0, null, parent), parent);
		((TextView) reused.findViewById(R.id.et_msg)).setText("13800000001");
		assertEquals("{手机号=13800000001}", typed.toString());
	}

	/** Handing in shows the backend's refusal when the claim is gone meanwhile, and the screen stays. */
	@Test
	public void handingInIsRefusedWithoutAClaim() throws Exception {
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索");
		Map<String, String> work = claimed(task, worker);
		AppHost.signIn(worker);
		final UpImageStepActivity up = start(UpImageStepActivity.class,
				new Intent().putExtra("job_id", task.get("id")));
		final AdapterView<?> slots = up.findViewById(R.id.mlv_img);
		// Waits until the adapter built from the backend's reply holds the task's single slot,
		// since row(slots, 0) needs it.
		AppHost.waitFor("screenshot slots", () -> slots.getAdapter() != null && slots.getAdapter().getCount() == 1);
		// Drops the worker's claim on the backend after the screen has loaded, so the screen still
		// shows the task as claimed when the commit button is tapped.
		AppHost.post("api/onTaskWait.php", "flag", "noReceive", "user_id", worker, "id", work.get("id"));
		slots.performItemClick(row(slots, 0), 0, 0);
		pickPicture(up, 40);
		up.findViewById(R.id.btn_commit).performClick();
		waitToast("请先领取任务");
		// The refusal leaves the hand-in screen open instead of finishing it.
		assertFalse(up.isFinishing());
	}

	/** A failure detail left before its reply comes (the backend held meanwhile) drops the late reply. */
	@Test
	public void failureDetailLeftBeforeItsReplyDropsIt() throws Exception {
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索");
		failed(task, handedIn(task, worker), "截图不清楚");
		AppHost.signIn(worker);
		ActivityController<TaskFailureDetail> left;
		// While this block owns the store's monitor the backend's reply is held back. The screen
		// is set up, left through its back button and destroyed before any reply exists.
		synchronized (AppHost.server.store()) {
			left = Robolectric.buildActivity(TaskFailureDetail.class,
					new Intent().putExtra("job_id", Integer.parseInt(task.get("id"))).putExtra("person_vade", "0")).setup();
			left.get().findViewById(R.id.img_back).performClick();
			left.pause().stop().destroy();
		}
		// Releasing the lock lets the held reply arrive; settling runs it, and the destroyed
		// screen must not write the failure reason into its views.
		AppHost.settle();
		assertEquals("", text(root(left.get()), R.id.txt_matter));
	}

	/**
	 * Fixing a failed submission: refused on the failure detail when none of the task is left, and "上传失败" when
	 * the backend refuses the upload (the task went offline).
	 */
	@Test
	public void fixingIsRefusedWhenNoneLeftOrTheTaskIsOffline() throws Exception {
		// The first task is filled up: number 1 plus another account's claim leaves none of it,
		// while the worker's failed hand-in remains.
		Map<String, String> full = onlineTask(publisher, "关注公众号", "2", "搜索");
		Map<String, String> work = handedIn(full, worker);
		failed(full, work, "截图不清楚");
		full.put("number", "1");
		claimed(full, AppHost.signUp("13800000003", "password3", "小李"));
		Map<String, String> gone = onlineTask(publisher, "下载注册", "3", "打开");
		Map<String, String> goneWork = handedIn(gone, worker);
		failed(gone, goneWork, "没注册");
		// Status "8" on the second task's row is set only after its hand-in was failed, so the
		// failure exists but the upload is refused.
		gone.put("status", "8");
		AppHost.signIn(worker);
		final TaskFailureDetail failure = start(TaskFailureDetail.class,
				new Intent().putExtra("job_id", Integer.parseInt(full.get("id"))).putExtra("person_vade", "0"));
		// Waits for the reason so the screen has its reply before the tap. The refusal is then
		// decided on the screen, and no other screen is started.
		AppHost.waitFor("failure reason", () -> "截图不清楚".equals(text(root(failure), R.id.txt_matter)));
		failure.findViewById(R.id.btn_signup).performClick();
		assertEquals("抱歉，该任务剩余量为0", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(failure).getNextStartedActivity());

		// With status "2" the upload screen first loads the earlier submission; waiting for its
		// remark makes sure that load is done before a new picture is chosen.
		final UploadScreenshot upload = start(UploadScreenshot.class,
				new Intent().putExtra("task_id", gone.get("id")).putExtra("status", "2"));
		final TextView remark = upload.findViewById(R.id.edit_remark);
		AppHost.waitFor("earlier submission", () -> remark.getText().length() > 0);
		upload.findViewById(R.id.img_icon2).performClick();
		pickPicture(upload, 40);
		upload.findViewById(R.id.txt_submit).performClick();
		waitToast("上传失败");
		assertNull(shadowOf(upload).getNextStartedActivity());
		// After the refused upload, the failed hand-in row's status is still "5".
		assertEquals("5", goneWork.get("status"));
	}

	/**
	 * My taken tasks: claiming again is refused after three retakes, deleting a record that is in progress again is
	 * refused by the backend (the row stays), and an empty tab says so.
	 */
	@Test
	public void myTakenTasksRefuseRowActionsAndShowAnEmptyTab() throws Exception {
		// A claim with an addtime long past and lqnum 3. The in-progress tab below lists nothing,
		// and the claim shows on the failed tab with status "8".
		Map<String, String> late = claimed(onlineTask(publisher, "填写问卷", "1", "答题"), worker);
		late.put("addtime", "2020-01-01 00:00:00");
		late.put("lqnum", "3");
		Map<String, String> rejected = onlineTask(publisher, "关注公众号", "2", "搜索");
		Map<String, String> work = handedIn(rejected, worker);
		failed(rejected, work, "截图不清楚");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		// The first tab shows no rows, only the fragment's hint text.
		assertEquals(0, list(hub).getAdapter().getCount());
		assertEquals("当前没有领取中的任务", text(shown(hub).getView(), R.id.txt_tishi));
		tab(hub, R.id.rela4);
		// The failed tab lists the rejected hand-in first and the old claim second, so row 1 below
		// is the old claim.
		AppHost.waitFor("failed tasks", () -> list(hub).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("关注公众号", "填写问卷"), column(list(hub), R.id.txt_title));
		row(list(hub), 1).findViewById(R.id.txt_two).performClick();
		assertEquals("重新领取次数过多，无法重新领取", ShadowToast.getTextOfLatestToast());
		assertEquals("8", late.get("status"));

		// Hands the rejected task in again on the backend only. The list still shows it as failed,
		// so deleting it from row 0 reaches the backend, which refuses it.
		AppHost.post("api/onTask.php", "flag", "working", "user_id", worker, "job_id", rejected.get("id"), "pic_1",
				"again.jpg");
		row(list(hub), 0).findViewById(R.id.txt_one).performClick();
		confirm();
		waitToast("任务进行中，不能删除");
		assertEquals(2, list(hub).getAdapter().getCount());
		// Both rows stay listed, and the hand-in row keeps status "2" from the new hand-in.
		assertEquals("2", work.get("status"));
	}

	/** Without a network, my published tasks show the list they last had (the local cache), with a toast. */
	@Test
	public void myPublishedTasksOfflineShowTheLastList() throws Exception {
		// Two of the publisher's three tasks get status "12", so only the third shows on the rela2
		// tab.
		status(onlineTask(publisher, "下载注册", "3.5", "打开应用"), "12");
		status(onlineTask(publisher, "关注公众号", "2", "搜索公众号"), "12");
		onlineTask(publisher, "填写问卷", "1", "答题");
		AppHost.signIn(publisher);
		final MyMissionActivity hub = myTasks(startApp());
		tab(hub, R.id.rela2);
		AppHost.waitFor("online tab", () -> column(list(hub), R.id.txt_title).equals(Arrays.asList("填写问卷")));
		// With the backend stopped, the rela3 request fails. The list still holds rela2's last
		// rows, which is the cached list this test expects.
		AppHost.stopBackend();
		tab(hub, R.id.rela3);
		waitToast("糟糕,网络连接失败");
		assertEquals(Arrays.asList("填写问卷"), column(list(hub), R.id.txt_title));
	}

	/** Likewise my taken tasks, which keep the same cache. */
	@Test
	public void myTakenTasksOfflineShowTheLastList() throws Exception {
		claimed(onlineTask(publisher, "关注公众号", "2", "搜索"), worker);
		Map<String, String> rejected = onlineTask(publisher, "看视频", "1", "看完");
		failed(rejected, handedIn(rejected, worker), "没看完");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		// The in-progress tab shows the claim straight away; the failed tab then replaces it with
		// the rejected task, and that last list is what the offline rela3 tab keeps.
		assertEquals(Arrays.asList("关注公众号"), column(list(hub), R.id.txt_title));
		tab(hub, R.id.rela4);
		AppHost.waitFor("failed", () -> column(list(hub), R.id.txt_title).equals(Arrays.asList("看视频")));
		AppHost.stopBackend();
		tab(hub, R.id.rela3);
		waitToast("糟糕,网络连接失败");
		assertEquals(Arrays.asList("看视频"), column(list(hub), R.id.txt_title));
	}

	/**
	 * A sign-up's details: cancelling a waiting sign-up closes the screen; cancelling one that the publisher has
	 * passed meanwhile fails. Rating the employer twice is refused, and a job without my review says so.
	 */
	@Test
	public void signUpCancelAndRatingRefusals() {
		// Two sign-ups by the worker to the publisher's jobs; each returned id opens its details
		// screen below.
		String waiting = signedUp(publisher, worker, "超市促销");
		String passedMeanwhile = signedUp(publisher, worker, "展会引导");
		AppHost.signIn(worker);
		final RegistrationDetails details = start(RegistrationDetails.class,
				new Intent().putExtra("my_id", waiting).putExtra("status", "1").putExtra("flag", 1));
		AppHost.waitFor("details", () -> "超市促销".equals(text(root(details), R.id.txt_title)));
		details.findViewById(R.id.txt_cancel_registration).performClick();
		assertEquals("亲，您是否要取消报名", dialogText());
		confirm();
		waitToast("已取消报名");
		assertTrue(details.isFinishing());
		// Cancelling removed one sign-up on the backend; the other sign-up's row is what remains.
		assertEquals(1, AppHost.rows("apply").size());

		final RegistrationDetails other = start(RegistrationDetails.class,
				new Intent().putExtra("my_id", passedMeanwhile).putExtra("status", "1").putExtra("flag", 1));
		AppHost.waitFor("details", () -> "展会引导".equals(text(root(other), R.id.txt_title)));
		// The publisher passes the second sign-up after its details screen has loaded, so the
		// screen still offers cancelling; the backend then refuses it and the screen stays open.
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", publisher, "job_id", passedMeanwhile,
				"resume_id", worker, "status", "2", "reason", "", "open_id", "");
		other.findViewById(R.id.txt_cancel_registration).performClick();
		confirm();
		waitToast("操作失败");
		assertFalse(other.isFinishing());

		// Opened before any review by the worker exists for this job, so the comments screen has
		// nothing to show but a toast.
		start(ViewCommentsActivity.class,
				new Intent().putExtra("flag", "1").putExtra("job_id", passedMeanwhile));
		waitToast("无评价内容");
		// Posts the worker's review of the employer directly, so the rating screen's own
		// submission below is a second one.
		AppHost.post("api/bmqa.php", "flag", "bmAssess", "user_id", worker, "type", "1", "job_id", passedMeanwhile,
				"grade", "5.0,5.0,5.0", "content", "好", "isname", "2", "ios", "");
		RegistrationEvaluateActivity rate = start(RegistrationEvaluateActivity.class, new Intent().putExtra("flag", "1")
				.putExtra("difference", "2").putExtra("job_id", passedMeanwhile));
		// All three bars get a rating before committing; the assess table still holding one row
		// afterwards shows the second review was not stored.
		for (int id : new int[] { R.id.rb_grade1, R.id.rb_grade2, R.id.rb_grade3 }) {
			((RatingBar) rate.findViewById(id)).setRating(3);
		}
		rate.findViewById(R.id.txt_commit_evaluation).performClick();
		waitToast("您已评价过");
		assertNull(shadowOf(rate).getNextStartedActivity());
		assertEquals(1, AppHost.rows("assess").size());
	}
}
