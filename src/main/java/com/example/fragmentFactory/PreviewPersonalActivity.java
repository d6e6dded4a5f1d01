/*
 * Full-screen pager that previews up to four photos passed as intent extras, one
 * StepPersonalFragment page per photo. onCreate sets up the window and layout, initView reads the
 * extras, and initGetData joins the present photos into a comma list that yy splits back into
 * pages. When more than one photo is present, yy opens the page given by flag.
 */
package com.example.fragmentFactory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class PreviewPersonalActivity extends FragmentActivity implements
		View.OnClickListener {
	private ViewPager vp_process;
	private ImageView img_back;
	private RelativeLayout rl_content, view_error, view_loading;
	private Button btn_jump;
	
	private Context mContext;
	private String photo1,photo2,photo3,photo4;
	private int flag;
	private MyFragmentPagerAdapter fm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 去掉Activity上面的状态
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 下面是沉浸式代码
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 激活状态栏设置使用状态栏
		// 定制状态栏颜色
		tintManager.setStatusBarTintResource(R.color.black);
		// The window feature was requested earlier because it must be set before content is added;
		// this layout holds the pager and the content, error and loading views used below.
		setContentView(R.layout.preview_process1);
		initView();
	}

	/**
	 * 获取控件
	 */
	private void initView() {
		mContext = PreviewPersonalActivity.this;
		img_back = (ImageView) findViewById(R.id.img_back);
		vp_process = (ViewPager) findViewById(R.id.viewPager);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		photo1 = getIntent().getStringExtra("photo1");
		photo2 = getIntent().getStringExtra("photo2");
		photo3 = getIntent().getStringExtra("photo3");
		photo4 = getIntent().getStringExtra("photo4");
		// flag is the page index to open first; it defaults to 0 and is only used when two or more
		// photos are present.
		flag = getIntent().getIntExtra("flag", 0);
		initGetData();
	}

	private void initGetData() {
		img_back.setOnClickListener(this);
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		view_loading.setVisibility(View.GONE);
		String photo;
		// The chain keys on the highest-numbered photo that is neither null nor the text "null",
		// then joins every lower slot in front of it; for example, photos a, b and c with photo4
		// absent give "a,b,c" and three pages.
		if(photo4 != null && !photo4.equals("null")) {
			 photo = photo1 + "," + photo2 + "," + photo3 + "," + photo4;
			 yy(photo);
		}else if(photo3 != null && !photo3.equals("null")) {
			 photo = photo1 + "," + photo2 + "," + photo3;
			 yy(photo);
		}else if(photo2 != null && !photo2.equals("null")) {
			 photo = photo1 + "," + photo2;
			 yy(photo);
		}else if(photo1 != null && !photo1.equals("null")) {
			 photo = photo1;
			 ArrayList<Fragment> list = new ArrayList<Fragment>();
		 		StepPersonalFragment fragment_step = StepPersonalFragment.newInstance(photo,mContext);
		 		list.add(fragment_step);
		 		ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
		 		list_fragment.addAll(list);
		 		fm = new MyFragmentPagerAdapter(getSupportFragmentManager(), list_fragment);
		 		fm.notifyDataSetChanged();
		 		vp_process.setAdapter(fm);
		 		vp_process.setCurrentItem(0);
		}
		}

	/**
	 * Each comma-separated piece of photo becomes one StepPersonalFragment page, in order.
	 */
	private void yy(String photo) {
		String[] img = photo.split(",");
		// 实例化一个存放Fragment的数组list
		ArrayList<Fragment> list = new ArrayList<Fragment>();
		for (int i = 0; i < img.length; i++) {
			String img_URL = img[i];
			StepPersonalFragment fragment_step = StepPersonalFragment.newInstance(img_URL,mContext);
			list.add(fragment_step);
		}
		ArrayList<Fragment> list_fragment = new ArrayList<Fragment>();
		list_fragment.addAll(list);
		fm = new MyFragmentPagerAdapter(getSupportFragmentManager(), list_fragment);
		fm.notifyDataSetChanged();
		vp_process.setAdapter(fm);
		// ViewPager clamps the index, so a flag past the last page opens the last one.
		vp_process.setCurrentItem(flag);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			finish();
			overridePendingTransition(0, R.anim.activity_close);
			break;

		}
	}
}
