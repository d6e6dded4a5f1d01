/*
 * Runs the J25-J28 journeys end to end under Robolectric. Each test seeds the backend through the
 * OnlineTaskHost helpers (tasks, claims, hand-ins, failures, sign-ups), signs one account in, then
 * drives the real screens by clicks and checks what they show and the backend rows they change.
 * The row maps the helpers return are the backend's own, so writing to them (status, addtime,
 * gntime) changes backend state, and reading them again shows what a screen wrote. A screen that
 * is started for a result is not launched by Robolectric, so the test starts it from the captured
 * Intent. Checks that depend on replies from worker threads go through AppHost.waitFor.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.column;
import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.start;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.details.LineCancelRegistrationDetails;
import com.example.details.NewTaskDetailActivity;
import com.example.details.RegistrationDetails;
import com.example.details.TaskFailureDetail;
import com.example.fragmentFactory.PreviewProcessActivity;
import com.example.fragmentFactory.PreviewProcessActivity1;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** J25-J28, as a user runs them: claiming and doing online tasks, my tasks, tracking a sign-up. */
@RunWith(RobolectricTestRunner.class)
public class OnlineTaskJobsTest extends OnlineTaskHost {

	/** J25: from the online tab to a task's detail, claim it, hand in its screenshots. */
	@Test
	public void claimOnlineTaskAndHandInTheWork() throws Exception {
		// Two tasks are published and the list shows the newest first, so the second task sits at
		// row 0 and is the one opened.
		onlineTask(publisher, "下载注册", "3.5", "打开应用", "注册账号");
		final Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号", "点关注");
		AppHost.signIn(worker);
		MainActivity main = startApp();
		main.findViewById(R.id.lin_online).performClick();
		AppHost.settle();
		// The online fragment is found by its tag only after settle has let the tab switch run.
		// waitFor then polls until both tasks are in its listView.
		final View tab = main.getSupportFragmentManager().findFragmentByTag("online").getView();
		AppHost.waitFor("online list", () -> ((AdapterView<?>) tab.findViewById(R.id.listView)).getCount() == 2);
		AdapterView<?> list = tab.findViewById(R.id.listView);
		assertEquals("关注公众号", text(row(list, 0), R.id.tv_name));
		assertEquals("下载注册", text(row(list, 1), R.id.tv_name));
		row(list, 0).performClick();

		final NewTaskDetailActivity detail = next(main, NewTaskDetailActivity.class);
		AppHost.waitFor("detail", () -> "关注公众号".equals(text(root(detail), R.id.txt_name)));
		// The salary was published as 2, and the detail shows it with two decimals and the unit.
		// The steps list has one item for each of the two steps published.
		assertEquals("2.00元", text(root(detail), R.id.txt_price));
		assertEquals(2, ((AdapterView<?>) detail.findViewById(R.id.listview)).getAdapter().getCount());
		detail.findViewById(R.id.txt_receive).performClick();
		// The claim asks for confirmation in a dialog. After the toast, the first work row is at
		// status 7 and the hint bar that leads to the upload screen is visible.
		confirm();
		waitToast("领取成功");
		assertEquals("7", AppHost.rows("work").get(0).get("status"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rela_tishi).getVisibility());
		detail.findViewById(R.id.rela_tishi).performClick();

		final UpImageStepActivity up = next(detail, UpImageStepActivity.class);
		final AdapterView<?> slots = up.findViewById(R.id.mlv_img);
		AppHost.waitFor("screenshot slots", () -> slots.getAdapter() != null && slots.getAdapter().getCount() == 2);
		// Committing with no screenshots is refused with a toast, and the screen stays open.
		up.findViewById(R.id.btn_commit).performClick();
		assertEquals("请上传任务截图", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			// Each slot is clicked through performItemClick and then given a picture: slot 0 gets
			// one 30 pixels wide and slot 1 one 50 wide. The distinct widths let the test tell the
			// uploads apart afterwards.
			slots.performItemClick(row(slots, i), i, i);
			pickPicture(up, 30 + 20 * i);
		}
		up.findViewById(R.id.btn_commit).performClick();
		// The upload screen finishes once the backend has replied, and the success screen it
		// started is taken over by next.
		AppHost.waitFor("success screen", () -> up.isFinishing());
		UpImageSuccessActivity done = next(up, UpImageSuccessActivity.class);
		assertEquals("24小时内会给出审核结果，请耐心等待", text(root(done), R.id.tv_time));
		done.findViewById(R.id.rl_jump_apprentice).performClick();
		assertEquals(MyApprenticeAcitvity.class.getName(),
				shadowOf(done).getNextStartedActivity().getComponent().getClassName());
		// rows("work").get(0) is the claim made above, now at status 2. The widths are compared as
		// sets because it is not fixed which slot becomes pic_1.
		Map<String, String> work = AppHost.rows("work").get(0);
		assertEquals("2", work.get("status"));
		assertEquals(task.get("id"), work.get("job_id"));
		assertEquals(widths(30, 50), widths(uploadedWidth(work.get("pic_1")), uploadedWidth(work.get("pic_2"))));
	}

