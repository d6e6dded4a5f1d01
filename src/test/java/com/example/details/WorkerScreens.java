package com.example.details;

import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapView;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.BaiduRouteActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.function.Predicate;

/**
 * What the Worker* tests share: the backend replacement with a publisher ("boss") and a worker signed in, the
 * device placed in Shanghai, the publisher's postings made as the publish screens send them, and what the user
 * does on these screens beside Screens' steps (the home feed, lists found by adapter, dialogs, the route map).
 */
abstract class WorkerScreens {
	/**
	 * Read by the app from the xiaobang.location system property; the jobs below lie near it so
	 * routes can be found.
	 */
	static final String HERE = "31.2304,121.4737,上海市,上海市,黄浦区,南京东路,上海市黄浦区南京东路100号";

	/**
	 * Ignores every outcome; the tests check the state that login and logout leave instead.
	 */
	static final EMCallBack NO_CALLBACK = new EMCallBack() {
		@Override
		public void onSuccess() {
		}

		@Override
		public void onError(int code, String message) {
		}

		@Override
		public void onProgress(int progress, String status) {
		}
	};

	String boss, worker;

	@Before
	public void setUp() {
		// The backend must run before the sign-ups, which go through it.
		AppHost.startBackend();
		// Set before any screen is built, since screens read the location when they start.
		System.setProperty("xiaobang.location", HERE);
		boss = AppHost.signUp("13900000001", "abc12345", "王老板");
		worker = AppHost.signUp("13900000002", "abc12345", "小李");
		// Every test starts as the worker; tests that act as the boss sign in again.
		AppHost.signIn(worker);
		EMClient.getInstance().logout(true, NO_CALLBACK); // the chat stand-in keeps its user between tests
	}

	@After
	public void tearDown() {
		// Cleared so no later test starts with a location fix it did not set.
		System.clearProperty("xiaobang.location");
		AppHost.stopBackend();
	}

	// ---- what the publisher and the worker did before, as their screens send it ----

	/** The boss publishes an offline job in Shanghai as PublishLinePartTime does; gives its id. */
	String publishOff(String name, String timeType) {
		return publishOff(name, timeType, "1");
	}

	/** types: 1 published as a person, 2 as a company. */
	String publishOff(String name, String timeType, String types) {
		// The contact phone is the boss's account number, so chatting with a job's contact means
		// chatting with the boss.
		return AppHost.idIn(AppHost.publish("off", boss, "name", name, "type", "3", "method", "0", "number", "5",
				"work_time", "09:00-18:00", "address", "人民广场", "salary", "150", "salary_type", "1", "job_desc",
				"在商场门口发传单", "username", "王先生", "phone", "13900000001", "lat", "31.2400", "lon", "121.4900",
				"time_type", timeType, "sex", "0", "newtime", "2027-01-10,2027-01-11", "closetime", "2027-01-09",
				"types", types, "province_id", "310000", "city_id", "310100", "area_id", "310101"), "date");
	}

	/** The boss publishes an internship as PostPracticeActivity does; gives its id. */
	String publishSx(String name) {
		return AppHost.idIn(AppHost.publish("sx", boss, "name", name, "type", "1", "salary", "3000", "salary_type", "2",
				"number", "3", "start_time", "2027-03-01", "end_time", "2027-06-30", "work_time", "09:00-17:00",
				"week_time", "4", "address", "张江高科", "duty", "测试手机应用", "require", "计算机专业", "lat", "31.2000",
				"lon", "121.6000", "province", "310000", "city", "310100", "area", "310101"), "id");
	}

	/** The boss publishes an online task, paid and passed (status 3, as after the audit); gives its id. */
	String publishOnline(String name) {
		return AppHost.paidTask(boss, "name", name, "salary", "2", "number", "10", "label", "1", "startTime",
				"2026-01-01", "endTime", "2030-01-01", "vadeTime", "24", "step_info", "['1,下载应用']", "way", "1", "urls",
				"http://127.0.0.1/app").get("id");
	}

	/** The boss's company certification, as granted (status 2) after CompanyCertificationActivity. */
	void certifyCompany() {
		AppHost.rows("cert").add(AppHost.row("user_id", boss, "kind", "company", "status", "2", "name", "上海小帮科技",
				"address", "浦东新区张江路1号", "size", "2", "desc", "做手机应用的公司"));
	}

	/** The worker's interest, as InterestCustomization saves it (3: internships). */
	void interestedIn(String type) {
		AppHost.post("api/interest.php", "flag", "set", "user_id", worker, "type", type, "kind", "99", "method", "99",
				"area", "99", "city", "99");
	}

