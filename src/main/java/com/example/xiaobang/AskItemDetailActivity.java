/*
 * Shows one question and its answers, and lets the user like an answer, write an answer or report
 * the question. The question id and type come from the launching intent. Every request is a POST
 * to api/bmqa.php that differs only by its flag parameter: answer_list, zan or report. The
 * answer_list response sets the header text, the answer adapter and isAN, which decides whether
 * writing an answer is allowed. A successful like, or a return from the answer screen with request
 * and result code 11, calls inidDate again to reload.
 */
package com.example.xiaobang;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.AnswerListAapter;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.AnswerDetailBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

public class AskItemDetailActivity extends BaseActivity implements View.OnClickListener{
	private TextView tv_question;
	private TextView tv_answer_numb;
	private TextView tv_want_answer;
	private TextView tv_report;
	private MyListView lv_answer_list;
	private Context mContext;
	private Intent mIntent;
	private String id;
	private String type;
	private ImageView ivUesful;
	private TextView tv_useful_numb;
	private int isAN;
	private ImageView img_back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The title feature must be requested before any content view is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true); 
		tintManager.setStatusBarTintResource(R.color.white);//通知栏所需颜色
		setContentView(R.layout.activity_question_detail);
		// initView must run first because inidDate sends the id and type that initView reads from
		// the intent.
		initView();
		inidDate();
	}
	
	/**
	 * Sends the answer_list request; failures are ignored and leave the screen as it was.
	 */
	private void inidDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "answer_list");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", id);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bmqa.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException e, String s) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						// The body is parsed with Gson. The header is updated only if the date
						// part is present, and the adapter is replaced only if data has at least
						// one entry, so an empty list leaves the previous rows on screen.
						if(responseInfo.result.toString()!=null&&!responseInfo.result.toString().equals("")){
							String gsonString = responseInfo.result.toString();
							Gson gson = new Gson();
							AnswerDetailBean detailBean = gson.fromJson(gsonString, AnswerDetailBean.class);
							if(detailBean.date!=null){
								changUI(detailBean.date);
							}
							if(detailBean.data!=null&&detailBean.data.size()>0){
								AnswerListAapter adapter = new AnswerListAapter(detailBean.data, mContext, type);
								lv_answer_list.setAdapter(adapter);
							}
						}
						
					}
		});
	}
	
	private void changUI(AnswerDetailBean.Date date) {
		// isAN starts at 0 and is overwritten only by a positive value. A response with 0 keeps
		// the old value, and the answer button works only when isAN is 2.
		if(date.isAN>0){
			isAN = date.isAN;
		}
		if(date.content!=null){
			tv_question.setText(date.content);
		}
		if(date.anum!=null){
			// When the server sends the exact zero-answer text, or no count at all, the
			// placeholder text is shown instead.
			if("共0个回答".equals(date.anum)){
				tv_answer_numb.setText("暂无回答");
			}else{
				tv_answer_numb.setText(date.anum);
			}
			
		}else{
			tv_answer_numb.setText("暂无回答");
		}
		// The listener is set again on every reload. Tapping a row only arms that row's like icon
		// and saves its icon and count views in fields, so the like callback recolours whichever
		// row was tapped last.
		lv_answer_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long itemId) {
				ivUesful = (ImageView) view.findViewById(R.id.iv_uesful);
				tv_useful_numb = (TextView) view.findViewById(R.id.tv_useful_numb);
				final TextView tv_String = (TextView) view.findViewById(R.id.tv_id);
				ivUesful.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// the tag text holds "answerId,likedFlag"
						String string = tv_String.getText().toString().trim();
						String[] strings = string.split(",");
						String iszan = strings[1];
						int izan = 0;
						// An empty flag stays 0 and counts as not liked. For example, "57,1" shows
						// the already-liked toast, while "57,0" or "57," calls initLike("57").
						if(iszan!=null&&!iszan.equals("")){
							izan = Integer.parseInt(iszan);
						}
						if(izan==1){
							Toast.makeText(mContext, "您已经点过赞了！", Toast.LENGTH_SHORT).show();
						}else{
							initLike(strings[0]);
						}
					}
				});
			}
		});
	}

	/**
	 * Sends the zan request for one answer id. The server's desc message is shown whether or not
	 * the code is 200.
	 */
	private void initLike(String string) {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "zan");
		params.addBodyParameter("user_id",HomePageFragment.uid);
		params.addBodyParameter("type", type);
		params.addBodyParameter("id", string);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bmqa.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onFailure(HttpException e, String s) {
						
					}

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json = responseInfo.result.toString();
						try {
							JSONObject object = new JSONObject(json);
							int code = object.getInt("code");
							String desc = object.getString("desc");
							if(code==200){
								// On success the saved views of the tapped row are recoloured at
								// once, and then the whole list is fetched again so each row's
								// hidden id and flag text comes from fresh data.
								ivUesful.setImageResource(R.drawable.useful_lan);
								tv_useful_numb.setTextColor(getResources().getColor(R.color.bgcolor_blue));
								inidDate();
								Toast.makeText(AskItemDetailActivity.this, desc, Toast.LENGTH_SHORT).show();
							}else{
								Toast.makeText(AskItemDetailActivity.this, desc, Toast.LENGTH_SHORT).show();
							}
						} catch (JSONException e) {
							// A body that is not JSON, or that lacks code or desc, is only logged,
							// and no toast appears.
							e.printStackTrace();
						}
						
					}
				});
	}

	private void initView() {
		// The application context is shared by the answer adapter and the like toasts.
		mContext = getApplicationContext();
		mIntent = getIntent();
		id = mIntent.getStringExtra("id");
		type = mIntent.getStringExtra("type");
		tv_question = (TextView) findViewById(R.id.tv_question);
		tv_answer_numb = (TextView) findViewById(R.id.tv_answer_numb);
		tv_want_answer = (TextView) findViewById(R.id.tv_want_answer);
		tv_report = (TextView) findViewById(R.id.tv_report);
		lv_answer_list = (MyListView) findViewById(R.id.lv_answer_list);
		img_back = (ImageView) findViewById(R.id.img_back);
		tv_want_answer.setOnClickListener(this);
		tv_report.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads when a screen started here with request 11 finishes with result 11.
		if(requestCode==11&&resultCode==11){
			inidDate();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			// The result is 11 so that AsklistActivity, which started this screen with request 11,
			// reloads its question list.
			mIntent = new Intent();
			setResult(11,mIntent);
			finish();
			break;
		case R.id.tv_want_answer:
			// A user counts as logged in when uid is neither empty nor "0". Otherwise a dialog
			// offers to open LoginActivity.
			if (!HomePageFragment.uid.equals("") && !HomePageFragment.uid.equals("0") && HomePageFragment.uid!=null) {
				if(isAN == 2){//未回答过
					mIntent = new Intent(this, WannerAnswerActivity.class);
					mIntent.putExtra("type", type);
					mIntent.putExtra("job_id", id);
					startActivityForResult(mIntent, 11);
				}else{
					Toast.makeText(this, "不能再次回答该任务", Toast.LENGTH_SHORT).show();
				}
				
			}else{
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					@Override
					public void onClick() {
						Intent mIntent = new Intent(AskItemDetailActivity.this, LoginActivity.class);
						startActivity(mIntent);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					@Override
					public void onClick() {
					}
				});
				dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
			}
			break;
		case R.id.tv_report:
			if (!HomePageFragment.uid.equals("") && !HomePageFragment.uid.equals("0") && HomePageFragment.uid!=null) {

                // The dialog is final so its own positive listener can call getstring on it and
                // pass the entered text to initReport.
                final CommonDialog dialog = new CommonDialog(this);
                dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                    @Override
                    public void onClick() {
                    dialog.getstring(new CommonDialog.GetString() {
                        @Override
                        public void getText(String string) {
                            initReport(string);
                        }
                    });
                    }
                });
                dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick() {
                    }
                });
                Dialog alerdialog =dialog.initDialog9();
                // Both flags are set on the dialog that initDialog9 returns, so the back key or a
                // tap outside closes it without sending anything.
                alerdialog.setCancelable(true);
                alerdialog.setCanceledOnTouchOutside(true);
                alerdialog.show();
            }else{
                CommonDialog dialog = new CommonDialog(this);
                dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                    @Override
                    public void onClick() {
                        Intent mIntent = new Intent(AskItemDetailActivity.this, LoginActivity.class);
                        startActivity(mIntent);
                    }
                });
                dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();

            }

			break;
		}
	}

	private void initReport(String owrdString) {
		 // The report always sends type "2"; the field from the intent is left untouched for
		 // later requests on this screen (reload, like).
		 String reportType = "2";
		// The report sends the question id from the intent together with the text the user typed.
		// The reply's desc is toasted whatever the outcome, and failures are ignored.
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "report");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("type", reportType);
		params.addBodyParameter("id",id);
		params.addBodyParameter("content", owrdString);
		new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl+"api/bmqa.php", params,
				new RequestCallBack<Object>() {

					@Override
					public void onSuccess(ResponseInfo<Object> responseInfo) {
						String json = responseInfo.result.toString().trim();
						try {
							JSONObject object = new JSONObject(json);
							String desc = object.getString("desc");
							Toast.makeText(AskItemDetailActivity.this, desc, Toast.LENGTH_SHORT).show();
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}
					
					@Override
					public void onFailure(HttpException e, String s) {
						
					}
		});
	}
}
