/*
 * Shows the tasks a user has taken on in four tabs (receiving, awaiting review, passed, failed),
 * loaded page by page through HttpUtil.getDataForReceiveOnlineTask with pull-to-refresh. FLAG
 * selects the tab and postion the page. The fragment is its own MyOnlineTaskListener, so replies
 * arrive at getDataOK or getError, and isPull decides whether a reply replaces all_list or is
 * appended to it. The adapter renders that same list. While a network is reported, the latest
 * non-empty reply is cached in the "xiaobang" database, in the same OnlineTaskModel table the
 * publisher fragment uses, and read back when a refresh fails.
 */
package com.example.fragment;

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

import com.example.adapter.ReceiverAdapter;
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
 * 任务的领取
 */
public class ReceiverOnlineTaskFrament extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, MyOnlineTaskListener {

    /**
     * Also serves as the click, refresh and data listener, so all callbacks work on these fields
     * directly.
     */
    private View contextView;
    private PullToRefreshLayout ptrl;
    private PullableListView listview;
    private ReceiverAdapter adapter;
    private LinearLayout rela1, rela2, rela3, rela4;
    private TextView txt_one, txt_two, txt_three, txt_four, xian1, xian2, xian3, xian4, txt_tishi;
    private RelativeLayout view_error, view_loading, rl_content;     //用来显示请求网络失败时的布局
    private Button btn_jump;     //断网后重连按钮
    /**
     * Zero-based page index sent as a string; onRefresh resets it, onLoadMore raises it before the
     * request, and getError lowers it after a failed load-more.
     */
    private int postion;
    private DbUtils dbUtils;
    private ImageView img_dicont;
    /**
     * Shared by reference with the adapter, so it is only cleared or appended in place, each time
     * followed by notifyDataSetChanged.
     */
    private ArrayList<OnlineTaskModel> all_list = new ArrayList();
    private String RECEIVE = "receiving";
    private String WAIT = "waitting";
    private String PASS = "passing";
    private String FAIL = "failing";
    /**
     * Holds RECEIVE, WAIT, PASS or FAIL and is sent as the tab key; changed only in onClick.
     */
    private String FLAG = RECEIVE;
    /**
     * True means replace mode (refresh); false means append mode (load-more).
     */
    private boolean isPull = true;

