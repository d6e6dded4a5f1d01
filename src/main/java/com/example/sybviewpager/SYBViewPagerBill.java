package com.example.sybviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab pager for the bill and collection screens; tells an OnPageChange which page was turned to.
 */
public class SYBViewPagerBill extends SYBViewPager {
	private OnPageChange mOnPageChange;

	public SYBViewPagerBill(Context context) {
		super(context, null);
	}

	public SYBViewPagerBill(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnPageChangeListener(OnPageChange onPageChange) {
		mOnPageChange = onPageChange;
	}

	@Override
	void onPageChanged(int position) {
		if (mOnPageChange != null) {
			// Also fired when setViews opens a page other than the first, because that goes
			// through the page-change listener.
			mOnPageChange.onPageSelected(position);
		}
	}

	/** Told the index of the page turned to. */
	public interface OnPageChange {
		/**
		 * currindex is the zero-based position in the list given to setViews.
		 */
		void onPageSelected(int currindex);
	}
}
