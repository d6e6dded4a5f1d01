/*
 * Binds each route model to an inflated row through a ViewHolder kept in the row's tag. It builds
 * a numbered title, a time and distance line, and a newline-joined list of steps. isSingle is
 * fixed when the adapter is created and hides the steps for every row.
 */
package com.example.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.calendar.DateUtil;
import com.example.model.MyBaiduLineModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * The routes found for a trip, one row each: the route's name, its time and distance, and, when
 * not single (the "切换" toggle), every step of it under that.
 */
public class BaiduRouteAdapter extends BaseAdapter {
	private Context mContext;
	private ArrayList<MyBaiduLineModel> list;
	/**
	 * When true, the step text is hidden for every row whatever the model holds.
	 */
	private boolean isSingle;

	public BaiduRouteAdapter(Context context, ArrayList<MyBaiduLineModel> list, boolean isSingle) {
		this.mContext = context;
		this.list = list;
		this.isSingle = isSingle;
	}

	@Override
	public int getCount() {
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
		ViewHolder holder;
		// Only a fresh row is inflated and has its views looked up; a recycled row reuses the
		// holder kept in its tag.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(R.layout.item_baidu_route, parent, false);
			holder = new ViewHolder();
			holder.title = (TextView) convertView.findViewById(R.id.route_title);
			holder.time = (TextView) convertView.findViewById(R.id.route_time);
			holder.steps = (TextView) convertView.findViewById(R.id.route_steps);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		MyBaiduLineModel model = list.get(position);
		// Numbering starts at 1. For example, position 0 with start "A" and end "B" gives "方案1  A
		// -> B".
		String title = "方案" + (position + 1);
		// A walking-only transit route has no start and end line.
		if (model.getStart() != null && model.getEnd() != null) {
			title += "  " + model.getStart() + " -> " + model.getEnd();
		}
		holder.title.setText(title);
		holder.time.setText(DateUtil.cal(model.getTotaltime()) + " | " + DateUtil.decimal(model.getDistance()));
		// Visibility is set in both branches because a recycled row may still be showing the
		// previous route's steps.
		if (isSingle || model.getDescs() == null) {
			holder.steps.setVisibility(View.GONE);
		} else {
			holder.steps.setVisibility(View.VISIBLE);
			// Each step goes on its own line in one TextView.
			holder.steps.setText(TextUtils.join("\n", model.getDescs()));
		}
		return convertView;
	}

	private static class ViewHolder {
		TextView title;
		TextView time;
		TextView steps;
	}
}
