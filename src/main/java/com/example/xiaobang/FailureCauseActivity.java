/*
 * Shows why a submitted task failed review and lets the user resubmit its screenshots and text
 * answers. onCreate binds the views, then initDate posts the task id to onTaskWait.php and fills
 * two lists from the JSON reply: screenshot slots and info rows. Tapping a screenshot row opens
 * CameraGalleyActivity with the row position as request code, and onActivityResult stores the
 * returned image path in map_img under that position. The info adapter reports typed entries into
 * map_msg through a callback. Submit checks both maps against the row counts, then posts the files
 * and text to onTask.php and, on code 200, opens UpImageSuccessActivity.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.adapter.ImgFailureCauseAdapter;
import com.example.adapter.MsgFailureCauseAdapter;
import com.example.fragment.HomePageFragment;
import com.example.model.FailureCauseModel;
import com.example.utils.HttpUtil;
import com.example.utils.MyListView;
import com.huang.view.TimerTextView;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领取任务- 审核失败的任务 修改任务信息
 */
public class FailureCauseActivity extends BaseActivity implements View.OnClickListener {

    private ImageView img_back;
    private MyListView mlv_img;
    private MyListView mlv_msg;
    private TextView txt_yulan;
    private LinearLayout rela_submit;
    private String mjid;
    private List<FailureCauseModel> list_pic;
    private List<FailureCauseModel> list_data;
    private List<FailureCauseModel> list_mpic;
    private ImgFailureCauseAdapter imgAdapter;
    /**
     * Entries reported by MsgFailureCauseAdapter, keyed as the adapter chooses; each is sent as
     * key + "&|" + text, and the entry count is compared with size_msg on submit.
     */
    private Map<String, String> map_msg = new HashMap<>();
    private String job_id;
    private String app_code;
    private String url;
    private Intent mIntent;
    /**
     * Row counts taken from the reply; both stay 0 until onSuccess runs, so the count checks on
     * submit pass before then.
     */
    private int size_img;
    private int size_msg;
    private String start_way;
    private TextView txt_reason;
    /**
     * Maps a screenshot slot position, as a decimal string, to the chosen image path. The same map
     * object is given to ImgFailureCauseAdapter, and notifyDataSetChanged is called after each
     * put.
     */
    private Map<String, String> map_img = new HashMap<>();
    private TimerTextView tv_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

