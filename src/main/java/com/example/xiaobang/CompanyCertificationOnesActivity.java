/*
 * Alternative company certification step that loads the current contact data itself instead of
 * receiving a model. onCreate sets the layout, reads the company details from intent extras, then
 * binds the views. Binding starts getDate, which posts the record id to api/person.php and fills
 * the form from the returned "date" object. Picked images are compressed in place and their paths
 * kept. verified requires the contact fields and both newly picked images, then posts the whole
 * form with the two files and opens AuthenticationActivity when the reply's code is 200.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.example.utils.ToastManager;
import com.example.utils.Validator;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class CompanyCertificationOnesActivity extends BaseActivity implements OnClickListener{

	private ImageView img_back;
	private ImageView img_logo;
	private ImageView img_business_icense;
	private TextView txt_submit;
	private EditText edit_contacts;
	/**
	 * Status from the most recent getDate reply, set in its success callback.
	 */
	private int status;
	private EditText edit_contactsPhonenum;
	private EditText edit_mailbox;
	/**
	 * Paths of images picked on this screen. Images loaded from the server only fill the image
	 * views and never set these, so verified needs both images picked again before it submits.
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
	 * Record id sent with getDate, or -1 when the intent has no "id" extra.
	 */
	private int id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_company_certification_one);
		// the request started in initView needs the id from the intent
		initIntentData();
		initView();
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
		img_back.setOnClickListener(this);
		img_logo.setOnClickListener(this);
		img_business_icense.setOnClickListener(this);
		txt_submit.setOnClickListener(this);
		// Started only after the views are found, since the reply writes into them.
		getDate();
		
		
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.img_back:
			finish();
			break;
		case R.id.img_logo:
			// Request code 1 is for the logo picker and 2 for the licence picker; onActivityResult
			// branches on the same codes.
			mIntent=new Intent(CompanyCertificationOnesActivity.this,CameraGalleyJieQuActivity.class);
			startActivityForResult(mIntent, 1);
			break;
		case R.id.txt_submit:
			verified();
			break;
		case R.id.img_logo1:
			mIntent=new Intent(CompanyCertificationOnesActivity.this,CameraGalleyActivity.class);
			startActivityForResult(mIntent, 2);
			break;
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
		// Checks stop at the first failure with a toast. The two image checks only test that a
		// file was picked on this screen.
		if(contacts.equals("")){
			Toast.makeText(CompanyCertificationOnesActivity.this, "联系人不能为空", Toast.LENGTH_SHORT).show();
		}else if(contactsPhonenum.equals("")){
			Toast.makeText(CompanyCertificationOnesActivity.this, "联系电话不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isMobileNO(contactsPhonenum)){
			Toast.makeText(CompanyCertificationOnesActivity.this, "联系电话不正确", Toast.LENGTH_SHORT).show();
		}else if(mailbox.equals("")){
			Toast.makeText(CompanyCertificationOnesActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
		}else if(!Validator.isEmail(mailbox)){
			Toast.makeText(CompanyCertificationOnesActivity.this, "邮箱不正确", Toast.LENGTH_SHORT).show();
		}else if(srcPath1==null){
			Toast.makeText(CompanyCertificationOnesActivity.this, "请上传公司logo", Toast.LENGTH_SHORT).show();
		}else if(srcPath2==null){
			Toast.makeText(CompanyCertificationOnesActivity.this, "请上传公司营业执照", Toast.LENGTH_SHORT).show();
		}else{
			// Text fields go in as body parameters, and the two images go in as file parameters
			// with the given MIME type.
			RequestParams params=new RequestParams();
			params.addBodyParameter("flag", "company");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("up", "1");
			params.addBodyParameter("name", str_name);
			params.addBodyParameter("number", str_number);
			params.addBodyParameter("type", str_type);
			params.addBodyParameter("nature", str_nature);
			params.addBodyParameter("size", str_size);
			params.addBodyParameter("province", str_province);
			params.addBodyParameter("city", str_city);
			params.addBodyParameter("area", str_area);
			params.addBodyParameter("address", str_address);
			params.addBodyParameter("desc", str_desc);
			params.addBodyParameter("username", contacts);
			params.addBodyParameter("phone", contactsPhonenum);
			params.addBodyParameter("mail", mailbox);
			params.addBodyParameter("logo", new File(srcPath1),"image/pjpeg");
			params.addBodyParameter("pic", new File(srcPath2),"image/pjpeg");
			HttpUtils utils=new HttpUtils();
			// This is the same endpoint as getDate; the two requests are told apart only by the
			// "flag" value each one sends.
			utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/person.php", params, new RequestCallBack<Object>() {

				@Override
				public void onFailure(HttpException arg0, String arg1) {
					
					
				}

				@Override
				public void onSuccess(ResponseInfo<Object> arg0) {
					// The reply is parsed as JSON and only its "code" is read. A missing or
					// non-numeric code throws JSONException, which is printed, and no toast
					// appears.
					String result=arg0.result.toString();
					try {
						JSONObject jsonObj = new JSONObject(result);
						int code = jsonObj.getInt("code");
						if(code==200){
							ToastManager.showToast(CompanyCertificationOnesActivity.this, "提交成功",1000);
						    mIntent=new Intent(CompanyCertificationOnesActivity.this, AuthenticationActivity.class);
						    // CLEAR_TOP returns to an AuthenticationActivity already in the task,
						    // closing this screen and any others above it.
						    mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
							startActivity(mIntent);
						}else{
							ToastManager.showToast(CompanyCertificationOnesActivity.this, "提交失败",1000);
						}
						
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				
			});
			
			
		}
	}
	@SuppressWarnings("deprecation")
	private void getDate(){
		
		// Requests the saved contact data of record id for the current user.
		RequestParams para=new RequestParams();
		para.addBodyParameter("flag", "company_next");
		para.addBodyParameter("uid", HomePageFragment.uid);
		para.addBodyParameter("id", id+"");
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/person.php", para, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result=arg0.result.toString();
				try {
					JSONObject jsonObj = new JSONObject(result);
					// Every field is read with getString or getInt, so a single missing key throws
					// JSONException and none of the fields are filled. A JSON null comes back from
					// getString as the text "null", which the checks below treat as absent.
					JSONObject date = jsonObj.getJSONObject("date");
					status = date.getInt("status");
					final String username = date.getString("username");
					final String phone = date.getString("phone");
					final String mail = date.getString("mail");
					final String logo = date.getString("logo");
					final String pic = date.getString("pic");
					// The view updates run in handleMessage of a Handler bound to the current
					// thread's Looper, triggered by the empty message sent right after. The values
					// are final locals so that the anonymous class can capture them.
					new Handler(){
						@Override
						public void handleMessage(Message msg) {
							// Same presence rule as the submit screen: non-null, non-empty and not
							// the text "null"; absent values leave the field unchanged.
							if(username!=null&&!username.equals("")&&!username.equals("null")){
								edit_contacts.setText(username);
							}
							if(phone!=null&&!phone.equals("")&&!phone.equals("null")){
								edit_contactsPhonenum.setText(phone);
							}
							if(mail!=null&&!mail.equals("")&&!mail.equals("null")){
								edit_mailbox.setText(mail);
							}
							if(logo!=null&&!logo.equals("")&&!logo.equals("null")){
								img_logo.setScaleType(ScaleType.FIT_XY);
								// logo and pic are paths relative to HttpUtil.imgUrl, and Glide
								// loads them asynchronously.
								Glide.with(CompanyCertificationOnesActivity.this).load(HttpUtil.imgUrl+logo).into(img_logo);
							}
							if(pic!=null&&!pic.equals("")&&!pic.equals("null")){
								img_business_icense.setScaleType(ScaleType.FIT_XY);
								Glide.with(CompanyCertificationOnesActivity.this).load(HttpUtil.imgUrl+pic).into(img_business_icense);
							}
						};
					}.sendEmptyMessage(1);
					
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {  
	    super.onActivityResult(requestCode, resultCode, data);  
	    if (data != null) {  
	        
	    	// Only data being non-null is checked. The picker's image location arrives as the
	    	// "imageUrl" string extra, and its path is what gets kept.
	    	Uri imgUri = Uri.parse(data.getStringExtra("imageUrl")); 
	    	 //获取缩略图 
	        Bitmap bmp = data.getExtras().getParcelable("bitmap");
	        if(requestCode==1){
	        	img_logo.setScaleType(ScaleType.FIT_XY);
	        	img_logo.setImageURI(imgUri);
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
	private void compressImageFile(String fileName){
		// Rewrites the picked file in place, passing half of its length measured before the write,
		// e.g. 300000 for a 600000-byte file.
		File file=new File(fileName);
		Bitmap bmp= BitmapFactory.decodeFile(fileName); 
		
		   MyBitmapUtils.saveBitmap2File(bmp, file,(file.length()/2));  
		
		
	}
}
