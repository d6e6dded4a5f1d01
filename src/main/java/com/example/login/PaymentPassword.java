/*
 * Checks the user's current payment password with the server before letting them set a new one.
 * Pressing Next sets the static pwd_id to 2 and calls getDate. getDate rejects an empty trimmed
 * input, shows a progress dialog and posts flag pay with the uid and password to api/set.php. A
 * 200 reply opens ResetPayPassword, 300 shows a wrong-password toast, and a network failure shows
 * a retry message.
 */
package com.example.login;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ResetPayPassword;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 验证支付密码
 */
public class PaymentPassword extends BaseActivity implements View.OnClickListener {

  private ImageView img_back;
  private Button btn_next;
  private EditText edit_name;
  /**
   * Public and static, so one value is shared by every instance and visible to other classes; it
   * is set to 2 on each Next press, even when the input is then rejected.
   */
  public static int pwd_id;
  private ProgressDialog progressDialog = null;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    SystemBarTintManager tintManager = new SystemBarTintManager(PaymentPassword.this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.white);
    setContentView(R.layout.verify_pay_password);
    initView();
  }

  private void initView() {
    img_back = (ImageView) findViewById(R.id.img_back);
    btn_next = (Button) findViewById(R.id.btn_next);
    edit_name = (EditText) findViewById(R.id.edit_name);

    progressDialog = new ProgressDialog(PaymentPassword.this);
    
    img_back.setOnClickListener(this);
    btn_next.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back: // 返回
        PaymentPassword.this.finish();
        break;
      case R.id.btn_next: // 下一步
        pwd_id = 2;
        getDate();
        break;
    }
  }

  private void getDate() {
    String pwd = edit_name.getText().toString().trim();//获取输入的原密码，去掉首尾空格
    if (pwd.equals("")) {
      Toast.makeText(PaymentPassword.this, "请输入原密码", Toast.LENGTH_SHORT).show();
    } else {
      progressDialog.setMessage("正在提交中...");
      progressDialog.show();
      // Touches outside the dialog do not close it; only the request callbacks dismiss it.
      progressDialog.setCanceledOnTouchOutside(false);

      RequestParams params = new RequestParams();
      params.addBodyParameter("flag", "pay");
      params.addBodyParameter("uid", HomePageFragment.uid);
      params.addBodyParameter("pwd", pwd);
      HttpUtils httpUtils = new HttpUtils();
      httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/set.php",
          params, new RequestCallBack<Object>() {
            @Override
            public void onFailure(HttpException arg0, String arg1) {
              progressDialog.dismiss();
              Toast.makeText(PaymentPassword.this, "网络请求失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
              String result = arg0.result.toString();

              try {
                // The reply must be JSON with an integer code; otherwise JSONException is caught
                // and printed, and no branch below runs.
                JSONObject jsonObject = new JSONObject(result.toString());
                // Declared final so the anonymous Handler below can capture it.
                final int code = jsonObject.getInt("code");
                // The no-argument Handler binds to the looper of the thread running this callback.
                // sendEmptyMessage(1) queues a message, so the code check runs in a later pass of
                // that looper, not inline.
                new Handler() {
                  public void handleMessage(android.os.Message msg) {
                    if (code == 200) {
                      progressDialog.dismiss();
                      Intent mIntent = new Intent(PaymentPassword.this,ResetPayPassword.class);
                      startActivity(mIntent);
                    } else if (code == 300) {
                      progressDialog.dismiss();
                      ToastManager.showToast(PaymentPassword.this,
                          "您输入的原密码有误", 1000);
                    }
                  };
                }.sendEmptyMessage(1);
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });
    }

  };
}
