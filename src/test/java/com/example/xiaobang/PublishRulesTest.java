/*
 * Robolectric tests that drive the job-publishing and job-management screens through each form's
 * checks, the backend's refusals and the notes shown for empty lists. Each test builds its
 * starting screen and data with PublishHost helpers such as offlineForm, onlineTaskForm,
 * offlineJob and applicant, and moves between screens with open or start. Checks made inside a
 * form are read from the latest toast straight after the click. Refusals that arrive
 * asynchronously are awaited with AppHost.waitFor, after which the matching AppHost table is
 * expected to stay empty or unchanged.
 */
package com.example.xiaobang;

import static com.example.xiaobang.AppHost.row;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.pickPicture;
import static com.example.xiaobang.Screens.press;
import static com.example.xiaobang.Screens.tapDay;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.details.PostingDetails;
import com.example.details.ResumeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

/** The rules and error paths that publishing and managing jobs rest on: the checks of each form, refusals from the backend, empty lists. */
@RunWith(RobolectricTestRunner.class)
public class PublishRulesTest extends PublishHost {

	@Test
	public void offlineFormChecksDatesPhoneAndPublisherAndShowsARefusal() {
		PublishLinePartTime form = offlineForm();
		form.findViewById(R.id.relative7).performClick();
		assertEquals("请选择工作地址", ShadowToast.getTextOfLatestToast());
		fillOfflineForm(form);

		form.findViewById(R.id.iv_delete_1).performClick();
		form.findViewById(R.id.iv_delete_1).performClick();
		assertEquals(View.GONE, form.findViewById(R.id.ll_time_all).getVisibility());
		form.findViewById(R.id.btn_issue).performClick();
		assertEquals("请添加日期", ShadowToast.getTextOfLatestToast());
		// Once no date is left, a custom time text typed into the dialog takes the first time slot
		// instead.
		form.findViewById(R.id.tv_custom_time).performClick();
		dialogInput().setText("每周六全天");
		press("确定");
		assertEquals("每周六全天", text(form, R.id.tv_time_1));

		// A seven-digit phone number is refused locally before anything is sent.
		type(form, R.id.edit_contact_phone, "1380000");
		form.findViewById(R.id.btn_issue).performClick();
		assertEquals("联系电话不正确", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_contact_phone, "13800000001");
		form.findViewById(R.id.rl_type_select).performClick();
		// pick(1) chooses the second entry, 个人, which the stored job later records as types "1".
		pick(1);
		assertEquals("个人", text(form, R.id.txt_type_select));
		// A salary of "0" passes the form's own checks, but the 请填写薪资 refusal arrives
		// asynchronously, so it is awaited and nothing is stored.
		type(form, R.id.edit_xinzi, "0");
		form.findViewById(R.id.btn_issue).performClick();
		AppHost.waitFor("the refusal", () -> "请填写薪资".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.rows("off").isEmpty());

		type(form, R.id.edit_xinzi, "150");
		form.findViewById(R.id.btn_issue).performClick();
		AppHost.waitFor("the job stored", () -> AppHost.rows("off").size() == 1);
		// The stored job records the publisher type, a time_type of "1" and the custom time text
		// typed earlier.
		Map<String, String> job = AppHost.rows("off").get(0);
		assertEquals("1", job.get("types"));
		assertEquals("1", job.get("time_type"));
		assertEquals("每周六全天", job.get("newtime"));
	}