    /**
     * Only opens the cache database; no broadcast receiver is registered here.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ininDateBase();
    }

    /**
     * Same database name, version and table as the publisher fragment, so both read and overwrite
     * one shared cache table; a DbException is only printed.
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initView relies on contextView being set here before it looks anything up.
        contextView = inflater.inflate(R.layout.receiver_online_task, container, false);
        initView();
        return contextView;
    }

    /**
     * Finds views, binds listeners and issues the first request. postion and isPull are not reset
     * here, so that request sends their current values: page 0 in replace mode on a new instance.
     */
    private void initView() {
        txt_one = (TextView) contextView.findViewById(R.id.txt_one);
        txt_two = (TextView) contextView.findViewById(R.id.txt_two);
        txt_three = (TextView) contextView.findViewById(R.id.txt_three);
        txt_four = (TextView) contextView.findViewById(R.id.txt_four);
        xian1 = (TextView) contextView.findViewById(R.id.xian1);
        xian2 = (TextView) contextView.findViewById(R.id.xian2);
        xian3 = (TextView) contextView.findViewById(R.id.xian3);
        xian4 = (TextView) contextView.findViewById(R.id.xian4);
        rela1 = (LinearLayout) contextView.findViewById(R.id.rela1);
        rela2 = (LinearLayout) contextView.findViewById(R.id.rela2);
        rela3 = (LinearLayout) contextView.findViewById(R.id.rela3);
        rela4 = (LinearLayout) contextView.findViewById(R.id.rela4);
        ptrl = (PullToRefreshLayout) contextView.findViewById(R.id.refresh_view);
        listview = (PullableListView) contextView.findViewById(R.id.list_task);
        img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
        txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
        rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
        view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
        view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
        // The retry button sits inside view_error, so it is looked up there.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela3.setOnClickListener(this);
        rela4.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);
        // The adapter is built over all_list itself, which is why getDataOK mutates that list
        // instead of replacing it.
        adapter = new ReceiverAdapter(getContext(), all_list);
        listview.setAdapter(adapter);
        HttpUtil.getDataForReceiveOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
    }

    /**
     * Part of MyOnlineTaskListener; nothing to do here.
     */
    @Override
    public void updateAllData() {

    }

    /**
     * Tab branches restyle the tabs and set FLAG before the onRefresh after the switch, so that
     * request uses the chosen tab; an unknown id keeps FLAG unchanged.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rela1:
                changeOne();
                FLAG = RECEIVE;
                break;
            case R.id.rela2:
                changeTwo();
                FLAG = WAIT;
                break;
            case R.id.btn_jump:
                view_error.setVisibility(View.INVISIBLE);
                onRefresh(null);
                break;
            case R.id.rela3:
                changeThree();
                FLAG = PASS;
                break;
            case R.id.rela4:
                changeFour();
                FLAG = FAIL;
                break;
        }
        onRefresh(null);
    }

    @Override
    public void getDataOK(ArrayList<OnlineTaskModel> list, String type, String riches) {
        view_error.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
        // An empty refresh clears the rows; an empty load-more keeps them, so the last page leaves
        // the list as it is.
        if (list == null || list.isEmpty()) {
            if (isPull) {
                all_list.clear();
                adapter.notifyDataSetChanged();
            }
        } else {
            // The cache is rewritten only while a network is reported.
            if (EaseCommonUtils.isNetWorkConnected(getContext())) {
                try {
                    // deleteAll then saveAll leaves only this reply's rows in the table; after a
                    // load-more of page 3, the cache holds page 3 alone.
                    dbUtils.deleteAll(OnlineTaskModel.class);
                    dbUtils.saveAll(list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            // Undoes the placeholder and failure image that DownLoadNull or getError may have
            // shown.
            DownLoadOk();
            // Example: 20 rows shown and a load-more returns 10, giving 30; a refresh returning 10
            // leaves exactly those 10.
            if (isPull) {
                all_list.clear();
                all_list.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                all_list.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
        // Checked after both branches, so the tab's empty hint shows whenever nothing remains;
        // type chooses the text.
        if (all_list.isEmpty()) {
            DownLoadNull(type);
        }
    }

    /**
     * Shows the error layout, then tries the cache through getDataOK, which hides view_error and
     * shows rl_content again; the error layout stays only when the cache read throws.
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
            // On load-more the cache is not read and null makes getDataOK keep the current rows;
            // on refresh every cached row is loaded, which can include rows the publisher fragment
            // saved.
            ArrayList<OnlineTaskModel> list = isPull ? (ArrayList<OnlineTaskModel>) dbUtils.findAll(OnlineTaskModel.class) : null;
            // The type is fixed to "receiving", so an empty cache shows the receiving hint
            // whatever FLAG holds.
            getDataOK(list, "receiving", "");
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
        // Closes the pull indicator for both refresh and load-more failures.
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
     * type must be non-null; a value outside the four tab keys leaves the previous image and text
     * but still shows them.
     */
    private void DownLoadNull(String type) {
        if (listview != null) {
            listview.setVisibility(View.INVISIBLE);
        }
        if (type.equals("receiving")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有领取中的任务");
        }
        if (type.equals("waitting")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有待审核的任务");
        }
        if (type.equals("passing")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有已通过的任务");
        }
        if (type.equals("failing")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有未通过的任务");
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);
    }

    /**
     * Marks the first tab as current: its underline shows and its label turns blue while the other
     * three go dark; the other change methods do the same for their own tab.
     */
    private void changeOne() {
        xian1.setVisibility(View.VISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.blue));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
    }

    private void changeTwo() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.VISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.blue));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
    }

    private void changeThree() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.VISIBLE);
        xian4.setVisibility(View.INVISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.blue));
        txt_four.setTextColor(getResources().getColor(R.color.dahei));
    }

    private void changeFour() {
        xian1.setVisibility(View.INVISIBLE);
        xian2.setVisibility(View.INVISIBLE);
        xian3.setVisibility(View.INVISIBLE);
        xian4.setVisibility(View.VISIBLE);
        txt_one.setTextColor(getResources().getColor(R.color.dahei));
        txt_two.setTextColor(getResources().getColor(R.color.dahei));
        txt_three.setTextColor(getResources().getColor(R.color.dahei));
        txt_four.setTextColor(getResources().getColor(R.color.blue));
    }

    /**
     * Starts again from page 0 in replace mode for the current FLAG.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        postion = 0;
        isPull = true;
        HttpUtil.getDataForReceiveOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
        // Called right after the request is issued, not from a reply callback, so the indicator
        // closes without waiting for the reply.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
    }

    /**
     * Switches to append mode so the next page is added below the current rows.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isPull = false;
        // Incremented before the request; getError rolls it back when the load-more fails.
        postion = postion + 1;
        HttpUtil.getDataForReceiveOnlineTask(HomePageFragment.uid, FLAG, getActivity(), "date", OnlineTaskFragment.ios, postion + "", view_loading, this);
        // As in onRefresh, the load indicator closes as soon as the request is issued.
        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);
    }
}
