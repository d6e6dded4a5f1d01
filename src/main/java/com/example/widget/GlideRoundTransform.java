/*
 * Rounds the corners of each image Glide loads by drawing the source through a clamped
 * BitmapShader into a rounded rectangle the same size. The result is an ARGB_8888 bitmap taken
 * from Glide's pool or newly created. The radius is fixed in pixels at construction, and getId
 * folds it into Glide's cache key.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

/**
 * Glide 圆角变换：new GlideRoundTransform(context, 4) 即 4dp 的圆角。
 */
public class GlideRoundTransform extends BitmapTransformation {

	private final float radius;

	public GlideRoundTransform(Context context, int dp) {
		super(context);
		// Converts dp to pixels: at density 3, a dp of 4 gives a radius of 12 pixels.
		this.radius = context.getResources().getDisplayMetrics().density * dp;
	}

	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
		if (toTransform == null) {
			return null;
		}
		int w = toTransform.getWidth();
		int h = toTransform.getHeight();
		Bitmap result = pool.get(w, h, Bitmap.Config.ARGB_8888);
		if (result == null) {
			result = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		}
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setShader(new BitmapShader(toTransform, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
		canvas.drawRoundRect(new RectF(0, 0, w, h), radius, radius, paint);
		return result;
	}

	@Override
	public String getId() {
		// With radius 12 the id is the class name followed by 12, so transforms with different
		// radii get separate cache entries.
		return getClass().getName() + Math.round(radius);
	}
}
