/*
 * Server answer for task checking, with task details under date and three counts under num. The
 * fields have only getters, so they are filled reflectively or stay null.
 */
package com.lin.utils.Bean;

import com.google.gson.annotations.SerializedName;

public class CheckTaskBean {
	private DateBean date;
	private NumBean num;

	public DateBean getDate() {
		return date;
	}

	public NumBean getNum() {
		return num;
	}

	public static class DateBean {
		private String logo;
		private String name;
		private String sy_number;
		private String number;

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
		}

		public String getSy_number() {
			return sy_number;
		}

		public String getNumber() {
			return number;
		}
	}

	/** The counts not audited, passed and not passed, under "1", "2" and "3" (as CheckTaskSearchActivity reads them too). */
	public static class NumBean {
		/**
		 * Gson maps the JSON key "1" here, since a Java field cannot be named 1; the counts stay
		 * strings.
		 */
		@SerializedName("1")
		private String value1;
		@SerializedName("2")
		private String value2;
		@SerializedName("3")
		private String value3;

		public String getValue1() {
			return value1;
		}

		public String getValue2() {
			return value2;
		}

		public String getValue3() {
			return value3;
		}
	}
}
