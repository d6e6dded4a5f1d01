/*
 * Turns a TextView into a countdown button. start() disables the view and starts a CountDownTimer.
 * On each tick the timer rewrites the text with the whole seconds left. On finish it re-enables
 * the view, restores the default text and notifies the optional listener. The constructor builds
 * the timer once, and every start() reuses that same timer.
 */
package com.example.utils;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * 获取验证码按钮的倒计时：start() 后按钮不可点，显示剩余秒数；结束后恢复原文字并回调。
 */
public class CountDownButtonHelper {

	public interface OnFinishListener {
		void finish();
	}

	private final TextView button;
	private final String defaultString;
	private final CountDownTimer timer;
	private OnFinishListener listener;

	/**
	 * @param button        倒计时的按钮
	 * @param defaultString 结束后恢复的文字
	 * @param max           总秒数
	 * @param interval      间隔秒数
	 */
	public CountDownButtonHelper(final TextView button, String defaultString, int max, int interval) {
		this.button = button;
		this.defaultString = defaultString;
		// 多加一点时间，让第一次 onTick 显示的正好是 max
		timer = new CountDownTimer(max * 1000L + 50, interval * 1000L) {
			@Override
			public void onTick(long millisUntilFinished) {
				// Integer division truncates, so 1999 ms left shows 1 and the last tick under one
				// second would show 0.
				button.setText((millisUntilFinished / 1000) + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setText(CountDownButtonHelper.this.defaultString);
				// The listener field is read only when the timer finishes, so a listener set after
				// start() is still called.
				if (listener != null) {
					listener.finish();
				}
			}
		};
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public void start() {
		button.setEnabled(false);
		timer.start();
	}
}
