/*
 * Collects a consulting request (task name, count, unit price, phone, QQ, WeChat, description and
 * an optional remark) and checks the fields in a fixed order. It then posts them with the user id
 * held statically by HomePageFragment to api/publish.php. onCreate sets up the window and layout,
 * initView binds the views and attaches the price filter, and a tap on the submit button runs
 * setSubmit. A code of 200 in the JSON reply shows the server's desc and opens
 * OnlineSubmitSuccessfullyActivity; any other code only shows desc.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.utils.Validator;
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
 * 在线咨询页面
 *
 */
public class ConsultingCustomerServiceActivity extends BaseActivity implements
		View.OnClickListener {
	private ImageView img_back;
	private EditText edit_name, edit_num, edit_price, edit_phone,
			edit_mission_profile, edit_QQ, edit_weixin,edit_remark;
	private Button btn_submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView runs, or Android rejects
		// it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.white);

		setContentView(R.layout.activity_customer_service);
		initView();
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		edit_name = (EditText) findViewById(R.id.edit_name);
		edit_num = (EditText) findViewById(R.id.edit_num);
		edit_price = (EditText) findViewById(R.id.edit_price);
		edit_phone = (EditText) findViewById(R.id.edit_phone);
		edit_QQ = (EditText) findViewById(R.id.edit_QQ);
		edit_weixin = (EditText) findViewById(R.id.edit_weixin);
		edit_mission_profile = (EditText) findViewById(R.id.edit_mission_profile);
		edit_remark=(EditText)findViewById(R.id.edit_remark);
		btn_submit = (Button) findViewById(R.id.btn_submit);

		img_back.setOnClickListener(this);
		btn_submit.setOnClickListener(this);

		// lengthFilter is a field initializer, so it already exists when initView runs; setFilters
		// replaces any filters the layout gave the price box with this one.
		edit_price.setFilters(new InputFilter[] { lengthFilter });
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.img_back:
			ConsultingCustomerServiceActivity.this.finish();
			break;
		case R.id.btn_submit:
			setSubmit();
			break;
		}
	}

	/**
	 * 检验点击提交按钮时各个输入框的正确性
	 */
	private void setSubmit() {

		String name = edit_name.getText().toString();
		String number = edit_num.getText().toString();
		String salary = edit_price.getText().toString();
		String phone = edit_phone.getText().toString();
		String qq = edit_QQ.getText().toString();
		String wechart = edit_weixin.getText().toString();
		String descs = edit_mission_profile.getText().toString();
		String remark=edit_remark.getText().toString();
		// Each check runs only if all the earlier ones passed, so at most one toast appears per
		// tap. The number and the price are parsed only after their empty checks. The remark is
		// the one field that is not checked, and it may be sent empty.
		if (name.equals("")) {
			ToastManager.showToast(this, "请填写任务名称", 1000);
		} else if (number.equals("")) {
			ToastManager.showToast(this, "请填写任务数量", 1000);
		} else if (Integer.parseInt(number) < 1) {
			ToastManager.showToast(this, "数量不能为0", 1000);
		} else if (salary.equals("")) {
			ToastManager.showToast(this, "请填写任务单价", 1000);
		} else if (Double.parseDouble(salary) < 0.1) {
			ToastManager.showToast(this, "单价不能低于一角", 1000);
		} else if (phone.equals("")) {
			ToastManager.showToast(this, "请填写手机号", 1000);
		} else if (!Validator.isMobileNO(phone)) {
			ToastManager.showToast(this, "手机号不正确", 1000);
		} else if (qq.equals("")) {
			ToastManager.showToast(this, "请填写QQ号", 1000);
		} else if (wechart.equals("")) {
			ToastManager.showToast(this, "请填写微信号", 1000);
		} else if (descs.equals("")) {
			ToastManager.showToast(this, "请填写任务简介", 1000);
		} else {
			// Every value is sent as the raw string typed, together with flag=consult.
			RequestParams params = new RequestParams();
			params.addBodyParameter("flag", "consult");
			params.addBodyParameter("uid", HomePageFragment.uid);
			params.addBodyParameter("name", name);
			params.addBodyParameter("number", number);
			params.addBodyParameter("salary", salary);
			params.addBodyParameter("phone", phone);
			params.addBodyParameter("qq", qq);
			params.addBodyParameter("wechart", wechart);
			params.addBodyParameter("descs", descs);
			params.addBodyParameter("remark", remark);

			HttpUtils http = new HttpUtils();
			http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
					+ "api/publish.php", params,
					new RequestCallBack<Object>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {

						}

						@Override
						public void onSuccess(ResponseInfo<Object> arg0) {
							// The reply must be JSON with an integer code and a desc string; a
							// reply that fails to parse is only logged and the user sees no
							// message.
							String result = arg0.result.toString();
							try {
								JSONObject object = new JSONObject(result);
								int code = object.getInt("code");
								String desc = object.getString("desc");
								if (code == 200) {
									ToastManager.showToast(
											ConsultingCustomerServiceActivity.this,
											desc, 1500);
									Intent mIntent = new Intent(
											ConsultingCustomerServiceActivity.this,
											OnlineSubmitSuccessfullyActivity.class);
									startActivity(mIntent);
								} else {
									ToastManager.showToast(
											ConsultingCustomerServiceActivity.this,
											desc, 1500);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					});
		}
	}

	// 输入框限制一位小数
	private InputFilter lengthFilter = new InputFilter() {
		// Returning null keeps the typed text, and returning a string replaces it. A lone "."
		// typed into an empty box becomes "0.". Once the existing text has exactly one digit after
		// the point, every further insertion is refused.
		public CharSequence filter(CharSequence source, int start, int end,
				Spanned dest, int dstart, int dend) {
			String accepted = null;
			if (dest.length() == 0 && source.equals(".")) {
				return "0.";
			}
			// Example: dest "12.5" splits into ["12","5"] and the fraction has one digit, so
			// typing "3" returns "" and is dropped. Dest "12." splits into just ["12"] because
			// split drops trailing empty strings, so the first decimal digit is accepted.
			String[] str = dest.toString().split("\\.");
			if (str.length > 1) {
				String dotValue = str[1];
				if (dotValue.length() == 1) {
					return "";
				}
			}
			return accepted;
		}
	};
}
