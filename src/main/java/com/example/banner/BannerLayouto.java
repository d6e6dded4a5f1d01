package com.example.banner;

import android.content.Context;
import android.util.AttributeSet;

import java.util.List;

/**
 * The banner for a row's screenshots: the images are paged by hand and never turn by themselves.
 */
public class BannerLayouto extends BannerLayout {

	public BannerLayouto(Context context) {
		super(context);
	}

	public BannerLayouto(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BannerLayouto(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Shows the images at these full URLs. */
	public void setViewUrls(List<String> urls) {
		// false keeps auto-play off, so startAutoPlay returns at once for this banner.
		setImages(urls, false);
	}
}
