/*
 * Robolectric tests that drive the "me" tab's profile, resume, work-experience, tag, certification
 * and homepage screens through clicks and typed text, then check the latest toast, the visible
 * views or the rows that AppHost holds. Each test inherits the user id `me` and screen helpers
 * such as meTab, open and tab from ProfileHost, and seeds backend rows with AppHost.post before
 * opening a screen so that the screen loads them. Order matters inside each test: a screen must be
 * opened by the previous click before its views are used. Asynchronous loads and saves are polled
 * with waitFor, waitText or waitToast, while local form checks are read straight after the click.
 */
package com.example.xiaobang;

import static com.example.xiaobang.AppHost.row;
import static com.example.xiaobang.AppHost.user;
import static com.example.xiaobang.AppHost.waitFor;
import static com.example.xiaobang.Screens.back;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.pickPictures;
import static com.example.xiaobang.Screens.tapTag;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static com.example.xiaobang.Screens.waitText;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.view.ViewGroup;

import com.example.details.PersonDetailActivity;
import com.example.utils.HttpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The rules and error paths that J36-J40 rest on, each through a branch of its own. */
public class ProfileRulesTest extends ProfileHost {

	@Test
	public void rules_signedOutMeTabEntriesAskToLogIn() {
		// After signIn("0"), each of the six "me" tab entries is expected to start LoginActivity
		// instead of its own screen.
		AppHost.signIn("0");
		View my = meTab(main());
		for (int id : new int[] { R.id.rela1, R.id.img_tu, R.id.relative12, R.id.relative4, R.id.relative14,
				R.id.relat1 }) {
			my.findViewById(id).performClick();
			// getNextStartedActivity removes the intent it returns, so each pass of the loop sees
			// only the intent from its own click.
			Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			assertEquals(com.example.login.LoginActivity.class.getName(), next.getComponent().getClassName());
		}
	}

	@Test
	public void rules_profileAndResumeNeedBirthdayAndIdentity() {
		// The profile editor and the resume form are both saved with only a name, so each save is
		// refused twice: first for the birthday, then, once a date is picked, for the identity.
		View my = meTab(main());
		my.findViewById(R.id.rela1).performClick();
		open(PersonalHomepageActivity.class).findViewById(R.id.linear_bianji).performClick();
		EditPageActivity edit = open(EditPageActivity.class);
		waitText(edit, R.id.txt_save, "修改");
		type(edit, R.id.edit_tname, "王小明");
		edit.findViewById(R.id.txt_save).performClick();
		assertEquals("生日需要设置", ShadowToast.getTextOfLatestToast());
		edit.findViewById(R.id.rela6).performClick();
		// pick(2000, 5, 20) answers the date dialog that rela6 opens, which clears the birthday
		// refusal and exposes the identity one.
		pick(2000, 5, 20);
		edit.findViewById(R.id.txt_save).performClick();
		assertEquals("身份需要设置", ShadowToast.getTextOfLatestToast());

		my.findViewById(R.id.relative12).performClick();
		NewResumeActivity resume = open(NewResumeActivity.class);
		waitText(resume, R.id.txt_save, "修改");
		type(resume, R.id.edit_name, "王小明");
		resume.findViewById(R.id.txt_save).performClick();
		assertEquals("生日需要设置", ShadowToast.getTextOfLatestToast());
		resume.findViewById(R.id.rela6).performClick();
		pick(2000, 5, 20);
		resume.findViewById(R.id.txt_save).performClick();
		assertEquals("身份需要设置", ShadowToast.getTextOfLatestToast());
		// settle lets any pending request finish, so the still-empty name and the empty resume
		// table show that neither refused form reached the backend.
		AppHost.settle();
		assertEquals(null, user(me).get("name"));
		assertTrue(AppHost.rows("resume").isEmpty());
	}

