package com.example.pulltolist;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same pull container as PullToRefreshLayout, with header/footer listener names: a pull down
 * calls onHeaderRefresh, a pull up at the end calls onFooterRefresh, and
 * onHeaderRefreshComplete / onFooterRefreshComplete close the head or the foot.
 */
public class PullToRefreshViewPage extends PullToRefreshLayout {
	private OnHeaderRefreshListener mHeaderListener;
	private OnFooterRefreshListener mFooterListener;

	public PullToRefreshViewPage(Context context) {
		super(context);
		// Installs the bridge to the header and footer listeners. A later setOnRefreshListener
		// call on this view replaces it, and those listeners are no longer called.
		init();
	}

	public PullToRefreshViewPage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		setOnRefreshListener(new OnRefreshListener() {
			@Override
			public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
				if (mHeaderListener != null) {
					mHeaderListener.onHeaderRefresh(PullToRefreshViewPage.this);
				}
			}

			@Override
			public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
				if (mFooterListener != null) {
					mFooterListener.onFooterRefresh(PullToRefreshViewPage.this);
				}
			}
		});
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mHeaderListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mFooterListener = listener;
	}

	public void onHeaderRefreshComplete() {
		// Always passes SUCCEED, so the head shows the success text and updates the time.
		refreshFinish(SUCCEED);
	}

	public void onFooterRefreshComplete() {
		// Always passes SUCCEED, so the foot shows the success text.
		loadmoreFinish(SUCCEED);
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshViewPage view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshViewPage view);
	}
}
