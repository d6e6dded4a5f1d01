/*
 * Shows one submitted task report for review, with its pictures as swipeable pages, its details as
 * text, and buttons to pass or reject it. onCreate reads jid, mjid and an optional result string
 * from the launching Intent. When result holds JSON, changeUI renders it directly; otherwise
 * initData posts a detail request to api/onTask_audit.php and renders the reply. Both paths add
 * pages to fragmentList behind the ViewPager adapter, collect label-value pairs in map_msg and
 * write them into tv_list_msg. Passing or rejecting posts a task_audit request and, on code 200,
 * rebuilds the views and reloads the details through initView and then initData.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.MyFragmentImageAdapter;
import com.example.fragment.HomePageFragment;
import com.example.fragment.ImageFragement;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.CommonDialog.GetString;
import com.example.utils.HttpUtil;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportTaskDetail extends BaseActivity implements OnClickListener{
	private ImageView img_back;
	private ViewPager vp_show_step;
	private TextView tv_pass,tv_no_pass,tv_temp,tv_numb,tv_list_msg;
	private LinearLayout ll_btn;
	/**
	 * Label-to-value pairs shown in tv_list_msg; being a HashMap, its lines come out in hash order
	 * rather than the order they were put, and a repeated key replaces the earlier value.
	 */
	private Map<String, String> map_msg = new HashMap<String, String>();
	private MyFragmentImageAdapter myFragmentImageAdapter;
	/**
	 * Backing list shared with myFragmentImageAdapter; pages are added here first and the adapter
	 * is notified afterwards.
	 */
	private List<Fragment> fragmentList = new ArrayList<Fragment>();
	private Intent mIntent;
	/**
	 * jid and mjid come from the Intent and go with every request; mjid_last and mjid_next are
	 * filled from the detail reply's data array; result is the optional JSON handed in by the
	 * caller.
	 */
	private String jid,mjid,mjid_last,mjid_next,result;
	/**
	 * Picture count from the reply, read later by the page listener to keep the counter text in
	 * step.
	 */
	private int pic_num;
	private Context mContext;
	/**
	 * Flipped on each handled click on the pager; it starts true, so the first flip hides rl_msg.
	 */
	private Boolean flag_show = true;
	private RelativeLayout rl_msg;
	private ListView lv_msg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Has to run before setContentView, since window features can't be requested once content
		// is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		// 激活系统状态栏
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 状态栏颜色
		
		setContentView(R.layout.activity_reporttaskdetail);
		mContext = this;
		mIntent = getIntent();
		jid = mIntent.getStringExtra("jid");
		mjid = mIntent.getStringExtra("mjid");
		result = mIntent.getStringExtra("result");
		initView();
		// A non-empty result skips the network and renders the given JSON; null or an empty string
		// falls back to fetching the details.
		if (result != null && !result.equals("")) {
			changeUI(result);
		}else{
			initData();
		}
		
	}
	/**初始化界面控件*/
	private void initView() {
		vp_show_step = (ViewPager) findViewById(R.id.vp_show_step);
		tv_temp = (TextView) findViewById(R.id.tv_temp);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_numb = (TextView) findViewById(R.id.tv_numb);
		tv_list_msg = (TextView) findViewById(R.id.tv_list_msg);
		rl_msg = (RelativeLayout) findViewById(R.id.rl_msg);
		ll_btn = (LinearLayout) findViewById(R.id.ll_btn);
		tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		
		img_back.setOnClickListener(this);
		tv_no_pass.setOnClickListener(this);
		tv_pass.setOnClickListener(this);
		
		// Cleared because initView runs again after a successful audit; the fresh adapter built
		// next sits over the emptied list, so the old pages are dropped.
		fragmentList.clear();
		myFragmentImageAdapter = new MyFragmentImageAdapter(getSupportFragmentManager(),fragmentList);
		vp_show_step.setAdapter(myFragmentImageAdapter);
		vp_show_step.setCurrentItem(0);// 设置成默认显示第一页
		vp_show_step.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {
				

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			

			}

			@Override
			public void onPageSelected(int position) {
				// position is zero-based, so with pic_num 3, selecting the last page gives 2+1 and
				// shows "3/3"; with a single picture the counter stays hidden and untouched.
				if (pic_num > 1) {
					tv_temp.setText((position+1)+"/"+pic_num);
				}
				
			}
		});
		
		
	}
	/** 获取网络数据 */
	private void initData() {
		// Detail request made of flag=detail plus the current user and both task ids; the reply is
		// read for date (the report), data (neighbouring ids), mc and keys.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "detail");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("jid", jid);
		params.addBodyParameter("mjid", mjid);
		
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, 
				HttpUtil.requestUrl + "api/onTask_audit.php", params,
				new RequestCallBack<Object>() {

					// A failed request leaves the screen as initView built it, with no pages and
					// no details.
					@Override
					public void onFailure(HttpException e, String s) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String result = responseInfo.result.toString().trim();
						try {
							JSONObject jsObject = new JSONObject(result);
							JSONObject date = jsObject.getJSONObject("date");
							JSONArray data = jsObject.getJSONArray("data");
							// Indices 0 and 1 of data become mjid_last and mjid_next; a shorter
							// array throws JSONException and stops the rest of the rendering.
							mjid_last = data.get(0).toString();
							mjid_next = data.get(1).toString();
							String mc = jsObject.getString("mc");
							tv_numb.setText(mc);
							
							// Only a count of 1 or more adds pages; zero or a negative count
							// leaves the pager empty, and with exactly one picture the "n/N"
							// counter is hidden.
							pic_num = date.getInt("pic_num");
							if (pic_num == 1) {
								tv_temp.setVisibility(View.INVISIBLE);
								JSONArray pic = date.getJSONArray("pic");
								ImageFragement fagment = ImageFragement.newInstance(pic.get(0).toString());
								fragmentList.add(fagment);
								myFragmentImageAdapter.notifyDataSetChanged();
							}else if(pic_num > 1) {
								tv_temp.setVisibility(View.VISIBLE);
								tv_temp.setText("1/"+pic_num);
								JSONArray pic = date.getJSONArray("pic");
								// The loop runs over pic.length(), not pic_num, so the number of
								// pages follows the array even when the two differ.
								for (int i = 0; i < pic.length(); i++) {
									ImageFragement fagment = ImageFragement.newInstance(pic.get(i).toString());
									fragmentList.add(fagment);
								}
								myFragmentImageAdapter.notifyDataSetChanged();
							}
							
							// The status arrives here as the string field static, while changeUI
							// reads a numeric status field instead.
							int aStatic = Integer.parseInt(date.getString("static"));
							String addtime = date.getString("addtime");
							map_msg.put("上传时间", addtime);
							// Status 2 shows ll_btn so a decision can be made; 4 and 5 hide it and
							// add the audit time, and 5 also adds the reason. Any other value
							// leaves ll_btn as it was.
							switch (aStatic) {
							case 2://待审核
								ll_btn.setVisibility(View.VISIBLE);
								break;
							case 4://审核通过
								ll_btn.setVisibility(View.INVISIBLE);
								String vadeTime = date.getString("vadeTime");
								map_msg.put("审核时间", vadeTime);
								break;
							case 5://未通过
								ll_btn.setVisibility(View.INVISIBLE);
								String vadeTime4 = date.getString("vadeTime");
								map_msg.put("淘汰时间", vadeTime4);
								String reasonmag = date.getString("reason");
								map_msg.put("淘汰理由", reasonmag);
								break;
							default:
								
								break;
							}
							
							// Each name listed in keys is looked up in date and copied under the
							// same name, so the reply decides which extra fields are listed.
							JSONArray keys = jsObject.getJSONArray("keys");
							for (int i = 0; i < keys.length(); i++) {
								String key = keys.get(i).toString();
								String string2 = date.getString(key);
								map_msg.put(key, string2);
							}
							
							// Each entry becomes a "label:value" line ending in CRLF; map_msg is
							// not cleared between loads, so a reload after an audit overwrites
							// same-named entries and keeps the rest.
							StringBuffer sb = new StringBuffer();
							Set<Entry<String, String>> entrySet = map_msg.entrySet();
							for (Entry<String, String> entry : entrySet) {
								sb.append(entry.getKey()).append(":").append(entry.getValue());
								sb.append("\r\n");
							}
							tv_list_msg.setText(sb);
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				});
		
		
	}
	
	/**返回时 利用result判断状态 进行UI的更改
	 * @param result */
	private void changeUI(String result) {
		// Same rendering as initData, but from the caller's JSON, which is not read for data or
		// mc, so tv_numb and the neighbour ids stay as they were.
		try {
			JSONObject jsObject = new JSONObject(result);
			JSONObject date = jsObject.getJSONObject("date");
			
			pic_num = date.getInt("pic_num");
			if (pic_num == 1) {
				tv_temp.setVisibility(View.INVISIBLE);
				JSONArray pic = date.getJSONArray("pic");
				ImageFragement fagment = ImageFragement.newInstance(pic.get(0).toString());
				fragmentList.add(fagment);
				myFragmentImageAdapter.notifyDataSetChanged();
			}else if(pic_num > 1) {
				tv_temp.setVisibility(View.VISIBLE);
				tv_temp.setText("1/"+pic_num);
				JSONArray pic = date.getJSONArray("pic");
				for (int i = 0; i < pic.length(); i++) {
					ImageFragement fagment = ImageFragement.newInstance(pic.get(i).toString());
					fragmentList.add(fagment);
				}
				myFragmentImageAdapter.notifyDataSetChanged();
			}
			
			// This shape is read for a numeric status field and the key vadetime, where the detail
			// reply uses static and vadeTime.
			int aStatic = date.getInt("status");
			JSONArray keys = jsObject.getJSONArray("keys");
			for (int i = 0; i < keys.length(); i++) {
				String key = keys.get(i).toString();
				String string2 = date.getString(key);
				map_msg.put(key, string2);
			}
			
			if (date.getString("addtime") != null) {
				String addtime = date.getString("addtime");
				map_msg.put("上传时间", addtime);
			}
			String vadeTime,reason;
			switch (aStatic) {
			case 2://待审核
				ll_btn.setVisibility(View.VISIBLE);
				break;
			case 4://审核通过
				ll_btn.setVisibility(View.GONE);
				if (date.getString("vadetime") != null) {
					vadeTime = date.getString("vadetime");
					map_msg.put("审核时间", vadeTime);
				}
				break;
			// A rejected report here records its time under the same label as a passed one and
			// then adds the reason.
			case 5://审核淘汰
				ll_btn.setVisibility(View.GONE);
				if (date.getString("vadetime") != null) {
					vadeTime = date.getString("vadetime");
					map_msg.put("审核时间", vadeTime);
				}
				if (date.getString("reason") != null) {
					reason = date.getString("reason");
					map_msg.put("淘汰理由", reason);
				}
				break;
			default:
				
				break;
			}
			
			StringBuffer sb = new StringBuffer();
			Set<Entry<String, String>> entrySet = map_msg.entrySet();
			for (Entry<String, String> entry : entrySet) {
				sb.append(entry.getKey()).append(":").append(entry.getValue());
				sb.append("\r\n");
			}
			tv_list_msg.setText(sb);
			
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
	}

	@Override
	public void onClick(View v) {
		// One listener serves the back image and both decision buttons, dispatched by view id.
		switch (v.getId()) {
		case R.id.img_back:
			// Hands result code 321 back to the starting activity before closing.
			setResult(321);
			finish();
			break;
		case R.id.tv_pass:
				// Passing needs confirmation: the request is sent only from the dialog's positive
				// button.
				CommonDialog dialog_sure = new CommonDialog(mContext);
				dialog_sure.setPositiveListener(new DialogPositiveListener() {

					@Override
					public void onClick() {
						RequestParams params = new RequestParams();
						params.addBodyParameter("flag", "task_audit");
						params.addBodyParameter("user_id", HomePageFragment.uid);
						params.addBodyParameter("jid", jid);
						params.addBodyParameter("mjid", mjid);
						// Status 4 marks the report passed, and the reason is sent empty.
						params.addBodyParameter("status", "4");
						params.addBodyParameter("reason", "");

						HttpUtils httpUtils = new HttpUtils();
						httpUtils.send(HttpRequest.HttpMethod.POST,
								HttpUtil.requestUrl + "api/onTask_audit.php", params,
								new RequestCallBack<Object>() {

									@Override
									public void onFailure(HttpException e, String s) {
										Toast.makeText(mContext, "网络异常，审核结果未提交，请重试", 0).show();
										
									}
									@Override
									public void onSuccess(ResponseInfo<Object> responseInfo) {
										String result = responseInfo.result.toString().trim();
										try {
											JSONObject jsObject = new JSONObject(result);
											int code = jsObject.getInt("code");
											String desc = jsObject.getString("desc");
											// On 200 the screen is rebuilt and reloaded so the new
											// status hides the buttons; 300 only shows the
											// server's message, and any other code shows nothing.
											if (code == 200) {
												Toast.makeText(mContext, desc, 0).show();
												// initView has to run before initData: it clears
												// fragmentList and attaches a new adapter, so the
												// reload doesn't append pictures to the old pages.
												initView();
												initData();
											}else if(code == 300){
												Toast.makeText(mContext, desc, 0).show();
											}
										} catch (JSONException e) {
											e.printStackTrace();
                                         }
									}
								});

					}
				});
				dialog_sure.setNegativeListener(new DialogNegativeListener() {

					@Override
					public void onClick() {

					}
				});
				dialog_sure.initDialog_pass().show();
			break;
		case R.id.tv_no_pass:
			// The rejection dialog collects a reason, whose text arrives in getText through
			// dialog.getstring.
			CommonDialog dialog = new CommonDialog(mContext);
			dialog.setPositiveListener(new DialogPositiveListener() {

				@Override
				public void onClick() {
					dialog.getstring(new GetString() {
						
						@Override
						public void getText(final String msg) {
							// An empty reason reopens the dialog with a prompt instead of sending;
							// otherwise status 5 is posted together with the reason.
							if (msg != null && !msg.equals("")) {
								RequestParams params = new RequestParams();
								params.addBodyParameter("flag", "task_audit");
								params.addBodyParameter("user_id", HomePageFragment.uid);
								params.addBodyParameter("jid", jid);
								params.addBodyParameter("mjid", mjid);
								params.addBodyParameter("status", "5");
								params.addBodyParameter("reason", msg);

								HttpUtils httpUtils = new HttpUtils();
								httpUtils.send(HttpRequest.HttpMethod.POST,
										HttpUtil.requestUrl + "api/onTask_audit.php", params,
										new RequestCallBack<Object>() {

											@Override
											public void onFailure(HttpException e, String s) {
												Toast.makeText(mContext, "网络异常，淘汰结果未提交，请重试", 0).show();
												
											}
											@Override
											public void onSuccess(ResponseInfo<Object> responseInfo) {
												// The reason dialog is closed only once the server
												// has answered; the failure path above doesn't
												// dismiss it.
												dialog.initDialog_nopass().dismiss();
												String result = responseInfo.result.toString().trim();
												try {
													JSONObject jsObject = new JSONObject(result);
													int code = jsObject.getInt("code");
													String desc = jsObject.getString("desc");
													if (code == 200) {
														Toast.makeText(mContext, desc, 0).show();
														initView();
														initData();
													}else if(code == 300){
														Toast.makeText(mContext, desc, 0).show();
													}
												} catch (JSONException e) {
													e.printStackTrace();
		                                         }
											}
										});
							} else {
								dialog.initDialog_nopass().show();
								Toast.makeText(mContext, "请您先正确填写淘汰理由！", 0).show();
							}
						}
					});
					
				}
			});
			dialog.setNegativeListener(new DialogNegativeListener() {

				@Override
				public void onClick() {

				}
			});
			dialog.initDialog_nopass().show();
			
			break;
		case R.id.vp_show_step:
			// Each handled click on the pager flips flag_show and shows or hides the rl_msg panel
			// to match.
			flag_show = !flag_show;
			if (flag_show) {
				rl_msg.setVisibility(View.VISIBLE);
			}else{
				rl_msg.setVisibility(View.INVISIBLE);
			}
			
			break;

		default:
			break;
		}
		
	}

}
