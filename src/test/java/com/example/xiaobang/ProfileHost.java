/*
 * Base class for the Profile* Robolectric tests. Before each test it starts the backend
 * replacement, signs up an account, gives it an avatar both as a user field and as PNG bytes in
 * the store's files, and signs it in; after each test it stops the backend. Tests reach screens as
 * a user does: main() starts MainActivity, and meTab() opens the Me tab and waits for the
 * account's name. A tap starts an activity, and open() builds that activity from the Intent the
 * tap produced, taking it off the application's started-activity queue. Pickers are answered with
 * Screens.pick, whose arguments are positions or dates.
 */
package com.example.xiaobang;

import static com.example.xiaobang.AppHost.waitFor;
import static com.example.xiaobang.Screens.pick;
import static com.example.xiaobang.Screens.type;
import static com.example.xiaobang.Screens.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Map;

/**
 * What the Profile* tests share: an account signed up and in with the avatar it registered with, the backend
 * replacement, and the steps a user takes on the profile screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FileImageShadow.class)
public abstract class ProfileHost {

	/**
	 * Id of the account signed up in setUp, as AppHost.signUp returned it; tests pass it as uid or
	 * user_id in posts and to AppHost.user.
	 */
	protected String me;

	@Before
	public void setUp() {
		AppHost.startBackend();
		me = AppHost.signUp("13800000001", "abc12345", "小明");
		// RegisterThreeActivity makes every new user upload an avatar
		AppHost.post("api/index.php", "flag", "photo", "uid", me, "photo", "me.jpg");
		// The avatar name just posted must exist in the store's files, so it gets the bytes of a
		// 400x300 PNG picture and screens that load the avatar find an image.
		AppHost.server.store().files().put("me.jpg", bytes(Screens.picture(400, 300, Bitmap.CompressFormat.PNG)));
		AppHost.signIn(me);
	}

	@After
	public void tearDown() {
		// Runs after every test, also after a failed one, as JUnit runs @After methods either way.
		AppHost.stopBackend();
	}

	// ---- helpers ----

	AuthenticationActivity certificationCentre() {
		// Starts from a fresh MainActivity; relative4 on the Me tab starts the certification
		// centre, which open() then builds.
		meTab(main()).findViewById(R.id.relative4).performClick();
		return open(AuthenticationActivity.class);
	}

	static Map<String, String> cert(String kind) {
		// The cert row whose kind column equals kind; the tests use "id", "student", "company" and
		// "car".
		return AppHost.rowWith("cert", "kind", kind);
	}

	/** Waits until an ImageView shows the drawable resource. */
	static void waitShown(final Activity a, final int id, final int drawable) {
		// A drawable can't be compared with a resource id directly, so this polls until the
		// resource the drawable was created from is the expected one.
		waitFor("status shown", () -> shadowOf(((ImageView) a.findViewById(id)).getDrawable())
				.getCreatedFromResId() == drawable);
	}

	/** The profile's choices: born 2000-05-20, the second identity, the second school's first, education 5. */
	static void profileChoices(EditPageActivity edit) {
		// Each tap opens a picker that pick answers; pick(4) for rela11 is stored as edu "5", one
		// above the position.
		edit.findViewById(R.id.rela6).performClick();
		pick(2000, 5, 20);
		edit.findViewById(R.id.rela7).performClick();
		pick(1);
		edit.findViewById(R.id.rela9).performClick();
		pick(1, 0);
		edit.findViewById(R.id.rela11).performClick();
		pick(4);
	}

	/** The resume's choices: born 2000-05-20, the first identity, the first school's second. */
	static void resumeChoices(NewResumeActivity resume) {
		resume.findViewById(R.id.rela6).performClick();
		pick(2000, 5, 20);
		resume.findViewById(R.id.rela7).performClick();
		pick(0);
		resume.findViewById(R.id.rela9).performClick();
		pick(0, 1);
	}

	/** The sign-up resume's choices: 男, 2001-03-07, the first identity and university, 学历 4. */
	static void signUpResumeChoices(ResumeActivity resume) {
		// Positions become stored values: pick(0) for sex gives "1", pick(0, 0) college "101", and
		// pick(3) education "4".
		resume.findViewById(R.id.rela_sex).performClick();
		pick(0);
		resume.findViewById(R.id.rela_birthday).performClick();
		pick(2001, 3, 7);
		resume.findViewById(R.id.rela_shenfen).performClick();
		pick(0);
		resume.findViewById(R.id.rela_university).performClick();
		pick(0, 0);
		resume.findViewById(R.id.rela_xueli).performClick();
		pick(3);
	}

	/**
	 * Dates run from July 1 to August 31 of year, so year 2020 gives start_time "2020-07-01": pick
	 * takes months counted from 1. The toast is checked only after the screen has finished.
	 */
	static void experience(final AddOneselfExperience screen, String job, int year) {
		type(screen, R.id.workname, job);
		screen.findViewById(R.id.starttime).performClick();
		pick(year, 7, 1);
		screen.findViewById(R.id.endtime).performClick();
		pick(year, 8, 31);
		type(screen, R.id.describ, "暑期" + job);
		screen.findViewById(R.id.save).performClick();
		waitFor(job + " saved", () -> screen.isFinishing());
		assertEquals("添加成功", ShadowToast.getTextOfLatestToast());
	}

	/** An offline job as PublishLinePartTime sends it. */
	static void publishJob(String uid, String name) {
		// Every field is fixed except the publisher and the name, so two jobs from one publisher
		// differ only by name.
		AppHost.publish("off", uid, "name", name, "type", "1", "method", "1", "number", "3", "work_time",
				"09:00-17:00", "address", "人民路1号", "salary", "100", "salary_type", "1", "job_desc", "发放传单", "username",
				"张三", "phone", "13900000000", "lat", "31.2", "lon", "121.4", "time_type", "1", "sex", "3", "newtime",
				"2030-05-01", "types", "1");
	}

	static MainActivity main() {
		MainActivity main = Screens.startMain();
		// Drops what MainActivity started while starting up, so the next open() sees only the
		// screen that a test's tap starts.
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** The Me tab's view, the account shown when signed in. */
	static View meTab(MainActivity main) {
		main.findViewById(R.id.lin_me).performClick();
		AppHost.settle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.example.fragment.MyFragment) {
				// With uid "0" the tab is returned without waiting; otherwise it waits for the
				// name setUp signed up with, which no other account shows.
				if (!"0".equals(com.example.fragment.HomePageFragment.uid)) {
					waitText(f.getView(), R.id.txt_name, "小明");
				}
				return f.getView();
			}
		}
		// Reached when no fragment on the main screen is a MyFragment after the tab tap.
		throw new AssertionError("no Me tab");
	}

	/** The screen started last, as the system would start it from its Intent. */
	static <T extends Activity> T open(Class<T> expected) {
		// Polls the application's started-activity queue. getNextStartedActivity then removes the
		// Intent, so each started screen can be opened once and a later call waits for a newer
		// one.
		waitFor(expected.getSimpleName() + " started",
				() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		// setup() takes the activity through create, start and resume with that Intent, and
		// settle() then runs what it posted.
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		AppHost.settle();
		return activity;
	}

	static View tab(FragmentActivity a, String tag) {
		AppHost.settle();
		// Settling first lets a tab switch commit before the fragment is looked up by the tag it
		// was added under, e.g. "basic_data" or "contact".
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no tab " + tag, f);
		return f.getView();
	}

	static String texts(ViewGroup group) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			// Each child's text is joined with one space, so two tags from "认真,守时" read "认真 守时".
			// Every child must be a TextView.
			b.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
		}
		return b.toString();
	}

	static byte[] bytes(File file) {
		try {
			// A failed read becomes an AssertionError, so callers need not declare IOException.
			return java.nio.file.Files.readAllBytes(file.toPath());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}
}
