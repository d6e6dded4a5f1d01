/*
 * Answer for the online task list: tasks under date, banners, labels and one summary object under
 * data. Only getters exist, so any field missing from the parsed input stays null.
 */
package com.lin.utils.Bean;

import java.util.List;

public class OnlineTaskBean {
	/**
	 * A list here, not a single object as in several other beans.
	 */
	private List<DateBean> date;
	private List<BannerBean> banner;
	private List<LabelBean> label;
	/**
	 * A single object, unlike the three lists above it.
	 */
	private DataBean data;

	public List<DateBean> getDate() {
		return date;
	}

	public List<BannerBean> getBanner() {
		return banner;
	}

	public List<LabelBean> getLabel() {
		return label;
	}

	public DataBean getData() {
		return data;
	}

	public static class DateBean {
		private String app_logo;
		private String app_name;
		private String salary;
		private String news;
		private String num;
		/**
		 * Every task field is a string, num and the times included, so numeric use needs parsing.
		 */
		private String tag;
		private String person_vade;
		private String end_time;
		private String gtime;
		private String ntime;

		public String getApp_logo() {
			return app_logo;
		}

		public String getApp_name() {
			return app_name;
		}

		public String getSalary() {
			return salary;
		}

		public String getNews() {
			return news;
		}

		public String getNum() {
			return num;
		}

		public String getTag() {
			return tag;
		}

		public String getPerson_vade() {
			return person_vade;
		}

		public String getEnd_time() {
			return end_time;
		}

		public String getGtime() {
			return gtime;
		}

		public String getNtime() {
			return ntime;
		}
	}

	/**
	 * img with urls and moble, all strings and null when absent.
	 */
	public static class BannerBean {
		private String img;
		private String urls;
		private String moble;

		public String getImg() {
			return img;
		}

		public String getUrls() {
			return urls;
		}

		public String getMoble() {
			return moble;
		}
	}

	/**
	 * Holds only a name per label.
	 */
	public static class LabelBean {
		private String name;

		public String getName() {
			return name;
		}
	}

	/**
	 * pic and num, both strings.
	 */
	public static class DataBean {
		private String pic;
		private String num;

		public String getPic() {
			return pic;
		}

		public String getNum() {
			return num;
		}
	}
}
