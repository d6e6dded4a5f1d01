/*
 * Lets the user take a photo or pick one from the gallery, then copies it into a new file in this
 * app's picture directory. The file's path goes back as "imageUrl" and the page finishes. The
 * camera path first secures permissions and inserts an empty MediaStore entry for the camera to
 * write into. It keeps that Uri across recreation in the saved state, and a cancelled shot deletes
 * the entry. Both paths meet in onActivityResult, which copies the source and hands the file to
 * backResult, the hook subclasses override.
 */
package com.example.xiaobang;

import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * 拍照或从相册选一张图片。图片先复制成本应用目录下的一个文件，再以 "imageUrl"（文件路径）交回调用者；
 * 调用者或直接 new File(imageUrl)，或用 Uri.parse(imageUrl).getPath() 取路径，压缩后上传。
 * 没有选图就直接关闭，不带回数据（调用者都先判断 data != null）。
 */
public class CameraGalleyActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Serve as request codes for startActivityForResult; CAMERA also tags the permission request.
	 */
	private static final int CAMERA = 1;
	private static final int GALLERY = 2;

	private Button btn_camera, btn_gallery, btn_cancel;
	/** 相机把照片写到这里（媒体库里新建的一条） */
	private Uri cameraUri;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_galley_choose);
		btn_camera = (Button) findViewById(R.id.btn_camera);
		btn_gallery = (Button) findViewById(R.id.btn_gallery);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);
		btn_camera.setOnClickListener(this);
		btn_gallery.setOnClickListener(this);
		btn_cancel.setOnClickListener(this);
		if (savedInstanceState != null) {
			// Restores the entry the camera is writing into, so a result that arrives after
			// recreation still finds its Uri.
			cameraUri = savedInstanceState.getParcelable("cameraUri");
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// 相机页面在前台时本页可能被回收
		outState.putParcelable("cameraUri", cameraUri);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_camera:
			openCamera();
			break;
		case R.id.btn_gallery:
			openGallery();
			break;
		case R.id.btn_cancel:
			finish();
			break;
		}
	}

	private void openCamera() {
		// 声明了相机权限的应用必须先得到授权才能调用相机；Android 10 以前写媒体库还要存储权限
		boolean needStorage = Build.VERSION.SDK_INT < 29
				&& ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED;
		// Both permissions are requested together; onRequestPermissionsResult calls openCamera
		// again once they are granted.
		if (ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED || needStorage) {
			ActivityCompat.requestPermissions(this, new String[] { android.Manifest.permission.CAMERA,
					android.Manifest.permission.WRITE_EXTERNAL_STORAGE }, CAMERA);
			return;
		}
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// resolveActivity returns null when no installed app handles the intent, in which case
		// starting it would throw ActivityNotFoundException.
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相机", Toast.LENGTH_SHORT).show();
			return;
		}
		// The empty entry gives the camera app a content Uri to write the full-size photo to; the
		// insert can return null, handled below.
		cameraUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new ContentValues());
		if (cameraUri == null) {
			Toast.makeText(this, "无法保存照片", Toast.LENGTH_SHORT).show();
			return;
		}
		intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
		startActivityForResult(intent, CAMERA);
	}

	private void openGallery() {
		Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (intent.resolveActivity(getPackageManager()) == null) {
			Toast.makeText(this, "没有可用的相册", Toast.LENGTH_SHORT).show();
			return;
		}
		startActivityForResult(intent, GALLERY);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode == CAMERA) {
			// Rechecks the live permission state instead of reading grantResults, and retries the
			// camera only when everything it needs is granted.
			boolean camera = ContextCompat.checkSelfPermission(this, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
			boolean storage = Build.VERSION.SDK_INT >= 29
					|| ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
			if (camera && storage) {
				openCamera();
			} else {
				Toast.makeText(this, "没有相机权限，无法拍照", Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Uri source = null;
		if (requestCode == CAMERA) {
			if (resultCode == RESULT_OK) {
				source = cameraUri;
			} else if (cameraUri != null) {
				// 没拍照：删掉媒体库里预先建好的空条目
				getContentResolver().delete(cameraUri, null, null);
			}
		} else if (requestCode == GALLERY && resultCode == RESULT_OK && data != null) {
			// The gallery returns the picked image's content Uri in the result intent.
			source = data.getData();
		}
		// Covers a cancelled shot or pick, a missing camera Uri and any other request code; the
		// page then stays open with no result set.
		if (source == null) {
			return;
		}
		File file = copyToFile(source);
		if (file == null) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		backResult(file);
	}

	/**
	 * 把选中的图片交回调用者并关闭本页。
	 */
	protected void backResult(File file) {
		Intent data = new Intent();
		data.putExtra("imageUrl", file.getPath());
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 本应用存图片的目录
	 */
	protected File pictureDir() {
		// getExternalFilesDir can return null when shared storage is unavailable, so internal
		// storage is the fallback; mkdirs changes nothing when the directory exists.
		File dir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
		if (dir == null) {
			dir = getFilesDir();
		}
		dir.mkdirs();
		return dir;
	}

	/**
	 * 复制成一个新文件：调用者会就地压缩它，不能动相册里的原图
	 */
	private File copyToFile(Uri source) {
		// Names the copy by the current time, as pic_ followed by the milliseconds and .jpg.
		File file = new File(pictureDir(), "pic_" + System.currentTimeMillis() + ".jpg");
		InputStream in = null;
		OutputStream out = null;
		try {
			in = getContentResolver().openInputStream(source);
			// openInputStream may return null for some providers; that counts as a failure.
			if (in == null) {
				return null;
			}
			out = new FileOutputStream(file);
			byte[] buffer = new byte[8192];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file;
		} catch (IOException e) {
			e.printStackTrace();
			// Deletes any partial copy so a failed read leaves no truncated image behind.
			file.delete();
			return null;
		} finally {
			// Both streams are closed whatever happened; a close failure is only logged, and the
			// return value chosen above stands.
			try {
				if (in != null) {
					in.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
