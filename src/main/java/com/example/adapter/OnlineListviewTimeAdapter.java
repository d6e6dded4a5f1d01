/*
 * Lists hour values as single-text rows, adding the unit suffix as each row is bound.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * The audit time limits to pick from, given in hours ("24", "48" ...) and shown as "24小时".
 */
public class OnlineListviewTimeAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> list;

	public OnlineListviewTimeAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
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
		// Rows are inflated only when none can be recycled. The text is set on every call, so
		// reused rows show the right value.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text)).setText(list.get(position) + "小时");
		// Example: the entry "24" is shown as "24小时"; the stored string itself is left unchanged.
		return convertView;
	}
}
