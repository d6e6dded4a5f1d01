/*
 * Shows the progress screen for one job the user has published, in one of three flows chosen by
 * the integer "flag" extra: 1 for offline part-time work, 2 for internships and 3 for online
 * tasks. onCreate turns the "mode" extra into a local state code, then picks a layout, the
 * matching init helper and the UI helper for that state, and finally asks HttpUtil to load the job
 * details. The load reports back through DownLoadOk or DownLoadError, which fill rl_content or
 * swap it for view_error. Clicks go through onClick, which opens related screens or starts a
 * cancel or payment request. Results of those requests come back to the listener methods this
 * activity implements, and each success broadcasts "com.halou" and finishes.
 */
package com.example.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.TimePickerView.OnTimeSelectListener;
import com.bumptech.glide.Glide;
import com.example.adapter.PostingDetailsAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.fragment.PostOnlineFragment;
import com.example.interfaces.FabuTaskGiveUpListener;
import com.example.interfaces.MyDeleteJianliListener;
import com.example.interfaces.MyRegistrationDetailsListener;
import com.example.login.CreatePaymentPassword;
import com.example.model.AllPersonnerlModel;
import com.example.model.FabuToakOn;
import com.example.model.RegistrationDetailsModel;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.GlideRoundTransform;
import com.example.widget.MyListView;
import com.example.widget.SercurityDialog;
import com.example.xiaobang.AllPersonnelActivity;
import com.example.xiaobang.AuditTaskActivity;
import com.example.xiaobang.NewViewResumeActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.RechargeActivity;
import com.example.xiaobang.ViewPostingCommentsActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own click listener and the listener for details, cancel and payment
 * requests. HttpUtil calls receive PostingDetails.this as their callback target, so the matching
 * overrides below run when a request finishes.
 */
public class PostingDetails extends Activity implements OnClickListener,MyRegistrationDetailsListener,MyDeleteJianliListener,FabuTaskGiveUpListener{
	/**
	 * Each init helper rebinds these shared view fields from whichever layout onCreate chose. A
	 * field stays null when the current layout's helper does not look it up, for example
	 * txt_salary outside initOffView.
	 */
	private TextView tv_method, txt_method,txt_workdate,txt_view_details,txt_money,txt_others;
	private TextView txt_cancel_release,txt_view_comments;	//任务下线
	private ImageView img_four,img_back,img_one,img_two,img_three,img_pic;
	private TextView txt_contact_kefu, tv_cancel;
	private TextView txt_timeOne, txt_timeTwo, txt_timeThree,txt_timeFour;
	private TextView txt_typeOne, txt_typeTwo, txt_typeThree,txt_typeFour;
	private TextView txt_title, txt_desc,txt_view_resume,txt_biao,
			 txt_salary,txt_time,txt_addr,txt_date,tv_num;
	private MyListView listview;
	/**
	 * Server-side record id, copied from the RegistrationDetailsModel in DownLoadOk.
	 */
	private long id;
	/**
	 * Starts as the "status" extra, and onCreate overwrites it whenever "mode" is a known code.
	 * Its value set depends on flag: "0" to "3" for flag 1, "1" to "4" for flag 2, and "0", "1",
	 * "2", "3", "4", "5", "8", "10" or "11" for flag 3. onClick and DownLoadOk branch on it later.
	 */
	private String state;
	private Button btn_reseT,btn_ok,btn_jump;
	private ArrayList<FabuToakOn> list;
	SercurityDialog dialog;
	private RelativeLayout rela_four,rela6,rela7,rela8,rela9,rl_content,view_error
			              ,view_loading;		//第四个布局
	
