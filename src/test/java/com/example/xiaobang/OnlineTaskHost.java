package com.example.xiaobang;

import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.shown;
import static com.example.xiaobang.Screens.start;
import static com.example.xiaobang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.example.details.NewTaskDetailActivity;

import org.junit.After;
import org.junit.Before;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * What the J25-J28 tests share: the backend replacement with a publisher and a worker signed up, tasks and sign-ups
 * made through the backend as the other screens make them, and the user's moves (open a screen that was started,
 * confirm a dialog, pick a picture, click a tab of the list shown).
 */
public abstract class OnlineTaskHost {

	/**
	 * User ids from signUp, made anew before each test.
	 */
	protected String publisher;
	protected String worker;

	@Before
	public void setUp() {
		// The backend is started before signing up, because signUp goes through it.
		AppHost.startBackend();
		publisher = AppHost.signUp("13800000001", "password1", "老板");
		worker = AppHost.signUp("13800000002", "password2", "小王");
	}

	@After
	public void tearDown() {
		// Stopped after every test, so the next test starts its own backend.
		AppHost.stopBackend();
	}

	/** An online task as SupplementaryInformationActivity publishes it, paid and online (status 3). */
	static Map<String, String> onlineTask(String uid, String name, String salary, String... steps) {
		// Steps are numbered from 1 in step_info, but their pictures from 0. For example, steps
		// "打开应用" and "注册账号" give "['1,打开应用', '2,注册账号']", pic_0=step0.png and pic_1=step1.png.
		StringBuilder info = new StringBuilder();
		// Alternating keys and values, handed to paidTask in this order.
		List<String> fields = new ArrayList<String>(Arrays.asList("name", name, "label", "1", "number", "5", "salary",
				salary, "startTime", "2024-01-01", "endTime", "2099-12-31", "vadeTime", "24", "restrict", "1", "way",
				"1", "urls", "http://127.0.0.1/app", "gntime", "1", "place", "1", "app_desc", name + "的说明"));
		for (int i = 0; i < steps.length; i++) {
			info.append(i == 0 ? "" : ", ").append("'").append(i + 1).append(',').append(steps[i]).append("'");
			fields.addAll(Arrays.asList("pic_" + i, "step" + i + ".png"));
		}
		// With no steps this is "[]" and there are no pic_ fields.
		fields.addAll(Arrays.asList("step_info", "[" + info + "]"));
		return AppHost.paidTask(uid, fields.toArray(new String[0]));
	}

	/** The message of the dialog on screen. */
	static String dialogText() {
		return String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	/** Clicks the positive button of the dialog on screen. */
	static void confirm() {
		Screens.press(ShadowAlertDialog.getLatestAlertDialog(), DialogInterface.BUTTON_POSITIVE);
	}

	/**
	 * Picks a picture for a screen's slot as the user does: the screen opens CameraGalleyActivity, the user taps
	 * "相册" and chooses a picture (this wide) in the gallery app; the picker's answer goes back to the screen.
	 */
	static void pickPicture(Activity host, int width) {
		// The request is peeked, not taken, so it is still there for Screens.pickPicture to
		// answer.
		Intent asked = shadowOf(host).peekNextStartedActivityForResult().intent;
		assertEquals(CameraGalleyActivity.class.getName(), asked.getComponent().getClassName());
		// The height is always 60, so the width alone tells the picked pictures apart in
		// uploadedWidth.
		Screens.pickPicture(host, Screens.picture(width, 60, Bitmap.CompressFormat.JPEG));
		// Cleared so that the next pick's peek sees only its own request.
		shadowOf(host).clearNextStartedActivities();
	}

	/** An offline job that the worker signed up for (with a resume) as NewPartTimeDetail does; gives its id. */
	static String signedUp(String owner, String uid, String name) {
		String id = AppHost.idIn(AppHost.publish("off", owner, "name", name, "salary", "120", "salary_type", "1",
				"method", "1", "address", "人民广场", "job_desc", name + "，要求守时", "phone", "13900000009", "newtime",
				"2099-06-01", "time_type", "1", "work_time", "09:00-18:00", "type", "3", "types", "1", "number", "5",
				"sex", "0", "start_time", "2099-06-01", "end_time", "2099-06-01"), "date");
		AppHost.post("api/resume.php", "flag", "resume", "user_id", uid, "type", "add", "name", "小王", "sex", "1");
		AppHost.post("api/off.php", "flag", "6", "uid", uid, "job_id", id, "time", "", "open_id", "");
		return id;
	}

	/** The worker claims a task (status 7); gives the work row. */
	static Map<String, String> claimed(Map<String, String> task, String uid) {
		AppHost.post("api/onTask.php", "flag", "receive", "user_id", uid, "job_id", task.get("id"), "open_id", "");
		// The claim's row is the newest in "work".
		return AppHost.newest("work");
	}

	/** The worker claims a task and hands in two screenshots (pic_1, pic_2) and a note; gives the work row. */
	static Map<String, String> handedIn(Map<String, String> task, String uid) {
		claimed(task, uid);
		AppHost.post("api/on.php", "flag", "upload", "uid", uid, "job_id", task.get("id"), "extra_desc", "已按步骤完成",
				"pic_1", "old1.jpg", "pic_2", "old2.jpg", "open_id", "");
		return AppHost.newest("work");
	}

	/** The publisher fails handed-in work with a reason, as ReportTaskDetail does. */
	static void failed(Map<String, String> task, Map<String, String> work, String reason) {
		AppHost.post("api/onTask_audit.php", "flag", "task_audit", "user_id", task.get("user_id"), "jid", task.get("id"),
				"mjid", work.get("id"), "status", "5", "reason", reason);
	}

	/** The width of a picture that the backend holds. */
	static int uploadedWidth(String name) {
		byte[] data = AppHost.server.store().files().get(name);
		BitmapFactory.Options o = new BitmapFactory.Options();
		// Only the size is read; decodeByteArray returns no bitmap but fills outWidth.
		o.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, o);
		return o.outWidth;
	}

