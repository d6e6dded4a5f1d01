/*
 * Draws a row of equal-width text tabs and tracks the selected one in index. setTitles supplies
 * the labels, and a tap lifted over a tab or a call to setTabIndex moves the selection. Each move
 * redraws the view and, if a listener is set, calls its start and end callbacks back to back with
 * the new title and index. onDraw colors the selected label and draws a short bar under it.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 一排等宽的文字标签，选中的标签文字变色、下面画一条指示线。
 * 选中的标签变了（点选或 setTabIndex）就先后回调 onStartTabSelected、onEndTabSelected。
 */
public class NavigationTabStrip extends View {

	public interface OnTabStripSelectedIndexListener {
		void onStartTabSelected(String title, int index);

		void onEndTabSelected(String title, int index);
	}

	private static final int ACTIVE_COLOR = Color.parseColor("#2C9DFF");
	private static final int INACTIVE_COLOR = Color.parseColor("#808080");

	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint stripPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private String[] titles = new String[0];
	private int index = 0;
	private OnTabStripSelectedIndexListener listener;

	public NavigationTabStrip(Context context) {
		super(context);
		init();
	}

	public NavigationTabStrip(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public NavigationTabStrip(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		float density = getResources().getDisplayMetrics().density;
		textPaint.setTextSize(15 * density);
		textPaint.setTextAlign(Paint.Align.CENTER);
		stripPaint.setColor(ACTIVE_COLOR);
	}

	public void setTitles(String... titles) {
		this.titles = titles;
		// Keeps index inside the new array; with fewer titles than before, the selection falls
		// back to the first tab without calling the listener.
		if (index >= titles.length) {
			index = 0;
		}
		invalidate();
	}

	public void setOnTabStripSelectedIndexListener(OnTabStripSelectedIndexListener listener) {
		this.listener = listener;
	}

	/**
	 * 选中第 tabIndex 个标签。这个标签条没有动画，force 与否都立刻切换；
	 * 与当前相同时什么也不做。
	 */
	public void setTabIndex(int tabIndex, boolean force) {
		// Out-of-range indexes and reselecting the current tab are ignored, so the listener only
		// hears about real changes.
		if (tabIndex < 0 || tabIndex >= titles.length || tabIndex == index) {
			return;
		}
		index = tabIndex;
		invalidate();
		if (listener != null) {
			listener.onStartTabSelected(titles[index], index);
			listener.onEndTabSelected(titles[index], index);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (titles.length == 0) {
			return false;
		}
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// Divides the tap x by the tab width: at width 900 with 3 titles each tab is 300 wide,
			// and x 650 maps to tab 2; the clamp below catches taps at or past the right edge.
			int tab = (int) (event.getX() / (getWidth() / (float) titles.length));
			setTabIndex(Math.max(0, Math.min(titles.length - 1, tab)), false);
		}
		// Returns true for every event so the strip keeps receiving the gesture up to ACTION_UP.
		return true;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (titles.length == 0) {
			return;
		}
		float tabWidth = getWidth() / (float) titles.length;
		// ascent is negative and descent positive, so subtracting half their sum moves the
		// baseline down to center the text vertically.
		float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
		for (int i = 0; i < titles.length; i++) {
			textPaint.setColor(i == index ? ACTIVE_COLOR : INACTIVE_COLOR);
			canvas.drawText(titles[i], tabWidth * i + tabWidth / 2f, baseline, textPaint);
		}
		float stripHeight = 2 * getResources().getDisplayMetrics().density;
		// The bar covers the middle half of the selected tab: with tabs 300 wide and index 1 it
		// runs from x 375 to 525, 2dp tall at the bottom edge.
		canvas.drawRect(tabWidth * index + tabWidth / 4f, getHeight() - stripHeight,
				tabWidth * index + tabWidth * 3 / 4f, getHeight(), stripPaint);
	}
}
