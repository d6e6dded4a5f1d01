/*
 * Binds LineNews items into activity_system_notice rows showing name, add time, description and a
 * logo, reusing row views through a holder kept in the tag. The flag given at construction decides
 * which HttpUtil prefix is placed before the logo path. Items without a logo get a bundled
 * drawable instead of a network load.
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
import com.example.model.LineNews;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class LineNewsAdapter extends BaseAdapter {

	ArrayList<LineNews> list;
	Context mContext;
	/**
	 * 1 selects the imgType prefix and 0 selects the imgUrl prefix. Any other value starts no load
	 * and leaves the image view as it was.
	 */
	int flag;

	public LineNewsAdapter(ArrayList<LineNews> list, Context mContext, int flag) {
		this.list = list;
		this.mContext = mContext;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns a boxed 0 when no list was given, otherwise the item at position.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// Views are looked up only for a newly inflated row; a reused row reads its holder back
		// from the tag.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_system_notice, parent, false);
			mHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_notice);
			mHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_title);
			mHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			mHolder.txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		LineNews date = list.get(position);
		mHolder.txt_title.setText(date.getMsg_name());
		// A logo that is null, empty or the literal "null" falls back to the bundled news_left_pic
		// drawable.
		if (date.getMsg_logo() != null && !date.getMsg_logo().equals("null") && !date.getMsg_logo().equals("")) {
			if (1 == flag) {
			 // Glide is bound to the application context, so the load follows the app's lifetime
			 // rather than an Activity's.
			 Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgType+date.getMsg_logo())
					.into(mHolder.img_logo);
			}else if(flag==0){
			Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgUrl+date.getMsg_logo())
					.into(mHolder.img_logo);
			
			}
		}else{
			mHolder.img_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_left_pic));
		}
		mHolder.txt_time.setText(date.getAddtime());

		mHolder.txt_content.setText(date.getMsg_desc());

		return convertView;
	}

	/**
	 * Holds the child views of one row so lookups happen once per inflation.
	 */
	public class viewHolder {
		ImageView img_logo;
		TextView txt_title, txt_time, txt_content;
		ImageView img_round;
	}

}