	private ImageButton img_befor_year, img_befor_date, img_next_year, img_next_date;
	private TextView tv_year, tv_pop_date;
	private PopupWindow mPopupWindow;
	private TimePickerView timePicker;
	private TextView txt_dateTime; // 选择日期
	private Intent mIntent;
	/**
	 * Selects the flow: 1 offline, 2 internship, 3 online. It defaults to -1 when the extra is
	 * absent, and then onCreate sets no layout and starts no request.
	 */
	private int flag;//判断是哪个item点过来的
	private View view7;
	/**
	 * All four come from intent extras. number_on and money_on together give the online payment
	 * total. pay decides whether the pay button starts enabled in flag 3 states "1", "2" and "11".
	 */
	private String mode,pay,money_on,number_on;
	/**
	 * Row index from the calling list, defaulting to -1. It is passed back unchanged through the
	 * cancel and pay requests.
	 */
	private int position;
	private String person_vade,company_id; //人员类型
	/**
	 * Filled only on the flag 1 path of DownLoadOk, and sent as the "type" extra when comments are
	 * opened. It stays null until the details have loaded.
	 */
	public String pubType;
	/**
	 * Job or task id from the caller. It goes into every request and into the extras of the
	 * screens opened from here.
	 */
	public String my_id; //点击传过来的值
	private AlertDialog alertDialog_registration;
	/**
	 * People parsed by getDate. It is created only on the flag 1 path of onCreate, and getDate and
	 * the receiver append to it.
	 */
	private ArrayList<AllPersonnerlModel> allList;
	/**
	 * Registered in onCreate and unregistered in onDestroy, so each screen instance owns exactly
	 * one registration.
	 */
	private musicReceiver mReceiver; //广播
	/**
	 * Messages with what == 1 carry an AlertDialog in obj, and the handler dismisses that dialog.
	 * The recharge dialog's buttons in initChongAlertDialog post these messages instead of
	 * dismissing directly.
	 */
	private Handler handler = new Handler() //是余额不足弹出框消失
    {
        @Override
        public void handleMessage(Message msg)
        {
            // Any other what value is ignored.
            if(msg.what==1)
            {
                AlertDialog chongzhi=(AlertDialog)msg.obj;
                if(chongzhi!=null)
                {
                    chongzhi.dismiss();
                }
            }
        }
    };
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Called before super.onCreate and before any setContentView. Window features must be
		// requested before content is set, otherwise the request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this); // 通知栏颜色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		// Each extra is read here once. The mode-to-state mapping and the layout choice below
		// depend on all of them being in place.
		flag = getIntent().getIntExtra("flag",-1);
		my_id = getIntent().getStringExtra("my_id");
		state = getIntent().getStringExtra("status");
		company_id = getIntent().getStringExtra("company_id");
		position = getIntent().getIntExtra("position",-1);
	    person_vade = getIntent().getStringExtra("person_vade");
	    number_on = getIntent().getStringExtra("number_on"); //任务份数
        money_on = getIntent().getStringExtra("money_on");
        pay = getIntent().getStringExtra("pay");
		mode = getIntent().getStringExtra("mode");
        // Listens for "com.ping". The receiver clears allList and fetches it again through
        // getDate.
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.ping" );
        mReceiver = new musicReceiver();
        PostingDetails.this.registerReceiver(mReceiver, mFilter);
        // Offline flow. A known mode collapses into four states, for example mode "5" gives state
        // "1" and the activity_detail_postoffline layout. If mode is null, "null", empty or
        // unknown, the "status" extra is used unchanged.
        if(flag==1) {//线下兼职不同流程判断
            if(mode !=null && !mode.equals("null") && !mode.equals("")){
                if(mode.equals("1")){ //待选中
                    state="0";

                }else if(mode.equals("3") || mode.equals("5") || mode.equals("6") || mode.equals("9") || mode.equals("10")){ //进行中
                    state = "1";
                }else if(mode.equals("4")){	//已完成
                    state = "2";
                }else if(mode.equals("7") || mode.equals("8")){	//审核驳回
                    state = "3";
                }
            }
            // Created before any layout branch, so getDate and the receiver have a list to append
            // to on this path.
            allList = new ArrayList<AllPersonnerlModel>();
            // The init helper has to run before the state-specific UI helper, because the UI
            // helper writes to the fields the init helper binds.
            if(state.equals("0")){ //待选中
                setContentView(R.layout.activity_detail_two);
                initView();							//初始化控件
                lineChangeUI();

            }else if (state.equals("1")){   //进行中
                setContentView(R.layout.activity_detail_postoffline);
                initView();
                txt_others = (TextView)findViewById(R.id.txt_others);
                txt_view_comments = (TextView)findViewById(R.id.txt_view_comments); //查看评价
                listview = (MyListView)findViewById(R.id.listview);
                txt_others.setOnClickListener(this);
                txt_view_comments.setOnClickListener(this);
                getDate();
            }else if(state.equals("2")){                    //已完成
                setContentView(R.layout.activity_detail_three);
                initOffView();

            }else if(state.equals("3")){    //审核驳回
                setContentView(R.layout.activity_detail_postoffline1);
                initXiaxianView();
                txt_others = (TextView)findViewById(R.id.txt_others);
                txt_view_comments = (TextView)findViewById(R.id.txt_view_comments); //查看评价
                listview = (MyListView)findViewById(R.id.listview);
                txt_others.setOnClickListener(this);
                txt_view_comments.setOnClickListener(this);
                getDate();
            }
            // Runs after the layout is set, because view_loading must already be bound by an init
            // helper to be passed in. The loaded details arrive in DownLoadOk.
            HttpUtil.ReleaseDetails(PostingDetails.this,"off_detail", HomePageFragment.uid, my_id, OnlineTaskFragment.ios, view_loading, PostingDetails.this);

        }else if(flag==2){ //实习
            if (mode != null && !mode.equals("null") && !mode.equals("")) {
                if (mode.equals("1")) { // 审核中
                    state = "1";
                } else if (mode.equals("3") || mode.equals("5") || mode.equals("6") || mode.equals("7") || mode.equals("10")) { // 进行中
                    state = "2";
                } else if (mode.equals("4")) { // 下线
                    state = "3";
                } else if (mode.equals("8") || mode.equals("9")) {
                    state = "4"; // 驳回
                }
            }
            if (state.equals("1")) { // 待邀请
                setContentView(R.layout.activity_detail_two);
                initView();
                sxChangeUI();
            } else if (state.equals("2")) { //已邀请
                setContentView(R.layout.activity_detail_two);
                initView();
                sxChangeByUI();

            } else if(state.equals("3")){ // 已下线
                setContentView(R.layout.activity_detail_three);
                initOffView();          //初始化控件
            }else if (state.equals("4")) { // 驳回不让邀请
                setContentView(R.layout.activity_detail_two);
                initView();
                sxChangeOffUI();
            }
            // Same details endpoint as the offline flow, with "sx_detail" instead of "off_detail"
            // as the request kind.
            HttpUtil.ReleaseDetails(PostingDetails.this,"sx_detail", HomePageFragment.uid, my_id, OnlineTaskFragment.ios, view_loading, PostingDetails.this);

        }else if(flag==3) {//线上

            // Online flow. Mode "1" gives "0", "3" or "5" gives "1", "9" or "10" gives "5", "4"
            // gives "4", and "6", "7", "8", "11" or "12" gives "3". Branches below also accept
            // status values "2", "8", "10" and "11", which only arrive through the "status" extra
            // when mode does not map.
            if (mode !=null && !mode.equals("null") && !mode.equals("")) {
                if(mode.equals("1")){
                    state="0";
                }else if(mode.equals("3") || mode.equals("5")){ //进行中
                    state = "1";
                }else if(mode.equals("9") || mode.equals("10")){	//部分完成
                    state = "5";
                }else if(mode.equals("4")){ //已完成
                    state = "4";
                }else if(mode.equals("6") || mode.equals("7") || mode.equals("8")|| mode.equals("11") || mode.equals("12")){ //审核中、没通过、审核驳回
                    state = "3";
                }
            }
            if (state.equals("0")) { //待选中
                setContentView(R.layout.activity_detail_postonline);
                initOnlineView();
                onlineChangeUI();

            } else if (state.equals("1") || state.equals("2") || state.equals("11")) { //进行中
                setContentView(R.layout.activity_detail_postonline);
                initOnlineView();

                if(pay.equals("立即付款")){
                    txt_view_resume.setEnabled(true);
                }else if(pay.equals("付款过期")){
                    txt_view_resume.setEnabled(false);
                    txt_view_resume.setText("付款过期");
                    txt_view_resume.setTextColor(getResources().getColor(R.color.hei));
                }else {
                    txt_view_resume.setEnabled(false);
                    txt_view_resume.setText("已经付款");
                    txt_view_resume.setTextColor(getResources().getColor(R.color.hei));
                }

            } else if (state.equals("3")) { //审核状态
                setContentView(R.layout.activity_detail_postonline1);
                initOnlineView();   //初始化控件
                initOnlineView1();
                onlineChangeByUI();
                // initTimePicker runs only in these two branches. Code that calls
                // timePicker.show() depends on one of these states having been entered.
                initTimePicker();
            } else if (state.equals("5") || state.equals("8") || state.equals("10")) { // 下线部分完成(结算任务)  驳回退款
                setContentView(R.layout.activity_detail_postonline1);
                initOnlineView(); //初始化控件
                initOnlineView1();
                onlineChangeOffUI();
                initTimePicker();
            } else if(state.equals("4")){
                    setContentView(R.layout.activity_detail_three); //已下线
                    initOffView(); //初始化控件
                    onlineChangeNoUI();  //不同界面操作
              }
            // The online details use their own HttpUtil method and take no request kind string.
            HttpUtil.ReleaseOnlineDetails(PostingDetails.this,HomePageFragment.uid,my_id, OnlineTaskFragment.ios, view_loading,PostingDetails.this);
        }
		
	}

	/**
	 * Binds the views shared by activity_detail_two and activity_detail_postoffline and registers
	 * this activity as their click listener. It must run after setContentView, because
	 * findViewById searches the current content.
	 */
	private void initView() {
			img_back = (ImageView) findViewById(R.id.img_back);
			img_one = (ImageView) findViewById(R.id.img_one);
			img_two = (ImageView) findViewById(R.id.img_two);
			img_three = (ImageView) findViewById(R.id.img_three);
			img_pic = (ImageView) findViewById(R.id.img_pic);

			txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
			txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
			txt_typeThree = (TextView) findViewById(R.id.txt_typeThree);

			txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
			txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
			txt_timeThree = (TextView) findViewById(R.id.txt_timeThree);

			txt_desc = (TextView) findViewById(R.id.txt_desc);
			txt_title = (TextView) findViewById(R.id.txt_title);
			txt_money = (TextView) findViewById(R.id.txt_money);
			tv_method = (TextView) findViewById(R.id.tv_method);
			txt_method = (TextView) findViewById(R.id.txt_method);
			txt_workdate = (TextView) findViewById(R.id.txt_workdate);
			txt_date = (TextView) findViewById(R.id.txt_date);
			txt_time = (TextView) findViewById(R.id.txt_time);
			txt_addr = (TextView) findViewById(R.id.txt_addr);
	    	txt_view_details = (TextView) findViewById(R.id.txt_view_details);   //查看详情
		
		    txt_view_resume = (TextView) findViewById(R.id.txt_view_resume);		// 查看简历
			txt_cancel_release = (TextView) findViewById(R.id.txt_cancel_release);// 取消发布
			txt_contact_kefu = (TextView) findViewById(R.id.txt_contact_kefu);// 联系客服
			tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		    rela6= (RelativeLayout)findViewById(R.id.rela6);
			rela7= (RelativeLayout)findViewById(R.id.rela7);
			rela8= (RelativeLayout)findViewById(R.id.rela8); 
			view7 = findViewById(R.id.view7);

		    rl_content = (RelativeLayout)findViewById(R.id.rl_content);
			view_error = (RelativeLayout)findViewById(R.id.view_error);
			view_loading = (RelativeLayout)findViewById(R.id.view_loading);
			// btn_jump is looked up inside view_error, so the retry button belongs to the error
			// overlay.
			btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
			btn_jump.setOnClickListener(this);

	   
			img_back.setOnClickListener(this);
			txt_view_details.setOnClickListener(this);
			txt_view_resume.setOnClickListener(this);
			txt_cancel_release.setOnClickListener(this);
			txt_contact_kefu.setOnClickListener(this);

			
		}
	/**
	 * Same bindings as initView, except that txt_cancel_release is neither bound nor given a
	 * listener. It is used for the offline rejected layout only.
	 */
	private void initXiaxianView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_three = (ImageView) findViewById(R.id.img_three);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		
		txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		txt_typeThree = (TextView) findViewById(R.id.txt_typeThree);
		
		txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		txt_timeThree = (TextView) findViewById(R.id.txt_timeThree);
		
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_money = (TextView) findViewById(R.id.txt_money);
		tv_method = (TextView) findViewById(R.id.tv_method);
		txt_method = (TextView) findViewById(R.id.txt_method);
		txt_workdate = (TextView) findViewById(R.id.txt_workdate);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);   //查看详情
		
		txt_view_resume = (TextView) findViewById(R.id.txt_view_resume);		// 查看简历
		txt_contact_kefu = (TextView) findViewById(R.id.txt_contact_kefu);// 联系客服
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		rela6= (RelativeLayout)findViewById(R.id.rela6);
		rela7= (RelativeLayout)findViewById(R.id.rela7);
		rela8= (RelativeLayout)findViewById(R.id.rela8); 
		view7 = findViewById(R.id.view7);
				
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		view_error = (RelativeLayout)findViewById(R.id.view_error);
		view_loading = (RelativeLayout)findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		txt_view_details.setOnClickListener(this);
		txt_view_resume.setOnClickListener(this);
		txt_contact_kefu.setOnClickListener(this);
		
		
	}
	
	/**
	 * Binds the online layouts, which have a fourth progress step (img_four, txt_typeFour,
	 * txt_timeFour) and the tv_num label. It binds no txt_time or txt_addr.
	 */
	private void initOnlineView() {		//线上兼职
	    
	    img_back = (ImageView) findViewById(R.id.img_back);
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_three = (ImageView) findViewById(R.id.img_three);
		img_four= (ImageView) findViewById(R.id.img_four);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		
		 txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		 txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		 txt_typeThree = (TextView) findViewById(R.id.txt_typeThree);
		 txt_typeFour = (TextView) findViewById(R.id.txt_typeFour);
		
		 txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		 txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		 txt_timeThree = (TextView) findViewById(R.id.txt_timeThree);
		 txt_timeFour = (TextView) findViewById(R.id.txt_timeFour);
		
		 txt_desc = (TextView) findViewById(R.id.txt_desc);
		 txt_title = (TextView) findViewById(R.id.txt_title);
	     txt_money = (TextView) findViewById(R.id.txt_money);
	     tv_method = (TextView) findViewById(R.id.tv_method);
		 txt_method = (TextView) findViewById(R.id.txt_method);
		 txt_workdate = (TextView) findViewById(R.id.txt_workdate);
		 txt_date = (TextView) findViewById(R.id.txt_date);
		
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);   //查看详情
		
		txt_view_resume = (TextView) findViewById(R.id.txt_view_resume);		// 查看简历
		txt_cancel_release = (TextView) findViewById(R.id.txt_cancel_release);// 取消发布
		txt_contact_kefu = (TextView) findViewById(R.id.txt_contact_kefu);// 联系客服
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		tv_num = (TextView) findViewById(R.id.tv_num);
		rela6= (RelativeLayout)findViewById(R.id.rela6);
		rela7= (RelativeLayout)findViewById(R.id.rela7);
		rela8= (RelativeLayout)findViewById(R.id.rela8); 
		view7 = findViewById(R.id.view7);
				
		rl_content = (RelativeLayout)findViewById(R.id.rl_content);
		view_error = (RelativeLayout)findViewById(R.id.view_error);
		view_loading = (RelativeLayout)findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
		img_back.setOnClickListener(this);
		txt_view_details.setOnClickListener(this);
		txt_view_resume.setOnClickListener(this); // 查看
		txt_cancel_release.setOnClickListener(this);
		txt_contact_kefu.setOnClickListener(this);
		
	}
	
	/**
	 * txt_biao only shows a "not yet available" toast for 1000 ms. Its id exists only in
	 * activity_detail_postonline1.
	 */
	private void initOnlineView1() { //添加任务审核
		txt_biao = (TextView)findViewById(R.id.txt_biao);
		txt_biao.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ToastManager.showToast(PostingDetails.this,"此功能暂未开放,敬请期待",1000);
			}
		});
	}

	/**
	 * Binds activity_detail_three, the finished layout, which has two progress steps and
	 * txt_salary. Only back, support and view-details get listeners. onlineChangeNoUI relies on
	 * txt_salary and rela_four being bound here.
	 */
	private void initOffView() {
	
		rela_four = (RelativeLayout)findViewById(R.id.rela_four);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		
		txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		
		txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_salary = (TextView) findViewById(R.id.txt_salary);
		txt_money = (TextView) findViewById(R.id.txt_money);
		tv_method = (TextView) findViewById(R.id.tv_method);
		txt_method = (TextView) findViewById(R.id.txt_method);
		txt_workdate = (TextView) findViewById(R.id.txt_workdate);
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_addr = (TextView) findViewById(R.id.txt_addr);
		txt_contact_kefu = (TextView) findViewById(R.id.txt_contact_kefu);// 联系客服
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);   //查看详情
	    
	    
	    rl_content = (RelativeLayout)findViewById(R.id.rl_content);
	    view_error = (RelativeLayout)findViewById(R.id.view_error);
		view_loading = (RelativeLayout)findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		
		    img_back.setOnClickListener(this);
		    txt_contact_kefu.setOnClickListener(this);
		    txt_view_details.setOnClickListener(this);
		    
			
		}
	
	/**
	 * Central click handler. Most cases branch again on flag, because the same view ids mean
	 * different actions in each flow.
	 */
	public void onClick(View v) {
			switch (v.getId()) {
			// For online tasks the back button broadcasts "com.halou" before finishing, just like
			// the back key in onKeyDown. The other flows only finish.
			case R.id.img_back:
				if(flag==3){
					Intent mIntent = new Intent();
				    mIntent.setAction("com.halou");
				    sendBroadcast(mIntent);
					finish();
				}else{
					finish();
				}
				break;
			// Hides the error overlay and repeats the same request onCreate made for this flag.
			// The result arrives again in DownLoadOk or DownLoadError.
			case R.id.btn_jump://加载跳转
				view_error.setVisibility(View.INVISIBLE);
				if(flag==1){
					HttpUtil.ReleaseDetails(PostingDetails.this,"off_detail", HomePageFragment.uid, my_id, OnlineTaskFragment.ios, view_loading, PostingDetails.this);
				}else if(flag==2){
					HttpUtil.ReleaseDetails(PostingDetails.this,"sx_detail", HomePageFragment.uid, my_id, OnlineTaskFragment.ios, view_loading, PostingDetails.this);
				}else if(flag==3){
					HttpUtil.ReleaseOnlineDetails(PostingDetails.this,HomePageFragment.uid,my_id, OnlineTaskFragment.ios, view_loading,PostingDetails.this);
				}
				break;
			// Opens the job's full description. The target screen and the extra names differ per
			// flow: "my_id" for offline, "job_id" plus "company_id" for internships, and "task_id"
			// plus "person_vade" for online tasks.
			case R.id.txt_view_details://查看详情
				if (flag == 1) {
					mIntent = new Intent(PostingDetails.this,NewPartTimeDetail.class);
					mIntent.putExtra("my_id", my_id);
					startActivity(mIntent);
				} else if (flag == 2) {
					mIntent = new Intent(PostingDetails.this,FindPracticeDetail.class);
					mIntent.putExtra("job_id", my_id);
					mIntent.putExtra("company_id", company_id);
					startActivity(mIntent);
				} else if (flag == 3) {
					// my_id has to be plain decimal integer text here, because Integer.parseInt
					// throws NumberFormatException on anything else, including null.
					int taskDetailsId = Integer.parseInt(my_id);
					mIntent = new Intent(PostingDetails.this,NewTaskDetailActivity.class);
					mIntent.putExtra("task_id",taskDetailsId);
					mIntent.putExtra("person_vade", person_vade);
					startActivity(mIntent);
				}
				break;
			// The offline and internship flows open the applicant resumes with type "1" or "2". In
			// the online flow this button means audit or pay, depending on state.
			case R.id.txt_view_resume:
				if (flag == 1) {
					mIntent = new Intent(PostingDetails.this,NewViewResumeActivity.class);
					mIntent.putExtra("type", "1"); // 线下
					mIntent.putExtra("jobId", my_id);
					startActivity(mIntent);
				} else if (flag == 2) {
					mIntent = new Intent(PostingDetails.this,NewViewResumeActivity.class);
					mIntent.putExtra("type", "2"); // 实习
					mIntent.putExtra("jobId", my_id);
					startActivity(mIntent);
				} else if (flag == 3) {
					// Any online state other than "1", "2" or "11" opens the submission audit
					// screen for this task.
					if ((!state.equals("1") && !state.equals("2")) && !state.equals("11")) { // 查看任务审核提交
						Intent intent = new Intent(PostingDetails.this,AuditTaskActivity.class);
						intent.putExtra("taskId", my_id);
						startActivity(intent);
					} else { // 点击立即付款
						// Without a payment password the user is sent to create one, with flag 3,
						// and returns before any amount is computed. A null, "0" or empty shared
						// password counts as not set.
						if(PostOnlineFragment.pwds ==null || PostOnlineFragment.pwds.equals("0") ||PostOnlineFragment.pwds.equals("")){
							Intent mIntent = new Intent(PostingDetails.this,CreatePaymentPassword.class);
							mIntent.putExtra("flag", 3);
							startActivity(mIntent);
							return;
						}
						// 进行任务交付金额
						if (money_on.contains("元")) {
							money_on = money_on.replace("元", "");
						}
						// Float.valueOf throws NumberFormatException if either string is not
						// numeric and NullPointerException if either extra is null.
						Float numb_on = Float.valueOf(number_on);
						Float mon_on = Float.valueOf(money_on);
						// Total = number of copies × unit price. For example "4" × "12.5" gives
						// 50.0, which the "0.00" pattern below formats as "50.00".
						Float pay_money = numb_on * mon_on; // 支付总额
						DecimalFormat df = new DecimalFormat("0.00");
						intputPassWord(my_id,txt_view_resume, position,df.format(pay_money));
						}
				}
				break;
			// Opens the full personnel list for this job. This view exists only in the offline
			// in-progress and rejected layouts.
			case R.id.txt_others:
				mIntent = new Intent(PostingDetails.this,AllPersonnelActivity.class);
				mIntent.putExtra("job_id", my_id);
				mIntent.putExtra("flag", 1);
				startActivity(mIntent);
				break;
			// Each flow asks for confirmation with a CommonDialog, whose "no" listener does
			// nothing. Only the positive listener sends a request, choosing the request kind by
			// the state that is current when the user confirms.
			case R.id.txt_cancel_release:
				if (flag == 1) { // 线下
				     final CommonDialog dialog3 = new CommonDialog(PostingDetails.this);
				     dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						// Offline mapping: state "0" sends "ing_del", "1" sends "agree_del", and
						// "2" or "3" sends "fail_del". The trailing "1" marks the offline type.
						if(state.equals("0")){		
							HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"ing_del",my_id,"1", 
									position,PostingDetails.this);
						}else if(state.equals("1")){
							HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"agree_del",my_id,"1", 
									position,PostingDetails.this);
						}
						else if(state.equals("2")){
							HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"fail_del",my_id,"1", 
									position,PostingDetails.this);
						}else if(state.equals("3")){
							HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"fail_del",my_id,"1", 
									position,PostingDetails.this);
						}
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
						@Override
						public void onClick() {
						}
					});
				dialog3.initDialog("是否取消发布该任务？","否","是").show();
				} else if (flag == 2) { // 实习
				final CommonDialog dialog3 = new CommonDialog(PostingDetails.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
					// Internship mapping is shifted by one compared with offline: "1" sends
					// "ing_del", "2" sends "agree_del", and "3" or "4" sends "fail_del". Type "2"
					// is sent.
					if(state.equals("1")){		
						HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"ing_del",my_id,"2", 
								position,PostingDetails.this);
					}else if(state.equals("2")){
						HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"agree_del",my_id,"2", 
								position,PostingDetails.this);
					}
					else if(state.equals("3")){
						HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"fail_del",my_id,"2", 
								position,PostingDetails.this);
					}else if(state.equals("4")){
						HttpUtil.DeleteJianli(PostingDetails.this,HomePageFragment.uid,"fail_del",my_id,"2", 
								position,PostingDetails.this);
					}
				}
			});
			dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
				@Override
						public void onClick() {
					}
			});
				dialog3.initDialog("是否取消发布该任务？","否","是").show(); 
		    } else if (flag == 3) { // 线上
				final CommonDialog dialog3 = new CommonDialog(PostingDetails.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
				 // Online mapping: "0" sends "vade_del", "1", "2" or "11" sends "team_del", and
				 // "3" sends "up_del". States "5", "8", "10" and "4" send no request even after
				 // confirmation. The | operator evaluates every comparison but gives the same
				 // boolean result as ||.
				 if (state.equals("0")) { //线上取消发布 
					HttpUtil.FabuTaskGiveUpForId(PostingDetails.this, my_id, "vade_del",HomePageFragment.uid, PostingDetails.this, position);
				} else if ((state.equals("1") | state.equals("2")) | state.equals("11")) { //取消进行中
					HttpUtil.FabuTaskGiveUpForId(PostingDetails.this, my_id, "team_del",HomePageFragment.uid, PostingDetails.this, position);
				} else if (state.equals("3")) { // 任务审核
					HttpUtil.FabuTaskGiveUpForId(PostingDetails.this, my_id, "up_del",HomePageFragment.uid, PostingDetails.this, position);
				} else if (state.equals("5") | state.equals("8") | state.equals("10")) {
				} else if (state.equals("4")) {
					
				}
				}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
				@Override
					public void onClick() {
					}
			});
				dialog3.initDialog("是否取消发布该任务？","否","是").show(); 
			}
				break;
			case R.id.txt_contact_kefu:
			    //联系客服
				  initAlertDialogPhone();
			break;
			// pubType is filled only by the flag 1 path of DownLoadOk, so before the details load
			// it is sent as null.
			case R.id.txt_view_comments: //查看评价
				mIntent = new Intent(PostingDetails.this,ViewPostingCommentsActivity.class);
				mIntent.putExtra("job_id", my_id);
				mIntent.putExtra("flag", "1");
				mIntent.putExtra("type", pubType);
				startActivity(mIntent);
			break;
				default:
				break;
			}
		}

	 /**
	  * Success callback of the details request. It swaps the error overlay for content first and
	  * then fills the fields. A null info leaves the content shown but not filled. Every string is
	  * treated as missing when it is null, the literal "null" or empty, and a missing value keeps
	  * the layout's default text.
	  */
	 @Override
		public void DownLoadOk(RegistrationDetailsModel info) {
		  view_error.setVisibility(View.GONE);
		  rl_content.setVisibility(View.VISIBLE);
			if(info !=null){
			
			   id = info.getId();
			   String status = info.getStatus(); //进度状态
			   String logo =  info.getLogo(); // 图片路径
			   String name = info.getName();
			   String salary = info.getSalary(); //工资
			   String method = info.getMethod(); // 方式
			   String time = info.getTime();// 时间
			   String work_time = info.getWork_time();// 工作时间
			   String address = info.getAddress(); //工作地址
			   String d_time = info.getD_time();
			   String s_time = info.getS_time();
			   String x_time = info.getX_time();
			   String w_time =  info.getW_time();
			   String company =  info.getCompany();
			   String week_time =  info.getWeek_time();
			   String w_num = info.getW_num(); //余额
			   String s_num = info.getS_num(); //完成进度
			   String p_time = info.getP_time(); //提交结算时间
			   String desc = info.getMsg(); // 描述
			   String worktime = info.getWorktime(); //工作日期
			   String dayNum = info.getDayNum(); // 兼职天数
			   String time_type = info.getTime_type(); // 时间类型
			   if(name !=null && !name.equals("null") && !name.equals("")){
				   txt_title.setText(name);
			   }
			   if(desc !=null &&!desc.equals("null") && !desc.equals("")){
				   txt_desc.setText(desc);
			   }
			   // Offline: the timeline uses the server's status field, not the local state. For
			   // example status "1" shows d_time on step one and s_time, or a blank, on step two.
			   if(flag ==1){
					pubType = info.getPubType();
				   if(salary !=null && !salary.equals("null") && !salary.equals("")) {
					   txt_money.setText(salary);
				   }
				   if(work_time !=null && !work_time.equals("null") && !work_time.equals("")) {
					   txt_time.setText(work_time);
				   }
					if(address !=null && !address.equals("null") && !address.equals("")) {
						txt_addr.setText(address);
					}
				   // The offline logo is prefixed with HttpUtil.imgType, while the internship and
				   // online flows below use HttpUtil.imgUrl. The loaded image gets a
				   // rounded-corner transform with radius 4.
				   if(logo !=null && !logo.equals("null") && !logo.equals("")){
					  Glide.with(PostingDetails.this).load(HttpUtil.imgType+logo)
							  .transform(new GlideRoundTransform(PostingDetails.this,4)).into(img_pic);
				   }
				 if(method !=null && !method.equals("null") && !method.equals("")) {
					   txt_method.setText(method);
				   }
				   if(worktime !=null && !worktime.equals("null") && !worktime.equals("")) {
				       // time_type "2" appends the day count. For example worktime "X" with dayNum
				       // "3" shows "X(共3天)". time_type "1" shows worktime alone, and any other
				       // value leaves the field unchanged. time_type is dereferenced here without
				       // a null check.
				       if(time_type.equals("2")){
				    	   txt_date.setText(worktime+"(共"+dayNum+"天)");
				       }else if(time_type.equals("1")){
				    	   txt_date.setText(worktime);
				       }
				   }
			       if (status != null && !status.equals("null") && !status.equals("")) {
						if (status.equals("0")) { //已发布
							  if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
								  txt_timeOne.setText(d_time);
							  }
						}else if(status.equals("1")){ // 已锁定
							if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
						    	txt_timeOne.setText(d_time);
						    }
							 if(s_time!=null && !s_time.equals("null") &&!s_time.equals("")){
							    	txt_timeTwo.setText(s_time);
							    }else{
							    	txt_timeTwo.setText("");
							    }
						}else if(status.equals("2")){  //双方完成
						    if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
						    	txt_timeOne.setText(d_time);
						    }
						    if(w_time!=null && !w_time.equals("null") && !w_time.equals("")){
						    	txt_timeTwo.setText(w_time);
						    }
						}else if (status.equals("3")) { // 商家驳回
						
							if(d_time!=null && !d_time.equals("null") && !d_time.equals("")){
								txt_timeOne.setText(d_time);
							}
						    if(s_time!=null && !s_time.equals("null") &&!s_time.equals("")){
								 txt_timeTwo.setText(s_time);	
							}else{
								txt_timeTwo.setText("");		//设置为空
							}
						    if(x_time !=null && !x_time.equals("null") && !x_time.equals("")){
						    	txt_timeThree.setText(x_time);
						    }
						}
				   }
			   }else if(flag ==2){
				   // Internship: txt_method and txt_date hold the weekly schedule and the company
				   // name, which matches the relabelling the sx helpers apply to tv_method and
				   // txt_workdate.
				   if(salary !=null && !salary.equals("null") && !salary.equals("")) {
					   txt_money.setText(salary);
				   }
				   if(work_time !=null && !work_time.equals("null") && !work_time.equals("")) {
					   txt_time.setText(work_time);
				   }
				   if(address !=null && !address.equals("null") && !address.equals("")) {
					   txt_addr.setText(address);
				   }
				   if(logo !=null && !logo.equals("null") && !logo.equals("")){
					  Glide.with(PostingDetails.this).load(HttpUtil.imgUrl+logo)
							  .transform(new GlideRoundTransform(PostingDetails.this,4)).into(img_pic);
				   }
				   if(week_time !=null && !week_time.equals("null") && !week_time.equals("")) {
					   txt_method.setText(week_time);
				   }
				   if(company !=null && !company.equals("null") && !company.equals("")) {
					   txt_date.setText(company);
				   }
				   // status is compared here without the null check the offline branch has, so a
				   // null status from the server throws at this line.
				   if (status.equals("1")) {// 审核
					   if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
				    	    txt_timeOne.setText(d_time);
				       }
					}else if(status.equals("2")){// 进行
						if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
							txt_timeOne.setText(d_time);
						}
						 if(s_time!=null && !s_time.equals("null") &&!s_time.equals("")){
							    	txt_timeTwo.setText(s_time);
							    }else{
							    	txt_timeTwo.setText("");
							    }
				}else if(status.equals("3")){ // 下线
					if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
						   txt_timeOne.setText(d_time);
					}
				    if(w_time!=null && !w_time.equals("null") && !w_time.equals("")){
				    	txt_timeTwo.setText(w_time);
				    }
				}
				else if (status.equals("4")) { // 驳回
					if(d_time!=null && !d_time.equals("null") && !d_time.equals("")){
						txt_timeOne.setText(d_time);
					}
					 if(s_time!=null && !s_time.equals("null") &&!s_time.equals("")){
							 txt_timeTwo.setText(s_time);	
						}else{
							txt_timeTwo.setText("");		//设置为空
						}
				    if(x_time !=null && !x_time.equals("null") && !x_time.equals("")){
				    	txt_timeThree.setText(x_time);
				    }
				}
			   }else if(flag ==3 ){
				   // Online: the fields show balance (w_num) and progress (s_num), and the
				   // timeline follows the locally derived state rather than the server status.
				   if(logo !=null && !logo.equals("null") && !logo.equals("")){
					  Glide.with(PostingDetails.this).load(HttpUtil.imgUrl+logo)
							  .transform(new GlideRoundTransform(PostingDetails.this,4)).into(img_pic);
				   }
				   if(w_num !=null && !w_num.equals("null") && !w_num.equals("")) {
					   txt_money.setText(w_num);
				   }
				   if(s_num !=null && !s_num.equals("null") && !s_num.equals("")) {
					   txt_method.setText(s_num);
				   }
				   if(time !=null && !time.equals("null") && !time.equals("")) {
					   txt_date.setText(time);
				   }
				   if(state.equals("0")){ //已发布
					   if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
						   txt_timeOne.setText(d_time);
					   }
				}else if((state.equals("1") || state.equals("2")) || state.equals("11")){ //进行中
					   if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
						   txt_timeOne.setText(d_time);
					   }
					   if(p_time!=null && !p_time.equals("null") &&!p_time.equals("")){
						   txt_timeTwo.setText(p_time);
					   }
					}else if(state.equals("3")){ //审核中
							if(d_time!=null && !d_time.equals("null") &&!d_time.equals("")){
								   txt_timeOne.setText(d_time);
							}
							 if(p_time!=null && !p_time.equals("null") &&!p_time.equals("")){
							    	txt_timeTwo.setText(p_time);
							    }
							 if(s_time!=null && !s_time.equals("null") &&!s_time.equals("")){
							    	txt_timeThree.setText(s_time);
							    }
					 } else if (state.equals("5") || state.equals("8") || state.equals("10")) { // 下线部分完成(结算任务)
						if (d_time != null && !d_time.equals("null") && !d_time.equals("")) {
							txt_timeOne.setText(d_time);
						}
						if (p_time != null&& !p_time.equals("null") && !p_time.equals("")) {
							txt_timeTwo.setText(p_time);
						}
						if (s_time != null && !s_time.equals("null") && !s_time.equals("")) {
							txt_timeThree.setText(s_time);
						}
						if (x_time != null && !x_time.equals("null") && !x_time.equals("")) {
							txt_timeFour.setText(x_time);
						}
				} else if (state.equals("4")) { // 已下线
					if (d_time != null && !d_time.equals("null") && !d_time.equals("")) {
						txt_timeOne.setText(d_time);
					}
					if (p_time != null && !p_time.equals("null") && !p_time.equals("")) {
						txt_timeTwo.setText(p_time);
					}
				}
			 } 
				
			}
		}
		
		/**
		 * Failure callback of the details request: it shows the error overlay, whose btn_jump
		 * retries, and hides the content.
		 */
		@Override
		public void DownLoadError(String error) {
		  view_error.setVisibility(View.VISIBLE);
		  rl_content.setVisibility(View.GONE);
		}
		
		
	
		 /**
		  * Offline pending-selection layout: it hides the rela8 row and its view7 separator.
		  */
		 private void lineChangeUI() {
			 rela8.setVisibility(View.GONE);
			 view7.setVisibility(View.GONE);
				
			}
			/**
			 * 入选处理
			 */
		  
			private void  lineChangeByUI() {
				   // Highlights step two as current: that step gets the task_round icon and the
				   // dahei colour, and the other steps get the grey icon and the hei colour. It
				   // also clears txt_timeTwo and relabels the cancel action as taking the task
				   // offline.
				   img_one.setImageResource(R.drawable.task_round_hui);
				   img_two.setImageResource(R.drawable.task_round);
				   img_three.setImageResource(R.drawable.task_round_hui);
				   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
				   txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
				   
				   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
				   txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
				   
				   tv_cancel.setText("人已经招满了?");
				   
				   txt_cancel_release.setText("任务下线");
				   txt_timeTwo.setText("");
			}
			/**
			 * 未通过和下线操作
			 */
		
			private void lineChangeOffUI() {
				
				  // Marks step three as current, hides the rela6 row and the view7 separator, and
				  // clears the step-two time.
				  img_one.setImageResource(R.drawable.task_round_hui);
				  img_two.setImageResource(R.drawable.task_round_hui);
				  img_three.setImageResource(R.drawable.task_round);
				  
				   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeThree.setTextColor(getResources().getColor(R.color.dahei));
				   
				   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeThree.setTextColor(getResources().getColor(R.color.dahei));
				   
				   rela6.setVisibility(View.GONE);
					view7.setVisibility(View.GONE);
					txt_timeTwo.setText("");
			}
			//实习操作
		 private void sxChangeUI() {
		   // Internship awaiting review: step one is current. The method and date labels are
		   // renamed to weekly schedule and company name to match what DownLoadOk writes for flag
		   // 2.
		   img_one.setImageResource(R.drawable.task_round);
		   img_two.setImageResource(R.drawable.task_round_hui);
		   img_three.setImageResource(R.drawable.task_round_hui);
		   
		   txt_typeOne.setTextColor(getResources().getColor(R.color.dahei));
		   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
		   txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
		   
		   txt_timeOne.setTextColor(getResources().getColor(R.color.dahei));
		   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
		   txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
		   
			tv_method.setText("每周工作");
		    txt_workdate.setText("公司名称");
		    rela8.setVisibility(View.GONE);
			view7.setVisibility(View.GONE);
		}
			/**
			 * Internship in progress: step two is current. It applies the same label renaming as
			 * sxChangeUI and turns the cancel action into taking the task offline.
			 */
			private void sxChangeByUI() {
			   img_one.setImageResource(R.drawable.task_round_hui);
			   img_two.setImageResource(R.drawable.task_round);
			   img_three.setImageResource(R.drawable.task_round_hui);
			   
			   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
			   txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
			   txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
			   
			   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
			   txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
			   txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
			   
				tv_method.setText("每周工作");
			    txt_workdate.setText("公司名称");
			    tv_cancel.setText("人已经招满了?");
			    txt_cancel_release.setText("任务下线");
			    txt_timeTwo.setText("");
				
			}
			/**
			 * Internship rejected: step three is current, and the rela6 row and view7 separator
			 * are hidden.
			 */
			private void sxChangeOffUI() {
				 img_one.setImageResource(R.drawable.task_round_hui);
				   img_two.setImageResource(R.drawable.task_round_hui);
				   img_three.setImageResource(R.drawable.task_round);
				   
				   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeThree.setTextColor(getResources().getColor(R.color.dahei));
				   
				   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeThree.setTextColor(getResources().getColor(R.color.dahei));
				   
					tv_method.setText("每周工作");
				    txt_workdate.setText("公司名称");
				    rela6.setVisibility(View.GONE);
					view7.setVisibility(View.GONE);
					txt_timeTwo.setText("");
				
				
			}
			/*
			 * 点击发布时各流程处理
			 */
			private void onlineChangeUI() {	//发布处理
				  // Online published and awaiting takers: it highlights the first of four steps
				  // and hides rela8 and its separator.
				  img_one.setImageResource(R.drawable.task_round);
				  img_two.setImageResource(R.drawable.task_round_hui);
				  img_three.setImageResource(R.drawable.task_round_hui);
				  img_four.setImageResource(R.drawable.task_round_hui);
				  
				   txt_typeOne.setTextColor(getResources().getColor(R.color.dahei));
				   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeFour.setTextColor(getResources().getColor(R.color.hei));
				   
				   txt_timeOne.setTextColor(getResources().getColor(R.color.dahei));
				   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeFour.setTextColor(getResources().getColor(R.color.hei));
					
				   rela8.setVisibility(View.GONE);
					view7.setVisibility(View.GONE);
				
			}
			/**
			 * 审核中处理
			 */
			private void onlineChangeByUI() {
				  // Online audit state: step three is current. The main button becomes the audit
				  // entry, and onClick then routes it to AuditTaskActivity because the state is
				  // "3".
				  img_one.setImageResource(R.drawable.task_round_hui);
				  img_two.setImageResource(R.drawable.task_round_hui);
				  img_three.setImageResource(R.drawable.task_round);
				  img_four.setImageResource(R.drawable.task_round_hui);
				  
				   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_typeThree.setTextColor(getResources().getColor(R.color.dahei));
				   txt_typeFour.setTextColor(getResources().getColor(R.color.hei));
				   
				   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
				   txt_timeThree.setTextColor(getResources().getColor(R.color.dahei));
				   txt_timeFour.setTextColor(getResources().getColor(R.color.hei));
				   tv_num.setText("审核任务");
				   txt_view_resume.setText("立即审核");
				   tv_cancel.setText("想要停止任务?");
				   txt_cancel_release.setText("任务下线");
			}

			/**
			 * Online partial completion: step four is current, the button becomes a view of the
			 * submitted information, and the rela6 row is hidden.
			 */
			private void onlineChangeOffUI() {
					 img_one.setImageResource(R.drawable.task_round_hui);
					   img_two.setImageResource(R.drawable.task_round_hui);
					   img_three.setImageResource(R.drawable.task_round_hui);
					   img_four.setImageResource(R.drawable.task_round);
					   
					   txt_typeOne.setTextColor(getResources().getColor(R.color.hei));
					   txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
					   txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
					   txt_typeFour.setTextColor(getResources().getColor(R.color.dahei));
					   
					   txt_timeOne.setTextColor(getResources().getColor(R.color.hei));
					   txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
					   txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
					   txt_timeFour.setTextColor(getResources().getColor(R.color.dahei));
					   
					    tv_num.setText("查看任务提交信息");
					    txt_view_resume.setText("审核信息");
					    rela6.setVisibility(View.GONE);
			}
			/**
			 * Relabels the finished layout for online tasks (completed amount, remaining amount,
			 * remaining time) and hides the fourth row. It needs txt_salary and rela_four from
			 * initOffView.
			 */
			private void onlineChangeNoUI() { 
				txt_salary.setText("完成量");
				tv_method.setText("剩余量");
				txt_workdate.setText("剩余时间");
				rela_four.setVisibility(View.GONE);
				
			}
			//重写操作
			public void handlerOk(int code, String result, int postion) {	
				// Result of the delete requests. A 200 code shows a success toast, broadcasts
				// "com.halou" and closes the screen. Any other code stays on screen and appends
				// the server message to the failure toast.
				if(code == 200){
					Toast.makeText(PostingDetails.this, "操作成功", 1).show();
					Intent mIntent = new Intent();
					mIntent.setAction("com.halou");
					sendBroadcast(mIntent);
					finish();
				}else{
					Toast.makeText(PostingDetails.this, "操作失败:" + result,
							1).show();
				}
			}
			/**
			 * Left empty, so an error reported through this callback produces no UI change.
			 */
			@Override
			public void handlerErrorInfo(String result) {
				
			}
			/**
			 * Builds the support phone dialog. The custom layout is set after show(), because an
			 * AlertDialog installs its own content when first shown and would replace a layout set
			 * earlier.
			 */
			private void initAlertDialogPhone() {
				alertDialog_registration = new AlertDialog.Builder(PostingDetails.this).create();
				alertDialog_registration.show();
				Window window = alertDialog_registration.getWindow();
				window.setContentView(R.layout.activity_resume_registration_menu);
				TextView tv_title = (TextView)window.findViewById(R.id.tv_title);
				tv_title.setText("客服电话"+"\r\n\r\n"+"400-000-0000");
		        window.findViewById(R.id.tv_cancel).setOnClickListener(new OnClickListener() {
		        
					@Override
					public void onClick(View v) {
						if(alertDialog_registration != null && alertDialog_registration.isShowing()){
							alertDialog_registration.dismiss();
						}
					}
				});
				window.findViewById(R.id.tv_ok).setOnClickListener(new OnClickListener() {
		        	
					@Override
					public void onClick(View v) {
						if(alertDialog_registration != null && alertDialog_registration.isShowing()){
							alertDialog_registration.dismiss();
						}
						// ACTION_CALL dials immediately without opening the dialer first; without the
						// CALL_PHONE permission it throws, and the dialer opens instead.
						mIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:4000000000"));  
						try {
							startActivity(mIntent);
						} catch (SecurityException e) {
							startActivity(new Intent(Intent.ACTION_DIAL, mIntent.getData()));
						}
						alertDialog_registration.cancel();
					}
				});
			}
			  /**
			   * Opens the password entry dialog showing the amount. When all digits are entered,
			   * fabuTaskOnPay sends the password together with the task id, the button view and
			   * the row position. The outcome arrives in payOk.
			   */
			  private void intputPassWord(final String taskId, final View view, final int postion, final  String money){
				   dialog = new SercurityDialog(this);
					
				    dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
						
						@Override
						public void inputComplete(String passWord, View viewload) {
							Log.d("123","密码输入完成");
							HttpUtil.fabuTaskOnPay(PostingDetails.this, HomePageFragment.uid, taskId, PostingDetails.this, view, postion, passWord, viewload);
						}
					});
				    dialog.show();
				    // The amount label is filled after show(). For example a money of "50.00"
				    // displays as "￥ 50.00".
				    dialog.getTv_money().setText("￥ "+money);
			  }

			/**
			 * Result of the online cancel requests. Unlike handlerOk, the code arrives as a string
			 * and is compared with "200". The failure toast does not include msg.
			 */
			@Override
			public void GiveUpSuccssful(String code,String msg,int position) {  
				if(code.equals("200")){
					Toast.makeText(PostingDetails.this, "操作成功", 1).show();
					Intent mIntent = new Intent();
					mIntent.setAction("com.halou");
					sendBroadcast(mIntent);
					finish();
				}else{
					Toast.makeText(PostingDetails.this, "操作失败", 1).show();
				}
			}

			/**
			 * Network failure of a give-up request: it closes the password dialog if it is open
			 * and shows a connection error toast for 1000 ms.
			 */
			@Override
			public void GiveUpError(String msg) {
				if (dialog != null && dialog.isShowing()) {
					  dialog.dismiss();
				}
				ToastManager.showToast(PostingDetails.this, "糟糕,网络连接失败", 1000);
			}
			/**
			 * Handles the payment result. For returnCode 200, dataMoney "2" opens the recharge
			 * prompt and makes the button clickable again. Type "1" shows the success toast and
			 * locks the button into its paid state. Otherwise type selects the error: "2" means
			 * insufficient balance, "3" means wrong password and "4" means no password set.
			 */
			@Override
			public void payOk(int returnCode, String dataMoney,final View view,final int postion,String taskId,String type) {
				 if(returnCode==200)
		            {
		                if(dataMoney.equals("2")){ //余额不足
		                	initChongAlertDialog();  //余额不足
		                	view.setClickable(true);
		                }
		                if(type.equals("1")){ //点击立即支付
		                	ToastManager.showToast(PostingDetails.this, "支付成功", 0);
		                	txt_view_resume.setEnabled(false);
		                	txt_view_resume.setText("已经付款");
							txt_view_resume.setTextColor(getResources().getColor(R.color.hei));
		                	if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
		                }
		            }
		            else
		            {
		                if(type.equals("2")){ //余额不足
		                	ToastManager.showToast(PostingDetails.this, "余额不足,请充值",3000);
		                	if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
		                	initChongAlertDialog();
		                }
		                // A wrong password keeps the dialog open but clears its digits, resetting
		                // mPwdCountNum to 0 and mPassWord to empty, so the next entry starts from
		                // the first digit.
		                if(type.equals("3")){
		                	ToastManager.showToast(PostingDetails.this, "密码错误,请重试",3000);
		                	if (dialog != null && dialog.isShowing()) {
								dialog.allHidden();
								dialog.mPwdCountNum = 0;
								dialog.mPassWord = "";
							}
		                }
		                // No password is set: the dialog is closed and the create-password screen
		                // opens, this time without the flag extra the onClick path adds.
		                if(type.equals("4")){ //未设置密码
		                	ToastManager.showToast(PostingDetails.this, "尚未设置支付密码,请设置!",3000);
		                	if (dialog != null && dialog.isShowing()) {
								dialog.dismiss();
							}
		                	Intent mIntent = new Intent(PostingDetails.this,CreatePaymentPassword.class);
		        			startActivity(mIntent);
		                }
		                
		            }
			}

			   /**
		     * 余额不足弹出框
		     */
		    private  void initChongAlertDialog()
		    {
				// Recharge prompt. It reuses the support dialog layout, and the layout is applied
				// after show() for the same reason as in initAlertDialogPhone.
				final AlertDialog chongzhi  = new AlertDialog.Builder(this).create();
				chongzhi.show();
		        Window window = chongzhi.getWindow();
		        window.setContentView(R.layout.activity_resume_registration_menu);
		        ((TextView)window.findViewById(R.id.tv_title)).setText("余额不足,请前往充值");
		        window.findViewById(R.id.tv_cancel).setOnClickListener(new android.view.View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                if(chongzhi!=null)
		                {
		                    // Both buttons dismiss through the activity handler with what = 1
		                    // instead of calling dismiss() here. The ok button first starts
		                    // RechargeActivity.
		                    Message message=new Message();
		                    message.what=1;
		                    message.obj=chongzhi;
		                    handler.sendMessage(message);
		                }
		            }
		        });
		        window.findViewById(R.id.tv_ok).setOnClickListener(new android.view.View.OnClickListener() {
		            @Override
		            public void onClick(View v) {
		                startActivity(new Intent(PostingDetails.this,RechargeActivity.class));
		                if(chongzhi!=null)
		                {
							Message message=new Message();
							message.what=1;
							message.obj=chongzhi;
							handler.sendMessage(message);
		                }
		            }
		        });
		    }

			/**
			 * 时间控件弹出框
			 * 
			 * @param mContext
			 */
			private void initPopupWindowForDate(Context mContext) {
			// Inflates the date and name form into a modal PopupWindow centred in the window. The
			// transparent background drawable lets the popup draw its own background.
			View bg_popupwindow = LayoutInflater.from(mContext).inflate(
			R.layout.push_pull_table_popup, null);

			mPopupWindow = new PopupWindow(bg_popupwindow,
			LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);
			mPopupWindow.setTouchable(true);
			mPopupWindow.setOutsideTouchable(false);
			// setFocusable(false) overrides the true passed to the constructor, so the popup does
			// not take key focus.
			mPopupWindow.setFocusable(false);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
			mPopupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
			mPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			mPopupWindow.showAtLocation(bg_popupwindow, Gravity.CENTER, 0, 0);

			txt_dateTime = (TextView) bg_popupwindow.findViewById(R.id.txt_time);
			EditText edit_name = (EditText) bg_popupwindow.findViewById(R.id.edit_name);

			TextView txt_cancel = (TextView) bg_popupwindow.findViewById(R.id.txt_cancel);
			TextView txt_OK = (TextView) bg_popupwindow.findViewById(R.id.txt_OK);

				txt_dateTime.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// timePicker is created only by initTimePicker, so this tap depends on the online
				// audit or partial-completion branch having run first.
				timePicker.show();
			}
			});

			edit_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				}
			});

			txt_cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
			if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();
			}
			}
			});

			txt_OK.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

			if (mPopupWindow != null && mPopupWindow.isShowing()) {
			mPopupWindow.dismiss();  
			}
			}
			});
			}
			/**
			 * Dialog version of the same date and name form. Clearing FLAG_NOT_FOCUSABLE and
			 * FLAG_ALT_FOCUSABLE_IM allows the EditText in the custom layout to receive the soft
			 * keyboard, and STATE_VISIBLE asks for the keyboard to show right away.
			 */
			private void initDialog0() {
				AlertDialog dialog = new AlertDialog.Builder(PostingDetails.this)
		        .create();
				dialog.show();
		        Window window = dialog.getWindow();
		        window.setContentView(R.layout.push_pull_table_popup);
		        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
			                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
			        /* 弹出软键盘 */
			        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		        
		        txt_dateTime = (TextView) dialog.findViewById(R.id.txt_time);
		        final EditText edit_name = (EditText) dialog.findViewById(R.id.edit_name);
				TextView txt_cancel = (TextView) dialog.findViewById(R.id.txt_cancel);
				TextView txt_OK = (TextView) dialog.findViewById(R.id.txt_OK);
			txt_dateTime.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					timePicker.show();
				}
				});
			
				txt_cancel.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
	
				txt_OK.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The entered text is trimmed and read into key, and then the dialog is
						// closed.
						String key = edit_name.getText().toString().trim();
						if(dialog != null && dialog.isShowing()){
							dialog.dismiss();
						}
					}
				});
			}
			
			/**
			 * Shows the calendar layout in a dialog and applies the same keyboard flags as
			 * initDialog0. No listeners are attached here.
			 */
			private void initDialog() {
				AlertDialog dialog = new AlertDialog.Builder(PostingDetails.this)
		        .create();
				dialog.show();
		        Window window = dialog.getWindow();
		        window.setContentView(R.layout.popupwindow_calendar);
		        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
		                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		        /* 弹出软键盘 */
		        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
			}
			/**
			 * 时间弹出框初始化
			 */
			private void initTimePicker() {
				// 时间选择器
				timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
				// The picker allows years from the current year up to 50 years later, starts at
				// today and does not wrap around at the ends of its ranges.
				Calendar calendar = Calendar.getInstance();
				timePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 50);
			
				// 默认选中当前时间
				timePicker.setTime(new Date());
				timePicker.setCyclic(false);
				timePicker.setCancelable(true);
				// 时间选择后回调
				timePicker.setOnTimeSelectListener(new OnTimeSelectListener() {
					// A picked date is written as yyyy-MM-dd both as the field's text and as its
					// tag, so code can read the value from either.
					@Override
					public void onTimeSelect(Date date) {
						txt_dateTime.setText(getTime(date));
						txt_dateTime.setTag(getTime(date));
					}
				});
			}
			/**
			 * 格式化时间(yyyy-MM-dd)
			 * 
			 * @param date
			 * @return
			 */
			public String getTime(Date date) {
				// A new SimpleDateFormat is created on every call. The pattern gives a four-digit
				// year and two-digit month and day, separated by hyphens.
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
				return format.format(date);
			}
			
			
			
			/**
			 * POSTs flag "off_detail", uid, job_id and the device open id to api/task_lists.php.
			 * On success it parses the "data" array into allList. Failures are ignored, so the
			 * list keeps its previous contents.
			 */
			private void getDate() {	//获取最新打卡人员信息
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "off_detail");
			params.addBodyParameter("uid", HomePageFragment.uid);	
			params.addBodyParameter("job_id",my_id);	
			params.addBodyParameter("open_id",DeviceUtils.getDeviceOpenid(PostingDetails.this));
			HttpUtils httpUtils = new HttpUtils();
			 httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl+"api/task_lists.php", params,new RequestCallBack<Object>(){
					
					@Override
					public void onFailure(HttpException error, String arg1) {
					}
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString();
					  try {
						    JSONObject jsonObject = new JSONObject(result);
							// A missing or empty "data" array changes nothing and leaves the
							// list's adapter as it was.
							JSONArray  arr = jsonObject.optJSONArray("data");
							if(arr !=null && arr.length()>0){
								// At most two people are added. For example a 5-element array adds
								// entries 0 and 1, and a 1-element array adds entry 0.
								if(arr.length() == 1){
									JSONObject object = arr.getJSONObject(0);
					        	String user_id = object.getString("user_id");
				        		String pic = object.getString("pic");
					        	String name = object.getString("name");
					        	String sex = object.getString("sex_pic");
					        	String phone = object.getString("phone");
					        	String time_pjs = object.getString("pjs_time");
				        		String pj_str = object.getString("pj");
				        		allList.add(new AllPersonnerlModel(user_id,pic,name,sex,phone,pj_str));
								}else if(arr.length() > 1){
									// 只显示前两位
									for(int i=0; i < 2; i++){
									// getString throws JSONException when a key is missing. The
									// catch below then drops the rest of the parse, and entries
									// added before the failing object stay in allList.
									JSONObject object = arr.getJSONObject(i);
					        	String user_id = object.getString("user_id");
				        		String pic = object.getString("pic");
					        	String name = object.getString("name");
					        	String sex = object.getString("sex_pic");
					        	String phone = object.getString("phone");
					        	String time_pjs = object.getString("pjs_time");
				        		String pj_str = object.getString("pj");
				        		allList.add(new AllPersonnerlModel(user_id,pic,name,sex,phone,pj_str));
									}
								}
				        		// A new adapter is built over the whole allList and attached
				        		// through a Handler message. The message runs on the looper of the
				        		// thread that creates this Handler.
				        		new Handler(){
				        			public void handleMessage(android.os.Message msg) {
				        				  PostingDetailsAdapter adapter = new PostingDetailsAdapter(allList,PostingDetails.this);
										  listview.setAdapter(adapter);
				        			};
				        		}.sendEmptyMessage(1);
							}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					}
				});
			}
			/**
			 * Unregisters the receiver registered in onCreate. The two calls form a pair for each
			 * instance.
			 */
			@Override
			protected void onDestroy() {
				super.onDestroy();
				unregisterReceiver(mReceiver);
			}
			/**
			 * Reacts only to "com.ping". It empties allList and reloads it, and a new adapter is
			 * attached when the fetch returns data.
			 */
			public class musicReceiver extends BroadcastReceiver {
		        @Override
		        public void onReceive(Context context, Intent intent) {
		            if(intent.getAction().equals("com.ping")){
		        	    allList.removeAll(allList);
		        	    getDate();
		         }
		      }
		  }
			@Override
			public boolean onKeyDown(int keyCode, KeyEvent event) {
				// The back key mirrors the img_back click: online tasks broadcast "com.halou"
				// before finishing. The event is still passed to the superclass afterwards.
				if(keyCode==KeyEvent.KEYCODE_BACK){
					if(flag==3){
						Intent mIntent = new Intent();
					    mIntent.setAction("com.halou");
					    sendBroadcast(mIntent);
						finish();
					}else{
						finish();
					}
				}
				return super.onKeyDown(keyCode, event);
			}
}
