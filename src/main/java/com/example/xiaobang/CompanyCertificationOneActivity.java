/*
 * Second step of company certification. It takes the company details gathered earlier from intent
 * extras, fills the contact and image fields from a CompanyCertificationModel passed as the "one"
 * extra, and submits everything through HttpUtil. The layout is set only inside downLoadCompanyOk,
 * which onCreate calls directly, so the views exist only when that model is non-null. Picked
 * images come back through onActivityResult, are compressed in place, and their paths are kept for
 * upload. verified checks the contact fields and builds the request, and commit receives the
 * outcome through the MygetCompanyCertificationInfo callback.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MygetCompanyCertificationInfo;
import com.example.model.CompanyCertificationModel;
import com.example.model.TaskTypeModel;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.Validator;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

public class CompanyCertificationOneActivity extends BaseActivity implements MygetCompanyCertificationInfo{
	private ImageView img_back;
	private ImageView img_logo;
	private ImageView img_business_icense;
	private TextView txt_submit;
	private EditText edit_contacts;
	private EditText edit_contactsPhonenum;
	private EditText edit_mailbox;
	/**
	 * Local file paths of the picked logo (request 1) and licence image (request 2). They stay
	 * null until an image is chosen on this screen, and they are sent as the logo and pic entries.
	 */
	private String srcPath1;
	private String srcPath2;
	private Intent mIntent;
	//填写信息
	private String str_name;
	private String str_number;
	private String str_type;
	private String  str_nature;
	private String str_size;
	private String str_province;
	private String str_city;
	private String str_area;
	private String str_address;
	private String str_desc;
	/**
	 * Record id from the intent, or -1 when the extra is absent.
	 */
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		
		
		// Extras are read before any layout exists; downLoadCompanyOk then sets the layout and
		// binds the views.
		initIntentData();
		
		// When the "one" extra is missing, downLoadCompanyOk skips everything, so no layout is set
		// and the view fields stay null.
		CompanyCertificationModel one = (CompanyCertificationModel) this.getIntent().getSerializableExtra("one");
		downLoadCompanyOk(one);
	}
	/*
	 * 初始化控件
	 */
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_logo=(ImageView) findViewById(R.id.img_logo);
		img_business_icense=(ImageView) findViewById(R.id.img_logo1);
		txt_submit=(TextView) findViewById(R.id.txt_submit);
		edit_contacts=(EditText) findViewById(R.id.edit_contacts);
		edit_contactsPhonenum=(EditText) findViewById(R.id.edit_contactsPhonenum);
		edit_mailbox=(EditText) findViewById(R.id.edit_mailbox);
		// Each view gets its own listener instance, and all of them dispatch by view id in the
		// same switch.
		img_back.setOnClickListener(new initCompanyView());
		img_logo.setOnClickListener(new initCompanyView());
		img_business_icense.setOnClickListener(new initCompanyView());
		txt_submit.setOnClickListener(new initCompanyView());
	}
	
	class initCompanyView implements OnClickListener{
		@Override
		public void onClick(View v) {
			switch(v.getId()){
			case R.id.img_back:
				finish();
				break;
			case R.id.img_logo:
				// Request code 1 marks the logo result and 2 the licence result; onActivityResult
				// uses these codes to choose the target view and path field.
				mIntent=new Intent(CompanyCertificationOneActivity.this,CameraGalleyJieQuActivity.class);
				startActivityForResult(mIntent, 1);
				break;
			case R.id.txt_submit:
				verified();
				break;
			case R.id.img_logo1:
				mIntent=new Intent(CompanyCertificationOneActivity.this,CameraGalleyActivity.class);
				startActivityForResult(mIntent, 2);
				break;
			}
		}
	} 
	
	
	
	/*
	 * 获取上一个页面传递过来的数据
	 */
	private void initIntentData(){
		Intent mIntent=getIntent();
		id=mIntent.getIntExtra("id",-1);
		str_name=mIntent.getStringExtra("name");
		str_number=mIntent.getStringExtra("number");
		str_type=mIntent.getStringExtra("type");
		str_nature=mIntent.getStringExtra("nature");
		str_size=mIntent.getStringExtra("size");
		str_province=mIntent.getStringExtra("province");
		str_city=mIntent.getStringExtra("city");
		str_area=mIntent.getStringExtra("area");
		str_address=mIntent.getStringExtra("address");
		str_desc=mIntent.getStringExtra("desc");
	}
	
	private void verified(){
		String contacts=edit_contacts.getText().toString().trim();
		String contactsPhonenum=edit_contactsPhonenum.getText().toString().trim();
		String mailbox=edit_mailbox.getText().toString().trim();
		// Checks run in this order, and only the first failing one shows a toast; nothing is sent
		// until all of them pass. No check is made that images were picked.
		if(contacts.equals("")){
			Toast.makeText(CompanyCertificationOneActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}else if(contactsPhonenum.equals("")){
			Toast.makeText(CompanyCertificationOneActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isMobileNO(contactsPhonenum)){
			Toast.makeText(CompanyCertificationOneActivity.this, "联系电话不正确", Toast.LENGTH_SHORT).show();
		}else if(mailbox.equals("")){
			Toast.makeText(CompanyCertificationOneActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isEmail(mailbox)){
			Toast.makeText(CompanyCertificationOneActivity.this, "邮箱不正确", Toast.LENGTH_SHORT).show();
		}else{
			// Each entry pairs a form field name with its value; the two image entries also carry
			// a local path and a MIME type.
			ArrayList<TaskTypeModel> modles=new ArrayList<TaskTypeModel>();
			modles.add(new TaskTypeModel("flag", "company"));
			modles.add(new TaskTypeModel("uid", HomePageFragment.uid));
			modles.add(new TaskTypeModel("up", "1"));
			modles.add(new TaskTypeModel("name", str_name));
			modles.add(new TaskTypeModel("number", str_number));
			modles.add(new TaskTypeModel("type", str_type));
			modles.add(new TaskTypeModel("nature", str_nature));
			modles.add(new TaskTypeModel("size", str_size));
			modles.add(new TaskTypeModel("province", str_province));
			modles.add(new TaskTypeModel("city", str_city));
			modles.add(new TaskTypeModel("area", str_area));
			modles.add(new TaskTypeModel("address", str_address));
			modles.add(new TaskTypeModel("desc", str_desc));
			modles.add(new TaskTypeModel("username", contacts));
			modles.add(new TaskTypeModel("phone", contactsPhonenum));
			modles.add(new TaskTypeModel("mail", mailbox));
			modles.add(new TaskTypeModel("logo", srcPath1,"image/pjpeg"));
			modles.add(new TaskTypeModel("pic", srcPath2,"image/pjpeg"));
			
			// The outcome comes back through commit, because this activity is passed as the
			// callback.
			HttpUtil.CompanyCertification(CompanyCertificationOneActivity.this, modles,null,this);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    // Only the presence of data is checked, not resultCode; the picker's image location is
	    // read from the "imageUrl" string extra.
	    if (data != null) {  
	        
	    	Uri imgUri = Uri.parse(data.getStringExtra("imageUrl")); 
	    	 //获取缩略图 
	        Bitmap bmp = data.getExtras().getParcelable("bitmap");
	        if(requestCode==1){
	        	img_logo.setScaleType(ScaleType.FIT_XY);
	        	img_logo.setImageURI(imgUri);
	        	// The file path is kept rather than the URI, because compressImageFile opens it as
	        	// a File.
	        	srcPath1=imgUri.getPath();
	        	
	        	compressImageFile(srcPath1);
	        	
	        }else if(requestCode==2){
	        	img_business_icense.setScaleType(ScaleType.FIT_XY);
	        	img_business_icense.setImageURI(imgUri);
	        	srcPath2=imgUri.getPath();
	        	compressImageFile(srcPath2);
	        }
	        
	    }  
	    
	}
	/**
	 * 压缩文件
	 */
	private void compressImageFile(String fileName){
		// Overwrites the picked file in place: it decodes the file, then writes the bitmap back to
		// the same file. It passes half of the file's current byte length, e.g. 400000 for an
		// 800000-byte file. That length is read before the write starts, so it reflects the
		// original size.
		File file=new File(fileName);
		Bitmap bmp= BitmapFactory.decodeFile(fileName); 
		
		   MyBitmapUtils.saveBitmap2File(bmp, file,(file.length()/2));  
		
		
	}
	@Override
	public void downLoadCompanyOk(CompanyCertificationModel model) {
		if(model!=null){
			setContentView(R.layout.activity_company_certification_one);
			initView();
			
			// Status "0" or "4" leaves the form editable with submit shown. Status "1" locks every
			// input and hides submit with INVISIBLE, which keeps its layout space. Any other value
			// keeps the layout's defaults.
			String type=model.getStatus();
			if(type.equals("0")||type.equals("4")){
				edit_contacts.setEnabled(true);
				edit_contactsPhonenum.setEnabled(true);
				edit_mailbox.setEnabled(true);
				img_business_icense.setEnabled(true);
				img_logo.setEnabled(true);
				txt_submit.setVisibility(View.VISIBLE);
			}
			if(type.equals("1")){
				edit_contacts.setEnabled(false);
				edit_contactsPhonenum.setEnabled(false);
				edit_mailbox.setEnabled(false);
				img_business_icense.setEnabled(false);
				img_logo.setEnabled(false);
				txt_submit.setVisibility(View.INVISIBLE);
			}
			
				String name=model.getUsername();
				String phone=model.getPhone();
				String mail=model.getMail();
				// A value counts as present only when it is non-null, non-empty and not the
				// literal text "null"; absent values leave the field as laid out.
				if(name!=null&&!name.equals("")&&!name.equals("null")){
					edit_contacts.setText(name);
				}
				if(phone!=null&&!phone.equals("")&&!phone.equals("null")){
					edit_contactsPhonenum.setText(phone);
				}
				if(mail!=null&&!mail.equals("")&&!mail.equals("null")){
					edit_mailbox.setText(mail);
				}
				String left_img=model.getLogo();
				if(left_img!=null&&!left_img.equals("")&&!left_img.equals("null")){
					img_logo.setScaleType(ScaleType.FIT_XY);
					// Stored logo and pic values are paths relative to HttpUtil.imgUrl, and Glide
					// loads them into the views asynchronously.
					Glide.with(this).load(HttpUtil.imgUrl+left_img).into(img_logo);
				}
				String right_img=model.getPic();
				if(right_img!=null&&!right_img.equals("")&&!right_img.equals("null")){
					img_business_icense.setScaleType(ScaleType.FIT_XY);
					Glide.with(this).load(HttpUtil.imgUrl+right_img).into(img_business_icense);
				}
			
			
		}
	}
	@Override
	public void downLoadCompanyError(String error) {
		
		
	}
	@Override
	public void commit(int returnCode, String desc) {
	// Code 200 means the submission was accepted. CLEAR_TOP returns to an AuthenticationActivity
	// already in the task and closes the activities above it, this one included.
	if(returnCode==200){
		Toast.makeText(this, "提交成功", 1000).show();
		mIntent=new Intent(CompanyCertificationOneActivity.this, AuthenticationActivity.class);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mIntent);
	}else{
		Toast.makeText(this, "提交失败", 1000).show();
	}
		
	}  	
}
