/*
 * Shows the user's invitation code, avatar and a QR code for a share link, and can copy that link
 * to the clipboard. The int "flag" extra picks one of two share URLs, both ending with
 * HomePageFragment.uid as the sid parameter. copyFromEditText repeats the same choice, so the two
 * places must stay in step. createQRImage encodes the URL with ZXing into a 200 by 200 bitmap
 * shown in img_erweima.
 */
package com.example.xiaobang;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.Hashtable;

/**
 * 我的名片和分享注册界面
 */
public class MyCardActivity extends BaseActivity implements View.OnClickListener {

	private ImageView img_erweima;
	private TextView txt_id;
	private CircleImageView img_touxiang;
	private ImageView img_back;
	private Button btn_fuzhi;

	/**
	 * Size in pixels of both the encoded matrix and the bitmap built from it.
	 */
	private int QR_WIDTH = 200, QR_HEIGHT = 200;
	/**
	 * Fetched on the first copy and cached for later ones.
	 */
	private ClipboardManager mClipboard = null;

	private int flag;
	private String id;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 打开着色器，这个一定要写，不然不会有颜色产生
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.my_card);
		id = getIntent().getStringExtra("id");
		// Defaults to -1 when absent, and then no QR code is drawn.
		flag = getIntent().getIntExtra("flag", -1);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_id = (TextView) findViewById(R.id.txt_id);
		img_erweima = (ImageView) findViewById(R.id.img_erweima);
		img_touxiang = (CircleImageView) findViewById(R.id.img_touxiang);
		btn_fuzhi = (Button) findViewById(R.id.btn_fuzhi);
		if (id != null) {
			// Nothing is shown when no id extra was passed.
			txt_id.setText("邀请码:" + id);
		}
		img_back.setOnClickListener(this);
		// 显示头像
		Glide.with(this).load(HttpUtil.imgUrl + HomePageFragment.person_head)
				.fitCenter().into(img_touxiang);
		if(flag==1){
			createQRImage("http://www.share-host.example/app/rst_share.php?sid="+HomePageFragment.uid);
		}else if(flag==2){
			createQRImage("http://www.share-host.example/app/fst_share.php?sid="+HomePageFragment.uid);
		}
		btn_fuzhi.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_fuzhi:
			copyFromEditText();
			break;
		default:
			break;
		}
	}

	public void createQRImage(String url) {
		try {
			// 判断URL合法性  
			if (url == null || "".equals(url) || url.length() < 1) {
				return;
			}
			Hashtable<EncodeHintType, String> hints = new Hashtable<EncodeHintType, String>();
			// UTF-8 is requested so that non-ASCII characters in the URL are encoded correctly.
			hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
			// 图像数据转换，使用了矩阵转换  
			BitMatrix bitMatrix = new QRCodeWriter().encode(url,
					BarcodeFormat.QR_CODE, QR_WIDTH, QR_HEIGHT, hints);
			int[] pixels = new int[QR_WIDTH * QR_HEIGHT];
			// 下面这里按照二维码的算法，逐个生成二维码的图片，  
			// 两个for循环是图片横列扫描的结果  
			for (int y = 0; y < QR_HEIGHT; y++) {
				for (int x = 0; x < QR_WIDTH; x++) {
					if (bitMatrix.get(x, y)) {
						// Pixels are stored row by row: for x = 5 and y = 2 the index is 2 * 200 +
						// 5 = 405. Set modules become opaque black and all others opaque white.
						pixels[y * QR_WIDTH + x] = 0xff000000;
					} else {
						pixels[y * QR_WIDTH + x] = 0xffffffff;
					}
				}
			}
			// 生成二维码图片的格式，使用ARGB_8888  
			Bitmap bitmap = Bitmap.createBitmap(QR_WIDTH, QR_HEIGHT,
					Bitmap.Config.ARGB_8888);
			// The stride equals QR_WIDTH because the array holds rows back to back with no
			// padding.
			bitmap.setPixels(pixels, 0, QR_WIDTH, 0, 0, QR_WIDTH, QR_HEIGHT);
			img_erweima.setImageBitmap(bitmap);
		} catch (WriterException e) {
			// If encoding fails, the stack trace is printed and the image keeps its previous
			// content.
			e.printStackTrace();
		}
	}
	
	@SuppressWarnings("deprecation")
	private void copyFromEditText() {
		ClipData clip = null;
		if (mClipboard == null) {
			mClipboard = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		}
		// Makes the same URL choice as initView, so the copied link matches the QR code.
		if(flag==1){
			clip = ClipData.newPlainText("mycardUrl", "http://www.share-host.example/app/rst_share.php?sid="+HomePageFragment.uid);  
		}else if(flag==2){
			clip = ClipData.newPlainText("mycardUrl", "http://www.share-host.example/app/fst_share.php?sid="+HomePageFragment.uid);
		}
		mClipboard.setPrimaryClip(clip);
		Toast.makeText(this, "已复制", 3000).show();
	}

}
