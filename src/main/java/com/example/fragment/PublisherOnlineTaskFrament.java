/*
 * Shows a publisher's own tasks in three tabs (waiting, online, offline), loaded page by page with
 * pull-to-refresh. While a network is reported, the latest non-empty reply is also kept in a local
 * xUtils database for offline display. FLAG selects the tab and postion the page. Every request
 * goes through HttpUtil.getDataForOnlineTask with this fragment as the MyOnlineTaskListener, so
 * replies arrive at getDataOK or getError. isPull decides whether a reply replaces all_list, the
 * list the adapter renders, or is appended to it; a "com.payment" broadcast, registered in
 * onCreate and removed in onDestroy, reruns initView so the list reloads from page 0.
 */
package com.example.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.PublisherAdapter;
import com.example.interfaces.MyOnlineTaskListener;
import com.example.model.FabuToakOn;
import com.example.model.OnlineTaskModel;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

/**
 * Acts as its own click, refresh and data listener, so every callback reads and writes the fields
 * below directly.
 */
public class PublisherOnlineTaskFrament extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, MyOnlineTaskListener {

    private View contextView;
    private PullToRefreshLayout ptrl;
    private PullableListView listview;
    private PublisherAdapter adapter;
    private LinearLayout
            rela1, rela2, rela3;
    private TextView txt_one, txt_two, txt_three,
            xian1, xian2, xian3, txt_tishi;
    private RelativeLayout view_error, view_loading, rl_content;     //用来显示请求网络失败时的布局
    private Button btn_jump;     //断网后重连按钮
    private ImageView img_dicont;
    private DbUtils dbUtils;
    /**
     * Static, so the last value received by any instance is readable as
     * PublisherOnlineTaskFrament.balance; set from the riches argument of getDataOK whenever that
     * is non-null.
     */
    public static String balance;
    /**
     * Zero-based page index, sent as a string; reset to 0 by onRefresh and initView, raised by
     * onLoadMore and lowered again by getError after a failed load-more.
     */
    private int postion;
    /**
     * The adapter is built over this same list object, so it is only cleared or appended to in
     * place, each time followed by notifyDataSetChanged.
     */
    private ArrayList<OnlineTaskModel> all_list = new ArrayList();
    private String WAIT = "waitting";
    private String ONLINE = "onLine";
    private String OFFLINE = "offLine";
    /**
     * Tab key sent with every request; holds WAIT, ONLINE or OFFLINE and is changed only in
     * onClick.
     */
    private String FLAG = WAIT;
    private musicReceiver mReceiver;
    /**
     * True for a refresh, where a reply replaces all_list; false for load-more, where it is
     * appended. getDataOK and getError both branch on it.
     */
    private boolean isPull = true;

