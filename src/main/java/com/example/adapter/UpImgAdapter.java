/*
 * Shows one row per upload step, pairing a remote example image with the image the user picked for
 * that step. The example image is loaded with Glide from HttpUtil.imgUrl plus the bean's pic path,
 * rounded by GlideRoundTransform. The picked image comes from map_img, keyed by the row position
 * as a decimal string and holding a URI string; a missing or empty entry falls back to the
 * drawable the layout gave iv_step. The caller owns map_img, so its changes appear after the
 * adapter rebinds.
 */
package com.example.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.lin.utils.Bean.UpImageStepBean;

import java.util.List;
import java.util.Map;

public class UpImgAdapter extends BaseAdapter {
    /**
     * Must be non-null, since getCount and getItem call it without a check.
     */
    private List<UpImageStepBean.DateBean> list;
    private Context mContext;
    private String[] img_show=null;
    /**
     * Keys are row positions as strings ("0", "1", ...), values are URI strings of picked images.
     */
    private Map<String, String> map_img = null;

    public UpImgAdapter(Context context, List<UpImageStepBean.DateBean> date, Map<String, String> map_img) {
        this.mContext = context;
        this.list = date;
        this.map_img = map_img;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        LinearLayout itemView;
        ItemViewHolder mHolder;
        if (view == null) {
            itemView = (LinearLayout) LayoutInflater.from(mContext).inflate(
                    R.layout.item_upimg, viewGroup, false);
            mHolder = new ItemViewHolder();
            mHolder.iv_show =  itemView.findViewById(R.id.iv_show);
            mHolder.iv_step =  itemView.findViewById(R.id.iv_step);
            // The layout's original step drawable is saved once per inflated view so any later
            // bind can restore it.
            mHolder.stepDefault = mHolder.iv_step.getDrawable();
            itemView.setTag(mHolder);
        } else {
            itemView = (LinearLayout) view;
            mHolder = (ItemViewHolder) itemView.getTag();
        }

        UpImageStepBean.DateBean bean = list.get(i);

        // Only a non-empty pic path is loaded, appended to HttpUtil.imgUrl, with corners rounded
        // by GlideRoundTransform at 8.
        if (bean.getPic() != null&&!bean.getPic().equals("")) {
            Glide.with(mContext).load(HttpUtil.imgUrl+bean.getPic())
                    .transform(new GlideRoundTransform(mContext, 8)).into(mHolder.iv_show);
        }
        // The map is queried by the position as text, so row 2 looks up the key "2".
        if (map_img.get(i+"") != null && !map_img.get(i+"").equals("")) {
            Uri photoURI = Uri.parse(map_img.get(i+""));
            mHolder.iv_step.setImageURI(photoURI);

        } else {
            // Restoring the saved drawable keeps a recycled view from showing another row's picked
            // image.
            mHolder.iv_step.setImageDrawable(mHolder.stepDefault);
        }

        return itemView;
    }

    private class ItemViewHolder {
        private ImageView iv_show,iv_step;
        private Drawable stepDefault;

    }

}
