/*
 * Shows a user's real-name verification and lets them submit it. The layout is chosen from the
 * status string in the RealNameAuthModel passed in the intent: "3" gives an editable form, "0" a
 * read-only form with stored card pictures, "1" the name and a masked ID number, and "2" the
 * rejection reason with an editable form. Photos come back from CameraGalleyActivity under request
 * codes 1 and 2 and are recompressed in place. Their paths are kept in fields that commit() sends,
 * with the name and ID number, through HttpUtil.RealNameAuthentication, which reports back through
 * authOk or authError. Both the back button and the back key return result code 456.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyRelalNameAuth_OneListener;
import com.example.interfaces.MygetRealNameAuthenticationInfo;
import com.example.model.RealNameAuthModel;
import com.example.model.TaskTypeModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.IMMUtils;
import com.example.utils.MyBitmapUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

public class RealNameAuthenticationActivity extends BaseActivity implements
		MygetRealNameAuthenticationInfo, MyRelalNameAuth_OneListener {
	private ImageView imgback, imgzheng, imgfan;
	private EditText ed_name, ed_no;
	private TextView tv_commit, tv_tmepname;
	private TextView txt_commit;
	private Button btn_commit;
	private ProgressBar bar;
	/**
	 * The two srcPath fields hold local paths of picked photos and stay null until a photo comes
	 * back. staticd holds the status string that picks both the layout and the commit branch.
	 */
	private String srcPath_zheng, srcPath_fan, staticd;
	private Intent mIntent;
	/**
	 * Passed as the "flag" extra when a submission succeeds.
	 */
	private int flag;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(
				RealNameAuthenticationActivity.this);
		tintManager.setStatusBarTintEnabled(true);
		// 自定义颜色
		tintManager.setStatusBarTintResource(R.color.white);

		// No layout is set here: downLoadOk calls setContentView for the matching status, and
		// every view lookup happens after that.
		RealNameAuthModel mRealNameAuthModel = (RealNameAuthModel) getIntent()
				.getSerializableExtra("RealNameAuthModel");
		downLoadOk(mRealNameAuthModel);

	}

	/**
	 * 未认证
	 */
	private void initAuthentication() {
		imgback = (ImageView) findViewById(R.id.imgback);
		imgzheng = (ImageView) findViewById(R.id.imgzheng);
		imgfan = (ImageView) findViewById(R.id.imgfan);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_no = (EditText) findViewById(R.id.ed_no);

		// Each view gets its own AuthenticationListener, and all of them dispatch on the clicked
		// view's id.
		imgback.setOnClickListener(new AuthenticationListener());
		imgzheng.setOnClickListener(new AuthenticationListener());
		imgfan.setOnClickListener(new AuthenticationListener());
		tv_commit.setOnClickListener(new AuthenticationListener());

	}

	/**
	 * 认证失败
	 */
	private void initAuthenError() {
		imgback = (ImageView) findViewById(R.id.imgback);
		imgzheng = (ImageView) findViewById(R.id.imgzheng);
		imgfan = (ImageView) findViewById(R.id.imgfan);
		ed_name = (EditText) findViewById(R.id.ed_name);
		ed_no = (EditText) findViewById(R.id.ed_no);
		// In the failure layout the submit control has the id btn_commit, while tv_commit displays
		// the rejection reason.
		txt_commit = (TextView) findViewById(R.id.btn_commit);
		tv_commit = (TextView) findViewById(R.id.tv_commit);

		imgback.setOnClickListener(new AuthenticationListener());
		imgzheng.setOnClickListener(new AuthenticationListener());
		imgfan.setOnClickListener(new AuthenticationListener());
		txt_commit.setOnClickListener(new AuthenticationListener());
	}

	/**
	 * 认证成功
	 */
	private void initAuthenOk() {
		// The verified layout reuses the tv_commit id to show the masked ID number, and
		// tv_tmepname shows the name.
		imgback = (ImageView) findViewById(R.id.imgback);
		tv_commit = (TextView) findViewById(R.id.tv_commit);
		tv_tmepname = (TextView) findViewById(R.id.tv_tmepname);
		imgback.setOnClickListener(new AuthenticationListener());
	}

	/**
	 * 点击空白处隐藏键盘
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The edit fields are looked up only in the form layouts, so they stay null on the
		// verified layout. That is why both are checked.
		if (null != ed_name) {
			IMMUtils.hideSoftInput(this, ed_name);
		}
		if (null != ed_no) {
			IMMUtils.hideSoftInput(this, ed_no);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public void downLoadOk(RealNameAuthModel mRealNameAuthModel) {
		// A null model sets no layout and shows nothing.
		if (mRealNameAuthModel != null) {
			// 判断用户是否实名认证
			staticd = mRealNameAuthModel.getStaticd();
			String id_reason = mRealNameAuthModel.getId_reason();

			// 未认证
			if (staticd.equals("3")) {
				setContentView(R.layout.real_name_authentication);
				initAuthentication();
				ed_name.setEnabled(true);
				ed_no.setEnabled(true);
				imgzheng.setEnabled(true);
				imgfan.setEnabled(true);
				tv_commit.setVisibility(View.VISIBLE);
			}
			// 审核中
			if (staticd.equals("0")) {
				setContentView(R.layout.real_name_authentication);
				initAuthentication();
				// While the status is "0", the inputs and photo pickers are disabled and the
				// submit control is hidden, though it still takes up space.
				ed_name.setEnabled(false);
				ed_no.setEnabled(false);
				imgzheng.setEnabled(false);
				imgfan.setEnabled(false);
				tv_commit.setVisibility(View.INVISIBLE);
				// 获取左右图地址
				String left_img = mRealNameAuthModel
						.getIdentity_card_cons_pic();
				// A picture name counts as absent when it is null, empty or the literal text
				// "null". Otherwise it is appended to HttpUtil.imgUrl and loaded by Glide,
				// stretched to fill the view.
				if (left_img != null && !left_img.equals("")
						&& !left_img.equals("null")) {
					imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl + left_img)
							.into(imgzheng);
				}
				String right_img = mRealNameAuthModel
						.getIdentity_card_pros_pic();
				if (right_img != null && !right_img.equals("")
						&& !right_img.equals("null")) {
					imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl + right_img)
							.into(imgfan);
				}
			}
			// 已认证
			if (staticd.equals("1")) {
				setContentView(R.layout.relalnameauth_ok);
				initAuthenOk();
				// 获取姓名，和身份证号
				String oldName = mRealNameAuthModel.getName();
				String oldNo = mRealNameAuthModel.getIdentity_card();
				// 遮挡中间位数后的身份证号
				String newNo = oldNo.substring(0, 1) + "****************"
						+ oldNo.substring(17);
				tv_tmepname.setText(oldName);
				tv_commit.setText(newNo);
			}
			// 认证失败
			if (staticd.equals("2")) {
				setContentView(R.layout.relalnameauth_error);
				initAuthenError();
				tv_commit.setVisibility(View.VISIBLE);
				tv_commit.setText(id_reason);
				// 获取左右图地址
				String left_img = mRealNameAuthModel
						.getIdentity_card_cons_pic();
				if (left_img != null && !left_img.equals("")
						&& !left_img.equals("null")) {
					imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl + left_img)
							.into(imgzheng);
				}
				String right_img = mRealNameAuthModel
						.getIdentity_card_pros_pic();
				if (right_img != null && !right_img.equals("")
						&& !right_img.equals("null")) {
					imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl + right_img)
							.into(imgfan);
				}
			}

			// 获取姓名，和身份证号
			if (!staticd.equals("1")) {
				String oldName = mRealNameAuthModel.getName();
				if (oldName != null && !oldName.equals("")
						&& !oldName.equals("null")) {
					ed_name.setText(oldName);
				} else {
					ed_name.setText("");
				}

				if (mRealNameAuthModel.getIdentity_card() != null
						&& !mRealNameAuthModel.getIdentity_card().equals("")
						&& !mRealNameAuthModel.getIdentity_card().equals(
								"null")) {
					ed_no.setText(mRealNameAuthModel.getIdentity_card());
				} else {
					ed_no.setText("");
				}
			}
		}
	}

	@Override
	public void downLoadError(String desc) {
	}

	class AuthenticationListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			// 身份验证界面，返回按钮
			case R.id.imgback:
				mIntent = new Intent(RealNameAuthenticationActivity.this,
						AuthenticationActivity.class);
				// The same result code 456 is returned by the back key in onKeyDown.
				setResult(456, mIntent);
				finish();
				break;
			case R.id.imgzheng:

				Intent mIntent1 = new Intent(RealNameAuthenticationActivity.this,
						CameraGalleyActivity.class);
				// Request code 1 routes the returned photo to imgzheng, and code 2 routes it to
				// imgfan.
				startActivityForResult(mIntent1, 1);
				break;

			case R.id.imgfan:

				mIntent = new Intent(RealNameAuthenticationActivity.this,
						CameraGalleyActivity.class);
				startActivityForResult(mIntent, 2);
				break;
			// 提交认证
			case R.id.tv_commit:
				commit();
				break;
			// This is the last case, so no break is needed to leave the switch.
			case R.id.btn_commit:
				commit();

			}
		}

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// Results that carry no intent are ignored, so both the view and the stored path stay as
		// they were.
		if (data != null) {
			// 获取身份证正面照片
			if (requestCode == 1) {
				// 接收摄像头的图片的url
				Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
				// 获取摄像头的图片bitmap
				Bitmap bm = (Bitmap) data.getExtras().getParcelable("bitmap");
				imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
				// 接收到的图片
				imgzheng.setImageURI(imgUri);
				// 获取上传图片的地址
				srcPath_zheng = imgUri.getPath();
				// 压缩图片
				compressImageFile(srcPath_zheng);

			} else if (requestCode == 2) {
				// 接收摄像头的图片的url
				Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
				// 获取摄像头的图片bitmap
				Bitmap bm = (Bitmap) data.getExtras().getParcelable("bitmap");
				imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
				imgfan.setImageURI(imgUri);
				// 获取上传图片的地址
				srcPath_fan = imgUri.getPath();
				// 压缩图片
				compressImageFile(srcPath_fan);
			}
		}
	}

	/**
	 * 压缩图片
	 */
	private void compressImageFile(String path) {
		// 将原图转bitmap
		File fileZhen = new File(path);
		// Decodes the file and hands the bitmap to MyBitmapUtils.saveBitmap2File with the same
		// file and half its current byte length; a 2,000,000-byte file passes 1,000,000.
		long t1 = fileZhen.length();
		Bitmap bm_one = BitmapFactory.decodeFile(path);
		// bitmap压缩成最终文件
		MyBitmapUtils.saveBitmap2File(bm_one, fileZhen, t1 / 2);

	}

	/**
	 * 提交
	 */
	private void commit() {
		// 获取提交数据
		String namess = ed_name.getText().toString().trim();
		String card = ed_no.getText().toString().trim();
		// The checks run in this order: name not empty, name at most six characters, ID not empty,
		// ID exactly 18 characters. The first failure shows a toast and nothing is sent. Both
		// values are trimmed first, so surrounding spaces don't count.
		if (namess != null && !namess.equals("")) {
			if (namess.length() > 6) {
				Toast.makeText(this, "姓名过长", Toast.LENGTH_SHORT).show();

			} else {
				if (card != null && !card.equals("")) {
					if (card.length() != 18) {
						Toast.makeText(this, "身份证号码长度为18位",
								Toast.LENGTH_SHORT).show();
					} else {
						// Only the unverified status "3" requires both photos. In other states the
						// same request is built without that check, so a path may still be null.
						if (staticd.equals("3")) {// 未认证
								if (srcPath_zheng == null || srcPath_fan == null) {
									Toast.makeText(this, "请上传身份证",
											Toast.LENGTH_SHORT).show();
									return;
								}
								// The parts sent are flag "id", up "1", the user id, the device
								// open id, the name, the ID number and both photo files as
								// image/pjpeg.
								ArrayList<TaskTypeModel> modles = new ArrayList<TaskTypeModel>();
								modles.add(new TaskTypeModel("flag", "id"));
								modles.add(new TaskTypeModel("up", "1"));
								modles.add(new TaskTypeModel("uid",
										HomePageFragment.uid));
								modles.add(new TaskTypeModel("open_id",
										DeviceUtils
												.getDeviceOpenid(RealNameAuthenticationActivity.this)));
								modles.add(new TaskTypeModel("name", namess));
								modles.add(new TaskTypeModel("identity_card",
										card));
								modles.add(new TaskTypeModel(
										"identity_card_pros_pic", srcPath_zheng,
										"image/pjpeg"));
								modles.add(new TaskTypeModel(
										"identity_card_cons_pic", srcPath_fan,
										"image/pjpeg"));
								// This activity passes itself as the listener, so the outcome
								// comes back through authOk or authError.
								HttpUtil.RealNameAuthentication(this, modles,
										bar, this);

						} else {// 未认证以外
							ArrayList<TaskTypeModel> modles = new ArrayList<TaskTypeModel>();
							modles.add(new TaskTypeModel("flag", "id"));
							modles.add(new TaskTypeModel("up", "1"));
							modles.add(new TaskTypeModel("uid",
									HomePageFragment.uid));
							modles.add(new TaskTypeModel("open_id", DeviceUtils
									.getDeviceOpenid(RealNameAuthenticationActivity.this)));
							modles.add(new TaskTypeModel("name", namess));
							modles.add(new TaskTypeModel("identity_card", card));
							modles.add(new TaskTypeModel(
									"identity_card_pros_pic", srcPath_zheng,
									"image/pjpeg"));
							modles.add(new TaskTypeModel(
									"identity_card_cons_pic", srcPath_fan,
									"image/pjpeg"));
							// 调身份认证接口
							HttpUtil.RealNameAuthentication(this, modles, bar,
									this);
						}
					}

				} else {
					Toast.makeText(this, "您需要填写身份证", Toast.LENGTH_SHORT).show();

				}
			}
		} else {
			Toast.makeText(this, "您需要填写姓名", Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// The back key returns result 456 and finishes, just like the back button, and the event
		// is then still passed to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIntent = new Intent(RealNameAuthenticationActivity.this,
					AuthenticationActivity.class);
			setResult(456, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void authOk(int returnCode, String desc) {

			// A code of 200 reopens AuthenticationActivity with CLEAR_TOP, which removes the
			// activities above an existing instance of it. Any other code shows a failure toast.
			if (returnCode == 200) {
				Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
				mIntent = new Intent(RealNameAuthenticationActivity.this,
						AuthenticationActivity.class);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				mIntent.putExtra("flag", flag);
				startActivity(mIntent);
			} else {
				Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
			}
	
	}

	@Override
	public void authError(int flag, String desc) {


	}

}
