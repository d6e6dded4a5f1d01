/*
 * Lets the user type an answer and posts it to api/bmqa.php with flag "answer". The post also
 * carries the user id, type, the job_id extra sent under the key "id", and the typed content. A
 * reply with code 200 shows its desc, returns result 11 with success=true and closes the screen.
 * Any other code shows desc and keeps the screen open. A network failure toasts the library's
 * message.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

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

public class WannerAnswerActivity extends BaseActivity implements
		OnClickListener {
	private Context mContext;
	private Intent mIntent;
	private ImageView img_back;
	private TextView tv_submit_question;
	private EditText et_the_question;
	private String job_id, type;
	/**
	 * Set from the text box just before initDate reads it, so it always holds the text that passed
	 * the check in onClick.
	 */
	private String content = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.activity_wanner_answer);

		initView();
	}

	/**
	 * Sends the answer as a POST with body parameters. All replies are handled in the callback
	 * below.
	 */
	private void initDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "answer");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", job_id);
		params.addBodyParameter("content", content);

		HttpUtils http = new HttpUtils();

		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/bmqa.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString();
				try {
					JSONObject jo = new JSONObject(result);
					// desc is read before code, so a reply without desc throws. That goes to the
					// catch and only prints the stack trace, with no toast or finish.
					String decs = jo.getString("desc");
					if (jo.getInt("code") == 200) {
						
						mIntent = new Intent();
						mIntent.putExtra("success", true);
						Toast.makeText(WannerAnswerActivity.this,
								decs, Toast.LENGTH_SHORT).show();
						// Result code 11 plus the success extra tell the caller the answer was
						// stored.
						setResult(11, mIntent);
						finish();
					} else {
						Toast.makeText(WannerAnswerActivity.this, decs,
								Toast.LENGTH_SHORT).show();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException e, String msg) {
				Toast.makeText(WannerAnswerActivity.this, msg,
						Toast.LENGTH_SHORT).show();
			}
		});
	}

	private void initView() {
		mContext = getApplicationContext();
		// mIntent first holds the launching intent for the extras. A successful post later
		// replaces it with the result intent.
		mIntent = getIntent();
		job_id = mIntent.getStringExtra("job_id");
		type = mIntent.getStringExtra("type");
		img_back = (ImageView) findViewById(R.id.img_back);
		et_the_question = (EditText) findViewById(R.id.et_the_question);
		tv_submit_question = (TextView) findViewById(R.id.tv_submit_question);
		tv_submit_question.setOnClickListener(this);
		img_back.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.tv_submit_question:
			content = et_the_question.getText().toString();
			// Rejects empty text and text equal to the hint-style string "在这里开始输入问题", showing a
			// toast instead of sending.
			if (content == null || "".equals(content)
					|| "在这里开始输入问题".equals(content)) {
				Toast.makeText(this, "请正确输入您所要提交的回答", Toast.LENGTH_SHORT)
						.show();
			} else {
				initDate();
			}
			break;
		}
	}
}
