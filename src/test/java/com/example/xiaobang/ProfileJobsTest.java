/*
 * End-to-end Robolectric tests of the profile, resume, certification, follow and review screens,
 * run as the account ProfileHost signs up and signs in. Each test seeds the backend replacement
 * through AppHost posts or by adding rows directly. It then walks the screens from MainActivity's
 * Me or job tab, tapping views and answering pickers, with open() building each started activity
 * in turn. After a save the tests check what the screens show and what the backend's rows and
 * stored files hold, including how picker positions turn into stored ids and how numbers are
 * masked.
 */
package com.example.xiaobang;

import static com.example.xiaobang.AppHost.row;
import static com.example.xiaobang.AppHost.user;
import static com.example.xiaobang.AppHost.waitFor;
import static com.example.xiaobang.Screens.back;
import static com.example.xiaobang.Screens.collect;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.pickPicture;
import static com.example.xiaobang.Screens.pickPictures;
import static com.example.xiaobang.Screens.tapTag;
import static com.example.xiaobang.Screens.text;
import static com.example.xiaobang.Screens.type;
import static com.example.xiaobang.Screens.waitText;
import static com.example.xiaobang.Screens.waitToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.example.details.PersonDetailActivity;
import com.example.fragmentFactory.PreviewPersonalActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** J36-J40: profile, resume, certification and follows, run as a user runs them from MainActivity. */
public class ProfileJobsTest extends ProfileHost {

	// ---- J36 ----

