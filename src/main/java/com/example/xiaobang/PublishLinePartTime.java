/*
 * Collects a part-time job posting and submits it: pickers fill labelled text views with a display
 * text plus a tag code, edit texts hold free input, and getDate reads both, validates them in a
 * fixed order and posts them to api/publish.php. On creation the activity builds the
 * province-city-county picker from ReaderFlie data, wires its clickable views to onClick, builds
 * the option and time pickers, and requests a history record into the static bean so it can be
 * applied as a template. Work dates live in list_date and are mirrored into five display slots by
 * dateShow; the slot labels are what get joined and sent as newtime. A successful post opens an
 * upload dialog that can pass the returned task ID on to a share screen.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.interfaces.MyDownLoadCityAndAreaInfoListener;
import com.example.model.AllCityAreaInfo;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.example.utils.Validator;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.ReleaseTaskBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for each view wired in initView and as the download listener handed
 * to HttpUtil.getAllCityAndAreaInfo, whose two callbacks below are empty.
 */
public class PublishLinePartTime extends BaseActivity implements View.OnClickListener,MyDownLoadCityAndAreaInfoListener{

	private ImageView img_back,img_teach;
	private ImageView iv_delete_1,iv_delete_2,iv_delete_3,iv_delete_4,iv_delete_5;
	/**
	 * For picker-driven views the text shows the chosen label while the tag carries the code
	 * getDate sends; placeholder texts such as 请选择, 开始时间 and 结束时间 mean nothing has been picked
	 * yet.
	 */
	private TextView txt_work_select,txt_ment_select,btn_confirm,start_date,end_date,txt_addr_select;
	/**
	 * Trimmed snapshots of the form taken at the start of getDate; str_contacts and
	 * str_work_select are read again by dialogUpload to build the share text. item_latitude and
	 * item_longitude come from the map screen result or the history record and are sent as lat and
	 * lon.
	 */
	private String str_name,str_work_select,str_ment_select,str_num,str_start_date,
				  str_end_date,str_addr_select,str_addr_detail,str_xinzi,str_xinzi_num,
				  str_part_time_details,str_contacts,str_contact_phone,item_latitude,item_longitude,str_work_time,str_gender_select,str_deadline_select,str_type_select;
	private EditText edit_name,edit_num,edit_work_time,edit_xinzi,edit_part_time_details,edit_requirement,edit_contacts,edit_contact_phone;
	private TextView txt_danwei ,tv_template_title,tv_template_endtime,edit_addr_detail;
	private TextView txt_gender_select , txt_deadline_select;
	/**
	 * ll_time_all is the whole date row; ll_time_1 to ll_time_5 are its five slots, shown or
	 * hidden by dateShow.
	 */
	private LinearLayout ll_time_all,ll_time_1, ll_time_2, ll_time_3, ll_time_4, ll_time_5;
	private TextView tv_time_1, tv_time_2, tv_time_3, tv_time_4, tv_time_5,tv_custom_time,tv_add_time;
	private Button btn_issue;private RelativeLayout rela_classification,rela_settlement,rela_workaddr,relative7,
												   rl_all_history,rl_template,rl_type_selecter,rl_gender,rl_deadline;
	/**
	 * addrPicker is created only when initAddressData gets a non-null province list; the others
	 * are built unconditionally in onCreate.
	 */
	private OptionsPickerView sortPicker,methodPicker,addrPicker,salaryNumPicker,genderSelect;
	/**
	 * Label lists for the pickers; changeHistoryUI indexes into them directly, so they must be
	 * filled before a template is applied.
	 */
	private ArrayList<String> sort,method,gender_select;
	/**
	 * Province tree used both to build the address picker and to turn the picker's chosen
	 * positions back into names and ids.
	 */
	private ArrayList<AllCityAreaInfo> info;
	private ProgressDialog progressDialog = null;
	/**
	 * Hour and minute last picked on the start and end time pickers.
	 */
	private int sHour, sMin,eHour,eMin;
	private TimePickerView startTimePicker,endTimePicker, deadlintSelect;
	private TextView tv_history;
	/**
	 * Read from the launching intent; the rl_type_select branch tests it with contains to choose
	 * which type picker to show.
	 */
	private String company_status;
	/**
	 * szImei is read once in initView and sent as open_id; date_id is the date field of a
	 * successful publish response and becomes the share task_id.
	 */
	private String szImei,date_id;//手机串号
	private Context mContext;

