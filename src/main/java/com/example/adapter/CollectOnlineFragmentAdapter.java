/*
 * Binds saved online-task records to recycled list rows. getView inflates the row layout once per
 * row view and caches its children in a viewHolder kept as the tag. It then fills the title,
 * remaining count, news text, an optional extra label, the salary, a recommendation badge and a
 * requirement icon from the CollectAppModelDate at that position.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.CollectAppModelDate;
import com.example.xiaobang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectOnlineFragmentAdapter extends BaseAdapter {
	
	private ArrayList<CollectAppModelDate> list;
	private Context mContext;
	
	public CollectOnlineFragmentAdapter(ArrayList<CollectAppModelDate> list,Context mContext){
		this.list=list;
		this.mContext=mContext;
	}

	@Override
	public int getCount() {
		return list==null?0:list.size();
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		viewHolder mHolder;
		// Only a fresh row is inflated and searched for its children. A recycled convertView
		// reuses the holder stored in its tag.
		if(convertView==null){
			
			mHolder=new viewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.new_appfragment_one, parent, false);
			mHolder.img_tuijian=(ImageView) convertView.findViewById(R.id.img_tuijian);
			mHolder.tv_xianzhi=(ImageView) convertView.findViewById(R.id.tv_xianzhi);
			mHolder.tv_title=(TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_surplus=(TextView) convertView.findViewById(R.id.tv_surplus);
			mHolder.tv_surplus_time=(TextView) convertView.findViewById((R.id.tv_surplus_time));
			mHolder.tv_money=(TextView) convertView.findViewById(R.id.tv_money);
			mHolder.tv_far=(TextView) convertView.findViewById(R.id.tv_far);
			mHolder.tv_number_type=(TextView) convertView.findViewById(R.id.tv_number_type);
		    convertView.setTag(mHolder);
		}else{
			
			
			mHolder=(viewHolder) convertView.getTag();
		}
		
        CollectAppModelDate model=list.get(position);
        mHolder.tv_title.setText(model.getName());
        mHolder.tv_surplus.setText("剩余量："+model.getSy_num());
        mHolder.tv_surplus_time.setText(model.getNews());
        
       if(model.getXj()!=null&&!model.getXj().equals("null")&&!model.getXj().equals("")){
        	 mHolder.tv_far.setText(model.getXj());
         }
 		
 		if(model.getSalary()!=null&&!model.getSalary().equals("null")&&!model.getSalary().equals("")){
 			// The salary's last character is dropped and the rest is parsed and shown with two
 			// decimals, so "12.5" followed by one trailing character becomes "12.50". What remains
 			// must parse as a double.
 			String jiequ= model.getSalary().substring(0,model.getSalary().length()-1);
			  Double wea=Double.parseDouble(jiequ);
			  DecimalFormat df=new DecimalFormat("0.00");
		      mHolder.tv_money.setText(df.format(wea));
		      mHolder.tv_money.setVisibility(View.VISIBLE);
		      mHolder.tv_number_type.setVisibility(View.VISIBLE);
 		}else{
 			// Both the money and its type are hidden; the other branch makes them
 			// visible again when a recycled view shows a salary.
 			mHolder.tv_money.setVisibility(View.INVISIBLE);
 			mHolder.tv_number_type.setVisibility(View.INVISIBLE);
 		}
 		
 		
 		String top=model.getTop_level();
 		// A missing, "0" or literal "null" top level hides the recommendation image; any other
 		// value shows it.
 		if(top!=null&&!top.equals("0")&&!top.equals("null")){
 			mHolder.img_tuijian.setVisibility(View.VISIBLE);
 		}else{
 			mHolder.img_tuijian.setVisibility(View.INVISIBLE);
 		}
 		
 		/*人证限制*/
 		String person_vade=model.getPerson_vade();
 		// The codes "0" and "1" pick one of two requirement images, and any other value keeps the
 		// image already set. The value must not be null, since equals is called on it.
 		if(person_vade.equals("0")){
 			mHolder.tv_xianzhi.setImageResource(R.drawable.online_job_buxian);
 		}else if(person_vade.equals("1")){
 			mHolder.tv_xianzhi.setImageResource(R.drawable.online_job_xueshengzheng);
 		}
	 
		return convertView;
	}
	
	
	


	class viewHolder{
		
		ImageView img_tuijian;
		ImageView tv_xianzhi;
		TextView tv_title;
		TextView tv_surplus;
		TextView tv_surplus_time;
		TextView tv_money;
		TextView tv_far;
		TextView tv_number_type;
	}
	

}
