/*
 * Lists monthly bill entries, one row per entry, each showing a logo, name, amount with its mode
 * prefix, type, time and id. Row views are recycled through a holder kept in the view's tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
import com.lin.utils.Bean.BillMonthBean;

import java.util.List;

public class MyBillDetaliListAdapter extends BaseAdapter {
	private List<BillMonthBean.ListData> list_detail;

	private Context mContext;

	public MyBillDetaliListAdapter( Context context,
			List<BillMonthBean.ListData> list_detail) {
		super();
		this.mContext = context;
		if (list_detail != null) {
			this.list_detail = list_detail;
		}
	}

	public int getCount() {
		// There is one row per entry, with no cap or filtering.
		return list_detail.size();
	}

	public Object getItem(int position) {
		return list_detail.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl;
		ItemViewHolder holder;
		// Inflating against the parent with false applies the parent's layout params without
		// attaching the row; the list attaches it itself.
		if (convertView == null) {
			rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.bill_list_item, parent, false);
			holder = new ItemViewHolder();

			holder.iv = (ImageView) rl.findViewById(R.id.iv_bill_listitem);
			holder.tv_name = (TextView) rl
					.findViewById(R.id.tv_name_bill_listitem);
			holder.tv_time = (TextView) rl
					.findViewById(R.id.tv_time_bill_listitem);
			holder.tv_type = (TextView) rl
					.findViewById(R.id.tv_type_bill_listitem);
			holder.tv_money = (TextView) rl
					.findViewById(R.id.tv_money_bill_listitem);
			holder.tv_id = (TextView) rl
					.findViewById(R.id.tv_id_bill_listitem);

			rl.setTag(holder);
		} else {
			rl = (RelativeLayout) convertView;
			holder = (ItemViewHolder) rl.getTag();
		}

		// The logo is requested on every bind, built by joining logo onto HttpUtil.imgUrl. A
		// recycled row therefore always starts a load for its new entry.
		Glide.with(mContext).load(HttpUtil.imgUrl +list_detail.get(position).logo).into(holder.iv);
		holder.tv_name.setText(list_detail.get(position).name);
		// The amount text is mode followed directly by money, with no separator between them.
		holder.tv_money.setText(list_detail.get(position).mode
				+ list_detail.get(position).money);
		holder.tv_type.setText(list_detail.get(position).type);
		holder.tv_time.setText(list_detail.get(position).time);
		holder.tv_id.setText(list_detail.get(position).id);
		return rl;
	}

	/*
	 * 以下为自定义的非抽象类，viewholder
	 */
	private class ItemViewHolder {
		public ImageView iv;
		public TextView tv_name, tv_time, tv_type, tv_money, tv_id;
	}
}
