package com.example.xiaobang;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start, as the host runs the app: the backend replacement, MainActivity launched under Robolectric, then the
 * texts on the screen printed and a picture of it saved to target/start.png. `mvn -B test -Dtest=Start`; the plain
 * test run leaves it out.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	@Test
	public void start() throws Exception {
		// The address the backend replacement listens on is printed first, so the run log shows
		// where the app's requests went.
		System.out.println("backend: " + AppHost.startBackend());
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		AppHost.settle();
		View root = activity.getWindow().getDecorView();
		// The decor view has no size until it is measured and laid out. The 720x1280 here must
		// match the bitmap below, or the picture is cut off or left blank at the edges.
		root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 720, 1280);
		printTexts(root);
		Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		FileOutputStream out = new FileOutputStream("target/start.png");
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen saved: target/start.png");
		AppHost.stopBackend();
	}

	private static void printTexts(View view) {
		// A hidden or gone view is skipped with all its children, so only text a user could see
		// gets printed.
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		// Text views with empty text are left out of the print.
		if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("  " + ((TextView) view).getText());
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
