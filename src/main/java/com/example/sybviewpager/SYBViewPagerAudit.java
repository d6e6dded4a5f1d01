package com.example.sybviewpager;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Tab pager for the audit screen: not audited, passed and not passed submissions of one task.
 */
public class SYBViewPagerAudit extends SYBViewPager {

	public SYBViewPagerAudit(Context context) {
		// For building in code; there are no XML attributes.
		super(context, null);
	}

	public SYBViewPagerAudit(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
