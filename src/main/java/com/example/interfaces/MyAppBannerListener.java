/*
 * Hands a list of BannerImage entries to initPictrue in a single call.
 */
package com.example.interfaces;

import com.example.model.BannerImage;

import java.util.List;

public interface MyAppBannerListener {
	public void initPictrue(List<BannerImage> lis);
}