	@Test
	public void j36_homepageTabsPhotoPreviewAndPublishingIdentity() {
		// Seeds the profile on the backend: label2 is comma-separated and later shows as two tags,
		// and photo1 and photo2 give the preview its two pages.
		AppHost.post("api/index.php", "flag", "person_update", "user_id", me, "name", "王小明", "sex", "1", "qq",
				"12345", "label2", "认真,守时", "content", "爱运动", "photo1", "p1.jpg", "photo2", "p2.jpg");
		publishJob(me, "发传单");
		publishJob(me, "展会引导");
		// One review of me graded 5, 4 and 4; the evaluate tab shows their mean, 13 / 3 = 4.33, as
		// "4.3".
		AppHost.rows("pubassess").add(row("pid", me, "grade", "5,4,4"));
		View my = meTab(main());

		my.findViewById(R.id.rela1).performClick();
		final PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		waitText(home.findViewById(R.id.re1), R.id.txt_name, "小明");
		View basic = tab(home, "basic_data");
		waitText(basic, R.id.txt_name, "王小明");
		assertEquals("爱运动", text(basic, R.id.txt_introduction));
		assertEquals("认真 守时", texts((ViewGroup) basic.findViewById(R.id.dynamic_tag)));

		home.findViewById(R.id.rela2).performClick();
		View contact = tab(home, "contact");
		waitText(contact, R.id.txt_QQ, "12345");
		// Following oneself from one's own contact tab is refused with a toast.
		contact.findViewById(R.id.btn_guanzhu).performClick();
		assertEquals("自己不能关注自己", ShadowToast.getTextOfLatestToast());

		home.findViewById(R.id.rela3).performClick();
		final ListView jobs = (ListView) tab(home, "job").findViewById(R.id.listview);
		// Both jobs published above must be listed on the job tab.
		waitFor("my jobs", () -> jobs.getAdapter() != null && jobs.getAdapter().getCount() == 2);

		home.findViewById(R.id.rela4).performClick();
		waitText(tab(home, "evaluate"), R.id.txt_fen, "4.3");

		// Tapping the second photo opens the preview on page index 1 of the two photos.
		home.findViewById(R.id.img_two).performClick();
		PreviewPersonalActivity preview = open(PreviewPersonalActivity.class);
		ViewPager pager = (ViewPager) preview.findViewById(R.id.viewPager);
		assertEquals(2, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		my.findViewById(R.id.relat1).performClick();
		SubjectOfPublicationActivity subject = open(SubjectOfPublicationActivity.class);
		AppHost.settle();
		// Without a company certification the company entry only toasts, while the person entry
		// opens the detail page.
		subject.findViewById(R.id.ll_two).performClick();
		assertEquals("请您先行进行公司验证", ShadowToast.getTextOfLatestToast());
		subject.findViewById(R.id.ll_one).performClick();
		PersonDetailActivity person = open(PersonDetailActivity.class);
		waitText(person, R.id.tv_name, "小明");
	}

	// ---- J37 ----

	@Test
	public void j37_changeAvatarOnMeTab() {
		MainActivity main = main();
		View my = meTab(main);
		final ImageView avatar = (ImageView) my.findViewById(R.id.img_tu);
		// The avatar must be loaded before the tap. The upload then replaces the pic field, and
		// the new value must name a stored file.
		waitFor("avatar shown", () -> avatar.getDrawable() != null);
		avatar.performClick();
		pickPicture(main);
		waitFor("avatar uploaded", () -> !"me.jpg".equals(user(me).get("pic")));
		assertTrue(AppHost.server.store().files().containsKey(user(me).get("pic")));
	}

	@Test
	public void j37_editProfileTagsPhotosAndAvatar() {
		// Three catalogue tags and a college row with id 201; the tag screen must list exactly the
		// three seeded tags.
		for (String[] t : new String[][] { { "1", "细心" }, { "2", "吃苦耐劳" }, { "3", "沟通好" } }) {
			AppHost.rows("tag_label").add(row("id", t[0], "name", t[1]));
		}
		AppHost.rows("college").add(row("id", "201", "name", "复旦大学"));
		meTab(main()).findViewById(R.id.rela1).performClick();
		PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		home.findViewById(R.id.linear_bianji).performClick();
		final EditPageActivity edit = open(EditPageActivity.class);
		waitText(edit, R.id.txt_save, "修改");
		// Saving before a name is typed is refused.
		edit.findViewById(R.id.txt_save).performClick();
		assertEquals("请输入你的姓名", ShadowToast.getTextOfLatestToast());

		type(edit, R.id.edit_tname, "王小明");
		edit.findViewById(R.id.txt_girl).performClick();
		profileChoices(edit);
		type(edit, R.id.edit_QQ, "12345");
		// This tap is what makes see3 "2", asserted after saving.
		edit.findViewById(R.id.img_phone_visible).performClick();
		waitFor("avatar shown", () -> ((ImageView) edit.findViewById(R.id.img_tu)).getDrawable() != null);
		// One picker each for the avatar and the two photos; all three files must be stored after
		// saving.
		pickPictures(edit, R.id.rela2, R.id.img_one, R.id.img_two);

		edit.findViewById(R.id.tv_add).performClick();
		AddTagActivity tags = open(AddTagActivity.class);
		final ViewGroup catalogue = (ViewGroup) tags.findViewById(R.id.tag_vesse2);
		waitFor("tag catalogue", () -> catalogue.getChildCount() == 3);
		tapTag(catalogue, "细心");
		tapTag(catalogue, "吃苦耐劳");
		tapTag((ViewGroup) tags.findViewById(R.id.tag_vessel), "+自定义");
		Dialog custom = ShadowDialog.getLatestDialog();
		((TextView) custom.findViewById(R.id.add_tag_dialg_content)).setText("会 画画");
		custom.findViewById(R.id.add_tag_dialg_ok).performClick();
		assertEquals("内容不能含有空格", ShadowToast.getTextOfLatestToast());
		((TextView) custom.findViewById(R.id.add_tag_dialg_content)).setText("会画画");
		custom.findViewById(R.id.add_tag_dialg_ok).performClick();
		tags.findViewById(R.id.txt_save).performClick();
		back(edit, tags);
		// The two catalogue tags and the custom one come back to the edit screen in the order they
		// were chosen.
		assertEquals("细心 吃苦耐劳 会画画", texts((ViewGroup) edit.findViewById(R.id.tag_vessel)));

		edit.findViewById(R.id.txt_save).performClick();
		waitToast("修改成功");
		back(home, edit);
		View basic = tab(home, "basic_data");
		waitText(basic, R.id.txt_name, "王小明");
		assertEquals("女", text(basic, R.id.txt_sex));
		assertEquals("已毕业", text(basic, R.id.txt_shenfen));
		assertEquals("复旦大学", text(basic, R.id.txt_collage));
		assertEquals("细心 吃苦耐劳 会画画", texts((ViewGroup) basic.findViewById(R.id.dynamic_tag)));
		// Backend values come from picker positions: pick(1, 0) gave college "201" and pick(4)
		// gave edu "5". label2 holds only the custom tag.
		Map<String, String> u = user(me);
		assertEquals("2000-05-20", u.get("brithday"));
		assertEquals("201", u.get("college"));
		assertEquals("5", u.get("edu"));
		assertEquals("2", u.get("see3"));
		assertEquals("会画画", u.get("label2"));
		for (String file : new String[] { "pic", "photo1", "photo2" }) {
			assertTrue(file, AppHost.server.store().files().containsKey(u.get(file)));
		}
	}

	@Test
	public void j37_accountScreenChangesAvatar() {
		final com.example.login.AccountChangeActivity account = Robolectric.buildActivity(
				com.example.login.AccountChangeActivity.class,
				new Intent(RuntimeEnvironment.getApplication(), com.example.login.AccountChangeActivity.class))
				.setup().get();
		waitText(account, R.id.tv_name, "小明");
		// The phone number is shown with its first three and last four digits kept and the middle
		// four masked.
		assertEquals("138****0001", text(account, R.id.tv_phonenumb));
		account.findViewById(R.id.rl_img).performClick();
		pickPicture(account);
		waitFor("avatar uploaded", () -> !"me.jpg".equals(user(me).get("pic")));
		assertTrue(AppHost.server.store().files().containsKey(user(me).get("pic")));
	}

	// ---- J38 ----

	@Test
	public void j38_createAndEditResumeWithWorkExperience() {
		MainActivity main = main();
		View my = meTab(main);
		my.findViewById(R.id.relative12).performClick();
		final NewResumeActivity resume = open(NewResumeActivity.class);
		waitText(resume, R.id.txt_save, "修改");
		// The avatar from setUp must be loaded before saving; saving with no name typed is then
		// refused.
		waitFor("avatar shown", () -> ((ImageView) resume.findViewById(R.id.img_tu)).getDrawable() != null);
		resume.findViewById(R.id.txt_save).performClick();
		assertEquals("请输入你的姓名", ShadowToast.getTextOfLatestToast());
		type(resume, R.id.edit_name, "王小明");
		resume.findViewById(R.id.txt_girl).performClick();
		resumeChoices(resume);
		type(resume, R.id.edit_major, "计算机");
		resume.findViewById(R.id.rela11).performClick();
		pick(4);
		resume.findViewById(R.id.rela12).performClick();
		pick(2018, 9, 1);
		resume.findViewById(R.id.rela2).performClick();
		pickPicture(resume);
		resume.findViewById(R.id.txt_save).performClick();
		waitToast("修改成功");
		back(main, resume);
		// A single resume row after the first save: sex "2" comes from txt_girl, user_type "1"
		// from pick(0), college "102" from pick(0, 1) and education "5" from pick(4).
		assertEquals(1, AppHost.rows("resume").size());
		Map<String, String> saved = AppHost.rows("resume").get(0);
		assertEquals("王小明", saved.get("name"));
		assertEquals("2", saved.get("sex"));
		assertEquals("1", saved.get("user_type"));
		assertEquals("102", saved.get("college"));
		assertEquals("5", saved.get("education"));
		assertTrue(AppHost.server.store().files().containsKey(saved.get("pic")));

		my.findViewById(R.id.relative12).performClick();
		final NewResumeActivity again = open(NewResumeActivity.class);
		// Reopening loads the saved resume; the school name shown for college "102" marks the load
		// as finished.
		waitText(again, R.id.txt_school_select, "清华大学");
		assertEquals("王小明", text(again, R.id.edit_name));
		again.findViewById(R.id.btn_addExperience).performClick();
		OneselfExperience experiences = open(OneselfExperience.class);
		experiences.findViewById(R.id.txt_add).performClick();
		AddOneselfExperience first = open(AddOneselfExperience.class);
		// An empty experience is refused and the screen stays open, so the same screen is filled
		// next.
		first.findViewById(R.id.save).performClick();
		assertEquals("工作名称不可为空", ShadowToast.getTextOfLatestToast());
		experience(first, "发传单", 2019);
		back(experiences, first);
		experiences.findViewById(R.id.txt_add).performClick();
		AddOneselfExperience second = open(AddOneselfExperience.class);
		experience(second, "家教", 2020);
		back(experiences, second);
		final ListView listed = (ListView) experiences.findViewById(R.id.listview);
		waitFor("two experiences listed", () -> listed.getAdapter().getCount() == 2);
		assertEquals(2, AppHost.rows("exp").size());
		// Rows are kept in save order: row 1 is the second experience, dated from pick(2020, 7,
		// 1).
		assertEquals("家教", AppHost.rows("exp").get(1).get("job_name"));
		assertEquals("2020-07-01", AppHost.rows("exp").get(1).get("start_time"));

		type(again, R.id.edit_major, "软件工程");
		again.findViewById(R.id.txt_save).performClick();
		waitFor("resume updated", () -> again.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Saving again updates the one resume row instead of adding a second.
		assertEquals(1, AppHost.rows("resume").size());
		assertEquals("软件工程", AppHost.rows("resume").get(0).get("major"));
	}

	@Test
	public void j38_resumeAskedForAtSignUp() {
		// A second account publishes the job the signed-in user then signs up to.
		publishJob(AppHost.signUp("13800000002", "abc12345", "老板"), "发传单");
		MainActivity main = main();
		main.findViewById(R.id.lin_the).performClick();
		final ListView jobs = (ListView) main.findViewById(R.id.listView);
		waitFor("latest jobs", () -> jobs.getAdapter() != null && jobs.getAdapter().getCount() > 0);
		// The row view is made from the adapter and clicked directly to open the job detail.
		jobs.getAdapter().getView(0, null, jobs).performClick();
		com.example.details.NewPartTimeDetail detail = open(com.example.details.NewPartTimeDetail.class);
		detail.findViewById(R.id.ll_baoming).performClick();
		waitFor("sign-up dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		// Confirming the sign-up dialog leads to the resume screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
		final ResumeActivity resume = open(ResumeActivity.class);
		waitText(resume, R.id.save, "修改");
		type(resume, R.id.edit_tname, "王小明");
		resume.findViewById(R.id.save).performClick();
		// A name alone is not enough: saving is refused until a sex is chosen.
		assertEquals("尚未选择性别", ShadowToast.getTextOfLatestToast());
		signUpResumeChoices(resume);
		resume.findViewById(R.id.save).performClick();
		waitFor("resume saved", () -> resume.isFinishing());
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> saved = AppHost.rows("resume").get(0);
		assertEquals("王小明", saved.get("name"));
		// Picker positions become stored values: pick(0) for sex gives "1", pick(0, 0) college
		// "101", and pick(3) education "4".
		assertEquals("1", saved.get("sex"));
		assertEquals("2001-03-07", saved.get("brithday"));
		assertEquals("101", saved.get("college"));
		assertEquals("4", saved.get("education"));
	}

	// ---- J39 ----

	@Test
	public void j39_realNameCertification() {
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_two).performClick();
		RealNameAuthenticationActivity form = open(RealNameAuthenticationActivity.class);
		type(form, R.id.ed_name, "王小明");
		// Seventeen digits are refused by the length check; the eighteen-digit number below
		// passes.
		type(form, R.id.ed_no, "11010119900101123");
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("身份证号码长度为18位", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ed_no, "110101199001011234");
		pickPictures(form, R.id.imgzheng, R.id.imgfan);
		form.findViewById(R.id.tv_commit).performClick();
		waitToast("提交成功");
		Map<String, String> cert = cert("id");
		assertEquals("1", cert.get("status"));
		assertEquals("110101199001011234", cert.get("identity_card"));
		// Both card pictures are uploaded, and their stored names are recorded in the cert row.
		assertTrue(AppHost.server.store().files().containsKey(cert.get("identity_card_pros_pic")));
		assertTrue(AppHost.server.store().files().containsKey(cert.get("identity_card_cons_pic")));

		// The centre started again after submitting comes off the queue; its real-name row shows
		// the certified icon once its request has returned.
		centre = open(AuthenticationActivity.class);
		waitShown(centre, R.id.img_name, R.drawable.per_yirenzheng);
		centre.findViewById(R.id.rela_two).performClick();
		RealNameAuthenticationActivity done = open(RealNameAuthenticationActivity.class);
		assertEquals("王小明", text(done, R.id.tv_tmepname));
		// The card number is shown with only its first and last characters kept.
		assertEquals("1****************4", text(done, R.id.tv_commit));
	}

	@Test
	public void j39_studentCertification() {
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_three).performClick();
		StudentCertificationActivity form = open(StudentCertificationActivity.class);
		form.findViewById(R.id.rl_uni).performClick();
		pick(0, 0);
		form.findViewById(R.id.rl_time).performClick();
		// Position 98 of the year picker is stored as two years before the current year followed
		// by "-09-01", which year computes the same way.
		pick(98);
		form.findViewById(R.id.tv_commit).performClick();
		assertEquals("您需要输入专业", ShadowToast.getTextOfLatestToast());
		type(form, R.id.ed_major, "计算机");
		pickPictures(form, R.id.imgzheng, R.id.imgfan);
		form.findViewById(R.id.tv_commit).performClick();
		waitToast("提交成功");
		Map<String, String> cert = cert("student");
		assertEquals("1", cert.get("status"));
		// pick(0, 0) chose school id "101", shown by its name on the certified screen.
		assertEquals("101", cert.get("school_id"));
		String year = (java.util.Calendar.getInstance().get(java.util.Calendar.YEAR) - 2) + "-09-01";
		assertEquals(year, cert.get("school_year"));

		centre = open(AuthenticationActivity.class);
		waitShown(centre, R.id.img_student, R.drawable.per_yirenzheng);
		centre.findViewById(R.id.rela_three).performClick();
		StudentCertificationActivity done = open(StudentCertificationActivity.class);
		assertEquals("计算机", text(done, R.id.tv_commit));
		assertEquals("北京大学", text(done, R.id.tv_uni));
		assertEquals(year, text(done, R.id.tv_time));
	}

	@Test
	public void j39_companyCertification() {
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_five).performClick();
		CompanyCertificationActivity form = open(CompanyCertificationActivity.class);
		form.findViewById(R.id.btn_next).performClick();
		assertEquals("机构名称不能为空", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_timename, "小帮科技");
		type(form, R.id.edit_license, "913100001234567");
		form.findViewById(R.id.relative2).performClick();
		pick(0);
		form.findViewById(R.id.relative3).performClick();
		pick(4);
		form.findViewById(R.id.relative4).performClick();
		pick(1);
		form.findViewById(R.id.relative5).performClick();
		pick(0, 0, 0);
		type(form, R.id.edit_addr_detail, "人民路1号");
		type(form, R.id.edit_requirement, "兼职平台");
		form.findViewById(R.id.btn_next).performClick();
		CompanyCertificationOnesActivity contact = open(CompanyCertificationOnesActivity.class);
		type(contact, R.id.edit_contacts, "张三");
		type(contact, R.id.edit_contactsPhonenum, "13900000000");
		type(contact, R.id.edit_mailbox, "hr@xiaobang.example");
		pickPictures(contact, R.id.img_logo, R.id.img_logo1);
		contact.findViewById(R.id.txt_submit).performClick();
		waitToast("提交成功");
		Map<String, String> cert = cert("company");
		// The company certification is stored with status "2", while the other kinds in these
		// tests store "1".
		assertEquals("2", cert.get("status"));
		assertEquals("小帮科技", cert.get("name"));
		// pick(0, 0, 0) for the address gives area "110101", shown below as a three-level place
		// name.
		assertEquals("110101", cert.get("area"));
		assertEquals("5", cert.get("nature"));
		assertTrue(AppHost.server.store().files().containsKey(cert.get("logo")));
		assertTrue(AppHost.server.store().files().containsKey(cert.get("pic")));

		centre = open(AuthenticationActivity.class);
		waitShown(centre, R.id.img_company, R.drawable.per_yirenzheng);
		centre.findViewById(R.id.rela_five).performClick();
		CompanyCertificationActivity done = open(CompanyCertificationActivity.class);
		assertEquals("小帮科技", text(done, R.id.edit_timename));
		// The licence number keeps only its first and last characters.
		assertEquals("9*************7", text(done, R.id.edit_license));
		assertEquals("互联网/IT 私营企业 20-49人 北京市-北京市-东城区", text(done, R.id.txt_industry_select) + " "
				+ text(done, R.id.txt_mechanism_select) + " " + text(done, R.id.txt_scale_select) + " "
				+ text(done, R.id.txt_addr_select));
	}

