/*
 * Final registration step: it collects a nickname and an avatar image, then posts them in one
 * multipart request. The same request carries the phone number, verification code and passwords
 * that earlier steps left in static fields of RegisterOneActivity and RegisterTwoActivity. The
 * avatar comes back from CameraGalleyJieQuActivity through onActivityResult, which shows it and
 * records its path in srcPath, and the OK button will not submit until that path is set. On a 200
 * reply the returned uid is stored in shared preferences, a login broadcast is sent and the
 * activity finishes with RESULT_OK so its caller can close as well.
 */
package com.example.login;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.utils.BroadcastCenter;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ToastManager;
import com.example.xiaobang.CameraGalleyJieQuActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterThreeActivity extends Activity implements View.OnClickListener {

	private ImageView img_back, img_touxiang;
	private Button btn_ok,btnCamer,btnGallery,btnCancel;
	private EditText edit_name;
	private Uri mFileUri;
	private Dialog dialog;
	/**
	 * srcPath stays null until an image is picked and gates submission; Imei holds the device id
	 * that regist sends as open_id.
	 */
	private String srcPath, Imei;
	/**
	 * Optional value forwarded from RegisterTwoActivity; when non-empty it is posted and makes a
	 * successful registration wait for a dialog confirmation.
	 */
	private String codes;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		
		setContentView(R.layout.activity_register_three);
		initView();
	}

	private void initView() {
		TelephonyManager TelephonyMgr =(TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		Imei = TelephonyMgr.getDeviceId();
		img_back = (ImageView) findViewById(R.id.img_back);
		edit_name = (EditText) findViewById(R.id.edit_name);
		btn_ok = (Button) findViewById(R.id.btn_OK);
		img_touxiang = (ImageView) findViewById(R.id.img_touxiang);
		img_touxiang.setOnClickListener(this);
		img_back.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		InputFilter[] filters = { new NameLengthFilter(12) };//12个字符最多6个汉字
	    edit_name.setFilters(filters);
	    codes=getIntent().getStringExtra("codes");
	}
	
	 /**
	  * Weighted length filter: characters in the range U+4E00 to U+9FA5 weigh 2 and every other
	  * character weighs 1.
	  */
	 class NameLengthFilter implements InputFilter {
	     
	        int MAX_EN;
	        String regEx="[\\u4e00-\\u9fa5]";
	     
	        public NameLengthFilter(int mAX_EN) {
	            MAX_EN = mAX_EN;
	        }
	        @Override
	        public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
	                int dstart, int dend) {
	            // Weighs the whole current text and the whole insertion; e.g. dest "abcdefghij"
	            // weighs 10 and source "中文" weighs 4, so the total of 14 exceeds 12.
	            int destCount = dest.toString().length() + getChineseCount(dest.toString());
	            int sourceCount = source.toString().length() + getChineseCount(source.toString());
	            CharSequence sequence;
	            if (destCount + sourceCount > MAX_EN) {
	                // keep only as much of the input as still fits; a Chinese character counts twice
	                int surplusCount = MAX_EN - destCount;
	                // If the surplus is already zero or negative the loop never runs and this
	                // empty string rejects the whole insertion.
	                String s = "";
	                sequence = s;
	                int index = 0;
	                // Continuing the example, the surplus is 2, so 中 is kept and the surplus drops
	                // to 0, returning "中"; with dest at 11 and source "中", a surplus of 1 is too
	                // small, nothing is appended and "" is returned. The loop cannot run past the
	                // source because the source's total weight exceeds the surplus.
	                while (surplusCount > 0) {
	                    char c = source.charAt(index);
	                    if (isChinest("" + c)) {
	                        if (surplusCount >= 2) {
	                            s = s + c;
	                            sequence = s;
	                        }
	                        surplusCount = surplusCount - 2;
	                    } else {
	                        s = s + c;
	                        sequence = s;
	                        surplusCount = surplusCount - 1;
	                    }
	                    index++;
	                }
	            } else {
	                sequence = source;
	            }
	            return sequence;
	        }
	     
	        private int getChineseCount(String str){
	            int count = 0;
	            Pattern p = Pattern.compile(regEx);
	            Matcher m = p.matcher(str);
	            while (m.find()){//查找是否有中文
	                // The pattern has no capture groups, so groupCount() is 0 and each match adds
	                // exactly 1, making the result the number of such characters.
	                for (int i = 0; i <=m.groupCount(); i++) {
	                    count = count + 1;
	                }
	            }
	            return count;
	        }
	     
	        private boolean isChinest(String source){
	            // matches needs the whole string to be one such character, which is why the caller
	            // passes a single char.
	            return Pattern.matches(regEx, source);
	        }
	    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_OK:
			// srcPath is only assigned in onActivityResult, so an avatar must be picked before
			// registration is attempted.
			if(srcPath!=null){
				regist();
			}else{
				ToastManager.showToast(this, "请上传头像", 1000);
			}
			break;
		case R.id.img_touxiang:
			Intent mIntent=new Intent(this,CameraGalleyJieQuActivity.class);
			// Request code 100 is the one onActivityResult checks before using the result.
			startActivityForResult(mIntent, 100);
			break;

		default:
			break;
		}

	}
	
	/**
	 * Rejects an empty or one-character trimmed nickname before building the request; the input
	 * filter has already capped its weighted length at 12.
	 */
	private void regist() {
		String nickname =edit_name.getText().toString().trim();
		
		if (nickname.equals("")) {
			Toast.makeText(this, "昵称不能为空", Toast.LENGTH_SHORT).show();
		}
		else{
			if(nickname.length()<2){
				Toast.makeText(this, "请输入4-12有效字符", Toast.LENGTH_SHORT).show();
			}
			else{
				RequestParams params=new RequestParams();
				params.addBodyParameter("flag", "register");
				// These values come from static fields filled by the earlier steps, so this
				// request depends on those screens having run first.
				params.addBodyParameter("phone", RegisterOneActivity.numPhone);
				params.addBodyParameter("pwd", RegisterTwoActivity.pwd);
				params.addBodyParameter("pwds", RegisterTwoActivity.newPwd);
				params.addBodyParameter("yzm", RegisterOneActivity.yzm_code);
				params.addBodyParameter("nickname", nickname);
				params.addBodyParameter("token", UmengRegistrar.getRegistrationId(this));
				params.addBodyParameter("um_type", "1");
				params.addBodyParameter("open_id", Imei);
				params.addBodyParameter("pic", new File(srcPath),"image/pjpeg");
				// codes is sent only when it is present and non-empty.
				if(codes!=null&&!codes.equals("")){
					params.addBodyParameter("codes", codes);
				}
				
				HttpUtils utils=new HttpUtils();
				utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/login.php", params, new RequestCallBack<Object>() {

					// A failed request shows nothing; the form stays as it is and OK can be
					// pressed again.
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						
						
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result =arg0.result.toString();
						final int uid;
						try {
							JSONObject jsonObject =new JSONObject(result);
							int code =jsonObject.getInt("code");
							String desc =jsonObject.getString("desc");
							// uid is read before code is checked; a reply without uid yields 0.
							uid =jsonObject.optInt("uid");
							
							// 200 completes registration, 300 shows the server's desc text, and
							// any other code does nothing.
							if(code==200){
								
								
								// With a codes value, register runs only from the dialog's
								// positive button; the negative button leaves the user on this
								// screen unregistered.
								if(codes!=null&&!codes.equals("")){
									
									CommonDialog dialog =new CommonDialog(RegisterThreeActivity.this);
									dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
										
										@Override
										public void onClick() {
											register(uid);
										}
									});
									dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
										@Override
										public void onClick() {
											
										}
									});
									Dialog dia =dialog.initDialog14(RegisterThreeActivity.this );
									dia.show();
								}else{
									register(uid);
								}
							
							}else if(code ==300){
								Toast.makeText(RegisterThreeActivity.this, desc, Toast.LENGTH_SHORT).show();
							}
							
							
						} catch (JSONException e) {
							// A reply that is not valid JSON or lacks code or desc is only logged.
							e.printStackTrace();
						}
						
					}

				});
			}
		}

	}

	
	
	/**
	 * Saves uid as a string under key "uid" in the private "XiaoBang_uid" preferences (e.g. "0"
	 * when the reply had no uid), then announces the login.
	 */
	private void register(int uid){
		Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
		SharedPreferences sharedPreferences=getSharedPreferences("XiaoBang_uid", MODE_PRIVATE);
		SharedPreferences.Editor editor =sharedPreferences.edit();
		editor.putString("uid", uid+"");
		editor.commit();
		Intent loginSucessIntent = new Intent();
		loginSucessIntent.setAction("com.xiaobang.login");
		loginSucessIntent.putExtra("test", "是阿萨搜索");
		 
		// init is called with this activity before every broadcast.
		BroadcastCenter broadcastCenter = BroadcastCenter.getInstance();
		broadcastCenter.init(RegisterThreeActivity.this);
		broadcastCenter.broadcast(loginSucessIntent);
		// RESULT_OK lets RegisterTwoActivity, which started this screen for a result, finish in
		// turn.
		setResult(RESULT_OK);
		finish();
		
	}
	

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Nothing happens when the picker returns no data.
		if (data!=null) {
			// The placeholder's intrinsic size is read before any new image replaces it and
			// becomes the target size for scaling.
			Drawable d = img_touxiang.getDrawable();
			
			int width=d.getIntrinsicWidth();
			int height=d.getIntrinsicHeight();
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp =(Bitmap) data.getExtras().getParcelable("bitmap");
			// When no bitmap extra came back, the file at imgUri is decoded with 4 passed to
			// parseBitmap and scaled; otherwise the URI is shown directly.
			if (requestCode == 100) {
				if (bmp == null) {
					img_touxiang.setImageDrawable(d);
					// 获取图片原始大小的bitmap
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					// 缩放到ImageView可显示的大小
					bmp = MyBitmapUtils.scaleBitmap(bmp, width, height);
					img_touxiang.setImageBitmap(bmp);

				} else {
					img_touxiang.setImageURI(imgUri);
				}
				// srcPath is recorded in both branches, which enables the OK button.
				srcPath=imgUri.getPath();
				
				// The picked file is rewritten in place before it is uploaded.
				this.compressImageFile(srcPath);
				
			}

		}
	}

	/**
	 * Decodes the image and saves it back over the same file, passing half its current length as
	 * the third argument; e.g. a 600000-byte file gives 300000.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bitmap = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bitmap, file, file.length() / 2);
	}
}
