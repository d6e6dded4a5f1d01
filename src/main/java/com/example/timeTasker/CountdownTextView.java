package com.example.timeTasker;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The time-left label of a task row. The adapters work out the text themselves ("3天", "5小时",
 * "已过期") and set it, so it adds nothing to a TextView.
 */
public class CountdownTextView extends TextView {

	public CountdownTextView(Context context) {
		super(context);
	}

	public CountdownTextView(Context context, AttributeSet attrs) {
		// XML inflation uses this constructor.
		super(context, attrs);
	}

	public CountdownTextView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
