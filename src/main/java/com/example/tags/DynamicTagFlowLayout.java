package com.example.tags;

import android.content.Context;
import android.util.AttributeSet;

import com.example.xiaobang.R;

import java.util.List;

/**
 * Shows a person's tags (read only) as grey labels that wrap onto as many lines as they need.
 */
public class DynamicTagFlowLayout extends TagFlowLayout {

	public DynamicTagFlowLayout(Context context) {
		super(context);
	}

	public DynamicTagFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DynamicTagFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Replaces the labels with these tags. */
	public void setTags(List<String> tags) {
		// The old labels are cleared first, so calling this again replaces the labels rather than
		// adding to them.
		removeAllViews();
		for (String tag : tags) {
			// These labels get no click listener; the layout is display only.
			addTag(tag, R.drawable.btn_personality_label, getResources().getColor(R.color.dahei));
		}
	}
}
