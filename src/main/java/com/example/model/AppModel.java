/*
 * Nests Date, a record with the same seven fields as AppDate but getters only; with no setters or
 * constructor arguments, its fields stay 0 or null unless reflection writes them.
 */
package com.example.model;

public class AppModel {
	public static class Date {
		private int id;
		private String app_name;
		private String app_logo;
		private String num;
		private String end_time;
		private String salary;
		private String news;

		public int getId() {
			return id;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getApp_logo() {
			return app_logo;
		}

		public String getNum() {
			return num;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getSalary() {
			return salary;
		}

		public String getNews() {
			return news;
		}
	}
}
