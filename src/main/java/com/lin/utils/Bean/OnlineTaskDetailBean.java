/*
 * Detail answer holding one data object with a nickname, a picture and three wealth values, all
 * strings and null when not filled.
 */
package com.lin.utils.Bean;

public class OnlineTaskDetailBean {
	private DataBean data;

	public DataBean getData() {
		return data;
	}

	public static class DataBean {
		private String nickname;
		private String pic;
		private String wealth;
		private String wealth_day;
		private String wealth_vade;

		public String getNickname() {
			return nickname;
		}

		public String getPic() {
			return pic;
		}

		public String getWealth() {
			return wealth;
		}

		public String getWealth_day() {
			return wealth_day;
		}

		public String getWealth_vade() {
			return wealth_vade;
		}
	}
}
