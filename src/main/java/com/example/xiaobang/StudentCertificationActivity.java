/*
 * Runs the student certification screen, whose layout and editability depend on the status code
 * that getInfo reads from the StudentCertificationModel passed in the starting intent. Status "3"
 * shows an editable form, "0" the same form read-only, "1" an approved layout and "2" a rejected
 * layout with a reason and editable fields. Card front and back pictures come from
 * CameraGalleyActivity under request codes 1 and 2, and the school and admission-date pickers
 * write the chosen values into tv_uni and tv_time. commitS validates these fields and sends them
 * through HttpUtil.StudentCertification, which reports back through commit and error. Leaving the
 * screen by its back icon or the back key returns result code 456.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyStudentCertificationListener;
import com.example.model.CollageInfo;
import com.example.model.StudentCertificationModel;
import com.example.model.TaskTypeModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.IMMUtils;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ReaderFlie;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

public class StudentCertificationActivity extends BaseActivity implements MyStudentCertificationListener{
	private ImageView imgback;
	private ImageView imgzheng;
	private ImageView imgfan;
	private TextView tv_commit;
	private TextView tv_uni;
	private TextView tv_time;
	private TextView tv_reson;
	private RelativeLayout rl_uni,rl_time;
	private OptionsPickerView addtimePicker,collagePicker;
	private ArrayList<String> addtime;
	private Intent mIntent;
	private EditText ed_major;
	private Button btn_commit;
	private ArrayList<CollageInfo> collageInfos;
	/**
	 * Status code from getSchool_static; it picks the layout in getInfo and, in commitS, decides
	 * whether both card pictures are required.
	 */
	private String type;
	/**
	 * Local file paths of the chosen front and back pictures, set only in onActivityResult; they
	 * stay null until a picture is picked.
	 */
	private String srcPath_zheng;
	private String srcPath_fan;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content view is set, so this comes first;
		// getInfo sets the layout afterwards.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		// If the extra is missing, getInfo does nothing and no layout is ever set.
		StudentCertificationModel model = (StudentCertificationModel) getIntent().getSerializableExtra("StudentCertificationModel");
		getInfo(model);
	}
	/**
	 * Wires the editable form layout used for status "3" and "0". The pickers are built last
	 * because initcollagePicker loads collageInfos, which getInfo later scans to turn the stored
	 * school id into a name.
	 */
	private void initnCertificationView() {
		
		imgback=(ImageView) findViewById(R.id.imgback);
		imgzheng=(ImageView) findViewById(R.id.imgzheng);
		imgfan=(ImageView) findViewById(R.id.imgfan);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		tv_uni=(TextView) findViewById(R.id.tv_uni);
		tv_time=(TextView) findViewById(R.id.tv_time);
		rl_uni=(RelativeLayout) findViewById(R.id.rl_uni);
		rl_time=(RelativeLayout) findViewById(R.id.rl_time);
		ed_major=(EditText) findViewById(R.id.ed_major);
		
		imgback.setOnClickListener(new CertificationListener());
		imgzheng.setOnClickListener(new CertificationListener());
		imgfan.setOnClickListener(new CertificationListener());
		tv_commit.setOnClickListener(new CertificationListener());
		rl_uni.setOnClickListener(new CertificationListener());
		rl_time.setOnClickListener(new CertificationListener());
		
		initAddTimePicker();
		initcollagePicker();
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (ed_major != null) {
			IMMUtils.hideSoftInput(this, ed_major);
		}
		return super.onTouchEvent(event);
	}
	/**
	 * Click handler for the editable form; request codes 1 and 2 tell onActivityResult whether the
	 * picture belongs to the front or the back view.
	 */
	class CertificationListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.imgback:
				mIntent=new Intent(StudentCertificationActivity.this,AuthenticationActivity.class);
				// Code 456 tells the calling screen that the user left without submitting.
				setResult(456,mIntent);
				finish();
				break;
			case R.id.tv_commit:// 提交学生认证信息
			{
				commitS();
			}
				break;
			case R.id.imgzheng:
				Intent mIntent=new Intent(StudentCertificationActivity.this,CameraGalleyActivity.class);
				startActivityForResult(mIntent, 1);
				break;
			case R.id.imgfan:
				Intent mIntent2=new Intent(StudentCertificationActivity.this,CameraGalleyActivity.class);
				startActivityForResult(mIntent2, 2);
				
				break;
			case R.id.rl_uni:
				collagePicker.show();
				break;
			case R.id.rl_time:
				addtimePicker.show();
				break;
			}
		}
		
	}
	/**
	 * Wires the approved layout: only the back icon gets a listener, but the pickers are still
	 * built so that collageInfos is loaded for the school lookup in getInfo. Here tv_commit is
	 * used only to display the major.
	 */
	private void initCertificollage() {
		imgback=(ImageView) findViewById(R.id.imgback);
		imgzheng=(ImageView) findViewById(R.id.imgzheng);
		imgfan=(ImageView) findViewById(R.id.imgfan);
		tv_commit=(TextView) findViewById(R.id.tv_commit);
		tv_uni=(TextView) findViewById(R.id.tv_uni);
		tv_time=(TextView) findViewById(R.id.tv_time);
		
		imgback.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				mIntent = new Intent(StudentCertificationActivity.this,AuthenticationActivity.class);
				setResult(456,mIntent);
				finish();
			}
		});
		
		initAddTimePicker();
		initcollagePicker();
	}
	/**
	 * Wires the rejected layout, whose submit control has id btn_commit but is stored in the
	 * tv_commit field; that is why its listener matches R.id.btn_commit.
	 */
	public void initCertificollageError() {
		imgback=(ImageView) findViewById(R.id.imgback);
		imgzheng=(ImageView) findViewById(R.id.imgzheng);
		imgfan=(ImageView) findViewById(R.id.imgfan);
		tv_uni=(TextView) findViewById(R.id.tv_uni);
		tv_time=(TextView) findViewById(R.id.tv_time);
		tv_reson=(TextView) findViewById(R.id.tv_reson);
		rl_uni=(RelativeLayout) findViewById(R.id.rl_uni);
		rl_time=(RelativeLayout) findViewById(R.id.rl_time);
		ed_major=(EditText) findViewById(R.id.ed_major);
		tv_commit=(TextView) findViewById(R.id.btn_commit);
		
		imgback.setOnClickListener(new initCertificollageErrorListener());
		imgzheng.setOnClickListener(new initCertificollageErrorListener());
		imgfan.setOnClickListener(new initCertificollageErrorListener());
		rl_uni.setOnClickListener(new initCertificollageErrorListener());
		rl_time.setOnClickListener(new initCertificollageErrorListener());
		tv_commit.setOnClickListener(new initCertificollageErrorListener());
		
		initAddTimePicker();
		initcollagePicker();
	}
	/**
	 * Same routing as CertificationListener except that submission is keyed by R.id.btn_commit.
	 */
	class initCertificollageErrorListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case  R.id.btn_commit:
			{
				commitS();
			}
			break;
				case R.id.imgback:
					mIntent=new Intent(StudentCertificationActivity.this,AuthenticationActivity.class);
					setResult(456,mIntent);
					finish();
					break;
				case R.id.imgzheng:
					Intent mIntent=new Intent(StudentCertificationActivity.this,CameraGalleyActivity.class);
					startActivityForResult(mIntent, 1);
					break;
				case R.id.imgfan:
					Intent mIntent2=new Intent(StudentCertificationActivity.this,CameraGalleyActivity.class);
					startActivityForResult(mIntent2, 2);
					break;
				case R.id.rl_uni:
					collagePicker.show();
					break;
				case R.id.rl_time:
					addtimePicker.show();
					break;
				}
		}
		
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A null result intent leaves both pictures and paths unchanged.
		if (data != null) {
			if (requestCode == 1) {
				Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
				Bitmap parcelable = (Bitmap) data.getExtras().getParcelable(
						"bitmap");
				imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
				imgzheng.setImageURI(imgUri);
				// The URI path is kept as the upload path for the front picture, and the file at
				// that path is then rewritten by compressImageFile.
				srcPath_zheng = imgUri.getPath();
				// 压缩至原文件大小的一半
				compressImageFile(srcPath_zheng);
			} else if (requestCode == 2) {
				Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
				Bitmap parcelable = (Bitmap) data.getExtras().getParcelable(
						"bitmap");
				imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
				imgfan.setImageURI(imgUri);
				srcPath_fan = imgUri.getPath();
				// 压缩至原文件大小的一半
				compressImageFile(srcPath_fan);
			}
		}
	
	}
	/**
	 * Decodes the file and writes the bitmap back to the same file, passing half the current byte
	 * length as the size argument; for example, an 800000-byte file gives 400000. An empty or
	 * missing file gives 0.
	 */
	private void compressImageFile(String fileName) {
		File file=new File(fileName);
		Bitmap bmp=BitmapFactory.decodeFile(fileName);
		MyBitmapUtils.saveBitmap2File(bmp, file, file.length()/2);
	}
	/**
	 * Checks the fields in order (school, then year, then major), and the first failure shows one
	 * toast and stops. The selectors' placeholder prompt counts as unset. For status "3" both
	 * picture paths must be set; other statuses submit even when a path is still null.
	 */
	private void commitS() {
		String namess=tv_uni.getText().toString().trim();
		String card=tv_time.getText().toString().trim();
		String major=ed_major.getText().toString().trim();
		if (namess==null||namess.equals("")||namess.equals("请选择")) {
			Toast.makeText(this, "您需要选择学校", Toast.LENGTH_SHORT).show();
		}else if (card==null||card.equals("")||card.equals("请选择")) {
			Toast.makeText(this, "您需要选择入学时间", Toast.LENGTH_SHORT).show();
		}else if (major==null||major.equals("")) {
			Toast.makeText(this, "您需要输入专业", Toast.LENGTH_SHORT).show();
		}else {
			if (type.equals("3")) {
				if (srcPath_zheng != null && srcPath_fan != null) {
					ArrayList<TaskTypeModel> modles = new ArrayList<TaskTypeModel>();
					modles.add(new TaskTypeModel("flag", "student"));
					modles.add(new TaskTypeModel("up","1"));
					modles.add(new TaskTypeModel("uid",HomePageFragment.uid));
					modles.add(new TaskTypeModel("major", major));
					modles.add(new TaskTypeModel("open_id",DeviceUtils.getDeviceOpenid(this)));
					// The year is sent as the displayed text, in the form YYYY-09-01 from the date
					// picker.
					modles.add(new TaskTypeModel("school_year", tv_time.getText()+""));
					// The school id comes from the tag set by the picker or by getInfo; if no tag
					// was ever set, concatenation sends the text "null".
					modles.add(new TaskTypeModel("school_id", tv_uni.getTag()+""));
					modles.add(new TaskTypeModel("school_card_pros_pic",srcPath_zheng, "image/pjpeg"));
					modles.add(new TaskTypeModel("school_card_cons_pic",srcPath_fan, "image/pjpeg"));
					// The server reply arrives through this activity's commit or error callbacks.
					HttpUtil.StudentCertification(this, modles, null, this);
				} else {
					Toast.makeText(this, "请上传身份证", Toast.LENGTH_SHORT).show();
				}
			}else{
				ArrayList<TaskTypeModel> modles = new ArrayList<TaskTypeModel>();
				modles.add(new TaskTypeModel("flag", "student"));
				modles.add(new TaskTypeModel("up","1"));
				modles.add(new TaskTypeModel("uid",HomePageFragment.uid));
				modles.add(new TaskTypeModel("major", major));
				modles.add(new TaskTypeModel("open_id",DeviceUtils.getDeviceOpenid(this)));
				modles.add(new TaskTypeModel("school_year", tv_time.getText()+""));
				modles.add(new TaskTypeModel("school_id", tv_uni.getTag()+""));
				modles.add(new TaskTypeModel("school_card_pros_pic",srcPath_zheng, "image/pjpeg"));
				modles.add(new TaskTypeModel("school_card_cons_pic",srcPath_fan, "image/pjpeg"));
				HttpUtil.StudentCertification(this, modles, null, this);
			}
		}
	}
	@Override
	public void getInfo(StudentCertificationModel model) {
		if (model!=null) {
			type = model.getSchool_static();
			if (type.equals("3")) {
				setContentView(R.layout.student_certification);
				initnCertificationView();
				String major = model.getMajor();
				// The literal text "null" is treated the same as an empty value here and in the
				// checks below.
				if (major != null && !major.equals("")&& !major.equals("null")) {
					ed_major.setText(major);
					ed_major.setTextColor(getResources().getColor(R.color.dahei));
				}
					// Status "3" makes every input and the submit control usable.
					tv_commit.setVisibility(View.VISIBLE);
					rl_time.setEnabled(true);
					rl_uni.setEnabled(true);
					ed_major.setEnabled(true);
					imgzheng.setEnabled(true);
				    imgfan.setEnabled(true);
			}
			if (type.equals("0")) {
				setContentView(R.layout.student_certification);
				initnCertificationView();
				String major = model.getMajor();
				if (major != null && !major.equals("")&& !major.equals("null")) {
					ed_major.setText(major);
					ed_major.setTextColor(getResources().getColor(R.color.dahei));
				}
				String left_img = model.getSchool_card_pros_pic();
				if (left_img != null && !left_img.equals("")&& !left_img.equals("null")) {
					imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
					// Stored pictures are relative names, loaded by Glide with the HttpUtil.imgUrl
					// prefix.
					Glide.with(this).load(HttpUtil.imgUrl+left_img).into(imgzheng);
				}
				String right_img = model.getSchool_card_cons_pic();
				if (right_img != null && !right_img.equals("")&& !right_img.equals("null")) {
					imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl+right_img).into(imgfan);
				}
					// Status "0" shows the submitted data but hides submit and disables every
					// input.
					tv_commit.setVisibility(View.INVISIBLE);
					rl_time.setEnabled(false);
					rl_uni.setEnabled(false);
					ed_major.setEnabled(false);
					imgzheng.setEnabled(false);
				    imgfan.setEnabled(false);
				
			}
			if (type.equals("1")) {
				setContentView(R.layout.student_certifi_ok);
				initCertificollage();
				String major = model.getMajor();
				if (major != null && !major.equals("")&& !major.equals("null")) {
					// In the approved layout the major is shown in the view held by tv_commit.
					tv_commit.setText(major);
				}
			}
			if (type.equals("2")) {
				setContentView(R.layout.student_certifi_error);
				String major = model.getMajor();
				String school_reason=model.getSchool_reason();
				// This must run before tv_reson is used, since it is what looks that view up.
				initCertificollageError();
				tv_reson.setText(school_reason);
				if (major != null && !major.equals("")&& !major.equals("null")) {
					ed_major.setText(major);
					ed_major.setTextColor(getResources().getColor(R.color.dahei));
				}
				String left_img = model.getSchool_card_pros_pic();
				if (left_img != null && !left_img.equals("")&& !left_img.equals("null")) {
					imgzheng.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl+left_img).into(imgzheng);
				}
				String right_img = model.getSchool_card_cons_pic();
				if (right_img != null && !right_img.equals("")&& !right_img.equals("null")) {
					imgfan.setScaleType(ImageView.ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl+right_img).into(imgfan);
				}
				
			}
			// Runs after whichever status branch was taken.
			String time = model.getSchool_year();
			if (time!=null&&!time.equals("")&&!time.equals("null")) {
			tv_time.setText(time);
			tv_time.setTextColor(getResources().getColor(R.color.dahei));
			}	 
			String cIdcollege = model.getSchool_id();
			if (cIdcollege!=null&&!cIdcollege.equals("")&&!cIdcollege.equals("null")) {
				// Scans every school under every top-level group; the return ends getInfo at the
				// first school whose proid equals the stored id.
				Iterator<CollageInfo> iter = collageInfos.iterator();
				while (iter.hasNext()) {
					CollageInfo info = iter.next();
					ArrayList<CollageInfo> list = info.getList();
					Iterator<CollageInfo> iter2 = list.iterator();
					while (iter2.hasNext()) {
						CollageInfo infos = iter2.next();
						if (infos.getProid().equals(cIdcollege)) {
							tv_uni.setText(infos.getProname());
							tv_uni.setTag(infos.getProid());
							tv_uni.setTextColor(getResources().getColor(R.color.dahei));
							return;
						}
					}
				}
			}
		}
		
	}
	
	@Override
	public void commit(int returnCode, String desc) {
		// Only code 200 counts as success. CLEAR_TOP finishes any activities above an existing
		// AuthenticationActivity instance.
		if (returnCode==200) {
			Toast.makeText(this, "提交成功", Toast.LENGTH_SHORT).show();
			mIntent = new Intent(StudentCertificationActivity.this,AuthenticationActivity.class);
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
		}else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void error(String errorInfo) {
		
	}
	/**
	 * Builds a two-column picker: top-level names go in the first column, and each entry's child
	 * names form its second-column list. On selection, the two indexes map back into collageInfos
	 * to get the school's name and proid, and the proid becomes the tv_uni tag sent as school_id.
	 */
	private void initcollagePicker() {
		collageInfos = ReaderFlie.readerCollageFile(this);
		ArrayList<ArrayList<String>> collages = new ArrayList<ArrayList<String>>();
		ArrayList<String> city = new ArrayList<String>();
		if (collageInfos!=null) {
			for (int i = 0; i < collageInfos.size(); i++) {
				CollageInfo object = collageInfos.get(i);
				city.add(object.getProname());
				ArrayList<CollageInfo> list2 = object.getList();
				if (list2 != null) {
					ArrayList<String> list3 = new ArrayList<String>();
					for (int j = 0; j < list2.size(); j++) {
						CollageInfo ob2 = list2.get(j);
						list3.add(ob2.getProname());
					}
					collages.add(list3);
				}
			}
		}
		collagePicker = new OptionsPickerView(this);
		collagePicker.setPicker(city, collages, true);
		collagePicker.setCyclic(false,true,true);
		collagePicker.setCancelable(true);
		collagePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				tv_uni.setText(collageInfos.get(options1).getList().get(option2).getProname());
				tv_uni.setTag(collageInfos.get(options1).getList().get(option2).getProid());
				tv_uni.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}

	/**
	 * Offers 101 admission dates, each the first of September, from 100 years before the current
	 * year up to the current year. If the current year is Y, index 0 is Y-100 and index 100 is Y.
	 */
	private void initAddTimePicker() {
		addtime = new ArrayList<String>();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int start_year = year - 100;
		for (int i = 0; i <= 100; i++) {
			addtime.add((start_year + i) + "-09-01");
		}
		addtimePicker = new OptionsPickerView(this);
		addtimePicker.setPicker(addtime);
		addtimePicker.setCyclic(false);
		// The last index, the current year, is preselected.
		addtimePicker.setSelectOptions(addtime.size() - 1);
		addtimePicker.setCancelable(true);
		addtimePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The text and the tag hold the same string; commitS reads the text.
				tv_time.setText(addtime.get(options1));
				tv_time.setTag(addtime.get(options1));
				tv_time.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key sets result 456 and finishes, then still passes the event to the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			mIntent = new Intent(this,AuthenticationActivity.class);
			setResult(456,mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	// 重写这个方法，点击输入框以外的区域时自动隐藏软键盘
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// For a press, the keyboard is hidden first and the event then takes the normal dispatch
		// path.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			// 获得当前获得焦点的View
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				// 获取系统服务，主要用于管理输入法
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				if (imm != null) {
					// v is non-null here because isShouldHideInput returns false for a null view.
					imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
				}
			}
			return super.dispatchTouchEvent(ev);
		}
		// 其余事件交给窗口分发，未被消费时交给 onTouchEvent
		if (getWindow().superDispatchTouchEvent(ev)) {
			return true;
		}
		// Events that no view consumes fall back to onTouchEvent, which hides the major field's
		// keyboard.
		return onTouchEvent(ev);
	}

	/**
	 * Returns true only when the focused view is an EditText and the touch falls outside its
	 * bounds in window coordinates; the strict comparisons treat the edges as outside. For
	 * example, with left 40 and width 200, right is 240, so x = 100 returns false and x = 240
	 * returns true.
	 */
	public boolean isShouldHideInput(View v, MotionEvent event) {
		if (v != null && (v instanceof EditText)) {
			int[] leftTop = { 0, 0 };
			// 获取输入框当前的location位置
			v.getLocationInWindow(leftTop);
			int left = leftTop[0];
			int top = leftTop[1];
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
	
}
