/*
 * Shows bill entries from three groups as one list with sticky headers. The constructor copies the
 * three lists, joins them in order into list_all and records where each group starts. getCount,
 * getItem and getView read only list_all. getHeaderId maps a row to its group's start, and
 * getHeaderView shows the month bar only when the position is a group start. Group boundaries are
 * fixed at construction.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
import com.lin.utils.Bean.BillBean;

import java.util.ArrayList;
import java.util.List;

import se.emilsjolander.stickylistheaders.StickyListHeadersAdapter;

public class MyStickListAdapter extends BaseAdapter implements
		StickyListHeadersAdapter {

	private List<Integer> list_tag;
	private List<BillBean.ListData> list_one, list_two, list_three, list_all;
	private Context mContext;

	/**
	 * Start indexes of the second and third groups within list_all.
	 */
	private int int_two, int_three;

	public MyStickListAdapter(List<BillBean.ListData> list_one,
			List<BillBean.ListData> list_two,
			List<BillBean.ListData> list_three, Context mContext) {
		this.mContext = mContext;
		// Building fresh lists means later changes to the caller's lists do not reach this
		// adapter. Each list passed in must be non-null, because addAll reads it.
		this.list_one = new ArrayList<BillBean.ListData>();
		this.list_two = new ArrayList<BillBean.ListData>();
		this.list_three = new ArrayList<BillBean.ListData>();
		this.list_all = new ArrayList<BillBean.ListData>();
		this.list_tag = new ArrayList<Integer>();
		this.list_one.addAll(list_one);
		this.list_two.addAll(list_two);
		this.list_three.addAll(list_three);
		list_tag=new ArrayList<Integer>();
		// With group sizes 3, 2 and 4, int_two is 3 and int_three is 5. list_all then has 9 rows
		// and list_tag holds 0, 3 and 5.
		int_two = this.list_one.size();
		int_three = this.list_two.size() + this.list_one.size();
		list_all.addAll(this.list_one);
		list_all.addAll(this.list_two);
		list_all.addAll(this.list_three);
		list_tag.add(0);
		list_tag.add(int_two);
		list_tag.add(int_three);
	}

	public int getCount() {
		return list_all.size();
	}

	public Object getItem(int position) {
		return list_all.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl;
		ItemViewHolder holder;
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

		// The logo is loaded only when one is set.
		if(list_all.get(position).logo!=null){
			Glide.with(mContext).load(HttpUtil.imgUrl + list_all.get(position).logo).into(holder.iv);
		}

		holder.tv_name.setText(list_all.get(position).name);
		// The amount text is mode immediately followed by money.
		holder.tv_money.setText(list_all.get(position).mode
				+ list_all.get(position).money);
		holder.tv_type.setText(list_all.get(position).type);
		holder.tv_time.setText(list_all.get(position).time);
		holder.tv_id.setText(list_all.get(position).id);

		return rl;
	}

	public View getHeaderView(int position, View convertView, ViewGroup parent) {
		LinearLayout ll;
		TitleViewHolder holder;
		// With starts 0, 3 and 5, positions 0, 3 and 5 show the month bar. Every other position
		// gets the same layout with the bar hidden.
		if (position == list_tag.get(0)||position == list_tag.get(1)||position == list_tag.get(2)) {
			if (convertView == null) {
				ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.bill_list_title, parent, false);
				holder = new TitleViewHolder();
				holder.tv_month = (TextView) ll.findViewById(R.id.tv_month_bill);
				holder.tv_months = (TextView) ll.findViewById(R.id.tv_months_bill);
				holder.ll_month = (LinearLayout) ll.findViewById(R.id.ll_month);
				ll.setTag(holder);
			} else {
				ll = (LinearLayout) convertView;
				holder = (TitleViewHolder) ll.getTag();
			}
			// Both month texts are read from the entry at this position, and the non-start branch
			// below sets them too even though its bar is hidden.
			holder.tv_month.setText(list_all.get(position).month);
			holder.tv_months.setText(list_all.get(position).months);
			holder.ll_month.setVisibility(View.VISIBLE);
		} else {
			if (convertView == null) {
				ll = (LinearLayout) LayoutInflater.from(mContext).inflate(
						R.layout.bill_list_title, parent, false);
				holder = new TitleViewHolder();
				holder.tv_month = (TextView) ll.findViewById(R.id.tv_month_bill);
				holder.tv_months = (TextView) ll.findViewById(R.id.tv_months_bill);
				holder.ll_month = (LinearLayout)ll.findViewById(R.id.ll_month);
				ll.setTag(holder);
			} else {
				ll = (LinearLayout) convertView;
				holder = (TitleViewHolder) ll.getTag();
			}
			holder.tv_month.setText(list_all.get(position).month);
			holder.tv_months.setText(list_all.get(position).months);
			holder.ll_month.setVisibility(View.GONE);
		}
		return ll;
	}

	/**
	 * Every row returns the start index of its group, so all rows of one group share one header
	 * id. When a group is empty its start equals the next group's start, so the two
	 * groups share one header position.
	 */
	public long getHeaderId(int position) {
		// The later start is checked first, so a third-group row is matched before the
		// second-group test. With starts 3 and 5, row 6 returns 5, not 3.
		if (position >= int_three){
			return int_three;
		}else if (position >= int_two){
			return int_two;
		}else{
			return 0;
		}
	}

	public interface OnLoadingMoreLinstener {
		void OnLoadingMore();
	}

	/*
	 * 以下为自定义的非抽象类，viewholder
	 */
	private class ItemViewHolder {
		public ImageView iv;
		public TextView tv_name, tv_time, tv_type, tv_money, tv_id;
	}

	/**
	 * Holds the two month labels and the bar container whose visibility marks a group start.
	 */
	private class TitleViewHolder {
		public TextView tv_month,tv_months;
		public LinearLayout ll_month;
	}
}
