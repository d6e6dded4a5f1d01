/*
 * Holds a list of Date1 entries, each a set of task fields such as app name, logo, status, salary,
 * times and place. With no setters or constructors, these values can be written only from within
 * the class or by reflection, and date1 stays null until then.
 */
package com.example.model;

import java.util.ArrayList;

public class ConnectedTaskModel {
	private ArrayList<Date1> date1;

	public ArrayList<Date1> getDate1() {
		return date1;
	}

	/**
	 * Static, so a Date1 can exist without an outer ConnectedTaskModel.
	 */
	public static class Date1 {
		private String app_name;
		private String app_logo;
		private String status;
		private String salary;
		private String addtime;
		private String start_time;
		private String end_time;
		private String city;
		private String area;

		public String getApp_name() {
			return app_name;
		}

		public String getApp_logo() {
			return app_logo;
		}

		public String getStatus() {
			return status;
		}

		public String getSalary() {
			return salary;
		}

		public String getAddtime() {
			return addtime;
		}

		public String getStart_time() {
			return start_time;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getCity() {
			return city;
		}

		public String getArea() {
			return area;
		}
	}
}
