/*
 * Drives the wallet, bill, message, apprentice and business-cooperation screens end to end under
 * Robolectric, against the backend replacement that the AppHost rule supplies to each test. setUp
 * creates and signs in a fresh user, 小王. Each test then seeds its data through WalletData: other
 * accounts, funds, payment passwords, published and handed-in work. Only after that does it open
 * the first screen, by tapping from Main or by opening a screen with an empty Intent so it has no
 * caller. Screens reached by a tap are started from the Intent their caller sent, so each chain
 * follows the app's own navigation. Assertions read on-screen text and, where money moves, the
 * backend's rows and user records.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.*;
import static com.example.xiaobang.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.example.share.MoreShare;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersListView;
import se.emilsjolander.stickylistheaders.WrapperView;

/** J41-J45: wallet, bills, messages, apprentices and business cooperation, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

	@Rule
	public final TestRule backend = AppHost.backend();

	/** The signed-in user. */
	private String uid;

	@Before
	public void setUp() {
		// The null invite signs up with an empty code. WalletData's phone counter gives every
		// account a distinct number. The nickname 小王 returns later in the welcome message checked
		// in j43.
		uid = WalletData.account("小王", null);
		// Screens opened from here on act as this user.
		AppHost.signIn(uid);
	}

	// ---- the jobs ----

	@Test
	public void j41BalanceRechargeUnpaidAndWithdrawToAlipayWithPaymentPassword() {
		// The balance is written directly because the recharge path below never pays. The Me tab
		// shows it with a 元 suffix.
		WalletData.fund(uid, "120.00");
		WalletData.certify(uid);
		MainActivity main = meTab();
		assertEquals("120.00元", text(main, R.id.txt_accountNum));

		// recharge: an empty amount first, then 50 through the WeChat stand-in, which never pays
		click(main, R.id.txt_chongzhi);
		RechargeActivity recharge = next(main);
		click(recharge, R.id.btn_recharge);
		// An empty amount is rejected with a toast before any recharge goes out.
		assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
		type(recharge, R.id.edit_money, "50");
		click(recharge, R.id.btn_recharge);
		waitToast("微信支付未完成，余额未变动");
		// The recharge leaves an unpaid order row and the stored wealth stays at 120.00.
		assertEquals("unpaid", AppHost.rows("order").get(0).get("status"));
		assertEquals("120.00", AppHost.user(uid).get("wealth"));

		// my account -> withdraw: first the payment password, then 50 to Alipay
		click(main, R.id.ll_myAccount);
		MyAccoutActivity account = next(main);
		assertEquals("120.00", text(account, R.id.tv_money));
		click(account, R.id.rl_withdraw);
		// The user has no payment password yet, so withdrawing first opens the screen that creates
		// one. Only its view ids are used, which is why it is typed as a plain Activity.
		Activity create = next(account);
		type(create, R.id.edit_newPwd, "135790");
		type(create, R.id.edit_newPwd_again, "135790");
		click(create, R.id.btn_OK);
		// The positive button of the success dialog leads on to the cash screen checked next.
		answer("创建支付密码成功", AlertDialog.BUTTON_POSITIVE);
		final NewCashPayments cash = next(create);
		// The cap is waited for rather than read at once; it equals the whole 120.00 balance.
		waitText(cash, R.id.txt_cash_money, "最多提现120.00元");
		click(cash, R.id.txt_cash_money);
		pick("50");
		type(cash, R.id.edit_account_number, "wang@example.com");
		type(cash, R.id.edit_name, "王小明");
		click(cash, R.id.btn_confirm);
		payPassword("135790");
		// The cash screen finishes once the submission is answered, so the test polls for that.
		AppHost.waitFor("withdrawn", cash::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// 120.00 minus the 50 picked leaves 70.00, and the tx row records the Alipay account and
		// the amount to two decimals.
		assertEquals("70.00", AppHost.user(uid).get("wealth"));
		assertEquals("wang@example.com", AppHost.rows("tx").get(0).get("alipay"));
		assertEquals("50.00", AppHost.rows("tx").get(0).get("money"));

		// back on Me the balance is fetched again
		click(account, R.id.img_back);
		// The account screen's result is handed to Main by hand, as Screens.back does but without
		// its finishing assertion or settle. The waitText that follows covers the refetch.
		shadowOf(main).receiveResult(account.getIntent(), shadowOf(account).getResultCode(),
				shadowOf(account).getResultIntent());
		waitText(main, R.id.txt_accountNum, "70.00元");
	}

	@Test
	public void j42BillsOverviewMonthWithPieChartEntryAndOlderPager() {
		// this month: two task incomes, a withdrawal; and a handed-in task still waiting
		String boss = WalletData.account("老板", null);
		// 500 covers all three tasks: 20×3 + 30×3 + 5×3 = 165. onlineTask pays with the
		// publisher's payment password, so that is set just below.
		WalletData.fund(boss, "500.00");
		AppHost.payPassword(boss, "111111");
		// The withdrawal posted at the end of the seeding checks this password.
		AppHost.payPassword(uid, "135790");
		WalletData.certify(uid);
		String t1 = WalletData.onlineTask(boss, "下载App", "20", "3");
		String t2 = WalletData.onlineTask(boss, "关注公众号", "30", "3");
		String t3 = WalletData.onlineTask(boss, "填写问卷", "5", "3");
		for (String t : new String[] { t1, t2 }) {
			WalletData.handIn(uid, t);
			WalletData.passAll(boss, t);
		}
		// The third task is handed in but never audited, so its 5 stays pending.
		WalletData.handIn(uid, t3);
		AppHost.post("api/bag.php", "flag", "tx", "type", "1", "uid", uid, "alipay", "wang@example.com", "name", "王小明",
				"pwd", "135790", "money", "30");

		MainActivity main = meTab();
		click(main, R.id.linear);
		MyNewBillActivity bills = next(main);
		final StickyListHeadersListView list = (StickyListHeadersListView) bills.findViewById(R.id.slhlv_bill);
		AppHost.waitFor("bills", () -> list.getAdapter() != null);
		ListView rows = list.getWrappedList();
		// Entries come newest first: the withdrawal, then t2's income, then t1's, each signed.
		assertEquals(Arrays.asList("提现到支付宝", "关注公众号任务收入", "下载App任务收入"),
				column(rows, R.id.tv_name_bill_listitem));
		assertEquals(Arrays.asList("-30.00", "+30.00", "+20.00"), column(rows, R.id.tv_money_bill_listitem));

		// the month heading opens that month: sums and the pie chart of income against spending
		WrapperView first = (WrapperView) rows.getAdapter().getView(0, null, rows);
		// Row 0 comes wrapped with its section header, and the current month's header reads 本月.
		assertEquals("本月", text(first.getHeader(), R.id.tv_month_bill));
		first.getHeader().performClick();
		// The detail screen labels the month as yyyy-MM.
		String month = new SimpleDateFormat("yyyy-MM").format(new Date());
		final MyNewBillDetail detail = next(bills);
		waitText(detail, R.id.tv_bill_withdraw, "30.00元");
		assertEquals(month, text(detail, R.id.tv_month));
		ListView lines = (ListView) detail.findViewById(R.id.lv_bill_details);
		assertEquals(Arrays.asList("提现到支付宝", "关注公众号任务收入", "下载App任务收入"),
				column(lines, R.id.tv_name_bill_listitem));
		// income 50 against spending 30: slices of 225 and 135 degrees, and the legend
		List<String> chart = drawing(detail.findViewById(R.id.spread_pie_chart));
		// Income is 20 + 30 = 50 and spending is 30, 80 in all: 50/80×360 = 225 and 30/80×360 =
		// 135 degrees. The legend shows one decimal.
		assertEquals(Arrays.asList("225", "135"), chart.subList(0, 2));
		assertTrue(chart.toString(), chart.containsAll(Arrays.asList("收入  50.0元", "支出  30.0元")));

		// one entry
		clickRow(lines, 1);
		// Row 1 of the month's lines is the +30.00 income from 关注公众号.
		MyBillDetailDanhao entry = next(detail);
		waitText(entry, R.id.tv_money, "+30.00");
		assertEquals("关注公众号任务收入", text(entry, R.id.tv_detail));
		assertEquals("交易成功", text(entry, R.id.tv_deal));

		// the older pager (no caller): the account page, then the page of money still waiting
		MyBillActivity pager = open(MyBillActivity.class, new Intent().putExtra("flag", 0));
		// flag 0 opens the account page, flag 1 the page of money not yet paid.
		ListView accountRows = page(pager, com.example.adapter.AccountAdapter.class);
		assertEquals(Arrays.asList("-30.00", "+30.00", "+20.00"), column(accountRows, R.id.txt_taskName));
		MyBillActivity waiting = open(MyBillActivity.class, new Intent().putExtra("flag", 1));
		ListView pending = page(waiting, com.example.adapter.PrePaymentAdapter.class);
		// In these pending rows the task name sits in txt_price and the amount in txt_taskName.
		assertEquals(Arrays.asList("填写问卷"), column(pending, R.id.txt_price));
		assertEquals(Arrays.asList("5.00"), column(pending, R.id.txt_taskName));
	}

	@Test
	public void j43MessagesAndTheirManageScreensAndSystemMessages() {
		// Two workers. a and b each sign up for one of the offline jobs, both hand in the online
		// task, and both apply for the internship.
		String a = WalletData.account("小李", null), b = WalletData.account("小张", null);
		WalletData.fund(uid, "100.00");
		AppHost.payPassword(uid, "135790");
		// uid publishes everything here. The online task costs 2×5 = 10 out of the 100 funded.
		String off1 = WalletData.offlineJob(uid, "超市促销"), off2 = WalletData.offlineJob(uid, "展会引导");
		WalletData.signUpOffline(a, off1);
		WalletData.signUpOffline(b, off2);
		String task = WalletData.onlineTask(uid, "下载App", "2", "5");
		WalletData.handIn(a, task);
		WalletData.handIn(b, task);
		String sx = WalletData.internship(uid, "新媒体运营实习");
		WalletData.applyInternship(a, sx);
		WalletData.applyInternship(b, sx);

		// online messages from the Online tab, and their manage screen
		MainActivity main = mainOnTab(R.id.lin_online);
		click(main, R.id.rl_msg);
		OnlineNewsActivity online = next(main);
		ListView onlineRows = (ListView) online.findViewById(R.id.listView);
		waitRows(onlineRows, 2);
		// Newest first: b (小张) handed in after a (小李).
		assertEquals(Arrays.asList("小张提交了任务，请审核", "小李提交了任务，请审核"), column(onlineRows, R.id.txt_content));
		click(online, R.id.txt_manage);
		OnlineManageActivity onlineManage = next(online);
		ListView tasks = (ListView) onlineManage.findViewById(R.id.listView);
		waitRows(tasks, 1);
		assertEquals("下载App", text(tasks.getAdapter().getView(0, null, tasks), R.id.txt_news));
		// The audit count of 2 comes from the two hand-ins.
		assertEquals("2", text(tasks.getAdapter().getView(0, null, tasks), R.id.txt_audit_num));
		clickRow(tasks, 0);
		Intent audit = shadowOf(onlineManage).getNextStartedActivity();
		assertEquals(AuditTaskActivity.class.getName(), audit.getComponent().getClassName());
		// Only the Intent is checked; the audit screen is never started. It carries the task id
		// under taskId.
		assertEquals(task, audit.getStringExtra("taskId"));

		// offline messages (no caller): a sign-up opens the posting; manage opens its resumes
		LineNewsActivity offline = open(LineNewsActivity.class, new Intent());
		ListView offRows = (ListView) offline.findViewById(R.id.listView);
		waitRows(offRows, 2);
		// Newest first, so row 1 is 超市促销 (off1) and row 0 is 展会引导 (off2).
		assertEquals(Arrays.asList("展会引导", "超市促销"), column(offRows, R.id.txt_title));
		clickRow(offRows, 1);
		Activity posting = next(offline);
		assertEquals(com.example.details.PostingDetails.class, posting.getClass());
		waitText(posting, R.id.txt_title, "超市促销");
		click(offline, R.id.txt_manage);
		LineManageActivity offManage = next(offline);
		ListView jobs = (ListView) offManage.findViewById(R.id.listView);
		waitRows(jobs, 2);
		assertEquals(Arrays.asList("展会引导", "超市促销"), column(jobs, R.id.txt_news));
		clickRow(jobs, 0);
		Intent resumes = shadowOf(offManage).getNextStartedActivity();
		assertEquals(NewViewResumeActivity.class.getName(), resumes.getComponent().getClassName());
		// Row 0 opens the resumes for off2, with type "1".
		assertEquals(off2, resumes.getStringExtra("jobId"));
		assertEquals("1", resumes.getStringExtra("type"));

		// internship messages (no caller) and their manage screen
		ShixiNewsActivity shixi = open(ShixiNewsActivity.class, new Intent());
		ListView sxRows = (ListView) shixi.findViewById(R.id.listView);
		waitRows(sxRows, 2);
		assertEquals(Arrays.asList("小张申请了您发布的实习", "小李申请了您发布的实习"), column(sxRows, R.id.txt_content));
		// Both applications are for the same internship, so the newest one opens that posting.
		clickRow(sxRows, 0);
		Activity sxPosting = next(shixi);
		assertEquals(com.example.details.PostingDetails.class, sxPosting.getClass());
		waitText(sxPosting, R.id.txt_title, "新媒体运营实习");
		click(shixi, R.id.txt_manage);
		ShixiManageActivity sxManage = next(shixi);
		ListView sxJobs = (ListView) sxManage.findViewById(R.id.listView);
		waitRows(sxJobs, 1);
		assertEquals("新媒体运营实习", text(sxJobs.getAdapter().getView(0, null, sxJobs), R.id.txt_news));
		assertEquals("2", text(sxJobs.getAdapter().getView(0, null, sxJobs), R.id.txt_audit_num));
		clickRow(sxJobs, 0);
		assertEquals(sx, shadowOf(sxManage).getNextStartedActivity().getStringExtra("taskId"));

		// system messages (no caller) and one in full
		WalletData.notice(uid, "平台公告", "五一假期提现顺延");
		SystemMessageActivity system = open(SystemMessageActivity.class, new Intent());
		ListView sysRows = (ListView) system.findViewById(R.id.listview);
		waitRows(sysRows, 2);
		List<String> notices = column(sysRows, R.id.txt_content);
		assertTrue(notices.toString(), notices.containsAll(Arrays.asList("五一假期提现顺延", "欢迎加入小帮，小王")));
		// The order of the two rows is not asserted, so the welcome row is found by its text.
		clickRow(sysRows, notices.indexOf("欢迎加入小帮，小王"));
		SystemMsgDetailActivity message = next(system);
		assertEquals("系统消息", text(message, R.id.txt_title));
		assertEquals("欢迎加入小帮，小王", text(message, R.id.txt_content));
	}

	@Test
	public void j44ApprenticesEarningsListsInviteCardAndSharing() {
		String invite = AppHost.user(uid).get("invite");
		String a = WalletData.account("徒弟甲", invite);
		// A sign-up with "p" + uid also lands as uid's apprentice and is listed second below.
		WalletData.account("徒弟乙", "p" + uid); // the code on the card
		// c uses a's code, so c is a grand-apprentice of uid.
		String c = WalletData.account("徒孙丙", AppHost.user(a).get("invite"));
		// an apprentice and a grand-apprentice are paid 20 for a task: 10% and 5% of it come to their masters
		WalletData.fund(uid, "100.00");
		AppHost.payPassword(uid, "135790");
		String task = WalletData.onlineTask(uid, "下载App", "20", "2");
		WalletData.handIn(a, task);
		WalletData.handIn(c, task);
		// Passing both pays a and c 20 each: 10% of a's and 5% of c's go to the masters.
		WalletData.passAll(uid, task);

		MainActivity main = startMain();
		click(main, R.id.line5);
		MyApprenticeAcitvity home = next(main);
		waitText(home, R.id.txt_codes, invite);
		// 2.00 from 徒弟甲 plus 1.00 from 徒孙丙 gives 3.00. 徒弟乙 earned nothing, so shows 0.00.
		assertEquals("3.00", text(home, R.id.tv_money_all));
		assertEquals("10", text(home, R.id.tv_percentone));
		ListView apprentices = (ListView) home.findViewById(R.id.mylv_tudi);
		assertEquals(Arrays.asList("徒弟甲", "徒弟乙"), column(apprentices, R.id.tv_name_shoutu_listitem));
		assertEquals(Arrays.asList("2.00", "0.00"), column(apprentices, R.id.tv_money_shoutu_listitem));
		assertEquals(Arrays.asList("徒孙丙"), column((ListView) home.findViewById(R.id.mylv_tusun),
				R.id.tv_name_shoutu_listitem));

		// both lists, by rank and newest
		click(home, R.id.tv_tudi_numb);
		MyApprenticelistActivity list = next(home);
		waitText(list, R.id.tv_all_numb, "2个");
		assertEquals("我的徒弟", text(list, R.id.tv_title));
		ListView ranked = (ListView) list.findViewById(R.id.lv_apprentice);
		waitRows(ranked, 2);
		assertEquals(Arrays.asList("徒弟甲", "徒弟乙"), column(ranked, R.id.tv_name_shoutu_listitem));
		click(list, R.id.rb_new);
		List<ListView> tabs = new ArrayList<ListView>();
		// The list screen holds one list per tab under the same id, and index 1 is the newest tab.
		collect(list.findViewById(R.id.show_list), R.id.lv_apprentice, tabs);
		final ListView newest = tabs.get(1);
		waitRows(newest, 2);
		// In the newest tab, 徒弟甲's row shows that account's addtime.
		assertEquals(AppHost.user(a).get("addtime"), column(newest, R.id.tv_numb_shoutu_listitem).get(0));
		click(home, R.id.tv_tusun_numb);
		MyApprenticelistActivity grand = next(home);
		waitText(grand, R.id.tv_all_numb, "1个");
		assertEquals("我的徒孙", text(grand, R.id.tv_title));

		// share the invitation
		click(home, R.id.tv_share);
		MoreShare share = next(home);
		assertEquals("我已经领取【3元】红包", text(share, R.id.txt_title));
		click(share, R.id.btn_share);
		Intent chooser = shadowOf(share).getNextStartedActivity();
		// Sharing starts a chooser, and the Intent inside it carries text ending in the uid's
		// share link.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("http://www.share-host.example/app/rst_share.php?sid=" + uid));

		// the newer programme page (no caller): reward figures, the invite card with its QR code
		NewApprenticeAcitvity programme = open(NewApprenticeAcitvity.class, new Intent());
		// Two apprentices, then one grand-apprentice in the second figure.
		waitText(programme, R.id.tv_renshu_number, "2人");
		assertEquals("1人", text(programme, R.id.tv_renshu_number2));
		click(programme, R.id.btn_mycard);
		MyCardActivity card = next(programme);
		assertEquals("邀请码:t" + uid, text(card, R.id.txt_id));
		Bitmap qr = ((BitmapDrawable) ((ImageView) card.findViewById(R.id.img_erweima)).getDrawable()).getBitmap();
		// The QR code on the card decodes to the same share link that is copied below.
		assertEquals("http://www.share-host.example/app/rst_share.php?sid=" + uid, decode(qr));
		click(card, R.id.btn_fuzhi);
		assertEquals("已复制", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) card.getSystemService(Context.CLIPBOARD_SERVICE);
		assertEquals("http://www.share-host.example/app/rst_share.php?sid=" + uid,
				clipboard.getPrimaryClip().getItemAt(0).getText().toString());
		click(programme, R.id.img_bg2);
		// After the tap, fragment 1 holds the publishing page. Its count arrives through a fetch,
		// hence the wait.
		final View release = programme.getSupportFragmentManager().getFragments().get(1).getView();
		AppHost.waitFor("publishing apprentices", () -> "2人".equals(text(release, R.id.tv_renshu_number)));
		click(programme, R.id.btn_share);
		MoreShare publishShare = next(programme);
		// This share uses the fst_share link, where the invitation share used rst_share.
		assertEquals("http://www.share-host.example/app/fst_share.php?sid=" + uid, text(publishShare, R.id.txt_content));
	}

	@Test
	public void j45BusinessCooperationCallAndAddressPage() {
		BusinessCooperation business = open(BusinessCooperation.class, new Intent());
		click(business, R.id.img_phonenum);
		Intent call = shadowOf(business).getNextStartedActivity();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		// The call dials whatever number the screen shows, and the next check makes sure that
		// number is not empty.
		assertEquals("tel:" + text(business, R.id.txt_phonenum), call.getDataString());
		assertTrue(text(business, R.id.txt_phonenum).length() > 0);

		AdddressActivity address = open(AdddressActivity.class, new Intent());
		WebView web = (WebView) address.findViewById(R.id.webView);
		String url = shadowOf(web).getLastLoadedUrl();
		assertEquals("http://www.shop.example/app_myindent/address_list.php?uid=" + uid, url);
		// The shadow WebView records the URL without loading a page, so the client's page-start
		// callback is called directly before the title is checked.
		shadowOf(web).getWebViewClient().onPageStarted(web, url, null);
		assertEquals("我的地址", text(address, R.id.text));
		click(address, R.id.img_back);
		// The back button finishes the address page.
		assertTrue(address.isFinishing());
	}
}
