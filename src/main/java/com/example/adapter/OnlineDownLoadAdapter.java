/*
 * Feeds a plain list from TaskScheduleModel items, one row per element. A row is inflated once,
 * its child views cached in a viewHolder kept as the view tag, and on every getView it is refilled
 * with the same bundled icon plus the item's name, status, salary, time and date strings.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.TaskScheduleModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class OnlineDownLoadAdapter extends BaseAdapter {
    Context mContext;
    ArrayList<TaskScheduleModel >list;
    public OnlineDownLoadAdapter(ArrayList<TaskScheduleModel> list, Context context){
    this.list=list;
    this.mContext=context;

    }
    @Override
    public int getCount() {
        // A null list counts as empty instead of failing on size().
        return list==null?0:list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this answers the Integer 0, not a TaskScheduleModel, so callers cannot
        // cast the result without checking it.
        return list==null?0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mHolder;
        // Views are looked up only when no recycled view is passed in; otherwise the holder stored
        // in its tag gives direct access to the same children.
        if (convertView==null) {
            mHolder =new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.online_download_item, parent, false);
            mHolder.app_logo = convertView.findViewById(R.id.img_picture);
            mHolder.app_name = convertView.findViewById(R.id.txt_name);
            mHolder.status = convertView.findViewById(R.id.txt_status);
            mHolder.salary = convertView.findViewById(R.id.txt_price);
            mHolder.time = convertView.findViewById(R.id.txt_time);
            mHolder.date =convertView.findViewById(R.id.txt_date);
            convertView.setTag(mHolder);
        }else {
            mHolder= (viewHolder) convertView.getTag();
        }
        //binding data
        mHolder.app_logo.setImageResource(R.drawable.new_job_jiajiao);
        // Each text field is overwritten from the element at position on every bind, so a recycled
        // row keeps none of its earlier row's text.
        mHolder.app_name.setText(list.get(position).getApp_name());
        mHolder.status.setText(list.get(position).getStatus());
        mHolder.salary.setText(list.get(position).getSalary());
        mHolder.time.setText(list.get(position).getTime());
        mHolder.date.setText(list.get(position).getDate());

        return convertView;
    }

    public class viewHolder{
         ImageView app_logo;
         TextView app_name;
         TextView status;
         TextView salary;
         TextView time;
         TextView date;
    }
}
