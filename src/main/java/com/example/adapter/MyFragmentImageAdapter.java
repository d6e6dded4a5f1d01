package com.example.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages the screenshot fragments of a report. The screen refills the same list and calls
 * notifyDataSetChanged, so every page is built again from the list then.
 */
public class MyFragmentImageAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	public MyFragmentImageAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE makes the pager drop and rebuild every page on notifyDataSetChanged, so
		// the pages match the refilled list.
		return POSITION_NONE;
	}
}
