package com.example.tags;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The tags on offer (and tags shown on a profile): the same blue labels as FlowLayout, which wrap
 * onto new lines and report taps to the OnTagItemClickListener.
 */
public class FlowLayout1 extends FlowLayout {

	public FlowLayout1(Context context) {
		// Adds nothing of its own; wrapping, styling and tap reporting all come from FlowLayout.
		super(context);
	}

	public FlowLayout1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlowLayout1(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
