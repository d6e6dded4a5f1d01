/*
 * Shows one user's profile page and lets the viewer switch between info tabs. On creation it binds
 * the views, puts the basic_data fragment in frag1 and posts a person_detail request. The "date"
 * object in the reply fills the name, avatar, four photo thumbnails and a blurred header
 * background. Tab rows swap fragments through change and change1, which share mLastFragmentTag so
 * that only the last chosen fragment stays visible, while settabselection recolors the tab icons.
 * Comparing the static id with HomePageFragment.uid decides whether editing is offered, whether
 * the request carries collect_id, and whether leaving returns result 11.
 */
package com.example.xiaobang;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.view.ViewTreeObserver.OnGlobalLayoutListener;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.fragment.BasicDataFragment;
import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.fragmentFactory.FragmentFactoryPersonally;
import com.example.utils.BitmapBlurryActivity;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.ObservableScrollView;
import com.example.widget.CircleImageView;
import com.example.widget.GlideRoundTransform;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.IOException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "ResourceAsColor", "NewApi" })
public class PersonalHomepageActivity extends BaseActivity implements
		OnClickListener, ObservableScrollView.ScrollViewListener {

	// Id of the user whose page is shown, read from the launching intent's "id" extra in initView;
	// every later equals call on it assumes that extra was present.
	public static String id;
	// Set from the "collect" integer of the last successful person_detail reply; it is not read
	// anywhere in this class.
	public static int collect;
	private ImageView img_back;
	private CircleImageView img_touxiang;
	private ImageView img_basic_data, img_contact_information,
			img_my_part_time_job, img_evaluate;
	private RelativeLayout rela1, rela2, rela3, rela4;
	// Tag of the fragment currently visible, shared by change and change1 so either one can hide
	// whatever the other showed.
	private String mLastFragmentTag; // 最后一个选择的fragment
	private ImageView img_one, img_two, img_three, img_four;
	// Photo paths relative to HttpUtil.imgUrls, kept so the preview screen can receive all four
	// whichever thumbnail is tapped.
	private String photo1, photo2, photo3, photo4;
	private Intent mIntent;
	private FrameLayout fragContainer;
	private ImageView img_bianji, img_bgtu;
	private RelativeLayout view_error, view_loading;
	private LinearLayout linear_bianji;
	private TextView txt_name, txt_bianji;
	private RelativeLayout rela_one;
	private ObservableScrollView scrollView;
	private RelativeLayout re1;

	// Half of rela_one's measured height, the scroll distance over which the top bar fades in; it
	// stays 0 until the first layout pass.
	private int imageHeight;
	private RelativeLayout rl_content;
	private Button btn_jump;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// window rejects it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 设置状态栏颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_personal_homepage);
		width = getWindowManager().getDefaultDisplay().getWidth();

		initView();
	}

	// Runs again from onActivityResult after an edit, so each step here must tolerate repeating:
	// listeners are re-set, frag1 is replaced with a fresh BasicDataFragment and the profile is
	// fetched again.
	private void initView() {
		img_bgtu = (ImageView) findViewById(R.id.img_bgtu);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_three = (ImageView) findViewById(R.id.img_three);
		img_four = (ImageView) findViewById(R.id.img_four);
		txt_name = (TextView) findViewById(R.id.txt_name);
		img_touxiang = (CircleImageView) findViewById(R.id.img_tu);
		rela1 = (RelativeLayout) findViewById(R.id.rela1);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);
		rela3 = (RelativeLayout) findViewById(R.id.rela3);
		rela4 = (RelativeLayout) findViewById(R.id.rela4);

		img_basic_data = (ImageView) findViewById(R.id.img_basic_data);
		img_contact_information = (ImageView) findViewById(R.id.img_contact_information);
		img_my_part_time_job = (ImageView) findViewById(R.id.img_my_part_time_job);
		img_evaluate = (ImageView) findViewById(R.id.img_evaluate);

		fragContainer = (FrameLayout) findViewById(R.id.frag1);

		fragContainer = (FrameLayout) findViewById(R.id.frag2);

		linear_bianji = (LinearLayout) findViewById(R.id.linear_bianji);

		rela_one = (RelativeLayout) findViewById(R.id.rela_one);
		re1 = (RelativeLayout) findViewById(R.id.re1);
		img_bianji = (ImageView) findViewById(R.id.img_bianji);
		txt_bianji = (TextView) findViewById(R.id.txt_bianji);

		scrollView = (ObservableScrollView) findViewById(R.id.scroll);

		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);

		// The retry button lives inside the error overlay, so it is looked up through view_error
		// rather than the activity.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);

		img_back.setOnClickListener(this);

		linear_bianji.setOnClickListener(this);

		rela1.setOnClickListener(this);
		rela2.setOnClickListener(this);
		rela3.setOnClickListener(this);
		rela4.setOnClickListener(this);

		img_one.setOnClickListener(this);
		img_two.setOnClickListener(this);
		img_three.setOnClickListener(this);
		img_four.setOnClickListener(this);

		id = getIntent().getStringExtra("id");

		// The check passes only when the layout has a frag2 container. The fragment itself goes
		// into frag1, and its tag is recorded so a later change call can hide it.
		if (fragContainer != null) {
			BasicDataFragment contentFragment = new BasicDataFragment();
			FragmentTransaction transaction = getSupportFragmentManager()
					.beginTransaction();
			transaction.replace(R.id.frag1, contentFragment, "basic_data");
			transaction.commit();// 完成Fragment事务的提交
			mLastFragmentTag = "basic_data";

		}

		// 判断id是否是当前账号
		if (!id.equals(HomePageFragment.uid)) {
			linear_bianji.setVisibility(View.INVISIBLE);
		}

		getDate();

		initListeners();

	}

	// Shows the fragment for Tag in frag1 and hides the previous one. For example, with basic_data
	// visible, tapping rela3 finds no "job" fragment, so the factory builds it, adds it to the
	// back stack and hides basic_data. Tapping rela1 afterwards finds basic_data again, shows it
	// and hides job. The check at the top compares references, which the string literals passed
	// from onClick satisfy.
	public void change(String Tag, Bundle bundle) {
		Fragment fragment;
		Fragment fragmentNow;
		if (Tag != mLastFragmentTag) {
			// 隐藏当前的fragment
			Fragment lastFragment = getSupportFragmentManager()
					.findFragmentByTag(mLastFragmentTag);
			if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
				fragmentNow = getSupportFragmentManager().findFragmentByTag(Tag);
				// 已添加，则显示新的并隐藏原有的
				getSupportFragmentManager().beginTransaction().show(fragmentNow)
						.hide(lastFragment).commit();
				// 如果为空，就添加显示出来
			} else {
				fragment = FragmentFactoryPersonally.getInstanceByTag(Tag);
				if (bundle != null) {
					// Arguments are attached only to a newly created fragment; a fragment that
					// already exists keeps the arguments it was given at creation.
					fragment.setArguments(bundle);
				}
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frag1, fragment, Tag).addToBackStack(null)
						.hide(lastFragment).commit();
			}
			// 最后显示的Tag记录在mLastFragmentTag里面
			mLastFragmentTag = Tag;
		}
	}

	// Same flow as change but adds new fragments to frag2; only the contact tab uses it. Because
	// mLastFragmentTag is shared, switching from contact to another tab hides contact in frag2
	// even though the new fragment is in frag1.
	public void change1(String Tag, Bundle bundle) {
		Fragment fragment;
		Fragment fragmentNow;
		if (Tag != mLastFragmentTag) {
			// 隐藏当前的fragment
			Fragment lastFragment = getSupportFragmentManager()
					.findFragmentByTag(mLastFragmentTag);
			if (getSupportFragmentManager().findFragmentByTag(Tag) != null) {
				fragmentNow = getSupportFragmentManager().findFragmentByTag(Tag);
				// 已添加，则显示新的并隐藏原有的
				getSupportFragmentManager().beginTransaction().show(fragmentNow)
						.hide(lastFragment).commit();
				// 如果为空，就添加显示出来
			} else {
				fragment = FragmentFactoryPersonally.getInstanceByTag(Tag);
				if (bundle != null) {
					fragment.setArguments(bundle);
				}
				getSupportFragmentManager().beginTransaction()
						.add(R.id.frag2, fragment, Tag).addToBackStack(null)
						.hide(lastFragment).commit();
			}
			// 最后显示的Tag记录在mLastFragmentTag里面
			mLastFragmentTag = Tag;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// Visitors simply close the page; the owner also returns result code 11 so the caller
			// can react to changes.
			if (!id.equals(HomePageFragment.uid)) {
				finish();
			} else {
				Intent intent = new Intent(this, MyFragment.class);
				setResult(11, intent);
				finish();
			}
			break;
		case R.id.rela1:
			change("basic_data", null);
			settabselection(1);
			break;
		case R.id.rela2:
			change1("contact", null);
			settabselection(2);
			break;
		case R.id.btn_jump:
			// Hides the error overlay and repeats the request; getDate's callbacks decide which
			// view shows next.
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		case R.id.rela3:
			change("job", null);
			settabselection(3);
			break;
		case R.id.rela4:
			change("evaluate", null);
			settabselection(4);
			break;
		// Each thumbnail opens the preview activity with all four paths and flag set to its own
		// index, 0 to 3 from img_one to img_four, so the preview can start at the tapped photo.
		case R.id.img_one:
			mIntent = new Intent();
			mIntent.setClassName(PersonalHomepageActivity.this,
					"com.example.fragmentFactory.PreviewPersonalActivity");
			mIntent.putExtra("photo1", photo1);
			mIntent.putExtra("photo2", photo2);
			mIntent.putExtra("photo3", photo3);
			mIntent.putExtra("photo4", photo4);
			mIntent.putExtra("flag", 0);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.img_two:
			mIntent = new Intent();
			mIntent.setClassName(PersonalHomepageActivity.this,
					"com.example.fragmentFactory.PreviewPersonalActivity");
			mIntent.putExtra("photo1", photo1);
			mIntent.putExtra("photo2", photo2);
			mIntent.putExtra("photo3", photo3);
			mIntent.putExtra("photo4", photo4);
			mIntent.putExtra("flag", 1);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.img_three:
			mIntent = new Intent();
			mIntent.setClassName(PersonalHomepageActivity.this,
					"com.example.fragmentFactory.PreviewPersonalActivity");
			mIntent.putExtra("photo1", photo1);
			mIntent.putExtra("photo2", photo2);
			mIntent.putExtra("photo3", photo3);
			mIntent.putExtra("photo4", photo4);
			mIntent.putExtra("flag", 2);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.img_four:
			mIntent = new Intent();
			mIntent.setClassName(PersonalHomepageActivity.this,
					"com.example.fragmentFactory.PreviewPersonalActivity");
			mIntent.putExtra("photo1", photo1);
			mIntent.putExtra("photo2", photo2);
			mIntent.putExtra("photo3", photo3);
			mIntent.putExtra("photo4", photo4);
			mIntent.putExtra("flag", 3);
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.linear_bianji:
			Intent mIntent = new Intent(this, EditPageActivity.class);
			mIntent.putExtra("id", id);
			// Request code 123 is matched in onActivityResult, which refreshes the page only when
			// the editor answers 321.
			startActivityForResult(mIntent, 123);
			break;

		default:
			break;
		}

	}

	// Posts the detail request. uid is always the signed-in account, and collect_id is added only
	// when viewing someone else. The callbacks switch between the error overlay and the content.
	// onFailure does not hide view_loading, while onSuccess hides it.
	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "person_detail");
		params.addBodyParameter("uid", HomePageFragment.uid);
		if (!HomePageFragment.uid.equals(id)) {
			params.addBodyParameter("collect_id", id);
		}
		params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/index.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);

				// The reply must hold a "date" object with nickname, pic, collect and photo1 to
				// photo4. A missing key throws JSONException, which is only printed, so fields
				// assigned before that key keep their new values and the rest keep old ones.
				String str = arg0.result.toString();
				JSONObject mJsonObject;
				String nickname, pic;
				try {
					mJsonObject = new JSONObject(str);
					// 获取date数据
					JSONObject result = mJsonObject.getJSONObject("date");
					nickname = result.getString("nickname");
					pic = result.getString("pic");
					collect = result.getInt("collect");
					photo1 = result.getString("photo1");
					photo2 = result.getString("photo2");
					photo3 = result.getString("photo3");
					photo4 = result.getString("photo4");

					// The avatar download for the blurred background starts before pic is checked.
					// A bad URL or failed read makes loadImageFromNetwork return null, and
					// onPostExecute then leaves the background unchanged.
					new DownloadImageTask()
							.execute(HttpUtil.imgUrl + pic);

					// The server may send an empty string or the literal text "null" for an absent
					// value, so each field is checked for both before it is used.
					if (nickname != null && !nickname.equals("")
							&& !nickname.equals("null")) {
						txt_name.setText(nickname);
					}
					if (pic != null && !pic.equals("")
							&& !pic.equals("null")) {

						Glide.with(PersonalHomepageActivity.this)
								.load(HttpUtil.imgUrl + pic).into(img_touxiang);
						Glide.with(PersonalHomepageActivity.this).load(
								HttpUtil.imgUrl + pic);

					}

					if (photo1 != null && !photo1.equals("")
							&& !photo1.equals("null")) {

						// Thumbnails are loaded from imgUrls, the avatar from imgUrl. Each gets
						// corners rounded by GlideRoundTransform with 4 and is stretched with
						// FIT_XY to fill its slot.
						Glide.with(PersonalHomepageActivity.this)
								.load(HttpUtil.imgUrls + photo1)
								.transform(
										new GlideRoundTransform(
												PersonalHomepageActivity.this, 4))
								.into(img_one);
						img_one.setScaleType(ScaleType.FIT_XY);

					}
					if (photo2 != null && !photo2.equals("")
							&& !photo2.equals("null")) {

						Glide.with(PersonalHomepageActivity.this)
								.load(HttpUtil.imgUrls + photo2)
								.transform(
										new GlideRoundTransform(
												PersonalHomepageActivity.this, 4))
								.into(img_two);
						img_two.setScaleType(ScaleType.FIT_XY);

					}
					if (photo3 != null && !photo3.equals("")
							&& !photo3.equals("null")) {

						Glide.with(PersonalHomepageActivity.this)
								.load(HttpUtil.imgUrls + photo3)
								.transform(
										new GlideRoundTransform(
												PersonalHomepageActivity.this, 4))
								.into(img_three);
						img_three.setScaleType(ScaleType.FIT_XY);

					}
					if (photo4 != null && !photo4.equals("")
							&& !photo4.equals("null")) {

						Glide.with(PersonalHomepageActivity.this)
								.load(HttpUtil.imgUrls + photo4)
								.transform(
										new GlideRoundTransform(
												PersonalHomepageActivity.this, 4))
								.into(img_four);
						img_four.setScaleType(ScaleType.FIT_XY);

					}

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

		});

	}

	// Gives the icon at postion (1 to 4) its _lan drawable and the other three their _hui
	// drawables. Any other value leaves all four icons unchanged.
	public void settabselection(int postion) {
		switch (postion) {
		case 1:
			img_basic_data.setImageResource(R.drawable.myself_ziliao_lan);
			img_contact_information.setImageResource(R.drawable.myself_lianxi_hui);
			img_my_part_time_job.setImageResource(R.drawable.myself_jianzhi_hui);
			img_evaluate.setImageResource(R.drawable.myself_pingjia_hui);
			break;
		case 2:
			img_basic_data.setImageResource(R.drawable.myself_ziliao_hui);
			img_contact_information.setImageResource(R.drawable.myself_lianxi_lan);
			img_my_part_time_job.setImageResource(R.drawable.myself_jianzhi_hui);
			img_evaluate.setImageResource(R.drawable.myself_pingjia_hui);
			break;
		case 3:
			img_basic_data.setImageResource(R.drawable.myself_ziliao_hui);
			img_contact_information.setImageResource(R.drawable.myself_lianxi_hui);
			img_my_part_time_job.setImageResource(R.drawable.myself_jianzhi_lan);
			img_evaluate.setImageResource(R.drawable.myself_pingjia_hui);
			break;
		case 4:
			img_basic_data.setImageResource(R.drawable.myself_ziliao_hui);
			img_contact_information.setImageResource(R.drawable.myself_lianxi_hui);
			img_my_part_time_job.setImageResource(R.drawable.myself_jianzhi_hui);
			img_evaluate.setImageResource(R.drawable.myself_pingjia_lan);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 123:
			// After a saved edit, the contact fragment in frag2 is hidden first because initView
			// only replaces frag1. initView then reloads everything, and tab 1 is highlighted to
			// match the basic_data fragment it shows.
			if (resultCode == 321) {
				Fragment contactFragment = getSupportFragmentManager()
						.findFragmentByTag("contact");
				if (contactFragment != null) {
					getSupportFragmentManager().beginTransaction()
							.hide(contactFragment).commit();
				}
				initView();
				settabselection(1);
			}
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back follows the same rule as the back icon: the owner returns result 11, and a visitor
		// just finishes.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!id.equals(HomePageFragment.uid)) {
				finish();
			} else {
				Intent intent = new Intent(this, MyFragment.class);
				setResult(11, intent);
				finish();
			}
		}

		return super.onKeyDown(keyCode, event);
	}

	private void initListeners() {

		// Listens once for the first layout, since rela_one's height reads 0 before it has been
		// measured.
		ViewTreeObserver vto = rela_one.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				// Removed at once so that later layout passes do not recompute the height or
				// attach the scroll listener again.
				rela_one.getViewTreeObserver()
						.removeGlobalOnLayoutListener(this);
				imageHeight = rela_one.getHeight() / 2;
				/**
				 * 设置滚动监听，顶部栏（re1）的背景alpha随滚动距离在0到imageHeight之间由0向255渐变
				 */
				scrollView.setScrollViewListener(PersonalHomepageActivity.this);
			}
		});

	}

	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// Three states. At the top, white text and a transparent bar. Inside the first imageHeight
		// pixels, the bar's alpha grows with the scroll. Past that, dark text and an opaque white
		// bar.
		if (y <= 0) {
			txt_name.setTextColor(Color.parseColor("#FFFFFF"));
			txt_bianji.setTextColor(Color.parseColor("#FFFFFF"));
			img_bianji.setImageDrawable(getResources().getDrawable(
					R.drawable.myself_bianji));
			img_back.setImageDrawable(getResources().getDrawable(
					R.drawable.img_back));
			re1.setBackgroundColor(Color.argb(0, 255, 255, 255));

		} else if (y > 0 && y <= imageHeight) {
			// Example: with imageHeight 300 and y 150, scale is 0.5 and alpha 127.5, which the int
			// cast makes 127. If imageHeight is 0, any positive y falls through to the last
			// branch, so this division never uses 0.
			float scale = (float) y / imageHeight;
			float alpha = (255 * scale);
			re1.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
			txt_name.setTextColor(getResources().getColor(R.color.hei));
			txt_bianji.setTextColor(getResources().getColor(R.color.hei));
			img_bianji.setImageDrawable(getResources().getDrawable(
					R.drawable.myself_bianji_hei));
			img_back.setImageDrawable(getResources().getDrawable(
					R.drawable.nav_back));

		} else {
			txt_name.setTextColor(getResources().getColor(R.color.dahei));
			txt_bianji.setTextColor(getResources().getColor(R.color.dahei));
			img_bianji.setImageDrawable(getResources().getDrawable(
					R.drawable.myself_bianji_hei));
			img_back.setImageDrawable(getResources().getDrawable(
					R.drawable.nav_back));
			re1.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}
	}

	/** 从网络加载图片，失败时返回null **/
	private Drawable loadImageFromNetwork(String imageUrl) {
		// Opens a blocking stream, so it may only run off the main thread, as it does from
		// doInBackground. An IOException, including a malformed URL, leaves the result null.
		Drawable drawable = null;
		try {
			drawable = Drawable.createFromStream(
					new URL(imageUrl).openStream(), null);
		} catch (IOException e) {
		}

		return drawable;
	}

	/** 下载头像并生成模糊背景 **/
	private class DownloadImageTask extends AsyncTask<String, Void, Drawable> {

		@Override
		protected Drawable doInBackground(String... urls) {
			return loadImageFromNetwork(urls[0]);
		}

		@Override
		protected void onPostExecute(Drawable result) {
			if (result == null) {
				return;
			}
			// Passes the avatar through getImgStr and getSmall twice, then Blur with 30, and the
			// result fills the header background. The final bitmap is kept in a field so onDestroy
			// can recycle it.
			bitmap = ((BitmapDrawable) result).getBitmap();
			String imgStr = BitmapBlurryActivity.getImgStr(bitmap);
			bitmap = BitmapBlurryActivity.getSmall(imgStr);

			imgStr = BitmapBlurryActivity.getImgStr(bitmap);
			bitmap = BitmapBlurryActivity.getSmall(imgStr);

			bitmap = BitmapBlurryActivity.Blur(bitmap, 30);
			img_bgtu.setScaleType(ScaleType.FIT_XY);

			img_bgtu.setImageBitmap(bitmap);
		}
	}

	// Holds the blurred header bitmap created by DownloadImageTask; onDestroy recycles it.
	private Bitmap bitmap;

	private int width;

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Recycling is skipped if the bitmap was never created or is already recycled. The field
		// is then cleared so it cannot be reused.
		if (bitmap != null && !bitmap.isRecycled()) {
			bitmap.recycle();
			bitmap = null;
		}
		System.gc();
	}

}
