/*
 * Binds HomePageOnModel records to activity_searchon_item rows through a recycled viewHolder. Each
 * row shows the title, the remaining amount, the news text, the xj text and a salary formatted to
 * two decimals. The person_vade flag picks the limit image. Tapping a row opens
 * NewTaskDetailActivity with the task id as an int extra and the flag as a string extra.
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

import com.example.details.NewTaskDetailActivity;
import com.example.model.HomePageOnModel;
import com.example.xiaobang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class InterestOnAdapter extends BaseAdapter {
	private ArrayList<HomePageOnModel> list;
	private Context mContext;
	
	public InterestOnAdapter(ArrayList<HomePageOnModel>list,Context mContext) {
		super();
		this.list=list;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list a boxed Integer 0 comes back instead of a model.
		return list==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// A new row is inflated and its child views are looked up once. Otherwise the holder comes
		// back from the recycled row's tag.
		if (convertView==null) {
			holder=new viewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.activity_searchon_item, parent, false);
			holder.img_tuijian=(ImageView) convertView.findViewById(R.id.img_tuijian);
			holder.tv_xianzhi=(ImageView) convertView.findViewById(R.id.tv_xianzhi);
			holder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_surplus=(TextView) convertView.findViewById(R.id.tv_surplus);
			holder.tv_surplus_time=(TextView) convertView.findViewById(R.id.tv_surplus_time);
			holder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_far=(TextView) convertView.findViewById(R.id.tv_far);
			holder.tv_number_type=(TextView) convertView.findViewById(R.id.tv_number_type);
			convertView.setTag(holder);
		}else {
			holder=(viewHolder) convertView.getTag();
		}
		final HomePageOnModel model=list.get(position);
	
		holder.tv_title.setText(model.getName());
		holder.tv_surplus.setText("剩余量："+model.getNumber());
		holder.tv_surplus_time.setText(model.getNews());
		holder.tv_far.setText(model.getXj());
		// Salary text "null" and empty text hide the money views; the other branch makes
		// them visible again, so a recycled hidden row is shown.
		if (model.getSalary()==null||model.getSalary().equals("null")||model.getSalary().equals("")) {
			holder.tv_money.setVisibility(View.INVISIBLE);
			holder.tv_number_type.setVisibility(View.INVISIBLE);
		}else {
			holder.tv_money.setVisibility(View.VISIBLE);
			holder.tv_number_type.setVisibility(View.VISIBLE);
			// The last character of the salary is removed and the rest is parsed as a double, so
			// "30.5Y" becomes 30.5 and shows as "30.50". If the remainder is not a number, this
			// throws NumberFormatException and the bind stops.
			String jiequ = model.getSalary().substring(0,model.getSalary().length()-1);
			
			Double wea = Double.parseDouble(jiequ);
			DecimalFormat df = new DecimalFormat("0.00");
			holder.tv_money.setText(df.format(wea));
		}
		final String person_vade=model.getPerson_vade();
		// Only "0" and "1" set an image and other values set none. A null flag throws
		// NullPointerException at this call.
		if (person_vade.equals("0")) {
			holder.tv_xianzhi.setImageResource(R.drawable.online_job_buxian);
		}else if(person_vade.equals("1")) {
			holder.tv_xianzhi.setImageResource(R.drawable.online_job_xueshengzheng);
		}
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The id is parsed when the row is tapped, not when it is bound, so a non-numeric
				// id fails only on a tap.
				int id=Integer.parseInt(model.getId());
				Intent mIntent=new Intent(mContext, NewTaskDetailActivity.class);
				mIntent.putExtra("task_id", id);
				mIntent.putExtra("person_vade", person_vade);
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}
	class viewHolder{
		ImageView img_tuijian;
		ImageView tv_xianzhi;// 人员限制
		TextView tv_title;
		TextView tv_surplus;
		TextView tv_surplus_time;
		TextView tv_money;
		TextView tv_far;
		TextView tv_number_type;
		
	}

}
