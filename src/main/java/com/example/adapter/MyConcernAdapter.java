/*
 * Shows followed users as rows with name, college, avatar and sex icon. Tapping a row opens that
 * user's personal homepage and passes the user's id as the "id" extra.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.model.MyConcernModel;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView2;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * 我的关注
 *
 */
public class MyConcernAdapter extends BaseAdapter {
	ArrayList<MyConcernModel> list;
	Context mContext; 
	public MyConcernAdapter(ArrayList<MyConcernModel> list, Context mContext) {
		this.list = list;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		// A null list shows no rows.
		return  list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?0:list.get(position);
	} 

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		 
		viewHolder  mHolder;
		if(convertView==null)
		{
			mHolder=new viewHolder();
			// The row is inflated without a parent, so layout params on the item layout's root are
			// not applied.
			convertView=LayoutInflater.from(mContext).inflate(R.layout.my_concern_list, null);

			mHolder.txt_title=(TextView) convertView.findViewById(R.id.txt_title);
			mHolder.txt_content=(TextView) convertView.findViewById(R.id.txt_content);
			mHolder.img_touxiang=(CircleImageView2) convertView.findViewById(R.id.img_touxiang);
			mHolder.img_sex=(ImageView) convertView.findViewById(R.id.img_sex);

			convertView.setTag(mHolder);
		}else{
			mHolder=(viewHolder) convertView.getTag();
		}

		mHolder.txt_title.setText(list.get(position).getName());
		mHolder.txt_content.setText(list.get(position).getCollege());
		// A null value, an empty string and the literal text "null" all count as no avatar and
		// show the bundled default image.
		if(list.get(position).getLogo()==null||list.get(position).getLogo().equals("null")||list.get(position).getLogo().equals("")){
			mHolder.img_touxiang.setImageDrawable(mContext.getResources().getDrawable(R.drawable.touxiang));
		}else{
			// Glide is bound to the application context, so the load is not tied to the hosting
			// screen's lifecycle.
			Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgUrl+list.get(position).getLogo()).centerCrop().into(mHolder.img_touxiang);
		}
		// The sex icon URL is imgType_one with the sex value appended.
		Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgType_one+list.get(position).getSex()).into(mHolder.img_sex);
		// The listener is set again on every bind. A recycled row therefore opens the user now at
		// this position, not the one it first showed.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent mIntent = new Intent(mContext,PersonalHomepageActivity.class);
				mIntent.putExtra("id", list.get(position).getId());
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}
	
	public class viewHolder 
	{
		TextView txt_title;
		TextView txt_content;
		CircleImageView2 img_touxiang;
		ImageView img_sex;
	}
}