	/**
	 * J26: a failed submission seen from the worker's task schedule (no code starts NewTaskScheduleActivity): its
	 * failure detail, then fixing the screenshots in UploadScreenshot, three of them, with the remark.
	 */
	@Test
	public void fixScreenshotsOfAFailedSubmission() throws Exception {
		// handedIn and failed post straight to the backend. This leaves one work row failed with
		// status 5, which the worker's schedule lists as 未通过.
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号", "点关注");
		Map<String, String> work = handedIn(task, worker);
		failed(task, work, "截图不清楚");
		AppHost.signIn(worker);
		TaskScheduleActivity schedule = myOnlineSchedule();
		AdapterView<?> list = schedule.findViewById(R.id.list_task);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("未通过", text(row, R.id.txt_status));
		row.findViewById(R.id.txt_failDetail).performClick();

		final TaskFailureDetail failure = next(schedule, TaskFailureDetail.class);
		AppHost.waitFor("failure reason", () -> "截图不清楚".equals(text(root(failure), R.id.txt_matter)));
		failure.findViewById(R.id.btn_signup).performClick();
		// The failure screen starts UploadScreenshot for a result, so the test starts it itself
		// with the captured Intent.
		Intent toUpload = shadowOf(failure).getNextStartedActivityForResult().intent;
		final UploadScreenshot upload = start(UploadScreenshot.class, toUpload);
		final TextView remark = upload.findViewById(R.id.edit_remark);
		// The earlier remark and pictures arrive asynchronously, and iv_one is awaited until it is
		// clickable. Clicking it then opens ShowStepActivity with the URL of the first old picture
		// under upfile.
		AppHost.waitFor("earlier submission", () -> "已按步骤完成".equals(remark.getText().toString())
				&& upload.findViewById(R.id.iv_one).isClickable());
		upload.findViewById(R.id.iv_one).performClick();
		Intent zoom = shadowOf(upload).getNextStartedActivity();
		assertEquals(ShowStepActivity.class.getName(), zoom.getComponent().getClassName());
		assertTrue(zoom.getStringExtra("iv_url").endsWith("/upfile/old1.jpg"));

		upload.findViewById(R.id.txt_submit).performClick();
		assertEquals("请上传任务截图", ShadowToast.getTextOfLatestToast());
		// The slots are the children of img_icon2's parent. Before any pick slot 1 is hidden, yet
		// the loop expects each slot to be visible when it is clicked, so filling one slot must
		// reveal the next.
		ViewGroup slots = (ViewGroup) upload.findViewById(R.id.img_icon2).getParent();
		assertEquals(View.GONE, slots.getChildAt(1).getVisibility());
		for (int i = 0; i < 3; i++) {
			assertEquals(View.VISIBLE, slots.getChildAt(i).getVisibility());
			slots.getChildAt(i).performClick();
			// Slots 0 to 2 get widths 30, 50 and 70. The check below expects pic_i to be 10 + 20 *
			// i wide (pic_3 is 10 + 60 = 70), so here the slot order does fix the pic numbers.
			pickPicture(upload, 30 + 20 * i);
		}
		// An empty remark is refused with its own toast, even with all three pictures set.
		remark.setText("");
		upload.findViewById(R.id.txt_submit).performClick();
		assertEquals("任务流程不能为空", ShadowToast.getTextOfLatestToast());
		remark.setText("重新截了三张图");
		upload.findViewById(R.id.txt_submit).performClick();
		waitToast("上传成功");
		next(upload, UpImageSuccessActivity.class);
		// work is the same row that handedIn returned, so reading it again shows the resubmission:
		// back at status 2, with the new remark and new pictures.
		assertEquals("2", work.get("status"));
		assertEquals("重新截了三张图", work.get("extra_desc"));
		for (int i = 1; i <= 3; i++) {
			assertEquals(10 + 20 * i, uploadedWidth(work.get("pic_" + i)));
		}
	}

