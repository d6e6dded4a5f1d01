package com.example.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * Pages the step views of the publish screen, with "步骤1", "步骤2" ... as tab titles. When the
 * screen takes a step out of the list and calls notifyDataSetChanged, the pages follow the list.
 */
public class TaskStepAdapter extends PagerAdapter {
	private List<View> views;
	private List<String> titles;

	public TaskStepAdapter(Context context, List<View> views, List<String> titles) {
		this.views = views;
		this.titles = titles;
	}

	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = views.get(position);
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

	@Override
	public int getItemPosition(Object object) {
		int index = views.indexOf(object);
		// A removed view is no longer in the list and gets POSITION_NONE, so its page is
		// destroyed; a kept view reports its new index, so later steps move up.
		return index < 0 ? POSITION_NONE : index;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// titles must hold at least as many entries as views, since getCount counts only views.
		return titles.get(position);
	}
}
