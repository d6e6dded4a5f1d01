/*
 * Shows three collection lists as pages of a swipeable pager, with a back button that closes the
 * screen. The pager is filled in initView when the activity is created, starting on page 0. It is
 * rebuilt with fresh page objects in onNewIntent, where the start page comes from the "flag"
 * extra.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;

import com.example.sybviewpager.SYBViewPagerBill;
import com.example.sybviewpager.SYBViewPagerBill.OnPageChange;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class CollectionActivity extends BaseActivity implements OnClickListener{
	private LatestCollection lc=null;
	private OnlineCollection oc=null;
	private FindPracticeLatestCollection fpc=null;
	private SYBViewPagerBill myviewpager;
	private ImageView img_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because window features can no longer be requested once
		// content is set; it removes the title bar.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_collection);
		initView();
	}
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		myviewpager=(SYBViewPagerBill) findViewById(R.id.myiewpager);
		img_back.setOnClickListener(this);
		 lc=new LatestCollection(CollectionActivity.this);
		 oc=new OnlineCollection(CollectionActivity.this);
		 fpc=new FindPracticeLatestCollection(CollectionActivity.this);
		 // The order of adding fixes the pager index: 0 is lc, 1 is oc and 2 is fpc. The index
		 // passed to setViews refers to this order.
		 ArrayList<SYBViewPagerCotroller> views=new ArrayList<SYBViewPagerCotroller>();
		 views.add(lc);
		 views.add(oc);
		 views.add(fpc);
		 myviewpager.setViews(views, 0);
		 myviewpager.setOnPageChangeListener(new OnPageChange() {
			@Override
			public void onPageSelected(int currindex) {
				 
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		}
	}
	
	@Override
	protected void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Start page for the rebuilt pager; when the intent carries no "flag", -1 is passed on.
		int flag=intent.getIntExtra("flag", -1);
		 // New page objects replace the ones made in initView, so each new intent builds all three
		 // pages again rather than reusing the old ones.
		 lc=new LatestCollection(CollectionActivity.this);
		 oc=new OnlineCollection(CollectionActivity.this);
		 fpc=new FindPracticeLatestCollection(CollectionActivity.this);
		 ArrayList<SYBViewPagerCotroller> views=new ArrayList<SYBViewPagerCotroller>();
		 views.add(lc);
		 views.add(oc);
		 views.add(fpc);
		 myviewpager.setViews(views, flag);
		 myviewpager.setOnPageChangeListener(new OnPageChange() {
			@Override
			public void onPageSelected(int currindex) {
				 
				
			}
		});
	}
}
