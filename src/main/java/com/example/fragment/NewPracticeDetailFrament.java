/*
 * Shows the detail page for one internship posting and ties it to location, geocoding, complaint,
 * sign-up and chat services. The view is built and the detail request is sent in onCreateView, and
 * the location client starts at the same time. Server results come back through the listener
 * callbacks: downloadOk fills the page and starts geocoding the destination. The user's own fix
 * and a reverse geocode of it complete a route model, and a tap on the map area then opens the
 * route screen. Click handlers gate complaint, consultation and sign-up behind a login check, and
 * each sends its own request whose callback updates the UI.
 */
package com.example.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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
import com.bigkoo.pickerview.OptionsPickerView.OnOptionsSelectListener;
import com.example.details.FindPracticeDetail;
import com.example.interfaces.ChatTalkListener;
import com.example.interfaces.MyFindPracticedetailsListener;
import com.example.interfaces.MyPracticeDetaLinstener;
import com.example.login.LoginActivity;
import com.example.model.BaiduRouteModel;
import com.example.model.FindPractice_Detail;
import com.example.model.RequestJianli;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.CollapsibleTextView;
import com.example.xiaobang.BaiduRouteActivity;
import com.example.xiaobang.ComplaintPracticeActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ResumeActivity;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lin.chat.ChatActivity;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own click, detail-download, sign-up, geocoder and chat callback, so every
 * asynchronous result lands in one of the methods below and shares the fields declared here.
 */
