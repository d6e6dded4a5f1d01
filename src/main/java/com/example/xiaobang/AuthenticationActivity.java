/*
 * Shows the signed-in user's verification status and opens the detail screen for each kind of
 * verification. After the layout loads, initView binds the rows and calls getDate, which POSTs to
 * api/person.php with flag "home" and the uid stored statically in HomePageFragment. From the
 * response's "date" object it stores status strings in the id, car, student and company fields,
 * and change() recolours the identity, student and company rows. Tapping a row asks HttpUtil for
 * that verification's details, with this activity as the listener; its matching downLoad…Ok or
 * getInfo method starts the detail screen for a result. A return of request 123 with result 456
 * reruns initView, which reloads every status.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyStudentCertificationListener;
import com.example.interfaces.MygetCompanyCertificationInfo;
import com.example.interfaces.MygetDriverLicenseCertification;
import com.example.interfaces.MygetRealNameAuthenticationInfo;
import com.example.model.CompanyCertificationModel;
import com.example.model.DriverLicenseCertificationModel;
import com.example.model.RealNameAuthModel;
import com.example.model.StudentCertificationModel;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four HttpUtil listener interfaces so that the detail response for whichever row
 * was tapped comes back to this activity.
 */
public class AuthenticationActivity extends BaseActivity implements
		View.OnClickListener,MygetRealNameAuthenticationInfo,
		MyStudentCertificationListener
		,MygetDriverLicenseCertification,MygetCompanyCertificationInfo{


	private ImageView img_back,img_name,img_student,img_company,img_driver;
	private TextView txt_name,txt_student,txt_company;
	private RelativeLayout rela_idCard,rela_student,rela_company,rela_drive;
	/**
	 * Status strings from the server, written by getDate's callback and read by change();
	 * optString returns "" for a missing key.
	 */
	private String id,car,student,company;
	private int flag ;
	/**
	 * Reused for each detail screen launch; it is replaced on every successful download.
	 */
	private Intent mIntent;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title-bar feature is requested before any content view is set, which Android
		// requires.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		// Tints the system status bar white to match this screen.
		SystemBarTintManager tintManager=new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_authentication);
		initView();
	}
	
	/**
	 * Also called again from onActivityResult, so each call re-finds the views, re-attaches the
	 * click listeners and starts a fresh status request.
	 */
	private void initView() {
		img_back=(ImageView) findViewById(R.id.img_back);
		
		// The layout ids rela_two to rela_five are the identity, student, driver and company rows,
		// and onClick switches on these same ids.
		rela_idCard=(RelativeLayout) findViewById(R.id.rela_two);
		rela_student=(RelativeLayout) findViewById(R.id.rela_three);
		rela_drive=(RelativeLayout) findViewById(R.id.rela_four);
		rela_company=(RelativeLayout) findViewById(R.id.rela_five);
		
		txt_name=(TextView) findViewById(R.id.txt_name);
		txt_student=(TextView) findViewById(R.id.txt_student);
		txt_company=(TextView) findViewById(R.id.txt_company);
		
		img_name=(ImageView) findViewById(R.id.img_name);
		img_student=(ImageView) findViewById(R.id.img_student);
		img_company=(ImageView) findViewById(R.id.img_company);
		
		img_back.setOnClickListener(this);
		rela_idCard.setOnClickListener(this);
		rela_student.setOnClickListener(this);
		rela_drive.setOnClickListener(this);
		rela_company.setOnClickListener(this);
		
		getDate();
	}

	@Override
	public void onClick(View v) {
		// Each row starts a different HttpUtil request for the same uid, passing this activity as
		// both context and listener; the null argument sits in third or fourth place depending on
		// the method.
		switch (v.getId()) {
		case R.id.img_back:
			// Result code 321 is handed back to the caller before the screen closes.
			setResult(321);
			finish();
			break;
			
		case R.id.rela_two:
			HttpUtil.getRealNameAuthentication(this, HomePageFragment.uid, null, this);
			break;
			
		case R.id.rela_three:
			HttpUtil.getStudentCertification(this, HomePageFragment.uid, this, null);
			break;
			
		case R.id.rela_four:
			HttpUtil.getDriverLicenseCertification(this, HomePageFragment.uid, this, null);
			break;
			
		case R.id.rela_five:
			HttpUtil.getCompanyCertification(this, HomePageFragment.uid, null, this);
			break;

		default:
			break;
		}
	}
	
	/**
	 * 请求数据
	 */
	private void getDate(){
		// Builds the form-encoded POST body; the server's answer is parsed only in onSuccess.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "home");
		params.addBodyParameter("uid", HomePageFragment.uid);
		HttpUtils httpUtils = new HttpUtils();
		String url = HttpUtil.requestUrl + "api/person.php";
		httpUtils.send(HttpRequest.HttpMethod.POST, url, params,
				new RequestCallBack<Object>() {

			// A failed request changes nothing, so the rows keep the look defined in the layout.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> result) {
				String re = result.result.toString();
				try {
					JSONObject js = new JSONObject(re);
					// getInt throws if "code" is absent or not a number, so such a response jumps
					// to the catch and change() never runs.
					js.getInt("code");
					// Android's optString turns a JSON null into the text "null", which is why
					// change() tests for that string as well as for "".
					JSONObject object = js.getJSONObject("date");
					id = object.optString("id");
					car = object.optString("car");
					student = object.optString("student");
					company = object.optString("company");
					change();
				} catch (JSONException e) {
					e.printStackTrace();
				}
				
			}


		});
	}

	@Override
	public void downLoadOk(RealNameAuthModel model) {
		// A null model opens nothing, so the tap has no visible effect.
		if(model != null){
			mIntent = new Intent(AuthenticationActivity.this, RealNameAuthenticationActivity.class);
			mIntent.putExtra("RealNameAuthModel", model);
			// All four detail screens share request code 123, so onActivityResult treats a return
			// from any of them the same way.
			startActivityForResult(mIntent, 123);
		}
	}

	@Override
	public void downLoadError(String errorInfo) {
		 
	}

	@Override
	public void getInfo(StudentCertificationModel model) {
		if(model != null){
			mIntent = new Intent(AuthenticationActivity.this, StudentCertificationActivity.class);
			mIntent.putExtra("StudentCertificationModel", model);
			startActivityForResult(mIntent, 123);
		}
	}

	@Override
	public void commit(int returnCode, String desc) {
		
	}

	@Override
	public void error(String errorInfo) {
		
	}

	@Override
	public void downLoadDriverOk(DriverLicenseCertificationModel model) {
		if(model != null){
			mIntent = new Intent(AuthenticationActivity.this, DriverLicenseCertificationActivity.class);
			mIntent.putExtra("DriverLicenseCertificationModel", model);
			startActivityForResult(mIntent, 123);
		}
	}

	@Override
	public void downLoadDriverError(String errorInfo) {
		
	}

	@Override
	public void downLoadCompanyOk(CompanyCertificationModel model) {
		if(model != null){
			mIntent = new Intent(AuthenticationActivity.this, CompanyCertificationActivity.class);
			mIntent.putExtra("CompanyCertificationModel", model);
			startActivityForResult(mIntent, 123);
		}
	}

	@Override
	public void downLoadCompanyError(String errorInfo) {
		
	}
	
	
	//认证完成后各个状态需要进行判断，更改资料背景和图片
	private void change(){
		// Identity and student use "0" for pending review, "1" for verified and "2" for failed.
		// Any other value matches no branch, and the row keeps its previous look.
		if(id.equals("null")||id==null||id.equals("")){
			//未认证
			txt_name.setTextColor(getResources().getColor(R.color.dahei));
			img_name.setImageResource(R.drawable.per_weirenzheng);
			rela_idCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_shimin_hui));
			
		}else if(id.equals("0")){
			//审核中
			txt_name.setTextColor(getResources().getColor(R.color.dahei));
			img_name.setImageResource(R.drawable.per_renzhenzhong);
			rela_idCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_shimin_hui));
			
		}else if(id.equals("1")){
			//认证成功
			txt_name.setTextColor(getResources().getColor(R.color.white));
			img_name.setImageResource(R.drawable.per_yirenzheng);
			rela_idCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_shimin));
			
		}else if(id.equals("2")){
			//认证失败
			txt_name.setTextColor(getResources().getColor(R.color.dahei));
			img_name.setImageResource(R.drawable.per_renzhenshibai);
			rela_idCard.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_shimin_hui));
			
		}
		
		
		// Same codes and same three-part update as the identity row, using the student drawables.
		if(student.equals("null")||student==null||student.equals("")){
			//未认证
			txt_student.setTextColor(getResources().getColor(R.color.dahei));
			img_student.setImageResource(R.drawable.per_weirenzheng);
			rela_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_xuesheng_hui));
			
		}else if(student.equals("0")){
			//审核中
			txt_student.setTextColor(getResources().getColor(R.color.dahei));
			img_student.setImageResource(R.drawable.per_renzhenzhong);
			rela_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_xuesheng_hui));
			
		}else if(student.equals("1")){
			//认证成功
			txt_student.setTextColor(getResources().getColor(R.color.white));
			img_student.setImageResource(R.drawable.per_yirenzheng);
			rela_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_xuesheng));
			
		}else if(student.equals("2")){
			//认证失败
			txt_student.setTextColor(getResources().getColor(R.color.dahei));
			img_student.setImageResource(R.drawable.per_renzhenshibai);
			rela_student.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_xuesheng_hui));
			
		}
		
		// The company row uses codes shifted by one: "1" pending, "2" verified, "3" failed. For
		// example, company "2" gets white text and the coloured background, just as id "1" does,
		// while company "0" matches no branch.
		if(company.equals("null")||company==null||company.equals("")){
			//未认证
			
			txt_company.setTextColor(getResources().getColor(R.color.dahei));
			img_company.setImageResource(R.drawable.per_weirenzheng);
			rela_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_gongsi_hui));
			
		}else if(company.equals("1")){
			//审核中
			txt_company.setTextColor(getResources().getColor(R.color.dahei));
			img_company.setImageResource(R.drawable.per_renzhenzhong);
			rela_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_gongsi_hui));
			
		}else if(company.equals("2")){
			//认证成功
			txt_company.setTextColor(getResources().getColor(R.color.white));
			img_company.setImageResource(R.drawable.per_yirenzheng);
			rela_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_gongsi));
			
		}else if(company.equals("3")){
			//认证失败
			txt_company.setTextColor(getResources().getColor(R.color.dahei));
			img_company.setImageResource(R.drawable.per_renzhenshibai);
			rela_company.setBackgroundDrawable(getResources().getDrawable(R.drawable.per_shenfen_gongsi_hui));
			
		}
		
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only result 456 from one of the detail screens triggers a reload; any other result, such
		// as a plain back press, leaves the statuses as they are.
		if(requestCode == 123 && resultCode == 456){
			initView();
		}
	}

}