	@Test
	public void j39_driverLicenceCertification() {
		AuthenticationActivity centre = certificationCentre();
		centre.findViewById(R.id.rela_four).performClick();
		DriverLicenseCertificationActivity form = open(DriverLicenseCertificationActivity.class);
		type(form, R.id.edit_timename, "王小明");
		form.findViewById(R.id.txt_submit).performClick();
		assertEquals("您需要填写驾驶证证号", ShadowToast.getTextOfLatestToast());
		type(form, R.id.edit_driverId, "310101199001011234");
		pickPictures(form, R.id.imageView1, R.id.imageView2);
		form.findViewById(R.id.txt_submit).performClick();
		waitToast("修改成功");
		Map<String, String> cert = cert("car");
		assertEquals("1", cert.get("status"));
		assertTrue(AppHost.server.store().files().containsKey(cert.get("car_pic_pros")));

		open(AuthenticationActivity.class).findViewById(R.id.rela_four).performClick();
		DriverLicenseCertificationActivity done = open(DriverLicenseCertificationActivity.class);
		assertEquals("王小明", text(done, R.id.tv_collage));
		// The driver-licence number is likewise masked to its first and last characters, shown in
		// tv_major.
		assertEquals("3****************4", text(done, R.id.tv_major));
	}

	// ---- J40 ----

