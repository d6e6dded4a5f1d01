/*
 * Fills a list with LineNews messages, one row per element, reusing rows through a viewHolder
 * stored in the view tag. Each bind sets title, time and description from the element and picks
 * the icon, either a bundled default when the logo path is missing or an image Glide loads from
 * HttpUtil.imgUrl plus the path.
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
import com.example.model.LineNews;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class OnlineNewsAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<LineNews> list;
    public OnlineNewsAdapter (ArrayList<LineNews> list, Context context){
        this.list = list;
        this.mContext = context;
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this answers the Integer 0 rather than a LineNews element.
        return list==null?0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mHolder;
        // Child views are looked up only for a freshly inflated row; a recycled row's holder comes
        // back from its tag.
        if (convertView==null){
            mHolder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.activity_system_notice,parent,false);
            mHolder.img_logo = convertView.findViewById(R.id.img_notice);
            mHolder.txt_title= convertView.findViewById(R.id.txt_title);
            mHolder.txt_time= convertView.findViewById(R.id.txt_time);
            mHolder.txt_content= convertView.findViewById(R.id.txt_content);
            convertView.setTag(mHolder);
        }else {
            mHolder = (viewHolder) convertView.getTag();
        }
        LineNews date = list.get(position);
        mHolder.txt_title.setText(date.getMsg_name());
        // A logo path that is null, empty or the literal text "null" counts as missing and shows
        // the bundled picture instead of a network load.
        if (date.getMsg_logo()==null||date.getMsg_logo().equals("null")||date.getMsg_logo().equals("")){
            mHolder.img_logo.setImageDrawable(mContext.getResources().getDrawable(R.drawable.news_left_pic));
        }else {
            Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgUrl+date.getMsg_logo()).into(mHolder.img_logo);
        }
        mHolder.txt_time.setText(date.getAddtime());
        mHolder.txt_content.setText(date.getMsg_desc());
        return convertView;
    }

    public class viewHolder{
         ImageView img_logo;
         ImageView img_round;
         TextView txt_title;
         TextView txt_time;
         TextView txt_content;
    }
}
