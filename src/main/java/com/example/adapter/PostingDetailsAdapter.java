/*
 * Binds participant records for one posting to rows showing name, phone, avatar, a sex icon and an
 * evaluation action. The owner is the PostingDetails activity itself, whose my_id field is sent as
 * job_id when a row's evaluation text is tapped. Depending on the record's pj text, the tap opens
 * ReviewComments to read reviews or PostingEvaluateActivity to write one, with flag 1 and the row
 * user's id as pid.
 */
package com.example.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.PostingDetails;
import com.example.model.AllPersonnerlModel;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView2;
import com.example.xiaobang.PostingEvaluateActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ReviewComments;

import java.util.ArrayList;

/**
 * 所有人员列表适配器
 */
public class PostingDetailsAdapter extends BaseAdapter {

	/**
	 * Typed as PostingDetails rather than Context so the click handlers can read its my_id field.
	 */
	PostingDetails mContext;
	ArrayList<AllPersonnerlModel> list;

	public PostingDetailsAdapter(ArrayList<AllPersonnerlModel> list,
			PostingDetails mContext) {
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
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.all_personnel_list, null);
			mHolder.txt_title = (TextView) convertView
					.findViewById(R.id.txt_title);
			mHolder.txt_phone = (TextView) convertView
					.findViewById(R.id.txt_phone);
			mHolder.txt_evaluate = (TextView) convertView
					.findViewById(R.id.txt_evaluate);
			mHolder.img_pic = (CircleImageView2) convertView
					.findViewById(R.id.img_pic);
			mHolder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}

		mHolder.txt_title.setText(list.get(position).getName());
		mHolder.txt_phone.setText(list.get(position).getPhone());
		// Both images load through the application context, so the Glide requests are not tied to
		// the activity lifecycle. The avatar uses the HttpUtil.imgUrl prefix and the sex icon uses
		// HttpUtil.imgType.
		Glide.with(mContext.getApplicationContext())
				.load(HttpUtil.imgUrl + list.get(position).getPic()).centerCrop()
				.into(mHolder.img_pic);

		Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgType+list.get(position).getSex_pic()).centerCrop().into(mHolder.img_sex);


		// getPj must not be null because equals is called on it. Only these two exact strings are
		// handled; any other value leaves the text, color and listener from the row's previous
		// binding.
		String evaluate = list.get(position).getPj();
		if (evaluate.equals("查看评价")) {
			mHolder.txt_evaluate.setText("查看评价");
			mHolder.txt_evaluate.setTextColor(mContext.getResources().getColor(R.color.hei));
			mHolder.txt_evaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// position is captured and list is read again at click time, so pid comes from
					// whatever item sits at that position when the text is tapped.
					Intent mIntent = new Intent(mContext, ReviewComments.class);
					mIntent.putExtra("flag","1");
					mIntent.putExtra("job_id",mContext.my_id);
					mIntent.putExtra("pid",list.get(position).getUser_id());
					mContext.startActivity(mIntent);
				}
			});
		} else if (evaluate.equals("立即评价")) {
			mHolder.txt_evaluate.setText("立即评价");
			mHolder.txt_evaluate.setTextColor(mContext.getResources().getColor(R.color.blue));
			mHolder.txt_evaluate.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext, PostingEvaluateActivity.class);
					mIntent.putExtra("flag","1");
					mIntent.putExtra("job_id",mContext.my_id);
					mIntent.putExtra("pid",list.get(position).getUser_id());
					mContext.startActivity(mIntent);
				}
			});
		}

		return convertView;
	}

	public class viewHolder {
		CircleImageView2 img_pic;
		TextView txt_title, txt_phone, txt_evaluate;
		ImageView img_sex;
	}
}
