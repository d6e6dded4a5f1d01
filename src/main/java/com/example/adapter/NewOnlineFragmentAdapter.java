/*
 * Binds job postings into list rows that show a logo, title, remaining count, pay, device
 * restriction, a recommendation badge, a verification badge and a countdown on a TimerTextView.
 * getView reuses rows through a viewHolder kept in the view's tag, so the pay, introduction, timer
 * and badge views are set visible or hidden on each bind rather than keeping a recycled row's
 * state. The countdown builds today's start (gtime) and end (ntime) instants, hides the timer row
 * while the current time lies inside that window, and otherwise feeds the remaining milliseconds
 * to the timer.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.model.NewAppModelDate;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.huang.view.TimerTextView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * 新的岗位列表adapter
 */
public class NewOnlineFragmentAdapter extends BaseAdapter {
	private ArrayList<NewAppModelDate> list;
	private Context mContext;

    public NewOnlineFragmentAdapter(ArrayList<NewAppModelDate> list,
                                    Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns a boxed Integer 0 instead of a model.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder holder = null;
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_appfragment_item, parent, false);
			holder.img_tuijian = (ImageView) convertView
					.findViewById(R.id.img_tuijian);
			holder.img_renzheng = (ImageView) convertView
					.findViewById(R.id.img_renzheng);
			holder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			holder.tv_surplus = (TextView) convertView
					.findViewById(R.id.tv_shengyu);
			holder.tv_surplus_time = (TextView) convertView
					.findViewById(R.id.tv_time);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.tv_number_type = (TextView) convertView.findViewById(R.id.tv_number_type);
			holder.tv_xianzhi = (TextView) convertView
					.findViewById(R.id.tv_xianzhi);
			holder.img_photo = (ImageView) convertView
					.findViewById(R.id.img_photo);
			holder.txt_introduce = (TextView) convertView
					.findViewById(R.id.txt_introduce);
			holder.re2 = (RelativeLayout) convertView.findViewById(R.id.re2);
			holder.tv_endtime = (TextView) convertView.findViewById(R.id.tv_time_detail);
			holder.ll_time = (LinearLayout) convertView.findViewById(R.id.ll_time);
			holder.ttv_time = (TimerTextView) convertView.findViewById(R.id.ttv_time);

			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}
		NewAppModelDate model = list.get(position);

		if (model.getApp_logo() != null && !model.getApp_logo().equals("")) {
			// The logo loads only when the salary is not the text "null"; if a logo is present and
			// the salary is null, this call throws.
			if (!model.getSalary().equals("null")) {
				Glide.with(mContext).load(HttpUtil.imgUrl + model.getApp_logo()).
						transform(new GlideRoundTransform(mContext, 4)).into(holder.img_photo);
			}
		}
		holder.tv_title.setText(model.getApp_name());

		holder.tv_surplus.setText("剩余" + model.getNum() + "个");
		holder.tv_surplus_time.setText(model.getNews());

		if (model.getDescs() != null && !model.getDescs().equals("") && !model.getDescs().equals("null")) {
			holder.re2.setVisibility(View.VISIBLE);
			holder.txt_introduce.setText(model.getDescs());
		} else{
			holder.re2.setVisibility(View.GONE);
		}
		if(model.getSalary() != null && !model.getSalary().equals("null") && !model.getSalary().equals("")) {
			// The last character is dropped before parsing, so "12.5x" becomes 12.5 and shows as
			// "12.50"; a remainder that is not a number throws NumberFormatException.
			Double wea = Double.parseDouble(model.getSalary().substring(0, model.getSalary().length() - 1));
			DecimalFormat df = new DecimalFormat("0.00");
			holder.tv_money.setText(df.format(wea));
			holder.tv_money.setVisibility(View.VISIBLE);
			holder.tv_number_type.setVisibility(View.VISIBLE);
		} else {
			// Pay views are hidden here and shown again when a row with a salary is bound.
			holder.tv_money.setVisibility(View.INVISIBLE);
			holder.tv_number_type.setVisibility(View.INVISIBLE);
		}

		// A tag containing "6" but not "7" means Android only, a tag exactly equal to "7" means
		// Apple only, and anything else (for example "67" or "17") shows no restriction; a null
		// tag throws.
		if (model.getTag().contains("6") && !model.getTag().contains("7")) {
			holder.tv_xianzhi.setText("限定安卓");

		} else if (!model.getTag().contains("6") && model.getTag().equals("7")) {

			holder.tv_xianzhi.setText("限定苹果");

		} else {
			holder.tv_xianzhi.setText("不限定机型");

		}


		//岗位倒计时begin
		if (model.getNtime() != null){
			holder.tv_endtime.setText("今日下线：" + model.getNtime());
		}else{
			holder.tv_endtime.setVisibility(View.GONE);
		}

		long time_chazhi = 0;
		long currentMillis = System.currentTimeMillis();//当前时间
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm");
		SimpleDateFormat dateFormat_step = new SimpleDateFormat("yyyy-MM-dd");
		long begin_time = 0;
		long ends_time = 0;

		String end_time = "";
		if (model.getEnd_time() != null && !model.getEnd_time().equals("")){
			end_time = model.getEnd_time();
		}
		// Both instants are built from today's date in the device's default time zone, formatted
		// as yyyy-MM-dd, so they always fall on the current day.
		Date date1 = new Date(currentMillis);
		String format1 = dateFormat_step.format(date1);
		end_time = format1;

		// For example, today's date plus "-09:30" is parsed with "yyyy-MM-dd-HH:mm"; a missing
		// gtime or a parse failure leaves begin_time at 0.
		if (model.getGtime() != null && !model.getGtime().equals("") ) {
			String Str_data = end_time + "-" +model.getGtime();
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(dateFormat.parse(Str_data));
				begin_time = c.getTimeInMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		if (model.getNtime() != null && !model.getNtime().equals("")) {
			String Str_data = end_time + "-" +model.getNtime();
			try {
				Calendar c = Calendar.getInstance();
				c.setTime(dateFormat.parse(Str_data));
				ends_time = c.getTimeInMillis();
			} catch (ParseException e) {
				e.printStackTrace();
			}
		}
		//begin_time小，代表着开始时间在日期前面
		if (begin_time < ends_time) {
			//当前时间在开始时间和结束时间之间时隐藏倒计时
			if (begin_time < currentMillis && currentMillis < ends_time) {
				holder.ll_time.setVisibility(View.GONE);
			} else {
				holder.ll_time.setVisibility(View.VISIBLE);
			}

			if (end_time != null) {
				try{
					long time = dateFormat_step.parse(end_time).getTime();
					// 86,400,000 ms is one day; adding it to today's midnight gives tomorrow's
					// date string, to which gtime is appended.
					long millis = 24 * 60 * 60 * 1000;
					Date date = new Date(time+millis);
					String format = dateFormat_step.format(date);
					format = format + "-" +model.getGtime();

					Calendar c = Calendar.getInstance();
					c.setTime(dateFormat.parse(format));
					long ends_time_chazhi = c.getTimeInMillis();
					time_chazhi = ends_time_chazhi - currentMillis;
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
		} else if (begin_time > ends_time){
			//当前时间在结束时间之后、开始时间之前时隐藏倒计时
			if (begin_time > currentMillis && currentMillis > ends_time) {
				holder.ll_time.setVisibility(View.GONE);
			} else {
				holder.ll_time.setVisibility(View.VISIBLE);
			}

			time_chazhi = begin_time - currentMillis;
		}
		// The timer is updated on every bind, but start is only called when isRun reports false.
		holder.ttv_time.setTimes(time_chazhi,1);

		if (!holder.ttv_time.isRun()) {
			holder.ttv_time.start();
		}
		//岗位倒计时over

		String top = model.getTop_level();//判断此岗位是否置顶推荐
		// A null value, "0" or the text "null" hides the recommendation badge; any other value
		// shows it.
		if (top != null) {
			if (top.equals("0") || top.equals("null")) {
				holder.img_tuijian.setVisibility(View.INVISIBLE);
			} else {
				holder.img_tuijian.setVisibility(View.VISIBLE);
			}
		} else {
			holder.img_tuijian.setVisibility(View.INVISIBLE);
		}

		/**
		 * 默认0不显示，1、2、3显示对应的认证图标
         */

		String person_vade = model.getPerson_vade();
		// Codes 1 to 3 restore visibility, since a recycled row may have been hidden by code 0.
		// A null code throws.
		if (person_vade.equals("0")) {
			holder.img_renzheng.setVisibility(View.INVISIBLE);
		} else if (person_vade.equals("1")) {
			holder.img_renzheng.setImageResource(R.drawable.online_job_name);
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else if (person_vade.equals("2")) {
			holder.img_renzheng.setImageResource(R.drawable.online_job_xueshengzheng);
			holder.img_renzheng.setVisibility(View.VISIBLE);
		} else if (person_vade.equals("3")) {
			holder.img_renzheng.setImageResource(R.drawable.online_job_jiashizheng);
			holder.img_renzheng.setVisibility(View.VISIBLE);
		}
		return convertView;
	}
	class viewHolder {
		ImageView img_tuijian;
		ImageView img_renzheng;
		TextView tv_title;
		TextView tv_surplus;
		TextView tv_surplus_time;
		TextView tv_money;
		TextView tv_number_type;
		TextView tv_xianzhi;
		ImageView img_photo;
		TextView txt_introduce;
		TextView tv_far;
		RelativeLayout re2;
		TextView tv_endtime;
		LinearLayout ll_time;
		TimerTextView ttv_time;
	}
}
