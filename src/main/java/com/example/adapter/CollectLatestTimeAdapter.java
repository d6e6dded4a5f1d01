/*
 * Binds a list of saved job postings to recycled list rows. getView inflates a row once, caches
 * its child views in a viewHolder kept as the view's tag, then fills the row from the
 * CollectLatest_Date at that position. The distance and address text also read static location
 * fields on HomePageFragment, so they depend on the user's position at bind time as well as on the
 * record. setImgPic and getSort turn numeric string codes from the record into an icon and a
 * settlement label.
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
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lin.generator.thelasttimedao.CollectLatest_Date;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class CollectLatestTimeAdapter extends BaseAdapter{
	
	private ArrayList<CollectLatest_Date> list;
	private Context mContext;
	private DecimalFormat df;
	
	public CollectLatestTimeAdapter(ArrayList<CollectLatest_Date> list,Context mContext){
		this.list=list;
		this.mContext=mContext;
	}
	
	@Override
	public int getCount() {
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
	public View getView(int position, View view, ViewGroup par) {
		
          viewHolder mHolder;
          // A null view means there is no row to reuse, so the layout is inflated and its children
          // are looked up once. Later binds of a recycled row take the same holder from the tag
          // instead of searching again.
          if(view==null){
        	   
        	  mHolder=new viewHolder();
        	  view=LayoutInflater.from(mContext).inflate(R.layout.my_latest_time_item2, par, false);
        	  mHolder.iv_logo=(ImageView) view.findViewById(R.id.iv_logo);
        	  mHolder.iv_work_type=(ImageView) view.findViewById(R.id.iv_work_type);
              mHolder.tv_title=(TextView) view.findViewById(R.id.tv_title);
              mHolder.tv_time=(TextView) view.findViewById(R.id.tv_time);
              mHolder.tv_address=(TextView) view.findViewById(R.id.tv_address);
              mHolder.tv_distance=(TextView) view.findViewById(R.id.tv_distance);
              mHolder.tv_money=(TextView) view.findViewById(R.id.tv_money);
              mHolder.tv_type=(TextView) view.findViewById(R.id.tv_type);
              mHolder.tv_approve_flag= (TextView) view.findViewById(R.id.tv_approve_flag);
              mHolder.tv_methods_flag= (TextView) view.findViewById(R.id.tv_methods_flag);
              mHolder.tv_male_flag= (TextView) view.findViewById(R.id.tv_male_flag);
              mHolder.iv_approve_flag=(ImageView) view.findViewById(R.id.iv_approve_flag);
             view.setTag(mHolder);
          }else{
        	  mHolder=(viewHolder)view.getTag();
          }
          
          CollectLatest_Date date=list.get(position);
          int time_type = date.getTime_type();
          int dayNum = date.getDayNum();
         
          setImgPic(mHolder.iv_work_type,date.getParttime_job());
          mHolder.tv_title.setText(date.getJob_name());
		// Type 2 appends the day count, so a worktime "X" with dayNum 3 becomes "X(共3天)". Type 1
		// shows the worktime alone. Other types, and an empty or literal "null" worktime, leave
		// the text as it was.
		if (time_type == 2) {

			if (date.getWorktime() != null
					&&!date.getWorktime().equals("")
					&& !date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime() + "(共" + dayNum + "天)");
			}

		} else if (time_type == 1) {

			if (date.getWorktime() != null
					&&!date.getWorktime().equals("")
					&&!date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime());
			}
		}
          
		// A non-empty logo name is appended to HttpUtil.imgUrl and loaded with a rounded transform
		// of radius 4. Otherwise the pending Glide request is cleared and the drawable removed, so
		// a recycled row does not show the previous posting's logo.
		String logo = date.getLogo();
		if (logo != null && !logo.equals("null")&&!logo.equals("")) {
			mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(mContext).load(HttpUtil.imgUrl + logo)
					.transform(new GlideRoundTransform(mContext, 4))
					.into(mHolder.iv_logo);
		} else {
			Glide.clear(mHolder.iv_logo);
			mHolder.iv_logo.setImageDrawable(null);
		}
		
		if(date.getSex()!=null&&!date.getSex().equals("null")&&!date.getSex().equals("")){
			mHolder.tv_male_flag.setText(date.getSex());
		}
		
		if(date.getRezhen()!=null&&!date.getRezhen().equals("null")&&!date.getRezhen().equals("")){
			mHolder.tv_approve_flag.setText(date.getRezhen());
		}
		// An rz of 1 or 2 selects one of two certification badges; any other value leaves the
		// image unchanged.
		if(date.getRz()==1){
			  mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_yi);
		}else if(date.getRz()==2){
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_wei);
		}
		
          // Missing or empty coordinates stay 0, which the check below treats as unknown. A
          // non-empty string must parse as a double.
          double lo1=0,la1=0;
         if(date.getLon()!=null&&!date.getLon().equals("")){
        	 lo1=Double.parseDouble(date.getLon());
         }
		if(date.getLat()!=null&&!date.getLat().equals("")){
			 la1=Double.parseDouble(date.getLat());
		}
         double lo2=HomePageFragment.lon,la2=HomePageFragment.lat;
         double distance;
          if((lo2==0&&la2==0)||(lo1==0&&la1==0)){
        	  mHolder.tv_distance.setText("未知距离");
          }else{
        		distance= HttpUtil.getDistance(lo1, la1, lo2, la2);
				df = new DecimalFormat("#.00");
				// Values over 1000 are shown in km with two decimals, so 1534.2 becomes 1.5342 and
				// is formatted as "1.53km". Values of 1000 or less are truncated to an integer, so
				// 850.7 shows as "850m".
				if (distance > 1000) {
					double distance_km = distance / 1000;
					String distance_one = df.format(distance_km);
					mHolder.tv_distance.setText(distance_one
							+ "km");
				} else if (distance <= 1000) {
					int distance_int = (int) distance;
					mHolder.tv_distance.setText(distance_int + "m");
				}
         	 
          }
		// If the city name contains 市, its last character is dropped before "市-" is added, so "Y市"
		// becomes "Y市-" followed by the area. A name without 市 gets it appended.
		if(HomePageFragment.address.contains("市")){
			String jiequ=HomePageFragment.address.substring(0,HomePageFragment.address.length()-1);
			 mHolder.tv_address.setText(jiequ+"市-"+date.getArea_name());
		}else{
			 mHolder.tv_address.setText(HomePageFragment.address+"市-"+date.getArea_name());
		}
         
          mHolder.tv_money.setText(date.getSalary());
          mHolder.tv_type.setText(date.getSalary_type());
          mHolder.tv_methods_flag.setText(getSort(date.getMethod()));
          
	return view;
     }
	
	
	/**
	 * Parses the job-type code as an int, so a non-numeric flag throws NumberFormatException.
	 * Codes 0 to 16 each set their own icon, and any other code leaves the current image.
	 */
	private void setImgPic(ImageView view,String flag){
		int type = Integer.parseInt(flag);
		switch (type) {
		case 0:
			view.setImageResource(R.drawable.new_job_jiajiao2);
			break;
		case 1:
			view.setImageResource(R.drawable.new_job_zhanhui2);
			break;
		case 2:
			view.setImageResource(R.drawable.new_job_sales2);
			break;
		case 3:
			view.setImageResource(R.drawable.new_job_paifa2);
			break;
		case 4:
			view.setImageResource(R.drawable.new_job_tuiguang2);
			break;
		case 5:
			view.setImageResource(R.drawable.new_job_wenyuan2);
			break;
		case 6:
			view.setImageResource(R.drawable.new_job_service2);
			break;
		case 7:
			view.setImageResource(R.drawable.new_job_fuwuyuan2);
			break;
		case 8:
			view.setImageResource(R.drawable.new_job_liyi2);
			break;
		case 9:
			view.setImageResource(R.drawable.new_job_fanyi2);
			break;
		case 10:
			view.setImageResource(R.drawable.new_job_chongchang2);
			break;
		case 11:
			view.setImageResource(R.drawable.new_job_yigong2);
			break;
		case 12:
			view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
			break;
		case 13:
			view.setImageResource(R.drawable.new_job_jiaqigong2);
			break;
		case 14:
			view.setImageResource(R.drawable.new_job_changqijianzhi2);
			break;
		case 15:
			view.setImageResource(R.drawable.new_job_shixi2);
			break;
		case 16:
			view.setImageResource(R.drawable.new_job_other2);
			break;

		default:
			break;
		}
	}
	
	
	
	/**
	 * Maps a settlement method code to its display label.
	 * @param sort settlement method code
	 * @return the label, or an empty string for unknown codes
	 */
	private String getSort(String sort){
		// Codes 3 and 4, and any other unlisted number, return the empty string. A non-numeric
		// code throws NumberFormatException before the switch is reached.
		int number=Integer.parseInt(sort);
		String type="";
		switch (number) {
		case 0:
			 type="日结";
			break;
		case 1:
			 type="周结";
			break;
		case 2:
			 type="完结";
			break;
		case 5:
			type="月结";
			break;
		default:
			break;
		}
		return type;
	}
	
	
	/**
	 * Holds the row's child views, looked up once per inflated row and stored as that row's tag.
	 */
	public class viewHolder{
		
      ImageView iv_logo;
      ImageView iv_work_type;
      TextView tv_title;
      TextView tv_time;
      TextView tv_address;
      TextView tv_distance;
      TextView tv_money;
      TextView tv_type;
      TextView tv_male_flag;
      TextView tv_approve_flag;
      TextView tv_methods_flag;
      ImageView iv_approve_flag; 
		
	}
	
	

}
