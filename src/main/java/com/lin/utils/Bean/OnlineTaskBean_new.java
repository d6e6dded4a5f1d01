/*
 * Newer form of the online task list: pages, tasks under date and banners, without the label and
 * data parts of OnlineTaskBean.
 */
package com.lin.utils.Bean;

import java.util.List;

public class OnlineTaskBean_new {
	/**
	 * public with no getter, so it is read as a field.
	 */
	public List<String> pages;
	private List<DateBean> date;
	private List<BannerBean> banner;

	public List<DateBean> getDate() {
		return date;
	}

	public List<BannerBean> getBanner() {
		return banner;
	}

	public static class DateBean {
		/**
		 * public int with no getter; it reads 0 when absent, while the string times below read
		 * null.
		 */
		public int gntime;
		private String id;
		/**
		 * An int, so a missing value means 0.
		 */
		private int top_level;
		private String logo;
		private String name;
		private String salary;
		private String news;
		private String num;
		private String vade_time;
		private String person_vade;
		private String ntime;
		private String gtime;

		public String getId() {
			return id;
		}

		public int getTop_level() {
			return top_level;
		}

		public String getLogo() {
			return logo;
		}

		public String getName() {
			return name;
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

		public String getVade_time() {
			return vade_time;
		}

		public String getPerson_vade() {
			return person_vade;
		}

		public String getNtime() {
			return ntime;
		}

		public String getGtime() {
			return gtime;
		}
	}

	/**
	 * Same fields as OnlineTaskBean.BannerBean but a separate class, so the two cannot be swapped.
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
}
