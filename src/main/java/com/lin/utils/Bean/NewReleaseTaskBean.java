/*
 * Answer for the new-release page: the user's details under date and a list of banner images.
 * NewReleaseTaskBean_NOUSER has the same banner part without date.
 */
package com.lin.utils.Bean;

import java.util.List;

public class NewReleaseTaskBean {
	private DateBean date;
	private List<BannerBean> banner;

	public DateBean getDate() {
		return date;
	}

	public List<BannerBean> getBanner() {
		return banner;
	}

	public static class DateBean {
		private String nickname;
		private String pic;
		/**
		 * Both statuses are strings, so checks must compare text.
		 */
		private String company_status;
		private String status;

		public String getNickname() {
			return nickname;
		}

		public String getPic() {
			return pic;
		}

		public String getCompany_status() {
			return company_status;
		}

		public String getStatus() {
			return status;
		}
	}

	public static class BannerBean {
		private String img;

		public String getImg() {
			return img;
		}
	}
}
