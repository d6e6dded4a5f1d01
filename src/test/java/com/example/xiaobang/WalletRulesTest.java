/*
 * Drives the wallet, bill, message and apprentice screens under Robolectric and checks what they
 * show and what gets stored. The backend comes from the JUnit rule, and setUp makes and signs in a
 * fresh account before each test. Each test moves between screens by clicking views and then
 * building the activity that was started, using the WalletScreens helpers. Slow results are
 * awaited on a condition through AppHost.waitFor. Outcomes are read from toasts, view visibility,
 * list adapter counts, and the tx rows and user record that AppHost exposes.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.*;
import static com.example.xiaobang.WalletScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.ListAdapter;

import com.example.fragment.BankCardFragment;
import com.example.login.LoginActivity;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.utils.HttpUtil;
import com.example.widget.SercurityDialog;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** The rules and error paths that the wallet, bill, message and apprentice jobs rest on. */
@RunWith(RobolectricTestRunner.class)
public class WalletRulesTest {

	/**
	 * JUnit applies this rule around every test method, so setUp and each test run inside whatever
	 * AppHost.backend() sets up and tears down.
	 */
	@Rule
	public final TestRule backend = AppHost.backend();

	/**
	 * Id of the account made in setUp; later funding, certification, password and lookups of rows
	 * and the user record are all keyed by it.
	 */
	private String uid;

	@Before
	public void setUp() {
		// Each test starts from this new account, so any balance, real-name certification or
		// payment password a test needs is set by that test itself.
		uid = WalletData.account("小王", null);
		AppHost.signIn(uid);
	}

	/** Me -> 我的账户 -> 提现, for a certified user with a payment password. */
	private NewCashPayments withdrawScreen(String wealth) {
		// These must be set before meTab() opens the screens. The wait below expects the withdraw
		// screen's caption to show exactly this wealth, e.g. withdrawScreen("120.00") waits for
		// 最多提现120.00元.
		WalletData.fund(uid, wealth);
		WalletData.certify(uid);
		AppHost.payPassword(uid, "135790");
		MainActivity main = meTab();
		click(main, R.id.ll_myAccount);
		MyAccoutActivity account = next(main);
		click(account, R.id.rl_withdraw);
		NewCashPayments cash = next(account);
		waitText(cash, R.id.txt_cash_money, "最多提现" + wealth + "元");
		return cash;
	}

	/** The "why not all of it" dialog switches the amount to typing. */
	private static void typeAmount(NewCashPayments cash, String amount) {
		// The dialog is found by the start of its message, so a change to that wording makes every
		// caller of typeAmount time out inside answer().
		click(cash, R.id.txt_see_reason);
		answer("充值的余额和尚未结算的任务收入", AlertDialog.BUTTON_POSITIVE);
		type(cash, R.id.edit_cash_money, amount);
	}

	@Test
	public void amountsAndAccountAreCheckedBeforeThePasswordIsAsked() {
		// Each step fixes one field so that the next check's message surfaces, which pins the
		// order of the checks: zero recharge, the 30 minimum, empty amount, Alipay account, then
		// holder name on the card path.
		MainActivity main = meTab();
		click(main, R.id.txt_chongzhi);
		RechargeActivity recharge = next(main);
		type(recharge, R.id.edit_money, "0");
		click(recharge, R.id.btn_recharge);
		assertEquals("充值金额必须大于0", ShadowToast.getTextOfLatestToast());

		NewCashPayments cash = withdrawScreen("120.00");
		// With no amount chosen yet, the first check hit is the 30-yuan minimum, not the
		// empty-amount one. The empty message appears only after typeAmount has switched the field
		// to typing.
		click(cash, R.id.btn_confirm);
		assertEquals("提现金额不能小于30元", ShadowToast.getTextOfLatestToast());
		typeAmount(cash, "");
		click(cash, R.id.btn_confirm);
		assertEquals("提现金额不能为空", ShadowToast.getTextOfLatestToast());
		// 40 is above the minimum of 30 and below the balance of 120, so the next message is about
		// the missing account.
		type(cash, R.id.edit_cash_money, "40");
		click(cash, R.id.btn_confirm);
		assertEquals("支付宝账号不能为空", ShadowToast.getTextOfLatestToast());
		// Switching to bank card and filling a 19-digit number moves the first failing check on to
		// the holder name.
		click(cash, R.id.txt_bank_card);
		type(cash, R.id.edit_account_number, "6222020200112233445");
		click(cash, R.id.btn_confirm);
		assertEquals("开户人姓名不能为空", ShadowToast.getTextOfLatestToast());
		// None of the refused attempts left a row in tx.
		assertTrue(AppHost.rows("tx").isEmpty());
	}

