package com.example.calendar;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date helpers: month lengths and the weekday of a month's first day for the calendar cards, whole
 * days between two times, and the route texts for a duration and a distance.
 */
public class DateUtil {
	private static final long DAY_MS = 24L * 60 * 60 * 1000;

	/** Days in the month, month 1 to 12; February has 29 days in a leap year. */
	public static int getMonthDays(int year, int month) {
		switch (month) {
		case 2:
			// Years divisible by 100 are leap only when divisible by 400: 2000 is leap, 1900 is
			// not.
			boolean leap = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
			return leap ? 29 : 28;
		case 4:
		case 6:
		case 9:
		case 11:
			return 30;
		// Every month not listed above gives 31, so a month outside 1 to 12 also gives 31.
		default:
			return 31;
		}
	}

	/** Weekday of the first day of the month, month 1 to 12: 0 for Sunday up to 6 for Saturday. */
	public static int getWeekDayFromDate(int year, int month) {
		Calendar c = Calendar.getInstance();
		// Clearing drops the current time of day and fields, so only the date set below counts;
		// set takes a 0-based month.
		c.clear();
		c.set(year, month - 1, 1);
		// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so subtracting 1 gives 0 to 6.
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/**
	 * Calendar days from the day of early to the day of late, whatever the hours: 0 for the same
	 * day, 1 when early was yesterday.
	 */
	public static int daysBetween(Date early, Date late) {
		long from = startOfDay(early);
		long to = startOfDay(late);
		// Rounding keeps a day that is 23 or 25 hours long (summer time) a whole day.
		return (int) Math.round((to - from) / (double) DAY_MS);
	}

	private static long startOfDay(Date date) {
		Calendar c = Calendar.getInstance();
		c.setTime(date);
		c.set(Calendar.HOUR_OF_DAY, 0);
		c.set(Calendar.MINUTE, 0);
		c.set(Calendar.SECOND, 0);
		c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}

	/** A duration in seconds as hours and minutes, e.g. 5400 gives "1小时30分钟", 600 "10分钟". */
	public static String cal(int seconds) {
		// Seconds below a whole minute are dropped: 59 gives "0分钟", 3659 gives "1小时".
		int hours = seconds / 3600;
		int minutes = seconds % 3600 / 60;
		if (hours == 0) {
			return minutes + "分钟";
		}
		return minutes == 0 ? hours + "小时" : hours + "小时" + minutes + "分钟";
	}

	/** A distance in metres: under 1000 as metres, else as kilometres with one decimal ("2.5公里"). */
	public static String decimal(int meters) {
		if (meters < 1000) {
			return meters + "米";
		}
		// Locale.US keeps the decimal mark a dot in every locale; 12345 gives "12.3公里".
		return String.format(Locale.US, "%.1f公里", meters / 1000.0);
	}
}
