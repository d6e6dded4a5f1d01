/*
 * Shows a screen with two choices for publishing a listing, as a person or as a company. On
 * creation it posts a "pubVade" request for the current user and stores the user and company
 * approval codes from the reply's "date" object. Tapping the first layout always opens the person
 * detail screen. Tapping the second opens the company detail screen only when the stored company
 * code is 2; otherwise a toast asks the user to verify the company first. The back image closes
 * the screen.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.example.details.CompanyDetailActivity;
import com.example.details.PersonDetailActivity;
import com.example.fragment.HomePageFragment;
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
 * 聚合器，发布标 的分类选择界面
 */
public class SubjectOfPublicationActivity extends Activity implements
		View.OnClickListener {
	private ImageView img_back;
	private Intent mIntent;
	/**界面上的两个线性布局**/
	private LinearLayout ll_one, ll_two;
	private int person_approve;
	/**
	 * Starts at 0 and keeps that value until a reply arrives, so a tap on the company option
	 * before then, or after a failed request, shows the verification toast.
	 */
	private int company_approve;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is set, so this runs before
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_subject_of_publication);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		ll_one = (LinearLayout) findViewById(R.id.ll_one);
		ll_two = (LinearLayout) findViewById(R.id.ll_two);
		img_back.setOnClickListener(this);
		ll_one.setOnClickListener(this);
		ll_two.setOnClickListener(this);
		mIntent = new Intent();
		// The request runs asynchronously, so the approval codes are filled in some time after the
		// screen is shown.
		initType();//通过网络访问查询是否通过验收
	}

	private void initType() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "pubVade");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		HttpUtils utils=new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST,HttpUtil.requestUrl+"api/index.php",params,new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String msg) {
				
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result=responseInfo.result.toString();
				if(result!=null&&!result.equals("")){
					try {
						JSONObject jsonObject=new JSONObject(result);
						// getJSONObject throws when "date" is missing or is not an object; the
						// catch below then leaves the earlier codes unchanged.
						JSONObject obj=jsonObject.getJSONObject("date");
						person_approve=obj.getInt("user");
						company_approve=obj.getInt("company");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});
		
	}

	@Override
	public void onClick(View v) { 
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.ll_one: {
			//发布个人标
			mIntent = new Intent(this,PersonDetailActivity.class);
			String uid=HomePageFragment.uid;
			// The same uid goes out as both "user_id" and "pid".
			mIntent.putExtra("user_id", uid);
			mIntent.putExtra("pid", HomePageFragment.uid);
			startActivity(mIntent);
			break;
		}
		case R.id.ll_two:
			//发布公司标
			if (company_approve == 2) {
				mIntent = new Intent(this, CompanyDetailActivity.class);
				String uid=HomePageFragment.uid;
				mIntent.putExtra("user_id", uid);
				mIntent.putExtra("pid", HomePageFragment.uid);
				startActivity(mIntent);
			} else {
				Toast.makeText(getApplicationContext(), "请您先行进行公司验证",
						Toast.LENGTH_LONG).show();
			}
			break;
		default:
			break;
		}
	}
}