	@Test
	public void onlineTaskStepsCheckTypeStepsWayTimesAndRegionAndShowARefusal() {
		// A single task-type label is seeded with time "72"; the audit picker refuses to open
		// until a task type is chosen, and later shows 72小时.
		AppHost.rows("online_label").add(row("id", "1", "name", "下载APP", "time", "72"));
		BasicOnlineInformationActivity basic = onlineTaskForm();
		basic.findViewById(R.id.txt_audit_select).performClick();
		assertEquals("请先选择任务类型", ShadowToast.getTextOfLatestToast());
		type(basic, R.id.edit_name, "注册小游戏");
		basic.findViewById(R.id.txt_task_select).performClick();
		choose(0);
		basic.findViewById(R.id.img_logo).performClick();
		pickPicture(basic);
		type(basic, R.id.edit_num, "10");
		type(basic, R.id.edit_price, "0");
		basic.findViewById(R.id.txt_start_select).performClick();
		pick();
		basic.findViewById(R.id.txt_end_select).performClick();
		pick();
		basic.findViewById(R.id.txt_audit_select).performClick();
		choose(2);
		assertEquals("72小时", text(basic, R.id.txt_audit_select));
		basic.findViewById(R.id.btn_next).performClick();
		TaskStepActivity steps = open(basic, TaskStepActivity.class);
		// A task keeps at least one step, so deleting the only step is refused.
		stepPage(steps, R.id.img_del).performClick();
		assertEquals("不能删除最后一个步骤", ShadowToast.getTextOfLatestToast());
		stepPage(steps, R.id.img_jietu).performClick();
		pickPicture(steps);
		((TextView) stepPage(steps, R.id.edit_step)).setText("注册并截图");
		steps.findViewById(R.id.btn_next).performClick();
		SupplementaryInformationActivity more = open(steps, SupplementaryInformationActivity.class);

		// Choosing QR-code mode without a code is refused; in direct mode, a time window of 18:00
		// to 9:00 is refused because the start is after the end.
		more.findViewById(R.id.txt_QR_code).performClick();
		more.findViewById(R.id.btn_release).performClick();
		assertEquals("二维码不能为空", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.txt_direct).performClick();
		more.findViewById(R.id.txt_time_limited).performClick();
		more.findViewById(R.id.txt_start_select).performClick();
		pick(18, 0);
		more.findViewById(R.id.txt_end_select).performClick();
		pick(9, 0);
		more.findViewById(R.id.btn_release).performClick();
		assertEquals("开始时间不可大于结束时间", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.txt_time_unlimited).performClick();
		// list_place is static, so it is cleared before limiting the area; that makes 城市不能为空
		// appear whatever earlier screens added.
		SupplementaryInformationActivity.list_place.clear();
		more.findViewById(R.id.txt_area_limited).performClick();
		more.findViewById(R.id.btn_release).performClick();
		assertEquals("城市不能为空", ShadowToast.getTextOfLatestToast());
		more.findViewById(R.id.txt_area_unlimited).performClick();
		// With every local check passed, the price of 0 leads to an awaited refusal; no online
		// task is stored and no further screen is started.
		more.findViewById(R.id.btn_release).performClick();
		AppHost.waitFor("the refusal", () -> "请填写任务名称、单价和数量".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.rows("online").isEmpty());
		assertEquals(null, shadowOf(more).getNextStartedActivity());
	}

	@Test
	public void customerServiceChecksCountAndPrice() {
		BasicOnlineInformationActivity basic = onlineTaskForm();
		basic.findViewById(R.id.tv_how_to_release).performClick();
		ConsultingCustomerServiceActivity consult = open(basic, ConsultingCustomerServiceActivity.class);
		type(consult, R.id.edit_name, "关注公众号");
		type(consult, R.id.edit_num, "0");
		consult.findViewById(R.id.btn_submit).performClick();
		assertEquals("数量不能为0", ShadowToast.getTextOfLatestToast());
		type(consult, R.id.edit_num, "5");
		EditText price = (EditText) consult.findViewById(R.id.edit_price);
		for (char c : "0.05".toCharArray()) {
			price.getText().append(c);
		}
		assertEquals("0.0", price.getText().toString());
		consult.findViewById(R.id.btn_submit).performClick();
		assertEquals("单价不能低于一角", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.rows("consult").isEmpty());
	}

