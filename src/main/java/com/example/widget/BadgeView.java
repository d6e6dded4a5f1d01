/*
 * A small TextView used as a count badge. The constructor styles it as a hidden red rounded label
 * placed at the top right of a FrameLayout. setBadgeCount sets the text and shows or hides it.
 * setTargetView moves the target into a new FrameLayout that takes the target's old slot, with the
 * badge drawn over it.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * 未读数角标。setTargetView 把目标 View 换成一个 FrameLayout（目标在下，角标在右上角），
 * 数量为 0 时角标隐藏。边距和圆角单位为 dp。
 */
public class BadgeView extends TextView {

	public BadgeView(Context context) {
		// Delegating keeps the styling in the two-argument constructor only.
		this(context, null);
	}

	public BadgeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// These params take effect once setTargetView adds the badge to its FrameLayout without
		// passing other params.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.RIGHT | Gravity.TOP);
		setLayoutParams(lp);
		setTextColor(Color.WHITE);
		setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
		setGravity(Gravity.CENTER);
		// 5 dp at the sides and 1 dp top and bottom; at density 2.0 that is 10 px and 2 px.
		setPadding(dip(5), dip(1), dip(5), dip(1));
		setBackground(9, Color.RED);
		setVisibility(View.GONE);
	}

	public void setBadgeCount(int count) {
		// 100 or more shows "99+". Zero or a negative count hides the badge but still sets its
		// text.
		setText(count > 99 ? "99+" : String.valueOf(count));
		setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	public void setBadgeMargin(int left, int top, int right, int bottom) {
		// Precondition: the params must still be FrameLayout.LayoutParams, as the constructor sets
		// them.
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) getLayoutParams();
		lp.setMargins(dip(left), dip(top), dip(right), dip(bottom));
		// Setting the params again triggers a new layout so the margins take effect.
		setLayoutParams(lp);
	}

	/** 圆角矩形底色，radius 为 dp */
	public void setBackground(int radius, int color) {
		GradientDrawable bg = new GradientDrawable();
		bg.setCornerRadius(dip(radius));
		bg.setColor(color);
		setBackgroundDrawable(bg);
	}

	public void setTargetView(View target) {
		// The badge leaves any earlier container first, so a second call moves it to the new
		// target while the old container stays in place.
		if (getParent() != null) {
			((ViewGroup) getParent()).removeView(this);
		}
		// With a null target, or one whose parent is not a ViewGroup, the badge stays detached.
		if (target == null || !(target.getParent() instanceof ViewGroup)) {
			return;
		}
		ViewGroup parent = (ViewGroup) target.getParent();
		int index = parent.indexOfChild(target);
		// The container takes over the target's params and index, so it gets the target's size,
		// position and place among its siblings.
		ViewGroup.LayoutParams targetParams = target.getLayoutParams();
		parent.removeView(target);
		FrameLayout container = new FrameLayout(getContext());
		// The target fills the container, and the badge is added second so it draws on top.
		container.addView(target, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		container.addView(this);
		parent.addView(container, index, targetParams);
	}

	private int dip(float dp) {
		// Converts dp to px with rounding: 9 dp at density 1.5 gives (int)(13.5 + 0.5) = 14.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
