package com.example.login;

import static com.example.xiaobang.Screens.back;
import static com.example.xiaobang.Screens.next;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.example.fragment.MyFragment;
import com.example.xiaobang.AboutGanMaActivity;
import com.example.xiaobang.AppHost;
import com.example.xiaobang.CameraGalleyJieQuActivity;
import com.example.xiaobang.CustomerService;
import com.example.xiaobang.EditPageActivity;
import com.example.xiaobang.FeedBackActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ResetLoginPassword;
import com.example.xiaobang.ResetPassword;
import com.example.xiaobang.ResetPayPassword;
import com.example.xiaobang.Screens;
import com.example.xiaobang.SettingActivity;
import com.hyphenate.chat.EMClient;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

/** J4-J10: register, log in, passwords, nickname, phone, settings and log out, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

	@Rule
	public final TestRule backend = AppHost.backend();

	// ---- how a user gets around ----

	/** The app started, on the Me tab. */
	static MainActivity meTab() {
		MainActivity main = Screens.startMain();
		main.findViewById(R.id.lin_me).performClick();
		// The Me fragment is attached only after the tab switch settles.
		AppHost.settle();
		return main;
	}

	/** A view of the Me tab. */
	static View me(MainActivity main, int id) {
		// Me is found by type, not by tag. If the tab was never attached, this fails loudly.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof MyFragment) {
				return f.getView().findViewById(id);
			}
		}
		throw new AssertionError("no Me tab");
	}

	/** The app started on the Me tab of a signed-in user, once Me shows the account. */
	static MainActivity signedIn(String phone, String pwd, String nickname) {
		return signedIn(AppHost.signUp(phone, pwd, nickname), nickname);
	}

	static MainActivity signedIn(String uid, String nickname) {
		// The uid is saved before MainActivity starts, so Me reads the account on creation.
		AppHost.signIn(uid);
		MainActivity main = meTab();
		TextView name = (TextView) me(main, R.id.txt_name);
		// The profile reply is asynchronous, so the name is polled.
		AppHost.waitFor("Me shows the account", () -> nickname.equals(name.getText().toString()));
		return main;
	}

	/** Settings, opened from Me's gear. */
	static SettingActivity settings(MainActivity main) {
		me(main, R.id.img_shoucang).performClick();
		return next(main, SettingActivity.class);
	}

	/** Waits until the reply has made the activity start a screen, then starts it. */
	static <T extends Activity> T awaitNext(Activity from, Class<T> expected) {
		// peek does not consume the intent, so next() can still take it.
		AppHost.waitFor(expected.getSimpleName(), () -> shadowOf(from).peekNextStartedActivity() != null);
		return next(from, expected);
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Clicks and waits until the reply has come back and shown a toast. */
	static String clickForToast(Activity a, int id) {
		// Clearing first keeps an older toast from being taken as this reply's.
		ShadowToast.reset();
		click(a, id);
		AppHost.waitFor("a toast", () -> toast() != null);
		return toast();
	}

	/** The dialog on screen (not a progress dialog), once the reply has shown it. */
	static AlertDialog awaitDialog() {
		AppHost.waitFor("a dialog", () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog is a subclass of AlertDialog, so it is excluded. A dismissed dialog
			// is skipped too.
			return d instanceof AlertDialog && !(d instanceof ProgressDialog) && d.isShowing();
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the dialog on screen and lets the reply come back. */
	static void press(int which) {
		Screens.press(awaitDialog(), which);
		AppHost.settle();
	}

	/** Asks for an SMS code by the screen's button and reads it off the backend's log (it stands for the phone). */
	static String askCode(Activity a, int button, String phone) {
		// Counted before the tap so only an SMS sent by this tap counts.
		int sent = AppHost.rows("sms").size();
		click(a, button);
		AppHost.waitFor("the SMS code", () -> AppHost.rows("sms").size() > sent);
		AppHost.settle();
		Map<String, String> sms = AppHost.newest("sms");
		// The code is read only if the newest SMS went to this phone.
		assertEquals(phone, sms.get("phone"));
		return sms.get("yzm");
	}

	static Map<String, String> user(String phone) {
		return AppHost.rowWith("user", "phone", phone);
	}

	static String savedUid() {
		// A logged-out app keeps "0" here, not null.
		return RuntimeEnvironment.getApplication().getSharedPreferences("XiaoBang_uid", Context.MODE_PRIVATE)
				.getString("uid", null);
	}

	/** A picture in the gallery, and the gallery app that hands it over. */
	static Uri galleryPicture() {
		Screens.galleryApp();
		return Uri.fromFile(Screens.picture(400, 400, Bitmap.CompressFormat.PNG));
	}

	// ---- the jobs ----

	/** J4: register in three steps from the login screen, with an invite code: SMS code, password, avatar, nickname. */
	@Test
	public void registerInThreeSteps() throws Exception {
		String master = AppHost.signUp("13800000009", "secret123", "师傅");
		MainActivity main = meTab();
		me(main, R.id.rela1).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.txt_regist);
		RegisterOneActivity one = next(login, RegisterOneActivity.class);

		type(one, R.id.edit_name, "13900000002");
		String code = askCode(one, R.id.btn_yanzhengma, "13900000002");
		click(one, R.id.btn_next);
		// An empty code is refused on the screen, before any request.
		assertEquals("验证码不能为空", toast());
		type(one, R.id.edit_yzm, code);
		type(one, R.id.edit_codes, "t" + master); // as MyCardActivity shows it
		click(one, R.id.btn_next);
		// The code is checked by the backend, so the next screen starts only after its reply.
		RegisterTwoActivity two = awaitNext(one, RegisterTwoActivity.class);

		// On this screen edit_name takes the password and edit_pwd its confirmation.
		type(two, R.id.edit_name, "pass1234");
		type(two, R.id.edit_pwd, "pass1235");
		click(two, R.id.btn_next);
		assertEquals("密码不一致", toast());
		type(two, R.id.edit_pwd, "pass1234");
		click(two, R.id.btn_next);
		// A matching pair moves on at once, with no backend round trip.
		RegisterThreeActivity three = next(two, RegisterThreeActivity.class);

		Uri picture = galleryPicture();
		click(three, R.id.img_touxiang);
		CameraGalleyJieQuActivity picker = next(three, CameraGalleyJieQuActivity.class);
		click(picker, R.id.btn_gallery);
		// The gallery's answer is handed to the picker by hand.
		shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivity(), Activity.RESULT_OK,
				new Intent().setData(picture));
		assertTrue(picker.isFinishing());
		// Robolectric's legacy graphics (native graphics has no Linux Arm build) can't decode a file Uri for
		// ImageView.setImageURI on SDK 35, so the picture goes back without its thumbnail and RegisterThree
		// takes its own branch that decodes the file.
		Intent picked = shadowOf(picker).getResultIntent();
		picked.removeExtra("bitmap");
		shadowOf(three).receiveResult(picker.getIntent(), Activity.RESULT_OK, picked);

		type(three, R.id.edit_name, "小红");
		click(three, R.id.btn_OK);
		// Registration goes through only once the dialog is confirmed.
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(three.isFinishing());
		assertEquals("注册成功", toast());
		Map<String, String> u = user("13900000002");
		assertEquals("小红", u.get("nickname"));
		assertEquals("pass1234", u.get("pwd"));
		// The invite code is "t" plus the inviter's uid, and the inviter is stored as master.
		assertEquals(master, u.get("master"));
		// The avatar is uploaded and stored under the name kept in pic.
		assertTrue(AppHost.server.store().files().containsKey(u.get("pic")));
		assertEquals(u.get("id"), savedUid());

		back(two, three);
		assertTrue(two.isFinishing());
		back(one, two);
		assertTrue(one.isFinishing());
		back(login, one);
		assertTrue(login.isFinishing());
		// After a registration the login screen finishes with 321, where a direct login gives 200.
		assertEquals(321, shadowOf(login).getResultCode());
		TextView name = (TextView) me(main, R.id.txt_name);
		AppHost.waitFor("Me shows the new account", () -> "小红".equals(name.getText().toString()));
	}

	/** J5: log in from Me with phone and password; the chat logs in after it and Me shows the account. */
	@Test
	public void logInFromMe() {
		String uid = AppHost.signUp("13800000001", "secret123", "小明");
		MainActivity main = meTab();
		assertEquals(View.VISIBLE, me(main, R.id.txt_number).getVisibility());
		me(main, R.id.rela1).performClick();
		LoginActivity login = next(main, LoginActivity.class);

		type(login, R.id.edit_name, "13800000001");
		click(login, R.id.btn_login);
		// A missing password is refused locally with this toast.
		assertEquals("手机号或密码不能为空", toast());

		type(login, R.id.edit_pwd, "secret123");
		click(login, R.id.btn_login);
		AppHost.waitFor("logged in", login::isFinishing);
		assertEquals(200, shadowOf(login).getResultCode());
		assertEquals(uid, savedUid());
		// The chat logs in with the phone number as its user name.
		assertEquals("13800000001", EMClient.getInstance().getCurrentUser());
		TextView name = (TextView) me(main, R.id.txt_name);
		AppHost.waitFor("Me shows the account", () -> "小明".equals(name.getText().toString()));
		// The middle four digits are masked: 13800000001 becomes 138****0001.
		assertEquals("138****0001", ((TextView) me(main, R.id.txt_zhanghao)).getText().toString());
		assertEquals(View.VISIBLE, me(main, R.id.line0).getVisibility());
	}

	/** J6: reset a forgotten login password from the login screen, then log in with the new one. */
	@Test
	public void resetAForgottenPassword() {
		AppHost.signUp("13700000003", "oldpass12", "阿强");
		MainActivity main = meTab();
		me(main, R.id.rela1).performClick();
		LoginActivity login = next(main, LoginActivity.class);
		click(login, R.id.txt_forget);
		ForgetPasswordOneActivity one = next(login, ForgetPasswordOneActivity.class);

		type(one, R.id.edit_name, "13700000003");
		// On this screen edit_pwd takes the SMS code, not a password.
		type(one, R.id.edit_pwd, askCode(one, R.id.btn_yanzhengma, "13700000003"));
		click(one, R.id.btn_next);
		ForgetPasswordTwoActivity two = awaitNext(one, ForgetPasswordTwoActivity.class);

		type(two, R.id.edit_name, "newpass12");
		click(two, R.id.btn_OK);
		assertEquals("请确认该密码与新密码一致", toast());
		type(two, R.id.edit_pwd, "newpass12");
		click(two, R.id.btn_OK);
		LoginActivity again = awaitNext(two, LoginActivity.class);
		assertEquals("修改密码成功", toast());
		// The phone is passed on to the login screen opened after the reset.
		assertEquals("13700000003", again.getIntent().getStringExtra("phone"));
		assertEquals("newpass12", user("13700000003").get("pwd"));

		type(again, R.id.edit_name, "13700000003");
		type(again, R.id.edit_pwd, "newpass12");
		click(again, R.id.btn_login);
		AppHost.waitFor("logged in", again::isFinishing);
		assertEquals(user("13700000003").get("id"), savedUid());
	}

	/** J6: the screens that no code starts: VerifyPhoneActivity -> ResetPassword -> ResetSuccessForget -> login. */
	@Test
	public void verifyPhoneThenResetPassword() {
		AppHost.signUp("13600000004", "oldpass12", "小李");
		VerifyPhoneActivity verify = Robolectric.buildActivity(VerifyPhoneActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), VerifyPhoneActivity.class)).setup().get();
		type(verify, R.id.edit_name, "13600000004");
		String code = askCode(verify, R.id.btn_yzm, "13600000004");
		type(verify, R.id.edit_yzm, "12");
		click(verify, R.id.btn_next);
		// A wrong code is refused with a toast, and the screen stays open.
		assertEquals("验证码不正确", toast());
		type(verify, R.id.edit_yzm, code);
		click(verify, R.id.btn_next);
		ResetPassword reset = awaitNext(verify, ResetPassword.class);
		assertEquals("重置密码", text(reset, R.id.text));

		type(reset, R.id.edit_name, "newpass34");
		type(reset, R.id.edit_name_again, "newpass34");
		click(reset, R.id.btn_OK);
		ResetSuccessForget done = awaitNext(reset, ResetSuccessForget.class);
		assertEquals("newpass34", user("13600000004").get("pwd"));
		assertEquals("回到登录页", text(done, R.id.btn_reset));
		click(done, R.id.btn_reset);
		next(done, LoginActivity.class);
	}

	/** J7: change the nickname from Me -> homepage -> edit; a second change is refused. */
	@Test
	public void changeTheNicknameOnce() throws Exception {
		MainActivity main = signedIn("13500000005", "secret123", "旧名");
		me(main, R.id.rela1).performClick();
		PersonalHomepageActivity home = next(main, PersonalHomepageActivity.class);
		click(home, R.id.linear_bianji);
		EditPageActivity edit = next(home, EditPageActivity.class);
		AppHost.waitFor("the profile", () -> "旧名".equals(text(edit, R.id.txt_nickname)));

		click(edit, R.id.rela1);
		NameChangeAcitivity change = nameChange(edit);
		assertEquals("旧名", text(change, R.id.tv_name));
		click(change, R.id.tv_sure);
		assertEquals("新昵称不能为空，请输入", toast());
		type(change, R.id.et_newname, "新名");
		click(change, R.id.tv_sure);
		AppHost.waitFor("changed", change::isFinishing);
		assertEquals("修改成功", toast());
		assertEquals("新名", user("13500000005").get("nickname"));
		back(edit, change);
		// Back on the edit page, the profile is read again and shows the new name.
		AppHost.waitFor("the new name", () -> "新名".equals(text(edit, R.id.txt_nickname)));

		click(edit, R.id.rela1);
		NameChangeAcitivity again = nameChange(edit);
		type(again, R.id.et_newname, "再改");
		click(again, R.id.tv_sure);
		// The second change is refused; the screen stays open and the stored name is unchanged.
		assertEquals("您已经修改过昵称，不可再次修改", toast());
		assertFalse(again.isFinishing());
		assertEquals("新名", user("13500000005").get("nickname"));
		click(edit, R.id.img_back);
		back(home, edit);
		Screens.waitText(home.findViewById(R.id.re1), R.id.txt_name, "新名");
	}

	/** NameChangeAcitivity, once its profile reply (whether the name was changed before) is in. */
	static NameChangeAcitivity nameChange(Activity from) throws Exception {
		NameChangeAcitivity change = next(from, NameChangeAcitivity.class);
		// type stays 0 until the profile reply says whether the name was changed before. Tapping
		// sure earlier would not know.
		java.lang.reflect.Field type = NameChangeAcitivity.class.getDeclaredField("type");
		type.setAccessible(true);
		AppHost.waitFor("the profile", () -> type.getInt(change) != 0);
		return change;
	}

	/** J8: change the bound phone from Settings with an SMS code to the new number. */
	@Test
	public void changeTheBoundPhone() {
		MainActivity main = signedIn("13400000006", "secret123", "小周");
		SettingActivity settings = settings(main);
		click(settings, R.id.rela_four);
		ChangeCellPhoneActivity change = next(settings, ChangeCellPhoneActivity.class);
		// The current number is shown masked.
		AppHost.waitFor("the old number", () -> "134****0006".equals(text(change, R.id.txt_number)));

		type(change, R.id.edit_name, "13400000016");
		String code = askCode(change, R.id.btn_yzm, "13400000016");
		click(change, R.id.btn_OK);
		assertEquals("验证码不能为空", toast());
		type(change, R.id.edit_yzm, code);
		click(change, R.id.btn_OK);
		SucceedActivity done = awaitNext(change, SucceedActivity.class);
		assertEquals("13400000016", text(done, R.id.txt_number));
		// The account moves to the new number and keeps its nickname.
		assertEquals("小周", user("13400000016").get("nickname"));

		click(done, R.id.btn_reset);
		Intent home = shadowOf(done).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
		// SucceedActivity reopens MainActivity with flag 4.
		assertEquals(4, home.getIntExtra("flag", -1));
	}

	/** J9: create the payment password from Settings. */
	@Test
	public void createThePaymentPassword() {
		MainActivity main = signedIn("13300000007", "secret123", "小吴");
		SettingActivity settings = settings(main);
		click(settings, R.id.rela_three);
		CreatePaymentPassword create = next(settings, CreatePaymentPassword.class);
		type(create, R.id.edit_newPwd, "123456");
		click(create, R.id.btn_OK);
		// An empty confirmation is refused before any request.
		assertEquals("请确认新密码", toast());
		type(create, R.id.edit_newPwd_again, "123456");
		click(create, R.id.btn_OK);
		AppHost.waitFor("created", create::isFinishing);
		assertEquals("创建支付密码成功", toast());
		assertEquals("123456", user("13300000007").get("paypwd"));
		back(settings, create);
		// Returning from a successful creation also closes Settings.
		assertTrue(settings.isFinishing());
	}

	/** J9: change the payment password: check the old one, set the new one. */
	@Test
	public void changeThePaymentPassword() {
		MainActivity main = signedIn(payPassword("13300000008", "小郑", "123456"), "小郑");
		SettingActivity settings = settings(main);
		click(settings, R.id.rela_three);
		PaymentPassword check = next(settings, PaymentPassword.class);
		type(check, R.id.edit_name, "123456");
		click(check, R.id.btn_next);
		ResetPayPassword reset = awaitNext(check, ResetPayPassword.class);
		type(reset, R.id.edit_name, "654321");
		click(reset, R.id.btn_OK);
		assertEquals("请确认新密码", toast());
		type(reset, R.id.edit_name_again, "654321");
		click(reset, R.id.btn_OK);
		awaitNext(reset, ResetSuccessForget.class);
		assertEquals("654321", user("13300000008").get("paypwd"));
	}

	/** Signs the phone up with a payment password; gives its uid. */
	static String payPassword(String phone, String nickname, String pwd) {
		String uid = AppHost.signUp(phone, "secret123", nickname);
		AppHost.payPassword(uid, pwd);
		return uid;
	}

	/** J9: change the login password from Settings; the app then logs out and asks to log in again. */
	@Test
	public void changeTheLoginPassword() {
		MainActivity main = signedIn("13200000010", "secret123", "小冯");
		SettingActivity settings = settings(main);
		click(settings, R.id.rela_two);
		ResetLoginPassword reset = next(settings, ResetLoginPassword.class);
		type(reset, R.id.edit_name, "newpass56");
		click(reset, R.id.btn_OK);
		// This toast is shown when the confirmation is empty.
		assertEquals("确认密码不能少于8位 密码", toast());
		type(reset, R.id.edit_name_again, "newpass56");
		click(reset, R.id.btn_OK);
		assertEquals("重置密码成功", shadowOf(awaitDialog()).getMessage());
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("newpass56", user("13200000010").get("pwd"));
		assertTrue(reset.isFinishing());
		// Changing the login password logs out, leaving uid "0".
		assertEquals("0", savedUid());

		back(settings, reset);
		assertTrue(settings.isFinishing());
		back(main, settings);
		assertEquals("登录", ((TextView) me(main, R.id.txt_name)).getText().toString());
		next(main, LoginActivity.class);
	}

	/** J10: Settings: about, customer service, feedback, then log out; Me shows logged out. */
	@Test
	public void settingsAboutFeedbackAndLogOut() {
		MainActivity main = signedIn("13100000011", "secret123", "小陈");
		SettingActivity settings = settings(main);

		click(settings, R.id.relative10);
		assertEquals("v2.2.0", text(next(settings, AboutGanMaActivity.class), R.id.txt_banben));
		click(settings, R.id.relative8);
		CustomerService service = next(settings, CustomerService.class);
		click(service, R.id.btn_call);
		Intent dial = shadowOf(service).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The call button only opens the dialer with the number; it does not call.
		assertEquals("tel:400-555-0100", dial.getDataString());

		click(settings, R.id.relative9);
		FeedBackActivity feedback = next(settings, FeedBackActivity.class);
		click(feedback, R.id.txt_submit);
		assertEquals("请填写意见", toast());
		type(feedback, R.id.edit_part_time_details, "希望多一些周末的兼职");
		click(feedback, R.id.txt_submit);
		AppHost.waitFor("sent", feedback::isFinishing);
		assertEquals("提交成功", toast());
		Map<String, String> row = AppHost.rows("feedback").get(0);
		assertEquals("希望多一些周末的兼职", row.get("view"));
		assertEquals(user("13100000011").get("id"), row.get("user_id"));

		assertEquals(View.VISIBLE, settings.findViewById(R.id.btn_edit).getVisibility());
		click(settings, R.id.btn_edit);
		assertEquals("退出", awaitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
		// The negative button is the one labelled 退出, and it logs out.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(settings.isFinishing());
		assertEquals("0", savedUid());
		back(main, settings);
		assertEquals("登录", ((TextView) me(main, R.id.txt_name)).getText().toString());
		assertEquals(View.INVISIBLE, me(main, R.id.line0).getVisibility());
		assertEquals(View.VISIBLE, me(main, R.id.txt_number).getVisibility());
		// After logout the balance shows as 0.00元.
		assertEquals("0.00元", ((TextView) me(main, R.id.tv_all_money)).getText().toString());
	}
}
