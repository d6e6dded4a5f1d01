/*
 * Maps one of four profile-section tags to a newly created Fragment; like the other factories it
 * builds a fresh instance on each call and returns null when the tag is null or matches none.
 */
package com.example.fragmentFactory;

import android.support.v4.app.Fragment;

import com.example.fragment.BasicDataFragment;
import com.example.fragment.ContactInformationFragment;
import com.example.fragment.EvaluateFragment;
import com.example.fragment.PartTimeJobFragment;

public class FragmentFactoryPersonally {

	/**
	 * 基本资料
	 */
	public static final String BASIC_DATA = "basic_data";
	
	/**
	 * 联系方式
	 */
	public static final String CONTACT = "contact";
	
	/**
	 * 兼职经历/技能
	 */
	public static final String JOB = "job";
	
	/**
	 * 评价
	 */
	public static final String EVALUATE = "evaluate";
	
	

	/**
	 * The order of checks does not matter here because all four tag values are distinct.
	 */
	public static Fragment getInstanceByTag(String tag) {
		Fragment fragment = null;

		if (BASIC_DATA.equals(tag)) {
			fragment = new BasicDataFragment();
		} else if (CONTACT.equals(tag)) {
			fragment = new ContactInformationFragment();
		} else if (JOB.equals(tag)) {
			fragment = new PartTimeJobFragment();
		} else if (EVALUATE.equals(tag)) {
			fragment = new EvaluateFragment();
		} 
		
		return fragment;
	}

}
