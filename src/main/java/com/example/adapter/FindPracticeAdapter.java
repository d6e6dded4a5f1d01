/*
 * Binds a list of FindPractice_Date records to rows of a list widget, with one inflated
 * practice_list_item row per record, and reuses recycled rows through a viewHolder stored as the
 * view tag. getView fills the texts and a type icon, which setImgPic picks from the record's
 * numeric type. It also loads a logo with Glide from HttpUtil.imgUrl plus the record's logo path.
 * The location line joins the record's area to HomePageFragment.address, a static value read again
 * on every bind. Tapping a row opens FindPracticeDetail with the record's job and company ids.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.FindPracticeDetail;
import com.example.fragment.HomePageFragment;
import com.example.model.FindPractice_Date;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class FindPracticeAdapter extends  BaseAdapter {
	 /**
	  * The list is held by reference, not copied, so later changes the caller makes to it are what
	  * the adapter shows once the widget rebinds.
	  */
	 ArrayList<FindPractice_Date>list;
	 Context mContext;
	 public FindPracticeAdapter(ArrayList<FindPractice_Date>list,Context mContext) {
		 this.list=list;
		 this.mContext=mContext;
	 }
	@Override
	public int getCount() {
		// A null list counts as empty, so the widget shows no rows.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list a boxed Integer 0 comes back instead of a record.
		return list==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are just positions, so an id follows the slot, not the record.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		// A new row is inflated and its child views are looked up once. A recycled row gets its
		// holder back from the tag, so every view below must be set on both paths.
		if (convertView==null) {
			mHolder=new viewHolder();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.practice_list_item, parent,false);
			mHolder.img_logo=(ImageView) convertView.findViewById(R.id.img_pic);
			mHolder.img_icon=(ImageView) convertView.findViewById(R.id.img_icon);
			mHolder.txt_name=(TextView) convertView.findViewById(R.id.tv_title);
			mHolder.txt_content=(TextView) convertView.findViewById(R.id.tv_time);
			mHolder.txt_addr=(TextView) convertView.findViewById(R.id.tv_postion);
			mHolder.txt_num=(TextView) convertView.findViewById(R.id.tv_number);
			mHolder.tv_tuijian=(ImageView) convertView.findViewById(R.id.img_tuijian);
			mHolder.txt_money_type=(TextView) convertView.findViewById(R.id.tv_number_type);
			
			convertView.setTag(mHolder);
		}else {
			mHolder=(viewHolder) convertView.getTag();
		}
		final FindPractice_Date date=list.get(position);
		// Only the exact string "1" shows the img_tuijian image. INVISIBLE keeps its space in the
		// layout, so the other views do not shift.
		if (date.getTop()!=null&&date.getTop().equals("1")) {
			mHolder.tv_tuijian.setVisibility(View.VISIBLE);
		}else {
			mHolder.tv_tuijian.setVisibility(View.INVISIBLE);
		}
		mHolder.txt_content.setText(date.getName());
		mHolder.txt_name.setText(date.getSx_name());
		// If the address contains 市 anywhere, its last character is cut before "市-" is appended,
		// so "AB市" with area "C" gives "AB市-C" rather than "AB市市-C". Without 市 the suffix is
		// appended as is.
		if (HomePageFragment.address.contains("市")){
			String jiequ=HomePageFragment.address.substring(0, HomePageFragment.address.length()-1);
			mHolder.txt_addr.setText(jiequ+"市-"+date.getArea());
		}else {
			mHolder.txt_addr.setText(HomePageFragment.address+"市-"+date.getArea());
		}
		// When the salary is 面议 the salary views are cleared, so a recycled row does not keep
		// the previous row's salary.
		if (!date.getSalary().equals("面议")) {
			mHolder.txt_num.setText(date.getSalary());
			mHolder.txt_money_type.setText(date.getSalary_type());
		}else {
			mHolder.txt_num.setText("");
			mHolder.txt_money_type.setText("");
		}
		// Integer.parseInt in setImgPic throws NumberFormatException for a non-numeric type, which
		// ends the whole bind.
		setImgPic(mHolder.img_logo, date.getType());
		// The logo string "null" is treated like a missing logo; no image is loaded, and the
		// icon of a recycled row is cleared.
		if (date.getLogo()!=null&&!date.getLogo().equals("null")&&!date.getLogo().equals("")) {
			Glide.with(mContext)
					.load(HttpUtil.imgUrl+date.getLogo())
					.transform(new GlideRoundTransform(mContext, 4))
					.into(mHolder.img_icon);
		}else {
			Glide.clear(mHolder.img_icon);
			mHolder.img_icon.setImageDrawable(null);
		}
		// The listener is replaced on each bind and captures this position's record, so a recycled
		// row opens the record it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(mContext, FindPracticeDetail.class);
				Bundle bundle = new Bundle();
				bundle.putString("job_id", date.getMy_id()
						.toString());
				bundle.putString("company_id", date.getCompany_id());
				mIntent.putExtras(bundle);
				mContext.startActivity(mIntent);
			}
		});
		return convertView;
	}
	/**
	 * Codes 1 to 6 each pick a drawable, and any other number sets nothing.
	 */
	private void setImgPic(ImageView view,String flag){
		int type=Integer.parseInt(flag);
		switch (type) {
		case 1:
			view.setImageResource(R.drawable.shixi_icon_jishu);
			break;
		case 2:
			view.setImageResource(R.drawable.shixi_icon_yunying);
			break;
		case 3:
			view.setImageResource(R.drawable.shixi_icon_renshi);
			break;
		case 4:
			view.setImageResource(R.drawable.shixi_icon_shichang);
			break;
		case 5:
			view.setImageResource(R.drawable.shixi_icon_touzi);
			break;
		case 6:
			view.setImageResource(R.drawable.shixi_icon_fuwu);
			break;
		default:
			break;
		}
	}
	/**
	 * Caches a row's child views so findViewById runs only once per inflated row.
	 */
	public class viewHolder{
		ImageView img_logo;
		ImageView img_icon;
		TextView txt_content;
		TextView txt_name;
		TextView txt_addr;
		TextView txt_num;
		TextView txt_money_type;
		ImageView tv_tuijian;
	}
}
