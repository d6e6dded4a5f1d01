package com.example.fragmentFactory;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

/**
 * Pages a list of preview fragments, one per step or photo. The pages are kept as state, not by
 * a tag per position, so a new adapter set on the same pager shows its own fragments.
 */
public class MyFragmentPagerAdapter extends FragmentStatePagerAdapter {
	private List<Fragment> fragments;

	/**
	 * The list is held as given, not copied; after changing it, notifyDataSetChanged must be
	 * called.
	 */
	public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		// The same fragment instance from the list is returned each time the pager asks for a
		// page.
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
