/*
 * Shows each picture name as a square ImageView. The size is fixed in dp and turned into pixels.
 * The image is fetched by Glide from HttpUtil.imgUrl with the name appended.
 */
package com.example.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;

import java.util.ArrayList;

/**
 * Square thumbnails of uploaded pictures for a HorizontalListView; the names are paths under the
 * server's upload folder.
 */
public class ListViewPicsAdapter extends BaseAdapter {
	private static final int SIZE_DP = 80;
	private Context mContext;
	private ArrayList<String> list;

	public ListViewPicsAdapter(Context context, ArrayList<String> list) {
		this.mContext = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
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
		ImageView image = (ImageView) convertView;
		if (image == null) {
			// The size in pixels is 80 dp times density, and the padding is a sixteenth of that.
			// For example, density 2 gives 160 px with 10 px padding.
			int size = (int) (SIZE_DP * mContext.getResources().getDisplayMetrics().density);
			int pad = size / 16;
			image = new ImageView(mContext);
			image.setLayoutParams(new AbsListView.LayoutParams(size, size));
			image.setPadding(pad, pad, pad, pad);
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		}
		// Called for both new and recycled views, so a reused ImageView is loaded again with this
		// position's picture.
		Glide.with(mContext).load(HttpUtil.imgUrl + list.get(position)).into(image);
		return image;
	}
}
