// Replacement for Android-PickerView's TimePickerView (not served by any registry): a dialog built in code with wheels for the fields of its Type; "确定" hands the picked Date to the listener, "取消" closes.
package com.bigkoo.pickerview;

import android.content.Context;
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
		PickerDialog dialog = new PickerDialog(context, cancelable);
		final Calendar c = Calendar.getInstance();
		c.setTime(time);
		final NumberPicker first, second, third;
		if (type == Type.YEAR_MONTH_DAY) {
			int year = Math.max(startYear, Math.min(endYear, c.get(Calendar.YEAR)));
			first = addWheel(dialog, startYear, endYear, year, "%d年");
			second = addWheel(dialog, 1, 12, c.get(Calendar.MONTH) + 1, "%d月");
			third = addWheel(dialog, 1, 31, c.get(Calendar.DAY_OF_MONTH), "%d日");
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
			first = addWheel(dialog, 0, 23, c.get(Calendar.HOUR_OF_DAY), "%02d");
			second = addWheel(dialog, 0, 59, c.get(Calendar.MINUTE), "%02d");
			third = null;
		}
		dialog.show(new Runnable() {
			@Override
			public void run() {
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
				if (listener != null) {
					listener.onTimeSelect(picked);
				}
			}
		});
	}

	private NumberPicker addWheel(PickerDialog dialog, int min, int max, int value, final String format) {
		NumberPicker wheel = new NumberPicker(context);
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
		dialog.add(wheel);
		return wheel;
	}

	private static int daysIn(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.getActualMaximum(Calendar.DAY_OF_MONTH);
	}
}
