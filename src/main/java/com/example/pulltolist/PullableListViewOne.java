package com.example.pulltolist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * A PullableListView that only refreshes: it may be pulled down at its top, never up (the message
 * lists that use it load no further pages).
 */
public class PullableListViewOne extends PullableListView {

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
	public boolean canPullUp() {
		// Always false, so startDrag never picks an upward pull and onLoadMore is never called for
		// this list.
		return false;
	}
}
