/*
 * Loads and shows one bill record chosen by the "id" extra. initData POSTs flag "detail",
 * HomePageFragment.uid and that id to api/bag.php. On success the JSON is parsed into
 * BillDetailBean and changeUI fills the text views. A network or parse failure hides the content
 * and shows the error view, whose button runs initData again, so the request can repeat any number
 * of times with a new HttpUtils each time.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.BillDetailBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class MyBillDetailDanhao extends BaseActivity implements
		View.OnClickListener {

	private TextView tv_money;
	private TextView tv_deal;
	private TextView tv_change;
	private TextView tv_detail;
	private RelativeLayout rl_go;
	private RelativeLayout rl_from;
	private RelativeLayout rl_single;
	private RelativeLayout rl_lose;
	private RelativeLayout rl_user;
	private TextView tv_time;
	private TextView tv_go;
	private TextView tv_from;
	private TextView tv_single;
	private TextView tv_lose;
	private TextView tv_user;
	private ImageView img_back;
	private RelativeLayout rl_content;
	private RelativeLayout view_error;
	private RelativeLayout view_loading;
	private Button btn_jump;
	private Intent mIntent;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);// 打开着色器，这个一定要写，不然不会有颜色产生
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_danhao_billdetail);
		mContext = this;
		initView(mContext);
		initData();
	}

	private void initView(Context mContext) {
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_deal = (TextView) findViewById(R.id.tv_deal);
		tv_change = (TextView) findViewById(R.id.tv_change);
		tv_detail = (TextView) findViewById(R.id.tv_detail);
		tv_time = (TextView) findViewById(R.id.tv_time);
		rl_go = (RelativeLayout) findViewById(R.id.rl_go);
		tv_go = (TextView) findViewById(R.id.tv_go);
		rl_from = (RelativeLayout) findViewById(R.id.rl_from);
		tv_from = (TextView) findViewById(R.id.tv_from);
		rl_single = (RelativeLayout) findViewById(R.id.rl_single);
		tv_single = (TextView) findViewById(R.id.tv_single);
		rl_lose = (RelativeLayout) findViewById(R.id.rl_lose);
		tv_lose = (TextView) findViewById(R.id.tv_lose);
		rl_user = (RelativeLayout) findViewById(R.id.rl_user);
		tv_user = (TextView) findViewById(R.id.tv_user);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button is looked up inside the error view, so it belongs to that layout.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);

	}

	private void initData() {
		mIntent = getIntent();
		// Read from the intent on every call, including retries, so each retry asks for the same
		// record.
		String Id = mIntent.getStringExtra("id");
		// 加载数据
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "detail");
		params.addBodyParameter("uid", HomePageFragment.uid);
		params.addBodyParameter("id", Id);
		HttpUtils httputils = new HttpUtils();
		httputils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/bag.php", params, new RequestCallBack<Object>() {

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				// Visibility is switched before parsing; if parsing fails, the error view is shown
				// again instead.
				view_error.setVisibility(View.GONE);
				rl_content.setVisibility(View.VISIBLE);
				view_loading.setVisibility(View.GONE);
				String result = responseInfo.result.toString();
				Gson gson = new Gson();
				final BillDetailBean bean;
				try {
					// Only JsonParseException is caught; on that path changeUI is never reached.
					bean = gson.fromJson(result, BillDetailBean.class);
				} catch (JsonParseException e) {
					view_error.setVisibility(View.VISIBLE);
					rl_content.setVisibility(View.GONE);
					return;
				}
				// changeUI writes to views, so it is posted to the main thread.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						changeUI(bean);
					}
				});
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				// Shows the error view, whose button triggers a retry, in place of the content.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
		});
	}

	private void changeUI(BillDetailBean bean) {
		// Gson returns null for empty input, and in that case the views keep their previous text.
		if (bean != null) {
			// mode and money are joined with no separator, so mode "A" and money "12" show as
			// "A12".
			tv_money.setText(bean.date.mode + bean.date.money);
			// The status text is fixed rather than taken from the bean.
			tv_deal.setText("交易成功");
			tv_change.setText(bean.date.money_type);
			tv_detail.setText(bean.date.desc);
			tv_time.setText(bean.date.addtime);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			// Hides the error view before requesting again; the next success or failure then sets
			// visibility anew.
			view_error.setVisibility(View.INVISIBLE);
			initData();
			break;
		default:break;
		}
	}
}
