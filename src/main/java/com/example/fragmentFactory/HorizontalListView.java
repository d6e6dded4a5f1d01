/*
 * Lays adapter rows out left to right and shifts them by a scroll offset that a gesture detector
 * changes. reset makes a child for every adapter item whenever the adapter is set or reports a
 * change. onMeasure sizes the view to its tallest row when the height is open, and onLayout places
 * the rows from -mScrollX and works out how far the strip can scroll. The view takes every touch
 * for itself and turns a tap into performItemClick on the row under the finger.
 */
package com.example.fragmentFactory;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * A list that lays its rows out side by side and scrolls sideways with the finger. It is meant for
 * short lists (a few thumbnails): all rows are made at once. A tap on a row goes to the
 * OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter mAdapter;
	/**
	 * Pixels the strip is moved left; scrollTo keeps it between 0 and mMaxScrollX, and reset sets
	 * it back to 0.
	 */
	private int mScrollX;
	/**
	 * Set in onLayout from the total row width; it is 0 before the first layout, so no scrolling
	 * can happen until then.
	 */
	private int mMaxScrollX;
	private GestureDetector mGesture;
	/**
	 * Any data change or invalidation rebuilds all rows and returns to the start.
	 */
	private final DataSetObserver mObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			reset();
		}

		@Override
		public void onInvalidated() {
			reset();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		mGesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// onTouchEvent returns the detector's result, so answering true here claims the
				// down event and the view receives the rest of the gesture.
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				// distanceX is the last move reversed, positive when the finger goes left, so
				// adding it moves the rows with the finger: a 30 px drag left from offset 100 asks
				// for 130.
				scrollTo(mScrollX + (int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children are in adapter order, so index i is also the position, and left and
					// right already include the scroll shift; the half-open test sends a tap
					// exactly on a border to the right-hand row.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, mAdapter.getItemId(i));
						return true;
					}
				}
				// A tap beyond the last row clicks nothing.
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return mAdapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// The observer moves from the old adapter to the new one, so only the current adapter
		// triggers rebuilds. A null adapter still runs reset, which empties the view.
		if (mAdapter != null) {
			mAdapter.unregisterDataSetObserver(mObserver);
		}
		mAdapter = adapter;
		if (mAdapter != null) {
			mAdapter.registerDataSetObserver(mObserver);
		}
		reset();
	}

	/** Makes every row anew from the adapter. */
	private void reset() {
		mScrollX = 0;
		// The in-layout remove and add skip a layout request per child; the single requestLayout
		// at the end covers them all.
		removeAllViewsInLayout();
		if (mAdapter != null) {
			for (int i = 0; i < mAdapter.getCount(); i++) {
				// convertView is always null, so every item gets a new view and none is recycled.
				View child = mAdapter.getView(i, null, this);
				ViewGroup.LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Rows without params get WRAP_CONTENT width and MATCH_PARENT height, and both
					// take the open path in measureRow.
					lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
							ViewGroup.LayoutParams.MATCH_PARENT);
				}
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	/**
	 * No row is ever selected; this method and setSelection do nothing.
	 */
	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	private void scrollTo(int x) {
		// With mMaxScrollX 200, a request for 250 gives 200 and one for -10 gives 0. requestLayout
		// is enough because onLayout places rows from mScrollX.
		mScrollX = Math.max(0, Math.min(x, mMaxScrollX));
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
			// As tall as the tallest row when the layout leaves the height open.
			int tallest = 0;
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				measureRow(child, heightMeasureSpec);
				tallest = Math.max(tallest, child.getMeasuredHeight());
			}
			// resolveSize keeps an AT_MOST limit: a tallest row of 120 under AT_MOST 100 gives
			// 100, and under UNSPECIFIED gives 120.
			setMeasuredDimension(getMeasuredWidth(), resolveSize(tallest, heightMeasureSpec));
		}
	}

	/**
	 * A positive width or height in the params is used exactly. Otherwise the width is unbounded
	 * and the height is capped by the given spec, or unbounded when that spec is UNSPECIFIED.
	 * MATCH_PARENT and WRAP_CONTENT are negative constants, so both take the open path.
	 */
	private void measureRow(View child, int heightMeasureSpec) {
		ViewGroup.LayoutParams lp = child.getLayoutParams();
		int width = lp != null && lp.width > 0
				? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int height = lp != null && lp.height > 0
				? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
				: MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec),
						MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED
								? MeasureSpec.UNSPECIFIED : MeasureSpec.AT_MOST);
		child.measure(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int height = bottom - top;
		// Rows start at -mScrollX, so the strip moves left as the offset grows, and each row is
		// measured again against the final height before it is placed.
		int x = -mScrollX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			measureRow(child, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
			child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
			x += child.getMeasuredWidth();
		}
		// x + mScrollX is the total row width: rows 300 px wide in all inside a 200 px view give a
		// maximum of 100, and rows narrower than the view give 0.
		mMaxScrollX = Math.max(0, x + mScrollX - (right - left));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// Children never get touch events of their own; a tap reaches a row only through
		// performItemClick.
		return true;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return mGesture.onTouchEvent(event);
	}
}
