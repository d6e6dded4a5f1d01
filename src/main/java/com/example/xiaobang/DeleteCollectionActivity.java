/*
 * Shows the detail screen of a collected item, whose only action is removing the item from the
 * user's collection. initView reads the item id, its type and a flag from the starting Intent. The
 * flag picks the title and is passed back to CollectionActivity after a successful removal. The id
 * and type go to api/collect.php together with the user id held statically by HomePageFragment.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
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

public class DeleteCollectionActivity extends Activity implements View.OnClickListener {
	private ImageView img_back;
	private Button btn_delete;
	private TextView text;
	private String id;
	private int type,flag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活状态栏设置
		tintManager.setStatusBarTintEnabled(true);
		// 设置一个颜色给系统栏
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_delete_collection);
		initView();
	}

	private void initView()
	{
		img_back=(ImageView)findViewById(R.id.img_back);
		btn_delete=(Button)findViewById(R.id.btn_delete);
		text=(TextView)findViewById(R.id.text);
		img_back.setOnClickListener(this);
		btn_delete.setOnClickListener(this);
		Intent mIntent = getIntent();
		id = mIntent.getStringExtra("my_id");
		// Missing extras leave type and flag at -1 and id null; any flag other than 0, 1 or 2
		// keeps the title the layout defines.
		type=mIntent.getIntExtra("type", -1);
		flag=mIntent.getIntExtra("flag", -1);
		if(flag==0)
		{
			text.setText("兼职详情");
		}
		else if(flag==1)
		{
			text.setText("任务详情");
		}
		else if (flag==2)
		{
			text.setText("实习详情");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			DeleteCollectionActivity.this.finish();
			break;
		case R.id.btn_delete:
			not_collect();
			break;

		default:
			break;
		}

	}

	/**
	 * 取消收藏
	 */
	private void not_collect() {
		// The request names the item by job_id, which is filled from the my_id extra.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		// type is sent as its decimal text, e.g. 2 becomes "2" and a missing type becomes "-1".
		params.addBodyParameter("type", type+"");
		params.addBodyParameter("job_id", id);

		HttpUtils http = new HttpUtils();
		http.send(HttpRequest.HttpMethod.POST,
				HttpUtil.requestUrl + "api/collect.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {

					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						// A code of 200 toasts desc and opens CollectionActivity with the same
						// flag; other codes only toast desc, and JSON that fails to parse is just
						// logged.
						String result = arg0.result.toString();
						try {
							JSONObject object = new JSONObject(result);
							int code = object.getInt("code");
							String desc = object.getString("desc");
							if (code == 200) {

								Toast.makeText(DeleteCollectionActivity.this, desc,
										Toast.LENGTH_SHORT).show();
								Intent intent=new Intent(DeleteCollectionActivity.this, CollectionActivity.class);
								intent.putExtra("flag", flag);
								DeleteCollectionActivity.this.startActivity(intent);
							} else {
								Toast.makeText(DeleteCollectionActivity.this, desc,
										Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}

}