   /**
    * 全局的沉浸式
    */
   SystemBarTintManager tintManager = new SystemBarTintManager(this);
   // 激活状态栏
   tintManager.setStatusBarTintEnabled(true);
   tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_failure_cause);
        initView();
        // Used as the id of the fail-reason request and passed on as "jid" to the preview screen.
        mjid = getIntent().getStringExtra("mjid");
        // Must follow initView, since initDate uses mlv_img and adds to the lists created there.
        initDate(mjid);

    }

    /**
     * 更改任务信息
     *
     * @param mid
     */
    private void initDate(String mid) {
        RequestParams requestParams = new RequestParams();
        requestParams.addBodyParameter("flag", "failReason");
        requestParams.addBodyParameter("user_id", HomePageFragment.uid);
        requestParams.addBodyParameter("id", mid);
        HttpUtils httputils = new HttpUtils();
        httputils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTaskWait.php", requestParams, new RequestCallBack<Object>() {
            @Override
            public void onSuccess(ResponseInfo<Object> responseInfo) {
                // The reply must contain all of date, pic, data, mpic and mjob; a missing key
                // throws JSONException, which is only printed and stops the fill partway.
                String result = responseInfo.result.toString().trim();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    JSONObject json_date = jsonObject.getJSONObject("date");
                    JSONArray pic_array = jsonObject.getJSONArray("pic");
                    JSONArray data_array = jsonObject.getJSONArray("data");
                    JSONArray mpic_array = jsonObject.getJSONArray("mpic");
                    JSONObject json_job = jsonObject.getJSONObject("mjob");

                    job_id = json_date.getString("job_id");
                    String reason = json_date.getString("reason");
                    json_date.getString("vade_time");
                    app_code = json_job.getString("app_code");
                    url = json_job.getString("url");
                    start_way = json_job.getString("start_way");
                    // Each pic entry becomes one screenshot slot, so its length sets how many
                    // images submit requires.
                    for (int i = 0; i < pic_array.length(); i++) {
                        JSONObject object = pic_array.getJSONObject(i);
                        FailureCauseModel model_pic = new FailureCauseModel();
                        model_pic.setPic(object.getString("pic"));
                        list_pic.add(model_pic);
                    }

                    // mpic entries carry pic, tig and step and are given to the image adapter
                    // alongside list_pic.
                    for (int i = 0; i < mpic_array.length(); i++) {
                        JSONObject object = mpic_array.getJSONObject(i);
                        FailureCauseModel mpic = new FailureCauseModel();
                        mpic.setMpic(object.getString("pic"));
                        mpic.setTig(object.getString("tig"));
                        mpic.setStep(object.getString("step"));
                        list_mpic.add(mpic);

                    }

                    // 截图
                    imgAdapter = new ImgFailureCauseAdapter(FailureCauseActivity.this, list_pic, list_mpic, map_img);
                    mlv_img.setAdapter(imgAdapter);
                    // Each data entry is one info row with name, descs, mdescs and number.
                    for (int i = 0; i < data_array.length(); i++) {
                        JSONObject object = data_array.getJSONObject(i);
                        FailureCauseModel model_date = new FailureCauseModel();
                        model_date.setName(object.getString("name"));
                        model_date.setDescs(object.getString("descs"));
                        model_date.setMdescs(object.getString("mdescs"));
                        model_date.setNumber(object.getString("number"));
                        list_data.add(model_date);
                    }
                    // 信息
                    MsgFailureCauseAdapter msgAdapter = new MsgFailureCauseAdapter(FailureCauseActivity.this, list_data);
                    mlv_msg.setAdapter(msgAdapter);
                    // These counts are the minimum map sizes at submit, e.g. 3 pic entries means
                    // three screenshots must be chosen.
                    size_img = list_pic.size();
                    size_msg = list_data.size();
                    // 任务信息
                    msgAdapter.getStringList(new MsgFailureCauseAdapter.GetStringList() {
                        @Override
                        public void getList(Map<String, String> map) {
                            // putAll adds new keys and overwrites existing ones; nothing here
                            // removes an entry, so map_msg only grows.
                            map_msg.putAll(map);
                        }
                    });
                    // 遭到失败的原因
                    if (reason != null && !reason.equals("null") && !reason.equals("")) {
                        // The reason is shown only when it is not null, not the literal text
                        // "null" and not empty.
                        txt_reason.setText(reason);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            // Network failure is ignored, leaving both lists empty.
            @Override
            public void onFailure(HttpException e, String s) {

            }
        });

        // Set before the reply arrives; the tapped position doubles as request code, so tapping
        // the third row gives requestCode 2 and map key "2".
        mlv_img.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(FailureCauseActivity.this, CameraGalleyActivity.class);
                startActivityForResult(intent, position);
            }
        });
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_yulan = (TextView) findViewById(R.id.txt_yulan);
        txt_reason = (TextView) findViewById(R.id.txt_reason);
        rela_submit = (LinearLayout) findViewById(R.id.rela_submit);
        mlv_img = (MyListView) findViewById(R.id.mlv_img);
        mlv_msg = (MyListView) findViewById(R.id.mlv_msg);
        tv_time = (TimerTextView) findViewById(R.id.tv_time);
        img_back.setOnClickListener(this);
        txt_yulan.setOnClickListener(this);
        rela_submit.setOnClickListener(this);


        // Created here so initDate can add to them once its reply arrives.
        list_pic = new ArrayList<>();
        list_data = new ArrayList<>();
        list_mpic = new ArrayList<>();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_yulan:
                mIntent = new Intent();
                // The target is named by a string class name, and flag "3" goes with the task and
                // app fields.
                mIntent.setClassName(FailureCauseActivity.this, "com.example.fragmentFactory.PreviewProcessActivity1");
                mIntent.putExtra("task_id", job_id);
                mIntent.putExtra("app_code", app_code);
                mIntent.putExtra("url", url);
                mIntent.putExtra("start_way", start_way);
                mIntent.putExtra("jid", mjid);
                mIntent.putExtra("flag", "3");
                FailureCauseActivity.this.startActivity(mIntent);
                overridePendingTransition(R.anim.activity_open, 0);
                break;
            case R.id.rela_submit:
                // Only counts are compared, not which slots are filled; duplicate picks for one
                // slot overwrite one key and do not raise the count.
                if (map_img.size() < size_img) {
                    Toast.makeText(FailureCauseActivity.this, "请上传任务截图", Toast.LENGTH_SHORT).show();
                    return;
                }
                if (map_msg.size() < size_msg) {
                    Toast.makeText(FailureCauseActivity.this, "请上传任务信息", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Counters giving 1-based suffixes to the upload fields.
                int flag_img = 0;
                int flag_msg = 0;
                RequestParams requestParams = new RequestParams();

                // 提交任务截图
                requestParams.addBodyParameter("flag", "working");
                requestParams.addBodyParameter("user_id", HomePageFragment.uid);
                requestParams.addBodyParameter("job_id", job_id);
                // Images are numbered pic_1, pic_2, ... in ascending slot position order.
                List<String> imgKeys = new ArrayList<>(map_img.keySet());
                // Keys are numeric strings from onActivityResult, so numeric order puts "10" after
                // "9", where string order would not.
                Collections.sort(imgKeys, new Comparator<String>() {
                    @Override
                    public int compare(String a, String b) {
                        return Integer.valueOf(a).compareTo(Integer.valueOf(b));
                    }
                });
                for (final Object o : imgKeys) {
                    String key = o.toString();
                    String name = map_img.get(key);
                    // The suffix follows sorted order, not slot position: with slots 0 and 2
                    // filled the files go as pic_1 and pic_2.
                    flag_img++;// 这里只是简单的key的生成规则而已
                    File file = new File(name);
                    requestParams.addBodyParameter("pic_" + flag_img, file, "image/pjpeg");
                }
                // 提交任务信息
                for (final Object o : map_msg.keySet()) {
                    String key = o.toString();
                    String date = map_msg.get(key);
                    // Any blank value stops the whole submission before anything is sent. HashMap
                    // order is unspecified, so descs_ numbers do not follow row order.
                    if (date == null || date.equals("")) {
                        Toast.makeText(FailureCauseActivity.this, "请上传任务信息", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    flag_msg++;
                    // E.g. key "a" with text "b" is sent as "a&|b".
                    requestParams.addBodyParameter("descs_" + flag_msg, key + "&|" + date);
                }

                HttpUtils httputils = new HttpUtils();
                httputils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/onTask.php", requestParams, new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString().trim();

                        try {
                            JSONObject jsonObject = new JSONObject(result);
                            int code = jsonObject.getInt("code");
                            // Code 200 passes the returned time to UpImageSuccessActivity and
                            // closes this screen; 300 shows the server's desc; any other code does
                            // nothing.
                            if (code == 200) {
                                int time = jsonObject.getInt("time");
                                mIntent = new Intent();
                                mIntent.setClass(FailureCauseActivity.this, UpImageSuccessActivity.class);
                                mIntent.putExtra("time", time);
                                startActivity(mIntent);
                                finish();
                            } else if (code == 300) {
                                String desc = jsonObject.getString("desc");
                                Toast.makeText(FailureCauseActivity.this, desc, Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }

                    @Override
                    public void onFailure(HttpException e, String s) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result intent, as when the picker finishes without setting one, leaves the slot
        // unchanged.
        if (data != null) {
            String imageUrl = data.getStringExtra("imageUrl");
            // The request code is the slot position set in onItemClick, turned into the string key
            // the submit sort expects.
            map_img.put(requestCode + "", imageUrl);
            imgAdapter.notifyDataSetChanged();
        }
    }
}
