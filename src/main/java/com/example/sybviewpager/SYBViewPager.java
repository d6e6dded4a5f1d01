package com.example.sybviewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaobang.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The part shared by the tab pagers: a strip of tabs named by the pages' titles over a ViewPager
 * of the pages' views. A tap on a tab turns to its page; the shown page's tab is blue and
 * underlined, and the page is told with onshow.
 */
abstract class SYBViewPager extends LinearLayout {
	private LinearLayout tabs;
	private ViewPager pager;
	private final List<SYBViewPagerCotroller> cotrollers = new ArrayList<SYBViewPagerCotroller>();

	SYBViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		tabs = new LinearLayout(context);
		tabs.setOrientation(HORIZONTAL);
		tabs.setBackgroundColor(0xFFFFFFFF);
		addView(tabs, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));
		pager = new ViewPager(context);
		// A ViewPager needs a view id of its own to save and restore its state. generateViewId
		// gives one that no other view uses.
		pager.setId(View.generateViewId());
		// Height 0 with weight 1, so the pager takes all the height left under the 44dp tab strip.
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				// Runs for both swipes and tab taps. The tabs and onshow are updated before the
				// subclass hook.
				select(position);
				onPageChanged(position);
			}
		});
	}

	private int dp(int v) {
		// Rounds to the nearest pixel. For example, 2dp at density 2.75 gives 5.5 + 0.5 = 6px.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows these pages in this order and opens the one at index (an index out of range opens the first). */
	public void setViews(ArrayList<SYBViewPagerCotroller> views, int index) {
		cotrollers.clear();
		cotrollers.addAll(views);
		tabs.removeAllViews();
		for (int i = 0; i < cotrollers.size(); i++) {
			tabs.addView(makeTab(i), new LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
		}
		pager.setAdapter(new PageAdapter());
		// A new adapter starts on page 0; turning to another page selects it through the listener.
		if (index > 0 && index < cotrollers.size()) {
			pager.setCurrentItem(index, false);
		} else {
			// Staying on page 0 fires no page change, so the first tab is marked and its page told
			// here. The same happens for a negative or too large index.
			select(0);
		}
	}

	private View makeTab(final int position) {
		LinearLayout tab = new LinearLayout(getContext());
		tab.setOrientation(VERTICAL);
		TextView title = new TextView(getContext());
		// Reads cotrollers, so setViews must fill the list before building the tabs.
		title.setText(cotrollers.get(position).getTitle());
		title.setGravity(Gravity.CENTER);
		title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tab.addView(title, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1));
		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(R.color.blue));
		tab.addView(line, new LayoutParams(LayoutParams.MATCH_PARENT, dp(2)));
		tab.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				pager.setCurrentItem(position);
			}
		});
		return tab;
	}

	private void select(int position) {
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Relies on the layout built in makeTab: the title is child 0 and the underline is
			// child 1.
			ViewGroup tab = (ViewGroup) tabs.getChildAt(i);
			((TextView) tab.getChildAt(0)).setTextColor(getResources().getColor(
					i == position ? R.color.blue : R.color.dahei));
			// INVISIBLE rather than GONE keeps the 2dp line's space, so titles don't move when the
			// selection changes.
			tab.getChildAt(1).setVisibility(i == position ? VISIBLE : INVISIBLE);
		}
		// With no pages, select(0) touches no tab and calls no onshow.
		if (position < cotrollers.size()) {
			cotrollers.get(position).onshow();
		}
	}

	/** Told after a page has been turned to by the user. */
	void onPageChanged(int position) {
	}

	private class PageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return cotrollers.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// Each page's key object is its view itself, as returned by instantiateItem.
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			View view = cotrollers.get(position).getView();
			// A view can have only one parent, and addView throws if it already has one. So a page
			// view left in an earlier container is detached first.
			if (view.getParent() != null) {
				((ViewGroup) view.getParent()).removeView(view);
			}
			container.addView(view);
			return view;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}
}
