/*
 * Builds an untitled Dialog whose whole content is the caller's view, and leaves showing and
 * dismissing it to the caller.
 */
package com.example.utils;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;

/**
 * 以调用方给的 View 为全部内容的对话框（无标题）
 */
public class ResultDialog {

	public static Dialog creatAlertDialog(Context context, View view) {
		Dialog dialog = new Dialog(context);
		// The title feature must be requested before setContentView, or the platform throws.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(view);
		return dialog;
	}
}
