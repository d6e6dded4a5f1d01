/*
 * Turns a tab tag into a newly constructed support-library Fragment for one of five screens, using
 * an if-else chain of equals calls on the tag constants. Each call builds a fresh instance, so any
 * caching is left to the caller.
 */
package com.example.fragmentFactory;

import android.support.v4.app.Fragment;

import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.fragment.NewsFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.fragment.TheLatestTimeFargment;

public class FragmentFactory {

	/**
	 * 首页页面
	 */
	public static final String INDEX_TAG = "home";
	
	/**
	 * 最新任务
	 */
	public static final String CATEGORY_TAG = "thatest";
	
	/**
	 * 在线兼职
	 */
	public static final String SHOP_TAG = "online";
	
	/**
	 * 学校信息
	 */
	public static final String ME_TAG = "news";
	
	/**
	 * 我的
	 */
	public static final String MORE_TAG = "me";
	
	

	/**
	 * Calling equals on the constant keeps a null tag from throwing; a null or unknown tag matches
	 * no branch and null is returned.
	 */
	public static Fragment getInstanceByTag(String tag) {
		Fragment fragment = null;

		if (INDEX_TAG.equals(tag)) {
			fragment = new HomePageFragment();
		} else if (CATEGORY_TAG.equals(tag)) {
			fragment = new TheLatestTimeFargment();
		} else if (SHOP_TAG.equals(tag)) {
			fragment = new OnlineTaskFragment();
		} else if (ME_TAG.equals(tag)) {
			fragment = new NewsFragment();
		} else if (MORE_TAG.equals(tag)) {
			fragment = new MyFragment();
		}
		
		return fragment;
	}

}
