/*
 * Displays one part-time job loaded by HttpUtil.getJianLIDeatils, keyed by the "my_id" intent
 * extra, and lets the user complain, chat with the publisher, share, favourite the job, call
 * support and sign up. Server replies come back through listener callbacks on this activity:
 * DoenLoadDeatilsOk fills the views and stores the fields that the click handlers read later,
 * while DownLoadOk, DownLoadForJianli and CustomTalk react to sign-up and chat requests. A
 * location client and a geocoder run alongside and fill modelparams with the device position as
 * the route start and the job position as the destination. A successful reverse geocode makes the
 * map area open BaiduRouteActivity. Four of the actions treat HomePageFragment.uid being null,
 * empty or "0" as logged out and offer the login screen instead.
 */
package com.example.details;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.ChatTalkListener;
import com.example.interfaces.MyPartTimeDetailsListener;
import com.example.login.LoginActivity;
import com.example.model.BaiduRouteModel;
import com.example.model.PartTimeDetailModel;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.CollapsibleTextView;
import com.example.xiaobang.BaiduRouteActivity;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.CollectionActivity;
import com.example.xiaobang.ComplaintOffActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ResumeActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.chat.ChatActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click, details, geocoder and chat listener interfaces so that HttpUtil and
 * GeoCoder report their results straight back to this activity.
 */