public class NewPracticeDetailFrament extends BaseFragment implements OnClickListener, MyFindPracticedetailsListener,
		MyPracticeDetaLinstener, OnGetGeoCoderResultListener, ChatTalkListener {
	private TextView txt_tousu, txt_zixun, txt_share;
	private RelativeLayout rela_tousu, rela_zixun, rela_fenxiang, rela_img;
	private TextView tv_title, txt_price, txt_rijie, txt_renshu, txt_diqu, tv_date, tv_time, tv_addr;
	private CollapsibleTextView lin_coll_tv;
	private TextView txt_matter;
	private Button btn_signup, btn_jump;
	private ImageView img_pic;
	private String job_id;
	private String title;
	private String logo;
	private String public_user_id;
	private CollapsibleTextView tv_require;
	private RelativeLayout rela_eight;
	/**
	 * Static, so the favourite flag from the latest detail load is visible through the class
	 * rather than through an instance.
	 */
	public static String collect;
	private OptionsPickerView signupPicker;
	private ArrayList<String> signup;
	/**
	 * Shared by the sign-up dialog and the customer-service dialog; whichever was created last is
	 * the one the handler dismisses.
	 */
	private AlertDialog alertDialog_registration;
	/**
	 * Route parameters filled from two sides: the destination from the detail and geocoder
	 * results, the origin from the location fix and reverse geocode.
	 */
	private BaiduRouteModel modelparams;
	private String addr;
	private String pub_phone;
	private RelativeLayout bmapView;
	private RelativeLayout view_loading;
	private RelativeLayout view_error;
	private ScrollView scroll;

	/**
	 * Cleared by the first successful geocode so the map-status setup in that callback runs only
	 * once.
	 */
	private boolean isFirstLoc = true;
	LocationClient mLocClient;
	/**
	 * The user's last location fix; stays null until the location listener first reports, and
	 * reverse geocoding is skipped while it is null.
	 */
	private LatLng ptCenter;
	private MyLocationListenner myListener = new MyLocationListenner();
	/**
	 * True until the user confirms the first consultation; later taps send the request without
	 * asking again.
	 */
	private boolean isFirstIn = true;
	private GeoCoder mSearch;
	/**
	 * Set when the detail arrives before any location fix, so the next fix triggers the reverse
	 * geocode itself.
	 */
	private boolean isSecond;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views are bound and the detail request is issued before the picker is built, but the
		// picker exists long before any user tap can reach it.
		View contextView = inflater.inflate(R.layout.new_find_practice_details, container, false);
		initView(contextView);
		initSignupPicker();
		return contextView;
	}

	private void initView(View contextView) {
		modelparams = new BaiduRouteModel();
		view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
		view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
		rela_eight = (RelativeLayout) contextView.findViewById(R.id.rela_eight);
		scroll = (ScrollView) contextView.findViewById(R.id.scroll);

		rela_img = (RelativeLayout) contextView.findViewById(R.id.rela_img);
		tv_title = (TextView) contextView.findViewById(R.id.tv_title);
		txt_price = (TextView) contextView.findViewById(R.id.txt_price);
		txt_rijie = (TextView) contextView.findViewById(R.id.txt_rijie);
		txt_renshu = (TextView) contextView.findViewById(R.id.txt_renshu);
		txt_diqu = (TextView) contextView.findViewById(R.id.txt_diqu);
		tv_date = (TextView) contextView.findViewById(R.id.tv_date);
		tv_time = (TextView) contextView.findViewById(R.id.tv_time);
		tv_addr = (TextView) contextView.findViewById(R.id.tv_addr);
		lin_coll_tv = (CollapsibleTextView) contextView.findViewById(R.id.lin_coll_tv);
		txt_matter = (TextView) contextView.findViewById(R.id.txt_matter);
		txt_tousu = (TextView) contextView.findViewById(R.id.txt_tousu);
		txt_zixun = (TextView) contextView.findViewById(R.id.txt_zixun);
		txt_share = (TextView) contextView.findViewById(R.id.txt_share);
		img_pic = (ImageView) contextView.findViewById(R.id.img_pic);
		btn_signup = (Button) contextView.findViewById(R.id.btn_signup);
		tv_require = (CollapsibleTextView) contextView.findViewById(R.id.tv_require);
		bmapView = (RelativeLayout) contextView.findViewById(R.id.bmapView);
		rela_tousu = (RelativeLayout) contextView.findViewById(R.id.relative1);
		rela_zixun = (RelativeLayout) contextView.findViewById(R.id.relative2);
		rela_fenxiang = (RelativeLayout) contextView.findViewById(R.id.relative3);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		btn_signup.setOnClickListener(this);
		rela_tousu.setOnClickListener(this);
		rela_zixun.setOnClickListener(this);
		rela_fenxiang.setOnClickListener(this);
		rela_img.setOnClickListener(this);

		// Requires arguments carrying "job_id"; getArguments() returning null would throw here,
		// and a missing id skips the request while the map still initialises.
		job_id = getArguments().getString("job_id");
		if (job_id != null) {
			HttpUtil.getDetailForFindPracrice(HomePageFragment.uid, getActivity(), job_id, this, view_loading);
		}
		initMap();
	}

	private void initMap() {
		modelparams = new BaiduRouteModel();
		// The location client and geocoder created here are released in onDestroy, so onCreateView
		// must have run before the fragment is destroyed.
		mLocClient = new LocationClient(getActivity());
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);

		// 定位初始化
		mLocClient.registerLocationListener(myListener);
		// Requests GPS and bd09ll coordinates so the fix matches the coordinate system the
		// geocoder and route screen use.
		LocationClientOption option = new LocationClientOption();

		option.setOpenGps(true);// 打开gps
		option.setCoorType("bd09ll"); // 设置坐标类型
		mLocClient.setLocOption(option);
		mLocClient.start();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the error view: hides the error and sends the same detail request; downloadOk
		// or downloadError then decides which view shows.
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			HttpUtil.getDetailForFindPracrice(HomePageFragment.uid, getActivity(), job_id, this, view_loading);
			break;
		case R.id.relative1:
			// A null, empty or "0" uid counts as logged out; the dialog's positive button opens
			// the login screen and the negative one just closes it.
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(getActivity());
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(getActivity(), LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			} else {
				// Logged in: the complaint reasons picker opens, and its selection listener
				// decides what happens next.
				signupPicker.show();
			}
			break;
		case R.id.relative2:
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(getActivity());
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(getActivity(), LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			} else {
				// Asks for confirmation only on the first consultation; confirming sends the chat
				// request and clears the flag, and declining leaves it set so the prompt returns
				// next time.
				if (isFirstIn) {
					CommonDialog dialog3 = new CommonDialog(getActivity());
					dialog3.setPositiveListener(new DialogPositiveListener() {
						@Override
						public void onClick() {
							HttpUtil.CustomTalk(getActivity(), HomePageFragment.uid, public_user_id,
									NewPracticeDetailFrament.this);
							isFirstIn = false;
						}
					});
					dialog3.setNegativeListener(new DialogNegativeListener() {
						@Override
						public void onClick() {
						}
					});
					dialog3.initDialog("是否发送咨询信息", "否", "是").show();
				} else {
					HttpUtil.CustomTalk(getActivity(), HomePageFragment.uid, public_user_id, this);
				}
			}

			break;
		case R.id.relative3:
			// The share screen is started by class name; title and logo stay null until downloadOk
			// has run, so sharing before the detail loads sends null extras.
			Intent intent = new Intent();
			intent.setClassName(getActivity(), "com.example.share.MoreShare");
			intent.putExtra("flag", 4);
			intent.putExtra("task_id", job_id);
			intent.putExtra("title", title);
			intent.putExtra("content", "实习是认知社会的重要步骤和必经阶段~");
			intent.putExtra("logo", logo);
			getActivity().startActivity(intent);
			getActivity().overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.rela_img:
			// Tapping the image area opens the customer-service dialog rather than an image view.
			initAlertDialogPhone();
			break;
		case R.id.btn_signup:
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
				CommonDialog dialog3 = new CommonDialog(getActivity());
				dialog3.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(getActivity(), LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			} else {
				// Logged in: shows the sign-up confirmation dialog, whose OK button sends the
				// sign-up request.
				initAlertDialog();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Builds the complaint picker with four fixed reasons; setSelectOptions(2) pre-selects the
	 * third entry.
	 */
	private void initSignupPicker() {
		signup = new ArrayList<String>();
		signup.add("电话虚假（如空号，无人接听）");
		signup.add("黑假中介收费");
		signup.add("人已招满");
		signup.add("其他");
		signupPicker = new OptionsPickerView<>(getContext());
		signupPicker.setPicker(signup);
		signupPicker.setCyclic(false);
		signupPicker.setSelectOptions(2);
		signupPicker.setCancelable(true);
		signupPicker.setOnoptionsSelectListener(new OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The last entry opens the free-text complaint screen, and job_id must parse as a
				// long or parseLong throws; any other entry is stored as the tag of txt_tousu and
				// posted directly by getDate.
				if (signup.get(options1).equals("其他")) {
					Intent mIntent = new Intent(getContext(), ComplaintPracticeActivity.class);
					mIntent.putExtra("task_id", Long.parseLong(job_id));
					startActivity(mIntent);
				} else {
					txt_tousu.setTag(signup.get(options1));
					getDate();
				}

			}
		});
	}

	/**
	 * Posts a complaint for this job, sending the reason text from txt_tousu's tag and the device
	 * id as open_id.
	 */
	private void getDate() {
		TelephonyManager TelephonyMgr = (TelephonyManager) getActivity().getSystemService(Context.TELEPHONY_SERVICE);
		// getDeviceId needs the phone-state permission; without it the platform throws a
		// SecurityException.
		String szImei = TelephonyMgr.getDeviceId();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "complain");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("job_id", job_id + "");
		params.addBodyParameter("open_id", szImei);
		// Appending "" turns a null tag into the string "null" instead of failing.
		params.addBodyParameter("desc", txt_tousu.getTag() + "");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpMethod.POST, HttpUtil.requestUrl + "api/practice.php", params, new RequestCallBack<Object>() {

			// Network failures are ignored, so the user gets no feedback when the request does not
			// reach the server.
			@Override
			public void onFailure(HttpException error, String msg) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> info) {
				JSONObject mJsonObject;
				try {
					mJsonObject = new JSONObject(info.result.toString());
					// Only code 200 counts as success; it closes the host activity as well, while
					// any other code leaves the page open with a failure toast.
					if (mJsonObject.optInt("code") == 200) {
						ToastManager.showToast(getActivity(), "投诉成功", 1000);
						getActivity().finish();
					} else {
						ToastManager.showToast(getActivity(), "投诉失败", 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
		});
	}

	/**
	 * The dialog must be shown before its window content is replaced, because setContentView on
	 * the window of an unshown AlertDialog is overwritten when it first shows.
	 */
	private void initAlertDialog() {
		alertDialog_registration = new AlertDialog.Builder(getActivity()).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
					alertDialog_registration.dismiss();
				}
			}
		});

		window.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog stays open while the request runs; getRequestJianli or
				// getRequestJianliError later dismisses it through the handler.
				HttpUtil.getPracticeDetailJianli(HomePageFragment.uid, getActivity(), job_id,
						NewPracticeDetailFrament.this);
			}
		});

	}

	/**
	 * Reuses the sign-up dialog layout but replaces its title with the service number text.
	 */
	private void initAlertDialogPhone() {
		alertDialog_registration = new AlertDialog.Builder(getContext()).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		TextView txt = (TextView) window.findViewById(R.id.tv_title);
		txt.setText("客服电话\r\n\r\n400-555-0100");
		window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
					alertDialog_registration.dismiss();
				}
			}
		});

		window.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
					alertDialog_registration.dismiss();
				}
				// ACTION_DIAL only opens the dialer with the number filled in, so no call
				// permission is needed.
				Intent mIntent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4005550100"));
				// 启动
				startActivity(mIntent);
			}
		});

	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases the location client and geocoder created in initMap; both must exist, so this
		// relies on onCreateView having run.
		mLocClient.stop();
		mSearch.destroy();
	}

	/**
	 * Created with the no-argument constructor, so it is bound to the main thread's looper and
	 * dismissal runs there whatever thread the result callbacks use.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (alertDialog_registration != null) {
				alertDialog_registration.dismiss();
			}
		}
	};

	@Override
	public void downloadOk(FindPractice_Detail list) {
		// The content views are made visible even when list is null, which leaves them showing
		// their layout defaults.
		rela_eight.setVisibility(View.VISIBLE);
		scroll.setVisibility(View.VISIBLE);
		if (list != null) {
			logo = list.getLogo();
			collect = list.getCollect();
			// The literal "null" and empty are treated like a missing value and leave the
			// collection icon untouched; "1" selects the highlighted drawable and any other value
			// the plain one.
			if (collect != null && !collect.equals("null") && !collect.equals("")) {
				if (collect.equals("1")) {
					FindPracticeDetail.img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
				} else {
					FindPracticeDetail.img_collection.setImageResource(R.drawable.new_job_shoucang);
				}
			}
			public_user_id = list.getPublic_userId();
			pub_phone = list.getPub_phone();
			title = list.getTitle();
			tv_title.setText(title);
			if (!list.getAddtime().equals("null") && !(list.getAddress() == null)) {
				// Takes characters 5 to 10 and 16 to 20 of the add time, so that string must have
				// at least 21 characters or substring throws.
				String jie = list.getAddtime().substring(5, 11) + list.getAddtime().substring(16, 21);
				tv_date.setText(jie);
			}
			String type = list.getType();
			if (type != null && !type.equals("null") && !type.equals("")) {
				setType(type);
			}
			tv_time.setText(list.getTime());
			// getDuty and, further down, getRequire must be non-null because trim is called on
			// them directly.
			lin_coll_tv.setDesc(list.getDuty().trim(), TextView.BufferType.NORMAL);
			txt_diqu.setText(list.getPlace());
			// Server values give the route model its destination up front; a successful geocode
			// later overwrites the coordinates.
			modelparams.setToCity(list.getPlace());
			modelparams.setToLngName(list.getAddress());// 百度搜索的路线规划是城市和具体位置（如下）
			modelparams.setToLatitude(list.getLat());
			modelparams.setToLongitude(list.getLng());

			mSearch.geocode(new GeoCodeOption().city(list.getPlace()).address(list.getPlace() + list.getAddress()));
			// A NaN latitude means no usable coordinates, so the address is geocoded; otherwise
			// the user's position is reverse geocoded if a fix exists, or a fix is requested and
			// isSecond makes the listener finish the job.
			if (Double.valueOf(list.getLat()).isNaN()) {
				mSearch.geocode(new GeoCodeOption().city(list.getPlace()).address(list.getPlace() + list.getAddress()));
			} else {
				new LatLng(list.getLat(), list.getLng());
				if (ptCenter != null) {
					mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				} else {
					isSecond = true;
					mLocClient.requestLocation();
				}
			}

			addr = list.getAddress();
			tv_addr.setText(list.getAddress());
			txt_price.setText(list.getSalary());
			// Builds the schedule label from the day count, e.g. a week_time of 5 shows as "5天/周".
			txt_rijie.setText(list.getWeek_time() + "天/周");
			txt_renshu.setText(list.getNumber() + "人");
			tv_require.setDesc(list.getRequire().trim(), TextView.BufferType.NORMAL);
		}
	}

	/**
	 * Maps a numeric category to its icon, e.g. "3" selects the third icon; non-numeric input
	 * returns early and 0 or values above 6 fall through, both leaving the current image.
	 */
	private void setType(String type) {
		int number = 0;
		try {
			number = Integer.parseInt(type);
		} catch (Exception e) {
			e.printStackTrace();
			return;
		}
		switch (number) {
		case 1:
			img_pic.setImageResource(R.drawable.shixi_icon_jishu);
			break;
		case 2:
			img_pic.setImageResource(R.drawable.shixi_icon_yunying);
			break;
		case 3:
			img_pic.setImageResource(R.drawable.shixi_icon_renshi);
			break;
		case 4:
			img_pic.setImageResource(R.drawable.shixi_icon_shichang);
			break;
		case 5:
			img_pic.setImageResource(R.drawable.shixi_icon_touzi);
			break;
		case 6:
			img_pic.setImageResource(R.drawable.shixi_icon_fuwu);
			break;
		default:
			break;
		}
	}

	@Override
	public void downloadError(String errorinfo) {
		view_error.setVisibility(View.VISIBLE);
		rela_eight.setVisibility(View.GONE);
		scroll.setVisibility(View.GONE);
	}

	/**
	 * "0" and "1" map to two settlement labels and every other value to the third; type must be
	 * non-null.
	 */
	private String getWorkType(String type) {
		String s;
		if (type.equals("0")) {
			s = "日结";
		} else if (type.equals("1")) {
			s = "周结";
		} else {
			s = "完结";
		}
		return s;
	}

	@Override
	public void getRequestJianli(RequestJianli jianli) {
		if (jianli != null) {
			String returnCode = jianli.getCode();
			String type = jianli.getType();
			// A response without a code returns before the handler message, so the sign-up dialog
			// stays open in that case.
			if (returnCode == null) {
				return;
			}
			// Code 300 with type "1" sends the user to the resume screen with the server's
			// message; other types get the already-done toast.
			if (returnCode.equals("300")) {
				if (type.equals("1")) {
					getActivity().startActivity(new Intent(getActivity(), ResumeActivity.class));
					ToastManager.showToast(getActivity(), jianli.getDesc(), 2000);
				} else {
					ToastManager.showToast(getActivity(), "你已经做过该实习", 2000);
				}
			}
			if (returnCode.equals("200")) {
				Toast.makeText(getActivity(), jianli.getDesc(), Toast.LENGTH_SHORT).show();
			}
		}
		// Reached for a null response and for handled codes alike, so the sign-up dialog is closed
		// after every result that has a code.
		handler.sendMessage(Message.obtain());
	}

	@Override
	public void getRequestJianliError(String desc) {
		handler.sendMessage(Message.obtain());
	}

	@Override
	public void updateAllData() {
		if (job_id != null) {
			HttpUtil.getDetailForFindPracrice(HomePageFragment.uid, getActivity(), job_id, this, view_loading);
		}
	}

	@Override
	public void setCustomizationFail(String msg) {
	}

	/**
	 * On 200 the chat starts straight away if the chat client already has a session; otherwise it
	 * logs in first, and any other code shows a generic failure toast.
	 */
	@Override
	public void CustomTalk(int returnCode, String userId, String ToUserId, String ToUserName) {
		if (returnCode == 200) {
			// Blocks chatting with oneself by comparing the target with the account the chat
			// client is logged in as.
			if (ToUserId.equals(EMClient.getInstance().getCurrentUser())) {
				Toast.makeText(getActivity(), R.string.Cant_chat_with_yourself, Toast.LENGTH_SHORT).show();
			} else if (EMClient.getInstance().isLoggedInBefore()) {// 已经登陆，直接进入
				Intent mIntent = new Intent(getActivity(), ChatActivity.class);
				mIntent.putExtra("userId", ToUserId);
				mIntent.putExtra("userName", ToUserName);
				mIntent.putExtra("flag", 1);
				// Pre-fills the first chat message with the current title text.
				mIntent.putExtra("lin_news", "你好,方便沟通吗？我对此线上兼职" + tv_title.getText() + "有兴趣");
				startActivity(mIntent);
			} else {
				chatLogin(userId, ToUserId);
			}
		} else {
			ToastManager.showToast(getActivity(), "咨询失败，未知错误", 0);
		}
	}

	private void chatLogin(String userId, final String ToUserId) {
		// Logs into the chat service with the user id as both name and password; login errors are
		// ignored, so the chat simply does not open.
		EMClient.getInstance().login(userId, userId, new EMCallBack() {// 回调
			@Override
			public void onSuccess() {
				Intent mIntent = new Intent(getActivity(), ChatActivity.class);
				mIntent.putExtra("userId", ToUserId);
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("lin_news", "你好,方便沟通吗？我对此线上兼职" + tv_title.getText() + "有兴趣");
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

	/**
	 * A failed geocode makes taps on the map area show a toast instead of opening the route
	 * screen.
	 */
	@Override
	public void onGetGeoCodeResult(GeoCodeResult result) {
		if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
			bmapView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					ToastManager.showToast(getActivity(), "具体地址报名咨询", 1000);
				}
			});
		} else {
			// Geocoder coordinates replace the server-supplied destination coordinates.
			modelparams.setToLatitude(result.getLocation().latitude);
			modelparams.setToLongitude(result.getLocation().longitude);
			if (isFirstLoc) {
				isFirstLoc = false;
				MapStatus.Builder builder = new MapStatus.Builder();
				builder.target(result.getLocation()).zoom(15.0f);
			}
			// Once the destination is known, the user's position is reverse geocoded if a fix
			// already exists; otherwise the location listener does it later through isSecond.
			if (ptCenter != null) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
			}
		}
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
		if (result != null && result.error == SearchResult.ERRORNO.NO_ERROR) {
			// The placeholder address text marks a posting with no real address, so its map tap
			// shows a not-found toast.
			if (addr.equals("具体地址报名咨询")) {
				bmapView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						ToastManager.showToast(getActivity(), "抱歉，未能找到地图", 1000);
					}
				});
			}
			ReverseGeoCodeResult.AddressComponent compont = result.getAddressDetail();
			if (compont != null) {
				modelparams.setFromCity(compont.city);
				// Origin name is district plus street, the counterpart of the city-and-address
				// destination the route screen expects.
				modelparams.setFromLngName(compont.district + compont.street);
				bmapView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(getActivity(), BaiduRouteActivity.class);
						intent.putExtra("baiduroute", modelparams);
						// Stops location updates before leaving, since the route model already
						// holds the origin.
						mLocClient.stop();
						startActivity(intent);
					}
				});
			}
		} else {
			ToastManager.showToast(getActivity(), "抱歉，未能找到地图", 1000);
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	public class MyLocationListenner implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// Fixes are ignored until the view is bound, which keeps modelparams from being
			// touched before initView has run.
			if (location == null || bmapView == null)
				return;
			modelparams.setFromLatitude(location.getLatitude());
			modelparams.setFromLongitude(location.getLongitude());
			ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
			// Completes a reverse geocode that downloadOk deferred because no fix existed yet,
			// then clears the flag so later fixes only update coordinates.
			if (isSecond) {
				mSearch.reverseGeoCode(new ReverseGeoCodeOption().location(ptCenter));
				isSecond = false;
			}
		}

	}
}
