/*
 * Shows the logged-in user's profile and balances on a "my" page, and routes its tiles to other
 * screens. onCreate loads the saved uid into HomePageFragment.uid; onCreateView then calls
 * initView, which wires clicks and starts getDate. getDate posts to the server and hands the JSON
 * to HandlerGetUserInfo, which fills the views and caches the response. If the request fails, the
 * last cached response in the "myfragment" preferences is shown instead. Login broadcasts,
 * pull-to-refresh, results from launched screens and avatar-upload callbacks all run initView or
 * getDate again, so the views and static fields reflect the latest data.
 */
package com.example.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.interfaces.MyFragmentListener;
import com.example.interfaces.OnAccoutListener;
import com.example.login.CreatePaymentPassword;
import com.example.login.LoginActivity;
import com.example.model.ChatUserHead;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullToRefreshLayout.OnRefreshListener;
import com.example.utils.BroadcastCenter;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.widget.CircleImageView;
import com.example.xiaobang.AuthenticationActivity;
import com.example.xiaobang.CameraGalleyActivity;
import com.example.xiaobang.CashPayments;
import com.example.xiaobang.CollectionActivity;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.MyAccoutActivity;
import com.example.xiaobang.MyConcernActivity;
import com.example.xiaobang.MyNewBillActivity;
import com.example.xiaobang.NewResumeActivity;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.RechargeActivity;
import com.example.xiaobang.SettingActivity;
import com.example.xiaobang.SubjectOfPublicationActivity;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.DbUtils.DaoConfig;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.File;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ClickableViewAccessibility")
@SuppressWarnings("deprecation")
public class MyFragment extends BaseFragment implements OnClickListener,MyFragmentListener,OnRefreshListener ,OnAccoutListener{
	private BroadcastCenter broadcastCenter;
	private ImageView img_shoucang;
	private TextView  txt_name,txt_chongzhi,txt_tixian,txt_number, txt_zhanghao,frozen_accountNum,historical_incomeNum, txt_accountNum,tv_all_money;
	private CircleImageView img_tu;
	private RelativeLayout rela_resume,rela_guanhzu,rela_zhuti,rela_myAccount,line_zhangdan, rela_historicalIncome,rela1, rela_frozenAccount, rela_setting,rela_order, rela_addr,rela_Authentication;
	private Intent mIntent;
	private LinearLayout line0,ll_myAccount;
	/**
	 * Last parsed available balance, kept static so other classes can read it; it stays null until
	 * a response with a non-empty "wealth" is parsed.
	 */
	public static Double wea;
	private String person_head,userPhone;
	/**
	 * Payment password value from the last parsed response; it is null, empty or "0" until one is
	 * set, and the withdraw tile checks it.
	 */
	public static String alipay_pwd;
	private View contextView;
	private PullToRefreshLayout ptrl;
	/**
	 * Set to false by onRefresh and only tested in an empty branch, so it currently has no effect.
	 */
	private boolean isPullTo;
	/**
	 * Account status from the response (optInt gives 0 if missing); it is passed to
	 * MyAccoutActivity as the "status" extra.
	 */
	private int status;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated before initView runs, because initView looks up every view
		// through contextView.
		contextView = inflater.inflate(R.layout.my_new_frament, container,false);
		// 执行页面初始化
		initView();
		return contextView;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Runs before onCreateView, so setUserNameForUid has set HomePageFragment.uid before
		// initView checks the login state.
		super.onCreate(savedInstanceState);
		//获得广播中心
		broadcastCenter = BroadcastCenter.getInstance();
		broadcastCenter.init(getActivity());
		// Any broadcast with this action makes the receiver run initView again; onDetach
		// unregisters it.
		broadcastCenter.registerReceiver(receiver, "com.xiaobang.login");
		setUserNameForUid();
	}

	//获取登录用户的UID
	private void setUserNameForUid() {
		SharedPreferences userNumber = getActivity().getSharedPreferences("XiaoBang_uid", getActivity().MODE_PRIVATE);
		// Defaults to "0" when nothing is saved; throughout this class, "0", "" or null all mean
		// no user is logged in.
		HomePageFragment.uid = userNumber.getString("uid", "0");
	}

	/**
	 * Also runs again after login broadcasts and some activity results, so it rebinds views and
	 * re-adds listeners each time, then starts a new fetch.
	 */
	private void initView() {

		line0 = (LinearLayout) contextView.findViewById(R.id.line0);

		txt_name = (TextView) contextView.findViewById(R.id.txt_name);// 用户昵称
		txt_number = (TextView) contextView.findViewById(R.id.txt_number);

		img_tu = (CircleImageView) contextView.findViewById(R.id.img_tu);// 用户头像
		img_shoucang = (ImageView) contextView.findViewById(R.id.img_shoucang);
		txt_zhanghao = (TextView) contextView.findViewById(R.id.txt_zhanghao);
		ll_myAccount = (LinearLayout) contextView.findViewById(R.id.ll_myAccount);
		ll_myAccount.setOnClickListener(this);
		txt_accountNum = (TextView) contextView.findViewById(R.id.txt_accountNum);// 可用余额
		tv_all_money = (TextView) contextView.findViewById(R.id.tv_all_money);
		historical_incomeNum = (TextView) contextView.findViewById(R.id.historical_incomeNum);// 历史收益

		txt_tixian = (TextView) contextView.findViewById(R.id.txt_tixian);
		txt_chongzhi = (TextView) contextView.findViewById(R.id.txt_chongzhi);

		line_zhangdan = (RelativeLayout) contextView.findViewById(R.id.linear);// 我的账单
		rela_myAccount = (RelativeLayout) contextView.findViewById(R.id.re1);
		rela1 = (RelativeLayout) contextView.findViewById(R.id.rela1);// 个人主页
		rela_historicalIncome = (RelativeLayout) contextView.findViewById(R.id.re3);// 历史收益
		rela_Authentication = (RelativeLayout) contextView.findViewById(R.id.relative4);// 认证中心
		rela_resume = (RelativeLayout) contextView.findViewById(R.id.relative12);// 我的简历
		ptrl = (PullToRefreshLayout) contextView.findViewById(R.id.refresh_view);
		rela_setting = (RelativeLayout) contextView.findViewById(R.id.relat1);// 发布的主题
		rela_guanhzu = (RelativeLayout) contextView.findViewById(R.id.relative14);//我的关注
		rela_zhuti = (RelativeLayout) contextView.findViewById(R.id.relative16);//我的收藏
		txt_tixian.setOnClickListener(this);
		txt_chongzhi.setOnClickListener(this);
		line_zhangdan.setOnClickListener(this);
		rela_myAccount.setOnClickListener(this);
		rela_historicalIncome.setOnClickListener(this);
		rela_Authentication.setOnClickListener(this);
		rela_resume.setOnClickListener(this);
		img_shoucang.setOnClickListener(this);
		rela_setting.setOnClickListener(this);
		rela_guanhzu.setOnClickListener(this);
		rela_zhuti.setOnClickListener(this);
		rela1.setOnClickListener(this);
		img_tu.setOnClickListener(this);
		ptrl.setOnRefreshListener(this);
		// When logged in, the profile block is shown and the login prompt is hidden; otherwise the
		// reverse, with the default avatar.
		if (HomePageFragment.uid != null
				&& !HomePageFragment.uid.equals("0")
				&& !HomePageFragment.uid.equals("")) {
			line0.setVisibility(View.VISIBLE);
			txt_number.setVisibility(View.INVISIBLE);
		} else {
			line0.setVisibility(View.INVISIBLE);
			txt_number.setVisibility(View.VISIBLE);
			img_tu.setImageResource(R.drawable.touxiang);
		}
		// person_head is null on the first call and is only filled after a parsed response, so a
		// cached avatar appears only on a later initView; it is also shared through
		// HomePageFragment.
		if(person_head!=null&&!person_head.equals("null")&&!person_head.equals("")){
			Glide.with(getActivity().getApplicationContext())
					.load(HttpUtil.imgUrl+person_head)
					.fitCenter()
					.into(img_tu);
			HomePageFragment.person_head = person_head;
		} else{
			img_tu.setImageResource(R.drawable.touxiang);
		}
		// Always fetches, even when uid is "0"; the server receives that value as the uid.
		getDate();
	}

	@Override
	public void onDetach() {
		super.onDetach();
		if (broadcastCenter != null) {
			broadcastCenter.unregisterReceiver(receiver);
		}
	}

	@Override
	public void onClick(View v) {
		// Most tiles first apply the same login check and send a guest to LoginActivity; the
		// settings icon opens SettingActivity without a check. Request codes 11, 100 and 123
		// select the branches in onActivityResult.
		switch (v.getId()) {
			case R.id.rela1:// 个人主页
				if (HomePageFragment.uid != null
						&& !HomePageFragment.uid.equals("0")
						&& !HomePageFragment.uid.equals("")) {
					mIntent = new Intent(getActivity(),PersonalHomepageActivity.class );
					mIntent.putExtra("id", HomePageFragment.uid);
					// Request code 11 comes back with result 11 to trigger a reload through
					// getDate.
					startActivityForResult(mIntent, 11);
				} else {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				}

				break;

			case R.id.relative12:// 我的简历
					if (HomePageFragment.uid != null
							&& !HomePageFragment.uid.equals("0")
							&& !HomePageFragment.uid.equals("")) {
						mIntent = new Intent(getActivity(), NewResumeActivity.class);
						startActivityForResult(mIntent,123);
					} else {
						Intent intent = new Intent(getActivity(), LoginActivity.class);
						startActivity(intent);
					}
				break;
			case R.id.relative4:// 认证中心
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					mIntent = new Intent(getActivity(), AuthenticationActivity.class);
					startActivity(mIntent);
				}
				break;

			case R.id.linear:// 我的账单
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					Intent intent = new Intent(getActivity(), LoginActivity.class);
					startActivity(intent);
				} else {
					mIntent = new Intent(getActivity(), MyNewBillActivity.class);
					mIntent.putExtra("flag", "new_home");
					startActivity(mIntent);
				}
				break;

			case R.id.img_shoucang:// 设置
				mIntent = new Intent(getActivity(), SettingActivity.class);
				startActivityForResult(mIntent, 123);
				break;

			case R.id.img_tu:// 我的头像
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(getActivity(),CameraGalleyActivity.class);
						// Request code 100 brings back the chosen image as an "imageUrl" extra,
						// which onActivityResult compresses and uploads.
						startActivityForResult(mIntent, 100);
				}
				break;

			case R.id.ll_myAccount://我的账户
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					// Passes the shown total text, with its "元" suffix, as the "money" extra
					// rather than a bare number.
					String money = tv_all_money.getText().toString().trim();
					mIntent = new Intent();
					mIntent.setClass(getContext(), MyAccoutActivity.class);
					mIntent.putExtra("money",money);
					mIntent.putExtra("status", status);
					startActivityForResult(mIntent, 123);
				}
				break;
			case R.id.txt_tixian://提现
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					// A missing, empty or "0" payment password sends the user to create one (flag
					// 1) before any withdrawal; otherwise CashPayments opens.
					if(alipay_pwd==null||alipay_pwd.equals("0")||alipay_pwd.equals("")){
						mIntent = new Intent(getActivity(), CreatePaymentPassword.class);
						mIntent.putExtra("flag", 1);
						startActivityForResult(mIntent, 123);
					}else{
						mIntent = new Intent(getActivity(), CashPayments.class);
						startActivityForResult(mIntent, 123);
					}
				}
				break;

			case R.id.txt_chongzhi:// 充值
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(getActivity(), RechargeActivity.class);
					startActivityForResult(mIntent, 123);
				}
				break;

			case R.id.relative14://我的关注
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(getActivity(), MyConcernActivity.class);
					startActivity(mIntent);
				}
				break;

			case R.id.relative16://我的收藏
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(getActivity(), CollectionActivity.class);
					startActivity(mIntent);
				}
				break;
			case R.id.relat1://发布的主题
				if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
					mIntent = new Intent(getActivity(), LoginActivity.class);
					startActivity(mIntent);
				} else {
					mIntent = new Intent(getActivity(), SubjectOfPublicationActivity.class);
					startActivity(mIntent);
				}
				break;
			default:
				break;
		}

	}
	/**
	 * POSTs flag=person and the current uid. Both callbacks end the pull-to-refresh animation with
	 * SUCCEED, so the spinner stops even after a network error.
	 */
	private void getDate() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person");
        params.addBodyParameter("uid", HomePageFragment.uid);
        HttpUtils utils = new HttpUtils();
        utils.send(HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
                params, new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure the last cached response is shown, so stale data may appear
                        // without a login.
                        Toast.makeText(getActivity(), "网络异常", Toast.LENGTH_SHORT).show();
                        setUserInfo();
                        if(ptrl!=null){
        					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        				}
        				if(isPullTo){
        					
        				}
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        String result = arg0.result.toString();
                        // Only a non-empty body replaces the cache, but the body is parsed either
                        // way; an unparsable one is caught inside HandlerGetUserInfo.
                        if (result != null && !result.equals("")) {
                        	saveUserInfo(result);
                        }
                        HandlerGetUserInfo(result);
                        if(ptrl!=null){
        					ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        				}
                    }
                });
    }

	/**
	 * Offline fallback: replays the raw response saved by saveUserInfo; nothing happens if none
	 * was ever saved.
	 */
	protected void setUserInfo() {
		SharedPreferences sPreferences = getActivity().getSharedPreferences("myfragment", 0);
		String data = sPreferences.getString("userInfo", null);
		if (data != null) {
			HandlerGetUserInfo(data);
		}
	}

	// 解析并显示用户信息
	@SuppressLint("HandlerLeak")
	private void HandlerGetUserInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			// getInt throws if "code" is missing, which skips all display; the value is not
			// checked afterwards.
			int code = obj.getInt("code");
			// User data is under the "date" key; if it is absent or not an object, nothing is
			// updated.
			JSONObject object = obj.optJSONObject("date");
			if (object != null) {
				// getString throws JSONException when phone, nickname, wealth, money, history or
				// alipay_pwd is missing; the catch then leaves every view and field unchanged.
				final String phone = object.getString("phone");
				userPhone = phone;
				final String nickname = object.getString("nickname");
				final String wealth = object.getString("wealth");
				String money = object.getString("money");
				final String history = object.getString("history");
				alipay_pwd  = object.getString("alipay_pwd");
				// optString and optInt tolerate missing keys, giving "" and 0.
				person_head = object.optString("person_head");
				status = object.optInt("status");

				// The Handler binds to the current thread's looper, so the view updates run in a
				// later message on that thread rather than inside this call.
				new Handler() {
					public void handleMessage(android.os.Message msg) {
						// 昵称
						if (!nickname.equals("") && !nickname.equals("null")) {
							txt_name.setText(nickname);
						} else {
							txt_name.setText("");
						}
						// 账号
						if (!phone.equals("") && !phone.equals("null")) {
							// The first part evaluates to phone.substring(0, 3), so "12345678901"
							// becomes "123" + "****" + "8901". The code assumes at least seven
							// characters, because substring(7) throws on anything shorter.
							String jiequ = phone.substring(0,
									phone.length()
											- phone.substring(3).length())
									+ "****" + phone.substring(7);
							txt_zhanghao.setText(jiequ);
						} else {
							txt_zhanghao.setText("");
						}
						// 可用余额
						if (!wealth.equals("") && !wealth.equals("null")) {
							// Formatted with two decimals, e.g. "12.5" → "12.50元". Both balance
							// views get the same value, and the static wea is updated for other
							// readers.
							wea =Double.parseDouble(wealth);
							DecimalFormat df = new DecimalFormat("0.00");
							txt_accountNum.setText(df.format(wea)+"元");
							tv_all_money.setText(df.format(wea)+"元");
						} else {
							txt_accountNum.setText("0.00元");
							tv_all_money.setText("0.00元");
						}
						// 历史收益
						if (!history.equals("") && !history.equals("null")) {
							Double his = Double.parseDouble(history);
							DecimalFormat df = new DecimalFormat("0.00");
							historical_incomeNum.setText(df.format(his)+"元");
						} else {
							historical_incomeNum.setText("0.00元");
						}
						// The avatar is reloaded only when the server gives a path; otherwise the
						// current image stays.
						if(person_head!=null&&!person_head.equals("")&&!person_head.equals("null")){
							Glide.with(getActivity())
									.load(HttpUtil.imgUrl+person_head)
									.fitCenter()
									.into(img_tu);
						}
                        // Runs after the views are filled, so the stored "paypwd" follows the
                        // latest parsed alipay_pwd.
                        savePaypwd();
					}
				}
				.sendEmptyMessage(1);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the whole raw response string under "userInfo"; commit writes synchronously on the
	 * calling thread.
	 */
	protected void saveUserInfo(String data) {
		SharedPreferences sPreferences = getActivity().getSharedPreferences("myfragment", 0);
		Editor editor = sPreferences.edit();
		editor.putString("userInfo", data);
		editor.commit();
	}
    protected void savePaypwd() {
        SharedPreferences sPreferences = getActivity().getSharedPreferences("myfragment", 0);
        Editor editor = sPreferences.edit();
        editor.putString("paypwd", alipay_pwd);
        editor.commit();
    }

	// 广播接收者
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			if (getActivity() != null) {
				initView();
			}
		};
	};

	@Override
	public void onStop() {
		super.onStop();
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result 321 from a screen opened with code 123 means the data changed: rebuild and
		// refetch, and show the default avatar if the user is now logged out.
		if (requestCode == 123 && resultCode == 321) {
			// 刷新数据.
			initView();
			if (HomePageFragment.uid == null
					|| HomePageFragment.uid.equals("0")
					|| HomePageFragment.uid.equals("")) {
				img_tu.setImageResource(R.drawable.touxiang);
			}
		}
		if (requestCode == 100 && data != null) {
			// Starts a refresh at once so the profile is fetched again; the new avatar itself
			// arrives through uploadOk.
			ptrl.autoRefresh();
			// These size values are read from the current avatar but not used afterwards;
			// getDrawable must not be null here.
			Drawable drawable = img_tu.getDrawable();
			int imageWidth = drawable.getIntrinsicWidth();
			int imageHeight = drawable.getIntrinsicHeight();

			// The picker returns a URI string; only its path part is used as a local file to
			// compress and upload.
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			String srcPath = imgUri.getPath();

			compressImageFile(srcPath);

			// The upload reports back through this fragment's uploadOk and uploadError.
			HttpUtil.uploadUserHeaderPictrue(getActivity(),
					HomePageFragment.uid, srcPath, MyFragment.this);

		}
		// Result 300 reloads the uid from preferences and resets the views to guest text. This
		// branch also resets the total-money view, which the 456 branch does not.
		if (requestCode == 123 && resultCode == 300) {
			setUserNameForUid();
			initView();
			img_tu.setImageResource(R.drawable.touxiang);
			txt_name.setText("登录");
			txt_accountNum.setText("0.0");// 账户余额
			tv_all_money.setText("0.00元");
			historical_incomeNum.setText("0.0");

		}
		// Result 456 resets like 300 but leaves tv_all_money unchanged and then opens
		// LoginActivity.
		if (requestCode == 123 && resultCode == 456) {
			setUserNameForUid();
			initView();
			img_tu.setImageResource(R.drawable.touxiang);
			txt_name.setText("登录");
			txt_accountNum.setText("0.0");
			historical_incomeNum.setText("0.0");
			mIntent = new Intent(getActivity(), LoginActivity.class);
			startActivity(mIntent);
		}
		if (requestCode == 11 && resultCode == 11) {
			 getDate();
		}
	}

	/**
	 * Fetches with the current uid and only then reloads the uid from preferences, so a uid saved
	 * since the last read is used only on the next fetch.
	 */
	@Override
	public void updateAllData() {

		getDate();
		setUserNameForUid();
	}

	@Override
	public void uploadOk(int returnCode, String desc) {
		// Code 200 means the upload succeeded and desc holds the new image path; code 300 means
		// desc is a message to show.
		if(returnCode==200){
			if (desc != null && !desc.equals("") && !desc.equals("null")) {
				Glide.with(getActivity())
					    .load(HttpUtil.imgUrl+desc)
					    .fitCenter()
					    .into(img_tu);
			}
			// Deletes the first ChatUserHead row whose userName equals this phone in the local
			// "xiaobang" database, so the old avatar entry is removed. The table is created first
			// so the query cannot fail on a missing table.
			if (userPhone != null) {
				DaoConfig dbconfig = new DaoConfig(getActivity());
				dbconfig.setDbName("xiaobang");
				dbconfig.setDbVersion(1);
				DbUtils dbUtils = DbUtils.create(dbconfig);
				try {
					dbUtils.createTableIfNotExist(ChatUserHead.class);
				} catch (DbException e) {
					e.printStackTrace();
				}
				try {
					ChatUserHead userHead = dbUtils.findFirst(Selector.from(
						ChatUserHead.class).where("userName", "=", userPhone));
					if (userHead != null) {
						dbUtils.delete(userHead);
					}
				} catch (DbException e) {
					e.printStackTrace();
				}
			}
		}
		if(returnCode==300){
			Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void uploadError(String errorInfo) {
		
	}

	/**
	 * Decodes the file and passes saveBitmap2File the file itself with half its current size, e.g.
	 * 400000 bytes gives 200000. Later requests read the same path.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length() / 2);
	}

	/**
	 * Pull-down calls getDate, whose callbacks end the refresh animation.
	 */
	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// 下拉刷新操作
		isPullTo = false;
		getDate();
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}

	/**
	 * Switches the page to guest mode: resets the views, sets the shared uid to "0", then triggers
	 * a refresh, which fetches with uid "0".
	 */
	@Override
	public void AccoutLogin() {
		img_tu.setImageResource(R.drawable.touxiang);
		txt_name.setText("登录");
		txt_accountNum.setText("0.0");// 可用余额
		historical_incomeNum.setText("0.0");//收益
		txt_zhanghao.setText("登录可以获得更多功能");
		HomePageFragment.uid = "0";
		ptrl.autoRefresh();
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// The cast throws ClassCastException if the host is not MainActivity, so this fragment can
		// only be attached there.
		MainActivity mainActivity = (MainActivity) activity;
	}

}
