/*
 * Reuses the parent's camera and gallery flow and replaces only its final step. The copied file is
 * decoded at reduced size, its centered square is cut out and scaled to 300 by 300, and the result
 * is saved as a JPEG at quality 90 in the same picture directory. That file's Uri string and the
 * bitmap itself are returned.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 选头像、logo 用的选图页：和 CameraGalleyActivity 一样选图，再从图片中间截取（截取=JieQu）一个正方形，
 * 缩成 SIZE x SIZE 存成新文件。交回 "imageUrl"（新文件的 Uri 字符串）和 "bitmap"（截好的小图）。
 */
public class CameraGalleyJieQuActivity extends CameraGalleyActivity {

	/** 截好的正方形边长（像素） */
	private static final int SIZE = 300;

	@Override
	protected void backResult(File file) {
		Bitmap square = cropSquare(file.getPath());
		// The full-size copy is deleted whether or not cropping worked; on failure the page stays
		// open.
		file.delete();
		if (square == null) {
			Toast.makeText(this, "读取图片失败", Toast.LENGTH_SHORT).show();
			return;
		}
		File cropFile = new File(pictureDir(), "crop_" + System.currentTimeMillis() + ".jpg");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(cropFile);
			square.compress(Bitmap.CompressFormat.JPEG, 90, out);
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "保存图片失败", Toast.LENGTH_SHORT).show();
			return;
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		Intent data = new Intent();
		data.putExtra("imageUrl", Uri.fromFile(cropFile).toString());
		data.putExtra("bitmap", square);
		setResult(RESULT_OK, data);
		finish();
	}

	/**
	 * 按比例缩小读入（短边不小于 SIZE），取中间的正方形，再缩放成 SIZE x SIZE
	 */
	private Bitmap cropSquare(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int shortSide = Math.min(options.outWidth, options.outHeight);
		if (shortSide <= 0) {
			return null;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = 1;
		// Doubles the sample size while the short side would stay at least SIZE: a 4000x3000 photo
		// stops at 8, decoding to about 500x375.
		while (shortSide / (options.inSampleSize * 2) >= SIZE) {
			options.inSampleSize *= 2;
		}
		Bitmap bitmap = BitmapFactory.decodeFile(path, options);
		if (bitmap == null) {
			return null;
		}
		int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
		// Centers the square: for 500x375 the side is 375 and the crop starts at x 62, y 0, before
		// scaling down to 300.
		Bitmap square = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2, (bitmap.getHeight() - side) / 2, side, side);
		return Bitmap.createScaledBitmap(square, SIZE, SIZE, true);
	}
}
