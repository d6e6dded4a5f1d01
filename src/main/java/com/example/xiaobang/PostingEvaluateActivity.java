/*
 * Lets the user rate a task with three star bars and pick tags, then posts the assessment. The
 * label catalogue is fetched once and cached in object; jsonData draws the tags, using one array
 * key per bar from lab_one, lab_two and lab_three. Moving a bar switches that bar's key, clears
 * every selection and redraws the tags. Clicking a tag toggles its id in the group list for its
 * type. On commit, pubAssess joins the grades and the three id lists and posts them with the
 * Intent's flag, job_id and pid.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.fragment.OnlineTaskFragment;
import com.example.model.PostingEvaluateModel;
import com.example.tags.PostingFlowLayout;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PostingEvaluateActivity extends Activity implements View.OnClickListener {

	private PostingFlowLayout tag_vessel;
	/**
	 * Ids of the selected tags, split by tag type. mTagList1 holds types "1"/"2", mTagList2 holds
	 * "3"/"4" and mTagList3 holds "5"/"6". pubAssess sends each list as one label parameter.
	 */
	private List<String> mTagList1 = new ArrayList<String>();
	private List<String> mTagList2 = new ArrayList<String>();
	private List<String> mTagList3 = new ArrayList<String>();
	/**
	 * Every tag currently shown in tag_vessel, rebuilt by jsonData. Click handling and
	 * isTagSelected look tags up here by their displayed text.
	 */
	private List<PostingEvaluateModel> mTagList_all = new ArrayList<PostingEvaluateModel>();
	/**
	 * The data object from the getLabel response. It stays null until that request succeeds, and
	 * jsonData does nothing while it is null.
	 */
	private JSONObject object;
	private String id_one, id_two, id_three;
	private String pid;
	private ImageView img_back;
	private Button btn_commit;
	private RatingBar rb_grade1, rb_grade2, rb_grade3;

	//评分
	private float rb_one = 5.0f;
	private float rb_two = 5.0f;
	private float rb_three = 5.0f;
	private String rb_all;

	//是否切换
	private boolean isChecked = true;

	//切换标签
	private String lab_one = "1";
	/**
	 * Each key names the array of the label data shown for one bar. A bar's key switches within
	 * its pair (1/2, 3/4, 5/6) according to its score.
	 */
	private String lab_two = "3";
	private String lab_three = "5";

	/**
	 * flag, job_id and pid come from the starting Intent and are posted unchanged with the
	 * assessment; flag is sent as the type parameter.
	 */
	private String flag;
	private String job_id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature must run before setContentView, otherwise Android throws once
		// content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.activity_posting_evaluate);

		//获取评价类型、任务id及pid
		flag = getIntent().getStringExtra("flag");
		job_id = getIntent().getStringExtra("job_id");
		pid = getIntent().getStringExtra("pid");

		initView();
	}

	/**
	 * Binds the views and listeners, then starts the label request. Rating changes and tag clicks
	 * only draw tags once getDate has filled object.
	 */
	private void initView() {
		tag_vessel = (PostingFlowLayout) findViewById(R.id.tag_vessel);
		img_back = (ImageView) findViewById(R.id.img_back);
		rb_grade1 = (RatingBar) findViewById(R.id.rb_grade1);
		rb_grade2 = (RatingBar) findViewById(R.id.rb_grade2);
		rb_grade3 = (RatingBar) findViewById(R.id.rb_grade3);
		btn_commit = (Button) findViewById(R.id.btn_commit);

		img_back.setOnClickListener(PostingEvaluateActivity.this);
		btn_commit.setOnClickListener(PostingEvaluateActivity.this);
		rb_grade1.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rb_one = rating;
				// A score of 1 to 3 shows the key "2" set and a score above 3 shows key "1". For
				// example, 2.5 picks "2" and 3.5 picks "1". A score below 1 matches neither branch
				// and keeps the previous key.
				if (rb_one >= 1 && rb_one <= 3) {
					lab_one = "2";
				} else if (rb_one > 3 && rb_one <= 5) {
					lab_one = "1";
				}
				// All tags are rebuilt from scratch, so this drops the selections of all three
				// groups, not just this bar's. Calling removeAll with the list itself empties it.
				tag_vessel.removeAllViews();
				mTagList_all.removeAll(mTagList_all);
				mTagList1.removeAll(mTagList1);
				mTagList2.removeAll(mTagList2);
				mTagList3.removeAll(mTagList3);
				jsonData(object, lab_one, lab_two, lab_three);
			}
		});

		rb_grade2.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rb_two = rating;
				// Same scheme as the first bar, with key "4" for 1 to 3 and key "3" above 3.
				if (rb_two >= 1 && rb_two <= 3) {
					lab_two = "4";
				} else if (rb_two > 3 && rb_two <= 5) {
					lab_two = "3";
				}
				tag_vessel.removeAllViews();
				mTagList_all.removeAll(mTagList_all);
				mTagList1.removeAll(mTagList1);
				mTagList2.removeAll(mTagList2);
				mTagList3.removeAll(mTagList3);
				jsonData(object, lab_one, lab_two, lab_three);
			}
		});
		rb_grade3.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
			@Override
			public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
				rb_three = rating;
				// Same scheme again, with key "6" for 1 to 3 and key "5" above 3.
				if (rb_three >= 1 && rb_three <= 3) {
					lab_three = "6";
				} else if (rb_three > 3 && rb_three <= 5) {
					lab_three = "5";
				}
				tag_vessel.removeAllViews();
				mTagList_all.removeAll(mTagList_all);
				mTagList1.removeAll(mTagList1);
				mTagList2.removeAll(mTagList2);
				mTagList3.removeAll(mTagList3);
				jsonData(object, lab_one, lab_two, lab_three);
			}
		});

		tag_vessel.setOnTagItemClickListener(new PostingFlowLayout.OnTagItemClickListener() {
			@Override
			public void onClick(View v) {
				TextView tv = (TextView) v;
				// isChecked is set from whether the clicked tag is already selected, so each
				// click toggles that tag.
				isChecked = !isTagSelected(tv.getText().toString());
				// Selecting adds the tag's id to the list for its type group. Every shown tag with
				// the same text is handled, so tags sharing a name across groups toggle together.
				if (isChecked) {
					tv.setBackgroundResource(R.drawable.btn_personality_label_blue);
					tv.setTextColor(getResources().getColor(R.color.white));
					for (int i = 0; i < mTagList_all.size(); i++) {
						if (tv.getText().toString().equals(mTagList_all.get(i).getName())) {
							if (mTagList_all.get(i).getType().equals("1") || mTagList_all.get(i).getType().equals("2")) {
								mTagList1.add(mTagList_all.get(i).getId());

							} else if (mTagList_all.get(i).getType().equals("3") || mTagList_all.get(i).getType().equals("4")) {
								mTagList2.add(mTagList_all.get(i).getId());
							} else if (mTagList_all.get(i).getType().equals("5") || mTagList_all.get(i).getType().equals("6")) {
								mTagList3.add(mTagList_all.get(i).getId());
							}
						}
					}

				} else {
					// Deselecting removes one occurrence of each matching id, because
					// remove(Object) drops only the first equal entry.
					tv.setBackgroundResource(R.drawable.btn_personality_label);
					tv.setTextColor(getResources().getColor(R.color.dahei));
					for (int i = 0; i < mTagList_all.size(); i++) {
						if (tv.getText().toString().equals(mTagList_all.get(i).getName())) {
							if (mTagList_all.get(i).getType().equals("1") || mTagList_all.get(i).getType().equals("2")) {
								mTagList1.remove(mTagList_all.get(i).getId());
							} else if (mTagList_all.get(i).getType().equals("3") || mTagList_all.get(i).getType().equals("4")) {
								mTagList2.remove(mTagList_all.get(i).getId());
							} else if (mTagList_all.get(i).getType().equals("5") || mTagList_all.get(i).getType().equals("6")) {
								mTagList3.remove(mTagList_all.get(i).getId());
							}
						}
					}
				}
				isChecked = !isChecked;
			}
		});

		getDate();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				finish();
				break;
			case R.id.btn_commit:
				pubAssess();
				break;
		}
	}

	private void pubAssess() {
		// Grades are joined in bar order; for example, 5.0, 3.5 and 4.0 give "5.0,3.5,4.0".
		rb_all = rb_one + "," + rb_two + "," + rb_three;
		// Arrays.toString gives "[a, b]" and the substring strips the brackets. So ids 7 and 9
		// become "7, 9" (comma plus space), and an empty list "[]" becomes "".
		String[] idStr = mTagList1.toArray(new String[mTagList1.size()]);
		String str_id = Arrays.toString(idStr);
		id_one = str_id.substring(1, str_id.length() - 1);
		String[] idStr1 = mTagList2.toArray(new String[mTagList2.size()]);
		String str_id1 = Arrays.toString(idStr1);
		id_two = str_id1.substring(1, str_id1.length() - 1);
		String[] idStr2 = mTagList3.toArray(new String[mTagList3.size()]);
		String str_id2 = Arrays.toString(idStr2);
		id_three = str_id2.substring(1, str_id2.length() - 1);
		if (id_one == null) {
			id_one = "";
		}
		if (id_two == null) {
			id_two = "";
		}
		if (id_three == null) {
			id_three = "";
		}
		// Each bar must have at least one star. The checks run in bar order, only the first
		// failing bar is reported, and no request is sent.
		if (rb_one < 1) {
			ToastManager.showToast(PostingEvaluateActivity.this, "亲，工作态度星级不能为空哦", 1000);
		} else if (rb_two < 1) {
			ToastManager.showToast(PostingEvaluateActivity.this, "亲，待人处事星级不能为空哦", 1000);
		} else if (rb_three < 1) {
			ToastManager.showToast(PostingEvaluateActivity.this, "亲，时间观念星级不能为空哦", 1000);
		} else {
			//网络请求
			RequestParams params = new RequestParams();
			// user_id and ios are read from static fields of HomePageFragment and
			// OnlineTaskFragment at submit time.
			params.addBodyParameter("flag", "pubAssess");
			params.addBodyParameter("user_id", HomePageFragment.uid);
			params.addBodyParameter("type", flag);
			params.addBodyParameter("job_id", job_id);
			params.addBodyParameter("pid", pid);
			params.addBodyParameter("grade", rb_all);
			params.addBodyParameter("label1", id_one);
			params.addBodyParameter("label2", id_two);
			params.addBodyParameter("label3", id_three);
			params.addBodyParameter("ios", OnlineTaskFragment.ios);
			HttpUtils httpUtils = new HttpUtils();
			httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params, new RequestCallBack<Object>() {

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
						// On code 200 a "com.ping" broadcast is sent, the screen closes and the
						// server's desc is shown. Any other code keeps the screen open and shows
						// desc.
						if (code == 200) {
							Intent mIntent = new Intent();
							mIntent.setAction("com.ping");
							sendBroadcast(mIntent);
							PostingEvaluateActivity.this.finish();
							ToastManager.showToast(PostingEvaluateActivity.this, desc, 1000);
						} else {
							ToastManager.showToast(PostingEvaluateActivity.this, desc, 1000);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			});
		}
	}

	/**
	 * Reports whether any shown tag with this text has its id in the selection list for its type
	 * group. A tag whose type is outside "1" to "6" never counts as selected.
	 */
	private boolean isTagSelected(String name) {
		for (PostingEvaluateModel model : mTagList_all) {
			if (!name.equals(model.getName())) {
				continue;
			}
			String type = model.getType();
			List<String> list = null;
			if (type.equals("1") || type.equals("2")) {
				list = mTagList1;
			} else if (type.equals("3") || type.equals("4")) {
				list = mTagList2;
			} else if (type.equals("5") || type.equals("6")) {
				list = mTagList3;
			}
			if (list != null && list.contains(model.getId())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Requests the label catalogue with type "2". On code 200 it caches the data object and draws
	 * the tags for the current keys; otherwise it shows a no-labels toast.
	 */
	private void getDate() {
		RequestParams params = new RequestParams();
		params.addBodyParameter("flag", "getLabel");
		params.addBodyParameter("type", "2");
		params.addBodyParameter("ios", OnlineTaskFragment.ios);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bmqa.php", params, new RequestCallBack<Object>() {
			@Override
			public void onFailure(HttpException arg0, String arg1) {
			}

			@Override
			public void onSuccess(ResponseInfo<Object> arg0) {
				String result = arg0.result.toString();
				try {
					JSONObject jsonObject = new JSONObject(result);
					int code = jsonObject.getInt("code");
					if (code == 200) {

						object = jsonObject.getJSONObject("data");
						jsonData(object, lab_one, lab_two, lab_three);
					} else {
						ToastManager.showToast(PostingEvaluateActivity.this, "暂无标签", 1000);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Appends the tags of the arrays named by num1, num2 and num3 to mTagList_all, in that order,
	 * and hands the whole list to tag_vessel, so callers clear the lists first. If a key is
	 * missing, getJSONArray throws before anything is added. If an entry lacks a field, earlier
	 * entries are added but setTags is skipped.
	 */
	private void jsonData(JSONObject object, String num1, String num2, String num3) {
		// 标签数据尚未加载
		if (object == null) {
			return;
		}
		try {
			JSONArray array1 = object.getJSONArray(num1);
			JSONArray array3 = object.getJSONArray(num2);
			JSONArray array5 = object.getJSONArray(num3);
			for (int i = 0; i < array1.length(); i++) {
				JSONObject obj = array1.optJSONObject(i);
				PostingEvaluateModel model = new PostingEvaluateModel();
				model.setId(obj.getString("id"));
				model.setName(obj.getString("name"));
				model.setType(obj.getString("type"));
				mTagList_all.add(model);
			}
			for (int i = 0; i < array3.length(); i++) {
				JSONObject obj = array3.optJSONObject(i);
				PostingEvaluateModel model = new PostingEvaluateModel();
				model.setId(obj.getString("id"));
				model.setName(obj.getString("name"));
				model.setType(obj.getString("type"));
				mTagList_all.add(model);
			}
			for (int i = 0; i < array5.length(); i++) {
				JSONObject obj = array5.optJSONObject(i);
				PostingEvaluateModel model = new PostingEvaluateModel();
				model.setId(obj.getString("id"));
				model.setName(obj.getString("name"));
				model.setType(obj.getString("type"));
				mTagList_all.add(model);
			}
			tag_vessel.setTags(mTagList_all);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
