/*
 * Shows system messages in a list, one row per SystemMessageModel.Date, filling the title,
 * description and time texts from the message's name, description and add time. Row views are
 * inflated once and their child views are cached in a holder stored as the view's tag, so recycled
 * rows skip the lookups. A null list yields zero rows.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.SystemMessageModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class SystemMessageAdapter extends BaseAdapter{
	ArrayList<SystemMessageModel.Date> list;
	Context mContext;
	
	public SystemMessageAdapter(ArrayList<SystemMessageModel.Date> list,
			Context context) {
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	/**
	 * Caches a row's child views so findViewById runs only when a row is first inflated.
	 */
	public class viewHolder {
		TextView txt_title;
		TextView txt_content;
		TextView txt_time;
		ImageView img_logo;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		if (convertView == null) {
			mHolder = new viewHolder();
			// With a null root, the layout_* attributes on the row layout's root are not applied
			// from the ListView.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_system_notice, null);

			mHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			mHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			mHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			mHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_notice);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		// All three texts are set on every bind, so a recycled view never keeps a previous
		// message's text.
		mHolder.txt_title.setText(list.get(position).getMsg_name());
		mHolder.txt_content.setText(list.get(position).getMsg_desc());
		mHolder.txt_time.setText(list.get(position).getAddtime());
		return convertView;
	}

}