	/** The worker writes a resume, as ResumeActivity sends it. */
	void writeResume() {
		AppHost.post("api/resume.php", "flag", "resume", "user_id", worker, "type", "add", "name", "李明", "sex", "1",
				"brithday", "2000-05-01", "user_type", "1", "pic", "");
	}

	// ---- screens ----

	/** MainActivity on Home, its feed loaded. */
	static MainActivity home() {
		// The wait needs at least one row, so a job must be published before home() is called.
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView feed = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("home feed", () -> feed.getAdapter() != null && feed.getAdapter().getCount() > 0);
		return main;
	}

	/** Opens the detail of a row of the home feed and waits for its name. */
	static NewPartTimeDetail openJob(MainActivity main, int row, final String name) {
		row((ListView) main.findViewById(R.id.listView), row).performClick();
		final NewPartTimeDetail detail = next(main, NewPartTimeDetail.class);
		// The detail loads after it opens; waiting for the name also proves the right row was
		// clicked.
		AppHost.waitFor(name, () -> text(detail, R.id.tv_parttime_name).equals(name));
		return detail;
	}

	/** Hands the finished screen's result back to the screen that started it for one, as the system does. */
	static void returnResult(Activity from, Activity to) {
		// A result is only handed back once the screen is finishing.
		assertTrue(from.isFinishing());
		// Takes the next for-result intent started by "to", so each call pairs with one start.
		shadowOf(to).receiveResult(shadowOf(to).getNextStartedActivityForResult().intent, shadowOf(from).getResultCode(),
				shadowOf(from).getResultIntent());
	}

	static String rowText(ListView list, int i, int id) {
		return text(row(list, i), id);
	}

	/** The first shown view under root that matches. */
	@SuppressWarnings("unchecked")
	static <T extends View> T find(View root, Class<T> type, Predicate<T> matches) {
		// GONE subtrees are skipped whole; INVISIBLE views still count as shown.
		if (root.getVisibility() == View.GONE) {
			return null;
		}
		// Depth-first, a parent before its children, children in order: the first match in that
		// order wins.
		if (type.isInstance(root) && matches.test((T) root)) {
			return (T) root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				T found = find(((ViewGroup) root).getChildAt(i), type, matches);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** A shown view of the type with that text (any text when null). */
	static <T extends TextView> T viewOf(View root, Class<T> type, final String text) {
		// A null text matches every view of the type.
		return find(root, type, v -> text == null || text.equals(v.getText().toString()));
	}

	static ListView listWith(View root, final Class<?> adapter) {
		return find(root, ListView.class, l -> adapter.isInstance(l.getAdapter()));
	}

	/** Waits until the screen shows a list of that adapter with that many rows. */
	static ListView waitList(final Activity a, final Class<?> adapter, final int rows) {
		AppHost.waitFor(rows + " rows of " + adapter.getSimpleName(), () -> {
			// The list is searched again on each poll, since it may be added or replaced after the
			// screen starts.
			ListView list = listWith(a.getWindow().getDecorView(), adapter);
			return list != null && list.getAdapter().getCount() == rows;
		});
		return listWith(a.getWindow().getDecorView(), adapter);
	}

	// ---- dialogs and toasts ----

	/** A dialog shown after the given one (null: any shown dialog). */
	static Dialog dialogAfter(final Dialog old) {
		// A dialog equal to "old" or already dismissed does not count, so a stale dialog can't end
		// the wait.
		AppHost.waitFor("a dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog() != old
				&& ShadowDialog.getLatestDialog().isShowing());
		return ShadowDialog.getLatestDialog();
	}

	/** Clicks and waits for the toast that the click brings. */
	static void clickForToast(View view, String text) {
		// Cleared first so a toast from an earlier click can't satisfy the wait.
		ShadowToast.reset();
		view.performClick();
		waitToast(text);
	}

	// ---- the map ----

	/** The view of the info window shown on the route map (the map stand-in draws nothing). */
	static View infoWindowView(BaiduRouteActivity route) throws Exception {
		BaiduMap map = ((MapView) route.findViewById(R.id.bmapView)).getMap();
		// Reads private fields by name; if BaiduMap or InfoWindow names them differently this
		// throws NoSuchFieldException.
		Field window = BaiduMap.class.getDeclaredField("infoWindow");
		window.setAccessible(true);
		Field view = InfoWindow.class.getDeclaredField("view");
		view.setAccessible(true);
		return (View) view.get(window.get(map));
	}
}
