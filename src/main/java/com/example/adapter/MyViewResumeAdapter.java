/*
 * Binds a list of resume entries into list rows that show an avatar, a sex icon, a name, a status
 * label and a relative submit time, and opens ResumeDetail when a row is tapped. getView reuses
 * rows through a ViewHolder kept in the view's tag, and formatTime turns the stored "yyyy-MM-dd
 * HH:mm:ss" string into a today, yesterday or month-day form. The flag given to the constructor is
 * not used for display; it is only passed on in each click intent.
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
import com.example.calendar.DateUtil;
import com.example.details.ResumeDetail;
import com.example.model.MyViewResumeModel;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView;
import com.example.xiaobang.NewViewResumeActivity;
import com.example.xiaobang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * 描述：查看简历(新)
 */
public class MyViewResumeAdapter extends BaseAdapter {
	private ArrayList<MyViewResumeModel> list;
	private Context context;
	/**
	 * Never read while binding; it is only forwarded as the "flag" extra of the detail intent.
	 */
	private int flag;

	public MyViewResumeAdapter(Context context, ArrayList<MyViewResumeModel> list, int flag) {
		this.context = context;
		this.list = list;
		this.flag = flag;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, but getItem has no such guard and needs a non-null list.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A row is inflated and its views are looked up only when there is no recycled view; after
		// that the holder comes back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.viewresume_item, parent, false);
			holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
			holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final MyViewResumeModel details = list.get(position);
		String sex = details.getSex();//性别
		if (sex != null) {
			Glide.with(context).load(HttpUtil.imgType + sex).into(holder.img_sex);
		}
		//状态：1:待审核,2和6:已通过,3:未通过
		String status = details.getStatus();

		String type = details.getMystatus();

		// The "1" and "2" types map statuses the same way; any other type or status leaves
		// tv_status with the text the recycled view already had, and a null type, or a null status
		// under either type, throws.
		if (type.equals("1")) {

			if (status.equals("1")) {//1：代表待审核
				holder.tv_status.setText("待审核");
			}
			if (status.equals("2") || status.equals("6")) {//2代表已通过
				holder.tv_status.setText("已通过");
			}
			if (status.equals("3")) {
				holder.tv_status.setText("未通过");
			}
		}

		if (type.equals("2")) {
			if (status.equals("1")) {
				holder.tv_status.setText("待审核");
			}
			if (status.equals("2") || status.equals("6")) {
				holder.tv_status.setText("已通过");
			}
			if (status.equals("3")) {
				holder.tv_status.setText("未通过");
			}
		}

		Glide.with(context).load(HttpUtil.imgUrl + details.getLogo())
				.into(holder.img_head);

		holder.tv_name.setText(details.getName());//名称
		holder.tv_time.setText(formatTime(details.getAddtime()));//报名时间

		/*
		 * 跳转到新的详情页面
		 */
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// details is final, so each listener captures its own row's model, while "type"
				// comes from a static field of NewViewResumeActivity and is the same for every
				// row.
				Intent intent = new Intent(context, ResumeDetail.class);
				intent.putExtra("jobId", details.getJob_id());
				intent.putExtra("status", details.getStatus());
				intent.putExtra("resume_id", details.getResume_id());
				intent.putExtra("type", NewViewResumeActivity.type);
				intent.putExtra("flag", flag);
				context.startActivity(intent);
			}
		});
		return convertView;
	}

	class ViewHolder {
		CircleImageView img_head;
		TextView tv_hint;
		TextView tv_status;
		TextView tv_name;
		TextView tv_time;
		ImageView img_sex;
	}

	/**
	 * 将时间转换为“今天/昨天/几月几日 时:分”的显示格式
	 */
	private String formatTime(String str_time) {
		if (str_time == null || str_time.equals("")) {
			return "";
		}
		/** 时间格式 */
		StringBuffer date = new StringBuffer();
		// Splitting on the space gives the date part at index 0 and the time part at index 1, and
		// both are reused after a successful parse.
		String temp_date[] = str_time.split(" ");
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date curDate = new Date();//获取当前时间
		df.format(curDate);
		try {
			Date verify_date = df.parse(str_time);
			// A difference of 0 prints "今天 HH:mm", 1 prints "昨天 HH:mm", and anything else falls
			// through to the month-day branch; the seconds are always dropped.
			int temp_day = DateUtil.daysBetween(verify_date, curDate);
			String temp_time[] = temp_date[1].split(":");
			/** 当天 */
			if (temp_day == 0) {
				date.append("今天 ");
				date.append(temp_time[0] + ":");
				date.append(temp_time[1]);
			}/** 相差一天，即昨天 */
			else if (temp_day == 1) {
				date.append("昨天 ");
				date.append(temp_time[0] + ":");
				date.append(temp_time[1]);
			} else {
				String temp_d[] = temp_date[0].split("-");
				String temp_m = temp_d[1];
				String temp_dd = temp_d[2];
				// Leading zeros are stripped, so a month of "03" and a day of "05" print as
				// "3月5日".
				temp_m = temp_m.replaceFirst("^0*", "");
				temp_dd = temp_dd.replaceFirst("^0*", "");
				date.append(temp_m + "月" + temp_dd + "日");
				date.append(" ");
				date.append(temp_time[0] + ":");
				date.append(temp_time[1]);
			}
			return date.toString();
		} catch (ParseException e) {

			e.printStackTrace();
		}
		// A string that does not match the pattern reaches this line through the ParseException
		// and shows as empty text.
		return "";
	}

}