	/**
	 * J26, from my tasks: a failed submission's reason (失败原因), its step pictures (预览), and handing in new
	 * screenshots for it.
	 */
	@Test
	public void redoAFailedSubmissionFromItsReason() throws Exception {
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号", "点关注");
		Map<String, String> work = handedIn(task, worker);
		failed(task, work, "截图不清楚");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		// Tab rela4 of my tasks lists the failed submission, whose second action reads 失败原因 and
		// opens the failure cause.
		tab(hub, R.id.rela4);
		AppHost.waitFor("failed tasks", () -> list(hub).getAdapter().getCount() == 1);
		assertEquals("失败原因", text(row(list(hub), 0), R.id.txt_two));
		row(list(hub), 0).findViewById(R.id.txt_two).performClick();

		final FailureCauseActivity cause = next(hub, FailureCauseActivity.class);
		AppHost.waitFor("reason", () -> "截图不清楚".equals(text(root(cause), R.id.txt_reason)));
		final AdapterView<?> slots = cause.findViewById(R.id.mlv_img);
		// The cause screen shows two screenshot slots. Its preview opens the step pages, two here,
		// and the first page's text starts with 1/2 and the first step.
		assertEquals(2, slots.getAdapter().getCount());
		cause.findViewById(R.id.txt_yulan).performClick();
		final PreviewProcessActivity1 steps = next(cause, PreviewProcessActivity1.class);
		final android.support.v4.view.ViewPager pages = steps.findViewById(R.id.viewPager);
		AppHost.waitFor("step pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
		assertTrue(text(root(steps), R.id.fragment_onlinestep_tv).startsWith("1/2  搜索公众号"));

		// Submitting before any picture is picked is refused as in the other screens. The slots
		// are then filled with widths 30 and 50, the same way as in J25.
		cause.findViewById(R.id.rela_submit).performClick();
		assertEquals("请上传任务截图", ShadowToast.getTextOfLatestToast());
		for (int i = 0; i < 2; i++) {
			slots.performItemClick(row(slots, i), i, i);
			pickPicture(cause, 30 + 20 * i);
		}
		cause.findViewById(R.id.rela_submit).performClick();
		// The screen finishes after the backend reply, and the work row is back at status 2 with
		// the two new pictures.
		AppHost.waitFor("sent", () -> cause.isFinishing());
		next(cause, UpImageSuccessActivity.class);
		assertEquals("2", work.get("status"));
		assertEquals(widths(30, 50), widths(uploadedWidth(work.get("pic_1")), uploadedWidth(work.get("pic_2"))));
	}

	/**
	 * J27, publisher: Home's "my tasks" opens the published online tasks; waiting, online and offline tabs with
	 * their row actions (pay, cancel, audit, delete).
	 */
	@Test
	public void myPublishedOnlineTasks() throws Exception {
		// Two tasks set to status 12 fill the list that my tasks opens on. The task left at status
		// 3 goes to tab rela2 and the one at status 8 to tab rela3.
		Map<String, String> first = status(onlineTask(publisher, "下载注册", "3.5", "打开应用"), "12");
		Map<String, String> second = status(onlineTask(publisher, "关注公众号", "2", "搜索公众号"), "12");
		Map<String, String> running = onlineTask(publisher, "填写问卷", "1", "答题");
		status(onlineTask(publisher, "旧任务", "1", "答题"), "8");
		AppHost.signIn(publisher);
		final MyMissionActivity hub = myTasks(startApp());
		assertEquals("线上任务", text(root(hub), R.id.text));
		AdapterView<?> waiting = list(hub);
		assertEquals(Arrays.asList("关注公众号", "下载注册"), column(waiting, R.id.txt_title));
		// Row 1 is the first task, since the list is newest first. Its pay action starts
		// ConfirmPaymentActivity with the task id and a money of 17.50, which equals the salary
		// 3.5 times the number 5 that onlineTask publishes.
		row(waiting, 1).findViewById(R.id.txt_two).performClick();
		Intent pay = shadowOf(hub).getNextStartedActivity();
		assertEquals(ConfirmPaymentActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals(first.get("id"), pay.getStringExtra("jid"));
		assertEquals("17.50", pay.getStringExtra("money"));
		// Cancelling row 0, the second task, removes it from the list and sets its row to status
		// 7.
		row(waiting, 0).findViewById(R.id.txt_one).performClick();
		confirm();
		waitToast("已取消");
		assertEquals(Arrays.asList("下载注册"), column(waiting, R.id.txt_title));
		assertEquals("7", second.get("status"));

		tab(hub, R.id.rela2);
		// Tab rela2 lists only the task at status 3. Its audit action starts CheckTaskActivity
		// with that task's id.
		AppHost.waitFor("online tab", () -> column(list(hub), R.id.txt_title).equals(Arrays.asList("填写问卷")));
		row(list(hub), 0).findViewById(R.id.txt_two).performClick();
		Intent audit = shadowOf(hub).getNextStartedActivity();
		assertEquals(CheckTaskActivity.class.getName(), audit.getComponent().getClassName());
		assertEquals(running.get("id"), audit.getStringExtra("jid"));

		tab(hub, R.id.rela3);
		// Tab rela3 holds the status 8 task and the cancelled one, in that order. Deleting row 1
		// drops it from the list and from the backend, so the online table goes from four rows to
		// three.
		AppHost.waitFor("offline tab", () -> list(hub).getAdapter().getCount() == 2);
		assertEquals(Arrays.asList("旧任务", "关注公众号"), column(list(hub), R.id.txt_title));
		row(list(hub), 1).findViewById(R.id.txt_one).performClick();
		confirm();
		waitToast("删除成功");
		assertEquals(Arrays.asList("旧任务"), column(list(hub), R.id.txt_title));
		assertEquals(3, AppHost.rows("online").size());
	}

	/**
	 * J27, worker: switching the hub to "领取者-线上任务" in its role menu; the tasks in progress (view the process,
	 * upload, give up) and the failed or timed-out ones (claim again).
	 */
	@Test
	public void myTakenOnlineTasks() throws Exception {
		// The worker's own task at status 12 is all that the hub lists before the role menu is
		// used.
		status(onlineTask(worker, "我发布的任务", "1", "答题"), "12");
		// doing stays claimed, and rejected is handed in and failed. late is claimed and given an
		// addtime far in the past, so the failed tab lists it beside the rejected task.
		Map<String, String> doing = claimed(onlineTask(publisher, "下载注册", "3.5", "打开应用", "注册账号"), worker);
		Map<String, String> rejected = onlineTask(publisher, "关注公众号", "2", "搜索");
		failed(rejected, handedIn(rejected, worker), "截图不清楚");
		Map<String, String> late = claimed(onlineTask(publisher, "填写问卷", "1", "答题"), worker);
		late.put("addtime", "2020-01-01 00:00:00");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		assertEquals(Arrays.asList("我发布的任务"), column(list(hub), R.id.txt_title));
		hub.findViewById(R.id.img_select).performClick();
		// The role menu is the latest PopupWindow, and its tv_month2 item switches the hub to the
		// tasks the worker has taken.
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("领取者-线上任务", text(menu, R.id.tv_month2));
		menu.findViewById(R.id.tv_month2).performClick();
		AppHost.waitFor("tasks in progress", () -> column(list(hub), R.id.txt_title).equals(Arrays.asList("下载注册")));
		View row = row(list(hub), 0);
		assertEquals("取消领取", text(row, R.id.txt_one));
		// txt_two opens the process preview, with two pages for two steps. txt_three starts a
		// screen carrying the task's job_id, and txt_one gives the claim up after a dialog.
		row.findViewById(R.id.txt_two).performClick();
		final PreviewProcessActivity1 process = next(hub, PreviewProcessActivity1.class);
		final android.support.v4.view.ViewPager pages = process.findViewById(R.id.viewPager);
		AppHost.waitFor("process pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 2);
		assertTrue(text(root(process), R.id.fragment_onlinestep_tv).startsWith("1/2  打开应用"));
		row.findViewById(R.id.txt_three).performClick();
		assertEquals(doing.get("job_id"), shadowOf(hub).getNextStartedActivity().getStringExtra("job_id"));
		row.findViewById(R.id.txt_one).performClick();
		confirm();
		waitToast("已取消领取");
		assertEquals(0, list(hub).getAdapter().getCount());
		// Giving up deletes the work row from the backend, so no row equal to doing is left.
		assertTrue(AppHost.rows("work").indexOf(doing) < 0);

		tab(hub, R.id.rela4);
		AppHost.waitFor("failed tasks", () -> list(hub).getAdapter().getCount() == 2);
		// The timed-out task comes first. Claiming it again shows a dialog with 3 tries left, and
		// afterwards its work row is back at status 7 with lqnum 1.
		assertEquals(Arrays.asList("填写问卷", "关注公众号"), column(list(hub), R.id.txt_title));
		row(list(hub), 0).findViewById(R.id.txt_two).performClick();
		assertEquals("当前还可以重新领取3次,是否重新领取", dialogText());
		confirm();
		waitToast("领取成功");
		assertEquals("7", late.get("status"));
		assertEquals("1", late.get("lqnum"));
	}

	/**
	 * J27, offline: my published offline jobs (take one offline, then delete it; see its resumes) and, switched in
	 * the role menu, my sign-ups (cancel one).
	 */
	@Test
	public void myOfflineJobsAndSignUps() throws Exception {
		// The publisher signs up for the worker's job, and the worker signs up for two of the
		// publisher's. The publisher's hub lists only the publisher's own two jobs, newest first.
		signedUp(worker, publisher, "发传单");
		String fair = signedUp(publisher, worker, "展会引导");
		signedUp(publisher, worker, "超市促销");
		AppHost.signIn(publisher);
		final MyMissionActivity hub = myTasks(startApp());
		assertEquals("线下任务", text(root(hub), R.id.text));
		assertEquals(Arrays.asList("超市促销", "展会引导"), column(list(hub), R.id.txt_name));
		View row = row(list(hub), 1);
		assertEquals("上线中", text(row, R.id.txt_status));
		row.findViewById(R.id.txt_failDetail).performClick();
		Intent resumes = shadowOf(hub).getNextStartedActivity();
		assertEquals(NewViewResumeActivity.class.getName(), resumes.getComponent().getClassName());
		assertEquals(fair, resumes.getStringExtra("jobId"));
		// Taking row 1 (展会引导) offline sets off row 1 to status 3, since the off rows are kept in
		// the order they were made. The job then shows on tab rela4 as 已下线.
		row.findViewById(R.id.txt_giveUp).performClick();
		confirm();
		waitToast("操作成功");
		assertEquals("3", AppHost.server.store().rows("off").get(1).get("status"));
		tab(hub, R.id.rela4);
		AppHost.waitFor("offline jobs", () -> list(hub).getAdapter().getCount() == 1
				&& "已下线".equals(text(row(list(hub), 0), R.id.txt_status)));
		row = row(list(hub), 0);
		// Deleting the offline job removes its row, which leaves two off rows.
		row.findViewById(R.id.txt_giveUp).performClick();
		confirm();
		AppHost.waitFor("deleted", () -> list(hub).getAdapter().getCount() == 0);
		assertEquals(2, AppHost.rows("off").size());

		// Here tv_month2 switches to the publisher's own sign-ups. Cancelling the only one leaves
		// the two apply rows that the worker made.
		hub.findViewById(R.id.img_select).performClick();
		View menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals("领取者-线下任务", text(menu, R.id.tv_month2));
		menu.findViewById(R.id.tv_month2).performClick();
		AppHost.waitFor("my sign-ups", () -> column(list(hub), R.id.txt_name).equals(Arrays.asList("发传单")));
		assertEquals("取消报名", text(row(list(hub), 0), R.id.tv_delete));
		row(list(hub), 0).findViewById(R.id.tv_delete).performClick();
		confirm();
		waitToast("已取消报名");
		assertEquals(0, list(hub).getAdapter().getCount());
		assertEquals(2, AppHost.rows("apply").size());
	}

	/**
	 * J28: my offline sign-ups from Home's "my tasks"; a passed one's details, rating the employer (a star left
	 * empty first), then the rated one's review; a rejected one withdrawn.
	 */
	@Test
	public void trackASignUpAndRateTheEmployer() throws Exception {
		String refused = signedUp(publisher, worker, "超市促销");
		String job = signedUp(publisher, worker, "展会引导");
		// Through the backend, one sign-up is passed (status 2) and the other refused (status 3,
		// with a reason).
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", publisher, "job_id", job, "resume_id",
				worker, "status", "2", "reason", "", "open_id", "");
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", publisher, "job_id", refused, "resume_id",
				worker, "status", "3", "reason", "人已招满", "open_id", "");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		assertEquals("线下任务", text(root(hub), R.id.text));
		// The passed sign-up is listed first, and its detail offers 去评价 on its action button.
		assertEquals(Arrays.asList("展会引导", "超市促销"), column(list(hub), R.id.txt_name));
		assertEquals("已通过", text(row(list(hub), 0), R.id.txt_status));
		row(list(hub), 0).performClick();

		final RegistrationDetails details = next(hub, RegistrationDetails.class);
		AppHost.waitFor("sign-up details", () -> "展会引导".equals(text(root(details), R.id.txt_title)));
		assertEquals("人民广场", text(root(details), R.id.txt_addr));
		assertEquals("已通过", text(root(details), R.id.txt_typeTwo));
		assertEquals("去评价", text(root(details), R.id.txt_cancel_registration));
		details.findViewById(R.id.txt_cancel_registration).performClick();
		// The rating screen is started for a result, so the test starts it from the Intent.
		// Committing with no stars is refused with a toast.
		Intent toRate = shadowOf(details).getNextStartedActivityForResult().intent;
		RegistrationEvaluateActivity rate = start(RegistrationEvaluateActivity.class, toRate);
		rate.findViewById(R.id.txt_commit_evaluation).performClick();
		assertEquals("亲，结算效率星级不能为空哦", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.rb_grade1)).setRating(5);
		((RatingBar) rate.findViewById(R.id.rb_grade2)).setRating(4);
		((RatingBar) rate.findViewById(R.id.rb_grade3)).setRating(4);
		((TextView) rate.findViewById(R.id.edit_complaint)).setText("老板很准时结算");
		rate.findViewById(R.id.txt_commit_evaluation).performClick();
		waitToast("评价成功");
		Map<String, String> review = AppHost.rows("assess").get(0);
		// With stars 5, 4 and 4, the review row stores grade as 5.0,4.0,4.0: the three ratings as
		// floats, joined by commas.
		assertEquals("5.0,4.0,4.0", review.get("grade"));
		assertEquals("老板很准时结算", review.get("content"));

		// Tab rela5 now holds the rated sign-up. Its detail offers 查看评价, and the review screen
		// shows the saved text and the second rating, 4.
		tab(hub, R.id.rela5);
		AppHost.waitFor("rated sign-ups", () -> list(hub).getAdapter().getCount() == 1);
		assertEquals("已评价", text(row(list(hub), 0), R.id.txt_status));
		row(list(hub), 0).performClick();
		final RegistrationDetails rated = next(hub, RegistrationDetails.class);
		AppHost.waitFor("rated details", () -> "展会引导".equals(text(root(rated), R.id.txt_title)));
		assertEquals("查看评价", text(root(rated), R.id.txt_cancel_registration));
		rated.findViewById(R.id.txt_cancel_registration).performClick();
		final ViewCommentsActivity comments = next(rated, ViewCommentsActivity.class);
		AppHost.waitFor("my review", () -> "老板很准时结算".equals(text(root(comments), R.id.tv_comments)));
		assertEquals(4f, ((RatingBar) comments.findViewById(R.id.rb_grade2)).getRating(), 0f);

		// Tab rela4 lists the refused sign-up, which can still be withdrawn from its detail once
		// the dialog is confirmed.
		tab(hub, R.id.rela4);
		AppHost.waitFor("rejected sign-ups", () -> column(list(hub), R.id.txt_name).equals(Arrays.asList("超市促销")));
		row(list(hub), 0).performClick();
		final RegistrationDetails rejected = next(hub, RegistrationDetails.class);
		AppHost.waitFor("rejected details", () -> "超市促销".equals(text(root(rejected), R.id.txt_title)));
		rejected.findViewById(R.id.txt_cancel_registration).performClick();
		confirm();
		waitToast("已取消报名");
	}

