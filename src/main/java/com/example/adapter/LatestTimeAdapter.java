/*
 * Binds Latest_Date records to my_latest_time_item2 rows through a recycled viewHolder. Each bind
 * fills the job name, a work-type icon from setImgPic, the work time and a logo, which is either a
 * fixed drawable or a Glide image from HttpUtil.imgUrl. It also sets the sex and verification
 * labels, the salary with a pay-method label from getSort, and a location line built from the
 * static HomePageFragment.address. A distance comes from HttpUtil.getDistance, given the record's
 * coordinates and the static HomePageFragment.lon and lat. Tapping a row opens NewPartTimeDetail
 * with the record id as a string extra.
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
import com.example.details.NewPartTimeDetail;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lin.generator.thelasttimedao.Latest_Date;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LatestTimeAdapter extends BaseAdapter {
	private ArrayList<Latest_Date> list;
	private Context mContext;

	public LatestTimeAdapter(ArrayList<Latest_Date> list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no rows are drawn.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list a boxed Integer 0 comes back instead of a record.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Formats the kilometre text. getView builds a new one on every bind that reaches the distance
	 * branch.
	 */
	private DecimalFormat df;

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// A new row is inflated and its child views are looked up once. Otherwise the holder comes
		// back from the recycled row's tag.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_latest_time_item2, parent, false);
			mHolder.iv_logo = (ImageView) convertView
					.findViewById(R.id.iv_logo);
			mHolder.iv_work_type = (ImageView) convertView
					.findViewById(R.id.iv_work_type);
			mHolder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_address = (TextView) convertView
					.findViewById(R.id.tv_address);
			mHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			mHolder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			mHolder.tv_approve_flag = (TextView) convertView
					.findViewById(R.id.tv_approve_flag);
			mHolder.tv_methods_flag = (TextView) convertView
					.findViewById(R.id.tv_methods_flag);
			mHolder.tv_male_flag = (TextView) convertView
					.findViewById(R.id.tv_male_flag);
			mHolder.iv_approve_flag = (ImageView) convertView
					.findViewById(R.id.iv_approve_flag);

			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		final Latest_Date date = list.get(position);
		int time_type = date.getTime_type();
		int dayNum = date.getDayNum();
		setImgPic(mHolder.iv_work_type, date.getParttime_job());
		mHolder.tv_title.setText(date.getJob_name());// 职位名称
		// For time_type 2 the day count is appended, so worktime "W" with dayNum 3 shows "W(共3天)".
		// Type 1 shows the worktime alone. Other types, or an empty or "null" worktime, do not set
		// tv_time at all.
		if (time_type == 2) {
			if (date.getWorktime() != null && !date.getWorktime().equals("")
					&& !date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime() + "(共" + dayNum
						+ "天)");// 时间
			}
		} else if (time_type == 1) {
			if (date.getWorktime() != null && !date.getWorktime().equals("")
					&& !date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime());
			}
		}
		String logo = date.getLogo();
		// These two rezhen values get the fixed new_job_on drawable in place of the logo.
		// getRezhen is called on here, so a null value throws NullPointerException.
		if (date.getRezhen().equals("已实名认证")
				|| date.getRezhen().equals("未实名认证")) {
			mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
			mHolder.iv_logo
					.setImageDrawable(mContext.getResources().getDrawable(
							R.drawable.new_job_on));
		} else {
			// A missing, empty or "null" logo clears any pending Glide load and the image, so a
			// recycled row shows no earlier logo.
			if (logo != null && !logo.equals("null") && !logo.equals("")) {
				mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(mContext)
						.load(HttpUtil.imgUrl + logo)
						.transform(new GlideRoundTransform(mContext, 4))
						.into(mHolder.iv_logo);
			} else {
				Glide.clear(mHolder.iv_logo);
				mHolder.iv_logo.setImageDrawable(null);
			}
		}

		if (date.getSex() != null && !date.getSex().equals("null")
				&& !date.getSex().equals("")) {
			mHolder.tv_male_flag.setText(date.getSex());// 性别限制
		}
		if (date.getRezhen() != null && !date.getRezhen().equals("null")
				&& !date.getRezhen().equals("")) {
			mHolder.tv_approve_flag.setText(date.getRezhen());
		}
		// Rz values 1 and 2 pick the approval image, and other values set none.
		if (date.getRz() == 1) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_yi);
		} else if (date.getRz() == 2) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_wei);
		}

		// Missing or empty coordinates stay at 0.0. If either point is 0.0 on both axes it counts
		// as unknown, and the 未知距离 text is shown instead of a distance.
		double lo1 = 0.0, la1 = 0.0, lo2 = 0.0, la2 = 0.0;
		if (date.getLon() != null && !date.getLon().equals("")) {
			lo1 = Double.parseDouble(date.getLon());// 经度
		}
		if (date.getLat() != null && !date.getLat().equals("")) {
			la1 = Double.parseDouble(date.getLat());// 纬度
		}
		lo2 = HomePageFragment.lon;
		la2 = HomePageFragment.lat;
		if ((lo2 == 0.0 && la2 == 0.0) || (lo1 == 0.0 && la1 == 0.0)) {
			mHolder.tv_distance.setText("未知距离");
		} else {
			double d = HttpUtil.getDistance(lo1, la1, lo2, la2);
			df = new DecimalFormat("#.00");
			// The result is treated as metres. Above 1000 it is divided by 1000 and shown with two
			// decimals, so 2345.6 gives "2.35km". At 1000 or less it is truncated to an int, so
			// 850.9 gives "850m".
			if (d > 1000) {
				double distance = d / 1000;
				String distance_one = df.format(distance);
				mHolder.tv_distance.setText(distance_one + "km");// 距离
			} else if (d <= 1000) {
				int distance_int = (int) d;
				mHolder.tv_distance.setText(distance_int + "m");// 距离
			}

		}
		// Same rule as the other adapters: an address containing 市 loses its last character before
		// "市-" and area_name are appended.
		if (HomePageFragment.address.contains("市")) {
			String jiequ = HomePageFragment.address.substring(0,
					HomePageFragment.address.length() - 1);

			mHolder.tv_address.setText(jiequ + "市-" + date.getArea_name());
		} else {
			mHolder.tv_address.setText(HomePageFragment.address + "市-"
					+ date.getArea_name());// 地址
		}
		mHolder.tv_money.setText(date.getSalary());// 工资
		mHolder.tv_type.setText(date.getSalary_type());
		// getSort parses the method with Integer.parseInt, so a non-numeric method throws
		// NumberFormatException and the bind stops.
		mHolder.tv_methods_flag.setText(getSort(date.getMethod()));// 发工资方式
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, NewPartTimeDetail.class);
				// Concatenating with "" turns the id into a string, so the detail screen receives
				// it as the String extra "my_id".
				intent.putExtra("my_id", date.getId() + "");
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Codes 0 to 16 each choose a drawable, and other numbers set nothing. A non-numeric flag
	 * throws NumberFormatException.
	 */
	private void setImgPic(ImageView view, String flag) {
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
	 * Maps method codes 0, 1, 2 and 5 to their labels. Codes 3 and 4 and any other number give an
	 * empty string, which blanks tv_methods_flag.
	 */
	private String getSort(String sort) {
		int number = Integer.parseInt(sort);
		String type = "";
		switch (number) {
		case 0:
			type = "日结";
			break;
		case 1:
			type = "周结";
			break;
		case 2:
			type = "完结";
			break;
		case 5:
			type = "月结";
			break;
		default:
			break;
		}
		return type;
	}

	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	public class viewHolder {
		ImageView iv_logo;
		ImageView iv_work_type;
		TextView tv_title;
		TextView tv_time;
		TextView tv_address;
		TextView tv_distance;
		TextView tv_money;
		TextView tv_type;
		TextView tv_approve_flag;
		TextView tv_methods_flag;
		TextView tv_male_flag;
		ImageView iv_approve_flag;
	}
}