	@Test
	public void rules_withoutAnAvatarResumesAndProfileAreSavedWithAPickedOne() {
		// The avatar is blanked and a resume and a profile are seeded with a name, so all three
		// forms below open filled in, read 保存 rather than the 修改 seen when nothing exists, and
		// still need a picture picked.
		user(me).put("pic", "");
		AppHost.post("api/resume.php", "flag", "resume", "user_id", me, "name", "王小明", "sex", "1");
		AppHost.post("api/index.php", "flag", "person_update", "user_id", me, "name", "王小明");
		View my = meTab(main());
		my.findViewById(R.id.relative12).performClick();
		NewResumeActivity resume = open(NewResumeActivity.class);
		waitText(resume, R.id.edit_name, "王小明");
		assertEquals("保存", text(resume, R.id.txt_save));
		// After the remaining choices and a picture are supplied, the stored resume's pic must
		// name a file the server's store actually holds, which shows that the picked picture was
		// uploaded.
		resumeChoices(resume);
		pickPictures(resume, R.id.rela2);
		resume.findViewById(R.id.txt_save).performClick();
		waitToast("保存成功");
		assertTrue(AppHost.server.store().files().containsKey(AppHost.rows("resume").get(0).get("pic")));

		// Blanking the picture again makes the sign-up ResumeActivity upload its own picture
		// instead of reusing the one just saved.
		AppHost.rows("resume").get(0).put("pic", "");
		ResumeActivity signUp = Robolectric.buildActivity(ResumeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), ResumeActivity.class)).setup().get();
		waitText(signUp, R.id.edit_tname, "王小明");
		assertEquals("保存", text(signUp, R.id.save));
		signUpResumeChoices(signUp);
		pickPictures(signUp, R.id.rela_touxiang);
		// The reset keeps waitToast from matching the 保存成功 left over from the first save.
		ShadowToast.reset();
		signUp.findViewById(R.id.save).performClick();
		waitToast("保存成功");
		assertTrue(AppHost.server.store().files().containsKey(AppHost.rows("resume").get(0).get("pic")));

		my.findViewById(R.id.rela1).performClick();
		open(PersonalHomepageActivity.class).findViewById(R.id.linear_bianji).performClick();
		EditPageActivity edit = open(EditPageActivity.class);
		waitText(edit, R.id.edit_tname, "王小明");
		assertEquals("保存", text(edit, R.id.txt_save));
		profileChoices(edit);
		pickPictures(edit, R.id.rela2);
		// Reset again so that only the profile editor's own save can satisfy the wait.
		ShadowToast.reset();
		edit.findViewById(R.id.txt_save).performClick();
		waitToast("保存成功");
		assertTrue(AppHost.server.store().files().containsKey(user(me).get("pic")));
	}

	@Test
	public void rules_workExperienceNeedsDatesAndDescription() {
		meTab(main()).findViewById(R.id.relative12).performClick();
		open(NewResumeActivity.class).findViewById(R.id.btn_addExperience).performClick();
		open(OneselfExperience.class).findViewById(R.id.txt_add).performClick();
		AddOneselfExperience form = open(AddOneselfExperience.class);
		type(form, R.id.workname, "发传单");
		form.findViewById(R.id.save).performClick();
		assertEquals("开始时间不可为空", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.starttime).performClick();
		pick(2019, 7, 1);
		form.findViewById(R.id.save).performClick();
		assertEquals("结束时间不可为空", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.endtime).performClick();
		pick(2019, 8, 31);
		form.findViewById(R.id.save).performClick();
		assertEquals("工作描述不可为空", ShadowToast.getTextOfLatestToast());
		// settle waits for any pending request, so the empty exp table proves that no refused form
		// was stored.
		AppHost.settle();
		assertTrue(AppHost.rows("exp").isEmpty());
	}

	@Test
	public void rules_workExperienceIsEditedAndDeletedFromItsList() {
		// jl_update seeds exactly one experience, so the list is expected to show one row.
		AppHost.post("api/resume.php", "flag", "jl_update", "user_id", me, "job_name", "发传单", "start_time",
				"2019-07-01", "end_time", "2019-08-31", "job_desc", "暑期发传单");
		meTab(main()).findViewById(R.id.relative12).performClick();
		open(NewResumeActivity.class).findViewById(R.id.btn_addExperience).performClick();
		final OneselfExperience experiences = open(OneselfExperience.class);
		final ListView listed = (ListView) experiences.findViewById(R.id.listview);
		waitFor("experience listed", () -> listed.getAdapter().getCount() == 1);
		// Clicking a row view built by the adapter opens the form prefilled from that row, which
		// the start-time check confirms.
		listed.performItemClick(listed.getAdapter().getView(0, null, listed), 0, 0);
		final AddOneselfExperience form = open(AddOneselfExperience.class);
		assertEquals("2019-07-01", text(form, R.id.starttime));
		type(form, R.id.describ, "暑期在商场发传单");
		form.findViewById(R.id.save).performClick();
		// The form finishing signals a successful save; after returning to the list, the table
		// must still hold one row with the new description, so editing updated the row rather than
		// adding one.
		waitFor("experience saved", () -> form.isFinishing());
		back(experiences, form);
		assertEquals(1, AppHost.rows("exp").size());
		assertEquals("暑期在商场发传单", AppHost.rows("exp").get(0).get("job_desc"));

		// The delete button sits inside a row view built fresh from the adapter; once the list is
		// empty, the exp table is empty too and the txt_none hint shows.
		listed.getAdapter().getView(0, null, listed).findViewById(R.id.txt_delete).performClick();
		waitFor("experience deleted", () -> listed.getAdapter().getCount() == 0);
		assertTrue(AppHost.rows("exp").isEmpty());
		assertEquals(View.VISIBLE, experiences.findViewById(R.id.txt_none).getVisibility());
	}

	@Test
	public void rules_addTagStopsAtSixTags() {
		// One catalogue tag is seeded and the profile is given six comma-separated labels, so the
		// editor starts with six tags, the number at which adding is refused.
		AppHost.rows("tag_label").add(row("id", "1", "name", "细心"));
		AppHost.post("api/index.php", "flag", "person_update", "user_id", me, "label2", "一,二,三,四,五,六");
		meTab(main()).findViewById(R.id.rela1).performClick();
		open(PersonalHomepageActivity.class).findViewById(R.id.linear_bianji).performClick();
		final EditPageActivity edit = open(EditPageActivity.class);
		waitFor("tags shown", () -> ((ViewGroup) edit.findViewById(R.id.tag_vessel)).getChildCount() == 6);
		edit.findViewById(R.id.tv_add).performClick();
		AddTagActivity tags = open(AddTagActivity.class);
		final ViewGroup catalogue = (ViewGroup) tags.findViewById(R.id.tag_vesse2);
		waitFor("tag catalogue", () -> catalogue.getChildCount() == 1);
		// Both the custom-tag entry and a catalogue tag are refused with 最多6个标签, and the catalogue
		// still holds its single tag.
		tapTag((ViewGroup) tags.findViewById(R.id.tag_vessel), "+自定义");
		assertEquals("最多6个标签", ShadowToast.getTextOfLatestToast());
		// The reset ensures the second assertion reads the toast from the catalogue tap, not the
		// one from the custom entry.
		ShadowToast.reset();
		tapTag(catalogue, "细心");
		assertEquals("最多6个标签", ShadowToast.getTextOfLatestToast());
		assertEquals(1, catalogue.getChildCount());
	}

	@Test
	public void rules_certificationFormsCheckTheirInput() {
		// The real-name form refuses a seven-character name as too long; with a three-character
		// name it moves on to asking for the ID card picture.
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_two).performClick();
		RealNameAuthenticationActivity realName = open(RealNameAuthenticationActivity.class);
		type(realName, R.id.ed_name, "欧阳小明明明明");
		type(realName, R.id.ed_no, "110101199001011234");
		realName.findViewById(R.id.tv_commit).performClick();
		assertEquals("姓名过长", ShadowToast.getTextOfLatestToast());
		type(realName, R.id.ed_name, "王小明");
		realName.findViewById(R.id.tv_commit).performClick();
		assertEquals("请上传身份证", ShadowToast.getTextOfLatestToast());

		// The company contact form refuses a ten-digit phone number and accepts eleven digits; it
		// then refuses a mailbox with no dotted domain part, and with valid fields asks for the
		// logo.
		CompanyCertificationOnesActivity contact = Robolectric.buildActivity(CompanyCertificationOnesActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), CompanyCertificationOnesActivity.class)).setup().get();
		type(contact, R.id.edit_contacts, "张三");
		type(contact, R.id.edit_contactsPhonenum, "1390000000");
		type(contact, R.id.edit_mailbox, "hr@xiaobang.example");
		contact.findViewById(R.id.txt_submit).performClick();
		assertEquals("联系电话不正确", ShadowToast.getTextOfLatestToast());
		type(contact, R.id.edit_contactsPhonenum, "13900000000");
		type(contact, R.id.edit_mailbox, "hr@xiaobang");
		contact.findViewById(R.id.txt_submit).performClick();
		assertEquals("邮箱不正确", ShadowToast.getTextOfLatestToast());
		type(contact, R.id.edit_mailbox, "hr@xiaobang.example");
		contact.findViewById(R.id.txt_submit).performClick();
		assertEquals("请上传公司logo", ShadowToast.getTextOfLatestToast());
		// Every refusal in this test is local, so after settle no certification row exists.
		AppHost.settle();
		assertTrue(AppHost.rows("cert").isEmpty());
	}

	@Test
	public void rules_driverLicenceWithoutPicturesIsRefusedThenResubmitted() {
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_four).performClick();
		DriverLicenseCertificationActivity form = open(DriverLicenseCertificationActivity.class);
		type(form, R.id.edit_timename, "王小明");
		type(form, R.id.edit_driverId, "310101199001011234");
		form.findViewById(R.id.txt_submit).performClick();
		waitToast("修改失败");
		assertEquals("2", cert("car").get("status"));

		form.findViewById(R.id.img_back).performClick();
		back(centre, form);
		centre.findViewById(R.id.rela_four).performClick();
		DriverLicenseCertificationActivity refused = open(DriverLicenseCertificationActivity.class);
		assertEquals("资料不完整", text(refused, R.id.tv_reson));
		assertEquals("310101199001011234", text(refused, R.id.edit_driverId));
		pickPictures(refused, R.id.imageView1, R.id.imageView2);
		refused.findViewById(R.id.btn_commit).performClick();
		waitToast("修改成功");
		assertEquals("1", cert("car").get("status"));
	}

	@Test
	public void rules_emptyListsShowTheirHints() {
		View my = meTab(main());
		my.findViewById(R.id.rela1).performClick();
		PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		final View basic = tab(home, "basic_data");
		waitFor("no tags", () -> basic.findViewById(R.id.txt_no).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.rela3).performClick();
		final View jobs = tab(home, "job");
		waitFor("no jobs", () -> jobs.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		home.findViewById(R.id.rela4).performClick();
		final View evaluate = tab(home, "evaluate");
		waitFor("no reviews", () -> evaluate.findViewById(R.id.txt_no).getVisibility() == View.VISIBLE);

		my.findViewById(R.id.relative14).performClick();
		final MyConcernActivity follows = open(MyConcernActivity.class);
		waitFor("nobody followed", () -> follows.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);

		my.findViewById(R.id.relat1).performClick();
		// Opening the user's own published entry leads to the publisher detail, whose review count
		// is 0, and from there to an appraisal list with 满意(0).
		open(SubjectOfPublicationActivity.class).findViewById(R.id.ll_one).performClick();
		PersonDetailActivity person = open(PersonDetailActivity.class);
		waitText(person, R.id.tv_grade_numb, "查看该发布者收到的评价（0）");
		person.findViewById(R.id.ll_all_evaluate).performClick();
		final AppraiseActivity appraise = open(AppraiseActivity.class);
		waitFor("no reviews", () -> appraise.findViewById(R.id.txt_tishi).getVisibility() == View.VISIBLE);
		assertEquals("满意(0)", text(appraise, R.id.tv_satisfaction));
	}

	@Test
	public void rules_homepageOfflineShowsRetry() {
		View my = meTab(main());
		String backend = HttpUtil.requestUrl;
		HttpUtil.requestUrl = "http://127.0.0.1:9/";
		my.findViewById(R.id.rela1).performClick();
		final PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		waitFor("error view", () -> home.findViewById(R.id.view_error).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, home.findViewById(R.id.rl_content).getVisibility());
		// requestUrl is static, so it is restored before retrying; otherwise it would stay changed
		// for later tests. The retry then loads the name 小明 from the test backend and shows the
		// content again.
		HttpUtil.requestUrl = backend;
		home.findViewById(R.id.btn_jump).performClick();
		waitText(home.findViewById(R.id.re1), R.id.txt_name, "小明");
		assertEquals(View.VISIBLE, home.findViewById(R.id.rl_content).getVisibility());
	}
}
