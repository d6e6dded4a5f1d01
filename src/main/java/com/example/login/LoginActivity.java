/*
 * Signs a user in with a phone number and password. login() checks the input, then HttpUtil.login
 * replies through the MyLoginLinstener callbacks loginSuccess or loginFail. On success the uid is
 * saved, a chat-server login is started and a login broadcast is sent, and then the screen either
 * finishes with result 200 or, when opened with the DEVICE extra, opens MainActivity. Registration
 * is started for a result, so a finished sign-up closes this screen with result 321.
 */
package com.example.login;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.interfaces.MainBadgeViewListener;
import com.example.interfaces.MyLoginLinstener;
import com.example.utils.BroadcastCenter;
import com.example.utils.HttpUtil;
import com.example.utils.IMMUtils;
import com.example.utils.Validator;
import com.example.xiaobang.MainActivity;
import com.example.xiaobang.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 登录
 */
public class LoginActivity extends Activity implements View.OnClickListener,
    MyLoginLinstener{

  private ImageView img_back;
  private TextView txt_regist, txt_forget;
  private Intent mIntent;
  private Button btn_login;
  private EditText edit_name, edit_pwd;
  private MainBadgeViewListener listener;
  /**
   * Created once in initView and reused for every login attempt; each outcome callback dismisses
   * it.
   */
  private ProgressDialog progressDialog = null;
  BroadcastCenter broadcastCenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Window features must be requested before any content is set, so this runs ahead of
    // setContentView.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    super.onCreate(savedInstanceState);
    SystemBarTintManager tintManager = new SystemBarTintManager(
        LoginActivity.this);
    tintManager.setStatusBarTintEnabled(true);
    tintManager.setStatusBarTintResource(R.color.white);
    setContentView(R.layout.activity_new_login);
    initView();
  }

  private void initView() {
    img_back = (ImageView) findViewById(R.id.img_back);
    txt_regist = (TextView) findViewById(R.id.txt_regist);
    txt_forget = (TextView) findViewById(R.id.txt_forget);
    btn_login = (Button) findViewById(R.id.btn_login);
    edit_name = (EditText) findViewById(R.id.edit_name);
    edit_pwd = (EditText) findViewById(R.id.edit_pwd);

    progressDialog = new ProgressDialog(LoginActivity.this);

    img_back.setOnClickListener(this);
    txt_regist.setOnClickListener(this);
    txt_forget.setOnClickListener(this);
    btn_login.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.img_back: // 返回
        IMMUtils.hideSoftInput(LoginActivity.this, edit_name);
        IMMUtils.hideSoftInput(LoginActivity.this, edit_pwd);//先隐藏输入键盘，再关闭界面
        LoginActivity.this.finish();
        break;
      case R.id.txt_regist: // 注册
        mIntent = new Intent(LoginActivity.this, RegisterOneActivity.class);
        // Request code 123 is not checked when the result comes back; onActivityResult reacts to
        // any RESULT_OK.
        startActivityForResult(mIntent, 123);
        break;
      case R.id.btn_login: // 登录
        login();
        break;
      case R.id.txt_forget: // 忘记密码
        mIntent = new Intent(LoginActivity.this, ForgetPasswordOneActivity.class);
        startActivity(mIntent);
        break;
    }
  }

  private void login() {
    String numPhone = edit_name.getText().toString().trim();//获取Edittext内容并去掉首尾空格
    String pwd = edit_pwd.getText().toString().trim();
    // Checks stop at the first failure: empty fields, then phone format, then password length. The
    // password is trimmed first, so surrounding spaces do not count; a 7-character password is
    // rejected, while lengths 8 to 20 pass.
    if (numPhone.equals("") || pwd.equals("")) {
      Toast.makeText(LoginActivity.this, "手机号或密码不能为空", Toast.LENGTH_SHORT)
          .show();
    } else if (!Validator.isMobileNO(numPhone)) {
      Toast.makeText(LoginActivity.this, "手机号有误", Toast.LENGTH_SHORT).show();
    } else if ((pwd.length() < 8) || (pwd.length() > 20)) {
      Toast.makeText(LoginActivity.this, "请输入8-20位 密码", Toast.LENGTH_SHORT).show();
    } else {
      progressDialog.setMessage("正在登陆...");
      progressDialog.show();
      progressDialog.setCanceledOnTouchOutside(false);
      // Asynchronous; the dialog stays up until loginSuccess or loginFail dismisses it, and
      // passing this activity as the listener routes the reply back here.
      HttpUtil.login(numPhone, pwd, LoginActivity.this, this);
    }
  }

  @Override
  public void loginSuccess(String uid, int returnCode, String desc) {
    // Success needs both a 200 code and a non-null uid; any other combination dismisses the dialog
    // and shows the server's desc instead.
    if ((returnCode == 200) && (uid != null)) {
      progressDialog.dismiss();

      // The uid is kept in the private XiaoBang_uid preferences file under key uid; commit writes
      // synchronously, so it is stored before the broadcast below is sent.
      SharedPreferences preferences = getSharedPreferences("XiaoBang_uid",
          MODE_PRIVATE);
      SharedPreferences.Editor editor = preferences.edit();
      editor.putString("uid", uid);
      editor.commit();// 提交数据
      // The chat login runs in the background; this method neither waits for it nor reacts to its
      // failure.
      loginChat(edit_name.getText().toString()
          .trim(), edit_name.getText().toString()
          .trim());
      Intent loginSucessIntent = new Intent();
      loginSucessIntent.setAction("com.xiaobang.login");
      loginSucessIntent.putExtra("test", "是阿萨搜索");
      broadcastCenter = BroadcastCenter.getInstance();
      broadcastCenter.init(LoginActivity.this);
      // Sent before the branch below, which may retarget this same intent to MainActivity, so the
      // broadcast itself carries no target class or flags.
      broadcastCenter.broadcast(loginSucessIntent);
      //从设备控制进入登录时，登录成功后跳转到主界面
      if(!this.getIntent().getBooleanExtra("DEVICE",false)){
        // Without the DEVICE extra, which defaults to false, the caller just receives result 200
        // and this screen closes.
        this.setResult(200);
        finish();
      }else {
        this.setResult(200);
        // Reuses the broadcast intent, so MainActivity also receives its action and extra;
        // CLEAR_TOP removes any activities stacked above an existing MainActivity in the task.
        loginSucessIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        loginSucessIntent.setClass(LoginActivity.this,MainActivity.class);
        startActivity(loginSucessIntent);

      }
    } else {
      progressDialog.dismiss();
      Toast.makeText(LoginActivity.this, desc, Toast.LENGTH_SHORT).show();
    }
  }

  /**
   * 登录聊天服务器
   * @param name
   * @param pwd
   */
  private void loginChat(String name, String pwd) {
    // On success the SDK's conversations and groups are loaded into memory; errors are only logged
    // and progress is ignored.
    EMClient.getInstance().login(name, pwd, new EMCallBack() {
      @Override
      public void onError(int arg0, String arg1) {
        Log.d("123", ">>code:" + arg1);
      }

      @Override
      public void onProgress(int arg0, String arg1) {

      }

      @Override
      public void onSuccess() {
        EMClient.getInstance().chatManager().loadAllConversations();
        EMClient.getInstance().groupManager().loadAllGroups();

      }
    });
  }

  @Override
  public void loginFail(String error) {
    // The error text is not shown; every failure gets the same network message.
    progressDialog.dismiss();
    Toast.makeText(LoginActivity.this,"糟了,无法连接到网络",Toast.LENGTH_SHORT).show();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);

    // Result 321, distinct from the 200 of a normal login, is passed on to this screen's caller
    // and the screen closes.
    if (resultCode == RESULT_OK) {
      setResult(321);
      LoginActivity.this.finish();
    }

  }
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Lets a relaunch that reuses this instance prefill the phone field from the phone extra.
    String phone=intent.getStringExtra("phone");
    edit_name.setText(phone);
  }
}
