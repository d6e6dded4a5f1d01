/*
 * Shows and edits the signed-in user's resume, then uploads it through HttpUtil. onCreate builds
 * the option pickers and asks the server for the current record; downLoadOkForGet fills the form
 * from it and can switch the shared type field from "add" to "update" and set jianliID and
 * isUpdate. Clicks go through onClick to a picker, the image-picking screen (request 100), the
 * experience screen, a retry, or save(). save() checks the fields, turns them into TaskTypeModel
 * entries and calls comminJianliToserver, whose answer comes back in downLoadOk. Leaving by the
 * back icon, the back key or a successful save returns result code 321.
 */
package com.example.xiaobang;

import android.app.Dialog;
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
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.interfaces.MyComminJianliServerListener;
import com.example.model.CollageInfo;
import com.example.model.TaskTypeModel;
import com.example.model.UserAccount;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ReaderFlie;
import com.example.utils.ToastManager;
import com.example.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;

public class ResumeActivity extends BaseActivity implements View.OnClickListener,MyComminJianliServerListener {
	private RelativeLayout rela_sex,rela_birthday,rela_touxiang,rela_xueli,rela_title,rela_school,rela_education,rela_shenfen,rela_university;
	private TextView txt_sex_select,txt_birth_select,txt_university_select,txt_education_select,txt_shenfen_select,txt_year_select,save;
	private ImageView img_back;
	private TimePickerView birthdaypicker,datePicker;
	/**
	 * The position of an item in these lists is its code: save() sends index plus one and
	 * downLoadOkForGet reads a code back by subtracting one.
	 */
	private ArrayList<String> sexList , xueli,shenFenList;
	private EditText edit_height,edit_weights,edit_tname,edit_major;
	private OptionsPickerView sexpicker,jianliPicker,shenFenPicker,collagePicker;
	private ArrayList<CollageInfo> collageInfos;
	private Dialog dialog ;
	private Button btnCamer,btnGallery,btnCancel,btn_addExperience;
	private Uri mFileUri ;
	private Intent mIntent ;
	private CircleImageView img_tu;
	/**
	 * srcPath1 stays null until a picture comes back from the picking screen; jianliID holds the
	 * stored resume id once the server reports one.
	 */
	private String srcPath1 ,jianliID;
	/**
	 * True only when the loaded account already has a head picture, which lets save() send the
	 * form without a new picture.
	 */
	private boolean isUpdate;
	/**
	 * Sent with the upload; it becomes "update" when the loaded record has a resume id or a sex.
	 */
	private String type="add";
	private Button btn_jump;
	private RelativeLayout view_error,view_loading,rl_content;
	/**
	 * The order matters: initView must run before the request because view_loading is passed to
	 * it, and every picker and its list must exist before the server's answer reaches
	 * downLoadOkForGet, which indexes sexList, shenFenList and xueli.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);  
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色  
		 setContentView(R.layout.activity_new_resume);
		 initcollagePicker();
		 initView();
		 initShenfenPicker();
		 initBirthdayPicker();
		 initDatePicker();
		 initSexPicker();
		 initJianLiPicker();
		 HttpUtil.getJianliToserver(HomePageFragment.uid,ResumeActivity.this,view_loading,ResumeActivity.this);
	}
	private void initView() {
		 rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		 view_error=(RelativeLayout) findViewById(R.id.view_error);
		 view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		 btn_jump=(Button) view_error.findViewById(R.id.btn_jump);
		 btn_addExperience=(Button) findViewById(R.id.btn_addExperience);
		 rela_title=(RelativeLayout) findViewById(R.id.rela_title);
		 rela_touxiang=(RelativeLayout) findViewById(R.id.rela_touxiang);
		 rela_sex=(RelativeLayout) findViewById(R.id.rela_sex);
		 rela_birthday=(RelativeLayout) findViewById(R.id.rela_birthday);
		 rela_shenfen=(RelativeLayout) findViewById(R.id.rela_shenfen);
		 rela_education=(RelativeLayout) findViewById(R.id.rela_education);
		 rela_university=(RelativeLayout) findViewById(R.id.rela_university);
		 rela_xueli=(RelativeLayout) findViewById(R.id.rela_xueli);
		 rela_school=(RelativeLayout) findViewById(R.id.rela_school);
		 save=(TextView) findViewById(R.id.save);
		 txt_sex_select=(TextView) findViewById(R.id.txt_sex_select);
		 txt_birth_select=(TextView) findViewById(R.id.txt_birthday_select);
		 txt_university_select=(TextView) findViewById(R.id.txt_university_select);
		 txt_education_select=(TextView) findViewById(R.id.txt_xueli_select);
		 txt_shenfen_select=(TextView) findViewById(R.id.txt_shenfen_select);
		 txt_year_select=(TextView) findViewById(R.id.txt_school_select);
		 edit_tname=(EditText) findViewById(R.id.edit_tname);
		 edit_major=(EditText) findViewById(R.id.edit_major);
		 img_back=(ImageView) findViewById(R.id.img_back);
		 img_tu=(CircleImageView) findViewById(R.id.img_tu);
		 btn_jump.setOnClickListener(this);
		 rela_title.setOnClickListener(this);
		 rela_touxiang.setOnClickListener(this);
		 rela_sex.setOnClickListener(this);
		 rela_birthday.setOnClickListener(this);
		 rela_shenfen.setOnClickListener(this);
		 rela_education.setOnClickListener(this);
		 rela_university.setOnClickListener(this);
		 rela_xueli.setOnClickListener(this);
		 rela_school.setOnClickListener(this);
		 btn_addExperience.setOnClickListener(this);
		 save.setOnClickListener(this);
		 img_back.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			mIntent = new Intent(ResumeActivity.this, MyFragment.class);
			setResult(321, mIntent);
			finish();
			break;
		// Retry button on the error view: hides the error view and sends the same request again.
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
		   HttpUtil.getJianliToserver(HomePageFragment.uid,ResumeActivity.this,view_loading,ResumeActivity.this);
			break;
		case R.id.save:
			save();
			break;
		case R.id.rela_touxiang:
			 mIntent= new Intent(ResumeActivity.this,CameraGalleyJieQuActivity.class);
			startActivityForResult(mIntent, 100);
			break;
		case R.id.rela_sex:
			sexpicker.show();
			break;
		case R.id.rela_birthday:
			birthdaypicker.show();
			break;
		case R.id.rela_shenfen:
			shenFenPicker.show();
			break;
		case R.id.rela_university:
			collagePicker.show();
			break;
		case R.id.rela_xueli:
			jianliPicker.show();
			break;
		case R.id.rela_school:
			datePicker.show();
			break;
		case R.id.btn_addExperience:
			mIntent= new Intent(ResumeActivity.this,OneselfExperience.class);
			startActivity(mIntent);
			break;
		}
	}
	
	/**
	 * Checks run in a fixed order (name, sex, birthday, identity), and each failure shows a toast
	 * and goes no further down its branch; passing values are appended to list as type/number
	 * pairs.
	 */
	private void save() {
		ArrayList<TaskTypeModel> list = new ArrayList<TaskTypeModel>();
		String name = edit_tname.getText().toString().trim();
		//保存
		if(name!=null&&!name.equals("")){
			//性别
			String sex = txt_sex_select.getText().toString();
			// The picker only ever writes a one-character sex, so any text longer than two
			// characters counts as not chosen.
			if(sex.length()>2){
				Toast.makeText(ResumeActivity.this, "尚未选择性别", Toast.LENGTH_LONG).show();
			}else{
				//生日
				String birthDay = txt_birth_select.getText().toString();
				// With && binding tighter than ||, this rejects the text "请选择" or an empty string.
				if(birthDay!=null&&birthDay.equals("请选择")||birthDay.equals("")){
					Toast.makeText(ResumeActivity.this, "生日需要设置", Toast.LENGTH_LONG).show();
				}else{
					TaskTypeModel modelbirthDay = new TaskTypeModel();
					modelbirthDay.setType("brithday");
					modelbirthDay.setNumber(""+birthDay);
		    		list.add(modelbirthDay);
		    		//身份
		    		String user_type = txt_shenfen_select.getText().toString();
		    		if(user_type!=null&&user_type.equals("请选择")||user_type.equals("")){
		    			Toast.makeText(ResumeActivity.this, "身份需要设置", Toast.LENGTH_LONG).show();
		    		}else{
		    			TaskTypeModel modelshenfen = new TaskTypeModel();
		    			modelshenfen.setType("user_type");
		    			// The tag, not the text, is sent: "1" or "2" from the picker, or the
		    			// integer code set in downLoadOkForGet, which prints the same way.
		    			modelshenfen.setNumber(""+txt_shenfen_select.getTag());
		    			list.add(modelshenfen);
		    			//毕业大学
		    			String collage = txt_university_select.getText().toString();
		    			TaskTypeModel modelecollage = new TaskTypeModel();
		    			// The college entry carries the school's proid taken from the tag, so the
		    			// name shown is not what gets sent.
		    			if(collage!=null&&!collage.equals("请选择")){
		    				modelecollage.setType("college");
		    				if(txt_university_select.getTag()!=null){
		    					modelecollage.setNumber(""+txt_university_select.getTag());
		    					if(txt_university_select.getTag()!=null){
		    						modelecollage.setNumber(""+txt_university_select.getTag());
		    					}
		    					modelecollage.setNumber(""+txt_university_select.getTag());
		    				}
		    				list.add(modelecollage);
		    				//专业
		    				String major = edit_major.getText().toString().trim();
		    				// This entry is added even when the major is empty, in which case it
		    				// carries no type or number.
		    				TaskTypeModel modelemajor = new TaskTypeModel();
		    				if(major!=null&&!major.equals("")){
		    					modelemajor.setType("major");
		    					modelemajor.setNumber(major);
		    				}
		    				list.add(modelemajor);
		    				String education = txt_education_select.getText().toString();
		    				//学历
		    				TaskTypeModel modeleeducation = new TaskTypeModel();
		    				if(education!=null&&!education.equals("")){
		    					modeleeducation.setType("education");
		    					// Code is the list position plus one: "本科" sits at index 4 and is
		    					// sent as "5"; text not found in xueli gives -1 and is sent as
		    					// "0", which downLoadOkForGet treats as unset.
		    					modeleeducation.setNumber(""+(xueli.indexOf(education)+1));
		    					list.add(modeleeducation);
		    					modeleeducation.setNumber(""+(xueli.indexOf(education)+1));
		    				}
		    				list.add(modeleeducation);
		    				String years = txt_year_select.getText().toString();
		    				//毕业时间
		    				TaskTypeModel modeleedyears = new TaskTypeModel();
		    				// The graduation date goes out as the picker's yyyy-MM-dd text.
		    				if(years!=null&&!years.equals("请选择")){
		    					modeleedyears.setType("year");
		    					modeleedyears.setNumber(years);
		    				}
		    				list.add(modeleedyears);
		    			}
					
							TaskTypeModel modelsex = new TaskTypeModel();
		    				modelsex.setType("sex");
		    				// Sex is sent as position plus one, so "男" gives "1" and "女" gives
		    				// "2".
		    				modelsex.setNumber(""+(sexList.indexOf(sex)+1));
		    				list.add(modelsex);
		    				
		    				TaskTypeModel modelName = new TaskTypeModel();
		    				modelName.setType("name");
		    				modelName.setNumber(name);
		    				list.add(modelName);
		    				
		    				// The resume is sent only with a picture: the account's head picture
		    				// (isUpdate, set by downLoadOkForGet) or one picked here.
		    				if(isUpdate||srcPath1!=null){
			    				//头像
			    				if(srcPath1!=null){
					    			// This overload also takes the picked file path, already
					    			// rewritten by compressImageFile.
					    			HttpUtil.comminJianliToserver(HomePageFragment.uid,ResumeActivity.this,type,list,jianliID,srcPath1,ResumeActivity.this);
			    				}else{
					    			HttpUtil.comminJianliToserver(HomePageFragment.uid,ResumeActivity.this,type,list,jianliID,ResumeActivity.this);
			    				}
		    				}
		    		} 
				}
			}
		}else{
			Toast.makeText(ResumeActivity.this, "请输入你的姓名", Toast.LENGTH_LONG).show();
		}
		
	}
	/**
	 * Both date pickers cover the current year and the hundred years before it, start on today and
	 * do not wrap around.
	 */
	private void initBirthdayPicker() {
		//时间选择器
		birthdaypicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		birthdaypicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
		birthdaypicker.setTime(new Date());
		birthdaypicker.setCyclic(false);
		birthdaypicker.setCancelable(true);
		birthdaypicker.setBrithday(true);
		//时间选择后回调
		birthdaypicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				// Text and tag hold the same formatted string; the dark colour marks the field as
				// filled in.
				txt_birth_select.setText(getTime(date));
				txt_birth_select.setTag(getTime(date));
				txt_birth_select.setTextColor(getResources()
						.getColor(R.color.dahei));
			}
		});
	}
	/**
	 * Four-digit year, two-digit month and two-digit day joined by dashes, the form save() sends
	 * and the server returns for birthday and year.
	 */
	public String getTime(Date date) {// 可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	private void initDatePicker() {
		//时间选择器
		datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		datePicker.setRange(calendar.get(Calendar.YEAR) - 100, calendar.get(Calendar.YEAR));
		datePicker.setTime(new Date());
		datePicker.setCyclic(false);
		datePicker.setBrithday(true);
		datePicker.setCancelable(true);
		//时间选择后回调
		datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			
			@Override
			public void onTimeSelect(Date date) {
				txt_year_select.setText(getTime(date));
				txt_year_select.setTag(getTime(date));
				txt_year_select.setTextColor(getResources()
						.getColor(R.color.dahei));
			}
		});
	}
	private void initSexPicker() {
		//性别选择器
		sexList = new ArrayList<>();
		sexList.add("男");
		sexList.add("女");
		// 选项1
		sexpicker = new OptionsPickerView(this);
		sexpicker.setPicker(sexList);// 添加数据
		sexpicker.setCyclic(false);
		// Option 0 is pre-selected; the tag "1" or "2" matches the code save() derives from the
		// text.
		sexpicker.setSelectOptions(0);
		sexpicker.setCancelable(true);
		sexpicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				txt_sex_select.setText(sexList.get(options1));
				txt_sex_select.setTag(""+(options1+1));
				txt_sex_select.setTextColor(getResources().getColor(R.color.dahei));
				
			}
		});
	}
	private void initShenfenPicker() {
		//身份选择器
		shenFenList = new ArrayList<>();
		shenFenList.add("学生");
		shenFenList.add("已毕业");
		// 选项1
		shenFenPicker = new OptionsPickerView(this);
		shenFenPicker.setPicker(shenFenList);// 添加数据
		shenFenPicker.setCyclic(false);
		shenFenPicker.setSelectOptions(0);
		shenFenPicker.setCancelable(true);
		shenFenPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				txt_shenfen_select.setText(shenFenList.get(options1));
				txt_shenfen_select.setTag(""+(options1+1));
				txt_shenfen_select.setTextColor(getResources().getColor(R.color.dahei));

			}
		});
	}
	private void initJianLiPicker() {
		//学历
		xueli= new ArrayList<>();
		xueli.add("小学");
		xueli.add("初中");
		xueli.add("高中");
		xueli.add("大专");
		xueli.add("本科");
		xueli.add("硕士");
		xueli.add("博士");
		jianliPicker = new OptionsPickerView(this);
		jianliPicker.setPicker(xueli);// 添加数据
		jianliPicker.setCyclic(false);
		// The picker opens on index 3, "大专", until the user picks something else.
		jianliPicker.setSelectOptions(3);
		jianliPicker.setCancelable(true);
		jianliPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				txt_education_select.setText(xueli.get(options1));
				txt_education_select.setTag(""+(options1+1));
				txt_education_select.setTextColor(getResources().getColor(R.color.dahei));
				
			}
		});
	}
	/**
	 * Reads the school file into collageInfos, which the selection callback and downLoadOkForGet
	 * both use later; runs before initView but does not touch any view.
	 */
	private void initcollagePicker() {
		collageInfos = ReaderFlie.readerCollageFile(this);// 读取学校信息
		//二级选择器
		// 选项一
		ArrayList<String> city = new ArrayList<>();
		// 选项二
		ArrayList<ArrayList<String>> collages = new ArrayList<ArrayList<String>>();
		//数据源
		if(collageInfos!=null){
			// First level lists each province's name; the second level lists the names of that
			// province's schools, built only for provinces with a non-null school list.
			for(int i=0;i<collageInfos.size();i++){
				CollageInfo object = collageInfos.get(i);
				city.add(object.getProname());
			ArrayList<CollageInfo> list2 = object.getList();
			if(list2!=null){
				ArrayList<String> list3 = new ArrayList<>();
				for(int j=0;j<list2.size();j++){
					CollageInfo ob2 = list2.get(j);
					list3.add(ob2.getProname());
				}
				collages.add(list3);
			}
			}
		}
		collagePicker = new OptionsPickerView(this);
		
		collagePicker.setPicker(city, collages, true);// 添加数据 
		collagePicker.setCyclic(false,true,true);
		collagePicker.setCancelable(true);
		collagePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// The two chosen indexes are looked up again in collageInfos so the tag can hold
				// the school's proid rather than its name.
				txt_university_select.setText(collageInfos.get(options1).getList().get(option2).getProname());
				txt_university_select.setTag(collageInfos.get(options1).getList().get(option2).getProid());
				txt_university_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
		
		
	}
	@Override
	public void downLoadOk(String code, String desc, String sql) {
		// Only the code "200" counts as success; the toast reuses the save button's current text,
		// so it reads as saving or changing.
		if(code.equals("200")){
		ToastManager.showToast(this, save.getText()+"成功", 3000);
		mIntent = new Intent(ResumeActivity.this, MyFragment.class);
		setResult(321, mIntent);
		finish();
		}else{
			ToastManager.showToast(this, save.getText()+"失败", 1000);
		}
	}
	@Override
	public void downLoadError(String error) {
		// Swaps the form for the error view, whose retry button sends the request again.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}
	@Override
	public void downLoadOkForGet(UserAccount account) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		if (account != null) {
			String d_id = account.getD_id();
			String sexx;
			String birthday,name,major,year;
			// A non-empty d_id means a resume already exists, so later uploads carry its id as an
			// update.
			if(d_id!=null&&!d_id.equals("")){
					//get简历信息ID
					jianliID = d_id;
					type="update";
				}
				sexx= account.getSex();
				
				if(sexx!=null&&!sexx.equals("")){
					// Stored sex is a one-based code: "2" shows sexList item 1, "女".
					int sex = Integer.parseInt(sexx);
					txt_sex_select.setText(sexList.get(sex-1));
					type="update";
					txt_sex_select.setTextColor(getResources()
						.getColor(R.color.dahei));
				}
				name = account.getName();
					edit_tname.setText(name);
					
					birthday = account.getBrithday();
					txt_birth_select.setText(birthday);
					txt_birth_select.setTextColor(getResources()
						.getColor(R.color.dahei));
					
					major= account.getMajor();
					if(major!=null&&!major.equals("0")&&!major.equals("")&&!major.equals("null")){
						edit_major.setText(major);	
					}
					
					year = account.getYear();
					if(year!=null&&!year.equals("null")&&!year.equals("")){
						txt_year_select.setText(year);
						txt_year_select.setTextColor(getResources()
						.getColor(R.color.dahei));
					}
					
					
					String headURL =  account.getUser_pic();
					// A stored head picture is loaded from the server's image base URL plus this
					// path; the button caption then changes between "修改" and "保存".
					if(headURL!=null&&!headURL.equals("")&&!headURL.equals("null")){
						Glide.with(ResumeActivity.this)
						.load(HttpUtil.imgUrl+headURL).fitCenter().into(img_tu);
						isUpdate = true;
						save.setText("修改");
					}else{
						isUpdate = false;
						save.setText("保存");
					}
					
					String shenfen = account.getType();
					// "0", "null" and empty all mean no identity; the code is parsed and stored as
					// an Integer tag, which save() turns back into the same digits.
					if(shenfen!=null&&!shenfen.equals("0")&&!shenfen.equals("null")&&!shenfen.equals("")){
						//身份
						int fen = Integer.parseInt(shenfen);
						txt_shenfen_select.setText(shenFenList.get(fen-1));
						txt_shenfen_select.setTag(fen);
						txt_shenfen_select.setTextColor(getResources()
						.getColor(R.color.dahei));
					}
					String xuex = account.getEducation();
					if(xuex!=null&&!xuex.equals("0")&&!xuex.equals("null")&&!xuex.equals("")){
					int xue = Integer.parseInt(xuex);
					txt_education_select.setText(xueli.get(xue-1));
					txt_education_select.setTextColor(getResources()
							.getColor(R.color.dahei));
					}
					//获取学校
					Iterator<CollageInfo> iter = collageInfos.iterator();  
					String cIdcollege = account.getCollege();
					while(iter.hasNext()){ 
				        CollageInfo next = iter.next();
				        ArrayList<CollageInfo> list = next.getList();
				        Iterator<CollageInfo> iter2 = list.iterator(); 
				        while(iter2.hasNext()){
				        	CollageInfo infos = iter2.next();
				        	if(infos.getProid().equals(cIdcollege)){
				        		txt_university_select.setText(infos.getProname());
				        		txt_university_select.setTag(infos.getProid());
				        		txt_university_select.setTextColor(getResources().getColor(R.color.dahei));
				        		txt_university_select.getTag();
				        		return;
				        	}
				        }
				    }
					
			}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
   // Only request 100 with data is handled; the intrinsic size of the picture currently shown is
   // read first so a decoded replacement can be scaled to it.
   if (requestCode ==100&&data!=null) {
					
					Drawable drawable = img_tu.getDrawable();
					int width = drawable.getIntrinsicWidth();
					int height = drawable.getIntrinsicHeight();

					Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
					Bitmap bmp=data.getExtras().getParcelable("bitmap");

					// With no bitmap extra, the file named by the returned path is decoded through
					// MyBitmapUtils with the argument 4 and scaled to the old size; otherwise the
					// image is shown straight from its URI.
					if(bmp==null){
					img_tu.setImageDrawable(drawable);
						bmp = MyBitmapUtils.parseBitmap(ResumeActivity.this,
								imgUri.getPath(),4);
						img_tu.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width, height));
					}else{
						img_tu.setImageURI(imgUri);
					}
					
					// The path is kept for save() and the file is rewritten in place before it can
					// be uploaded.
					srcPath1 = imgUri.getPath();
					//压缩图片大小
					compressImageFile(srcPath1);
				}
	}
	//点击返回键是关闭界面
		public boolean onKeyDown(int keyCode, KeyEvent event) {
			// The back key sets the same result code 321 as the back icon before finishing, and
			// the event is still passed on to the superclass.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				mIntent = new Intent(ResumeActivity.this, MyFragment.class);
				setResult(321, mIntent);
				finish();
			}
			return super.onKeyDown(keyCode, event);
		}
		/**
		 * Decodes the file and writes it back to the same file, passing half its current length,
		 * so a 400,000-byte file is passed 200,000.
		 */
		private void compressImageFile(String fileName) {
					File file = new File(fileName);
					Bitmap bmp = BitmapFactory.decodeFile(fileName);
					MyBitmapUtils.saveBitmap2File(bmp, file, file.length()/2);
	}
		@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
	  // On each finger-down, if the focused view is a text field and the touch falls outside it,
	  // the soft keyboard is hidden; the touch is still dispatched normally either way.
	  if (ev.getAction() == MotionEvent.ACTION_DOWN){
	   View v = getCurrentFocus();
	   if (isShouldHideInput(v, ev)){

	    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	    if (imm != null){
	     imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	    }
	   }
	   return super.dispatchTouchEvent(ev);
	  }
	  // 必不可少，否则所有的组件都不会有TouchEvent了
	  if (getWindow().superDispatchTouchEvent(ev)){
	   return true;
	  }
	  return onTouchEvent(ev);
}

	/**
	 * Returns true only for an EditText touched outside its bounds in window coordinates. With the
	 * field at left 40, top 300 and size 600 by 120, a touch counts as inside only if 40 < x < 640
	 * and 300 < y < 420, so a touch exactly on an edge hides the keyboard; a null or non-EditText
	 * view gives false.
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
	  return false;
	 }
}