	@Test
	public void aLowBalanceStopsTheWithdrawalOnTheScreen() {
		// The wheel picks 30 against a balance of 20, so the screen refuses with 余额不足. The latest
		// dialog is checked not to be SercurityDialog, which shows the password pad never opened.
		NewCashPayments cash = withdrawScreen("20.00");
		click(cash, R.id.txt_cash_money);
		pick("30");
		click(cash, R.id.btn_confirm);
		assertEquals("余额不足", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof SercurityDialog);
	}

	@Test
	public void theBackendRefusesAWrongPasswordAndMoreThanTheBalance() {
		// Here the screen lets a typed 100 through to the password pad despite a balance of 40.
		// Both refusals then come from the backend: first the wrong password, then the right
		// password with more than the balance.
		NewCashPayments cash = withdrawScreen("40.00");
		typeAmount(cash, "100");
		type(cash, R.id.edit_account_number, "wang@example.com");
		type(cash, R.id.edit_name, "王小明");
		click(cash, R.id.btn_confirm);
		payPassword("111111");
		waitToast("支付密码错误");
		// Pressing confirm again opens a new pad, and the fields filled earlier are still used.
		click(cash, R.id.btn_confirm);
		payPassword("135790");
		waitToast("余额不足");
		assertTrue(AppHost.rows("tx").isEmpty());
		// The balance is still 40.00 and no tx row exists, and the screen stays open so the user
		// can retry.
		assertEquals("40.00", AppHost.user(uid).get("wealth"));
		assertFalse(cash.isFinishing());
	}

	@Test
	public void withoutRealNameTheWithdrawalLeadsToCertification() {
		// The account is funded and has a password but is not certified. Both entry points must
		// lead to AuthenticationActivity: the account screen's withdraw row asks at once, and the
		// tab screen from txt_tixian asks only on submit.
		WalletData.fund(uid, "120.00");
		AppHost.payPassword(uid, "135790");
		MainActivity main = meTab();
		click(main, R.id.ll_myAccount);
		MyAccoutActivity account = next(main);
		click(account, R.id.rl_withdraw);
		answer("需要完成实名认证后，方可提现", AlertDialog.BUTTON_POSITIVE);
		assertEquals(AuthenticationActivity.class, next(account).getClass());

		click(main, R.id.txt_tixian);
		CashPayments tabs = next(main);
		// Typing starts only after the tab's loading view is gone.
		AppHost.waitFor("the Alipay tab", () -> tabs.findViewById(R.id.view_loading).getVisibility() == View.GONE);
		type(tabs, R.id.edit_zhifubao, "wang@example.com");
		type(tabs, R.id.edit_name, "王小明");
		type(tabs, R.id.edit_money, "50");
		click(tabs, R.id.btn_tixian);
		answer("亲，提现需要实名认证", AlertDialog.BUTTON_POSITIVE);
		assertEquals(AuthenticationActivity.class, next(tabs).getClass());
	}

	@Test
	public void aBankCardNeeds16To19DigitsThenTheCardWithdrawalGoesThrough() throws Exception {
		WalletData.fund(uid, "120.00");
		WalletData.certify(uid);
		AppHost.payPassword(uid, "135790");
		MainActivity main = meTab();
		click(main, R.id.txt_tixian);
		CashPayments tabs = next(main);
		click(tabs, R.id.img_bg2);
		// Clicking img_bg2 selects the card tab, which is the second fragment (index 1) in the
		// support fragment manager.
		Fragment card = tabs.getSupportFragmentManager().getFragments().get(1);
		Field allowed = BankCardFragment.class.getDeclaredField("infoName"); // the tab's first reply sets it
		// No view exposes this state, so the private field is read by reflection. Renaming it in
		// BankCardFragment makes this test fail with NoSuchFieldException.
		allowed.setAccessible(true);
		AppHost.waitFor("the card tab", () -> allowed.getInt(card) == 1);
		View bank = card.getView();
		type(bank, R.id.edit_name, "王小明");
		// 15 digits are refused with the card-length toast. The 19-digit number typed next goes
		// through, so 19 counts as inside the accepted range.
		type(bank, R.id.edit_kahao, "622202020011223");
		bank.findViewById(R.id.edit_money).performClick();
		pick("100");
		bank.findViewById(R.id.btn_tixian).performClick();
		assertEquals("卡号必须大于16小于19位数", ShadowToast.getTextOfLatestToast());
		type(bank, R.id.edit_kahao, "6222020200112233445");
		bank.findViewById(R.id.btn_tixian).performClick();
		payPassword("135790");
		// Success finishes the tab screen. The tx row records the card number with type 2, and the
		// balance drops from 120.00 to 20.00 by the 100 picked on the wheel.
		AppHost.waitFor("withdrawn", tabs::isFinishing);
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		assertEquals("6222020200112233445", AppHost.rows("tx").get(0).get("bank"));
		assertEquals("2", AppHost.rows("tx").get(0).get("type"));
		assertEquals("20.00", AppHost.user(uid).get("wealth"));
	}

