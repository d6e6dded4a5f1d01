// Replacement for Android-PickerView's OptionsPickerView (not served by any registry): a dialog built in code with one wheel per option list (the second and third following the first's choice), "确定" hands the picked indexes to the listener, "取消" closes.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.NumberPicker;

import java.util.ArrayList;
import java.util.List;

public class OptionsPickerView<T> {

	public interface OnOptionsSelectListener {
		void onOptionsSelect(int options1, int option2, int options3);
	}

	private final Context context;
	private ArrayList<T> options1;
	private ArrayList<ArrayList<T>> options2;
	private ArrayList<ArrayList<ArrayList<T>>> options3;
	private boolean linkage;
	private final boolean[] cyclic = new boolean[3];
	private int selected1;
	private boolean cancelable;
	private OnOptionsSelectListener listener;
	private NumberPicker wheel1, wheel2, wheel3;
	private boolean filling;

	public OptionsPickerView(Context context) {
		this.context = context;
	}

	public void setPicker(ArrayList<T> options1) {
		setPicker(options1, null, null, false);
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2, boolean linkage) {
		setPicker(options1, options2, null, linkage);
	}

	public void setPicker(ArrayList<T> options1, ArrayList<ArrayList<T>> options2,
			ArrayList<ArrayList<ArrayList<T>>> options3, boolean linkage) {
		this.options1 = options1;
		this.options2 = options2;
		this.options3 = options3;
		this.linkage = linkage;
	}

	/** The first wheel's item shown when the dialog opens. */
	public void setSelectOptions(int option1) {
		selected1 = option1;
	}

	public void setCyclic(boolean cyclic) {
		setCyclic(cyclic, cyclic, cyclic);
	}

	public void setCyclic(boolean cyclic1, boolean cyclic2, boolean cyclic3) {
		cyclic[0] = cyclic1;
		cyclic[1] = cyclic2;
		cyclic[2] = cyclic3;
	}

	/** Whether back and a touch outside close the dialog. */
	public void setCancelable(boolean cancelable) {
		this.cancelable = cancelable;
	}

	public void setOnoptionsSelectListener(OnOptionsSelectListener listener) {
		this.listener = listener;
	}

	public void show() {
		PickerDialog dialog = new PickerDialog(context, cancelable);
		wheel1 = addWheel(dialog, options1, selected1, cyclic[0]);
		wheel2 = options2 == null ? null : addWheel(dialog, null, 0, cyclic[1]);
		wheel3 = options3 == null ? null : addWheel(dialog, null, 0, cyclic[2]);
		follow();
		NumberPicker.OnValueChangeListener onChange = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				follow();
			}
		};
		wheel1.setOnValueChangedListener(onChange);
		if (wheel2 != null) {
			wheel2.setOnValueChangedListener(onChange);
		}

		dialog.show(new Runnable() {
			@Override
			public void run() {
				follow();
				int o1 = wheel1.getValue();
				int o2 = wheel2 == null ? 0 : wheel2.getValue();
				int o3 = wheel3 == null ? 0 : wheel3.getValue();
				selected1 = o1;
				if (listener != null) {
					listener.onOptionsSelect(o1, o2, o3);
				}
			}
		});
	}

	/** Fills the second and third wheels from the lists under the current choice (or under the first item without linkage). */
	private void follow() {
		int o1 = linkage ? wheel1.getValue() : 0;
		if (wheel2 != null) {
			fill(wheel2, o1 < options2.size() ? options2.get(o1) : null, wheel2.getValue());
		}
		if (wheel3 != null) {
			int o2 = linkage ? wheel2.getValue() : 0;
			List<ArrayList<T>> sub = o1 < options3.size() ? options3.get(o1) : null;
			fill(wheel3, sub != null && o2 < sub.size() ? sub.get(o2) : null, wheel3.getValue());
		}
	}

	private NumberPicker addWheel(PickerDialog dialog, List<T> items, int value, boolean cyclic) {
		// a value set from code moves the following wheels as scrolling does
		NumberPicker wheel = new NumberPicker(context) {
			@Override
			public void setValue(int value) {
				super.setValue(value);
				if (!filling) {
					follow();
				}
			}
		};
		fill(wheel, items, value);
		wheel.setWrapSelectorWheel(cyclic);
		dialog.add(wheel);
		return wheel;
	}

	/** Shows the items (an empty list as one blank row) and keeps the value within them. */
	private void fill(NumberPicker wheel, List<T> items, int value) {
		int n = items == null || items.isEmpty() ? 1 : items.size();
		String[] names = new String[n];
		for (int i = 0; i < n; i++) {
			names[i] = items == null || items.isEmpty() ? "" : String.valueOf(items.get(i));
		}
		boolean wrap = wheel.getWrapSelectorWheel();
		filling = true;
		wheel.setDisplayedValues(null);
		wheel.setMinValue(0);
		wheel.setMaxValue(n - 1);
		wheel.setDisplayedValues(names);
		wheel.setValue(Math.max(0, Math.min(value, n - 1)));
		wheel.setWrapSelectorWheel(wrap);
		filling = false;
	}
}
