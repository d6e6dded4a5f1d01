/*
 * Fetches one person's detail record from the server and lists the part-time jobs in its off
 * array. initView binds the views and starts with an empty list, then getDate posts flag
 * person_detail with the current uid, an optional collect_id and the device open id through xUtils
 * HttpUtils. onSuccess turns each item into a PartTimeJobModel and sets a new PartTimeJobAdapter,
 * or shows the empty tip when re is null. DownLoadOk and DownLoadNull switch between the list and
 * the tip image and text.
 */
package com.example.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.adapter.PartTimeJobAdapter;
import com.example.model.PartTimeJobModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.widget.MyListView;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PartTimeJobFragment extends BaseFragment implements View.OnClickListener{
    private MyListView mListview,mListview1;
    private PartTimeJobAdapter adapter;
    private ArrayList<PartTimeJobModel> list;
    private View view;
    private TextView txt_tishi;
    private ImageView img_dicont;
    private LinearLayout rela1,rela2;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         view = inflater.inflate(R.layout.part_time_job, container, false);
         initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
    private void initView() {
        mListview = (MyListView) view.findViewById(R.id.listview);
        rela1 = (LinearLayout) view.findViewById(R.id.rela_one);

        // A fresh list on every initView call means a reload through updateAllData starts empty
        // instead of appending to the rows of the previous response.
        list = new ArrayList<>();
        img_dicont = (ImageView) view.findViewById(R.id.img_dicont);
        txt_tishi = (TextView) view.findViewById(R.id.txt_tishi);
        getDate();
        listOntouch();
    }

    /**
     * 获取数据
     * */
    private void getDate() {
        final RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person_detail");
        params.addBodyParameter("uid", HomePageFragment.uid);
        // collect_id is sent only when the shown homepage id differs from the logged-in uid, so
        // only when viewing another user's page; HomePageFragment.uid must be non-null here
        // because equals is called on it.
        if (!HomePageFragment.uid.equals(PersonalHomepageActivity.id)) {
            params.addBodyParameter("collect_id", PersonalHomepageActivity.id);
        }
        params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(getContext()));//设备OPENID

        HttpUtils http = new HttpUtils();
        // The POST goes to HttpUtil.requestUrl plus api/index.php, and its result is handled in
        // onSuccess below.
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException error, String msg) {

            }

            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                String result = responseInfo.result.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // With org.json a JSON null under re comes back from getString as the text
                    // null, which is why that string is checked; a missing re key throws and lands
                    // in the catch, so neither branch runs.
                    String re = jsonObject.getString("re");
                    if (re != null&&!re.equals("null")) {
                        DownLoadOk();
                        rela1.setVisibility(View.VISIBLE);
                        // In the success branch re must be an object holding an off array, and
                        // each item must carry all sixteen keys read below, since getString throws
                        // on a missing key and the catch then skips setting the adapter.
                        JSONArray jsonArray = jsonObject.getJSONObject("re").getJSONArray("off");//JSONArray类型的off
                        for (int j = 0; j < jsonArray.length(); j++) {//遍历JSONArray
                            JSONObject itemName = jsonArray.optJSONObject(j);//取出JSONArray中的对象
                            PartTimeJobModel off = new PartTimeJobModel();
                            off.setId(itemName.getString("id"));
                            off.setUser_id(itemName.getString("user_id"));
                            off.setName(itemName.getString("name"));
                            off.setType(itemName.getString("type"));
                            off.setMethod(itemName.getString("method"));
                            off.setPic(itemName.getString("pic"));
                            off.setOldtime(itemName.getString("oldtime"));
                            off.setTime(itemName.getString("time"));
                            off.setArea(itemName.getString("area"));
                            off.setSalary(itemName.getString("salary"));
                            off.setSalary_type(itemName.getString("salary_type"));
                            off.setSex(itemName.getString("sex"));
                            off.setRz(itemName.getString("rz"));
                            off.setRenzhen(itemName.getString("renzhen"));
                            off.setLat(itemName.getString("lat"));
                            off.setLon(itemName.getString("lon"));
                            list.add(off);
                        }
                        // A new adapter is built over the filled list on every successful
                        // response, so three items in off give three rows.
                        adapter = new PartTimeJobAdapter(list, getContext());
                        mListview.setAdapter(adapter);

                    } else {
                        DownLoadNull();
                        // rela1 is hidden together with the list when there is no data, and shown
                        // again in the success branch.
                        rela1.setVisibility(View.GONE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void listOntouch() {
        /**
         * listview触摸事件
         */
        mListview.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true marks every touch on the list as handled by this listener;
                // ACTION_DOWN has no action of its own.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN://按下
                        break;
                }

                return true;
            }
        });
    }

    /**
     * Refreshes by repeating initView, which rebinds the views, resets the list and sends the
     * request again.
     */
    @Override
    public void updateAllData() {
        initView();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        }
    }
    /**
     * Shows the list and hides the tip; INVISIBLE keeps the hidden views' space in the layout,
     * unlike GONE.
     */
    private void DownLoadOk() {
        if (mListview != null) {
            mListview.setVisibility(View.VISIBLE);
        }
        if (txt_tishi != null) {
            txt_tishi.setVisibility(View.INVISIBLE);
        }
        if (img_dicont != null) {
            img_dicont.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reverse of DownLoadOk: hides the list and shows the empty tip image and text.
     */
    private void DownLoadNull() {
        if (mListview != null) {
            mListview.setVisibility(View.INVISIBLE);
        }
        img_dicont.setVisibility(View.VISIBLE);
        txt_tishi.setVisibility(View.VISIBLE);
    }
}
