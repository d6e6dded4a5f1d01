/*
 * Shows the screen where a user picks which kind of task to publish, and fills its banner poster,
 * nickname and avatar from a POST to api/publish.php. initView calls getDate when
 * HomePageFragment.uid holds a usable id and getDate_NOUSER otherwise. getDate's callback also
 * stores company_status and status and builds dialog1 from the returned data. The part-time,
 * online-task and rl_msg cards check the same uid first; without one they offer a dialog that
 * opens LoginActivity under request code 123, and a result code of 200 reloads the data through
 * getDate. With a login, rl_msg records the avatar's size and screen position and calls addCart,
 * whose fly-out animation ends by showing dialog1.
 */
package com.example.xiaobang;

import java.util.List;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView;
import com.example.widget.GlideRoundTransform;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.NewReleaseTaskBean;
import com.lin.utils.Bean.NewReleaseTaskBean_NOUSER;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class NewReleaseTaskActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView img_back;
	private RelativeLayout rl_parttime,rl_online_task,rl_exercitation,rl_msg,rl;
	private Intent intent;
	private String company_status,status;
	private Context mContext;
	private TextView tv_name; 
	private CircleImageView civ_logo;
	private ImageView iv_poster;
	/**
	 * Set only by getDate's success callback, which then passes it to initDialog10 to build
	 * dialog1.
	 */
	private NewReleaseTaskBean.DateBean date;
	/**
	 * The two listeners set on it in initView are what put rl_msg back on screen.
	 */
	private CommonDialog dialog;
	
	/**
	 * Stays null until getDate's response has been parsed; addCart checks for that before showing
	 * it.
	 */
	private Dialog dialog1;
	/**
	 * Avatar screen position and size, captured on an rl_msg click and read by addCart; all four
	 * are 0 until first stored.
	 */
	private int x_small,y_small,height_small,width_small;
	/**
	 * Built anew for each animation in addCart and read on every frame by its update listener.
	 */
	private PathMeasure mPathMeasure;
	/**
	 * Reused output buffer that getPosTan fills with the x and y of the current point, so no array
	 * is allocated per frame.
	 */
	private float[] mCurrentPosition = new float[2];
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.release_task_card);
		initView();
	}


	private void initView() {
		mContext=this;
		dialog = new CommonDialog(this);
		// Both buttons show rl_msg again, because the rl_msg click hides it while the avatar
		// animation and the dialog are up.
		dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
			@Override
			public void onClick() {
				rl_msg.setVisibility(View.VISIBLE);
			}
		});
		dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
			@Override
			public void onClick() {
				rl_msg.setVisibility(View.VISIBLE);
			}
		});
		
		
		rl=(RelativeLayout) findViewById(R.id.rl);
		rl_parttime=(RelativeLayout) findViewById(R.id.rl_parttime);
		rl_online_task=(RelativeLayout) findViewById(R.id.rl_online_task);
		rl_exercitation=(RelativeLayout) findViewById(R.id.rl_exercitation);
		rl_msg=(RelativeLayout) findViewById(R.id.rl_msg);
		img_back=(ImageView) findViewById(R.id.img_back);
		tv_name=(TextView) findViewById(R.id.tv_name);
		iv_poster=(ImageView) findViewById(R.id.iv_poster);
		civ_logo=(CircleImageView) findViewById(R.id.civ_logo);
		rl_parttime.setOnClickListener(this);
		rl_online_task.setOnClickListener(this);
		rl_exercitation.setOnClickListener(this);
		rl_msg.setOnClickListener(this);		
		img_back.setOnClickListener(this);
		
		iv_poster.setScaleType(ImageView.ScaleType.FIT_XY);
		
		//判断是否登陆
				if (!HomePageFragment.uid.equals("") && !HomePageFragment.uid.equals("0") && HomePageFragment.uid!=null) {
					getDate();				
				}
				else {
					// Without a usable uid only the banner is loaded, and the name slot asks the
					// user to log in instead of showing a nickname.
					getDate_NOUSER();
					tv_name.setText("请登录");
				}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_parttime:		
			// A uid of null, "" or "0" counts as not logged in. The "去登录" button opens
			// LoginActivity with code 123 so that onActivityResult can reload the card data, and
			// the other button only closes the dialog.
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {			
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {			
					@Override
					public void onClick() {
						Intent mIntent = new Intent(NewReleaseTaskActivity.this,LoginActivity.class);
						startActivityForResult(mIntent, 123);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else {
				intent=new Intent(this, PublishLinePartTime.class);
				// Holds the string "null" when the server sent no company status, and is still
				// null if getDate has not succeeded yet.
				intent.putExtra("company_status", company_status);
				startActivityForResult(intent, 123);
			}
			
			break;
		case R.id.rl_online_task:
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {			
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {			
					@Override
					public void onClick() {
						Intent mIntent = new Intent(NewReleaseTaskActivity.this,LoginActivity.class);
						startActivityForResult(mIntent, 123);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else {
				intent=new Intent(this, BasicOnlineInformationActivity.class);
				// Uses the same request code as login, so a 200 result from this screen also
				// triggers a reload in onActivityResult.
				startActivityForResult(intent, 123);
			}
			break;
		case R.id.img_back:
			finish();
			break;
		case R.id.rl_msg:
			if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {			
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {			
					@Override
					public void onClick() {
						Intent mIntent = new Intent(NewReleaseTaskActivity.this,LoginActivity.class);
						startActivityForResult(mIntent, 123);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else {
				
				// The listener removes itself on its first call, so it records the avatar's size
				// once per registration, on a later layout pass rather than here.
				ViewTreeObserver vto = civ_logo.getViewTreeObserver();
				vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
					@Override
					public void onGlobalLayout() {
						civ_logo.getViewTreeObserver().removeGlobalOnLayoutListener(this);
						height_small = civ_logo.getHeight();
						width_small = civ_logo.getWidth();
					}
				});
				
				int[] location = new int[2];
				// These are screen coordinates; addCart subtracts half the avatar's current width
				// and height from them to get the start point.
				civ_logo.getLocationOnScreen(location);
				x_small = location[0];
				y_small = location[1];
				
				// Stays hidden until dialog1's buttons or addCart's fallback branch make it
				// visible again.
				rl_msg.setVisibility(View.INVISIBLE);
				addCart(civ_logo);//动画实现
				
			}
			
			break;
		default:
			break;
		}
		
	}

	public void getDate(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		// Sends flag=home with the stored uid; the reply is parsed into a banner list plus user
		// data under date.
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/publish.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString().trim();
				Gson gson = new Gson();
				NewReleaseTaskBean  newReleaseTaskBean= gson.fromJson(result, NewReleaseTaskBean.class);		
				date = newReleaseTaskBean.getDate();
				
				List<NewReleaseTaskBean.BannerBean> banner = newReleaseTaskBean.getBanner();
				// An empty or missing banner list leaves the poster as it is.
				String img = (banner != null && !banner.isEmpty()) ? banner.get(0).getImg() : null;
				// Only the first banner is shown, loaded from HttpUtil.imgUrl plus its path and
				// passed through GlideRoundTransform with 8.
				if (img != null && !img.equals("")) {
					//设置banner
					Glide.with(mContext)
						.load(HttpUtil.imgUrl+img).transform(new GlideRoundTransform(mContext,8))
						.into(iv_poster);
				}
				
				//设置昵称
				if (date.getNickname()!= null &&!date.getNickname().equals("")) {
					tv_name.setText(date.getNickname());
				}	
				
				//设置头像
				String pic = date.getPic();
				if (pic!= null && !pic.equals("")) {
					Glide.with(mContext)
					.load(HttpUtil.imgUrl+pic)
					.into(civ_logo);
				}
				
				//判断是否有公司
				if (date.getCompany_status()!= null) {
					company_status = newReleaseTaskBean.getDate().getCompany_status();
				}else {
					// onClick forwards this literal "null" to PublishLinePartTime when no company
					// status came back.
					company_status="null";
				}
				
				//查看认证状态
				status=newReleaseTaskBean.getDate().getStatus();
				
				// Built only after date is set; addCart shows it once its animation ends.
				dialog1=dialog.initDialog10(mContext, date);
			}

			// A failed request leaves date, company_status and dialog1 as they were, so the rl_msg
			// animation then ends by showing rl_msg again if dialog1 was never built.
			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	public void getDate_NOUSER(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		// An empty uid requests the guest form of the same endpoint; only its banner is used.
		params.addBodyParameter("uid", "");
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/publish.php", params, new RequestCallBack<Object>() {
			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString().trim();
				
				Gson gson = new Gson();
				gson.fromJson(result, com.lin.utils.Bean.NewReleaseTaskBean_NOUSER.class);
				
				NewReleaseTaskBean_NOUSER  newReleaseTaskBean= gson.fromJson(result, NewReleaseTaskBean_NOUSER.class);	
				
				List<com.lin.utils.Bean.NewReleaseTaskBean_NOUSER.BannerBean> banner = newReleaseTaskBean.getBanner();
				String img = (banner != null && !banner.isEmpty()) ? banner.get(0).getImg() : null;
				if (img != null && !img.equals("")) {
					//设置banner
					Glide.with(mContext)
						.load(HttpUtil.imgUrl+img).transform(new GlideRoundTransform(mContext,8))
						.into(iv_poster);
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 123://登录返回
			// 200 is the result code this screen treats as success; getDate then refills the name,
			// avatar and dialog1 using the new uid.
			if (resultCode==200) {
				getDate();
			}
			break;

		default:
			break;
		}
	}
	
	/**
	 * Flies a copy of the avatar from its on-screen spot along a curve while growing it to 1.9x,
	 * then removes the copy and shows dialog1. If getDate's success callback has not set dialog1
	 * yet, rl_msg is made visible again instead.
	 */
	private void addCart(CircleImageView iv) {
		//创建运动的商品CircleImageView
		final CircleImageView goods = new CircleImageView(this);
		// Copies the avatar's current drawable into a new view sized from width_small and
		// height_small. With no layout rules the copy sits at rl's top-left, so its translation
		// acts as a position inside rl.
		goods.setImageDrawable(iv.getDrawable());
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(width_small, height_small);
		goods.setBorderWidth(2);
		// This second call replaces the border width set just above.
		goods.setBorderWidth(-1);
		rl.addView(goods, params);

		//得到parent界面的坐标
		int[] parentLocation = new int[2];
		rl.getLocationInWindow(parentLocation);

		//得到iv的坐标（即开始位置）
		int startLoc[] = new int[2];  
		iv.getLocationInWindow(startLoc);//获取iv图片的坐标（即开始位置）

		//结束位置（相对parent的固定坐标）
		float endX = 90-parentLocation[0];
		// The fixed target is shifted by rl's window offset; for example, with rl at window (0,
		// 100) the end point is (90, 430).
		float endY = 530-parentLocation[1];  

		//开始位置
		float startX = x_small - iv.getWidth() / 2;
		// The start is the screen position minus half the size; an avatar at (40, 200) measuring
		// 80 by 80 starts at (0, 160).
		float startY = y_small - iv.getHeight() / 2;

		//实现动画位移过程
		Path path = new Path();
		path.moveTo(startX, startY);//移动动画执行的方式
		// The control point sits halfway across at the start height, so the curve leaves level and
		// then bends toward the end; with the numbers above it is (45, 160).
		path.quadTo((startX + endX) / 2, startY, endX, endY);
		mPathMeasure = new PathMeasure(path, false);

		final AnimatorSet animSet = new AnimatorSet();//动画集合
		// Animates the distance along the curve from 0 to its length; the linear interpolator
		// keeps the speed even, and the listener maps each distance to a point.
		ValueAnimator valueAnimator = ValueAnimator.ofFloat(0, mPathMeasure.getLength());
		ObjectAnimator scaleAnimation_Y = ObjectAnimator.ofFloat( goods, "scaleY", 1.0f, 1.9f);//y轴变大
		ObjectAnimator scaleAnimation_X = ObjectAnimator.ofFloat( goods, "scaleX", 1.0f, 1.9f);//x轴变大
		valueAnimator.setInterpolator(new LinearInterpolator());//匀速
		valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {     
			@Override
			public  void onAnimationUpdate(ValueAnimator animation) {    
				float value = (Float) animation .getAnimatedValue(); // 获取当前点坐标封装到mCurrentPosition
				mPathMeasure.getPosTan(value, mCurrentPosition, null);      
				goods.setTranslationX(mCurrentPosition[0]);//x坐标实时变化
				goods.setTranslationY(mCurrentPosition[1]);//y坐标实时变化
			}   
		});

		animSet.play(valueAnimator).with(scaleAnimation_Y).with(scaleAnimation_X);
		// The set's duration applies to all three animators, so the move and the 1.9x growth
		// finish together after 300 ms.
		animSet.setDuration(300);
		animSet.start();//开始动画
		// The listener can be added after start() because the end callback only comes later on the
		// UI thread.
		animSet.addListener(new Animator.AnimatorListener() {

			@Override
			public void onAnimationStart(Animator animation) {
			}
			@Override
			public void onAnimationRepeat(Animator animation) {

			}
			@Override
			public void onAnimationEnd(Animator animation) {
				// Removes the copy so it does not stay in rl after reaching the end point.
				rl.removeView(goods);   
				// dialog1 is still null if getDate's response has not arrived or failed.
				if (dialog1 != null) {
					dialog1.show();
				} else {
					rl_msg.setVisibility(View.VISIBLE);
				}
				
			}
			@Override
			public void onAnimationCancel(Animator animation) {

			}
		});
	}
}
