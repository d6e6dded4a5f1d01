/*
 * Binds SearchSxModel internship entries to activity_searchsx_item rows, caching child views in a
 * viewHolder stored as the row's tag. getView writes the company and title, and an address built
 * from the static HomePageFragment.address. It also shows either the salary or a 面议 label, a
 * category image from setImgPic, and a remote logo loaded through Glide. The click listener it
 * sets opens FindPracticeDetail with the job and company ids.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.FindPracticeDetail;
import com.example.fragment.HomePageFragment;
import com.example.model.SearchSxModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class SearchSxAdapter extends BaseAdapter {
	ArrayList<SearchSxModel> list;
	Context mContext;

	public SearchSxAdapter(ArrayList<SearchSxModel> dates, Context mContext) {
		this.list = dates;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// On first inflation the holder also saves txt_money_type's original ColorStateList from
		// the layout, which later binds use to undo the orange 面议 color.
		if (convertView == null) {
			mHolder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_searchsx_item, parent, false);
			mHolder.img_logo = (ImageView) convertView
					.findViewById(R.id.img_pic);
			mHolder.img_icon = (ImageView) convertView
					.findViewById(R.id.img_icon);
			mHolder.txt_name = (TextView) convertView.findViewById(R.id.tv_title);
			mHolder.txt_content = (TextView) convertView
					.findViewById(R.id.tv_time);
			mHolder.txt_addr =(TextView)convertView.findViewById(R.id.tv_postion);
			
			
			
			mHolder.txt_num = (TextView) convertView
					.findViewById(R.id.tv_number);
			mHolder.tv_tuijian = (ImageView) convertView
					.findViewById(R.id.img_tuijian);
			mHolder.txt_money_type=(TextView)convertView.findViewById(R.id.tv_number_type);
			mHolder.money_type_colors = mHolder.txt_money_type.getTextColors();
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}

		final SearchSxModel date = list.get(position);

		mHolder.txt_content.setText(date.getCompany_name());
		mHolder.txt_name.setText(date.getName());
		// When address contains 市, its last character is dropped and 市- added; otherwise 市- is
		// appended. In both cases address must be non-null.
		if(HomePageFragment.address.contains("市")){
			String jiequ = HomePageFragment.address.substring(0,HomePageFragment.address.length()-1);
			mHolder.txt_addr.setText(jiequ + "市-" + date.getArea_name());
		}else {
			mHolder.txt_addr.setText(HomePageFragment.address + "市-" + date.getArea_name());
		}

		// getSalary must not be null. For "面议", txt_num is hidden and the text is shown in
		// txt_money_type in orange. The other branch shows txt_num again and restores the
		// layout's text color, so a recycled row that once showed 面议 is reset.
		if (!date.getSalary().equals("面议")){
			mHolder.txt_num.setVisibility(View.VISIBLE);
			mHolder.txt_money_type.setTextColor(mHolder.money_type_colors);
			mHolder.txt_num.setText(date.getSalary());
			mHolder.txt_money_type.setText(date.getSalary_type());
		} else {
			mHolder.txt_num.setVisibility(View.GONE);
			mHolder.txt_money_type.setVisibility(View.VISIBLE);
			mHolder.txt_money_type.setTextColor(Color.parseColor("#ee6644"));
			mHolder.txt_money_type.setText(date.getSalary());
		}

		// getType must be a numeric string, since setImgPic parses it.
		setImgPic(mHolder.img_logo, date.getType());

		// The logo URL is HttpUtil.imgUrl joined to the logo path; it loads into img_icon, while
		// img_logo holds the category image.
		Glide.with(mContext).load(HttpUtil.imgUrl + date.getLogo())
				.into(mHolder.img_icon);

		// Rebuilt on each bind, so a recycled row opens the entry it currently shows.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String id = date.getId();
				Intent mIntent = new Intent(mContext, FindPracticeDetail.class);
				mIntent.putExtra("job_id", id);
				mIntent.putExtra("company_id", date.getCo_id());
				mContext.startActivity(mIntent);
			}
		});

		return convertView;
	}

	/**
	 * money_type_colors is captured per inflated row, so each row restores the color its own
	 * layout started with.
	 */
	public class viewHolder {
		ImageView img_logo, img_icon, tv_tuijian;
		TextView txt_content, txt_name, txt_num, txt_addr, txt_money_type;
		ColorStateList money_type_colors;
	}

	/**
	 * 根据类型设置配图
	 */
	private void setImgPic(ImageView view, String flag) {
		// Codes 1 to 6 pick a category icon. Any other number leaves img_logo showing what it had,
		// and a non-numeric flag throws NumberFormatException.
		int type = Integer.parseInt(flag);
		switch (type) {
		case 1:// 技术
			view.setImageResource(R.drawable.shixi_icon_jishu);
			break;
		case 2:// 运营
			view.setImageResource(R.drawable.shixi_icon_yunying);
			break;
		case 3:// 人事
			view.setImageResource(R.drawable.shixi_icon_renshi);
			break;
		case 4:// 市场
			view.setImageResource(R.drawable.shixi_icon_shichang);
			break;
		case 5:// 投资
			view.setImageResource(R.drawable.shixi_icon_touzi);
			break;
		case 6:// 服务
			view.setImageResource(R.drawable.shixi_icon_fuwu);
			break;
		default:
			break;
		}
	}

}
