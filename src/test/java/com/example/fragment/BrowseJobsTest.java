/*
 * Drives MainActivity under Robolectric through the update prompt, the news tab, the home feed
 * with its city picker, and the interest screens. Each test first seeds backend rows through
 * AppHost, then signs in or stays a guest, and then builds the activity. Because loads finish
 * asynchronously, each step waits with AppHost.waitFor or settle before it reads views. Picker
 * screens are started from the intents MainActivity fires, and their results are handed back with
 * receiveResult. HomePageFragment.txt_addr, HomePageFragment.address and the EMClient singleton
 * are static, so the screens share them and the assertions depend on the order of the clicks.
 */
package com.example.fragment;

import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.start;
import static com.example.xiaobang.Screens.tapTag;
import static com.example.xiaobang.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.xiaobang.AppHost;
import com.example.xiaobang.GanMaActivity;
import com.example.xiaobang.HtmlGanMaActivity;
import com.example.xiaobang.InterestCustomization;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.MapLocationActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.StrategyActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lin.utils.Service.DownloadFileService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * J2 update check, J3 news tab, J11 home feed and city, J12 interests: run from MainActivity as a user runs them,
 * against the backend replacement; then the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseJobsTest extends BrowseBase {

	@Test
	public void newerVersionShowsDialogAndOkStartsDownload() throws Exception {
		// The notes text holds a space, and the dialog at the next assertion shows it split onto
		// two lines under the 新版本： line.
		AppHost.server.setUpdate("9.9.9", "ganma.apk", "修复若干问题 提升速度");
		// Three bytes are stored so that a file length of 3 at the end proves the whole body was
		// written.
		AppHost.server.store().files().put("ganma.apk", new byte[] { 1, 2, 3 });
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The version check runs in the background after setup, so the dialog is polled for rather
		// than read at once.
		AppHost.waitFor("update dialog", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", ((TextView) dialog.getWindow().findViewById(R.id.tv_title)).getText().toString());
		assertEquals("新版本：9.9.9\n修复若干问题\n提升速度",
				((TextView) dialog.getWindow().findViewById(R.id.tv_content)).getText().toString());
		// Tapping tv_ok must both toast and queue DownloadFileService; its fileUrl is the server
		// url plus upfile/ plus the stored file name.
		dialog.getWindow().findViewById(R.id.tv_ok).performClick();
		assertEquals("转入后台下载更新", ShadowToast.getTextOfLatestToast());
		Intent start = shadowOf(main).getNextStartedService();
		assertEquals(DownloadFileService.class.getName(), start.getComponent().getClassName());
		assertEquals(AppHost.server.url() + "upfile/ganma.apk", start.getStringExtra("fileUrl"));

		// Robolectric records started services but does not run them, so the test builds the
		// service from the captured intent and calls onStartCommand itself.
		final DownloadFileService service = Robolectric.buildService(DownloadFileService.class, start).create().get();
		service.onStartCommand(start, 0, 1);
		// The static isDownload flag is read as the end-of-download signal; the wait ends once it
		// is false.
		AppHost.waitFor("download", () -> !DownloadFileService.isDownload);
		// The apk is saved under its own name in the app's external Downloads directory.
		File apk = new File(service.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "ganma.apk");
		assertEquals(3, apk.length());
	}

	/**
	 * Appends one message from `from` to `to` into the conversation keyed by the sender, creating
	 * that conversation if it does not exist yet; the test counts each appended message as unread,
	 * so four calls give the badge 4.
	 */
	static void chat(String from, String to, String text) {
		EMClient.getInstance().chatManager().getConversation(from, true).appendMessage(new EMMessage(from, to, text));
	}

	@Test
	public void newsTabListsConversationsWithBadgeAndConflictLogsOut() {
		AppHost.signIn(worker);
		// This seeds three conversations: 13900000001 with one message, 13900000003 with two, and
		// 15500000000 with one.
		chat("13900000001", "13900000002", "明天来面试");
		chat("13900000003", "13900000002", "你好");
		chat("13900000003", "13900000002", "在吗");
		chat("15500000000", "13900000002", "客服消息");
		ActivityController<MainActivity> started = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = started.get();
		View news = main.findViewById(R.id.lin_news);
		// The badge is located by position, as the second child of the tab's parent, so a change
		// in that layout breaks this lookup.
		TextView badge = (TextView) ((ViewGroup) news.getParent()).getChildAt(1);
		assertEquals("4", badge.getText().toString());

		news.performClick();
		AppHost.settle();
		View page = main.getSupportFragmentManager().findFragmentByTag("news").getView();
		ListView list = (ListView) page.findViewById(R.id.listview);
		// The list has 2 rows, not 3, because the 15500000000 conversation is left out; the badge
		// then drops from 4 to 3, which is the unread total of the listed rows (1 + 2).
		assertEquals(2, count(list));
		assertEquals("13900000001", text(row(list, 0), R.id.txt_name));
		assertEquals("在吗", text(row(list, 1), R.id.txt_content));
		assertEquals("2", text(row(list, 1), R.id.txt_unread));
		assertEquals("3", badge.getText().toString());
		// Clicking the row opens the chat with that conversation's id as the userId extra.
		list.performItemClick(row(list, 1), 1, 1);
		assertEquals("13900000003", shadowOf(main).getNextStartedActivity().getStringExtra("userId"));
		page.findViewById(R.id.txt_line).performClick();
		assertEquals("com.example.xiaobang.LineNewsActivity",
				shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// Delivering a conflict intent to the running activity is what raises the
		// signed-in-elsewhere dialog.
		started.newIntent(new Intent().putExtra("conflict", true));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的账号已在其他设备登录", shadowOf(dialog).getMessage().toString());
		// Confirming the dialog signs out: LoginActivity starts with DEVICE true, main finishes,
		// the stored uid becomes "0", and every chat conversation is cleared.
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		Intent login = shadowOf(main).getNextStartedActivity();
		assertEquals("com.example.login.LoginActivity", login.getComponent().getClassName());
		assertTrue(login.getBooleanExtra("DEVICE", false));
		assertTrue(main.isFinishing());
		assertEquals("0", main.getSharedPreferences("XiaoBang_uid", 0).getString("uid", null));
		assertEquals(0, EMClient.getInstance().chatManager().getAllConversations().size());
	}

	/**
	 * Gives the last URL that the activity's webView was asked to load; the activity must contain
	 * a view with id webView.
	 */
	static String loadedUrl(Activity page) {
		return shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl();
	}

	@Test
	public void homeFeedCityShortcutsAndPages() {
		// Two of these jobs are in city 310100 and one is in 330100, so only the first two show on
		// the Shanghai feed.
		offJob(boss, "徐汇发传单", "3", "0", "310100", "310104", "2030-07-01");
		offJob(boss, "浦东促销", "2", "0", "310100", "310115", "2030-07-02");
		offJob(boss, "西湖家教", "0", "1", "330100", "330106", "2030-07-03");
		String page = AppHost.server.url() + "app/act.html";
		// The act row feeds the txt_mianfei text, and its aurl is the page that rela_tiao opens.
		AppHost.rows("act").add(AppHost.row("name", "暑期推广", "desc", "邀请好友得奖励", "logo", "", "time", "7月1日",
				"aurl", page));
		// Only the first banner's url is checked: it becomes the data of the intent fired by the
		// first pager child.
		AppHost.rows("banner").add(AppHost.row("img", "b1.png", "url", "http://127.0.0.1:1/b1", "moble", "1"));
		AppHost.rows("banner").add(AppHost.row("img", "b2.png", "url", "#", "moble", "1"));
		AppHost.signIn(boss);
		// his city is the one the location stand-in gives, so the feed is the same whether his position or Home's
		// first request reaches the backend first
		AppHost.rows("user").get(0).put("city", "310100");
		// The user's city is set above before the activity is built, because the home feed is
		// requested during setup.
		final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("home list", () -> count(list) == 2);
		// Row 0 is the second-inserted and later-dated job, so 浦东促销 comes before 徐汇发传单.
		assertEquals("浦东促销", text(row(list, 0), R.id.tv_title));
		assertEquals("徐汇发传单", text(row(list, 1), R.id.tv_title));
		assertEquals("暑期推广", ((TextView) main.findViewById(R.id.txt_mianfei)).getText().toString());
		AppHost.waitFor("location", () -> "上海".equals(HomePageFragment.txt_addr.getText().toString()));
		// Resolving the location also writes the district 310104 into the signed-in user's row.
		AppHost.waitFor("position saved", () -> "310104".equals(AppHost.rows("user").get(0).get("area")));
		assertEquals("上海市-浦东新区", text(row(list, 0), R.id.tv_address));

		// Row 1 is 徐汇发传单, the first job inserted, so its my_id is "1".
		assertEquals("1", opened(main, row(list, 1)).getStringExtra("my_id"));
		assertEquals(3, opened(main, main.findViewById(R.id.line4)).getIntExtra("flag", 0));
		assertEquals("com.example.xiaobang.SearchActivity", opens(main, main.findViewById(R.id.rela3)));
		assertEquals("com.example.xiaobang.MyApprenticeAcitvity", opens(main, main.findViewById(R.id.line5)));
		assertEquals("com.example.xiaobang.NewReleaseTaskActivity", opens(main, main.findViewById(R.id.line6)));
		// The strategy page loads a fixed external URL, while the ganma page below is built on the
		// server url.
		Intent strategy = opened(main, main.findViewById(R.id.line7));
		assertEquals("http://www.guide-site.example/app/strategy1.html",
				loadedUrl(start(StrategyActivity.class, strategy)));
		Intent ganma = opened(main, main.findViewById(R.id.RELATIVE));
		assertEquals(AppHost.server.url() + "app/ganma.html",
				loadedUrl(start(GanMaActivity.class, ganma)));
		Intent act = opened(main, main.findViewById(R.id.rela_tiao));
		assertEquals(page, loadedUrl(start(HtmlGanMaActivity.class, act)));
		// The banner pager only holds its page views once it has been measured and laid out, so
		// the decor view is given a 720×1280 size by hand before pager.getChildAt(0) is read.
		View decor = main.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 720, 1280);
		ViewGroup pager = (ViewGroup) ((ViewGroup) main.findViewById(R.id.bannerLayout)).getChildAt(0);
		assertEquals("http://127.0.0.1:1/b1", opened(main, pager.getChildAt(0)).getDataString());
		// line1 switches to the tab tagged "thatest"; lin_shouye brings back the home tab so
		// txt_dingwei can be clicked again.
		main.findViewById(R.id.line1).performClick();
		AppHost.settle();
		assertTrue(main.getSupportFragmentManager().findFragmentByTag("thatest").isVisible());
		main.findViewById(R.id.lin_shouye).performClick();
		AppHost.settle();

		Intent pick = opened(main, main.findViewById(R.id.txt_dingwei));
		MapLocationActivity map = start(MapLocationActivity.class, pick);
		// The picker fills btn_city asynchronously, so the wait is for 上海 to appear there.
		AppHost.waitFor("located", () -> "上海".equals(((TextView) map.findViewById(R.id.btn_city)).getText().toString()));
		map.findViewById(R.id.btn_hangzhou).performClick();
		assertTrue(map.isFinishing());
		// The picker's result code and intent are given back to main by hand, as the framework
		// would do when the picker closes.
		shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		// After choosing 杭州, only the 330100 job is left, so the count drops to 1.
		AppHost.waitFor("city list", () -> count(list) == 1);
		assertEquals("杭州", HomePageFragment.txt_addr.getText().toString());
		assertEquals("西湖家教", text(row(list, 0), R.id.tv_title));
		Intent pick2 = opened(main, main.findViewById(R.id.txt_dingwei));
		MapLocationActivity map2 = start(MapLocationActivity.class, pick2);
		map2.findViewById(R.id.btn_chengdu).performClick();
		shadowOf(main).receiveResult(pick2, shadowOf(map2).getResultCode(), shadowOf(map2).getResultIntent());
		// 成都 has no seeded jobs, so the list must empty out.
		AppHost.waitFor("成都's jobs: none", () -> count(list) == 0);
	}

	@Test
	public void customisedInterestsNarrowTheHomeFeed() {
		// Five Shanghai jobs: the third and fourth arguments line up with the kind and pay values
		// that the saved interest row holds below (促销 is 2, 派发 is 3, 日结 is 0).
		offJob(boss, "徐汇派发", "3", "0", "310100", "310104", "2030-07-01");
		offJob(boss, "徐汇促销日结", "2", "0", "310100", "310104", "2030-07-01");
		offJob(boss, "徐汇促销周结", "2", "1", "310100", "310104", "2030-07-01");
		offJob(boss, "浦东促销", "2", "0", "310100", "310115", "2030-07-02");
		offJob(boss, "徐汇家教", "0", "0", "310100", "310104", "2030-07-02");
		AppHost.signIn(worker);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("home list", () -> count(list) == 5);
		Intent custom = opened(main, main.findViewById(R.id.txt_dingzhi));
		// The interest screen is opened with type "1" from the home tab.
		assertEquals("1", custom.getStringExtra("type"));

		InterestCustomization interests = start(InterestCustomization.class, custom);
		AppHost.settle();
		View page = interests.findViewById(R.id.fragment);
		tapTag(page.findViewById(R.id.fl_red_address), "徐汇区");
		tapTag(page.findViewById(R.id.fl_red_type), "促销");
		tapTag(page.findViewById(R.id.fl_red_type), "派发");
		tapTag(page.findViewById(R.id.fl_red_money), "日结");
		interests.findViewById(R.id.tv_save).performClick();
		AppHost.waitFor("saved", () -> interests.isFinishing());
		assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> saved = AppHost.rows("interest").get(0);
		// The taps give type 1, kinds 2 and 3, pay 0 and area 310104 (徐汇区).
		assertEquals("1 2,3 0 310104", saved.get("type") + " " + saved.get("kind") + " " + saved.get("method") + " "
				+ saved.get("area"));

		shadowOf(main).receiveResult(custom, shadowOf(interests).getResultCode(), shadowOf(interests).getResultIntent());
		// With kinds 2 or 3, pay 0 and area 310104, three jobs drop out: 徐汇促销周结 (pay 1), 浦东促销
		// (area 310115) and 徐汇家教 (kind 0). That leaves 2.
		AppHost.waitFor("customised feed", () -> count(list) == 2);
		assertEquals("徐汇促销日结", text(row(list, 0), R.id.tv_title));
		assertEquals("徐汇派发", text(row(list, 1), R.id.tv_title));
	}

	@Test
	public void newsTabForAGuestShowsNoChatsAndAsksToLogIn() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.lin_news).performClick();
		AppHost.settle();
		View page = main.getSupportFragmentManager().findFragmentByTag("news").getView();
		// A guest gets the txt_none panel and an empty list, and txt_system sends them to
		// LoginActivity.
		assertEquals(View.VISIBLE, page.findViewById(R.id.txt_none).getVisibility());
		assertEquals(0, count((ListView) page.findViewById(R.id.listview)));
		page.findViewById(R.id.txt_system).performClick();
		assertEquals("com.example.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void cityPickWithoutALocationFixOrANetwork() {
		// Clearing the location property leaves no fix, so the home address reads 定位失败.
		System.clearProperty("xiaobang.location");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		assertEquals("定位失败", HomePageFragment.txt_addr.getText().toString());
		Intent pick = opened(main, main.findViewById(R.id.rl_dingwei));
		MapLocationActivity map = start(MapLocationActivity.class, pick);
		AppHost.settle();
		assertEquals("无法获取定位", ((TextView) map.findViewById(R.id.btn_city)).getText().toString());
		// Without a fix, tapping btn_city does not close the picker.
		map.findViewById(R.id.btn_city).performClick();
		assertTrue(!map.isFinishing());
		// The static address is overwritten with 杭州 here, so that the 上海 asserted after the back
		// result shows the back path set it.
		HomePageFragment.address = "杭州";
		map.findViewById(R.id.img_back).performClick();
		shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("上海", HomePageFragment.address);

		ConnectivityManager net = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the picked city is refused with a toast and the home address
		// stays 定位失败.
		shadowOf(net).setActiveNetworkInfo(null);
		pick = opened(main, main.findViewById(R.id.txt_dingwei));
		map = start(MapLocationActivity.class, pick);
		map.findViewById(R.id.btn_hangzhou).performClick();
		shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
		assertEquals("网络异常，请先连接网络", ShadowToast.getTextOfLatestToast());
		assertEquals("定位失败", HomePageFragment.txt_addr.getText().toString());
	}

	@Test
	public void interestsAskGuestsToLogInWarnOfUnsavedChangesAndCanPickOnlineTasks() {
		// The guest home list shows 1 row, the offline job; the online task only appears once
		// online tasks are chosen.
		onlineTask(boss, "下载APP注册", "2.5", "12");
		offJob(boss, "徐汇派发", "3", "0", "310100", "310104", today);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final ListView list = (ListView) main.findViewById(R.id.listView);
		AppHost.waitFor("home list", () -> count(list) == 1);
		// For a guest, txt_dingzhi raises a login prompt instead of opening the interest screen.
		main.findViewById(R.id.txt_dingzhi).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("亲，您应该先登录噢", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.settle();
		assertEquals("com.example.login.LoginActivity", shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		AppHost.signIn(worker);
		Intent custom = opened(main, main.findViewById(R.id.txt_dingzhi));
		InterestCustomization leaving = start(InterestCustomization.class, custom);
		AppHost.settle();
		// Tapping a tag marks the interests as changed, so going back asks whether to save them.
		tapTag(leaving.findViewById(R.id.fragment).findViewById(R.id.fl_red_type), "家教");
		leaving.findViewById(R.id.img_back).performClick();
		AlertDialog unsaved = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您的兴趣已修改,是否保存", shadowOf(unsaved).getMessage().toString());
		// Declining closes the screen without saving, so no interest row exists afterwards.
		unsaved.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.settle();
		assertTrue(leaving.isFinishing());
		assertEquals(0, AppHost.rows("interest").size());

		// The same intent is reused; choosing 线上任务 saves type "2".
		InterestCustomization online = start(InterestCustomization.class, custom);
		AppHost.settle();
		tapTag(online.findViewById(R.id.fl_red_type), "线上任务");
		AppHost.settle();
		online.findViewById(R.id.tv_save).performClick();
		AppHost.waitFor("saved", () -> online.isFinishing());
		assertEquals("2", AppHost.rows("interest").get(0).get("type"));
		shadowOf(main).receiveResult(custom, shadowOf(online).getResultCode(), shadowOf(online).getResultIntent());
		// Both feeds have 1 row, so the wait also requires tv_surplus, which only the online-task
		// rows have.
		AppHost.waitFor("online feed", () -> count(list) == 1 && row(list, 0).findViewById(R.id.tv_surplus) != null);
		assertEquals("下载APP注册", text(row(list, 0), R.id.tv_title));
	}

	@Test
	public void interestsOpenedOnAnotherTabKeepTheSavedOnes() {
		// A saved interest already exists: type 1, kind 2, area 310104.
		AppHost.rows("interest").add(AppHost.row("id", "1", "user_id", worker, "type", "1", "kind", "2", "method", "0",
				"area", "310104"));
		AppHost.signIn(worker);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The screen is opened with type "2" instead of the home tab's "1".
		Intent custom = opened(main, main.findViewById(R.id.txt_dingzhi)).putExtra("type", "2");
		InterestCustomization interests = start(InterestCustomization.class, custom);
		AppHost.settle();
		tapTag(interests.findViewById(R.id.fl_red_type), "最新兼职");
		interests.findViewById(R.id.tv_save).performClick();
		AppHost.waitFor("saved", () -> interests.isFinishing());
		Map<String, String> saved = AppHost.rows("interest").get(0);
		// After tapping 最新兼职 and saving, the row still holds type 1, kind 2 and area 310104.
		assertEquals("1 2 310104", saved.get("type") + " " + saved.get("kind") + " " + saved.get("area"));
	}

	@Test
	public void interestsInACityWithoutAreaDataStillOfferTypesAndPay() {
		// The fix is set in 拉萨市, for which the interest screen gets no area tags (fl_red_address
		// stays empty below).
		System.setProperty("xiaobang.location", "29.65,91.13,西藏自治区,拉萨市,城关区,北京中路,西藏自治区拉萨市城关区北京中路");
		AppHost.signIn(worker);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		Intent custom = opened(main, main.findViewById(R.id.txt_dingzhi));
		// Opened with type "3", the screen still lists more than one type tag.
		InterestCustomization practice = start(InterestCustomization.class, new Intent(custom).putExtra("type", "3"));
		AppHost.settle();
		assertTrue(((ViewGroup) practice.findViewById(R.id.fragment).findViewById(R.id.fl_red_type)).getChildCount() > 1);

		InterestCustomization interests = start(InterestCustomization.class, custom);
		AppHost.settle();
		View page = interests.findViewById(R.id.fragment);
		assertEquals(0, ((ViewGroup) page.findViewById(R.id.fl_red_address)).getChildCount());
		tapTag(page.findViewById(R.id.fl_red_type), "促销");
		tapTag(page.findViewById(R.id.fl_red_money), "日结");
		interests.findViewById(R.id.tv_save).performClick();
		AppHost.waitFor("saved", () -> interests.isFinishing());
		Map<String, String> saved = AppHost.rows("interest").get(0);
		// The saved row takes its city from the fix and keeps the kind and pay chosen, even with
		// no area.
		assertEquals("拉萨市 2 0", saved.get("city") + " " + saved.get("kind") + " " + saved.get("method"));
	}

	@Test
	public void shenzhenIsPickedLikeTheOtherCities() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		MapLocationActivity map = start(MapLocationActivity.class, opened(main, main.findViewById(R.id.txt_dingwei)));
		// btn_SZ closes the picker with 深圳 as the city extra, as the other city buttons do.
		map.findViewById(R.id.btn_SZ).performClick();
		assertTrue(map.isFinishing());
		assertEquals("深圳", shadowOf(map).getResultIntent().getStringExtra("city"));
	}
}
