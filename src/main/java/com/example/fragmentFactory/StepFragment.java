package com.example.fragmentFactory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

/**
 * One step of an online task's process: the step's screenshot, then "num/total", the step text and
 * its tip. On the first step of a claimed task it also shows how to start the task: the download
 * link (start_way "1", tap to open it) or the QR code picture (start_way "2"). A task counts as
 * claimed unless the page is the plain preview (flag "2") of a task in another state than claimed
 * ("7") or to be redone ("5").
 */
public class StepFragment extends Fragment {

	/**
	 * Everything goes into the arguments so the pager can recreate the page from its saved state.
	 */
	public static StepFragment newInstance(String pic, String step, String tig, String num,
			String total, String app_code, String url, String start_way, String flag, String status) {
		Bundle bundle = new Bundle();
		bundle.putString("pic", pic);
		bundle.putString("step", step);
		bundle.putString("tig", tig);
		bundle.putString("num", num);
		bundle.putString("total", total);
		bundle.putString("app_code", app_code);
		bundle.putString("url", url);
		bundle.putString("start_way", start_way);
		bundle.putString("flag", flag);
		bundle.putString("status", status);
		StepFragment fragment = new StepFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_onlinestep, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		Bundle args = getArguments();
		ImageView iv_step = (ImageView) view.findViewById(R.id.fra_onlinestep_img);
		ImageView img_jietu = (ImageView) view.findViewById(R.id.img_jietu);
		TextView tv = (TextView) view.findViewById(R.id.fragment_onlinestep_tv);
		// pic is a path appended to HttpUtil.imgUrl.
		Glide.with(this).load(HttpUtil.imgUrl + args.getString("pic")).into(iv_step);

		StringBuilder text = new StringBuilder();
		text.append(args.getString("num")).append("/").append(args.getString("total")).append("  ")
				.append(args.getString("step"));
		String tig = args.getString("tig");
		// An empty tip or the text "null" adds no tip line.
		if (tig != null && !tig.equals("") && !tig.equals("null")) {
			text.append("\n").append(tig);
		}
		// The QR picture stays hidden unless the start way below is "2".
		img_jietu.setVisibility(View.GONE);
		String startWay = args.getString("start_way");
		String status = args.getString("status");
		boolean claimed = !"2".equals(args.getString("flag")) || "7".equals(status) || "5".equals(status);
		// The start instructions appear only on the step whose num is "1".
		if ("1".equals(args.getString("num")) && claimed) {
			final String url = args.getString("url");
			// With start way "1" and no url, neither a link nor a picture is shown.
			if ("1".equals(startWay) && url != null && !url.equals("")) {
				text.append("\n下载链接: ").append(url);
				tv.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The url is opened by whatever app handles a view intent for it.
						startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
					}
				});
			} else if ("2".equals(startWay)) {
				img_jietu.setVisibility(View.VISIBLE);
				Glide.with(this).load(HttpUtil.imgUrl + args.getString("app_code")).into(img_jietu);
			}
		}
		// The text is set only after all parts are appended.
		tv.setText(text);
	}
}
