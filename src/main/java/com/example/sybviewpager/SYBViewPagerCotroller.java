package com.example.sybviewpager;

import android.app.Activity;
import android.view.View;

/**
 * One page of a SYBViewPagerBill or SYBViewPagerAudit: it builds its own view, names its tab and is
 * told each time its page comes on screen.
 */
public abstract class SYBViewPagerCotroller {

	/**
	 * The activity is not kept here; subclasses keep their own reference if they need it.
	 */
	public SYBViewPagerCotroller(Activity activity) {
	}

	/** The page's view, made once and kept. */
	public abstract View getView();

	/** The text of the page's tab. */
	public abstract String getTitle();

	/** Called when the page is shown, the first page included. */
	public abstract void onshow();
}