	/**
	 * J28, online: a handed-in task's sign-up details from the task schedule, its two picture strips (my
	 * screenshots, the task's step pictures) opened in PreviewProcessActivity; and the cancelled sign-up's timeline
	 * (LineCancelRegistrationDetails, no caller).
	 */
	@Test
	public void trackAnOnlineSubmissionAndItsPictures() throws Exception {
		// Three steps give the detail's step strip three pictures, against the two screenshots
		// that handedIn sends.
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号", "点关注", "截图");
		handedIn(task, worker);
		AppHost.signIn(worker);
		TaskScheduleActivity schedule = myOnlineSchedule();
		View row = row((AdapterView<?>) schedule.findViewById(R.id.list_task), 0);
		assertEquals("验证中", text(row, R.id.txt_status));
		row.performClick();
		final RegistrationDetails details = next(schedule, RegistrationDetails.class);
		AppHost.waitFor("details", () -> "关注公众号".equals(text(root(details), R.id.txt_title)));
		assertEquals("已按步骤完成", text(root(details), R.id.txt_remark1));
		// isShown checks that the remark and the screenshot strip are really on screen, not only
		// filled.
		assertTrue(details.findViewById(R.id.txt_remark1).isShown() && details.findViewById(R.id.horizon_listview).isShown());
		assertEquals("2.00", text(root(details), R.id.txt_price));
		int[] strips = { R.id.horizon_listview, R.id.horizon_listview1 };
		int[] counts = { 2, 3 };
		// For each strip, clicking its first picture opens PreviewProcessActivity with one page
		// for each picture in the strip: 2 for the screenshots, 3 for the steps.
		for (int k = 0; k < 2; k++) {
			AdapterView<?> strip = details.findViewById(strips[k]);
			assertEquals(counts[k], strip.getAdapter().getCount());
			strip.performItemClick(row(strip, 0), 0, 0);
			final PreviewProcessActivity pictures = next(details, PreviewProcessActivity.class);
			final android.support.v4.view.ViewPager pages = pictures.findViewById(R.id.viewPager);
			final int n = counts[k];
			AppHost.waitFor("pictures", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == n);
		}
		// For a handed-in submission, the detail's action starts UploadScreenshot for a result,
		// carrying the task id.
		details.findViewById(R.id.txt_cancel_registration).performClick();
		Intent toUpload = shadowOf(details).getNextStartedActivityForResult().intent;
		assertEquals(UploadScreenshot.class.getName(), toUpload.getComponent().getClassName());
		assertEquals(task.get("id"), toUpload.getStringExtra("task_id"));

		// Started with an empty Intent, LineCancelRegistrationDetails still shows 取消报名 as its
		// status.
		LineCancelRegistrationDetails cancelled = start(LineCancelRegistrationDetails.class, new Intent());
		assertEquals("取消报名", text(root(cancelled), R.id.txt_typeTwo));
	}