	@Test
	public void noBillsShowTheEmptyHintAndAnOlderMonthIsEmpty() {
		MainActivity main = meTab();
		click(main, R.id.linear);
		MyNewBillActivity bills = next(main);
		// With no bills, the hint becomes VISIBLE and the list is INVISIBLE (not GONE), and the
		// test checks for exactly that.
		AppHost.waitFor("empty hint", () -> bills.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		assertEquals(View.INVISIBLE, bills.findViewById(R.id.slhlv_bill).getVisibility());

		click(bills, R.id.btn_menu);
		// tv_month2 is last month. Calendar.MONTH is zero-based, hence the +1; in January the add
		// rolls back to December, so the label reads the previous year followed by 年12月.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.MONTH, -1);
		assertEquals(c.get(Calendar.YEAR) + "年" + (c.get(Calendar.MONTH) + 1) + "月", text(months(), R.id.tv_month2));
		months().findViewById(R.id.tv_month2).performClick();
		MyNewBillDetail detail = next(bills);
		// An empty month's detail shows 0.00元 recharged, the yyyy-MM of that month, and no rows.
		waitText(detail, R.id.tv_bill_recharge, "0.00元");
		assertEquals(new SimpleDateFormat("yyyy-MM").format(c.getTime()), text(detail, R.id.tv_month));
		assertEquals(0, ((ListView) detail.findViewById(R.id.lv_bill_details)).getAdapter().getCount());
	}

	@Test
	public void aMonthLoadsMorePagesUntilThereIsNoMore() {
		WalletData.fund(uid, "400.00");
		WalletData.certify(uid);
		AppHost.payPassword(uid, "135790");
		for (int i = 0; i < 11; i++) {
			// Eleven withdrawals of 30 are posted straight to api/bag.php without going through
			// the screens, and the balance of 400 covers their total of 330.
			AppHost.post("api/bag.php", "flag", "tx", "type", "1", "uid", uid, "alipay", "wang@example.com", "name",
					"王小明", "pwd", "135790", "money", "30");
		}
		MyNewBillDetail detail = open(MyNewBillDetail.class,
				new Intent().putExtra("month", new SimpleDateFormat("yyyy-MM").format(Calendar.getInstance().getTime())));
		ListView lines = (ListView) detail.findViewById(R.id.lv_bill_details);
		// The first load shows 10 rows while the withdrawn total is 330.00 = 11 × 30. So the sum
		// covers the whole month, not just the page shown.
		waitRows(lines, 10);
		assertEquals("330.00元", text(detail, R.id.tv_bill_withdraw));
		PullToRefreshLayout pull = (PullToRefreshLayout) detail.findViewById(R.id.refresh_view);
		// The second page adds the 11th row. Another load toasts 没有更多数据了 and adds nothing.
		detail.onLoadMore(pull);
		waitRows(lines, 11);
		detail.onLoadMore(pull);
		waitToast("没有更多数据了");
		assertEquals(11, lines.getAdapter().getCount());

		// a month picked from the menu starts at its first page, pulling down loads it afresh,
		// and an older month pages on its own
		click(detail, R.id.btn_menu);
		// Picking the current month (tv_month1) or pulling down resets the list to its first 10
		// rows. Picking the older tv_month2 gives 0 rows, and paging it finds nothing more.
		reload(lines, () -> months().findViewById(R.id.tv_month1).performClick());
		assertEquals(10, lines.getAdapter().getCount());
		reload(lines, () -> detail.onRefresh(pull));
		assertEquals(10, lines.getAdapter().getCount());
		click(detail, R.id.btn_menu);
		reload(lines, () -> months().findViewById(R.id.tv_month2).performClick());
		assertEquals(0, lines.getAdapter().getCount());
		// Clearing the toasts means the wait below cannot be met by the identical toast shown
		// earlier for the current month.
		ShadowToast.reset();
		detail.onLoadMore(pull);
		waitToast("没有更多数据了");
		assertEquals(0, lines.getAdapter().getCount());
	}

	private static View months() {
		// Returns the content of the last popup shown, so it is only meaningful after btn_menu has
		// opened the month menu.
		return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
	}

	/** Does what reloads the list and waits until the new rows are bound. */
	private static void reload(ListView lines, Runnable action) {
		// Detection compares adapter identity. If a reload kept the same adapter object, this wait
		// would never be met.
		ListAdapter before = lines.getAdapter();
		action.run();
		AppHost.waitFor("reloaded", () -> lines.getAdapter() != before);
	}

	@Test
	public void noMessagesAndNoPostingsShowTheirHints() {
		MainActivity main = mainOnTab(R.id.lin_online);
		click(main, R.id.rl_msg);
		OnlineNewsActivity online = next(main);
		AppHost.waitFor("hint", () -> online.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，您还没有收到线上消息~", text(online, R.id.txt_tishi));
		click(online, R.id.txt_manage);
		OnlineManageActivity manage = next(online);
		AppHost.waitFor("hint", () -> manage.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		assertEquals("抱歉，您还没有发布相关的线上任务~", text(manage, R.id.txt_tishi));
	}

	@Test
	public void withoutApprenticesTheListsAreEmptyAndLoggedOutUsersAreAskedToLogIn() {
		// The invite code shown must match the user record, and with no apprentices the list is
		// GONE and the count reads 0个.
		MyApprenticeAcitvity home = open(MyApprenticeAcitvity.class, new Intent());
		waitText(home, R.id.txt_codes, AppHost.user(uid).get("invite"));
		assertEquals(View.GONE, home.findViewById(R.id.mylv_tudi).getVisibility());
		click(home, R.id.tv_tudi_numb);
		MyApprenticelistActivity list = next(home);
		AppHost.waitFor("empty list", () -> list.findViewById(R.id.view_null).getVisibility() == View.VISIBLE);
		waitText(list, R.id.tv_all_numb, "0个");

		// The screens that follow treat user id "0" as logged out: sharing and the card button
		// both ask the user to log in.
		AppHost.signIn("0");
		MyApprenticeAcitvity out = open(MyApprenticeAcitvity.class, new Intent());
		click(out, R.id.tv_share);
		answer("亲，您应该先登录噢", AlertDialog.BUTTON_POSITIVE);
		assertEquals(LoginActivity.class, next(out).getClass());
		NewApprenticeAcitvity programme = open(NewApprenticeAcitvity.class, new Intent());
		click(programme, R.id.btn_mycard);
		answer("亲，您应该先登录噢", AlertDialog.BUTTON_POSITIVE);
		// For this screen only the class of the started Intent is checked; LoginActivity is not
		// built as next() would build it.
		Intent login = shadowOf(programme).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}

	/** A port on this machine that nothing listens on. */
	private static int closedPort() {
		// Port 0 makes the OS pick a free port. Closing the socket on return leaves that port with
		// no listener, so connections to it are refused.
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void whenTheBackendCannotBeReachedTheBillsOfferARetry() {
		// The static base URL is shared by every screen. It is pointed at the closed port so the
		// bills request fails and view_error shows.
		String url = HttpUtil.requestUrl;
		HttpUtil.requestUrl = "http://127.0.0.1:" + closedPort() + "/";
		MyNewBillActivity bills = open(MyNewBillActivity.class, new Intent());
		AppHost.waitFor("error view", () -> bills.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
		// It is restored before btn_jump, so the retry reaches the backend and shows the content
		// with the empty-bills hint.
		HttpUtil.requestUrl = url;
		click(bills, R.id.btn_jump);
		AppHost.waitFor("content", () -> bills.findViewById(R.id.rl_content).getVisibility() == View.VISIBLE);
		assertEquals(View.VISIBLE, bills.findViewById(R.id.txt_tishi).getVisibility());
	}

	@Test
	public void theWithdrawTabsKeepOneAlipayPageWhenRecreated() {
		// recreate() destroys the activity and rebuilds it from its saved state. If the rebuilt
		// activity added its page again on top of the restored one, the count would be 2.
		CashPayments tabs = Robolectric.buildActivity(CashPayments.class,
				new Intent(RuntimeEnvironment.getApplication(), CashPayments.class)).setup().recreate().get();
		AppHost.settle();
		assertEquals(1, tabs.getSupportFragmentManager().getFragments().size());
	}
}