	@Test
	public void j40_usersIFollow() {
		// Two more accounts; the first gets college 201 and sex 2. The signed-in user follows the
		// first, then the second.
		String red = AppHost.signUp("13800000002", "abc12345", "小红");
		String gang = AppHost.signUp("13800000003", "abc12345", "小刚");
		AppHost.post("api/index.php", "flag", "person_update", "user_id", red, "college", "201", "sex", "2");
		AppHost.rows("college").add(row("id", "201", "name", "复旦大学"));
		AppHost.post("api/index.php", "flag", "userCollect", "user_id", me, "pid", red);
		AppHost.post("api/index.php", "flag", "userCollect", "user_id", me, "pid", gang);

		meTab(main()).findViewById(R.id.relative14).performClick();
		MyConcernActivity follows = open(MyConcernActivity.class);
		final ListView list = (ListView) follows.findViewById(R.id.listview);
		waitFor("followed users", () -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		// The account followed first is row 1 of two, so the list runs in reverse order of
		// following.
		View second = list.getAdapter().getView(1, null, list);
		assertEquals("小红", text(second, R.id.txt_title));
		assertEquals("复旦大学", text(second, R.id.txt_content));
		second.performClick();
		PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		waitText(home.findViewById(R.id.re1), R.id.txt_name, "小红");
		// On another user's homepage the edit entry is hidden, and the contact tab's follow button
		// reads as already followed.
		assertEquals(View.INVISIBLE, home.findViewById(R.id.linear_bianji).getVisibility());
		home.findViewById(R.id.rela2).performClick();
		assertEquals("已关注", text(tab(home, "contact"), R.id.btn_guanzhu));
	}

	@Test
	public void j40_reviewsOfPersonAndCompany() {
		// A company certification for me, so the company entry on the publication screen can open
		// a company page at the end.
		AppHost.post("api/person.php", "flag", "company", "up", "1", "uid", me, "name", "小帮科技", "number",
				"913100001234567", "username", "张三", "phone", "13900000000", "logo", "logo.jpg", "pic", "licence.jpg");
		// two workers reviewed my jobs, as RegistrationEvaluateActivity sends it (isname 1: anonymous)
		String[][] reviews = { { "13800000002", "5,5,4", "老板人很好", "2" }, { "13800000003", "2,1,2", "结算太慢", "1" } };
		// Review ids are 1 and 2 in order; the second, low-graded review is the one reported
		// below.
		for (int i = 0; i < reviews.length; i++) {
			AppHost.rows("assess").add(row("id", String.valueOf(i + 1), "type", "1", "job_id", "1", "user_id",
					AppHost.signUp(reviews[i][0], "abc12345", "工人"), "pub_id", me, "grade", reviews[i][1], "content",
					reviews[i][2], "isname", reviews[i][3], "addtime", "2030-05-02 10:00:00"));
		}
		View my = meTab(main());
		my.findViewById(R.id.relat1).performClick();
		final SubjectOfPublicationActivity subject = open(SubjectOfPublicationActivity.class);
		subject.findViewById(R.id.ll_one).performClick();
		PersonDetailActivity person = open(PersonDetailActivity.class);
		// The header count includes both seeded reviews.
		waitText(person, R.id.tv_grade_numb, "查看该发布者收到的评价（2）");
		person.findViewById(R.id.ll_all_evaluate).performClick();
		final AppraiseActivity appraise = open(AppraiseActivity.class);
		final ListView list = (ListView) appraise.findViewById(R.id.mlv_appraise);
		waitFor("reviews", () -> list.getAdapter() != null && list.getAdapter().getCount() == 2);
		assertEquals("个人评价", text(appraise, R.id.text));
		// Only the first review counts as satisfied.
		assertEquals("满意(1)", text(appraise, R.id.tv_satisfaction));
		// each tab shows what its own request brought; a tap before that shows nothing, so tap again
		waitFor("unsatisfied reviews", () -> {
			appraise.findViewById(R.id.tv_not_satisfaction).performClick();
			// The tab is shown and holds the single unsatisfied review, the second one seeded.
			return list.getVisibility() == View.VISIBLE && list.getAdapter().getCount() == 1;
		});
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("结算太慢", text(row, R.id.tv_msg));

		// The row is selected first; its report action then opens an AlertDialog whose first text
		// field takes the reason.
		list.performItemClick(row, 0, 0);
		row.findViewById(R.id.tv_report).performClick();
		android.app.AlertDialog dialog = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
		List<android.widget.EditText> input = new ArrayList<android.widget.EditText>();
		collect(dialog.getWindow().getDecorView(), android.widget.EditText.class, input);
		input.get(0).setText("恶意差评");
		dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		waitToast("举报成功");
		Map<String, String> report = AppHost.rows("report").get(0);
		assertEquals("3", report.get("type"));
		assertEquals("恶意差评", report.get("content"));
		// The report names review id "2", the low-graded one, with type "3".
		assertEquals("2", report.get("target"));

		// the company entry opens once the certification states have come back
		waitFor("company page", () -> {
			subject.findViewById(R.id.ll_two).performClick();
			return shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null;
		});
		com.example.details.CompanyDetailActivity company = open(com.example.details.CompanyDetailActivity.class);
		waitText(company, R.id.tv_name, "小帮科技");
		company.findViewById(R.id.ll_all_evaluate).performClick();
		AppraiseActivity companyReviews = open(AppraiseActivity.class);
		waitText(companyReviews, R.id.text, "公司评价");
		// Neither seeded review counts toward the company page's satisfied total.
		assertEquals("满意(0)", text(companyReviews, R.id.tv_satisfaction));
	}

	/** J36: the evaluation tab lists each review label once, also after the tab is shown again. */
	@Test
	public void j36_evaluationLabelsOnceAfterSwitchingTabs() {
		// A review label with id 1 and a review of me that carries it, so the evaluate tab shows
		// "认真(1)".
		AppHost.rows("assess_label").add(row("id", "1", "name", "认真", "group", "1"));
		AppHost.rows("pubassess").add(row("pid", me, "grade", "5,4,4", "label1", "1"));
		View my = meTab(main());
		my.findViewById(R.id.rela1).performClick();
		PersonalHomepageActivity home = open(PersonalHomepageActivity.class);
		home.findViewById(R.id.rela4).performClick();
		final ViewGroup tags = (ViewGroup) tab(home, "evaluate").findViewById(R.id.dynamic_tag);
		waitFor("labels", () -> "认真(1)".equals(texts(tags)));
		// A second review with the same label is added while the tab is shown; switching to rela1
		// and back makes the tab load again.
		AppHost.rows("pubassess").add(row("pid", me, "grade", "5,5,5", "label1", "1"));
		home.findViewById(R.id.rela1).performClick();
		home.findViewById(R.id.rela4).performClick();
		waitFor("labels again", () -> texts(tags).contains("认真(2)"));
		// The exact match rules out a second copy of the label next to the updated count.
		assertEquals("认真(2)", texts(tags));
	}

	@Test
	public void j37_savingTheProfileKeepsAPrivateSectionPrivate() {
		// see1 "2" is set on the backend before the edit screen loads; saving the form unchanged
		// must keep it.
		AppHost.post("api/index.php", "flag", "person_update", "user_id", me, "name", "王小明", "brithday",
				"2000-05-20", "type", "1", "see1", "2");
		meTab(main()).findViewById(R.id.rela1).performClick();
		open(PersonalHomepageActivity.class).findViewById(R.id.linear_bianji).performClick();
		EditPageActivity edit = open(EditPageActivity.class);
		waitText(edit, R.id.txt_save, "修改");
		edit.findViewById(R.id.txt_save).performClick();
		waitToast("修改成功");
		assertEquals("2", user(me).get("see1"));
	}
}
