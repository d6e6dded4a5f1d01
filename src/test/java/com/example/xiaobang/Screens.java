package com.example.xiaobang;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.NumberPicker;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * How the tests touch the screens, the same for every host: start the screen that was started, read and type texts,
 * wait for a toast, turn the picker stand-ins' wheels, press dialog buttons, hand a result back, pick a picture.
 */
public final class Screens {

	/**
	 * Numbers each picture file so that no call overwrites an earlier picture in the cache
	 * directory.
	 */
	private static int pictures;

	private Screens() {
	}

	// ---- screens ----

	/** The app started at Home, as the launcher starts it, its first replies in (Home's data and "myjob" among them). */
	public static MainActivity startMain() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		final SharedPreferences home = main.getSharedPreferences("homepagefragment", 0);
		// Home's data is stored in these preferences once its first reply is in; settle then lets
		// the remaining replies land.
		AppHost.waitFor("home data", () -> home.getString("homedata", null) != null);
		AppHost.settle();
		return main;
	}

	/** Starts a screen from the Intent that opened it, as the system does. */
	public static <T extends Activity> T start(Class<T> screen, Intent intent) {
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** The screen that the activity started last, started as the system would start it. */
	public static <T extends Activity> T next(Activity from, Class<T> expected) {
		// Robolectric removes the intent it returns here, so each call yields the next started
		// screen.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		assertEquals(expected.getName(), intent.getComponent().getClassName());
		return start(expected, intent);
	}

	/** The screen has finished: its result goes back to the screen that started it. */
	public static void back(Activity caller, Activity screen) {
		// Only a finished screen hands its result back.
		assertTrue(screen.isFinishing());
		shadowOf(caller).receiveResult(screen.getIntent(), shadowOf(screen).getResultCode(),
				shadowOf(screen).getResultIntent());
		AppHost.settle();
	}

	/** The fragment that a screen shows. */
	public static Fragment shown(FragmentActivity activity) {
		// The first visible fragment wins; null when none is visible.
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) {
				return f;
			}
		}
		return null;
	}

	// ---- views ----

	public static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	public static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	public static void type(View root, int id, String s) {
		((TextView) root.findViewById(id)).setText(s);
	}

	public static void type(Activity a, int id, String s) {
		((TextView) a.findViewById(id)).setText(s);
	}

	/** Waits until the view shows the text. */
	public static void waitText(final View root, final int id, final String expected) {
		try {
			// A timeout is turned into a comparison failure that shows the text actually found.
			AppHost.waitFor(expected, () -> root.findViewById(id) != null && expected.equals(text(root, id)));
		} catch (AssertionError e) {
			assertEquals(expected, text(root, id));
		}
	}

	public static void waitText(Activity a, int id, String expected) {
		waitText(a.getWindow().getDecorView(), id, expected);
	}

	public static void waitToast(final String text) {
		AppHost.waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** A row of a list, as its adapter makes it. */
	public static View row(AdapterView<?> list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	/** The texts of one view in every row of a list (none while it has no adapter). */
	public static List<String> column(AdapterView<?> list, int id) {
		List<String> texts = new ArrayList<String>();
		// The adapter is checked on each pass, so a list without one gives an empty column.
		for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
			texts.add(text(row(list, i), id));
		}
		return texts;
	}

	/** Taps the tag with this text in a row of tags (FlowlayoutTags, a tag vessel). */
	public static void tapTag(View tags, String name) {
		ViewGroup group = (ViewGroup) tags;
		for (int i = 0; i < group.getChildCount(); i++) {
			if (name.equals(((TextView) group.getChildAt(i)).getText().toString())) {
				group.getChildAt(i).performClick();
				return;
			}
		}
		// A missing tag fails the test instead of tapping nothing.
		throw new AssertionError("no tag " + name);
	}

	/** The views of the type under v, in order (not those inside a NumberPicker). */
	public static <V extends View> void collect(View v, Class<V> type, List<V> out) {
		if (type.isInstance(v)) {
			out.add(type.cast(v));
		}
		// A NumberPicker's own children are not searched, so its inner text field is never counted
		// as a wheel or button; the picker itself still is.
		if (v instanceof ViewGroup && !(v instanceof NumberPicker)) {
			ViewGroup g = (ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				collect(g.getChildAt(i), type, out);
			}
		}
	}

	/** Taps a day of this month in a calendar view on screen. */
	public static void tapDay(View calendar, int day) {
		tapDay(calendar, Calendar.getInstance(), day);
	}

	/** Taps a day of the shown month, the calendar laid out and drawn as on a device (six rows of seven). */
	public static void tapDay(View cal, Calendar month, int day) {
		// At 700 by 600, each of the seven columns and six rows is 100 px. The view is measured,
		// laid out and drawn before the touch so the touch lands on the grid at this size.
		cal.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
		cal.layout(0, 0, 700, 600);
		cal.draw(new Canvas(Bitmap.createBitmap(700, 600, Bitmap.Config.ARGB_8888)));
		Calendar c = (Calendar) month.clone();
		c.set(Calendar.DAY_OF_MONTH, 1);
		// Sunday is the first column. If the first of the month is a Wednesday (DAY_OF_WEEK 4),
		// day 10 is cell 12, at x 550, y 150.
		int cell = c.get(Calendar.DAY_OF_WEEK) - 1 + day - 1;
		float x = (cell % 7) * 100 + 50;
		float y = (cell / 7) * 100 + 50;
		// A down and an up at the same point, 50 ms apart, make one tap.
		long t = SystemClock.uptimeMillis();
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		cal.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	// ---- dialogs ----

	/** Turns the wheels of the picker dialog on screen to these rows and presses "确定". */
	public static void pick(int... rows) {
		pick(ShadowDialog.getLatestDialog(), rows);
	}

	/** Turns the wheels of the picker dialog to these rows and presses "确定". */
	public static void pick(Dialog picker, int... rows) {
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		collect(picker.getWindow().getDecorView(), NumberPicker.class, wheels);
		// Rows go to wheels in view order. Wheels without a row keep their value, so pick() with
		// no rows confirms the defaults. More rows than wheels fails.
		for (int i = 0; i < rows.length; i++) {
			wheels.get(i).setValue(rows[i]);
		}
		press(picker, "确定");
	}

	/** Clicks the button with this text in the dialog on screen. */
	public static void press(String label) {
		press(ShadowDialog.getLatestDialog(), label);
	}

	/** Clicks the button with this text in the dialog, and lets what it sends come back. */
	public static void press(Dialog dialog, String label) {
		List<TextView> views = new ArrayList<TextView>();
		collect(dialog.getWindow().getDecorView(), TextView.class, views);
		// The first matching text in view order is clicked; settle lets the replies it triggers
		// come back.
		for (TextView v : views) {
			if (label.equals(v.getText().toString())) {
				v.performClick();
				AppHost.settle();
				return;
			}
		}
		throw new AssertionError("no " + label + " on screen");
	}

	/** Presses a button of the dialog (DialogInterface.BUTTON_POSITIVE, ...); its listener runs on the main looper. */
	public static void press(Dialog dialog, int which) {
		assertNotNull("no dialog", dialog);
		((AlertDialog) dialog).getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	// ---- pictures ----

	/** A gallery app, for the picture screens' "从相册选择". */
	public static void galleryApp() {
		// Registers an app for ACTION_PICK on images so the picture screen's gallery intent
		// resolves.
		ResolveInfo gallery = new ResolveInfo();
		gallery.activityInfo = new ActivityInfo();
		gallery.activityInfo.packageName = "com.example.gallery";
		gallery.activityInfo.name = "Gallery";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
				new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), gallery);
	}

	/** A picture made for the run: a file of the app's own. */
	public static File picture(int width, int height, Bitmap.CompressFormat format) {
		String name = "picture" + (++pictures) + (format == Bitmap.CompressFormat.JPEG ? ".jpg" : ".png");
		File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
		Bitmap b = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// A solid fill. PNG ignores the quality of 90; it applies to JPEG only.
		b.eraseColor(0xffff9900);
		try (FileOutputStream out = new FileOutputStream(file)) {
			b.compress(format, 90, out);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
		return file;
	}

	/** The picture screen the caller just started, given a picture made for the run. */
	public static void pickPicture(Activity caller) {
		pickPicture(caller, picture(400, 400, Bitmap.CompressFormat.PNG));
	}

	/**
	 * The picture screen the caller just started (CameraGalleyActivity or CameraGalleyJieQuActivity): "从相册选择",
	 * the gallery hands back the picture, and the picture screen's result goes back to the caller.
	 */
	public static void pickPicture(Activity caller, File picture) {
		galleryApp();
		// Works for either picture screen, since its class is read from the intent.
		Intent toPicker = shadowOf(caller).getNextStartedActivity();
		assertNotNull("no picture screen started", toPicker);
		Activity picker;
		try {
			picker = start(Class.forName(toPicker.getComponent().getClassName()).asSubclass(Activity.class), toPicker);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		picker.findViewById(R.id.btn_gallery).performClick();
		Intent toGallery = shadowOf(picker).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, toGallery.getAction());
		// The gallery answers RESULT_OK with the file's URI.
		shadowOf(picker).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// The picture screen must have finished on that result for it to reach the caller.
		back(caller, picker);
	}

	/** Taps each picture slot of a screen and picks a picture for it. */
	public static void pickPictures(Activity screen, int... slots) {
		// Slots are handled one at a time, because each pick consumes the screen the slot just
		// started.
		for (int id : slots) {
			screen.findViewById(id).performClick();
			pickPicture(screen);
		}
	}
}
