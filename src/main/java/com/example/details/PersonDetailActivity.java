/*
 * Shows one person's profile page. It reads user_id and pid from the launching intent, posts them
 * to the server, parses the JSON reply into a PersonDetailsBean with Gson, and fills the avatar,
 * name, verification, company rating, personal scores and a list of part-time entries. onCreate
 * calls initView, which binds views and click listeners and then starts initData (the asynchronous
 * request) and initListeners (measuring the header once). The measured header height drives
 * onScrollChanged, which fades the title bar from transparent to opaque white. The userId field,
 * filled from the reply, is what the evaluation and company screens receive when tapped.
 */
package com.example.details;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.adapter.LatestTimeAdapter2;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.utils.ObservableScrollView;
import com.example.widget.CircleImageView;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.AppraiseActivity;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.PersonDetailsBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 个人详情页
 */
public class PersonDetailActivity extends BaseActivity implements
		View.OnClickListener, ObservableScrollView.ScrollViewListener {
	/**
	 * Set to the launching intent in initView, then overwritten in onClick with each outgoing
	 * intent.
	 */
	private Intent mIntent;// 意图
	private RelativeLayout view_null, rl_content, view_loading; // 没有收到评价、兼职时View
	private String user_id, pid;// 用户ID和兼职id
	private Context mContext;// 上下文
	private PersonDetailsBean bean;
	private CircleImageView civ_share, civ_collect;// 分享、收藏

	private ImageView iv_icon, iv_approve, iv_com_logo, img_back;// 个人头像、认证、公司logo
	private TextView tv_name, txt_tishi, tv_grade_numb, tv_grade,// 姓名、包年、认证、评价分数
			tv_com_grade, tv_com_name, tv_percent_one, tv_percent_two,
			tv_percent_three, tv_approve, tv_personal_introduction, tv_null_company,// 公司评分、名字
			tv_title;// 认证、描述

	private FrameLayout fl_one;// 顶布局
	private RelativeLayout rl_personal_appraise, rl_company_appraise, view_error, rl_title;// 个人/公司评价
	private LinearLayout ll_personal_appraise, ll_all_evaluate;// 评价
	private ObservableScrollView scrollView;// 自定义的ScrollView
	/**
	 * Zero until the first global layout pass measures fl_one; onScrollChanged compares the scroll
	 * offset against it.
	 */
	private int imageHeight; // 顶布局的高度
	private MyListView mlv_parttime;// 兼职
	private RatingBar rb_grade, rb_com_grade;// 评价分数
	private Button btn_jump;// 重新加载
	/**
	 * Separate from user_id: set only from the server reply when non-empty, so it is null until a
	 * successful load. It is forwarded under "pid" to AppraiseActivity and under "user_id" to
	 * CompanyDetailActivity.
	 */
	private String userId;// 个人被评价的id

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView, so this runs first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.txt_blue2);// 通知栏所需颜色
		setContentView(R.layout.activity_person_detail);
		// initView ends by starting the network request, so loading begins as soon as the layout
		// is inflated.
		initView(); // 初始化
	}

	// 重新赋值
	private void changUI(PersonDetailsBean bean) {
		// Every field is guarded by a null or empty check, so a missing field leaves whatever the
		// layout already shows rather than blanking it.
		if (bean.date.user_id != null && !bean.date.user_id.equals("")) {
			userId = bean.date.user_id;
		}
		if (bean.date.pic != null && !bean.date.pic.equals("")) {
			iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
			Glide.with(mContext).load(HttpUtil.imgUrl + bean.date.pic)
					.transform(new GlideRoundTransform(mContext, 6))
					.into(iv_icon);// 用户头像

		}
		if (bean.date.nickname != null && !bean.date.nickname.equals("")) {
			tv_name.setText(bean.date.nickname);// 用户固定名字
		}
		if (bean.date.renzhen != null && !bean.date.renzhen.equals("")) {
			tv_approve.setText(bean.date.renzhen);// 认证原因
		}
		// rz 1 selects renzheng_yi and rz 2 selects renzheng_wei; any other value leaves the icon
		// from the layout.
		if (bean.date.rz == 1) {
			iv_approve.setImageResource(R.drawable.renzheng_yi);
		} else if (bean.date.rz == 2) {
			iv_approve.setImageResource(R.drawable.renzheng_wei);
		}
		// The company block appears only for a non-empty name other than the literal "暂无认证公司";
		// otherwise it is hidden and tv_null_company shown instead.
		if (bean.date.company != null && !bean.date.company.equals("")
				&& !bean.date.company.equals("暂无认证公司")) {
			rl_company_appraise.setVisibility(View.VISIBLE);
			tv_null_company.setVisibility(View.GONE);
			if (bean.date.company_logo != null
					&& !bean.date.company_logo.equals("")) {
				Glide.with(mContext).load(HttpUtil.imgUrl + bean.date.company_logo)
						.transform(new GlideRoundTransform(mContext, 8))
						.into(iv_com_logo);// 公司logo

			}
			if (bean.date.company != null && !bean.date.company.equals("")) {
				tv_com_name.setText(bean.date.company);// 公司名字
			}
			if (bean.date.company_score != null
					&& !bean.date.company_score.equals("")) {
				// The same string is shown with "分" appended and parsed for the stars, e.g. "4.5"
				// gives "4.5分" and a rating of 4.5.
				tv_com_grade.setText(bean.date.company_score + "分");// 公司分数
				rb_com_grade.setRating(Float
						.parseFloat(bean.date.company_score));
			}
		} else {
			rl_company_appraise.setVisibility(View.GONE);
			tv_null_company.setVisibility(View.VISIBLE);
		}

		if (bean.date.ass != null) {// 个人平均分
			// A count of zero or below is displayed as (0).
			if (bean.date.ass.num > 0) {
				tv_grade_numb.setText("查看该发布者收到的评价（" + bean.date.ass.num + "）");
			} else {
				tv_grade_numb.setText("查看该发布者收到的评价（" + 0 + "）");
			}

			// A score of zero or below leaves the score text and rating bar at their layout
			// defaults.
			if (bean.date.ass.score > 0) {
				tv_grade.setText(bean.date.ass.score + "分");
				rb_grade.setRating(bean.date.ass.score);
			}
			// Grades are read only when exactly three entries arrive, and each is written only if
			// positive, e.g. [90, 0, 75] sets the first and third labels and leaves the second
			// untouched.
			if (bean.date.ass.grade != null && bean.date.ass.grade.size() == 3) {
				if (bean.date.ass.grade.get(0) > 0) {
					tv_percent_one.setText("" + bean.date.ass.grade.get(0));// 准时
				}
				if (bean.date.ass.grade.get(1) > 0) {
					tv_percent_two.setText("" + bean.date.ass.grade.get(1));// 满意率
				}
				if (bean.date.ass.grade.get(2) > 0) {
					tv_percent_three.setText("" + bean.date.ass.grade.get(2));// 到岗率
				}
			}
		}
		if (bean.date.content != null && !bean.date.content.equals("")) {
			tv_personal_introduction.setText(bean.date.content);// 个人介绍
		}
		// Shows the list with a new adapter when entries exist, otherwise swaps in the empty view.
		if (bean.data != null && bean.data.size() > 0) {
			LatestTimeAdapter2 adapter = new LatestTimeAdapter2(bean.data,
					mContext);
			mlv_parttime.setAdapter(adapter);
			mlv_parttime.setVisibility(View.VISIBLE);
			view_null.setVisibility(View.GONE);
		} else {
			mlv_parttime.setVisibility(View.GONE);
			view_null.setVisibility(View.VISIBLE);
		}
	}

	// 初始化数据
	private void initData() {
		// Form body with three fields: the fixed flag "geren" plus the two ids taken from the
		// intent.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "geren");
		params.addBodyParameter("user_id", user_id);// 用户id
		params.addBodyParameter("pid", pid);// 兼职id
		HttpUtils htpp = new HttpUtils();
		// The send is asynchronous; the callback below updates the views when the reply comes
		// back.
		htpp.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/index.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {

				// view_loading is not touched here, only the error and content views.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				// The state views are switched before parsing, so even an empty or unparseable
				// body reveals the content area with its layout defaults.
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				if (arg0.result.toString() != null
						&& !arg0.result.toString().equals("")) {
					String result = arg0.result.toString();
					Gson gson = new Gson();
					// The parsed bean is kept in a field; a body that does not parse or lacks the
					// date object leaves the page with its layout defaults.
					try {
						bean = gson.fromJson(result, PersonDetailsBean.class);
					} catch (JsonSyntaxException e) {
						return;
					}
					if (bean != null && bean.date != null) {
						changUI(bean);
					}

				}
			}
		});

	}

	// 初始化视图
	private void initView() {

		// Extras are read before anything else because initData, called at the end of this method,
		// sends them.
		mIntent = getIntent();
		user_id = mIntent.getStringExtra("user_id");
		pid = mIntent.getStringExtra("pid");
		// The application context is used for Glide loads and toasts throughout.
		mContext = getApplicationContext();
		img_back = (ImageView) findViewById(R.id.img_back);// 返回
		iv_icon = (ImageView) findViewById(R.id.iv_icon);// 头像
		tv_name = (TextView) findViewById(R.id.tv_name);// 名字
		tv_approve = (TextView) findViewById(R.id.tv_approve);// 认证
		iv_approve = (ImageView) findViewById(R.id.iv_approve);// 认证图标
		rb_grade = (RatingBar) findViewById(R.id.rb_grade);// 平均分星级
		tv_grade = (TextView) findViewById(R.id.tv_grade);// 平均分
		tv_grade_numb = (TextView) findViewById(R.id.tv_grade_numb);// 评价数量
		tv_com_name = (TextView) findViewById(R.id.tv_com_name);// 公司名字
		rb_com_grade = (RatingBar) findViewById(R.id.rb_com_grade);// 公司分数星级
		rl_company_appraise = (RelativeLayout) findViewById(R.id.rl_company_appraise);// 公司评价
		view_null = (RelativeLayout) findViewById(R.id.view_null);// 暂无数据
		tv_com_grade = (TextView) findViewById(R.id.tv_com_grade);// 公司分数
		tv_null_company = (TextView) findViewById(R.id.tv_null_company);// 没有公司认证
		tv_percent_one = (TextView) findViewById(R.id.tv_percent_one);// 准时
		tv_percent_two = (TextView) findViewById(R.id.tv_percent_two);// 满意百分比
		tv_percent_three = (TextView) findViewById(R.id.tv_percent_three);// 到岗百分比
		iv_com_logo = (ImageView) findViewById(R.id.iv_com_logo);// 公司logo
		tv_personal_introduction = (TextView) findViewById(R.id.tv_personal_introduction);// 介绍
		mlv_parttime = (MyListView) findViewById(R.id.mlv_parttime);// ListView
		civ_share = (CircleImageView) findViewById(R.id.civ_share);// 分享图标
		civ_collect = (CircleImageView) findViewById(R.id.civ_collect);// 收藏图标
		rl_personal_appraise = (RelativeLayout) findViewById(R.id.rl_personal_appraise);// 个人
		ll_personal_appraise = (LinearLayout) findViewById(R.id.ll_personal_appraise);// 评价
		ll_all_evaluate = (LinearLayout) findViewById(R.id.ll_all_evaluate);// 评价
		scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);// ScrollView
		fl_one = (FrameLayout) findViewById(R.id.fl_one);// 顶布局
		rl_title = (RelativeLayout) findViewById(R.id.rl_title);// 顶布局
		tv_title = (TextView) findViewById(R.id.tv_title);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);// 显示的内容
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button is looked up inside the error view.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);
		// 点击监听
		civ_share.setOnClickListener(this);
		civ_collect.setOnClickListener(this);
		rl_personal_appraise.setOnClickListener(this);
		ll_personal_appraise.setOnClickListener(this);
		ll_all_evaluate.setOnClickListener(this);
		rl_company_appraise.setOnClickListener(this);
		initData();// 获取数据
		// Started after the request; it only waits for layout, independent of the reply.
		initListeners();// 观察者监听
	}

	/**
	 * removeGlobalOnLayoutListener is the deprecated form of the removal call, hence the
	 * suppression.
	 */
	@SuppressWarnings("deprecation")
	private void initListeners() {

		final ViewTreeObserver vto = fl_one.getViewTreeObserver();
		vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing itself on the first pass means imageHeight is captured once rather than
				// on every later layout.
				fl_one.getViewTreeObserver().removeGlobalOnLayoutListener(
						this);
				imageHeight = fl_one.getHeight();
				// The scroll listener is attached only after imageHeight is set, so scroll
				// callbacks begin with a measured height.
				scrollView.setScrollViewListener(PersonDetailActivity.this);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:// 返回
			finish();
			break;
		case R.id.btn_jump:// 重新加载
			// Hides the error view and repeats the request; the callback then decides which view
			// to show.
			view_error.setVisibility(View.INVISIBLE);
			initData();
			break;
		case R.id.civ_collect:// 收藏
			Toast.makeText(mContext, "该功能正在开发", Toast.LENGTH_SHORT).show();
			break;
		case R.id.civ_share:// 分享
			Toast.makeText(mContext, "该功能正在开发", Toast.LENGTH_SHORT).show();
			break;
		case R.id.ll_all_evaluate:// 全部评价
			// AppraiseActivity gets type 1 and the replied userId under the key "pid".
			mIntent = new Intent(this, AppraiseActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("pid", userId);
			startActivity(mIntent);
			break;
		case R.id.rl_company_appraise:// 公司评价
			// CompanyDetailActivity gets type 1, the replied userId and the original pid from this
			// screen's intent.
			mIntent = new Intent(this, CompanyDetailActivity.class);
			mIntent.putExtra("type", 1);
			mIntent.putExtra("user_id", userId);
			mIntent.putExtra("pid", pid);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}

	// 滑动处理
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		// At or above the top the bar is transparent with white title text and the img_back icon.
		if (y <= 0) { // 滑动距离小于等于0的时候，把顶部颜色设为全透明
			rl_title.setVisibility(View.VISIBLE);
			tv_title.setTextColor(getResources().getColor(
					R.color.white));
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.img_back));
			rl_title.setBackgroundColor(mContext.getResources().getColor(
					R.color.transparent));

		} else if (y > 0 && y <= imageHeight) { // 滑动距离在0和顶布局高度之间，把滑动距离与顶布局高度的比值乘以255，得到一个0-255的透明度值
			// Example: imageHeight 400 and y 100 give scale 0.25 and alpha 63.75, cast to 63, a
			// white background at that alpha; y 400 reaches 255. If imageHeight were still 0, any
			// positive y would skip this branch and land in the opaque one.
			float scale = (float) y / imageHeight; // 算出滑动距离比上最大滑动距离，得到一个0-1的数
			float alpha = (255 * scale); // 乘以255，得到透明度数值
			rl_title.setVisibility(View.VISIBLE);
			// 把算出来的透明度赋值给头部背景
			rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
			tv_title.setTextColor(getResources().getColor(
					R.color.hei));
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
		} else { // 滑动到顶布局下面设置普通颜色
			rl_title.setVisibility(View.VISIBLE);
			rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
			tv_title.setTextColor(getResources().getColor(
					R.color.dahei));
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
		}
	}
}
