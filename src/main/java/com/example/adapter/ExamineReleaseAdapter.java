/*
 * Binds ConnectedTaskModel.Date1 entries to examine_release_item rows, showing the name, status,
 * salary per day, date, city plus area, and a logo that Glide loads from HttpUtil.imgUrl plus the
 * entry's path. Views are inflated once per row and reused through a holder kept on the row's tag,
 * and the adapter sets no click handling.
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
import com.example.model.ConnectedTaskModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class ExamineReleaseAdapter extends BaseAdapter{
    ArrayList<ConnectedTaskModel.Date1> list;

    Context mContext;

    public ExamineReleaseAdapter(ArrayList<ConnectedTaskModel.Date1> list, Context mContext) {
        this.list = list;

        this.mContext = mContext;

    }

    @Override
    public int getCount() {
        // A null list is shown as an empty list rather than throwing.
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

    public View getView(int position, View convertView, ViewGroup arg2) {
        viewHolder mHolder;
        if (convertView == null) {
            mHolder = new viewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                    R.layout.examine_release_item, null);
            mHolder.app_logo = (ImageView) convertView
                    .findViewById(R.id.img_picture);
            mHolder.app_name = (TextView) convertView
                    .findViewById(R.id.txt_name);
            mHolder.status = (TextView) convertView
                    .findViewById(R.id.txt_status);
            mHolder.salary = (TextView) convertView
                    .findViewById(R.id.txt_price);
            mHolder.date = (TextView) convertView
                    .findViewById(R.id.txt_date);
            mHolder.work_addr = (TextView) convertView.findViewById(R.id.txt_addr);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        mHolder.app_name.setText(list.get(position).getApp_name());
        mHolder.status.setText(list.get(position).getStatus());
        // The 元/天 suffix is appended to the salary text, and a null salary shows as "null元/天".
        mHolder.salary.setText(list.get(position).getSalary() + "元/天");
        mHolder.date.setText(list.get(position).getAddtime());
        // time_date is never looked up in this method, so this check is what keeps a null holder
        // field from throwing.
        if (mHolder.time_date != null) {
            mHolder.time_date.setText(list.get(position).getStart_time()+"~" +list.get(position).getEnd_time());
        }
        // City and area are joined with no separator between them.
        mHolder.work_addr.setText(list.get(position).getCity()+list.get(position).getArea());
        // Starting a new Glide load into the same ImageView replaces any request a recycled row
        // still had running.
        Glide.with(mContext)
                .load(HttpUtil.imgUrl+list.get(position).getApp_logo())
                .into(mHolder.app_logo);
        return convertView;
    }

    /**
     * A cache of the child views, stored on the row's tag and reused when the row is recycled.
     */
    public class viewHolder {
        ImageView app_logo;
        TextView app_name, status, salary, time_date;
        TextView date;
        TextView work_addr;

    }
}
