/*
 * Fetches messages from api/msg.php for HomePageFragment.uid using flag "offs" and opens a details
 * screen chosen by each row's mode. onCreate prepares the window and calls initView, which binds
 * the views and listeners, starts an empty list, begins the request and sets the item-click
 * handler. The callback in getDate switches between the error, empty and content states, appends
 * parsed rows to the list and sets an adapter over that same list, which the click handler also
 * indexes. The manage link opens LineManageActivity, the retry button repeats getDate, and
 * pull-to-refresh repeats initView.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.LineNewsAdapter;
import com.example.details.PostingDetails;
import com.example.details.RegistrationDetails;
import com.example.fragment.HomePageFragment;
import com.example.model.LineNews;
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

public class LineNewsActivity extends BaseActivity implements View.OnClickListener,PullToRefreshLayout.OnRefreshListener{
     private Intent mIntent;
     private ImageView img_back;
     /**
      * Overwritten for each parsed row, so after a load it holds the last row's job_id. The click
      * handler reads the id from the tapped row instead.
      */
     private String job_id;
     private PullableListViewOne mListView;
     /**
      * getDate adds to this list and never clears it; only initView replaces it with an empty one.
      */
     private ArrayList<LineNews> list;
     private Button btn_jump;
     private RelativeLayout rl_content;
     private ImageView img_dicont;
     private RelativeLayout view_error,view_loading;
     private TextView txt_tishi;
     private PullToRefreshLayout ptrl;
     private TextView txt_manage,text;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
        // Android requires the title feature to be requested before any content is set, so this
        // call precedes setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		// 透明状态栏
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.activity_online_news);
		initView();
	}
	
	private void initView() {
		mListView=(PullableListViewOne)findViewById(R.id.listView);
		img_back=(ImageView)findViewById(R.id.img_back);
		txt_manage=(TextView)findViewById(R.id.txt_manage);
    	text=(TextView)findViewById(R.id.text);
    	ptrl=(PullToRefreshLayout)findViewById(R.id.refresh_view);
		img_dicont=(ImageView)findViewById(R.id.img_dicont);
		txt_tishi=(TextView)findViewById(R.id.txt_tishi);
		rl_content=(RelativeLayout)findViewById(R.id.rl_content);
		view_error=(RelativeLayout)findViewById(R.id.view_error);
		view_loading=(RelativeLayout)findViewById(R.id.view_loading);
		btn_jump=(Button)findViewById(R.id.btn_jump);
		ptrl.setOnRefreshListener(this);
		btn_jump.setOnClickListener(this);
		// Here the manage link keeps the visibility given by the layout and leads to
		// LineManageActivity through onClick.
		txt_manage.setOnClickListener(this);
		img_back.setOnClickListener(this);		
		// A new empty list is made on each initView call, including every pull-to-refresh, before
		// getDate fills it.
		list=new ArrayList<LineNews>();
		text.setText("线下消息");
		getDate();
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int position,
					long arg3) {
				mIntent=new Intent();
				// Positions at or past the row count are ignored; for example, position 5 with 5
				// rows returns without starting anything.
				if(position>=list.size()){
					return;
				}
				String s=list.get(position).getMode();
				// Modes "1" to "10" open PostingDetails and "11" to "14" open RegistrationDetails.
				// For any other mode no target class is set, so the tap is ignored.
				if(s.equals("1") || s.equals("2") || s.equals("3") || s.equals("4") || 
						s.equals("5") || s.equals("6") || s.equals("7") || s.equals("8") || s.equals("9") || s.equals("10")){
					mIntent.setClass(getApplicationContext(), PostingDetails.class);
				}else if(s.equals("11") || s.equals("12") || s.equals("13") || s.equals("14")){
					mIntent.setClass(getApplicationContext(), RegistrationDetails.class);
				}else{
					return;
				}
				mIntent.putExtra("mode", s);
				// flag is put as an int, so the receiving screen has to read it with an int getter
				// to get 1.
				mIntent.putExtra("flag", 1);
				mIntent.putExtra("my_id", list.get(position).getJob_id());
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
		case R.id.txt_manage:
			Intent mIntent=new Intent(LineNewsActivity.this,LineManageActivity.class);
			startActivity(mIntent);
			break;
		default:
			break;
		}
	}
	private void getDate() {
		RequestParams params=new RequestParams();
		params.addBodyParameter("flag", "offs");
		params.addBodyParameter("uid",HomePageFragment.uid);
		params.addBodyParameter("open_id",DeviceUtils.getDeviceOpenid(LineNewsActivity.this));
		HttpUtils hu=new HttpUtils();
		// This is the same endpoint as the load in LineManageActivity; only the flag value "offs"
		// tells the two requests apart.
		hu.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/msg.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// view_loading is left as it was; only the error view and the content area switch.
				view_error.setVisibility(View.VISIBLE);
				rl_content.setVisibility(View.GONE);
			}
			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				view_error.setVisibility(View.GONE);
                rl_content.setVisibility(View.VISIBLE);
                view_loading.setVisibility(View.GONE);
				String as=arg0.result.toString();
				// Writes the whole reply to the log at info level under the tag "aaa".
				Log.i("aaa", as);
				try {
					JSONObject jo=new JSONObject(as);
					// optJSONArray gives null when "date" is absent or is not an array, and that
					// case falls to DownLoadNull just as an empty array does.
					JSONArray array=jo.optJSONArray("date");
					if(array!=null && array.length()>0){
						// The list is shown before parsing, so a reply whose rows fail to parse
						// still leaves the list area visible with no adapter set from this reply.
						DownLoadOk();
						for(int i=0;i<array.length();i++){
							// getString throws JSONException if any of the seven fields is
							// missing, which ends the loop; rows already appended stay in list,
							// but no adapter is set for them.
							JSONObject js=array.getJSONObject(i);
							job_id=js.getString("job_id");
							String addtime=js.getString("addtime");//时间
							String msg_desc=js.getString("msg_desc");//内容
							String msg_name=js.getString("msg_name");//标题
							String msg_logo=js.getString("msg_logo");//logo
							String type=js.getString("type");
							String mode=js.getString("mode");
							// The constructor order is mode, logo, desc, name, job_id, type,
							// addtime, which is not the order the fields are read.
							list.add(new LineNews(mode,msg_logo,msg_desc,msg_name,job_id,type,addtime));
						}
						// The Handler binds to the Looper of the thread running onSuccess. The
						// adapter is built on the list field itself, so later appends land in the
						// same object it shows, and setSelection(0) returns to the top.
						new Handler(){
							public void handleMessage(Message msg) { 
							    LineNewsAdapter mAdapter=new LineNewsAdapter(list,LineNewsActivity.this,1);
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
	 * Reveals the list and hides the empty-state image and hint; every null check lets it run
	 * before those views are bound.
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
	 * Hides the list and shows the empty-state image and hint; unlike DownLoadOk, only the list is
	 * null-checked.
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
		// Rebuilds the views and reloads; the refresh header is closed as succeeded at once, not
		// when data arrives.
		initView();
	      ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	/**
	 * Left empty, so a pull-up loads nothing further.
	 */
	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
	}
}
