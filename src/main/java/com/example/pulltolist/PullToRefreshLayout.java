package com.example.pulltolist;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.interfaces.IPullDownElastic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Holds exactly one pullable child (a PullableListView, a ScrollView ...) and makes its own refresh
 * head and load-more foot in code. Pulling down past the head's height while the child is at its
 * top calls onRefresh; pulling up past the foot's height while the child is at its end calls
 * onLoadMore. refreshFinish / loadmoreFinish show the result and bring the layout back to rest.
 */
public class PullToRefreshLayout extends ViewGroup {
	/** Results passed to refreshFinish and loadmoreFinish. */
	public static final int SUCCEED = 0;
	/**
	 * Any value other than SUCCEED is shown as a failure.
	 */
	public static final int FAIL = 1;

	/**
	 * A new pull can start only in INIT. REFRESHING, LOADING and DONE block it until the layout is
	 * back at rest.
	 */
	private static final int INIT = 0;
	private static final int REFRESHING = 1;
	private static final int LOADING = 2;
	private static final int DONE = 3;
	// 手指拖动的方向
	private static final int DRAG_NONE = 0;
	private static final int DRAG_DOWN = 1;
	private static final int DRAG_UP = 2;
	/** The pull moves the content by half the finger's way. */
	private static final float RATIO = 0.5f;
	/** How long the result text stays before the head or foot closes. */
	private static final int RESULT_SHOW_MS = 500;

	private int state = INIT;
	private int drag = DRAG_NONE;
	private OnRefreshListener mListener;
	private RefreshHead headView;
	private LinearLayout footView;
	private ProgressBar footProgress;
	private TextView footText;
	private View pullableView;
	private float pullDownY;
	private float pullUpY;
	private float downY;
	private float startY;
	private int touchSlop;

	public PullToRefreshLayout(Context context) {
		super(context);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		headView = new RefreshHead(context);
		footView = new LinearLayout(context);
		footView.setOrientation(LinearLayout.HORIZONTAL);
		footView.setGravity(Gravity.CENTER);
		int pad = dp(12);
		footView.setPadding(pad, pad, pad, pad);
		footProgress = new ProgressBar(context);
		footView.addView(footProgress, new LinearLayout.LayoutParams(dp(24), dp(24)));
		// The spinner stays hidden until a load-more starts.
		footProgress.setVisibility(GONE);
		footText = new TextView(context);
		footText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		footText.setPadding(dp(10), 0, 0, 0);
		footText.setText("上拉加载更多");
		footView.addView(footText);
	}

	private int dp(int v) {
		// Rounds to the nearest pixel. For example, 10dp at density 1.75 is 17.5, and adding 0.5
		// gives 18.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// The layout gives the one pullable child; the head goes above it and the foot below.
		if (getChildCount() > 0) {
			pullableView = getChildAt(0);
		}
		// Child 0 must be read before the head is inserted at index 0, or pullableView would be
		// the head itself. With no child, pullableView stays null and neither pull can start.
		addView(headView, 0);
		addView(footView);
	}

	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	/** Opens the head and refreshes as if the user had pulled, once the layout is on screen. */
	public void autoRefresh() {
		// Posted because the head's height is 0 before the first measure, and refreshDistance
		// would then fall back to 60dp.
		post(new Runnable() {
			@Override
			public void run() {
				startRefresh();
			}
		});
	}

	/** Shows the result of a refresh, then closes the head. */
	public void refreshFinish(int refreshResult) {
		headView.changeElasticState(IPullDownElastic.DONE, false);
		headView.setTips(refreshResult == SUCCEED ? "刷新成功" : "刷新失败");
		if (refreshResult == SUCCEED) {
			// Only a success updates the time. After a failure, the previous time stays shown if
			// there is one.
			headView.setLastUpdateText("最近更新: " + new SimpleDateFormat("HH:mm").format(new Date()));
			headView.showLastUpdate(VISIBLE);
		}
		showResultThenRest();
	}

	/** Shows the result of a load-more, then closes the foot. */
	public void loadmoreFinish(int refreshResult) {
		footProgress.setVisibility(GONE);
		footText.setText(refreshResult == SUCCEED ? "加载成功" : "加载失败");
		showResultThenRest();
	}

	private void showResultThenRest() {
		// Nothing is pulled out, so there is nothing to close. The layout goes straight back to
		// INIT with no delay.
		if (pullDownY == 0 && pullUpY == 0) {
			state = INIT;
			return;
		}
		// DONE keeps new pulls out while the result shows for RESULT_SHOW_MS.
		state = DONE;
		postDelayed(new Runnable() {
			@Override
			public void run() {
				backToRest();
			}
		}, RESULT_SHOW_MS);
	}

	private void backToRest() {
		pullDownY = 0;
		pullUpY = 0;
		state = INIT;
		headView.changeElasticState(IPullDownElastic.PULL_To_REFRESH, false);
		footText.setText("上拉加载更多");
		// onLayout reads pullDownY and pullUpY, so this new layout is what moves the content back.
		requestLayout();
	}

