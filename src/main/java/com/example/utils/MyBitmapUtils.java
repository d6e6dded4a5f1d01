/*
 * Decodes a bitmap file at a reduced sample size, scales a bitmap to exact dimensions, or
 * re-encodes it as JPEG at falling quality until it fits a byte limit and then writes the bytes to
 * a file.
 */
package com.example.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片工具：按采样率解码、缩放、压缩写回文件
 */
public class MyBitmapUtils {

	/** 按 inSampleSize 解码文件（4 即宽高各取四分之一） */
	public static Bitmap parseBitmap(Context context, String path, int sampleSize) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		// decodeFile returns null when the file is missing or cannot be decoded, and that null is
		// passed straight back.
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}

	/** 缩放到指定宽高；宽或高不大于0时原样返回 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int width, int height) {
		if (bitmap == null || width <= 0 || height <= 0) {
			return bitmap;
		}
		// Both sides are set independently, so the aspect ratio is kept only if the caller picks
		// matching sizes; filtering smooths the result.
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}

	/**
	 * 以 JPEG 压缩写入 file：质量从 100 每次降 10，直到不超过 maxSize 字节或质量到 10。
	 */
	public static void saveBitmap2File(Bitmap bitmap, File file, long maxSize) {
		if (bitmap == null) {
			return;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int quality = 100;
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		// At most nine re-encodings: quality goes 100, 90, …, 10 and stops there even if the data
		// is still larger than maxSize. A maxSize of 0 or less therefore always ends at quality
		// 10.
		while (out.size() > maxSize && quality > 10) {
			quality -= 10;
			// reset discards the previous attempt, so only the last encoding is written.
			out.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
		}
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			// An IOException here is printed and swallowed, and the method returns normally either
			// way.
			out.writeTo(fos);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.close();
				} catch (IOException e) {
				}
			}
		}
	}
}
