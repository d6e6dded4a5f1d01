/*
 * Shows at most the first four apprentice entries as ranked rows with avatar, name, amount and an
 * "NO." rank label. Row views are recycled through a holder kept in each view's tag.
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
import com.lin.utils.Bean.BillAppenticeBean;

import java.util.List;

public class MyApprenticeAdapert extends BaseAdapter {

	private List<BillAppenticeBean.ListData> lists;
	private Context mContext;
    
	public MyApprenticeAdapert(Context mContext,List<BillAppenticeBean.ListData> lists) {
		super();
		this.mContext = mContext;
		if (lists!=null) {
			this.lists = lists;
		}
	}

	@Override
	public int getCount() {
		// Rows are capped at four: a list of 7 shows 4 rows, and a list of 3 shows 3.
		return lists.size()<=4?lists.size():4;
	}

	@Override
	public Object getItem(int position) {
		return lists.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl;
		ItemViewHolder holder;
		if(convertView == null) {
			rl = (RelativeLayout) LayoutInflater.from(mContext).inflate(
					R.layout.myapprentice_list_item, parent, false);
			holder = new ItemViewHolder();
			holder.iv = (ImageView) rl.findViewById(R.id.iv_shoutu_pic);
			holder.tv_name = (TextView) rl.findViewById(R.id.tv_name_shoutu_listitem);
			holder.tv_numb = (TextView) rl.findViewById(R.id.tv_numb_shoutu_listitem);
			holder.tv_money = (TextView) rl.findViewById(R.id.tv_money_shoutu_listitem);
			rl.setTag(holder);
		}else {
			rl = (RelativeLayout) convertView;
			holder = (ItemViewHolder) rl.getTag();
		}
		// The avatar is fetched only when pic is set, by appending pic to HttpUtil.imgUrl.
		if(lists.get(position).pic!=null){
			Glide.with(mContext).load(HttpUtil.imgUrl+lists.get(position).pic).into(holder.iv);
		}

		if(lists.get(position).name!=null){
			holder.tv_name.setText(lists.get(position).name);
		}else{
			// Entries without a name show this fixed label instead.
			holder.tv_name.setText("未知用户");
		}
		holder.tv_money.setText(lists.get(position).money);
		// The rank is 1-based, so position 0 shows "NO.1".
		holder.tv_numb.setText("NO." + (position +1));

		return rl;
	}
	private class ItemViewHolder {
		public ImageView iv;
		public TextView tv_name, tv_numb, tv_money;

	}

}
