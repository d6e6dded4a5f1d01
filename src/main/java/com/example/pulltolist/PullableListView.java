package com.example.pulltolist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * A ListView for PullToRefreshLayout: it may be pulled down at its top and, once it has rows,
 * pulled up at its last row to load more.
 */
public class PullableListView extends ListView implements PullToRefreshLayout.Pullable {

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public boolean canPullDown() {
		return !canScrollVertically(-1);
	}

	@Override
	public boolean canPullUp() {
		// An empty list cannot scroll either way. Without the count check, it could be pulled up
		// to load more with no rows at all. Pulling down stays allowed when the list is empty.
		return getCount() > 0 && !canScrollVertically(1);
	}
}
