/*
 * Builds a pull-to-refresh head as a horizontal row: an arrow glyph, a spinner, then a column with
 * the tip text above the last-update text. PullToRefreshLayout drives it through
 * changeElasticState, setTips and the last-update setters, and reads getElasticHeight as the
 * distance a pull must reach. Each state only toggles which of arrow and spinner is visible and
 * which text shows.
 */
package com.example.pulltolist;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.example.interfaces.IPullDownElastic;

/**
 * The refresh head that PullToRefreshLayout builds in code: an arrow, a spinner, the tip text and
 * the time of the last refresh. It follows the IPullDownElastic contract.
 */
class RefreshHead extends LinearLayout implements IPullDownElastic {
	private TextView arrow;
	private ProgressBar progressBar;
	private TextView tips;
	private TextView lastUpdate;

	RefreshHead(Context context) {
		super(context);
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER);
		int pad = dp(12);
		setPadding(pad, pad, pad, pad);
		arrow = new TextView(context);
		arrow.setText("↓");
		arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
		addView(arrow);
		progressBar = new ProgressBar(context);
		addView(progressBar, new LayoutParams(dp(24), dp(24)));
		// The spinner starts hidden so only the arrow shows before any refresh.
		progressBar.setVisibility(GONE);
		LinearLayout texts = new LinearLayout(context);
		texts.setOrientation(VERTICAL);
		texts.setGravity(Gravity.CENTER);
		texts.setPadding(dp(10), 0, 0, 0);
		tips = new TextView(context);
		tips.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		texts.addView(tips);
		lastUpdate = new TextView(context);
		lastUpdate.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		// Hidden until PullToRefreshLayout shows it after a successful refresh.
		lastUpdate.setVisibility(GONE);
		texts.addView(lastUpdate);
		addView(texts);
		// Starting in PULL_To_REFRESH sets the down arrow and the first tip text before the head
		// is ever pulled.
		changeElasticState(PULL_To_REFRESH, false);
	}

	private int dp(int v) {
		// Rounds to the nearest pixel: at density 2.75, 12 dp gives 33.5, which truncates to 33.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	@Override
	public View getElasticLayout() {
		return this;
	}

	@Override
	public int getElasticHeight() {
		// Returns 0 until the first measure pass; PullToRefreshLayout then falls back to dp(60).
		return getMeasuredHeight();
	}

	/**
	 * The arrow, spinner and tip follow the state alone; canRefresh changes nothing here.
	 */
	@Override
	public void changeElasticState(int state, boolean canRefresh) {
		switch (state) {
		case RELEASE_To_REFRESH:
			showArrow(VISIBLE);
			showProgressBar(GONE);
			arrow.setText("↑");
			setTips("释放立即刷新");
			break;
		case PULL_To_REFRESH:
			showArrow(VISIBLE);
			showProgressBar(GONE);
			arrow.setText("↓");
			setTips("下拉刷新");
			break;
		case REFRESHING:
			showArrow(GONE);
			showProgressBar(VISIBLE);
			setTips("正在刷新...");
			break;
		// DONE hides both arrow and spinner but leaves the tip text alone; refreshFinish sets the
		// result tip right after calling this.
		case DONE:
			showArrow(GONE);
			showProgressBar(GONE);
			break;
		}
	}

	@Override
	public void clearAnimation() {
		arrow.clearAnimation();
	}

	@Override
	public void startAnimation(Animation animation) {
		arrow.startAnimation(animation);
	}

	@Override
	public void showArrow(int visibility) {
		arrow.setVisibility(visibility);
	}

	@Override
	public void showProgressBar(int visibility) {
		progressBar.setVisibility(visibility);
	}

	@Override
	public void setLastUpdateText(String text) {
		lastUpdate.setText(text);
	}

	@Override
	public void showLastUpdate(int visibility) {
		lastUpdate.setVisibility(visibility);
	}

	@Override
	public void setTips(String text) {
		tips.setText(text);
	}
}
