/*
 * Lets a user choose to publish an offline internship, an online internship or a
 * practice/part-time task, and shows their nickname, masked phone, avatar and publish count for
 * each type. initView binds the views, listens for the login broadcast and switches between
 * logged-in and logged-out layouts based on HomePageFragment.uid. It then calls getDate, which
 * POSTs to api/publish.php. HandlerGetUserInfo parses that response, or the cached copy if the
 * request fails, stores company_status and fills the views. onClick uses company_status to route
 * the practice entry. initView runs again after a login broadcast and when a child screen returns
 * result 456 for request 123.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.utils.BroadcastCenter;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * @Description:此类是 发布任务（线上见习、线下见习、实习兼职）页面的实现 
 *
 */
public class ReleaseTaskActivity extends BaseActivity implements View.OnClickListener{

	private RelativeLayout rela_offline,rela_online,rela_pratice,rela1;//线下见习；线上见习；实习兼职；rela1：未登录时的登录入口
	private ImageView img_back,img_logo;//返回按钮；头像
	private TextView txt_name,txt_zhanghao;//用户昵称；账号
	/**
	 * txt_number is the hint shown only while logged out.
	 */
	private TextView txt_offline_num,txt_online_num,txt_practice_num,txt_number;//各类任务的发布次数；未登录提示
	private Intent intent;//跳转意图
	private LinearLayout line0;//登录后显示的布局
	private BroadcastCenter broadcastCenter;//广播中心
	
