/*
 * Checks that DateUtils takes zero-based Calendar month constants, gives month lengths by the
 * Gregorian leap rule, and returns the first weekday as a Calendar day constant.
 */
package com.ralrazo.widget;

import static org.junit.Assert.assertEquals;

import java.util.Calendar;

import org.junit.Test;

public class DateUtilsTest {

	@Test
	public void monthLengthsWithLeapFebruary() {
		assertEquals(31, DateUtils.getMonthDays(2016, Calendar.JANUARY));
		assertEquals(30, DateUtils.getMonthDays(2016, Calendar.APRIL));
		assertEquals(31, DateUtils.getMonthDays(2016, Calendar.DECEMBER));
		assertEquals(29, DateUtils.getMonthDays(2016, Calendar.FEBRUARY));
		assertEquals(28, DateUtils.getMonthDays(2015, Calendar.FEBRUARY));
		// A century year not divisible by 400 gets 28 days in February; one divisible by 400 gets
		// 29.
		assertEquals(28, DateUtils.getMonthDays(2100, Calendar.FEBRUARY));
		assertEquals(29, DateUtils.getMonthDays(2000, Calendar.FEBRUARY));
	}

	@Test
	public void firstDayWeekIsCalendarDayOfWeek() {
		// The result uses Calendar's numbering, where SUNDAY is 1 and SATURDAY is 7, not a
		// zero-based index.
		assertEquals(Calendar.SUNDAY, DateUtils.getFirstDayWeek(2017, Calendar.JANUARY));
		assertEquals(Calendar.FRIDAY, DateUtils.getFirstDayWeek(2016, Calendar.JULY));
		assertEquals(Calendar.SATURDAY, DateUtils.getFirstDayWeek(2018, Calendar.SEPTEMBER));
		assertEquals(Calendar.MONDAY, DateUtils.getFirstDayWeek(2016, Calendar.FEBRUARY));
	}
}
