/*
 * Lets the user submit a driver licence for certification: a name, a licence number and photos of
 * the front and back. On start, getDate loads the stored record from api/person.php and fills the
 * fields and pictures. It also keeps the server's car_static, which decides whether submitting is
 * allowed. Tapping either picture opens CameraGalleyActivity with request code 1 (front) or 2
 * (back), and onActivityResult shows the chosen image, records its file path and compresses the
 * file. Submit runs verified, which posts the texts and both files to the same endpoint.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DriverLicenseCertification extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back, img_zheng, img_fan;
	private EditText edit_rela_name, edit_driverId;
	private TextView txt_submit;
	private Intent mIntent;
	/**
	 * car_static holds the certification state read from the server; the code treats 1 as locked
	 * and 0 or 2 as open for submission. width and height size the picked photos.
	 */
	private int width, height, car_static;
	/**
	 * These paths are set only in onActivityResult, so photos shown from the server do not count
	 * as picked.
	 */
	private String srcPath_zheng, srcPath_fan;
	private ProgressBar bar;
	private String name, idcard;
	private ProgressDialog progressDialog = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.white);
		// car_static still holds its default 0 here, because getDate has not answered yet.
		if (car_static == 0) {
			setContentView(R.layout.driver_license_certification);
		}
		initView();
		getDate();

	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		
		txt_submit = (TextView) findViewById(R.id.txt_submit);
		edit_rela_name = (EditText) findViewById(R.id.edit_timename);
		edit_driverId = (EditText) findViewById(R.id.edit_driverId);
		img_zheng = (ImageView) findViewById(R.id.imageView1);
		img_fan = (ImageView) findViewById(R.id.imageView2);
		bar = (ProgressBar) findViewById(R.id.progressbar);
		progressDialog = new ProgressDialog(this);
		img_back.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		edit_rela_name.setOnClickListener(this);
		edit_driverId.setOnClickListener(this);
		img_zheng.setOnClickListener(this);
		img_fan.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			DriverLicenseCertification.this.finish();
			break;
		case R.id.txt_submit:
			// Both photos must have been picked in this session before verified runs; state 1
			// disables the submit button instead.
			if (car_static == 0 || car_static == 2) {
				if (srcPath_zheng == null || srcPath_fan == null) {
					Toast.makeText(DriverLicenseCertification.this, "请上传驾驶证",
							Toast.LENGTH_LONG).show();
				} else {
					verified();
				}
			} else if (car_static == 1) {
				txt_submit.setEnabled(false);
			}

			break;
		case R.id.imageView1:
			mIntent = new Intent(DriverLicenseCertification.this,
					CameraGalleyActivity.class);
			// The request code tells onActivityResult which picture the result belongs to: 1 for
			// the front, 2 for the back.
			startActivityForResult(mIntent, 1);
			break;
		case R.id.imageView2:

			mIntent = new Intent(DriverLicenseCertification.this,
					CameraGalleyActivity.class);
			startActivityForResult(mIntent, 2);

			break;
		default:
			break;
		}
	}

	private void verified() {
		// Both texts are trimmed, so input made only of spaces counts as empty.
		name = edit_rela_name.getText().toString().trim();
		idcard = edit_driverId.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(DriverLicenseCertification.this, "真实姓名不能为空",
					Toast.LENGTH_SHORT).show();
		} else if (idcard.equals("")) {
			Toast.makeText(DriverLicenseCertification.this, "驾驶证证号不能为空",
					Toast.LENGTH_SHORT).show();
		} else {

			progressDialog.setMessage("请稍后...");
			progressDialog.show();
			// Touching outside the dialog does not close it. The dialog is dismissed in onSuccess
			// after the JSON parses and on a network failure, so bad JSON leaves it showing.
			progressDialog.setCanceledOnTouchOutside(false);

			// Unlike getDate, which sends only flag and uid, this request adds up=1, the two texts
			// and both picture files as image/pjpeg parts.
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "car");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("up", "1");
			params.addBodyParameter("car_name", name);
			params.addBodyParameter("car_num", idcard);
			params.addBodyParameter("car_pic_pros", new File(srcPath_zheng),
					"image/pjpeg");
			params.addBodyParameter("car_pic_cons", new File(srcPath_fan),
					"image/pjpeg");

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/person.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							progressDialog.dismiss();
							Toast.makeText(DriverLicenseCertification.this, "网络连接失败,请稍后重试",
									Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<Object> arg0) {
							String result = arg0.result.toString();
							try {
								JSONObject object = new JSONObject(arg0.result
										.toString());
								int code = object.getInt("code");
								String desc = object.getString("desc");
								// Whatever the code, the dialog closes and the server's desc is
								// toasted; car_static is not updated from this reply.
								if (code == 200) {
									progressDialog.dismiss();
									Toast.makeText(
											DriverLicenseCertification.this,
											desc, Toast.LENGTH_SHORT).show();
								} else {
									progressDialog.dismiss();
									Toast.makeText(
											DriverLicenseCertification.this,
											desc, Toast.LENGTH_SHORT).show();

								}

							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	private void getDate() {

		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "car");
		params.addBodyParameter("uid", HomePageFragment.uid);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/person.php", params, new RequestCallBack<Object>() {
			// Hides the progress bar as soon as any loading progress is reported.
			@Override
			public void onLoading(long total, long current,
					boolean isUploading) {
				super.onLoading(total, current, isUploading);
				if (bar != null) {
					bar.isShown();
					bar.setVisibility(View.INVISIBLE);
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {

					JSONObject object = new JSONObject(result);
					// The record sits under the key "date". A missing key or field throws
					// JSONException, which is only logged, so the form stays empty.
					JSONObject date = object.getJSONObject("date");
					int id = date.getInt("id");
					car_static = date.getInt("car_static");
					final String car_name = date.getString("car_name");
					final String car_pic_pros = date.getString("car_pic_pros");
					final String car_pic_cons = date.getString("car_pic_cons");
					final String car_num = date.getString("car_num");

					// The view updates run in handleMessage of a Handler created here.
					// sendEmptyMessage(1) queues them on this thread's Looper, and the message
					// value is never read.
					Handler hand = new Handler() {
						@Override
						public void handleMessage(Message msg) {
							// A stored value containing "null" clears the field, e.g. a JSON null
							// that getString returns as the text "null".
							if (car_name.contains("null")) {
								edit_rela_name.setText("");
							} else {
								edit_rela_name.setText(car_name);
							}

							if (car_num.contains("null")) {
								edit_driverId.setText("");
							} else {
								edit_driverId.setText(car_num);
							}

							// Picture paths are relative to HttpUtil.imgUrl; an empty or "null"
							// path leaves the layout's default image.
							if (car_pic_pros != null && !car_pic_pros.equals("")
									&& !car_pic_pros.equals("null")) {
								Glide.with(DriverLicenseCertification.this)
										.load(HttpUtil.imgUrl + car_pic_pros)
										.into(img_zheng);
							}

							if (car_pic_cons != null && !car_pic_cons.equals("")
									&& !car_pic_cons.equals("null")) {
								Glide.with(DriverLicenseCertification.this)
										.load(HttpUtil.imgUrl + car_pic_cons)
										.into(img_fan);
							}

							// 已认证时锁定所有输入
							if (car_static == 1) {
								img_zheng.setEnabled(false);
								img_fan.setEnabled(false);
								txt_submit.setEnabled(false);
								edit_rela_name.setEnabled(false);
								edit_driverId.setEnabled(false);

							}

						}
					};
					hand.sendEmptyMessage(1);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null Intent leaves both pictures unchanged; resultCode itself is not checked.
		if (data != null) {

			// The target size comes from img_zheng's current drawable for both request codes, so
			// the back photo is scaled to the front picture's size.
			Drawable d = img_zheng.getDrawable();
			width = d.getIntrinsicWidth();
			height = d.getIntrinsicHeight();
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			// The picker returns the file as an imageUrl string and may also add a bitmap. Without
			// the bitmap, the file is decoded through MyBitmapUtils.parseBitmap with the argument
			// 4 and scaled to width by height. With the bitmap, the view loads the URI directly.
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			Bitmap photo = null;
			if (requestCode == 1) {

				if (bmp == null) {
					img_zheng.setImageDrawable(d);
					photo = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					Bitmap endBitmap = MyBitmapUtils.scaleBitmap(photo, width,
							height);
					img_zheng.setImageBitmap(endBitmap);
				} else {

					img_zheng.setImageURI(imgUri);
				}
				// The path recorded here is the one verified uploads, after compressImageFile has
				// processed it.
				srcPath_zheng = imgUri.getPath();
				compressImageFile(srcPath_zheng);
			} else if (requestCode == 2) {
				if (bmp == null) {
					photo = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);

					Bitmap endBitmap = MyBitmapUtils.scaleBitmap(photo, width,
							height);
					img_fan.setImageBitmap(endBitmap);
				} else {

					img_fan.setImageURI(imgUri);
				}
				srcPath_fan = imgUri.getPath();
				compressImageFile(srcPath_fan);
			}
		}

	}

	/**
	 * Decodes the whole file and hands the bitmap to MyBitmapUtils.saveBitmap2File for the same
	 * File, with half the current length as the size argument; e.g. a 2,000,000-byte file gives
	 * 1,000,000. Because verified builds its upload File from the same path, the upload reads
	 * whatever this step leaves there.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		long fileSize = file.length();

		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, fileSize / 2);

	}

}
