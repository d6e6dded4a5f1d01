/*
 * Loads one task's details from the server and lets the user receive it, collect or uncollect it,
 * file a complaint, preview its steps or open the upload screen. onCreate builds the screen
 * through initView, which reads task_id from the launching intent and starts getTaskDetails. That
 * request's success callback fills the views, starts the daily-window and submission countdowns,
 * and chooses which action row is shown and enabled from status and flag_time. A "com.step"
 * broadcast or a successful receive runs initView again, so the details are fetched again, and
 * flag_num decides whether the step list is added. The static task_id, status, residence_time and
 * flag_time are public and are written only by this class. Once the header image has been
 * measured, the scroll position fades the title bar in.
 */
package com.example.details;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.adapter.NewTaskDetailAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.login.LoginActivity;
import com.example.model.NewTaskDetailModel;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.utils.ObservableScrollView;
import com.example.utils.ToastManager;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.ComplaintOnActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.UpImageStepActivity;
import com.huang.view.TimerTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own views and as the scroll listener for the
 * ObservableScrollView, so all taps go through onClick and all scroll events go through
 * onScrollChanged.
 */
public class NewTaskDetailActivity extends BaseActivity implements View.OnClickListener,ObservableScrollView.ScrollViewListener{

	private ImageView img_shoucang,img_bg,img_back,img_share,img_xiaxian;
	private ImageView img_pic;
	private TextView txt_price, txt_dayNum, txt_yuji,txt_receive,txt_yulan,txt_title,txt_tishi;
	private TextView txt_num, txt_countdown,txt_name, txt_content,txt_tousu,txt_jixing,txt_average;
	private TimerTextView txt_time,tv_time;
	private ObservableScrollView scrollView;
	/**
	 * Stays 0 until initListeners measures img_bg after the first layout. The scroll listener is
	 * registered only at that point, so onScrollChanged never divides by an unset height. For
	 * example, a 400 px image gives 200.
	 */
	private int imageHeight;//顶部图片高度的一半
	private RelativeLayout rela_title;
	//判断用户是否点击收藏 
	private int flag_collect=1;
	/**
	 * Reset to true on every detail load. Its meaning depends on collect. When collect is "1",
	 * true means the task is currently collected. For any other collect value, true means it is
	 * not collected. The toggle in onClick flips it either way.
	 */
	private boolean isCollection=true;
	private LinearLayout rela3,rela_tishi;
	private String app_name,save_id;
	public String app_code;
	public String url,start_way;
	private ArrayList<NewTaskDetailModel> list=new ArrayList<NewTaskDetailModel>();
	private MyListView listview;
	private String app_logo;
	private RelativeLayout view_error,rl_content,view_loading,rela6;
	private Button btn_jump;
	private boolean canStart=true;//判断是否可以领取任务
	/**
	 * Read from the "task_id" intent extra, with -1 when the extra is absent. It is sent as "jid"
	 * or "job_id" and passed on to the preview, complaint and upload screens.
	 */
	public static int task_id;
	/**
	 * collect "1" marks a task the server reports as collected. num is the remaining count as a
	 * string. gtime and ntime are the daily start and end times, and they are assigned only when
	 * the response's gntime is "2".
	 */
	private String collect,num,gtime,ntime;//判断任务是否收藏，任务的剩余数量
	/**
	 * A value of 1 lets getTaskDetails build the step list. The broadcast sets it from its
	 * "flag_num" extra, with -1 when absent. A successful receive sets it to 2, so those reloads
	 * leave the existing steps in place.
	 */
	private int flag_num=1;
	private View view_bai;
	private boolean isSubmit=true;
	public int flag;//flag=1的时候是待提交任务
	public static String status;//status=8是未领取，status=7是已领取
	public static String residence_time;//任务的停留时间
	private String addtime;
	/**
	 * Holds residence_time converted from hours to milliseconds, for example "24" becomes
	 * 86,400,000. The product is computed in int, so it stays correct only up to 596 hours.
	 */
	private long mills;
	private long save_num;
	public static int flag_time;//判断任务是进行中还是未开始 flag_time=1是进行中，flag_time=2是未开始
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Android requires window features to be requested before any content is set, so this call
		// must stay ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.new_task_details);
		initView();
		// The receiver is registered here, once per activity, and is unregistered in onDestroy.
		// Any "com.step" broadcast then refreshes the screen.
		IntentFilter mFilter = new IntentFilter();
		mFilter.addAction("com.step");
		mReceiver = new musicReceiver();
		registerReceiver(mReceiver, mFilter);
	}
	/**
	 * Copies the broadcast's flag_num before it checks the action. A broadcast without the extra
	 * therefore sets flag_num to -1, which skips rebuilding the step list on the reload that
	 * follows.
	 */
	public class musicReceiver extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			String action=intent.getAction();
			flag_num=intent.getIntExtra("flag_num", -1);
			if(action.equals("com.step")){
				initView();
			}
		}
		
	}
	/**
	 * Runs from onCreate, from the receiver and after a successful receive. Each call looks up the
	 * views again, re-attaches the listeners, re-reads task_id, sends a new detail request and
	 * adds a new one-shot layout listener.
	 */
	private void initView(){
		view_bai=findViewById(R.id.view_bai);
		listview=(MyListView)findViewById(R.id.listview);
		rela_title=(RelativeLayout)findViewById(R.id.rela_title);
		rela3=(LinearLayout)findViewById(R.id.rela3);
		tv_time=(TimerTextView)findViewById(R.id.tv_time);
		rela_tishi=(LinearLayout)findViewById(R.id.rela_tishi);
		img_xiaxian=(ImageView)findViewById(R.id.img_xiaxian);
		txt_tishi=(TextView)findViewById(R.id.txt_tishi);
		img_back=(ImageView)findViewById(R.id.img_back);
		img_share=(ImageView)findViewById(R.id.img_share);
        img_shoucang=(ImageView)findViewById(R.id.img_shoucang);
        img_pic=(ImageView)findViewById(R.id.img_pic);
        img_bg=(ImageView)findViewById(R.id.img_bg);
        txt_title=(TextView)findViewById(R.id.txt_title);
        txt_price=(TextView)findViewById(R.id.txt_price);
        txt_time=(TimerTextView)findViewById(R.id.txt_time);
        txt_num=(TextView)findViewById(R.id.txt_num);
        txt_name=(TextView)findViewById(R.id.txt_name);
        txt_content=(TextView)findViewById(R.id.txt_content);
        txt_tousu=(TextView)findViewById(R.id.txt_tousu);
        txt_yulan=(TextView)findViewById(R.id.txt_yulan);
        txt_receive=(TextView)findViewById(R.id.txt_receive);
        txt_jixing=(TextView)findViewById(R.id.txt_jixing);
        txt_dayNum=(TextView)findViewById(R.id.txt_dayNum);
        txt_yuji=(TextView)findViewById(R.id.txt_yuji);
        txt_average=(TextView)findViewById(R.id.txt_average);
        txt_countdown=(TextView)findViewById(R.id.txt_countdown);
        scrollView=(ObservableScrollView)findViewById(R.id.scroll);
        rl_content=(RelativeLayout)findViewById(R.id.rl_content);
        view_error=(RelativeLayout)findViewById(R.id.view_error);
        view_loading=(RelativeLayout)findViewById(R.id.view_loading);
        // The retry button sits inside the error view, so it is looked up from view_error and not
        // from the activity.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        img_back.setOnClickListener(this);
        img_share.setOnClickListener(this);
        img_shoucang.setOnClickListener(this);
        txt_tousu.setOnClickListener(this);
        txt_receive.setOnClickListener(this);
        txt_yulan.setOnClickListener(this);
        rela_tishi.setOnClickListener(this);
        task_id=getIntent().getIntExtra("task_id", -1);
		getTaskDetails();
		initListeners();
		// Tapping a step opens the preview screen at that step by passing the row position as
		// "page". Otherwise it carries the same extras as the txt_yulan click.
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent mIntent = new Intent();
				// The preview activity is named by a string and not by a class reference, so a
				// rename of that class is not checked at compile time here.
				mIntent.setClassName(NewTaskDetailActivity.this, "com.example.fragmentFactory.PreviewProcessActivity1");
				mIntent.putExtra("task_id", task_id);
				mIntent.putExtra("app_code", app_code);
				mIntent.putExtra("url", url);
				mIntent.putExtra("start_way", start_way);
				mIntent.putExtra("flag","2");
				mIntent.putExtra("status",status);
				mIntent.putExtra("page", position);
				startActivity(mIntent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		});
	}
	private musicReceiver mReceiver;
	@Override
	public void onDestroy(){
		super.onDestroy();
		unregisterReceiver(mReceiver);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Opens the upload screen with the task id sent as a String under "job_id", unlike the int
		// "task_id" extra used elsewhere.
		case R.id.rela_tishi:
			Intent mIntent2=new Intent(NewTaskDetailActivity.this,UpImageStepActivity.class);
			mIntent2.putExtra("job_id",""+task_id);
			startActivity(mIntent2);
			break;
		// Retry hides the error view and requests the details again. view_loading is not shown
		// again, and it is hidden again only if the request succeeds.
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			getTaskDetails();
			break;
		case R.id.txt_yulan:
			Intent mIntent = new Intent();
			mIntent.setClassName(NewTaskDetailActivity.this, "com.example.fragmentFactory.PreviewProcessActivity1");
			mIntent.putExtra("task_id", task_id);
			mIntent.putExtra("app_code", app_code);
			mIntent.putExtra("url", url);
			mIntent.putExtra("start_way", start_way);
			mIntent.putExtra("status",status);
			mIntent.putExtra("flag","2");
			startActivity(mIntent);
			overridePendingTransition(R.anim.activity_open, 0);
			break;
		case R.id.txt_tousu:
			// A uid that is null, empty or "0" counts as logged out. The same test guards the
			// receive and collect actions and the deadline countdown in getTaskDetails.
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(NewTaskDetailActivity.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(NewTaskDetailActivity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				// The negative button does nothing. The positive button opens the login screen,
				// and this activity stays open underneath it.
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else{
				Intent mIntent1=new Intent(NewTaskDetailActivity.this,ComplaintOnActivity.class);
				mIntent1.putExtra("task_id",task_id);
				startActivity(mIntent1);
			}
			break;
		case R.id.txt_receive:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(NewTaskDetailActivity.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(NewTaskDetailActivity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else{
				// Receiving needs a confirmation whose message includes residence_time. If the
				// details have not loaded yet, string concatenation shows it as "null".
				CommonDialog dialog3=new CommonDialog(NewTaskDetailActivity.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						// The receive request is sent only from the dialog's positive button.
						getReceiveTask();
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog12("领取任务", "该任务需要在"+residence_time+"小时内提交信息，是否领取？", "取消", "领取").show();
			}
			break;
		case R.id.img_shoucang:
			if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
				CommonDialog dialog3=new CommonDialog(NewTaskDetailActivity.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						Intent mIntent=new Intent(NewTaskDetailActivity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog3.initDialog("亲，您应该先登录噢", "再看看", "去登录").show();
			}else{
				// The icon and flags change before the server answers. Because onFailure in
				// collect and not_collect is empty, a failed request leaves them in their changed
				// state. Example: the server says collect "1", and a load sets isCollection to
				// true. The first tap sets isCollection to false, shows the hollow icon, calls
				// not_collect and sets flag_collect to 1. A second tap calls collect again.
				if(collect!=null&&!collect.equals("null")&&!collect.equals("")){
					if(collect.equals("1")){
						if (isCollection) {
							isCollection = false;
							img_shoucang.setImageResource(R.drawable.personal_icon_shoucang);
							not_collect();
							flag_collect=1;
						} else {
							isCollection = true;
							img_shoucang.setImageResource(R.drawable.personal_icon_shoucang_bai);
							collect();
							flag_collect=2;
						}
					}else{
						if (isCollection) {
							isCollection = false;
							img_shoucang.setImageResource(R.drawable.personal_icon_shoucang_bai);
							collect();
							flag_collect=2;
						} else {
							isCollection = true;
							img_shoucang.setImageResource(R.drawable.personal_icon_shoucang);
							not_collect();
							flag_collect=1;
						}
					}
				}else{
					// A collect value that is null, "null" or empty is handled the same way as any
					// value other than "1", so the first tap collects the task.
					if (isCollection) {
						isCollection = false;
						img_shoucang.setImageResource(R.drawable.personal_icon_shoucang_bai);
						collect();
						flag_collect=2;
					} else {
						isCollection = true;
						img_shoucang.setImageResource(R.drawable.personal_icon_shoucang);
						not_collect();
						flag_collect=1;
					}
				}
			}
			break;
		}
	}
	/**
	 * Sends a POST with flag "detail", the user id, the device open id and the task id as "jid" to
	 * api/onTask.php. The callback fills the whole screen.
	 */
	private void getTaskDetails(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "detail");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("open_id",DeviceUtils.getDeviceOpenid(this));
		params.addBodyParameter("jid", ""+task_id);
		params.addBodyParameter("moble","1");
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl
						+ "api/onTask.php",params, new RequestCallBack<Object>() {

					// A network failure shows the error view with its retry button and hides the
					// content.
					public void onFailure(HttpException arg0, String arg1) {
						view_error.setVisibility(View.VISIBLE);
						rl_content.setVisibility(View.GONE);
					}

					public void onSuccess(ResponseInfo<Object> arg0) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						JSONObject jsonObject;
						try {
							// getString throws JSONException for a missing key. The catch at the
							// end prints the trace, and any views after that point keep their
							// earlier state.
							jsonObject = new JSONObject(arg0.result.toString());
							JSONObject obj = jsonObject.optJSONObject("job");
							JSONObject bg_obj=jsonObject.optJSONObject("banner");
							status=jsonObject.getString("status");
							 app_name = obj.getString("name");
							 app_logo = obj.getString("logo");
							 app_code=obj.getString("app_code");
							 String end_time=obj.getString("end_time");
							 start_way=obj.getString("start_way");
						     String gntime=obj.getString("gntime");
						     // Only gntime "2" defines a daily online window. For any other value
						     // both countdown views are hidden, and gtime and ntime are not
						     // assigned.
						     if(gntime.equals("2")){
						    	 gtime=obj.getString("gtime");
						    	 ntime=obj.getString("ntime");
						     }else{
						    	 txt_countdown.setVisibility(View.INVISIBLE);
						    	 txt_time.setVisibility(View.INVISIBLE);
						     }
						     String salary=obj.getString("salary");
						     String descs=obj.getString("descs");
						     url=obj.getString("url");
						     String audit_time=obj.getString("audit_time");
						     String average_time=obj.getString("average_time");
						     residence_time=obj.getString("residence_time");
						     String ratio=obj.getString("ratio");
						     num=obj.getString("num");
						     collect=obj.getString("collect");
						     // Resetting to true on every load lets the click toggle start from
						     // the freshly read collect value.
						     isCollection=true;
						     String banner_img=bg_obj.getString("img");
						     bg_obj.getString("urls");
						     if(collect!=null&&!collect.equals("null")&&!collect.equals("")){
						    	 if(collect.equals("1")){
						    		 img_shoucang.setImageResource(R.drawable.personal_icon_shoucang_bai);
						    		 flag_collect=2;
						    	 }else{
						    		 img_shoucang.setImageResource(R.drawable.personal_icon_shoucang);
						    		 flag_collect=1;
						    	 }
						     }
						     if(app_name!=null&&!app_name.equals("null")&&!app_name.equals("")){
						    	 txt_name.setText(app_name);
						     }
						     if(num!=null&&!num.equals("")&&!num.equals("null")){
						    	 txt_num.setText("剩余数量"+num+"个");
						    	 // A count of zero or less disables canStart and is displayed as
						    	 // 0.
						    	 if(Integer.parseInt(num)<=0){
						    		 canStart=false;
						    		 txt_num.setText("剩余数量0个");
						    	 }
						     }
						     if(banner_img!=null&&!banner_img.equals("null")&&!banner_img.equals("")){
						    	 Glide.with(NewTaskDetailActivity.this).load(HttpUtil.imgUrl+banner_img).into(img_bg);
						     }
						     if (app_logo != null && !app_logo.equals("null")&& !app_logo.equals("")) {
									img_pic.setScaleType(ImageView.ScaleType.FIT_XY);
									Glide.with(NewTaskDetailActivity.this).load(HttpUtil.imgUrl+app_logo).transform(new GlideRoundTransform(NewTaskDetailActivity.this, 4)).into(img_pic);
								}
						     if(salary!=null&&!salary.equals("null")&&!salary.equals("")){
						    	 // The last character of salary is dropped before parsing, and the
						    	 // number is then formatted with two decimals. For example, "2.5"
						    	 // followed by one unit character is shown as 2.50 with the 元
						    	 // suffix.
						    	 Double wea=Double.parseDouble(salary.substring(0, salary.length()-1));
						    	 DecimalFormat df=new DecimalFormat("0.00");
						    	 txt_price.setText(df.format(wea)+"元");
						     }else{
						    	 txt_price.setText("0.0元");
						     }
						     if(end_time!=null&&!end_time.equals("null")&&!end_time.equals("")){
						    	 // Takes the last five characters, such as "MM-dd", and turns the
						    	 // dash into 月. A value with no dash in those characters leaves
						    	 // txt_dayNum unchanged.
						    	 String jiequ=end_time.substring(end_time.length()-5,end_time.length());
						    	 if(jiequ.contains("-")){
						    		 String str=jiequ.replace("-", "月");
						    		 txt_dayNum.setText("截止到"+str+"日");
						    	 }
						     }
						     long time_chazhi=0;
						     long l=System.currentTimeMillis();
						     SimpleDateFormat dateFormat=new SimpleDateFormat("yyyy-MM-dd-HH:mm");
						     SimpleDateFormat dateFormat_step=new SimpleDateFormat("yyyy-MM-dd");
						     long begin_time=0,ends_time=0;
						     Date date1=new Date(l);
						     // From here on end_time holds today's date from the device clock in
						     // "yyyy-MM-dd" form. It is joined with gtime or ntime, for example
						     // "<today>-09:00", to get today's window bounds in milliseconds. A
						     // bound that fails to parse stays 0.
						     end_time=dateFormat_step.format(date1);
						     if(gtime!=null&&!gtime.equals("")){
						    	 String Str_data=end_time+"-"+gtime;
						    	 try {
									Calendar c=Calendar.getInstance();
									c.setTime(dateFormat.parse(Str_data));
									begin_time=c.getTimeInMillis();
								} catch (ParseException e) {
									e.printStackTrace();
								}
						    	 
						     }
						     if(ntime!=null&&!ntime.equals("")){
						    	 String Str_data=end_time+"-"+ntime;
						    	 try {
									Calendar c=Calendar.getInstance();
									c.setTime(dateFormat.parse(Str_data));
									ends_time=c.getTimeInMillis();
						    		 
								} catch (ParseException e) {
									e.printStackTrace();
								}
						     }
						     // Only a window whose start is before its end produces a countdown.
						     // Otherwise time_chazhi stays 0 and flag_time is 0.
						     flag_time=0;
						     if(begin_time<ends_time){
						    	 // Inside the window, the timer counts down to today's end.
						    	 // Example: with gtime 09:00, ntime 21:00 and the time now 20:00,
						    	 // flag_time is 1 and time_chazhi is 3,600,000.
						    	 if(begin_time<l&&ends_time>l){
						    		 flag_time=1;
						    		 txt_countdown.setText("今日下线倒计时：");
						    		 img_xiaxian.setVisibility(View.INVISIBLE);
						    		 time_chazhi=ends_time-l;
						    	 }else{
						    		 //未开始
						    		 flag_time=2;
						    		 txt_countdown.setText("今日上线倒计时：");
						    		 img_xiaxian.setVisibility(View.VISIBLE);
						    		 if(end_time!=null){
						    			 try {
											long time=dateFormat_step.parse(end_time).getTime();
											// Outside the window, the countdown runs to the next
											// gtime: today's if not yet reached, else tomorrow's.
											if(begin_time<=l){
												time=time+(1000*60*60*24);
											}
											Date date=new Date(time);
											String format=dateFormat_step.format(date);
											format=format+"-"+gtime;
											Calendar c=Calendar.getInstance();
											c.setTime(dateFormat.parse(format));
											// Example with a 09:00 to 21:00 window: at 22:00 the
											// target is tomorrow's 09:00, giving 11 hours
											// (39,600,000 ms). At 08:00 the target is today's
											// 09:00, giving 3,600,000 ms.
											time_chazhi=c.getTimeInMillis()-l;
										} catch (ParseException e) {
											e.printStackTrace();
										}
						    			 
						    		 }
						    	 }
						     }
						     // time_chazhi is 0 when there is no valid window. start() is skipped
						     // when isRun() reports the timer already running, so a reload only
						     // passes it new times.
						     txt_time.setTimes(time_chazhi,1);
						     if(!txt_time.isRun()){
						    	 txt_time.start();
						     }
						     // Status "7" swaps the receive button for the upload row. Outside the
						     // window (flag_time 2), that row is greyed and disabled.
						     if(status.equals("7")){
						    	 txt_receive.setVisibility(View.GONE);
						    	 rela_tishi.setVisibility(View.VISIBLE);
						    	 flag=1;
						    	 if(flag_time==2){
						    		 view_bai.setVisibility(View.GONE);
						    		 rela_tishi.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
						    		 rela_tishi.setEnabled(false);
						    	 }
						     }else if(status.equals("8")){
						    	 txt_receive.setVisibility(View.VISIBLE);
						    	 rela_tishi.setVisibility(View.GONE);
						    	 if(flag_time==2||num.equals("0")){
						    		 view_bai.setVisibility(View.GONE);
						    		 txt_receive.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
						    		 txt_receive.setEnabled(false);
						    	 }
						     }else if(status.equals("1")){
						    	 txt_receive.setVisibility(View.VISIBLE);
						    	 rela_tishi.setVisibility(View.GONE);
					    		 view_bai.setVisibility(View.GONE);
					    		 txt_receive.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
					    		 txt_receive.setEnabled(false);
						     }else if(status.equals("2")||status.equals("3")||status.equals("4")){
						    	 txt_receive.setVisibility(View.VISIBLE);
						    	 rela_tishi.setVisibility(View.GONE);
					    		 view_bai.setVisibility(View.GONE);
					    		 txt_receive.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
					    		 txt_receive.setEnabled(false);
						     }else if(status.equals("5")){
						    	 txt_receive.setVisibility(View.GONE);
						    	 rela_tishi.setVisibility(View.VISIBLE);
						    	 flag=1;
						    	 txt_tishi.setText("重新上传(");
						     }else if(status.equals("0")){
						    	 txt_receive.setVisibility(View.VISIBLE);
						    	 rela_tishi.setVisibility(View.GONE);
						    	 if(flag_time==2||num.equals("0")){
						    		 view_bai.setVisibility(View.GONE);
						    		 txt_receive.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
						    		 txt_receive.setEnabled(false);
						    	 }
						     }else if(status.equals("6")){
						    	 txt_receive.setVisibility(View.VISIBLE);
						    	 rela_tishi.setVisibility(View.GONE);
						    	 if(flag_time==2||num.equals("0")){
						    		 view_bai.setVisibility(View.GONE);
						    		 txt_receive.setBackgroundColor(getResources().getColor(R.color.txt_hint_color1));
						    		 txt_receive.setEnabled(false);
						    	 }
						     }
						   //显示通过率、预计审核时间和平均审核
						     if(ratio!=null&&!ratio.equals("null")&&!ratio.equals("")){
						    	 // The server's ratio "0" is displayed as a 100% pass rate. Any
						    	 // other value is shown as it was sent.
						    	 if(ratio.equals("0")){
						    		 txt_jixing.setText("通过率100%");
						    	 }else{
						    		 txt_jixing.setText("通过率"+ratio+"%");
						    	 }
						     }
						     if(audit_time!=null&&!audit_time.equals("null")&&!audit_time.equals("")){
						    	 txt_yuji.setText("预计审核"+audit_time+"小时");
						     }
						     if(average_time!=null&&!average_time.equals("null")&&!average_time.equals("")){
						    	 txt_average.setText("平均审核"+average_time+"小时");
						     }
						     if(descs!=null&&!descs.equals("null")&&!descs.equals("")){
						    	 rela3.setVisibility(View.VISIBLE);
						    	 txt_content.setText(descs);
						     }else{
						    	 rela3.setVisibility(View.GONE);
						     }
						     // The step list is only ever appended to. flag_num is what keeps the
						     // later reloads, which set it to 2 or -1, from adding the same steps
						     // again.
						     if(flag_num==1){
						    	 JSONArray array=jsonObject.getJSONArray("date");
							     for(int i=0;i<array.length();i++){
							    	 JSONObject json_name=array.getJSONObject(i);
							    	 NewTaskDetailModel off=new NewTaskDetailModel();
							    	 off.setStep(json_name.getString("step"));
							    	 off.setPic(json_name.getString("pic"));
							    	 off.setTig(json_name.getString("tig"));
							    	 list.add(off);
							     }
							     NewTaskDetailAdapter stepAdapter=new NewTaskDetailAdapter(NewTaskDetailActivity.this,list);
							     listview.setAdapter(stepAdapter);
						     }
						     // Only for a logged-in user: the submission deadline is addtime plus
						     // residence_time hours. Example: addtime plus 24 hours, checked 6
						     // hours after addtime, leaves 18 hours (64,800,000 ms) for tv_time. A
						     // passed deadline leaves tv_time as it was.
						     if(HomePageFragment.uid!=null&&!HomePageFragment.uid.equals("")&&!HomePageFragment.uid.equals("0")){
						    	 addtime=obj.getString("addtime");
						    	 mills=Integer.parseInt(residence_time)*60*60*1000;
							     Date currentTimeMillis=new Date(System.currentTimeMillis());
							     long remainMillis=date2TimeStamp(addtime, "yyyy-MM-dd HH:mm:ss");
							     long all_mills=mills+remainMillis;
							     if(all_mills-currentTimeMillis.getTime()>0){
							    	 tv_time.setTimes(all_mills-currentTimeMillis.getTime(),2);
							    	 if(!tv_time.isRun()){
							    		 tv_time.start();
							    	 }
							     }
						     }
					     } catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
		        });
	}
	/**
	 * Parses date_str with the given pattern in the device's default time zone. Any parse failure
	 * returns 0, which in getTaskDetails turns the deadline into mills after the epoch, so no
	 * countdown starts.
	 */
	public long date2TimeStamp(String date_str,String format){
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
         return sdf.parse(date_str).getTime();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
   }
	/**
	 * Sends a POST with flag "receive" and "job_id" to api/onTask.php. On code 200 it shows the
	 * upload row, sets flag to 1 and flag_num to 2, and calls initView to fetch the new status
	 * without adding the steps again. The server's desc is toasted for every code, and a network
	 * failure shows nothing.
	 */
	private void getReceiveTask(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "receive");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("open_id",DeviceUtils.getDeviceOpenid(this));
		params.addBodyParameter("job_id", ""+task_id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl
						+ "api/onTask.php",params, new RequestCallBack<Object>() {

					public void onFailure(HttpException arg0, String arg1) {
						
					}

					public void onSuccess(ResponseInfo<Object> arg0) {
						try {
							JSONObject json=new JSONObject(arg0.result.toString());
							int code=json.getInt("code");
							String desc=json.getString("desc");
							if(code==200){
								txt_receive.setVisibility(View.GONE);
						    	rela_tishi.setVisibility(View.VISIBLE);
						    	flag=1;
						    	flag_num=2;
						    	initView();
								ToastManager.showToast(NewTaskDetailActivity.this,desc,1500);
							}else{
								ToastManager.showToast(NewTaskDetailActivity.this,desc,1500);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					
		        });
	}
	/**
	 * Registers a one-shot layout listener, because img_bg has no height until the first layout
	 * pass. The listener removes itself and then hooks up the scroll listener.
	 */
	private void initListeners() {
					ViewTreeObserver vto = img_bg.getViewTreeObserver();
					vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
						@SuppressWarnings("deprecation")
						public void onGlobalLayout() {
							img_bg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
							imageHeight = img_bg.getHeight() / 2;
							// Registering the scroll listener only after imageHeight is set keeps
							// onScrollChanged from using the initial 0.
							scrollView.setScrollViewListener(NewTaskDetailActivity.this);
						}
					});
		
	}
	/**
	 * Splits the scroll into three bands. At or above the top, the title bar is transparent with
	 * light icons and no title. Within imageHeight, the opacity is 255*y/imageHeight; for example,
	 * y 50 with imageHeight 200 gives 63. Below that, the bar is opaque white. In every band the
	 * collect icon follows flag_collect.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void onScrollChanged(ObservableScrollView scrollView, int x, int y,
			int oldx, int oldy) {
		if (y <= 0) {
			txt_title.setText("");
			img_share.setImageDrawable(getResources().getDrawable(R.drawable.online_icon_share));
			if(flag_collect==1){
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang));
			}else if (flag_collect==2) {
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang_bai));
			}
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.img_back));
			rela_title.setBackgroundColor(Color.argb(0, 255, 255, 255));
		} else if (y > 0 && y <= imageHeight) {
			float scale =(float) y / imageHeight;
			float alpha = (255 * scale);
			rela_title.setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
			txt_title.setTextColor(getResources().getColor(R.color.hei));
			txt_title.setText(app_name);
			img_share.setImageDrawable(getResources().getDrawable(R.drawable.online_icon_share_hei));
			if(flag_collect==1){
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang_kongxinhei));
			}else if (flag_collect==2) {
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang_hei));
			}
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
		} else {
			txt_title.setTextColor(getResources().getColor(R.color.dahei));
			img_share.setImageDrawable(getResources().getDrawable(R.drawable.online_icon_share_hei));
			if(flag_collect==1){
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang_kongxinhei));
			}else if (flag_collect==2) {
				img_shoucang.setImageDrawable(getResources().getDrawable(R.drawable.personal_icon_shoucang_hei));
			}
			txt_title.setText(app_name);
			img_back.setImageDrawable(getResources().getDrawable(R.drawable.nav_back));
			rela_title.setBackgroundColor(Color.argb(255, 255, 255, 255));
		}
		
	}
	/**
	 * Sends a POST with flag "collect", type "2" and job_id to api/collect.php. The caller has
	 * already updated the icon and flags, and this only toasts the server's desc, whatever the
	 * code.
	 */
	private void collect(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("job_id", ""+task_id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl
						+ "api/collect.php", params, new RequestCallBack<Object>() {

					public void onFailure(HttpException arg0, String arg1) {

					}

					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int code=jsonObject.getInt("code");
							String desc=jsonObject.getString("desc");
							if(code==200){
								ToastManager.showToast(NewTaskDetailActivity.this,desc, 1000);
							}else{
								ToastManager.showToast(NewTaskDetailActivity.this,desc, 1000);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
		        });
	}
	//取消收藏
	private void not_collect(){
		// Mirrors collect with flag "no_collect". A network failure is not reported, and a JSON
		// error only prints a stack trace.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("job_id", ""+task_id);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl
						+ "api/collect.php", params, new RequestCallBack<Object>() {

					public void onFailure(HttpException arg0, String arg1) {

					}

					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						JSONObject jsonObject;
						try {
							jsonObject = new JSONObject(result);
							int code=jsonObject.getInt("code");
							String desc=jsonObject.getString("desc");
							if (code==200) {
								ToastManager.showToast(NewTaskDetailActivity.this,desc, 1000);
							}else{
								ToastManager.showToast(NewTaskDetailActivity.this,desc, 1000);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
		        });
	}
}