	private ProgressBar bar ;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Removing the title bar must be requested before any content is set, otherwise the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//对状态栏颜色进行修改
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.release_new_task);
		initView();
	}
	
	private void initView() {
		
		line0 = (LinearLayout)findViewById(R.id.line0);
		txt_name = (TextView)findViewById(R.id.txt_name);
		txt_zhanghao = (TextView)findViewById(R.id.txt_zhanghao);
		img_back = (ImageView)findViewById(R.id.img_back);
		img_logo = (ImageView)findViewById(R.id.img_logo);
		
		rela_offline = (RelativeLayout)findViewById(R.id.rela8);
		rela_online = (RelativeLayout)findViewById(R.id.rela9);
		rela_pratice = (RelativeLayout)findViewById(R.id.rela10);
		
		txt_offline_num = (TextView)findViewById(R.id.txt_offline_num);
		txt_online_num = (TextView)findViewById(R.id.txt_online_num);
		txt_practice_num = (TextView)findViewById(R.id.txt_practice_num);
		
		txt_number = (TextView)findViewById(R.id.txt_number);
		
		bar = (ProgressBar) findViewById(R.id.progressbar);
		
		rela1 = (RelativeLayout)findViewById(R.id.rela1);
		
		img_back.setOnClickListener(this);
		rela_offline.setOnClickListener(this);
		rela_online.setOnClickListener(this);
		rela_pratice.setOnClickListener(this);
		rela1.setOnClickListener(this);
		
		// Listening for the "com.xiaobang.login" action lets the screen rebuild itself after a
		// login made elsewhere.
		broadcastCenter = BroadcastCenter.getInstance();
		broadcastCenter.init(this);
		broadcastCenter.registerReceiver(homeBroadCastReceiver,"com.xiaobang.login");
		
		// A null, "0" or empty uid counts as logged out: the user block is hidden, the hint is
		// shown, and rela1 is enabled so tapping it opens the login screen.
		if (HomePageFragment.uid == null
				|| HomePageFragment.uid.equals("0")
				|| HomePageFragment.uid.equals("")) {
			line0.setVisibility(View.INVISIBLE);
			txt_number.setVisibility(View.VISIBLE);
			rela1.setEnabled(true);
		} else {
			line0.setVisibility(View.VISIBLE);
			txt_number.setVisibility(View.INVISIBLE);
			rela1.setEnabled(false);
		}
		// The fetch runs whether or not the user is logged in, sending the uid as it is.
		getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.rela1:
			intent = new Intent(this,LoginActivity.class);
			startActivity(intent);
			break;
		case R.id.rela8://线下见习
			// All three task entries use this logged-out test; the dialog's positive button opens
			// LoginActivity and the negative button does nothing further.
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent = new Intent(ReleaseTaskActivity.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢","再看看","去登录").show();
			}else{
				intent = new Intent(this,PublishLinePartTime.class);
				// company_status is still null if no response or cached copy has been parsed yet.
				intent.putExtra("company_status", company_status);
				// Request code 123 is the one onActivityResult checks before refreshing.
				startActivityForResult(intent, 123);
			}
		
			break;
		case R.id.rela9://线上见习
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent = new Intent(ReleaseTaskActivity.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢","再看看","去登录").show();
			}else{
				intent = new Intent(this,PublishOnlinePartTime.class);
				startActivityForResult(intent, 123);
			}
			break;
		case R.id.rela10://实习兼职
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent = new Intent(ReleaseTaskActivity.this,LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您应该先登录噢","再看看","去登录").show();
			}else{
				// Until a response or cached copy has been parsed, company_status is null and a
				// tap on this entry is ignored.
				if (company_status == null) {
					break;
				}
				// These are substring checks, tested in order: "2" opens PostPracticeActivity, but
				// "12" matches contains("1") first and shows the certification dialog. A value
				// such as "0" matches no branch, so nothing happens.
				if (company_status.contains("1")|| company_status.contains("3") || company_status.contains("null")) {
					CommonDialog dialog3 = new CommonDialog(this);
					dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
						
						@Override
						public void onClick() {
							Intent mIntent = new Intent(ReleaseTaskActivity.this,AuthenticationActivity.class);
							startActivity(mIntent);
						}
					});
					dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
						
						@Override
						public void onClick() {
						}
					});
					dialog3.initDialog("请您先完成企业认证","再看看","去认证").show();
					
				}else if (company_status.contains("2")) {
					intent = new Intent(this,PostPracticeActivity.class);
					startActivityForResult(intent, 123);
				}
			}
			
			
			break;
			
			
		default:
			break;
		}
	}
	
	/**
	 * Restores the last non-empty response cached under "releasetask" in the "myfragment"
	 * preferences; it does nothing if nothing was cached.
	 */
	protected void setUserInfo() {
		SharedPreferences sharedPreferences = getSharedPreferences("myfragment", Activity.MODE_PRIVATE);
		String json = sharedPreferences.getString("releasetask", null);
		if (json != null) {
			HandlerGetUserInfo(json);
		}
	}
	
	protected void saveUserInfo(String json) {
		SharedPreferences sPreferences = getSharedPreferences("myfragment", Activity.MODE_PRIVATE);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("releasetask", json);
		// commit writes synchronously, so the cache is on disk before parsing starts.
		editor.commit();
	}
	
	private void getDate() {
		RequestParams params = new RequestParams();
		// uid may be null here when the user is logged out.
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/publish.php", params, new RequestCallBack<Object>() {

			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				// The progress bar is hidden as soon as the first loading progress is reported.
				if (bar != null) {
					bar.isShown();
					bar.setVisibility(View.INVISIBLE);
				}
				
			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// On a network error a toast is shown and the screen falls back to the cached
				// response.
				Toast.makeText(ReleaseTaskActivity.this, "网络异常", Toast.LENGTH_SHORT).show();
				setUserInfo();
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				// Only non-empty results are cached, but every result is parsed; an empty string
				// makes the JSONObject constructor throw, and HandlerGetUserInfo catches that.
				String json = arg0.result.toString();
				if (json != null && !json.equals("")) {
					saveUserInfo(json);
				}
				HandlerGetUserInfo(json);
			}
		});
	}
	
	/**
	 * Each login broadcast reruns initView, which rebinds the views, re-checks the uid and fetches
	 * again.
	 */
	private BroadcastReceiver homeBroadCastReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			initView();
		}
	};
	
	private String company_status;
	private String status;
	/**
	 * Expects {"date": {...}} holding every key read below; getString throws on a missing key.
	 * Fields assigned before that key keep their new values, so a missing "pic" still updates
	 * status but leaves company_status as it was.
	 */
	private void HandlerGetUserInfo(String json) {
		try {
			JSONObject obj1 = new JSONObject(json);
			JSONObject obj2 = obj1.getJSONObject("date");
			final String phone = obj2.getString("phone");
			final String nickname = obj2.getString("nickname");
			status = obj2.getString("status");
			final String off_num = obj2.getString("off_num");
			final String on_num = obj2.getString("on_num");
			final String sx_num = obj2.getString("sx_num");
			final String pic = obj2.getString("pic");
			company_status = obj2.getString("company_status");

			// The view updates are posted through a Handler tied to the current thread's Looper,
			// and the final locals are captured for use in handleMessage.
			new Handler() {

				@Override
				public void handleMessage(Message msg) {
					// A JSON null comes back from getString as the text "null", so it is treated
					// like an empty name.
					if (!nickname.equals("") && !nickname.equals("null")) {
						txt_name.setText(nickname);
					} else {
						txt_name.setText("");
					}
					if (phone.equals("") || phone.equals("null") || phone == null) {
						txt_zhanghao.setText("");
					} else {
						// The first part works out to the first three characters, since length
						// minus (length minus 3) is 3, so "13812345678" becomes "138****5678". The
						// phone must be at least seven characters long for substring(7).
						String jiequ = phone.substring(0,phone.length()-phone.substring(3).length())+"****"+phone.substring(7);
						txt_zhanghao.setText(jiequ);
					}
					// A count is overwritten only when present, so otherwise the text already in
					// the layout stays.
					if (off_num != null && !off_num.equals("") && !off_num.equals("null")
							) {
						txt_offline_num.setText(off_num + "次");
					}
					if (on_num != null && !on_num.equals("") && !on_num.equals("null")) {
						txt_online_num.setText(on_num + "次");
					}
					if (sx_num != null && !sx_num.equals("") && !sx_num.equals("null")) {
						txt_practice_num.setText(sx_num + "次");
					}
					if (pic != null && !pic.equals("") && !pic.equals("null")) {
						// pic is a path that is appended to HttpUtil.imgUrl.
						Glide.with(getApplicationContext()).load(HttpUtil.imgUrl+pic).fitCenter().into(img_logo);
					}

				}
			}.sendEmptyMessage(1);

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();

	 
		// The receiver registered in initView is removed when the activity's window is detached.
		if (broadcastCenter != null) {
			broadcastCenter.unregisterReceiver(homeBroadCastReceiver);
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// A child screen returns 456 to ask for a refresh, and initView then rebinds the views and
		// fetches the data again.
		if (requestCode == 123 && resultCode == 456) {
			initView();
		}
	}
}
