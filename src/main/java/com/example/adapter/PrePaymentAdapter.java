/*
 * Shows PrePaymentModel.Will_wealth entries in rows of the mybill_list_item layout, copying each
 * entry's name, date, money and time into four text views kept in a reused holder.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.PrePaymentModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

/*
 *待付款列表数据
 */
public class PrePaymentAdapter extends BaseAdapter {

	Context mContext;
	/**
	 * Held by reference; a null list yields zero rows.
	 */
	ArrayList<PrePaymentModel.Will_wealth> list;

	public PrePaymentAdapter(ArrayList<PrePaymentModel.Will_wealth> list, Context mContext) {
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// A new row is inflated with a null parent and its views cached in a tagged holder; a
		// recycled row reuses that holder.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.mybill_list_item, null);

			mHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_price);
			mHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_date);
			mHolder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_taskName);
			mHolder.txt_pay_time = (TextView) convertView.findViewById(R.id.txt_time);


			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}

		// All four fields are set on every bind, so a recycled row carries no text over from its
		// previous item.
		mHolder.txt_name.setText(list.get(position).getName());
		mHolder.txt_time.setText(list.get(position).getDate());
		mHolder.txt_price.setText(list.get(position).getMoney());
		mHolder.txt_pay_time.setText(list.get(position).getTime());

		return convertView;
	}

	public class viewHolder {

		TextView txt_name, txt_time, txt_price,txt_pay_time;
	}
}