    /**
     * Opens the cache database before any view exists, then registers mReceiver on the host
     * activity; onDestroy unregisters this same instance, so the two calls must stay paired.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ininDateBase();
        //新建IntentFilter对象
        IntentFilter mFilter = new IntentFilter();
        //设置接收广播的类型
        mFilter.addAction("com.payment");
        //生成广播处理
        mReceiver = new musicReceiver();
        //注册广播
        getActivity().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Uses database "xiaobang" version 1 and makes sure the OnlineTaskModel table exists; a
     * DbException is only printed, so the fragment carries on without a guaranteed table.
     */
    private void ininDateBase() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xiaobang");
        config.setDbVersion(1);
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(OnlineTaskModel.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this, a payment broadcast no longer reaches initView.
        getActivity().unregisterReceiver(mReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; initView must run after this because every
        // lookup goes through contextView.
        contextView = inflater.inflate(R.layout.publisher_online_task, container, false);
        initView();
        return contextView;
    }

    private void initView() {
        txt_one = (TextView) contextView.findViewById(R.id.txt_one);
        txt_two = (TextView) contextView.findViewById(R.id.txt_two);
        txt_three = (TextView) contextView.findViewById(R.id.txt_three);
        xian1 = (TextView) contextView.findViewById(R.id.xian1);
        xian2 = (TextView) contextView.findViewById(R.id.xian2);
        xian3 = (TextView) contextView.findViewById(R.id.xian3);
        rela1 = (LinearLayout) contextView.findViewById(R.id.rela1);
        rela2 = (LinearLayout) contextView.findViewById(R.id.rela2);
        rela3 = (LinearLayout) contextView.findViewById(R.id.rela3);
        ptrl = (PullToRefreshLayout) contextView.findViewById(R.id.refresh_view);
        listview = (PullableListView) contextView.findViewById(R.id.list_task);
        img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
        txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
        rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
        view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
        view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
        // The retry button lives inside view_error, so it is looked up there rather than in
        // contextView.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela3.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);
        // A new adapter wraps the existing all_list, so rows loaded before a rerun stay visible
        // until the reload's getDataOK replaces them.
        adapter = new PublisherAdapter(getContext(), all_list);
        listview.setAdapter(adapter);
        // First load uses whatever FLAG holds at this point (WAIT on a new instance) and reloads
        // page 0 in replace mode. When the receiver calls initView again, this also rebinds
        // listeners and replaces the adapter.
        postion = 0;
        isPull = true;
        HttpUtil.getDataForOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
    }

    /**
     * Part of MyOnlineTaskListener; this fragment does nothing on it.
     */
    @Override
    public void updateAllData() {

    }

    /**
     * Each tab branch restyles the tabs and sets FLAG before the shared onRefresh after the
     * switch, so that request goes out for the newly chosen tab; an unknown id keeps FLAG as it
     * was.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela1:
                changeOne();
                FLAG = WAIT;
                break;
            case R.id.rela2:
                changeTwo();
                FLAG = ONLINE;
                break;
            case R.id.btn_jump:
                view_error.setVisibility(View.INVISIBLE);
                onRefresh(null);
                break;
            case R.id.rela3:
                changeThree();
                FLAG = OFFLINE;
                break;
        }
        onRefresh(null);
    }

    @Override
    public void getDataOK(ArrayList<OnlineTaskModel> list, String type, String riches) {
        view_error.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
        if (riches != null) {
            balance = riches;
        }
        // An empty refresh clears the old rows, but an empty load-more keeps them, so reaching the
        // last page leaves what is already shown.
        if (list == null || list.isEmpty()) {
            if (isPull) {
                all_list.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The cache is rewritten only while a network is reported, so replaying cached rows
            // offline does not write them back.
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                try {
                    // deleteAll before saveAll keeps only this reply's rows in the table; after a
                    // load-more the cache holds that one page, not the whole list.
                    dbUtils.deleteAll(OnlineTaskModel.class);
                    dbUtils.saveAll(list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Restores the list and hides the placeholder image and hint that DownLoadNull or
            // getError may have shown earlier.
            DownLoadOk();
            // Example: with 20 rows shown, a load-more returning 10 grows all_list to 30, while a
            // refresh returning 10 sets it back to 10.
            if (isPull) {
                all_list.clear();
                all_list.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                all_list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
        // Checked after either branch, so the empty-state placeholder appears whenever nothing is
        // left to show; type picks its text.
        if (all_list.isEmpty()) {
            DownLoadNull(type);
        }
    }

    /**
     * Shows the error layout, then tries to fill the list from the cache through getDataOK, which
     * hides view_error and shows rl_content again; the error layout therefore stays up only when
     * the cache read throws.
     */
    @Override
    public void getError(String info) {
        view_error.setVisibility(View.VISIBLE);
        rl_content.setVisibility(View.GONE);
        boolean isOkNull = true;
        // A failed load-more rolls the page back, so the next one asks for it again.
        if (!isPull) {
            postion--;
        }
        try {
            // findAll returns every cached OnlineTaskModel row, whichever screen wrote it.
            ArrayList<OnlineTaskModel> list = (ArrayList<OnlineTaskModel>) dbUtils.findAll(OnlineTaskModel.class);
            // On load-more null is passed, so getDataOK keeps the rows already shown; the type is
            // fixed to "waitting", so an empty cache shows the waiting-tab hint whatever FLAG
            // holds.
            getDataOK(isPull ? list : null, "waitting", "");
            isOkNull = false;
        } catch (DbException e) {
            e.printStackTrace();
        }

        // Reached only when findAll threw: shows the failure image and hides the list.
        if (isOkNull) {
            if (img_dicont != null) {
                img_dicont.setImageResource(R.drawable.lose);
                img_dicont.setVisibility(View.VISIBLE);
            }
            if (listview != null) {
                listview.setVisibility(View.INVISIBLE);
            }
        }
        // Closes the pull indicator for failed refreshes and failed load-mores alike.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
    }

    private void DownLoadOk() {
        if (listview != null) {
            listview.setVisibility(View.VISIBLE);
        }
        if (img_dicont != null) {
            img_dicont.setVisibility(View.INVISIBLE);
        }
        if (txt_tishi != null) {
            txt_tishi.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * type must be non-null because equals is called on it; a value other than the three tab keys
     * keeps the image and text of the previous call but still makes them visible.
     */
    private void DownLoadNull(String type) {
        if (listview != null) {
            listview.setVisibility(View.INVISIBLE);
        }
        if (type.equals("waitting")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有待上线的任务");
        }
        if (type.equals("onLine")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有上线中的任务");
        }
        if (type.equals("offLine")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有已下线的任务");
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the first tab as current: its underline shows and its label turns blue while the
     * others go dark; changeTwo and changeThree do the same for their tabs.
     */
    private void changeOne() {
        xian1.setVisibility(View.VISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.blue));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
    }

    private void changeTwo() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.VISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.blue));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
    }

    private void changeThree() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.VISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Starts again from page 0 in replace mode for the current FLAG.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        postion = 0;
        isPull = true;
        HttpUtil.getDataForOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
        // Called as soon as the request has been issued, not from getDataOK or getError, so the
        // indicator closes without waiting for the reply.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Switches to append mode so the reply is added below the current rows.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isPull = false;
        // Incremented before the request; getError rolls it back when the load-more fails.
        postion = postion + 1;
        HttpUtil.getDataForOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
        // As in onRefresh, the load indicator closes right after the request is issued.
        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * When a "com.payment" broadcast arrives, initView runs again, which rebuilds the adapter and
     * reloads the current FLAG from page 0.
     */
    public class musicReceiver extends BroadcastReceiver {//只需要重写onReceive就可以了
        @Override
        public void onReceive(Context context, Intent intent) {
            // The filter registered in onCreate already limits delivery to this action.
            if (intent.getAction().equals("com.payment")) {
                initView();
            }
        }
    }
}
