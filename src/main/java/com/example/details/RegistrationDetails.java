/*
 * Shows the details of one sign-up record for one of three kinds of work, chosen by the intent
 * extra "flag": 1 is part-time, 2 is internship and 3 is an online task. onCreate turns the
 * optional "mode" extra into a state code, picks a layout, binds its views, styles the step
 * indicator for that state, and then requests the data. Flags 1 and 2 fetch through
 * HttpUtil.RegistrationDetails, which answers in DownLoadOk or DownLoadError; flag 3 posts its own
 * request in getDate and fills the views in its callback. The action button in onClick branches on
 * flag and state to cancel or delete the record (answered in handlerOk), to evaluate, to view
 * comments, or to upload a screenshot. Leaving by back, or after a successful cancel or delete,
 * sends the "com.baoming" broadcast before finishing, and onActivityResult reacts to the
 * evaluation and upload screens.
 */
package com.example.details;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.adapter.ListViewPicsAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.fragmentFactory.HorizontalListView;
import com.example.interfaces.MyRegistrationDetailsListener;
import com.example.interfaces.MyTaskOffDeatilsListener;
import com.example.model.RegistrationDetailsModel;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.example.xiaobang.RegistrationEvaluateActivity;
import com.example.xiaobang.UploadScreenshot;
import com.example.xiaobang.ViewCommentsActivity;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A single activity serves all three kinds of record. The view ids differ per layout, so one
 * onClick switch routes every button. The two listener interfaces let HttpUtil call back into
 * DownLoadOk/DownLoadError for detail loading and into handlerOk/handlerError for cancel and
 * delete requests.
 */
