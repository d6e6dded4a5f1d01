package com.lin.utils.Bean;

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

	public static class NumBean {
		private String value1;
		private String value2;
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
