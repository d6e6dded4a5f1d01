/*
 * Drives the account screens under Robolectric through their refusal paths, checks each refusal by
 * its toast or dialog text, and then checks through user(...) that the stored account was not
 * changed. Each test creates its own users with AppHost sign-up calls and either opens a screen
 * directly with open or reaches it from MainActivity. It types and clicks through helpers shared
 * from AccountJobsTest. Refusals made by the form itself are read with click followed by toast,
 * while refusals that need the backend are read with clickForToast. Once AppHost.stopBackend is
 * called, later steps in that test meet a network failure.
 */
package com.example.login;

import static com.example.login.AccountJobsTest.askCode;
import static com.example.login.AccountJobsTest.awaitDialog;
import static com.example.login.AccountJobsTest.awaitNext;
import static com.example.login.AccountJobsTest.click;
import static com.example.login.AccountJobsTest.clickForToast;
import static com.example.login.AccountJobsTest.me;
import static com.example.login.AccountJobsTest.meTab;
import static com.example.login.AccountJobsTest.payPassword;
import static com.example.login.AccountJobsTest.press;
import static com.example.login.AccountJobsTest.settings;
import static com.example.login.AccountJobsTest.signedIn;
import static com.example.login.AccountJobsTest.toast;
import static com.example.login.AccountJobsTest.user;
import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.example.fragment.HomePageFragment;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.NewCashPayments;
import com.example.xiaobang.R;
import com.example.xiaobang.ResetLoginPassword;
import com.example.xiaobang.ResetPayPassword;
import com.example.xiaobang.SettingActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The rules and error paths that J4-J10 rest on: wrong input, refusals from the backend, the login gate. */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

	/**
	 * Each test runs inside this rule, so the users a test signs up go to the backend it provides;
	 * every test uses phone numbers no other test uses.
	 */
	@Rule
	public final TestRule backend = AppHost.backend();

	/** A screen started by its Intent, as the screen before it starts it. */
	private static <T extends Activity> T open(Class<T> screen) {
		// setup() takes the new activity through create, start and resume, so its views and
		// listeners exist before a test types into them; the Intent names only the screen's class
		// and carries no extras.
		return Robolectric.buildActivity(screen, new Intent(RuntimeEnvironment.getApplication(), screen)).setup()
				.get();
	}

	@Test
	public void loginRefusesAWrongNumberAShortPasswordAWrongPasswordAndNoNetwork() {
		// The account exists, so each refusal below comes from the one wrong input in that step.
		AppHost.signUp("13800000021", "secret123", "小明");
		LoginActivity login = open(LoginActivity.class);
		// Ten digits is one short of a mobile number; the password is valid, so only the number
		// can be refused.
		type(login, R.id.edit_name, "1380000002");
		type(login, R.id.edit_pwd, "secret123");
		click(login, R.id.btn_login);
		assertEquals("手机号有误", toast());
		type(login, R.id.edit_name, "13800000021");
		// The number is now right, but six characters is under the eight the form asks for.
		type(login, R.id.edit_pwd, "secret");
		click(login, R.id.btn_login);
		assertEquals("请输入8-20位 密码", toast());
		// This password has the right length but is not the stored one, so the form passes it and
		// the backend refuses it.
		type(login, R.id.edit_pwd, "secret124");
		assertEquals("密码错误", clickForToast(login, R.id.btn_login));
		// With the backend stopped, even the correct password ends in a network error, and the
		// screen stays open rather than finishing.
		AppHost.stopBackend();
		type(login, R.id.edit_pwd, "secret123");
		assertEquals("糟了,无法连接到网络", clickForToast(login, R.id.btn_login));
		assertFalse(login.isFinishing());
	}

	@Test
	public void registerStepOneRefusesABadCodeAShortInviteCodeAWrongCodeAndATakenNumber() {
		AppHost.signUp("13900000022", "secret123", "老用户");
		// The taken number is used only at the end, so the earlier steps fail on the code or
		// invite fields alone.
		RegisterOneActivity one = open(RegisterOneActivity.class);
		type(one, R.id.edit_name, "13900000023");
		// A two-digit code fails the form's own check.
		type(one, R.id.edit_yzm, "12");
		click(one, R.id.btn_next);
		assertEquals("验证码不正确", toast());
		// Four digits pass the code check, which leaves the three-character invite code as the
		// thing refused.
		type(one, R.id.edit_yzm, "0000");
		type(one, R.id.edit_codes, "123");
		click(one, R.id.btn_next);
		assertEquals("请输入6位邀请码", toast());
		// An empty invite code is allowed, so the request goes out and the backend rejects the
		// code.
		type(one, R.id.edit_codes, "");
		assertEquals("验证码错误", clickForToast(one, R.id.btn_next));
		type(one, R.id.edit_name, "13900000022");
		// The registered number is refused as soon as a code is asked for.
		assertEquals("该手机号已注册", clickForToast(one, R.id.btn_yanzhengma));
		// None of the refusals above may open the next registration step.
		assertNull(shadowOf(one).getNextStartedActivity());
	}

	@Test
	public void registerStepsTwoAndThreeRefuseShortPasswordsAnEmptyRepeatAndNoAvatarAndCapTheNickname() {
		// Step two, opened on its own, first refuses a seven-character password and then refuses a
		// valid one whose repeat field is empty.
		RegisterTwoActivity two = open(RegisterTwoActivity.class);
		type(two, R.id.edit_name, "pass123");
		click(two, R.id.btn_next);
		assertEquals("请输入8-20位密码", toast());
		type(two, R.id.edit_name, "pass1234");
		click(two, R.id.btn_next);
		assertEquals("请输入确认密码", toast());
		assertNull(shadowOf(two).getNextStartedActivity());

		RegisterThreeActivity three = open(RegisterThreeActivity.class);
		// Seven characters are typed and six are kept, so the nickname cap shows in the field
		// text, not in a toast.
		type(three, R.id.edit_name, "一二三四五六七");
		assertEquals("一二三四五六", text(three, R.id.edit_name));
		// A nickname with no avatar chosen is still refused.
		click(three, R.id.btn_OK);
		assertEquals("请上传头像", toast());
	}

	@Test
	public void forgottenPasswordRefusesAnUnknownNumberAWrongCodeAndDifferingPasswords() {
		AppHost.signUp("13700000024", "oldpass12", "阿强");
		ForgetPasswordOneActivity one = open(ForgetPasswordOneActivity.class);
		type(one, R.id.edit_name, "13700000025");
		// Asking for a code for an unregistered number is refused by the backend.
		assertEquals("该手机号未注册", clickForToast(one, R.id.btn_yanzhengma));
		type(one, R.id.edit_name, "13700000024");
		// askCode returns the code issued for the number, and the next line types a code that
		// always differs from it: 2222 if the code is 1111, otherwise 1111.
		String code = askCode(one, R.id.btn_yanzhengma, "13700000024");
		type(one, R.id.edit_pwd, code.equals("1111") ? "2222" : "1111");
		assertEquals("验证码不正确", clickForToast(one, R.id.btn_next));
		type(one, R.id.edit_pwd, code);
		// The right code moves on to step two, which awaitNext returns.
		click(one, R.id.btn_next);
		ForgetPasswordTwoActivity two = awaitNext(one, ForgetPasswordTwoActivity.class);
		type(two, R.id.edit_name, "newpass12");
		// The pair differs and the repeat is also too short, yet the length message comes back, so
		// length is checked before equality.
		type(two, R.id.edit_pwd, "newpass");
		click(two, R.id.btn_OK);
		assertEquals("请输入8-20位密码", toast());
		type(two, R.id.edit_pwd, "newpass13");
		assertEquals("两次密码不一致", clickForToast(two, R.id.btn_OK));
		// Neither refusal changed the stored login password.
		assertEquals("oldpass12", user("13700000024").get("pwd"));
	}

	@Test
	public void newPhoneRefusesABadNumberATakenNumberAndAWrongCode() {
		AppHost.signUp("13400000027", "secret123", "别人");
		AppHost.signUpAndIn("13400000026", "secret123", "小周");
		ChangeCellPhoneActivity change = open(ChangeCellPhoneActivity.class);
		// Ten digits starting with 2 fail the phone check.
		type(change, R.id.edit_name, "2340000002");
		click(change, R.id.btn_yzm);
		assertEquals("手机号有误", toast());
		type(change, R.id.edit_name, "13400000027");
		assertEquals("该手机号已注册", clickForToast(change, R.id.btn_yzm));
		type(change, R.id.edit_name, "13400000028");
		// A free number gets a code, so the only thing left to refuse is the code.
		askCode(change, R.id.btn_yzm, "13400000028");
		// the form check lets "12" through (it refuses only codes neither numeric nor 4 long); the backend refuses it
		type(change, R.id.edit_yzm, "12");
		assertEquals("验证码不正确", clickForToast(change, R.id.btn_OK));
		// The account keeps its old phone number.
		assertEquals("13400000026", user("13400000026").get("phone"));
	}

	@Test
	public void paymentPasswordRefusesFiveDigitsDifferingEntriesAndAWrongOldPassword() {
		AppHost.signUpAndIn("13300000029", "secret123", "小吴");
		CreatePaymentPassword create = open(CreatePaymentPassword.class);
		// Five digits in both fields, so length is the only possible refusal.
		type(create, R.id.edit_newPwd, "12345");
		type(create, R.id.edit_newPwd_again, "12345");
		click(create, R.id.btn_OK);
		assertEquals("请填写6位密码", toast());
		// Six digits in each field, but the two entries differ.
		type(create, R.id.edit_newPwd, "123456");
		type(create, R.id.edit_newPwd_again, "654321");
		assertEquals("两次输入的密码不一致", clickForToast(create, R.id.btn_OK));
		// Nothing was stored, and paypwd is still the empty string.
		assertEquals("", user("13300000029").get("paypwd"));

		// A second account already has 123456 as its payment password and is signed in for the
		// check and reset screens.
		AppHost.signIn(payPassword("13300000030", "小郑", "123456"));
		PaymentPassword check = open(PaymentPassword.class);
		// Pressing next with the old-password field empty is refused.
		click(check, R.id.btn_next);
		assertEquals("请输入原密码", toast());
		// A wrong six-digit old password is refused by the backend.
		type(check, R.id.edit_name, "111111");
		assertEquals("您输入的原密码有误", clickForToast(check, R.id.btn_next));
		ResetPayPassword reset = open(ResetPayPassword.class);
		// ResetPayPassword, opened directly, refuses a five-digit new password.
		type(reset, R.id.edit_name, "65432");
		click(reset, R.id.btn_OK);
		assertEquals("请输入6位新密码", toast());
		// The stored payment password is unchanged after both refusals.
		assertEquals("123456", user("13300000030").get("paypwd"));
	}

	@Test
	public void newLoginPasswordRefusesAShortOneAndDifferingEntries() {
		AppHost.signUpAndIn("13200000031", "secret123", "小冯");
		ResetLoginPassword reset = open(ResetLoginPassword.class);
		// Seven characters is under the eight-character minimum.
		type(reset, R.id.edit_name, "short12");
		click(reset, R.id.btn_OK);
		assertEquals("新密码不能少于8位 密码", toast());
		// The length is valid, but the repeat differs in its last character.
		type(reset, R.id.edit_name, "newpass56");
		type(reset, R.id.edit_name_again, "newpass57");
		assertEquals("两次密码不一致", clickForToast(reset, R.id.btn_OK));
		assertEquals("secret123", user("13200000031").get("pwd"));
	}

	@Test
	public void createdFromWithdrawThePaymentPasswordLeadsToCashingOut() {
		// The user from signedIn has no payment password, so the withdraw entry on the me tab
		// opens the create screen.
		MainActivity main = signedIn("13300000032", "secret123", "小钱");
		me(main, R.id.txt_tixian).performClick();
		CreatePaymentPassword create = next(main, CreatePaymentPassword.class);
		type(create, R.id.edit_newPwd, "123456");
		type(create, R.id.edit_newPwd_again, "123456");
		click(create, R.id.btn_OK);
		// Success is shown in a dialog rather than a toast, and pressing its positive button is
		// what starts the cash-out screen.
		assertEquals("创建支付密码成功", shadowOf(awaitDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(NewCashPayments.class.getName(),
				shadowOf(create).getNextStartedActivity().getComponent().getClassName());
		// The typed password is what gets stored.
		assertEquals("123456", user("13300000032").get("paypwd"));
	}

	@Test
	public void settingsSendAGuestToLogInAndHideLogOut() {
		// No one is signed in here.
		MainActivity main = meTab();
		SettingActivity settings = settings(main);
		// The edit button is INVISIBLE rather than GONE for a guest.
		assertEquals(View.INVISIBLE, settings.findViewById(R.id.btn_edit).getVisibility());
		// Each of these four rows must lead to the login screen, which next takes from settings.
		for (int row : new int[] { R.id.rela_two, R.id.rela_three, R.id.rela_four, R.id.relative9 }) {
			click(settings, row);
			next(settings, LoginActivity.class);
		}
		// The static uid still reads "0" after all four taps.
		assertEquals("0", HomePageFragment.uid);
	}

	@Test
	public void withoutNetworkLoginAndPaymentPasswordCloseTheirProgressDialog() {
		// The backend is off from the start, so both screens meet a failed request.
		AppHost.stopBackend();
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.edit_name, "13800000041");
		type(login, R.id.edit_pwd, "secret123");
		assertEquals("糟了,无法连接到网络", clickForToast(login, R.id.btn_login));
		// After the error toast, the most recent dialog is no longer showing.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		CreatePaymentPassword create = open(CreatePaymentPassword.class);
		type(create, R.id.edit_newPwd, "123456");
		type(create, R.id.edit_newPwd_again, "123456");
		assertEquals("网络连接失败,请稍后重试", clickForToast(create, R.id.btn_OK));
		// The same holds for the payment password screen and its own error text.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}
}
