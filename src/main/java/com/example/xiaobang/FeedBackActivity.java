/*
 * Collects feedback text and sends it through HttpUtil.getPracticeDetailsFeedBack with this
 * activity as the MyPracticeFeedbackListener; the two callbacks show a toast and close the screen
 * on success.
 */
package com.example.xiaobang;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyPracticeFeedbackListener;
import com.example.model.FeedBackInfio;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, MyPracticeFeedbackListener {

    private ImageView img_back;
    private EditText edit_part_time_details;
    private TextView txt_submitok;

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
        setContentView(R.layout.activity_feedback);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        edit_part_time_details = (EditText) findViewById(R.id.edit_part_time_details);
        txt_submitok = (TextView) findViewById(R.id.txt_submit);

        img_back.setOnClickListener(this);
        txt_submitok.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.txt_submit:
                String msg = edit_part_time_details.getText().toString().trim();
                // Rejects empty text, the literal "null" and the exact prompt text; no minimum
                // length is enforced here.
                if (msg.equals("null") || msg.equals("") || msg.equals("请输入不少于15字的反馈意见，合理并采纳的意见我们将送出5-1000元不等的奖励金额。")) {
                    ToastManager.showToast(FeedBackActivity.this, "请填写意见", 1000);
                    return;
                }
                // this is passed twice; as the listener it receives the reply through
                // getPracticeDetailsFeedBack or getcallBackError below.
                HttpUtil.getPracticeDetailsFeedBack(msg, HomePageFragment.uid, this, this);
                break;
        }

    }

    @Override
    public void getPracticeDetailsFeedBack(FeedBackInfio returnCode) {
        // A null result is ignored silently; only code "200" closes the screen, and any other code
        // keeps the text for another try.
        if (returnCode != null) {
            if (returnCode.getCode().equals("200")) {
                ToastManager.showToast(FeedBackActivity.this, "提交成功", 1000);
                finish();
            } else {
                ToastManager.showToast(FeedBackActivity.this, "提交失败", 1000);
            }
        }
    }

    @Override
    public void getcallBackError(String errorInfo) {
        // errorInfo is not shown; every error gives the same generic message and the screen stays
        // open.
        ToastManager.showToast(FeedBackActivity.this, "网络错误", 1000);
    }
}