	/** J25: a task open daily from 23:58 counts down to today's start, less than a day away, not tomorrow's. */
	@Test
	public void countdownRunsToTodaysStart() {
		// Writing gntime 2, gtime 23:58 and ntime 23:59 into the live row makes a daily window.
		// The hours of the countdown, read up to its first colon, must be under 24.
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号");
		task.put("gntime", "2");
		task.put("gtime", "23:58");
		task.put("ntime", "23:59");
		AppHost.signIn(worker);
		String left = text(root(detail(task)), R.id.txt_time);
		assertTrue(left, Integer.parseInt(left.substring(0, left.indexOf(':'))) < 24);
	}

	/** J25: a task saved as a favourite, then claimed (the detail reloads); the star now removes the favourite. */
	@Test
	public void starRemovesTheFavouriteAfterTheDetailReloads() {
		Map<String, String> task = onlineTask(publisher, "关注公众号", "2", "搜索公众号");
		AppHost.signIn(worker);
		NewTaskDetailActivity detail = detail(task);
		// The first click on the star adds a favourite. After the claim the detail reloads, and
		// settle lets that reload finish before the star is clicked again, which must now remove
		// the favourite and leave collect empty.
		detail.findViewById(R.id.img_shoucang).performClick();
		waitToast("收藏成功");
		detail.findViewById(R.id.txt_receive).performClick();
		confirm();
		waitToast("领取成功");
		AppHost.settle();
		detail.findViewById(R.id.img_shoucang).performClick();
		waitToast("取消收藏成功");
		assertEquals(0, AppHost.rows("collect").size());
	}

