/*
 * Lists the questions for one job, fetched from api/bmqa.php with the question_list flag, using
 * the type and job_id from the launching intent. Tapping a row opens AskItemDetailActivity for
 * that question. The ask button opens WannerAskActivity if the user is logged in and isq allows
 * it. Both screens are started with request code 11, and a return with result 11 reloads the list.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.QuestionBean;
import com.example.adapter.QuestionListAdapter;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class AsklistActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener {
	private ImageView img_back;
	private ListView lv_ask_list;
	private Context mContext;
	private Intent mIntent;
	private TextView tv_ask_questions;
	private String type;
	private String job_id;
	private int isq;



	@Override

	protected void onCreate(Bundle savedInstanceState) {

		// The title feature has to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色

		setContentView(R.layout.activity_ask_list);

		// initView runs before inidDate because it loads the type and job_id that the request
		// sends.
		initView();

		inidDate();

	}



	/**
	 * Failures are ignored. The adapter is replaced only when the parsed date list is non-empty,
	 * so an empty reply keeps the rows already shown.
	 */
	private void inidDate() {

		RequestParams params = new RequestParams();

		params.addBodyParameter("flag", "question_list");

		params.addBodyParameter("user_id", HomePageFragment.uid);

		params.addBodyParameter("type", type);

		params.addBodyParameter("job_id", job_id);

		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bmqa.php", params,
                new RequestCallBack<Object>() {



					@Override

					public void onFailure(HttpException e, String s) {



					}



					@Override

					public void onSuccess(ResponseInfo<Object> responseInfo) {



						if (responseInfo.result.toString() != null

								&& !responseInfo.result.toString().equals("")) {

							String gsonString = responseInfo.result.
                                    toString();

							Gson gson = new Gson();

							QuestionBean bean = gson.fromJson(gsonString,

									QuestionBean.class);

							if (bean.date != null

									&& bean.date.size() > 0) {

								QuestionListAdapter adapter = new QuestionListAdapter(

										bean.date, mContext);

								lv_ask_list.setAdapter(adapter);

							}

						}





					}

				});

	}



	private void initView() {

		mIntent = getIntent();

		mContext = getApplicationContext();

		type = mIntent.getStringExtra("type");

		job_id = mIntent.getStringExtra("job_id");//职位ID

		// A missing extra defaults to 2, the only value that allows asking. Any other value makes
		// the ask button show the cannot-ask-again toast.
		isq = mIntent.getIntExtra("isq", 2);

		img_back = (ImageView) findViewById(R.id.img_back);

		lv_ask_list = (ListView) findViewById(R.id.lv_ask_list);

		tv_ask_questions = (TextView) findViewById(R.id.tv_ask_questions);

		img_back.setOnClickListener(this);

		tv_ask_questions.setOnClickListener(this);

		lv_ask_list.setOnItemClickListener(this);

	}



	@Override

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.img_back:

			finish();

			break;

		case R.id.tv_ask_questions:

			// Logged in means uid is neither empty nor "0". Otherwise a dialog offers to open
			// LoginActivity.
			if (!HomePageFragment.uid.equals("") && !HomePageFragment.uid.equals("0") && HomePageFragment.uid!=null) {

				if (isq == 2) {

					mIntent = new Intent(this, WannerAskActivity.class);

					// The ask screen always gets type "1", not the type this screen received.
					mIntent.putExtra("type", "1");

					mIntent.putExtra("job_id", job_id);

					startActivityForResult(mIntent, 11);

				} else {

					Toast.makeText(this, "不能再次提问该任务", Toast.LENGTH_SHORT).show();

				}

			}else{

				CommonDialog dialog = new CommonDialog(this);

				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

					@Override

					public void onClick() {

						Intent mIntent = new Intent(AsklistActivity.this, LoginActivity.class);

						startActivity(mIntent);

					}

				});

				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

					@Override

					public void onClick() {

					}

				});

				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();

			}



			break;



		}

	}



	@Override

	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

		// The question id comes from the text of the row's hidden tv_id view. The position and id
		// parameters are not used.
		TextView tv_id = (TextView) view.findViewById(R.id.tv_id);

		String str_id = tv_id.getText().toString().trim();

		mIntent = new Intent(this, AskItemDetailActivity.class);

		mIntent.putExtra("type", type);

		mIntent.putExtra("id", str_id);

		startActivityForResult(mIntent, 11);

	}



	@Override

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);

		// AskItemDetailActivity's back button finishes with result 11, so returning from a
		// question refreshes this list.
		if(requestCode==11&&resultCode==11){

			inidDate();

		}

	}



}
