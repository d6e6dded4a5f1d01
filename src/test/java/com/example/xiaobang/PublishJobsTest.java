/*
 * Each test plays one publishing journey end to end through Robolectric, with the publisher that
 * the inherited setUp signs up and in, and a backend started before each test and stopped after
 * it. A test first seeds backend rows directly through AppHost, either raw rows or requests built
 * as other users' screens send them. It then drives the screens with clicks, picker choices and
 * typed text, reaching each new screen with open() after the click that asked for it.
 * AppHost.waitFor polls until asynchronous loads and replies land, and the test finally checks
 * toasts, on-screen text and the rows stored at the backend.
 */
package com.example.xiaobang;

import static com.example.xiaobang.AppHost.row;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.pickPicture;
import static com.example.xiaobang.Screens.pickPictures;
import static com.example.xiaobang.Screens.press;
import static com.example.xiaobang.Screens.tapDay;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.details.PostingDetails;
import com.example.details.ResumeDetail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J29-J35, run as a user runs them: publishing offline jobs and online tasks, managing and paying for them, applicants, audits, reviews. */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends PublishHost {

	// ---- J29 ----

	@Test
	public void j29PublishOfflineJobWithRegionMapAddressAndDates() {
		// offlineForm sets the Shanghai location property and dismisses the how-to dialog, so the
		// map step later hands back that same address.
		PublishLinePartTime form = offlineForm();
		// The untouched form is refused with the name message, and the form stays open for
		// fillOfflineForm to fill.
		form.findViewById(R.id.btn_issue).performClick();
		assertEquals("兼职名称不能为空", ShadowToast.getTextOfLatestToast());
		fillOfflineForm(form);
		// Picks again from the relative2 picker, replacing the index 0 choice that fillOfflineForm
		// made, so the stored row reflects this later choice.
		form.findViewById(R.id.relative2).performClick();
		pick(3);
		form.findViewById(R.id.btn_issue).performClick();
		// The upload is asynchronous, so the test waits separately for the stored row and for the
		// success toast.
		AppHost.waitFor("the job stored", () -> AppHost.rows("off").size() == 1);
		AppHost.waitFor("the success toast", () -> "提交成功，最长审核时间1小时".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> job = AppHost.rows("off").get(0);
		assertEquals("周末展会礼仪", job.get("name"));
		assertEquals("1", job.get("type"));
		assertEquals("310104", job.get("area_id"));
		assertEquals("上海市徐汇区漕溪北路88号", job.get("address"));
		assertEquals("31.19", job.get("lat"));
		assertEquals("09:00", job.get("gtime"));
		// The times come from pick(9, 0) and pick(18, 30) in fillOfflineForm, stored zero-padded
		// as "09:00" and "18:30".
		assertEquals("18:30", job.get("ntime"));
		// The calendar dialog in fillOfflineForm added a second date group (ll_time_2 shown), so
		// the time type is "2" and newtime holds two groups joined by "&|". The regex escapes the
		// pipe, because a bare "|" would mean alternation; two parts means exactly one separator.
		assertEquals("2", job.get("time_type"));
		assertEquals(2, job.get("newtime").split("&\\|").length);
		// "返回" in the success dialog starts the publish hub, checked only through the intent's
		// class name without building that screen.
		press("返回");
		assertEquals(NewReleaseTaskActivity.class.getName(),
				shadowOf(form).getNextStartedActivity().getComponent().getClassName());
		// A fresh form offers the just-published job as its history template, and taking it
		// restores the salary method text and the region text.
		PublishLinePartTime again = offlineForm();
		useTemplate(again, "周末展会礼仪");
		assertEquals("月结", text(again, R.id.txt_ment_select));
		assertEquals("上海市-上海市-徐汇区", text(again, R.id.txt_addr_select));
	}

	// ---- J30 ----

	@Test
	public void j30PublishOnlineTaskInThreeStepsThenConfirmPayment() {
		// Two labels are seeded, and choose(1) below takes the second row, so the stored label is
		// its id "2".
		AppHost.rows("online_label").add(row("id", "1", "name", "下载APP", "time", "72"));
		AppHost.rows("online_label").add(row("id", "2", "name", "关注公众号", "time", "48"));
		BasicOnlineInformationActivity basic = onlineTaskForm();

		// Pressing next on the empty first page is refused on the name before anything else.
		basic.findViewById(R.id.btn_next).performClick();
		assertEquals("请填写任务名称", ShadowToast.getTextOfLatestToast());
		type(basic, R.id.edit_name, "下载注册小游戏");
		basic.findViewById(R.id.txt_task_select).performClick();
		choose(1);
		assertEquals("关注公众号", text(basic, R.id.txt_task_select));
		basic.findViewById(R.id.img_logo).performClick();
		pickPicture(basic);
		type(basic, R.id.edit_num, "20");
		type(basic, R.id.edit_price, "1.5");
		basic.findViewById(R.id.txt_start_select).performClick();
		pick();
		basic.findViewById(R.id.txt_end_select).performClick();
		// The year wheel is set one past the current year, so the end date falls in next year.
		pick(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
		basic.findViewById(R.id.txt_audit_select).performClick();
		choose(1);
		assertEquals("48小时", text(basic, R.id.txt_audit_select));
		basic.findViewById(R.id.btn_next).performClick();
		TaskStepActivity steps = open(basic, TaskStepActivity.class);

		// The step page will not continue without a screenshot.
		steps.findViewById(R.id.btn_next).performClick();
		assertEquals("请上传步骤截图", ShadowToast.getTextOfLatestToast());
		// stepPage returns the first page whose step text is empty, else the last page, so after
		// img_add the second step lands on the new empty page.
		stepPage(steps, R.id.img_jietu).performClick();
		pickPicture(steps);
		((TextView) stepPage(steps, R.id.edit_step)).setText("在应用商店下载");
		steps.findViewById(R.id.img_add).performClick();
		// The added page must be in the pager before stepPage searches it, hence the settle.
		AppHost.settle();
		stepPage(steps, R.id.img_jietu).performClick();
		pickPicture(steps);
		((TextView) stepPage(steps, R.id.edit_step)).setText("注册并截图");
		steps.findViewById(R.id.btn_next).performClick();
		SupplementaryInformationActivity more = open(steps, SupplementaryInformationActivity.class);

		// Turning on the time limit makes the start and end pickers apply, and pick(9, 0) is what
		// gives the stored gtime "09:00".
		more.findViewById(R.id.txt_time_limited).performClick();
		more.findViewById(R.id.txt_start_select).performClick();
		pick(9, 0);
		more.findViewById(R.id.txt_end_select).performClick();
		pick(21, 0);
		more.findViewById(R.id.txt_area_limited).performClick();
		ListView cities = (ListView) more.findViewById(R.id.lv);
		// The ListView has no child rows until it is laid out, so layOut runs before getChildAt,
		// and again after img_add adds a row.
		layOut(more);
		cities.getChildAt(0).findViewById(R.id.txt_city_select).performClick();
		// Row 0 picks (0, 0, 3), which is stored as "110000,110100,110108".
		pick(0, 0, 3);
		cities.getChildAt(0).findViewById(R.id.img_add).performClick();
		layOut(more);
		cities.getChildAt(1).findViewById(R.id.txt_city_select).performClick();
		pick(2, 0, 0);
		// Row 1 is picked twice, and only the second pick (2, 0, 1) remains, as
		// "330000,330100,330106".
		cities.getChildAt(1).findViewById(R.id.txt_city_select).performClick();
		pick(2, 0, 1);
		more.findViewById(R.id.btn_release).performClick();
		// Release is refused until a download link is typed.
		assertEquals("下载链接不能为空", ShadowToast.getTextOfLatestToast());
		type(more, R.id.edit_download_link, "http://127.0.0.1/app.apk");
		more.findViewById(R.id.txt_apple_limited).performClick();
		more.findViewById(R.id.btn_release).performClick();
		AppHost.waitFor("the task stored", () -> AppHost.rows("online").size() == 1);
		ConfirmPaymentActivity pay = open(more, ConfirmPaymentActivity.class);
		// 20 workers at 1.5 each gives 20 × 1.5 = 30, shown as "30.00".
		assertEquals("应付金额：￥ 30.00", text(pay, R.id.txt_money));

		Map<String, String> task = AppHost.rows("online").get(0);
		assertEquals("下载注册小游戏", task.get("name"));
		assertEquals("2", task.get("label"));
		assertEquals("48", task.get("vadeTime"));
		assertEquals("09:00", task.get("gtime"));
		// place_info lists one entry per city row, in row order.
		assertEquals("['110000,110100,110108', '330000,330100,330106']", task.get("place_info"));
		assertTrue(task.get("step_info").contains("在应用商店下载") && task.get("step_info").contains("注册并截图"));
		// The logo and the two step screenshots make at least three uploaded files.
		assertTrue(AppHost.server.store().files().size() >= 3);
		// Setting status "3" by hand gives the row the status that paying leaves, as the j32 tests
		// check, so a worker's claim and submission yield one work row.
		task.put("status", "3");
		submission(task.get("id"), "13900000011", "安娜");
		assertEquals(1, AppHost.rows("work").size());
	}

	@Test
	public void j30HandTaskToCustomerService() {
		BasicOnlineInformationActivity basic = onlineTaskForm();
		basic.findViewById(R.id.tv_how_to_release).performClick();
		ConsultingCustomerServiceActivity consult = open(basic, ConsultingCustomerServiceActivity.class);
		type(consult, R.id.edit_name, "关注公众号");
		type(consult, R.id.edit_num, "50");
		type(consult, R.id.edit_price, "0.5");
		// A seven-digit phone is refused, and the eleven-digit one typed next is accepted.
		type(consult, R.id.edit_phone, "1380000");
		type(consult, R.id.edit_QQ, "12345");
		type(consult, R.id.edit_weixin, "wx123");
		type(consult, R.id.edit_mission_profile, "关注并截图");
		consult.findViewById(R.id.btn_submit).performClick();
		assertEquals("手机号不正确", ShadowToast.getTextOfLatestToast());
		type(consult, R.id.edit_phone, "13800000001");
		consult.findViewById(R.id.btn_submit).performClick();
		AppHost.waitFor("the request stored", () -> AppHost.rows("consult").size() == 1);
		OnlineSubmitSuccessfullyActivity done = open(consult, OnlineSubmitSuccessfullyActivity.class);
		assertEquals("提交成功，客服会尽快联系您", ShadowToast.getTextOfLatestToast());
		// The WeChat id is stored under the field name "wechart", as spelled.
		assertEquals("wx123", AppHost.rows("consult").get(0).get("wechart"));
		// The success screen's back button starts the publish hub.
		done.findViewById(R.id.btn_back).performClick();
		assertEquals(NewReleaseTaskActivity.class.getName(),
				shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- J31 ----

	@Test
	public void j31OlderScreensPublishOnlineTaskWithScreenshots() {
		// olderHub builds ReleaseTaskActivity directly and waits for the signed-up phone shown
		// with its middle four digits masked.
		ReleaseTaskActivity old = olderHub();
		old.findViewById(R.id.rela9).performClick();
		PublishOnlinePartTime form = open(old, PublishOnlinePartTime.class);
		press("知道了");
		type(form, R.id.edit_appname, "记账本");
		form.findViewById(R.id.btn_next).performClick();
		// On this older form the app picture is checked before the fields below.
		assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.img_app).performClick();
		pickPicture(form);
		form.findViewById(R.id.relative3).performClick();
		pick(0);
		form.findViewById(R.id.relative4).performClick();
		// Region pick (1, 0, 2) is what the stored area_id "310112" comes from.
		pick(1, 0, 2);
		form.findViewById(R.id.start_date).performClick();
		pick();
		form.findViewById(R.id.end_date).performClick();
		pick();
		type(form, R.id.edit_unit_price, "2");
		type(form, R.id.edit_num, "30");
		type(form, R.id.edit_download, "http://127.0.0.1/app.apk");
		type(form, R.id.edit_contacts, "王先生");
		type(form, R.id.edit_contactphone, "13800000001");
		form.findViewById(R.id.btn_next).performClick();
		UploadScreenshot2 shots = open(form, UploadScreenshot2.class);

		shots.findViewById(R.id.btn_submit).performClick();
		assertEquals("请上传任务截图", ShadowToast.getTextOfLatestToast());
		// Both screenshot slots are filled, which is why pic_1 and pic_2 are non-empty below.
		pickPictures(shots, R.id.img_icon1, R.id.img_icon2);
		type(shots, R.id.edit_beizhu, "下载后注册并截图");
		shots.findViewById(R.id.btn_submit).performClick();
		AppHost.waitFor("the task stored", () -> AppHost.rows("online").size() == 1);
		// After a successful submit the screenshot screen finishes and starts the older hub again,
		// which shows one online publication ("1次").
		AppHost.waitFor("back to the publish hub", shots::isFinishing);
		assertEquals("提交成功，最长审核时间1小时", ShadowToast.getTextOfLatestToast());
		ReleaseTaskActivity again = open(shots, ReleaseTaskActivity.class);
		AppHost.waitFor("the count", () -> "1次".equals(text(again, R.id.txt_online_num)));
		Map<String, String> task = AppHost.rows("online").get(0);
		assertEquals("记账本", task.get("name"));
		assertEquals("310112", task.get("area_id"));
		assertEquals("下载后注册并截图", task.get("app_desc"));
		assertTrue(task.get("pic_1").length() > 0 && task.get("pic_2").length() > 0 && task.get("logo").length() > 0);
	}

	@Test
	public void j31InternshipOnlyAfterCompanyCertification() {
		// The Hangzhou location is what the map hands back, and it becomes the stored internship
		// address.
		System.setProperty("xiaobang.location", "30.27,120.15,浙江省,杭州市,西湖区,文三路,杭州市西湖区文三路90号");
		ReleaseTaskActivity old = olderHub();
		// Without a certification row the internship entry offers "去认证", which starts
		// AuthenticationActivity.
		old.findViewById(R.id.rela10).performClick();
		press("去认证");
		assertEquals(AuthenticationActivity.class.getName(),
				shadowOf(old).getNextStartedActivity().getComponent().getClassName());

		// A company certification row with status "2" is enough for a freshly built hub to open
		// the internship form.
		AppHost.rows("cert").add(row("user_id", uid, "kind", "company", "status", "2", "name", "老王科技"));
		ReleaseTaskActivity certified = olderHub();
		certified.findViewById(R.id.rela10).performClick();
		PostPracticeActivity form = open(certified, PostPracticeActivity.class);
		press("知道了");
		type(form, R.id.edit_timename, "数据分析实习生");
		form.findViewById(R.id.relative1).performClick();
		pick(0);
		type(form, R.id.edit_xinzi, "3000");
		type(form, R.id.edit_num, "2");
		form.findViewById(R.id.start_date).performClick();
		pick();
		form.findViewById(R.id.end_date).performClick();
		pick(java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) + 1);
		type(form, R.id.edit_work_time, "9:00-18:00");
		form.findViewById(R.id.relative_week).performClick();
		pick(2);
		form.findViewById(R.id.btn_issue).performClick();
		// Issuing without a work address is refused with the address message.
		assertEquals("请选择工作地址", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.relative6).performClick();
		// Region pick (2, 0, 1) gives the stored area "330106" and the text "浙江省-杭州市-西湖区".
		pick(2, 0, 1);
		addressOnMap(form);
		type(form, R.id.edit_part_time_details, "整理报表");
		type(form, R.id.edit_requirement, "熟悉Excel");
		form.findViewById(R.id.btn_issue).performClick();
		AppHost.waitFor("the internship stored", () -> AppHost.rows("sx").size() == 1);
		AppHost.waitFor("back to the publish hub", form::isFinishing);
		// On success the form finishes with result code 456 for the hub.
		assertEquals(456, shadowOf(form).getResultCode());
		Map<String, String> sx = AppHost.rows("sx").get(0);
		assertEquals("数据分析实习生", sx.get("name"));
		assertEquals("杭州市西湖区文三路90号", sx.get("address"));
		assertEquals("330106", sx.get("area"));
		ReleaseTaskActivity hub = olderHub();
		hub.findViewById(R.id.rela10).performClick();
		PostPracticeActivity again = open(hub, PostPracticeActivity.class);
		press("知道了");
		useTemplate(again, "数据分析实习生");
		// The template restores the region text and also the area code kept in the view's
		// tag_third tag.
		assertEquals("浙江省-杭州市-西湖区 330106", text(again, R.id.txt_addr_select) + " "
				+ again.findViewById(R.id.txt_addr_select).getTag(R.id.tag_third));
	}

	// ---- J32 ----

	@Test
	public void j32TaskScheduleThenPayPostingFromWallet() {
		// offlineJob sends method "0", which the management screen shows as "日结".
		offlineJob("周末展会礼仪");
		assertEquals("日结", text(myOfflinePosting(), R.id.txt_method));
		// An unpaid online task of 20 × 1.5 and a wallet of 100 set up the payment below.
		String jid = onlineTask("关注公众号", "1.5", "20");
		payPassword("123456", "100");
		NewTaskScheduleActivity schedule = publisherSchedule();
		// The count is zero here and becomes two after two submissions in
		// j34AuditTabsAndEmailedReport.
		assertEquals("共0个任务", text(schedule, R.id.tv2_resume_numb));
		TaskScheduleActivity list = onlinePostings(schedule);
		assertEquals("线上兼职", text(list, R.id.text));
		ListView rows = (ListView) list.findViewById(R.id.list_task);
		// The row shows the price with two decimals, "1.50" for 1.5.
		assertEquals("1.50", ((TextView) rows.getChildAt(0).findViewById(R.id.txt_price)).getText().toString());
		rows.getChildAt(0).performClick();
		PostingDetails posting = open(list, PostingDetails.class);
		AppHost.waitFor("the posting", () -> "关注公众号".equals(text(posting, R.id.txt_title)));
		assertEquals("完成进度", text(posting, R.id.tv_method));

		// The pay dialog shows the 30.00 total, a wrong password is refused, and the dialog takes
		// a second try.
		posting.findViewById(R.id.txt_view_resume).performClick();
		assertTrue(hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "￥ 30.00"));
		enterPassword("654321");
		AppHost.waitFor("the refusal", () -> "密码错误,请重试".equals(ShadowToast.getTextOfLatestToast()));
		// With the right password the wallet goes from 100 to 100 − 30 = 70.00, and the task's
		// status becomes "3".
		enterPassword("123456");
		AppHost.waitFor("paid", () -> "已经付款".equals(text(posting, R.id.txt_view_resume)));
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertEquals("3", AppHost.rows("online").get(0).get("status"));
		assertEquals("70.00", AppHost.user(uid).get("wealth"));
		// Paying keeps the same task row and id that onlineTask returned.
		assertEquals(jid, AppHost.rows("online").get(0).get("id"));
	}

	@Test
	public void j32ConfirmPaymentOfUnpaidTaskFromMyTasks() {
		// The task costs 10 × 2 = 20 against a wallet of 15, so the first attempt must fail.
		onlineTask("下载APP", "2", "10");
		payPassword("123456", "15");
		MyMissionActivity mine = myTasks(Screens.startMain(), "the unpaid task");
		clickText(firstTask(mine), "立即付款");
		ConfirmPaymentActivity pay = open(mine, ConfirmPaymentActivity.class);
		assertEquals("应付金额：￥ 20.00", text(pay, R.id.txt_money));
		pay.findViewById(R.id.btn_pay).performClick();
		enterPassword("123456");
		// Too little money shows the refusal toast and starts RechargeActivity.
		AppHost.waitFor("the refusal", () -> "余额不足,请充值".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(RechargeActivity.class.getName(), shadowOf(pay).getNextStartedActivity().getComponent().getClassName());
		// Raising the wallet to 25 covers the 20, so the second attempt finishes the pay screen.
		AppHost.user(uid).put("wealth", "25");
		pay.findViewById(R.id.btn_pay).performClick();
		enterPassword("123456");
		AppHost.waitFor("paid", pay::isFinishing);
		OnlineSubmitSuccessfullyActivity done = open(pay, OnlineSubmitSuccessfullyActivity.class);
		assertEquals("3", AppHost.rows("online").get(0).get("status"));
		done.findViewById(R.id.btn_back).performClick();
		// The success screen's back button here starts MyMissionActivity rather than the publish
		// hub.
		assertEquals(MyMissionActivity.class.getName(), shadowOf(done).getNextStartedActivity().getComponent().getClassName());
	}

	// ---- J33 ----

	@Test
	public void j33ReviewApplicantsPassOneRejectAnother() {
		String job = offlineJob("周末展会礼仪");
		String anna = applicant("13900000011", "安娜", job);
		String bo = applicant("13900000012", "博文", job);
		MyMissionActivity mine = myTasks(Screens.startMain(), "my job listed");
		// Each applicant gets a resume through applicant(), so both appear in the pending list.
		clickText(firstTask(mine), "查看简历");
		NewViewResumeActivity resumes = open(mine, NewViewResumeActivity.class);
		// visibleList returns the list on the pager page that is shown, because every page has its
		// own list.
		ListView pending = visibleList(resumes);
		AppHost.waitFor("two applicants", () -> pending.getAdapter() != null && pending.getAdapter().getCount() == 2);
		layOut(resumes);

		rowWithText(pending, "安娜").performClick();
		ResumeDetail first = open(resumes, ResumeDetail.class);
		AppHost.waitFor("the resume", () -> "安娜".equals(text(first, R.id.txt_name)));
		// Agreeing sets the apply status to "2" and closes the resume.
		first.findViewById(R.id.btn_agree).performClick();
		press("同意");
		AppHost.waitFor("closed", first::isFinishing);
		assertEquals("2", applyOf(anna).get("status"));
		assertEquals("已通过", ShadowToast.getTextOfLatestToast());

		// The list is fetched again and laid out again, since it reloads to the one applicant
		// left.
		ListView left = visibleList(resumes);
		AppHost.waitFor("one applicant left", () -> left.getAdapter() != null && left.getAdapter().getCount() == 1);
		layOut(resumes);
		rowWithText(left, "博文").performClick();
		ResumeDetail second = open(resumes, ResumeDetail.class);
		AppHost.waitFor("the resume", () -> "博文".equals(text(second, R.id.txt_name)));
		// btn_pass opens a reason dialog. An empty reason is refused, and a typed one sets the
		// status to "3".
		second.findViewById(R.id.btn_pass).performClick();
		Dialog reason = ShadowDialog.getLatestDialog();
		reason.findViewById(R.id.txt_OK).performClick();
		assertEquals("请输入拒绝理由", ShadowToast.getTextOfLatestToast());
		((TextView) reason.findViewById(R.id.edit_name)).setText("时间不合适");
		reason.findViewById(R.id.txt_OK).performClick();
		AppHost.waitFor("rejected", () -> "3".equals(applyOf(bo).get("status")));
		AppHost.waitFor("closed", second::isFinishing);
	}

	@Test
	public void j33ResumesOfAJobTakenOffline() {
		String job = offlineJob("周末展会礼仪");
		String anna = applicant("13900000011", "安娜", job);
		String bo = applicant("13900000012", "博文", job);
		// Anna is accepted directly at the backend with status "2", while Bo stays at "1".
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id", anna,
				"status", "2", "reason", "");
		MainActivity main = Screens.startMain();
		MyMissionActivity mine = myTasks(main, "my job listed");
		// "让它下线" and "是" move the job's status away from "1", and the relisted row then reads
		// "已下线".
		clickText(firstTask(mine), "让它下线");
		press("是");
		AppHost.waitFor("taken offline", () -> !"1".equals(AppHost.rows("off").get(0).get("status")));

		MyMissionActivity again = myTasks(main, "my job listed");
		assertTrue(hasText(firstTask(again), "已下线"));
		clickText(firstTask(again), "查看简历");
		// For the offline job, "查看简历" starts ViewResumeActivity, not the NewViewResumeActivity of
		// the previous test.
		ViewResumeActivity resumes = open(again, ViewResumeActivity.class);
		ListView list = (ListView) resumes.findViewById(R.id.list_resume);
		AppHost.waitFor("the applicants", () -> list.getAdapter() != null && list.getAdapter().getCount() >= 1);
		layOut(resumes);
		rowWithText(list, "安娜").performClick();
		ResumeDetail detail = open(resumes, ResumeDetail.class);
		AppHost.waitFor("the resume", () -> "安娜".equals(text(detail, R.id.txt_name)));
		// applicant() sends sex "2", shown as "女".
		assertEquals("女", text(detail, R.id.txt_sex));
		// Taking the job offline leaves the pending applicant's status at "1".
		assertEquals("1", applyOf(bo).get("status"));
	}

	// ---- J34 ----

	@Test
	public void j34AuditOneProofRejectOneAndPassTheRest() {
		// A paid task with three submissions fills the waiting list with three rows.
		String jid = paidOnlineTask("关注公众号");
		String anna = submission(jid, "13900000011", "安娜");
		String bo = submission(jid, "13900000012", "博文");
		String chen = submission(jid, "13900000013", "陈晨");
		CheckTaskActivity check = checkTask();
		assertEquals("关注公众号", text(check, R.id.tv_name));
		ListView waiting = (ListView) check.findViewById(R.id.mlv_checking);
		assertEquals(3, waiting.getAdapter().getCount());

		ReportTaskDetail proof = openProof(check, waiting, "安娜");
		assertTrue(text(proof, R.id.tv_list_msg).contains("手机号:13900000011"));
		proof.findViewById(R.id.tv_pass).performClick();
		press("通过");
		AppHost.waitFor("passed", () -> "审核通过".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("4", workOf(anna).get("status"));
		// Going back hands ReportTaskDetail's result to the overview, which reloads its counts.
		back(check, proof);
		AppHost.waitFor("the counts", () -> "已通过（1个）".equals(text(check, R.id.tv_pass)));

		// The waiting list is looked up again after the overview reloads.
		proof = openProof(check, (ListView) check.findViewById(R.id.mlv_checking), "博文");
		// Rejecting needs a reason. Once one is typed, status "5" and the reason are stored on the
		// work row.
		proof.findViewById(R.id.tv_no_pass).performClick();
		press("确定");
		assertEquals("请您先正确填写淘汰理由！", ShadowToast.getTextOfLatestToast());
		dialogInput().setText("截图不清楚");
		press("确定");
		AppHost.waitFor("rejected", () -> "5".equals(workOf(bo).get("status")));
		assertEquals("截图不清楚", workOf(bo).get("reason"));
		back(check, proof);
		AppHost.waitFor("the counts", () -> "未通过（1个）".equals(text(check, R.id.tv_no_pass)));

		// tv_agree with "确认" passes every proof still waiting, here only 陈晨, so the passed count
		// goes from 1 to 2.
		check.findViewById(R.id.tv_agree).performClick();
		press("确认");
		AppHost.waitFor("all passed", () -> "4".equals(workOf(chen).get("status")));
		AppHost.waitFor("the counts", () -> "已通过（2个）".equals(text(check, R.id.tv_pass)));
		assertEquals("操作成功！", ShadowToast.getTextOfLatestToast());

		// After these two filter toggles and "确定", only the failed section shows, with its one
		// proof.
		check.findViewById(R.id.cb_checking_indarw).performClick();
		check.findViewById(R.id.cb_no_pass_indarw).performClick();
		check.findViewById(R.id.btn_sure).performClick();
		ListView failed = (ListView) check.findViewById(R.id.mlv_no_pass);
		AppHost.waitFor("only the failed one", () -> failed.getAdapter().getCount() == 1
				&& check.findViewById(R.id.ll_pass).getVisibility() == View.GONE);
		// The single-date filter taps a day other than today: 2 on the 1st, else 1. Today's failed
		// proof is then hidden.
		check.findViewById(R.id.rb_date_single).performClick();
		int today = java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH);
		tapDay(check.findViewById(R.id.calendarView), today == 1 ? 2 : 1);
		check.findViewById(R.id.btn_sure).performClick();
		AppHost.waitFor("none on another day", () -> check.findViewById(R.id.ll_no_pass).getVisibility() == View.GONE);
		// "全部日期" shows the failed proof again.
		check.findViewById(R.id.rb_date_all).performClick();
		check.findViewById(R.id.btn_sure).performClick();
		AppHost.waitFor("every day's again (全部日期)", () -> failed.getAdapter().getCount() == 1
				&& check.findViewById(R.id.ll_no_pass).getVisibility() == View.VISIBLE);
	}

	@Test
	public void j34SearchSubmissionsKeepsLocalHistory() {
		String jid = paidOnlineTask("关注公众号");
		submission(jid, "13900000011", "安娜");
		submission(jid, "13900000012", "博文");
		CheckTaskActivity check = checkTask();
		check.findViewById(R.id.ll_search).performClick();
		// The controller is kept so that the screen can be paused later, as leaving it would pause
		// it.
		ActivityController<CheckTaskSearchActivity> searching = start(check, CheckTaskSearchActivity.class);
		CheckTaskSearchActivity search = searching.get();
		search.findViewById(R.id.tv_check).performClick();
		// An empty search is refused.
		assertEquals("请输入信息内容", ShadowToast.getTextOfLatestToast());

		// "1390000001" is a prefix of both 13900000011 and 13900000012, so both proofs match.
		type(search, R.id.et_search, "1390000001");
		search.findViewById(R.id.tv_check).performClick();
		ListView found = (ListView) search.findViewById(R.id.mlv_checking);
		AppHost.waitFor("two found", () -> found.getAdapter() != null && found.getAdapter().getCount() == 2);
		assertEquals("未审核（2个）", text(search, R.id.tv_checking));
		// Searching again with the same text brings up the history list, and tapping its first
		// entry shows the same two results again.
		search.findViewById(R.id.tv_check).performClick();
		ListView past = (ListView) search.findViewById(R.id.lv_history);
		past.performItemClick(past.getAdapter().getView(0, null, past), 0, 0);
		AppHost.waitFor("the results shown again", () -> search.findViewById(R.id.sv_view).getVisibility() == View.VISIBLE);
		assertEquals(2, found.getAdapter().getCount());

		// A name that matches one proof opens that proof directly.
		type(search, R.id.et_search, "博文");
		search.findViewById(R.id.tv_check).performClick();
		AppHost.waitFor("the one proof", () -> shadowOf(search).peekNextStartedActivity() != null);
		ReportTaskDetail proof = open(search, ReportTaskDetail.class);
		assertTrue(text(proof, R.id.tv_list_msg).contains("手机号:13900000012"));
		// The proof is still unaudited, so its pass and fail buttons show.
		assertEquals(View.VISIBLE, proof.findViewById(R.id.ll_btn).getVisibility());

		// A new screen built from the same intent after the pause finds both past queries, which
		// shows the history is kept on the device.
		searching.pause();
		CheckTaskSearchActivity again = Robolectric.buildActivity(CheckTaskSearchActivity.class, search.getIntent())
				.setup().get();
		ListView history = (ListView) again.findViewById(R.id.lv_history);
		assertEquals(2, history.getAdapter().getCount());
		layOut(again);
		assertTrue(hasText(history, "博文") && hasText(history, "1390000001"));
		// Deleting the "博文" entry leaves only the number query in the history.
		rowWithText(history, "博文").findViewById(R.id.iv_delete).performClick();
		layOut(again);
		assertEquals(1, history.getAdapter().getCount());
		assertFalse(hasText(history, "博文"));
	}

	@Test
	public void j34AuditTabsAndEmailedReport() {
		String jid = paidOnlineTask("关注公众号");
		String anna = submission(jid, "13900000011", "安娜");
		String bo = submission(jid, "13900000012", "博文");
		NewTaskScheduleActivity schedule = publisherSchedule();
		assertEquals("共2个任务", text(schedule, R.id.tv2_resume_numb));
		TaskScheduleActivity list = onlinePostings(schedule);
		// twoWaitingAudits waits for two groups and expands both, so each pass button exists as a
		// child row.
		AuditTaskActivity tabs = twoWaitingAudits(list);
		ExpandableListView waiting = (ExpandableListView) visibleView(tabs, R.id.audit_list);
		List<View> passButtons = withId(waiting, R.id.child_true);
		passButtons.get(0).performClick();
		AppHost.waitFor("one passed", () -> "操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The order of the groups is not fixed, so either worker may be the one passed.
		assertTrue("4".equals(workOf(bo).get("status")) || "4".equals(workOf(anna).get("status")));
		assertEquals(1, waiting.getExpandableListAdapter().getGroupCount());

		tabs.findViewById(R.id.img_back).performClick();
		CheckTaskActivity check = checkTask();
		// After one pass and none rejected, one proof is still waiting for the emailed report.
		check.findViewById(R.id.tv_pull_table).performClick();
		PullTableActivity table = open(check, PullTableActivity.class);
		table.findViewById(R.id.tv_sure).performClick();
		assertEquals("请选择日期！", ShadowToast.getTextOfLatestToast());
		// The report is refused without a date, so today's day is tapped in the calendar.
		tapDay(table.findViewById(R.id.calendarView), java.util.Calendar.getInstance().get(java.util.Calendar.DAY_OF_MONTH));
		type(table, R.id.et_email, "wang@example.com");
		table.findViewById(R.id.tv_sure).performClick();
		AppHost.waitFor("the request kept", () -> AppHost.rows("report").size() == 1);
		TableMsgSureActivity sure = open(table, TableMsgSureActivity.class);
		String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
		// The one waiting proof on today's date gives "未审核共1项", with the date in yyyy-MM-dd.
		assertEquals(today + "未审核共1项已发送成功。", text(sure, R.id.tv_msg));
		assertEquals("wang@example.com", AppHost.rows("report").get(0).get("mail"));
		assertEquals(today, AppHost.rows("report").get(0).get("time"));
	}

	// ---- J35 ----

	@Test
	public void j35RateWorkersThenReadAndReportReviews() {
		// Three labels are seeded, which the rating screen shows as three tags.
		AppHost.rows("assess_label").add(row("id", "1", "name", "认真负责", "group", "1"));
		AppHost.rows("assess_label").add(row("id", "3", "name", "待人热情", "group", "3"));
		AppHost.rows("assess_label").add(row("id", "5", "name", "准时到岗", "group", "5"));
		String job = offlineJob("周末展会礼仪");
		String anna = applicant("13900000011", "安娜", job);
		String bo = applicant("13900000012", "博文", job);
		// Both applicants are accepted, so both appear among the workers to rate.
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id",
				anna, "status", "2", "reason", "");
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id",
				bo, "status", "2", "reason", "");
		// The workers' reviews are posted in this order, so Bo's review is the second assess row
		// used at the end.
		workerReviews(anna, job, "5.0,5.0,5.0", "老板很好");
		workerReviews(bo, job, "3.0,4.0,2.0", "结算慢");

		PostingDetails posting = myOfflinePosting();
		posting.findViewById(R.id.txt_others).performClick();
		AllPersonnelActivity people = open(posting, AllPersonnelActivity.class);
		ListView workers = (ListView) people.findViewById(R.id.listview);
		AppHost.waitFor("two workers", () -> workers.getAdapter() != null && workers.getAdapter().getCount() == 2);
		layOut(people);
		clickText(workers.getChildAt(0), "立即评价");
		PostingEvaluateActivity rate = open(people, PostingEvaluateActivity.class);
		AppHost.waitFor("the labels", () -> ((ViewGroup) rate.findViewById(R.id.tag_vessel)).getChildCount() == 3);
		((RatingBar) rate.findViewById(R.id.rb_grade1)).setRating(0);
		// A zero on the first bar is refused with the attitude message.
		rate.findViewById(R.id.btn_commit).performClick();
		assertEquals("亲，工作态度星级不能为空哦", ShadowToast.getTextOfLatestToast());
		((RatingBar) rate.findViewById(R.id.rb_grade1)).setRating(4);
		((ViewGroup) rate.findViewById(R.id.tag_vessel)).getChildAt(0).performClick();
		// Four stars on bar 1 and the first tag give grade "4.0,5.0,5.0", with the other bars left
		// at 5.0, and label1 "1", the id of the first label.
		rate.findViewById(R.id.btn_commit).performClick();
		AppHost.waitFor("rated", rate::isFinishing);
		Map<String, String> given = AppHost.rows("pubassess").get(0);
		assertEquals("4.0,5.0,5.0", given.get("grade"));
		assertEquals("1", given.get("label1"));
		// The row is redrawn after the rating screen closes, so the list is laid out inside the
		// wait until its first row reads "查看评价".
		AppHost.waitFor("the row updated", () -> {
			layOut(people);
			return workers.getChildCount() > 0 && hasText(workers.getChildAt(0), "查看评价");
		});
		clickText(workers.getChildAt(0), "查看评价");
		ReviewComments look = open(people, ReviewComments.class);
		AppHost.waitFor("the review", () -> ((RatingBar) look.findViewById(R.id.rb_grade1)).getRating() == 4f);

		posting.findViewById(R.id.txt_view_comments).performClick();
		ViewPostingCommentsActivity reviews = open(posting, ViewPostingCommentsActivity.class);
		ListView list = (ListView) reviews.findViewById(R.id.mlv_appraise);
		AppHost.waitFor("two reviews", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		layOut(reviews);
		// The unfair review is found by its text, and reporting it needs a typed reason.
		View unfair = rowWithText(list, "结算慢");
		unfair.findViewById(R.id.tv_report).performClick();
		dialogInput().setText("恶意差评");
		press("提交");
		AppHost.waitFor("reported", () -> "举报成功".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> report = AppHost.rows("report").get(0);
		assertEquals("恶意差评", report.get("content"));
		// The report targets the second assess row, which is Bo's, as the next line checks.
		assertEquals(AppHost.server.store().rows("assess").get(1).get("id"), report.get("target"));
		assertEquals(bo, AppHost.server.store().rows("assess").get(1).get("user_id"));
	}

	// ---- seen when reading ----

	@Test
	public void ratingAfterSignUpOpensTheScheduleOnMySignUps() {
		String job = offlineJob("周末展会礼仪");
		String worker = applicant("13900000011", "安娜", job);
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id",
				worker, "status", "2", "reason", "");
		// The worker signs in, so the rating is sent as that worker.
		AppHost.signIn(worker);
		// The extras are set by hand as the details screen passes them.
		Intent fromDetails = new Intent(RuntimeEnvironment.getApplication(), RegistrationEvaluateActivity.class)
				.putExtra("flag", "1").putExtra("difference", "2").putExtra("job_id", job);
		RegistrationEvaluateActivity rate = Robolectric.buildActivity(RegistrationEvaluateActivity.class, fromDetails)
				.setup().get();
		((RatingBar) rate.findViewById(R.id.rb_grade1)).setRating(5);
		((RatingBar) rate.findViewById(R.id.rb_grade2)).setRating(5);
		((RatingBar) rate.findViewById(R.id.rb_grade3)).setRating(4);
		rate.findViewById(R.id.txt_commit_evaluation).performClick();
		// Committing the rating starts TaskScheduleActivity, which lists the worker's one sign-up.
		AppHost.waitFor("the schedule", () -> shadowOf(rate).peekNextStartedActivity() != null);
		TaskScheduleActivity schedule = open(rate, TaskScheduleActivity.class);
		ListView mine = (ListView) schedule.findViewById(R.id.list_task);
		assertNotNull("the schedule shows my sign-ups", mine);
		AppHost.waitFor("my sign-up listed", () -> mine.getAdapter() != null && mine.getAdapter().getCount() == 1);
	}

	@Test
	public void j34PassTwoSubmissionsBeforeEitherReplyComes() {
		String jid = paidOnlineTask("关注公众号");
		String anna = submission(jid, "13900000011", "安娜");
		String bo = submission(jid, "13900000012", "博文");
		NewTaskScheduleActivity schedule = publisherSchedule();
		TaskScheduleActivity list = onlinePostings(schedule);
		AuditTaskActivity tabs = twoWaitingAudits(list);
		ExpandableListView waiting = (ExpandableListView) visibleView(tabs, R.id.audit_list);
		List<View> passButtons = withId(waiting, R.id.child_true);
		// Both pass buttons are clicked before either reply arrives, with no wait between.
		passButtons.get(0).performClick();
		passButtons.get(1).performClick();
		// Both groups leave the list, and both work rows reach status "4".
		AppHost.waitFor("both gone", () -> waiting.getExpandableListAdapter().getGroupCount() == 0);
		assertEquals("4", workOf(anna).get("status"));
		assertEquals("4", workOf(bo).get("status"));
	}

	@Test
	public void j32PaidPostingRowStaysPaidWhenDrawnAgain() {
		onlineTask("关注公众号", "1.5", "20");
		payPassword("123456", "100");
		NewTaskScheduleActivity schedule = publisherSchedule();
		TaskScheduleActivity list = onlinePostings(schedule);
		ListView rows = (ListView) list.findViewById(R.id.list_task);
		// Paying from the row's "立即付款" goes through the same password pad as the posting screen.
		clickText(rows.getChildAt(0), "立即付款");
		enterPassword("123456");
		AppHost.waitFor("paid", () -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
		// getView with a null convertView builds a fresh row from the adapter's data, so "已经付款"
		// must be kept in that data and not only in the row that was clicked.
		assertEquals("已经付款", text(rows.getAdapter().getView(0, null, rows), R.id.txt_failDetail));
	}

	// J30: a step added and deleted again, "下一步", then back from the third page: the first step is still sent.
	@Test
	public void j30StepKeptAfterDeletingAStepAndGoingBack() {
		// The step screen is built directly, with no earlier form.
		TaskStepActivity steps = Robolectric.buildActivity(TaskStepActivity.class).setup().get();
		stepPage(steps, R.id.img_jietu).performClick();
		pickPicture(steps);
		((TextView) stepPage(steps, R.id.edit_step)).setText("在应用商店下载");
		steps.findViewById(R.id.img_add).performClick();
		AppHost.settle();
		// stepPage finds the added empty page, so this deletes the second step and keeps the
		// first.
		stepPage(steps, R.id.img_del).performClick();
		steps.findViewById(R.id.btn_next).performClick();
		SupplementaryInformationActivity more = open(steps, SupplementaryInformationActivity.class);
		// The back key on the third page returns to the step screen, and next then opens a new
		// third page.
		more.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		Screens.back(steps, more);
		steps.findViewById(R.id.btn_next).performClick();
		more = open(steps, SupplementaryInformationActivity.class);
		// The steps pass on as a list in the same "['2,…']" form that onlineTask sends as
		// step_info.
		assertEquals("['2,在应用商店下载']", String.valueOf(more.getIntent().getSerializableExtra("List_all")));
	}

	// J30: a daily start time of 9:05 reads, and is sent, as "09:05".
	@Test
	public void j30DailyStartTimeKeepsTwoDigitMinutes() {
		// Empty step and picture lists are enough for the supplementary screen to start.
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SupplementaryInformationActivity.class)
				.putExtra("List_all", new ArrayList<String>()).putExtra("task_pic", new ArrayList<String>());
		SupplementaryInformationActivity more = Robolectric.buildActivity(SupplementaryInformationActivity.class, in)
				.setup().get();
		more.findViewById(R.id.txt_time_limited).performClick();
		more.findViewById(R.id.txt_start_select).performClick();
		// pick(9, 5) shows as "09:05", with the minutes padded to two digits.
		pick(9, 5);
		assertEquals("09:05", text(more, R.id.txt_start_select));
	}

	// J34: a proof just passed shows as passed: its screenshot stays, the pass and fail buttons go.
	@Test
	public void j34PassedProofShowsItsNewState() {
		// A single submission with one screenshot gives the pager one page.
		submission(paidOnlineTask("关注公众号"), "13900000011", "安娜");
		CheckTaskActivity check = checkTask();
		ReportTaskDetail proof = openProof(check, (ListView) check.findViewById(R.id.mlv_checking), "安娜");
		proof.findViewById(R.id.tv_pass).performClick();
		press("通过");
		AppHost.waitFor("the passed state", () -> proof.findViewById(R.id.ll_btn).getVisibility() != View.VISIBLE);
		assertTrue(text(proof, R.id.tv_list_msg).contains("审核时间"));
		// After passing, the audit time shows, the buttons go, and the one screenshot page stays.
		assertEquals(1, ((ViewPager) proof.findViewById(R.id.vp_show_step)).getAdapter().getCount());
	}

	@Test
	public void j35TwoLabelsTappedInTurnAreBothSent() {
		AppHost.rows("assess_label").add(row("id", "1", "name", "认真负责", "group", "1"));
		AppHost.rows("assess_label").add(row("id", "3", "name", "待人热情", "group", "3"));
		String job = offlineJob("周末展会礼仪");
		String anna = applicant("13900000011", "安娜", job);
		AppHost.post("api/task_lists.php", "flag", "agree_look_vade", "uid", uid, "job_id", job, "resume_id",
				anna, "status", "2", "reason", "");
		// The rating screen is started with the flag, job_id and pid extras directly.
		PostingEvaluateActivity rate = Screens.start(PostingEvaluateActivity.class,
				new Intent().putExtra("flag", "1").putExtra("job_id", job).putExtra("pid", anna));
		ViewGroup labels = (ViewGroup) rate.findViewById(R.id.tag_vessel);
		AppHost.waitFor("the labels", () -> labels.getChildCount() == 2);
		// Tapping two tags in turn keeps both, and they are sent as label1 "1" and label2 "3".
		labels.getChildAt(0).performClick();
		labels.getChildAt(1).performClick();
		rate.findViewById(R.id.btn_commit).performClick();
		AppHost.waitFor("rated", rate::isFinishing);
		Map<String, String> given = AppHost.rows("pubassess").get(0);
		assertEquals("1 3", given.get("label1") + " " + given.get("label2"));
	}
}
