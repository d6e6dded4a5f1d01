/*
 * Shows a paged list of online tasks and a banner, both filled from POST requests to
 * api/onTask.php, with header buttons that open other screens. initView binds the views and
 * requests page 0; getDate then replaces the list and the banner. A pull-to-refresh goes back to
 * page 0, and a pull-up loads the next page through getDate_more_new, which appends to the same
 * list. The page counter postion, the list date_new with its adapter_new, and task_one are shared
 * between these callbacks. task_one is taken from the response and read later when the new-message
 * icon is tapped. onCreate must run first, because it sets mContext, which every response handler
 * passes to the adapters and toasts.
 */
package com.example.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.adapter.OnlineTaskAdapter;
import com.example.adapter.OnlineTaskAdapter_new;
import com.example.banner.BannerLayout;
import com.example.login.LoginActivity;
import com.example.model.BannerImage;
import com.example.model.NewAppModelDate;
import com.example.pulltolist.PullToRefreshLayout;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.example.widget.CircleImageView;
import com.example.xiaobang.MyMissionActivity;
import com.example.xiaobang.OnlineNewsActivity;
import com.example.xiaobang.OnlineTaskDetailActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.TaskPrefectureActivity;
import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.OnlineTaskBean;
import com.lin.utils.Bean.OnlineTaskBean_new;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The fragment is its own listener for view clicks, for refresh and load-more gestures from
 * PullToRefreshLayout, and for banner taps.
 */
public class OnlineTaskFragment extends BaseFragment implements View.OnClickListener, PullToRefreshLayout.OnRefreshListener, BannerLayout.OnBannerItemClickListener {
    /**
     * Sent as the "ios" body parameter in every request this fragment makes.
     */
    public static String ios="1.0.1";
    private View view;
    private MyListView listView;
    private PullToRefreshLayout ptrl;
    private RelativeLayout miss;
    private RelativeLayout none;
    private ImageView iv_msg_new;
    private TextView tv_one, tv_two, tv_three, tv_four;
    private ImageView iv_more;
    public BannerLayout bannerLayout;
    private Context mContext;
    private RelativeLayout rl_msg, rl_shenhe, rl_gaojia, rl_jiandan, rl_youqu;
    private CircleImageView civ_logo;
    private ImageView iv_msg;
    private TextView tv_msg_numb;
    private OnlineTaskAdapter_new adapter_new;
    private List<OnlineTaskBean_new.DateBean> date_new;
    /**
     * Zero-based page index sent as "page". onRefresh sets it to 0, onLoadMore adds 1, and a
     * failed load-more subtracts 1.
     */
    private int postion = 0;
    private boolean isPullTo;
    private ArrayList<BannerImage> imageViews;
    private boolean isFirstIn = true;
    private int lable = 1;
    private List<TextView> list_tv = new ArrayList<>();
    private Intent mIntent;
    private List<OnlineTaskBean.DateBean> date = new ArrayList<>();
    private Boolean flag_flash = false;
    private Map<Integer, List<OnlineTaskBean.DateBean>> map = new HashMap<>();
    private DbUtils dbUtils;
    /**
     * First entry of the response's pages list. onClick turns it into the "flag" extra for
     * MyMissionActivity. It keeps its old value when a response has no pages.
     */
    private String task_one; //判断去哪个小节


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is usable here because onCreate runs after the fragment is attached, and
        // ininDateBase needs it for the DaoConfig.
        ininDateBase();
        mContext=getContext();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_onlinetask, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        listView = (MyListView) view.findViewById(R.id.listView);
        ptrl = (PullToRefreshLayout) view.findViewById(R.id.refresh_view);
        miss = (RelativeLayout) view.findViewById(R.id.miss);
        none = (RelativeLayout) view.findViewById(R.id.none);
        iv_msg_new = (ImageView) view.findViewById(R.id.iv_msg_new);
        bannerLayout = (BannerLayout) view.findViewById(R.id.bannerLayout);
        rl_msg= (RelativeLayout) view.findViewById(R.id.rl_msg);
        civ_logo= (CircleImageView) view.findViewById(R.id.civ_logo);
        iv_msg= (ImageView) view.findViewById(R.id.iv_msg);
        tv_msg_numb= (TextView) view.findViewById(R.id.tv_msg_numb);
        rl_shenhe= (RelativeLayout) view.findViewById(R.id.rl_shenhe);
        rl_gaojia= (RelativeLayout) view.findViewById(R.id.rl_gaojia);
        rl_jiandan= (RelativeLayout) view.findViewById(R.id.rl_jiandan);
        rl_youqu= (RelativeLayout) view.findViewById(R.id.rl_youqu);
        tv_one = (TextView) view.findViewById(R.id.tv_one);
        tv_two = (TextView) view.findViewById(R.id.tv_two);
        tv_three = (TextView) view.findViewById(R.id.tv_three);
        tv_four = (TextView) view.findViewById(R.id.tv_four);
        iv_more = (ImageView) view.findViewById(R.id.iv_more);
        // The order of this list is the order that server labels are written into: index 0 is
        // tv_one and index 3 is tv_four.
        list_tv.add(tv_one);
        list_tv.add(tv_two);
        list_tv.add(tv_three);
        list_tv.add(tv_four);


