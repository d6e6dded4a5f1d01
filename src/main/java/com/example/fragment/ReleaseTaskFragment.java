/*
 * Shows tasks fetched from the server under two header tabs, each of which opens a drop-down
 * filter popup. onCreateView binds the views, builds fixed filter entries for both tabs and posts
 * a task_list request. The reply reaches the handler as a string, is parsed with Gson and appended
 * to arrayList, which backs the main list. A header tap records its side in postionFlag, rebuilds
 * the popup with that side's entries and shows it under line. The shared postionFlag then decides
 * which header text a pick sets, which header turns blue and which arrow icon onDismiss updates.
 */
package com.example.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.ExamineReleaseAdapter;
import com.example.adapter.MyPopupWindowAdapter;
import com.example.model.ConnectedTaskModel;
import com.example.model.TaskTypeModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

/**
 * Acts as the click listener for both headers and as the dismiss listener of every popup it
 * creates.
 */
public class ReleaseTaskFragment extends BaseFragment implements View.OnClickListener, PopupWindow.OnDismissListener{

	private View line;
	private TextView tv_left_tip,tv_right_tip;
	private RelativeLayout rl_left,rl_right;
	private ListView mListview;
	private ImageView img_select_left,img_select_right;
	
	private ArrayList<TaskTypeModel> models_left;
	private ArrayList<TaskTypeModel> models_right;
	
	private PopupWindow popupWindowLeft;
	private View bg_popupwindow;
	/**
	 * 0 means the left header is active and any other value means the right; it starts at 0, so
	 * the left header is blue on first show.
	 */
	private int postionFlag;
	