public class PartTimeDetail extends BaseActivity implements OnClickListener,
		MyPartTimeDetailsListener, OnGetGeoCoderResultListener,ChatTalkListener {
	private RelativeLayout rela_img;
	private ImageView img_back, img_logo, img_collection;
	private TextView txt_name, txt_price, txt_pricenum, txt_number,txt_rijie;
	private TextView txt_area1, txt_date, txt_time, txt_addr;
	private AlertDialog alertDialog = null;
	private AlertDialog alertDialog_registration = null;
	private Button btn_signup,btn_jump;
	private Intent mIntent;
	private TextView txt_renshu, txt_tousu, txt_content;
	private RelativeLayout rela_tousu, rela_zixun, rela_share,view_error;
	private RelativeLayout view_loading,rl_content;
	/**
	 * Apart from id, these strings stay null until DoenLoadDeatilsOk stores the job's fields;
	 * collect is the server's favourite flag, where "1" means already saved.
	 */
	private String id, phone, collect, name, add_type, pub_phone, addr,title;
	/**
	 * isCollection starts true and flips on every favourite tap; its meaning depends on collect,
	 * as traced in onClick.
	 */
	private boolean isCollection = true,isFirstLoc=true;
	private String pricse,public_user_id;
	private BaiduRouteModel modelparams;
	// 百度地图
	LocationClient mLocClient;
	/**
	 * Holds the "type" extra, or -1 when absent; a value of 1 sends back navigation to
	 * CollectionActivity.
	 */
	private int collectBack;
	private GeoCoder mSearch;
	private LatLng GEO_CHENGDU= new LatLng(31.05667, 121.196662);
	private RelativeLayout bmapView, line3;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * Last device fix; it stays null until the first location arrives and gates every reverse
	 * geocode.
	 */
	private LatLng ptCenter;
	/**
	 * isSecond asks the next location fix to start a reverse geocode; isFirstIn keeps the consult
	 * confirmation dialog only until the first confirmed consult.
	 */
	private boolean isSecond,isFirstIn=true;
	private TextView tv_hubao_money, tv_ask_questions;
	private RelativeLayout rela_ask;
	double t;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView, or the framework rejects
		// the request.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_part_time_detail);
		// Must run before the request below, because it reads id from the intent and creates
		// mSearch and modelparams, which the detail callback uses.
		initView();
		initSignupPicker();
		// The reply arrives at DoenLoadDeatilsOk, or at DownLoadError on failure.
		HttpUtil.getJianLIDeatils(this, "" + id, HomePageFragment.uid,view_loading,this);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		// Both objects are created in initMap during onCreate, so they exist here; stopping them
		// ends location updates and geocoder callbacks.
		mLocClient.stop();
		mSearch.destroy();
		super.onDestroy();
	}

	private  void initView() {
		rela_ask = (RelativeLayout) findViewById(R.id.rela_asks);
		tv_ask_questions = (TextView) findViewById(R.id.tv_ask_questions);
		rl_content=(RelativeLayout)findViewById(R.id.rl_content);
		view_error=(RelativeLayout) findViewById(R.id.view_error);
		view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		rela_tousu = (RelativeLayout) findViewById(R.id.relative1);
		rela_zixun = (RelativeLayout) findViewById(R.id.relative2);
		rela_share = (RelativeLayout) findViewById(R.id.relative3);
		rela_img = (RelativeLayout) findViewById(R.id.rela_img);
		img_back = (ImageView) findViewById(R.id.img_back);

		txt_name = (TextView) findViewById(R.id.tv_title);
		img_logo = (ImageView) findViewById(R.id.img_pic);
		txt_price = (TextView) findViewById(R.id.txt_price);
		txt_pricenum = (TextView) findViewById(R.id.txt_pricenum);
		txt_rijie = (TextView) findViewById(R.id.txt_rijie);
		txt_renshu = (TextView) findViewById(R.id.txt_renshu);
		txt_area1 = (TextView) findViewById(R.id.txt_diqu);
		txt_date = (TextView) findViewById(R.id.tv_date);
		txt_time = (TextView) findViewById(R.id.tv_time);
		txt_addr = (TextView) findViewById(R.id.tv_addr);
		txt_tousu = (TextView) findViewById(R.id.txt_tousu);
		txt_content = (TextView) findViewById(R.id.txt_content);
		lin_coll_tv = (CollapsibleTextView) findViewById(R.id.lin_coll_tv);
		txt_matter = (TextView) findViewById(R.id.txt_matter);
		btn_signup = (Button) findViewById(R.id.btn_signup);
		img_collection = (ImageView) findViewById(R.id.img_collection);
		bmapView = (RelativeLayout) findViewById(R.id.textureMapView);
		// The retry button is looked up inside the error layout and not in the activity root.
		btn_jump=(Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		btn_signup.setOnClickListener(this);
		rela_tousu.setOnClickListener(this);
		rela_zixun.setOnClickListener(this);
		rela_share.setOnClickListener(this);
		rela_img.setOnClickListener(this);
		img_collection.setOnClickListener(this);
		rela_ask.setOnClickListener(this);
		tv_ask_questions.setOnClickListener(this);
		mIntent = getIntent();
		id = mIntent.getStringExtra("my_id");
		// Read last so that id is set before initMap starts location work that later depends on
		// it.
		collectBack=mIntent.getIntExtra("type", -1);
		initMap();
	}

	private void initMap() {
		modelparams = new BaiduRouteModel();// 创建百度地图用的模型
		// 初始化定位操作
		mLocClient = new LocationClient(this);
		// 初始化地图搜索模块，注册搜索事件监听
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		mLocClient.registerLocationListener(myListener); // 注册定位监听接口
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);// 打开gps
		// Fixes come in bd09ll coordinates and are written straight into modelparams as the route
		// start.
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// From the favourites list, back opens CollectionActivity with flag 0 instead of
			// finishing this screen.
			if(collectBack==1){
				Intent intent=new Intent(this,CollectionActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
				
			}else{
				finish();
			}
			break;
		case R.id.relative1:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(PartTimeDetail.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(PartTimeDetail.this,LoginActivity.class);
						startActivity(mIntent);
						
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
				
			}else{
				// Opens the complaint-reason picker built in initSignupPicker.
				signupPicker.show();
			}
			break;
		case R.id.relative2:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(PartTimeDetail.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(PartTimeDetail.this,LoginActivity.class);
						startActivity(mIntent);
						
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
				
			}else{
				// 咨询
				if (add_type.equals("2")) {
					 ToastManager.showToast(this, "亲,暂时无法咨询,请点击右边立即报名电话联系哟~", 1500);
				} else {
					// The first consult asks for confirmation; after a confirmed one, later taps
					// call HttpUtil.CustomTalk at once. The reply arrives at the CustomTalk
					// callback.
					if (isFirstIn) {
						CommonDialog zixun_dialog = new CommonDialog(this);
						zixun_dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
									@Override
									public void onClick() {
										HttpUtil.CustomTalk(PartTimeDetail.this, HomePageFragment.uid, public_user_id, PartTimeDetail.this);
										isFirstIn = false;
									}
								});

						zixun_dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
									@Override
									public void onClick() {
									}
								});
						zixun_dialog.initDialog("是否发送咨询信息", "否", "是")
								.show();
					}else{
						HttpUtil.CustomTalk(PartTimeDetail.this, HomePageFragment.uid, public_user_id, PartTimeDetail.this);
					}

				}
			}
			break;
		case R.id.relative3:
			Intent intent = new Intent();
			// The share screen is addressed by class name and given flag 3, the job title and id.
			intent.setClassName(this, "com.example.share.MoreShare");
			intent.putExtra("flag", 3);
			intent.putExtra("title", title);
			intent.putExtra("content",
					"兼职是一种另类的求职有效渠道，多做多看多思考，总之，付出是会有回报的~");
			intent.putExtra("task_id", id);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.img_collection:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(PartTimeDetail.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(PartTimeDetail.this,LoginActivity.class);
						startActivity(mIntent);
						
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
				
			}else{
				// Icons change right away, before the server replies. With collect "1", the first
				// tap sets isCollection false and calls not_collect, and a second tap calls
				// collect; with any other value the first tap calls collect instead.
				if ("1".equals(collect)) {
					if (isCollection) {
						isCollection = false;
						img_collection
								.setImageResource(R.drawable.new_job_shoucang);
						not_collect();
					} else {
						isCollection = true;
						img_collection
								.setImageResource(R.drawable.new_job_shoucang_lan);
						collect();
					}

				} else {
					if (isCollection) {
						isCollection = false;
						img_collection
								.setImageResource(R.drawable.new_job_shoucang_lan);
						collect();
					} else {
						isCollection = true;
						img_collection
								.setImageResource(R.drawable.new_job_shoucang);
						not_collect();
					}
				}
			}
			break;
		case R.id.rela_img:
			// Shows the customer-service call dialog; no login is needed.
			initAlertDialogPhone();
			break;

		case R.id.btn_signup:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(PartTimeDetail.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(PartTimeDetail.this,LoginActivity.class);
						startActivity(mIntent);
						
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
				
			}else{
				// The resume-status reply goes to DownLoadOk, whose status picks the phone dialog
				// (1) or the sign-up confirmation (2).
				HttpUtil.getJianliForpartTimeDetail(
						HomePageFragment.uid, this, "" + id, this);// 在报名之前确定已经提交简历的状态
			}
			break;
		}

	}

	private ArrayList<String> signup;
	private OptionsPickerView signupPicker;

	/**
	 * Builds the four complaint reasons; the picker is shown from the complaint button.
	 */
	private void initSignupPicker() {
		signup = new ArrayList<String>();
		signup.add("电话虚假（如空号，无人接听）");
		signup.add("黑假中介收费");
		signup.add("人已招满");
		signup.add("其他");
		signupPicker = new OptionsPickerView<Object>(this);
		signupPicker.setPicker(signup);
		signupPicker.setCyclic(false);
		// Preselects index 2, the third reason.
		signupPicker.setSelectOptions(2);
		signupPicker.setCancelable(true);
		signupPicker
				.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
					@Override
					public void onOptionsSelect(int options1, int option2,
							int options3) {
						// The last reason opens ComplaintOffActivity for a free-text complaint.
						// Any other reason is stored as the tag of txt_tousu, which getDate reads
						// as the "complain" value.
						if (signup.get(options1).equals("其他")) {
							mIntent = new Intent(PartTimeDetail.this,
									ComplaintOffActivity.class);
							mIntent.putExtra("task_id", id);
							startActivity(mIntent);
						} else {
							txt_tousu.setTag(signup.get(options1));
							getDate();
						}
					}
				});
	}

	// 投诉
	private void getDate() {
		// Posts a fixed-reason complaint with flag "4". The device id from TelephonyManager is
		// sent as open_id.
		TelephonyManager TelephonyMgr = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);

		String szImei = TelephonyMgr.getDeviceId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "4");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("job_id", "" + id);
		params.addBodyParameter("open_id", szImei);
		params.addBodyParameter("complain", "" + txt_tousu.getTag());
		HttpUtils http = new HttpUtils();
		// onFailure is empty, so a network failure gives the user no feedback.
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/off.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(responseInfo.result.toString());
					// A code of 200 closes the screen after the toast; any other code, or a
					// missing code read as 0, only shows the failure toast.
					if (jsonObject.optInt("code") == 200) {
						Toast.makeText(PartTimeDetail.this, "投诉成功",
								Toast.LENGTH_LONG).show();
						finish();

					} else {
						Toast.makeText(PartTimeDetail.this, "投诉失败",
								Toast.LENGTH_LONG).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}


	@Override
	public void finish() {
		super.finish();
	}

	/**
	 * Shown when DownLoadOk reports status 1; it shows the contact phone and name taken from the
	 * job details.
	 */
	private void initAlertDialog() {
		alertDialog = new AlertDialog.Builder(this).create();
		// show() runs first because AlertDialog installs its own layout when it is first shown,
		// which would replace a layout set earlier.
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.activity_resume_registration);
		final TextView txt_numphone = (TextView) window
				.findViewById(R.id.txt_numphone);
		final TextView txt_name = (TextView) window.findViewById(R.id.txt_name);
		txt_numphone.setText(phone);
		txt_name.setText(name);
		window.findViewById(R.id.txt_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}
					}
				});

		window.findViewById(R.id.img_phone).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (alertDialog != null && alertDialog.isShowing()) {
							// ACTION_DIAL only fills in the number in the dialer, so no call
							// permission is needed.
							Intent intent = new Intent(Intent.ACTION_DIAL, Uri
									.parse("tel:" + txt_numphone.getText()));
							startActivity(intent);
							alertDialog.dismiss();
							
						}
					}
				});
	}

	
	/**
	 * 报名确认对话框
	 */
	private void initAlertDialogForRegistration() {
		// Shown when DownLoadOk reports status 2; it confirms the sign-up before submitting.
		alertDialog_registration = new AlertDialog.Builder(this).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog_registration != null
								&& alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
					}
				});

		window.findViewById(R.id.tv_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						// Submits with an empty fourth argument; the reply reaches
						// DownLoadForJianli, which also closes this dialog.
						HttpUtil.commitJianliForpartTimeDetail(
								PartTimeDetail.this, "" + id,
								HomePageFragment.uid, "", PartTimeDetail.this);
					}
				});

	}
	private void initAlertDialogPhone() {
		// Reuses the alertDialog_registration field, so DownLoadError and DownLoadForJianli can
		// also close this dialog while it is open.
		alertDialog_registration = new AlertDialog.Builder(this).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		TextView tv_title = (TextView) window.findViewById(R.id.tv_title);
		tv_title.setText("客服电话\r\n\r\n400-000-0000");
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {
					@Override
					public void onClick(View v) {
						if (alertDialog_registration != null
								&& alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
					}
				});

		window.findViewById(R.id.tv_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (alertDialog_registration != null
								&& alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
						mIntent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:4000000000"));
						// Without the CALL_PHONE permission the dialer opens instead.
						try {
							startActivity(mIntent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, mIntent.getData()));
						}
						alertDialog_registration.cancel();
					}
				});

	}
	/**
	 * 
	 * 获取数据成功的回调
	 */
	@Override
	public void DownLoadOk(String returnCode, String desc, int status) {
		// Only "200" with status 1 or 2 opens a dialog; other statuses do nothing. A "300" code
		// shows the server's desc text.
		if (returnCode.equals("200")) {
			if (status == 1) {
				initAlertDialog();
			} else if (status == 2) {
				initAlertDialogForRegistration();
			}
		}
		if (returnCode.equals("300")) {
			Toast.makeText(this, desc, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * 
	 * 获取数据失败的回调
	 */
	@Override
	public void DownLoadError(String errorInfo) {
		// Any failure reported through this listener swaps the content for the error view and
		// closes whichever dialog is open.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		if(alertDialog_registration!=null && alertDialog_registration.isShowing()){
			alertDialog_registration.dismiss();
		}
		if(alertDialog!=null && alertDialog.isShowing()){
			alertDialog.dismiss();
		}
	}

	@Override
	public void DownLoadForJianli(String rrturnCode, String desc, int status) {
		// "200" shows the server's desc text; "300" with status 3 opens ResumeActivity to fill in
		// a resume, and any other status shows the "already done" toast.
		if (rrturnCode.equals("200")) {
			ToastManager.showToast(this, desc, 2000);
		}
		if (rrturnCode.equals("300")) {
			if(status==3){//未填写
				Intent intent=new Intent(this,ResumeActivity.class);
				startActivity(intent);
			}else{
				ToastManager.showToast(this, "你已经做过该兼职", 2000);
			}
		}
		// Closes the sign-up confirmation in every case, after any navigation or toast above.
		if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
			alertDialog_registration.dismiss();
		}
	}

	private CollapsibleTextView lin_coll_tv;
	private TextView txt_matter;

	@Override
	public void DoenLoadDeatilsOk(PartTimeDetailModel model) {
		// The content is shown even when model is null; the fields then keep their layout
		// defaults.
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		if (model != null) {
			public_user_id=model.getPublic_user_id();
			setImgPic(img_logo, model.getParttime_job());
			collect = model.getCollect();
			// The server may send the literal text "null", so it is checked along with null and
			// empty.
			if (collect != null && !collect.equals("null")
					&& !collect.equals("")) {
				if (collect.equals("1")) {
					img_collection
							.setImageResource(R.drawable.new_job_shoucang_lan);
				} else {
					img_collection
							.setImageResource(R.drawable.new_job_shoucang);
				}
			}
			add_type = model.getAdd_type();
			title = model.getJob_name();
			txt_name.setText(title);
			pub_phone = model.getUser_phone();
		    name = model.getUsername();
			txt_rijie.setText(getSort(model.getMethod()));
			txt_price.setText(model.getSalary());
			txt_pricenum.setText(model.getSalary_type());
			txt_area1.setText(model.getArea_name());
			String start_jie = null;
			String end_jie = null;
			// substring(5, 10) keeps the "MM-dd" part of a "yyyy-MM-dd..." value and assumes the
			// string has at least ten characters.
			if (model.getStart_time() != null && !model.getStart_time().equals("")) {
				start_jie = model.getStart_time().substring(5, 10);
			}
			if (model.getEnd_time() != null && !model.getEnd_time().equals("")) {
				end_jie = model.getEnd_time().substring(5, 10);
			}
			// Both parts may still be null here; splitDateString turns null into an empty side.
			txt_date.setText(splitDateString(start_jie, end_jie));
			txt_time.setText(model.getWork_time());
			addr = model.getAddress();
			txt_addr.setText(model.getAddress());
			txt_renshu.setText(model.getNumber() + "人");
			// 地图
			pricse = model.getCity_name() + model.getAddress();
			modelparams.setToCity(model.getCity_name());
			modelparams.setToLngName(model.getAddress());
			modelparams.setToLatitude(model.getLat());
			modelparams.setToLongitude(model.getLon());
			// A NaN latitude marks missing coordinates. The job is then located by forward
			// geocoding its city and address, and onGetGeoCodeResult continues.
			if(Double.valueOf(model.getLat()).isNaN()){// 如果返回的是空值
				mSearch.geocode(new GeoCodeOption().city(model.getCity_name()).address(model.getAddress()));
			}else{
				LatLng toPoint = new LatLng(model.getLat(),model.getLon());
				// With a fix already known, the device position is reverse geocoded now. Otherwise
				// isSecond makes the next fix in MyLocationListenner start it.
				if (ptCenter != null) {
					mSearch.reverseGeoCode(new ReverseGeoCodeOption()
							.location(ptCenter));
				} else {
					isSecond = true;
					mLocClient.requestLocation(); // 请求定位
				}
			}
			if (model.getJob_desc() != null && !model.getJob_desc().equals("")
					&& !model.getJob_desc().equals("null")) {
				lin_coll_tv.setDesc(model.getJob_desc().trim(),
						TextView.BufferType.NORMAL);
			}
			
			// phone keeps its earlier value unless the server sends a real number; initAlertDialog
			// shows it.
			if (model.getPhone() != null && !model.getPhone().equals("")
					&& !model.getPhone().equals("null")) {
				phone = model.getPhone();
			}
		}
	}

	/**
	 * 拼接起止日期
	 */
	private String splitDateString(String startTime,String endTime){
		// Keeps the part before the first space and turns '-' into '.', so "MM-dd" and "MM-dd"
		// give "MM.dd-MM.dd". A missing start gives "-MM.dd", and both missing give "-".
		String start = "";
		String end = "";
		if (startTime != null && !startTime.equals("")) {
			start = startTime.split(" ")[0].replaceAll("-", ".");
		}
		if (endTime != null && !endTime.equals("")) {
			end = endTime.split(" ")[0].replaceAll("-", ".");
		}
		return start + "-" + end;
	}

	/**
	 * Maps job categories 0 to 16 to their icons. Other numbers leave the view unchanged, and
	 * non-numeric text throws NumberFormatException.
	 */
	private void setImgPic(ImageView view, String flag) {
		if (flag != null && !flag.equals("") && !flag.equals("null")) {
			int type = Integer.parseInt(flag);
			switch (type) {
			case 0:
				view.setImageResource(R.drawable.new_job_jiajiao2);
				break;
			case 1:
				view.setImageResource(R.drawable.new_job_zhanhui2);
				break;
			case 2:
				view.setImageResource(R.drawable.new_job_sales2);
				break;
			case 3:
				view.setImageResource(R.drawable.new_job_paifa2);
				break;
			case 4:
				view.setImageResource(R.drawable.new_job_tuiguang2);
				break;
			case 5:
				view.setImageResource(R.drawable.new_job_wenyuan2);
				break;
			case 6:
				view.setImageResource(R.drawable.new_job_service2);
				break;
			case 7:
				view.setImageResource(R.drawable.new_job_fuwuyuan2);
				break;
			case 8:
				view.setImageResource(R.drawable.new_job_liyi2);
				break;
			case 9:
				view.setImageResource(R.drawable.new_job_fanyi2);
				break;
			case 10:
				view.setImageResource(R.drawable.new_job_chongchang2);
				break;
			case 11:
				view.setImageResource(R.drawable.new_job_yigong2);
				break;
			case 12:
				view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
				break;
			case 13:
				view.setImageResource(R.drawable.new_job_jiaqigong2);
				break;
			case 14:
				view.setImageResource(R.drawable.new_job_changqijianzhi2);
				break;
			case 15:
				view.setImageResource(R.drawable.new_job_shixi2);
				break;
			case 16:
				view.setImageResource(R.drawable.new_job_other2);
				break;

			}
		}
	}

	/**
	 * Maps payment codes 0, 1, 2 and 5 to labels; any other number gives an empty string, while
	 * null or empty input is returned unchanged.
	 */
	private String getSort(String sort) {
		if (sort != null && !sort.equals("")) {
			int number = Integer.parseInt(sort);
			String s = "";
			switch (number) {
			case 0:
				s = "日结";
				break;
			case 1:
				s = "周结";
				break;
			case 2:
				s = "完结";
				break;
			case 5:
				s = "月结";
				break;
			}
			return s;
		}
		return sort;
	}

	/**
	 * 地理编码查询结果的回调
	 */

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		// When geocoding fails, a map tap only shows a toast and no route can open.
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			// 详细地址获取失败
			bmapView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					ToastManager.showToast(PartTimeDetail.this, "具体地址报名咨询", 1000);
					
					
				}
			});
			
		} else {
			// Stores the geocoded job position as the route destination.
			modelparams.setToLatitude(result.getLocation().latitude);
			modelparams.setToLongitude(result.getLocation().longitude);
			if (modelparams.getToLatitude() == 31.239517||modelparams.getToLatitude() ==0.0) {
				modelparams.setToLatitude(result.getLocation().latitude);
			}
			if (modelparams.getToLongitude() == 121.437329||modelparams.getToLongitude() ==0.0) {
				modelparams.setToLongitude(result.getLocation().longitude);
			}
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(result.getLocation()).zoom(15f);
			} 
			// Reverse geocoding of the device starts only if a fix has already arrived.
			if (ptCenter != null) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
			} 
		}
	}

	// 收藏
	private void collect() {
		// Adds the job to favourites; type "1" is sent along with the job id. The server's desc
		// text is toasted whatever the code, and network failures are silent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("job_id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/collect.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					// getInt and getString throw JSONException when a key is missing; the catch
					// below only logs it.
					int code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
					if (code == 200) {
						ToastManager.showToast(PartTimeDetail.this, desc,
								1000);
					} else {
						ToastManager.showToast(PartTimeDetail.this, desc,
								1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	// 取消收藏
	private void not_collect() {
		// Same request as collect but with flag "no_collect", which removes the job from
		// favourites.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("job_id", id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/collect.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String message) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString();
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");
					if (code == 200) {
						ToastManager.showToast(PartTimeDetail.this, desc,
								1000);
					} else {
						ToastManager.showToast(PartTimeDetail.this, desc,
								1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * 反地理编码查询结果的回调
	 */
	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// An address equal to the placeholder text that the geocode-failure path also shows
			// gets a toast on tap instead of a route.
			if (addr.equals("具体地址报名咨询")) {
				bmapView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						ToastManager.showToast(PartTimeDetail.this, "抱歉，未能找到地图", 1000);

					}
				});
			

			} else {
				ReverseGeoCodeResult.AddressComponent compont = result
						.getAddressDetail();
				if (compont != null) {
					// The reverse-geocoded city and district plus street become the route's
					// starting place.
					modelparams.setFromCity(compont.city);
					modelparams.setFromLngName(compont.district
							+ compont.street);
					bmapView.setOnClickListener(new OnClickListener() {

						@Override
						public void onClick(View v) {
							Intent intent = new Intent(PartTimeDetail.this,
                                   BaiduRouteActivity.class);
							intent.putExtra("baiduroute", modelparams);
							// Location updates stop before the route screen opens.
							mLocClient.stop();
							startActivity(intent);
						}
					});
				}
			}
		} else {
			// A failed reverse geocode shows the toast at once and leaves the map area without a
			// route listener.
			ToastManager.showToast(this, "抱歉，未能找到地图", 1000);
		}

	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Ignores null fixes; every other fix updates the route start and ptCenter.
			if (location == null || bmapView == null)
				return;
			modelparams.setFromLatitude(location.getLatitude());
			modelparams.setFromLongitude(location.getLongitude());
			ptCenter = new LatLng(location.getLatitude(),
					location.getLongitude());
			// isSecond is one-shot: it is set only when details arrive before any fix and cleared
			// after the first reverse geocode.
			if (isSecond) {
				// 定位成功后，解析详细地址
				mSearch.reverseGeoCode(new ReverseGeoCodeOption()
						.location(ptCenter));
				isSecond = false;
			}
		}
	}

	/**
	 * 发起聊天
	 */
	@Override
	public void CustomTalk(final int retuenCode, final String userId,
			final String ToUserId, final String ToUserName) {
		// Only code 200 leads on to chat. Chatting with one's own account is refused, and a chat
		// session that is already logged in opens ChatActivity directly with a greeting that names
		// the job.
		if (retuenCode == 200) {// 成功
			// 环信
			if (ToUserId.equals(EMClient.getInstance().getCurrentUser())) {
				Toast.makeText(PartTimeDetail.this,
						R.string.Cant_chat_with_yourself, 0).show();
				return;
			}
			if (EMClient.getInstance().isLoggedInBefore()) {// 已登录环信
				Intent mIntent = new Intent(this, ChatActivity.class);
				mIntent.putExtra("userId", ToUserId);
				mIntent.putExtra("userName", ToUserName);
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("lin_news", "你好,方便沟通吗？我对此线下兼职"+txt_name.getText()+"有兴趣");
				startActivity(mIntent);
			} else {// 未登录环信
				// Without a chat session, chatLogin logs in first and then opens the conversation.
				chatLogin(userId, ToUserId);
			}
		} else {// 咨询失败
			ToastManager.showToast(this, "咨询失败，未知错误", 0);
		}
	}

	/**
	 * 环信登录（在登录环信的同时发起聊天）
	 * 
	 * @param uid
	 * @param ToUserId
	 */
	private void chatLogin(final String uid, final String ToUserId) {
		// Logs in with uid as both the user name and the password; the chat opens only from
		// onSuccess, and errors are ignored.
		EMClient.getInstance().login(uid, uid, new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
						Intent mIntent = new Intent(
								PartTimeDetail.this, ChatActivity.class);
						mIntent.putExtra("userId", ToUserId);
						// The greeting is added only while the title view exists; the user name
						// extra is not passed on this path.
						if (txt_name != null) {
							mIntent.putExtra("flag", 1);
							mIntent.putExtra("lin_news", "你好,方便沟通吗？我对此线上兼职"+txt_name.getText()+"有兴趣");
						}
						startActivity(mIntent);
					}

					@Override
					public void onProgress(int progress, String status) {

					}

					@Override
					public void onError(int code, String message) {

					}
				});

	}
	@Override
	public void setCustomizationFail(String desc) {

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode){
		case KeyEvent.KEYCODE_BACK:
			// Mirrors the back icon. super still receives the key, so the default back handling
			// follows.
			if(collectBack==1){
				Intent intent=new Intent(this,CollectionActivity.class);
				intent.putExtra("flag", 0);
				startActivity(intent);
				
			}else{
				finish();
			}
			
			break;
		}
		return super.onKeyDown(keyCode, event);
	}
}
