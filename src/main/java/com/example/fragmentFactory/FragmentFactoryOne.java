/*
 * Builds a new Fragment for one of three task-list tabs from its tag, returning null for a null or
 * unmatched tag.
 */
package com.example.fragmentFactory;

import android.support.v4.app.Fragment;

import com.example.fragment.TaskLatestFragment;
import com.example.fragment.TaskOnlineFragment;
import com.example.fragment.TaskPracticeFragment;

public class FragmentFactoryOne {

	/**
	 * 最新任务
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
	
	

	/**
	 * The tag values are the same as FragmentFactoryPost's, so which factory is called decides
	 * whether a Task or a Post fragment is built.
	 */
	public static Fragment getInstanceByTag(String tag) {
		Fragment fragment = null;

		if (CATEGORY_TAG.equals(tag)) {
			fragment = new TaskLatestFragment();
		} else if (SHOP_TAG.equals(tag)) {
			fragment = new TaskOnlineFragment();
		}else if (INDEX_TAG.equals(tag)) {
			fragment = new TaskPracticeFragment();
		} 
		
		return fragment;
	}

}
