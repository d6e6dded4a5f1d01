/*
 * Shows and submits a driver's licence verification, choosing one of three layouts from the status
 * string in the model passed through the intent. onCreate hands that model straight to
 * downLoadDriverOk, which sets the content view, binds widgets through the matching init method
 * and fills them from the model. Tapping an image starts CameraGalleyActivity with request code 1
 * or 2, and onActivityResult shows the returned picture, records its path and passes the file to
 * compressImageFile. commit checks the two text fields and sends them with both paths through
 * HttpUtil, passing this activity as the listener; authOk treats code 200 as success. Back, by
 * button or key, returns result 456 and finishes.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyDriverLicenseCertificationOneListener;
import com.example.interfaces.MygetDriverLicenseCertification;
import com.example.model.DriverLicenseCertificationModel;
import com.example.model.TaskTypeModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 驾驶证认证
 */
public class DriverLicenseCertificationActivity extends BaseActivity implements
		MygetDriverLicenseCertification,
		MyDriverLicenseCertificationOneListener {
	// 拍照或相册结果图片路径
	private String srcPath_zheng, srcPath_fan;
	// 控件
	private ImageView img_back, img_zheng, img_fan;
	private TextView txt_submit, tv_reson;
	private EditText edit_rela_name, edit_driverId;
	private ProgressBar bar;
	private Button btn_commit;
	/**
	 * Shared by every navigation path; each use assigns a new Intent before reading it.
	 */
	private Intent mIntent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must run before any content view exists, which is why it precedes super.onCreate and the
		// setContentView calls made later in downLoadDriverOk.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 获取模型
		DriverLicenseCertificationModel model = (DriverLicenseCertificationModel) getIntent()
				.getSerializableExtra("DriverLicenseCertificationModel");
		// Reuses the interface callback to draw the model supplied by the caller; the method does
		// nothing when the extra is absent.
		downLoadDriverOk(model);

	}

	@Override
	public void downLoadDriverOk(DriverLicenseCertificationModel model) {
		if (model != null) {
			// Status codes: 3 and 0 share the form layout, 3 leaving it editable with a submit
			// link, 0 locking every input and hiding submit; 1 shows the verified layout with a
			// masked number; 2 shows the rejected layout with its reason. Each branch calls
			// setContentView before its init method so findViewById sees the new views.
			String staticd = model.getCar_static();
			if (staticd.equals("3")) {
				setContentView(R.layout.driver_license_certification);
				initDriverLicense();
				txt_submit.setVisibility(View.VISIBLE);
				img_zheng.setEnabled(true);
				img_fan.setEnabled(true);
				edit_rela_name.setEnabled(true);
				edit_driverId.setEnabled(true);

			}
			if (staticd.equals("0")) {
				setContentView(R.layout.driver_license_certification);
				initDriverLicense();
				txt_submit.setVisibility(View.INVISIBLE);
				img_zheng.setEnabled(false);
				img_fan.setEnabled(false);
				edit_rela_name.setEnabled(false);
				edit_driverId.setEnabled(false);

			}
			if (staticd.equals("1")) {
				setContentView(R.layout.driver_license_certification_ok);
				initDriverLicenseOk();
				if (model.getCar_name() != null
						&& !model.getCar_name().equals("")
						&& !model.getCar_name().equals("null")) {
					txt_name.setText(model.getCar_name());
				}
				if (model.getCar_num() != null
						&& !model.getCar_num().equals("")
						&& !model.getCar_num().equals("null")) {
					String jie = null;
					// Keeps the first and last characters and stars the rest. The first substring
					// reduces to substring(0, 1), because length minus substring(1).length() is 1.
					// For 18 characters that is 1 character, 16 stars and substring(17), 18 in
					// all; 12 and 15 use 10 and 13 stars. Any other length leaves jie null.
					if (model.getCar_num().length() == 12) {
						jie = model.getCar_num().substring(
								0,
								model.getCar_num().length()
										- model.getCar_num().substring(1).length())
								+ "**********"
								+ model.getCar_num().substring(11);
					} else if (model.getCar_num().length() == 15) {
						jie = model.getCar_num().substring(
								0,
								model.getCar_num().length()
										- model.getCar_num().substring(1).length())
								+ "*************"
								+ model.getCar_num().substring(14);
					} else if (model.getCar_num().length() == 18) {
						jie = model.getCar_num().substring(
								0,
								model.getCar_num().length()
										- model.getCar_num().substring(1).length())
								+ "****************"
								+ model.getCar_num().substring(17);
					}
					txt_id.setText(jie);
				}
			}
			if (staticd.equals("2")) {
				setContentView(R.layout.driver_license_certification_error);
				initDriverLicenseError();
				String car_reason = model.getCar_reason();
				tv_reson.setText(car_reason);
			}
			// Runs after the status branch has bound the views, so img_zheng and img_fan refer to
			// the loaded layout. Stored names are prefixed with HttpUtil.imgUrl, and the literal
			// "null" counts as missing, as it does for the text fields.
			String left_img = model.getCar_pic_pros();
			if (left_img != null && !left_img.equals("")
					&& !left_img.equals("null")) {
				Glide.with(this).load(HttpUtil.imgUrl + left_img).into(img_zheng);
			}
			String right_img = model.getCar_pic_cons();
			if (right_img != null && !right_img.equals("")
					&& !right_img.equals("null")) {
				Glide.with(this).load(HttpUtil.imgUrl + right_img).into(img_fan);
			}
			// The verified layout has no edit fields, so the unmasked values only prefill the form
			// layouts and can then be edited and resubmitted.
			if (!staticd.equals("1")) {
				if (model.getCar_name() != null
						&& !model.getCar_name().equals("")
						&& !model.getCar_name().equals("null")) {
					edit_rela_name.setText(model.getCar_name());
				}
				if (model.getCar_num() != null
						&& !model.getCar_num().equals("")
						&& !model.getCar_num().equals("null")) {
					edit_driverId.setText(model.getCar_num());
				}
			}
		}
	}

	// 认证
	private TextView txt_id, txt_name;

	/**
	 * 初始化申请认证界面
	 */
	private void initDriverLicense() {
		// Used by both form statuses; here submission goes through txt_submit, while the error
		// layout uses btn_commit.
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		edit_rela_name = (EditText) findViewById(R.id.edit_timename);
		edit_driverId = (EditText) findViewById(R.id.edit_driverId);
		img_zheng = (ImageView) findViewById(R.id.imageView1);
		img_fan = (ImageView) findViewById(R.id.imageView2);

		img_back.setOnClickListener(new driverLicenseListener());
		txt_submit.setOnClickListener(new driverLicenseListener());
		img_zheng.setOnClickListener(new driverLicenseListener());
		img_fan.setOnClickListener(new driverLicenseListener());
	}

	/**
	 * 初始化认证
	 */
	private void initDriverLicenseOk() {
		// On the verified layout only back gets a listener. txt_submit is looked up without one,
		// and the images use different ids from the form layouts.
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		txt_name = (TextView) findViewById(R.id.tv_collage);
		txt_id = (TextView) findViewById(R.id.tv_major);
		img_zheng = (ImageView) findViewById(R.id.imgzheng);
		img_fan = (ImageView) findViewById(R.id.imgfan);
		img_back.setOnClickListener(new driverLicenseListener());
	}

	/**
	 * 初始化认证失败界面
	 */
	private void initDriverLicenseError() {
		img_back = (ImageView) findViewById(R.id.img_back);

		txt_submit = (TextView) findViewById(R.id.txt_submit);
		edit_rela_name = (EditText) findViewById(R.id.edit_timename);
		edit_driverId = (EditText) findViewById(R.id.edit_driverId);
		img_zheng = (ImageView) findViewById(R.id.imageView1);
		img_fan = (ImageView) findViewById(R.id.imageView2);
		tv_reson = (TextView) findViewById(R.id.tv_reson);
		// The error layout submits through btn_commit, which onClick routes to the same commit as
		// txt_submit.
		btn_commit = (Button) findViewById(R.id.btn_commit);

		img_back.setOnClickListener(new driverLicenseListener());
		btn_commit.setOnClickListener(new driverLicenseListener());
		img_zheng.setOnClickListener(new driverLicenseListener());
		img_fan.setOnClickListener(new driverLicenseListener());
	}

	@Override
	public void downLoadDriverError(String desc) {

	}

	// 监听类
	class driverLicenseListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			// One listener class serves the clickable views of all three layouts and dispatches by
			// view id.
			switch (v.getId()) {
			case R.id.img_back:// 其他页面申请认证返回
				mIntent = new Intent(DriverLicenseCertificationActivity.this,
						AuthenticationActivity.class);
				// Result code 456 is what the caller receives when this screen closes; the back
				// key sends the same code.
				setResult(456, mIntent);
				finish();
				break;
			case R.id.txt_submit:// 提交
				commit();
				break;
			case R.id.imageView1:// 拍照或者相册
				mIntent = new Intent(DriverLicenseCertificationActivity.this,
						CameraGalleyActivity.class);
				// Request code 1 marks the front image and 2 the back; onActivityResult uses them
				// to pick the target view and path field.
				startActivityForResult(mIntent, 1);
				break;
			case R.id.btn_commit:

				commit();
				break;
			case R.id.imageView2:

				mIntent = new Intent(DriverLicenseCertificationActivity.this,
						CameraGalleyActivity.class);
				startActivityForResult(mIntent, 2);
				break;

			default:
				break;
			}
		}

	}

	@Override
	public void authOk(int returnCode, String desc) {
		// Only 200 counts as success. FLAG_ACTIVITY_CLEAR_TOP returns to an existing
		// AuthenticationActivity in the task and removes the activities above it, this one
		// included.
		if (returnCode == 200) {
			Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			mIntent = new Intent(this, AuthenticationActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}  else {
			Toast.makeText(this, "修改失败", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void authError(int erroCode, String desc) {

	}

	

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Whether a picture came back is decided only by data being present; resultCode is not
		// consulted.
		if (data != null) {
			// 处理返回图片
			Drawable drawable = img_zheng.getDrawable();
			int width = drawable.getIntrinsicWidth();
			int height = drawable.getIntrinsicHeight();
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			if (requestCode == 1) {
				// A null bitmap extra means the picture is decoded from the path with parseBitmap
				// and then scaled to the captured width and height; otherwise the view loads the
				// URI directly.
				if (bmp == null) {
					img_zheng.setImageDrawable(drawable);
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					img_zheng.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
				} else {
					img_zheng.setImageURI(imgUri);
				}
				// The path is kept for commit and then passed to compressImageFile, so the upload
				// sends whatever that step leaves at the path.
				srcPath_zheng = imgUri.getPath();
				compressImageFile(srcPath_zheng);
			} else if (requestCode == 2) {
				if (bmp == null) {
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					img_fan.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
				} else {
					img_fan.setImageURI(imgUri);
				}
				srcPath_fan = imgUri.getPath();
				compressImageFile(srcPath_fan);
			}

		}
	}

	/**
	 * 压缩图片文件
	 * 
	 * @param fileName
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		// Decodes the whole file and passes the bitmap back to the same File with half its current
		// byte length, for example 400000 becoming 200000.
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length() / 2);
	}

	private void commit() {
		String namess = edit_rela_name.getText().toString().trim();
		String card = edit_driverId.getText().toString().trim();
		// trim() makes whitespace-only input count as empty. Name is checked before number, so
		// only the first missing field is reported.
		if (namess == null || namess.equals("")) {
			Toast.makeText(this, "您需要填写姓名", Toast.LENGTH_SHORT).show();
		} else if (card == null || card.equals("")) {
			Toast.makeText(this, "您需要填写驾驶证证号", Toast.LENGTH_SHORT).show();
		} else {
			// Each TaskTypeModel is a named form field. The two three-argument entries carry the
			// image paths with a MIME type; those paths are null until onActivityResult sets them.
			ArrayList<TaskTypeModel> modles = new ArrayList<TaskTypeModel>();
			modles.add(new TaskTypeModel("flag", "car"));
			modles.add(new TaskTypeModel("up", "1"));
			modles.add(new TaskTypeModel("uid", HomePageFragment.uid));
			modles.add(new TaskTypeModel("open_id",
					DeviceUtils.getDeviceOpenid(this)));
			modles.add(new TaskTypeModel("car_name", namess));
			modles.add(new TaskTypeModel("car_num", card));
			modles.add(new TaskTypeModel("car_pic_pros", srcPath_zheng,
					"image/pjpeg"));
			modles.add(new TaskTypeModel("car_pic_cons", srcPath_fan,
					"image/pjpeg"));
			// This activity is passed as the listener, so the result is reported back through the
			// interface methods it implements.
			HttpUtil.DriverLicenseCertification(DriverLicenseCertificationActivity.this,
					modles, bar, this);
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each finger-down, a tap outside the focused EditText hides the keyboard. The event is
		// then dispatched normally, so the tapped view still receives it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {// 获得焦点
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);// 获得系统键盘服务
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);// 隐藏键盘
				}
			}
			return super.dispatchTouchEvent(ev);
		}

		// Other actions follow the default Activity routing: the window gets the event first, then
		// onTouchEvent if nothing consumed it.
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		return onTouchEvent(ev);
	}

	/**
	 * 判断是否隐藏
	 * 
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Only an EditText focus can trigger hiding. Bounds come from getLocationInWindow, and the
		// comparisons are strict, so a tap exactly on an edge counts as outside. Example: an
		// EditText at (40, 300) sized 600 by 100 spans x 40 to 640 and y 300 to 400; a tap at
		// (100, 350) returns false, one at (100, 450) returns true.
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			{
				v.getLocationInWindow(leftTop);
				int left = leftTop[0], top = leftTop[1], bottom = top
						+ v.getHeight(), right = left + v.getWidth();
				if (event.getX() > left && event.getX() < right
						&& event.getY() > top && event.getY() < bottom) {
					return false;// 点击的是输入框区域，保留点击EditText的事件
				} else {
					return true;
				}
			}
		}
		return false;
	}

	// 当点击后退的时候条
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {  
        // The back key mirrors the back button, setting result 456 and finishing, and the default
        // key handling still runs afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK) {  
            mIntent = new Intent(this,
					AuthenticationActivity.class);
			setResult(456, mIntent);
			finish();
        }  
        return super.onKeyDown(keyCode, event);  
    }  
}
