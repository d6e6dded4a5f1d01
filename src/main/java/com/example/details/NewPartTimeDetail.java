/*
 * Shows the detail page of one part-time job whose id arrives in the "my_id" intent extra, and
 * handles the actions a visitor can take on it. onCreate builds the views and the complaint
 * picker; initView wires the clicks, requests the job detail with getDate and starts the location
 * client in initMap. The detail reply fills the screen and sets fields that later clicks depend
 * on: user_id, collect, add_type, time_type, rl_time, isq, phone, username and logo. Location
 * fixes and geocoder callbacks fill one shared BaiduRouteModel with the device position as origin
 * and the job address as destination, which the address block hands to a route screen. Favourite,
 * question, complaint, consult and sign-up clicks first check HomePageFragment.uid for a logged-in
 * user, then call network helpers whose results return through the listener methods this class
 * implements.
 */
package com.example.details;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeOption;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.ChatTalkListener;
import com.example.interfaces.MyPartTimeDetailsListener;
import com.example.login.LoginActivity;
import com.example.model.BaiduRouteModel;
import com.example.model.PartTimeDetailModel;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.CircleImageView;
import com.example.widget.CollapsibleTextView;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.AsklistActivity;
import com.example.xiaobang.BaiduRouteActivity;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.ComplaintOffActivity;
import com.example.xiaobang.ParttimeDateChoose;
import com.example.xiaobang.R;
import com.example.xiaobang.RegistrationOfficerActivity;
import com.example.xiaobang.ResumeActivity;
import com.example.xiaobang.WannerAskActivity;
import com.google.gson.Gson;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;
import com.lin.chat.ChatActivity;
import com.lin.utils.Bean.OffDetailBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class NewPartTimeDetail extends BaseActivity implements OnClickListener, ChatTalkListener, MyPartTimeDetailsListener,
        OnGetGeoCoderResultListener {
    private ImageView img_back;
    private TextView tv_evaluate_flag, tv_male_flag, tv_look, tv_tousu, tv_ask_questions;
    private RatingBar rb_grade;
    /**
     * Local favourite toggle, flipped on every favourite click. Together with the server's collect
     * value it decides whether the next click sends collect() or not_collect(). It starts true and
     * getDate does not reset it, so a reload keeps the current toggle position.
     */
    private boolean isCollection = true;
    private Intent mIntent;
    private RelativeLayout rl_content, view_error, view_loading, rela_pub;
    private Button btn_jump;
    /**
     * Job id from the "my_id" extra. It is sent as job_id in the detail, complaint, favourite and
     * sign-up requests and passed to the question, registration and share screens.
     */
    private String id;
    private String job_name;
    /**
     * Publisher id from the detail reply. It is compared with the logged-in uid to block questions
     * on one's own job, and is passed to the profile screens and the consult request.
     */
    private String user_id;
    private String phone;
    private String username;
    /**
     * Both come from the detail reply. collect "1" marks the job as already favourited; add_type
     * "2" makes the consult button show a toast instead of starting a chat.
     */
    private String collect, add_type;
    private ImageView img_collection, img_share, iv_work_type, iv_logo, iv_approve;// 任务类型
    private TextView tv_parttime_name, tv_money, tv_money_type, tv_browse_numb, tv_type, tv_person_numb;// 工资类型
    private TextView tv_adress, tv_name, tv_grade, tv_approve, tv_work_date, tv_apply_numb, tv_aks_numb, tv_no_person, tv_no_ask;
    private TextView tv_work_time, tv_time_endline, tv_addr, txt_ask_one, txt_ask_two;
    private LinearLayout ll_call_numb, ll_zixun, ll_baoming, ll_ask_all, ll_personnumb_detail;
    private RelativeLayout rela_ask, rela_baoming;
    private LinearLayout line1, line2;
    private List<CircleImageView> listImg;
    private CircleImageView civ_img_one, civ_img_two, civ_img_three, civ_img_five;
    private ImageView iv_showmore;
    private CollapsibleTextView lin_coll_tv;
    /**
     * The first consult click shows a confirmation dialog. This flag clears only after the user
     * confirms, so later clicks send the consult request directly.
     */
    private boolean isFirstIn = true;
    /**
     * alertDialog is the publisher contact dialog; alertDialog_registration is reused by both the
     * hotline dialog and the sign-up confirmation. The listener callbacks dismiss whichever one is
     * showing.
     */
    private AlertDialog alertDialog, alertDialog_registration;
    private String newtime;// 日期
    /**
     * Value sent with the sign-up date chooser when time_type is 2.
     */
    private String rl_time;

    /**
     * From the detail reply: 1 means a single date choice and 2 means a multi-day choice.
     * DownLoadOk uses it to pick the sign-up path, and the date label is built differently for
     * each.
     */
    private int time_type;
    private String address;
    /**
     * Job coordinates. NaN means the reply had no coordinate, and getDate then geocodes the
     * address text instead.
     */
    private double lat, lon;// 经纬度
    private RelativeLayout bmapView;
    private LatLng GEO_CHENGDU = new LatLng(31.056670, 121.196662);
    /**
     * Route data shared by getDate (destination city, name and coordinates), the location listener
     * (origin coordinates) and the geocoder callbacks. It is passed as the "baiduroute" extra when
     * the address block is tapped.
     */
    private BaiduRouteModel modelparams;
    /**
     * Geocoder created in initMap. This activity receives both its forward and its reverse
     * results.
     */
    private GeoCoder mSearch;
    private int type;
    private String logo;
    /**
     * Cleared by the first successful forward geocode only.
     */
    private boolean isFirstLoc = true;// 是否首次定位
    private MyLocationListenner myListener = new MyLocationListenner();
    LocationClient mLocClient;
    /**
     * Latest device position, null until the first location fix arrives. A reverse geocode is run
     * on it once the job's location is known.
     */
    private LatLng ptCenter;
    /**
     * Set when the detail reply arrives before any location fix. The next fix then runs the
     * reverse geocode itself and clears the flag.
     */
    private boolean isSecond;
    private OptionsPickerView signupPicker;
    private ArrayList<String> signup;
    /**
     * Server flag refreshed by each detail reply. Only the value 2 lets the user open the question
     * screen, and it is also forwarded to the full question list.
     */
    private int isq = 2; // 判断是否可以再次提问

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature request must come before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);//实现沉浸式状态栏
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_parttime_detail_new);
        // initView starts the detail request and the location client, so the layout has to be
        // inflated first.
        initView();
        // The complaint click calls signupPicker.show(), so the picker is built during creation,
        // before any click can arrive.
        initSignupPicker();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // 退出时销毁定位
        mLocClient.stop();
        // Releases the geocoder created in initMap; it follows stopping the location client that
        // initMap started.
        mSearch.destroy();
        super.onDestroy();
    }

    /**
     * Looks up every view, registers this activity as their click listener, reads the job id, then
     * starts loading the detail and the location.
     */
    private void initView() {
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        view_error = (RelativeLayout) findViewById(R.id.view_error);
        view_loading = (RelativeLayout) findViewById(R.id.view_loading);
        // The retry button sits inside the error overlay, so it is looked up there rather than on
        // the whole layout.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);

        iv_approve = (ImageView) findViewById(R.id.iv_approve);

        img_back = (ImageView) findViewById(R.id.img_back);
        img_collection = (ImageView) findViewById(R.id.img_collection);
        img_share = (ImageView) findViewById(R.id.img_share);
        iv_work_type = (ImageView) findViewById(R.id.iv_work_type);
        iv_logo = (ImageView) findViewById(R.id.iv_logo);
        tv_parttime_name = (TextView) findViewById(R.id.tv_parttime_name);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_money_type = (TextView) findViewById(R.id.tv_money_type);
        tv_male_flag = (TextView) findViewById(R.id.tv_male_flag);

        tv_browse_numb = (TextView) findViewById(R.id.tv_browse_numb);
        tv_type = (TextView) findViewById(R.id.tv_type);

        tv_person_numb = (TextView) findViewById(R.id.tv_person_numb);

        tv_adress = (TextView) findViewById(R.id.tv_adress);
        tv_name = (TextView) findViewById(R.id.tv_name);
        tv_grade = (TextView) findViewById(R.id.tv_grade);

        tv_evaluate_flag = (TextView) findViewById(R.id.tv_evaluate_flag);
        tv_approve = (TextView) findViewById(R.id.tv_approve);
        tv_work_date = (TextView) findViewById(R.id.tv_work_date);
        tv_work_time = (TextView) findViewById(R.id.tv_work_time);
        tv_time_endline = (TextView) findViewById(R.id.tv_time_endline);
        tv_addr = (TextView) findViewById(R.id.tv_addr);
        tv_look = (TextView) findViewById(R.id.tv_look);
        tv_apply_numb = (TextView) findViewById(R.id.tv_apply_numb);
        tv_no_person = (TextView) findViewById(R.id.tv_no_person);
        tv_aks_numb = (TextView) findViewById(R.id.tv_aks_numb);
        tv_ask_questions = (TextView) findViewById(R.id.tv_ask_question);
        tv_no_ask = (TextView) findViewById(R.id.tv_no_ask);
        tv_tousu = (TextView) findViewById(R.id.tv_tousu);
        rb_grade = (RatingBar) findViewById(R.id.rb_grade);
        rela_pub = (RelativeLayout) findViewById(R.id.rela_pub);
        ll_call_numb = (LinearLayout) findViewById(R.id.ll_call_numb);
        ll_zixun = (LinearLayout) findViewById(R.id.ll_zixun);
        ll_baoming = (LinearLayout) findViewById(R.id.ll_baoming);
        ll_personnumb_detail = (LinearLayout) findViewById(R.id.ll_personnumb_detail);
        civ_img_one = (CircleImageView) findViewById(R.id.civ_img_one);
        civ_img_two = (CircleImageView) findViewById(R.id.civ_img_two);
        civ_img_three = (CircleImageView) findViewById(R.id.civ_img_three);
        civ_img_five = (CircleImageView) findViewById(R.id.civ_img_five);
        rela_baoming = (RelativeLayout) findViewById(R.id.rela_baoming);
        iv_showmore = (ImageView) findViewById(R.id.iv_showmore);
        lin_coll_tv = (CollapsibleTextView) findViewById(R.id.lin_coll_tv);
        rela_ask = (RelativeLayout) findViewById(R.id.rela_asks);
        txt_ask_one = (TextView) findViewById(R.id.txt_ask_one);
        txt_ask_two = (TextView) findViewById(R.id.txt_ask_two);
        line1 = (LinearLayout) findViewById(R.id.line1);
        line2 = (LinearLayout) findViewById(R.id.line2);

        ll_ask_all = (LinearLayout) findViewById(R.id.ll_ask_all);
        bmapView = (RelativeLayout) findViewById(R.id.rela_addr);

        // The avatar slots in display order. Index i shows the i-th entry of the sign-up list in
        // getDate, so at most four avatars appear.
        listImg = new ArrayList<CircleImageView>();
        listImg.add(civ_img_one);
        listImg.add(civ_img_two);
        listImg.add(civ_img_three);
        listImg.add(civ_img_five);

        // All these views share onClick below, which dispatches on the view id.
        btn_jump.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_collection.setOnClickListener(this);
        img_share.setOnClickListener(this);
        tv_look.setOnClickListener(this);
        tv_ask_questions.setOnClickListener(this);
        tv_tousu.setOnClickListener(this);

        rela_pub.setOnClickListener(this);
        ll_call_numb.setOnClickListener(this);
        ll_zixun.setOnClickListener(this);
        ll_baoming.setOnClickListener(this);
        rela_ask.setOnClickListener(this);
        rela_baoming.setOnClickListener(this);
        ll_personnumb_detail.setOnClickListener(this);
        ll_ask_all.setOnClickListener(this);

        mIntent = getIntent();
        id = mIntent.getStringExtra("my_id");

        // getDate's reply handler uses modelparams, mSearch and mLocClient, and initMap creates
        // them on the next line. The request completes asynchronously, after initView has
        // returned.
        getDate();
        initMap();
    }

    /**
     * 初期化地图
     */
    private void initMap() {
        // Created here and not at field declaration, so it exists before any location or geocoder
        // callback writes to it.
        modelparams = new BaiduRouteModel();
        mLocClient = new LocationClient(this);
        mSearch = GeoCoder.newInstance();
        mSearch.setOnGetGeoCodeResultListener(this);
        // 注册定位接口
        mLocClient.registerLocationListener(myListener);

        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Fixes are reported as latitude and longitude in this coordinate type, and they are
        // stored unchanged as the route origin.
        option.setCoorType("bd09ll"); // 设置坐标类型
        mLocClient.setLocOption(option);
        // Starts updates. Later code only requests extra fixes through requestLocation, and the
        // client is stopped in onDestroy or when the route screen opens.
        mLocClient.start();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 11 is the request code used for the question screen. Reloading afterwards refreshes
        // isq and the question preview.
        if (requestCode == 11 && resultCode == 11) {
            getDate();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            // 加载失败后重试
            case R.id.btn_jump:
                // Hides only the error overlay before retrying; a successful reply makes the
                // content visible again.
                view_error.setVisibility(View.INVISIBLE);
                getDate();
                break;
            // 点击收藏
            case R.id.img_collection:
                //判断用户是否登录
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    final CommonDialog dialog3 = new CommonDialog(this);
                    dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            mIntent = new Intent(NewPartTimeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
                } else {
                    // No favourite state came from the server, so the first click favourites the
                    // job. Trace: isCollection true → false, blue icon, collect(); the next click
                    // → true, plain icon, not_collect().
                    if (collect == null || collect.equals("null") || collect.equals("")) {
                        if (isCollection) {
                            isCollection = false;
                            img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
                            collect();
                        } else {
                            isCollection = true;
                            img_collection.setImageResource(R.drawable.new_job_shoucang);
                            not_collect();
                        }
                    } else {
                        // 1 收藏
                        if (collect.equals("1")) {
                            // Already favourited, so the first click removes it, and further
                            // clicks alternate from there.
                            if (isCollection) {
                                isCollection = false;
                                img_collection.setImageResource(R.drawable.new_job_shoucang);
                                not_collect();
                            } else {
                                isCollection = true;
                                img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
                                collect();
                            }
                        } else {
                            // Any collect value other than "1" behaves like a missing value: the
                            // first click favourites.
                            if (isCollection) {
                                isCollection = false;
                                img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
                                collect();
                            } else {
                                isCollection = true;
                                img_collection.setImageResource(R.drawable.new_job_shoucang);
                                not_collect();
                            }
                        }
                    }

                }
                break;
            // 分享
            case R.id.img_share:
                // The share screen is named by its class string, so no compile-time reference is
                // needed. job_name and logo stay null until the detail reply arrives.
                Intent intent = new Intent();
                intent.setClassName(this, "com.example.share.MoreShare");
                intent.putExtra("flag", 3);
                intent.putExtra("title", job_name);
                intent.putExtra("content", "多做多看多思考，总之，付出是会有回报的~");
                intent.putExtra("task_id", id);
                intent.putExtra("logo", logo);
                startActivity(intent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            // 点击个人头像
            case R.id.rela_pub:
                // type comes from the detail reply. Any value other than 1 or 2 makes the
                // publisher row do nothing.
                if (type == 1) {//个人
                    mIntent = new Intent(NewPartTimeDetail.this, PersonDetailActivity.class);
                    mIntent.putExtra("user_id", user_id);
                    mIntent.putExtra("pid", user_id);
                    startActivity(mIntent);
                } else if (type == 2) {//企业
                    mIntent = new Intent(NewPartTimeDetail.this, CompanyDetailActivity.class);
                    mIntent.putExtra("user_id", user_id);
                    mIntent.putExtra("pid", user_id);
                    startActivity(mIntent);
                }
                break;
            case R.id.ll_personnumb_detail://报名详情
                mIntent = new Intent(NewPartTimeDetail.this, RegistrationOfficerActivity.class);
                mIntent.putExtra("job_id", id);
                // flag 1 is sent to the registration list; its meaning is defined by that screen.
                mIntent.putExtra("flag", 1);
                startActivity(mIntent);
                break;
            case R.id.tv_ask_question: // 提问
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    final CommonDialog dialog3 = new CommonDialog(this);
                    dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(NewPartTimeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
                } else {
                    // A user cannot ask on their own job. After that check, the stored isq decides
                    // whether a question may be asked.
                    if (HomePageFragment.uid.equals(user_id)) {
                        Toast.makeText(this, "不能提问自己发布的任务", Toast.LENGTH_SHORT).show();
                    } else if (isq == 2) {
                        mIntent = new Intent(this, WannerAskActivity.class);
                        mIntent.putExtra("type", "1");
                        mIntent.putExtra("job_id", id);
                        // Started for result with code 11 so onActivityResult reloads the detail
                        // when the screen returns with result 11.
                        startActivityForResult(mIntent, 11);
                    } else {
                        Toast.makeText(this, "不能再次提问该任务", Toast.LENGTH_SHORT).show();
                    }
                }
                break;
            case R.id.ll_ask_all:
                mIntent = new Intent(NewPartTimeDetail.this, AsklistActivity.class);
                mIntent.putExtra("type", "1");
                mIntent.putExtra("job_id", id);
                // Forwarded so the full question list applies the same ask permission as this
                // screen.
                mIntent.putExtra("isq", isq);
                startActivity(mIntent);
                break;

            case R.id.tv_tousu://投诉
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    final CommonDialog dialog3 = new CommonDialog(this);
                    dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(NewPartTimeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
                } else {
                    // The chosen reason is handled in the picker callback set up in
                    // initSignupPicker.
                    signupPicker.show();
                }
                break;
            case R.id.ll_call_numb://电话
                initAlertDialogPhone();
                break;
            case R.id.ll_zixun: // 咨询
                //判断用户是否登录
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    final CommonDialog dialog3 = new CommonDialog(this);
                    dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(NewPartTimeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
                } else {
                    // add_type is read without a null check and is only set by a detail reply, so
                    // this branch expects the detail to have loaded.
                    if (add_type.equals("2")) {
                        ToastManager.showToast(NewPartTimeDetail.this, "亲,暂时无法咨询,请点击右边立即报名电话联系哟~", 1500);
                    } else {
                        if (isFirstIn) {
                            final CommonDialog dialog = new CommonDialog(this);
                            dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                                @Override
                                public void onClick() {
                                    // The consult result comes back through CustomTalk on this
                                    // class, because the activity is passed as the listener.
                                    HttpUtil.CustomTalk(NewPartTimeDetail.this, HomePageFragment.uid, user_id, NewPartTimeDetail.this);
                                    isFirstIn = false;
                                }
                            });
                            dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                                @Override
                                public void onClick() {
                                }
                            });
                            dialog.initDialog("是否发送咨询信息", "否", "是").show();
                        } else {
                            HttpUtil.CustomTalk(NewPartTimeDetail.this, HomePageFragment.uid, user_id, NewPartTimeDetail.this);
                        }
                    }
                }
                break;
            case R.id.ll_baoming: // 立即报名
                //判断用户是否登录
                if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                    final CommonDialog dialog3 = new CommonDialog(this);
                    dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(NewPartTimeDetail.this, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {
                        }
                    });
                    dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
                } else {
                    // Asks the server about the user's sign-up status for this job. The answer
                    // arrives through one of the MyPartTimeDetailsListener methods this class
                    // implements; DownLoadOk uses it to show the contact dialog, the date chooser
                    // or the confirmation dialog.
                    HttpUtil.getJianliForpartTimeDetail(HomePageFragment.uid, NewPartTimeDetail.this, id + "", this);
                }
                break;
        }
    }

    /**
     * Builds the complaint reason picker once. The last reason opens a separate complaint screen;
     * any other reason is stored on tv_tousu as a tag and sent by getData.
     */
    private void initSignupPicker() {
        signup = new ArrayList<>();
        signup.add("电话虚假（如空号，无人接听）");
        signup.add("黑假中介收费");
        signup.add("人已招满");
        signup.add("其他");
        signupPicker = new OptionsPickerView(this);
        signupPicker.setPicker(signup);
        signupPicker.setCyclic(false);
        // Preselects the third reason, at index 2.
        signupPicker.setSelectOptions(2);
        signupPicker.setCancelable(true);

        signupPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // The reason is matched by its text, so renaming the last entry here would send it
                // as a direct complaint instead of opening the complaint screen.
                if (signup.get(options1).equals("其他")) {
                    mIntent = new Intent(NewPartTimeDetail.this, ComplaintOffActivity.class);
                    mIntent.putExtra("task_id", id);
                    startActivity(mIntent);
                } else {
                    // The view tag carries the chosen reason into getData, which reads it back as
                    // the complain parameter.
                    tv_tousu.setTag(signup.get(options1));
                    getData();
                }
            }
        });
    }

    /**
     * Posts a complaint (flag 4) for this job to the same endpoint used for the detail. The device
     * id from TelephonyManager goes in open_id, whereas getDate uses DeviceUtils. Code 200 shows a
     * success toast and closes the page; any other code shows a failure toast. A network failure
     * shows nothing.
     */
    private void getData() {
        TelephonyManager TelephonyMgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        String szImei = TelephonyMgr.getDeviceId();
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "4");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("job_id", id + "");
        params.addBodyParameter("open_id", szImei);
        params.addBodyParameter("complain", tv_tousu.getTag() + "");
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, HttpUtil.requestUrl + "api/off.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                try {
                    JSONObject jsonObject = new JSONObject(arg0.result.toString());
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        Toast.makeText(NewPartTimeDetail.this, "投诉成功", Toast.LENGTH_LONG).show();
                        finish();
                    } else {
                        Toast.makeText(NewPartTimeDetail.this, "投诉失败", Toast.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 获取数据
     */
    private void getDate() {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag", "3");
        requestParams.addBodyParameter("uid", HomePageFragment.uid);
        requestParams.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(NewPartTimeDetail.this));
        requestParams.addBodyParameter("job_id", id);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpMethod.POST, HttpUtil.requestUrl + "api/off.php", requestParams, new RequestCallBack<Object>() {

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
                String result = arg0.result.toString();
                Gson gson = new Gson();
                // The reply is parsed into OffDetailBean: job fields sit under date, and the
                // sign-up and question previews with their counts under data.
                OffDetailBean bean = gson.fromJson(result, OffDetailBean.class);
                job_name = bean.date.job_name;
                user_id = bean.date.user_id;
                String addtime = bean.date.addtime;
                String method = bean.date.method;
                String parttime_job = bean.date.parttime_job;
                String salary = bean.date.salary;
                String salary_type = bean.date.salary_type;
                String start_time = bean.date.start_time;
                String end_time = bean.date.end_time;
                String work_time = bean.date.work_time;
                String worktime = bean.date.worktime;
                time_type = bean.date.time_type;
                newtime = bean.date.newtime;
                rl_time = bean.date.rl_time;

                String worktime_num = bean.date.worktime_num;
                String number = bean.date.number;
                String job_desc = bean.date.job_desc;
                String city_name = bean.date.city_name;
                String area_name = bean.date.area_name;

                address = bean.date.address;
                username = bean.date.username;
                phone = bean.date.phone;
                String user_phone = bean.date.user_phone;
                // Both coordinates are reset to NaN first, so a reload without coordinates does
                // not reuse values from an earlier reply. Each one is parsed only when present and
                // non-empty.
                lat = lon = Double.NaN;
                if (bean.date.lat != null && !bean.date.lat.equals("")) {
                    lat = Double.parseDouble(bean.date.lat);
                }

                if (bean.date.lon != null && !bean.date.lon.equals("")) {
                    lon = Double.parseDouble(bean.date.lon);
                }
                collect = bean.date.collect;
                add_type = bean.date.add_type;

                String sex = bean.date.sex;
                String closetime = bean.date.closetime;
                type = bean.date.type;
                logo = bean.date.logo;
                String rezhen = bean.date.rezhen;
                String pubname = bean.date.pubname;
                int rz = bean.date.rz;
                float assess = bean.date.assess;
                String assess_num = bean.date.assess_num;
                String looknum = bean.date.looknum;
                String bm[] = bean.data.bm;
                String bm_num = bean.data.bm_num;
                String qa[] = bean.data.qa;
                String qa_num = bean.data.qa_num;
                isq = bean.data.isq;
                //判断收藏状态 1.收藏
                if (collect != null && !collect.equals("null") && !collect.equals("")) {
                    if (collect.equals("1")) {
                        img_collection.setImageResource(R.drawable.new_job_shoucang_lan);
                    } else {
                        img_collection.setImageResource(R.drawable.new_job_shoucang);
                    }
                }

                // The destination is filled from the reply even when the coordinates are NaN. A
                // successful forward geocode overwrites the coordinates later.
                modelparams.setToCity(city_name);
                modelparams.setToLngName(address);
                modelparams.setToLatitude(lat);
                modelparams.setToLongitude(lon);
                // If either coordinate is missing, the city plus address text is geocoded and
                // onGetGeoCodeResult continues. If both are present and a fix exists, the device
                // position is reverse geocoded at once. Otherwise isSecond defers that step to the
                // next location fix.
                if (Double.valueOf(lat).isNaN() || Double.valueOf(lon).isNaN()) {
                    mSearch.geocode(new GeoCodeOption().city(city_name).address(address));
                } else {
                    LatLng latLng = new LatLng(lat, lon);
                    if (ptCenter != null) {
                        mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
                    } else {
                        isSecond = true;
                        mLocClient.requestLocation();
                    }
                }
                // Throughout this handler, null, empty and the literal text "null" all count as
                // missing, and the view keeps its layout text.
                if (job_name != null && !job_name.equals("") && !job_name.equals("null")) {
                    tv_parttime_name.setText(job_name);
                }
                // 图标
                if (parttime_job != null && !parttime_job.equals("") && !parttime_job.equals("null")) {
                    setImgPic(iv_work_type, parttime_job);
                }
                //工作方式 日结、月结。。
                if (method != null && !method.equals("") && !method.equals("null")) {
                    // method is a settlement code turned into a label by getSort. For example "0"
                    // produces "工资日结".
                    tv_type.setText("工资" + getSort(method));
                }
                //工资
                if (salary != null && !salary.equals("") && !salary.equals("null")) {
                    tv_money.setText(salary);
                }
                //元每天
                if (salary_type != null && !salary_type.equals("") && !salary_type.equals("null")) {
                    tv_money_type.setText(salary_type);
                }
                //性别
                if (sex != null && !sex.equals("") && !sex.equals("null")) {
                    tv_male_flag.setText(sex);
                }
                if (looknum != null && !looknum.equals("") && !looknum.equals("null")) {
                    tv_browse_numb.setText(looknum);
                }
                if (number != null && !number.equals("") && !number.equals("null")) {
                    // number "5" is shown as "招聘5人".
                    tv_person_numb.setText("招聘" + number + "人");
                }
                //地区
                if (area_name != null && !area_name.equals("") && !area_name.equals("null")) {
                    tv_adress.setText(area_name);
                }
                if (pubname != null && !pubname.equals("") && !pubname.equals("null")) {
                    tv_name.setText(pubname);
                }
                // A score of 0 is treated as no rating, and both the text and the bar keep their
                // layout state. The "#.0" pattern always prints one decimal with no forced leading
                // digit: 4 shows as "4.0分" and 0.5 as ".5分".
                if (assess != 0) {
                    DecimalFormat df = new DecimalFormat("#.0");
                    String distance = df.format(assess);
                    tv_grade.setText(distance + "分");
                    if (assess == Float.valueOf("1")) {
                        rb_grade.setRating(1.0f);
                    } else if ((assess > Float.valueOf("1")) && (assess < Float.valueOf("2"))) {
                        rb_grade.setRating(1.5f);
                    } else if (assess == Float.valueOf("2")) {
                        rb_grade.setRating(2.0f);
                    } else if ((assess > Float.valueOf("2")) && (assess < Float.valueOf("3"))) {
                        rb_grade.setRating(2.5f);
                    } else if (assess == Float.valueOf("3")) {
                        rb_grade.setRating(3.0f);
                    } else if ((assess > Float.valueOf("3")) && (assess < Float.valueOf("4"))) {
                        rb_grade.setRating(3.5f);
                    } else if (assess == Float.valueOf("4")) {
                        rb_grade.setRating(4.0f);
                    } else if ((assess > Float.valueOf("4")) && (assess < Float.valueOf("5"))) {
                        rb_grade.setRating(4.5f);
                    } else if (assess == Float.valueOf("5")) {
                        rb_grade.setRating(5.0f);
                    }
                    rb_grade.setRating(assess);
                }
                if (assess_num != null && !assess_num.equals("") && !assess_num.equals("null")) {
                    // assess_num "12" produces "该发布者已收到的评价  (12)".
                    tv_evaluate_flag.setText("该发布者已收到的评价  (" + assess_num + ")");
                }

                // The logo path is appended to HttpUtil.imgUrl and drawn with rounded corners of
                // radius 8, stretched to fill the view.
                if (logo != null && !logo.equals("null") && !logo.equals("")) {
                    iv_logo.setScaleType(ImageView.ScaleType.FIT_XY);
                    Glide.with(NewPartTimeDetail.this)
                            .load(HttpUtil.imgUrl + logo)
                            .transform(new GlideRoundTransform(getApplicationContext(), 8))
                            .into(iv_logo);
                }
                if (job_desc != null && !job_desc.equals("") && !job_desc.equals("null")) {
                    lin_coll_tv.setDesc(job_desc, TextView.BufferType.NORMAL);
                }
                if (rezhen != null && !rezhen.equals("") && !rezhen.equals("null")) {
                    tv_approve.setText(rezhen);
                }
                //认证状态
                if (rz == 1) {
                    iv_approve.setImageResource(R.drawable.renzheng_yi);
                } else if (rz == 2) {
                    iv_approve.setImageResource(R.drawable.renzheng_wei);
                }
                //时间
                if (time_type == 2) {//1.日期选择 2.多天选择
                    // Multi-day jobs append the day count. For example, worktime_num "3" adds
                    // "(共3天)" after the date text.
                    if (worktime != null && !worktime.equals("") && !worktime.equals("null")) {
                        tv_work_date.setText(worktime + "(共" + worktime_num + "天)");
                    }
                } else if (time_type == 1) {
                    if (worktime != null && !worktime.equals("") && !worktime.equals("null")) {
                        tv_work_date.setText(worktime);
                    }
                }
                //时间
                if (work_time != null && !work_time.equals("") && !work_time.equals("null")) {
                    tv_work_time.setText(work_time);
                }
                //时间
                if (closetime != null && !closetime.equals("") && !closetime.equals("null")) {
                    tv_time_endline.setText(closetime);
                }
                //地址
                if (address != null && !address.equals("") && !address.equals("null")) {
                    tv_addr.setText(address);
                }
                if (bm_num != null && !bm_num.equals("") && !bm_num.equals("null")) {
                    // bm_num must be numeric text. "5" shows "(已报名5人)", while "0" or a negative
                    // count clears the label.
                    if (Integer.parseInt(bm_num) > 0) {
                        tv_apply_numb.setText("(已报名" + bm_num + "人)");
                    } else {
                        tv_apply_numb.setText("");
                    }
                }
                if (qa_num != null && !qa_num.equals("") && !qa_num.equals("null")) {
                    tv_aks_numb.setText("(" + qa_num + "个问题)");
                }
                if (bm != null && !bm.equals("") && !bm.equals("null") && bm.length > 0) {
                    int length = bm.length;
                    // At most four avatars are loaded. With six entries, bm[0] to bm[3] fill the
                    // four slots; with two entries, only slots 0 and 1 get new images and the
                    // others keep their current content.
                    if (length > 4) {
                        for (int i = 0; i < 4; i++) {
                            Glide.with(NewPartTimeDetail.this)
                                    .load(HttpUtil.imgUrl + bm[i])
                                    .into(listImg.get(i));
                        }
                    } else {
                        for (int i = 0; i < length; i++) {
                            Glide.with(NewPartTimeDetail.this)
                                    .load(HttpUtil.imgUrl + bm[i])
                                    .into(listImg.get(i));
                        }
                    }
                    ll_personnumb_detail.setVisibility(View.VISIBLE);
                    tv_no_person.setVisibility(View.GONE);
                } else {
                    tv_no_person.setText("暂无人报名");
                    ll_personnumb_detail.setVisibility(View.GONE);
                }
                if (qa != null && !qa.equals("") && !qa.equals("null")) {
                    // Length 1 shows the first preview line and length 2 shows both. Every other
                    // length, 0 included, takes the default branch, which hides the preview block
                    // and shows the empty text. A null array leaves the block as it is.
                    switch (qa.length) {
                        case 1:
                            iv_showmore.setVisibility(View.VISIBLE);
                            tv_aks_numb.setVisibility(View.VISIBLE);
                            ll_ask_all.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.GONE);
                            txt_ask_one.setText(qa[0]);
                            tv_no_ask.setVisibility(View.GONE);
                            break;
                        case 2:
                            tv_aks_numb.setVisibility(View.VISIBLE);
                            ll_ask_all.setVisibility(View.VISIBLE);
                            iv_showmore.setVisibility(View.VISIBLE);
                            line2.setVisibility(View.VISIBLE);
                            line1.setVisibility(View.VISIBLE);
                            txt_ask_one.setText(qa[0]);
                            txt_ask_two.setText(qa[1]);
                            tv_no_ask.setVisibility(View.GONE);
                            break;
                        default:
                            tv_aks_numb.setVisibility(View.GONE);
                            iv_showmore.setVisibility(View.GONE);
                            ll_ask_all.setVisibility(View.GONE);
                            line1.setVisibility(View.GONE);
                            line2.setVisibility(View.GONE);
                            tv_no_ask.setVisibility(View.VISIBLE);
                            tv_no_ask.setText("暂无人提问");
                            break;
                    }
                }
            }
        });
    }

    /**
     * Maps a job category code from 0 to 16 to its icon. Numbers outside that range leave the
     * image unchanged, and non-numeric text makes parseInt throw.
     */
    private void setImgPic(ImageView view, String flag) {
        if (flag != null && !flag.equals("") && !flag.equals("null")) {
            switch (Integer.parseInt(flag)) {
                case 0:
                    view.setImageResource(R.drawable.new_job_jiajiao2);
                    break;
                case 1:
                    view.setImageResource(R.drawable.new_job_zhanhui2);
                    break;
                case 2:
                    view.setImageResource(R.drawable.new_job_sales2);
                    break;
                case 3:
                    view.setImageResource(R.drawable.new_job_paifa2);
                    break;
                case 4:
                    view.setImageResource(R.drawable.new_job_tuiguang2);
                    break;
                case 5:
                    view.setImageResource(R.drawable.new_job_wenyuan2);
                    break;
                case 6:
                    view.setImageResource(R.drawable.new_job_service2);
                    break;
                case 7:
                    view.setImageResource(R.drawable.new_job_fuwuyuan2);
                    break;
                case 8:
                    view.setImageResource(R.drawable.new_job_liyi2);
                    break;
                case 9:
                    view.setImageResource(R.drawable.new_job_fanyi2);
                    break;
                case 10:
                    view.setImageResource(R.drawable.new_job_chongchang2);
                    break;
                case 11:
                    view.setImageResource(R.drawable.new_job_yigong2);
                    break;
                case 12:
                    view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
                    break;
                case 13:
                    view.setImageResource(R.drawable.new_job_jiaqigong2);
                    break;
                case 14:
                    view.setImageResource(R.drawable.new_job_changqijianzhi2);
                    break;
                case 15:
                    view.setImageResource(R.drawable.new_job_shixi2);
                    break;
                case 16:
                    view.setImageResource(R.drawable.new_job_other2);
                    break;
            }
        }
    }

    /**
     * 结算方式
     */
    private String getSort(String sort) {
        String s = "";
        if (sort != null && !sort.equals("")) {
            switch (Integer.parseInt(sort)) {
                case 0:
                    s = "日结";
                    break;
                case 1:
                    s = "周结";
                    break;
                case 2:
                    s = "完结";
                    break;
                case 5:
                    s = "月结";
                    break;
            }
        } else {
            s = sort;
        }
        return s;
    }

    /**
     * Adds this job to the user's favourites (flag collect, type 1). The server's desc is shown as
     * a toast whatever the code. A network failure is silent, and a reply without code or desc
     * throws JSONException, which is caught and printed.
     */
    private void collect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "collect");
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("job_id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, HttpUtil.requestUrl + "api/collect.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                String result = arg0.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if (code == 200) {
                        ToastManager.showToast(NewPartTimeDetail.this, desc, 1000);
                    } else {
                        ToastManager.showToast(NewPartTimeDetail.this, desc, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same request as collect() with flag no_collect, to remove the favourite; the reply handling
     * is the same.
     */
    private void not_collect() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "no_collect");
        params.addBodyParameter("user_id", HomePageFragment.uid);
        params.addBodyParameter("type", "1");
        params.addBodyParameter("job_id", id);
        HttpUtils http = new HttpUtils();
        http.send(HttpMethod.POST, HttpUtil.requestUrl + "api/collect.php", params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
                String result = arg0.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    int code = jsonObject.getInt("code");
                    String desc = jsonObject.getString("desc");
                    if (code == 200) {
                        ToastManager.showToast(NewPartTimeDetail.this, desc, 1000);
                    } else {
                        ToastManager.showToast(NewPartTimeDetail.this, desc, 1000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Shows the customer service hotline dialog. OK dismisses it and starts a direct call to the
     * hotline, and Cancel only dismisses.
     */
    private void initAlertDialogPhone() {
        alertDialog_registration = new android.app.AlertDialog.Builder(this).create();
        // show() comes before setContentView on the dialog window so the custom layout replaces
        // the dialog's own content once it is showing.
        alertDialog_registration.show();
        Window window = alertDialog_registration.getWindow();
        window.setContentView(R.layout.activity_resume_registration_menu);
        TextView textView = (TextView) window.findViewById(R.id.tv_title);
        textView.setText("客服电话\r\n\r\n400-000-0000");
        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
                    alertDialog_registration.dismiss();
                }
            }
        });
        window.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
                    alertDialog_registration.dismiss();
                }
                // mIntent is overwritten here. Other clicks recreate it before use, so nothing
                // depends on its previous value.
                mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));
                // Without the CALL_PHONE permission the dialer opens instead.
                try {
                    startActivity(mIntent);
                } catch (SecurityException e) {
                    startActivity(new Intent(Intent.ACTION_DIAL, mIntent.getData()));
                }
                alertDialog_registration.cancel();
            }
        });
    }

    @Override
    public void setCustomizationFail(String desc) {

    }

    @Override
    public void CustomTalk(int retuenCode, final String userId, final String ToUserId, final String ToUserName) {
        if (retuenCode == 200) {
            if (ToUserId.equals(EMClient.getInstance().getCurrentUser())) {
                Toast.makeText(NewPartTimeDetail.this, R.string.Cant_chat_with_yourself, Toast.LENGTH_LONG).show();
            } else {
                if (EMClient.getInstance().isLoggedInBefore()) {
                    // 已登录，直接进入聊天
                    Intent mIntent = new Intent(this, ChatActivity.class);
                    mIntent.putExtra("userId", ToUserId);
                    mIntent.putExtra("userName", ToUserName);
                    mIntent.putExtra("flag", 1);
                    mIntent.putExtra("lin_news", "你好,方便沟通吗？我对此线上兼职" + tv_parttime_name.getText() + "有兴趣");
                    startActivity(mIntent);
                } else {
                    // 聊天登录
                    chatLogin(userId, ToUserId);
                }
            }
        } else {
            ToastManager.showToast(NewPartTimeDetail.this, "咨询失败，未知错误", 0);
        }
    }

    /**
     * Logs the chat client in, passing userId as both arguments, then opens the chat with
     * ToUserId. The greeting and flag are only attached when the title view exists. Login errors
     * and progress are ignored, so a failed login shows nothing.
     */
    private void chatLogin(String userId, final String ToUserId) {
        EMClient.getInstance().login(userId, userId, new EMCallBack() {
            @Override
            public void onSuccess() {
                Intent mIntent2 = new Intent(NewPartTimeDetail.this, ChatActivity.class);
                mIntent2.putExtra("userId", ToUserId);
                if (tv_parttime_name != null) {
                    mIntent2.putExtra("flag", 1);
                    mIntent2.putExtra("lin_news", "你好,方便沟通吗？我对此线上兼职" + tv_parttime_name.getText() + "有兴趣");
                }
                startActivity(mIntent2);
            }

            @Override
            public void onProgress(int arg0, String arg1) {
            }

            @Override
            public void onError(int arg0, String arg1) {
            }
        });
    }

    @Override
    public void DownLoadOk(String returnCode, String desc, int status) {
        if (returnCode.equals("200")) {
            if (status == 1) {
                initAlertDialog();
            } else if (status == 2) {
                if (time_type == 2) {
                    mIntent = new Intent(this, ParttimeDateChoose.class);
                    mIntent.putExtra("id", id + "");
                    mIntent.putExtra("time", rl_time);
                    startActivity(mIntent);
                } else if (time_type == 1) {
                    initAlertDialogForRegistration();
                }

            }
        }
        if (returnCode.equals("300")) {
            Toast.makeText(NewPartTimeDetail.this, desc, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void DownLoadError(String errorInfo) {
        if ((alertDialog_registration != null) && alertDialog_registration.isShowing()) {
            alertDialog_registration.dismiss();
        }
        if ((alertDialog != null) && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void DownLoadForJianli(String rrturnCode, String desc, int status) {
        if (rrturnCode.equals("200")) {
            // 提交成功
            ToastManager.showToast(NewPartTimeDetail.this, desc, 2000);
        }
        if (rrturnCode.equals("300")) {
            if (status == 3) {
                Intent intent = new Intent(NewPartTimeDetail.this, ResumeActivity.class);
                startActivity(intent);
            } else if (status == 4) {
                ToastManager.showToast(NewPartTimeDetail.this, "你已经做过该兼职", 2000);
            } else if (status == 2) {
                ToastManager.showToast(NewPartTimeDetail.this, "不能做自己发布的任务 ", 2000);
            } else if (status == 4) {
                ToastManager.showToast(NewPartTimeDetail.this, "你已经做过该兼职", 2000);
            }
        }
        if ((alertDialog_registration != null) && alertDialog_registration.isShowing()) {
            alertDialog_registration.dismiss();
        }
    }

    @Override
    public void DoenLoadDeatilsOk(PartTimeDetailModel PartTimeDetailModel) {

    }

    /**
     * Receives location fixes. Every fix updates the route origin and ptCenter. A fix that arrives
     * while isSecond is set also starts the reverse geocode that getDate postponed, and then
     * clears the flag so only one extra request is made.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // A null fix is ignored, and so is any fix when the address block view is missing.
            if (location == null || bmapView == null)
                return;

            modelparams.setFromLatitude(location.getLatitude());
            modelparams.setFromLongitude(location.getLongitude());
            ptCenter = new LatLng(location.getLatitude(), location.getLongitude());
            if (isSecond) {
                mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
                isSecond = false;
            }
        }
    }

    /**
     * Shows the publisher's phone and name taken from the detail reply. Tapping the phone icon
     * opens the dialer with the displayed number, which needs no call permission, and then closes
     * the dialog.
     */
    private void initAlertDialog() {
        alertDialog = new android.app.AlertDialog.Builder(this).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.activity_resume_registration);
        final TextView txt_numphone = (TextView) window.findViewById(R.id.txt_numphone);
        TextView txt_name = (TextView) window.findViewById(R.id.txt_name);
        txt_numphone.setText(phone);
        txt_name.setText(username);
        window.findViewById(R.id.txt_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    alertDialog.dismiss();
                }
            }
        });
        window.findViewById(R.id.img_phone).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog != null && alertDialog.isShowing()) {
                    // The number is read back from the dialog text, so it matches what the user
                    // sees.
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + txt_numphone.getText() + ""));
                    startActivity(intent);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Asks the user to confirm the sign-up. OK submits it with an empty fourth argument and leaves
     * the dialog open; DownLoadForJianli or DownLoadError closes it when the answer arrives.
     */
    private void initAlertDialogForRegistration() {
        alertDialog_registration = new android.app.AlertDialog.Builder(this).create();
        alertDialog_registration.show();
        Window window = alertDialog_registration.getWindow();
        window.setContentView(R.layout.activity_resume_registration_menu);
        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
                    alertDialog_registration.dismiss();
                }
            }
        });
        window.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                HttpUtil.commitJianliForpartTimeDetail(NewPartTimeDetail.this, id + "", HomePageFragment.uid, "", NewPartTimeDetail.this);
            }
        });
    }

    /**
     * 地图相关
     */
    @Override
    public void onGetGeoCodeResult(GeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            bmapView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    ToastManager.showToast(NewPartTimeDetail.this, "具体地址报名咨询", 1000);
                }
            });
            return;
        }

        // Overwrites any coordinates set from the detail reply; this callback only runs when the
        // reply lacked coordinates.
        modelparams.setToLatitude(result.getLocation().latitude);
        modelparams.setToLongitude(result.getLocation().longitude);
        if (modelparams.getToLatitude() == 31.239517 || modelparams.getToLatitude() == 0.0) {
            modelparams.setToLatitude(result.getLocation().latitude);
        }
        if (modelparams.getToLongitude() == 121.437329 || modelparams.getToLongitude() == 0.0) {
            modelparams.setToLongitude(result.getLocation().longitude);
        }
        if (isFirstLoc) {
            isFirstLoc = false;
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(result.getLocation()).zoom(15.0f);
        }
        // Without a fix, the reverse geocode is not started here. A later fix only starts it if
        // getDate set isSecond, which this path does not do.
        if (ptCenter != null) {
            mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            ToastManager.showToast(NewPartTimeDetail.this, "抱歉，未能找到地图", 1000);
        } else {
            // address is only set by the detail reply, and this callback is only triggered after
            // that reply, so it is not null by the time it is read here.
            if (address.equals("具体地址报名咨询")) {
                bmapView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ToastManager.showToast(NewPartTimeDetail.this, "抱歉，未能找到地图", 1000);
                    }
                });
            } else {
                ReverseGeoCodeResult.AddressComponent compont = result.getAddressDetail();
                if (compont != null) {
                    modelparams.setFromCity(compont.city);
                    modelparams.setFromLngName(compont.district + compont.street);
                    bmapView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(NewPartTimeDetail.this, BaiduRouteActivity.class);
                            intent.putExtra("baiduroute", modelparams);
                            // Location updates stop when the route screen is opened, so the origin
                            // in the model stays fixed; onDestroy calls stop again when the
                            // activity goes away.
                            mLocClient.stop();
                            startActivity(intent);
                        }
                    });
                }
            }
        }
    }
}
