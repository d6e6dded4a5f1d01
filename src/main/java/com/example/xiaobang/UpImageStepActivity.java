/*
 * Loads a task's template from api/onTask.php (flag "moBan", the user id and the "job_id" extra)
 * and fills two lists, one of screenshot slots and one of text fields. Tapping a slot opens
 * CameraGalleyActivity with the slot position as request code, and the returned image path is
 * stored in map_img under that position. UpMsgAdapter reports field values into map_msg through a
 * callback. Commit checks that the template loaded and that each map has at least as many entries
 * as its template list. It then posts the files as pic_1, pic_2 and so on and the fields as
 * descs_1, descs_2 and so on with flag "working". Code 200 opens the success page with the
 * returned time, and code 300 shows the server's desc.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.adapter.UpImgAdapter;
import com.example.adapter.UpMsgAdapter;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.UpImageStepBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：上传任务步骤截图和任务信息
 */
public class UpImageStepActivity extends BaseActivity implements View.OnClickListener{

	private ImageView img_back;
	private Button btn_commit;
	private Intent mIntent;
	private List<String> list_img = new ArrayList<String>();
	private List<String> list_msg = new ArrayList<String>();
	/**
	 * Filled by the UpMsgAdapter callback; each key is sent joined to its value.
	 */
	private Map<String, String> map_msg = new HashMap<String, String>();
	private MyListView mlv_img;
	private Context mContext;
	private String[] img_show;
	private UpImageStepBean bean;
	private String job_id;
	private UpImgAdapter adapter_img;
	private UpMsgAdapter adapter_msg;
	/**
	 * Key is the slot's list position as a string, value the picked image path; picking again for
	 * the same slot replaces the entry, so its size counts distinct slots.
	 */
	private Map<String, String> map_img = new HashMap<String, String>();
	private MyListView mlv_msg;
	/**
	 * Template counts; both stay 0 until the load succeeds.
	 */
	private int size_img;
	private int size_msg;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉头部
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);//状态栏设为白色
		setContentView(R.layout.activity_upimagestep);
		mContext = this;
		initView();
		// initView must run first, because initDate sets the adapters and item listener on mlv_img
		// and mlv_msg.
		job_id = getIntent().getStringExtra("job_id");
		initDate(job_id);
	}

	private void initDate(String job_id) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "moBan");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("job_id", job_id);
		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php",params,new RequestCallBack<Object>() {

			// On failure bean stays null, and commit then reports that the task info failed to
			// load.
			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String JSON = responseInfo.result.toString().trim();
				Gson gson = new Gson();
				bean = gson.fromJson(JSON, UpImageStepBean.class);
				List<UpImageStepBean.DateBean> dateBeans = bean.getDate();
				List<UpImageStepBean.DataBean> dataBeans = bean.getData();
				// Dates feed the screenshot list and data the text list; their sizes are the
				// minimums commit checks against.
				size_img = dateBeans.size();
				size_msg = dataBeans.size();
				//将数据传递给适配器
				adapter_img = new UpImgAdapter(mContext,dateBeans,map_img);
				adapter_msg = new UpMsgAdapter(mContext, dataBeans);
				mlv_img.setAdapter(adapter_img);
				mlv_msg.setAdapter(adapter_msg);
				// Each callback copies every entry into map_msg, and a later value for the same
				// key replaces the earlier one.
				adapter_msg.getStringList(new UpMsgAdapter.GetStringList() {
					
					@Override
					public void getList(Map<String, String> map) {
						map_msg.putAll(map);
					}
				});
			}
		});
		mlv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, CameraGalleyActivity.class);
				// The row position becomes the request code, e.g. tapping the third row returns
				// with code 2 and is stored under key "2".
				startActivityForResult(intent, position);
			}
		});
		
	}

	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		btn_commit = (Button) findViewById(R.id.btn_commit);
		mlv_img = (MyListView) findViewById(R.id.mlv_img);
		mlv_msg = (MyListView) findViewById(R.id.mlv_msg);
		img_back.setOnClickListener(this);
		btn_commit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_commit:
			if (bean == null) {
				Toast.makeText(mContext, "任务信息加载失败", Toast.LENGTH_SHORT).show();
			}else if (map_img.size() < size_img) {
				Toast.makeText(mContext, "请上传任务截图", Toast.LENGTH_SHORT).show();
			}else if (map_msg.size() < size_msg) {
				Toast.makeText(mContext, "请上传任务信息", Toast.LENGTH_SHORT).show();
			}else{
				int i = 0;
				int j = 0;
				RequestParams params = new RequestParams();
				params.addBodyParameter("flag", "working");
				params.addBodyParameter("user_id", HomePageFragment.uid);
				params.addBodyParameter("job_id", job_id);
				 //添加照片参数
				// Images are numbered pic_1, pic_2, ... in ascending slot position order.
				List<String> set_img = new ArrayList<String>(map_img.keySet());
				// Keys are compared as numbers, so "2" comes before "10", where a string sort
				// would reverse them.
				Collections.sort(set_img, new Comparator<String>() {
					@Override
					public int compare(String a, String b) {
						return Integer.valueOf(a).compareTo(Integer.valueOf(b));
					}
				});
				for (Iterator<String> iter = set_img.iterator(); iter.hasNext();) {
					String key = iter.next().toString();
					String value = map_img.get(key);
					// Numbering follows sorted rank, not slot position, e.g. keys "0" and "3"
					// become pic_1 and pic_2.
					i++;
					File file = new File(value);
					params.addBodyParameter("pic_"+i, file,"image/pjpeg");
				}
				//添加文本信息参数
				Set<String> set_msg = map_msg.keySet();
				for (Iterator<String> iter = set_msg.iterator(); iter.hasNext();) {
					String key = iter.next().toString();
					String value = map_msg.get(key);
					if (value ==null||value.equals("")) {//如果某一步骤的信息缺失，则直接返回
						Toast.makeText(mContext, "请上传任务信息", Toast.LENGTH_SHORT).show();
						// Returns before any request is sent, so the params built so far are
						// dropped.
						return;
					}
					j++;
					params.addBodyParameter("descs_"+j, key+"&|"+value);
				}
				HttpUtils http = new HttpUtils();
				http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php",params,new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException error, String msg) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String JSON = responseInfo.result.toString().trim();
						try {
							JSONObject jsonObject = new JSONObject(JSON);
							// Codes other than 200 and 300 leave the page unchanged.
							int code = jsonObject.getInt("code");
							if (code == 200) {
								int time = jsonObject.getInt("time");
								mIntent = new Intent();
								mIntent.setClass(mContext, UpImageSuccessActivity.class);
								mIntent.putExtra("time", time);
								startActivity(mIntent);
								finish();
							}else if (code ==300) {
								String desc = jsonObject.getString("desc");
								Toast.makeText(mContext, desc, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
			}
			
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any non-null result counts as a pick, and requestCode is the slot position; adapter_img
		// is set by then, because slots only exist after the load created it.
		if (data != null) {
			String url = data.getStringExtra("imageUrl");
			map_img.put(requestCode+"", url);
			adapter_img.notifyDataSetChanged();
		}
	}

}
