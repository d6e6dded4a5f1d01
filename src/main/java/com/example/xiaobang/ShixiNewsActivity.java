/*
 * Shows the user's internship messages, fetched from api/msg.php with flag "sx", and opens a
 * detail screen chosen by each message's mode. initView wires the views, sends the request and
 * installs the item listener. onSuccess parses the "date" array into a fresh list, and a Handler
 * installs it with a new LineNewsAdapter. A failure shows an error view with a retry button, and
 * an empty reply shows a prompt. The header's manage link opens ShixiManageActivity, which uses
 * the same layout and endpoint.
 */
package com.example.xiaobang;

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

/**
 * 实习消息
 *
 */
public class ShixiNewsActivity extends BaseActivity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private ImageView img_back;
    private TextView text;
    private TextView txt_manage;
    private PullableListViewOne mListView;
    /**
     * Rows behind the adapter. Both item listeners read from it by position, so it is replaced
     * only together with a new adapter.
     */
    private ArrayList<LineNews> list;
    /**
     * Reassigned to a new Intent on each message tap, so no extras carry over from an earlier tap.
     */
    private Intent mIntent;
    private PullToRefreshLayout ptrl;
    private Button btn_jump;
    private RelativeLayout rl_content, view_error, view_loading;
    private ImageView img_dicont;
    private TextView txt_tishi;
    /**
     * Assigned inside the parsing loop for every row, so after a reply it holds the job_id of the
     * last row parsed.
     */
    private String job_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_online_news);
        initView();
    }

    private void initView() {
        mListView = (PullableListViewOne) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_manage = (TextView) findViewById(R.id.txt_manage);
        text = (TextView) findViewById(R.id.text);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        img_dicont = (ImageView) findViewById(R.id.img_dicont);
        txt_tishi = (TextView) findViewById(R.id.txt_tishi);
        txt_tishi.setText("抱歉，您还没有收到实习消息~");
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        view_error = (RelativeLayout) findViewById(R.id.view_error);
        view_loading = (RelativeLayout) findViewById(R.id.view_loading);
        btn_jump = (Button) findViewById(R.id.btn_jump);
        ptrl.setOnRefreshListener(this);
        btn_jump.setOnClickListener(this);
        txt_manage.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // The null check keeps the current list when onRefresh calls initView again; the next
        // reply replaces it.
        if (list == null) {
            list = new ArrayList<LineNews>();
        }
        text.setText("实习消息");
        getDate();
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mIntent = new Intent();
                // Modes "1" to "10" open PostingDetails and "11" to "14" open RegistrationDetails;
                // any other mode leaves the intent without a target class. For example, mode "12"
                // opens RegistrationDetails with extras mode "12", flag 2 and my_id set to the
                // row's job_id.
                String mode = list.get(position).getMode();
                if (mode.equals("1") || mode.equals("2") || mode.equals("3") || mode.equals("4") || mode.equals("5")
                        || mode.equals("6") || mode.equals("7") || mode.equals("8") || mode.equals("9")
                        || mode.equals("10")) {
                    // The application context only supplies the package for setClass;
                    // startActivity is still called on this activity.
                    mIntent.setClass(ShixiNewsActivity.this.getApplicationContext(), PostingDetails.class);

                } else if (mode.equals("11") || mode.equals("12") || mode.equals("13") || mode.equals("14")) {
                    mIntent.setClass(ShixiNewsActivity.this.getApplicationContext(), RegistrationDetails.class);
                }
                mIntent.putExtra("mode", mode);
                mIntent.putExtra("flag", 2);
                mIntent.putExtra("my_id", list.get(position).getJob_id());
                startActivity(mIntent);
            }
        });
    }

    /**
     * Installs a different item listener that opens ViewResumeActivity. A ListView keeps one
     * item-click listener, so calling this replaces the one set in initView.
     */
    private void initData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String job_id1 = list.get(position).getJob_id();
                String type = list.get(position).getType();
                // Type "7" is sent to the resume screen as "1", and every other type passes
                // unchanged. For example, a row of type "7" opens ViewResumeActivity with flag
                // "agree_look", its job_id and type "1".
                if (type.equals("7")) {
                    type = "1";
                }
                Intent mIntent = new Intent(ShixiNewsActivity.this, ViewResumeActivity.class);
                mIntent.putExtra("flag", "agree_look");
                mIntent.putExtra("jobId", job_id1);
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
        case R.id.txt_manage:
            // The manage link opens the list of internships the user has posted.
            Intent mIntent = new Intent(ShixiNewsActivity.this, ShixiManageActivity.class);
            startActivity(mIntent);
            break;
        default:
            break;
        }

    }

    /**
     * POSTs flag "sx" with the uid and open_id to the same endpoint that the manage screen uses.
     * Rows are parsed into a new list, which replaces list when the adapter is set.
     */
    private void getDate() {
        RequestParams params = new RequestParams(); // 创建RequestParams对象
        params.addBodyParameter("flag", "sx");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
        // 在新线程中执行该语句，所以可以不用new Thread()
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/msg.php", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure the content is hidden and the retry view shown, while the
                        // current rows and adapter remain.
                        view_error.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.GONE);

                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        view_error.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                        view_loading.setVisibility(View.GONE);
                        String result = responseInfo.result.toString();
                        JSONArray arr;
                        try {
                            JSONObject obj = new JSONObject(result);
                            // optJSONArray returns null when "date" is missing or not an array, so
                            // such replies and an empty array all show the empty prompt.
                            arr = obj.optJSONArray("date");
                            if (arr == null || arr.length() <= 0) {
                                DownLoadNull();
                            } else {
                                DownLoadOk();
                                // A new list is built so that list keeps its old rows, which match
                                // the current adapter, until the Handler swaps both.
                                final ArrayList<LineNews> newList = new ArrayList<LineNews>();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject jsonObj = arr.getJSONObject(i);
                                    // A missing field makes getString throw JSONException, which
                                    // skips the remaining rows and the adapter swap. Because
                                    // DownLoadOk has already run, the previous rows stay on
                                    // screen.
                                    job_id = jsonObj.getString("job_id");
                                    String addtime = jsonObj.getString("addtime");
                                    String msg_desc = jsonObj.getString("msg_desc");
                                    String msg_name = jsonObj.getString("msg_name");
                                    String msg_logo = jsonObj.getString("msg_logo");
                                    String type = jsonObj.getString("type");
                                    String mode = jsonObj.getString("mode");
                                    newList.add(new LineNews(mode, msg_logo, msg_desc, msg_name, job_id, type, addtime));
                                }
                                // The Handler uses the looper of the thread running onSuccess, so
                                // the swap happens after onSuccess returns. flag 0 is what this
                                // screen passes to LineNewsAdapter.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        int flag = 0;
                                        list = newList;
                                        LineNewsAdapter adapter = new LineNewsAdapter(list, ShixiNewsActivity.this,
                                                flag);
                                        mListView.setAdapter(adapter);
                                        mListView.setSelection(0);
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Shows the list and hides the empty-state image and text, before any row is parsed.
     */
    private void DownLoadOk() {
        if (mListView != null) {
            mListView.setVisibility(View.VISIBLE);
        }
        if (txt_tishi != null) {
            txt_tishi.setVisibility(View.INVISIBLE);
        }
        if (img_dicont != null) {
            img_dicont.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Hides the list and shows the empty prompt; the old adapter and list are kept.
     */
    private void DownLoadNull() {
        if (mListView != null) {
            mListView.setVisibility(View.INVISIBLE);
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);

    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh reloads the rows and rebuilds the listener through initView, then closes the indicator at
        // once without waiting for the network reply.
        initView();
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
