/*
 * Lists BasicOnlineInformationModel entries by name, reusing recycled rows and setting their text
 * again on each call.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.BasicOnlineInformationModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * The online task types to pick from when publishing, one name per row.
 */
public class OnlineListviewAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<BasicOnlineInformationModel> list;

	public OnlineListviewAdapter(Context context, ArrayList<BasicOnlineInformationModel> list) {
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
		// The single-text layout is inflated only when there is no row to recycle.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_single_text, parent, false);
		}
		((TextView) convertView.findViewById(R.id.item_text)).setText(list.get(position).getName());
		return convertView;
	}
}
