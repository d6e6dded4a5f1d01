/*
 * Lets a user attach up to three task screenshots and a required remark, then posts them as one
 * multipart request. onCreate binds the views first and then initIntentData reads the "status" and
 * "task_id" extras. For status "2" or "3" it asks HttpUtil for the saved submission, which comes
 * back through getUploadScreenData. Separately, it posts flag=update to fetch tips and the URLs of
 * pictures already uploaded. Each picture slot is picked through CameraGalleyActivity under
 * request codes 1 to 3; onActivityResult shows the image, records its path and rewrites the file.
 * Submitting builds a parameter list in getDate and sends it in UpLoadScreenShotData, and the
 * reply returns through UploadScreenData or downloadError.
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
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyUploadScreenListener;
import com.example.model.TaskTypeModel;
import com.example.model.UploadScreenModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.MyBitmapUtils;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.UpdataBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadScreenshot extends BaseActivity implements View.OnClickListener,MyUploadScreenListener {
	private RelativeLayout  rela_tishi,rela_beizhu ;
	
	private TextView txt_content;
	private ImageView img_back,img_icon1,img_icon2,img_icon3,del_one,del_two,iv_one,iv_two,iv_three ;
	private TextView btn_submit ;
	private EditText edit_beizhu;
	private Intent mIntent;
	/**
	 * Read from the intent. It is sent as "id" in the update request and as "job_id" in the
	 * upload.
	 */
	private String task_id;
	/**
	 * Only "0", "2" and "3" are checked anywhere in this class. The value decides what is fetched,
	 * which hint text is shown, which "fix" value is sent and whether submitting does anything at
	 * all.
	 */
	private String status;
	/**
	 * Set from the saved submission in getUploadScreenData and sent as "my_job_id" when status is
	 * "2". It stays null until that callback arrives.
	 */
	private String id;
	private boolean isUpdate;
	private TextView tv_worknumb;
	/**
	 * Local path of the image chosen for img_icon1, set in onActivityResult. Null means no image
	 * was chosen; unless status is "3", submitting needs at least one of the three paths to be
	 * non-null.
	 */
	private String srcPath1 = null;

	private String srcPath2 = null;
	private String srcPath3 = null;
	/**
	 * These are the URLs handed to ShowStepActivity. Because they are static, a value survives
	 * this instance and is shared with any other instance until it is overwritten.
	 */
	private static String iv1_url ;
	private static String iv2_url ;
	private static String iv3_url ;
	
	/*图片显示的宽高*/
	private int width;
	/**
	 * Intrinsic size of img_icon2's drawable, read in onActivityResult and used as the scaling
	 * target for every slot.
	 */
	private int height;
	
	/**
	 * Shown while an upload runs and dismissed in UploadScreenData or downloadError.
	 */
	private ProgressDialog progressDialog = null;
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
        // 打开透明通知栏
        tintManager.setStatusBarTintEnabled(true);
        // 设置颜色
        tintManager.setStatusBarTintResource(R.color.white);
		
		setContentView(R.layout.activity_upload_screenshot);
		
		
		// initView must run first because initIntentData and its callback write to views that
		// initView looks up.
		initView();
		initIntentData();
	}

	private void initIntentData() {
		Intent mIntent = getIntent();
		status = mIntent.getStringExtra("status");
		task_id = mIntent.getStringExtra("task_id");
		// Only statuses "2" and "3" fetch the saved submission. For any other status, id stays
		// null and txt_content keeps its layout text.
		if(status.equals("2")){
			HttpUtil.getUpLoadScreenShotData(this, HomePageFragment.uid, task_id, this);
		}else if(status.equals("3")){
			HttpUtil.getUpLoadScreenShotData(this, HomePageFragment.uid, task_id, this);
		}
		
		// This update request is posted for every status and runs independently of the fetch
		// above.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "update");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("id", task_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				HttpUtil.requestUrl+"api/on.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}
					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						Gson gson = new Gson();
						// The response is mapped onto UpdataBean; when data is null, neither the
						// tips nor the pictures are touched.
						UpdataBean updataBean = gson.fromJson(result, UpdataBean.class);						
						if(updataBean.data != null && updataBean.data.tips != null ){
							tv_worknumb.setText(updataBean.data.tips);						
						}
						if(updataBean.data != null && updataBean.data.pic != null ){
							// Each returned picture is loaded, with HttpUtil.imgUrl as a prefix,
							// into iv_one to iv_three in order, and only filled views become
							// clickable. For example, two entries fill iv_one and iv_two and leave
							// iv_three unclickable. More than three entries load nothing and
							// disable all three.
							switch(updataBean.data.pic.size()){
								case 0:
									break;
								case 1:
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(0))
									.into(iv_one);
									iv1_url = HttpUtil.imgUrl+updataBean.data.pic.get(0);
									iv_one.setClickable(true);
									iv_two.setClickable(false);
									iv_three.setClickable(false);
									break;
								case 2:
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(0))
									.into(iv_one);
									
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(1))
									.into(iv_two);
									
									iv1_url = HttpUtil.imgUrl+updataBean.data.pic.get(0);
									iv2_url = HttpUtil.imgUrl+updataBean.data.pic.get(1);
									
									//设置图片可点击
									iv_one.setClickable(true);
									iv_two.setClickable(true);
									iv_three.setClickable(false);
									break;
								case 3: 
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(0))
									.into(iv_one);
									
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(1))
									.into(iv_two);
									
									Glide
									.with(getApplicationContext())
									.load(HttpUtil.imgUrl+updataBean.data.pic.get(2))
									.into(iv_three);
									
									iv1_url = HttpUtil.imgUrl+updataBean.data.pic.get(0);
									iv2_url = HttpUtil.imgUrl+updataBean.data.pic.get(1);
									iv3_url = HttpUtil.imgUrl+updataBean.data.pic.get(2);
									//设置图片可以点击
									iv_one.setClickable(true);
									iv_two.setClickable(true);
									iv_three.setClickable(true);
									break;
									 default:  
									//设置图片不可点击
								    iv_one.setClickable(false);
								    iv_two.setClickable(false);
								    iv_three.setClickable(false);
								      break;  
							}
							
						}
					}
				});	
		//设置图片不可以点击
		iv_one.setClickable(false);
		iv_two.setClickable(false);
		iv_three.setClickable(false);
	
	}

	private void initView() {
		progressDialog = new ProgressDialog(this);
		
		img_back = (ImageView) findViewById(R.id.img_back);
		img_icon1 = (ImageView) findViewById(R.id.img_icon1);
		img_icon2 = (ImageView) findViewById(R.id.img_icon2);
		img_icon3 = (ImageView) findViewById(R.id.img_icon3);
		iv_one = (ImageView) findViewById(R.id.iv_one);
		iv_two = (ImageView) findViewById(R.id.iv_two);
		iv_three = (ImageView) findViewById(R.id.iv_three);
	 
		
	
		del_one = (ImageView) findViewById(R.id.del_one);
		del_two = (ImageView) findViewById(R.id.del_two);
		btn_submit = (TextView) findViewById(R.id.txt_submit);
		edit_beizhu = (EditText) findViewById(R.id.edit_remark);
		rela_tishi = (RelativeLayout) findViewById(R.id.rela_four);
		rela_beizhu = (RelativeLayout) findViewById(R.id.rela_three);
		txt_content = (TextView) findViewById(R.id.txt_shuoming);
		tv_worknumb = (TextView) findViewById(R.id.tv_worknumb);
		
		img_back.setOnClickListener(this);
		img_icon1.setOnClickListener(this);
		img_icon2.setOnClickListener(this);
		img_icon3.setOnClickListener(this);
		del_one.setOnClickListener(this);
		del_two.setOnClickListener(this);
		btn_submit.setOnClickListener(this);
		
		// When PublishOnlinePartTime.id is 1, the tip row is hidden and the remark row is forced
		// to a height of 860 pixels.
		if (PublishOnlinePartTime.id == 1) {
			rela_tishi.setVisibility(View.GONE);
			RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) rela_beizhu
					.getLayoutParams(); // 取控件当前的布局参数
			linearParams.height = 860;// 控件的高强制设成860
			rela_beizhu.setLayoutParams(linearParams); // 使控件父类按照设定的布局参数自适应布局
		}
	
		iv_one.setOnClickListener(this);
		iv_two.setOnClickListener(this);
		iv_three.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		// Opens the full picture through ShowStepActivity, passing the matching URL as "iv_url".
		case R.id.iv_one:
			mIntent = new Intent();
			mIntent.setClass(getApplicationContext(), ShowStepActivity.class);
			mIntent.putExtra("iv_url", iv1_url);
			startActivity(mIntent);
			break;
		case R.id.iv_two:
			mIntent = new Intent();
			mIntent.setClass(getApplicationContext(), ShowStepActivity.class);
			mIntent.putExtra("iv_url", iv2_url);
			startActivity(mIntent);
			break;
		case R.id.iv_three:
			mIntent = new Intent();
			mIntent.setClass(getApplicationContext(), ShowStepActivity.class);
			mIntent.putExtra("iv_url", iv3_url);
			startActivity(mIntent);
			break;
		// The request codes 1, 2 and 3 tell onActivityResult which slot to fill.
		case R.id.img_icon1:
			Intent intent = new Intent(this, CameraGalleyActivity.class);
			startActivityForResult(intent, 1);
			break;
			
		case R.id.img_icon2:
			Intent intent2 = new Intent(this, CameraGalleyActivity.class);
			startActivityForResult(intent2, 2);
			break;
			
		case R.id.img_icon3:
			Intent intent3 = new Intent(this, CameraGalleyActivity.class);
			startActivityForResult(intent3, 3);
			break;
		case R.id.txt_submit:
			// With status "3", submitting does nothing; getUploadScreenData also hides the button
			// in that case.
			if(!status.equals("3")){
				if(srcPath1==null && srcPath2==null &&srcPath3==null){
					Toast.makeText(UploadScreenshot.this, "请上传任务截图", 0).show();
					return;
				}
				getDate();
			}
			break;
			
		}
		
	}

	/**
	 * 提交信息
	 */
	private void getDate() {
		String beizhu = edit_beizhu.getText().toString().trim();
		ArrayList<TaskTypeModel> arrayList = new ArrayList<TaskTypeModel>();
		// An empty remark, checked after trimming, blocks submission with a long toast before any
		// dialog is shown.
		if (beizhu.equals("")) {
			Toast.makeText(UploadScreenshot.this, "任务流程不能为空", 1)
					.show();

		} else {
			progressDialog.setMessage("正在提交中...");
			progressDialog.show();
			// 点击外部不能取消对话框 
			progressDialog.setCanceledOnTouchOutside(false);
			
			arrayList.add(new TaskTypeModel("job_id",task_id));
			arrayList.add(new TaskTypeModel("extra_desc",beizhu));
			arrayList.add(new TaskTypeModel("uid", HomePageFragment.uid));		
			
			// Status "0" sends fix=1, and status "2" sends fix=2 together with my_job_id. Any
			// other status sends neither.
			if(status.equals("0")){
				//该任务已经试完未提交图片
				arrayList.add(new TaskTypeModel("fix", "1"));	
			}else if(status.equals("2")){
				//该任务已经被审核未通过给出修改建议
				arrayList.add(new TaskTypeModel("fix", "2"));
				arrayList.add(new TaskTypeModel("my_job_id", id));
			
			}
		
			arrayList.add(new TaskTypeModel("pic_1", srcPath2,
					"image/pjpeg"));
			arrayList.add(new TaskTypeModel("pic_2",
					srcPath3, "image/pjpeg"));
			arrayList.add(new TaskTypeModel("pic_3",
					srcPath1, "image/pjpeg"));
			UpLoadScreenShotData(UploadScreenshot.this,arrayList,this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a result that carries data is handled; resultCode is not checked.
		if (data != null) {
			// The size is taken before the new image is set, so the picture chosen for slot 2
			// becomes the reference for later picks.
			Drawable drawable = img_icon2.getDrawable();
			width = drawable.getIntrinsicWidth();
			height = drawable.getIntrinsicHeight();

			Uri imgUri = Uri.parse(data.getStringExtra("imageUrl"));
			Bitmap bmp = (Bitmap) data.getExtras().getParcelable("bitmap");
			if (requestCode == 1) {

				// Without a bitmap extra, the image is decoded from its path with a factor of 4
				// and then scaled to width×height. Otherwise the view loads the URI directly.
				if (bmp == null) {
					img_icon1.setImageDrawable(drawable);
					// 按路径解析图片并缩放到显示的宽高
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					img_icon1.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
					
				} else {
					img_icon1.setImageURI(imgUri);
				}
				srcPath1 = imgUri.getPath();
				// The path is recorded first, then the file at that path is rewritten through
				// compressImageFile.
				compressImageFile(srcPath1);
				
			} else if (requestCode == 2) {
				if (bmp == null) {
					bmp =MyBitmapUtils.parseBitmap(this, imgUri.getPath(), 4);
					img_icon2.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
				} else {
					img_icon2.setImageURI(imgUri);
				}
				// Choosing slot 2 reveals img_icon3, and choosing slot 3 reveals img_icon1.
				img_icon3.setVisibility(View.VISIBLE);
				srcPath2 = imgUri.getPath();
				compressImageFile(srcPath2);
			} else if (requestCode == 3) {
				if (bmp == null) {
					bmp = MyBitmapUtils.parseBitmap(this, imgUri.getPath(),4);
					img_icon3.setImageBitmap(MyBitmapUtils.scaleBitmap(bmp,
							width, height));
				} else {
					img_icon3.setImageURI(imgUri);
				}
				img_icon1.setVisibility(View.VISIBLE);
				srcPath3 = imgUri.getPath();
				compressImageFile(srcPath3);
			}
		}
	}
	
	@Override
	public void getUploadScreenData(UploadScreenModel molde) {
		if(molde !=null ){
			id = 	molde.getId();
			edit_beizhu.setText(molde.getExtra_desc());
			if(status.equals("0")){
				txt_content.setText("请按照客户要求上传截图和提交信息");
				
			}else if(status.equals("2")){
				txt_content.setText("修改上传截图和提交信息");
		
			}else if(status.equals("3")){
				txt_content.setText("已上传，不可修改，请等待审核");
				btn_submit.setVisibility(View.INVISIBLE);
				img_icon1.setEnabled(false);
				img_icon2.setEnabled(false);
				img_icon3.setEnabled(false);
				edit_beizhu.setEnabled(false);
				
				
			}
		}		
	}
	
	@Override
	public void UploadScreenData(String Data,String dateString) {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		if(Data.equals("200")){
			Intent mIntent = new Intent(this,UpImageSuccessActivity.class);
			startActivity(mIntent);
			Toast.makeText(this, "上传成功", 0).show();
		}else{
			Toast.makeText(this, "上传失败", 0).show();
		}

	}

	
	@Override
	public void downloadError(String Data) {
		if(progressDialog != null){
			progressDialog.dismiss();
		}
		Toast.makeText(this, "网络连接失败,请稍后重试", 0).show();
	}
	
	/**
	 * 质量压缩图片文件
	 */
	private void compressImageFile(String srcPath) {
		File file = new File(srcPath);
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath);
		// The file's current length is halved before being passed on. For example, a 600000-byte
		// file passes 300000, and the decoded bitmap is written back to the same file.
		MyBitmapUtils.saveBitmap2File(bitmap, file, file.length()/2);
	}
	
	/**
	 * 上传截图
	 */
	public void UpLoadScreenShotData(Context context,ArrayList<TaskTypeModel> taskTypeModels,final MyUploadScreenListener listener){
		RequestParams params = new RequestParams();
		if(taskTypeModels!=null && !taskTypeModels.isEmpty()){
			for(int i=0; i<taskTypeModels.size(); i++){
				TaskTypeModel taskTypeModel = taskTypeModels.get(i);
				String number = taskTypeModel.getNumber();
				if(number !=null && !number.equals("")){
					//flag不为空表示是文件
					String mtype = taskTypeModel.getFlag();
					if(mtype !=null && !mtype.equals("")){
						//如果image文件,则设置该文件上传方式
						File file = new File(number);
						params.addBodyParameter(taskTypeModel.getType(),file,"image/pjpeg");
					}else{	
						//其他非文件参数则设置该参数为数据上传
						params.addBodyParameter(taskTypeModel.getType(),number);
					}	
				}
			}
		}
		String open_id = DeviceUtils.getDeviceOpenid(context);
		params.addBodyParameter("open_id", open_id);
		params.addBodyParameter("flag","upload");
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				HttpUtil.requestUrl+"api/on.php", params,
				new RequestCallBack<Object>() {
					@Override
					public void onFailure(HttpException arg0, String arg1) {
						if(listener != null){
							listener.downloadError(arg1);
						}
					}
					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {				
						try {
							if(listener != null){
								JSONObject jsonObject = new JSONObject(arg0.result.toString());
								// optString returns "" for a missing key, so a reply without
								// "code" is treated as a failure in UploadScreenData.
								String code = jsonObject.optString("code");
								String desc = jsonObject.optString("desc");
								listener.UploadScreenData( code, desc );
							}	
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