	private void startRefresh() {
		state = REFRESHING;
		pullDownY = refreshDistance();
		headView.changeElasticState(IPullDownElastic.REFRESHING, false);
		requestLayout();
		if (mListener != null) {
			mListener.onRefresh(this);
		}
	}

	private void startLoadMore() {
		state = LOADING;
		// Negative because the content moves up. onLayout adds both offsets together.
		pullUpY = -loadDistance();
		footProgress.setVisibility(VISIBLE);
		footText.setText("正在加载...");
		requestLayout();
		if (mListener != null) {
			mListener.onLoadMore(this);
		}
	}

	private float refreshDistance() {
		int h = headView.getElasticHeight();
		// Falls back to 60dp while the head has not been measured yet.
		return h > 0 ? h : dp(60);
	}

	private float loadDistance() {
		int h = footView.getMeasuredHeight();
		// Falls back to 60dp while the foot has not been measured yet.
		return h > 0 ? h : dp(60);
	}

	private boolean canPullDown() {
		// A Pullable child's own answer wins. Otherwise the child counts as at its top when it
		// cannot scroll further up. With no child, no pull is possible.
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullDown();
		}
		return pullableView != null && !pullableView.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		if (pullableView instanceof Pullable) {
			return ((Pullable) pullableView).canPullUp();
		}
		return pullableView != null && !pullableView.canScrollVertically(1);
	}

	/** Picks the pull direction once the finger has moved past the touch slop. */
	private boolean startDrag(float y) {
		if (state != INIT) {
			return false;
		}
		// Measured from the touch-down point, so the finger must pass the touch slop before a pull
		// starts.
		float dy = y - downY;
		if (dy > touchSlop && canPullDown()) {
			drag = DRAG_DOWN;
		} else if (dy < -touchSlop && canPullUp()) {
			drag = DRAG_UP;
		} else {
			return false;
		}
		// The pull starts counting here, not at downY, so the content does not jump by the slop.
		startY = y;
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// Never intercepts the down, so the child still gets taps and ordinary scrolls.
			downY = ev.getY();
			drag = DRAG_NONE;
			return false;
		case MotionEvent.ACTION_MOVE:
			// Once a direction is picked, the rest of the gesture goes to onTouchEvent instead of
			// the child.
			return drag != DRAG_NONE || startDrag(ev.getY());
		default:
			return drag != DRAG_NONE;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		float y = ev.getY();
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = y;
			drag = DRAG_NONE;
			// Returning true keeps the move events coming when no child took the gesture.
			return true;
		case MotionEvent.ACTION_MOVE:
			if (drag == DRAG_NONE && !startDrag(y)) {
				return true;
			}
			if (drag == DRAG_DOWN) {
				// The content moves half the finger's distance, so a 240px pull gives 120px,
				// enough to reach a 120px head. Clamped at 0 so moving back past the start does
				// not push the content up under the head.
				pullDownY = Math.max(0, (y - startY) * RATIO);
				headView.changeElasticState(pullDownY >= refreshDistance()
						? IPullDownElastic.RELEASE_To_REFRESH : IPullDownElastic.PULL_To_REFRESH, false);
			} else {
				// The same, mirrored: pullUpY stays at or below 0.
				pullUpY = Math.min(0, (y - startY) * RATIO);
				footText.setText(-pullUpY >= loadDistance() ? "释放立即加载" : "上拉加载更多");
			}
			requestLayout();
			return true;
		case MotionEvent.ACTION_UP:
		// A cancel counts like a release, so a cancelled pull that is past the mark still
		// refreshes or loads.
		case MotionEvent.ACTION_CANCEL:
			if (drag == DRAG_DOWN && pullDownY >= refreshDistance()) {
				startRefresh();
			} else if (drag == DRAG_UP && -pullUpY >= loadDistance()) {
				startLoadMore();
			} else if (drag != DRAG_NONE) {
				backToRest();
			}
			drag = DRAG_NONE;
			return true;
		}
		return true;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		int exactWidth = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
		// Head and foot get the full width and their natural height.
		headView.measure(exactWidth, unspecified);
		footView.measure(exactWidth, unspecified);
		if (pullableView != null) {
			measureChild(pullableView, widthMeasureSpec, heightMeasureSpec);
			// Without an exact height, the layout takes the child's height.
			if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
				height = pullableView.getMeasuredHeight();
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		// At offset 0 the head sits just above the top edge and the foot just below the content.
		// For example, pullDownY 120 with a 100px head puts the head at 20..120 and the content
		// from 120 down.
		int offset = (int) (pullDownY + pullUpY);
		int contentHeight = pullableView != null ? pullableView.getMeasuredHeight() : 0;
		headView.layout(0, offset - headView.getMeasuredHeight(), width, offset);
		if (pullableView != null) {
			pullableView.layout(0, offset, width, offset + contentHeight);
		}
		footView.layout(0, offset + contentHeight, width, offset + contentHeight + footView.getMeasuredHeight());
	}

	/** Told when the user pulls far enough to refresh or to load more. */
	public interface OnRefreshListener {
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}

	/** A child that knows better than canScrollVertically when it may be pulled. */
	interface Pullable {
		/**
		 * Package-private, so only children in this package can implement it.
		 */
		boolean canPullDown();

		boolean canPullUp();
	}
}
