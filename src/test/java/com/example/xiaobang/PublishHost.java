package com.example.xiaobang;

import static com.example.xiaobang.Screens.collect;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.press;
import static com.example.xiaobang.Screens.tapDay;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.example.details.PostingDetails;
import com.ralrazo.widget.CalendarView_point;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the Publish tests share: the backend replacement with a publisher signed up and in, the ways a user gets
 * around the screens (pickers, dialogs, lists, the picture picker, the map) and the data other users and earlier
 * jobs leave at the backend, each sent as the app's own screens send it.
 */
@Config(shadows = FileImageShadow.class)
public abstract class PublishHost {

	/**
	 * Set anew for each test by setUp.
	 */
	String uid;

	@Before
	public void setUp() {
		AppHost.startBackend();
		uid = AppHost.signUpAndIn("13800000001", "abc12345", "老王");
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
		// offlineForm sets this property; clearing it keeps it from reaching the next test.
		System.clearProperty("xiaobang.location");
	}

	/** A payment password made as CreatePaymentPassword sends it, and money in the wallet. */
	void payPassword(String pwd, String wealth) {
		AppHost.payPassword(uid, pwd);
		// The wallet is credited directly rather than through any screen.
		AppHost.user(uid).put("wealth", wealth);
	}

	/** An online task published and paid from the wallet, so it is online; gives its id. */
	String paidOnlineTask(String name) {
		// The wallet is funded only after publishing, and the pay password must match the one set
		// here.
		String jid = onlineTask(name, "1", "10");
		payPassword("123456", "100");
		AppHost.post("api/task_list.php", "flag", "team_money", "uid", uid, "job_id", jid, "paypwd", "123456");
		return jid;
	}

	/** A worker who claims the task and hands in a screenshot and a phone number; gives the worker's uid. */
	static String submission(String jid, String phone, String name) {
		String w = AppHost.signUp(phone, "abc12345", name);
		AppHost.post("api/onTask.php", "flag", "receive", "user_id", w, "job_id", jid);
		AppHost.post("api/onTask.php", "flag", "working", "user_id", w, "job_id", jid, "pic_1", "shot.png", "descs_1",
				"手机号&|" + phone);
		return w;
	}

	static Map<String, String> workOf(String worker) {
		return AppHost.rowWith("work", "user_id", worker);
	}

	/** A worker reviews the job as RegistrationEvaluateActivity sends it. */
	static void workerReviews(String worker, String job, String grade, String content) {
		AppHost.post("api/bmqa.php", "flag", "bmAssess", "user_id", worker, "type", "1", "job_id", job, "content",
				content, "grade", grade, "isname", "2");
	}

