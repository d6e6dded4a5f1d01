/*
 * Searches the audit submissions of one task, identified by the "jid" extra, and keeps a list of
 * the most recent search terms, newest first. That history is read from a local database named
 * "history" in onCreate, edited in memory in the list strings, and written back in full on every
 * onPause. A search posts to api/onTask_audit.php. Depending on the "jump" field of the reply, it
 * either opens ReportTaskDetail with the raw reply or fills three sections: unaudited, passed and
 * failed. Tapping a row opens ReportTaskDetail for a result, and a return with result code 321
 * rebuilds the views and repeats the last search.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.CheckTaskAdapter;
import com.example.adapter.SearchListAdapter;
import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.CheckTaskListBean;
import com.lin.utils.Bean.SearchDBModel;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CheckTaskSearchActivity extends BaseActivity implements
		View.OnClickListener, TextWatcher {

	private ImageView img_back;// 返回
	private EditText et_search;// 搜索框
	private ListView lv_history;
	private TextView tv_check, tv_name, tv_numb;// 搜索
	private ImageView iv_clean, iv_delete;// 删除历史记录
	private LinearLayout rl_history;
	private Context mContext;

	private String str_search;// 搜索内容

	private DbUtils dbUtils;
	/**
	 * The in-memory search history, newest first and capped at five entries when tv_check adds to
	 * it; onPause persists exactly this list.
	 */
	private List<SearchDBModel> strings;
	private SearchListAdapter db_adapter;
	/**
	 * Scratch copy used only while the new term is placed at the head of strings.
	 */
	private List<SearchDBModel> list_temp_str = new ArrayList<SearchDBModel>();

	private Intent mIntent;

	private ScrollView sv_view;
	private MyListView mlv_checking, mlv_pass, mlv_no_pass;// 审核列表，已通过列表，未通过列表
	private CheckTaskAdapter adapter_pass, adapter_no_pass;
	private LinearLayout ll_checking, ll_pass, ll_no_pass;
	private TextView tv_checking, tv_pass, tv_no_pass;
	/**
	 * page is private and never reassigned here, so every request asks for page 0.
	 */
	private int page = 0;
	private List<CheckTaskListBean> data_checking = new ArrayList<CheckTaskListBean>();
	private List<CheckTaskListBean> data_pass = new ArrayList<CheckTaskListBean>();
	private List<CheckTaskListBean> data_no_pass = new ArrayList<CheckTaskListBean>();
	private CheckTaskAdapter adapter;
	/**
	 * The task id taken from the launching intent, sent with each search and passed on to
	 * ReportTaskDetail; it is null if the extra is absent.
	 */
	private String jid;

	private TextView tv_pull_table;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The window feature has to be requested before setContentView is called.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);// 通知栏所需颜色
		setContentView(R.layout.activity_check_task_search);

		mContext = this;

		strings = new ArrayList<SearchDBModel>();

		initDateBase();

		db_adapter = new SearchListAdapter(mContext, strings);
		try {
			// findAll may return null or an empty list, and only a non-empty result is copied in.
			// A DbException leaves the history empty. Entries are added to the same list object
			// the adapter was built with, not swapped for a new one.
			List<SearchDBModel> list = dbUtils.findAll(SearchDBModel.class);
			if (null != list && list.size() > 0) {
				strings.addAll(list);
			}
		} catch (DbException e) {
			e.printStackTrace();
		}

		mIntent = getIntent();
		jid = mIntent.getStringExtra("jid");

		initView();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 用当前历史记录覆盖数据库中的记录
		try {
			// This runs on every pause, including when a row opens ReportTaskDetail. Deleting
			// before saving makes rows removed in memory disappear from the table too.
			dbUtils.deleteAll(SearchDBModel.class);
			dbUtils.saveAll(strings);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 弹框回来的数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 123 is the request code used to open ReportTaskDetail and 321 is its result; only that
		// pair rebuilds the views and reloads the search results.
		if (requestCode == 123 && resultCode == 321) {
			// 弹框回来刷新界面
			initView();
			initData();
		}
	}

	// 初始化数据库
	private void initDateBase() {
		DbUtils.DaoConfig config = new DbUtils.DaoConfig(mContext);
		// Opens (or creates) the database file "history" at version 1. The table is created if it
		// is missing, so findAll in onCreate works on a first run.
		config.setDbName("history");
		config.setDbVersion(1);
		dbUtils = DbUtils.create(config);
		try {
			dbUtils.createTableIfNotExist(SearchDBModel.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	// 初始化控件
	private void initView() {
		img_back = (ImageView) findViewById(R.id.img_back);
		et_search = (EditText) findViewById(R.id.et_search);
		tv_check = (TextView) findViewById(R.id.tv_check);
		iv_clean = (ImageView) findViewById(R.id.iv_clean);
		lv_history = (ListView) findViewById(R.id.lv_history);
		rl_history = (LinearLayout) findViewById(R.id.rl_history);
		sv_view = (ScrollView) findViewById(R.id.sv_view);

		img_back.setOnClickListener(this);
		tv_check.setOnClickListener(this);
		iv_clean.setOnClickListener(this);

		et_search.addTextChangedListener(this);

		lv_history.setAdapter(db_adapter);
		db_adapter.notifyDataSetChanged();
		db_adapter.setOnDelItem(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ImageView iv_delete = (ImageView) v
						.findViewById(R.id.iv_delete);
				// The adapter must tag each delete icon with its row index as an Integer. The cast
				// to int makes remove() drop by index, not by object. The database only catches up
				// on the next onPause.
				Object object = iv_delete.getTag();
				if (object != null && object instanceof Integer) {
					int position = (Integer) object;
					strings.remove(position);
					db_adapter.notifyDataSetChanged();
				}
			}
		});

		lv_history.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// A history tap searches that term directly; it does not re-add the term to
				// history or fill et_search.
				TextView tv_str = (TextView) view.findViewById(R.id.tv_str);
				str_search = tv_str.getText().toString().trim();
				initData();
			}
		});
		ll_checking = (LinearLayout) findViewById(R.id.ll_checking);
		tv_checking = (TextView) findViewById(R.id.tv_checking);
		mlv_checking = (MyListView) findViewById(R.id.mlv_checking);
		ll_pass = (LinearLayout) findViewById(R.id.ll_pass);
		tv_pass = (TextView) findViewById(R.id.tv_pass);
		mlv_pass = (MyListView) findViewById(R.id.mlv_pass);
		ll_no_pass = (LinearLayout) findViewById(R.id.ll_no_pass);
		tv_no_pass = (TextView) findViewById(R.id.tv_no_pass);
		mlv_no_pass = (MyListView) findViewById(R.id.mlv_no_pass);

		// Each adapter wraps its own list. None is attached to its list view until the first
		// successful reply calls setAdapter.
		adapter = new CheckTaskAdapter(mContext, data_checking);
		adapter_pass = new CheckTaskAdapter(mContext, data_pass);
		adapter_no_pass = new CheckTaskAdapter(mContext, data_no_pass);
		mlv_checking.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// The row's tv_id text is sent as "mjid". Request code 123 is the one
				// onActivityResult checks for.
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);

				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);
			}
		});

		mlv_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);

				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);
			}
		});

		mlv_no_pass.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				mIntent = new Intent();
				mIntent.setClass(mContext, ReportTaskDetail.class);

				TextView tv_id = (TextView) view.findViewById(R.id.tv_id);
				String str_id = tv_id.getText().toString();
				mIntent.putExtra("jid", jid);
				mIntent.putExtra("mjid", str_id);
				startActivityForResult(mIntent, 123);
			}
		});

	}

	// 请求服务器获取数据
	private void initData() {
		RequestParams params = new RequestParams();
		// str_search is set before every call except the one from onActivityResult, which repeats
		// the previous term.
		params.addBodyParameter("flag", "searchList");
		params.addBodyParameter("user_id", HomePageFragment.uid);
		params.addBodyParameter("jid", jid);
		params.addBodyParameter("page", page + "");
		params.addBodyParameter("search", str_search);
		HttpUtils httpUtils = new HttpUtils();
		httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
				+ "api/onTask_audit.php", params, new RequestCallBack<Object>() {

			// A failed request leaves the screen exactly as it was.
			@Override
			public void onFailure(HttpException e, String s) {

			}

			@Override
			public void onSuccess(ResponseInfo<Object> responseInfo) {
				String result = responseInfo.result.toString().trim();
				try {
					JSONObject jsonObject = new JSONObject(result);
					// A missing "jump" throws and is caught at the bottom. A jump of 2 hands the
					// whole reply to ReportTaskDetail, 1 refreshes the sections, and any other
					// value does nothing.
					int jump = jsonObject.getInt("jump");
					if (jump == 2) {
						mIntent = new Intent();
						mIntent.setClass(mContext, ReportTaskDetail.class);
						mIntent.putExtra("result", result);
						startActivity(mIntent);
					} else if (jump == 1) {
						sv_view.setVisibility(View.VISIBLE);
						// Clearing first means a repeated search replaces the rows instead of
						// appending to them.
						data_checking.clear();
						data_pass.clear();
						data_no_pass.clear();
						JSONObject object = jsonObject.getJSONObject("num");
						// The counts under "num" are put straight into the labels as text; a missing
						// key throws JSONException, which is caught below and leaves every list
						// unchanged.
						String data = object.getString("1");
						String datas = object.getString("2");
						String datass = object.getString("3");
						if (data != null) {
							tv_checking.setText("未审核（" + data + "个）");
						}

						if (datas != null) {
							tv_pass.setText("已通过（" + datas + "个）");
						}

						if (datass != null) {
							tv_no_pass.setText("未通过（" + datass + "个）");
						}

						JSONObject jsObject = new JSONObject(result);
						JSONArray arr = jsObject.optJSONArray("data");

						// Example: "data" holds two items, "datas" is missing and "datass" is
						// empty. The result is an unaudited section with two rows while the passed
						// and failed sections are gone. The same pattern repeats for "datas" and
						// "datass".
						if (arr != null && arr.length() > 0) {
							ll_checking.setVisibility(View.VISIBLE);
							for (int i = 0; i < arr.length(); i++) {
								JSONObject obj = arr.optJSONObject(i);
								CheckTaskListBean bean_arr = new CheckTaskListBean();
								// getString throws if id, addtime, pic or name is missing, which
								// abandons the rest of the reply.
								bean_arr.setId(obj.getString("id"));
								bean_arr.setAddtime(obj.getString("addtime"));
								bean_arr.setPic(obj.getString("pic"));
								bean_arr.setName(obj.getString("name"));
								data_checking.add(bean_arr);
							}
						} else {
							ll_checking.setVisibility(View.GONE);
						}
						adapter.notifyDataSetChanged();
						// setAdapter is called on every success, which attaches the adapter the
						// first time.
						mlv_checking.setAdapter(adapter);

						JSONArray arras = jsObject.optJSONArray("datas");
						if (arras != null && arras.length() > 0) {
							ll_pass.setVisibility(View.VISIBLE);
							for (int i = 0; i < arras.length(); i++) {
								JSONObject obj_s = arras.optJSONObject(i);
								CheckTaskListBean bean_pass_arr = new CheckTaskListBean();
								bean_pass_arr.setId(obj_s.getString("id"));
								bean_pass_arr.setAddtime(obj_s
										.getString("addtime"));
								bean_pass_arr.setPic(obj_s.getString("pic"));
								bean_pass_arr.setName(obj_s.getString("name"));
								data_pass.add(bean_pass_arr);
							}
						} else {
							ll_pass.setVisibility(View.GONE);
						}
						adapter_pass.notifyDataSetChanged();
						mlv_pass.setAdapter(adapter_pass);

						JSONArray arrass = jsObject.optJSONArray("datass");
						if (arrass != null && arrass.length() > 0) {
							ll_no_pass.setVisibility(View.VISIBLE);
							for (int i = 0; i < arrass.length(); i++) {
								JSONObject obj_ss = arrass.optJSONObject(i);
								CheckTaskListBean bean_no_pass_arr = new CheckTaskListBean();
								bean_no_pass_arr.setId(obj_ss.getString("id"));
								bean_no_pass_arr.setAddtime(obj_ss
										.getString("addtime"));
								bean_no_pass_arr.setPic(obj_ss.getString("pic"));
								bean_no_pass_arr
										.setName(obj_ss.getString("name"));
								data_no_pass.add(bean_no_pass_arr);
							}
						} else {
							ll_no_pass.setVisibility(View.GONE);
						}
						adapter_no_pass.notifyDataSetChanged();
						mlv_no_pass.setAdapter(adapter_no_pass);

						// The history panel becomes INVISIBLE, keeping its space, only when at
						// least one section has rows. If all three are empty, it keeps its current
						// visibility.
						if (ll_checking.getVisibility() == View.VISIBLE
								|| ll_no_pass.getVisibility() == View.VISIBLE
								|| ll_pass.getVisibility() == View.VISIBLE) {
							rl_history.setVisibility(View.INVISIBLE);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;

		case R.id.tv_check:
			str_search = et_search.getText().toString().trim();
			SearchDBModel model = new SearchDBModel();
			// The hint text itself is rejected as well as an empty string. A rejected search shows
			// the history and hides the results.
			if (str_search == null || str_search.equals("")
					|| str_search.equals("搜索用户提交的信息")) {
				Toast.makeText(mContext, "请输入信息内容", Toast.LENGTH_SHORT).show();
				rl_history.setVisibility(View.VISIBLE);
				sv_view.setVisibility(View.GONE);
			} else {
				// The id is the current time in milliseconds, so every saved entry gets a fresh
				// id.
				model.setId(System.currentTimeMillis());
				model.setString(str_search);
				// 新记录放在最前，已有5条时去掉最后一条
				if (strings.size() < 5) {
					list_temp_str.clear();
					list_temp_str.addAll(strings);
					strings.clear();
					strings.add(model);
					strings.addAll(list_temp_str);
				} else {
					list_temp_str.clear();
					list_temp_str.addAll(strings);
					list_temp_str.remove(list_temp_str.size() - 1);
					strings.clear();
					strings.add(model);
					strings.addAll(list_temp_str);
				}
				// The new adapter has no delete listener, so one is attached again below.
				db_adapter = new SearchListAdapter(mContext, strings);
				lv_history.setAdapter(db_adapter);
				et_search.setText("");
				db_adapter.setOnDelItem(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						ImageView iv_delete = (ImageView) v
								.findViewById(R.id.iv_delete);
						Object object = iv_delete.getTag();
						if (object != null && object instanceof Integer) {
							int position = (Integer) object;
							strings.remove(position);
							db_adapter.notifyDataSetChanged();
						}
					}
				});
				initData();
			}
			break;

		case R.id.iv_clean:
			try {
				// Unlike a single-row delete, clearing empties the table at once as well as the
				// in-memory list.
				dbUtils.deleteAll(SearchDBModel.class);
				strings.clear();
				db_adapter.notifyDataSetChanged();
			} catch (DbException e) {
				e.printStackTrace();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {

	}

}
