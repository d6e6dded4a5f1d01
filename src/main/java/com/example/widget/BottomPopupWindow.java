/*
 * Base popup that spans the full width, wraps its content height and is shown at the bottom of an
 * activity's window. Subclasses build the content from the data given to the constructor. Focus
 * and outside touch let a tap outside or the back key dismiss it.
 */
package com.example.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * 从屏幕底部弹出的菜单。子类在 generateCustomView 里用 data 做出内容。
 * 点外面或返回键可关闭。
 */
public abstract class BottomPopupWindow<T> extends PopupWindow {

	protected Context context;
	protected T data;

	public BottomPopupWindow(Context context, T data) {
		super(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		this.context = context;
		this.data = data;
		setFocusable(true);
		setOutsideTouchable(true);
		// A background drawable is set so outside touches can dismiss the window, and transparent
		// keeps the content's own look.
		setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// generateCustomView runs in this constructor, before any subclass constructor body, so
		// subclass fields set there are not yet assigned; only the data argument and context are
		// ready.
		setContentView(generateCustomView(data));
	}

	protected abstract View generateCustomView(T data);

	public void show(Activity activity) {
		// Anchored to the decor view with BOTTOM gravity and zero offsets, so the popup sits flush
		// with the bottom edge.
		showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
	}
}
