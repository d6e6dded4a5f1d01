/*
 * Builds a new Fragment for one of three post-list tabs, keyed by the same tag values as
 * FragmentFactoryOne but producing the Post fragment classes.
 */
package com.example.fragmentFactory;

import android.support.v4.app.Fragment;

import com.example.fragment.PostLatestFragment;
import com.example.fragment.PostOnlineFragment;
import com.example.fragment.PostPracticeFragment;

public class FragmentFactoryPost {

	/**
	 * 最新兼职
	 */
	public static final String CATEGORY_TAG = "thatest";
	
	/**
	 * 在线兼职
	 */
	public static final String SHOP_TAG = "online";
	
	/**
	 * 近期实习
	 */
	public static final String INDEX_TAG = "shixi";
	

	public static Fragment getInstanceByTag(String tag) {
		Fragment fragment = null;

		if (CATEGORY_TAG.equals(tag)) {
			fragment = new PostLatestFragment();
		} else if (SHOP_TAG.equals(tag)) {
			fragment = new PostOnlineFragment();
		} else if (INDEX_TAG.equals(tag)) {
			fragment = new PostPracticeFragment();
		}

		// Null when the tag is null or is not one of the three constants.
		return fragment;
	}

}
