package com.example.xiaobang;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

/**
 * The host's part, for the tests that show picked pictures (@Config(shadows = FileImageShadow.class)): Robolectric's
 * legacy graphics, the only kind it has on Linux Arm, has no decoder for a file, so here ImageView.setImageURI(file:)
 * shows the file decoded by BitmapFactory.
 */
@Implements(ImageView.class)
public class FileImageShadow extends ShadowView {
	@RealObject
	private ImageView real;

	@Implementation
	protected Drawable getDrawableFromUri(Uri uri) {
		// Only file: URIs are decoded here. Every other scheme goes to ImageView's own method, so
		// content: and resource URIs behave as if this shadow were absent.
		if (!"file".equals(uri.getScheme())) {
			return reflector(ImageViewReflector.class, real).getDrawableFromUri(uri);
		}
		Bitmap bitmap = BitmapFactory.decodeFile(uri.getPath());
		// A file that BitmapFactory cannot decode yields no drawable, so the view stays empty.
		return bitmap == null ? null : new BitmapDrawable(real.getResources(), bitmap);
	}

	@ForType(ImageView.class)
	interface ImageViewReflector {
		@Direct
		Drawable getDrawableFromUri(Uri uri);
	}
}
