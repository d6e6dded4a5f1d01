/*
 * Collects the second part of a task-publishing form and posts it to the server together with
 * fields read from BasicOnlineInformationActivity's static views and the two lists passed in the
 * launching intent. The form covers a device restriction, how participants reach the app (download
 * link, QR image or direct), an optional daily time window and an optional list of regions. Each
 * segmented control's click handler restyles its buttons and sets one int flag. setSubmit then
 * reads restrict_flag, way_flag, gntime_flag and place_flag to decide which extra fields to check
 * and send. Region state lives in static fields so the static areaUnlimited and initAddressData
 * can change it from outside an instance. On a 200 reply the returned money, wealth and jid are
 * passed to ConfirmPaymentActivity.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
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
import com.example.adapter.SupplementaryInformationAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.AllCityAreaInfo;
import com.example.model.ItemBean;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.example.widget.MyListView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SupplementaryInformationActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back, img_QR_code;
	private TextView tv_how_to_release, txt_unlimited, txt_android_limited,
			txt_apple_limited, txt_QR_code, txt_direct, txt_download_link,
			txt_start_select, txt_end_select, txt_time_unlimited,
			txt_time_limited;
	/**
	 * Static so the static areaUnlimited can restyle them; they hold the views bound by the most
	 * recent instance's initView.
	 */
	public static TextView txt_area_unlimited, txt_area_limited;
	private EditText edit_download_link;
	private Button btn_release;
	private View view, view2;
	/**
	 * Static for the same reason as the area text views: areaUnlimited hides it without an
	 * instance.
	 */
	private static View view1;
	private RelativeLayout rela_four, rela_five, rela2;
	/**
	 * 1 = unlimited, 2 = Android-limited, 3 = Apple-limited; sent as the "restrict" field.
	 */
	private int restrict_flag = 1;
	/**
	 * 1 = download link (urls required), 2 = QR image (srcPath1 required), 3 = direct (no extra
	 * field).
	 */
	private int way_flag = 1;
	/**
	 * 1 = no daily window, 2 = gtime and ntime are checked and sent.
	 */
	private int gntime_flag = 1;
	private Intent mIntent;
	/**
	 * Rows behind the region list; areaLimited resets it to a single empty ItemBean.
	 */
	public static List<ItemBean> datas = new ArrayList<ItemBean>();
	private SupplementaryInformationAdapter adapter;
	/**
	 * Each address pick in initAddressData puts one quoted "province,city,area" id triple at its
	 * row's position, replacing that row's earlier pick. In this class only areaLimited removes
	 * entries, by clearing the list.
	 */
	public static ArrayList<String> list_place = new ArrayList<String>();
	/**
	 * 1 = no region limit, 2 = place_info required. Static, so a value left by an earlier instance
	 * survives until onCreate resets it.
	 */
	private static int place_flag = 1;
	/**
	 * Path of the QR image chosen through CameraGalleyActivity; null until onActivityResult sets
	 * it, which blocks a way-2 submit.
	 */
	private String srcPath1;
	private TimePickerView startTimePicker, endTimePicker;// 开始、结束时间选择器
	/**
	 * Last picked start and end hour and minute, written only inside the picker callbacks.
	 */
	private int sHour, sMin;
	private int eHour, eMin;
	private static MyListView listView;
	/**
	 * Replaced in initView by the "List_all" intent extra and sent through its toString as
	 * step_info.
	 */
	private List<String> list_all = new ArrayList<String>();

	/**
	 * Replaced in initView by the "task_pic" intent extra; each entry is a file path uploaded as
	 * pic_0, pic_1 and so on.
	 */
	private List<String> list_img = new ArrayList<String>();
	/**
	 * Province tree read in initAddressData; static because the picker's select listener indexes
	 * into it after that method returns.
	 */
	private static ArrayList<AllCityAreaInfo> info;// 城市
	/**
	 * Rebuilt on every initAddressData call, so its listener writes to the text view and position
	 * given in the latest call.
	 */
	public static OptionsPickerView addrPicker;// 地址对话框

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_supplementary_information);
		initView();
		// place_flag is static, so a new screen starts with no region limit even if a previous
		// instance left it at 2.
		place_flag = 1;
		// Both pickers are built once here; the start and end clicks only show them.
		initStartTimePicker();
		initEndTimePicker();
	}

	/**
	 * Binds the views, registers this activity as click listener for every control and takes the
	 * two lists from the intent.
	 */
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		img_QR_code = (ImageView) findViewById(R.id.img_QR_code);
		tv_how_to_release = (TextView) findViewById(R.id.tv_how_to_release);

		txt_unlimited = (TextView) findViewById(R.id.txt_unlimited);
		txt_android_limited = (TextView) findViewById(R.id.txt_android_limited);
		txt_apple_limited = (TextView) findViewById(R.id.txt_apple_limited);
		txt_download_link = (TextView) findViewById(R.id.txt_download_link);
		txt_QR_code = (TextView) findViewById(R.id.txt_QR_code);
		txt_direct = (TextView) findViewById(R.id.txt_direct);
		txt_area_unlimited = (TextView) findViewById(R.id.txt_area_unlimited);
		txt_area_limited = (TextView) findViewById(R.id.txt_area_limited);
		txt_time_unlimited = (TextView) findViewById(R.id.txt_time_unlimited);
		txt_time_limited = (TextView) findViewById(R.id.txt_time_limited);
		txt_start_select = (TextView) findViewById(R.id.txt_start_select);
		txt_end_select = (TextView) findViewById(R.id.txt_end_select);
		edit_download_link = (EditText) findViewById(R.id.edit_download_link);
		rela_four = (RelativeLayout) findViewById(R.id.rela_four);
		rela_five = (RelativeLayout) findViewById(R.id.rela_five);
		rela2 = (RelativeLayout) findViewById(R.id.rela2);
		view = findViewById(R.id.view);
		view1 = findViewById(R.id.view1);
		view2 = findViewById(R.id.view2);
		listView = (MyListView) findViewById(R.id.lv);
		btn_release = (Button) findViewById(R.id.btn_release);
		img_back.setOnClickListener(this);
		tv_how_to_release.setOnClickListener(this);
		img_QR_code.setOnClickListener(this);
		txt_unlimited.setOnClickListener(this);
		txt_android_limited.setOnClickListener(this);
		txt_apple_limited.setOnClickListener(this);
		txt_download_link.setOnClickListener(this);
		txt_QR_code.setOnClickListener(this);
		txt_direct.setOnClickListener(this);
		txt_area_unlimited.setOnClickListener(this);
		txt_area_limited.setOnClickListener(this);
		txt_time_unlimited.setOnClickListener(this);
		txt_time_limited.setOnClickListener(this);
		txt_start_select.setOnClickListener(this);
		txt_end_select.setOnClickListener(this);
		btn_release.setOnClickListener(this);

		// setSubmit and the back handler use both lists with no null check, so the launching
		// intent must supply "List_all" and "task_pic".
		list_all = (List<String>) getIntent().getSerializableExtra("List_all");

		list_img = (List<String>) getIntent().getSerializableExtra("task_pic");
	}

	@Override
	public void onClick(View view) {
		// Each segmented button routes to a method that restyles its group and sets the matching
		// flag.
		switch (view.getId()) {
		case R.id.img_back:
			// Empties both lists and returns result code 321. The back key in onKeyDown returns
			// the same code but leaves the lists as they are.
			list_all.removeAll(list_all);
			list_img.removeAll(list_img);
			setResult(321);
			finish();
			break;
		case R.id.txt_start_select:
			startTimePicker.show();
			break;
		case R.id.txt_end_select:
			endTimePicker.show();
			break;
		case R.id.tv_how_to_release:
			mIntent = new Intent(SupplementaryInformationActivity.this,
					ConsultingCustomerServiceActivity.class);
			startActivity(mIntent);
			break;
		case R.id.txt_unlimited:
			unlimited();
			break;
		case R.id.txt_android_limited:
			androidLimited();
			break;
		case R.id.txt_apple_limited:
			appleLimited();
			break;
		case R.id.txt_download_link:
			downloadLink();
			break;
		case R.id.txt_QR_code:
			QR_code();
			break;
		case R.id.txt_direct:
			direct();
			break;
		// Request code 100 is the one onActivityResult matches.
		case R.id.img_QR_code:
			mIntent = new Intent(this, CameraGalleyActivity.class);
			startActivityForResult(mIntent, 100);
			break;
		case R.id.txt_area_unlimited:
			areaUnlimited(this);
			break;
		case R.id.txt_area_limited:
			areaLimited();
			break;
		case R.id.txt_time_unlimited:
			timeUnlimited();
			break;
		case R.id.txt_time_limited:
			timeLimited();
			break;
		case R.id.btn_release:
			setSubmit();
			break;
		default:
			break;
		}
	}

	/**
	 * 提交数据到服务器
	 */
	private void setSubmit() {
		String urls = edit_download_link.getText().toString();
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "on_new");
		// uid comes from HomePageFragment's static field and the next fields from
		// BasicOnlineInformationActivity's static views, so that screen's views must still hold
		// the values entered there.
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("name", BasicOnlineInformationActivity.edit_name
				.getText().toString());
		params.addBodyParameter("label", BasicOnlineInformationActivity.name_id);
		// The logo is uploaded as a file from BasicOnlineInformationActivity.srcPath.
		params.addBodyParameter("logo", new File(
				BasicOnlineInformationActivity.srcPath), "image/pjpeg");
		params.addBodyParameter("number",
				BasicOnlineInformationActivity.edit_num.getText().toString());
		params.addBodyParameter("salary",
				BasicOnlineInformationActivity.edit_price.getText().toString());
		params.addBodyParameter("startTime",
				BasicOnlineInformationActivity.txt_start_select.getText()
						.toString());
		params.addBodyParameter("endTime",
				BasicOnlineInformationActivity.txt_end_select.getText()
						.toString());
		params.addBodyParameter("vadeTime", BasicOnlineInformationActivity.time);
		params.addBodyParameter("restrict", restrict_flag + "");
		// For two paths in list_img this adds pic_0 and pic_1.
		for (int i = 0; i < list_img.size(); i++) {
			params.addBodyParameter("pic_" + i, new File(list_img.get(i)),
					"image/pjpeg");
		}
		params.addBodyParameter("way", way_flag + "");
		// For way 1 an empty link or the literal text "null" is rejected. Way 3 falls through and
		// adds nothing extra.
		if (way_flag == 1) {
			if (urls == null || urls.equals("null") || urls.equals("")) {
				ToastManager.showToast(this, "下载链接不能为空", 1500);
				return;
			} else {
				params.addBodyParameter("urls", urls);
			}
		} else if (way_flag == 2) {
			if (srcPath1 == null) {
				ToastManager.showToast(this, "二维码不能为空", 1500);
				return;
			} else {
				params.addBodyParameter("app_code",
						new File(srcPath1), "image/pjpeg");
			}
		}
		params.addBodyParameter("gntime", gntime_flag + "");
		// The label texts "每日开始时间" and "每日暂停时间" count as not chosen; a picker callback replaces
		// them with an HH:mm value.
		if (gntime_flag == 2) {
			if (txt_start_select.getText().toString() == null
					|| txt_start_select.getText().toString().equals("")
					|| txt_start_select.getText().toString().equals("null")
					|| txt_start_select.getText().toString()
							.equals("每日开始时间")) {
				ToastManager.showToast(this, "每日开始时间不能为空", 1500);
				return;
			} else if (txt_end_select.getText().toString() == null
					|| txt_end_select.getText().toString().equals("")
					|| txt_end_select.getText().toString().equals("null")
					|| txt_end_select.getText().toString().equals("每日暂停时间")) {
				ToastManager.showToast(this, "每日暂停时间不能为空", 1500);
				return;
			}

			// Both values parse to the same day, so only the time of day is compared. With 09:30
			// and 18:00 the check passes, while 22:00 to 06:00 and equal times are both rejected,
			// so a window cannot cross midnight.
			SimpleDateFormat CurrentTime = new SimpleDateFormat("HH:mm");// 设置日期格式
			Date beginTime, endTime;
			try {
				beginTime = CurrentTime.parse(txt_start_select
						.getText().toString());
				endTime = CurrentTime.parse(txt_end_select
						.getText().toString());
				if (beginTime.getTime()>=endTime.getTime()) {
					ToastManager.showToast(this, "开始时间不可大于结束时间", 1500);
					return;
				} else {
					params.addBodyParameter("gtime", txt_start_select
							.getText().toString());
					params.addBodyParameter("ntime", txt_end_select
							.getText().toString());
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}

		}
		params.addBodyParameter("place", place_flag + "");
		if (place_flag == 2) {
			if (list_place == null || list_place.size() <= 0) {
				ToastManager.showToast(this, "城市不能为空", 1500);
				return;
			} else {
				// ArrayList.toString joins the quoted triples, so two picks give a value like
				// "['11,1101,110101', '11,1101,110102']".
				params.addBodyParameter("place_info", list_place + "");
			}
		}

		params.addBodyParameter("step_info",
				list_all + "");
		// The POST goes to HttpUtil.requestUrl plus "api/publish.php".
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/publish.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {
					// code, desc and every field of the "date" object are read before code is
					// tested. A reply missing any of them ends in the JSONException catch, so its
					// desc toast is not shown.
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					String desc = jsonObject.getString("desc");

					JSONObject object = jsonObject.getJSONObject("date");
					String money = object.getString("money");
					String wealth = object.getString("wealth");
					String jid = object.getString("jid");
					if (code == 200) {
						Intent mIntent = new Intent(
								SupplementaryInformationActivity.this,
								ConfirmPaymentActivity.class);
						mIntent.putExtra("money", money);
						mIntent.putExtra("wealth", wealth);
						mIntent.putExtra("jid", jid);
						// flag 2 tells ConfirmPaymentActivity which caller it came from; this
						// activity stays open beneath it.
						mIntent.putExtra("flag", 2);
						startActivity(mIntent);
						ToastManager.showToast(
								SupplementaryInformationActivity.this, desc,
								1500);
					} else {
						ToastManager.showToast(
								SupplementaryInformationActivity.this, desc,
								1500);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}
		});
	}

	/*
	 * 安卓任务限制为不限制
	 */
	private void unlimited() {
		// In each segmented group the selected button gets white text and the _lan drawable, and
		// the others get blue text and the _bai drawable.
		txt_unlimited.setTextColor(getResources().getColor(R.color.white));
		txt_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_lan));
		txt_android_limited
				.setTextColor(getResources().getColor(R.color.blue));
		txt_android_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_mid_bai));
		txt_apple_limited.setTextColor(getResources().getColor(R.color.blue));
		txt_apple_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_bai));
		// Sent as restrict=1.
		restrict_flag = 1;
	}

	/**
	 * 安卓任务限制为安卓限制
	 */
	private void androidLimited() {
		txt_unlimited.setTextColor(getResources().getColor(R.color.blue));
		txt_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_android_limited.setTextColor(getResources()
				.getColor(R.color.white));
		txt_android_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_mid_lan));
		txt_apple_limited.setTextColor(getResources().getColor(R.color.blue));
		txt_apple_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_bai));
		// Sent as restrict=2.
		restrict_flag = 2;
	}

	/**
	 * 安卓任务限制为苹果限制
	 */
	private void appleLimited() {
		txt_unlimited.setTextColor(getResources().getColor(R.color.blue));
		txt_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_android_limited
				.setTextColor(getResources().getColor(R.color.blue));
		txt_android_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_mid_bai));
		txt_apple_limited.setTextColor(getResources().getColor(R.color.white));
		txt_apple_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_lan));
		// Sent as restrict=3.
		restrict_flag = 3;
	}

	/**
	 * 下载链接
	 */
	private void downloadLink() {
		txt_download_link.setTextColor(getResources().getColor(R.color.white));
		txt_download_link.setBackground(getResources().getDrawable(
				R.drawable.pub_left_lan));
		txt_QR_code.setTextColor(getResources().getColor(R.color.blue));
		txt_QR_code.setBackground(getResources()
				.getDrawable(R.drawable.pub_mid_bai));
		txt_direct.setTextColor(getResources().getColor(R.color.blue));
		txt_direct.setBackground(getResources().getDrawable(
				R.drawable.pub_right_bai));
		// rela_four is the section shown for way 1 and rela_five the one for way 2. direct hides
		// both along with the divider view.
		rela_four.setVisibility(View.VISIBLE);
		rela_five.setVisibility(View.GONE);
		view.setVisibility(View.VISIBLE);
		way_flag = 1;
	}

	/**
	 * 二维码
	 */
	private void QR_code() {
		txt_download_link.setTextColor(getResources().getColor(R.color.blue));
		txt_download_link.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_QR_code.setTextColor(getResources().getColor(R.color.white));
		txt_QR_code.setBackground(getResources().getDrawable(
				R.drawable.pub_mid_lan));
		txt_direct.setTextColor(getResources().getColor(R.color.blue));
		txt_direct.setBackground(getResources().getDrawable(
				R.drawable.pub_right_bai));
		rela_four.setVisibility(View.GONE);
		rela_five.setVisibility(View.VISIBLE);
		view.setVisibility(View.VISIBLE);
		// setSubmit will require srcPath1 for this mode.
		way_flag = 2;
	}

	/**
	 * 直接进入
	 */
	private void direct() {
		txt_download_link.setTextColor(getResources().getColor(R.color.blue));
		txt_download_link.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_QR_code.setTextColor(getResources().getColor(R.color.blue));
		txt_QR_code.setBackground(getResources()
				.getDrawable(R.drawable.pub_mid_bai));
		txt_direct.setTextColor(getResources().getColor(R.color.white));
		txt_direct.setBackground(getResources().getDrawable(
				R.drawable.pub_right_lan));
		rela_four.setVisibility(View.GONE);
		rela_five.setVisibility(View.GONE);
		view.setVisibility(View.GONE);
		// Way 3 adds no link or QR field at submit time.
		way_flag = 3;
	}

	/**
	 * 地域限制为不限制
	 */
	public static void areaUnlimited(Context context) {
		// Static, so resources come from the passed context and the views are the latest
		// instance's.
		txt_area_unlimited.setTextColor(context.getResources().getColor(
				R.color.white));
		txt_area_unlimited.setBackground(context.getResources().getDrawable(
				R.drawable.pub_left_lan));
		txt_area_limited.setTextColor(context.getResources().getColor(
				R.color.blue));
		txt_area_limited.setBackground(context.getResources().getDrawable(
				R.drawable.pub_right_bai));
		view1.setVisibility(View.GONE);
		listView.setVisibility(View.GONE);
		// datas and list_place are not cleared here; with flag 1 setSubmit simply does not send
		// them.
		place_flag = 1;
	}

	/**
	 * 地域限制为地址
	 */
	private void areaLimited() {
		txt_area_unlimited.setTextColor(getResources().getColor(R.color.blue));
		txt_area_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_area_limited.setTextColor(getResources().getColor(R.color.white));
		txt_area_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_lan));
		view1.setVisibility(View.VISIBLE);
		listView.setVisibility(View.VISIBLE);
		// Clears the rows and starts over with one empty row each time "limited" is tapped.
		// Earlier entries in list_place are cleared too.
		datas.clear();
		list_place.clear();
		datas.add(new ItemBean());
		// A fresh adapter is built over the reset datas on each tap.
		adapter = new SupplementaryInformationAdapter(datas, this, this);
		listView.setAdapter(adapter);

		place_flag = 2;

	}

	/**
	 * 设置时间不限制
	 */
	private void timeUnlimited() {
		txt_time_unlimited.setTextColor(getResources().getColor(R.color.white));
		txt_time_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_lan));
		txt_time_limited.setTextColor(getResources().getColor(R.color.blue));
		txt_time_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_bai));
		// view2 and rela2 make up the section holding the two time selectors.
		view2.setVisibility(View.GONE);
		rela2.setVisibility(View.GONE);
		gntime_flag = 1;
	}

	/**
	 * 设置时间限制
	 */
	private void timeLimited() {
		txt_time_unlimited.setTextColor(getResources().getColor(R.color.blue));
		txt_time_unlimited.setBackground(getResources().getDrawable(
				R.drawable.pub_left_bai));
		txt_time_limited.setTextColor(getResources().getColor(R.color.white));
		txt_time_limited.setBackground(getResources().getDrawable(
				R.drawable.pub_right_lan));
		view2.setVisibility(View.VISIBLE);
		rela2.setVisibility(View.VISIBLE);
		// setSubmit will now require both times and a start before the end.
		gntime_flag = 2;
	}

	/**
	 * 每日开始时间
	 */
	private void initStartTimePicker() {
		// Shows hours and minutes only.
		startTimePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		Calendar calendar = Calendar.getInstance();
		int hour = calendar.get(Calendar.HOUR_OF_DAY);

		startTimePicker.setRange(hour,12);

		// The wheels open on the current time.
		startTimePicker.setTime(new Date());
		startTimePicker.setCyclic(true);
		startTimePicker.setCancelable(true);// 点击外部，可取消dialog
		// 时间选择后回调
		startTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Formats the pick as zero-padded HH:mm; hour 9 and minute 5 give "09:05", which
				// matches the HH:mm pattern setSubmit parses.
				sHour = date.getHours();
				sMin = date.getMinutes();
				String smin = "";
				if (sMin < 10) {
					smin = "0" + sMin;
				} else {
					smin = sMin + "";
				}
				String time = "";
				if (sHour < 10) {
					time = "0" + sHour + ":" + smin;
				} else {
					time = sHour + ":" + smin;
				}
				txt_start_select.setText(time);
				// The tag mirrors the text, but setSubmit reads only the text.
				txt_start_select.setTag(time);
				txt_start_select.setTextColor(getResources().getColor(
						R.color.dahei));
			}
		});
	}

	/**
	 * 每日暂停时间
	 */
	private void initEndTimePicker() {
		endTimePicker = new TimePickerView(this, TimePickerView.Type.HOURS_MINS);
		Calendar calendar = Calendar.getInstance();
		int minute = calendar.get(Calendar.MINUTE);
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		// The wheels open on the current time, the same as the start picker.
		endTimePicker.setRange(hour, minute);
		endTimePicker.setTime(new Date());
		endTimePicker.setCyclic(true);
		endTimePicker.setCancelable(true);// 点击外部，可取消dialog
		// 时间选择后回调
		endTimePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				// Same zero-padded HH:mm formatting as the start picker, so 18 and 0 give "18:00".
				eHour = date.getHours();
				eMin = date.getMinutes();
				String emin = "";
				if (eMin < 10) {
					emin = "0" + eMin;
				} else {
					emin = eMin + "";
				}
				String time = "";
				if (eHour < 10) {
					time = "0" + eHour + ":" + emin;
				} else {
					time = eHour + ":" + emin;
				}
				txt_end_select.setText(time);
				txt_end_select.setTag(time);
				txt_end_select.setTextColor(getResources().getColor(
						R.color.dahei));
			}
		});
	}

	/**
	 * Formats as year-month-day with four, two and two digits.
	 */
	public String getTime(Date date) {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}

	/**
	 * 地址选择器
	 */
	public static void initAddressData(final Context mContext, final TextView txt_city_select, final ImageView img_del,
			final int posotion) {
		// If reading returns null, no picker is built and addrPicker keeps its earlier value.
		info = ReaderFlie.readerAllCityInfo(mContext);
		ArrayList<String> city = new ArrayList<String>();
		ArrayList<ArrayList<String>> areas = new ArrayList<ArrayList<String>>();
		// Three-level data for the picker: city holds province names, areas[i] holds the city
		// names of province i, and xxx[i][j] holds the county names of city j in province i.
		ArrayList<ArrayList<ArrayList<String>>> xxx = new ArrayList<ArrayList<ArrayList<String>>>();
		if (info != null) {
			for (int m = 0; m < info.size(); m++) {
				city.add(info.get(m).getProname());
				ArrayList<AllCityAreaInfo> areaInfos = info.get(m).getList();
				ArrayList<String> area;
				ArrayList<ArrayList<String>> area2;
				// A province whose sub-list is null still adds its name to city but adds no
				// entries to areas or xxx.
				if (areaInfos != null) {
					area = new ArrayList<String>();
					area2 = new ArrayList<ArrayList<String>>();
					for (int j = 0; j < areaInfos.size(); j++) {
						area.add(areaInfos.get(j).getProname());
						ArrayList<AllCityAreaInfo> areaInfos2 = areaInfos
								.get(j).getList();
						ArrayList<String> xian = new ArrayList<String>();
						// A city without counties gets an empty county list in area2.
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
			// 条件选择器
			addrPicker = new OptionsPickerView(mContext);
			// 设置选择的三级单位
			addrPicker.setPicker(city, areas, xxx, true);
			// 设置是否循环滚动
			addrPicker.setCyclic(false, false, false);
			addrPicker.setCancelable(true);
			addrPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
				@Override
				public void onOptionsSelect(int options1, int option2,
						int options3) {
					// Picking wheel indices (0, 1, 2) reads province info[0], its city list[1] and
					// that city's county list[2], then joins their names with "-".
					txt_city_select.setText(info.get(options1).getProname()
							+ "-"
							+ info.get(options1).getList().get(option2)
									.getProname() + "-"
							+ info.get(options1).getList().get(option2)
									.getList().get(options3).getProname());
					// The three ids are kept as tags on the row's text view and read back just
					// below to build the place triple.
					txt_city_select.setTag(R.id.tag_first, info
							.get(options1).getProid());
					txt_city_select.setTag(R.id.tag_second,
							info.get(options1).getList().get(option2)
									.getProid());
					txt_city_select.setTag(R.id.tag_third,
							info.get(options1).getList().get(option2)
									.getList().get(options3).getProid());
					txt_city_select.setTextColor(mContext.getResources()
							.getColor(R.color.dahei));
					
					String province_id=txt_city_select.getTag(R.id.tag_first)
							.toString();
					String city_id=txt_city_select.getTag(R.id.tag_second)
							.toString();
					String area_id=txt_city_select.getTag(R.id.tag_third)
							.toString();
					// With ids 11, 1101 and 110101 this gives "'11,1101,110101'", quotes included.
					String place_info ="'"+province_id+ ","+city_id+","+area_id+"'";
					
					// A position inside the list overwrites that row's earlier pick. Any larger
					// position appends, so with one entry a pick for position 3 lands at index 1.
					if (posotion < list_place.size()) {
						list_place.set(posotion, place_info);
					} else {
						list_place.add(place_info);
					}
				}
			});
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 100) {
			if (data != null) {
				// The placeholder's intrinsic size is read before the image is replaced and
				// becomes the scale target for a decoded file.
				Drawable drawable = img_QR_code.getDrawable();
				int width = drawable.getIntrinsicWidth();
				int height = drawable.getIntrinsicHeight();

				// CameraGalleyActivity returns the image path as the "imageUrl" extra and may also
				// return a "bitmap".
				Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
				Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");// 解析cameraData

				// With no bitmap extra, the file is decoded through parseBitmap with factor 4 and
				// scaled to the placeholder size; otherwise the view loads the URI directly.
				if (bmp == null) {
					img_QR_code.setImageDrawable(drawable);
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					img_QR_code.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
				} else {
					img_QR_code.setImageURI(imgUri);
				}
				// Keeping the path lets setSubmit upload it as app_code; the file is then
				// rewritten in place.
				srcPath1 = imgUri.getPath();
				compressImageFile(srcPath1);
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 返回键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Returns 321 like img_back, but without clearing list_all and list_img.
			setResult(321);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * The length is read before the file is rewritten, and half of it is passed as the third
	 * argument; an 800000-byte file passes 400000.
	 */
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bmp = BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length() / 2);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// A press outside the focused EditText hides the soft keyboard before normal dispatch.
		// Other actions go to the window first and fall back to onTouchEvent when it does not
		// consume them.
		boolean handled = true;
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			handled = super.dispatchTouchEvent(ev);
		} else {
			if (getWindow().superDispatchTouchEvent(ev)) {
				return true;
			}
			handled = onTouchEvent(ev);
		}
		return handled;
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch lies outside its window
	 * bounds. A field at left 40 and top 300 sized 600 by 100 keeps the keyboard for (100, 350)
	 * and hides it for (100, 450). Bounds are exclusive, so x = 40 counts as outside.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			//获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
			int bottom = top + v.getHeight();
			int right = left + v.getWidth();
			if (event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom) {
				// 点击的是输入框区域，保留点击EditText的事件
				return false;
			} else {
				return true;
			}
		}
		// With no focus or a non-EditText focus, the keyboard is left alone.
		return false;
	}
}
