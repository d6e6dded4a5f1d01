package com.example.xiaobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.example.details.PostingDetails;
import com.ralrazo.widget.CalendarView_point;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * What the Publish tests share: the backend replacement with a publisher signed up and in, the ways a user gets
 * around the screens (pickers, dialogs, lists, the picture picker, the map) and the data other users and earlier
 * jobs leave at the backend, each sent as the app's own screens send it.
 */
@Config(shadows = PublishHost.FileImageView.class)
public abstract class PublishHost {

	/**
	 * Host plumbing: under Robolectric's legacy graphics on SDK 35, ImageView.setImageURI of a picture file goes
	 * through an ImageDecoder form that Robolectric does not shadow, and closing its file descriptor needs
	 * java.io opened to reflection; here a file is read as a device would show it, with BitmapFactory.
	 */
	@Implements(ImageView.class)
	public static class FileImageView extends ShadowView {
		@RealObject
		private ImageView real;

		@Implementation
		protected Drawable getDrawableFromUri(Uri uri) {
			if (!"file".equals(uri.getScheme())) {
				return Shadow.directlyOn(real, ImageView.class, "getDrawableFromUri",
						ReflectionHelpers.ClassParameter.from(Uri.class, uri));
			}
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
			return bitmap == null ? null : new BitmapDrawable(real.getResources(), bitmap);
		}
	}

	String uid;

	@Before
	public void setUp() {
		AppHost.startBackend();
		uid = AppHost.signUp("13800000001", "abc12345", "老王");
		AppHost.signIn(uid);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
		System.clearProperty("xiaobang.location");
	}

	/** The signed-in user's account row at the backend. */
	Map<String, String> account() {
		for (Map<String, String> u : AppHost.rows("user")) {
			if (uid.equals(u.get("id"))) {
				return u;
			}
		}
		throw new AssertionError("no account");
	}

	/** A payment password made as CreatePaymentPassword sends it, and money in the wallet. */
	void payPassword(String pwd, String wealth) {
		AppHost.post("api/bag.php", "flag", "pwd", "uid", uid, "pwd", pwd, "pwds", pwd);
		account().put("wealth", wealth);
	}

	/** An online task published and paid from the wallet, so it is online; gives its id. */
	String paidOnlineTask(String name) {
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
		for (Map<String, String> w : AppHost.rows("work")) {
			if (worker.equals(w.get("user_id"))) {
				return w;
			}
		}
		throw new AssertionError("no work");
	}

	/** A worker reviews the job as RegistrationEvaluateActivity sends it. */
	static void workerReviews(String worker, String job, String grade, String content) {
		AppHost.post("api/bmqa.php", "flag", "bmAssess", "user_id", worker, "type", "1", "job_id", job, "content",
				content, "grade", grade, "isname", "2");
	}

	/** Home, "我的任务", tab "进行中", the online task's "任务审核": the audit overview loaded. */
	CheckTaskActivity checkTask() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		main.findViewById(R.id.line4).performClick();
		MyMissionActivity mine = open(main, MyMissionActivity.class);
		mine.findViewById(R.id.rela2).performClick();
		ListView rows = (ListView) mine.findViewById(R.id.list_task);
		AppHost.waitFor("my task listed", () -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		layOut(mine);
		clickText(rows.getChildAt(0), "任务审核");
		CheckTaskActivity check = open(mine, CheckTaskActivity.class);
		AppHost.waitFor("the overview", () -> text(check, R.id.tv_checking).startsWith("未审核（"));
		return check;
	}

