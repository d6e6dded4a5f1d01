/*
 * Image upload steps: picture entries under date, and step entries with name, descs and number
 * under data.
 */
package com.lin.utils.Bean;

import java.util.List;

public class UpImageStepBean {
	private List<DateBean> date;
	private List<DataBean> data;

	public List<DateBean> getDate() {
		return date;
	}

	public List<DataBean> getData() {
		return data;
	}

	public static class DateBean {
		private String pic;

		public String getPic() {
			return pic;
		}
	}

	public static class DataBean {
		private String name;
		private String descs;
		/**
		 * A string like the other step fields, so it needs parsing before any arithmetic.
		 */
		private String number;

		public String getName() {
			return name;
		}

		public String getDescs() {
			return descs;
		}

		public String getNumber() {
			return number;
		}
	}
}
