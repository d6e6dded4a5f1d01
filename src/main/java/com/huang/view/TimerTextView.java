package com.huang.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts a time down to zero, once a second after start(). setTimes gives the
 * milliseconds left and the mode of the text: 1 shows hours:minutes:seconds, the hours counting
 * past 24 ("26:00:00"); 2 shows days in front once a day or more is left ("2天03:15:09").
 */
public class TimerTextView extends TextView {
	private static final long SECOND = 1000;
	private long remainSeconds;
	private int mode = 1;
	private boolean run;
	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			if (remainSeconds > 0) {
				remainSeconds--;
			}
			show();
			// At zero it stops posting and clears run, so start() works again after a new
			// setTimes.
			if (remainSeconds > 0) {
				postDelayed(this, SECOND);
			} else {
				run = false;
			}
		}
	};

	public TimerTextView(Context context) {
		super(context);
	}

	public TimerTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public TimerTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Sets the time left, in milliseconds (below zero counts as zero), and shows it. */
	public void setTimes(long millis, int mode) {
		// Whole seconds, rounded down: 1999 ms counts as 1 second, -500 ms as 0.
		this.remainSeconds = Math.max(0, millis / SECOND);
		this.mode = mode;
		show();
	}

	public boolean isRun() {
		return run;
	}

	/** Starts counting down, one step a second, until zero. */
	public void start() {
		// Ignored while running, so the tick is never posted twice, and ignored at zero.
		if (run || remainSeconds <= 0) {
			return;
		}
		run = true;
		postDelayed(tick, SECOND);
	}

	private void show() {
		// 183309 s is 2 days, 2 h, 55 min, 9 s: mode 2 shows "2天02:55:09", mode 1 "50:55:09".
		long days = remainSeconds / 86400;
		long hours = remainSeconds % 86400 / 3600;
		long minutes = remainSeconds % 3600 / 60;
		long seconds = remainSeconds % 60;
		if (mode == 2 && days > 0) {
			// Locale.US keeps ASCII digits whatever the device language.
			setText(String.format(Locale.US, "%d天%02d:%02d:%02d", days, hours, minutes, seconds));
		} else {
			setText(String.format(Locale.US, "%02d:%02d:%02d", days * 24 + hours, minutes, seconds));
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// A recycled row starts its timer again when it is shown.
		removeCallbacks(tick);
		run = false;
	}
}
