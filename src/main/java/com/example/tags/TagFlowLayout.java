/*
 * Lays children in rows from left to right and starts a new row when the next child, margins
 * included, would pass the right padding edge. onMeasure sizes the view with the same rule that
 * onLayout then uses to place each child, so the two must change together or children get clipped
 * or misplaced. The layout-params overrides make every child carry MarginLayoutParams, which both
 * passes cast to. addTag gives subclasses one styled TextView per call.
 */
package com.example.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The wrapping part shared by the tag layouts: children are laid out left to right and go on to a
 * new line when the next one no longer fits. Margins of the children are kept.
 */
abstract class TagFlowLayout extends ViewGroup {
	/** The margin that the screens also give the tags they add themselves. */
	private static final int TAG_MARGIN = 15;

	TagFlowLayout(Context context) {
		super(context);
	}

	TagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	TagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Adds one tag at the end, styled like the tags the screens add by hand. */
	TextView addTag(String text, int background, int textColor) {
		TextView tag = new TextView(getContext());
		tag.setText(text);
		tag.setGravity(Gravity.CENTER);
		tag.setTextSize(14);
		tag.setBackgroundResource(background);
		tag.setTextColor(textColor);
		MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// The 15 is in pixels and only left and top margins are set. The first row and column are
		// indented too, and there is no gap on the right.
		params.setMargins(TAG_MARGIN, TAG_MARGIN, 0, 0);
		addView(tag, params);
		return tag;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		// With an UNSPECIFIED width there is no limit, so all children go on one row.
		boolean unbounded = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED;
		int maxLine = widthSize - getPaddingLeft() - getPaddingRight();
		int lineWidth = 0, lineHeight = 0, totalHeight = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			measureChildWithMargins(child, widthMeasureSpec, 0, heightMeasureSpec, 0);
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// Example: with 300 px of room and children 120 px wide including margins, the third
			// gives 240 + 120 = 360 > 300 and starts row two. The lineWidth > 0 check puts a child
			// wider than the room alone on its own row instead of leaving an empty row first.
			if (!unbounded && lineWidth > 0 && lineWidth + w > maxLine) {
				totalHeight += lineHeight;
				lineWidth = 0;
				lineHeight = 0;
			}
			lineWidth += w;
			lineHeight = Math.max(lineHeight, h);
			widest = Math.max(widest, lineWidth);
		}
		// The last row is added here, since inside the loop only a wrap adds a row. With no
		// visible children the height is just the padding.
		totalHeight += lineHeight;
		int width = resolveSize(widest + getPaddingLeft() + getPaddingRight(), widthMeasureSpec);
		int height = resolveSize(totalHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == GONE) {
				continue;
			}
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
			int w = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			int h = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
			// This is the same test as in onMeasure: x starts at the left padding and maxRight is
			// the width less the right padding, so x + w > maxRight equals lineWidth + w >
			// maxLine.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight;
				lineHeight = 0;
			}
			int left = x + lp.leftMargin;
			int top = y + lp.topMargin;
			child.layout(left, top, left + child.getMeasuredWidth(), top + child.getMeasuredHeight());
			x += w;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Rejecting other params makes addView convert them through generateLayoutParams(p), so
		// the casts in onMeasure and onLayout hold.
		return p instanceof MarginLayoutParams;
	}

	@Override
	protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	public ViewGroup.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected ViewGroup.LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
		return new MarginLayoutParams(p);
	}
}
