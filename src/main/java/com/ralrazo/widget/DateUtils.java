package com.ralrazo.widget;

import java.util.Calendar;

/**
 * Month arithmetic for the calendar views. Months are numbered as in java.util.Calendar: 0 is
 * January, 11 December.
 */
public class DateUtils {

	/** Days in the month; February has 29 in a leap year. */
	public static int getMonthDays(int year, int month) {
		Calendar c = Calendar.getInstance();
		// clear() drops the current time, so the calendar is built only from the year, month and
		// day set next.
		c.clear();
		c.set(year, month, 1);
		// getActualMaximum gives 28 or 29 for February by the calendar's leap-year rule.
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Weekday of the month's first day as Calendar.DAY_OF_WEEK gives it: 1 for Sunday up to 7 for
	 * Saturday, so day d of the month stands in column (week + d - 2) % 7 of a grid that starts on
	 * Sunday.
	 */
	public static int getFirstDayWeek(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month, 1);
		// Calendar is lenient, so month 12 is taken as January of the following year.
		return c.get(Calendar.DAY_OF_WEEK);
	}
}
