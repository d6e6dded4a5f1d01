/*
 * Checks a DateUtil helper that takes months 1 to 12. It covers month lengths under the century
 * leap rules, a month's first weekday counted from 0 for Sunday, and whole calendar days between
 * two times whatever their hours.
 */
package com.example.calendar;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

public class DateUtilTest {

	@Test
	public void monthLengthsWithLeapFebruary() {
		assertEquals(31, DateUtil.getMonthDays(2017, 1));
		assertEquals(30, DateUtil.getMonthDays(2017, 4));
		assertEquals(30, DateUtil.getMonthDays(2017, 11));
		assertEquals(31, DateUtil.getMonthDays(2017, 12));
		assertEquals(28, DateUtil.getMonthDays(2017, 2));
		assertEquals(29, DateUtil.getMonthDays(2016, 2));
		// 1900 is divisible by 100 but not by 400, so February has 28 days; 2000 is divisible by
		// 400, so it has 29.
		assertEquals(28, DateUtil.getMonthDays(1900, 2));
		assertEquals(29, DateUtil.getMonthDays(2000, 2));
	}

	@Test
	public void firstWeekdayOfMonthCountsFromSunday() {
		assertEquals(0, DateUtil.getWeekDayFromDate(2017, 1)); // 2017-01-01 Sunday
		assertEquals(5, DateUtil.getWeekDayFromDate(2016, 7)); // 2016-07-01 Friday
		assertEquals(6, DateUtil.getWeekDayFromDate(2018, 9)); // 2018-09-01 Saturday
		assertEquals(1, DateUtil.getWeekDayFromDate(2016, 2)); // 2016-02-01 Monday
	}

	@Test
	public void daysBetweenCountsCalendarDaysNotHours() {
		assertEquals(0, DateUtil.daysBetween(at(2016, 3, 7, 0, 1), at(2016, 3, 7, 23, 59)));
		assertEquals(1, DateUtil.daysBetween(at(2016, 3, 6, 23, 59), at(2016, 3, 7, 0, 1)));
		// From 28 Feb to 1 Mar 2016 crosses the leap day 29 Feb, so the result is 2.
		assertEquals(2, DateUtil.daysBetween(at(2016, 2, 28, 12, 0), at(2016, 3, 1, 8, 0)));
	}

	private static Date at(int year, int month, int day, int hour, int minute) {
		Calendar c = Calendar.getInstance();
		c.clear();
		// Calendar months start at 0, hence month - 1; clear() zeroes seconds and milliseconds so
		// only the given fields count.
		c.set(year, month - 1, day, hour, minute);
		return c.getTime();
	}
}
