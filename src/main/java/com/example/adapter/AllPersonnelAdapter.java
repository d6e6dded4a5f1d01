/*
 * Shows the people tied to a job as list rows with name, phone, avatar and a sex icon, and Glide
 * loads both images from server paths. Each row's evaluation label decides which screen a tap
 * opens: the review list or the form for posting a review. Both taps pass flag "1", the host
 * activity's job_id and the row's user id as pid, so the adapter needs an AllPersonnelActivity
 * rather than any Context.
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
import com.example.model.AllPersonnerlModel;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView2;
import com.example.xiaobang.AllPersonnelActivity;
import com.example.xiaobang.PostingEvaluateActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ReviewComments;

import java.util.ArrayList;

public class AllPersonnelAdapter extends BaseAdapter {

	/**
	 * Typed as the concrete activity because the click handlers read its job_id field when tapped.
	 */
	AllPersonnelActivity mContext = null;
	
	ArrayList<AllPersonnerlModel> list = null;

	public AllPersonnelAdapter(ArrayList<AllPersonnerlModel> list,AllPersonnelActivity mContext) {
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
		viewHolder mHolder = null;
		if(convertView==null){
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.all_personnel_list, null);
			mHolder.txt_title = (TextView)convertView.findViewById(R.id.txt_title);
			mHolder.txt_phone = (TextView)convertView.findViewById(R.id.txt_phone);		
			mHolder.txt_evaluate = (TextView)convertView.findViewById(R.id.txt_evaluate);
			mHolder.img_pic = (CircleImageView2)convertView.findViewById(R.id.img_pic);
			mHolder.img_sex = (ImageView)convertView.findViewById(R.id.img_sex);
			
			convertView.setTag(mHolder);
		}else{
			mHolder = (viewHolder)convertView.getTag();
		}
		
		mHolder.txt_title.setText(list.get(position).getName());
		mHolder.txt_phone.setText(list.get(position).getPhone());
		// Passing the application context keeps Glide's requests out of this activity's lifecycle.
		// The avatar path is appended to HttpUtil.imgUrl and the sex icon path to
		// HttpUtil.imgType.
		Glide.with(mContext.getApplicationContext())
		.load(HttpUtil.imgUrl+list.get(position).getPic()).centerCrop().into(mHolder.img_pic);
		Glide.with(mContext.getApplicationContext())
		.load(HttpUtil.imgType+list.get(position).getSex_pic()).centerCrop().into(mHolder.img_sex);
		String  evaluate = list.get(position).getPj();
		// Only the two literal labels 查看评价 (view reviews) and 立即评价 (review now) set the text,
		// colour and click handler. Any other value leaves the label view as it was.
		if(evaluate.equals("查看评价")){
			mHolder.txt_evaluate.setText("查看评价");
			mHolder.txt_evaluate.setTextColor(mContext.getResources().getColor(R.color.hei));
			// The listener captures the final position and looks the row up in the list only when
			// tapped, so it reads whatever entry sits at that index at tap time.
			mHolder.txt_evaluate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,ReviewComments.class);
					mIntent.putExtra("flag", "1");
					mIntent.putExtra("job_id", mContext.job_id);
					mIntent.putExtra("pid", list.get(position).getUser_id());
					mContext.startActivity(mIntent);
				}
			});
		}else if(evaluate.equals("立即评价")){
			mHolder.txt_evaluate.setText("立即评价");
			mHolder.txt_evaluate.setTextColor(mContext.getResources().getColor(R.color.blue));
			mHolder.txt_evaluate.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent mIntent = new Intent(mContext,PostingEvaluateActivity.class);
					mIntent.putExtra("flag", "1");
					mIntent.putExtra("job_id", mContext.job_id);
					mIntent.putExtra("pid", list.get(position).getUser_id());
					mContext.startActivity(mIntent);
				}
			});
		}
		return convertView;
	}
	
	public class viewHolder{
		
		TextView txt_title,txt_phone,txt_evaluate;
		CircleImageView2 img_pic;
		ImageView img_sex;
	}
}
