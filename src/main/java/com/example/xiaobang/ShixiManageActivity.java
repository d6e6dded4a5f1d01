/*
 * Lists the internships and part-time jobs the logged-in user has posted, fetched from api/msg.php
 * with flag "sx_re", and opens AuditTaskActivity for a tapped row. initView wires the views and
 * starts the request. onSuccess either shows the empty prompt or builds a new row list and hands
 * it to a Handler, which installs the adapter. A failed request swaps the content for an error
 * view whose button repeats the request. The screen shares the activity_online_news layout with
 * the message screen and hides that screen's manage link.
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

import com.example.adapter.ShixiNewsManageAdapter;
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

public class ShixiManageActivity extends Activity implements View.OnClickListener,
        PullToRefreshLayout.OnRefreshListener {
    private ImageView img_back;
    private TextView text;
    private PullableListViewOne mListView;
    /**
     * Rows behind the adapter. The item listener reads from it by position, so it is only replaced
     * together with a new adapter, which keeps positions aligned.
     */
    private ArrayList<LineNewsManage> list;
    private PullToRefreshLayout ptrl;
    private Button btn_jump;
    private TextView txt_manage;
    /**
     * rl_content holds the list, view_error appears after a failed request, and view_loading is
     * hidden once a reply succeeds.
     */
    private RelativeLayout rl_content, view_error, view_loading;
    private ImageView img_dicont;
    private TextView txt_tishi;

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
        txt_manage = (TextView) findViewById(R.id.txt_manage);
        text = (TextView) findViewById(R.id.text);
        mListView = (PullableListViewOne) findViewById(R.id.listView);
        img_back = (ImageView) findViewById(R.id.img_back);
        ptrl = (PullToRefreshLayout) findViewById(R.id.refresh_view);
        img_dicont = (ImageView) findViewById(R.id.img_dicont);
        txt_tishi = (TextView) findViewById(R.id.txt_tishi);
        // Empty-state text, shown by DownLoadNull when the reply has no rows.
        txt_tishi.setText("抱歉，您还没有发布相关的实习兼职~");
        rl_content = (RelativeLayout) findViewById(R.id.rl_content);
        view_error = (RelativeLayout) findViewById(R.id.view_error);
        view_loading = (RelativeLayout) findViewById(R.id.view_loading);
        btn_jump = (Button) findViewById(R.id.btn_jump);
        ptrl.setOnRefreshListener(this);
        btn_jump.setOnClickListener(this);
        img_back.setOnClickListener(this);
        // The null check keeps the current list when onRefresh runs initView again; getDate
        // replaces it once a reply arrives.
        if (list == null) {
            list = new ArrayList<LineNewsManage>();
        }
        // This screen is itself the management view, so the shared header's manage link is hidden.
        txt_manage.setVisibility(View.INVISIBLE);
        text.setText("实习管理");
        initData();
        getDate();
    }

    private void initData() {
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Integer.parseInt throws NumberFormatException for a type that is not a decimal
                // integer, so a tapped row needs a numeric type.
                int type = Integer.parseInt(list.get(position).getType());
                String jobId = list.get(position).getJob_id();
                Intent mIntent = new Intent(ShixiManageActivity.this, AuditTaskActivity.class);
                // The row's job_id travels under the extra name "taskId".
                mIntent.putExtra("taskId", jobId);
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
            // Retry hides the error view and sends the same request again; the content reappears
            // only when onSuccess runs.
            view_error.setVisibility(View.INVISIBLE);
            getDate();
            break;
        default:
            break;
        }

    }

    /**
     * POSTs flag "sx_re" with the current uid and device open_id. Rows are parsed into a new list,
     * which replaces list when the adapter is set.
     */
    private void getDate() {
        RequestParams params = new RequestParams(); // 创建RequestParams对象
        params.addBodyParameter("flag", "sx_re");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(this));
        // 在新线程中执行该语句，所以可以不用new Thread()
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/msg.php", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // On failure the list area is hidden and the error view with its retry
                        // button is shown. list and the adapter are left as they were.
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
                            // optJSONArray gives null when "date" is missing or not an array, so
                            // those replies and an empty array all lead to the empty state.
                            arr = obj.optJSONArray("date");
                            if (arr == null || arr.length() <= 0) {
                                DownLoadNull();
                            } else {
                                DownLoadOk();
                                // Rows go into a fresh list rather than into list, so the
                                // adapter's data stays unchanged until the new adapter is
                                // installed. For example, a reply with 3 rows yields 3
                                // LineNewsManage objects in reply order.
                                final ArrayList<LineNewsManage> newList = new ArrayList<LineNewsManage>();
                                for (int i = 0; i < arr.length(); i++) {
                                    JSONObject json = arr.getJSONObject(i);
                                    // getString throws on any missing field. The catch then
                                    // abandons the rest of the loop, and the adapter is never set.
                                    String job_id = json.getString("job_id");
                                    String name = json.getString("name");
                                    String logo = json.getString("logo");
                                    String type = json.getString("type");
                                    String vade_num = json.getString("vade_num");
                                    String finish_num = json.getString("finish_num");
                                    String num = json.getString("num");
                                    newList.add(new LineNewsManage(vade_num, finish_num, num, logo, name, job_id, type));
                                }
                                // The Handler binds to the looper of the thread running onSuccess.
                                // The empty message is handled after onSuccess returns, and only
                                // then are list and the adapter swapped and the view scrolled to
                                // the top.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        list = newList;
                                        ShixiNewsManageAdapter adapter = new ShixiNewsManageAdapter(list,
                                                ShixiManageActivity.this);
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
     * Shows the list and hides the empty-state image and text. It is called before the rows are
     * parsed, so a parse failure leaves the previous rows visible.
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
     * Hides the list and shows the empty-state image and text. The previous adapter and list keep
     * their rows.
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
        // Refresh re-runs initView, which finds the views again and requests again. The reply's
        // rows replace the old ones, so a refresh never duplicates rows.
        initView();
        // The refresh indicator is closed immediately as succeeded and does not wait for the request.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {

    }
}
