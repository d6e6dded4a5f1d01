/*
 * Inflates a two-text row for each TaskTypeModel and fills it with the model's type and number.
 * Views are looked up again on every call rather than held in a tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.TaskTypeModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * The filters of a task pop-up list: each row shows a type ("全部", "待审核" ...) and its count.
 */
public class MyPopupWindowAdapter extends BaseAdapter {
	private ArrayList<TaskTypeModel> list;
	private Context mContext;

	public MyPopupWindowAdapter(ArrayList<TaskTypeModel> list, Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		// A null list gives an empty list view instead of an exception.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Only new rows are inflated. Both texts are set on every call, so recycled rows show
		// current data.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_type_number, parent, false);
		}
		TaskTypeModel model = list.get(position);
		((TextView) convertView.findViewById(R.id.item_type)).setText(model.getType());
		((TextView) convertView.findViewById(R.id.item_number)).setText(model.getNumber());
		return convertView;
	}
}
