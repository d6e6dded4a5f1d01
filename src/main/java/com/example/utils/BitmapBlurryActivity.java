/*
 * Turns a Bitmap into a Base64 JPEG string and decodes such a string back at half size. It also
 * blurs a Bitmap with two box passes over its pixel array. Blur runs boxPass across rows into a
 * scratch array and then down columns back into the first array, and copies the result into a new
 * bitmap.
 */
package com.example.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import java.io.ByteArrayOutputStream;

/**
 * 模糊背景用的图片工具（只用到静态方法）：图片转 Base64 字符串、字符串解码成缩小的图片、模糊。
 */
public class BitmapBlurryActivity {

	/** 图片压成 JPEG 后转 Base64 字符串 */
	public static String getImgStr(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
		return Base64.encodeToString(out.toByteArray(), Base64.DEFAULT);
	}

	/** Base64 字符串解码成图片，宽高各缩小一半 */
	public static Bitmap getSmall(String imgStr) {
		byte[] bytes = Base64.decode(imgStr, Base64.DEFAULT);
		BitmapFactory.Options options = new BitmapFactory.Options();
		// An inSampleSize of 2 keeps every second pixel each way, so an 800×600 image decodes as
		// 400×300.
		options.inSampleSize = 2;
		return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
	}

	/**
	 * 盒式模糊：先横向再纵向，各做一次半径为 radius 的滑动平均，返回新图。
	 */
	public static Bitmap Blur(Bitmap source, int radius) {
		if (source == null) {
			return null;
		}
		int w = source.getWidth();
		int h = source.getHeight();
		if (radius < 1 || w == 0 || h == 0) {
			// Here the source object itself is returned, not a copy.
			return source;
		}
		int[] pix = new int[w * h];
		source.getPixels(pix, 0, w, 0, 0, w, h);
		int[] tmp = new int[w * h];
		boxPass(pix, tmp, w, h, radius, 1, w);
		// Swapping len and lines and the two steps turns the row pass into a column pass, which
		// reads the row result from tmp.
		boxPass(tmp, pix, h, w, radius, w, 1);
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(pix, 0, w, 0, 0, w, h);
		return out;
	}

	/**
	 * 对 lines 条线各做一次滑动平均；每条线有 len 个点，点间步长 step，线间步长 lineStep。
	 */
	private static void boxPass(int[] in, int[] out, int len, int lines, int r, int step, int lineStep) {
		for (int line = 0; line < lines; line++) {
			int base = line * lineStep;
			int a = 0, red = 0, g = 0, b = 0, count = 0;
			// 初始窗口 [0, r]
			for (int i = 0; i <= r && i < len; i++) {
				int c = in[base + i * step];
				a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
				count++;
			}
			for (int i = 0; i < len; i++) {
				// The window holds points i - r to i + r, cut at the ends, so count shrinks near
				// the edges. With r = 1 and len 5, point 0 averages points 0 and 1, while point 2
				// averages points 1 to 3. Each channel's division truncates.
				out[base + i * step] = ((a / count) << 24) | ((red / count) << 16) | ((g / count) << 8) | (b / count);
				int add = i + r + 1;
				if (add < len) {
					int c = in[base + add * step];
					a += c >>> 24; red += (c >> 16) & 0xff; g += (c >> 8) & 0xff; b += c & 0xff;
					count++;
				}
				// Adding point i + r + 1 and dropping point i - r after the write readies the
				// window for i + 1.
				int remove = i - r;
				if (remove >= 0) {
					int c = in[base + remove * step];
					a -= c >>> 24; red -= (c >> 16) & 0xff; g -= (c >> 8) & 0xff; b -= c & 0xff;
					count--;
				}
			}
		}
	}
}
