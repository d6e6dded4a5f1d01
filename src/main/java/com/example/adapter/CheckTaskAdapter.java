/*
 * Binds a list of CheckTaskListBean items to rows that show an id, a name, an add time and a logo
 * image, reusing inflated rows through a holder stored as the view tag. The logo is loaded with
 * Glide either from HttpUtil.imgUrl plus the bean's pic or from a local drawable when pic is
 * missing, and both paths apply GlideRoundTransform with 8.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lin.utils.Bean.CheckTaskListBean;

import java.util.List;

public class CheckTaskAdapter extends BaseAdapter {
    private List<CheckTaskListBean> list;
    private Context mContext;
    public CheckTaskAdapter(Context mContext, List<CheckTaskListBean> list){
        this.mContext = mContext;
        this.list = list;
    }
    @Override
    public int getCount() {
        // The list is read without a null check, so the constructor must receive a non-null list.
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
        // A row is inflated only when no recycled view is passed in; otherwise the holder saved in
        // the tag spares repeated findViewById lookups.
        if (null==convertView){
            rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.checktask_list_item,parent,false);
            holder = new ItemViewHolder();
            holder.iv_logo = (ImageView) rl.findViewById(R.id.iv_logo);
            holder.tv_name = (TextView) rl.findViewById(R.id.tv_name);
            holder.tv_time = (TextView) rl.findViewById(R.id.tv_time);
            holder.tv_id = (TextView) rl.findViewById(R.id.tv_id);
            rl.setTag(holder);
        }else{
            rl = (LinearLayout) convertView;
            holder = (ItemViewHolder) rl.getTag();
        }
        CheckTaskListBean dataBean = list.get(position);

        holder.tv_id.setText(dataBean.getId());
        // A pic that is null or the text "null" uses the local drawable; an empty string still
        // goes to the remote URL as a bare prefix.
        if (dataBean.getPic() == null||dataBean.getPic().equals("null")) {
            Glide.with(mContext).load(R.drawable.pingjia_on).transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,8)}).into(holder.iv_logo);
        } else {
            Glide.with(mContext).load(HttpUtil.imgUrl+dataBean.getPic()).transform(new BitmapTransformation[]{new GlideRoundTransform(mContext,8)}).into(holder.iv_logo);
        }
        // Names that are null or the text "null" show the fixed fallback label instead.
        if (null==dataBean.getName()||"null".equals(dataBean.getName())){
            holder.tv_name.setText("未知用户");
        }else{
            holder.tv_name.setText(dataBean.getName());
        }
        if (dataBean.getAddtime()!=null&&!"".equals(dataBean.getAddtime())){
            holder.tv_time.setText(dataBean.getAddtime());
        }
        return rl;
    }

    private class ItemViewHolder{
        public ImageView iv_logo; //头像
        public TextView tv_name,tv_time,tv_id;
    }
}
