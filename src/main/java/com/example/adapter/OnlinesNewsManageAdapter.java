/*
 * Shows managed task entries, each row with a logo, a name and three counts: finished, pending
 * review and remaining. Rows are inflated once and reused through a holder stored in the row's
 * tag, and a bind writes the fixed labels and the entry's values into that holder's views.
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
import com.example.model.LineNewsManage;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * 当前加载中的条目
 *
 */
public class OnlinesNewsManageAdapter extends BaseAdapter {
    ArrayList<LineNewsManage> list;
    Context mContext;

    public OnlinesNewsManageAdapter(ArrayList<LineNewsManage> list, Context mContext) {
        this.list = list;
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // With a null list this returns the Integer 0 instead of an entry.
        return list == null ? 0 : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        viewHolder mHolder;
        if (convertView == null) {
            mHolder = new viewHolder();
            // Inflating against the parent without attaching lets the row's layout parameters
            // apply.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.news_list_item_one, parent, false);
            mHolder.img_logo = (ImageView) convertView.findViewById(R.id.img_logo);
            mHolder.txt_title = (TextView) convertView.findViewById(R.id.txt_news);
            mHolder.txt_complet = (TextView) convertView.findViewById(R.id.txt_complet);
            mHolder.txt_complet_num = (TextView) convertView.findViewById(R.id.txt_complet_num);
            mHolder.txt_pending_audit = (TextView) convertView.findViewById(R.id.txt_pending_audit);
            mHolder.txt_audit_num = (TextView) convertView.findViewById(R.id.txt_audit_num);
            mHolder.txt_residual_quantit = (TextView) convertView.findViewById(R.id.txt_residual_quantit);
            mHolder.txt_quantit_num = (TextView) convertView.findViewById(R.id.txt_quantit_num);
            convertView.setTag(mHolder);
        } else {
            mHolder = (viewHolder) convertView.getTag();
        }
        LineNewsManage date = list.get(position);
        // The fixed labels are written on every bind, not only when the row is inflated.
        mHolder.txt_complet.setText("已完成：");
        mHolder.txt_residual_quantit.setText("剩余量：");
        mHolder.txt_title.setText(date.getName());
        // Glide gets the application context, so the load is not bound to the hosting screen's
        // lifecycle; the image is center-cropped into the view.
        Glide.with(mContext.getApplicationContext()).load(HttpUtil.imgUrl + date.getLogo()).centerCrop().into(mHolder.img_logo);
        // The counts go straight to setText, without labels or formatting.
        mHolder.txt_complet_num.setText(date.getFinish_num());
        mHolder.txt_audit_num.setText(date.getVade_num());
        mHolder.txt_quantit_num.setText(date.getNum());
        return convertView;
    }

    /**
     * Holds the child views of one row and is kept in that row's tag.
     */
    public class viewHolder {
        ImageView img_logo, img_round;
        TextView txt_title, txt_complet, txt_complet_num, txt_pending_audit, txt_audit_num, txt_residual_quantit, txt_quantit_num;
    }

}
