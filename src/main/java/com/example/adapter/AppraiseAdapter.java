/*
 * Binds review entries to list rows: avatar, reviewer name, comment, time, and a score shown both
 * as text and on a RatingBar. The avatar depends on isname: 1 shows the fixed pingjia_on drawable,
 * 2 loads the reviewer's logo from the server, and any other value loads nothing. Each text is set
 * only when the bean's value is non-null and non-empty; otherwise a recycled row keeps the
 * previous entry's text.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lin.utils.Bean.AppraiseBean;

import java.util.ArrayList;

public class AppraiseAdapter extends BaseAdapter{
    private ArrayList<AppraiseBean.DataBean> list;
    private Context mContext;
    /**
     * Overwritten by every getView call whose entry has an id, so it holds the id of the most
     * recently bound row.
     */
    private String pid;
    private int flag;
    public AppraiseAdapter(Context context,ArrayList<AppraiseBean.DataBean> data){
        this.list = data;
        this.mContext = context;
    }

    @Override
    public int getCount() {
        return list == null ? 0 :list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? 0:list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout rl ;
        ItemViewHolder holder;
        // Inflation and view lookups happen only for a new row; recycled rows reuse the holder
        // stored as their tag.
        if(convertView == null){
            rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.appraise_list_iem,parent,false);
            holder =  new ItemViewHolder();
            holder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView)rl.findViewById(R.id.tv_name);
            holder.tv_grade = (TextView) rl.findViewById(R.id.tv_grade);
            holder.tv_msg = (TextView) rl.findViewById(R.id.tv_msg);
            holder.tv_time = (TextView) rl.findViewById(R.id.tv_time);
            holder.tv_report = (TextView) rl.findViewById(R.id.tv_report);
            holder.rb_grade = (RatingBar)rl.findViewById(R.id.rb_grade);
            holder.tv_id = (TextView)rl.findViewById(R.id.tv_id);
            rl.setTag(holder);
        }else{
            rl = (LinearLayout) convertView;
            holder = (ItemViewHolder)rl.getTag();
        }
        AppraiseBean.DataBean dataBean = list.get(position);
        if(dataBean.getIsname() == 1){
            Glide.with(mContext)
                    .load(R.drawable.pingjia_on)
                    .transform(new GlideRoundTransform(mContext,4))
                    .into( holder.iv_logo);
        }else if(dataBean.getIsname() == 2){
            if( dataBean.getLogo() !=null && !"".equals(dataBean.getLogo())){
                // FIT_XY is set only on this path and never reset, so a recycled view keeps it
                // when it later shows the fixed drawable.
                holder.iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
                Glide.with(mContext)
                        .load(HttpUtil.imgUrl+dataBean.getLogo())
                        .transform(new GlideRoundTransform(mContext,4))
                        .into( holder.iv_logo);
            }
        }
        if(dataBean.getName() !=null && !"".equals(dataBean.getName())){
            holder.tv_name.setText(dataBean.getName());
        }
        if(dataBean.getDescs() !=null && !"".equals(dataBean.getDescs())){
            holder.tv_msg.setText(dataBean.getDescs());
        }
        if(dataBean.getAddtime() !=null && !"".equals(dataBean.getAddtime())){
            holder.tv_time.setText(dataBean.getAddtime());
        }
        if(dataBean.getScore() !=null && !"".equals(dataBean.getScore())){
            // The score string feeds both views, e.g. "4.5" shows as 4.5分 with a rating of 4.5.
            // Text that is not a number makes Float.parseFloat throw NumberFormatException.
            holder.tv_grade.setText(dataBean.getScore()+"分");
            holder.rb_grade.setRating(Float.parseFloat(dataBean.getScore()));
        }
        if(dataBean.id !=null && !"".equals(dataBean.id)){
            pid = dataBean.id;
            holder.tv_id.setText(dataBean.id);
        }
        return rl;
    }

    private class ItemViewHolder{
        public ImageView iv_logo;
        public TextView tv_name, tv_grade, tv_msg, tv_time, tv_report, tv_id;
        public RatingBar rb_grade;
    }

}
