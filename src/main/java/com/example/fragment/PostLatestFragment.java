/*
 * Lists the tasks the user has posted under four tabs, home, vade, agree and fail, with
 * pull-to-refresh and paging. Every load goes through HttpUtil.downLoadReleaseTaskOff with the
 * current FLAG and page postion, passing this fragment as the MyFaBuTaskListener whose FabuOkOff
 * and downloadError methods take the results. isPull decides whether a result replaces all_list
 * (refresh, tab change, resume, broadcast) or is appended to it (load more). Home-tab results are
 * cached in a local xUtils database so a failed home refresh can still show the last page.
 * onCreate opens the database and registers a receiver for the com.halou broadcast before any view
 * exists, and onDestroy unregisters it.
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

import com.example.adapter.FabuTaskOffAdapter;
import com.example.interfaces.MyFaBuTaskListener;
import com.example.model.FabuTaskOff_off;
import com.example.model.FabuToakOn;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.pulltolist.PullableListView;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.exception.DbException;

import java.util.ArrayList;

public class PostLatestFragment extends BaseFragment implements View.OnClickListener, MyFaBuTaskListener, PullToRefreshLayout.OnRefreshListener {
    private View contextView;
    private TextView txt_one, txt_two, txt_three, txt_four;
    private LinearLayout rela1, rela2, rela3, rela4;
    private TextView xian1, xian2, xian3, xian4;
    private PullableListView list_task;
    private ArrayList<FabuTaskOff_off> all_list;
    private FabuTaskOffAdapter offAdapter;
    private PullToRefreshLayout ptrl;
    /**
     * true for a reload from page 0 whose result replaces all_list, false for a load-more result
     * that is appended; downloadError also reads it to undo a failed page step.
     */
    private boolean isPull = true;
    private String Home = "home";
    private String VADE = "vade";
    private String Agree = "agree";
    private String Fail = "fail";
    /**
     * Current tab key, sent with every request and set on tab clicks just before the reload in
     * onClick.
     */
    private String FLAG = Home;
    /**
     * Zero-based page index sent as a string; reset to 0 by onRefresh and updateAllData, raised by
     * onLoadMore.
     */
    private int postion;
    private DbUtils dbUtils;
    private RelativeLayout rl_content;
    private ImageView img_dicont;
    private TextView txt_tishi;
    private RelativeLayout view_error;
    /**
     * Static, so the count from the latest FabuOkOff is shared by every instance and reused when
     * downloadError replays the cached home rows.
     */
    public static int off_num;
    private RelativeLayout view_loading;
    private  Button btn_jump;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The database has to exist before initView's first request, since both result callbacks
        // may read or write it.
        ininDateBase();
        //注册接收器
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.halou");
        mReceiver = new musicReceiver();

        getActivity().registerReceiver(mReceiver, mFilter);
    }

    /**
     * Opens the xiaobang database at version 1 and creates the tables for both models if missing;
     * a DbException is only printed, and dbUtils keeps the instance from DbUtils.create.
     */
    private void ininDateBase() {
        DbUtils.DaoConfig config = new DbUtils.DaoConfig(getActivity());
        config.setDbName("xiaobang");//数据库名字
        config.setDbVersion(1);//数据库版本
        dbUtils = DbUtils.create(config);
        try {
            dbUtils.createTableIfNotExist(FabuToakOn.class);
            dbUtils.createTableIfNotExist(FabuTaskOff_off.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.post_task, container, false);
        initView(contextView);
        return contextView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //接收广播后需要注销接收器
        getActivity().unregisterReceiver(mReceiver);
    }

    private void initView(View contextView) {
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

        list_task = (PullableListView) contextView.findViewById(R.id.list_task);
        img_dicont = (ImageView) contextView.findViewById(R.id.img_dicont);
        txt_tishi = (TextView) contextView.findViewById(R.id.txt_tishi);
        ptrl = ((PullToRefreshLayout) contextView.findViewById(R.id.refresh_view));


        all_list = new ArrayList<>();
        // all_list is created once here and handed to the adapter; later callbacks only clear or
        // add to this list and call notifyDataSetChanged rather than building a new adapter.
        offAdapter = new FabuTaskOffAdapter(all_list, getActivity());
        list_task.setAdapter(offAdapter);

        rl_content= (RelativeLayout) contextView.findViewById(R.id.rl_content);
        view_error= (RelativeLayout) contextView.findViewById(R.id.view_error);
        view_loading= (RelativeLayout) contextView.findViewById(R.id.view_loading);
        // btn_jump lives inside the error layout and retries the current tab after a failure.
        btn_jump= (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);

        rela1.setOnClickListener(this);
        rela2.setOnClickListener(this);
        rela3.setOnClickListener(this);
        rela4.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);
        // Loads page postion of the current FLAG. This runs every time initView runs.
        HttpUtil.downLoadReleaseTaskOff(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, "" + postion, 1 + "",view_loading,this);
    }


    @Override
    public void onClick(View v) {
        // A tab click highlights its tab and stores its key in FLAG; the reload itself happens
        // after the switch.
        switch (v.getId()) {
            case R.id.rela1:
                changeOne();
                FLAG = Home;
                break;
            case R.id.rela2:
                changeTwo();
                FLAG = VADE;
                break;
            case R.id.btn_jump:
                view_error.setVisibility(View.INVISIBLE);
                HttpUtil.downLoadReleaseTaskOff(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, "" + postion, 1 + "",view_loading,this);
                break;
            case R.id.rela3:
                changeThree();
                FLAG = Agree;
                break;
            case R.id.rela4:
                changeFour();
                FLAG = Fail;
                break;
        }
        // Every click, tab or retry, ends with onRefresh, which sets postion to 0 and isPull to
        // true and requests page 0 of the FLAG just set.
        onRefresh(null);
    }

    @Override
    public void FabuOkOn(ArrayList<FabuToakOn> on_list, String type, int on_num, String pwd) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads page 0 of the current tab.
        updateAllData();
    }

    @Override
    public void downloadError(String errorinfo, int select) {
        // The error view first replaces the content; whether the page stays like this depends on
        // the cache branch below.
        view_error.setVisibility(View.VISIBLE);
        rl_content.setVisibility(View.GONE);
        // A failed load more steps the page back, so the next onLoadMore asks for the same page
        // again: postion 2 drops to 1 and the next scroll raises it to 2.
        if (!isPull) {
            postion--;
        }
        // isOkNull stays true unless the cached rows were handed to FabuOkOff without a
        // DbException; only then is the failure image skipped.
        boolean isOkNull=true;
        try {
            // On a refresh failure of the home tab, the cached rows are fed through FabuOkOff as
            // type "home" with the current count, and FabuOkOff then hides view_error again.
            if (isPull && FLAG.equals(Home)) {
            ArrayList<FabuTaskOff_off>list1= (ArrayList<FabuTaskOff_off>) dbUtils.findAll(FabuTaskOff_off.class);
            // An empty cache reaches FabuOkOff's empty branch, which, with isPull true, clears
            // all_list and shows the home empty message.
            FabuOkOff(list1,"home",off_num);
            isOkNull=false;
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        //当发现界面时空的显示布局
        if(isOkNull) {
            if (img_dicont != null) {
                img_dicont.setImageResource(R.drawable.lose);
                img_dicont.setVisibility(View.VISIBLE);
            }

            if (list_task != null) {
                list_task.setVisibility(View.INVISIBLE);

            }

        }
        // The refresh header is finished with SUCCEED on this failure path as well.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);
        ToastManager.showToast(getActivity(),"糟糕,网络连接失败",1000);
    }
    @Override
    public void FabuOkOff(ArrayList<FabuTaskOff_off> off_list, String type, int off_num1) {
        // Any result, even an empty one, first brings the content back from the error view.
        view_error.setVisibility(View.GONE);
        rl_content.setVisibility(View.VISIBLE);
        //得到待审核数
       PostLatestFragment.off_num =off_num1;
        if (off_list != null && !off_list.isEmpty()) {
            // The cache is replaced only for a non-empty home-tab result while the network is
            // connected. deleteAll runs before saveAll, so the cache holds just the most recent page.
            if(Home.equals(type) && EaseCommonUtils.isNetWorkConnected(getContext())){
                try {
                    dbUtils.deleteAll(FabuTaskOff_off.class);
                    dbUtils.saveAll(off_list);
                } catch (DbException e) {
                    e.printStackTrace();
                }
            }
            DownLoadOk();
            // Refresh replaces and load more appends: a 10-row page 0 followed by a 10-row page 1
            // leaves 20 rows.
            if (isPull) {
                all_list.clear();
                all_list.addAll(off_list);
                offAdapter.notifyDataSetChanged();
            } else {
                all_list.addAll(off_list);
                offAdapter.notifyDataSetChanged();
            }
        } else {
            // An empty load-more result keeps the rows already shown; an empty refresh clears
            // them.
            if (isPull) {
                all_list.clear();
                offAdapter.notifyDataSetChanged();
            }
        }
        // The empty message appears only when nothing is left in the list, so an empty extra page
        // never hides earlier rows.
        if (all_list.isEmpty()) {
            DownLoadNull(type);
        }

        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);//返回到初试状态头布局
    }

    private void DownLoadOk() {
        if (list_task != null) {
            list_task.setVisibility(View.VISIBLE);
        }
        if (txt_tishi != null) {
            txt_tishi.setVisibility(View.INVISIBLE);
        }
        if (img_dicont != null) {
            img_dicont.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Picks the message by type; all four known types use the same image, and any other type keeps
     * whatever image and text were set before while still making them visible.
     */
    private void DownLoadNull(String type) {
        if (list_task != null) {
            list_task.setVisibility(View.INVISIBLE);
        }
        if (type.equals("home")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("兼职空空，点击这里开始做兼职吧~");
        }
        if (type.equals("vade")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有待审核的任务");
        }
        if (type.equals("agree")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有发布上线中的兼职");
        }
        if (type.equals("fail")) {
            img_dicont.setImageResource(R.drawable.on_all);
            txt_tishi.setText("当前没有发布已下线的兼职");
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);
    }

    /**
     * The four change methods mark one tab as selected by showing only its xian view and colouring
     * its title blue, the others dahei.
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

    /**
     * Selects the fourth tab, the one that sets FLAG to fail.
     */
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
     * The layout argument is not read, which lets onClick pass null.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        postion = 0;
        isPull = true;
        HttpUtil.downLoadReleaseTaskOff(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, "" + postion, 1 + "",view_loading,this);
    }

    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        isPull = false;
        // all_list is set in initView, so once the view exists postion always advances before the
        // request.
        if (all_list != null) {
            postion++;
        }
        HttpUtil.downLoadReleaseTaskOff(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, "" + postion, 1 + "",view_loading,this);
    }

    /**
     * Registered in onCreate and unregistered in onDestroy through getActivity(), so both calls
     * need the fragment attached to its activity.
     */
    private PostLatestFragment.musicReceiver mReceiver;

    /**
     * Same reload as onRefresh, used by onResume and by the broadcast receiver.
     */
    @Override
    public void updateAllData() {
        postion = 0;
        isPull = true;
        HttpUtil.downLoadReleaseTaskOff(getActivity(), HomePageFragment.uid, FLAG, OnlineTaskFragment.ios, "" + postion, 1 + "",view_loading,this);

    }

    /**
     * An inner class so that onReceive can call this fragment's updateAllData.
     */
    public class musicReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.halou")) {
                // The "com.halou" broadcast reloads page 0 of the current FLAG.
                updateAllData();
            }
        }
    }
}
