/*
 * Lists the resume home page's work experiences, one row each with name, period and description.
 * Rows are recycled through an ItemViewHolder kept in the root layout's tag.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaobang.R;
import com.lin.utils.Bean.ResumeBean;

import java.util.List;

/**
 * 简历主页工作经历适配器
 */

public class ResumeExpListAdapter extends BaseAdapter {


    /**
     * The list is held by reference and must be non-null, because getCount reads its size
     * directly.
     */
    private List<ResumeBean.ExpBean> list = null;
    private Context mContext;

    public ResumeExpListAdapter(List<ResumeBean.ExpBean> exp, Context mContext) {
        this.list = exp;
        this.mContext = mContext;
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rl;
        ItemViewHolder holder;
        if (convertView == null) {
            // The row layout's root must be a LinearLayout, since both new and recycled rows are
            // cast to it.
            rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.resumeexp_list_item, parent, false);
            holder = new ItemViewHolder();

            holder.txt_name = (TextView) rl.findViewById(R.id.txt_name);
            holder.txt_time = (TextView) rl.findViewById(R.id.txt_time);
            holder.txt_describe = (TextView) rl.findViewById(R.id.txt_describe);

            rl.setTag(holder);

        } else {
            rl = (LinearLayout) convertView;
            // A recycled row reuses the holder made when it was first inflated.
            holder = (ItemViewHolder) rl.getTag();
        }

        ResumeBean.ExpBean expBean = list.get(position);
        // Empty or null fields skip setText, leaving whatever text the recycled row last had.
        if (expBean.getJob_name() != null && !expBean.getJob_name().equals("")) {
            holder.txt_name.setText(expBean.getJob_name());
        }
        if (expBean.getJob_desc() != null && !expBean.getJob_desc().equals("")) {
            holder.txt_describe.setText(expBean.getJob_desc());
        }
        // The period shows only when both ends are present, joined with a full-width tilde, for
        // example start～end.
        if (expBean.getStart_time() != null && !expBean.getStart_time().equals("") && expBean.getEnd_time() != null && !expBean.getEnd_time().equals("")){
            holder.txt_time.setText(expBean.getStart_time() + "～" + expBean.getEnd_time());
        }
        return rl;
    }


    private class ItemViewHolder {
        public TextView txt_name,txt_time,txt_describe;

    }


}
