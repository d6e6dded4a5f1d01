/*
 * Renders one of two lists from a single apprentice-list result in a shared row layout, chosen by
 * flag: 0 selects list and 1 selects lists. Count, item lookup and binding all branch on flag the
 * same way. Any other flag value therefore gives an empty adapter. A null list in the chosen
 * branch counts as zero rows.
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
import com.lin.utils.Bean.MyApprenticeListBean;

import java.util.List;

public class MyApprenticeListAdapert extends BaseAdapter {
	private Context mContext;
	private MyApprenticeListBean bean;
	private int flag;
	private List<MyApprenticeListBean.ListData> list;
	private List<MyApprenticeListBean.ListsData> lists;

	public MyApprenticeListAdapert(Context context, MyApprenticeListBean bean,int flag) {
		this.bean = bean;
		this.flag = flag;
		// Both list references are read once here. Reassigning bean.list or bean.lists later is
		// not seen, but changes made inside those lists are.
		list = bean.list;
		lists = bean.lists;
		mContext = context;
	}

	@Override
	public int getCount() {
		// With flag 0 and a list of 5 entries, 5 rows show; with flag 2, no rows show.
		if (flag==0){
			if (list!=null){
				return list.size();
			}else{
				return 0;
			}
		}else if (flag==1){
			if (lists!=null){
				return lists.size();
			}else{
				return 0;
			}
		}else {
			return 0;
		}
	}

	@Override
	public Object getItem(int position) {
		if (flag==0){
			if (list!=null){
				return list.get(position);
			}else{
				return null;
			}

		}else if (flag==1){
			if (lists!=null){
				return lists.get(position);
			}else{
				return null;
			}
		}else {
			return null;
		}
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

		// Both branches share the avatar loading and the name fallback. They differ only in the
		// bottom label: a 1-based rank for flag 0, and the entry's time for flag 1.
		if (flag==0){
			if (list!=null){
				if(list.get(position).pic!=null){
					Glide.with(mContext).load(HttpUtil.imgUrl+list.get(position).pic).into(holder.iv);
				}

				if(list.get(position).name!=null){
					holder.tv_name.setText(list.get(position).name);
				}else{
					holder.tv_name.setText("未知用户");
				}
				holder.tv_money.setText(list.get(position).money);
				// Position 2 shows "NO.3".
				holder.tv_numb.setText("NO." + (position +1));
			}
		}else if (flag==1){
			if (lists!=null){
				if(lists.get(position).pic!=null){
					Glide.with(mContext).load(HttpUtil.imgUrl+lists.get(position).pic).into(holder.iv);
				}

				if(lists.get(position).name!=null){
					holder.tv_name.setText(lists.get(position).name);
				}else{
					holder.tv_name.setText("未知用户");
				}
				holder.tv_money.setText(lists.get(position).money);
				holder.tv_numb.setText(lists.get(position).time);
			}
		}
		return rl;
	}
	private class ItemViewHolder {
		public ImageView iv;
		public TextView tv_name, tv_numb, tv_money;
	}
}
