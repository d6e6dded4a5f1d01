package com.example.tags;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.example.model.PostingEvaluateModel;
import com.example.xiaobang.R;

import java.util.List;

/**
 * The review tags a publisher can pick when rating a worker: one grey label per model, named by the
 * model, wrapping onto new lines. A tap goes to the OnTagItemClickListener, which marks the label.
 */
public class PostingFlowLayout extends TagFlowLayout {
	private OnTagItemClickListener mListener;
	/**
	 * Reads mListener at tap time, so the listener can be set after the tags.
	 */
	private final OnClickListener tagClick = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (mListener != null) {
				mListener.onClick(v);
			}
		}
	};

	public PostingFlowLayout(Context context) {
		super(context);
	}

	public PostingFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PostingFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/** Replaces the labels with one unpicked label per model. */
	public void setTags(List<PostingEvaluateModel> models) {
		removeAllViews();
		for (PostingEvaluateModel model : models) {
			// Only labels made here report taps. Unlike FlowLayout, views added any other way get
			// no listener.
			addTag(model.getName(), R.drawable.btn_personality_label,
					getResources().getColor(R.color.dahei)).setOnClickListener(tagClick);
		}
	}

	public void setOnTagItemClickListener(OnTagItemClickListener listener) {
		mListener = listener;
	}

	/** Gets the tapped label. */
	public interface OnTagItemClickListener {
		/**
		 * v is the label's TextView; its text is the model's name.
		 */
		void onClick(View v);
	}
}
