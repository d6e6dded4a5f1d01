/*
 * Binds a list of SearchOffModel job entries to rows of the activity_homepage_item layout, caching
 * each row's child views in a viewHolder stored as the row's tag. getView fills each row from its
 * model in several steps. It sets a work-type icon via setImgPic, time text chosen by time_type,
 * and either a fixed drawable or a remote logo chosen by getRezhen. It also computes a distance
 * from the static HomePageFragment.lon and lat, and builds an address from the static
 * HomePageFragment.address. Those static fields are read on every bind, and address must be
 * non-null by then. Tapping a row opens NewPartTimeDetail with the model's id.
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
import com.example.model.SearchOffModel;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SearchOffAdapter extends BaseAdapter {
	private ArrayList<SearchOffModel> list;
	private Context mContext;
	/**
	 * Formatter rebuilt on each distance bind and used only for the kilometre case.
	 */
	private DecimalFormat df;

	public SearchOffAdapter(ArrayList<SearchOffModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list is reported as zero rows, so getView is never asked to bind from it.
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
		// convertView is null only for a freshly inflated row; its views are looked up once and
		// kept in the holder set as the tag, which the else branch reads back for recycled rows.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_homepage_item, parent, false);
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

		// position is within bounds because the widget only asks for positions below getCount.
		final SearchOffModel date = list.get(position);
		int time_type = date.getTime_type();
		int dayNum = date.getDayNum();

		
		// setImgPic parses getParttime_job as an int, so a non-numeric value throws
		// NumberFormatException out of getView.
		setImgPic(mHolder.iv_work_type, date.getParttime_job());

		mHolder.tv_title.setText(date.getJob_name());
		// time_type 2 appends the day count, so worktime "X" with dayNum 3 gives "X(共3天)", and
		// time_type 1 shows worktime alone. Any other type, or a worktime that is null, empty or
		// the literal "null", leaves tv_time as it was.
		if (time_type == 2) {
			if (date.getWorktime() != null && !date.getWorktime().equals("")
					&& !date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime() + "(共" + dayNum
						+ "天)");
			}

		} else if (time_type == 1) {
			if (date.getWorktime() != null && !date.getWorktime().equals("")
					&& !date.getWorktime().equals("null")) {
				mHolder.tv_time.setText(date.getWorktime());
			}
		}
		// A null, empty or "null" sex leaves tv_male_flag with whatever text it already held.
		if (date.getSex() != null && !date.getSex().equals("null")
				&& !date.getSex().equals("")) {
			mHolder.tv_male_flag.setText(date.getSex());
		}

		String logo = date.getLogo();
		if (date.getRezhen() != null && !date.getRezhen().equals("null")
				&& !date.getRezhen().equals("")) {
			// Either of these two rezhen values shows the bundled new_job_on drawable instead of
			// the remote logo. Glide.clear first cancels any load still pending on this recycled
			// ImageView, so that load cannot overwrite the drawable later.
			if (date.getRezhen().equals("已实名认证")
					|| date.getRezhen().equals("未实名认证")) {
				mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.clear(mHolder.iv_logo);
				mHolder.iv_logo.setImageDrawable(mContext.getResources()
						.getDrawable(R.drawable.new_job_on));
			} else {
				// Any other non-empty rezhen loads HttpUtil.imgUrl plus the logo path through
				// GlideRoundTransform with argument 4; an empty or "null" logo leaves the image
				// untouched.
				if (logo != null && !logo.equals("null") && !logo.equals("")) {
					mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(mContext)
							.load(HttpUtil.imgUrl + logo)
							.transform(
									new GlideRoundTransform(mContext, 4))
							.into(mHolder.iv_logo);

				}
			}
		}
		// rz 1 and 2 select the two approval icons; other values leave iv_approve_flag unchanged.
		if (date.getRz() == 1) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_yi);
		} else if (date.getRz() == 2) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_wei);
		}

		// A 0,0 pair stands for an unknown position on either side; a lon or lat string that is
		// non-empty but not numeric makes parseDouble throw.
		double lo1 = 0.00, la1 = 00.00;

		if (date.getLon() != null && !date.getLon().equals("")) {

			lo1 = Double.parseDouble(date.getLon());
		}

		if (date.getLat() != null && !date.getLat().equals("")) {

			la1 = Double.parseDouble(date.getLat());
		}

		double lo2 = HomePageFragment.lon;
		double la2 = HomePageFragment.lat;
		// If either the device position or the job position is 0,0, the text 未知距离 is shown and no
		// distance is computed.
		if ((lo2 == 0.0 && la2 == 0.0) || (lo1 == 0.0 && la1 == 0.0)) {
			mHolder.tv_distance.setText("未知距离");
		} else {

			double d = HttpUtil.getDistance(lo1, la1, lo2, la2);
			df = new DecimalFormat("#.00");
			// The result of getDistance is shown as metres. Above 1000 it is divided and formatted
			// with two decimals, so 2345.6 gives "2.35km". Otherwise the fraction is truncated, so
			// 999.7 gives "999m".
			if (d > 1000) {
				d = d / 1000;
				String distance_one = df.format(d);
				mHolder.tv_distance.setText(distance_one + "km");
			} else if (d <= 1000) {
				int distance_int = (int) d;
				mHolder.tv_distance.setText(distance_int + "m");
			}

		}

		// If address contains 市 anywhere, its last character is cut and 市- re-added, so "AB市"
		// gives "AB市-" plus the area name. Without 市 the suffix is simply appended, so "AB" gives
		// the same text.
		if (HomePageFragment.address.contains("市")) {
			String jiequ = HomePageFragment.address.substring(0,
					HomePageFragment.address.length() - 1);
			mHolder.tv_address.setText(jiequ + "市-" + date.getArea_name());

		} else {
			mHolder.tv_address.setText(HomePageFragment.address + "市-"
					+ date.getArea_name());
		}

		mHolder.tv_money.setText(date.getSalary());
		mHolder.tv_type.setText(date.getSalary_type());

		// getSort parses the method code, so it must be a numeric string.
		mHolder.tv_methods_flag.setText(getSort(date.getMethod()));

		// A new listener is set on every bind, so a recycled row opens the entry it currently
		// shows; the id is sent as the String extra my_id.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, NewPartTimeDetail.class);
				intent.putExtra("my_id", "" + date.getId());
				mContext.startActivity(intent);

			}
		});

		return convertView;
	}

	/**
	 * Holds one row's child views; one instance lives in each inflated row's tag and is reused
	 * whenever that row is recycled.
	 */
	public class viewHolder {
		ImageView iv_logo;
		ImageView iv_approve_flag;
		ImageView iv_work_type;
		TextView tv_title, tv_male_flag, tv_money, tv_approve_flag,
				tv_methods_flag, tv_time, tv_distance, tv_address, tv_type;

	}

	/**
	 * Parses flag as an int and shows the matching work-type icon for codes 0 to 16. Other codes
	 * leave the previous image, and a non-numeric flag throws NumberFormatException.
	 */
	private void setImgPic(ImageView view, String flag) {
		int type = Integer.parseInt(flag);
		switch (type) {
		case 0:// 家教
			view.setImageResource(R.drawable.new_job_jiajiao2);
			break;

		case 1:// 展会
			view.setImageResource(R.drawable.new_job_zhanhui2);
			break;

		case 2:// 促销
			view.setImageResource(R.drawable.new_job_sales2);
			break;

		case 3:// 派发
			view.setImageResource(R.drawable.new_job_paifa2);
			break;

		case 4:// 推广
			view.setImageResource(R.drawable.new_job_tuiguang2);
			break;

		case 5:// 问卷
			view.setImageResource(R.drawable.new_job_wenyuan2);
			break;

		case 6:// 服务
			view.setImageResource(R.drawable.new_job_service2);
			break;

		case 7:// 服务员
			view.setImageResource(R.drawable.new_job_fuwuyuan2);
			break;

		case 8:// 礼仪
			view.setImageResource(R.drawable.new_job_liyi2);
			break;

		case 9:// 翻译
			view.setImageResource(R.drawable.new_job_fanyi2);
			break;

		case 10:// 充场
			view.setImageResource(R.drawable.new_job_chongchang2);
			break;
		case 11:
			view.setImageResource(R.drawable.new_job_yigong2);
			break;
		case 12:
			view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
			break;
		case 13:// 暑期工
			view.setImageResource(R.drawable.new_job_jiaqigong2);
			break;

		case 14:// 长期兼职
			view.setImageResource(R.drawable.new_job_changqijianzhi2);
			break;

		case 15:// 实习
			view.setImageResource(R.drawable.new_job_shixi2);
			break;

		case 16:// 其他
			view.setImageResource(R.drawable.new_job_other2);
			break;

		default:
			break;
		}
	}

	/**
	 * Turns a settlement-method code into its label: 0, 1, 2 and 5 have labels, any other number
	 * returns an empty string, and a non-numeric code throws NumberFormatException.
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
}
