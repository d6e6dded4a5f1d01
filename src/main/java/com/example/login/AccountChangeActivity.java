/*
 * Shows the signed-in user's account screen (avatar, nickname and masked phone) and starts avatar
 * and nickname edits. On create it reads the uid from preferences, binds the views, then posts a
 * "person" request. A non-empty reply is cached in preferences before it is parsed, and a network
 * failure parses the cached copy instead. Parsed fields reach the views through a Handler message,
 * which also stores the pay password. A picked image is compressed, uploaded, and reported back
 * through uploadOk.
 */
package com.example.login;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyFragmentListener;
import com.example.model.ChatUserHead;
import com.example.utils.BroadcastCenter;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.CameraGalleyJieQuActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountChangeActivity extends BaseActivity implements View.OnClickListener, MyFragmentListener {
	private ImageView img_back, img_tu;
	private RelativeLayout rl_img, rl_name, rl_numb;
	private TextView txt_name, txt_zhanghao;
	private Intent mIntent;
	private String userPhone;
	private BroadcastCenter broadcastCenter;
	/**
	 * Static, so every instance shares it; HandlerGetUserInfo sets it and savePaypwd writes it to
	 * preferences.
	 */
	public static String alipay_pwd;
	/**
	 * Set only by HandlerGetUserInfo, so it is still null when onCreate first calls
	 * initIntentData, and the default avatar shows until a reply arrives.
	 */
	private String person_head;

	/**
	 * A "com.xiaobang.login" broadcast only rebinds the views and listeners; it does not fetch the
	 * profile again.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (getApplicationContext() != null)
				initView();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_account_change);
		broadcastCenter = BroadcastCenter.getInstance();
		broadcastCenter.init(getApplicationContext());
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		broadcastCenter.registerReceiver(receiver, "com.xiaobang.login");
		// Must come before initIntentData, because getDate posts HomePageFragment.uid, which
		// defaults to "0" when nothing is stored.
		setUserNameForUid();
		initView();
		initIntentData();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_tu = (ImageView) findViewById(R.id.iv_Icon);
		txt_name = (TextView) findViewById(R.id.tv_name);
		txt_zhanghao = (TextView) findViewById(R.id.tv_phonenumb);
		rl_img = (RelativeLayout) findViewById(R.id.rl_img);
		rl_name = (RelativeLayout) findViewById(R.id.rl_name);
		rl_numb = (RelativeLayout) findViewById(R.id.rl_numb);
		img_tu.setOnClickListener(this);
		img_back.setOnClickListener(this);
		rl_img.setOnClickListener(this);
		rl_name.setOnClickListener(this);
		rl_numb.setOnClickListener(this);
		
	}

	private void initIntentData() {
		 // A uid of null, "0" or "" is treated as no signed-in user.
		 if((HomePageFragment.uid==null)||(HomePageFragment.uid.equals("0"))||(HomePageFragment.uid.equals(""))){
				img_tu.setImageResource(R.drawable.touxiang);
			}
		 if(person_head!=null&&!person_head.equals("null")&&!person_head.equals("")){
				Glide.with(getApplicationContext()).load(HttpUtil.imgUrl+person_head).fitCenter().into(img_tu);
				HomePageFragment.person_head= person_head;
			}else{
				img_tu.setImageResource(R.drawable.touxiang);
			}
			getDate();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		broadcastCenter.unregisterReceiver(receiver);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Result code 11 tells the caller the screen was left through the back icon.
			setResult(11);
			finish();
			break;
		case R.id.rl_img:
			mIntent = new Intent(getApplicationContext(), CameraGalleyJieQuActivity.class);
			// Both the row and the icon open the picker with request code 100, the only code
			// onActivityResult handles.
			startActivityForResult(mIntent, 100);
			break;
		case R.id.iv_Icon:
			mIntent = new Intent(getApplicationContext(), CameraGalleyJieQuActivity.class);
			startActivityForResult(mIntent, 100);
			break;

		case R.id.rl_name:
			mIntent = new Intent(getApplicationContext(), NameChangeAcitivity.class);
			 // Passes the currently shown nickname so the edit screen can prefill it.
			 mIntent.putExtra("name", txt_name.getText());
			startActivityForResult(mIntent, 22);
			break;

		default:
			break;
		}
	}

	private void getDate() {
		RequestParams params = new RequestParams();// 创建一个RequestParams对象
		params.addBodyParameter("flag", "person");
		params.addBodyParameter("uid", HomePageFragment.uid);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
						Toast.makeText(getApplicationContext(), "网络异常", Toast.LENGTH_SHORT).show();
						setUserInfo();
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
						
						// Only a non-empty body overwrites the cache, but the body is parsed
						// either way.
						if (result != null && !result.equals("")) {
							saveUserInfo(result);
						} 
						HandlerGetUserInfo(result);
						
					}
				});

	}

	private void setUserNameForUid() {
		HomePageFragment.uid = getApplicationContext().getSharedPreferences("XiaoBang_uid", 0).getString("uid", "0");
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100 && data != null) {
			// The picker returns the image as a URI string under "imageUrl"; only its path part is
			// used.
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			String srcPath1 = imgUri.getPath();
			// The file is overwritten in place before the upload, so the upload sends the smaller
			// file from the same path.
			compressImageFile(srcPath1);
			// This activity is the listener, so the upload result comes back through uploadOk.
			HttpUtil.uploadUserHeaderPictrue(getApplicationContext(), HomePageFragment.uid, srcPath1, AccountChangeActivity.this);

		}

	}
	
	/**
	 * Decodes the file and passes half its current byte length as the size argument; a 400000-byte
	 * file gives 200000.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length() / 2);
	}
	

	/**
	 * Expects a JSON object whose "date" object holds the profile; a missing key throws
	 * JSONException, which is only logged, so nothing on screen changes.
	 */
	private void HandlerGetUserInfo(String result) {
		try {
			JSONObject obj = new JSONObject(result);
			int code = obj.getInt("code");
			JSONObject object = obj.optJSONObject("date");
			if (object != null) {
				final String phone = object.getString("phone");
				userPhone = phone;
				final String nickname = object.getString("nickname");
				String wealth = object.getString("wealth");
				String money = object.getString("money");
				String history = object.getString("history");
				alipay_pwd = object.getString("alipay_pwd");
				person_head = object.optString("person_head");
				// View updates and the pay-password save run when this message is handled on the
				// looper of the calling thread.
				new Handler() {
					@Override
					public void handleMessage(Message msg) {
						if (!nickname.equals("") && !nickname.equals("null")) {
							txt_name.setText(nickname);
						} else {
							txt_name.setText("");
						}
						if (!phone.equals("") && !phone.equals("null")) {
							// Keeps the first 3 and the last characters from index 7 on;
							// "13812345678" becomes "138" + "****" + "5678". A phone shorter than
							// 7 characters makes substring throw.
							String jiequ = phone.substring(0, phone.length() - phone.substring(3).length()) + "****"
									+ phone.substring(7);
							txt_zhanghao.setText(jiequ);
						} else {
							txt_zhanghao.setText("");
						}
						if(person_head!=null&&!person_head.equals("")&&!person_head.equals("null")){
							Glide.with(getApplicationContext()).load(HttpUtil.imgUrl+person_head).fitCenter().into(img_tu);
						}
						savePaypwd();
					}
				}.sendEmptyMessage(1);

			}
		} catch (JSONException e) {
		e.printStackTrace();
		}
	}

	/**
	 * Offline fallback that parses the last cached reply, if one exists.
	 */
	protected void setUserInfo() {
		String data = getApplicationContext().getSharedPreferences("myfragment", 0).getString("userInfo", null);
		if (data != null) {
			HandlerGetUserInfo(data);
		}
	}
	
	/**
	 * 储存个人信息
	 * 
	 */
	protected void saveUserInfo(String data) {
		SharedPreferences sPreferences = getApplicationContext().getSharedPreferences("myfragment", 0);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("userInfo", data);
		editor.commit();

	}
	
	protected void savePaypwd() {
		SharedPreferences sPreferences = getApplicationContext().getSharedPreferences("myfragment", 0);
		SharedPreferences.Editor editor = sPreferences.edit();
		editor.putString("paypwd", alipay_pwd);
		editor.commit();
		
	}

	/**
	 * Code 200 means success with desc as the new image path; code 300 means desc is a message for
	 * the user.
	 */
	@Override
	public void uploadOk(int returnCode, String desc) {
		if (returnCode == 200) {
			if (desc != null && !desc.equals("") && !desc.equals("null")) {
				Glide.with(getApplicationContext()).load(HttpUtil.imgUrl + desc).fitCenter().into(img_tu);
			}
			// Without a known phone there is no key to find the cached chat head, so this step is
			// skipped.
			if (userPhone != null) {
				DbUtils.DaoConfig dbconfig = new DbUtils.DaoConfig(getApplicationContext());
				dbconfig.setDbName("xiaobang");
				dbconfig.setDbVersion(1);
				DbUtils dbUtils = DbUtils.create(dbconfig);
				try {
					// The table is created first so that findFirst does not fail on a fresh
					// database.
					dbUtils.createTableIfNotExist(ChatUserHead.class);
				} catch (DbException e2) {
					e2.printStackTrace();
					
				}
				try {
					ChatUserHead userHead = dbUtils.findFirst(Selector.from(ChatUserHead.class).where("userName", "=", userPhone));
					if (userHead != null) {
						// Deleting the phone's stored chat head row removes its cached avatar
						// entry.
						dbUtils.delete(userHead);
					}
				} catch (DbException e1) {
					e1.printStackTrace();
				}

			}
		}
		if (returnCode == 300) {
			Toast.makeText(getApplicationContext(), desc, Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void uploadError(String errorInfo) {
		
	}

}
