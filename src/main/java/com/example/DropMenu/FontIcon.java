package com.example.DropMenu;

import android.content.Context;
import android.graphics.Typeface;
import android.widget.TextView;

import java.io.IOException;
import java.util.Arrays;

/**
 * A TextView that draws icon-font glyphs (the menus use "\ue5c5" and "\ue5c7", the drop-down and
 * drop-up arrows of the Material Icons font). The font is read from assets/fonts/ when the app
 * ships it; without it the glyphs fall back to the default typeface.
 */
public class FontIcon extends TextView {
	private static final String FONT_DIR = "fonts";
	private static final String FONT_FILE = "MaterialIcons-Regular.ttf";
	private static Typeface sTypeface;

	public FontIcon(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The typeface is loaded once and shared by every icon; while the font file is missing,
		// each new icon looks again.
		if (sTypeface == null) {
			try {
				String[] fonts = context.getAssets().list(FONT_DIR);
				// Checked first so that a missing font leaves the default typeface.
				if (fonts != null && Arrays.asList(fonts).contains(FONT_FILE)) {
					sTypeface = Typeface.createFromAsset(context.getAssets(), FONT_DIR + "/" + FONT_FILE);
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		if (sTypeface != null) {
			setTypeface(sTypeface);
		}
	}
}
