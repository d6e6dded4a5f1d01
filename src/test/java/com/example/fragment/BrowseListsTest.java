/*
 * Exercises the search screen, the Latest tab's filters and offline cache, the online-task tab
 * with its zones and task centre, and the internship list, all under Robolectric. Each test seeds
 * jobs, tasks or internships through the inherited helpers, opens the screen, and then waits for
 * the asynchronous list load before it reads rows by view id. Filters are driven through the
 * dropdown menus with pick, or through the latest PopupWindow, and each pick triggers a new
 * request whose result the test waits for. Some tests stop the backend or repoint
 * HttpUtil.requestUrl to force failures, then check cached rows, error panels and retries.
 */
package com.example.fragment;

import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.start;
import static com.example.xiaobang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.example.DropMenu.DropdownMenu;
import com.example.DropMenu.DropdownMenu3;
import com.example.calendar.CalendarCard;
import com.example.calendar.CalendarViewAdapter;
import com.example.calendar.DateUtil;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.FindPracticeActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.MapLocationActivity;
import com.example.xiaobang.OnlineTaskDetailActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.SearchActivity;
import com.example.xiaobang.TaskPrefectureActivity;
import com.example.xiaobang.TaskScheduleActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J13 search, J14 latest offline jobs and their cache, J15 online tasks, zones and task centre, J16 internships:
 * run as a user runs them against the backend replacement; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseListsTest extends BrowseBase {

	/** Types the words and taps 搜索. */
	static void search(SearchActivity page, String words) {
		((EditText) page.findViewById(R.id.txt_sou)).setText(words);
		// An empty text is refused with a toast instead of a request, as the empty-search test
		// checks.
		page.findViewById(R.id.txt_search).performClick();
	}

	/** Opens the kind popup of the search screen and taps one of its rows. */
	static void searchKind(SearchActivity page, int rowId) {
		// RELA opens the kind popup, and the row is then found in the application's most recent
		// PopupWindow. rela_two switches to 线上; rela_three only toasts that it is not open yet.
		page.findViewById(R.id.RELA).performClick();
		shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(rowId)
				.performClick();
	}

	@Test
	public void searchOfflineThenOnlineJobs() {
		// Two of the three offline jobs match 派发; the later-inserted 浦东派发 is listed first.
		offJob(boss, "徐汇派发传单", "3", "0", "310100", "310104", "2030-07-01");
		offJob(boss, "浦东派发", "3", "0", "310100", "310115", "2030-07-01");
		offJob(boss, "徐汇促销", "2", "0", "310100", "310104", "2030-07-01");
		onlineTask(boss, "下载APP注册", "2.5", "24");
		onlineTask(boss, "APP试玩十分钟", "5", "12");
		onlineTask(boss, "问卷调查", "1", "12");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		SearchActivity page = start(SearchActivity.class, opened(main, main.findViewById(R.id.rela3)));
		final ListView list = (ListView) page.findViewById(R.id.listview);
		search(page, "派发");
		AppHost.waitFor("offline results", () -> count(list) == 2);
		assertEquals("浦东派发", text(row(list, 0), R.id.tv_title));
		assertEquals("徐汇派发传单", text(row(list, 1), R.id.tv_title));

		searchKind(page, R.id.rela_two);
		assertEquals("线上", ((TextView) page.findViewById(R.id.txt_sort)).getText().toString());
		search(page, "APP");
		AppHost.waitFor("online results", () -> count(list) == 2 && row(list, 0).findViewById(R.id.tv_surplus) != null);
		assertEquals("APP试玩十分钟", text(row(list, 0), R.id.tv_title));
		// Row 1 is 下载APP注册, the first task inserted, so it opens with task_id 1.
		assertEquals("剩余量：10", text(row(list, 1), R.id.tv_surplus));
		Intent detail = opened(page, row(list, 1));
		assertEquals("com.example.details.NewTaskDetailActivity", detail.getComponent().getClassName());
		assertEquals(1, detail.getIntExtra("task_id", 0));
	}

	@Test
	public void searchRefusesEmptyWordsAndTellsNoResultAndFailure() {
		offJob(boss, "徐汇派发传单", "3", "0", "310100", "310104", "2030-07-01");
		final SearchActivity page = Robolectric.buildActivity(SearchActivity.class).setup().get();
		final ListView list = (ListView) page.findViewById(R.id.listview);
		// The empty text never reaches the backend; only the prompt toast shows.
		search(page, "");
		assertEquals("请输入兼职名称/关键字", ShadowToast.getTextOfLatestToast());
		searchKind(page, R.id.rela_three);
		assertEquals("此功能暂未开放", ShadowToast.getTextOfLatestToast());
		assertEquals("最新", ((TextView) page.findViewById(R.id.txt_sort)).getText().toString());

		search(page, "派发");
		AppHost.waitFor("result", () -> count(list) == 1);
		search(page, "翻译");
		AppHost.waitFor("no result", () -> "搜索无结果".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, count(list));
		search(page, "派发");
		AppHost.waitFor("result again", () -> count(list) == 1);
		// The load-more call comes back empty and leaves no rows, and the next search starts again
		// from the first page.
		page.onLoadMore(null);
		AppHost.waitFor("no second page", () -> count(list) == 0);
		search(page, "派发");
		AppHost.waitFor("a new search from the first page", () -> count(list) == 1);
		// With the backend down, the miss panel shows and the list is made INVISIBLE; after a
		// restart, a new search brings the list back.
		AppHost.stopBackend();
		search(page, "派发");
		AppHost.waitFor("failure", () -> page.findViewById(R.id.miss).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, list.getVisibility());
		AppHost.startBackend();
		search(page, "派发");
		AppHost.waitFor("the list shown again", () -> list.getVisibility() == View.VISIBLE);
	}

	static View latestPage(MainActivity main) {
		// The Latest tab is the fragment tagged "thatest".
		return main.getSupportFragmentManager().findFragmentByTag("thatest").getView();
	}

	static ListView latestList(MainActivity main) {
		return (ListView) latestPage(main).findViewById(R.id.listView);
	}

	/** Four offline jobs in 上海 (one of them monthly paid) and one in 杭州; the Latest tab opened on them. */
	MainActivity latestTab() {
		// The 杭州 job is left out of the Shanghai tab, so the tab waits for 4 rows.
		offJob(boss, "徐汇家教月结", "0", "5", "310100", "310104", today);
		offJob(boss, "浦东家教", "0", "0", "310100", "310115", tomorrow);
		offJob(boss, "徐汇家教日结", "0", "0", "310100", "310104", tomorrow);
		offJob(boss, "徐汇促销", "2", "0", "310100", "310104", today);
		offJob(boss, "西湖家教", "0", "0", "330100", "330106", today);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_the).performClick();
		AppHost.settle();
		final ListView list = latestList(main);
		AppHost.waitFor("latest jobs", () -> count(list) == 4);
		return main;
	}

	@Test
	public void latestJobsFilteredByTypeAreaAndPay() {
		MainActivity main = latestTab();
		final ListView list = latestList(main);
		// The rows come in the reverse of their insertion order.
		assertEquals("徐汇促销,徐汇家教日结,浦东家教,徐汇家教月结", names(list, R.id.tv_title));
		View page = latestPage(main);
		page.findViewById(R.id.areaMenu).performClick(); // 地区: every district of 上海 in the catalogue, not only those with jobs
		ListView areas = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		assertEquals(5, areas.getAdapter().getCount()); // 不限, 黄浦区, 徐汇区, 闵行区, 浦东新区
		// A second click on areaMenu closes its popup before the type menu is used.
		page.findViewById(R.id.areaMenu).performClick();
		pick(page.findViewById(R.id.typeMenu), "家教");
		// Each filter narrows the previous one: 家教 leaves 3, then 徐汇区 leaves 2, then 月结 leaves 1.
		AppHost.waitFor("type filter", () -> count(list) == 3);
		pick(page.findViewById(R.id.areaMenu), "徐汇区");
		AppHost.waitFor("area filter", () -> count(list) == 2);
		assertEquals("徐汇家教日结,徐汇家教月结", names(list, R.id.tv_title));
		pick(page.findViewById(R.id.classifyMenu), "月结");
		AppHost.waitFor("pay filter", () -> count(list) == 1);
		assertEquals("月结", text(row(list, 0), R.id.tv_methods_flag));
		assertEquals("月结", ((DropdownMenu) page.findViewById(R.id.classifyMenu)).getTitleView().getText().toString());

		Intent detail = opened(main, row(list, 0));
		assertEquals("com.example.details.NewPartTimeDetail", detail.getComponent().getClassName());
		// The remaining job is the first one inserted, so my_id is "1".
		assertEquals("1", detail.getStringExtra("my_id"));
	}

	/** Opens the date menu, taps today's cell on its calendar (this month's) and gives the popup. */
	View pickToday(View dateMenu) {
		// Expects today as yyyy-MM-dd, which the substrings below rely on.
		dateMenu.performClick();
		View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		ViewPager pager = (ViewPager) popup.findViewById(R.id.vp_calendar);
		@SuppressWarnings("unchecked")
		View card = ((CalendarViewAdapter<CalendarCard>) pager.getAdapter()).getAllItems()[pager.getCurrentItem() % 3];
		// The card is laid out to 700 px, so each of the 7 columns is 100 px wide.
		card.layout(0, 0, 700, 700);
		// The cell index is the first day's column plus day minus 1. For example, if the month
		// starts in column 3 and today is the 10th, the cell is 12, so x = 100 × (5 + 0.5) = 550
		// and y = 100 × (1 + 1.5) = 250; the extra row in y skips the card's top row.
		int cell = DateUtil.getWeekDayFromDate(Integer.parseInt(today.substring(0, 4)),
				Integer.parseInt(today.substring(5, 7))) + Integer.parseInt(today.substring(8)) - 1;
		float x = 100 * (cell % 7 + 0.5f), y = 100 * (cell / 7 + 1.5f);
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
		card.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, y, 0));
		return popup;
	}

	@Test
	public void latestDateFilterEmptyResultAndCityChange() {
		MainActivity main = latestTab();
		// This job is added after the tab has loaded, so it only shows once the city changes to
		// 杭州.
		offJob(boss, "西湖派发周结", "3", "1", "330100", "330106", today);
		final ListView list = latestList(main);
		View page = latestPage(main);
		((TheLatestTimeFargment) main.getSupportFragmentManager().findFragmentByTag("thatest")).onLoadMore(null);
		AppHost.settle();
		pickToday(page.findViewById(R.id.dateMenu)).findViewById(R.id.btn_ok).performClick();
		// Only 徐汇促销 and 徐汇家教月结 are dated today, so the date filter leaves those two.
		AppHost.waitFor("date filter", () -> count(list) == 2);
		assertEquals("徐汇促销,徐汇家教月结", names(list, R.id.tv_title));
		// The menu title shows the date without its year.
		assertEquals(today.substring(5), ((DropdownMenu3) page.findViewById(R.id.dateMenu))
				.getTitleView().getText().toString());
		pickToday(page.findViewById(R.id.dateMenu)).findViewById(R.id.btn_reseT).performClick();
		AppHost.waitFor("date reset", () -> count(list) == 4);

		pick(page.findViewById(R.id.typeMenu), "礼仪");
		AppHost.waitFor("nothing found", () -> page.findViewById(R.id.rela_none).getVisibility() == View.VISIBLE);
		// An empty result shows rela_none and hides the list with INVISIBLE.
		assertEquals(View.INVISIBLE, list.getVisibility());

		main.findViewById(R.id.lin_shouye).performClick();
		AppHost.settle();
		Intent pick = opened(main, main.findViewById(R.id.txt_dingwei));
		MapLocationActivity map = start(MapLocationActivity.class, pick);
		map.findViewById(R.id.btn_hangzhou).performClick();
		shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		AppHost.settle();
		main.findViewById(R.id.lin_the).performClick();
		AppHost.waitFor("jobs of the new city", () -> count(list) == 2);
		// After the city change, the type title is back to 类型, so the 礼仪 filter is dropped. 日结
		// then keeps 西湖家教 and drops 西湖派发周结.
		assertEquals("类型", ((DropdownMenu) page.findViewById(R.id.typeMenu)).getTitleView().getText().toString());
		pick(page.findViewById(R.id.classifyMenu), "日结");
		AppHost.waitFor("only the new choice", () -> count(list) == 1);
		assertEquals("西湖家教", text(row(list, 0), R.id.tv_title));
	}

	@Test
	public void latestJobsFallBackToTheirCacheWhenOffline() {
		MainActivity main = latestTab();
		final ListView list = latestList(main);

		AppHost.stopBackend();
		((PullToRefreshLayout) latestPage(main).findViewById(R.id.refresh_view)).autoRefresh();
		AppHost.waitFor("failure", () -> "糟糕,网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		// The cached rows come back in insertion order, the reverse of the live order asserted in
		// the filter test.
		assertEquals("徐汇家教月结,浦东家教,徐汇家教日结,徐汇促销", names(list, R.id.tv_title));
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void onlineTasksZonesAndTaskCentre() {
		onlineTask(boss, "下载APP注册", "2.5", "12");
		onlineTask(boss, "APP试玩", "5", "2");
		onlineTask(boss, "问卷调查", "1", "24");
		// the worker has taken APP试玩, as NewTaskDetailActivity's claim button does
		AppHost.post("api/onTask.php", "flag", "receive", "user_id", worker, "job_id", "2");
		AppHost.signIn(worker);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_online).performClick();
		AppHost.settle();
		View tab = main.getSupportFragmentManager().findFragmentByTag("online").getView();
		final ListView list = (ListView) tab.findViewById(R.id.listView);
		AppHost.waitFor("online tasks", () -> count(list) == 3);
		// The tab lists tasks newest first.
		assertEquals("问卷调查,APP试玩,下载APP注册", names(list, R.id.tv_name));
		assertEquals("剩余9个", text(row(list, 1), R.id.tv_numb));
		assertEquals("审核时间约为24小时", text(row(list, 0), R.id.tv_time_check));
		// Row 0 is 问卷调查, the third task inserted, so task_id is 3.
		assertEquals(3, opened(main, row(list, 0)).getIntExtra("task_id", 0));
		Intent mine = opened(main, tab.findViewById(R.id.iv_msg_new));
		assertEquals(2, mine.getIntExtra("flag", 0));
		assertEquals(1, mine.getIntExtra("flag_type", 0));

		TaskPrefectureActivity dear = start(TaskPrefectureActivity.class, opened(main, tab.findViewById(R.id.rl_gaojia)));
		final ListView dearList = (ListView) dear.findViewById(R.id.listView);
		AppHost.waitFor("high pay zone", () -> count(dearList) == 3);
		assertEquals("高价专区", ((TextView) dear.findViewById(R.id.tv_title)).getText().toString());
		// The high-pay zone orders the tasks by the third argument given to onlineTask, from 5
		// down to 1.
		assertEquals("APP试玩,下载APP注册,问卷调查", names(dearList, R.id.tv_name));
		TaskPrefectureActivity quick = start(TaskPrefectureActivity.class, opened(main, tab.findViewById(R.id.rl_shenhe)));
		final ListView quickList = (ListView) quick.findViewById(R.id.listView);
		AppHost.waitFor("quick review zone", () -> count(quickList) == 3);
		assertEquals("秒速审核", ((TextView) quick.findViewById(R.id.tv_title)).getText().toString());
		assertEquals("APP试玩,下载APP注册,问卷调查", names(quickList, R.id.tv_name));

		OnlineTaskDetailActivity centre = start(OnlineTaskDetailActivity.class, opened(main, tab.findViewById(R.id.civ_logo)));
		final ListView taken = (ListView) centre.findViewById(R.id.lv_task);
		AppHost.waitFor("my tasks", () -> count(taken) == 1);
		assertEquals("小王", ((TextView) centre.findViewById(R.id.tv_name)).getText().toString());
		assertEquals("APP试玩", text(row(taken, 0), R.id.tv_name));
		assertEquals("进行中", text(row(taken, 0), R.id.tv_type));
		centre.findViewById(R.id.tv_check).performClick();
		// Nothing is under review, so the tv_check tab is empty.
		AppHost.waitFor("under review tab", () -> count(taken) == 0);
	}

	@Test
	public void onlineTasksPageOnAskGuestsToLogInAndShowAnEmptyZone() {
		// A zone with no tasks shows the none panel.
		TaskPrefectureActivity empty = start(TaskPrefectureActivity.class, new Intent().putExtra("label", "2"));
		AppHost.waitFor("empty zone", () -> empty.findViewById(R.id.none).getVisibility() == View.VISIBLE);

		for (int i = 1; i <= 11; i++) {
			onlineTask(boss, "任务" + i, "1", "12");
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_online).performClick();
		AppHost.settle();
		OnlineTaskFragment online = (OnlineTaskFragment) main.getSupportFragmentManager().findFragmentByTag("online");
		final ListView list = (ListView) online.getView().findViewById(R.id.listView);
		// The tab loads 10 rows per page, so the 11th task needs a load-more.
		AppHost.waitFor("first page", () -> count(list) == 10);
		PullToRefreshLayout pull = (PullToRefreshLayout) online.getView().findViewById(R.id.refresh_view);
		online.onLoadMore(pull);
		AppHost.waitFor("second page", () -> count(list) == 11);
		// 任务1 was inserted first, so it is last in this newest-first list.
		assertEquals("任务1", text(row(list, 10), R.id.tv_name));
		online.onLoadMore(pull);
		// A load-more past the end only toasts; the list keeps its 11 rows.
		AppHost.waitFor("end", () -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(11, count(list));

		// A guest tapping civ_logo gets the login prompt, and confirming it opens LoginActivity.
		online.getView().findViewById(R.id.civ_logo).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，您应该先登录噢", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals("com.example.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	FindPracticeActivity internships() {
		// Three internships are in 310100; the 330100 one is left out of the Shanghai list.
		internship(boss, "Java开发实习", "1", "150", "310100", "310104");
		internship(boss, "UI设计实习", "2", "200", "310100", "310115");
		internship(boss, "财务实习", "3", "100", "310100", "310104");
		internship(boss, "杭州运营实习", "2", "300", "330100", "330106");
		// TaskPracticeFragment (btn_jump1) starts it with the home city; no other code starts it
		FindPracticeActivity page = start(FindPracticeActivity.class, new Intent().putExtra("city", HomePageFragment.address));
		final ListView list = (ListView) page.findViewById(R.id.list_task);
		AppHost.waitFor("internships", () -> count(list) == 3);
		return page;
	}

	@Test
	public void internshipsFilteredByTypeAreaAndSalary() {
		FindPracticeActivity page = internships();
		final ListView list = (ListView) page.findViewById(R.id.list_task);
		// The list starts newest first; row 0's tv_time holds 老板.
		assertEquals("财务实习,UI设计实习,Java开发实习", names(list, R.id.tv_title));
		assertEquals("老板", text(row(list, 0), R.id.tv_time));
		assertEquals("上海市-浦东新区", text(row(list, 1), R.id.tv_postion));
		pick(page.findViewById(R.id.dm_dropdown), "技术/编程/数据");
		AppHost.waitFor("type filter", () -> count(list) == 1);
		assertEquals("Java开发实习", text(row(list, 0), R.id.tv_title));
		pick(page.findViewById(R.id.dm_dropdown), "全部");
		AppHost.waitFor("all types", () -> count(list) == 3);
		pick(page.findViewById(R.id.dm_dropdown3), "薪资");
		// Sorting by 薪资 orders the list by the fourth internship argument, 200 then 150 then 100.
		AppHost.waitFor("by salary", () -> "UI设计实习,Java开发实习,财务实习".equals(names(list, R.id.tv_title)));
		pick(page.findViewById(R.id.dm_dropdown2), "徐汇区");
		// The area filter keeps the salary order and drops the 310115 internship.
		AppHost.waitFor("area filter", () -> "Java开发实习,财务实习".equals(names(list, R.id.tv_title)));

		Intent detail = opened(page, row(list, 1));
		assertEquals("com.example.details.FindPracticeDetail", detail.getComponent().getClassName());
		// Row 1 is 财务实习, the third internship inserted, so job_id is "3".
		assertEquals("3", detail.getStringExtra("job_id"));
		assertEquals(boss, detail.getStringExtra("company_id"));
	}

	@Test
	public void internshipsFallBackToTheirCacheAfterTheLatestTab() {
		internships();
		offJob(boss, "徐汇派发", "3", "0", "310100", "310104", today);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The Latest tab is opened and loaded before the backend stops; the internship list below
		// must still show its cached rows.
		main.findViewById(R.id.lin_the).performClick();
		AppHost.settle();
		final ListView latest = latestList(main);
		AppHost.waitFor("latest jobs", () -> count(latest) == 1);

		AppHost.stopBackend();
		// With the backend down, a fresh FindPracticeActivity fails its request but shows the
		// cached internships in their last live order.
		FindPracticeActivity page = start(FindPracticeActivity.class, new Intent().putExtra("city", "上海"));
		AppHost.waitFor("failure", () -> "糟糕,网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		ListView list = (ListView) page.findViewById(R.id.list_task);
		assertEquals("财务实习,UI设计实习,Java开发实习", names(list, R.id.tv_title));
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void internshipsShowTheEmptyPanelWhenNothingMatches() {
		FindPracticeActivity page = internships();
		// No seeded internship has this type, so the none panel shows and the list is empty.
		pick(page.findViewById(R.id.dm_dropdown), "投资/教育/艺术");
		AppHost.waitFor("nothing found", () -> page.findViewById(R.id.none).getVisibility() == View.VISIBLE);
		assertEquals(0, count((ListView) page.findViewById(R.id.list_task)));
	}

	/** J14: a failed load-more keeps the rows and asks for the same page on the next pull. */
	@Test
	public void latestJobsLoadMoreRetriesAFailedPage() {
		for (int i = 0; i < 11; i++) {
			offJob(boss, "家教" + i, "0", "0", "310100", "310104", today);
		}
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_the).performClick();
		AppHost.settle();
		final ListView list = latestList(main);
		AppHost.waitFor("first page", () -> count(list) == 10);
		TheLatestTimeFargment latest = (TheLatestTimeFargment) main.getSupportFragmentManager().findFragmentByTag("thatest");
		// Only the load-more is made to fail, by pointing the static request base at a closed
		// local port. The base must be restored before the retry, or every later request would
		// fail too.
		String backend = com.example.utils.HttpUtil.requestUrl;
		com.example.utils.HttpUtil.requestUrl = "http://127.0.0.1:9/";
		latest.onLoadMore(null);
		AppHost.waitFor("failure", () -> "糟糕,网络连接失败".equals(ShadowToast.getTextOfLatestToast()));
		com.example.utils.HttpUtil.requestUrl = backend;
		// The failed page keeps the 10 rows already shown.
		assertEquals(10, count(list));
		latest.onLoadMore(null);
		// The retry asks for page 2 again, which holds the 11th job.
		AppHost.waitFor("second page", () -> count(list) == 11);
	}

	/** J32: the task schedule's internship sign-ups load their next page on a pull, not the first page again. */
	@Test
	public void internshipSignUpsLoadTheNextPage() {
		// The worker gets a resume before signing up for anything.
		AppHost.post("api/resume.php", "flag", "resume", "user_id", worker, "name", "小王", "sex", "1");
		for (int i = 0; i < 11; i++) {
			internship(boss, "实习" + i, "1", "150", "310100", "310104");
			// Signs the worker up for the internship just created, using its id from the sx rows.
			AppHost.post("api/practice.php", "flag", "enlist", "user_id", worker, "job_id", AppHost.rows("sx").get(i).get("id"));
		}
		AppHost.signIn(worker);
		TaskScheduleActivity schedule = start(TaskScheduleActivity.class, new Intent().putExtra("flag", 2));
		// With flag 2, the schedule's first fragment is the internship sign-ups list.
		TaskPracticeFragment practice = (TaskPracticeFragment) schedule.getSupportFragmentManager().getFragments().get(0);
		final ListView list = (ListView) practice.getView().findViewById(R.id.list_task);
		AppHost.waitFor("first page", () -> count(list) == 10);
		practice.onLoadMore(null);
		AppHost.waitFor("second page", () -> count(list) == 11);
		// After everything settles, the count is still 11, so the pull did not reload or duplicate
		// the first page.
		AppHost.settle();
		assertEquals(11, count(list));
	}
}