	/**
	 * list_date_show and list_data_text are index-parallel: slot i is list_date_show.get(i) with
	 * label list_data_text.get(i), five of each, filled in initView.
	 */
	private List<LinearLayout> list_date_show = new ArrayList<LinearLayout>();
	private List<TextView> list_data_text = new ArrayList<TextView>();
	/**
	 * Each entry is one date group; dateShow shows a one-item group as is and a longer group as
	 * its first and last items joined by ～.
	 */
	private List<List<String>> list_date = new ArrayList<List<String>>();
	/**
	 * Static, so the record parsed by getHistoryData is shared by every instance of this activity
	 * and outlives it; tv_history, rl_v1 and changeHistoryUI all read it.
	 */
	private static ReleaseTaskBean bean;
	/**
	 * Set to "1" after a single custom entry and "2" after a list of date groups; seeded from the
	 * history record, or "1" when it has none, and sent unchanged.
	 */
	private String time_type;
	private ArrayList<String> salaryNum;
	/**
	 * type_select1 offers both publisher types; type_select2 lists the same two rows but its
	 * listener only ever applies the first.
	 */
	private ArrayList<String> type_select1;
	private ArrayList<String> type_select2;
	private OptionsPickerView typeSelect1;
	private OptionsPickerView typeSelect2;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is added, so this comes ahead of
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活系统栏着色
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.publish_line_part_time);
		// mContext is used by the date-slot code to fetch colours; the city download started next
		// reports to DownLoadOk and DownLoadError, which do nothing, so the address picker is
		// built only from what initAddressData reads.
		mContext = this;
		// 下载省市区三级联动内容
		HttpUtil.getAllCityAndAreaInfo(HomePageFragment.uid, this,
				this);
	
		//初始化所有控件
		initAddressData();
		// The picker callbacks write to these views, so they must exist first.
		initView();
		// changeHistoryUI indexes the label lists these initialisers create, so a template can
		// only be applied once all of them have run.
		initSortPicker();
		initMethodPicker();
		initStartTimePicker();
		initEndTimePicker();
		initDeadlineSelect();
		initSalaryNumPicker();
		initGenderSelect();
		initTypeSelect1();
		initTypeSelect2();
		//获取历史数据
		getHistoryData();

	}

	/**
	 * Flattens the province tree into the three parallel lists the linked picker needs: city holds
	 * province names, areas holds each province's city names, xxx holds per city a list of county
	 * names. A province with cities c1 (counties X, Y) and c2 (no counties) adds [c1, c2] to areas
	 * and [[X, Y], []] to xxx.
	 */
	private void initAddressData(){
	
		// If this returns null no lists are built and addrPicker is left unset.
		info = ReaderFlie.readerAllCityInfo(this);
		ArrayList<String> city = new ArrayList<String>();
		ArrayList<ArrayList<String>> areas = new ArrayList<ArrayList<String>>();
		ArrayList<ArrayList<ArrayList<String>>> xxx = new ArrayList<ArrayList<ArrayList<String>>>();

		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				// 将省add到集合中
				city.add(info.get(i).getProname());

				ArrayList<AllCityAreaInfo> areaInfos = info.get(i).getList();
				if (areaInfos != null) {
					// 将Info存入一个ArrayList<String>，并且一并add到另外一个ArrayList
					ArrayList<String> area = new ArrayList<String>();
					// 县级
					ArrayList<ArrayList<String>> area2 = new ArrayList<ArrayList<String>>();
					for (int j = 0; j < areaInfos.size(); j++) {
						area.add(areaInfos.get(j).getProname());

						ArrayList<AllCityAreaInfo> areaInfos2 = areaInfos.get(j)
								.getList();
						ArrayList<String> xian = new ArrayList<String>();
						// A city whose county list is null or empty adds an empty entry to area2.
						if (areaInfos2 != null) {
							if (!areaInfos2.isEmpty()) {
								for (int k = 0; k < areaInfos2.size(); k++) {
									xian.add(areaInfos2.get(k).getProname());
								}
							}
						}
						area2.add(xian);
					}
					areas.add(area);
					xxx.add(area2);
				}
			}

			// 条件选择器_选择地址
			addrPicker = new OptionsPickerView(this);
			addrPicker.setPicker(city, areas, xxx, true);

			// 滚轮不循环
			addrPicker.setCyclic(false, false, false);
			// 是否可取消
			addrPicker.setCancelable(true);
			// The picker reports positions only, so names and ids are looked up again in info by
			// the same three indices; the ids go into three tags that getDate sends as
			// province_id, city_id and area_id.
			addrPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					// 返回的分别是三个级别的选中位置
					txt_addr_select.setText(info.get(options1).getProname() + "-"
							+ info.get(options1).getList().get(option2).getProname()
							+ "-"
							+ info.get(options1).getList().get(option2).getList().get(options3).getProname());

					txt_addr_select.setTag(R.id.tag_first, info.get(options1).getProid());
					txt_addr_select.setTag(R.id.tag_second, info.get(options1).getList().get(option2).getProid());
					txt_addr_select.setTag(R.id.tag_third, info.get(options1).getList().get(option2).getList().get(options3).getProid());

					// The darker colour marks a field as filled, as in the other picker callbacks.
					txt_addr_select.setTextColor(getResources().getColor(R.color.dahei));
				}
			});
		}
	}

	/**
	 * Reads the device ID and company_status, binds the form views, groups the five date slots
	 * into lists, registers this activity as click listener, then shows the tutorial dialog and
	 * stores the isFirstIn flag.
	 */
	private void initView(){
		TelephonyManager TelephonyMgr = (TelephonyManager)this.getSystemService(TELEPHONY_SERVICE);
		// Sent as open_id with each publish request.
		szImei = TelephonyMgr.getDeviceId();

		company_status = getIntent().getStringExtra("company_status");
		progressDialog = new ProgressDialog(this);

		img_back = (ImageView) findViewById(R.id.img_back);
		img_teach = (ImageView) findViewById(R.id.img_teach);
		rela_classification = (RelativeLayout) findViewById(R.id.relative1);
		rela_settlement = (RelativeLayout) findViewById(R.id.relative2);
		rela_workaddr = (RelativeLayout) findViewById(R.id.relative6);
		relative7 = (RelativeLayout) findViewById(R.id.relative7);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		btn_confirm = (TextView)findViewById(R.id.btn_confirm);
		tv_history = (TextView) findViewById(R.id.tv_history);
		rl_template = (RelativeLayout) findViewById(R.id.rl_v1);
		tv_template_title = (TextView) findViewById(R.id.tv_template_title);
		tv_template_endtime = (TextView) findViewById(R.id.tv_template_endtime);
		rl_all_history = (RelativeLayout) findViewById(R.id.rl_template);
		rl_deadline = (RelativeLayout) findViewById(R.id.rl_deadline);
		rl_type_selecter = (RelativeLayout) findViewById(R.id.rl_type_select);
		txt_type_select = (TextView) findViewById(R.id.txt_type_select);
		txt_deadline_select = (TextView) findViewById(R.id.txt_deadline_select);
		rl_gender = (RelativeLayout) findViewById(R.id.rl_gender);
		txt_gender_select = (TextView) findViewById(R.id.txt_gender_select);
		tv_custom_time = (TextView) findViewById(R.id.tv_custom_time);
		tv_add_time = (TextView) findViewById(R.id.tv_add_time);

		edit_name = (EditText) findViewById(R.id.edit_name);
		txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
		txt_work_select = (TextView) findViewById(R.id.txt_work_select);
		txt_ment_select = (TextView) findViewById(R.id.txt_ment_select);
		txt_danwei = (TextView) findViewById(R.id.txt_danwei);
		edit_num = (EditText) findViewById(R.id.edit_num);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		edit_work_time = (EditText) findViewById(R.id.edit_work_time);
		txt_addr_select = (TextView) findViewById(R.id.txt_addr_select);
		edit_addr_detail = (TextView) findViewById(R.id.edit_addr_detail);
		edit_xinzi = (EditText) findViewById(R.id.edit_xinzi);
		txt_danwei = (TextView) findViewById(R.id.txt_danwei);
		edit_part_time_details = (EditText) findViewById(R.id.edit_part_time_details);
		edit_requirement = (EditText) findViewById(R.id.edit_requirement);
		edit_contacts = (EditText) findViewById(R.id.edit_contacts);
		edit_contact_phone = (EditText) findViewById(R.id.edit_contact_phone);
		btn_issue = (Button) findViewById(R.id.btn_issue);

		// 日期选择
		ll_time_all = (LinearLayout) findViewById(R.id.ll_time_all);
		ll_time_1 = (LinearLayout) findViewById(R.id.ll_time_1);
		ll_time_2 = (LinearLayout) findViewById(R.id.ll_time_2);
		ll_time_3 = (LinearLayout) findViewById(R.id.ll_time_3);
		ll_time_4 = (LinearLayout) findViewById(R.id.ll_time_4);
		ll_time_5 = (LinearLayout) findViewById(R.id.ll_time_5);
		tv_time_1 = (TextView) findViewById(R.id.tv_time_1);
		tv_time_2 = (TextView) findViewById(R.id.tv_time_2);
		tv_time_3 = (TextView) findViewById(R.id.tv_time_3);
		tv_time_4 = (TextView) findViewById(R.id.tv_time_4);
		tv_time_5 = (TextView) findViewById(R.id.tv_time_5);
		// 日期删除
		iv_delete_1 = (ImageView) findViewById(R.id.iv_delete_1);
		iv_delete_2 = (ImageView) findViewById(R.id.iv_delete_2);
		iv_delete_3 = (ImageView) findViewById(R.id.iv_delete_3);
		iv_delete_4 = (ImageView) findViewById(R.id.iv_delete_4);
		iv_delete_5 = (ImageView) findViewById(R.id.iv_delete_5);
		// 把所有显示的列表放入集合
		list_date_show.add(ll_time_1);
		list_date_show.add(ll_time_2);
		list_date_show.add(ll_time_3);
		list_date_show.add(ll_time_4);
		list_date_show.add(ll_time_5);
		// 把所有时间放入集合
		list_data_text.add(tv_time_1);
		list_data_text.add(tv_time_2);
		list_data_text.add(tv_time_3);
		list_data_text.add(tv_time_4);
		list_data_text.add(tv_time_5);

		// Each view given this listener needs a matching case in onClick; an id without one is
		// ignored by the switch.
		img_back.setOnClickListener(this);
		btn_confirm.setOnClickListener(this);
		rela_classification.setOnClickListener(this);
		rela_settlement.setOnClickListener(this);
		rela_workaddr.setOnClickListener(this);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		txt_danwei.setOnClickListener(this);
		relative7.setOnClickListener(this);
		img_teach.setOnClickListener(this);
		btn_issue.setOnClickListener(this);
		//历史
		rl_template.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		rl_template.setFocusable(true);
		rl_template.setFocusableInTouchMode(true);
		rl_all_history.setOnClickListener(this);
		rl_gender.setOnClickListener(this);
		rl_type_selecter.setOnClickListener(this);
		rl_deadline.setOnClickListener(this);
		//时间
		tv_custom_time.setOnClickListener(this);
		tv_add_time.setOnClickListener(this);
		iv_delete_1.setOnClickListener(this);
		iv_delete_2.setOnClickListener(this);
		iv_delete_3.setOnClickListener(this);
		iv_delete_4.setOnClickListener(this);
		iv_delete_5.setOnClickListener(this);
		// 弹出教学对话框
		getActivity();
		// 记录已非首次进入
		setActivity();

	}

	/*历史缓存数据填充*/
	private void changeHistoryUI(ReleaseTaskBean bean) {

		// 时间
		if (bean.date.time_type != null && !bean.date.time_type
				.equals("")) {
			// Type 1 holds a single custom entry, so the whole newtime list becomes one date group
			// and dateShow shows its first and last items; both time buttons are greyed and
			// unclickable, the same state tv_custom_time leaves.
			if (bean.date.time_type.equals("1")) {
				if (bean.date.newtime != null && bean.date.newtime.size() > 0) {
					List<String> newtime = bean.date.newtime;
					list_date.clear();
					list_date.add(newtime);
					dateShow(list_date);

					tv_custom_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
					tv_custom_time.setTextColor(mContext.getResources().getColor(R.color.hei));
					tv_custom_time.setClickable(false);
					tv_add_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
					tv_add_time.setTextColor(mContext.getResources().getColor(R.color.hei));
					tv_add_time.setClickable(false);
				}

			} else if (bean.date.time_type.equals("2")) {
				// Type 2 stores one string per group; splitting on ～ rebuilds each group, so A～B
				// becomes [A, B] and a plain C stays [C]. Only the custom button is disabled, so
				// more dates can still be added with tv_add_time.
				if (bean.date.newtime != null && bean.date.newtime.size() > 0) {
					List<String> newtime = bean.date.newtime;
				list_date.clear();
				for (int i = 0; i < newtime.size(); i++) {
					List<String> time = new ArrayList<String>();
					String[] split = newtime.get(i)
							.split("～");
					if (split.length > 1) {
						for (int j = 0; j < split.length; j++) {
							time.add(split[j]);
						}
					} else {
						time.add(split[0]);
					}
					list_date.add(time);
				}
				dateShow(list_date);
					tv_custom_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
					tv_custom_time.setTextColor(mContext.getResources().getColor(R.color.hei));
					tv_custom_time.setClickable(false);
					tv_add_time.setBackgroundResource(R.drawable.btn_recharge_radius);
					tv_add_time.setTextColor(mContext.getResources().getColor(R.color.white));
					tv_add_time.setClickable(true);
				}
			}
		}

		// 兼职名称
		if (bean.date.name != null) {
			edit_name.setText(bean.date.name);
		}
		// 兼职分类
		if (bean.date.type >= 0 && bean.date.type <= 16) {
			// The tag is the index as a string, the same code the sort picker writes and getDate
			// sends as type; the 0 to 16 range matches the 17 sort labels.
			txt_work_select.setText(sort.get(bean.date.type));
			txt_work_select.setTag(bean.date.type + "");
			txt_work_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 结算方式
		if (bean.date.method >= 0 && bean.date.method <= 5) {
			// "月结" is the fourth method (index 3) but is tagged 5, the code the lists and details
			// read, as initMethodPicker does.
			if (bean.date.method == 5) {
				txt_ment_select.setText(method.get(3));
				txt_ment_select.setTag(bean.date.method + "");
			} else {
				txt_ment_select.setText(method.get(bean.date.method));
				txt_ment_select.setTag(bean.date.method + "");
			}
			txt_ment_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 性别
		if (1 == bean.date.sex || bean.date.sex == 2) {
			// Codes 1 and 2 map back to the first two labels; code 3 is not restored here. The tag
			// is an int here but a string from the picker; getDate appends "" so both send the
			// same text.
			txt_gender_select.setText(gender_select.get(bean.date.sex-1));
			txt_gender_select.setTag(bean.date.sex);
			txt_gender_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 新子记数单位
		if (bean.date.salary_type >= 1 && bean.date.salary_type <= 3) {
			// salary_type 1 to 3 maps to salaryNum index 0 to 2, the inverse of the picker's
			// options1+1.
			txt_danwei.setText(salaryNum.get(bean.date.salary_type-1));
			txt_danwei.setTag(bean.date.salary_type + "");
			txt_danwei.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 发布类型
		if (1 == bean.date.types || bean.date.types == 2) {
			// types 1 and 2 map to type_select1 index 0 and 1, the inverse of the typeSelect1
			// picker's options1+1.
			txt_type_select.setText(type_select1.get(bean.date.types-1));
			txt_type_select.setTag(bean.date.types);
			txt_type_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 发布截止时间
		if (bean.date.closetime != null) {
			// closetime is kept in both text and tag, matching what the deadline picker writes.
			txt_deadline_select.setText(bean.date.closetime);
			txt_deadline_select.setTag(bean.date.closetime);
			txt_deadline_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 薪资
		if (bean.date.salary != null) {
			edit_xinzi.setText(bean.date.salary);
		}
		// 招聘人数
		if (bean.date.number != null) {
			edit_num.setText(bean.date.number);
		}
		// 开始时间
		if (bean.date.gtime != null) {
			// gtime and ntime are the HH:mm times that getDate sends under the same names.
			start_date.setText(bean.date.gtime);
			start_date.setTag(bean.date.gtime);
			start_date.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 结束时间
		if (bean.date.ntime != null) {
			end_date.setText(bean.date.ntime);
			end_date.setTag(bean.date.ntime);
			end_date.setTextColor(getResources().getColor(R.color.dahei));
		}
		// 工作时长
		if (bean.date.work_time != null) {
			edit_work_time.setText(bean.date.work_time);
		}
		//工作详细地址
		if (bean.date.address != null) {
			edit_addr_detail.setText(bean.date.address);
		}
		// 兼职详情
		if (bean.date.desc != null) {
			edit_part_time_details.setText(bean.date.desc);
		}
		// 联系人
		if (bean.date.username != null) {
			edit_contacts.setText(bean.date.username);
		}
		// 联系电话
		if (bean.date.phone != null) {
			edit_contact_phone.setText(bean.date.phone);
		}
		// 工作地址
		if (bean.date.pro != null || bean.date.city != null
				|| bean.date.area != null) {
			// Names are joined by - in the same shape the address picker writes, so the relative7
			// branch can still split out the city; the ids go back into the three tags read by
			// getDate.
			txt_addr_select.setText(bean.date.pro + "-" + bean.date.city
					+ "-" + bean.date.area);
			if (bean.date.pro_id != null || bean.date.city_id != null
					|| bean.date.area_id != null) {
				txt_addr_select.setTag(R.id.tag_first, bean.date.pro_id);
				txt_addr_select.setTag(R.id.tag_second, bean.date.city_id);
				txt_addr_select.setTag(R.id.tag_third, bean.date.area_id);
				txt_addr_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_back:
			// Leaves at once only when every field is empty or still shows its placeholder and no
			// map position is set; any filled field leads to a confirmation dialog instead.
			if (edit_name.getText().toString().trim().equals("")
					&& (txt_work_select.getText().toString().trim()
							.equals("") || txt_work_select.getText()
							.toString().trim().equals("请选择"))
					&& (txt_ment_select.getText().toString().trim()
							.equals("") || txt_ment_select.getText()
							.toString().trim().equals("请选择"))
					&& edit_num.getText().toString().trim().equals("")
					&& (txt_gender_select.getText().toString()
							.equals("") || txt_gender_select.getText()
							.toString().equals("请选择"))
					&& (start_date.getText().toString().trim().equals("") || start_date
							.getText().toString().trim().equals("开始时间"))
					&& (end_date.getText().toString().trim().equals("") || end_date
							.getText().toString().trim().equals("结束时间"))
					&& (txt_deadline_select.getText().toString()
							.equals("") || txt_deadline_select.getText()
							.toString().equals("请选择"))
					&& (txt_addr_select.getText().toString().trim() == null || txt_addr_select
							.getText().toString().trim().equals("请选择"))
					&& edit_addr_detail.getText().toString().trim()
							.equals("")
					&& edit_xinzi.getText().toString().trim().equals("")
					&& edit_part_time_details.getText().toString().trim()
							.equals("")
					&& edit_contacts.getText().toString().trim().equals("")
					&& edit_contact_phone.getText().toString().trim()
							.equals("")
					&& (txt_type_select.getText().toString()
							.equals("") || txt_type_select.getText()
							.toString().equals("请选择"))
					&& edit_addr_detail.getText().toString().trim()
							.equals("")
					&& (item_latitude == null
					|| item_longitude == null)) {
				finish();
			} else {
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						// Confirming sets result code 456 with an intent naming
						// NewReleaseTaskActivity and closes; the empty cancel handler keeps the
						// form as it is.
						Intent mIntent = new Intent();
						mIntent.setClass(getApplicationContext(),
								NewReleaseTaskActivity.class);
						// 设置结果，并进行传送
						setResult(456, mIntent);
						finish();
					}
				});
				// 取消按钮点击事件
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {

					}
				});
				dialog.initDialog("确认取消发布吗？", "取消", "确定").show();
			}

			break;
		case R.id.relative1:
			sortPicker.show();
			break;
		case R.id.relative2:
			methodPicker.show();
			break;
		// 工作地区
		case R.id.relative6:
			// Depends on initAddressData having built the picker from a non-null province list.
			addrPicker.show();
			break;
		case R.id.relative7:

			// The address text is province-city-county, so split("-")[1] is the city: P-C-A gives
			// C. The map screen answers under request code 100, handled in onActivityResult.
			String params = txt_addr_select.getText().toString();
			if (params.equals("请选择")) {
				ToastManager.showToast(this, "请选择工作地址", 1000);
			} else {
				Intent intent = new Intent(PublishLinePartTime.this,
						MapReleaseTaskActivity.class);
				intent.putExtra("city", params.split("-")[1]);
				intent.putExtra("name", edit_addr_detail.getText());
				intent.putExtra("lat", item_latitude);
				intent.putExtra("lon", item_longitude);
				startActivityForResult(intent, 100);
			}
			break;
		case R.id.txt_danwei:
			salaryNumPicker.show();
			break;
		case R.id.img_teach:
			dialog();
			break;
		case R.id.btn_confirm:
			// The confirm text and the issue button both run the same validate-and-submit path.
			getDate();
			break;
		case R.id.tv_history:
			// The template card only toggles once a history record has been parsed; it shows the
			// record's name and start_time set in getHistoryData.
			if (bean == null || bean.date == null) {
				ToastManager.showToast(getApplicationContext(), "暂时没有历史模板", 1000);
			} else {
				if (rl_all_history.getVisibility() == View.INVISIBLE) {
					rl_all_history.setVisibility(View.VISIBLE);
					rl_all_history.setFocusable(true);
					rl_all_history.setFocusableInTouchMode(true);
				} else if (rl_all_history.getVisibility() == View.VISIBLE) {
					rl_all_history.setVisibility(View.INVISIBLE);
				}
			}
			break;
		case R.id.start_date:
			startTimePicker.show();
			break;
		case R.id.end_date:
			endTimePicker.show();
			break;
		case R.id.btn_issue:
			getDate();
			break;
		//历史
		case R.id.rl_template:
			// Tapping the card's container hides it without applying the template.
			rl_all_history.setVisibility(View.INVISIBLE);
			break;
		case R.id.rl_v1:
			// Applying the template overwrites current fields with the record's values after the
			// user confirms; cancelling changes nothing.
			CommonDialog dialog3 = new CommonDialog(this);
			dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
				@Override
				public void onClick() {
				changeHistoryUI(bean);
				rl_all_history.setVisibility(View.INVISIBLE);
				}
			});
			// 取消按钮点击事件
			dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
				@Override
				public void onClick() {

				}
			});
			dialog3.initDialog("确定加载该历史模板吗？", "取消", "确定").show();
			break;
		case R.id.rl_gender:
			genderSelect.show();
			break;
		case R.id.tv_add_time:
			// The initDialog8 dialog collects several date groups; on confirm they replace
			// list_date entirely, time_type becomes 2, and only the custom button is greyed so
			// more groups can be added later.
			final CommonDialog custom_time = new CommonDialog(this);
			custom_time.initDialog8().show();
			custom_time.setPositiveListener(new CommonDialog.DialogPositiveListener() {
				@Override
				public void onClick() {
					custom_time.getListStringtime(new CommonDialog.GetListStringtime() {
						@Override
						public void getListStringTime(List<List<String>> date) {

							list_date.clear();
							list_date.addAll(date);
							dateShow(list_date);
							time_type = "2";
							tv_custom_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
							tv_custom_time.setTextColor(mContext.getResources().getColor(R.color.hei));
							tv_custom_time.setClickable(false);
						}
					});
				}
			});
			break;
		case R.id.tv_custom_time:
			// The initDialog7 dialog returns one text that becomes the only date group; time_type
			// becomes 1 and both time buttons stay disabled until dateShow sees an empty list
			// again.
			final CommonDialog dialog = new CommonDialog(this);
			dialog.initDialog7().show();
			// 确认按钮点击事件
			dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
				@Override
				public void onClick() {
					dialog.getstring(new CommonDialog.GetString() {
						@Override
						public void getText(String text) {

							list_date.clear();
							List<String> list_custom = new ArrayList<String>();
							list_custom.add(text);
							list_date.add(list_custom);
							dateShow(list_date);

							tv_custom_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
							tv_custom_time.setTextColor(mContext.getResources().getColor(R.color.hei));
							tv_custom_time.setClickable(false);
							tv_add_time.setBackgroundResource(R.drawable.btn_recharge_radius_gray);
							tv_add_time.setTextColor(mContext.getResources().getColor(R.color.hei));
							tv_add_time.setClickable(false);

							time_type = "1";
						}
					});

				}
			});
			// 取消按钮点击事件
			dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
				@Override
				public void onClick() {


				}
			});

			break;
		//时间删除
		case R.id.iv_delete_1:
			// Each delete icon removes its own slot index from list_date, later groups shift up
			// one and dateShow redraws; removing the last group hides the row and re-enables both
			// time buttons.
			list_date.remove(0);
			dateShow(list_date);
			break;

		case R.id.iv_delete_2:
			list_date.remove(1);
			dateShow(list_date);
			break;

		case R.id.iv_delete_3:
			list_date.remove(2);
			dateShow(list_date);
			break;

		case R.id.iv_delete_4:
			list_date.remove(3);
			dateShow(list_date);
			break;

		case R.id.iv_delete_5:
			list_date.remove(4);
			dateShow(list_date);
			break;
		case R.id.rl_deadline:
			deadlintSelect.show();
			break;
		case R.id.rl_type_select:

			// A status containing 1, 3 or the text null gets the picker whose second row cannot be
			// taken, and a status containing 2 gets the full picker. The first matching test wins,
			// so a status holding both 1 and 2 gets the restricted picker.
			if (company_status.contains("1") ||
					company_status.contains("3") ||company_status.contains("null")) {
				typeSelect2.show();
			} else if (company_status.contains("2")) {
				typeSelect1.show();
			}

			break;

		}

	}

	/**
	 * 时间展示
	 */
	private void dateShow(List<List<String>> date){
		// An empty list hides the whole date row and restores both time buttons to their enabled
		// look and clickability.
		if (date.size() > 0) {
			ll_time_all.setVisibility(View.VISIBLE);
			for (int i = 0; i < date.size(); i++) {
				// Slot i mirrors group i, so the list must hold at most five groups, one per slot.
				list_date_show.get(i).setVisibility(View.VISIBLE);
				list_data_text.get(i).setText(
						"" + String.valueOf(date.get(i)));

				// A group of several dates shows as first～last, so [A, B, C] shows A～C and the
				// middle item is not displayed.
				if (date.get(i).size() > 1) {
					list_data_text.get(i).setText(
							date.get(i).get(0)
									+ "～"
									+ date.get(i)
									.get(date.get(i)
											.size() - 1));
				} else {
					list_data_text.get(i).setText(
							date.get(i).get(0));
				}
				// Hides and clears the unused trailing slots: with two groups j runs 3, 2, 1 and
				// hides slots 2, 3 and 4.
				for (int j = 5 - date.size(); j > 0; j--) {
					list_date_show.get(5 - j).setVisibility(
							View.GONE);
					list_data_text.get(5 - j).setText(
							null);
				}
			}
		} else {
			ll_time_all.setVisibility(View.GONE);

			tv_custom_time.setBackgroundResource(R.drawable.btn_recharge_radius);
			tv_custom_time.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_custom_time.setClickable(true);
			tv_add_time.setBackgroundResource(R.drawable.btn_recharge_radius);
			tv_add_time.setTextColor(mContext.getResources().getColor(R.color.white));
			tv_add_time.setClickable(true);
		}
	}

	private void getHistoryData(){
		// Asks the same endpoint as publishing for the stored template, with flag get and type 1;
		// a failed request is ignored and leaves bean as it was.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "get");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("type", "1");
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,
				HttpUtil.requestUrl + "api/publish.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();

						Gson gson = new Gson();
						// Written to the static field, so tv_history and rl_v1 have a record to
						// show only after this response has arrived.
						bean = gson.fromJson(result, ReleaseTaskBean.class);

						if (bean == null || bean.date == null) {

						} else {
							if (bean.date.name != null) {
								tv_template_title.setText(bean.date.name);
							}
							if (bean.date.start_time != null) {
								tv_template_endtime.setText("发布日期："
										+ bean.date.start_time);
							}
							// Only non-empty coordinates replace the current ones, so they count
							// as a map position for the back-button check and are sent with the
							// post.
							if (bean.date.lat != null && !bean.date.lat.equals("")) {
								item_latitude = bean.date.lat;
							}
							if (bean.date.lon != null && !bean.date.lon.equals("")) {
								item_longitude = bean.date.lon;
							}
							// time_type is taken here rather than in changeHistoryUI, so it
							// follows the record even if the template is never applied.
							if (bean.date.time_type != null && !bean.date.time_type.equals("")) {
								time_type = bean.date.time_type;
							}else{
								time_type = "1";
							}
						}
					}
				});
	}
	//获取数据
	private void getDate(){
		// Snapshots every field first, so the checks and the request below all see the same
		// values.
		str_name = edit_name.getText().toString().trim();
		str_work_select = txt_work_select.getText().toString().trim();
		str_ment_select = txt_ment_select.getText().toString().trim();
		str_num = edit_num.getText().toString().trim();

		str_start_date = start_date.getText().toString().trim();
		str_end_date = end_date.getText().toString().trim();
		str_work_time = edit_work_time.getText().toString().trim();
		str_addr_select = txt_addr_select.getText().toString().trim();
		str_addr_detail = edit_addr_detail.getText().toString().trim();

		str_xinzi = edit_xinzi.getText().toString().trim();
		str_xinzi_num = txt_danwei.getText().toString().trim();
		str_part_time_details = edit_part_time_details.getText()
				.toString().trim();

		str_contacts = edit_contacts.getText().toString().trim();
		str_contact_phone = edit_contact_phone.getText().toString()
				.trim();

		str_gender_select = txt_gender_select.getText().toString().trim();
		str_deadline_select = txt_deadline_select.getText().toString().trim();
		str_type_select = txt_type_select.getText().toString().trim();
		SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm");
		try {
			// 时间的合法性检验
			CurrentTime.parse(str_start_date);
			CurrentTime.parse(str_end_date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		// Checks run in this order and stop at the first failure with a toast; nothing is sent
		// until every check passes.
		if (str_name.equals("")) {
			ToastManager.showToast(this, "兼职名称不能为空", 1000);

		} else if (str_work_select.equals("")
				|| str_work_select.equals("请选择")) {
			ToastManager.showToast(this, "请选择兼职分类", 1000);
		} else if (str_ment_select.equals("")
				|| str_ment_select.equals("请选择")) {
			ToastManager.showToast(this, "请选择结算方式", 1000);
		} else if (str_num.equals("")) {
			ToastManager.showToast(this, "招聘人数不能为空", 1000);
		} else if (str_gender_select.equals("")
				|| str_gender_select.equals("请选择")) {
			ToastManager.showToast(this, "请选择性别", 1000);
		} else {
			// The date row is visible only while list_date holds at least one group, so this is
			// the test for a missing work date.
			if (ll_time_all.getVisibility()!= View.VISIBLE) {
				ToastManager.showToast(this, "请添加日期", 1000);
			}else{
				if (str_start_date.equals("")
						|| str_start_date.equals("开始时间")) {
					ToastManager.showToast(this, "请选择开始时间", 1000);
				} else if (str_end_date.equals("")
						|| str_end_date.equals("结束时间")) {
					ToastManager.showToast(this, "请选择结束时间", 1000);
				} else {
					if (str_deadline_select.equals("")
							|| str_deadline_select.equals("请选择")) {
						ToastManager.showToast(this, "请选择截止时间", 1000);
					} else {
						if (str_addr_select == null
								|| str_addr_select.equals("请选择")) {
							ToastManager.showToast(this, "请选择工作地址", 1000);
						} else {
							if (str_addr_detail.equals("")) {
								ToastManager.showToast(this, "详细地址不能为空", 1000);
							} else if (str_xinzi.equals("")) {
								ToastManager.showToast(this, "工作薪资不能为空", 1000);
							}

							else if (str_part_time_details.equals("")) {
								ToastManager.showToast(this, "兼职详情不能为空", 1000);
							} else if (str_contacts.equals("")) {
								ToastManager.showToast(this, "联系人不能为空", 1000);
							} else if (str_contact_phone.equals("")) {
								ToastManager.showToast(this, "联系电话不能为空", 1000);
							} else if (!Validator.isMobileNO(str_contact_phone)) {
								ToastManager.showToast(this, "联系电话不正确", 1000);
							} else if ((str_addr_detail.equals("") && (item_latitude == null || item_longitude == null))) {
								ToastManager.showToast(this, "请选择详细工作地址", 1000);
							} else if(str_type_select.equals("")||str_type_select.equals("请选择")){
								ToastManager.showToast(this, "请选择发布个体", 1000);
							}
							else {
								// The progress dialog cannot be closed by touching outside it; it
								// is dismissed when the response returns code 200 or 300, or when
								// the request fails.
								progressDialog.setMessage("正在发布中...");
								progressDialog.show();
								progressDialog.setCanceledOnTouchOutside(false);

								RequestParams params = new RequestParams();
								// Both requests go to api/publish.php; this one sends flag off,
								// while the history fetch sends flag get.
								params.addBodyParameter("flag", "off");
								params.addBodyParameter("uid",
										HomePageFragment.uid);
								params.addBodyParameter("open_id", szImei);
								params.addBodyParameter("name", str_name);
								// Tags are appended to "", so a field whose tag was never set
								// sends the text null.
								params.addBodyParameter("type",
										txt_work_select.getTag() + "");
								// 选择结算方式的ID
								params.addBodyParameter("method",
										txt_ment_select.getTag() + "");
								params.addBodyParameter("number", str_num);
								// start_time and end_time are sent empty; the picked HH:mm times
								// go as gtime and ntime further down.
								params.addBodyParameter("start_time", "");
								params.addBodyParameter("end_time", "");
								params.addBodyParameter("work_time", str_work_time);
								params.addBodyParameter("province_id",
										txt_addr_select.getTag(R.id.tag_first)
												+ "");
								params.addBodyParameter("city_id",
										txt_addr_select.getTag(R.id.tag_second)
												+ "");
								params.addBodyParameter("area_id",
										txt_addr_select.getTag(R.id.tag_third)
												+ "");
								params.addBodyParameter("address", str_addr_detail);
								params.addBodyParameter("salary", str_xinzi);
								//薪水类型
								if(txt_danwei.getTag()!= null){
									params.addBodyParameter("salary_type", txt_danwei.getTag()+"");
								} else {
									params.addBodyParameter("salary_type", 1+"");
								}

								params.addBodyParameter("job_desc",
										str_part_time_details);
								params.addBodyParameter("tips", "");
								params.addBodyParameter("username", str_contacts);
								params.addBodyParameter("phone",
										str_contact_phone);
								params.addBodyParameter("lat", item_latitude);
								params.addBodyParameter("lon", item_longitude);
								params.addBodyParameter("time_type", time_type + "");
								// 拼接时间
								String datas = "";
								list_data_text.get(0).getText().toString();
								// Joins the visible slot labels with &|, so slots showing A and
								// B～C give A&|B～C; hidden slots are skipped.
								if (list_data_text.get(0).getText().toString() != null
										&& !list_data_text.get(0).getText()
										.toString().equals("")
										&& list_date_show.get(0)
										.getVisibility() == View.VISIBLE) {
									datas += list_data_text.get(0).getText()
											.toString();
								}

								// Each slot after the first adds the separator before its label,
								// so the joined string has no leading or trailing &|.
								for (int i = 1; i < list_data_text.size(); i++) {
									if (list_date_show.get(i).getVisibility() == View.VISIBLE) {

										datas += "&|"
												+ list_data_text.get(i).getText()
												.toString();
									}
								}

								params.addBodyParameter("sex",txt_gender_select.getTag()+ "");

								params.addBodyParameter("newtime", datas);

								params.addBodyParameter("gtime", str_start_date);

								params.addBodyParameter("ntime", str_end_date);

								params.addBodyParameter("closetime", str_deadline_select);

								params.addBodyParameter("types", txt_type_select.getTag() + "");

								HttpUtils utils = new HttpUtils();
								utils.send(HttpRequest.HttpMethod.POST,
										HttpUtil.requestUrl + "api/publish.php", params,
										new RequestCallBack<Object>() {

											@Override
											public void onFailure(HttpException arg0,
																  String arg1) {
												progressDialog.dismiss();
												ToastManager.showToast(PublishLinePartTime.this, "发布失败，请检查网络", 1000);
											}

											@Override
											public void onSuccess(
													ResponseInfo<Object> arg0) {
												String result = arg0.result
														.toString();

												try {
													JSONObject object = new JSONObject(
															result);
													// The response carries code, desc and date; date is
													// kept as the task ID for sharing.
													int code = object
															.getInt("code");

													// 错误描述
													String desc = object
															.getString("desc");
													// 服务器存储的任务ID
													date_id = object
															.getString("date");

													// 200 confirms submission and offers sharing; 300
													// shows the server's desc text as the message.
													if (code == 200) {
														progressDialog.dismiss();
														ToastManager.showToast(PublishLinePartTime.this, "提交成功，最长审核时间1小时", 1000);
														dialogUpload();

													} else if (code == 300) {
														progressDialog.dismiss();
														Toast.makeText(PublishLinePartTime.this, desc, Toast.LENGTH_SHORT).show();
													}

												} catch (JSONException e) {
													e.printStackTrace();
												}
											}
										});
							}

						}
					}
				}
			}
		}
	}

	// 教学视频
	private void dialog() {

		// Tutorial dialog built by initDialog4; both button listeners do nothing here.
		CommonDialog dialog = new CommonDialog(this);
		dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

			@Override
			public void onClick() {

			}
		});

		// 取消按钮点击事件
		dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
			@Override
			public void onClick() {
			}
		});
		dialog.initDialog4().show();

	}

	// 上传成功界面
	private void dialogUpload() {

		// After a successful post: the positive button opens the share screen, the negative one
		// starts NewReleaseTaskActivity.
		CommonDialog dialog = new CommonDialog(this);
		dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

			@Override
			public void onClick() {
				// 跳转到分享界面
				Intent intent = new Intent();

				// The share screen is opened by class name, with date_id as task_id and a content
				// line built from the contact name and chosen category, e.g. X with category C
				// gives X正在招聘C兼职.
				intent.setClassName(PublishLinePartTime.this,"com.example.share.MoreShare");
				intent.putExtra("flag", 6);
				intent.putExtra("title", "【干嘛】强烈推荐!");
				intent.putExtra("logo", "xiaobang.jpg");
				intent.putExtra("content", str_contacts + "正在招聘"+ str_work_select + "兼职");
				intent.putExtra("task_id", date_id);
				startActivity(intent);
				overridePendingTransition(R.anim.activity_open, 0);
			}
		});

		dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
			@Override
			public void onClick() {
				// Starts NewReleaseTaskActivity without finishing this activity.
				Intent mIntent = new Intent(PublishLinePartTime.this,NewReleaseTaskActivity.class);
				PublishLinePartTime.this.startActivity(mIntent);
			}
		});
		dialog.initDialogUpload().show();

	}

	// 记录isFirstIn标记
	private void setActivity() {
		// Stores isFirstIn as false in the myActivityline preferences on each entry; commit writes
		// it synchronously.
		SharedPreferences pref = getSharedPreferences("myActivityline",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();

		// 首次为false
		editor.putBoolean("isFirstIn", false);
		editor.commit();

	}

	/**
	 * Shows the tutorial dialog without reading the stored isFirstIn value.
	 */
	private void getActivity() {
		dialog();
	}
	/**
	 * Its tag, "1" or "2" from the type pickers or the template, is sent as types.
	 */
	private TextView txt_type_select;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Coordinates arrive as doubles and are kept as strings, so 31.5 becomes "31.5" and a
		// missing extra gives "-1.0".
		if (resultCode == RESULT_OK && requestCode == 100) {
			edit_addr_detail.setText(data.getStringExtra("item_name"));
			item_latitude = data.getDoubleExtra("item_latitude", -1) + "";
			item_longitude = data.getDoubleExtra("item_longitude", -1) + "";
		}
	}

	// 选项选择器初始化
	private void initSortPicker() {
		// 选项1
		sort = new ArrayList<String>();
		// The 17 labels are indexed 0 to 16, the range changeHistoryUI accepts for a stored type.
		sort.add("家教");
		sort.add("展会");
		sort.add("促销");
		sort.add("派发");
		sort.add("推广");
		sort.add("文员");
		sort.add("客服");
		sort.add("服务员");
		sort.add("礼仪");
		sort.add("翻译");
		sort.add("充场");
		sort.add("义工");
		sort.add("志愿者");
		sort.add("假期工");
		sort.add("长期兼职");
		sort.add("实习");
		sort.add("其他");
		// 条件选择器_选择工作分类
		sortPicker = new OptionsPickerView(this);
		sortPicker.setPicker(sort);
		// 滚轮不循环
		sortPicker.setCyclic(false);
		// Opens with the wheel on index 8; this does not fill the field, which changes only on
		// confirm.
		sortPicker.setSelectOptions(8);
		// 是否可取消
		sortPicker.setCancelable(true);
		sortPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				txt_work_select.setText(sort.get(options1));
				txt_work_select.setTag(options1 + "");
				txt_work_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	// 选项选择器初始化
	private void initMethodPicker() {
		// 选项2
		method = new ArrayList<String>();
		method.add("日结");
		method.add("周结");
		method.add("完结");
		method.add("月结");
		// 条件选择器_选择结算方式
		methodPicker = new OptionsPickerView(this);
		methodPicker.setPicker(method);
		// 滚轮不循环
		methodPicker.setCyclic(false);
		methodPicker.setSelectOptions(1);
		// 是否可取消
		methodPicker.setCancelable(true);
		methodPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2,
					int options3) {
				// 返回的分别是三个级别的选中位置
				if (method.get(options1).equals("月结")) {
					txt_ment_select.setText(method.get(options1));
					txt_ment_select.setTag((options1+2) + "");
				} else {
					txt_ment_select.setText(method.get(options1));
					txt_ment_select.setTag(options1 + "");
				}
	
				txt_ment_select.setTextColor(getResources().getColor(
						R.color.dahei));
			}
		});
	}

	// 选项选择器初始化
	private void initTypeSelect1() {
		// 选项
		type_select1 = new ArrayList<String>();
		type_select1.add("个人");
		type_select1.add("企业");
		// 条件选择器
		typeSelect1 = new OptionsPickerView(this);
		typeSelect1.setPicker(type_select1);
		// 滚轮不循环
		typeSelect1.setCyclic(false);
		typeSelect1.setSelectOptions(1);
		// 是否可取消
		typeSelect1.setCancelable(true);
		typeSelect1.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2,
									int options3) {
				// 返回的分别是三个级别的选中位置
				txt_type_select.setText(type_select1.get(options1));
				// Tags are 1-based, so 个人 is "1" and 企业 is "2".
				txt_type_select.setTag((options1 + 1) + "");
				txt_type_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}
	// 选项选择器初始化
	private void initTypeSelect2() {
		// 选项
		type_select2 = new ArrayList<String>();
		type_select2.add("个人");
		type_select2.add("企业（未认证,无法选择）");
		// 条件选择器
		typeSelect2 = new OptionsPickerView(this);
		typeSelect2.setPicker(type_select2);
		// 滚轮不循环
		typeSelect2.setCyclic(false);
		typeSelect2.setSelectOptions(0);
		// 是否可取消
		typeSelect2.setCancelable(true);
		typeSelect2.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2,
									int options3) {
				// 返回的分别是三个级别的选中位置
				typeSelect2.setSelectOptions(0);
				txt_type_select.setText(type_select2.get(0));
				txt_type_select.setTag("1");
				txt_type_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	// 性别选择器初始化
	private void initGenderSelect() {
		// 选项2
		gender_select = new ArrayList<String>();
		gender_select.add("男");
		gender_select.add("女");
		gender_select.add("不限");
		// 条件选择器_选择性别
		genderSelect = new OptionsPickerView(this);
		genderSelect.setPicker(gender_select);
		// 滚轮不循环
		genderSelect.setCyclic(false);
		genderSelect.setSelectOptions(1);
		// 是否可取消
		genderSelect.setCancelable(true);
		genderSelect.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2,
					int options3) {
				// 返回的分别是三个级别的选中位置
				txt_gender_select.setText(gender_select.get(options1));
				// Tags are 1-based: 男 is "1", 女 is "2", 不限 is "3".
				txt_gender_select.setTag((options1+1) + "");
				txt_gender_select.setTextColor(getResources().getColor(
						R.color.dahei));
			}
		});
	}

	// 新子记薪资单位
	private void initSalaryNumPicker() {
		// 选项2
		salaryNum = new ArrayList<String>();
		salaryNum.add("元/天");
		salaryNum.add("元/月");
		salaryNum.add("元/时");
		// 条件选择器_选择薪资单位
		salaryNumPicker = new OptionsPickerView(this);
		salaryNumPicker.setPicker(salaryNum);
		// 滚轮不循环
		salaryNumPicker.setCyclic(false);
		salaryNumPicker.setSelectOptions(1);
		// 是否可取消
		salaryNumPicker.setCancelable(true);
		salaryNumPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2,
										int options3) {
				// 返回的分别是三个级别的选中位置
				txt_danwei.setText(salaryNum.get(options1));
				// Unit tags are 1-based, so 元/天 is "1", 元/月 is "2" and 元/时 is "3"; this unit uses
				// a blue text colour rather than the darker one.
				txt_danwei.setTag((options1+1) + "");
				txt_danwei.setTextColor(getResources().getColor(
						R.color.blue));
			}
		});
	}

	// 截止时间选择器初始化
	private void initDeadlineSelect() {
		// Date-only picker whose year range runs from the current year to fifty years ahead; the
		// pick is formatted by getTime and sent as closetime.
		deadlintSelect = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		deadlintSelect.setRange(calendar.get(Calendar.YEAR),
				calendar.get(Calendar.YEAR) + 50);
		deadlintSelect.setTime(new Date());
		deadlintSelect.setCyclic(false);
		deadlintSelect.setCancelable(true);
		// 时间选择后回调
		deadlintSelect.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				txt_deadline_select.setText(getTime(date));
				txt_deadline_select.setTag(getTime(date));
				txt_deadline_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});

	}

	// 开始时间选择器初始化
	private void initStartTimePicker() {
		startTimePicker = new TimePickerView(this,
				TimePickerView.Type.HOURS_MINS);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		startTimePicker.setRange(calendar.get(Calendar.HOUR_OF_DAY),12);
		startTimePicker.setTime(new Date());
		startTimePicker.setCyclic(true);
		startTimePicker.setCancelable(true);
		// 时间选择后回调
		startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Hour and minute are padded to two digits, so 9:05 is shown and tagged as 09:05,
				// the HH:mm shape the format in getDate expects.
				sHour = date.getHours();
				sMin = date.getMinutes();
				String smin = null;
				if (sMin < 10) {
					smin = "0" + sMin;
				} else {
					smin = sMin + "";
				}
				String time = "";
				if (sHour < 10) {
					time = 0 + "" + sHour + ":" + smin;
				} else {
					time = sHour + ":" + smin;
				}
				start_date.setText(time);
				start_date.setTag(time);
				start_date.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	// 结束时间选择器初始化
	private void initEndTimePicker() {
		endTimePicker = new TimePickerView(this,
				TimePickerView.Type.HOURS_MINS);
		// 控制时间范围
		Calendar calendar = Calendar.getInstance();
		endTimePicker
				.setRange(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
		endTimePicker.setTime(new Date());
		endTimePicker.setCyclic(true);
		endTimePicker.setCancelable(true);
		// 时间选择后回调
		endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				// Formatted the same way as the start time and sent as ntime.
				eHour = date.getHours();
				eMin = date.getMinutes();
				String emin = null;
				if (eMin < 10) {
					emin = "0" + eMin;
				} else {
					emin = eMin + "";
				}
				String time = "";
				if (eHour < 10) {
					time = 0 + "" + eHour + ":" + emin;
				} else {
					time = eHour + ":" + emin;
				}
				end_date.setText(time);
				end_date.setTag(time);
				end_date.setTextColor(getResources().getColor(R.color.dahei));

			}
		});
	}

	/**
	 * Formats as a four-digit year, two-digit month and two-digit day joined by hyphens; a new
	 * formatter is built per call.
	 */
	public String getTime(Date date) {// 格式化日期
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		return true;
	}

	/**
	 * Empty: the downloaded list is not used, so the address picker keeps what ReaderFlie
	 * returned.
	 */
	@Override
	public void DownLoadOk(ArrayList<AllCityAreaInfo> info) {

	}

	@Override
	public void DownLoadError(String error) {

	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On a press outside the focused EditText the soft keyboard is hidden before the event is
		// dispatched as usual; other actions go to the window first and fall back to onTouchEvent.
		boolean ret = false;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			ret = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				ret = true;
			} else {
				ret = onTouchEvent(ev);
			}
		}
		return ret;
	}

	/**
	 * True only when the focused view is an EditText and the touch lies outside its on-screen box.
	 * For an EditText at left 20, top 100, 300 wide and 50 high, a touch at (50, 200) is outside,
	 * so the keyboard hides; the inequalities are strict, so a touch on the edge counts as
	 * outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			int left = l[0];
			int top = l[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {

				return true;
			}
		}
		return false;
	}

	// 重写KeyDown监听
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back starts NewReleaseTaskActivity, then the default handling still runs for the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			Intent mIntent = new Intent(PublishLinePartTime.this,
					NewReleaseTaskActivity.class);
			PublishLinePartTime.this.startActivity(mIntent);
		}
		return super.onKeyDown(keyCode, event);
	}

}
