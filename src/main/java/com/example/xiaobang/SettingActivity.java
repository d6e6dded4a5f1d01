/*
 * Shows the account settings screen and sends each row tap to another screen. Rows that need an
 * account send a logged-out user to LoginActivity instead, and login state is read from the static
 * HomePageFragment.uid. The caller learns the outcome from result codes: 321 for back, 300 after
 * logout, and 456 passed on from a child started with request code 123. Logout is confirmed
 * through CommonDialog, then local preferences are reset and the screen finishes.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.login.ChangeCellPhoneActivity;
import com.example.login.CreatePaymentPassword;
import com.example.login.LoginActivity;
import com.example.login.PaymentPassword;
import com.example.utils.CommonDialog;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 设置界面
 *
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private ImageView img_back;
    private RelativeLayout rela_verifyPhone; // 验证手机
    private RelativeLayout rela_verifyPassword; // 验证密码
    private RelativeLayout rela_payment; // 支付密码
    private RelativeLayout rela_service; // 客服
    private RelativeLayout rela_feedback; // 意见反馈
    private RelativeLayout rela_ganma; // 关于赶码
    private Button btn_edit; // 退出登录
    /**
     * Result intent built only by exit; onClick and onKeyDown build local intents of their own.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before the content view is set, so this comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        // 使用颜色资源
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        // The view ids differ from the field names: rela_four is the phone row, rela_two the login
        // password row and rela_three the payment row, and relative8 to relative10 are the
        // service, feedback and about rows. onClick switches on these ids.
        rela_verifyPhone = (RelativeLayout) findViewById(R.id.rela_four);
        rela_verifyPassword = (RelativeLayout) findViewById(R.id.rela_two);
        rela_payment = (RelativeLayout) findViewById(R.id.rela_three);
        rela_service = (RelativeLayout) findViewById(R.id.relative8);
        rela_feedback = (RelativeLayout) findViewById(R.id.relative9);
        rela_ganma = (RelativeLayout) findViewById(R.id.relative10);
        btn_edit = (Button) findViewById(R.id.btn_edit);
        img_back.setOnClickListener(this);
        btn_edit.setOnClickListener(this);
        rela_verifyPhone.setOnClickListener(this);
        rela_verifyPassword.setOnClickListener(this);
        rela_payment.setOnClickListener(this);
        rela_service.setOnClickListener(this);
        rela_feedback.setOnClickListener(this);
        rela_ganma.setOnClickListener(this);
        // A uid of "" or "0" means not logged in, and logout writes "0". A null uid is checked
        // first and also counts as not logged in.
        if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
            // INVISIBLE rather than GONE keeps the button's space, so the layout does not shift
            // between the logged-in and logged-out states.
            btn_edit.setVisibility(View.INVISIBLE);
        } else {
            btn_edit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        // The phone, password, payment and feedback rows repeat the same uid test and return early
        // after starting LoginActivity. Customer service and about open without a login.
        switch (v.getId()) {
        case R.id.img_back:
            // Back returns result 321 with an intent that carries no extras, the same as the
            // hardware back key in onKeyDown.
            Intent mIntent = new Intent(SettingActivity.this, MyFragment.class);
            setResult(321, mIntent);
            finish();
            break;
        case R.id.rela_two:
            if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                Intent mIntent1 = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(mIntent1);
                return;
            }
            Intent mIntent2 = new Intent(SettingActivity.this, ResetLoginPassword.class);
            // Request code 123 ties this child to onActivityResult, which closes this screen when
            // the child returns 456 or 321.
            startActivityForResult(mIntent2, 123);
            break;
        case R.id.rela_three:
            if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                Intent mIntent1 = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(mIntent1);
                return;
            }
            // An alipay_pwd of null, "0" or "" means no payment password is set yet, so the create
            // screen opens for a result with flag 2. Otherwise PaymentPassword opens without a
            // result, and its outcome never reaches onActivityResult.
            if (MyFragment.alipay_pwd == null || MyFragment.alipay_pwd.equals("0")
                    || MyFragment.alipay_pwd.equals("")) {
                Intent mIntent3 = new Intent(SettingActivity.this, CreatePaymentPassword.class);
                mIntent3.putExtra("flag", 2);
                startActivityForResult(mIntent3, 123);
            } else {
                Intent mIntent2a = new Intent(SettingActivity.this, PaymentPassword.class);
                startActivity(mIntent2a);
            }
            break;
        case R.id.rela_four:
            if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                Intent mIntent1 = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(mIntent1);
                return;
            }
            Intent mIntent4 = new Intent(SettingActivity.this, ChangeCellPhoneActivity.class);
            startActivity(mIntent4);
            break;
        case R.id.relative8:
            Intent mIntent3 = new Intent(SettingActivity.this, CustomerService.class);
            startActivity(mIntent3);
            break;
        case R.id.relative9:
            if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
                Intent mIntent1 = new Intent(SettingActivity.this, LoginActivity.class);
                startActivity(mIntent1);
                return;
            }
            Intent mIntent5 = new Intent(SettingActivity.this, FeedBackActivity.class);
            startActivity(mIntent5);
            break;
        case R.id.relative10:
            Intent mIntent6 = new Intent(SettingActivity.this, AboutGanMaActivity.class);
            startActivity(mIntent6);
            break;
        case R.id.btn_edit:
            // Only the negative listener calls exit; the positive listener is empty, so pressing
            // that button leaves the account logged in.
            CommonDialog dialog = new CommonDialog(SettingActivity.this);
            dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

                @Override
                public void onClick() {

                }
            });

            dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                @Override
                public void onClick() {
                    exit();
                }
            });
            dialog.initDialog("您确定现在退出该账号吗？", "退出", "再看看").show();
            break;

        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A 456 from a request-123 child is forwarded to this screen's caller before finishing. A
        // 321 finishes without calling setResult.
        if (requestCode == 123 && resultCode == 456) {
            setResult(456);
            finish();
        }
        if (requestCode == 123 && resultCode == 321) {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key sets result 321 and finishes, then still hands the event to super and
        // returns its value.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            Intent mIntent = new Intent(SettingActivity.this, MyFragment.class);
            setResult(321, mIntent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Calls the EMClient logout with callbacks that do nothing and does not wait for them. Local
     * state is reset and the screen finishes at once, whatever the logout outcome.
     */
    private void exit() {
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {

            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
        // Writes uid "0" rather than removing the key, matching the "0" logged-out test used by
        // these screens. commit writes synchronously before finish.
        SharedPreferences mySharedPreferences = getSharedPreferences("XiaoBang_uid", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mySharedPreferences.edit();
        editor.putString("uid", "0");
        editor.commit();
        // The whole "myfragment" preference file is cleared, so none of its cached values survive
        // the logout.
        SharedPreferences sPreferences = getSharedPreferences("myfragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor1 = sPreferences.edit();
        editor1.clear();
        editor1.commit();
        mIntent = new Intent(SettingActivity.this, MyFragment.class);
        // Result 300 marks a logout, distinct from 321 for a plain back.
        setResult(300, mIntent);
        finish();
    }
}
