/*
 * Shows the details of one failed task and lets the user either re-upload a screenshot or open the
 * full task. onCreate reads the job_id and person_vade extras, binds the views, then posts flag
 * fail_detail to api/task.php. The reply goes through jsonTaskFailtureModel into a model, and
 * setData copies it into the views. setData also stores bans, which can block the upload button.
 * onActivityResult sets isFinsh once UploadScreenshot reports success, and after that the upload
 * button shows a failure toast instead of opening the upload screen again.
 */
package com.example.details;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.banner.BannerLayouto;
import com.example.fragment.HomePageFragment;
import com.example.model.TaskFailtureModel;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.CircleImageView;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.UploadScreenshot;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class TaskFailureDetail extends BaseActivity implements View.OnClickListener {

    private TextView txt_shijian;// 时间
    private TextView txt_name;// 手机号
    private TextView tv_worktime;// 工作时间
    private CircleImageView img_tu;// 头像
    private TextView txt_matter;// 失败描述
    private Button btn_task;// 任务详情
    private Button btn_jietu;// 上传截屏
    private ImageView img_back;// 返回
    private BannerLayouto img_jietu;
    private String person_vade;// 验证会员

    /**
     * 任务ID
     */
    private int taskId;
    /**
     * 为"1"时任务剩余量为0
     */
    private String bans;

    /**
     * 是否提交成功
     */
    private boolean isFinsh;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A no-title window must be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_task_failure_detail);
        // If the extra is missing, taskId stays -1, and that value is still sent as job_id "-1" in
        // the request.
        taskId = getIntent().getIntExtra("job_id", -1);
        person_vade = getIntent().getStringExtra("person_vade");
        initView();
        getTaskFailtureModel();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);// 返回
        img_tu = (CircleImageView) findViewById(R.id.img_tu);// 头像
        txt_shijian = (TextView) findViewById(R.id.txt_shijian);// 时间
        tv_worktime = (TextView) findViewById(R.id.tv_worktime);// 工作时间
        txt_matter = (TextView) findViewById(R.id.txt_matter);// 失败描述
        btn_task = (Button) findViewById(R.id.btn_task);// 任务详情按钮
        // The upload button uses the btn_signup id, so onClick handles it under that case.
        btn_jietu = (Button) findViewById(R.id.btn_signup);// 上传截图
        txt_name = (TextView) findViewById(R.id.txt_name);// 手机号
        img_jietu = (BannerLayouto) findViewById(R.id.img_jietu);// 截图
        img_back.setOnClickListener(this);
        btn_task.setOnClickListener(this);
        btn_jietu.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:// 退出
                finish();
                break;
            case R.id.btn_signup:// 上传截屏
                // bans is still null until the reply has been applied, so before that the check
                // fails and the upload screen can open as long as isFinsh is false.
                if ("1".equals(bans)) {
                    ToastManager.showToast(this, "抱歉，该任务剩余量为0",
                            1000);
                } else if (!isFinsh) {
                    // 跳转到上传截屏
                    Intent intent = new Intent(TaskFailureDetail.this,
                            UploadScreenshot.class);
                    // The task id goes out as a String here, while the task-detail intent below
                    // sends it as an int.
                    intent.putExtra("task_id", "" + taskId);
                    intent.putExtra("status", "2");
                    // Request code 100 is what onActivityResult matches on.
                    TaskFailureDetail.this.startActivityForResult(intent, 100);
                } else {
                    Toast.makeText(TaskFailureDetail.this, "上传失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_task:// 任务详情
                Intent tIntent = new Intent(TaskFailureDetail.this,
                        NewTaskDetailActivity.class);
                tIntent.putExtra("task_id", taskId);
                tIntent.putExtra("person_vade", person_vade);
                startActivity(tIntent);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 200 for request 100 counts as finished; a cancel or any other code leaves
        // isFinsh false, so the user can try the upload again.
        if (requestCode == 100 && resultCode == 200) {
            isFinsh = true;
        }
    }

    /**
     * 获取任务失败信息
     */
    private void getTaskFailtureModel() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "fail_detail");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("open_id",
                DeviceUtils.getDeviceOpenid(TaskFailureDetail.this));
        params.addBodyParameter("job_id", "" + taskId);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/task.php", params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {

                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        // A reply that comes after the user left the screen is dropped.
                        if (isFinishing()) {
                            return;
                        }
                        // The model is null when the code is not "200" or the JSON fails to parse,
                        // and setData then leaves the views untouched.
                        TaskFailtureModel taskFailtureModel = jsonTaskFailtureModel(arg0.result
                                .toString());
                        setData(taskFailtureModel);
                    }

                });
    }

    /**
     * 设置数据
     */
    private void setData(TaskFailtureModel taskFailtureModel) {
        if (taskFailtureModel != null) {
            txt_name.setText(taskFailtureModel.getPhone());
            txt_shijian.setText(taskFailtureModel.getTime());
            tv_worktime.setText(taskFailtureModel.getVade_desc());
            txt_matter.setText(taskFailtureModel.getReason());
            // Saved so the upload button can check later whether the task has any remaining
            // quantity.
            bans = taskFailtureModel.getBans();
            ArrayList<String> imags = new ArrayList<String>();
            String p1 = taskFailtureModel.getPic_1();
            // optString gives "" for a missing key and can give the text "null" for a JSON null,
            // so both are filtered out along with a Java null. For example, pic_1 "a.jpg" becomes
            // imgUrl + "a.jpg". The URLs keep the order pic_1, pic_2, pic_3.
            if (p1 != null && !p1.equals("null") && !p1.equals("")) {
                imags.add(HttpUtil.imgUrl + p1);
            }
            String p2 = taskFailtureModel.getPic_2();
            if (p2 != null && !p2.equals("null") && !p2.equals("")) {
                imags.add(HttpUtil.imgUrl + p2);
            }
            String p3 = taskFailtureModel.getPic_3();
            if (p3 != null && !p3.equals("null") && !p3.equals("")) {
                imags.add(HttpUtil.imgUrl + p3);
            }
            // The banner is only updated when at least one screenshot URL survived; with none, it
            // keeps whatever it showed before.
            if (imags != null && imags.size() > 0) {
                img_jietu.setViewUrls(imags);
            }
            // The avatar path is not filtered like the screenshots, so an empty pic loads the bare
            // imgUrl.
            Glide.with(this)
                    .load(HttpUtil.imgUrl + taskFailtureModel.getPic())
                    .into(img_tu);
        }
    }

    /**
     * 解析json
     */
    private TaskFailtureModel jsonTaskFailtureModel(String data) {
        try {
            TaskFailtureModel detailModel = new TaskFailtureModel();
            JSONObject jsonObject = new JSONObject(data);
            // The code is compared as text, so only the exact string "200" fills the model; any
            // other value drops the model and returns null.
            String returnCode = jsonObject.optString("code");
            detailModel.setCode(returnCode);
            if (returnCode.equals("200")) {
                // The payload sits under the key "date", not "data".
                JSONObject object = jsonObject.optJSONObject("date");
                detailModel.setPhone(object.optString("phone"));
                detailModel.setPic(object.optString("pic"));
                detailModel.setPic_2(object.optString("pic_2"));
                detailModel.setPic_1(object.optString("pic_1"));
                detailModel.setPic_3(object.optString("pic_3"));
                detailModel.setReason(object.optString("reason"));
                detailModel.setVade_desc(object.optString("vade_desc"));
                detailModel.setBans(object.optString("bans"));
                detailModel.setTime(object.optString("time"));
                return detailModel;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Reached for a code other than "200" or on a JSONException.
        return null;
    }
}