	@Test
	public void olderScreensCheckDatesAndTheProcessText() {
		ReleaseTaskActivity old = olderHub();
		old.findViewById(R.id.rela9).performClick();
		PublishOnlinePartTime form = open(old, PublishOnlinePartTime.class);
		press("知道了");
		type(form, R.id.edit_appname, "记账本");
		form.findViewById(R.id.img_app).performClick();
		pickPicture(form);
		form.findViewById(R.id.relative3).performClick();
		pick(1);
		form.findViewById(R.id.relative4).performClick();
		pick(0, 0, 0);
		int year = java.util.Calendar.getInstance().get(java.util.Calendar.YEAR);
		form.findViewById(R.id.start_date).performClick();
		pick(year + 1);
		form.findViewById(R.id.end_date).performClick();
		pick();
		form.findViewById(R.id.btn_next).performClick();
		assertEquals("亲，结束时间必须大于开始时间哦", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.start_date).performClick();
		pick(year);
		form.findViewById(R.id.end_date).performClick();
		pick(year + 2);
		form.findViewById(R.id.btn_next).performClick();
		assertEquals("亲，任务发布存在时间只有一年", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.end_date).performClick();
		pick(year);
		type(form, R.id.edit_unit_price, "1");
		type(form, R.id.edit_num, "10");
		type(form, R.id.edit_download, "http://127.0.0.1/app.apk");
		type(form, R.id.edit_contacts, "王先生");
		type(form, R.id.edit_contactphone, "13800000001");
		form.findViewById(R.id.btn_next).performClick();
		UploadScreenshot2 shots = open(form, UploadScreenshot2.class);
		// With one screenshot but no process text, submitting is refused with 任务流程不能为空 and nothing
		// is stored.
		shots.findViewById(R.id.img_icon1).performClick();
		pickPicture(shots);
		shots.findViewById(R.id.btn_submit).performClick();
		assertEquals("任务流程不能为空", ShadowToast.getTextOfLatestToast());
		assertTrue(AppHost.rows("online").isEmpty());
	}

