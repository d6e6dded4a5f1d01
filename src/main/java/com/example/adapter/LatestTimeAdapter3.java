/*
 * Shows rows of CompanyDetailsBean.OffData using the same my_latest_time_item3 layout, with holder
 * reuse through the view tag. getView fills the title, time, salary and flags, loads the logo
 * through Glide, and picks the icon and label through setImgPic and getSort. It also shows the
 * distance to the static lon/lat in HomePageFragment and builds the location line from
 * HomePageFragment.address, so those fields must be set before binding. Tapping a row starts
 * NewPartTimeDetail with the row's id.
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
import com.lin.utils.Bean.CompanyDetailsBean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class LatestTimeAdapter3 extends BaseAdapter {
	/**
	 * Backing rows: null means zero rows, and getView reads entries by position without a bounds
	 * check.
	 */
	private ArrayList<CompanyDetailsBean.OffData> list;
	private Context mContext;
	/**
	 * Recreated with the pattern "#.00" on every distance render, for the kilometre text only.
	 */
	private DecimalFormat df;
    private double lo1;

	public LatestTimeAdapter3(ArrayList<CompanyDetailsBean.OffData> list, Context context) {
		super();
		this.list = list;
		this.mContext = context;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// A null list yields a boxed 0 here instead of an item. A position outside the list throws
		// IndexOutOfBoundsException.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so it is not tied to a particular item.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder mHolder;
		// Inflation and view lookups happen only for a new row. A reused row takes its holder from
		// the tag and keeps its old contents until the lines below overwrite them.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.my_latest_time_item3, parent,
					false);

			mHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			mHolder.iv_work_type = (ImageView) convertView.findViewById(R.id.iv_work_type);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.tv_distance = (TextView) convertView.findViewById(R.id.tv_distance);

			mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);

			mHolder.tv_approve_flag = (TextView) convertView.findViewById(R.id.tv_approve_flag);
			mHolder.tv_methods_flag = (TextView) convertView.findViewById(R.id.tv_methods_flag);
			mHolder.tv_male_flag = (TextView) convertView.findViewById(R.id.tv_male_flag);

			mHolder.iv_approve_flag = (ImageView) convertView.findViewById(R.id.iv_approve_flag);

			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}

		final CompanyDetailsBean.OffData date = list.get(position);

		setImgPic(mHolder.iv_work_type, date.type);
		
		mHolder.tv_title.setText(date.name);
		mHolder.tv_time.setText(date.time);
		String logo = date.pic;

		// A logo that is null, empty or the literal "null" is treated as absent.
		if (logo != null && !logo.equals("null") && !logo.equals("")) {
			mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(mContext)
					.load(HttpUtil.imgUrl + logo)
					.transform(
							new GlideRoundTransform(mContext, 4))
					.into(mHolder.iv_logo);
		} else {
			// Cancelling the pending Glide load for this reused ImageView stops a previous row's
			// logo from appearing after the view is cleared.
			Glide.clear(mHolder.iv_logo);
			mHolder.iv_logo.setImageDrawable(null);
		}

		if (date.sex != null && !date.sex.equals("null") && !date.sex.equals("")) {
			mHolder.tv_male_flag.setText(date.sex);
		}
		if (date.renzhen != null && !date.renzhen.equals("null") && !date.renzhen.equals("")) {
			mHolder.tv_approve_flag.setText(date.renzhen);
		}

		// Only rz values 1 and 2 set a badge image; other values leave the view unchanged.
		if (date.rz == 1) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_yi);
		} else if (date.rz == 2) {
			mHolder.iv_approve_flag.setImageResource(R.drawable.renzheng_wei);
		}

		double lo1 = 0;
		double la1 = 0;

		// An absent coordinate defaults to 0. Text that is not a number makes parseDouble throw
		// NumberFormatException.
		if (date.lon != null && !date.lon.equals("") ) {
			lo1 = Double.parseDouble(date.lon);
		}
		if (date.lat != null && !date.lat.equals("")) {
			la1 = Double.parseDouble(date.lat);
		}
		double lo2 = HomePageFragment.lon;
		double la2 = HomePageFragment.lat;
		// Zero for both HomePageFragment coordinates means no user position, so fixed placeholder
		// text is shown.
		if ((lo2 == 0) && (la2 == 0)) {
			mHolder.tv_distance.setText("未知距离");
		} else {
			double d = HttpUtil.getDistance(lo1, la1, lo2, la2);
			df = new DecimalFormat("#.00");

			// Values over 1000 become kilometres with two decimals, so 1500 gives 1.5 and then
			// "1.50km". Values up to 1000 are truncated to whole metres, so 856.7 gives "856m".
			if (d > 1000) {
				double distance = d / 1000;
				String distance_one = df.format(distance);
				mHolder.tv_distance.setText(distance_one + "km");
			} else if (d <= 1000) {
				int distance_int = (int) d;
				mHolder.tv_distance.setText(distance_int + "m");
			}
		}

		// HomePageFragment.address must be non-null. If it contains 市, its last character is
		// removed before 市- is appended, so "南京市" with area "鼓楼区" yields "南京市-鼓楼区". Without 市, the
		// suffix is appended to the whole address.
		if (HomePageFragment.address.contains("市")) {
			String jiequ = HomePageFragment.address.substring(0, HomePageFragment.address.length() - 1);
			mHolder.tv_address.setText(jiequ + "市-" + date.area);
		} else {
			mHolder.tv_address.setText(HomePageFragment.address + "市-" + date.area);
		}

		mHolder.tv_money.setText(date.salary);
		mHolder.tv_type.setText(date.salary_type);
		mHolder.tv_methods_flag.setText(getSort(date.method));
		// The listener is replaced on each bind so the captured date belongs to the row currently
		// displayed.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewPartTimeDetail.class);
				// The item id is sent as a String extra named "my_id".
				intent.putExtra("my_id", "" + date.id);
				// FLAG_ACTIVITY_NEW_TASK is not set here, and Android requires an Activity context
				// for this call when that flag is absent.
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views after the first inflation.
	 */
	public class viewHolder {
		ImageView iv_logo, iv_approve_flag;
		TextView tv_title, tv_time, tv_approve_flag, tv_male_flag;
		TextView tv_money, tv_address, tv_type, tv_distance, tv_methods_flag;

		ImageView iv_work_type;
	}

	/**
	 * 设置类型图片
	 */
	private void setImgPic(ImageView img_type, String type) {
		// A null or non-integer type throws NumberFormatException. Codes 0 through 16 each set one
		// icon; any other code changes nothing, so a recycled row keeps its earlier icon.
		int types = Integer.parseInt(type);
		switch (types) {
		case 0:
			img_type.setImageResource(R.drawable.new_job_jiajiao2);
			break;
		case 1:
			img_type.setImageResource(R.drawable.new_job_zhanhui2);
			break;
		case 2:
			img_type.setImageResource(R.drawable.new_job_sales2);
			break;
		case 3:
			img_type.setImageResource(R.drawable.new_job_paifa2);
			break;
		case 4:
			img_type.setImageResource(R.drawable.new_job_tuiguang2);
			break;
		case 5:
			img_type.setImageResource(R.drawable.new_job_wenyuan2);
			break;
		case 6:
			img_type.setImageResource(R.drawable.new_job_service2);
			break;
		case 7:
			img_type.setImageResource(R.drawable.new_job_fuwuyuan2);
			break;
		case 8:
			img_type.setImageResource(R.drawable.new_job_liyi2);
			break;
		case 9:
			img_type.setImageResource(R.drawable.new_job_fanyi2);
			break;
		case 10:
			img_type.setImageResource(R.drawable.new_job_chongchang2);
			break;
		case 11:
			img_type.setImageResource(R.drawable.new_job_yigong2);
			break;
		case 12:
			img_type.setImageResource(R.drawable.new_job_zhiyuanzhe2);
			break;
		case 13:
			img_type.setImageResource(R.drawable.new_job_jiaqigong2);
			break;
		case 14:
			img_type.setImageResource(R.drawable.new_job_changqijianzhi2);
			break;
		case 15:
			img_type.setImageResource(R.drawable.new_job_shixi2);
			break;
		case 16:
			img_type.setImageResource(R.drawable.new_job_other2);
			break;
		}
	}

	/**
	 * Maps codes 0, 1, 2 and 5 to fixed settlement labels and returns a blank label for any other
	 * code. Non-numeric or null input throws NumberFormatException.
	 */
	private String getSort(String sort) {
		String type = "";
		int number = Integer.parseInt(sort);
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
		}
		return type;
	}

}
