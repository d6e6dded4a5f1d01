/*
 * First registration step. The user enters a phone number, asks the server for a verification
 * code, then submits phone, code and an optional invite code. yzm() posts flag yzm and, on 200,
 * starts a countdown on the code button. getNext() posts flag yzm_last and, on 200, opens
 * RegisterTwoActivity for a result, passing the invite code. When that step returns RESULT_OK,
 * this screen returns RESULT_OK too and closes, so the chain unwinds to LoginActivity. The
 * agreement link opens a dialog that loads the agreement page in a WebView.
 */
package com.example.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.utils.CountDownButtonHelper;
import com.example.utils.HttpUtil;
import com.example.utils.ScreenUtils;
import com.example.utils.ToastManager;
import com.example.utils.Validator;
import com.example.xiaobang.R;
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
 * 注册界面
 */
public class RegisterOneActivity extends Activity implements View.OnClickListener {

  private ImageView img_back;
  private EditText edit_phone, edit_yzm, edit_codes;
  private Button btn_yanzhengma, btn_next;
  private TextView txt_xieyi;
  private AlertDialog dialog;
  private ProgressDialog progressDialog = null;
  /**
   * Static, so the values outlive this instance and are reachable from other classes in the
   * package; getNext overwrites all three, yzm() only numPhone.
   */
  static String numPhone, yzm_code, codes;

/**
 * Address of the user-agreement page loaded by initDialog.
 */
private String url = "http://www.provider.example/app/useriagree.html";
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    SystemBarTintManager tintManager = new SystemBarTintManager(RegisterOneActivity.this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.white);
    setContentView(R.layout.activity_register_one);
    initView();
  }

  private void initView() {
    img_back = (ImageView) findViewById(R.id.img_back);
    btn_yanzhengma = (Button) findViewById(R.id.btn_yanzhengma);
    btn_next = (Button) findViewById(R.id.btn_next);
    txt_xieyi = (TextView) findViewById(R.id.txt_xieyi);

    edit_phone = (EditText) findViewById(R.id.edit_name);
    edit_yzm = (EditText) findViewById(R.id.edit_yzm);
    edit_codes = (EditText) findViewById(R.id.edit_codes);

    progressDialog = new ProgressDialog(RegisterOneActivity.this);

    img_back.setOnClickListener(this);
    btn_yanzhengma.setOnClickListener(this);
    btn_next.setOnClickListener(this);
    txt_xieyi.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back: // 返回
        RegisterOneActivity.this.finish();
        break;
      case R.id.btn_next: // 下一步
        getNext();
        break;
      case R.id.btn_yanzhengma: // 获取验证码
        yzm();
        break;
      case R.id.txt_xieyi:
        initDialog();
        break;
    }
  }

  private void getNext() {
    numPhone = edit_phone.getText().toString().trim();//获取输入的内容，去除首尾空格
    yzm_code = edit_yzm.getText().toString().trim();
    codes = edit_codes.getText().toString().trim();
    // Checks stop at the first failure: empty phone, phone format, empty code, code shape, then
    // invite code. The code must be exactly 4 characters and pass Validator.isNumeric; 123 fails
    // on length before isNumeric is even called. The invite code is optional: empty passes and is
    // sent as an empty parameter, but any non-empty value must be 6 characters, so 12345 is
    // rejected.
    if(numPhone.equals("")){
      ToastManager.showToast(RegisterOneActivity.this, "手机号不能为空", 2000);
    } else if(!Validator.isMobileNO(numPhone)){ //检查手机合法性
      ToastManager.showToast(RegisterOneActivity.this, "手机号有误", 2000);
    } else if(yzm_code.equals("")){
      ToastManager.showToast(RegisterOneActivity.this, "验证码不能为空", 2000);
    } else if((yzm_code.length()!=4) || !Validator.isNumeric(yzm_code)){//验证码格式检查
      ToastManager.showToast(RegisterOneActivity.this, "验证码不正确", 2000);
    } else if((codes!=null) && !codes.equals("") && (codes.length()!=6)){ //邀请码合法检查
      ToastManager.showToast(RegisterOneActivity.this, "请输入6位邀请码", 1000);
    } else {
      progressDialog.setMessage("请稍后...");
      progressDialog.show();
      progressDialog.setCanceledOnTouchOutside(false);

      RequestParams params = new RequestParams();//对要传送的数据进行处理，准备post
      params.addBodyParameter("flag", "yzm_last");//请求类型
      // Both the code request and the final check send type 0.
      params.addBodyParameter("type", "0");
      params.addBodyParameter("phone", numPhone);
      params.addBodyParameter("yzm", yzm_code);
      params.addBodyParameter("codes", codes);
      HttpUtils httpUtils = new HttpUtils();//网络请求类
      httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/login.php",
          params, new RequestCallBack<Object>() {  //匿名类
            @Override
            public void onFailure(HttpException arg0, String arg1) {
              progressDialog.dismiss();
              ToastManager.showToast(RegisterOneActivity.this, "网络连接失败，请稍后重试", 2000);
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
              try {
                JSONObject jsonObject = new JSONObject(arg0.result.toString());
                int code = jsonObject.getInt("code");//获取返回的code和desc
                String desc = jsonObject.getString("desc");
                // Any non-200 code shows the server's desc; the dialog is dismissed on both
                // branches.
                if (code == 200) {//成功
                  progressDialog.dismiss();
                  Intent mIntent = new Intent(RegisterOneActivity.this,RegisterTwoActivity.class);
                  mIntent.putExtra("codes", codes);//存入邀请码，输入时获取的内容
                  // Request code 123 is not checked in onActivityResult; only the result code
                  // matters there.
                  startActivityForResult(mIntent, 123);//跳转到注册页面
                } else {
                  progressDialog.dismiss();
                  ToastManager.showToast(RegisterOneActivity.this, desc, 2000);
                }
              } catch (JSONException e) {
                // A reply without an integer code or a string desc lands here and is only printed.
                e.printStackTrace();
              }
            }
          });

    }
  }

  private void yzm() {
    numPhone = edit_phone.getText().toString().trim();//获取Edittext的内容，并去除首尾空格
    
    // Only the phone number is needed to request a code; the other fields are not read here.
    if(numPhone.equals("")){
      ToastManager.showToast(RegisterOneActivity.this, "手机号不能为空", 2000);
    } else if(!Validator.isMobileNO(numPhone)){//检查手机号的合法性
      ToastManager.showToast(RegisterOneActivity.this, "手机号有误", 2000);
    } else {
      progressDialog.setMessage("请稍后...");//弹出进度框
      progressDialog.show();
      progressDialog.setCanceledOnTouchOutside(false);//点击空白处不关闭进度框

      RequestParams params = new RequestParams();//参数类
      params.addBodyParameter("flag", "yzm");//请求类型
      params.addBodyParameter("type", "0");
      params.addBodyParameter("phone", numPhone);
      HttpUtils httpUtils = new HttpUtils();//网络请求类
      httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/login.php",
          params, new RequestCallBack<Object>() {//实例化获取监听类
            @Override
            public void onFailure(HttpException arg0, String arg1) {
              progressDialog.dismiss();
              ToastManager.showToast(RegisterOneActivity.this, "网络连接失败，请稍后重试", 2000);
            }

            @Override
            public void onSuccess(ResponseInfo<Object> arg0) {
              try {
                JSONObject jsonObject = new JSONObject(arg0.result.toString());
                int code = jsonObject.getInt("code");
                String desc = jsonObject.getString("desc");
                if (code == 200) {//成功
                  progressDialog.dismiss();

                  // Started only after a 200 reply, so a failed request starts no countdown; the
                  // finish listener adds no work.
                  CountDownButtonHelper helper = new CountDownButtonHelper(btn_yanzhengma, "获取验证码", 120, 1);//按钮倒计时
                  helper.setOnFinishListener(new CountDownButtonHelper.OnFinishListener() {
                    @Override
                    public void finish() {
                    }
                  });
                  helper.start();
                } else {//失败
                  progressDialog.dismiss();
                  ToastManager.showToast(RegisterOneActivity.this, desc, 2000);
                }
              } catch (JSONException e) {
                e.printStackTrace();
              }
            }
          });

    }
  }

  // 用户协议对话框
  private void initDialog() {
    dialog = new AlertDialog.Builder(this).create();
    // The dialog is shown before its window content is replaced, because AlertDialog installs its
    // own layout when first shown and would overwrite content set earlier.
    dialog.show();//显示对话框
    android.view.Window window = dialog.getWindow();
    window.setContentView(R.layout.bg_registration_dialog);//设置对话框布局
    WindowManager.LayoutParams params = window.getAttributes();
    int height = ScreenUtils.getScreenHeight(this);//获取屏幕高度
    // Height is 70% of the screen, truncated to int: a 1920-pixel screen gives 1344; y of 0 adds
    // no vertical offset.
    params.height = (int) (height * 0.7);//设置弹出框高度
    params.y = 0;
    window.setAttributes(params);
    WebView webView = (WebView) window.findViewById(R.id.webView);
    // JavaScript is enabled for the agreement page, and installing a WebViewClient keeps links it
    // follows inside this WebView instead of handing them to a browser.
    webView.getSettings().setJavaScriptEnabled(true);
    webView.setWebViewClient(new WebviewClient());
    webView.loadUrl(url);//加载用户协议页面
  }

  /**
   * Adds nothing to the default client; it only needs to be installed as the WebView's client.
   */
  class WebviewClient extends WebViewClient {
    @Override
    public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Any request code is accepted, and RESULT_OK from the next step is passed on unchanged so
    // LoginActivity can react to it.
    if (resultCode == RESULT_OK) {
      setResult(RESULT_OK);
      RegisterOneActivity.this.finish();
    }

  }
}
