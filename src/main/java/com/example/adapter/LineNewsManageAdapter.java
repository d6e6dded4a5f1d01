/*
 * Binds LineNewsManage items into news_list_item_one rows showing a name, a logo and three count
 * values, reusing rows through a holder stored in the view tag. Every bind starts a Glide load of
 * the logo under the HttpUtil.imgType prefix.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.model.LineNewsManage;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class LineNewsManageAdapter extends BaseAdapter {

	ArrayList<LineNewsManage> list;
	Context mContext;

	public LineNewsManageAdapter(ArrayList<LineNewsManage> list,
			Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With no list this returns a boxed 0 instead of an item.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as its id.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// Inflation and the eight view lookups happen only when no view is available for reuse. A
		// reused row takes its holder from the tag.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.news_list_item_one, parent, false);
			mHolder.img_logo = (ImageView) convertView
					.findViewById(R.id.img_logo);
			mHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_news);
			mHolder.txt_complet = (TextView) convertView
					.findViewById(R.id.txt_complet);
			mHolder.txt_complet_num = (TextView) convertView
					.findViewById(R.id.txt_complet_num);
			mHolder.txt_pending_audit = (TextView) convertView
					.findViewById(R.id.txt_pending_audit);
			mHolder.txt_audit_num = (TextView) convertView
					.findViewById(R.id.txt_audit_num);
			mHolder.txt_residual_quantit = (TextView) convertView
					.findViewById(R.id.txt_residual_quantit);
			mHolder.txt_quantit_num = (TextView) convertView
					.findViewById(R.id.txt_quantit_num);

			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		LineNewsManage date = list.get(position);
		mHolder.txt_title.setText(date.getName());

		// The load starts for every row, even with an empty logo path. The path is appended to
		// HttpUtil.imgType and center-cropped to fill the view, using the application context so
		// the load outlives any single Activity.
		Glide.with(mContext.getApplicationContext())
				.load(HttpUtil.imgType+date.getLogo())
				.centerCrop().into(mHolder.img_logo);
		// Only the finish, vade and num values are written on each bind. The label TextViews held
		// alongside them keep whatever the layout gives them.
		mHolder.txt_complet_num.setText(date.getFinish_num());
		mHolder.txt_audit_num.setText(date.getVade_num());
		mHolder.txt_quantit_num.setText(date.getNum());

		return convertView;
	}

	/**
	 * Caches a row's views so findViewById runs only on first inflation.
	 */
	public class viewHolder {
		TextView txt_title, txt_complet, txt_complet_num, txt_pending_audit,
				txt_audit_num, txt_residual_quantit, txt_quantit_num;
		ImageView img_logo;
		ImageView img_round;
	}

}
