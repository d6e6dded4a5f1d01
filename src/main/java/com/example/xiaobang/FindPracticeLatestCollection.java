/*
 * Provides one view-pager page listing the user's collected internship postings, with
 * pull-to-refresh paging. The constructor inflates the layout, wires the list and at once requests
 * page 0; replies come back through getFindPraticeDataOK, which replaces or appends rows depending
 * on isPull. A long press stores the row's id in lid and opens a confirm dialog; confirming posts
 * the un-collect request with that id and removes the row locally. A tap opens either a removal
 * screen or the posting's detail screen, depending on the row's status.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.adapter.CollectFindPracticeAdapter;
import com.example.details.FindPracticeDetail;
import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.interfaces.MyCollectFindPraticeListener;
import com.example.model.CollectFindPractice_Date;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class FindPracticeLatestCollection extends SYBViewPagerCotroller implements MyCollectFindPraticeListener,PullToRefreshLayout.OnRefreshListener{
	private ArrayList<CollectFindPractice_Date> dateList;
	private PullableListView listView;
	private CollectFindPracticeAdapter adapter;
	/**
	 * Page index sent as a string; it starts at 0 for the constructor's request.
	 */
	private int postion;
	/**
	 * Id of the row last long-pressed; set before the dialog opens and read by not_collect when
	 * the user confirms.
	 */
	private long lid;
	private PullToRefreshLayout ptrl;
	private String ios=OnlineTaskFragment.ios;
	private Activity mactivity;
	private View mview;
	private RelativeLayout none,miss;
	/**
	 * Starts true so the constructor's first reply replaces the empty list.
	 */
	private boolean isPull=true;
	
	public FindPracticeLatestCollection(Activity activity) {
		super(activity);
		this.mactivity=activity;
		mview = LayoutInflater.from(mactivity).inflate(R.layout.activity_collection_list, null);
		initView();
		// Asks for page 0 of collections of type "3" with the "show" action; the reply is
		// delivered to this object's callbacks.
		HttpUtil.getCollectDataForFindPracrice(mactivity,"show", HomePageFragment.uid,postion+"","3",OnlineTaskFragment.ios,this);
		
	}

	private void initView() {
		listView = (PullableListView)mview.findViewById(R.id.listView);
		dateList = new ArrayList<CollectFindPractice_Date>();
		none = (RelativeLayout)mview.findViewById(R.id.none);
		miss = (RelativeLayout)mview.findViewById(R.id.miss);
		ptrl = (PullToRefreshLayout)mview.findViewById(R.id.refresh_view);
		ptrl.setOnRefreshListener(this);
				listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

					@Override
					public boolean onItemLongClick(AdapterView<?> parent, View view,
							int position, long id) {
						// lid must be set before the dialog, because not_collect reads the field
						// and not the position.
						lid = dateList.get(position).getId();
						creatAlertDialog(position);
						return true;
					}
				});
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// Rows with status "4" open DeleteCollectionActivity with flag 2 and type
						// 3; all other rows open the detail screen with job and company ids.
						if(dateList.get(position).getStatus().equals("4")){
							Intent intent = new Intent(mactivity,DeleteCollectionActivity.class);
							intent.putExtra("my_id", dateList.get(position).getId()+"");
							intent.putExtra("flag", 2);
							intent.putExtra("type", 3);
							mactivity.startActivity(intent);
						}else{
							Intent mIntent = new Intent(mactivity,FindPracticeDetail.class);
							Bundle bundle = new Bundle();
							bundle.putString("job_id", dateList.get(position).getId()+"");
							bundle.putInt("type", 1);
							bundle.putString("company_id", dateList.get(position).getCo_id());
							mIntent.putExtras(bundle);
							mactivity.startActivity(mIntent);
						}
						
					}
				});
				adapter = new CollectFindPracticeAdapter(dateList,mactivity);
				listView.setAdapter(adapter);
	}
	/**
	 * Shows the list and removes both placeholders from the layout, using GONE so they take no
	 * space.
	 */
	private void DownLoadOk(){
	 	if(miss!=null)
		miss.setVisibility(View.GONE);
    	if(none!=null)
		none.setVisibility(View.GONE);
    	if(listView!=null)
		listView.setVisibility(View.VISIBLE);
 }
 /**
  * Shows the empty placeholder in place of the list.
  */
 private void DownLoadNull(){
	 	if(miss!=null)
		miss.setVisibility(View.GONE);
    	if(none!=null)
		none.setVisibility(View.VISIBLE);
    	if(listView!=null)
		listView.setVisibility(View.GONE);
 }
	//取消收藏的请求
	private void not_collect() {
		// Posts the "no_collect" action for type "3", using the id saved in lid.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "no_collect");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", "3");
		params.addBodyParameter("job_id", lid+"");
		HttpUtils utils = new HttpUtils();
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/collect.php",params, new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException arg0, String arg1) {
					}

					@Override
					public void onSuccess(ResponseInfo<Object> arg0) {
						String result = arg0.result.toString();
						try {
							JSONObject jsonObject = new JSONObject(result);
							int code = jsonObject.getInt("code");
							String desc = jsonObject.getString("desc");
							// Both outcomes show the server's desc text; only a JSON parse error
							// shows nothing.
							if (code == 200) {
								Toast.makeText(mactivity, desc, 0).show();
							} else {
								Toast.makeText(mactivity, desc, 0).show();
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
	}
	//取消收藏的确认对话框
	public void creatAlertDialog(final int clum) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mactivity);
		builder.setTitle("取消提醒");
		builder.setMessage("您好，你确定要取消收藏吗？");
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				not_collect();
				// The row is removed at once, before the server answers, using the position
				// captured when the dialog was built.
				dateList.remove(clum);
				adapter.notifyDataSetChanged();
				listView.invalidate();
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

			}
		});
		builder.create().show();
	}

	@Override
	public View getView() {
		return mview;
	}

	@Override
	public String getTitle() {
		return "找实习";
	}

	@Override
	public void onshow() {
		
	}

	@Override
	public void getFindPraticeDataOK(ArrayList<CollectFindPractice_Date> date) {
		// Rows are appended or swapped in only for a non-empty reply; an empty reply on load-more
		// changes nothing.
		if (date != null&&!date.isEmpty()) {
			DownLoadOk();
			if(isPull){
				dateList.clear();
				dateList.addAll(date);
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.VISIBLE);
			}else{
				dateList.addAll(date);
				adapter.notifyDataSetChanged();
			}
		}else{
			// An empty refresh clears the rows and hides the pull layout itself.
			if(isPull){
				dateList.clear();
				adapter.notifyDataSetChanged();
				ptrl.setVisibility(View.INVISIBLE);
			}
			
		}
		if(dateList.isEmpty()){
    		DownLoadNull();
    	}
	}

	@Override
	public void getFindPraticeError(String errorInfo) {
		
	}

	@Override
	public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
		postion=0;
		isPull=true;
		HttpUtil.getCollectDataForFindPracrice(mactivity,"show", HomePageFragment.uid,postion+"","3",OnlineTaskFragment.ios,this);
		// The refresh indicator is closed as soon as the request is sent; the rows update later in
		// getFindPraticeDataOK.
		ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
	}

	@Override
	public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
		// Advances to the next page and clears isPull, so the reply is appended; the load
		// indicator also closes right away.
		postion++;
		isPull=false;
		HttpUtil.getCollectDataForFindPracrice(mactivity,"show", HomePageFragment.uid,postion+"","3",OnlineTaskFragment.ios,this);
		ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
	}

	

}
