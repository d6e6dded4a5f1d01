/*
 * Feeds a list of AccountModel.Wealth entries to a ListView. Each new row inflates
 * mybill_list_item once and caches its four TextViews in a viewHolder stored as the view's tag, so
 * a recycled view only has its text rebound. A null list gives a count of zero, so no rows are
 * shown.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.AccountModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class AccountAdapter extends BaseAdapter {
	
	Context mContext = null;
	
	ArrayList<AccountModel.Wealth> list = null;

	public AccountAdapter(ArrayList<AccountModel.Wealth> list, Context mContext) {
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
		viewHolder mHolder = null;
		// Inflation and the four lookups run only for a new view; a recycled convertView already
		// carries its holder in the tag.
		if(convertView==null){
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.mybill_list_item, null);
			mHolder.txt_name = (TextView)convertView.findViewById(R.id.txt_price);
			mHolder.txt_time = (TextView)convertView.findViewById(R.id.txt_date);
			mHolder.txt_price = (TextView)convertView.findViewById(R.id.txt_taskName);
			mHolder.txt_pay_time = (TextView)convertView.findViewById(R.id.txt_time);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (viewHolder)convertView.getTag();
		}
		
		// Holder fields are bound to ids with different names: the entry's name goes to txt_price,
		// its date to txt_date, its money to txt_taskName and its time to txt_time.
		mHolder.txt_name.setText(list.get(position).getName());
		mHolder.txt_time.setText(list.get(position).getDate());
		mHolder.txt_price.setText(list.get(position).getMoney());
		mHolder.txt_pay_time.setText(list.get(position).getTime());
		return convertView;
	}
	
	public class viewHolder{
		
		TextView txt_name,txt_time,txt_price,txt_pay_time;
	}
}
