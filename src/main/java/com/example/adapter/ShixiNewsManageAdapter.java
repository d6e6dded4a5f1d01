/*
 * Binds LineNewsManage entries to news_list_item_one rows, caching child views in a viewHolder
 * stored as the row's tag. getView sets the title, loads the logo center-cropped with Glide, and
 * fills the finished, pending-review and remaining counts. Rows get no click handling here.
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

public class ShixiNewsManageAdapter extends BaseAdapter {
	ArrayList<LineNewsManage> list;
	Context mContext;

	public ShixiNewsManageAdapter(ArrayList<LineNewsManage> list,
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
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// Views are looked up once per inflated row. The label views txt_complet,
		// txt_pending_audit and txt_residual_quantit are cached but not changed in getView, so
		// they keep their layout text.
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

		final LineNewsManage date = list.get(position);

		mHolder.txt_title.setText(date.getName());
		// Glide is bound to the application context rather than mContext, so the load is not tied
		// to the hosting activity's lifecycle; the URL is HttpUtil.imgUrl plus the logo path.
		Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgUrl + date.getLogo())
				.centerCrop().into(mHolder.img_logo);

		// All three counts are written on every bind, so a recycled row never keeps another
		// entry's numbers.
		mHolder.txt_complet_num.setText(date.getFinish_num());
		mHolder.txt_audit_num.setText(date.getVade_num());
		mHolder.txt_quantit_num.setText(date.getNum());

		return convertView;
	}

	public class viewHolder {
		ImageView img_logo, img_round;
		TextView txt_audit_num, txt_title, txt_complet, txt_complet_num,
				txt_residual_quantit, txt_quantit_num, txt_pending_audit;
	}

}
