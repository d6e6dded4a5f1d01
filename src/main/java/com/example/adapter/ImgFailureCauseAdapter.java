/*
 * Shows two images per position. iv_show always loads the server image named in list_mpic. iv_step
 * shows either a local image, whose Uri string is kept in map_img under the position, or the
 * server image named in list_pic. The row count comes only from list_pic, so list_mpic must hold
 * at least as many entries or getView fails with an index error.
 */
package com.example.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.model.FailureCauseModel;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;

import java.util.List;
import java.util.Map;

public class ImgFailureCauseAdapter extends BaseAdapter {
	private List<FailureCauseModel> list_pic;
	private List<FailureCauseModel> list_mpic;
	private Context mContext;
	/**
	 * Keys are positions written as decimal strings, such as "2" for the third row, and values are
	 * Uri strings. A missing key or an empty value falls back to the server image.
	 */
	private Map<String, String> map_img = null;

	public ImgFailureCauseAdapter(Context mContext,
			List<FailureCauseModel> list_pic,
			List<FailureCauseModel> list_mpic, Map<String, String> map_img) {
		this.mContext = mContext;
		this.list_pic = list_pic;
		this.list_mpic = list_mpic;
		this.map_img = map_img;
	}

	@Override
	public int getCount() {
		// A null list_pic counts as empty, so getView is never reached with it.
		return list_pic == null ? 0 : list_pic.size();
	}

	@Override
	public Object getItem(int i) {
		// With a null list a boxed Integer 0 comes back instead of a model.
		return list_pic == null ? 0 : list_pic.get(i);
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		viewHolder holder;
		// A recycled row reuses the holder stored in its tag, so both images are set again on
		// every bind.
		if (view == null) {
			holder = new viewHolder();
			view = LayoutInflater.from(mContext).inflate(R.layout.item_upimg,
					viewGroup, false);
			holder.iv_show = (ImageView) view.findViewById(R.id.iv_show);
			holder.iv_step = (ImageView) view.findViewById(R.id.iv_step);
			view.setTag(holder);
		} else {
			holder = (viewHolder) view.getTag();
		}
		// Both images come from the server, except that the step image comes from a local
		// image when one is given.
		Glide.with(mContext)
				.load(HttpUtil.imgUrl + list_mpic.get(i).getMpic())
				.transform(new GlideRoundTransform(mContext, 8))
				.into(holder.iv_show);

		if (map_img.get(i + "") != null && !map_img.get(i + "").equals("")) {
			Uri imgUri = Uri.parse(map_img.get(i + ""));
			// A server load still running for this view is cancelled, so it cannot replace the
			// picked image.
			Glide.clear(holder.iv_step);
			holder.iv_step.setImageURI(imgUri);
		} else {
			Glide.with(mContext).load(HttpUtil.imgUrl + list_pic.get(i).getPic())
					.transform(new GlideRoundTransform(mContext, 8))
					.into(holder.iv_step);
		}
		return view;
	}

	class viewHolder {
		private ImageView iv_show;
		private ImageView iv_step;
	}
}
