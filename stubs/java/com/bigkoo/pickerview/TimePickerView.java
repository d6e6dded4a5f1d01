// Replacement for Android-PickerView's TimePickerView (not served by any registry): a dialog built in code with wheels for the fields of its Type; "确定" hands the picked Date to the listener, "取消" closes.
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import java.util.Calendar;
import java.util.Date;

public class TimePickerView {

	public enum Type {
		YEAR_MONTH_DAY, HOURS_MINS
	}

	public interface OnTimeSelectListener {
		void onTimeSelect(Date date);
	}

	private final Context context;
	private final Type type;
	private int startYear = 1900;
	private int endYear = 2100;
	private Date time = new Date();
	private boolean cyclic;
	private boolean cancelable;
	private boolean brithday;
	private OnTimeSelectListener listener;

	public TimePickerView(Context context, Type type) {
		this.context = context;
		this.type = type;
	}

	/** The years the year wheel offers. */
	public void setRange(int startYear, int endYear) {
		this.startYear = startYear;
		this.endYear = endYear;
	}

	/** The date shown when the dialog opens; fields the Type has no wheel for are kept in the pick. */
	public void setTime(Date date) {
		time = date;
	}

	public void setCyclic(boolean cyclic) {
		this.cyclic = cyclic;
	}

	/** Whether back and a touch outside close the dialog. */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	/** Birthday mode: a pick later than now is taken as now. */
	public void setBrithday(boolean brithday) {
		this.brithday = brithday;
	}

	public void setOnTimeSelectListener(OnTimeSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);

		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(0xFFFFFFFF);
		LinearLayout bar = new LinearLayout(context);
		Button cancel = new Button(context);
		cancel.setText("取消");
		Button confirm = new Button(context);
		confirm.setText("确定");
		bar.addView(cancel);
		bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
		bar.addView(confirm);
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		final Calendar c = Calendar.getInstance();
		c.setTime(time);
		LinearLayout wheels = new LinearLayout(context);
		final NumberPicker first, second, third;
		if (type == Type.YEAR_MONTH_DAY) {
			int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
			first = addWheel(wheels, startYear, endYear, year, "%d年");
			second = addWheel(wheels, 1, 12, c.get(Calendar.MONTH) + 1, "%d月");
			third = addWheel(wheels, 1, 31, c.get(Calendar.DAY_OF_MONTH), "%d日");
			NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
				@Override
				public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
					third.setMaxValue(daysIn(first.getValue(), second.getValue()));
					third.setWrapSelectorWheel(cyclic);
				}
			};
			first.setOnValueChangedListener(onChange);
			second.setOnValueChangedListener(onChange);
			third.setMaxValue(daysIn(year, c.get(Calendar.MONTH) + 1));
			third.setWrapSelectorWheel(cyclic);
		} else {
			first = addWheel(wheels, 0, 23, c.get(Calendar.HOUR_OF_DAY), "%02d");
			second = addWheel(wheels, 0, 59, c.get(Calendar.MINUTE), "%02d");
			third = null;
		}
		root.addView(wheels, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (type == Type.YEAR_MONTH_DAY) {
					int day = Math.min(third.getValue(), daysIn(first.getValue(), second.getValue()));
					c.set(first.getValue(), second.getValue() - 1, day);
				} else {
					c.set(Calendar.HOUR_OF_DAY, first.getValue());
					c.set(Calendar.MINUTE, second.getValue());
					c.set(Calendar.SECOND, 0);
				}
				Date picked = c.getTime();
				if (brithday && picked.after(new Date())) {
					picked = new Date();
				}
				time = picked;
				dialog.dismiss();
				if (listener != null) {
					listener.onTimeSelect(picked);
				}
			}
		});

		dialog.setContentView(root);
		Window window = dialog.getWindow();
		window.setGravity(Gravity.BOTTOM);
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		dialog.show();
	}

	private NumberPicker addWheel(LinearLayout parent, int min, int max, int value, final String format) {
		NumberPicker wheel = new NumberPicker(context);
		wheel.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
		wheel.setMinValue(min);
		wheel.setMaxValue(max);
		wheel.setValue(value);
		wheel.setFormatter(new NumberPicker.Formatter() {
			@Override
			public String format(int value) {
				return String.format(format, value);
			}
		});
		wheel.setWrapSelectorWheel(cyclic);
		parent.addView(wheel, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		return wheel;
	}

	private static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
