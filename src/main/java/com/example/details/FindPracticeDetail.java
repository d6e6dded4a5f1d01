/*
 * Shows one job's detail screen, with two tabs in the same container (the job detail fragment and
 * the company profile fragment) and a button that adds the job to, or removes it from, the user's
 * collection. Tapping a tab label or its background calls yy, which hides both fragments and
 * creates or shows the selected one. The collection button posts to api/collect.php. Which request
 * it sends depends on the state NewPracticeDetailFrament.collect reports and on the local
 * isCollection flag. The collection and share buttons both check the shared HomePageFragment.uid
 * login state first. The "type" extra decides whether going back opens CollectionActivity or just
 * finishes.
 */
package com.example.details;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.CompanyProfileFrament;
import com.example.fragment.HomePageFragment;
import com.example.fragment.NewPracticeDetailFrament;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.CollectionActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPracticeDetail extends BaseActivity implements View.OnClickListener{

	private ImageView img_back,img_bg1,img_bg2,img_share;
	private TextView txt_task,txt_release;
	
	/**
	 * Each fragment is created lazily by yy and afterwards only hidden or shown, so each tab keeps
	 * its fragment instance for the life of this activity.
	 */
	private NewPracticeDetailFrament pdf=null;
	private CompanyProfileFrament cpf=null;
	
	private FragmentManager manager;
	
	/**
	 * Copy of the "type" extra. A value of 1 makes the back button and the back key open
	 * CollectionActivity with flag 2 instead of calling finish().
	 */
	private int collectBack;
	
	private String job_id;
	
	/**
	 * Because it is static, it holds the view of the most recently created instance and can be
	 * reached without a reference to the activity.
	 */
	public static ImageView img_collection;
	/**
	 * Starts true and flips on every tap of img_collection by a logged-in user. Combined with
	 * NewPracticeDetailFrament.collect, it decides whether that tap collects or un-collects.
	 */
	private boolean isCollection = true;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is added, so it comes before
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.activity_find_practice_detail);
		// initView already calls yy(0) before job_id is assigned; yy reads the "job_id" extra
		// straight from the intent, so it does not depend on that field.
		initView();
		job_id=getIntent().getExtras().getString("job_id");
		collectBack=getIntent().getExtras().getInt("type");
	}


	private void initView() {
		
		img_back=(ImageView) findViewById(R.id.img_back);
		img_bg1=(ImageView) findViewById(R.id.img_bg1);
		img_bg2=(ImageView) findViewById(R.id.img_bg2);
		txt_task=(TextView) findViewById(R.id.txt_task);
		img_share=(ImageView) findViewById(R.id.img_share);
		txt_release=(TextView) findViewById(R.id.txt_release);
		img_collection = (ImageView) findViewById(R.id.img_collection);
		img_collection.setOnClickListener(this);
		img_back.setOnClickListener(this);
		img_share.setOnClickListener(this);
		txt_task.setOnClickListener(this);
		txt_release.setOnClickListener(this);
		img_bg1.setOnClickListener(this);
		img_bg2.setOnClickListener(this);
		
		// Must be set before yy runs, because yy opens its transaction on this manager.
		manager=getSupportFragmentManager();
		yy(0);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			if(collectBack==1){
				Intent intent = new Intent(FindPracticeDetail.this,CollectionActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}else{
				finish();
				}
				break;
		case R.id.img_collection:
			// A uid that is null, empty or "0" counts as logged out. The dialog's positive action
			// opens LoginActivity and its negative action does nothing.
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent = new Intent(FindPracticeDetail.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			}else{
				// Worked example: if the fragment reported collect "0", the first tap sets
				// isCollection false, shows the blue icon and calls collect(); the second tap
				// restores it and calls not_collect(). If collect is "1", the same taps run in the
				// opposite order.
				if(NewPracticeDetailFrament.collect.equals("1")){
	  				if(isCollection == true){
	  					isCollection = false;
	  					img_collection.setImageResource(R.drawable.new_job_shoucang);
	  					not_collect();
	   				}else{
	   					isCollection = true;
	   					img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
	   					collect();
	   				}
					
				}else{
					if(isCollection == true){
						isCollection = false;
						img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
		  					collect();
		   			}else{
		   				isCollection = true;
		   				img_collection.setImageResource(R.drawable.new_job_shoucang);
		   				not_collect();
		   			}
					
				}
			}
			break;
		// The label and the background image of a tab share one branch. The branch highlights the
		// chosen tab by swapping the left and right background drawables and giving its text
		// white.
		case R.id.txt_task:
		case R.id.img_bg1:
			yy(0);
			img_bg1.setImageResource(R.drawable.bg_left_2);
			img_bg2.setImageResource(R.drawable.bg_right_1);
			
			txt_task.setTextColor(this.getResources().getColor(R.color.white));
			txt_release.setTextColor(this.getResources().getColor(R.color.blue));
			break;
		case R.id.txt_release:
		case R.id.img_bg2:
			yy(1);
			img_bg1.setImageResource(R.drawable.bg_left_1);
			img_bg2.setImageResource(R.drawable.bg_right_2);
			
			txt_task.setTextColor(this.getResources().getColor(R.color.blue));
			txt_release.setTextColor(this.getResources().getColor(R.color.white));
			break;
		case R.id.img_share:
			// Like the collect branch, a null uid is treated as logged out.
			if(HomePageFragment.uid!=null&&!HomePageFragment.uid.equals("")&&!HomePageFragment.uid.equals("0")){
				// The share screen is named by a string and not by a class reference, so it is
				// only resolved when the intent is started.
				Intent intent = new Intent();
				intent.setClassName(this, "com.example.share.MoreShare");
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}else{
				// A duration of 0 equals Toast.LENGTH_SHORT.
				Toast.makeText(this, "请登录账号", 0).show();
			}
			break;
		default:
			break;
		}
		
	}
	
	/**
	 * Switches the visible tab: 0 is job detail and 1 is company profile. It queues hide() for
	 * every fragment that already exists, then adds the target one on first use or shows it again,
	 * so at most one tab is visible. Any other position leaves both hidden.
	 */
	public void yy(int position){
		FragmentTransaction transaction = manager.beginTransaction();
		
		if(pdf!=null){
			transaction.hide(pdf);
		}
		if(cpf!=null){
			transaction.hide(cpf);
		}
		
		if(position==0){
			if(pdf==null){
				pdf = new NewPracticeDetailFrament();
				Bundle bundle = new Bundle();
				// The argument is read from the intent and not from job_id, because the first
				// yy(0) call happens before onCreate assigns that field.
				bundle.putString("job_id", this.getIntent().getExtras().getString("job_id"));
				pdf.setArguments(bundle);
				transaction.add(R.id.centent, pdf);
			}else{
				transaction.show(pdf);
			}
		}else if(position==1){
			if(cpf==null){
				cpf = new CompanyProfileFrament();
				Bundle bundle = new Bundle();
				bundle.putString("company_id", this.getIntent().getExtras().getString("company_id"));
				cpf.setArguments(bundle);
				transaction.add(R.id.centent, cpf);
			}else{
				transaction.show(cpf);
			}
		}
		// commit() only schedules the transaction; the fragment change is applied later on the
		// main thread.
		transaction.commit();
	}
	
	/**
	 * Posts flag "collect" with the user id, type "3" and this job id. onFailure is empty, so
	 * after a failed request the icon and isCollection keep the values onClick already gave them.
	 */
	private void collect(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("job_id", job_id);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+ "api/collect.php",params , new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							int returnCode = jsonObject.getInt("code");
							String desc = jsonObject.getString("desc");
							// Both branches toast the server's desc, so the user sees the server
							// message for code 200 and for any other code alike.
							if (returnCode == 200) {
								ToastManager.showToast(FindPracticeDetail.this, desc,1000); 
							} else{
								ToastManager.showToast(FindPracticeDetail.this, desc,1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}


	/**
	 * Same request and response handling as collect(); only the flag differs, "no_collect".
	 */
	private void not_collect(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("job_id", job_id);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+ "api/collect.php",params , new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							int returnCode = jsonObject.getInt("code");
							String desc = jsonObject.getString("desc");
							if (returnCode == 200) {
								ToastManager.showToast(FindPracticeDetail.this, desc,1000);  
							} else{
								ToastManager.showToast(FindPracticeDetail.this, desc,1000);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

				});

	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key follows the same rule as the back button, then still passes the event to
		// super.onKeyDown.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if(collectBack==1){
				Intent intent = new Intent(FindPracticeDetail.this,CollectionActivity.class);
				intent.putExtra("flag", 2);
				startActivity(intent);
			}else{
				finish();
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		super.finish();
		
	}
	
}