public class RegistrationDetails extends Activity implements View.OnClickListener,MyRegistrationDetailsListener,MyTaskOffDeatilsListener {
	private ImageView img_back;
	/**
	 * Record kind from the intent: 1, 2 or 3, defaulting to -1. With -1 no branch in onCreate
	 * matches, so no layout is set and no request is made.
	 */
	private int flag;
	private TextView txt_view_details,txt_cancel_registration,txt_contact_employer,
	txt_addr,txt_time,tv_cancel,txt_method,txt_desc,
	txt_title,txt_money,txt_date,tv_method,txt_workdate,txt_timeOne,txt_typeOne,txt_timeTwo,txt_typeTwo,txt_timeThree,txt_typeThree;
	/**
	 * my_id is the record id, sent as job_id or task id to every request and child screen. state
	 * is the status code that drives the layout and the action button; onCreate may overwrite it
	 * from mode, and the flag 3 upload branch rewrites it to "2".
	 */
	private String my_id,state,company_id,person_vade,mode;
	/**
	 * Filled only in DownLoadOk (flags 1 and 2), then read by the part-time contact dialog and its
	 * call intent. Before the response arrives it is still unset.
	 */
	private String contactPhone;
	private Button btn_jump;
	/**
	 * Shared by both phone dialogs to hold the call intent. onClick and handlerOk build their own
	 * local intents instead.
	 */
	private Intent mIntent;
	private RelativeLayout rl_content,view_error,view_loading;
	/**
	 * List position of the record in the calling screen. It is handed to
	 * HttpUtil.handlerTasksListener and comes back as the postion argument of handlerOk.
	 */
	private int position;
	private View view_six;
	/**
	 * These containers exist only in some layouts; each state-styling method hides the ones its
	 * layout contains.
	 */
	private RelativeLayout rela6,rela_seven,rela_six,rela7;
	private LinearLayout rela_four;
	private ImageView img_pic,img_one,img_two,img_three;
	private TextView txt_remark1,txt_remark2;
	private HorizontalListView horizon_listview,horizon_listview1;
	/**
	 * Keeps the phone dialog that is currently showing, so its button listeners can dismiss it;
	 * opening a second dialog replaces the reference.
	 */
	private AlertDialog alertDialog_registration;
	/**
	 * Set to true once UploadScreenshot returns result 200 for request 100. After that, the flag 3
	 * action button shows a toast instead of opening the upload screen again.
	 */
	private boolean isFinsh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		//无标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The no-title feature is requested before any setContentView call below, because Android
		// accepts window features only before content is added.
		super.onCreate(savedInstanceState);
		// Tints the status bar with the white colour resource so it matches the title area.
		SystemBarTintManager tintManager = new SystemBarTintManager(RegistrationDetails.this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		//获取所以的传值
		flag = getIntent().getIntExtra("flag", -1);
		my_id = getIntent().getStringExtra("my_id");
		state = getIntent().getStringExtra("status");
		company_id = getIntent().getStringExtra("company_id");
		person_vade = getIntent().getStringExtra("person_vade");
		position = getIntent().getIntExtra("position", -1);
		mode = getIntent().getStringExtra("mode");
		// For part-time, mode overrides the intent status: "11" gives "1", "12" or "14" gives "2",
		// "13" gives "3". Any other mode, or a missing, "null" or empty one, keeps the status from
		// the intent. For example, mode "14" gives state "2", which loads the three-step layout
		// with no extra restyling.
		if(flag == 1){//兼职
			if(mode != null && !mode.equals("null") && !mode.equals("")){
				if(mode.equals("11")){
					state = "1";
				}else if(mode.equals("12") || mode.equals("14")){
					state = "2";
				}else if(mode.equals("13")){
					state = "3";
				}
			}
			// States "1", "2" and "6" use the three-step layout bound by initOffView, and "1" and
			// "6" restyle the step indicator. State "3" uses the two-step layout through initView.
			// Any other state sets no layout, so the views used later stay unbound.
			if(state.equals("1")){
				setContentView(R.layout.activity_detail_registration);
				initOffView();
				lineChangeBaomingUI();
			}else if(state.equals("2")){
				setContentView(R.layout.activity_detail_registration);
				initOffView();
			}else if(state.equals("3")){//未通过
				setContentView(R.layout.activity_detail_one);
				initView();
				lineChangeNoUI();
			}else if(state.equals("6")){//已评价
				setContentView(R.layout.activity_detail_registration);
				initOffView();
				lineChangePjUI();
			}
			// The request runs after the views are bound because view_loading is passed to it and
			// DownLoadOk writes into the bound views.
			HttpUtil.RegistrationDetails(RegistrationDetails.this, "off_detail", HomePageFragment.uid, my_id,OnlineTaskFragment.ios,view_loading,RegistrationDetails.this);
		}else if(flag == 2){//实习
			// Internships use the same mode mapping as part-time: "11" gives "1", "12" or "14"
			// gives "2", and "13" gives "3".
			if(mode != null && !mode.equals("null") && !mode.equals("")){
				if(mode.equals("11")){
					state = "1";
				}else if(mode.equals("12") || mode.equals("14")){
					state = "2";
				}else if(mode.equals("13")){
					state = "3";
				}
			}
			// Internships always use the two-step layout; only the styling method differs by
			// state.
			setContentView(R.layout.activity_detail_one);
			initView();
			if(state.equals("1")){
				sxChangeUI();
			}else if(state.equals("2")){
				sxChangeByUI();
			}else if(state.equals("3")){//未通过
				sxChangeNoUI();
			}
			HttpUtil.RegistrationDetails(RegistrationDetails.this, "sx_detail", HomePageFragment.uid, my_id,OnlineTaskFragment.ios,view_loading, RegistrationDetails.this);
		}else if(flag == 3){//互联网
			// Online tasks map mode differently: "13" gives "1", "14" or "16" gives "4", and "15"
			// gives "3". Here state "4" means passed.
			if(mode != null && !mode.equals("null") && !mode.equals("")){
				if(mode.equals("13")){
					state = "1";
				}else if(mode.equals("14") || mode.equals("16")){
					state = "4";
				}else if(mode.equals("15")){
					state = "3";
				}
			}
			setContentView(R.layout.activity_detail_regonline);
			initOnlineView();
			// States "1" and "2" get the verifying styling and "4" the passed styling. Other
			// states, such as "3" from mode "15", keep the layout's default look.
			if(state.equals("1") || state.equals("2")){
				onlineChangeUI();
			}else if(state.equals("4")){
				onlineChangeByUI();
			}
			// Online data comes from getDate, not from HttpUtil, so it answers in its own callback
			// rather than in DownLoadOk.
			getDate();
		}
	}
	//初始化兼职的零工UI
	private void initOffView(){
		img_back = (ImageView) findViewById(R.id.img_back);//返回键
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		img_three = (ImageView) findViewById(R.id.img_three);
		txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		txt_typeThree = (TextView) findViewById(R.id.txt_typeThree);
		txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		txt_timeThree = (TextView) findViewById(R.id.txt_timeThree);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_method = (TextView) findViewById(R.id.txt_method);
		txt_date = (TextView) findViewById(R.id.txt_date);
		tv_method = (TextView) findViewById(R.id.tv_method);
		txt_workdate = (TextView) findViewById(R.id.txt_workdate);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_addr = (TextView) findViewById(R.id.txt_addr);//地点内容
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);//查看详情
		txt_contact_employer = (TextView) findViewById(R.id.txt_contact_employer);//联系雇主
		txt_cancel_registration = (TextView) findViewById(R.id.txt_cancel_registration);//取消报名
		rela_six = (RelativeLayout) findViewById(R.id.rela_six);
		rela6 = (RelativeLayout) findViewById(R.id.rela6);
		rela7 = (RelativeLayout) findViewById(R.id.rela7);
		view_six = findViewById(R.id.view5);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		//点击事件
		img_back.setOnClickListener(this);
		txt_view_details.setOnClickListener(this);
		txt_contact_employer.setOnClickListener(this);
		txt_cancel_registration.setOnClickListener(this);
	}
	//初始化实习UI
	private void initView(){
		img_back = (ImageView) findViewById(R.id.img_back);//返回键
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_money = (TextView) findViewById(R.id.txt_money);
		txt_method = (TextView) findViewById(R.id.txt_method);
		txt_date = (TextView) findViewById(R.id.txt_date);
		tv_method = (TextView) findViewById(R.id.tv_method);
		txt_workdate = (TextView) findViewById(R.id.txt_workdate);
		tv_cancel = (TextView) findViewById(R.id.tv_cancel);
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_addr = (TextView) findViewById(R.id.txt_addr);//地点内容
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);//查看详情
		txt_contact_employer = (TextView) findViewById(R.id.txt_contact_employer);//联系雇主
		txt_cancel_registration = (TextView) findViewById(R.id.txt_cancel_registration);//取消报名
		rela_six = (RelativeLayout) findViewById(R.id.rela_six);
		rela6 = (RelativeLayout) findViewById(R.id.rela6);
		rela7 = (RelativeLayout) findViewById(R.id.rela7);
		view_six = findViewById(R.id.view5);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		//点击事件
		img_back.setOnClickListener(this);
		txt_view_details.setOnClickListener(this);
		txt_contact_employer.setOnClickListener(this);
		txt_cancel_registration.setOnClickListener(this);
	}
	//初始化互联网UI
	private void initOnlineView(){
		img_back = (ImageView) findViewById(R.id.img_back);//返回键
		img_one = (ImageView) findViewById(R.id.img_one);
		img_two = (ImageView) findViewById(R.id.img_two);
		txt_typeOne = (TextView) findViewById(R.id.txt_typeOne);
		txt_typeTwo = (TextView) findViewById(R.id.txt_typeTwo);
		txt_timeOne = (TextView) findViewById(R.id.txt_timeOne);
		txt_timeTwo = (TextView) findViewById(R.id.txt_timeTwo);
		txt_desc = (TextView) findViewById(R.id.txt_desc);
		img_pic = (ImageView) findViewById(R.id.img_pic);
		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_money = (TextView) findViewById(R.id.txt_price);
		txt_remark1 = (TextView) findViewById(R.id.txt_remark1);
		txt_remark2 = (TextView) findViewById(R.id.txt_remark2);
		horizon_listview = (HorizontalListView) findViewById(R.id.horizon_listview);
		horizon_listview1 = (HorizontalListView) findViewById(R.id.horizon_listview1);
		rela_seven = (RelativeLayout) findViewById(R.id.rela_seven);
		rela_four = (LinearLayout) findViewById(R.id.rela_four);
		txt_view_details = (TextView) findViewById(R.id.txt_view_details);//查看详情
		txt_contact_employer = (TextView) findViewById(R.id.txt_contact_employer);//联系雇主
		txt_cancel_registration = (TextView) findViewById(R.id.txt_cancel_registration);//取消报名
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		//点击事件
		img_back.setOnClickListener(this);
		txt_view_details.setOnClickListener(this);
		txt_contact_employer.setOnClickListener(this);
		txt_cancel_registration.setOnClickListener(this);
	}
	/**
	 * Single dispatcher for every registered view; it branches on the view id and then on flag and
	 * state.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:{//返回
			Intent mIntent = new Intent();
			// The broadcast with action "com.baoming" is sent before finishing so that any
			// receiver registered for that action can refresh; the back key and handlerOk send the
			// same one.
			mIntent.setAction("com.baoming");
			sendBroadcast(mIntent);
			finish();
			break;
		}
		case R.id.btn_jump:
			// Retry hides the error view and repeats exactly the request that onCreate issued for
			// this flag.
			view_error.setVisibility(View.INVISIBLE);//重新加载
			if(flag == 1){
				HttpUtil.RegistrationDetails(RegistrationDetails.this, "off_detail", HomePageFragment.uid, my_id,OnlineTaskFragment.ios,view_loading,RegistrationDetails.this);
			}else if(flag == 2){
				HttpUtil.RegistrationDetails(RegistrationDetails.this, "sx_detail", HomePageFragment.uid, my_id,OnlineTaskFragment.ios,view_loading, RegistrationDetails.this);
			}else if(flag == 3){
				getDate();
			}
			break;
		case R.id.txt_view_details://查看详情
			if(flag == 1){//兼职
				// Each kind opens its own detail screen, and the extra names differ: my_id, job_id
				// with company_id, or an integer task_id with person_vade.
				Intent mIntent = new Intent(RegistrationDetails.this,NewPartTimeDetail.class);
				mIntent.putExtra("my_id", my_id);
				startActivity(mIntent);
			}else if(flag == 2){//实习
				Intent mIntent = new Intent(RegistrationDetails.this,FindPracticeDetail.class);
				mIntent.putExtra("job_id", my_id);
				mIntent.putExtra("company_id", company_id);
				startActivity(mIntent);
			}else if(flag == 3){
				// Only the online detail screen takes the id as an int, so my_id must be a decimal
				// string here; parseInt throws NumberFormatException otherwise.
				int taskDetailsId = Integer.parseInt(my_id);
				Intent mIntent  = new Intent(RegistrationDetails.this,NewTaskDetailActivity.class);
				mIntent.putExtra("task_id", taskDetailsId);
				mIntent.putExtra("person_vade", person_vade);
				startActivity(mIntent);
			}
			break;
		// Part-time shows the employer's number from the loaded details, online shows the fixed
		// service line, and internships have no contact action.
		case R.id.txt_contact_employer://联系雇主
			if(flag == 1){//兼职
				initAlertDialogPhone();
			}else if(flag == 3){
				initAlertDialogPhone1();
			}
			break;
		case R.id.txt_cancel_registration://取消报名
			if(flag == 1){//兼职
				// The part-time action depends on state. "2" opens the evaluation screen with
				// request code 123, which onActivityResult watches for result 321. "6" opens the
				// comment view. Any other state asks for confirmation and then sends "ing_del"
				// with type "1".
				if(state.equals("2")){//去评价
					Intent mIntent = new Intent(RegistrationDetails.this,RegistrationEvaluateActivity.class);
					mIntent.putExtra("flag", "1");
					mIntent.putExtra("difference", "2");
					mIntent.putExtra("job_id", my_id);
					startActivityForResult(mIntent, 123);
				}else if(state.equals("6")){//查看评价
					Intent mIntent = new Intent(RegistrationDetails.this,ViewCommentsActivity.class);
					mIntent.putExtra("flag", "1");
					mIntent.putExtra("job_id", my_id);
					startActivity(mIntent);
				}else{//取消报名或删除记录
					final CommonDialog dialog3 = new CommonDialog(RegistrationDetails.this);
					dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
						@Override
						public void onClick() {
							HttpUtil.handlerTasksListener(RegistrationDetails.this, HomePageFragment.uid, "ing_del",
									my_id,"1",RegistrationDetails.this,position);
						}
					});
					dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
						@Override
						public void onClick() {
						}
					});
					// The prompt and the confirm label reuse the button's current text, so the
					// label set by the lineChange method decides what the user is asked.
					dialog3.initDialog("亲，您是否要"+txt_cancel_registration.getText(),"再看看", ""+txt_cancel_registration.getText()).show();
				}
			}else if(flag == 2){//实习
				// For internships the operation is chosen only when the user confirms: state "1"
				// sends "ing_del", while "2" and "3" send "re_del", all with type "2". Any other
				// state confirms but sends nothing.
				final CommonDialog dialog3 = new CommonDialog(RegistrationDetails.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						if(state.equals("1")){
							HttpUtil.handlerTasksListener(RegistrationDetails.this, HomePageFragment.uid, "ing_del",
									my_id,"2",RegistrationDetails.this,position);
						}else if(state.equals("2")){//删除记录
							HttpUtil.handlerTasksListener(RegistrationDetails.this, HomePageFragment.uid, "re_del",
									my_id,"2",RegistrationDetails.this,position);
						}else if(state.equals("3")){//删除记录
							HttpUtil.handlerTasksListener(RegistrationDetails.this, HomePageFragment.uid, "re_del",
									my_id,"2",RegistrationDetails.this,position);
						}
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("亲，您是否要"+txt_cancel_registration.getText(),"再看看", ""+txt_cancel_registration.getText()).show();

			}else if(flag == 3){//互联网
				//上传截图
				if(state.equals("3") || state.equals("5") || state.equals("2")){
					state = "2";
					if(!isFinsh){
						Intent intent = new Intent(RegistrationDetails.this,UploadScreenshot.class);
						intent.putExtra("task_id", my_id);
						intent.putExtra("status", state);
						startActivityForResult(intent, 100);
					}else{
						Toast.makeText(RegistrationDetails.this, "上传失败", Toast.LENGTH_SHORT).show();
					}
				}
			}
			break;
		}
	}
	//兼职和实习的网络详情结果
	@Override
	public void DownLoadOk(RegistrationDetailsModel info) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		if(info!=null){
			String status = info.getStatus();
			String b_time = info.getB_time();
			String logo = info.getLogo();
			String name = info.getName();
			String salary = info.getSalary();
			String method = info.getMethod();
			info.getTime();
			String work_time = info.getWork_time();
			String address = info.getAddress();
			String v_time = info.getV_time();
			info.getN_time();
			String pj_time = info.getPj_time();
			info.getReason();
			String week_time = info.getWeek_time();
			String company = info.getCompany();
			String desc = info.getMsg();
			contactPhone = info.getPhone();
			String worktime = info.getWorktime();
			String dayNum = info.getDayNum();
			String time_type = info.getTime_type();
			if(b_time!=null&&!b_time.equals("null")&&!b_time.equals("")){
				txt_timeOne.setText(b_time);
			}
			if(desc!=null&&!desc.equals("null")&&!desc.equals("")){
				txt_desc.setText(desc);
			}
			if(name!=null&&!name.equals("null")&&!name.equals("")){
				txt_title.setText(name);
			}
			if(salary != null&&!salary.equals("null")&&!salary.equals("")){
				txt_money.setText(salary);
			}
			if(work_time!=null&&!work_time.equals("null")&&!work_time.equals("")){
				txt_time.setText(work_time);
			}
			if(address!=null&&!address.equals("null")&&!address.equals("")){
				txt_addr.setText(address);
			}
			// The part-time logo is loaded with the HttpUtil.imgType prefix, while internships and
			// online tasks use HttpUtil.imgUrl. Both are drawn with a rounded transform of radius
			// 4.
			if(flag == 1){
				if(logo!=null&&!logo.equals("null")&&!logo.equals("")){
					Glide.with(RegistrationDetails.this).load(HttpUtil.imgType+ logo).transform(new GlideRoundTransform(RegistrationDetails.this,4)).into(img_pic);
				}
				if(method!=null&&!method.equals("null")&&!method.equals("")){
					txt_method.setText(method);
				}
				// When time_type is "2" the day count is appended to the work period. For example,
				// worktime "W" with dayNum "3" shows "W(共3天)".
				if(worktime!=null&&!worktime.equals("null")&&!worktime.equals("")){
					//判断是否为连续工作日,2为有连续工作日
					if(time_type.equals("2")){
						txt_date.setText(worktime+"(共"+dayNum+"天)");
					}else{
						txt_date.setText(worktime);
					}
				}
				// Sets the step labels from the server status. "1" only resets labels, "2" adds
				// the review time to step two, "3" marks step two as failed with its time, and "6"
				// fills both the review and the evaluation times.
				if(status!=null&&!status.equals("null")&&!status.equals("")){
					if(status.equals("1")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("已通过");
						txt_typeThree.setText("已评价");
					}else if(status.equals("2")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("已通过");
						txt_typeThree.setText("已评价");
						if(v_time!=null&&!v_time.equals("null")&&!v_time.equals("")){
							txt_timeTwo.setText(v_time);
						}
					}else if(status.equals("3")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("未通过");
						if(v_time!=null&&!v_time.equals("null")&&!v_time.equals("")){
							txt_timeTwo.setText(v_time);
						}
					}else if(status.equals("6")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("已通过");
						txt_typeThree.setText("已评价");
						if(v_time!=null&&!v_time.equals("null")&&!v_time.equals("")){
							txt_timeTwo.setText(v_time);
						}
						if(pj_time!=null&&!pj_time.equals("null")&&!pj_time.equals("")){
							txt_timeThree.setText(pj_time);
						}
					}
				}
			}else if(flag == 2){
				if(logo!=null&&!logo.equals("null")&&!logo.equals("")){
					Glide.with(RegistrationDetails.this).load(HttpUtil.imgUrl+ logo).transform(new GlideRoundTransform(RegistrationDetails.this,4)).into(img_pic);
				}
				// Internships reuse txt_method for weekly work time and txt_date for the company
				// name; the sx styling methods rename the matching row labels to match.
				if(week_time!=null&&!week_time.equals("null")&&!week_time.equals("")){
					txt_method.setText(week_time);
				}
				if(company!=null&&!company.equals("null")&&!company.equals("")){
					txt_date.setText(company);
				}
				// A status of "1" is skipped entirely for internships, so the labels set by
				// sxChangeUI remain.
				if(status!=null&&!status.equals("null")&&!status.equals("")&&!status.equals("1")){
					if(status.equals("2")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("已通过");
						if(v_time!=null&&!v_time.equals("null")&&!v_time.equals("")){
							txt_timeTwo.setText(v_time);
						}
					}else if(status.equals("3")){
						txt_typeOne.setText("报名中");
						txt_typeTwo.setText("未通过");
						if(v_time!=null&&!v_time.equals("null")&&!v_time.equals("")){
							txt_timeTwo.setText(v_time);
						}
					}
				}
			}
			
			
		}
	}
	//兼职和实习的网络失败
	@Override
	public void DownLoadError(String error) {
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}

	//兼职的报名中UI改变
	private void lineChangeBaomingUI(){
		//改变所有展示的动态样式(报名中兼职)
		img_one.setImageResource(R.drawable.task_round);//小圆点状态
		img_two.setImageResource(R.drawable.task_round_hui);
		img_three.setImageResource(R.drawable.task_round_hui);
		txt_typeOne.setTextColor(getResources().getColor(R.color.dahei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
		txt_typeThree.setTextColor(getResources().getColor(R.color.hei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.dahei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
		txt_timeThree.setTextColor(getResources().getColor(R.color.hei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("已通过");
		txt_typeThree.setText("已评价");
		
		tv_cancel.setText("有急事不能去兼职?");
		txt_cancel_registration.setText("取消报名");
	}
	//兼职的已评价改变UI
	private void lineChangePjUI(){
		//改变所有展示的动态样式(已评价兼职)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round_hui);
		img_three.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
		txt_typeThree.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
		txt_timeThree.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("已通过");
		txt_typeThree.setText("已评价");
		
		tv_cancel.setText("我的评价?");
		txt_cancel_registration.setText("查看评价");
	}
	
	//兼职的不合格UI改变
	private void lineChangeNoUI(){
		//改变所有展示的动态样式(不合格兼职)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("未通过");
		txt_timeTwo.setText("");//时间文字显示
		
		rela_six.setVisibility(View.GONE);
	}
	//实习的已通过改变UI
	private void sxChangeUI(){
		//改变所有展示的动态样式(已通过实习兼职)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("已通过");
		
		tv_method.setText("每周工作");//状态
		txt_workdate.setText("公司名称");
		
		rela6.setVisibility(View.GONE);
		view_six.setVisibility(View.GONE);
	}
	//实习的不合格时长改变UI
	private void sxChangeNoUI(){
		//改变所有展示的动态样式(不合格实习兼职)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("未通过");
		txt_timeTwo.setText("");//时间文字显示
		
		tv_method.setText("每周工作");//状态
		txt_workdate.setText("公司名称");
		
		tv_cancel.setText("兼职太多想删除?");
		txt_cancel_registration.setText("删除记录");
		
		rela6.setVisibility(View.GONE);
		view_six.setVisibility(View.GONE);
	}
	//实习的已通过时长改变UI
	private void sxChangeByUI(){
		//改变所有展示的动态样式(已通过实习兼职)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("报名中");//按钮的标题
		txt_typeTwo.setText("已通过");
		txt_timeTwo.setText("");//时间文字显示
		
		tv_method.setText("每周工作");//状态
		txt_workdate.setText("公司名称");
		
		tv_cancel.setText("兼职太多想删除?");
		txt_cancel_registration.setText("删除记录");
		
		rela6.setVisibility(View.GONE);
		view_six.setVisibility(View.GONE);
	}
	//互联网验证中
	private void onlineChangeUI(){
		//改变所有展示的动态样式(验证中)
		img_one.setImageResource(R.drawable.task_round);//小圆点状态
		img_two.setImageResource(R.drawable.task_round_hui);
		txt_typeOne.setTextColor(getResources().getColor(R.color.dahei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.hei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.dahei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.hei));
		
		txt_typeOne.setText("验证中");//按钮的标题
		txt_typeTwo.setText("已通过");
		
		rela_seven.setVisibility(View.GONE);
	}
	//互联网已通过
	private void onlineChangeByUI(){
		//改变所有展示的动态样式(已通过)
		img_one.setImageResource(R.drawable.task_round_hui);//小圆点状态
		img_two.setImageResource(R.drawable.task_round);
		txt_typeOne.setTextColor(getResources().getColor(R.color.hei));//按钮文字颜色
		txt_typeTwo.setTextColor(getResources().getColor(R.color.dahei));
		txt_timeOne.setTextColor(getResources().getColor(R.color.hei));//时间文字颜色
		txt_timeTwo.setTextColor(getResources().getColor(R.color.dahei));
		
		txt_typeOne.setText("验证中");//按钮的标题
		txt_typeTwo.setText("已通过");
		
		rela_four.setVisibility(View.GONE);
		rela_seven.setVisibility(View.GONE);
	}
	@Override
	public void handlerOk(String desc, String code, int postion) {
		if(code.equals("200")){
			Toast.makeText(RegistrationDetails.this, desc, Toast.LENGTH_LONG).show();
			// 发送广播
			Intent mIntent = new Intent();
			mIntent.setAction("com.baoming");
			sendBroadcast(mIntent);
			finish();
		}else{
			Toast.makeText(RegistrationDetails.this, "操作失败", Toast.LENGTH_LONG).show();
		}
	}
	@Override
	public void handlerError(String error) {

	}
	
	//兼职联系雇主电话
	private void initAlertDialogPhone() {
		alertDialog_registration = new AlertDialog.Builder(RegistrationDetails.this).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		TextView phone = (TextView) window.findViewById(R.id.tv_title);
		phone.setText("联系电话" + "\r\n\r\n" + contactPhone);
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
					}
				});
		window.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}

						// ACTION_CALL dials at once without the dialer, which Android allows only
						// when the app holds the CALL_PHONE permission.
						mIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + contactPhone));

						startActivity(mIntent);
						// The dialog was already dismissed above, so cancelling it again only
						// makes sure it is closed.
						alertDialog_registration.cancel();
					}
				});
	}
	
	//联系客服电话
	private void initAlertDialogPhone1() {
		alertDialog_registration = new AlertDialog.Builder(RegistrationDetails.this).create();
		alertDialog_registration.show();
		Window window = alertDialog_registration.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		TextView phone = (TextView) window.findViewById(R.id.tv_title);
		phone.setText("客服电话" + "\r\n\r\n" + "400-555-0100");
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
					}
				});
		window.findViewById(R.id.tv_ok).setOnClickListener(
				new View.OnClickListener() {
					public void onClick(View v) {
						if (alertDialog_registration != null && alertDialog_registration.isShowing()) {
							alertDialog_registration.dismiss();
						}
						mIntent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + "400-555-0100"));
						startActivity(mIntent);
						alertDialog_registration.cancel();
					}
				});
	}
	
	//互联网获取数据
	private void getDate(){
		RequestParams params = new RequestParams();
		params.addBodyParameter("uid", HomePageFragment.uid);// 会员uid
		params.addBodyParameter("flag", "on_detail");
		params.addBodyParameter("job_id", my_id);//互联网任务id
		params.addBodyParameter("ios", OnlineTaskFragment.ios);//判断是安卓还是苹果
		String openid = DeviceUtils.getDeviceOpenid(RegistrationDetails.this);//获取设备唯一标识号
		params.addBodyParameter("open_id",openid);//设备唯一标识号
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/task.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException error, String errorMsg) {
						view_error.setVisibility(View.VISIBLE);//加载失败
						rl_content.setVisibility(View.GONE);
					}
					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						view_error.setVisibility(View.GONE);
						rl_content.setVisibility(View.VISIBLE);
						view_loading.setVisibility(View.GONE);
						try {
							// Only code 200 is handled, and the payload sits under "date".
							// getString throws JSONException when a key is missing, which skips
							// the rest of the filling and ends in the catch below.
							JSONObject object = new JSONObject(responseInfo.result.toString());
							int returnCode = object.getInt("code");
							if(returnCode==200){
								JSONObject obj = object.getJSONObject("date");
								String status = obj.getString("status");
								String d_time = obj.getString("d_time");
								String w_time = obj.getString("w_time");
								obj.getString("reason");
								String descs = obj.getString("descs");
								String msg = obj.getString("msg");
								String name = obj.getString("name");
								String logo = obj.getString("logo");
								String salary = obj.getString("salary");
								String tips = obj.getString("tips");
								if(d_time != null && !d_time.equals("null") && !d_time.equals("")){
									txt_timeOne.setText(d_time);
								}
								if(w_time != null && !w_time.equals("null") && !w_time.equals("")){
									txt_timeTwo.setText(w_time);
								}
								if(msg != null && !msg.equals("null") && !msg.equals("")){
									txt_desc.setText(msg);
								}
								//图片
								if(logo != null && !logo.equals("null") && !logo.equals("")){
									Glide.with(RegistrationDetails.this).load(HttpUtil.imgUrl+""+logo).transform(new GlideRoundTransform(RegistrationDetails.this,4)).into(img_pic);
								}
								if(name != null && !name.equals("null") && !name.equals("")){
									txt_title.setText(name);
								}
								if(salary != null && !salary.equals("null") && !salary.equals("")){
									// The last character of salary is dropped before parsing, and
									// the number is shown with two decimals. For example, "12.5"
									// followed by one unit character becomes 12.5 and is shown as
									// "12.50".
									Double wea = Double.parseDouble(salary.substring (0 , salary.length() - 1));//去掉最后一个字符
									DecimalFormat   df   =new DecimalFormat("0.00");//格式化到小数点两位
									txt_money.setText(df.format(wea));
								}
								if(status != null && !status.equals("null") && !status.equals("")){
									// For statuses "1" and "2", and for "3", "5" and "6", the same
									// two steps run in a different order: the "pic" images go to
									// the first list and tips go to remark one. The "pics" images
									// and descs further down are applied for any non-empty status.
									if(status.equals("1") || status.equals("2")){
										if(!obj.isNull("pic")){
											JSONArray array=obj.getJSONArray("pic");//图片
											if(array !=null){
												ArrayList<String> timelineList = new ArrayList<String>();
												for (int i = 0; i < array.length(); i++) {
													String timeline = array.getString(i);
													// Empty entries are skipped, so the adapter gets
													// only non-empty image names; an empty array still
													// sets an empty adapter.
													if(timeline != null && !timeline.equals("")){
														timelineList.add(timeline);
													}
												}
												ListViewPicsAdapter adapter = new ListViewPicsAdapter(RegistrationDetails.this, timelineList);
												horizon_listview.setAdapter(adapter);
											}
										}
										if(tips != null && !tips.equals("null") && !tips.equals("")){
											txt_remark1.setText(tips);
										}
									}else if(status.equals("3") || status.equals("5") || status.equals("6")){
										if(tips != null && !tips.equals("null") && !tips.equals("")){
											txt_remark1.setText(tips);
										}
										if(!obj.isNull("pic")){
											JSONArray array=obj.getJSONArray("pic");//图片
											if(array !=null){
												ArrayList<String> timelineList = new ArrayList<String>();
												for (int i = 0; i < array.length(); i++) {
													String timeline = array.getString(i);
													if(timeline != null && !timeline.equals("")){
														timelineList.add(timeline);
													}
												}
												ListViewPicsAdapter adapter = new ListViewPicsAdapter(RegistrationDetails.this, timelineList);
												horizon_listview.setAdapter(adapter);
											}
										} 
									}
									if(!obj.isNull("pics")){
										JSONArray array=obj.getJSONArray("pics");//图片
										if(array !=null){
											ArrayList<String> timelineList = new ArrayList<String>();
											for (int i = 0; i < array.length(); i++) {
												String timeline = array.getString(i);
												if(timeline != null && !timeline.equals("")){
													timelineList.add(timeline);
												}
											}
											ListViewPicsAdapter adapter = new ListViewPicsAdapter(RegistrationDetails.this, timelineList);
											horizon_listview1.setAdapter(adapter);
										}
									}
									if(descs != null && !descs.equals("null") && !descs.equals("")){
										txt_remark2.setText(descs);
									}
									// Tapping any image opens the preview screen by class name
									// with the task id. flag 1 means the first list and flag 2 the
									// second; the tapped position is not passed, so the preview
									// shows the whole set.
									horizon_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											Intent mIntent = new Intent();
											mIntent.setClassName(RegistrationDetails.this, "com.example.fragmentFactory.PreviewProcessActivity");
											mIntent.putExtra("task_id", my_id);
											mIntent.putExtra("flag", 1);
											startActivity(mIntent);
											overridePendingTransition(R.anim.activity_open,0);
										}
										
									});
									horizon_listview1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
										@Override
										public void onItemClick(AdapterView<?> parent, View view,
												int position, long id) {
											Intent mIntent = new Intent();
											mIntent.setClassName(RegistrationDetails.this, "com.example.fragmentFactory.PreviewProcessActivity");
											mIntent.putExtra("task_id", my_id);
											mIntent.putExtra("flag", 2);
											startActivity(mIntent);
											overridePendingTransition(R.anim.activity_open,0);
										}
									});
								}
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent = new Intent();
			mIntent.setAction("com.baoming");
			sendBroadcast(mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if(requestCode == 100 && resultCode == 200){
			isFinsh = true;
		}
		if(requestCode == 123 && resultCode == 321){
			setContentView(R.layout.activity_detail_registration);
			initOffView();
			lineChangePjUI();
			HttpUtil.RegistrationDetails(RegistrationDetails.this, "off_detail", HomePageFragment.uid, my_id,OnlineTaskFragment.ios,view_loading,RegistrationDetails.this);
		}
		
		
	}
}
