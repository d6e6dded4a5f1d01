package com.example.fragment;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.example.xiaobang.AppHost;
import com.example.xiaobang.Screens;
import com.hyphenate.chat.EMClient;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * What the Browse tests share: the backend replacement with two accounts (a publisher and a worker) and the places
 * of 上海 and 杭州, the location stand-in put in 上海徐汇区, and work published as the app's publish screens
 * send it.
 */
public abstract class BrowseBase {

	static final String PLACE = "31.19,121.43,上海市,上海市,徐汇区,漕溪北路,上海市徐汇区漕溪北路";

	String boss, worker, today, tomorrow;

	@Before
	public void setUp() {
		// Set before any screen is built, since screens read the location when they start.
		System.setProperty("xiaobang.location", PLACE);
		AppHost.startBackend();
		// address is static and survives between tests, so each test starts from 上海.
		HomePageFragment.address = "上海";
		// The chat client is a single instance whose conversations outlast a test, so they are
		// cleared here.
		EMClient.getInstance().chatManager().getAllConversations().clear();
		boss = AppHost.signUp("13900000001", "abc12345", "老板");
		worker = AppHost.signUp("13900000002", "abc12345", "小王");
		SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
		today = day.format(new Date());
		// Tomorrow is taken as now plus 86400000 ms (24 hours), both formatted by the device
		// clock.
		tomorrow = day.format(new Date(System.currentTimeMillis() + 86400000L));
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
		System.clearProperty("xiaobang.location");
	}

	/** An offline job published as PublishLinePartTime sends it. */
	static void offJob(String uid, String name, String type, String method, String city, String area, String date) {
		// The province id is the city id's first two digits followed by "0000", for example
		// "310100" gives "310000" and "330100" gives "330000".
		AppHost.publish("off", uid, "name", name, "type", type, "method", method, "number", "5", "province_id",
				city.substring(0, 2) + "0000", "city_id", city, "area_id", area, "address", "漕溪北路1号", "salary", "150",
				"salary_type", "1", "job_desc", "发传单", "username", "王先生", "phone", "13900000001", "lat", "31.19",
				"lon", "121.43", "time_type", "1", "sex", "0", "newtime", "[" + date + "]", "types", "1");
	}

	/** An online task published as SupplementaryInformationActivity sends it, put online (status 3) as paying does. */
	static void onlineTask(String uid, String name, String salary, String vadeTime) {
		AppHost.paidTask(uid, "name", name, "salary", salary, "number", "10", "label", "1", "vadeTime", vadeTime,
				"restrict", "1", "app_desc", "按步骤完成");
	}

	/** An internship published as PostPracticeActivity sends it (online at once). */
	static void internship(String uid, String name, String type, String salary, String city, String area) {
		AppHost.publish("sx", uid, "name", name, "type", type, "salary", salary, "salary_type", "1", "number", "3",
				"start_time", "2030-07-01", "end_time", "2030-09-01", "work_time", "9:00-18:00", "week_time", "5",
				"province", city.substring(0, 2) + "0000", "city", city, "area", area, "address", "漕溪北路1号", "duty",
				"写代码", "require", "在校生", "lat", "31.19", "lon", "121.43");
	}

	static int count(ListView list) {
		// A list whose adapter is not set yet counts as empty.
		return list.getAdapter() == null ? 0 : list.getAdapter().getCount();
	}

	static String names(ListView list, int id) {
		return String.join(",", Screens.column(list, id));
	}

	/** Clicks a view and gives the screen it starts. */
	static Intent opened(Activity from, View view) {
		view.performClick();
		// Taking the next started intent also consumes it; null means the click started nothing.
		Intent next = shadowOf(from).getNextStartedActivity();
		assertNotNull(next);
		return next;
	}

	/** Clicks a view and gives the class of the screen it starts. */
	static String opens(Activity from, View view) {
		return opened(from, view).getComponent().getClassName();
	}

	/** Picks a row of a drop-down menu as the user does: opens it, taps the row. */
	static void pick(View menu, String item) {
		menu.performClick();
		// The popup the click just showed; the menu must open it before its rows can be read.
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView rows = (ListView) popup.getContentView();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// A fresh row view is built for each position (no convertView) only to read its text
			// and click it.
			View row = rows.getAdapter().getView(i, null, rows);
			if (item.equals(((TextView) row).getText().toString())) {
				rows.performItemClick(row, i, i);
				return;
			}
		}
		// Fails loudly when the menu has no such row rather than picking nothing.
		throw new AssertionError("no row " + item);
	}
}
