package com.example.tags;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import com.example.xiaobang.R;

import java.util.List;

/**
 * The tags a user has picked, as blue labels that wrap onto new lines. A tap on any label, also
 * one the screen adds itself with addView, goes to the OnTagItemClickListener.
 */
public class FlowLayout extends TagFlowLayout {
	private OnTagItemClickListener mListener;
	/**
	 * One listener is shared by every label. It reads mListener at tap time, so the listener may
	 * be set before or after the tags.
	 */
	private final OnClickListener tagClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClick(v);
			}
		}
	};

	public FlowLayout(Context context) {
		super(context);
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Replaces the labels with these tags. */
	public void setTags(List<String> tags) {
		removeAllViews();
		for (String tag : tags) {
			// Tap handling is not set here; onViewAdded gives each label the listener.
			addTag(tag, R.drawable.btn_personality_label_blue, Color.WHITE);
		}
	}

	public void setOnTagItemClickListener(OnTagItemClickListener listener) {
		mListener = listener;
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		// Runs for every child, whether added by setTags or by a screen's own addView. It replaces
		// any click listener the child had before.
		child.setOnClickListener(tagClick);
	}

	/** Gets the tapped label. */
	public interface OnTagItemClickListener {
		void onClick(View v);
	}
}
