/*
 * Shows saved search history, one text per row with a delete icon. The delete icon carries the
 * row's position in its tag, so a single shared click listener can tell which entry to remove.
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

import com.example.xiaobang.R;
import com.lin.utils.Bean.SearchDBModel;

import java.util.List;

/**
 * 搜索记录listview适配器
 */

public class SearchListAdapter extends BaseAdapter {
    private Context mContext;
    private List<SearchDBModel> list;
    /**
     * Attached only when a row is first inflated; rows created before setOnDelItem is called keep
     * the listener that was set then, or none.
     */
    private View.OnClickListener onDelItem;

    public SearchListAdapter(Context mContext, List<SearchDBModel> strings) {
        this.mContext = mContext;
        this.list = strings;
    }

    @Override
    public int getCount() {
        // The list must be non-null.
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
            // The root must be a LinearLayout because recycled rows are cast back to it below.
            rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.checktasksearch_item, parent, false);
            holder = new ItemViewHolder();

            holder.iv_delete = (ImageView) rl.findViewById(R.id.iv_delete);
            // The listener is bound once per new row; recycling only refreshes the tag, not the
            // listener.
            holder.iv_delete.setOnClickListener(onDelItem);
            // The tag is a boxed Integer position, read back by the delete listener to find the
            // entry.
            holder.iv_delete.setTag(position);
            holder.tv_str = (TextView) rl.findViewById(R.id.tv_str);

            rl.setTag(holder);
        } else {
            rl = (LinearLayout) convertView;
            holder = (ItemViewHolder) rl.getTag();
            // 复用的行需要更新位置
            holder.iv_delete.setTag(position);
        }

        SearchDBModel searchDBModel = list.get(position);
        // Blank entries skip setText, so a recycled row keeps its previous text.
        if (searchDBModel.getString() != null && !searchDBModel.getString().equals("")) {
            holder.tv_str.setText(searchDBModel.getString());
        }
        return rl;
    }

    /**
     * Must be called before the list first lays out rows for every delete icon to use this
     * listener.
     */
    public void setOnDelItem(View.OnClickListener onDelItem) {
        this.onDelItem = onDelItem;
    }

    /**
     * Holds one row's delete icon and text so recycled rows skip the lookup.
     */
    private class ItemViewHolder {

        public ImageView iv_delete;
        public TextView tv_str;

    }


}