	/** J27: two postings cancelled one after the other, before the first answer is back; each leaves the list. */
	@Test
	public void twoCancelsInARowRemoveTheirOwnRows() throws Exception {
		// Three waiting tasks are made. Rows 0 and 1 are cancelled back to back, and the list must
		// end with only row 2, the oldest task.
		for (String name : new String[] { "下载注册", "关注公众号", "填写问卷" }) {
			status(onlineTask(publisher, name, "2", "答题"), "12");
		}
		AppHost.signIn(publisher);
		final AdapterView<?> waiting = list(myTasks(startApp()));
		// Both row views are taken before either cancel, so the second click lands on the view of
		// the original row 1 even if the first reply reshapes the list.
		View first = row(waiting, 0), second = row(waiting, 1);
		first.findViewById(R.id.txt_one).performClick();
		confirm();
		second.findViewById(R.id.txt_one).performClick();
		confirm();
		AppHost.waitFor("two cancelled", () -> waiting.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("下载注册"), column(waiting, R.id.txt_title));
	}

	/** J27, worker: two claims given up one after the other, before the first answer is back; each leaves the list. */
	@Test
	public void twoClaimsGivenUpInARowRemoveTheirOwnRows() throws Exception {
		// The worker's own waiting task is what the hub first shows, so the role menu is used to
		// reach the three claims.
		status(onlineTask(worker, "我发布的任务", "1", "答题"), "12");
		for (String name : new String[] { "下载注册", "关注公众号", "填写问卷" }) {
			claimed(onlineTask(publisher, name, "2", "答题"), worker);
		}
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		hub.findViewById(R.id.img_select).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
				.findViewById(R.id.tv_month2).performClick();
		AppHost.waitFor("tasks in progress", () -> list(hub).getAdapter().getCount() == 3);
		final AdapterView<?> doing = list(hub);
		View first = row(doing, 0), second = row(doing, 1);
		// The two give-ups are confirmed without waiting for a reply in between, and the oldest
		// claim must be the one left.
		first.findViewById(R.id.txt_one).performClick();
		confirm();
		second.findViewById(R.id.txt_one).performClick();
		confirm();
		AppHost.waitFor("two given up", () -> doing.getAdapter().getCount() == 1);
		assertEquals(Arrays.asList("下载注册"), column(doing, R.id.txt_title));
	}

