package com.example.calendar;

import java.io.Serializable;
import java.util.Calendar;

/**
 * A day of the calendar; month is 1 to 12. toString gives "year-month-day" without padding, for
 * example "2016-3-7".
 */
public class CustomDate implements Serializable {
	private static final long serialVersionUID = 1L;
	public int year;
	public int month;
	public int day;

	/** Today. */
	public CustomDate() {
		Calendar c = Calendar.getInstance();
		year = c.get(Calendar.YEAR);
		// Calendar.MONTH counts from 0 for January, so 1 is added to keep month in 1 to 12.
		month = c.get(Calendar.MONTH) + 1;
		day = c.get(Calendar.DAY_OF_MONTH);
	}

	/**
	 * Nothing is checked here, so a day that does not exist in that month is stored as given.
	 */
	public CustomDate(int year, int month, int day) {
		this.year = year;
		this.month = month;
		this.day = day;
	}

	@Override
	public String toString() {
		return year + "-" + month + "-" + day;
	}
}
