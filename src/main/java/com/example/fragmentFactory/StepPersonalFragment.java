package com.example.fragmentFactory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.example.utils.HttpUtil;

/**
 * One photo of a personal homepage, shown whole on a page of the photo preview. The name is a path
 * under the server's upload folder.
 */
public class StepPersonalFragment extends Fragment {

	/** Only the photo name is kept, in the arguments, so the page can be rebuilt after recreation. */
	public static StepPersonalFragment newInstance(String imgURL, Context context) {
		Bundle bundle = new Bundle();
		bundle.putString("imgURL", imgURL);
		StepPersonalFragment fragment = new StepPersonalFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// The page is a bare ImageView; FIT_CENTER shows the whole photo and keeps its
		// proportions.
		ImageView image = new ImageView(getActivity());
		image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		image.setScaleType(ImageView.ScaleType.FIT_CENTER);
		// The stored name is appended to HttpUtil.imgUrl on each view creation.
		Glide.with(this).load(HttpUtil.imgUrl + getArguments().getString("imgURL")).into(image);
		return image;
	}
}
