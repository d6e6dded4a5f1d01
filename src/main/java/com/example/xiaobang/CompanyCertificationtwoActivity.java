/*
 * Collects the second step of a company certification (contact name, phone, email, a logo image
 * and a business licence image) and posts it together with the step-one fields carried in the
 * launching Intent. onCreate copies those fields from the extras, then passes the
 * CompanyCertificationModel under "two" to downLoadCompanyOk, which inflates the layout, wires the
 * views and pre-fills stored values. Image pickers are started with request codes 1 and 2.
 * onActivityResult keeps the returned file paths in srcPath1 and srcPath2 and hands each file to
 * compressImageFile. verified checks the inputs and sends everything through HttpUtil, and commit
 * reacts to the returned code.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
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

public class CompanyCertificationtwoActivity extends BaseActivity implements
		MygetCompanyCertificationInfo {
	private ImageView img_back,img_logo,img_business_icense;
	private TextView txt_submit,tv_reson;
	private EditText edit_contacts,edit_contactsPhonenum,edit_mailbox;//联系人、联系人电话、邮箱编辑框
	private Intent mIntent;
	
	/**
	 * Set only in onActivityResult (srcPath1 for request code 1, srcPath2 for code 2) and read by
	 * verified as the upload paths; each stays null until a photo has been picked for it.
	 */
	private String srcPath1,srcPath2;//照片路径
	/**
	 * Step-one values copied from the Intent extras by initIntentData and forwarded unchanged as
	 * form fields in verified; a missing extra leaves its field null.
	 */
	private String str_name,str_number,str_type,str_nature,str_size,str_province,str_city,str_area,str_address,str_desc;
	private int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to run before any content is set, which here happens later
		// inside downLoadCompanyOk.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
      //设置透明状态栏  
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white); 
		// Reads the extras before the screen is built, so the step-one fields are filled before
		// the user can reach the submit button.
		initIntentData();
		
		// The model is not fetched here but taken from the extras and passed straight to the
		// callback. downLoadCompanyOk both builds and pre-fills the screen, so the layout is
		// inflated only when this extra holds a model.
		CompanyCertificationModel twoModel=(CompanyCertificationModel) getIntent().getSerializableExtra("two");
		downLoadCompanyOk(twoModel);
	}

	private void initIntentData() {
		Intent mIntent=getIntent();
		 // -1 is the value stored when the launching Intent carries no "id".
		 id=mIntent.getIntExtra("id", -1);
		//第一步保存的信息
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
	/**
	 * Called only from downLoadCompanyOk after setContentView, because findViewById needs the
	 * inflated layout. Each view gets its own initCompanyView; the listener holds no state, so
	 * this behaves the same as one shared instance.
	 */
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		img_logo=(ImageView) findViewById(R.id.img_logo);
		img_business_icense=(ImageView) findViewById(R.id.img_logo1);
		txt_submit=(TextView) findViewById(R.id.btn_commit);
		edit_contacts=(EditText) findViewById(R.id.edit_contacts);//联系人
		edit_contactsPhonenum=(EditText) findViewById(R.id.edit_contactsPhonenum);//联系电话
		edit_mailbox=(EditText) findViewById(R.id.edit_mailbox);//邮箱
		
		img_back.setOnClickListener(new initCompanyView());
		img_logo.setOnClickListener(new initCompanyView());
		img_business_icense.setOnClickListener(new initCompanyView());
		txt_submit.setOnClickListener(new initCompanyView());
	}
	
	//点击事件
	class initCompanyView implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			// The two pickers use request codes 1 (logo) and 2 (licence), and onActivityResult
			// uses the same numbers to decide which image and path to update.
			switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.img_logo://选择企业logo
				mIntent=new Intent(CompanyCertificationtwoActivity.this,CameraGalleyJieQuActivity.class);
				startActivityForResult(mIntent, 1);
				break;
			case R.id.img_logo1:
				mIntent=new Intent(CompanyCertificationtwoActivity.this,CameraGalleyActivity.class);
				startActivityForResult(mIntent, 2);
				break;
			case R.id.btn_commit:
				verified();
				break;
			default:
				break;
			}
			
		}
		
	}
	//校验输入并提交
	private void verified() {
		// All three inputs are trimmed, so a field holding only spaces counts as empty.
		String contacts=edit_contacts.getText().toString().trim();
		String contactsPhonenum=edit_contactsPhonenum.getText().toString().trim();
		String mailbox=edit_mailbox.getText().toString().trim();
		// Checks run in a fixed order and only the first failure is shown. For example, an empty
		// contact together with a malformed email reports just the contact. The phone must pass
		// Validator.isMobileNO and the email Validator.isEmail before anything is sent.
		if (contacts.equals("")) {
			Toast.makeText(CompanyCertificationtwoActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}else if (contactsPhonenum.equals("")) {
			Toast.makeText(CompanyCertificationtwoActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		}else if (!Validator.isMobileNO(contactsPhonenum)) {
			Toast.makeText(CompanyCertificationtwoActivity.this, "联系电话不正确", Toast.LENGTH_SHORT).show();
		}else if (mailbox.equals("")) {
			Toast.makeText(CompanyCertificationtwoActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else if (!Validator.isEmail(mailbox)) {
			Toast.makeText(CompanyCertificationtwoActivity.this, "邮箱不正确", Toast.LENGTH_SHORT).show();
		}else {
			// Request fields are built as name-value pairs: "flag" is "company", "up" is "1", and
			// uid comes from the static HomePageFragment.uid, followed by the step-one fields and
			// the three contact inputs.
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
			// The two image entries take a third argument, the MIME type "image/pjpeg", plus the
			// file paths stored by onActivityResult.
			modles.add(new TaskTypeModel("logo", srcPath1,"image/pjpeg"));
			modles.add(new TaskTypeModel("pic", srcPath2,"image/pjpeg"));
			// This activity is passed as the MygetCompanyCertificationInfo listener, and commit
			// below handles the code that comes back.
			HttpUtil.CompanyCertification(this,modles, null, this);
			}
		
		
		
		
		
		
	}

	//回传修改照片处理
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// With a null result Intent, both the images and the stored paths stay as they were.
		if (data!=null) {
			// The picker returns its result as a string under "imageUrl"; getPath() on the parsed
			// Uri gives the local file path used for both compression and upload.
			Uri imgUri=Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bitmap = (Bitmap)data.getExtras().getParcelable("bitmap");
			if (requestCode==1) {
				img_logo.setImageURI(imgUri);
				srcPath1=imgUri.getPath();
				compressImageFile(srcPath1);
			}else if(requestCode==2){
				img_business_icense.setScaleType(ImageView.ScaleType.FIT_XY);
				img_business_icense.setImageURI(imgUri);
				srcPath2=imgUri.getPath();
				compressImageFile(srcPath2);
			}
		}
	}
	private void compressImageFile(String fileName) {
		File file = new File(fileName);
		Bitmap bmp=BitmapFactory.decodeFile(fileName);
		//压缩之后的质量 file.length()/2
		MyBitmapUtils.saveBitmap2File(bmp, file,file.length()/2);
	}
	@Override
	public void downLoadCompanyError(String error) {//下载企业认证回调接口
		
	}
	@Override
	public void downLoadCompanyOk(CompanyCertificationModel cert) {//下载企业认证回调接口
		if (cert!=null) {
			setContentView(R.layout.company_certification_one);
			initView();
			
			String name=cert.getUsername();
			String phone=cert.getPhone();
			String mail =cert.getMail();
			
			String fail_reason=cert.getFail_reason();
			//联系人
			if (name!=null&&!name.equals("")&&!name.equals("null")) {
				edit_contacts.setText(name);
			}
			//电话
			if (phone!=null&&!phone.equals("")&&!phone.equals("null")) {
				edit_contactsPhonenum.setText(phone);
			}
			//邮箱
			if (mail!=null&&!mail.equals("")&&!mail.equals("null")) {
				edit_mailbox.setText(mail);
			}
			//企业logo资质认证
			String left_img=cert.getLogo();
			if (left_img!=null&&!left_img.equals("")&&!left_img.equals("null")) {
				img_logo.setScaleType(ImageView.ScaleType.FIT_XY);
				// Stored images are relative paths; Glide loads them after HttpUtil.imgUrl is
				// prefixed.
				Glide.with(this).load(HttpUtil.imgUrl+left_img).into(img_logo);
			}
			
			//营业执照
			String right_img=cert.getPic();
			if (right_img!=null&&!right_img.equals("")&&!right_img.equals("null")) {
				img_business_icense.setScaleType(ImageView.ScaleType.FIT_XY);
				Glide.with(this).load(HttpUtil.imgUrl+right_img).into(img_business_icense);
			}
		}
	}
	@Override
	public void commit(int returnCode, String desc) {//提交企业认证回调接口
		// Only 200 counts as success; every other code just shows the failure toast and keeps the
		// form open.
		if (returnCode==200) {
			mIntent=new Intent(CompanyCertificationtwoActivity.this,AuthenticationActivity.class);
			// With FLAG_ACTIVITY_CLEAR_TOP, if AuthenticationActivity is already in the task,
			// every activity above it, this one included, is closed and the existing instance
			// comes to the front.
			mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mIntent);
			Toast.makeText(CompanyCertificationtwoActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
		}else {
			Toast.makeText(CompanyCertificationtwoActivity.this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		
		
	}
	
}