	@Test
	public void payingNeedsAPaymentPasswordAndShowsWhereToSetOne() {
		// Without a payment password, 立即付款 on the schedule starts CreatePaymentPassword with flag
		// 3. From my tasks, the path goes through ConfirmPaymentActivity instead, where the
		// entered password is refused asynchronously before the same screen starts, and the task
		// keeps status "12".
		onlineTask("关注公众号", "1", "10");
		NewTaskScheduleActivity schedule = publisherSchedule();
		TaskScheduleActivity list = onlinePostings(schedule);
		ListView rows = (ListView) list.findViewById(R.id.list_task);
		clickText(rows.getChildAt(0), "立即付款");
		Intent create = shadowOf(list).getNextStartedActivity();
		assertEquals(com.example.login.CreatePaymentPassword.class.getName(), create.getComponent().getClassName());
		assertEquals(3, create.getIntExtra("flag", 0));

		MyMissionActivity mine = myTasks(Screens.startMain(), "the unpaid task");
		clickText(firstTask(mine), "立即付款");
		ConfirmPaymentActivity pay = open(mine, ConfirmPaymentActivity.class);
		pay.findViewById(R.id.btn_pay).performClick();
		enterPassword("123456");
		AppHost.waitFor("the refusal", () -> "尚未设置支付密码,请设置!".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(com.example.login.CreatePaymentPassword.class.getName(),
				shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		assertEquals("12", AppHost.rows("online").get(0).get("status"));
	}

	@Test
	public void applicantsAlreadyJudgedNeedNoReviewAndNoApplicantsShowsTheNote() {
		// The applicant is already judged with status "2" through agree_look_vade, so the resume
		// list is expected to show its note.
		String job = offlineJob("周末展会礼仪");
		String anna = applicant("13900000011", "安娜", job);
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id", anna,
				"status", "2", "reason", "");
		MyMissionActivity mine = myTasks(Screens.startMain(), "my job listed");
		clickText(firstTask(mine), "查看简历");
		ActivityController<NewViewResumeActivity> shown = start(mine, NewViewResumeActivity.class);
		NewViewResumeActivity resumes = shown.get();
		// withId collects every view carrying the id under the decor view, and the first one is
		// checked.
		AppHost.waitFor("the note", () -> withId(resumes.getWindow().getDecorView(), R.id.txt_tishi).get(0)
				.getVisibility() == View.VISIBLE);
		layOut(resumes);

		// The intent rebuilds how the passed tab opens a resume; agreeing there is answered with
		// 无需审核 and closes the screen, and the applicant keeps status "2".
		Intent fromPassedTab = new Intent(RuntimeEnvironment.getApplication(), ResumeDetail.class)
				.putExtra("jobId", job).putExtra("status", "2").putExtra("resume_id", anna).putExtra("type", "1")
				.putExtra("flag", 2);
		ResumeDetail detail = Robolectric.buildActivity(ResumeDetail.class, fromPassedTab).setup().get();
		AppHost.waitFor("the resume", () -> "安娜".equals(text(detail, R.id.txt_name)));
		detail.findViewById(R.id.btn_agree).performClick();
		assertEquals("无需审核", ShadowToast.getTextOfLatestToast());
		assertTrue(detail.isFinishing());
		assertEquals("2", applyOf(anna).get("status"));
		// Destroying the resume list is expected to leave no receiver registered for "com.resume".
		shown.pause().stop().destroy();
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("com.resume")).isEmpty());
	}

	@Test
	public void auditOverviewWithNothingWaitingAndTheReportMailChecks() {
		// A paid task with no submissions shows 未审核（0个） and hides the waiting block, and agreeing
		// to all is refused with 操作失败！.
		String jid = paidOnlineTask("关注公众号");
		CheckTaskActivity check = checkTask();
		assertEquals("未审核（0个）", text(check, R.id.tv_checking));
		assertEquals(View.GONE, check.findViewById(R.id.ll_checking).getVisibility());
		check.findViewById(R.id.tv_agree).performClick();
		press("确认");
		AppHost.waitFor("the refusal", () -> "操作失败！".equals(ShadowToast.getTextOfLatestToast()));

		check.findViewById(R.id.tv_pull_table).performClick();
		PullTableActivity table = open(check, PullTableActivity.class);
		// After picking day 1, an empty mailbox is refused locally. "wang.example.com" gets past
		// that check but is refused asynchronously with a different message, so no report row is
		// stored and the task is left in place.
		tapDay(table.findViewById(R.id.calendarView), 1);
		table.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入或填写正确的邮箱！", ShadowToast.getTextOfLatestToast());
		type(table, R.id.et_email, "wang.example.com");
		table.findViewById(R.id.tv_sure).performClick();
		AppHost.waitFor("the refusal", () -> "请填写正确的邮箱".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.rows("report").isEmpty());
		assertEquals(jid, AppHost.rows("online").get(0).get("id"));
	}

	@Test
	public void reviewsWhenNobodyPassedOrNothingWasSaid() {
		// The applicant has not passed, so the all-personnel screen shows its note; the comments
		// screen toasts 无评价内容 and never sets an adapter.
		String job = offlineJob("周末展会礼仪");
		applicant("13900000011", "安娜", job);
		PostingDetails posting = myOfflinePosting();
		posting.findViewById(R.id.txt_others).performClick();
		AllPersonnelActivity people = open(posting, AllPersonnelActivity.class);
		AppHost.waitFor("the note", () -> people.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，暂时还没有报名人员", text(people, R.id.txt_tishi));

		posting.findViewById(R.id.txt_view_comments).performClick();
		ViewPostingCommentsActivity reviews = open(posting, ViewPostingCommentsActivity.class);
		AppHost.waitFor("the note", () -> "无评价内容".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, ((ListView) reviews.findViewById(R.id.mlv_appraise)).getAdapter());

		// The reset ensures the awaited toast comes from ReviewComments opened with flag "1", not
		// from the comments screen before it.
		ShadowToast.reset();
		Intent look = new Intent(RuntimeEnvironment.getApplication(), ReviewComments.class).putExtra("flag", "1")
				.putExtra("job_id", job).putExtra("pid", uid);
		Robolectric.buildActivity(ReviewComments.class, look).setup();
		AppHost.waitFor("the note", () -> "无评价内容".equals(ShadowToast.getTextOfLatestToast()));
	}
}
