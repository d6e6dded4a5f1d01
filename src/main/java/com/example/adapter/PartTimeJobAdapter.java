/*
 * Binds a list of part-time job records to ListView rows, reusing row views through a holder
 * stored in each view's tag. getView fills the text fields from the record at the given position.
 * It loads the logo through Glide with the HttpUtil.imgUrl prefix, picks a job-type icon with
 * setImgPic, and sets a click listener that opens NewPartTimeDetail for the job's id. The address
 * line reads the static HomePageFragment.address, so that field must be set before any row is
 * drawn.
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
import com.example.model.PartTimeJobModel;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class PartTimeJobAdapter extends BaseAdapter {
	/**
	 * Context used to inflate rows, load images through Glide and start the detail activity.
	 */
	Context mContext;
	/**
	 * Held by reference, not copied, so edits to the caller's list appear after
	 * notifyDataSetChanged; a null list yields zero rows.
	 */
	ArrayList<PartTimeJobModel> list;

	public PartTimeJobAdapter(ArrayList<PartTimeJobModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;

	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// position must lie in 0..getCount()-1, or ArrayList throws IndexOutOfBoundsException.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// Only a brand-new row is inflated and searched with findViewById; a recycled row returns
		// its cached holder through getTag, so each lookup runs once per row view.
		if (convertView == null) {
			mHolder = new viewHolder();
			// With a null parent, the root layout params declared in the XML are not applied to
			// the row.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.my_latest_time_item2, null);
			mHolder.iv_logo = (ImageView) convertView.findViewById(R.id.iv_logo);
			mHolder.iv_work_type = (ImageView) convertView
					.findViewById(R.id.iv_work_type);
			mHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			mHolder.tv_type = (TextView) convertView.findViewById(R.id.tv_type);
			mHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			mHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_address);
			mHolder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			mHolder.tv_approve_flag = (TextView) convertView
					.findViewById(R.id.tv_approve_flag);
			mHolder.tv_methods_flag = (TextView) convertView
					.findViewById(R.id.tv_methods_flag);
			mHolder.tv_male_flag = (TextView) convertView.findViewById(R.id.tv_male_flag);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		// Fields that are null, "" or the literal string "null" are skipped (method, sex and salary
		// are cleared), so a recycled row keeps the previous item's text for the other views.
		final PartTimeJobModel date = list.get(position);
		// 兼职方式
		if (date.getMethod() != null && !date.getMethod().equals("null")
				&& !date.getMethod().equals("")) {
			mHolder.tv_methods_flag.setText(date.getMethod());
		} else {
			mHolder.tv_methods_flag.setText("");
		}

		if (date.getName() != null && !date.getName().equals("null")
				&& !date.getName().equals("")) {
			mHolder.tv_title.setText(date.getName());
		}
		if (date.getTime() != null && !date.getTime().equals("null")
				&& !date.getTime().equals("")) {
			mHolder.tv_time.setText(date.getTime());
		}
		String logo = date.getPic();
		// With no logo the ImageView is left alone, so a recycled row keeps showing the previous
		// item's picture.
		if (logo != null && !logo.equals("null") && !logo.equals("")) {
			mHolder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
			// Glide loads the image asynchronously from the image base URL plus the relative path,
			// passing it through a GlideRoundTransform built with 4.
			Glide.with(mContext).load(HttpUtil.imgUrl + logo)
					.transform(new GlideRoundTransform(mContext, 4)).into(mHolder.iv_logo);
		}
		if (date.getSex() != null && !date.getSex().equals("null")
				&& !date.getSex().equals("")) {
			mHolder.tv_male_flag.setText(date.getSex());
		} else {
			mHolder.tv_male_flag.setText("");
		}
		if (date.getRenzhen() != null && !date.getRenzhen().equals("null")
				&& !date.getRenzhen().equals("")) {
			mHolder.tv_approve_flag.setText(date.getRenzhen());
		}
		// When the address contains 市, its last character is dropped before 市- and the area are
		// appended. For address X市 and area A the row shows X市-A, the same text an address X
		// without 市 produces.
		if (HomePageFragment.address.contains("市")) {
			String jiequ = HomePageFragment.address.substring(0,
					HomePageFragment.address.length() - 1);
			mHolder.tv_address.setText(jiequ + "市-" + date.getArea());
		} else {
			mHolder.tv_address.setText(HomePageFragment.address + "市-" + date.getArea());
		}

		if (date.getSalary() != null && !date.getSalary().equals("null")
				&& !date.getSalary().equals("")) {
			mHolder.tv_money.setText(date.getSalary());
		} else {
			mHolder.tv_money.setText("");
		}
		if (date.getSalary_type() != null && !date.getSalary_type().equals("null")
				&& !date.getSalary_type().equals("")) {
			mHolder.tv_type.setText(date.getSalary_type());
		}
		// The record's type must parse as an integer; see setImgPic.
		setImgPic(mHolder.iv_work_type, date.getType());
		// A new listener is set on every bind and replaces the one from the row's earlier item, so
		// a tap opens the job now shown at this position under the extra key my_id.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(mContext, NewPartTimeDetail.class);
				intent.putExtra("my_id", date.getId());
				mContext.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * Caches a row's child views and is stored as that row view's tag.
	 */
	public class viewHolder {
		ImageView iv_logo, iv_work_type;
		TextView tv_approve_flag, tv_title, tv_money, tv_type, tv_time, tv_address,
				tv_distance, tv_methods_flag, tv_male_flag;

	}

	/*
	 * 职位类型 (家教、展会、销售、派发、推广、文员、客服、服务员、礼仪、翻译、充场、义工、志愿者、假期工、长期兼职、实习生、其他)
	 */
	private void setImgPic(ImageView view, String flag) {
		// parseInt throws NumberFormatException for a null or non-numeric type, and the exception
		// leaves getView. Codes 0 to 16 each pick one icon; any other code reaches default and
		// leaves a recycled row's previous icon.
		int type = Integer.parseInt(flag);
		switch (type) {
		// 家教
		case 0:
			view.setImageResource(R.drawable.new_job_jiajiao2);
			break;
		// 展会
		case 1:
			view.setImageResource(R.drawable.new_job_zhanhui2);
			break;

		// 销售
		case 2:
			view.setImageResource(R.drawable.new_job_sales2);
			break;
		// 派发
		case 3:
			view.setImageResource(R.drawable.new_job_paifa2);
			break;
		// 推广
		case 4:
			view.setImageResource(R.drawable.new_job_tuiguang2);
			break;
		// 文员
		case 5:
			view.setImageResource(R.drawable.new_job_wenyuan2);
			break;
		// 客服
		case 6:
			view.setImageResource(R.drawable.new_job_service2);
			break;
		// 服务员
		case 7:
			view.setImageResource(R.drawable.new_job_fuwuyuan2);
			break;
		// 礼仪
		case 8:
			view.setImageResource(R.drawable.new_job_liyi2);
			break;
		// 翻译
		case 9:
			view.setImageResource(R.drawable.new_job_fanyi2);
			break;
		// 充场
		case 10:
			view.setImageResource(R.drawable.new_job_chongchang2);
			break;

		// 义工
		case 11:
			view.setImageResource(R.drawable.new_job_yigong2);
			break;
		// 志愿者
		case 12:
			view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
			break;
		// 假期工
		case 13:
			view.setImageResource(R.drawable.new_job_jiaqigong2);
			break;
		// 长期兼职
		case 14:
			view.setImageResource(R.drawable.new_job_changqijianzhi2);
			break;
		// 实习生
		case 15:
			view.setImageResource(R.drawable.new_job_shixi2);
			break;
		// 其他
		case 16:
			view.setImageResource(R.drawable.new_job_other2);
			break;
		default:
			break;
		}
	}

}