	/** J25: a task of sixteen steps opens its step preview with a page for each step. */
	@Test
	public void stepPreviewOfATaskWithSixteenSteps() throws Exception {
		// Sixteen steps are published, and PreviewProcessActivity1, started directly with the
		// task_id and flag 2, must build one page for each.
		String[] steps = new String[16];
		for (int i = 0; i < steps.length; i++) {
			steps[i] = "步骤" + (i + 1);
		}
		Map<String, String> task = onlineTask(publisher, "长任务", "1", steps);
		AppHost.signIn(worker);
		PreviewProcessActivity1 process = start(PreviewProcessActivity1.class,
				new Intent().putExtra("task_id", Integer.parseInt(task.get("id"))).putExtra("flag", "2"));
		final android.support.v4.view.ViewPager pages = process.findViewById(R.id.viewPager);
		AppHost.waitFor("sixteen pages", () -> pages.getAdapter() != null && pages.getAdapter().getCount() == 16);
	}

	/** J27: after back undoes a switch in the role menu, the menu switches to another role alone on screen. */
	@Test
	public void roleMenuAfterBack() throws Exception {
		// The worker has published a task, claimed one and signed up for a job, so each role in
		// the menu has a row to show.
		status(onlineTask(worker, "我发布的任务", "1", "答题"), "12");
		claimed(onlineTask(publisher, "下载注册", "3.5", "打开应用"), worker);
		signedUp(publisher, worker, "展会引导");
		AppHost.signIn(worker);
		final MyMissionActivity hub = myTasks(startApp());
		pickRole(hub, R.id.tv_month2);
		AppHost.waitFor("taken tasks", () -> column(list(hub), R.id.txt_title).equals(Arrays.asList("下载注册")));
		// Back undoes the switch to the taken tasks. The next switch, to tv_month3, must then show
		// only the sign-up list.
		hub.onBackPressed();
		pickRole(hub, R.id.tv_month3);
		AppHost.waitFor("my sign-ups", () -> column(list(hub), R.id.txt_name).equals(Arrays.asList("展会引导")));
	}

	/**
	 * Opens the role menu and clicks one of its items, then lets the switch run. The menu is found
	 * as the latest PopupWindow, so it must be the one that img_select has just shown.
	 */
	static void pickRole(MyMissionActivity hub, int item) {
		hub.findViewById(R.id.img_select).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(item)
				.performClick();
		AppHost.settle();
	}
}