        civ_logo.setOnClickListener(this);
        rl_msg.setOnClickListener(this);
        rl_shenhe.setOnClickListener(this);
        rl_gaojia.setOnClickListener(this);
        rl_jiandan.setOnClickListener(this);
        rl_youqu.setOnClickListener(this);
        iv_msg_new.setOnClickListener(this);
        tv_one.setOnClickListener(this);
        tv_two.setOnClickListener(this);
        tv_three.setOnClickListener(this);
        tv_four.setOnClickListener(this);
        iv_more.setOnClickListener(this);
        ptrl.setOnRefreshListener(this);
//取消了ListView的焦点,使其获得焦点
        listView.setFocusableInTouchMode(false);
        listView.setFocusable(false);

        // tv_one starts highlighted, matching the first request below, which sends moble "1" with
        // an empty label.
        tv_one.setTextColor(getResources().getColor(R.color.blue));
        // Requests page 0 as soon as the views are bound, so the list fills without waiting for a
        // pull.
        getDate("1", postion,"");
    }

    /**
     * Posts flag "home", the user id from HomePageFragment.uid, moble, page, ios and label, then
     * parses the trimmed response body with Gson into OnlineTaskBean_new. A non-empty page
     * replaces whatever the list showed before.
     */
    private void getDate(String type, int postion,String label) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag","home");
        requestParams.addBodyParameter("user_id", HomePageFragment.uid);
        requestParams.addBodyParameter("moble",type);
        requestParams.addBodyParameter("page", postion + "");
        requestParams.addBodyParameter("ios", ios);
        requestParams.addBodyParameter("label", label);// 标签 1 审核中 2 高价
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php",
                requestParams, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        // DownLoadOk hides the empty view and shows the list first. The branch
                        // below hides them again when the page has no rows.
                        DownLoadOk();
                        String trim = responseInfo.result.toString().trim();
                        Gson gson = new Gson();
                        OnlineTaskBean_new bean = gson.fromJson(trim, OnlineTaskBean_new.class);
                        // A null or empty pages list leaves task_one as it was.
                        if (bean.pages != null && bean.pages.size() > 0) {
                            task_one = bean.pages.get(0);
                        }
                        if (bean.getDate() != null && bean.getDate().size() > 0) {
                            none.setVisibility(View.GONE);
                            listView.setVisibility(View.VISIBLE);
                            // date_new now points at this fresh list. Because getDate_more_new
                            // appends into date_new, rows from earlier load-more calls are dropped
                            // on each refresh.
                            date_new = bean.getDate();
                            adapter_new = new OnlineTaskAdapter_new(mContext, date_new);
                            listView.setAdapter(adapter_new);
                        } else {
                            // With no rows, date_new and adapter_new keep their previous values.
                            // Only the views switch to the empty state.
                            none.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                        // The banner is rebuilt from the same response whether or not it carried
                        // any rows.
                        changUI_new(bean);
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // A failed request shows the empty view and hides the list. The adapter's
                        // rows stay in place underneath.
                        DownLoadNull();

                    }
                });
    }
    /**
     * Builds a BannerImage for each banner whose moble is "1", using HttpUtil.imgUrl plus its img
     * as the image URL and its urls as the target. For example, banners with moble "1", "2", "1"
     * give two images. If no banner qualifies, the BannerLayout keeps what it showed before.
     */
    private void changUI_new(OnlineTaskBean_new bean) {
        //设置轮播图
        List<OnlineTaskBean_new.BannerBean> banner = bean.getBanner();
        if (banner != null && banner.size() > 0) {
            imageViews = new ArrayList<>();
            for (int i = 0; i < banner.size(); i++) {
                BannerImage bannerImage = new BannerImage();
                OnlineTaskBean_new.BannerBean bannerBean = banner.get(i);
                if (bannerBean.getMoble().equals("1") && bannerBean != null) {
                    bannerImage.setImgUrl(HttpUtil.imgUrl + bannerBean.getImg());
                    bannerImage.setPatUrl(bannerBean.getUrls());
                    imageViews.add(bannerImage);
                }
            }
            // The banner is handed only a non-empty list, so an empty result never clears it.
            if (imageViews != null && imageViews.size() > 0) {
                bannerLayout.setViewUrlForModel(imageViews);
                bannerLayout.setOnBannerItemClickListener(this);
            }
        }
    }

    private void getDate(int lable,int postion) {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag","hoster");
        requestParams.addBodyParameter("uid", HomePageFragment.uid);
        requestParams.addBodyParameter("label",lable+""); //1 审核 2 高价 3 简单 4 优去
        requestParams.addBodyParameter("page", postion + "");
        requestParams.addBodyParameter("ios", ios);
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/on.php",
                requestParams, new RequestCallBack<Object>() {

                    private OnlineTaskAdapter adapter;

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        DownLoadOk();
                        String trim = responseInfo.result.toString().trim();
                        Gson gson = new Gson();
                        OnlineTaskBean bean = gson.fromJson(trim, OnlineTaskBean.class);

                        if (map.get(lable)!=null&&map.get(lable).size() > 0) {
                            adapter = new OnlineTaskAdapter(mContext,map.get(lable));
                            listView.setAdapter(adapter);
                        } else {
                            if (bean.getDate() != null && bean.getDate().size() > 0) {
                                date = bean.getDate();
                                none.setVisibility(View.GONE);
                                listView.setVisibility(View.VISIBLE);
                                map.put(lable, date);
                                adapter = new OnlineTaskAdapter(mContext, map.get(lable));
                                listView.setAdapter(adapter);

                            } else {
                                none.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        DownLoadNull();

                    }
                });
    }
    /**
     * Sends the same parameters as getDate, but with the page chosen by onLoadMore. Rows from the
     * response are added to the end of the current list instead of replacing it.
     */
    private void getDate_more_new(String type, int postion,String label) {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag","home");
        requestParams.addBodyParameter("user_id", HomePageFragment.uid);
        requestParams.addBodyParameter("moble",type);
        requestParams.addBodyParameter("page", postion + "");
        requestParams.addBodyParameter("ios", ios);
        requestParams.addBodyParameter("label", label);// 标签 1 审核中 2 高价
        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php",
                requestParams, new RequestCallBack<Object>() {


                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        DownLoadOk();
                        String trim = responseInfo.result.toString().trim();
                        Gson gson = new Gson();
                        OnlineTaskBean_new bean = gson.fromJson(trim, OnlineTaskBean_new.class);
                        if (bean.getDate() != null && bean.getDate().size() > 0) {
                            // Extends the list the current adapter holds, so notifyDataSetChanged
                            // alone shows the new rows; if getDate set no adapter, one is created
                            // here over an empty list.
                            if (adapter_new == null) {
                                date_new = new ArrayList<>();
                                adapter_new = new OnlineTaskAdapter_new(mContext, date_new);
                                listView.setAdapter(adapter_new);
                            }
                            date_new.addAll(bean.getDate());
                            adapter_new.notifyDataSetChanged();
                        } else {

                            // An empty page keeps any rows already shown. The empty view appears
                            // only when nothing has been loaded at all.
                            if(date_new!=null&&date_new.size()>0){

                                adapter_new.notifyDataSetChanged();
                            }else {
                                none.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            // The "no more data" toast is shown for every empty page, whether or
                            // not older rows are still visible.
                            Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }

                    }

                    // A failed load-more leaves the list as it is and rolls the page counter back,
                    // so the next pull asks for this page again.
                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // The field has to be qualified with OnlineTaskFragment.this because the
                        // method parameter postion hides it. Without the qualification the
                        // decrement would not reach the fragment's page counter.
                        OnlineTaskFragment.this.postion--;
                    }
                });
    }
    private void getDate_more(int lable,int postion) {

        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag","hoster");
        requestParams.addBodyParameter("uid", HomePageFragment.uid);
        requestParams.addBodyParameter("label",lable+""); //1 审核 2 高价 3 简单 4 优去
        requestParams.addBodyParameter("page", postion + "");
        requestParams.addBodyParameter("ios", ios);

        new HttpUtils().send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/on.php",
                requestParams, new RequestCallBack<Object>() {

                    private OnlineTaskAdapter adapter;

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        DownLoadOk();
                        String trim = responseInfo.result.toString().trim();
                        Gson gson = new Gson();
                        OnlineTaskBean bean = gson.fromJson(trim, OnlineTaskBean.class);

                        if (bean.getDate() != null && bean.getDate().size() > 0) {
                            date = bean.getDate();
                            map.get(lable).addAll(date);
                            adapter = new OnlineTaskAdapter(mContext, map.get(lable));
                            listView.setAdapter(adapter);
                        } else {

                            if(map.get(lable)!=null&&map.get(lable).size()>0){
                                adapter = new OnlineTaskAdapter(mContext, map.get(lable));
                                listView.setAdapter(adapter);
                            }else {
                                none.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            Toast.makeText(mContext, "没有更多数据了", Toast.LENGTH_SHORT).show();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                    }
                });
    }

    private void changUI(OnlineTaskBean bean) {
        //设置轮播图
        List<OnlineTaskBean.BannerBean> banner = bean.getBanner();
        if (banner != null && banner.size() > 0) {
            imageViews = new ArrayList<>();
            for (int i = 0; i < banner.size(); i++) {
                BannerImage bannerImage = new BannerImage();
                OnlineTaskBean.BannerBean bannerBean = banner.get(i);
                if (bannerBean.getMoble().equals("1") && bannerBean != null) {
                    bannerImage.setImgUrl(HttpUtil.imgUrl + bannerBean.getImg());
                    bannerImage.setPatUrl(bannerBean.getUrls());
                    imageViews.add(bannerImage);
                }
            }
            if (imageViews != null && imageViews.size() > 0) {
                bannerLayout.setViewUrlForModel(imageViews);
                bannerLayout.setOnBannerItemClickListener(this);
            }
        }
        //设置标签数
        List<OnlineTaskBean.LabelBean> label = bean.getLabel();
        if (label != null && label.size() > 0) {
            for (int i = 0; i < label.size(); i++) {
                OnlineTaskBean.LabelBean labelBean = label.get(i);
                if (labelBean.getName() != null) {
                    list_tv.get(i).setText(labelBean.getName());
                }
            }
        }
        //设置头像和角标
        OnlineTaskBean.DataBean data = bean.getData();
        if (data != null&&HomePageFragment.uid!=null&&!HomePageFragment.uid.equals("")&&!HomePageFragment.uid.equals("0")) {
            if(data.getPic()!=null&&!data.getPic().equals("")){
                Glide.with(getContext()).load(HttpUtil.imgUrl+data.getPic()).into(civ_logo);
            }
            if(data.getNum()!=null&&!data.getNum().equals("")){
                tv_msg_numb.setVisibility(View.VISIBLE);
                int i = Integer.parseInt(data.getNum());
                if(i<10){
                    tv_msg_numb.setText(data.getNum());
                    tv_msg_numb.setBackground(getResources().getDrawable(R.drawable.wdsw_yuan));

                }else if(i>10&&i<99){
                    tv_msg_numb.setText(data.getNum());
                    tv_msg_numb.setBackground(getResources().getDrawable(R.drawable.wdsw_tuoyuan));
                }else if(i>99){
                    tv_msg_numb.setText("");
                    tv_msg_numb.setBackground(getResources().getDrawable(R.drawable.nigadd));
                }
            }
        } else {
            civ_logo.setImageResource(R.drawable.touxiang);
            tv_msg_numb.setVisibility(View.GONE);
        }

    }

    /**
     * Opens or creates the SQLite database "xiaobang" at version 1 through xUtils DbUtils, and
     * creates the NewAppModelDate table if it is missing. A DbException is only printed, and
     * dbUtils stays assigned either way.
     */
    private void ininDateBase() {
        DbUtils.DaoConfig daoConfig = new DbUtils.DaoConfig(getActivity());
        daoConfig.setDbName("xiaobang");//数据库名字
        daoConfig.setDbVersion(1);//数据库版本号

        dbUtils = DbUtils.create(daoConfig);
        try {
            dbUtils.createTableIfNotExist(NewAppModelDate.class);
        } catch (DbException e) {
            e.printStackTrace();
        }
    }


    @Override
    public void updateAllData() {

    }



    /**
     * Dispatches on the id of the tapped view. Each case builds an Intent, keeps it in mIntent and
     * starts the target activity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_msg:
                mIntent = new Intent(getContext(), OnlineNewsActivity.class);
                startActivity(mIntent);
                break;
            case R.id.civ_logo:
                // A uid that is null, empty or "0" counts as not logged in. In that case a dialog
                // is shown, and its positive button opens LoginActivity while its negative button
                // does nothing.
                if(HomePageFragment.uid==null||HomePageFragment.uid.equals("")||HomePageFragment.uid.equals("0")){
                    CommonDialog dialog=new CommonDialog(mContext);
                    dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                        @Override
                        public void onClick() {
                            Intent mIntent=new Intent(mContext, LoginActivity.class);
                            startActivity(mIntent);
                        }
                    });
                    dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                        @Override
                        public void onClick() {

                        }
                    });
                    dialog.initDialog("亲，您应该先登录噢","再看看","去登陆").show();
                }else {
                    // A logged-in user goes straight to OnlineTaskDetailActivity with no extras.
                    mIntent = new Intent();
                    mIntent.setClass(mContext, OnlineTaskDetailActivity.class);
                    startActivity(mIntent);
                }
                break;
            case R.id.iv_msg_new:
                mIntent = new Intent(getActivity(), MyMissionActivity.class);
                // The four page strings map to "flag" values 1 to 4 in the order they are tested.
                // For example, a task_one equal to the second string gives flag 2. Any other
                // value, or a null task_one, sends no "flag" extra, while "flag_type" is always 1.
                if (task_one != null) {
                    if (task_one.equals("发布者-线上任务")) {
                        mIntent.putExtra("flag", 1);
                    } else if (task_one.equals("领取者-线上任务")) {
                        mIntent.putExtra("flag", 2);
                    }else if (task_one.equals("发布者-线下任务")) {
                        mIntent.putExtra("flag", 3);
                    }else if (task_one.equals("领取者-线下任务")) {
                        mIntent.putExtra("flag", 4);
                    }
                }
                mIntent.putExtra("flag_type", 1);

                startActivity(mIntent);
                break;
            case R.id.rl_shenhe:
                mIntent=new Intent();
                mIntent.setClass(mContext, TaskPrefectureActivity.class);
                // Passes label "1" as a String extra. This is the same code the requests send in
                // their label parameter.
                mIntent.putExtra("label", "1");
                startActivity(mIntent);
                break;
            case R.id.rl_gaojia:
                mIntent=new Intent();
                mIntent.setClass(mContext, TaskPrefectureActivity.class);
                // Same as the case above, but with label "2".
                mIntent.putExtra("label", "2");
                startActivity(mIntent);
                break;
        }
    }

    /**
     * Starts page numbering again from 0 and reloads the first page.
     */
    @Override
    public void onRefresh(PullToRefreshLayout pullToRefreshLayout) {
        flag_flash = true;
        isPullTo = false;
        postion = 0;
        getDate("1",postion,"");
        // refreshFinish is called right after the request is sent, so the refresh header closes
        // without waiting for the response.
        ptrl.refreshFinish(PullToRefreshLayout.SUCCEED);

    }

    /**
     * For example, once page 0 has loaded, the first pull-up requests page 1. If that request
     * fails, postion drops back to 0.
     */
    @Override
    public void onLoadMore(PullToRefreshLayout pullToRefreshLayout) {
        // The page index is advanced before the request and rolled back only when it fails, so
        // an empty page is skipped on the next pull; a refresh resets it to 0.
        postion++;
        getDate_more_new("1",postion,"");
        // As in onRefresh, the footer is finished as soon as the request is sent, not when the
        // rows arrive.
        ptrl.loadmoreFinish(PullToRefreshLayout.SUCCEED);

    }
    /**
     * Switches to the loaded state: the miss and none views are hidden and the list is shown. The
     * null checks skip any view that initView has not bound.
     */
    private void DownLoadOk() {
        if (miss != null) {
            miss.setVisibility(View.GONE);
        }
        if (none != null) {
            none.setVisibility(View.GONE);

        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }
    /**
     * Switches to the empty state: miss is hidden, none is shown and the list is hidden. It is
     * used when a first-page request fails.
     */
    private void DownLoadNull() {
        if (miss != null) {
            miss.setVisibility(View.GONE);
        }
        if (none != null) {
            none.setVisibility(View.VISIBLE);
        }
        if (listView != null) {
            listView.setVisibility(View.GONE);

        }
    }

    @Override
    public void onItemClick(int position) {

    }

}