	/** Home, "我的任务" as publisher of offline jobs, the job's row: its management screen loaded. */
	PostingDetails myOfflinePosting() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		main.findViewById(R.id.line4).performClick();
		MyMissionActivity mine = open(main, MyMissionActivity.class);
		ListView jobs = (ListView) mine.findViewById(R.id.list_task);
		AppHost.waitFor("my job listed", () -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 1);
		layOut(mine);
		jobs.getChildAt(0).performClick();
		PostingDetails posting = open(mine, PostingDetails.class);
		AppHost.waitFor("the posting", () -> "周末展会礼仪".equals(text(posting, R.id.txt_title)));
		return posting;
	}

	/** Taps the row of the proof by this worker and opens it. */
	static ReportTaskDetail openProof(Activity host, ListView list, String name) {
		layOut(host);
		View row = rowWithText(list, name);
		int at = list.indexOfChild(row);
		list.performItemClick(row, at, at);
		ReportTaskDetail proof = open(host, ReportTaskDetail.class);
		AppHost.waitFor("the proof", () -> text(proof, R.id.tv_list_msg).contains("上传时间"));
		return proof;
	}

	/** The back arrow of a screen started for a result, its result handed to the caller. */
	static void back(Activity caller, Activity screen) {
		screen.findViewById(R.id.img_back).performClick();
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		AppHost.settle();
	}

	static View rowWithText(ListView list, String label) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (hasText(list.getChildAt(i), label)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row with " + label);
	}

	static boolean hasText(View row, String label) {
		List<TextView> views = new ArrayList<TextView>();
		collect(row, TextView.class, views);
		for (TextView v : views) {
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
		return withId(a.getWindow().getDecorView(), id).get(0);
	}

	/** An online task published as SupplementaryInformationActivity sends it (not paid yet); gives its id. */
	String onlineTask(String name, String salary, String number) {
		String reply = AppHost.post("api/publish.php", "flag", "on_new", "uid", uid, "name", name, "label", "1",
				"number", number, "salary", salary, "startTime", "2030-01-01", "endTime", "2030-12-31", "vadeTime",
				"48", "restrict", "1", "way", "3", "gntime", "1", "place", "1", "step_info", "['2,关注']");
		return reply.replaceAll("(?s).*\"jid\":\"?(\\d+).*", "$1");
	}

	/** An offline job published as PublishLinePartTime sends it; gives its id. */
	String offlineJob(String name) {
		String reply = AppHost.post("api/publish.php", "flag", "off", "uid", uid, "name", name, "type", "8", "method",
				"0", "number", "5", "start_time", "", "end_time", "", "work_time", "8小时", "province_id", "310000",
				"city_id", "310100", "area_id", "310104", "address", "漕溪北路88号", "salary", "150", "salary_type", "1",
				"job_desc", "展会接待", "tips", "", "username", "王先生", "phone", "13800000001", "lat", "31.19", "lon",
				"121.43", "time_type", "1", "sex", "3", "newtime", "每周六", "gtime", "09:00", "ntime", "18:00",
				"closetime", "2030-01-01", "types", "1");
		return reply.replaceAll("(?s).*\"date\":\"?(\\d+).*", "$1");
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
		for (Map<String, String> a : AppHost.rows("apply")) {
			if (worker.equals(a.get("user_id"))) {
				return a;
			}
		}
		throw new AssertionError("no sign-up");
	}

	/** Types the payment password on the pad on screen. */
	static void enterPassword(String pwd) {
		for (char c : pwd.toCharArray()) {
			press(String.valueOf(c));
		}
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
		System.setProperty("xiaobang.location", "31.19,121.43,上海市,上海市,徐汇区,漕溪北路,上海市徐汇区漕溪北路88号");
		NewReleaseTaskActivity hub = publishHub();
		hub.findViewById(R.id.rl_parttime).performClick();
		PublishLinePartTime form = open(hub, PublishLinePartTime.class);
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
		assertEquals("上海市-上海市-徐汇区", text(form, R.id.txt_addr_select));
		form.findViewById(R.id.relative7).performClick();
		Intent toMap = shadowOf(form).getNextStartedActivity();
		MapReleaseTaskActivity map = Robolectric.buildActivity(MapReleaseTaskActivity.class, toMap).setup().get();
		AppHost.settle();
		map.findViewById(R.id.tv_ok).performClick();
		shadowOf(form).receiveResult(toMap, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("上海市徐汇区漕溪北路88号", text(form, R.id.edit_addr_detail));
		type(form, R.id.edit_work_time, "8小时");
		type(form, R.id.edit_xinzi, "150");
		type(form, R.id.edit_part_time_details, "展会现场接待");
		type(form, R.id.edit_contacts, "王先生");
		type(form, R.id.edit_contact_phone, "13800000001");
		form.findViewById(R.id.rl_type_select).performClick();
		pick(0);
	}

	/** Home, then "发布任务": the publish hub with the publisher's name loaded. */
	NewReleaseTaskActivity publishHub() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		main.findViewById(R.id.line6).performClick();
		final NewReleaseTaskActivity hub = open(main, NewReleaseTaskActivity.class);
		AppHost.waitFor("the publisher's name", () -> "老王".equals(text(hub, R.id.tv_name)));
		return hub;
	}

	static Map<String, String> row(String... kv) {
		Map<String, String> m = new java.util.LinkedHashMap<String, String>();
		for (int i = 0; i < kv.length; i += 2) {
			m.put(kv[i], kv[i + 1]);
		}
		return m;
	}

	/** Lays the screen out as the device would, so that lists have their rows. */
	static void layOut(Activity a) {
		View root = a.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 1080, 1920);
	}

	/** Taps a row of the list in the dialog on screen. */
	static void choose(int position) {
		List<ListView> lists = new ArrayList<ListView>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), ListView.class, lists);
		ListView list = lists.get(0);
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		AppHost.settle();
	}

	/** A view of the newest step page (the page whose text is still empty, else the last one). */
	static View stepPage(TaskStepActivity steps, int id) {
		ViewGroup pager = (ViewGroup) steps.findViewById(R.id.viewPager);
		View page = null;
		for (int i = 0; i < pager.getChildCount(); i++) {
			View p = pager.getChildAt(i);
			if (p.findViewById(R.id.edit_step) != null) {
				page = p;
				if (((TextView) p.findViewById(R.id.edit_step)).getText().length() == 0) {
					break;
				}
			}
		}
		return page.findViewById(id);
	}

	/** The picture screen the caller just started: "从相册选择", a picture made for the run, the result back to the caller. */
	static void pickPicture(Activity caller) {
		Intent toPicker = shadowOf(caller).getNextStartedActivity();
		assertNotNull("no picture screen started", toPicker);
		Activity picker;
		try {
			picker = Robolectric.buildActivity(Class.forName(toPicker.getComponent().getClassName())
					.asSubclass(Activity.class), toPicker).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		Intent pick = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.android.gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(pick, gallery);
		picker.findViewById(R.id.btn_gallery).performClick();
		Intent toGallery = shadowOf(picker).getNextStartedActivity();
		shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		shadowOf(caller).receiveResult(toPicker, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		AppHost.settle();
	}

	static int pictures;

	static File picture() {
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shot" + (++pictures) + ".png");
		Bitmap b = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
		b.eraseColor(0xffff9900);
		try {
			FileOutputStream out = new FileOutputStream(file);
			b.compress(Bitmap.CompressFormat.PNG, 100, out);
			out.close();
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** Starts the screen that the activity just asked for, as the system would. */
	static <T extends Activity> T open(Activity from, Class<T> expected) {
		return start(from, expected).get();
	}

	static <T extends Activity> ActivityController<T> start(Activity from, Class<T> expected) {
		AppHost.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(expected.getName(), next.getComponent().getClassName());
		ActivityController<T> c = Robolectric.buildActivity(expected, next).setup();
		AppHost.settle();
		return c;
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Turns the wheels of the picker on screen to these rows and confirms. */
	static void pick(int... rows) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
		for (int i = 0; i < rows.length; i++) {
			wheels.get(i).setValue(rows[i]);
		}
		press("确定");
	}

	/** The input field of the dialog on screen. */
	static EditText dialogInput() {
		List<EditText> input = new ArrayList<EditText>();
		collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class, input);
		return input.get(0);
	}

	/** Clicks the button with this text in the dialog on screen. */
	static void press(String label) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<TextView> views = new ArrayList<TextView>();
		collect(d.getWindow().getDecorView(), TextView.class, views);
		for (TextView v : views) {
			if (label.equals(v.getText().toString())) {
				v.performClick();
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no " + label + " on screen");
	}

	/** Taps days of next month in the calendar dialog on screen. */
	static void tapDays(int... days) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<CalendarView_point> found = new ArrayList<CalendarView_point>();
		collect(d.getWindow().getDecorView(), CalendarView_point.class, found);
		List<ImageButton> arrows = new ArrayList<ImageButton>();
		collect(d.getWindow().getDecorView(), ImageButton.class, arrows);
		arrows.get(1).performClick();
		java.util.Calendar c = java.util.Calendar.getInstance();
		c.add(java.util.Calendar.MONTH, 1);
		for (int day : days) {
			tapDay(found.get(0), c, day);
		}
	}

	/** Taps a day of this month in a calendar view on screen. */
	static void tapDay(View calendar, int day) {
		tapDay(calendar, java.util.Calendar.getInstance(), day);
	}

	/** Taps a day of the shown month, the calendar laid out and drawn as on a device (six rows of seven). */
	static void tapDay(View cal, java.util.Calendar month, int day) {
		cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		cal.layout(0, 0, 700, 600);
		cal.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)));
		java.util.Calendar c = (java.util.Calendar) month.clone();
		c.set(java.util.Calendar.DAY_OF_MONTH, 1);
		int cell = c.get(java.util.Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (cell % 7) * 100 + 50;
		float y = (cell / 7) * 100 + 50;
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	static <V extends View> void collect(View v, Class<V> type, List<V> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, out);
			}
		}
	}
}
