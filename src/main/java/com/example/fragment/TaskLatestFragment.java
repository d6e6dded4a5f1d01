/*
 * Shows the user's offline part-time tasks in five status tabs, loading pages through HttpUtil and
 * receiving the results back through the MyDownLoadTaskListener callbacks. A tab click sets FLAG
 * and reloads page 0; pull-to-refresh replaces the list and load-more appends the next page, with
 * postion and isPull shared between the request and the callback. Each non-empty result is cached
 * in a local DbUtils table, and that table is read back when a refresh fails. A "com.baoming"
 * broadcast rebuilds the view and reloads it. The database is opened in onCreate, before
 * onCreateView requests the first page.
 */
package com.example.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.DownLoadTaskOffAdapter;
import com.example.interfaces.MyDownLoadTaskListener;
import com.example.model.DownLoadTaskOn;
import com.example.model.DownloadTaskOff;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

//线下兼职我报名的
public class TaskLatestFragment extends BaseFragment implements View.OnClickListener, MyDownLoadTaskListener, PullToRefreshLayout.OnRefreshListener {
    /**
     * The five tab containers handled in onClick; each xian view is the underline marker shown
     * under the selected tab's label.
     */
    private LinearLayout rela1, rela2, rela3, rela4, rela5;
    private TextView txt_one, txt_two, txt_three, txt_four, txt_five,
            xian1, xian2, xian3, xian4, xian5;
    private PullableListView list_task;
    private RelativeLayout rl_content,view_error, view_loading;
    private Button btn_jump, btn_jump1;
    private ImageView img_dicont;
    private TextView txt_tishi;
    private DownLoadTaskOffAdapter taskOffAdapter;
    /**
     * The one list the adapter reads; downloadOkOff changes it in place and then notifies the
     * adapter, so rows only appear if this same instance is edited.
     */
    private ArrayList<DownloadTaskOff> all_list;
    private DbUtils dbUtils;
    /**
     * Status keys sent to the server as FLAG and compared in DownLoadNull; Ing also selects the
     * other HttpUtil request in onRefresh and onLoadMore.
     */
    private String Home = "home", Ing = "ing", Agree = "agree",
            Pj = "pj", Fail = "fail";
    private PullToRefreshLayout ptrl;
    /**
     * Current tab key; it starts at Home, so the first load is for the first tab.
     */
    private String FLAG = Home;
    /**
     * Zero-based page index sent as a string: reset to 0 on refresh, raised by one on load-more,
     * lowered by one when a load-more fails.
     */
    private int postion;
    /**
     * True means the next result replaces the rows, false means it is appended.
     */
    private boolean isPull = true;
    private musicReceiver mReceiver;
    /**
     * Kept so the broadcast receiver can run initView again on the same inflated layout.
     */
    private  View contextView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.connected_task_off, container, false);
        // initView ends by calling onRefresh, so creating the view at once requests page 0 of the
        // current tab.
        initView(contextView);

        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.baoming");
        mReceiver = new musicReceiver();
        // Registered each time the view is created and unregistered in onDestroy.
        getActivity().registerReceiver(mReceiver, mFilter);
        return contextView;
    }

    private void initView(View contextView) {

        txt_one = (TextView) contextView.findViewById(R.id.txt_one);
        txt_two = (TextView) contextView.findViewById(R.id.txt_two);
        txt_three = (TextView) contextView.findViewById(R.id.txt_three);
        txt_four = (TextView) contextView.findViewById(R.id.txt_four);
        txt_five = (TextView) contextView.findViewById(R.id.txt_five);
        xian1 = (TextView) contextView.findViewById(R.id.xian1);
        xian2 = (TextView) contextView.findViewById(R.id.xian2);
        xian3 = (TextView) contextView.findViewById(R.id.xian3);
        xian4 = (TextView) contextView.findViewById(R.id.xian4);
        xian5 = (TextView) contextView.findViewById(R.id.xian5);
        rela1 = (LinearLayout) contextView.findViewById(R.id.rela1);
        rela2 = (LinearLayout) contextView.findViewById(R.id.rela2);
        rela3 = (LinearLayout) contextView.findViewById(R.id.rela3);
        rela4 = (LinearLayout) contextView.findViewById(R.id.rela4);
        rela5 = (LinearLayout) contextView.findViewById(R.id.rela5);
        list_task = (PullableListView) contextView.findViewById(R.id.list_task);
        img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
        txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
        btn_jump1 = (Button) contextView.findViewById(R.id.btn_jump1);
        ptrl = ((PullToRefreshLayout) contextView.findViewById(R.id.refresh_view));

        // A fresh list and adapter are made on every call, so a rebuild from the receiver drops
        // the old rows before page 0 is fetched again.
        all_list=new ArrayList<DownloadTaskOff>();
        taskOffAdapter = new DownLoadTaskOffAdapter(all_list, getActivity());
        list_task.setAdapter(taskOffAdapter);

        rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
        view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
        view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
        // Retry button inside the error overlay.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);

        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela3.setOnClickListener(this);
        rela4.setOnClickListener(this);
        rela5.setOnClickListener(this);
        btn_jump1.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);

        // The argument is not read by onRefresh, so null is passed.
        onRefresh(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(mReceiver);
    }

    public class musicReceiver extends BroadcastReceiver {


        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.baoming")) {

                // 报名成功后重新加载
                initView(contextView);

            }

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate runs before onCreateView, so dbUtils is ready before initView requests the
        // first page.
        ininDateBase();
    }

    private void ininDateBase() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xiaobang");
        config.setDbVersion(1);
        dbUtils=DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(DownLoadTaskOn.class);
            dbUtils.createTableIfNotExist(DownloadTaskOff.class);
        } catch (DbException e) {
            // A failure is only printed; later cache reads and writes catch their own DbException.
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        // Each tab first restyles the labels, then sets FLAG; FLAG must be set before the shared
        // onRefresh below so page 0 is requested for the new tab.
        switch (v.getId()) {
            case R.id.rela1:
                changeOne();
                FLAG = Home;
                break;
            case R.id.rela2:
                changeTwo();
                FLAG = Ing;
                break;
            case R.id.btn_jump:
                // Retry hides the error overlay before reloading.
                view_error.setVisibility(View.INVISIBLE);
                onRefresh(null);
                break;
            case R.id.rela3:
                changeThree();
                FLAG = Agree;
                break;
            case R.id.rela4:
                changeFour();
                FLAG = Fail;
                break;
            case R.id.rela5:
                changeFive();
                FLAG = Pj;
                break;
            default:
                break;
        }
        onRefresh(null);
    }

    @Override
    public void downloadOkOn(ArrayList<DownLoadTaskOn> list, String type) {

    }

    @Override
    public void downloadOkOff(ArrayList<DownloadTaskOff> list, String type) {
        // Content is shown first; this also runs for the cached fallback from downloadError, which
        // undoes the error overlay shown there.
        view_error.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
        if(list!=null&&!list.isEmpty()){
            // The cache is written only when the device reports a network connection.
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                try {
                    // Delete then save, so the table holds only the latest non-empty page; after a
                    // load-more of page 2 it holds page 2's rows alone.
                    dbUtils.deleteAll(DownloadTaskOff.class);
                    dbUtils.saveAll(list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            DownLoadOk();
            // A refresh replaces the rows; a load-more appends, e.g. 10 rows plus a page of 10
            // gives 20.
            if (isPull) {
                all_list.clear();
                all_list.addAll(list);
                taskOffAdapter.notifyDataSetChanged();
            }else{
                all_list.addAll(list);
                taskOffAdapter.notifyDataSetChanged();
            }
        }else{
            // An empty refresh clears the list; an empty load-more keeps the rows already shown.
            if (isPull) {
                all_list.clear();
                taskOffAdapter.notifyDataSetChanged();
            }
        }
        // The empty state is shown only when nothing is displayed, so an empty page after the last
        // one does not hide earlier rows.
        if (all_list.isEmpty()) {
            DownLoadNull(type);
        }
        // The pull indicator is finished on every path through this method.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    @Override
    public void downloadError(String errorinfo, int select) {
        // If the cache read succeeds, downloadOkOff hides this overlay again, so it stays up only
        // when the database read throws.
        view_error.setVisibility(View.VISIBLE);
        rl_content.setVisibility(View.GONE);

        // 网络失败时尝试显示本地缓存
        boolean isOkNull=true;
        // A failed load-more rolls the page back and keeps the rows already shown.
        if (!isPull) {
            postion--;
        }
        try {
            // A refresh falls back to the cached rows; a load-more passes null so downloadOkOff
            // keeps the current rows. The type is always Home, so an empty result shows the first
            // tab's message whatever tab is selected.
            ArrayList<DownloadTaskOff> list = isPull ? (ArrayList<DownloadTaskOff>) dbUtils.findAll(DownloadTaskOff.class) : null;
            downloadOkOff(list,Home);
            // Reached only when findAll did not throw.
            isOkNull=false;
        } catch (DbException e) {
            e.printStackTrace();
        }
        // Database failure path: shows the failure image and hides the list.
        if(isOkNull){
            if (img_dicont != null) {
                img_dicont.setImageResource(R.drawable.lose);
                img_dicont.setVisibility(View.VISIBLE);

            }

            if (list_task != null)
                list_task.setVisibility(View.INVISIBLE);
        }
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        // The toast appears for every failure, including when cached rows were shown.
        ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
    }

    /**
     * Hides the empty-state image, text and button and shows the list.
     */
    private void DownLoadOk() {
        if (img_dicont != null)
            img_dicont.setVisibility(View.INVISIBLE);
        if (txt_tishi != null)
            txt_tishi.setVisibility(View.INVISIBLE);
        if (list_task != null)
            list_task.setVisibility(View.VISIBLE);
        if (btn_jump1 != null)
            btn_jump1.setVisibility(View.INVISIBLE);
    }

    /**
     * The type chooses the message, while all five keys use the same image; a type matching none
     * of them keeps whatever text was set before.
     */
    private void DownLoadNull(final String type) {

        if (list_task != null) {
            list_task.setVisibility(View.INVISIBLE);
        }
        if (type.equals(Home)) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("兼职空空，点击这里开始做兼职吧~");
        }
        if (type.equals(Ing)) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有报名任何兼职");
        }
        if (type.equals(Agree)) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有已通过的兼职");
        }
        if (type.equals(Pj)) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有已评价的兼职");
        }
        if (type.equals(Fail)) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有未通过的兼职");
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);
        btn_jump1.setVisibility(View.VISIBLE);
        // Replaces the fragment listener set in initView, so after an empty result the button
        // opens MainActivity with flag 1 instead of reloading through onClick.
        btn_jump1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent loginSucessIntent = new Intent(getContext(), MainActivity.class);
                loginSucessIntent.putExtra("flag", 1);
                startActivity(loginSucessIntent);
            }
        });

    }

    /**
     * Each changeX method shows only its own underline and colours its own label blue and the rest
     * dahei; it must match the FLAG assigned beside it in onClick.
     */
    private void changeOne() {
        xian1.setVisibility(View.VISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        xian5.setVisibility(View.INVISIBLE);

        txt_one.setTextColor(getResources().getColor(R.color.blue));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
        txt_five.setTextColor(getResources().getColor(R.color.dahei));

    }

    private void changeTwo() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.VISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        xian5.setVisibility(View.INVISIBLE);

        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.blue));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
        txt_five.setTextColor(getResources().getColor(R.color.dahei));

    }

    private void changeThree() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.VISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        xian5.setVisibility(View.INVISIBLE);

        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.blue));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
        txt_five.setTextColor(getResources().getColor(R.color.dahei));

    }

    private void changeFour() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.VISIBLE);
        xian5.setVisibility(View.INVISIBLE);

        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.blue));
        txt_five.setTextColor(getResources().getColor(R.color.dahei));

    }

    private void changeFive() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        xian5.setVisibility(View.VISIBLE);

        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
        txt_five.setTextColor(getResources().getColor(R.color.blue));

    }

    @Override
    public void updateAllData() {
    }

    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        // Refresh always restarts at page 0 in replace mode.
        postion=0;
        isPull = true;
        if (FLAG.equals(Ing)) {
            // The Ing tab uses a separate request that takes an extra "1" argument; the other tabs
            // share one request.
            HttpUtil.getDataForOffDownLoadIng(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios, postion + "", "1", view_loading, this);
        } else {
            HttpUtil.getDataForOffDownLoadTask(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios, postion + "", view_loading, this);
        }
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // After a refresh at page 0 the first load-more asks for "1"; if it fails, downloadError
        // puts postion back to 0.
        isPull = false;
        postion++;
        if (FLAG.equals(Ing)) {
            HttpUtil.getDataForOffDownLoadIng(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios, postion + "", "1", view_loading, this);
        } else {
            HttpUtil.getDataForOffDownLoadTask(HomePageFragment.uid, FLAG, getActivity(), OnlineTaskFragment.ios, postion + "", view_loading, this);
        }
    }
}
