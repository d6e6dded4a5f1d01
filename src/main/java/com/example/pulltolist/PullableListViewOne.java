package com.example.pulltolist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for PullToRefreshLayout that only refreshes: it may be pulled down at its top, never
 * up (the message lists that use it load no further pages).
 */
public class PullableListViewOne extends ListView implements PullToRefreshLayout.Pullable {

	public PullableListViewOne(Context context) {
		super(context);
	}

	public PullableListViewOne(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListViewOne(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		return false;
	}
}