	/** Picture widths, in any order (the screens number the pictures in a HashMap's order). */
	static Set<Integer> widths(Integer... w) {
		return new HashSet<Integer>(Arrays.asList(w));
	}

	static View root(Activity a) {
		return a.getWindow().getDecorView();
	}

	/** The worker's task schedule (no code starts NewTaskScheduleActivity) opened on its online tasks. */
	static TaskScheduleActivity myOnlineSchedule() {
		NewTaskScheduleActivity hub = start(NewTaskScheduleActivity.class, new Intent());
		AppHost.settle();
		hub.findViewById(R.id.ll_online_task).performClick();
		// Taken, not peeked; flag 1 opens the schedule on its online tasks.
		Intent toSchedule = shadowOf(hub).getNextStartedActivityForResult().intent;
		assertEquals(1, toSchedule.getIntExtra("flag", -1));
		final TaskScheduleActivity schedule = start(TaskScheduleActivity.class, toSchedule);
		// The loading view going GONE is the sign that the list has come back.
		AppHost.waitFor("my online tasks", () -> schedule.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return schedule;
	}

	/** An online task's detail as the lists open it. */
	static NewTaskDetailActivity detail(final Map<String, String> task) {
		final NewTaskDetailActivity detail = start(NewTaskDetailActivity.class,
				new Intent().putExtra("task_id", Integer.parseInt(task.get("id"))));
		AppHost.waitFor("detail", () -> task.get("name").equals(text(root(detail), R.id.txt_name)));
		return detail;
	}

	/** The app started at Home, once Home's data (and the user's roles in "myjob") has come back. */
	static MainActivity startApp() {
		return Screens.startMain();
	}

	/** Home's "我的任务" shortcut: MyMissionActivity, once its first list and its role menu ("date") have come. */
	static MyMissionActivity myTasks(MainActivity main) throws Exception {
		main.findViewById(R.id.line4).performClick();
		final MyMissionActivity hub = next(main, MyMissionActivity.class);
		// The role menu's data leaves no mark on screen, so the private field "date" is read; it
		// is non-null once that data has come.
		final Field roles = MyMissionActivity.class.getDeclaredField("date");
		roles.setAccessible(true);
		AppHost.waitFor("my tasks", () -> roles.get(hub) != null
				&& shown(hub).getView().findViewById(R.id.view_loading).getVisibility() == View.GONE);
		return hub;
	}

	/** The list of the fragment shown in a screen. */
	static AdapterView<?> list(android.support.v4.app.FragmentActivity a) {
		for (Fragment f : a.getSupportFragmentManager().getFragments()) {
			// The hidden fragments also hold a list_task, so only the visible one counts.
			if (f.isVisible() && f.getView().findViewById(R.id.list_task) != null) {
				return f.getView().findViewById(R.id.list_task);
			}
		}
		throw new AssertionError("no list shown");
	}

	/** Clicks a tab of the list shown in the screen (the hidden lists have tabs of the same ids). */
	static void tab(android.support.v4.app.FragmentActivity a, int id) {
		shown(a).getView().findViewById(id).performClick();
	}

	/**
	 * Changes the row in place and returns the same map, so it can wrap onlineTask(...).
	 */
	static Map<String, String> status(Map<String, String> row, String status) {
		row.put("status", status);
		return row;
	}
}
