/*
 * Static UI helpers that the wallet tests import alongside Screens. Each action that drives the UI
 * (next, open, click, answer, clickRow) ends with AppHost.settle(), so the caller sees its effect
 * before the next step; anything slower is awaited through AppHost.waitFor on a condition. next
 * and open build real activities through Robolectric's full setup lifecycle. The dialog helpers
 * act on ShadowDialog.getLatestDialog(), that is, on whichever dialog was shown last. drawing and
 * decode read back what a chart drew and what a QR bitmap holds.
 */
package com.example.xiaobang;

import static com.example.xiaobang.Screens.row;
import static com.example.xiaobang.Screens.text;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.NumberPicker;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLegacyCanvas;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** How the wallet tests touch the screens, beside Screens: start the next one, click, read lists, answer dialogs. */
final class WalletScreens {

	private WalletScreens() {
	}

	/** The screen that the activity started, started as the system would start it. */
	@SuppressWarnings("unchecked")
	static <T extends Activity> T next(Activity from) {
		// Robolectric removes the Intent from the started queue, so a second next() on the same
		// activity returns the screen started after it.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("no screen started", intent);
		try {
			// The cast is unchecked. If the caller's T does not match the started class, the
			// ClassCastException surfaces at the caller's assignment.
			Class<T> c = (Class<T>) Class.forName(intent.getComponent().getClassName());
			T a = Robolectric.buildActivity(c, intent).setup().get();
			AppHost.settle();
			return a;
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** A declared screen that no code starts, from the Intent the host would send. */
	static <T extends Activity> T open(Class<T> screen, Intent intent) {
		// Only the component is set, so extras already on the Intent, such as the month, reach the
		// screen unchanged.
		intent.setClass(RuntimeEnvironment.getApplication(), screen);
		T a = Robolectric.buildActivity(screen, intent).setup().get();
		AppHost.settle();
		return a;
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		AppHost.settle();
	}

	/** Waits for the dialog whose message starts so and presses one of its buttons. */
	static void answer(final String message, int button) {
		AppHost.waitFor("dialog " + message, () -> {
			Dialog d = ShadowDialog.getLatestDialog();
			// ProgressDialog extends AlertDialog, so it is excluded to keep a loading spinner from
			// matching. String.valueOf turns a null message into "null" rather than throwing.
			return d instanceof AlertDialog && d.isShowing() && !(d instanceof ProgressDialog)
					&& String.valueOf(shadowOf((AlertDialog) d).getMessage()).startsWith(message);
		});
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
		AppHost.settle();
	}

	/** Types the password on the payment-password pad, once it is shown. */
	static void payPassword(String pwd) {
		// The pad is recognized by a view tagged "0" in the latest dialog. Each character is then
		// clicked as the view tagged with it, so a character with no such view gives a
		// NullPointerException. Nothing is settled afterwards; callers wait on the outcome
		// themselves.
		AppHost.waitFor("the password pad", () -> ShadowDialog.getLatestDialog() != null
				&& ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().getWindow().getDecorView().findViewWithTag("0") != null);
		View pad = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (char c : pwd.toCharArray()) {
			pad.findViewWithTag(String.valueOf(c)).performClick();
		}
	}

	/** Turns the picker wheel to the item and presses 确定. */
	static void pick(String item) {
		List<NumberPicker> wheels = new ArrayList<NumberPicker>();
		Screens.collect(ShadowDialog.getLatestDialog().getWindow().getDecorView(), NumberPicker.class, wheels);
		// Only the first picker is turned, and the item's index is used as the picker value, which
		// assumes the picker's minimum is 0.
		wheels.get(0).setValue(Arrays.asList(wheels.get(0).getDisplayedValues()).indexOf(item));
		Screens.press("确定");
	}

	static void waitRows(final AdapterView<?> list, final int n) {
		// The count must equal n exactly, so the wait is never met if more than n rows arrive.
		AppHost.waitFor(n + " rows", () -> list.getAdapter() != null && list.getAdapter().getCount() == n);
	}

	static void clickRow(AdapterView<?> list, int position) {
		list.performItemClick(row(list, position), position, list.getAdapter().getItemId(position));
		AppHost.settle();
	}

	static MainActivity mainOnTab(int tab) {
		MainActivity main = Screens.startMain();
		click(main, tab);
		return main;
	}

	static MainActivity meTab() {
		final MainActivity main = mainOnTab(R.id.lin_me);
		// The Me tab counts as ready only once the balance text ends in 元.
		AppHost.waitFor("balance", () -> text(main, R.id.txt_accountNum).endsWith("元"));
		return main;
	}

	/** The pager page whose list shows rows through this adapter, once they have come. */
	static ListView page(Activity pager, final Class<?> adapter) {
		// The ListViews are collected once, before waiting, so a page added to the pager later is
		// never searched. If several lists use the adapter class, the last one wins.
		final List<ListView> lists = new ArrayList<ListView>();
		collect(pager.findViewById(R.id.myiewpager), R.id.listview, lists);
		final ListView[] found = new ListView[1];
		AppHost.waitFor(adapter.getSimpleName(), () -> {
			for (ListView l : lists) {
				found[0] = adapter.isInstance(l.getAdapter()) ? l : found[0];
			}
			return found[0] != null;
		});
		return found[0];
	}

	/**
	 * Walks depth-first and casts every view with that id to ListView; any other view type
	 * carrying the id throws ClassCastException.
	 */
	static void collect(View root, int id, List<ListView> out) {
		if (root.getId() == id) {
			out.add((ListView) root);
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), id, out);
			}
		}
	}

	/** What a chart draws on a canvas: the sweep of each slice in degrees, then its texts. */
	static List<String> drawing(View chart) {
		// The chart is measured and laid out at exactly 600×300 so it can draw without being
		// attached to a window.
		chart.measure(View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
		chart.layout(0, 0, 600, 300);
		Canvas canvas = new Canvas(Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888));
		chart.draw(canvas);
		// The arc and text history come from the legacy canvas shadow. Each sweep is rounded to
		// whole degrees (89.6 gives "90"), and all arcs are listed before all texts, each in draw
		// order.
		ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) Shadow.extract(canvas);
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < drawn.getArcPaintHistoryCount(); i++) {
			ShadowCanvas.ArcPaintHistoryEvent arc = drawn.getDrawnArc(i);
			out.add(String.valueOf(Math.round(arc.sweepAngle)));
		}
		for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
			out.add(drawn.getDrawnTextEvent(i).text);
		}
		return out;
	}

	static String decode(Bitmap qr) {
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		// Pixels are copied row by row with a stride of the width. PURE_BARCODE tells the reader
		// the image holds only the code, and any decode failure becomes an AssertionError.
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		try {
			return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
					new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px))),
					Collections.singletonMap(DecodeHintType.PURE_BARCODE, Boolean.TRUE)).getText();
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}
}
