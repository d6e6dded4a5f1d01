/*
 * A ViewGroup that creates one TextView per string and keeps a parallel checked list at the same
 * indexes. Every state change goes through setChecked or a loop and then refresh, which restyles
 * all the tags. onMeasure and onLayout use the same wrapping rule: a tag starts a new row only
 * when its row already holds a tag and it would cross the right edge.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/**
 * 可多选的流式标签：标签一行排不下就换行。点一个标签切换它的选中状态，再回调 onTagClick(标签文字)。
 * 下标 0 通常是"不限"，setFristItem / setFristItem1 / setFristItem2 设置第 0、1、2 个标签的选中状态。
 */
public class FlowlayoutTags extends ViewGroup {

	public interface OnTagClickListener {
		void onTagClick(String tag);
	}

	private static final int CHECKED_COLOR = Color.parseColor("#2C9DFF");
	private static final int UNCHECKED_TEXT = Color.parseColor("#595959");
	private static final int UNCHECKED_STROKE = Color.parseColor("#CCCCCC");

	/**
	 * tags and checked always have the same size and order as the children added by setTags, so
	 * index i means the same tag in both.
	 */
	private final List<TextView> tags = new ArrayList<TextView>();
	private final List<Boolean> checked = new ArrayList<Boolean>();
	private OnTagClickListener listener;
	/**
	 * Gap in pixels both between tags in a row and between rows; 8 dp at density 2 is 16 px.
	 */
	private int spacing;

	public FlowlayoutTags(Context context) {
		super(context);
		init();
	}

	public FlowlayoutTags(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public FlowlayoutTags(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		spacing = dip(8);
	}

	public void setOnTagClickListener(OnTagClickListener listener) {
		this.listener = listener;
	}

	/** 重建全部标签，allChecked 为全部选中或全部不选 */
	public void setTags(boolean allChecked, List<String> list) {
		// Old views and states are dropped, so earlier selections are lost.
		removeAllViews();
		tags.clear();
		checked.clear();
		for (int i = 0; i < list.size(); i++) {
			// The final copy of i lets each click listener find its own slot in tags and checked.
			final int index = i;
			TextView tv = new TextView(getContext());
			tv.setText(list.get(i));
			tv.setGravity(Gravity.CENTER);
			tv.setPadding(dip(12), dip(5), dip(12), dip(5));
			tv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The state flips before the listener runs, so the listener already sees the
					// new selection through getCheckedTagsIndexArrayList.
					setChecked(index, !checked.get(index));
					if (listener != null) {
						// The listener gets the tag text, not its index, so two tags with the same
						// text look alike to it.
						listener.onTagClick(tags.get(index).getText().toString());
					}
				}
			});
			tags.add(tv);
			checked.add(allChecked);
			addView(tv);
		}
		refresh();
	}

	/** 把全部标签设为选中或不选中，并刷新颜色 */
	public void setTagsUncheckedColorAnimal(boolean allChecked) {
		// Changes every state in one pass and does not call the listener.
		for (int i = 0; i < checked.size(); i++) {
			checked.set(i, allChecked);
		}
		refresh();
	}

	/** 选中的标签下标，从小到大 */
	public ArrayList<Integer> getCheckedTagsIndexArrayList() {
		ArrayList<Integer> result = new ArrayList<Integer>();
		// The loop walks the indexes in order, so the result is ascending with no repeats.
		for (int i = 0; i < checked.size(); i++) {
			if (checked.get(i)) {
				result.add(i);
			}
		}
		return result;
	}

	/**
	 * setChecked ignores indexes past the end, so with fewer than three tags the matching setter
	 * does nothing.
	 */
	public void setFristItem(boolean isChecked) {
		setChecked(0, isChecked);
	}

	public void setFristItem1(boolean isChecked) {
		setChecked(1, isChecked);
	}

	public void setFristItem2(boolean isChecked) {
		setChecked(2, isChecked);
	}

	/** 选中这些下标的标签（其它标签不变；不存在的下标如 -1 忽略） */
	public void setFristItem(ArrayList<Integer> indexes) {
		// Each index triggers its own refresh, so n indexes restyle all the tags n times.
		for (Integer index : indexes) {
			setChecked(index, true);
		}
	}

	private void setChecked(int index, boolean isChecked) {
		// Out-of-range indexes, such as -1 or ones past an empty list, change nothing.
		if (index < 0 || index >= checked.size()) {
			return;
		}
		checked.set(index, isChecked);
		refresh();
	}

	private void refresh() {
		for (int i = 0; i < tags.size(); i++) {
			TextView tv = tags.get(i);
			GradientDrawable bg = new GradientDrawable();
			bg.setCornerRadius(dip(4));
			// Checked tags get the accent fill and white text. Unchecked tags get a white fill
			// with a 1 dp grey outline.
			if (checked.get(i)) {
				bg.setColor(CHECKED_COLOR);
				tv.setTextColor(Color.WHITE);
			} else {
				bg.setColor(Color.WHITE);
				bg.setStroke(dip(1), UNCHECKED_STROKE);
				tv.setTextColor(UNCHECKED_TEXT);
			}
			tv.setBackgroundDrawable(bg);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Width available inside the left and right padding.
		int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
		// With no width limit, every tag fits in one row.
		if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
			maxWidth = Integer.MAX_VALUE;
		}
		int x = 0, lineHeight = 0, height = 0, widest = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Children are measured unconstrained, so a tag wider than maxWidth keeps its full
			// width and sits alone on its row.
			child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
					MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
			int w = child.getMeasuredWidth();
			// x > 0 keeps at least one tag per row. With maxWidth 300, 120-wide tags and spacing
			// 16, the first tag is placed at 0 and the second at 136 (256 ≤ 300). The third starts
			// at 272, and 272 + 120 > 300, so it wraps.
			if (x > 0 && x + w > maxWidth) {
				height += lineHeight + spacing;
				x = 0;
				lineHeight = 0;
			}
			// x carries a trailing gap after each tag; removing it gives the row's real right edge
			// for widest.
			x += w + spacing;
			widest = Math.max(widest, x - spacing);
			lineHeight = Math.max(lineHeight, child.getMeasuredHeight());
		}
		// The last row adds no spacing below it.
		height += lineHeight + getPaddingTop() + getPaddingBottom();
		// EXACTLY uses the given width. Otherwise the widest row plus padding is used, and
		// resolveSize caps it at an AT_MOST limit.
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.EXACTLY
				? MeasureSpec.getSize(widthMeasureSpec) : widest + getPaddingLeft() + getPaddingRight();
		setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// Right limit inside the padding, in this view's own coordinates.
		int maxRight = r - l - getPaddingRight();
		int x = getPaddingLeft(), y = getPaddingTop(), lineHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			int h = child.getMeasuredHeight();
			// This is the same test as in onMeasure with x shifted by the left padding, so at the
			// measured width the rows break at the same tags.
			if (x > getPaddingLeft() && x + w > maxRight) {
				x = getPaddingLeft();
				y += lineHeight + spacing;
				lineHeight = 0;
			}
			child.layout(x, y, x + w, y + h);
			x += w + spacing;
			lineHeight = Math.max(lineHeight, h);
		}
	}

	private int dip(float dp) {
		// Converts dp to px with rounding, the same way BadgeView does.
		return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
	}
}
