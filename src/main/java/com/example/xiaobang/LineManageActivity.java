/*
 * Loads rows from api/msg.php for the uid in HomePageFragment.uid, using flag "off_re", and shows
 * them in a pull-to-refresh list. Tapping a row opens NewViewResumeActivity. onCreate prepares the
 * window and calls initView, which binds the views and listeners, installs the item-click handler
 * through initData and starts getDate. The callback in getDate switches between the error, empty
 * and content states, and on success installs a fresh adapter over a newly parsed list that the
 * click handler then indexes. The retry button calls getDate directly, and pull-to-refresh reaches
 * it through initView.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.LineNewsManageAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.LineNewsManage;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListViewOne;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LineManageActivity extends Activity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
    private ImageView img_back;
    private PullableListViewOne mListView;
    /**
     * Holds the rows behind the current adapter and is swapped as a whole on each successful load,
     * so a click position always indexes the same rows the adapter shows.
     */
    private ArrayList<LineNewsManage> list;
    private Button btn_jump;
    private RelativeLayout rl_content;
    private PullToRefreshLayout ptrl;	
    private ImageView img_dicont;
    private RelativeLayout view_error,view_loading;
    private TextView txt_tishi;
    private TextView txt_manage,text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Android requires the title feature to be requested before content is added, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_online_news);
		initView();
	}
	
	/**
	 * Runs again on every pull-to-refresh, so it must stay safe to repeat: it rebinds views and
	 * listeners and loads the list again.
	 */
	private void initView() {
    	txt_manage=(TextView)findViewById(R.id.txt_manage);
    	text=(TextView)findViewById(R.id.text);
		mListView=(PullableListViewOne)findViewById(R.id.listView);		
		img_back=(ImageView)findViewById(R.id.img_back);
		ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		img_dicont=(ImageView)findViewById(R.id.img_dicont);
		txt_tishi=(TextView)findViewById(R.id.txt_tishi);
		txt_tishi.setText("抱歉，您还没有发布相关的线下兼职~");
		rl_content=(RelativeLayout)findViewById(R.id.rl_content);
		view_error=(RelativeLayout)findViewById(R.id.view_error);
		view_loading=(RelativeLayout)findViewById(R.id.view_loading);
		btn_jump=(Button)findViewById(R.id.btn_jump);
		ptrl.setOnRefreshListener(this);
		btn_jump.setOnClickListener(this);
		img_back.setOnClickListener(this);		
		// The shown rows stay until a new reply replaces them; each load builds its own list.
		if(list==null){
			list=new ArrayList<LineNewsManage>();
		}
		// The layout is shared with LineNewsActivity; this screen hides the manage link because
		// onClick has no case for it here.
		txt_manage.setVisibility(View.INVISIBLE);
		text.setText("线下管理");
		initData();
		getDate();
	}
	private void initData(){
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				// Type "7" is sent on as "1" and every other type passes unchanged, so "7" becomes
				// "1" while "3" stays "3".
				String job_id=list.get(position).getJob_id();
				String type=list.get(position).getType();
				if(type.equals("7")){
					type="1";
				}
				Intent mIntent=new Intent(LineManageActivity.this,NewViewResumeActivity.class);
				mIntent.putExtra("flag", "agree_look");
				mIntent.putExtra("jobId", job_id);
				mIntent.putExtra("type", type);
				startActivity(mIntent);
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_jump:
			view_error.setVisibility(View.INVISIBLE);
			getDate();
			break;
		default:
			break;
		}
	}
	/**
	 * Sends flag, uid and the device open_id as form fields; the reply arrives later through the
	 * callback, so this method returns before any view changes.
	 */
	private void getDate() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("flag", "off_re");
		params.addBodyParameter("uid",HomePageFragment.uid);
		params.addBodyParameter("open_id",DeviceUtils.getDeviceOpenid(LineManageActivity.this));
		HttpUtils hu=new HttpUtils();
		hu.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/msg.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// Only the error view and the content area change here and view_loading keeps its
				// state; btn_jump hides the error view again and repeats the request.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				view_error.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
				// A reply that is not a JSON object, or a row missing any of the seven fields,
				// throws JSONException and stops the loop; rows parsed before that are dropped
				// and no adapter is set.
				String as=arg0.result.toString();
				try {
					JSONObject jo=new JSONObject(as);
					// optJSONArray gives null when "date" is missing or is not an array, so that
					// case and an empty array both lead to the empty-state views.
					JSONArray array=jo.optJSONArray("date");
					if(array!=null&&array.length()>0){
						DownLoadOk();
						final ArrayList<LineNewsManage> rows=new ArrayList<LineNewsManage>();
						for(int i=0;i<array.length();i++){
							JSONObject js=array.getJSONObject(i);
							String job_id=js.getString("job_id");
							String name=js.getString("name");
							String logo=js.getString("logo");
							String type=js.getString("type");
							String vade_num=js.getString("vade_num");
							String finish_num=js.getString("finish_num");
							String num=js.getString("num");
							// The constructor takes vade_num, finish_num and num first, then logo,
							// name, job_id and type, which is not the order parsed above.
							rows.add(new LineNewsManage(vade_num,finish_num,num,logo,name,job_id,type));
						}
						// This Handler binds to the Looper of the thread running onSuccess, so the
						// list and adapter swap runs as a later message on that thread;
						// setSelection(0) scrolls back to the top after each reload.
						new Handler(){
							public void handleMessage(Message msg) {
								list=rows;
								LineNewsManageAdapter mAdapter=new LineNewsManageAdapter(list,LineManageActivity.this);
							    mListView.setAdapter(mAdapter);
							    mListView.setSelection(0);
							};
						}.sendEmptyMessage(1);
					}else{
						DownLoadNull();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}
	/**
	 * Shows the list and hides the empty-state image and hint. It runs before any row is parsed,
	 * so the list stays shown even when parsing then fails.
	 */
	private void DownLoadOk(){
		if(mListView!=null){
			mListView.setVisibility(View.VISIBLE);;
		}
		if(txt_tishi!=null){
			txt_tishi.setVisibility(View.INVISIBLE);
		}
		if(img_dicont!=null){
			img_dicont.setVisibility(View.INVISIBLE);
		}
	}
	/**
	 * Hides the list and shows the empty-state image together with the hint text that initView
	 * set.
	 */
	private void DownLoadNull(){
		if(mListView!=null){
			mListView.setVisibility(View.INVISIBLE);
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		// The refresh marker is finished at once as succeeded, before the new request answers.
		initView();
	      ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * Left empty, so a pull-up starts no request.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}
}