	/**
	 * Only grows: each parsed reply is appended to it rather than swapped in.
	 */
	private ArrayList<ConnectedTaskModel.Date1> arrayList;//存放网络访问 的数据
	private ConnectedTaskModel cModel;
	private Gson mGson;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		// Views are bound before getDate, so mListview and arrayList exist when the handler
		// receives the reply.
		View contextView = inflater.inflate(R.layout.fabu_task, container, false);
		initView(contextView);
		getDate();
		return contextView;
	}
	private void initView(View contextView) {
		line = contextView.findViewById(R.id.line);
		mListview = (ListView) contextView.findViewById(R.id.list_task);
		tv_left_tip = (TextView) contextView.findViewById(R.id.tv_left_tip);
		tv_right_tip = (TextView) contextView.findViewById(R.id.tv_right_tip);
		
		rl_left = (RelativeLayout) contextView.findViewById(R.id.rl_left);
		rl_right = (RelativeLayout) contextView.findViewById(R.id.rl_right);
		
		img_select_left = (ImageView) contextView.findViewById(R.id.img_select_left);
		img_select_right = (ImageView) contextView.findViewById(R.id.img_select_right);
		
		arrayList = new ArrayList<ConnectedTaskModel.Date1>();
		mGson = new Gson();
		
		rl_left.setOnClickListener(this);
		rl_right.setOnClickListener(this);
		
		setTypeColor(postionFlag);
		
		//-------------------初始化数据----------------------
		initModelLeftData();
		initModelrifhtData();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_left:
			
			// The flag is set before areaListview so the rebuilt popup gets the left entries.
			postionFlag = 0;
			areaListview();
			// Each tap inflates a new content view and creates a new PopupWindow, replacing the
			// one held in popupWindowLeft.
			initPopupWindow(bg_popupwindow);
			
			if (popupWindowLeft != null  && popupWindowLeft.isShowing()) {
				popupWindowLeft.dismiss();
			}else if (popupWindowLeft != null && popupWindowLeft.isShowing()) {
				
			}else {
				// While the popup is open, the active side's arrow gets the selected icon;
				// onDismiss later swaps it for the _se_2 variant.
				img_select_left.setImageResource(R.drawable.new_job_sel_bottom_se);
				img_select_right.setImageResource(R.drawable.new_job_sel_bottom);
				showPopuWindow(line);
			}
			break;
			
		case R.id.rl_right:
			
			postionFlag = 1;
			areaListview();
			initPopupWindow(bg_popupwindow);
			if (popupWindowLeft != null  && popupWindowLeft.isShowing()) {
				popupWindowLeft.dismiss();
			}else if (popupWindowLeft != null && popupWindowLeft.isShowing()) {
				
			}else {
				img_select_right.setImageResource(R.drawable.new_job_sel_bottom_se);
				img_select_left.setImageResource(R.drawable.new_job_sel_bottom);
				showPopuWindow(line);
			}
			
			break;
			
		default:
			break;
		}
		
		// Recolours the headers after every click, including ids that fall to default, using
		// whatever postionFlag then holds.
		setTypeColor(postionFlag);
	}
	@Override
	public void updateAllData() {
		
	}
	
	
	/**
	 * Fixed entries with preset counts; position 0 is "全部", which the item click treats as a reset
	 * to the header's default title.
	 */
	private void initModelLeftData() {
		models_left = new ArrayList<TaskTypeModel>();
		TaskTypeModel model = new TaskTypeModel();
		model.setNumber("9");
		model.setType("全部");
		models_left.add(model);
		TaskTypeModel model2 = new TaskTypeModel();
		model2.setNumber("125");
		model2.setType("待审核");
		models_left.add(model2);
		TaskTypeModel model3 = new TaskTypeModel();
		model3.setNumber("1511");
		model3.setType("排队中");
		models_left.add(model3);
		TaskTypeModel model4 = new TaskTypeModel();
		model4.setNumber("12");
		model4.setType("上线中");
		models_left.add(model4);
		TaskTypeModel model5 = new TaskTypeModel();
		model5.setNumber("6");
		model5.setType("已下线");
		models_left.add(model5);
	}
	/**
	 * Holds four entries, one fewer than the left list, so a position picked in this popup must
	 * only index models_right.
	 */
	private void initModelrifhtData() {
		models_right = new ArrayList<TaskTypeModel>();
		TaskTypeModel model = new TaskTypeModel();
		model.setNumber("9");
		model.setType("全部");
		models_right.add(model);
		TaskTypeModel model2 = new TaskTypeModel();
		model2.setNumber("125");
		model2.setType("报名中");
		models_right.add(model2);
		TaskTypeModel model3 = new TaskTypeModel();
		model3.setNumber("1511");
		model3.setType("已通过");
		models_right.add(model3);
		TaskTypeModel model4 = new TaskTypeModel();
		model4.setNumber("12");
		model4.setType("未通过");
		models_right.add(model4);
		
		
	}
	
	private void areaListview(){
		// Inflated without a parent; the PopupWindow created afterwards sets its size to match
		// parent.
		bg_popupwindow = LayoutInflater.from(getActivity()).inflate(R.layout.popupwindow_mytask, null);
		listview = (ListView)bg_popupwindow.findViewById(R.id.popupwindow_list);
		
		if (postionFlag == 0) {
			listview.setAdapter(new MyPopupWindowAdapter(models_left, getActivity()));
		}else {
			listview.setAdapter(new MyPopupWindowAdapter(models_right, getActivity()));
		}
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Picks are ignored while no popup has been created.
				if (popupWindowLeft !=null) {
					if (postionFlag == 0) {
						String left_type = models_left.get(position).getType();
						// For example, picking position 0 on the left sets "在线兼职", and picking
						// position 1 sets "待审核".
						if (left_type.equals("全部")) {//选择全部时显示默认标题
							tv_left_tip.setText("在线兼职");
						}else {
							tv_left_tip.setText(left_type);
						}
						popupWindowLeft.dismiss();
					}else {
						String left_type = models_right.get(position).getType();
						// For example, picking position 2 on the right shows "已通过" in the right
						// header.
						if (left_type.equals("全部")) {//选择全部时显示默认标题
							tv_right_tip.setText("实习兼职");
						}else {
							tv_right_tip.setText(left_type);
						}
						popupWindowLeft.dismiss();
					}
				}
			}
		});
	}
	
	/*请求所有任务*/
	private void getDate() {
		RequestParams  params = new RequestParams();
		params.addBodyParameter("flag","all");
		// The request always sends flag "all" with the user's uid, so the list never depends on
		// the chosen filter.
		params.addBodyParameter("uid",HomePageFragment.uid);
		
		HttpUtils utils = new HttpUtils();
		// POSTs to api/task_list.php under HttpUtil.requestUrl; only the success callback forwards
		// anything to the handler.
		utils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/task_list.php", params,new RequestCallBack<Object>() {

			@Override
			public void onFailure(HttpException error, String msg) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> response) {
				String result = response.result.toString();
				// Passes the raw body to the handler with what 0, the only code the handler acts
				// on.
				Message message = new Message();
				message.obj = result;
				message.what = 0;
				handler.sendMessage(message);
			}
		});
		
	}
	
	private ListView listview;
	private void showPopuWindow(View v) {
		
		// Because the window is focusable and outside touches are enabled, a tap outside it or a
		// back press dismisses it, which fires onDismiss.
		popupWindowLeft.setFocusable(true);
		popupWindowLeft.showAsDropDown(v, 0, 0);
		popupWindowLeft.update();
		
	}
	/*初始化pw*/
	private void initPopupWindow(View contentView) {
		popupWindowLeft = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		popupWindowLeft.setTouchable(true);
		popupWindowLeft.setOutsideTouchable(true);
		// A non-null background drawable is what lets a PopupWindow close on outside touches on
		// older Android releases.
		popupWindowLeft.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindowLeft.setOnDismissListener(this);
		
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			String result = (String) msg.obj;
			
			if (msg.what == 0) {
				// The body is compared with this exact string before parsing; any other text goes
				// to Gson.
				if (result.equals("没有网络")) {
					Toast.makeText(getActivity(), "亲，没有网络连接哦！", Toast.LENGTH_LONG).show();
				}else {
					
					// Gson returns null for an empty body, in which case the list keeps its
					// current adapter and contents.
					cModel = mGson.fromJson(result, ConnectedTaskModel.class);
					
					if (cModel != null) {
						arrayList.addAll(cModel.getDate1());
					}
					// A new adapter over the accumulated list is built for each reply, so a second
					// reply's rows appear after the first reply's rows.
					ExamineReleaseAdapter adapter = new ExamineReleaseAdapter(arrayList, getActivity());
					if (cModel != null) {
						mListview.setAdapter(adapter);
					}
				}
			}
		}
	};
	/**
	 * The parameter shadows the field of the same name; both callers pass that field.
	 */
	private void setTypeColor(int postionFlag){
		if (postionFlag == 0) {
			tv_left_tip.setTextColor(getResources().getColor(R.color.blue));
			tv_right_tip.setTextColor(getResources().getColor(R.color.dahei));
		}else {
			tv_left_tip.setTextColor(getResources().getColor(R.color.dahei));
			tv_right_tip.setTextColor(getResources().getColor(R.color.blue));
		}
	}
	@Override
	public void onDismiss() {
		// Only the active side's arrow changes to the _se_2 icon; the other side's arrow returns
		// to the plain icon.
		if (postionFlag == 0) {
			img_select_left.setImageResource(R.drawable.new_job_sel_bottom_se_2);
			img_select_right.setImageResource(R.drawable.new_job_sel_bottom);
		}else {
			img_select_right.setImageResource(R.drawable.new_job_sel_bottom_se_2);
			img_select_left.setImageResource(R.drawable.new_job_sel_bottom);
		}
		
	}
}
