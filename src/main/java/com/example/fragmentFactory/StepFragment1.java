/*
 * Shows a single step image in a view shared with other step screens. newInstance stores the image
 * URL in the fragment's arguments. onViewCreated reads that URL back, hides the screenshot image
 * and caption that are also in the layout, and loads the picture with Glide.
 */
package com.example.fragmentFactory;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.xiaobang.R;

public class StepFragment1 extends Fragment {

	private static final String TAG = "StepFragment";

	private ImageView iv_step;
	public String img_Url;
	
	private ImageView img_jietu;
	private TextView fragment_onlinestep_tv;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	/**
	 * The URL goes into the argument bundle under "imgURL", so it survives if the framework
	 * recreates the fragment.
	 */
	public static StepFragment1 newInstance(
			String imgURL ){
		Bundle bundle = new Bundle();
		bundle.putString("imgURL", imgURL);
		StepFragment1 newFragment = new StepFragment1();
		newFragment.setArguments(bundle);
		return newFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_onlinestep, container,
				false);
		return view;
	}



@Override
public void onViewCreated(View view, Bundle savedInstanceState) {
	super.onViewCreated(view, savedInstanceState);
	Bundle bundle = getArguments();
	// Without arguments the text "error" is handed to Glide as the URL.
	img_Url = bundle != null ? bundle.getString("imgURL") : "error";
	iv_step = (ImageView) view.findViewById(R.id.fra_onlinestep_img);
	
	img_jietu = (ImageView) view.findViewById(R.id.img_jietu);
	fragment_onlinestep_tv = (TextView) view.findViewById(R.id.fragment_onlinestep_tv);
	
	// Only the step image stays visible; the other two views are hidden.
	img_jietu.setVisibility(View.GONE);
	fragment_onlinestep_tv.setVisibility(View.GONE);
	// Loads the image asynchronously, tied to the host activity's lifecycle.
	Glide.with(getActivity()).load(img_Url).into(iv_step);
}

}
