package com.example.xiaobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.reflector.Reflector.reflector;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

/**
 * What the Profile* tests share: an account signed up and in with the avatar it registered with, a gallery app for
 * the picture screens, the backend replacement, and the steps a user takes on the screens.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ProfileHost.FileImageShadow.class)
public abstract class ProfileHost {

	/**
	 * The host's part: Robolectric's legacy graphics (the only kind it has on Linux Arm) has no ImageDecoder for a
	 * file, so here ImageView.setImageURI(file:) shows the file decoded by BitmapFactory.
	 */
	@Implements(ImageView.class)
	public static class FileImageShadow extends ShadowView {
		@RealObject
		private ImageView real;

		@Implementation
		protected Drawable getDrawableFromUri(Uri uri) {
			if (!"file".equals(uri.getScheme())) {
				return reflector(ImageViewReflector.class, real).getDrawableFromUri(uri);
			}
			Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
			return bitmap == null ? null : new BitmapDrawable(real.getResources(), bitmap);
		}

		@ForType(ImageView.class)
		interface ImageViewReflector {
			@Direct
			Drawable getDrawableFromUri(Uri uri);
		}
	}

	protected String me;
	private int pictures;

	@Before
	public void setUp() {
		AppHost.startBackend();
		me = AppHost.signUp("13800000001", "abc12345", "小明");
		// RegisterThreeActivity makes every new user upload an avatar
		AppHost.post("api/index.php", "flag", "photo", "uid", me, "photo", "me.jpg");
		AppHost.server.store().files().put("me.jpg", bytes(picture()));
		AppHost.signIn(me);
		// a gallery app for CameraGalleyActivity's "从相册选择"
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
	}

	@After
	public void tearDown() {
		AppHost.stopBackend();
	}

	// ---- helpers ----

	AuthenticationActivity certificationCentre() {
		meTab(main()).findViewById(R.id.relative4).performClick();
		return open(AuthenticationActivity.class);
	}

	static Map<String, String> cert(String kind) {
		for (Map<String, String> c : AppHost.rows("cert")) {
			if (kind.equals(c.get("kind"))) {
				return c;
			}
		}
		throw new AssertionError("no certification " + kind);
	}

	/** Waits until an ImageView shows the drawable resource. */
	static void waitShown(final Activity a, final int id, final int drawable) {
		waitFor("status shown", () -> shadowOf(((ImageView) a.findViewById(id)).getDrawable())
				.getCreatedFromResId() == drawable);
	}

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

	static void tapTag(ViewGroup tags, String name) {
		for (int i = 0; i < tags.getChildCount(); i++) {
			if (name.equals(((TextView) tags.getChildAt(i)).getText().toString())) {
				tags.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no tag " + name + " in " + texts(tags));
	}

	/** The screen has finished: its result goes back to the screen that started it. */
	static void back(Activity caller, Activity screen) {
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		AppHost.settle();
	}

	/** An offline job as PublishLinePartTime sends it. */
	static void publishJob(String uid, String name) {
		AppHost.post("api/publish.php", "flag", "off", "uid", uid, "name", name, "type", "1", "method", "1", "number",
				"3", "work_time", "09:00-17:00", "address", "人民路1号", "salary", "100", "salary_type", "1", "job_desc",
				"发放传单", "username", "张三", "phone", "13900000000", "lat", "31.2", "lon", "121.4", "time_type", "1",
				"sex", "3", "newtime", "2030-05-01", "types", "1");
	}

	static Map<String, String> row(String... keyValues) {
		Map<String, String> m = new java.util.LinkedHashMap<String, String>();
		for (int i = 0; i < keyValues.length; i += 2) {
			m.put(keyValues[i], keyValues[i + 1]);
		}
		return m;
	}

	static Map<String, String> user(String id) {
		for (Map<String, String> u : AppHost.rows("user")) {
			if (id.equals(u.get("id"))) {
				return u;
			}
		}
		throw new AssertionError("no user " + id);
	}

	static MainActivity main() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		shadowOf(main).clearNextStartedActivities();
		return main;
	}

	/** The Me tab's view, the account shown when signed in. */
	static View meTab(MainActivity main) {
		main.findViewById(R.id.lin_me).performClick();
		AppHost.settle();
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof com.example.fragment.MyFragment) {
				if (!"0".equals(com.example.fragment.HomePageFragment.uid)) {
					waitText(f.getView(), R.id.txt_name, "小明");
				}
				return f.getView();
			}
		}
		throw new AssertionError("no Me tab");
	}

	/** The screen started last, as the system would start it from its Intent. */
	static <T extends Activity> T open(Class<T> expected) {
		waitFor(expected.getSimpleName() + " started",
				() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(expected, intent).setup().get();
		AppHost.settle();
		return activity;
	}

	static View tab(FragmentActivity a, String tag) {
		AppHost.settle();
		Fragment f = a.getSupportFragmentManager().findFragmentByTag(tag);
		assertNotNull("no tab " + tag, f);
		return f.getView();
	}

	static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	static String texts(ViewGroup group) {
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < group.getChildCount(); i++) {
			b.append(i == 0 ? "" : " ").append(((TextView) group.getChildAt(i)).getText());
		}
		return b.toString();
	}

	static void waitFor(String what, Callable<Boolean> condition) {
		AppHost.waitFor(what, condition);
	}

	static void waitText(final View root, final int id, final String expected) {
		try {
			waitFor(expected, () -> expected.equals(text(root, id)));
		} catch (AssertionError e) {
			assertEquals(expected, text(root, id));
		}
	}

	static void waitText(Activity a, int id, String expected) {
		waitText(a.getWindow().getDecorView(), id, expected);
	}

	static void waitToast(final String expected) {
		waitFor("toast " + expected, () -> expected.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Turns the wheels of the picker dialog shown last to the given rows and presses "确定". */
	static void pick(int... rows) {
		Dialog d = ShadowDialog.getLatestDialog();
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		collect(d.getWindow().getDecorView(), NumberPicker.class, wheels);
		for (int i = 0; i < rows.length; i++) {
			wheels.get(i).setValue(rows[i]);
		}
		List<Button> buttons = new ArrayList<Button>();
		collect(d.getWindow().getDecorView(), Button.class, buttons);
		for (Button b : buttons) {
			if ("确定".equals(b.getText().toString())) {
				b.performClick();
			}
		}
	}

	static <V extends View> void collect(View v, Class<V> type, List<V> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				collect(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}

	/** A picture made for the run: a PNG file of the app's own. */
	File picture() {
		try {
			BufferedImage image = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
			java.awt.Graphics g = image.getGraphics();
			g.setColor(Color.ORANGE);
			g.fillRect(0, 0, 400, 300);
			File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "photo" + (++pictures) + ".png");
			ImageIO.write(image, "png", file);
			return file;
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	static byte[] bytes(File file) {
		try {
			return java.nio.file.Files.readAllBytes(file.toPath());
		} catch (java.io.IOException e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * The picture screen the caller just started (CameraGalleyActivity or CameraGalleyJieQuActivity): "从相册选择",
	 * the gallery hands back a picture made for the run, and the picture screen's result goes back to the caller.
	 */
	void pickPicture(Activity caller) {
		Intent toPicker = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertNotNull("no picture screen started", toPicker);
		Activity picker;
		try {
			picker = Robolectric.buildActivity(Class.forName(toPicker.getComponent().getClassName())
					.asSubclass(Activity.class), toPicker).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		picker.findViewById(R.id.btn_gallery).performClick();
		Intent toGallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, toGallery.getAction());
		shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
		back(caller, picker);
	}
}
