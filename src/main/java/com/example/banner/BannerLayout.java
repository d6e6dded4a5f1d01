/*
 * Puts a ViewPager and a bottom row of dot views in one RelativeLayout. Each setImages call
 * replaces the URL list, adapter and dots. Autoplay is a single Runnable on a main-thread Handler
 * that moves to the next page and posts itself again. playing guards against starting a second
 * loop. Dragging, stopAutoPlay and detaching remove the pending post; going idle while playing
 * posts it again.
 */
package com.example.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.example.model.BannerImage;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: a pager of images loaded with Glide, with a row of dots at the bottom. Set with
 * setViewUrlForModel it turns to the next image every few seconds and reports taps by position.
 */
public class BannerLayout extends RelativeLayout {
	/** 自动轮播的间隔 */
	private static final int AUTO_PLAY_MS = 3000;

	private ViewPager pager;
	private LinearLayout indicator;
	/**
	 * Shared by the Runnable, the page adapter and the dot code. It is refilled in place, never
	 * replaced.
	 */
	private final List<String> urls = new ArrayList<String>();
	/**
	 * Set by setImages; startAutoPlay does nothing while it is false.
	 */
	private boolean autoPlay;
	/**
	 * True from startAutoPlay until stopAutoPlay, so only one self-posting loop runs.
	 */
	private boolean playing;
	private OnBannerItemClickListener onBannerItemClickListener;
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Runnable next = new Runnable() {
		@Override
		public void run() {
			// Wraps to the first page after the last; with 3 images, page 2 moves to 0. The loop
			// ends when there are one or no images, because it is not posted again.
			if (urls.size() > 1) {
				pager.setCurrentItem((pager.getCurrentItem() + 1) % urls.size(), true);
				handler.postDelayed(this, AUTO_PLAY_MS);
			}
		}
	};

	public BannerLayout(Context context) {
		super(context);
		init(context);
	}

	public BannerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public BannerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init(context);
	}

	private void init(Context context) {
		pager = new ViewPager(context);
		pager.setId(View.generateViewId());
		addView(pager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		indicator = new LinearLayout(context);
		indicator.setOrientation(LinearLayout.HORIZONTAL);
		indicator.setGravity(Gravity.CENTER);
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		// Keeps the dots 8 dp above the bottom edge.
		lp.bottomMargin = dp(8);
		addView(indicator, lp);
		pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				updateDots(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
				// The user's finger holds the banner still; it moves on again when let go.
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					// Removing the pending turn keeps the timer from moving the page while the
					// user drags it.
					handler.removeCallbacks(next);
				} else if (state == ViewPager.SCROLL_STATE_IDLE && playing) {
					// Removed first so a turn already pending is not doubled, then posted to
					// restart the full interval.
					handler.removeCallbacks(next);
					handler.postDelayed(next, AUTO_PLAY_MS);
				}
			}
		});
	}

	private int dp(int v) {
		// Rounds to the nearest pixel. For example, 3 dp at density 1.5 gives 3 × 1.5 + 0.5 = 5.0,
		// so 5 px.
		return (int) (v * getResources().getDisplayMetrics().density + 0.5f);
	}

	/** Shows the images of the models; a tap on one reports its position in this list. */
	public void setViewUrlForModel(List<BannerImage> models) {
		List<String> list = new ArrayList<String>();
		for (BannerImage model : models) {
			// Keeps the list order, so a tap reports the index of the model in the given list.
			list.add(model.getImgUrl());
		}
		setImages(list, true);
	}

	void setImages(List<String> images, boolean autoPlay) {
		// Stops any running loop before the list changes, so an old post cannot move a page that
		// belongs to the new set.
		stopAutoPlay();
		urls.clear();
		urls.addAll(images);
		this.autoPlay = autoPlay;
		// A new adapter instance makes the pager rebuild its pages from the refilled list.
		pager.setAdapter(new ImageAdapter());
		indicator.removeAllViews();
		// A single image needs no dots.
		if (urls.size() > 1) {
			for (int i = 0; i < urls.size(); i++) {
				View dot = new View(getContext());
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dp(6), dp(6));
				lp.leftMargin = dp(3);
				lp.rightMargin = dp(3);
				indicator.addView(dot, lp);
			}
		}
		// Marks the first dot, matching the new adapter's first page. With no dots the loop does
		// nothing.
		updateDots(0);
		if (autoPlay) {
			startAutoPlay();
		}
	}

	private void updateDots(int selected) {
		for (int i = 0; i < indicator.getChildCount(); i++) {
			// Each dot gets its own drawable: full white for the selected page, half-transparent
			// white for the others.
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == selected ? Color.WHITE : 0x88FFFFFF);
			indicator.getChildAt(i).setBackground(shape);
		}
	}

	public void setOnBannerItemClickListener(OnBannerItemClickListener listener) {
		onBannerItemClickListener = listener;
	}

	public void startAutoPlay() {
		// Calling it twice, or calling it for a banner set without autoplay, starts nothing.
		if (!autoPlay || playing) {
			return;
		}
		playing = true;
		handler.postDelayed(next, AUTO_PLAY_MS);
	}

	public void stopAutoPlay() {
		playing = false;
		handler.removeCallbacks(next);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Clears the pending turn so no posted Runnable is left to run after the view leaves the
		// window.
		handler.removeCallbacks(next);
	}

	private class ImageAdapter extends PagerAdapter {
		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, final int position) {
			// A new ImageView is built for every page, and the removed one is simply discarded.
			ImageView image = new ImageView(getContext());
			image.setScaleType(ImageView.ScaleType.CENTER_CROP);
			Glide.with(getContext()).load(urls.get(position)).into(image);
			image.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onBannerItemClickListener != null) {
						// The position is captured when the page is created; it is the index into
						// urls.
						onBannerItemClickListener.onItemClick(position);
					}
				}
			});
			container.addView(image);
			return image;
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}
	}

	/** Told which image of the banner was tapped. */
	public interface OnBannerItemClickListener {
		/**
		 * Receives the pager position, which is also the index of the image in the list last set.
		 */
		void onItemClick(int position);
	}
}
