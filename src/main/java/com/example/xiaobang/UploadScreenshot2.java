/*
 * Collects a task's screenshots and process description, then posts them with the task fields from
 * the previous screen as one multipart request. initIntentData reads those fields from the Intent.
 * Each of the three image slots opens CameraGalleyActivity with request code 1, 2 or 3, and
 * onActivityResult stores the chosen file path and shrinks that file in place. Submitting calls
 * getDate, which checks the text, shows the progress dialog and builds a parameter list.
 * UpLoadScreenShotData sends that list and reports back through the MyUploadScreenListener
 * methods, which the activity itself implements and which dismiss the dialog.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyUploadScreenListener;
import com.example.model.TaskTypeModel;
import com.example.model.UploadScreenModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadScreenshot2 extends BaseActivity implements OnClickListener ,MyUploadScreenListener{
	private ImageView img_back,img_icon1,img_icon2,img_icon3;
	private Button btn_submit;
	/**
	 * Task fields copied from the launching Intent in initIntentData and sent unchanged as request
	 * parameters in getDate.
	 */
	private String str_name,str_logo,str_type,str_num,str_start_date,str_end_date,str_province,str_city,str_area;
	private String str_salary,str_download,str_contacts,str_contactphone;
	/**
	 * Static, so these values outlive the activity instance and are shared by every instance; desc
	 * prefills the description box in initView.
	 */
	private static String img_string1,img_string2,img_string3,desc;
	private EditText edit_beizhu;
	private RelativeLayout rela_tishi,rela_beizhu;
	/**
	 * True when the Intent's flag_change extra is set; then the logo entry is built with a content
	 * type so UpLoadScreenShotData treats it as a file rather than text.
	 */
	private boolean flag_change;
	/**
	 * Intrinsic size of img_icon1's current drawable, read again on every result and used as the
	 * scaling target for whichever slot is filled.
	 */
	private int width, height; 
	@Override
    protected void onCreate(Bundle savedInstanceState) {
		//title
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    super.onCreate(savedInstanceState);
		//状态栏
	    SystemBarTintManager tintManager = new SystemBarTintManager(this);
	    tintManager.setStatusBarTintEnabled(true);
	    tintManager.setStatusBarTintResource(R.color.white);
	    // initIntentData must run before initView, which reads the static desc that initIntentData
	    // sets.
	    setContentView(R.layout.upload_screenshot);
	    initIntentData();
	    initView();
	}
    /*接收上个页面传递的数据*/
    private void initIntentData() {
		Intent mIntent=getIntent();
	    str_name = mIntent.getStringExtra("name");
	    str_logo = mIntent.getStringExtra("logo");
	    str_type = mIntent.getStringExtra("type");
	    str_num = mIntent.getStringExtra("number");
	    str_start_date = mIntent.getStringExtra("start_time");
	    str_end_date = mIntent.getStringExtra("end_time");
	    str_province = mIntent.getStringExtra("province_id");
	    str_city = mIntent.getStringExtra("city_id");
	    str_area = mIntent.getStringExtra("area_id");
	    str_salary = mIntent.getStringExtra("salary");
	    str_download = mIntent.getStringExtra("url");
	    str_contacts = mIntent.getStringExtra("username");
	    str_contactphone = mIntent.getStringExtra("phone");
	    img_string1 = mIntent.getStringExtra("img_string1");
	    img_string2 = mIntent.getStringExtra("img_string2");
	    img_string3 = mIntent.getStringExtra("img_string3");
	    desc = mIntent.getStringExtra("desc"); 
	    flag_change = mIntent.getBooleanExtra("flag_change", false);
	}
	private void initView() {
		// Created here and reused for each submission; the listener callbacks dismiss it.
		progressDialog =  new ProgressDialog(this);
		img_back=(ImageView) findViewById(R.id.img_back);
		img_icon1=(ImageView) findViewById(R.id.img_icon1);
		img_icon2=(ImageView) findViewById(R.id.img_icon2);
		img_icon3=(ImageView) findViewById(R.id.img_icon3);
		btn_submit = (Button) findViewById(R.id.btn_submit);
		edit_beizhu = (EditText) findViewById(R.id.edit_beizhu);
		rela_tishi = (RelativeLayout) findViewById(R.id.rela_tishi);
		rela_beizhu = (RelativeLayout) findViewById(R.id.relative2);
		img_back.setOnClickListener(this);
		img_icon1.setOnClickListener(this);
		img_icon2.setOnClickListener(this);
		img_icon3.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		//是否线上兼职
		if(PublishOnlinePartTime.id == 1) {
            rela_tishi.setVisibility(View.GONE);
            LayoutParams linearParams =(LayoutParams) rela_beizhu.getLayoutParams();      
            linearParams.height = 860;
            rela_beizhu.setLayoutParams(linearParams);
		}
		// Restores a description passed in by the launcher, so an earlier entry is shown again.
		if(desc != null) {
			edit_beizhu.setText(desc);
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back://返回
			UploadScreenshot2.this.finish();
			break;
		case R.id.btn_submit://提交审核
			// At least one of the three slots must hold a file path set in onActivityResult before
			// getDate runs.
			if(srcPath1==null && srcPath2==null && srcPath3==null) {
				Toast.makeText(this, "请上传任务截图", Toast.LENGTH_SHORT).show();
			} else {
				getDate();
			}
			break;
		case R.id.img_icon1:		
	        // Each slot uses its own request code so onActivityResult knows which ImageView and
	        // path to update.
	        Intent intent = new Intent(UploadScreenshot2.this,CameraGalleyActivity.class);
	        startActivityForResult(intent,1);
	        break;
		case R.id.img_icon2:		
	        Intent intent2 = new Intent(UploadScreenshot2.this,CameraGalleyActivity.class);
	        startActivityForResult(intent2,2);
	        break;	        
		case R.id.img_icon3:		
	        Intent intent3 = new Intent(UploadScreenshot2.this,CameraGalleyActivity.class);
	        startActivityForResult(intent3,3);
	        break;    
		default:
			break;
		}
		
	}
	/*提交数据*/
	private void getDate() {
		// Trimmed, so a description of only spaces counts as empty and blocks the submission.
		String beizhu = edit_beizhu.getText().toString().trim();
		ArrayList<TaskTypeModel> params = new ArrayList<TaskTypeModel>();
		if(beizhu.equals("")){
			// A duration of 1 equals Toast.LENGTH_LONG.
			Toast.makeText(this, "任务流程不能为空", 1).show();
		} else {
			// The dialog is shown before the request and dismissed only in UploadScreenData or
			// downloadError.
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			progressDialog.setCanceledOnTouchOutside(false);//设置除dialog以外的地方不能点击，true为可以
			
			// Each TaskTypeModel names a form field. In UpLoadScreenShotData, an entry whose
			// getFlag() is non-empty is uploaded as a file and the rest as plain text, while
			// entries whose value is null or empty are dropped.
			params.add(new TaskTypeModel("uid", HomePageFragment.uid));
			params.add(new TaskTypeModel("app_desc", beizhu));
			params.add(new TaskTypeModel("name", str_name));
			if(flag_change == true) {//修改logo，需传图片src
				 params.add(new TaskTypeModel("logo",str_logo,"image/pjpeg"));
			} else if(flag_change == false) {
				params.add(new TaskTypeModel("logo",str_logo));
			}
			params.add(new TaskTypeModel("type", str_type));
			params.add(new TaskTypeModel("number", str_num));
			params.add(new TaskTypeModel("start_time", str_start_date));
			params.add(new TaskTypeModel("end_time", str_end_date));
			params.add(new TaskTypeModel("province_id", str_province));
			params.add(new TaskTypeModel("city_id", str_city));
			params.add(new TaskTypeModel("area_id", str_area));
			params.add(new TaskTypeModel("salary", str_salary));
			params.add(new TaskTypeModel("url", str_download));
			params.add(new TaskTypeModel("username", str_contacts));
			params.add(new TaskTypeModel("phone", str_contactphone));
	 		// Slots the user never filled still hold a null path at this point.
	 		params.add(new TaskTypeModel("pic_1",srcPath1, "image/pjpeg"));
			params.add(new TaskTypeModel("pic_2",srcPath2, "image/pjpeg"));
			params.add(new TaskTypeModel("pic_3",srcPath3,"image/pjpeg"));
			// The activity is both the Context and the listener, so results come back to
			// UploadScreenData or downloadError below.
			UpLoadScreenShotData(this, params, this);
		}
	}
	/**
	 * File paths of the picked images for slots 1 to 3; each stays null until onActivityResult
	 * fills that slot.
	 */
	private String srcPath1 = null;
	private String srcPath2 = null;
	private String srcPath3 = null;
	private ProgressDialog progressDialog =null;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result is handled whenever data is non-null, regardless of resultCode; the extras must
		// carry an "imageUrl" string and may carry a "bitmap" parcelable.
		if(data!=null) {
			// The size is always taken from img_icon1, so slots 2 and 3 are scaled to slot 1's
			// current picture; if slot 1 already shows a chosen image, that image's size is used.
			Drawable drawable=img_icon1.getDrawable();//获取ImageView初始化图片对象
            width=drawable.getIntrinsicWidth();//获得图片宽度：
            height=drawable.getIntrinsicHeight();//获得图片高度
			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			if(requestCode==1) {
				// With no bitmap in the extras, the file is decoded from its path through
				// MyBitmapUtils.parseBitmap and scaled to width by height; otherwise the ImageView
				// loads straight from the URI.
				if(bmp ==null ){
					img_icon1.setImageDrawable(drawable);
				    bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(),4);
					img_icon1.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width, height));
				} else {
					img_icon1.setImageURI(imgUri);
				}
				// The stored path is what getDate later uploads as pic_1, and compressImageFile
				// rewrites that file before then.
				srcPath1=imgUri.getPath();
				//将文件按原大小的一半压缩
				compressImageFile(srcPath1);
			} else if(requestCode==2) {
				if(bmp ==null ){
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(),4);
					img_icon2.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width, height));
				} else {
					img_icon2.setImageURI(imgUri);
				}
				// Filling slot 2 reveals slot 3, and filling slot 3 reveals slot 1.
				img_icon3.setVisibility(View.VISIBLE);
				srcPath2=imgUri.getPath();
				compressImageFile(srcPath2);
			} else if(requestCode==3) {
				if(bmp ==null ){
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(),4);
					img_icon3.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp, width, height));
				} else {
					img_icon3.setImageURI(imgUri);
				}
				img_icon1.setVisibility(View.VISIBLE);
				srcPath3=imgUri.getPath();
				compressImageFile(srcPath3);
			}
		}
	}

	@Override
	public void getUploadScreenData(UploadScreenModel molde) {
		if(molde != null){
			String icon2 = molde.getPic_2();
			if(null != icon2 && !icon2.equals("")) {
				Glide.with(this).load(HttpUtil.imgUrl+icon2).into(img_icon2);
			}
			String icon1 = molde.getPic_1();
			if(null != icon1 && !icon1.equals("")) {
				Glide.with(this).load(HttpUtil.imgUrl+icon1).into(img_icon1);
			}
			String icon3 = molde.getPic_3();
			if(null != icon3 && !icon3.equals("")) {
				Glide.with(this).load(HttpUtil.imgUrl+icon3).into(img_icon3);
			}
		}
		
	}

	@Override
	public void UploadScreenData(String returnCode, String desc ) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		// Only the exact string "200" counts as success, which opens ReleaseTaskActivity and
		// closes this screen; any other code keeps the form open for another try.
		if(returnCode.equals("200")) {
			Toast.makeText(this, "提交成功，最长审核时间1小时", Toast.LENGTH_SHORT).show();
			startActivity(new Intent(this, ReleaseTaskActivity.class));
			finish();
		} else {
			Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
		}
		
	}

	@Override
	public void downloadError(String error) {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
		Toast.makeText(this, "提交失败", Toast.LENGTH_SHORT).show();
	}
	/**
	 * Decodes the file and saves it back to the same File, passing half its current byte length as
	 * the size argument; for example, a 600000-byte file gives 300000.
	 */
	private void compressImageFile(String fileName) {
        File file = new File(fileName);
        Bitmap bmp=BitmapFactory.decodeFile(fileName);// 获取图片       
        MyBitmapUtils.saveBitmap2File(bmp, file, file.length()/2);    	
	}
	/**
	 * Builds the multipart body from models, adds the device open_id and flag=on, and posts it to
	 * api/publish.php under HttpUtil.requestUrl; when listener is null the response is ignored.
	 */
	public void UpLoadScreenShotData(Context context, ArrayList<TaskTypeModel> models,final MyUploadScreenListener listener) {
		//创建RequestParams对象
		RequestParams requestParams = new RequestParams();
		if(null != models && !models.isEmpty()) {
			for(int i = 0; i < models.size(); i++) {
				TaskTypeModel model = models.get(i);
				String value = model.getNumber();
				if(value != null && !value.equals("")) {
					String fileType = model.getFlag();
					if(fileType != null && !fileType.equals("")) {
					  File file = new File(value);
					  // Every file entry is sent as image/pjpeg, whatever content type the model
					  // carries.
					  requestParams.addBodyParameter(model.getType(), file, "image/pjpeg");
					} else {
					  requestParams.addBodyParameter(model.getType(), value); 
					}
				}
			}
		}
		//添加参数
		requestParams.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(context));
		requestParams.addBodyParameter("flag","on");
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/publish.php", requestParams, new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException arg0, String msg) {
				if(listener != null) {
					listener.downloadError(msg);
				}				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> info) {
				if(listener != null) {
					JSONObject jsonobject;
					try {
						// A body that is not valid JSON only prints the stack trace and no
						// listener method runs, so the progress dialog opened in getDate stays
						// showing.
						jsonobject = new JSONObject(info.result.toString());
						listener.UploadScreenData(jsonobject.optString("code"), jsonobject.optString("desc"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}				
			}
		});
	}
}
