/*
 * Collects a user's profile form (photo, sex, name, birthday, status, school, major, education
 * level and a second date), fills it from the account data returned by HttpUtil.getJianliToserver,
 * and submits the fields back through HttpUtil.comminJianliToserver. onCreate builds the pickers
 * and views before it starts the fetch, because the fill callback reads the picker lists and
 * writes into the views. Each picker writes its choice into a TextView's text and tag, and save()
 * reads those texts and tags into a list of TaskTypeModel type/value pairs. The fields type,
 * jianliID, isUpdate and srcPath1 are set by the fill callback and the photo result, and they
 * decide which request save() sends. A server reply of "200" closes the screen with result code
 * 321.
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

/**
 * Acts as its own click listener for every tappable view, and as the server listener that receives
 * both the fetched account and the submit result.
 */
public class NewResumeActivity extends BaseActivity implements View.OnClickListener ,MyComminJianliServerListener{
	private ImageView img_bg1,img_bg2,img_back;
	private TextView txt_save,txt_birthday_select,txt_shenfen_select,
	txt_add_school_year_select,txt_boy,txt_girl,
	txt_school_select,txt_xueli_select;
	private EditText edit_major,edit_name;
	private ArrayList<String> shenFenList,xueli;
	private ArrayList<CollageInfo> collageInfos;
	private Button btn_addExperience;
	private RelativeLayout rela_birthday,view_error,view_loading,rela_shenfen,rela_school,rela_xueli,rela_add_school_year,rela_touxiang
	,rl_content;
	private OptionsPickerView collagePicker,jianliPicker,shenFenPicker;
	private TimePickerView birthdaypicker;
	private Intent mIntent;
	private TimePickerView datePicker;
	/**
	 * Sent with the request as the action, "add" by default; it becomes "update" once the fetched
	 * account has a non-empty d_id or a sex value.
	 */
	private String type="add";
	/**
	 * Sex code sent to the server: 1 when the left toggle is chosen, 2 when the right one is.
	 */
	private int sex=1;
	private String jianliID;
	private CircleImageView img_tu;
	private Button btn_jump;
	/**
	 * Path of the photo picked in this session; it stays null until onActivityResult runs, and a
	 * non-null value makes save() use the upload overload.
	 */
	private String srcPath1;
	/**
	 * True when the fetched account already had a picture; save() also sends a request without a
	 * new photo when this is set.
	 */
	private boolean isUpdate ;
	/**
	 * Order matters: initView must run before the fetch because view_loading is passed to it, and
	 * shenFenList and xueli must exist before the fill callback indexes into them.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);  
		tintManager.setStatusBarTintEnabled(true);  
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_new_resume1);
		initcollagePicker();
		initView();
	  	initShenfenPicker();
	  	initBirthdayPicker();
	  	initDatePicker();
	  	initJianLiPicker();
		HttpUtil.getJianliToserver(HomePageFragment.uid, this, view_loading, this);
	}
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_tu=(CircleImageView) findViewById(R.id.img_tu);
		img_bg1=(ImageView) findViewById(R.id.img_bg1);
		img_bg2=(ImageView) findViewById(R.id.img_bg2);
		txt_save=(TextView) findViewById(R.id.txt_save);
		txt_boy=(TextView) findViewById(R.id.txt_boy);
		txt_girl=(TextView) findViewById(R.id.txt_girl);
		txt_birthday_select=(TextView) findViewById(R.id.txt_birthday_select);
		txt_shenfen_select=(TextView) findViewById(R.id.txt_shenfen_select);
		txt_school_select=(TextView) findViewById(R.id.txt_school_select);
		txt_xueli_select=(TextView) findViewById(R.id.txt_xueli_select);
		txt_add_school_year_select=(TextView) findViewById(R.id.txt_add_school_year_select);
		edit_name=(EditText) findViewById(R.id.edit_name);
		edit_major=(EditText) findViewById(R.id.edit_major);
		btn_addExperience=(Button) findViewById(R.id.btn_addExperience);
		rela_birthday=(RelativeLayout) findViewById(R.id.rela6);
		rela_shenfen=(RelativeLayout) findViewById(R.id.rela7);
		rela_school=(RelativeLayout) findViewById(R.id.rela9);
		rela_xueli=(RelativeLayout) findViewById(R.id.rela11);
		rela_add_school_year=(RelativeLayout) findViewById(R.id.rela12);
		rela_touxiang=(RelativeLayout) findViewById(R.id.rela2);
		rl_content=(RelativeLayout) findViewById(R.id.rl_content);
		view_error=(RelativeLayout) findViewById(R.id.view_error);
		view_loading=(RelativeLayout) findViewById(R.id.view_loading);
		btn_jump=(Button) view_error.findViewById(R.id.btn_jump);
		img_back.setOnClickListener(this);
		img_bg1.setOnClickListener(this);
		img_bg2.setOnClickListener(this);
		txt_save.setOnClickListener(this);
		txt_boy.setOnClickListener(this);
		txt_girl.setOnClickListener(this);
		btn_addExperience.setOnClickListener(this);
		rela_birthday.setOnClickListener(this);
		rela_shenfen.setOnClickListener(this);
		rela_school.setOnClickListener(this);
		rela_xueli.setOnClickListener(this);
		rela_add_school_year.setOnClickListener(this);
		rela_touxiang.setOnClickListener(this);
		btn_jump.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			mIntent=new Intent(NewResumeActivity.this,MyFragment.class);
			// Back arrow closes with result code 321; onKeyDown and a successful submit return the
			// same code.
			setResult(321,mIntent);
			finish();
			break;
		case R.id.txt_save:
			save();
			break;
			case R.id.rela2:
				mIntent=new Intent(this,CameraGalleyJieQuActivity.class);
				startActivityForResult(mIntent, 100);
				break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			// Retry after a failed fetch hides the error view and repeats the request that
			// onCreate makes.
			HttpUtil.getJianliToserver(HomePageFragment.uid, this, view_loading, this);
			break;
		case R.id.rela6:
			birthdaypicker.show();
			break;
		case R.id.rela7:
			shenFenPicker.show();
			break;
		case R.id.rela9:
			collagePicker.show();
			break;
		// The image and the text of each toggle half share one action, so a tap on either updates
		// the highlight and the sex field together.
		case R.id.img_bg1:
			settabselection(1);
			sex=1;
			break;
		case R.id.txt_boy:
			settabselection(1);
			sex=1;
			break;
		case R.id.img_bg2:
			 settabselection(2);
			 sex=2;
			break;
		case R.id.txt_girl:
			settabselection(2);
			sex=2;
			break;
		case R.id.rela11:
			jianliPicker.show();
			break;
		case R.id.rela12:
			datePicker.show();
			break;
		case R.id.btn_addExperience:
			mIntent=new Intent(this, OneselfExperience.class);
			startActivity(mIntent);
			break;
		}
	}
	/**
	 * Swaps the two half images and text colours so that the selected side shows white text;
	 * values other than 1 and 2 change nothing.
	 */
	public void settabselection(int postion){
		switch(postion){
		case 1:
			img_bg1.setImageResource(R.drawable.xingbie_left_lan);
			img_bg2.setImageResource(R.drawable.xingbie_right_bai);
			txt_boy.setTextColor(getResources().getColor(R.color.white));
			txt_girl.setTextColor(getResources().getColor(R.color.blue));
			break;
		case 2:
			img_bg1.setImageResource(R.drawable.xingbie_left_bai);
			img_bg2.setImageResource(R.drawable.xingbie_right_lan);
			txt_boy.setTextColor(getResources().getColor(R.color.blue));
			txt_girl.setTextColor(getResources().getColor(R.color.white));
			break;
		}
	}
	//保存
	private void save() {
		// Each field becomes a TaskTypeModel whose type is the server key and whose number is the
		// value; the checks run in sequence, and a failed birthday check stops before any further
		// pair is added.
		ArrayList<TaskTypeModel> list=new ArrayList<TaskTypeModel>();
		String name=  edit_name.getText().toString().trim();
		if(name!=null&&!name.equals("")){
			TaskTypeModel modelsex=new TaskTypeModel();
			modelsex.setType("sex");
			modelsex.setNumber(""+sex);
			list.add(modelsex);
			String birthDay=txt_birthday_select.getText().toString();
			// The && binds before ||, so the toast shows when the text is the placeholder or is
			// empty, which is the same as checking for the unselected state.
			if(birthDay!=null&&birthDay.equals("请选择")||birthDay.equals("")){
				Toast.makeText(this, "生日需要设置", Toast.LENGTH_LONG).show();
			}else{
				TaskTypeModel modelbirthDay=new TaskTypeModel();
				modelbirthDay.setType("brithday");
				modelbirthDay.setNumber(""+birthDay);
				list.add(modelbirthDay);
				String user_type=txt_shenfen_select.getText().toString();
				if(user_type!=null&&user_type.equals("请选择")||user_type.equals("")){
					Toast.makeText(this, "身份需要设置", Toast.LENGTH_LONG).show();
				}else{
					TaskTypeModel modelshenfen=new TaskTypeModel();
					modelshenfen.setType("user_type");
					// Sends the tag rather than the label, so a status picked at index 1 goes out
					// as "2"; a tag set to Integer 2 by the fill callback also gives "2" through
					// string concatenation.
					modelshenfen.setNumber(""+txt_shenfen_select.getTag());
					list.add(modelshenfen);
					String collage=txt_school_select.getText().toString();
					TaskTypeModel modelecollage=new TaskTypeModel();
					// The college pair is always added, but its key and value are set only after a
					// school is chosen; a chosen school sends its proid from the tag.
					if(collage!=null&&!collage.equals("请选择")){
					modelecollage.setType("college");
					if(txt_school_select.getTag()!=null){
						modelecollage.setNumber(""+txt_school_select.getTag());
						if(txt_school_select.getTag()!=null)modelecollage.setNumber(""+txt_school_select.getTag());
						modelecollage.setNumber(""+txt_school_select.getTag());
					}
					list.add(modelecollage);
					String major= edit_major.getText().toString().trim();
					TaskTypeModel modelemajor=new TaskTypeModel();
					if(major!=null&&!major.equals("")){
						modelemajor.setType("major");
						modelemajor.setNumber(major);
					}
					list.add(modelemajor);
					String education= txt_xueli_select.getText().toString();
					TaskTypeModel modeleeducation=new TaskTypeModel();
					if(education!=null&&!education.equals("")){
						modeleeducation.setType("education");
						// The level is found by position in xueli, plus one, so "本科" at index 4
						// sends "5"; a text not in the list gives -1 + 1 = 0.
						modeleeducation.setNumber(""+(xueli.indexOf(education)+1));
						list.add(modeleeducation);
						modeleeducation.setNumber(""+(xueli.indexOf(education)+1));
					}
					list.add(modeleeducation);
					String years= txt_add_school_year_select.getText().toString();
					TaskTypeModel modeleedyears=new TaskTypeModel();
					if(years!=null&&!years.equals("请选择")){
					modeleedyears.setType("year");
					modeleedyears.setNumber(years);
					}
					list.add(modeleedyears);
				  }
					// The name pair is added whenever the birthday check passes, after the status
					// branch has run.
					TaskTypeModel modelName=new TaskTypeModel();
					modelName.setType("name");
					modelName.setNumber(name);
				list.add(modelName);
				//发请求
				if(isUpdate||srcPath1!=null){
					if(srcPath1!=null){
					HttpUtil.comminJianliToserver(HomePageFragment.uid, this, type, list,jianliID, srcPath1, this);
					}else{
						HttpUtil.comminJianliToserver(HomePageFragment.uid, this, type, list,jianliID,  this);
					}	
				}
			}
			}

		}else{
			Toast.makeText(this, "请输入你的姓名", Toast.LENGTH_LONG).show();
		}

	}
	//生日选择器
	private void initBirthdayPicker() {
		//生日
		birthdaypicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Years run from a hundred years before the current one up to the current year, starting
		// at today's date.
		birthdaypicker.setRange(calendar.get(Calendar.YEAR) - 100,calendar.get(Calendar.YEAR) );
		birthdaypicker.setTime(new Date());
		birthdaypicker.setCyclic(false);
		birthdaypicker.setCancelable(true);
		birthdaypicker.setBrithday(true);
		birthdaypicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
			@Override
			public void onTimeSelect(Date date) {
				txt_birthday_select.setText(getTime(date));
				txt_birthday_select.setTag(getTime(date));
				txt_birthday_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}
	/**
	 * Formats as a four-digit year, then a two-digit month and a two-digit day, joined by dashes;
	 * both date pickers use this for the label and the tag.
	 */
	public String getTime(Date date) {//可根据需要自行截取数据显示
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		return format.format(date);
	}
	//添加学校的日期
	private void initDatePicker() {
		//时间选择器
		datePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
		Calendar calendar = Calendar.getInstance();
		// Uses the same year range and start date as the birthday picker; the result goes to the
		// second date field that save() sends as "year".
		datePicker.setRange(calendar.get(Calendar.YEAR) - 100,calendar.get(Calendar.YEAR) );
		datePicker.setTime(new Date());
		datePicker.setCyclic(false);
		datePicker.setBrithday(true);
		datePicker.setCancelable(true);
		//时间选择后回调
		datePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {

			@Override
			public void onTimeSelect(Date date) {
				txt_add_school_year_select.setText(getTime(date));
				txt_add_school_year_select.setTag(getTime(date));
				txt_add_school_year_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});

	}
	//身份
	private void initShenfenPicker() {
	 shenFenList=new ArrayList<String>();
	 shenFenList.add("学生");
	 shenFenList.add("已毕业");
	//身份选择器
	shenFenPicker = new OptionsPickerView<String>(this);
	shenFenPicker.setPicker(shenFenList);
	shenFenPicker.setCyclic(false);
	//选择第几个
	shenFenPicker.setSelectOptions(0);
	shenFenPicker.setCancelable(true);
	shenFenPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
	// 返回的分别是三个级别的选中位置
	String tx = shenFenList.get(options1);
	txt_shenfen_select.setText(tx);
	// The tag holds the one-based position as a string, so "学生" is stored as "1" and "已毕业" as "2".
	txt_shenfen_select.setTag(""+(options1+1));
	txt_shenfen_select.setTextColor(getResources().getColor(R.color.dahei));
	}
	});
	}
	//学历简历
	private void initJianLiPicker() {
		xueli=new ArrayList<String>();
		xueli.add("小学");
		xueli.add("初中");
		xueli.add("高中");
		xueli.add("大专");
		xueli.add("本科");
		xueli.add("硕士");
		xueli.add("博士");
		//学历选择器
		jianliPicker = new OptionsPickerView<String>(this);
		jianliPicker.setPicker(xueli);
		jianliPicker.setCyclic(false);
		//选择第几个
		jianliPicker.setSelectOptions(3);
		jianliPicker.setCancelable(true);
	jianliPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				// 返回的分别是三个级别的选中位置
				String tx = xueli.get(options1);
				txt_xueli_select.setText(tx);
				txt_xueli_select.setTag(""+(options1+1));
				txt_xueli_select.setTextColor(getResources().getColor(R.color.dahei));
			}
		});
	}
	//学校
	private void initcollagePicker() {
		// Outer entries are provinces whose proname fills the first wheel column, and each entry's
		// inner list holds that province's schools.
		collageInfos= ReaderFlie.readerCollageFile(this);
		 ArrayList<ArrayList<String>> collages=new ArrayList<ArrayList<String>>(); 	
		 ArrayList<String> city=new ArrayList<String>();
		 if(collageInfos!=null)
		for(int i=0;i<collageInfos.size();i++){
			 CollageInfo object=collageInfos.get(i);
			city.add(object.getProname());
			 ArrayList<CollageInfo> list2=object.getList();
			 // Entries without an inner list add a province but no school list, so the second
			 // column stays aligned with provinces only when every entry has a list.
			 if(list2!=null){
			 ArrayList<String> list3=new ArrayList<String>();
					for(int j=0;j<list2.size();j++){
						CollageInfo ob2=list2.get(j);
						list3.add(ob2.getProname());
					}
					collages.add(list3);
				}	
			}	
		//学校选择器
collagePicker = new OptionsPickerView<String>(this);
// The true flag links the columns so that the school column follows the chosen province.
collagePicker.setPicker(city, collages, true);
collagePicker.setCyclic(false, true, true);
collagePicker.setCancelable(true);
collagePicker
.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
	@Override
	public void onOptionsSelect(int options1, int option2, int options3) {
		// 返回的分别是三个级别的选中位置
		txt_school_select.setText(collageInfos.get(options1).getList().get(option2).getProname());
		txt_school_select.setTag(collageInfos.get(options1).getList().get(option2).getProid());
		txt_school_select.setTextColor(getResources().getColor(R.color.dahei));

	}
});
}
	//提交结果
	@Override
	public void downLoadOk(String ok,String desc,String sql) {
		// The toast reuses the save button's label ("修改" or "保存") as the verb; success returns
		// code 321 and closes, and any other code keeps the form open.
		if(ok.equals("200")){
		ToastManager.showToast(this, txt_save.getText()+"成功", 3000);
		Intent mIntent=new Intent(NewResumeActivity.this,MyFragment.class);
		setResult(321,mIntent);
		finish();
		}else{
			ToastManager.showToast(this, txt_save.getText()+"失败", 1000);
		}	
	}
	//主动信息获取失败
	@Override
	public void downLoadError(String error) {
		// A failed fetch swaps the form for the error view whose button retries.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);	
	}
	/**
	 * Fills the form from the fetched account; for most fields the literal text "null" and empty
	 * strings count as absent, and "0" also counts as absent for major, status and education.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void downLoadOkForGet(UserAccount account) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);	
		if(account!=null){//填充数据
			String d_id=account.getD_id();
			// A non-empty d_id becomes the id sent with later requests and switches the action to
			// update.
			if(d_id!=null&&!d_id.equals("")){
				jianliID=d_id;
				type="update";
			}
			//性别
		String sexx=account.getSex();
		// Any non-empty sex value switches to update, even one other than "1" or "2", which leaves
		// the toggle unchanged.
		if(sexx!=null&&!sexx.equals("null")&&!sexx.equals("")){
			if(sexx.equals("1")){
				sex=1;
				 settabselection(1);
			}else if(sexx.equals("2")){
				settabselection(2);
				sex=2;
			}	
			type="update";
		}	
		//姓名
			if(account.getName()!=null&&!account.getName().equals("null")&&!account.getName().equals("")){
		edit_name.setText(account.getName());
			}
			//生日
		 if(account.getBrithday()!=null&&!account.getBrithday().equals("null")&&!account.getBrithday().equals("")){
		txt_birthday_select.setText(account.getBrithday());
		txt_birthday_select.setTextColor(getResources().getColor(R.color.dahei));}
		 //专业
	  String major=account.getMajor();
	  if(major!=null&&!major.equals("0")&&!major.equals("")&&!major.equals("null")){
		  edit_major.setText(major);
	  }
	  //入学时间
	 String year= account.getYear();
	 if(year!=null&&!year.equals("null")&&!year.equals("")){
		 txt_add_school_year_select.setText(year);
		 txt_add_school_year_select.setTextColor(getResources().getColor(R.color.dahei));
	 }
			//头像
	 String user_pic = account.getUser_pic();
	 // The button label and isUpdate follow whether a picture exists, so an account with a picture
	 // can be resubmitted without choosing a new photo.
	 if(user_pic!=null&&!user_pic.equals("")&&!user_pic.equals("null")){
		 Glide.with(this).load(HttpUtil.imgUrl+user_pic).fitCenter().into(img_tu);
		isUpdate = true;	
		txt_save.setText("修改");
	 }else{
		 isUpdate = false;
		txt_save.setText("保存");
	 }	
	 //身份
	 String shenfen = account.getType();
	  if(shenfen!=null&&!shenfen.equals("0")&&!shenfen.equals("null")&&!shenfen.equals("")){
		  // Server status codes are one-based, so "2" shows shenFenList.get(1).
		  int fen =Integer.parseInt(shenfen);
		  txt_shenfen_select.setText(shenFenList.get(fen-1));
		  // This stores an Integer, whereas the picker stores a String; save() concatenates it
		  // into the same text either way.
		  txt_shenfen_select.setTag(fen);
		  txt_shenfen_select.setTextColor(getResources().getColor(R.color.dahei));
	  }
	  //学历
	  String xuex = account.getEducation();
	  if(xuex!=null&&!xuex.equals("0")&&!xuex.equals("null")&&!xuex.equals("")){
		  // Education codes are one-based too, so "5" shows xueli.get(4); only the label is set
		  // here, since save() derives the code from the label.
		  int  xue = Integer.parseInt(xuex);
		  txt_xueli_select.setText(xueli.get(xue-1));
		  txt_xueli_select.setTextColor(getResources().getColor(R.color.dahei));
	  }
	  //学校
	  Iterator<CollageInfo> iter = collageInfos.iterator();
	  String cIdcollege = account.getCollege( );
	  while(iter.hasNext()){
		  ArrayList<CollageInfo> list = iter.next().getList();
		       Iterator<CollageInfo> iter2 = list.iterator();
		       while(iter2.hasNext()){
		    	   CollageInfo infos = iter2.next();
		    	   // The return ends the whole method, so school lookup must stay the last step of
		    	   // the fill.
		    	   if(infos.getProid().equals(cIdcollege)){
		    		   txt_school_select.setText(infos.getProname());;
		    		   txt_school_select.setTag(infos.getProid());;
		    		   txt_school_select.setTextColor(getResources().getColor(R.color.dahei));
		    		   txt_school_select.getTag();
		    		   return;
		    	   }
		       }
	  }
		}
	}
	//获取相机或者相册返回的图片
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request 100 is the photo screen started by the avatar row; a cancelled result with no
		// data is ignored.
		if(requestCode==100&&data!=null){
			// The current avatar's intrinsic size is read before the image is replaced, so a
			// decoded file is scaled to match the previous size.
			Drawable drawable2 = img_tu.getDrawable();
			int width2 = drawable2.getIntrinsicWidth();
			int height2 = drawable2.getIntrinsicHeight();
			String imageUrl = data.getStringExtra("imageUrl");
			Uri imgUri = Uri.parse(imageUrl);
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			if(bmp==null){
				img_tu.setImageDrawable(drawable2);
				// With no bitmap in the extras, the image is decoded from the file path by passing
				// 4 to parseBitmap, then scaled to the size read above.
				bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
				img_tu.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width2, height2));
			}else{
				img_tu.setImageURI(imgUri);
			}
			// The path is kept for the upload in save() and the file is rewritten smaller right
			// away, so the later upload sends the compressed file.
			srcPath1=imgUri.getPath();
			compressImageFile(srcPath1);
			}
	}
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns the same result code as the back arrow, and the event still goes on to the
		// superclass afterwards.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Intent mIntent=new Intent(NewResumeActivity.this,MyFragment.class);
			setResult(321,mIntent);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	  //压缩图片的大小
		private void compressImageFile(String fileName){		
			// Decodes the file and saves it back to the same file, passing half its current
			// length, so a 400000-byte file is given 200000.
			File file = new File(fileName);
			Bitmap bmp = BitmapFactory.decodeFile(fileName);
			MyBitmapUtils.saveBitmap2File(bmp, file, file.length()/2);
		}
		//重写方法点击软盘之外的地方软盘会消失
		public boolean dispatchTouchEvent(MotionEvent ev) {  
			// On a touch down outside the focused text box the keyboard is hidden first, and the
			// touch is then dispatched normally so other views still get it.
			boolean ret = false;  
			//判断点击事件  
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {  
				View v = getCurrentFocus();  
				//判断当前view是否为editText  
				if (isShouldHideInput(v, ev)) {  
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);  
					if (imm != null) {  
						imm.hideSoftInputFromWindow(v.getWindowToken(), 0);  
					}  
				}  
				ret = super.dispatchTouchEvent(ev);  
			} else { 
				// Other actions go to the window first and fall back to onTouchEvent only when no
				// view consumed them.
				if(getWindow().superDispatchTouchEvent(ev)){ret = true;}else{
					ret=onTouchEvent(ev);}
			}  
			return ret;  
		}  
		/**
		 * Returns true only when the focused view is an EditText and the touch falls outside its
		 * on-screen bounds; any other focused view returns false.
		 */
		public  boolean isShouldHideInput(View v, MotionEvent event) {  
			if (v != null && (v instanceof EditText)) {  
				int[] leftTop = { 0, 0 };  
				//获取输入框当前的location位置  
				v.getLocationInWindow(leftTop);  
				int left = leftTop[0];  
				int top = leftTop[1];  
				int bottom = top + v.getHeight(); 
				int right = left + v.getWidth();  
				// Bounds are exclusive and compared in window coordinates: for a box at (20,300)
				// sized 200x50, a touch at (100,320) is inside and keeps the keyboard, while a
				// touch at (100,360) hides it.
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
