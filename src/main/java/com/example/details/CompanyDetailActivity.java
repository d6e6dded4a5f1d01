/*
 * Shows a company's detail page: the ids passed in the launching Intent are POSTed to the API, and
 * the JSON reply fills the header, the rating block and the description. Control runs onCreate →
 * initView, which starts the asynchronous request in initData and the layout watch in
 * initListeners. On a 200 reply, the job lists are copied into fields and changUI fills the views.
 * changUI then installs the RadioGroup listener and checks rb_rank, which builds the first list
 * fragment. The scroll listener is attached only after fl_one is measured, so the title bar fade
 * in onScrollChanged always divides by a real height.
 */
package com.example.details;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.ComDetailpracticeFragment;
import com.example.fragment.ParttimeListFragment;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.utils.ObservableScrollView;
import com.example.widget.CircleImageView;
import com.example.widget.CollapsibleTextView;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.AppraiseActivity;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.CompanyDetailsBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 企业详情页面
 *
 */
public class CompanyDetailActivity extends BaseActivity implements View.OnClickListener,
        ObservableScrollView.ScrollViewListener {

    /**
     * Application context from initView, used for Glide loads, toasts and the transparent color
     * lookup.
     */
    private Context mContext;
    private ImageView img_back;
    private Intent mIntent;
    private CircleImageView civ_share, civ_collect;
    private LinearLayout ll_all_evaluate;
    private RelativeLayout rl_company_appraise;
    private TextView tv_null_company;
    private RadioButton rb_rank, rb_new;
    private RadioGroup rg_tudi;
    private MyListView mlv_parttime;

    private FrameLayout fl_one;
    private RelativeLayout rl_title;
    private TextView tv_title;
    /**
     * Height of fl_one in pixels, set once after the first layout pass; onScrollChanged uses it as
     * the fade distance.
     */
    private float imageHeight;
    private ObservableScrollView scrollView;
    private RelativeLayout view_error, view_loading;
    private RelativeLayout rl_content;
    private Button btn_jump;
    /**
     * Id read from the Intent and sent as the request's user_id; not the same field as userId
     * below.
     */
    private String user_id;
    private CompanyDetailsBean bean;
    /**
     * Filled from the response's date.user_id and passed on as "pid" when opening the appraisal
     * screen.
     */
    private String userId;
    private CollapsibleTextView tv_personal_introduction;
    private String pid;
    /**
     * Both fragments are created the first time their tab is checked, then only hidden and shown,
     * so each keeps its state.
     */
    private Fragment fragment_rank, fragment_new;
    private ImageView iv_icon;
    private TextView tv_name;
    private TextView tv_approve;
    private ImageView iv_approve;
    private RatingBar rb_grade;
    private TextView tv_grade;
    private TextView tv_grade_numb;
    private RatingBar rb_com_grade;
    private TextView tv_percent_one;
    private TextView tv_percent_two;
    private TextView tv_percent_three;
    /**
     * Filled from the response's sx list when it is non-empty.
     */
    private ArrayList<CompanyDetailsBean.OffData> list_internship;
    /**
     * Filled from the response's off list and handed to ParttimeListFragment when the rank tab
     * first opens.
     */
    private ArrayList<CompanyDetailsBean.OffData> list_parttime;

    private ImageView iv_com_logo;
    private TextView tv_com_grade;
    private TextView tv_com_name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before setContentView, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Tints the status bar with txt_blue2 so it matches the page header.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.txt_blue2);
        setContentView(R.layout.activity_company_detail);
        initView();
    }

    /**
     * Copies response fields into the header views. Each text or image is set only when its value
     * is non-null and non-empty, so missing fields leave the layout defaults in place.
     */
    private void changUI(CompanyDetailsBean bean) {
        if (bean.date.user_id != null && !bean.date.user_id.equals("")) {
            userId = bean.date.user_id;
        }
        if (bean.date.logo != null && !bean.date.logo.equals("")) {// logo
            iv_icon.setScaleType(ImageView.ScaleType.FIT_XY);
            Glide.with(mContext)
                    .load(HttpUtil.imgUrl + bean.date.logo)
                    .transform(new GlideRoundTransform(mContext, 6)).into(iv_icon);
        }
        if (bean.date.name != null && !bean.date.name.equals("")) {//公司名
            tv_name.setText(bean.date.name);
        }
        if (bean.date.renzhen != null && !bean.date.renzhen.equals("")) {//认证情况
            tv_approve.setText(bean.date.renzhen);
        }
        // rz 1 shows the certified icon and 2 the uncertified one; any other value leaves the
        // layout image.
        if (bean.date.rz == 1) {
            iv_approve.setImageResource(R.drawable.renzheng_yi);
        } else if (bean.date.rz == 2) {
            iv_approve.setImageResource(R.drawable.renzheng_wei);
        }

        if(bean.date.ass != null){
            // A count of zero or less is shown as 0, so the label always carries a number.
            if (bean.date.ass.num > 0){
                tv_grade_numb.setText("查看该公司收到的评价（"+ bean.date.ass.num +"）");
            }else {
                tv_grade_numb.setText("查看该公司收到的评价（0）");
            }

            // A positive score sets both the text, the score followed by 分, and the star count;
            // zero leaves both at their defaults.
            if (bean.date.ass.score > 0){//评分
                tv_grade.setText(bean.date.ass.score + "分");
                rb_grade.setRating(bean.date.ass.score);
            }
            // The three grade entries are used only when exactly three are present. Each positive
            // one goes to its percent label in order, so a zero entry keeps the layout text.
            if(bean.date.ass.grade != null && bean.date.ass.grade.size() == 3){
                if(bean.date.ass.grade.get(0) > 0){
                    tv_percent_one.setText(bean.date.ass.grade.get(0)+"");
                }
                if(bean.date.ass.grade.get(1) > 0){
                    tv_percent_two.setText(bean.date.ass.grade.get(1) + "");
                }
                if(bean.date.ass.grade.get(2) > 0){
                    tv_percent_three.setText(bean.date.ass.grade.get(2) + "");
                }
            }
        }

        if (bean.date.desc != null && !bean.date.desc.equals("")) {//公司描述
            tv_personal_introduction.setDesc(bean.date.desc, null);
        }
        // The listener is set before check() so that the check fires it and builds the rank
        // fragment from the list_parttime already filled in onSuccess.
        setRadioGroupListener();
        rg_tudi.check(R.id.rb_rank);
    }

    //获取页面信息
    private void initData() {
        // Body of the POST: flag "company" plus the two ids from the Intent; either id may be null
        // if the extra was absent.
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "company");
        params.addBodyParameter("user_id", user_id);
        params.addBodyParameter("pid", pid);
        new HttpUtils().send(HttpRequest.HttpMethod.POST,
                HttpUtil.requestUrl + "api/index.php", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String str) {
                        // Failure swaps content for the error view; the retry button in it calls
                        // initData again.
                        view_error.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        view_error.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                        // Any reply hides the loading view and shows the content, even before the
                        // code is checked.
                        view_loading.setVisibility(View.GONE);

                        // An empty body leaves the page showing its layout defaults.
                        if (arg0.result.toString() != null && !arg0.result.toString().equals("")) {
                            String result = arg0.result.toString();
                            try {
                                JSONObject jsonObject = new JSONObject(result);
                                // Only two codes act: 300 shows a notice, 200 parses the data; any
                                // other code does nothing more.
                                int code = (Integer) jsonObject.get("code");
                                if (code == 300) {
                                    Toast.makeText(mContext, "公司未认证，请先行认证公司", Toast.LENGTH_SHORT).show();
                                } else if (code == 200) {
                                    Gson gson = new Gson();
                                    bean = gson.fromJson(result, CompanyDetailsBean.class);

                                    // Each list is cleared and refilled only when the new one is
                                    // non-empty, so an empty or missing list keeps the earlier
                                    // contents.
                                    if (bean.data.off != null && bean.data.off.size() > 0) {
                                        list_parttime.clear();
                                        list_parttime.addAll(bean.data.off);
                                    }
                                    if (bean.data.sx != null && bean.data.sx.size() > 0) {
                                        list_internship.clear();
                                        list_internship.addAll(bean.data.sx);
                                    }
                                    // Runs after both lists are filled, so the fragment created
                                    // from the rank check sees the parttime data.
                                    changUI(bean);
                                }
                            } catch (JSONException e) {
                                // A malformed reply is only logged; the content view stays visible
                                // with default values.
                                e.printStackTrace();
                            }
                        }
                    }
                });
    }

    private void initView() {

        // Both ids come from the launching Intent; initData sends them to the server.
        mIntent = getIntent();
        user_id = mIntent.getStringExtra("user_id");//用当前Id查询企业详情
        pid = mIntent.getStringExtra("pid");

        list_internship = new ArrayList<>();
        list_parttime = new ArrayList<>();
        // The application context is kept, not the Activity, for the toasts and image loads.
        mContext = getApplicationContext();

        img_back = (ImageView) findViewById(R.id.img_back);
        iv_icon = (ImageView) findViewById(R.id.iv_icon);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        iv_approve = (ImageView) findViewById(R.id.iv_approve);
        rb_grade = (RatingBar) findViewById(R.id.rb_grade);
        tv_grade = (TextView) findViewById(R.id.tv_grade);
        tv_grade_numb = (TextView) findViewById(R.id.tv_grade_numb);
        rb_com_grade = (RatingBar) findViewById(R.id.rb_com_grade);
        tv_percent_one = (TextView) findViewById(R.id.tv_percent_one);
        tv_percent_two = (TextView) findViewById(R.id.tv_percent_two);
        tv_percent_three = (TextView) findViewById(R.id.tv_percent_three);
        tv_personal_introduction = (CollapsibleTextView) findViewById(R.id.tv_personal_introduction);
        mlv_parttime = (MyListView) findViewById(R.id.mlv_parttime);
        civ_share = (CircleImageView) findViewById(R.id.civ_share);
        civ_collect = (CircleImageView) findViewById(R.id.civ_collect);
        ll_all_evaluate = (LinearLayout) findViewById(R.id.ll_all_evaluate);
        rl_title = (RelativeLayout) findViewById(R.id.rl_title);
        tv_title = (TextView) findViewById(R.id.tv_title);
        scrollView = (ObservableScrollView) findViewById(R.id.scroll_view);
        fl_one = (FrameLayout) findViewById(R.id.fl_one);
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        view_error = (RelativeLayout) findViewById(R.id.view_error);
        view_loading = (RelativeLayout) findViewById(R.id.view_loading);

        // The retry button lives inside the error layout, so it is found through view_error.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        img_back.setOnClickListener(this);
        civ_share.setOnClickListener(this);
        civ_collect.setOnClickListener(this);
        ll_all_evaluate.setOnClickListener(this);

        rg_tudi = (RadioGroup) findViewById(R.id.rg_tudi);
        rb_rank = (RadioButton) findViewById(R.id.rb_rank);
        rb_new = (RadioButton) findViewById(R.id.rb_new);//最新

        // initData returns before the reply arrives, so initListeners runs first and all views are
        // already bound when the callback fires.
        initData();
        initListeners();
    }

    private void initListeners() {
        // fl_one has no height until laid out, so its height is read in a global layout callback.
        ViewTreeObserver vto = fl_one.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                // Removed at once so the height is captured and the scroll listener attached only
                // once.
                fl_one.getViewTreeObserver().removeGlobalOnLayoutListener(
                        this);
                imageHeight = fl_one.getHeight();
                // Attached only now, so onScrollChanged never runs with imageHeight still 0.
                scrollView.setScrollViewListener(CompanyDetailActivity.this);
            }
        });
    }

    //设置RadioGroup监听
    private void setRadioGroupListener() {
        // Each change starts one transaction. It hides every fragment that exists, then adds or
        // shows the chosen one, so only one list is visible.
        rg_tudi.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentManager fm = getFragmentManager();
                FragmentTransaction transaction = fm.beginTransaction();
                hideAllFragment(transaction);
                switch (checkedId) {
                    case R.id.rb_rank:
                        // The curr_flag marker moves under the checked button. setBounds is needed
                        // because setCompoundDrawables draws with the drawable's own bounds.
                        rb_new.setCompoundDrawables(null, null, null, null);
                        Drawable rankDrawable = getResources().getDrawable(R.drawable.curr_flag);
                        rankDrawable.setBounds(0, 0, rankDrawable.getMinimumWidth(), rankDrawable.getMinimumHeight());
                        rb_rank.setCompoundDrawables(null, null, null, rankDrawable);
                        if (fragment_rank == null) {
                            // Built with list_parttime and 0 the first time; later checks reuse
                            // this instance.
                            fragment_rank = ParttimeListFragment.newInstance(list_parttime,0);
                            transaction.add(R.id.show_list, fragment_rank);
                        } else {
                            transaction.show(fragment_rank);
                        }
                        break;
                    case R.id.rb_new://最新
                        rb_rank.setCompoundDrawables(null, null, null, null);
                        Drawable newDrawable = getResources().getDrawable(R.drawable.curr_flag);
                        newDrawable.setBounds(0, 0, newDrawable.getMinimumWidth(), newDrawable.getMinimumHeight());
                        rb_new.setCompoundDrawables(null, null, null, newDrawable);
                        if (fragment_new == null) {
                            // The newest tab's fragment is built with no arguments.
                            fragment_new = ComDetailpracticeFragment.newInstance();
                            transaction.add(R.id.show_list, fragment_new);
                        } else {
                            transaction.show(fragment_new);
                        }
                        break;
                }
                // One commit applies the hide and the add or show together.
                transaction.commit();
            }
        });
    }

    //隐藏所有Fragment
    private void hideAllFragment(FragmentTransaction transaction) {
        // Only fragments already created are hidden; a null one is skipped.
        if (fragment_rank != null) {
            transaction.hide(fragment_rank);
        }
        if (fragment_new != null) {
            transaction.hide(fragment_new);
        }
    }

    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_back:// 返回
                finish();
                break;
            case R.id.btn_jump:
                // Retry hides the error view and requests again; the loading view is not shown
                // again here.
                view_error.setVisibility(View.INVISIBLE);
                initData();
                break;
            case R.id.civ_collect:// 收藏
                Toast.makeText(mContext, "该功能正在开发", Toast.LENGTH_SHORT).show();
                break;
            case R.id.civ_share:
                Toast.makeText(mContext, "该功能正在开发", Toast.LENGTH_SHORT).show();
                break;
            case R.id.ll_all_evaluate:// 查看评价
                // Opens the appraisal list with type 2 and the company's userId under "pid";
                // before a successful reply that extra is null.
                mIntent = new Intent(this, AppraiseActivity.class);
                mIntent.putExtra("type", 2);
                mIntent.putExtra("pid", userId);
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Fades the title bar as the page scrolls. At the top it is transparent with white text; over
     * the image its alpha grows with y; past the image it is opaque white.
     */
    public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
                                int oldx, int oldy) {
        if (y <= 0) {
            rl_title.setVisibility(View.VISIBLE);
            tv_title.setTextColor(getResources().getColor(R.color.white));
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.img_back));
            rl_title.setBackgroundColor(mContext.getResources().getColor(R.color.transparent));// 完全透明
        } else if (y > 0 && y <= imageHeight) {
            // With imageHeight 400 and y 100, scale is 0.25 and alpha 63.75, cast to 63.
            float scale = (float) y / imageHeight;
            float alpha = (255 * scale);
            rl_title.setVisibility(View.VISIBLE);
            rl_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));// 透明度
            tv_title.setTextColor(getResources().getColor(R.color.hei));
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
        } else {
            // Past the image the bar is fully opaque white, and the title uses the darker dahei
            // color.
            rl_title.setVisibility(View.VISIBLE);
            rl_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
            tv_title.setTextColor(getResources().getColor(R.color.dahei));
            img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
        }
    }
}
