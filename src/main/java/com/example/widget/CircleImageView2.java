/*
 * Adds nothing of its own. Each constructor forwards to the matching CircleImageView constructor,
 * so it draws the same circular image and optional ring.
 */
package com.example.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 列表里用的圆形头像，与 CircleImageView 相同（布局里以这个类名出现）。
 */
public class CircleImageView2 extends CircleImageView {

	public CircleImageView2(Context context) {
		super(context);
	}

	public CircleImageView2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public CircleImageView2(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
