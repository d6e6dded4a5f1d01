/*
 * List of task records under date.
 */
package com.lin.utils.Bean;

import java.util.List;

public class OnlineTaskListBean {
	private List<DateBean> date;

	public List<DateBean> getDate() {
		return date;
	}

	public static class DateBean {
		private String logo;
		private String name;
		private String time;
		private String salary;
		/**
		 * isOn and wait_time are ints and read 0 when absent; the other fields are strings and
		 * read null.
		 */
		private int isOn;
		private String number;
		private int wait_time;
		private String addtime;

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getTime() {
			return time;
		}

		public String getSalary() {
			return salary;
		}

		public int getIsOn() {
			return isOn;
		}

		public String getNumber() {
			return number;
		}

		public int getWait_time() {
			return wait_time;
		}

		public String getAddtime() {
			return addtime;
		}
	}
}