	/** Home, "我的任务", tab "进行中", the online task's "任务审核": the audit overview loaded. */
	CheckTaskActivity checkTask() {
		MainActivity main = Screens.startMain();
		main.findViewById(R.id.line4).performClick();
		MyMissionActivity mine = open(main, MyMissionActivity.class);
		mine.findViewById(R.id.rela2).performClick();
		ListView rows = (ListView) mine.findViewById(R.id.list_task);
		// These helpers assume the publisher has exactly one posting.
		AppHost.waitFor("my task listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// A ListView creates its row views only during layout; without this, getChildAt returns
		// null.
		layOut(mine);
		clickText(firstTask(mine), "任务审核");
		CheckTaskActivity check = open(mine, CheckTaskActivity.class);
		// The overview is loaded once the count label starts with "未审核（", which uses a full-width
		// bracket.
		AppHost.waitFor("the overview", () -> text(check, R.id.tv_checking).startsWith("未审核（"));
		return check;
	}

	/** Home, "我的任务" as publisher of offline jobs, the job's row: its management screen loaded. */
	PostingDetails myOfflinePosting() {
		MyMissionActivity mine = myTasks(Screens.startMain(), "my job listed");
		firstTask(mine).performClick();
		PostingDetails posting = open(mine, PostingDetails.class);
		AppHost.waitFor("the posting", () -> "周末展会礼仪".equals(text(posting, R.id.txt_title)));
		return posting;
	}

	/** Taps the row of the proof by this worker and opens it. */
	static ReportTaskDetail openProof(Activity host, ListView list, String name) {
		layOut(host);
		View row = rowWithText(list, name);
		// A child index equals the adapter position only while the list is scrolled to its top,
		// which the 1920-pixel layout keeps for these short lists.
		int at = list.indexOfChild(row);
		list.performItemClick(row, at, at);
		ReportTaskDetail proof = open(host, ReportTaskDetail.class);
		AppHost.waitFor("the proof", () -> text(proof, R.id.tv_list_msg).contains("上传时间"));
		return proof;
	}

	/** Home's "我的任务": MyMissionActivity once its list shows the one posting, laid out as on a device. */
	static MyMissionActivity myTasks(MainActivity main, String what) {
		main.findViewById(R.id.line4).performClick();
		MyMissionActivity mine = open(main, MyMissionActivity.class);
		ListView rows = (ListView) mine.findViewById(R.id.list_task);
		AppHost.waitFor(what, () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		layOut(mine);
		return mine;
	}

	/** The first row of the list of "我的任务". */
	static View firstTask(MyMissionActivity mine) {
		// Null unless the list has been laid out.
		return ((ListView) mine.findViewById(R.id.list_task)).getChildAt(0);
	}

	/** The back arrow of a screen started for a result, its result handed to the caller. */
	static void back(Activity caller, Activity screen) {
		screen.findViewById(R.id.img_back).performClick();
		Screens.back(caller, screen);
	}

	static View rowWithText(ListView list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), label)) {
				return list.getChildAt(i);
			}
		}
		// Only rows that have been laid out are searched; rows off screen are never found.
		throw new AssertionError("no row with " + label);
	}

	static boolean hasText(View row, String label) {
		List<TextView> views = new ArrayList<TextView>();
		collect(row, TextView.class, views);
		for (TextView v : views) {
			// Matches on containing the label, unlike clickText, which needs the exact text on a
			// visible view.
			if (v.getText().toString().contains(label)) {
				return true;
			}
		}
		return false;
	}

	static List<View> withId(View root, int id) {
		List<View> all = new ArrayList<View>();
		collect(root, View.class, all);
		List<View> found = new ArrayList<View>();
		for (View v : all) {
			if (v.getId() == id) {
				found.add(v);
			}
		}
		return found;
	}

	/** The view with this id on the page of a pager screen that is shown. */
	static View visibleView(Activity a, int id) {
		layOut(a);
		for (View v : withId(a.getWindow().getDecorView(), id)) {
			if (v.isShown()) {
				return v;
			}
		}
		// When no match is shown yet, the first one is used; this throws if no view has the id.
		return withId(a.getWindow().getDecorView(), id).get(0);
	}

	/** An online task published as SupplementaryInformationActivity sends it (not paid yet); gives its id. */
	String onlineTask(String name, String salary, String number) {
		return AppHost.idIn(AppHost.publish("on_new", uid, "name", name, "label", "1", "number", number, "salary",
				salary, "startTime", "2030-01-01", "endTime", "2030-12-31", "vadeTime", "48", "restrict", "1", "way",
				"3", "gntime", "1", "place", "1", "step_info", "['2,关注']"), "jid");
	}

	/** An offline job published as PublishLinePartTime sends it; gives its id. */
	String offlineJob(String name) {
		// The offline publish reply carries the new id under "date", the online one under "jid".
		return AppHost.idIn(AppHost.publish("off", uid, "name", name, "type", "8", "method", "0", "number", "5",
				"start_time", "", "end_time", "", "work_time", "8小时", "province_id", "310000", "city_id", "310100",
				"area_id", "310104", "address", "漕溪北路88号", "salary", "150", "salary_type", "1", "job_desc", "展会接待",
				"tips", "", "username", "王先生", "phone", "13800000001", "lat", "31.19", "lon", "121.43", "time_type",
				"1", "sex", "3", "newtime", "每周六", "gtime", "09:00", "ntime", "18:00", "closetime", "2030-01-01",
				"types", "1"), "date");
	}

	/** A worker with a resume who signs up for the job as NewPartTimeDetail does; gives the worker's uid. */
	String applicant(String phone, String name, String job) {
		String w = AppHost.signUp(phone, "abc12345", name);
		AppHost.post("api/resume.php", "flag", "resume", "user_id", w, "type", "add", "name", name, "sex", "2",
				"birthday", "2000-05-01", "identity", "学生", "pic", "");
		AppHost.post("api/off.php", "flag", "6", "uid", w, "job_id", job, "time", "");
		return w;
	}

	static Map<String, String> applyOf(String worker) {
		return AppHost.rowWith("apply", "user_id", worker);
	}

	/** Types the payment password on the pad on screen. */
	static void enterPassword(String pwd) {
		for (char c : pwd.toCharArray()) {
			press(String.valueOf(c));
		}
		// One settle after all digits, so the pad acts on the complete password.
		AppHost.settle();
	}

	/** Clicks the view showing this text within a row. */
	static void clickText(View row, String label) {
		List<TextView> views = new ArrayList<TextView>();
		collect(row, TextView.class, views);
		for (TextView v : views) {
			if (label.equals(v.getText().toString()) && v.getVisibility() == View.VISIBLE) {
				v.performClick();
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no " + label + " in the row");
	}

	/** The list on the page of a pager screen that is shown. */
	static ListView visibleList(Activity a) {
		layOut(a);
		List<ListView> lists = new ArrayList<ListView>();
		collect(a.getWindow().getDecorView(), ListView.class, lists);
		for (ListView l : lists) {
			if (l.isShown()) {
				return l;
			}
		}
		return lists.get(0);
	}

	/** Home, "发布任务", "线下兼职": the offline job form, its how-to dialog closed. */
	PublishLinePartTime offlineForm() {
		// The location is a comma-separated list whose last field is the address the map hands
		// back; fillOfflineForm asserts it. tearDown clears the property.
		System.setProperty("xiaobang.location", "31.19,121.43,上海市,上海市,徐汇区,漕溪北路,上海市徐汇区漕溪北路88号");
		NewReleaseTaskActivity hub = publishHub();
		hub.findViewById(R.id.rl_parttime).performClick();
		PublishLinePartTime form = open(hub, PublishLinePartTime.class);
		// The how-to dialog opens with the form and would take the taps meant for the form.
		press("知道了");
		return form;
	}

	/** Fills the offline job form: two date groups from the calendar, times, region, the map's address. */
	static void fillOfflineForm(PublishLinePartTime form) {
		type(form, R.id.edit_name, "周末展会礼仪");
		form.findViewById(R.id.relative1).performClick();
		pick(1);
		form.findViewById(R.id.relative2).performClick();
		pick(0);
		type(form, R.id.edit_num, "3");
		form.findViewById(R.id.rl_gender).performClick();
		pick(2);
		form.findViewById(R.id.tv_add_time).performClick();
		// After the calendar is confirmed, a second time group must appear.
		tapDays(3, 4, 6);
		press("确定");
		assertEquals(View.VISIBLE, form.findViewById(R.id.ll_time_2).getVisibility());
		form.findViewById(R.id.start_date).performClick();
		pick(9, 0);
		form.findViewById(R.id.end_date).performClick();
		pick(18, 30);
		form.findViewById(R.id.rl_deadline).performClick();
		pick();
		form.findViewById(R.id.relative6).performClick();
		pick(1, 0, 1);
		// The three-level choice (1, 0, 1) gives "上海市-上海市-徐汇区".
		assertEquals("上海市-上海市-徐汇区", text(form, R.id.txt_addr_select));
		addressOnMap(form);
		assertEquals("上海市徐汇区漕溪北路88号", text(form, R.id.edit_addr_detail));
		type(form, R.id.edit_work_time, "8小时");
		type(form, R.id.edit_xinzi, "150");
		type(form, R.id.edit_part_time_details, "展会现场接待");
		type(form, R.id.edit_contacts, "王先生");
		type(form, R.id.edit_contact_phone, "13800000001");
		form.findViewById(R.id.rl_type_select).performClick();
		pick(0);
	}

	/** The form's "工作地址" row: the map screen, whose "确定" hands the address back to the form. */
	static void addressOnMap(Activity form) {
		form.findViewById(R.id.relative7).performClick();
		// The intent is taken here, not through open, because the result must go back to the form
		// with this same intent so the form gets it as the answer to its request.
		Intent toMap = shadowOf(form).getNextStartedActivity();
		MapReleaseTaskActivity map = Robolectric.buildActivity(MapReleaseTaskActivity.class, toMap).setup().get();
		AppHost.settle();
		map.findViewById(R.id.tv_ok).performClick();
		shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
	}

	/** The task schedule (NewTaskScheduleActivity, which no code starts), once it shows the publisher's view. */
	static NewTaskScheduleActivity publisherSchedule() {
		// Built without an intent, since nothing starts this screen.
		NewTaskScheduleActivity schedule = Robolectric.buildActivity(NewTaskScheduleActivity.class).setup().get();
		AppHost.waitFor("the publisher's view", () -> "我的发布".equals(text(schedule, R.id.tv_title)));
		return schedule;
	}

	/** The schedule's online postings (TaskScheduleActivity), laid out once the one posting is listed. */
	static TaskScheduleActivity onlinePostings(NewTaskScheduleActivity schedule) {
		schedule.findViewById(R.id.ll_online_task).performClick();
		TaskScheduleActivity list = open(schedule, TaskScheduleActivity.class);
		ListView rows = (ListView) list.findViewById(R.id.list_task);
		AppHost.waitFor("the posting listed", () -> rows.getAdapter().getCount() == 1);
		layOut(list);
		return list;
	}

	/** The posting's "审核任务": its audit tabs, with the two submissions waiting expanded. */
	static AuditTaskActivity twoWaitingAudits(TaskScheduleActivity list) {
		clickText(((ListView) list.findViewById(R.id.list_task)).getChildAt(0), "审核任务");
		AuditTaskActivity tabs = open(list, AuditTaskActivity.class);
		ExpandableListView waiting = (ExpandableListView) visibleView(tabs, R.id.audit_list);
		// The adapter is checked for null first, because it arrives with the loaded data.
		AppHost.waitFor("two to audit", () -> waiting.getAdapter() != null && waiting.getExpandableListAdapter().getGroupCount() == 2);
		// Both groups are expanded before layout so their child rows exist as views.
		waiting.expandGroup(0);
		waiting.expandGroup(1);
		layOut(tabs);
		return tabs;
	}

	/** Home, "发布任务", "线上任务": the first screen of an online task. */
	BasicOnlineInformationActivity onlineTaskForm() {
		NewReleaseTaskActivity hub = publishHub();
		hub.findViewById(R.id.rl_online_task).performClick();
		return open(hub, BasicOnlineInformationActivity.class);
	}

	/** The older publish hub (ReleaseTaskActivity, which no code starts), once it shows the account. */
	static ReleaseTaskActivity olderHub() {
		ReleaseTaskActivity old = Robolectric.buildActivity(ReleaseTaskActivity.class).setup().get();
		AppHost.waitFor("the account", () -> "138****0001".equals(text(old, R.id.txt_zhanghao)));
		return old;
	}

	/** Home, then "发布任务": the publish hub with the publisher's name loaded. */
	NewReleaseTaskActivity publishHub() {
		MainActivity main = Screens.startMain();
		main.findViewById(R.id.line6).performClick();
		final NewReleaseTaskActivity hub = open(main, NewReleaseTaskActivity.class);
		AppHost.waitFor("the publisher's name", () -> "老王".equals(text(hub, R.id.tv_name)));
		return hub;
	}

	/** Lays the screen out as the device would, so that lists have their rows. */
	static void layOut(Activity a) {
		View root = a.getWindow().getDecorView();
		// A fixed 1080x1920 screen; the row lookups by child index rely on all rows fitting.
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Waits for a publish form's history template (its title), opens it and takes it. */
	static void useTemplate(Activity form, String title) {
		AppHost.waitFor("the template", () -> title.equals(text(form, R.id.tv_template_title)));
		form.findViewById(R.id.tv_history).performClick();
		form.findViewById(R.id.rl_v1).performClick();
		press("确定");
	}

	/** Taps a row of the list in the dialog on screen. */
	static void choose(int position) {
		List<ListView> lists = new ArrayList<ListView>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
		ListView list = lists.get(0);
		// The dialog's rows load asynchronously, so the wait is for the row to exist before it is
		// tapped.
		AppHost.waitFor("row " + position + " of the dialog", () -> list.getAdapter().getCount() > position);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppHost.settle();
	}

	/** A view of the newest step page (the page whose text is still empty, else the last one). */
	static View stepPage(TaskStepActivity steps, int id) {
		ViewGroup pager = (ViewGroup) steps.findViewById(R.id.viewPager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			// Pages without a step field are skipped. The first empty one wins, else the last step
			// page; with no step page, page stays null and this throws.
			if (p.findViewById(R.id.edit_step) != null) {
				page = p;
				if (((TextView) p.findViewById(R.id.edit_step)).getText().length() == 0) {
					break;
				}
			}
		}
		return page.findViewById(id);
	}

	/** Starts the screen that the activity just asked for, as the system would. */
	static <T extends Activity> T open(Activity from, Class<T> expected) {
		return start(from, expected).get();
	}

	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
		// peek leaves the intent in place, and get then takes it, so the next open sees the
		// following screen. The class-name check fails fast on a wrong screen.
		AppHost.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
		AppHost.settle();
		return c;
	}

	/** The input field of the dialog on screen. */
	static EditText dialogInput() {
		List<EditText> input = new ArrayList<EditText>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, input);
		return input.get(0);
	}

	/** Taps days of next month in the calendar dialog on screen. */
	static void tapDays(int... days) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<CalendarView_point> found = new ArrayList<CalendarView_point>();
		collect(d.getWindow().getDecorView(), CalendarView_point.class, found);
		List<ImageButton> arrows = new ArrayList<ImageButton>();
		collect(d.getWindow().getDecorView(), ImageButton.class, arrows);
		// The second ImageButton moves the dialog to next month; c is moved one month too, so
		// tapDay aims at the same month.
		arrows.get(1).performClick();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.MONTH, 1);
		for (int day : days) {
			// All days are tapped in the first calendar view found in the dialog.
			tapDay(found.get(0), c, day);
		}
	}
}
