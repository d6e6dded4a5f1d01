package com.example.calendar;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

/**
 * Pages a few calendar views round and round: page n shows view n % views.length, so the pages on
 * either side of the shown one always use other views. The pager is given many pages so it can be
 * started near the middle (DropdownMenu3 starts at 498) and paged far either way.
 */
public class CalendarViewAdapter<V extends View> extends PagerAdapter {
	private static final int PAGES = 1000;
	private V[] views;

	public CalendarViewAdapter(V[] views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		return PAGES;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// With 3 views, pages 497, 498 and 499 use views 2, 0 and 1.
		V view = views[position % views.length];
		// The view may still hang on the page it showed before.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		// The view is detached from any old page first, since a view can have only one parent.
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Left in place: the same view may already show another page.
	}

	public V[] getAllItems() {
		return views;
	}
}
