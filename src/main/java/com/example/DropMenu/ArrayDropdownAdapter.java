package com.example.DropMenu;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.TaskTypeModel;

import java.util.List;

/**
 * The rows of a DropdownMenu, one per model, showing its type. The first model of each list is
 * the "不限" row, whose number holds the menu's own name ("类型", "地区" ...); picking it puts
 * that name back in the title.
 */
public class ArrayDropdownAdapter extends BaseAdapter {
	private List<TaskTypeModel> models;
	private Context mContext;

	/**
	 * @param menu which menu the rows are for: 1 type, 2 area, 3 sort; all three draw their rows
	 *             alike.
	 */
	public ArrayDropdownAdapter(List<TaskTypeModel> models, Context context, int menu) {
		this.models = models;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty menu; getItem and getTitle still expect a position inside a
		// non-null list.
		return models == null ? 0 : models.size();
	}

	@Override
	public TaskTypeModel getItem(int position) {
		return models.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** The text the menu title shows once this row is picked. */
	String getTitle(int position) {
		TaskTypeModel model = models.get(position);
		String number = model.getNumber();
		// A null, empty or "0" number means the row carries no menu name, so its own type text is
		// shown instead.
		if (number != null && !number.equals("0") && !number.equals("")) {
			return number;
		}
		return model.getType();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Rows are bare TextViews, so a recycled row is cast back and only its text is reset.
		TextView text = (TextView) convertView;
		if (text == null) {
			text = new TextView(mContext);
			int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
					mContext.getResources().getDisplayMetrics());
			// Left padding is twice the rest: 12dp at density 3 is 36px, giving 72px on the left.
			text.setPadding(pad * 2, pad, pad, pad);
			text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			text.setTextColor(Color.DKGRAY);
		}
		text.setText(getItem(position).getType());
		return text;
	}
}
