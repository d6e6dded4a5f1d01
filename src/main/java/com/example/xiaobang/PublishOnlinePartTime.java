/*
 * Runs the screen where a user publishes an online part-time task: an app name, a logo image, a
 * task type, a region, a date range, a unit price, a count, a download URL and a contact. onCreate
 * builds the views and pickers, then posts to api/publish.php for a history template. The template
 * is kept in static fields (bean, logo_url, img_string1-3, desc), so it is shared across instances
 * and read later by the template panel and by getDate. Confirming the template fills the form and
 * sets flag_history. getDate validates every field and passes them as extras to UploadScreenshot2.
 * A logo picked in CameraGalleyJieQuActivity arrives in onActivityResult, sets srcPath and is
 * compressed in place.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.model.AllCityAreaInfo;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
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

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 发布线上兼职任务页面
 */
public class PublishOnlinePartTime extends BaseActivity implements View.OnClickListener {

	/**
	 * These rows open the task-type picker and the region picker; their ids are relative3 and
	 * relative4, which onClick switches on.
	 */
	private RelativeLayout rela_task, rela_area;
	private ImageView img_back;
	private EditText edit_unit_price, edit_num, edit_download, edit_contacts, edit_contactphone, edit_appname;
	private Button btn_issue;
	private TextView btn_next;
	private ImageView img_app, img_teach;
	private TextView txt_task_select, txt_area_select, start_date, end_date;
	private OptionsPickerView taskPicker;
	private TimePickerView startTimePicker;
	private TimePickerView endTimePicker;
	private String status = "0";
	public static int date_id;

	private String str_name, str_task_select, str_area_select, str_unit_price, str_num,
			str_start_date, str_end_date, str_download, str_contacts, str_contactphone;

	private Intent mIntent;
	private OptionsPickerView addrPicker;
	private ArrayList<String> taskType;
	private ArrayList<AllCityAreaInfo> info;
	/**
	 * Set to 1 by both submit buttons just before getDate runs.
	 */
	public static int id;
	private RelativeLayout rl_template;

