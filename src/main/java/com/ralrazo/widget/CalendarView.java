package com.ralrazo.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month of days in a grid of 6 rows by 7 columns, Sunday first, paged with setLastMonth and
 * setNextMonth. Dates are kept as "yyyyMMdd" strings. Days in the true-dates list get a light ring
 * (for example the days a worker offered), selected days a filled blue circle. While clickable, a
 * tap selects or unselects a day; in single mode a new selection replaces the old one.
 */
public class CalendarView extends View {
	/**
	 * Six rows fit any month. A 31-day month starting on Saturday ends in cell 6 + 30 = 36, which
	 * is row 5.
	 */
	private static final int NUM_ROWS = 6;
	private static final int NUM_COLUMNS = 7;
	private static final int SELECTED_COLOR = Color.parseColor("#2F7CF6");
	private static final int TRUE_COLOR = Color.parseColor("#CFE0FD");

	private Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	// 当前显示的年月（月从0开始）
	private int mSelYear, mSelMonth;
	private List<String> mSelectedDates = new ArrayList<>();
	private List<String> mTrueDates = new ArrayList<>();
	private boolean mClickable = true;
	private boolean mSingle;
	private int downX, downY;

	public CalendarView(Context context) {
		super(context);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CalendarView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		Calendar calendar = Calendar.getInstance();
		mSelYear = calendar.get(Calendar.YEAR);
		mSelMonth = calendar.get(Calendar.MONTH);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float columnSize = getWidth() / (float) NUM_COLUMNS;
		float rowSize = getHeight() / (float) NUM_ROWS;
		// Text size is 14 sp turned into pixels, so it follows the user's font scale.
		mPaint.setTextSize(14 * getResources().getDisplayMetrics().scaledDensity);
		mPaint.setTextAlign(Paint.Align.CENTER);
		// A radius of 0.4 of the smaller cell side leaves a gap between the circles of
		// neighbouring days.
		float radius = Math.min(columnSize, rowSize) * 0.4f;
		// ascent is negative, so half of ascent + descent is the shift that centres the digits on
		// cy.
		float textOffset = (mPaint.ascent() + mPaint.descent()) / 2;
		int week = DateUtils.getFirstDayWeek(mSelYear, mSelMonth);
		int days = DateUtils.getMonthDays(mSelYear, mSelMonth);
		for (int day = 1; day <= days; day++) {
			// week runs 1 for Sunday to 7 for Saturday. If the 1st is a Friday (week 6), day 1 is
			// cell 5 (row 0, column 5) and day 3 is cell 7 (row 1, column 0).
			int cell = week + day - 2;
			float cx = columnSize * (cell % NUM_COLUMNS + 0.5f);
			float cy = rowSize * (cell / NUM_COLUMNS + 0.5f);
			String key = getSelData(mSelYear, mSelMonth, day);
			// A selected day takes the blue fill with white text even when it is also in the
			// true-dates list.
			if (mSelectedDates.contains(key)) {
				mPaint.setColor(SELECTED_COLOR);
				canvas.drawCircle(cx, cy, radius, mPaint);
				mPaint.setColor(Color.WHITE);
			} else {
				if (mTrueDates.contains(key)) {
					mPaint.setColor(TRUE_COLOR);
					canvas.drawCircle(cx, cy, radius, mPaint);
				}
				mPaint.setColor(Color.BLACK);
			}
			canvas.drawText(String.valueOf(day), cx, cy - textOffset, mPaint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = (int) event.getX();
			downY = (int) event.getY();
			break;
		case MotionEvent.ACTION_UP:
			int upX = (int) event.getX();
			int upY = (int) event.getY();
			// Less than 10 px between down and up is a tap.
			if (mClickable && Math.abs(upX - downX) < 10 && Math.abs(upY - downY) < 10) {
				performClick();
				// The midpoint of down and up is used. The jitter test above keeps the two within
				// 10 px of each other.
				onClick((downX + upX) / 2, (downY + upY) / 2);
			}
			break;
		}
		// Consuming ACTION_DOWN is what makes this view receive the matching ACTION_UP.
		return true;
	}

	private void onClick(int x, int y) {
		// Clamps a touch on the very bottom or right edge (y equal to the height) into the last
		// row or column.
		int row = Math.min((int) (y / (getHeight() / (float) NUM_ROWS)), NUM_ROWS - 1);
		int column = Math.min((int) (x / (getWidth() / (float) NUM_COLUMNS)), NUM_COLUMNS - 1);
		// This is the inverse of the drawing formula: day = cell - week + 2. Empty cells before
		// the 1st or after the last day give a day out of range.
		int day = row * NUM_COLUMNS + column - DateUtils.getFirstDayWeek(mSelYear, mSelMonth) + 2;
		if (day < 1 || day > DateUtils.getMonthDays(mSelYear, mSelMonth)) {
			return;
		}
		String key = getSelData(mSelYear, mSelMonth, day);
		if (mSelectedDates.contains(key)) {
			mSelectedDates.remove(key);
		} else {
			if (mSingle) {
				// In single mode the new day replaces any earlier one, so at most one stays
				// selected.
				mSelectedDates.clear();
			}
			mSelectedDates.add(key);
		}
		invalidate();
	}

	// 年月日转成yyyyMMdd，月从0开始
	private String getSelData(int year, int month, int date) {
		// Takes month 0 to 11: (2016, 6, 5) gives "20160705".
		return String.format(Locale.US, "%04d%02d%02d", year, month + 1, date);
	}

	@Override
	public void setClickable(boolean clickable) {
		// Only turns tap selection on or off. View's own clickable state is left as it was.
		mClickable = clickable;
	}

	/** In single mode at most one day is selected. */
	public void setmSingle(boolean single) {
		mSingle = single;
	}

	public void clearSelectedDates() {
		mSelectedDates.clear();
		invalidate();
	}

	/** Days to show as selected, as "yyyyMMdd"; the list is kept and changed by taps. */
	public void setSelectedDates(List<String> dates) {
		// The caller's list itself is kept and changed by taps, so it must be modifiable, and the
		// caller sees each tap.
		mSelectedDates = dates;
		invalidate();
	}

	/** The live list of selected days, "yyyyMMdd", in the order they were picked. */
	public List<String> getSelectedDates() {
		return mSelectedDates;
	}

	/** Days to ring, as "yyyyMMdd". */
	public void setTrueDates(List<String> list) {
		mTrueDates = list;
		invalidate();
	}

	public void setLastMonth() {
		// Going back from January gives December of the year before.
		if (mSelMonth == Calendar.JANUARY) {
			mSelYear--;
			mSelMonth = Calendar.DECEMBER;
		} else {
			mSelMonth--;
		}
		invalidate();
	}

	public void setNextMonth() {
		if (mSelMonth == Calendar.DECEMBER) {
			mSelYear++;
			mSelMonth = Calendar.JANUARY;
		} else {
			mSelMonth++;
		}
		invalidate();
	}

	/** The month shown, as "yyyy-MM", e.g. "2016-07". */
	public String getDate() {
		return String.format(Locale.US, "%04d-%02d", mSelYear, mSelMonth + 1);
	}

	/**
	 * Turns "20160705,07,10&|20160805,10,11" into the days 20160705, 20160707, 20160710, 20160805,
	 * 20160810 and 20160811: each group names its first day in full and the further days of that
	 * month by their day of month only. Dashes are dropped, so "2016-07-05" works too.
	 */
	public List<String> parseString(String data) {
		List<String> dates = new ArrayList<>();
		// "&|" separates groups. The "|" is escaped because split takes a regex.
		for (String group : data.split("&\\|")) {
			String[] parts = group.replaceAll("-", "").split(",");
			String first = parts[0];
			dates.add(first);
			for (int i = 1; i < parts.length; i++) {
				// Replaces the last two characters of the first day, so each further day must be
				// written with two digits. "7" instead of "07" would make a seven-character key.
				dates.add(first.substring(0, first.length() - 2) + parts[i]);
			}
		}
		return dates;
	}

	/** Told of a tapped day (month 1 to 12); CalendarView_point reports to it. */
	public interface OnClickListener {
		public void onClickDateListener(int year, int month, int date);
	}
}
