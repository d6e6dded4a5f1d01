/*
 * Shows a two-tab screen whose tab contents are two fragments in one container: each is created
 * the first time its tab is chosen, then hidden and shown instead of rebuilt. onCreate wires the
 * views, obtains the fragment manager and opens the first tab. onClick handles tab changes,
 * navigation and two actions that need a user id, offering a login dialog when none is set. A
 * login launched from the card action comes back through onActivityResult, which rebuilds the
 * first tab's fragment.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.fragment.NewReleaseMasterFragment;
import com.example.fragment.NewTaskMasterFragment;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * The fields page and currentFlag both record the selected tab, with 0 for the task fragment and 1
 * for the release fragment.
 */
public class NewApprenticeAcitvity extends BaseActivity implements OnClickListener {
	private ImageView img_back,img_bg1,img_bg2,img_wenhao;
	private TextView txt_task,txt_release,btn_mycard,btn_share;
	private int currentFlag,page;
	private FragmentManager manager;
	private NewTaskMasterFragment taskMasterFragment = null;
	private NewReleaseMasterFragment releaseMasterFragment = null;
	private String url="http://www.sample-site.example/app/stgl.html";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this call comes before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// enable status bar tint
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_new_apprentice_main);
		initView();
		// The manager must be assigned before switchPage runs, because switchPage begins a
		// transaction on it. Opening tab 0 leaves currentFlag at its default of 0, so both fields
		// agree.
		manager = getSupportFragmentManager();
		switchPage(0);
	}
	private void initView(){
		img_back=(ImageView)findViewById(R.id.img_back);
		img_wenhao=(ImageView)findViewById(R.id.img_wenhao);
		img_bg1=(ImageView)findViewById(R.id.img_bg1);
		img_bg2=(ImageView)findViewById(R.id.img_bg2);
		
		
		txt_task=(TextView)findViewById(R.id.txt_task);
		txt_release=(TextView)findViewById(R.id.txt_release);
		btn_mycard=(TextView)findViewById(R.id.btn_mycard);
		btn_share=(TextView)findViewById(R.id.btn_share);
		// The two tab labels get no listener here, so their cases in onClick run only when onClick
		// is called directly.
		img_back.setOnClickListener(this);
		img_bg1.setOnClickListener(this);
		img_wenhao.setOnClickListener(this);
		img_bg2.setOnClickListener(this);
		btn_mycard.setOnClickListener(this);
		btn_share.setOnClickListener(this);
	}
	/**
	 * Hides whichever fragments already exist, then shows or adds the requested one, so at most
	 * one is visible. Fragment instances are kept across switches. A position other than 0 or 1
	 * hides both and leaves page unchanged.
	 */
	private void switchPage(int position){
		FragmentTransaction transaction = manager.beginTransaction();
		if (taskMasterFragment != null) {
			transaction.hide(taskMasterFragment);
		}
		if (releaseMasterFragment != null) {
			transaction.hide(releaseMasterFragment);
		}
		if(position==0){
			page = 0;
			// A null field means the fragment was never added or was removed in onActivityResult,
			// so a fresh instance is added to the container.
			if (taskMasterFragment == null) {
				taskMasterFragment = new NewTaskMasterFragment();
				transaction.add(R.id.centent, taskMasterFragment);
			} else {
				transaction.show(taskMasterFragment);
			}
		}else if(position==1){
			page = 1;
			if (releaseMasterFragment == null) {
				releaseMasterFragment = new NewReleaseMasterFragment();
				transaction.add(R.id.centent, releaseMasterFragment);
			} else {
				transaction.show(releaseMasterFragment);
			}
		}
		transaction.commit();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 100 comes only from the card action's login dialog. The result code is not
		// checked, so the reset runs even if the login was cancelled.
		if(requestCode == 100){
			if (taskMasterFragment != null) {
				// Removing the old instance before clearing the field keeps a stale fragment out
				// of the container. Calling onClick with the task label then builds a new fragment
				// and restyles tab 0.
				manager.beginTransaction().remove(taskMasterFragment).commit();
			}
			taskMasterFragment = null;//重置数据
			onClick(txt_task);
		}
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.img_bg1:
			switchPage(0);
			currentFlag = 0;
			img_bg1.setImageResource(R.drawable.bg_left_2);
			img_bg2.setImageResource(R.drawable.bg_right_1);
			txt_task.setTextColor(Color.parseColor("#FFFFFF"));
			txt_release.setTextColor(Color.parseColor("#00b4c9"));
			break;
		case R.id.img_bg2:
			switchPage(1);
			currentFlag = 1;
			img_bg1.setImageResource(R.drawable.bg_left_1);
			img_bg2.setImageResource(R.drawable.bg_right_2);
			txt_task.setTextColor(Color.parseColor("#00b4c9"));
			txt_release.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.txt_task:
			switchPage(0);
			currentFlag = 0;
			img_bg1.setImageResource(R.drawable.bg_left_2);
			img_bg2.setImageResource(R.drawable.bg_right_1);
			txt_task.setTextColor(Color.parseColor("#FFFFFF"));
			txt_release.setTextColor(Color.parseColor("#00b4c9"));
			break;
		case R.id.txt_release:
			switchPage(1);
			currentFlag = 1;
			img_bg1.setImageResource(R.drawable.bg_left_1);
			img_bg2.setImageResource(R.drawable.bg_right_2);
			txt_task.setTextColor(Color.parseColor("#00b4c9"));
			txt_release.setTextColor(Color.parseColor("#FFFFFF"));
			break;
		case R.id.btn_share:
			// A user id that is null, empty or "0" counts as not logged in. Login from this dialog
			// uses startActivity, so returning from it causes no reset.
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3 = new CommonDialog(NewApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(NewApprenticeAcitvity.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢","再看看","去登录").show();
				
			}else{
				Intent intent=new Intent();
				intent.setClassName(this, "com.example.share.MoreShare");
				// This uses page, which switchPage sets, while btn_mycard uses currentFlag, which
				// only the tab clicks set. The reset in onActivityResult sets both to 0.
				if(page==0){
					// The extra is read from a static field of the visible fragment. It is not set
					// on the Intent when page is neither 0 nor 1.
					intent.putExtra("flag", NewTaskMasterFragment.flag);
				}else if(page==1){
					intent.putExtra("flag", NewReleaseMasterFragment.flag);
				}
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			} 
			break;
		case R.id.img_wenhao:
			Intent mIntent0 = new Intent(this,StrategyActivity.class);
			// The constant 1 is the only flag this screen passes to StrategyActivity.
			mIntent0.putExtra("flag", 1);
			startActivity(mIntent0);
			break;
		case R.id.btn_mycard:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3 = new CommonDialog(NewApprenticeAcitvity.this);
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(NewApprenticeAcitvity.this,LoginActivity.class);
						// Starting login for a result with code 100 is what triggers the task-tab
						// rebuild in onActivityResult.
						startActivityForResult(mIntent,100);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {

					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢","再看看","去登录").show();
			}else{
				Intent mIntent = new Intent(this,MyCardActivity.class);
				if(currentFlag==0){
					// The card id is the user id with a "t" or "p" prefix. For example, uid "42"
					// gives "t42" on the task tab and "p42" on the release tab.
					mIntent.putExtra("id","t"+HomePageFragment.uid);
					mIntent.putExtra("flag",NewTaskMasterFragment.flag);
				}
				if(currentFlag==1){
					mIntent.putExtra("id","p"+HomePageFragment.uid);
					mIntent.putExtra("flag",NewReleaseMasterFragment.flag);
				}
				startActivity(mIntent);
			}
			break;
		default:
			break;
		}
	}
}