	private int width, height;
	private ProgressDialog progressDialog;
	private String szImei;
	private String srcPath = null;
	/**
	 * Becomes true only after the user confirms loading the history template. It lets the stored
	 * logo_url satisfy the image check in getDate and makes getDate forward the template's
	 * screenshots and description.
	 */
	private boolean flag_history = false;
	private RelativeLayout rl_all_history;
	/**
	 * Sent as an extra: false when the server logo_url is reused, true when a newly picked local
	 * file in srcPath is sent.
	 */
	private static boolean flag_change = false;
	/**
	 * Last parsed template response, null until a request succeeds; being static, it outlives one
	 * activity instance.
	 */
	private static ReleaseTaskBean bean;
	/**
	 * Filled by getAge with the span from start to end date; only year is checked, against a
	 * one-year limit.
	 */
	private int year, month, day;
	private static String logo_url;
	private static String img_string1, img_string2, img_string3, desc;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to be called before setContentView, so it comes first here.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		//设置状态栏颜色
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);    //激活状态栏
		tintManager.setStatusBarTintResource(R.color.white);   //设置状态栏颜色
		setContentView(R.layout.publish_online_part_time);
		// initView must run first because the picker listeners and the template callback write
		// into the views it looks up; the template request is sent last.
		initView();
		initAddressData();
		initTaskPicker();
		initStartTimePicker();
		initEndTimePicker();
		//获取历史模板并显示
		getHistoryData();
	}

	/**
	 * 获取历史模板
	 */
	private void getHistoryData() {
		// Form fields for the template request; uid and ios come from static fields on the home
		// and online-task fragments.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "get");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("type", "2");
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/publish.php", params, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				Gson gson = new Gson();
				// Each static field below is overwritten only when the new value is non-null, so a
				// field missing from this response keeps its value from an earlier one.
				bean = gson.fromJson(result, ReleaseTaskBean.class);
				if (bean != null && bean.date != null) {
					if (bean.date.name != null) {
						// Only the title and publish date go into the template card; the form
						// itself is filled later by changeHistoryUI once the user confirms.
						tv_template_title.setText(bean.date.name);
					}
					if (bean.date.start_time != null) {
						tv_template_endtime.setText("发布日期：" + bean.date.start_time);
					}
					if (bean.date.pic_1 != null) {
						img_string1 = bean.date.pic_1;
					}
					if (bean.date.pic_2 != null) {
						img_string2 = bean.date.pic_2;
					}
					if (bean.date.pic_3 != null) {
						img_string3 = bean.date.pic_3;
					}
					if (bean.date.desc != null) {
						desc = bean.date.desc;
					}
					if (bean.date.logo != null) {
						logo_url = bean.date.logo;

					}
				}
			}
		});
	}

	private TextView tv_history, tv_template_title, tv_template_endtime;

	private void initView() {
		//获取手机唯一标示符
		TelephonyManager TelephonyMgr = (TelephonyManager) this.getSystemService(TELEPHONY_SERVICE);
		// TelephonyManager.getDeviceId needs the phone-state permission; the value is kept in
		// szImei.
		szImei = TelephonyMgr.getDeviceId();

		progressDialog = new ProgressDialog(this);
		rela_task = (RelativeLayout) findViewById(R.id.relative3);
		rela_area = (RelativeLayout) findViewById(R.id.relative4);
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_next = (TextView) findViewById(R.id.btn_next);

		img_app = (ImageView) findViewById(R.id.img_app);
		img_teach = (ImageView) findViewById(R.id.img_teach);

		edit_appname = (EditText) findViewById(R.id.edit_appname);
		txt_task_select = (TextView) findViewById(R.id.txt_task_select);
		txt_area_select = (TextView) findViewById(R.id.txt_area_select);
		edit_unit_price = (EditText) findViewById(R.id.edit_unit_price);
		edit_num = (EditText) findViewById(R.id.edit_num);
		start_date = (TextView) findViewById(R.id.start_date);
		end_date = (TextView) findViewById(R.id.end_date);
		edit_download = (EditText) findViewById(R.id.edit_download);
		edit_contacts = (EditText) findViewById(R.id.edit_contacts);
		edit_contactphone = (EditText) findViewById(R.id.edit_contactphone);

		tv_history = (TextView) findViewById(R.id.tv_history);
		// The field names and ids cross over: rl_template holds the card R.id.rl_v1, while
		// rl_all_history holds the overlay R.id.rl_template. onClick switches on the ids, not on
		// the field names.
		rl_template = (RelativeLayout) findViewById(R.id.rl_v1);
		tv_template_title = (TextView) findViewById(R.id.tv_template_title);//模板title
		tv_template_endtime = (TextView) findViewById(R.id.tv_template_endtime);//发布日期

		btn_issue = (Button) findViewById(R.id.btn_issue);//发布
		rl_all_history = (RelativeLayout) findViewById(R.id.rl_template);//模板页面

		img_back.setOnClickListener(this);
		btn_next.setOnClickListener(this);
		img_app.setOnClickListener(this);
		img_teach.setOnClickListener(this);
		rela_task.setOnClickListener(this);
		rela_area.setOnClickListener(this);
		start_date.setOnClickListener(this);
		end_date.setOnClickListener(this);
		progressDialog = new ProgressDialog(this);
		rl_template.setOnClickListener(this);
		tv_history.setOnClickListener(this);
		btn_issue.setOnClickListener(this);
		rl_all_history.setOnClickListener(this);

		//显示教程对话框，并记录已进入过该页面
		getActivity();
		setActivity();
	}

	/**
	 * 添加历史模板数据
	 */
	private void changeHistoryUI(ReleaseTaskBean bean) {
		// Expects bean.date to be non-null. The only caller is the card's confirm dialog, and
		// tv_history opens the card only when bean and bean.date exist.
		if (bean.date.name != null) {
			edit_appname.setText(bean.date.name);
		}

		if (logo_url != null) {
			// The stored logo is a server-relative path, so HttpUtil.imgUrl is prefixed before
			// Glide loads it into img_app.
			Glide.with(getApplicationContext()).load(HttpUtil.imgUrl + logo_url).into(img_app);
		}

		// type indexes taskType (0 is APP, 1 is 二维码); other values leave the selector unchanged.
		// The tag is stored as a string such as "1", the same form the task picker writes, so
		// getDate sends the same value either way.
		if (bean.date.type == 0 || bean.date.type == 1) {
			txt_task_select.setText(taskType.get(bean.date.type));
			txt_task_select.setTag(bean.date.type + "");
			txt_task_select.setTextColor(getResources().getColor(R.color.dahei));
		}
		if (bean.date.pro != null || bean.date.city != null || bean.date.area != null) {
			txt_area_select.setText(bean.date.pro + "-" + bean.date.city + "-" + bean.date.area);
			if (bean.date.pro_id != null || bean.date.city_id != null || bean.date.area_id != null) {
				// The region ids go in three keyed tags that getDate reads back as province_id,
				// city_id and area_id.
				txt_area_select.setTag(R.id.tag_first, bean.date.pro_id);
				txt_area_select.setTag(R.id.tag_second, bean.date.city_id);
				txt_area_select.setTag(R.id.tag_third, bean.date.area_id);
				txt_area_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		}
		if (bean.date.start_time != null || bean.date.start_time != null) {
			start_date.setText(bean.date.start_time);
			if (bean.date.end_time != null) {
				start_date.setTextColor(getResources().getColor(R.color.dahei));
			}
		}
		if (bean.date.end_time != null) {
			end_date.setText(bean.date.end_time);
			if (bean.date.salary != null) {
				end_date.setTextColor(getResources().getColor(R.color.dahei));
			}
		}
		// Salary and number come as strings and are put into the fields unchanged; getDate parses
		// them again later.
		if (bean.date.salary != null) {
			edit_unit_price.setText(bean.date.salary);
		}
		if (bean.date.number != null) {
			edit_num.setText(bean.date.number);
		}
		if (bean.date.url != null) {
			edit_download.setText(bean.date.url);
		}
		if (bean.date.username != null) {
			edit_contacts.setText(bean.date.username);
		}
		if (bean.date.phone != null) {
			edit_contactphone.setText(bean.date.phone);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				// The back arrow closes at once only when no image was picked and every field is
				// empty or still shows its placeholder (请选择, 开始时间, 结束时间). Otherwise it asks for
				// confirmation first.
				if (edit_appname.getText().toString().trim().equals("") &&
						srcPath == null &&
						(txt_task_select.getText().toString().trim().equals("") || txt_task_select.getText().toString().trim().equals("请选择")) &&
						(txt_area_select.getText().toString().trim().equals("") || txt_area_select.getText().toString().trim().equals("请选择")) &&
						(start_date.getText().toString().trim().equals("") || start_date.getText().toString().trim().equals("开始时间")) &&
						(end_date.getText().toString().trim().equals("") || end_date.getText().toString().trim().equals("结束时间")) &&
						edit_unit_price.getText().toString().trim().equals("") &&
						edit_num.getText().toString().trim().equals("") &&
						edit_download.getText().toString().trim().equals("") &&
						edit_contacts.getText().toString().trim().equals("") &&
						edit_contactphone.getText().toString().trim().equals("")) {
					finish();
				} else {
					CommonDialog dialog = new CommonDialog(PublishOnlinePartTime.this);
					dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
						@Override
						public void onClick() {
							Intent mIntent = new Intent();
							mIntent.setClass(getApplicationContext(), ReleaseTaskActivity.class);
							// Result code 456 tells the caller that publishing was abandoned.
							setResult(456, mIntent);
							finish();
						}
					});
					dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
						@Override
						public void onClick() {
						}
					});
					dialog.initDialog("确认取消发布吗？", "取消", "确定").show();
				}
				break;
			// Both btn_next and btn_issue run the same validation and hand-off in getDate.
			case R.id.btn_next:
				id = 1;
				getDate();
				break;
			case R.id.relative3:
				taskPicker.show();
				break;
			case R.id.relative4:
				addrPicker.show();
				break;
			case R.id.img_teach:
				dialog();
				break;
			case R.id.tv_history:
				// The overlay toggles between visible and invisible, but only when a template has
				// loaded; otherwise a toast is shown.
				if (bean == null || bean.date == null) {
					ToastManager.showToast(getApplicationContext(), "暂时没有历史模板", 1);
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
				id = 1;
				getDate();
				break;
			// Tapping the overlay outside the card hides it without loading anything.
			case R.id.rl_template:
				rl_all_history.setVisibility(View.INVISIBLE);
				break;
			case R.id.rl_v1:
				CommonDialog dialog3 = new CommonDialog(PublishOnlinePartTime.this);
				dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						// Fills the form from the template, hides the overlay, and sets
						// flag_history so the template's logo and screenshots are accepted by
						// getDate.
						changeHistoryUI(bean);
						rl_all_history.setVisibility(View.INVISIBLE);
						flag_history = true;
					}
				});
				dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog3.initDialog("确定加载该历史模板吗？", "取消", "确定").show();
				break;
			case R.id.img_app:
				mIntent = new Intent(PublishOnlinePartTime.this, CameraGalleyJieQuActivity.class);
				// Request code 1 is the only code onActivityResult handles. This case has no break
				// and falls into default, which only breaks.
				startActivityForResult(mIntent, 1);
			default:
				break;
		}
	}

	/**
	 * 记录已进入过该页面
	 */
	private void setActivity() {
		// Stores isFirstIn=false under the preferences file myActivityName.
		SharedPreferences pref = getSharedPreferences("myActivityName", MODE_PRIVATE);
		SharedPreferences.Editor editor = pref.edit();
		editor.putBoolean("isFirstIn", false);
		editor.commit();
	}

	private void getActivity() {

		dialog();
	}

	private void dialog() {
		CommonDialog dialog = new CommonDialog(PublishOnlinePartTime.this);
		dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
			@Override
			public void onClick() {
			}
		});
		dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
			@Override
			public void onClick() {
			}
		});
		// Both listeners are empty; what the dialog shows comes from CommonDialog.initDialog3.
		dialog.initDialog3().show();
	}

	/**
	 * 校验输入内容，通过后跳转到上传截图页面
	 */
	private void getDate() {
		// Snapshots the trimmed text of every field into the str_ fields so the checks and extras
		// below use one consistent copy.
		str_name = edit_appname.getText().toString().trim();
		str_task_select = txt_task_select.getText().toString().trim();
		str_area_select = txt_area_select.getText().toString().trim();
		str_unit_price = edit_unit_price.getText().toString().trim();
		str_num = edit_num.getText().toString().trim();
		str_start_date = start_date.getText().toString().trim();
		str_end_date = end_date.getText().toString().trim();
		str_download = edit_download.getText().toString().trim();
		str_contacts = edit_contacts.getText().toString().trim();
		str_contactphone = edit_contactphone.getText().toString().trim();

		Date beginTime = null;
		Date endTime = null;
		SimpleDateFormat CurrentTime = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// A placeholder such as 开始时间 does not parse, so beginTime or endTime stays null. The
			// emptiness and placeholder checks below run before the comparison, so the null values
			// are not reached.
			beginTime = CurrentTime.parse(str_start_date);
			endTime = CurrentTime.parse(str_end_date);
		} catch (ParseException e1) {
			e1.printStackTrace();
		}
		// Sets year from the start-to-end span before the one-year check reads it.
		getAge(str_start_date, str_end_date);

		if (str_name.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "APP名称不能为空", 1000);
		} else if (srcPath == null && (logo_url == null || !flag_history)) {
			ToastManager.showToast(PublishOnlinePartTime.this, "请上传图片", 1000);
		} else if (str_task_select.equals("") || str_task_select.equals("请选择")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "请选择任务类型", 1000);
		} else if (str_area_select.equals("") || str_area_select.equals("请选择")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "请选择地区", 1000);
		} else if (str_start_date.equals("") || str_start_date.equals("开始时间")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "请选择开始时间", 1000);
		} else if (str_end_date.equals("") || str_end_date.equals("结束时间")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "请选择结束时间", 1000);
		} else if (beginTime.getTime() > endTime.getTime()) {
			ToastManager.showToast(PublishOnlinePartTime.this, "亲，结束时间必须大于开始时间哦", 1000);
		} else if (year > 1) {
			ToastManager.showToast(PublishOnlinePartTime.this, "亲，任务发布存在时间只有一年", 1000);
		} else if (str_unit_price.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "单价不能为空", 1000);
		} else if (parsePrice(str_unit_price) < 0.1) {
			ToastManager.showToast(PublishOnlinePartTime.this, "单价不能低于一角", 1000);
		} else if (str_num.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "数量不能为空", 1000);
		} else if (parseCount(str_num) < 1) {
			ToastManager.showToast(PublishOnlinePartTime.this, "数量不能为0", 1000);
		} else if (str_download.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "下载地址不能为空", 1000);
		} else if (str_contacts.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "联系人不能为空", 1000);
		} else if (str_contactphone.equals("")) {
			ToastManager.showToast(PublishOnlinePartTime.this, "联系电话不能为空", 1000);
		} else if (!Validator.isMobileNO(str_contactphone)) {
			ToastManager.showToast(PublishOnlinePartTime.this, "联系电话不正确", 1000);
		} else {
			mIntent = new Intent(PublishOnlinePartTime.this, UploadScreenshot2.class);
			mIntent.putExtra("name", str_name);
			// Validation guarantees that srcPath is set or logo_url is set, so one of the first
			// three branches applies. A freshly picked local file wins over the server logo.
			if (logo_url != null && srcPath == null) {
				flag_change = false;
				mIntent.putExtra("logo", logo_url);
				mIntent.putExtra("flag_change", flag_change);
			} else if (logo_url == null && srcPath != null) {
				flag_change = true;
				mIntent.putExtra("flag_change", flag_change);
				mIntent.putExtra("logo", srcPath);
			} else if (logo_url != null && srcPath != null) {
				flag_change = true;
				mIntent.putExtra("flag_change", flag_change);
				mIntent.putExtra("logo", srcPath);
			} else {
				ToastManager.showToast(PublishOnlinePartTime.this, "请上传图片", 1000);
			}
			// The type and region ids come from view tags written by the pickers or by
			// changeHistoryUI, not from the visible text.
			mIntent.putExtra("type", txt_task_select.getTag() + "");
			mIntent.putExtra("number", str_num);
			mIntent.putExtra("start_time", str_start_date);
			mIntent.putExtra("end_time", str_end_date);
			mIntent.putExtra("province_id", txt_area_select.getTag(R.id.tag_first) + "");
			mIntent.putExtra("city_id", txt_area_select.getTag(R.id.tag_second) + "");
			mIntent.putExtra("area_id", txt_area_select.getTag(R.id.tag_third) + "");
			mIntent.putExtra("salary", str_unit_price);
			mIntent.putExtra("url", str_download);
			mIntent.putExtra("username", str_contacts);
			mIntent.putExtra("phone", str_contactphone);
			// The template's screenshots and description are forwarded only after the user has
			// loaded the template.
			if (flag_history) {
				mIntent.putExtra("img_string1", img_string1);
				mIntent.putExtra("img_string2", img_string2);
				mIntent.putExtra("img_string3", img_string3);
				mIntent.putExtra("desc", desc);
			}
			startActivity(mIntent);
		}
	}

	/**
	 * taskPicker
	 */
	private void initTaskPicker() {//条件选择器
		// The list position of each entry becomes the type value sent to the server: 0 for APP, 1
		// for 二维码.
		taskType = new ArrayList<String>();
		taskType.add("APP");
		taskType.add("二维码");

		taskPicker = new OptionsPickerView(this);
		// 选项
		taskPicker.setPicker(taskType);
		taskPicker.setCyclic(false);
		// Preselects index 1, 二维码, when the picker opens.
		taskPicker.setSelectOptions(1);
		taskPicker.setCancelable(true);
		// 设置监听
		taskPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				txt_task_select.setText(taskType.get(options1));
				txt_task_select.setTag(options1 + "");
				txt_task_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	/**
	 * addrPicker
	 */
	private void initAddressData() {//地址选择器
		// Flattens the province, city and county tree into the three nested name lists that the
		// picker expects. Index i of city matches areas[i], and index j of areas[i] matches
		// xxx[i][j].
		info = ReaderFlie.readerAllCityInfo(PublishOnlinePartTime.this);
		ArrayList<String> city = new ArrayList<String>();
		final ArrayList<ArrayList<String>> areas = new ArrayList<ArrayList<String>>();
		final ArrayList<ArrayList<ArrayList<String>>> xxx = new ArrayList<ArrayList<ArrayList<String>>>();

		if (info != null) {
			for (int i = 0; i < info.size(); i++) {
				city.add(info.get(i).getProname());
				ArrayList<AllCityAreaInfo> areaInfos = info.get(i).getList();
				if (areaInfos != null) {
					ArrayList<String> area = new ArrayList<String>();
					ArrayList<ArrayList<String>> area2 = new ArrayList<ArrayList<String>>();
					for (int j = 0; j < areaInfos.size(); j++) {
						area.add(areaInfos.get(j).getProname());
						ArrayList<AllCityAreaInfo> areaInfos2 = areaInfos.get(j).getList();
						ArrayList<String> xian = new ArrayList<String>();
						// Every city gets a county list, empty when that city has no county, so
						// the indices stay aligned with the city list.
						if (areaInfos2 != null && !areaInfos2.isEmpty()) {
							for (int k = 0; k < areaInfos2.size(); k++) {
								xian.add(areaInfos2.get(k).getProname());
							}
						}
						area2.add(xian);

					}
					areas.add(area);
					xxx.add(area2);
				}
			}

			// The picker is created only when the region data loaded.
			addrPicker = new OptionsPickerView(this);
			addrPicker.setPicker(city, areas, xxx, true);
			addrPicker.setCyclic(false, false, false);
			addrPicker.setCancelable(true);

			addrPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

				@Override
				public void onOptionsSelect(int options1, int option2, int options3) {
					// Maps the three selected indices back into info to get the names for display
					// and the ids for the tags; this relies on the lists keeping info's order.
					txt_area_select.setText(info.get(options1).getProname() + "-" + info.get(options1).getList().get(option2).getProname() + "-" + info.get(options1).getList().get(option2).getList().get(options3).getProname());
					txt_area_select.setTag(R.id.tag_first, info.get(options1).getProid());
					txt_area_select.setTag(R.id.tag_second, info.get(options1).getList().get(option2).getProid());
					txt_area_select.setTag(R.id.tag_third, info.get(options1).getList().get(option2).getList().get(options3).getProid());
					txt_area_select.setTextColor(getResources().getColor(R.color.dahei));
				}
			});
		}
	}

	/**
	 * 开始日期选择器
	 */
	private void initStartTimePicker() {
		//控制时间范围
		startTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Selectable years run from the current year to 100 years ahead.
		startTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 100);
		startTimePicker.setTime(new Date());
		startTimePicker.setCyclic(false);
		startTimePicker.setCancelable(true);
		//时间选择后回调
		startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Text and tag both hold the yyyy-MM-dd string that getDate parses back with the
				// same pattern.
				start_date.setText(getTime(date));
				start_date.setTag(getTime(date));
				start_date.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	/**
	 * 结束日期选择器
	 */
	private void initEndTimePicker() {
		//控制时间范围
		endTimePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		endTimePicker.setRange(calendar.get(Calendar.YEAR), calendar.get(Calendar.YEAR) + 100);
		endTimePicker.setTime(new Date());
		endTimePicker.setCyclic(false);
		endTimePicker.setCancelable(true);
		//时间选择后回调
		endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				end_date.setText(getTime(date));
				end_date.setTag(getTime(date));
				end_date.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		// Uses the pattern yyyy-MM-dd, which matches the parsers in getDate and getAge.
		return format.format(date);
	}

	private static double parsePrice(String s) {
		try {
			// Returns 0 for any non-numeric text, which the caller then rejects as below 0.1.
			return Double.parseDouble(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static int parseCount(String s) {
		try {
			// Returns 0 for any text that is not a whole number or that overflows int, so the
			// count check rejects it.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// data is null when the picker is cancelled, and in that case the current image and
		// srcPath stay as they were.
		if (data != null) {
			Drawable drawable = img_app.getDrawable();
			// The intrinsic size of the image currently shown becomes the target size, so a
			// decoded bitmap is scaled to match the placeholder.
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			switch (requestCode) {
				case 1:
					// With no bitmap extra, the file is decoded from the URI path using the factor
					// 4 and then scaled; otherwise the URI is shown directly.
					if (bmp == null) {
						img_app.setImageDrawable(drawable);
						bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
						img_app.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width, height));
					} else {
						img_app.setImageURI(imgUri);

					}
					// Setting srcPath makes the image check in getDate pass; the file at that path
					// is then rewritten smaller.
					srcPath = imgUri.getPath();
					compressImageFile(srcPath);
					break;
			}
		}
	}

	/**
	 * 压缩图片文件，目标大小为原文件的一半
	 *
	 * @param fileName 被压缩图片路径
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		// Decodes the whole file and saves it back over itself, aiming at half its current byte
		// size; for example, an 800 KB file gets a 400 KB target.
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length() / 2);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Unlike the back arrow, the hardware back key skips the confirmation and returns 456
			// at once.
			Intent mIntent = new Intent(PublishOnlinePartTime.this, ReleaseTaskActivity.class);
			setResult(456, mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {// 获取触摸事件
		boolean ret = false;
		// On a touch-down outside the focused EditText the keyboard is hidden, and the event is
		// still dispatched normally. Other actions go to the window first and fall back to
		// onTouchEvent.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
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
	 * 如果焦点在输入框时，该方法判断是否要隐藏输入框
	 *
	 * @param v
	 * @param event
	 * @return
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		// Checks the touch against the field's bounds in window coordinates with strict
		// inequalities, so a touch exactly on an edge counts as outside and hides the keyboard.
		if (v != null && (v instanceof EditText)) {// 判断
			int[] leftTop = {0, 0};
			v.getLocationInWindow(leftTop);// 获取输入框当前的location位置
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			// 判断输入框的位置坐标是否在当前事件位置里
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				return false;
			} else {
				return true;
			}
		}
		return false;
	}

	/**
	 * 计算两个日期之间相差的年、月、日
	 *
	 * @param birthday yyyy-MM-dd
	 * @param time
	 */
	private void getAge(String birthday, String time) {
		SimpleDateFormat formatBirthday = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		int yearBirthday = 0, monthBirthday = 0, dayBirthday = 0;
		try {
			// On a parse failure the start parts stay 0.
			Date dateBirthday = formatBirthday.parse(birthday);
			Calendar calendarBirthday = Calendar.getInstance();
			calendarBirthday.setTime(dateBirthday);
			yearBirthday = calendarBirthday.get(Calendar.YEAR);
			monthBirthday = calendarBirthday.get(Calendar.MONTH);
			dayBirthday = calendarBirthday.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		SimpleDateFormat formatMoment = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		Calendar calendarMoment = Calendar.getInstance();
		int yearMoment = 0, monthMoment = 0, dayMoment = 0;
		try {
			Date dateMoment = formatMoment.parse(time);
			calendarMoment.setTime(dateMoment);
			yearMoment = calendarMoment.get(Calendar.YEAR);
			monthMoment = calendarMoment.get(Calendar.MONTH);
			dayMoment = calendarMoment.get(Calendar.DAY_OF_MONTH);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		// Returns without touching year, month or day when the start comes after the end, so they
		// keep their values from an earlier run.
		if (yearBirthday > yearMoment || (yearBirthday == yearMoment && monthBirthday > monthMoment) || (yearBirthday == yearMoment && monthBirthday == monthMoment && dayBirthday > dayMoment)) {
			return;
		}

		int yearAge, monthAge, dayAge;
		yearAge = yearMoment - yearBirthday;
		monthAge = monthMoment - monthBirthday;
		dayAge = dayMoment - dayBirthday;
		// A negative day count borrows one month: end day 5 and start day 20 give -15, and when
		// the month before the end month has 31 days the result is 16.
		if (dayAge < 0) {
			monthAge = monthAge - 1;
			calendarMoment.add(Calendar.MONTH, -1);
			dayAge = dayAge + calendarMoment.getActualMaximum(Calendar.DATE);
		}
		// A negative month count borrows one year: start month index 10 and end month index 2 give
		// -8, which becomes 4, and the year count drops by one.
		if (monthAge < 0) {
			monthAge = (monthAge + 12) % 12;
			yearAge--;
		}

		if (yearAge < 10) {
			year = yearAge;
		} else {
			year = yearAge;
		}
		if (monthAge < 10) {
			month = monthAge;
		} else {
			month = monthAge;
		}
		if (dayAge < 10) {
			day = dayAge;
		} else {
			day = dayAge;
		}
		// Writes the computed span to standard output.
		System.out.println("rrrrrrrrrr" + year + ":" + month + ":" + day);
	}

}
