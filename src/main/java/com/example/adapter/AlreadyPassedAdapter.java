/*
 * Drives an expandable list in which each NotAuditedModel is one group with exactly one child. The
 * group row shows the user's logo, nickname and a formatted timestamp, plus an arrow and
 * background that follow the expanded state. The child row shows the description and up to three
 * pictures in a banner. As a NotAuditedVadeListener it also receives pass or reject results, and
 * on code 200 it drops that entry and refreshes the list.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.banner.BannerLayouto;
import com.example.interfaces.NotAuditedVadeListener;
import com.example.model.NotAuditedModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AlreadyPassedAdapter extends BaseExpandableListAdapter implements NotAuditedVadeListener {
	private Context mContext;
	private ArrayList<NotAuditedModel> list;
	/**
	 * Group and child position of a highlighted child. Both start at -1, which matches no real
	 * position, so no child is highlighted while they keep that value.
	 */
	private int child_groupId = -1;
	private int child_childId = -1;
	// 存放展开或收起状态数组
	private int[] group_state_array = {
			R.drawable.my_per_icon_shangla,
			R.drawable.my_per_icon_xiala };

	public AlreadyPassedAdapter(Context context,ArrayList<NotAuditedModel> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getGroupCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return list.get(groupPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Every group has exactly one child, and getChild returns the group's own model, so the
		// child view reads the same entry as its group.
		return list == null ? 0 : 1;
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return list.get(groupPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
		ViewHolderparent parents;
		if (convertView == null) {
			parents = new ViewHolderparent();
			LayoutInflater from = LayoutInflater.from(mContext);
			convertView = from.inflate(R.layout.new_not_audited_item, parent, false);
			parents.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
			parents.group_state = (ImageView) convertView.findViewById(R.id.group_state);
			parents.residual_quantity = (TextView) convertView.findViewById(R.id.residual_quantity);
			parents.txt_datetime = (TextView) convertView.findViewById(R.id.txt_datetime);
			parents.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
			convertView.setTag(parents);
		} else {
			parents = (ViewHolderparent) convertView.getTag();
		}
		NotAuditedModel model = list.get(groupPosition);
		// Without a logo the default drawable is set as the view's background, while the Glide
		// branch sets its image content. The two paths therefore fill different layers of the
		// ImageView.
		if(model.getUser_logo()!=null&&!model.getUser_logo().equals("")){
			Glide.with(mContext).load(HttpUtil.imgUrl+model.getUser_logo()).into(parents.img_picture);
		}else{
			parents.img_picture.setBackgroundResource(R.drawable.touxiang);
		}
		parents.residual_quantity.setText(model.getNickname());
		// Concatenating with "" turns a null value into the string "null", which timeForMat treats
		// as having no time.
		parents.txt_datetime.setText(timeForMat(model.getVade_time()+"","yyyy-MM-dd HH:mm:ss"));
		// Expanded groups get the second arrow drawable and the rela_yuanjiaotop background;
		// collapsed ones get the first arrow and listview_yuanjiao. Both branches set values, so a
		// recycled row never keeps the other state.
		if (isExpanded) {
			parents.group_state.setBackgroundResource(group_state_array[1]);
			parents.rela.setBackgroundResource(R.drawable.rela_yuanjiaotop);
		} else {
			parents.group_state.setBackgroundResource(group_state_array[0]);
			parents.rela.setBackgroundResource(R.drawable.listview_yuanjiao);
		}
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolderChild  child ;
		if (convertView == null) {
			child = new ViewHolderChild();
			LayoutInflater from = LayoutInflater.from(mContext);
			convertView = from.inflate(R.layout.new_child_one, parent, false);
			child.img_jietu = (BannerLayouto) convertView.findViewById(R.id.img_jietu);
			child.txt_details = (TextView) convertView.findViewById(R.id.txt_details);
			convertView.setTag(child);
		} else {
			child = (ViewHolderChild) convertView.getTag();
		}
		NotAuditedModel model = list.get(groupPosition);
		ArrayList<String> imags = new ArrayList<String>();
		child.txt_details.setText(model.getVade_desc());
		String p1 = model.getPic_1();
		// Each picture is skipped when it is null, empty or the literal text "null". Kept ones get
		// the HttpUtil.imgUrl prefix and are added in pic_1 to pic_3 order.
		if(p1!=null&&!p1.equals("null")&&!p1.equals("")){
			imags.add(HttpUtil.imgUrl+p1);
		}
		String p2 = model.getPic_2();
		if(p2!=null&&!p2.equals("null")&&!p2.equals("")){
			imags.add(HttpUtil.imgUrl+p2);
		}
		String p3 = model.getPic_3();
		if(p3!=null&&!p3.equals("null")&&!p3.equals("")){
			imags.add(HttpUtil.imgUrl+p3);
		}
		// With no pictures the banner is hidden, so a recycled view does not show the previous
		// row's images.
		if(imags!=null&&imags.size()>0){
			child.img_jietu.setVisibility(View.VISIBLE);
			child.img_jietu.setViewUrls(imags);
		}else{
			child.img_jietu.setVisibility(View.GONE);
		}
		// Both branches set a colour, so a recycled child does not keep an earlier highlight.
		if(child_groupId == groupPosition && child_childId == childPosition){
			convertView.setBackgroundColor(Color.GREEN);
		}else{
			convertView.setBackgroundColor(Color.TRANSPARENT);
		}
		return convertView;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
	/**
	 * Reads seconds as a decimal count of Unix seconds and appends "000" to get milliseconds, e.g.
	 * "60" becomes 60000 ms, then formats in the default time zone and locale. Null, empty or
	 * "null" input returns an empty string. A null or empty format falls back to yyyy-MM-dd
	 * HH:mm:ss, and non-numeric input makes Long.valueOf throw NumberFormatException.
	 */
	private String timeForMat(String seconds,String format){       
               String ret = "";  
               if(seconds!=null&&!seconds.isEmpty()&&!seconds.equals("null")){  
               if(format==null||format.isEmpty()){  
              format = "yyyy-MM-dd HH:mm:ss";  
          }   
               SimpleDateFormat sdf=new SimpleDateFormat(format);  
               ret = sdf.format(new Date(Long.valueOf(seconds+"000")));  
      }  
         return ret;  
	}

	@Override
	public void NotAuditedVadePass(int code,int postion) {
		// Only code 200 removes the entry at postion and refreshes the list; other codes just show
		// the failure toast and keep the data. postion must be a valid group index.
		if(code == 200){
			Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
			list.remove(postion);
            notifyDataSetChanged();
		}else{
			Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void NotAuditedVadeUnPass(int code,int postion) {
		// Handled the same way as a pass: on success the entry leaves this list whichever way it
		// was judged.
		if(code == 200){
			Toast.makeText(mContext, "操作成功", Toast.LENGTH_SHORT).show();
			list.remove(postion);
	        notifyDataSetChanged();
		}else{
			Toast.makeText(mContext, "操作失败", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void NotAuditedVadeError(String desc) {
		
	}
	class ViewHolderparent {
		TextView residual_quantity;
		TextView txt_datetime;
		ImageView img_picture;
		ImageView group_state;
		RelativeLayout rela;
	}
	
	class ViewHolderChild{
		BannerLayouto img_jietu;
		TextView txt_details;
	}
}
