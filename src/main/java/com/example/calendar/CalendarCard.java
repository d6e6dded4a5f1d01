package com.example.calendar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * One month of the pop-up calendar: a row of weekday names over the days of the month. The cards
 * of one pager share the month on show and the picked day, so whichever card the pager turns to
 * shows the month after a slide. A tap on a day picks it and calls clickDate; every month change
 * calls changeDate with the month now shown.
 */
public class CalendarCard extends View {
	private static final String[] WEEK = { "日", "一", "二", "三", "四", "五", "六" };
	private static final int ROWS = 7; // 星期一行 + 最多六周
	private static final int COLUMNS = 7;

	// 同一个分页里的几张卡片共用
	private static CustomDate sShowDate = new CustomDate();
	private static CustomDate sPicked;

	private OnCellClickListener mListener;
	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float downX, downY;

	public CalendarCard(Context context, OnCellClickListener listener) {
		super(context);
		mListener = listener;
		// Each new card resets the shared month to this month and clears the pick, so the cards of
		// a pager built together start on this month.
		sShowDate = new CustomDate();
		sPicked = null;
		update();
	}

	/** 下一个月 */
	public void rightSlide() {
		// December rolls over to January of the next year; day 1 is valid in every month.
		if (sShowDate.month == 12) {
			sShowDate = new CustomDate(sShowDate.year + 1, 1, 1);
		} else {
			sShowDate = new CustomDate(sShowDate.year, sShowDate.month + 1, 1);
		}
		update();
	}

	/** 上一个月 */
	public void leftSlide() {
		if (sShowDate.month == 1) {
			sShowDate = new CustomDate(sShowDate.year - 1, 12, 1);
		} else {
			sShowDate = new CustomDate(sShowDate.year, sShowDate.month - 1, 1);
		}
		update();
	}

	/** 下一年 */
	public void rightSlideYear() {
		// Day 1 keeps the date valid whatever the month.
		sShowDate = new CustomDate(sShowDate.year + 1, sShowDate.month, 1);
		update();
	}

	/** 上一年 */
	public void leftSlideYear() {
		sShowDate = new CustomDate(sShowDate.year - 1, sShowDate.month, 1);
		update();
	}

	/** The month on show against this month: above 0 when later, below 0 when earlier, 0 for now. */
	public int compareTo() {
		CustomDate today = new CustomDate();
		// Months counted as year * 12 + month, so a year end is crossed correctly: showing January
		// while it is November gives (y+1)*12+1 - (y*12+11) = 2.
		return (sShowDate.year * 12 + sShowDate.month) - (today.year * 12 + today.month);
	}

	/** Goes back to this month and forgets the picked day. */
	public void resetSlide() {
		sShowDate = new CustomDate();
		sPicked = null;
		update();
	}

	private void update() {
		// Redraws only this card; the other cards show the shared month when they next draw.
		invalidate();
		if (mListener != null) {
			mListener.changeDate(sShowDate);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float cellW = getWidth() / (float) COLUMNS;
		float cellH = getHeight() / (float) ROWS;
		mPaint.setTextSize(Math.min(cellW, cellH) * 0.4f);
		mPaint.setTextAlign(Paint.Align.CENTER);
		float textOffset = (mPaint.ascent() + mPaint.descent()) / 2;
		mPaint.setColor(Color.GRAY);
		for (int i = 0; i < COLUMNS; i++) {
			canvas.drawText(WEEK[i], cellW * (i + 0.5f), cellH * 0.5f - textOffset, mPaint);
		}
		CustomDate today = new CustomDate();
		int first = DateUtil.getWeekDayFromDate(sShowDate.year, sShowDate.month);
		int days = DateUtil.getMonthDays(sShowDate.year, sShowDate.month);
		for (int day = 1; day <= days; day++) {
			// first is the column of day 1; day d lands in cell first + d - 1, one row below the
			// weekday names. With first 3, day 5 is cell 7: column 0, centre at 2.5 rows.
			int cell = first + day - 1;
			float cx = cellW * (cell % COLUMNS + 0.5f);
			float cy = cellH * (cell / COLUMNS + 1.5f);
			boolean picked = sPicked != null && sPicked.year == sShowDate.year && sPicked.month == sShowDate.month
					&& sPicked.day == day;
			boolean isToday = today.year == sShowDate.year && today.month == sShowDate.month && today.day == day;
			if (picked) {
				mPaint.setColor(Color.parseColor("#3A9BF5"));
				canvas.drawCircle(cx, cy, Math.min(cellW, cellH) * 0.42f, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				mPaint.setColor(isToday ? Color.parseColor("#3A9BF5") : Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), cx, cy - textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			// ACTION_DOWN must be taken for the view to receive ACTION_UP.
			return true;
		case MotionEvent.ACTION_UP:
			// A tap, not a swipe of the pager.
			if (Math.abs(event.getX() - downX) < 10 && Math.abs(event.getY() - downY) < 10) {
				pick(event.getX(), event.getY());
			}
			return true;
		}
		return true;
	}

	private void pick(float x, float y) {
		// min keeps a tap on the right or bottom edge inside the last column or row.
		int column = Math.min((int) (x / (getWidth() / (float) COLUMNS)), COLUMNS - 1);
		int row = Math.min((int) (y / (getHeight() / (float) ROWS)), ROWS - 1);
		// The inverse of the cell layout in onDraw; row 0 holds the weekday names, and taps there
		// or on empty cells are dropped by the check below.
		int day = (row - 1) * COLUMNS + column - DateUtil.getWeekDayFromDate(sShowDate.year, sShowDate.month) + 1;
		if (row < 1 || day < 1 || day > DateUtil.getMonthDays(sShowDate.year, sShowDate.month)) {
			return;
		}
		// Shared, so the pick shows on whichever card draws this month.
		sPicked = new CustomDate(sShowDate.year, sShowDate.month, day);
		invalidate();
		if (mListener != null) {
			mListener.clickDate(sPicked);
		}
	}

	/** Told of a picked day and of the month now shown. */
	public interface OnCellClickListener {
		void clickDate(CustomDate date);

		void changeDate(CustomDate date);
	}
}
