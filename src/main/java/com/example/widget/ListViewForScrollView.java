/*
 * Adds no behavior of its own: the three constructors only pass their arguments on to
 * com.example.utils.MyListView, so layouts can name the view by this class.
 */
package com.example.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * ScrollView 里的 ListView，量出全部行高；同 com.example.utils.MyListView（布局里以这个类名出现）。
 */
public class ListViewForScrollView extends com.example.utils.MyListView {

	public ListViewForScrollView(Context context) {
		super(context);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ListViewForScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}
}
