/*
 * Shows a resume's work experiences as rows of job name, description and a dotted date range. Each
 * row's views are cached in a ViewHolder stored in the view's tag, so recycled rows only rebind
 * text.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.example.model.ResumeDetailsExp;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class ResumeDetailsExpAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<ResumeDetailsExp> exps;

    public ResumeDetailsExpAdapter(Context context, ArrayList<ResumeDetailsExp> exps) {
        this.context = context;
        this.exps = exps;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are never called for it.
        return exps != null ? (exps.size() > 0 ? exps.size() : 0) : 0;
    }

    @Override
    public Object getItem(int position) {
        // There is no null guard here; the count of zero keeps it from being reached.
        return exps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        if (convertView == null) {
            holder = new ViewHolder();
            // The row is inflated against the parent without attaching it, so the list keeps
            // ownership of its layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.new_resume_details_item, parent, false);
            holder.tv_desc = (TextView) convertView.findViewById(R.id.tv_workdis);
            holder.tv_title = (TextView) convertView.findViewById(R.id.tv_workName);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ResumeDetailsExp exp = exps.get(position);
        holder.tv_desc.setText(exp.getJob_desc());
        holder.tv_title.setText(exp.getJob_name());
        // The range is only set when a start time is present; otherwise a recycled row keeps its
        // previous range.
        String start_time = exp.getStart_time();
        String end_time = exp.getEnd_time();
        if (start_time != null && !start_time.equals("")) {
            // Every hyphen becomes a dot, and the two dates are joined with a single hyphen, so
            // the separator between the dates stays distinct.
            start_time = start_time.replace("-", ".");
            end_time = end_time.replace("-", ".");
            holder.tv_time.setText(start_time + "-" + end_time);
        }
        return convertView;
    }

    class ViewHolder {
        TextView tv_title, tv_time, tv_desc;
    }
}
