/*
 * Banner list alone, without the date part; its BannerBean is a separate type from
 * NewReleaseTaskBean's.
 */
package com.lin.utils.Bean;

import java.util.List;

public class NewReleaseTaskBean_NOUSER {
	private List<BannerBean> banner;

	public List<BannerBean> getBanner() {
		return banner;
	}

	public static class BannerBean {
		private String img;

		public String getImg() {
			return img;
		}
	}
}
