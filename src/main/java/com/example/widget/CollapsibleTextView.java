/*
 * A vertical LinearLayout that builds two TextViews in code: the body text and a toggle label
 * under it. setDesc shows the full text, then, once it has been laid out, cuts it to
 * COLLAPSED_LINES and shows the toggle if it needs more lines. Clicking the toggle flips expanded
 * and switches the line limit and the label.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 可折叠的长文本：超过 COLLAPSED_LINES 行时只显示前几行，下面的"展开"/"收起"切换全文。
 */
public class CollapsibleTextView extends LinearLayout implements View.OnClickListener {

	private static final int COLLAPSED_LINES = 4;

	private TextView desc;
	private TextView toggle;
	/**
	 * False after every setDesc; only onClick turns it on.
	 */
	private boolean expanded;

	public CollapsibleTextView(Context context) {
		super(context);
		init(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CollapsibleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		setOrientation(VERTICAL);
		desc = new TextView(context);
		desc.setTextColor(Color.parseColor("#595959"));
		desc.setLineSpacing(0, 1.2f);
		addView(desc, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		toggle = new TextView(context);
		toggle.setTextColor(Color.parseColor("#2C9DFF"));
		toggle.setGravity(Gravity.RIGHT);
		toggle.setVisibility(GONE);
		toggle.setOnClickListener(this);
		addView(toggle, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	/** 设置文字并折叠；type 为 null 时按 NORMAL */
	public void setDesc(CharSequence text, TextView.BufferType type) {
		desc.setText(text, type == null ? TextView.BufferType.NORMAL : type);
		expanded = false;
		// The limit is cleared first so the posted check counts every line of the new text, not
		// the lines left over from an earlier collapse.
		desc.setMaxLines(Integer.MAX_VALUE);
		// Stays hidden for short text, since only the posted check can show it.
		toggle.setVisibility(GONE);
		// 排版之后才知道行数
		desc.post(new Runnable() {
			@Override
			public void run() {
				// Text of exactly four lines stays in full with no toggle; five or more is cut to
				// four.
				if (desc.getLineCount() > COLLAPSED_LINES) {
					desc.setMaxLines(COLLAPSED_LINES);
					toggle.setText("展开");
					toggle.setVisibility(VISIBLE);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Only the toggle uses this listener, so every click flips the state and updates both
		// views together.
		expanded = !expanded;
		desc.setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
		toggle.setText(expanded ? "收起" : "展开");
	}
}
