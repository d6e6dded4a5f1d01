/*
 * Activity where the user requests a cash withdrawal to an Alipay account (type 1) or a debit card
 * (type 2). On creation it posts flag txInfo to api/bag.php and fills in the withdrawable and
 * non-withdrawable amounts, the verification status and any saved account details. The amount
 * comes either from a fixed-value picker (source 1) or, after a confirmation dialog, from free
 * text entry (source 2). Confirming runs the local checks and then opens a password dialog or an
 * authentication prompt. The password posts flag tx, and the handler acts on the stored response
 * code.
 */
package com.example.xiaobang;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.fragment.HomePageFragment;
import com.example.fragment.MyFragment;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.LimitEditText;
import com.example.utils.ToastManager;
import com.example.widget.SercurityDialog;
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

/**
 * 提现界面
 *
 *
 */
public class NewCashPayments extends BaseActivity implements View.OnClickListener
        ,TextWatcher{
    /**
     * Payout channel: 1 means Alipay and 2 means bank card. It is set by setAlipay and
     * setBankCard, sent as the "type" parameter, and decides which parameter key carries the
     * account number and which empty-field toast is shown.
     */
    private int type = 1;
    private ImageView img_back;
    private TextView txt_cash_money;
    private EditText edit_cash_money;
    private TextView tv_show_money;
    private TextView txt_see_reason;
    private TextView txt_alipay;
    private TextView txt_bank_card;
    private TextView tv_account_number;
    private EditText edit_account_number;
    private TextView tv_name;
    private LimitEditText edit_name;
    private Button btn_confirm;
    private String money;
    private OptionsPickerView moneyPicker;
    private ArrayList<String> money_str;
    private SercurityDialog dialog;
    private String account_number;
    private String name;
    private String wealth;
    private String wealths;
    /**
     * The "status" value from txInfo. Only 1 lets the password dialog open; any other value,
     * including the default 0 before txInfo answers, shows the real-name authentication prompt
     * instead.
     */
    private int infoName;
    private ProgressDialog progressDialog = null;
    private String alipay;
    private String bank;
    private String bank_num;
    /**
     * Written by the tx success callback just before it posts a message, and read by the handler,
     * so the handler depends on this field rather than on the message contents.
     */
    private int code;
    /**
     * Re-entrancy guard for afterTextChanged. Calling setText inside the watcher fires it again,
     * and this flag makes that nested call return at once.
     */
    private boolean isChanged;
    /**
     * Where the amount is read from: 1 is the picker-driven txt_cash_money and 2 is the free-entry
     * edit_cash_money. It becomes 2 only after the user confirms the see-reason dialog, and it is
     * also sent to the server as "source".
     */
    private int source = 1;
    private RelativeLayout view_error;
    private RelativeLayout rl_content, view_loading;
    private Button btn_jump;
    /**
     * Created on the thread that builds the activity, so the dialog and toast work below runs
     * there rather than in the network callback. Codes other than 200 and 300 do nothing.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            if (code == 200){
                progressDialog.dismiss();
                Toast.makeText(NewCashPayments.this,"提交成功",Toast.LENGTH_SHORT).show();
                // Result code 321 tells the caller that started this screen for a result that the
                // withdrawal was accepted.
                setResult(321);
                finish();
            }else if (code == 300){
                JSONObject object = (JSONObject) msg.obj;
                try {
                    // This local type comes from the response and shadows the channel field. Types
                    // 1 to 4 all dismiss the progress dialog and toast the server's desc; any
                    // other type leaves the progress dialog showing.
                    int type = object.getInt("type");
                    String desc = object.getString("desc");
                    if (type == 1){
                        progressDialog.dismiss();
                        Toast.makeText(NewCashPayments.this,desc,Toast.LENGTH_SHORT).show();
                    }else if (type == 2) {
                        progressDialog.dismiss();
                        Toast.makeText(NewCashPayments.this,desc,Toast.LENGTH_SHORT).show();
                    }else if (type == 3) {
                        progressDialog.dismiss();
                        Toast.makeText(NewCashPayments.this,desc,Toast.LENGTH_SHORT).show();
                    }else if (type == 4) {
                        progressDialog.dismiss();
                        Toast.makeText(NewCashPayments.this,desc,Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView, or the framework throws.
        requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_new_cashpayments);
        // initView also starts the txInfo request, and initSignupPicker then builds the picker
        // that the txt_cash_money click opens.
        initView();
        initSignupPicker();
    }

    private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        txt_cash_money = (TextView) findViewById(R.id.txt_cash_money);
        edit_cash_money = (EditText) findViewById(R.id.edit_cash_money);
        tv_show_money = (TextView) findViewById(R.id.tv_show_money);
        txt_see_reason = (TextView) findViewById(R.id.txt_see_reason);
        txt_alipay = (TextView) findViewById(R.id.txt_alipay);
        txt_bank_card = (TextView) findViewById(R.id.txt_bank_card);
        tv_account_number = (TextView) findViewById(R.id.tv_account_number);
        edit_account_number = (EditText) findViewById(R.id.edit_account_number);
        tv_name = (TextView) findViewById(R.id.tv_name);
        edit_name = (LimitEditText) findViewById(R.id.edit_name);
        btn_confirm = (Button) findViewById(R.id.btn_confirm);
        rl_content = (RelativeLayout)findViewById(R.id.rl_content);
        view_error = (RelativeLayout)findViewById(R.id.view_error);
        view_loading = (RelativeLayout)findViewById(R.id.view_loading);
        // The retry button is looked up inside the error layout rather than the whole content
        // view.
        btn_jump = (Button)view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        img_back.setOnClickListener(this);
        txt_see_reason.setOnClickListener(this);
        txt_alipay.setOnClickListener(this);
        txt_bank_card.setOnClickListener(this);
        btn_confirm.setOnClickListener(this);
        txt_cash_money.setOnClickListener(this);
        progressDialog = new ProgressDialog(this);
        // Runs asynchronously. Until it succeeds, wealth, wealths, infoName and the saved account
        // fields keep their defaults (null or 0).
        getDateInfo();
    }

    /**
     * Validates the form and routes to either the password dialog or authentication. The checks
     * run in order and only the first failing one shows a toast.
     */
    private void intputPassWord() {
        if (source == 2){
            money = edit_cash_money.getText().toString().trim();
        }else if (source == 1){
            // In picker mode, if nothing has been picked yet this text is the "最多提现…元" label,
            // which fails to parse and is then rejected as less than 30.
            money = txt_cash_money.getText().toString().trim();
        }
        account_number = edit_account_number.getText().toString().trim();
        name = edit_name.getText().toString().trim();
        double money1=0;
        if(!money.equals("")&&money!=null) {
            // For example, picking "50" gives money1 = 50.0 and passes the minimum check, while a
            // typed "29.9" gives 29.9 and is rejected.
            try {
                money1 = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                // 非数字金额按0处理,由下方校验提示
                money1 = 0;
            }
        }
        if (money.equals("")){//现金
            ToastManager.showToast(NewCashPayments.this, "提现金额不能为空",
                    2000);
        } else if(money1 < 30) {
            ToastManager.showToast(NewCashPayments.this, "提现金额不能小于30元",
                    2000);
        } else if(MyFragment.wea < 30){
            ToastManager.showToast(NewCashPayments.this, "余额不足",
                    2000);
        } else if (account_number.equals("")) {
            if (type == 1) {
                ToastManager.showToast(NewCashPayments.this, "支付宝账号不能为空",
                        2000);
            } else if (type == 2) {
                ToastManager.showToast(NewCashPayments.this, "储蓄卡账号不能为空",
                        2000);
            }
        } else if (name.equals("")) {
            if (type == 1) {
                ToastManager.showToast(NewCashPayments.this, "收款人姓名不能为空",
                        2000);
            } else if (type == 2) {
                ToastManager.showToast(NewCashPayments.this, "开户人姓名不能为空",
                        2000);
            }
        } else if (infoName == 1) {
            dialog = new SercurityDialog(NewCashPayments.this);
            dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                @Override
                public void inputComplete(String passWord,View viewload) {
                    // The amount passed here is the one captured during validation. Account and
                    // name are read from fields inside getDate.
                    getDate(viewload,passWord, money);
                }
            });
            dialog.show();
            dialog.getTv_money().setText("￥ " + money );
            dialog.getTv_content().setText("提现");
            dialog.getTv_title().setText("请输入支付宝提现密码");
        }else {
            CommonDialog dialog3 = new CommonDialog(NewCashPayments.this);
            dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                @Override
                public void onClick() {
                    Intent mIntent = new Intent(NewCashPayments.this,AuthenticationActivity.class);
                    // Opens the authentication screen with request code 123.
                    startActivityForResult(mIntent, 123);
                }
            });
            dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                @Override
                public void onClick() {

                }
            });
            dialog3.initDialog("亲，提现需要实名认证","再看看","去认证").show();
        }
    }
    /**
     * Submits the withdrawal. It shows a non-cancelable progress dialog, posts the form with the
     * entered password, and hands the server reply to mHandler.
     */
    private void getDate(View view,String pwd, String money) {
        progressDialog.setMessage("正在提现中...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "tx");
        params.addBodyParameter("type", type+"");
        params.addBodyParameter("uid", HomePageFragment.uid);
        // The account number goes under "alipay" or "bank" depending on the selected channel. The
        // name is sent under the same key in both cases.
        if (type == 1) {
            params.addBodyParameter("alipay",account_number);
        }else if (type == 2){
            params.addBodyParameter("bank",account_number);
        }
        params.addBodyParameter("name",name);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("money", money);
        params.addBodyParameter("source", source+"");
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, ( HttpUtil.requestUrl+ "api/bag.php"),
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // 隐藏加载Dialog
                        progressDialog.dismiss();
                        // On network failure the password dialog is closed too, so the user
                        // returns to the form.
                        if (dialog !=  null && dialog.isShowing()){
                            dialog.dismiss();
                        }
                        ToastManager.showToast(NewCashPayments.this,
                                "糟糕,网络连接失败", 1000);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        String result = arg0.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // The code is stored before the message is sent because the handler
                            // reads this field. If "code" or "desc" is missing, getInt or
                            // getString throws, no message is sent, and the progress dialog stays
                            // up.
                            code = obj.getInt("code");
                            obj.getString("desc");
                            Message msg = mHandler.obtainMessage();
                            msg.obj = obj;
                            mHandler.sendMessage(msg);
                            if (dialog !=  null && dialog.isShowing()){
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    /**
     * Loads withdrawal info on entry. Success swaps the error view for the content and fills the
     * amounts and saved Alipay details; failure shows the error view.
     */
    private void getDateInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "txInfo");
        params.addBodyParameter("uid", HomePageFragment.uid);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, (HttpUtil.requestUrl + "api/bag.php"),
                params, new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                        // Only the error view is shown and the content hidden; the loading view is
                        // not changed here.
                        view_error.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.GONE);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        view_error.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                        view_loading.setVisibility(View.GONE);
                        String result = arg0.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            obj.getInt("code");
                            JSONObject jsonObject = obj.getJSONObject("data");
                            // getString on a JSON null returns the text "null", which is why the
                            // checks below reject the literal "null" as well as null and empty.
                            wealth = jsonObject.getString("wealth");
                            wealths = jsonObject.getString("wealths");
                            infoName = jsonObject.getInt("status");
                            if (wealth != null && !wealth.equals("") &&!wealth.equals("null")){
                                // For example, a wealth of "120" shows "最多提现120元" in the picker
                                // label.
                                txt_cash_money.setText("最多提现" + wealth + "元");
                            }
                            if (wealths != null && !wealths.equals("") &&!wealths.equals("null")){
                                tv_show_money.setText("有"+wealths+"元不可提现");
                            }
                            // optJSONObject gives null when the key is missing or is not an
                            // object, so the saved Alipay details are then skipped.
                            JSONObject json_alipay = obj.optJSONObject("alipay");
                            if (json_alipay != null && !json_alipay.equals("null") && !json_alipay.equals("")) {
                                alipay = json_alipay.getString("alipay");
                                // Stored in the shared name field, which setAlipay reads again
                                // when the user switches back to Alipay.
                                name = json_alipay.getString("name");
                                if (alipay != null && !alipay.equals("") &&!alipay.equals("null")){
                                    edit_account_number.setText(alipay);
                                }else {
                                    edit_account_number.setText("");
                                }
                                if (name != null && !name.equals("") &&!name.equals("null")){
                                    edit_name.setText(name);
                                }else {
                                    edit_name.setText("");
                                }
                            }
                            JSONObject json_bank = obj.optJSONObject("bank");
                            if (json_bank != null && !json_bank.equals("null") && !json_bank.equals("")) {
                                // Bank details are only kept in fields here. They appear on screen
                                // when setBankCard runs.
                                bank_num = json_bank.getString("bank_num");
                                bank = json_bank.getString("name");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back://返回上页
                finish();
                break;
            // Opens the amount picker and hides the keyboard from both text fields so it does not
            // cover the picker.
            case R.id.txt_cash_money://选择提现金额
                moneyPicker.show();
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_account_number.getWindowToken(), 0); //强制隐藏键盘
                imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0); //强制隐藏键盘
                break;
            // Opens a dialog whose positive button switches the screen to free amount entry.
            case R.id.txt_see_reason://为什么提现不到支付宝
                CommonDialog dialog3 = new CommonDialog(this);
                dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                    @Override
                    public void onClick() {
                        InputMethodManager inputMethodManager=(InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                        inputMethodManager.showSoftInput(edit_cash_money, 0);
                        txt_cash_money.setVisibility(View.GONE);
                        edit_cash_money.setVisibility(View.VISIBLE);
                        txt_see_reason.setVisibility(View.INVISIBLE);
                        // Reuses wealth and wealths from txInfo; if that request has not
                        // succeeded, they concatenate as "null".
                        tv_show_money.setText("可提现"+wealth+"元");
                        edit_cash_money.setHint("最多提现" + wealths + "元");
                        // From now on intputPassWord reads the amount from edit_cash_money and the
                        // request sends source 2.
                        source = 2;
                    }
                });
                dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                    @Override
                    public void onClick() {
                    }
                });
                dialog3.initDialog11("取消","现在提现").show();
                break;
            case R.id.txt_alipay://支付宝
                setAlipay();
                break;
            case R.id.txt_bank_card://银行卡
                setBankCard();
                break;
            case R.id.btn_confirm://设置确定,验证密码
                intputPassWord();
                break;
            default:
                break;
        }
    }
    /**
     * 支付宝选中状态
     */
    private void setAlipay() {
        txt_alipay.setTextColor(getResources().getColor(R.color.white));
        txt_alipay.setBackground(getResources().getDrawable(R.drawable.pub_left_lan));
        txt_bank_card.setTextColor(getResources().getColor(R.color.blue));
        txt_bank_card.setBackground(getResources().getDrawable(R.drawable.pub_right_bai));
        // Switching channel refills the fields from the saved Alipay values, so anything typed for
        // the other channel is replaced.
        type = 1;
        tv_account_number.setText("支付宝账号");
        tv_name.setText("收款人姓名");
        edit_account_number.setHint("请输入支付宝账号");
        edit_name.setHint("请输入真实姓名");
        // Saved values of null, empty or the text "null" clear the field instead of showing
        // placeholder text.
        if (alipay != null && !alipay.equals("") &&!alipay.equals("null")){
            edit_account_number.setText(alipay);
        }else {
            edit_account_number.setText("");
        }
        if (name != null && !name.equals("") &&!name.equals("null")){
            edit_name.setText(name);
        }else {
            edit_name.setText("");
        }
    }

    /**
     * 银行卡选中状态
     */
    private void setBankCard() {
        txt_alipay.setTextColor(getResources().getColor(R.color.blue));
        txt_alipay.setBackground(getResources().getDrawable(R.drawable.pub_left_bai));
        txt_bank_card.setTextColor(getResources().getColor(R.color.white));
        txt_bank_card.setBackground(getResources().getDrawable(R.drawable.pub_right_lan));
        // Bank mode fills the account field from bank_num and the name field from the bank holder
        // name saved by getDateInfo.
        type = 2;
        tv_account_number.setText("储蓄卡账号");
        tv_name.setText("开户人姓名");
        edit_account_number.setHint("请输入储蓄卡账号");
        edit_name.setHint("请输入开户姓名");
        if (bank_num != null && !bank_num.equals("") &&!bank_num.equals("null")){
            edit_account_number.setText(bank_num);
        }else {
            edit_account_number.setText("");
        }
        if (bank != null && !bank.equals("") &&!bank.equals("null")){
            edit_name.setText(bank);
        }else {
            edit_name.setText("");
        }
    }

    /**
     * Builds the fixed list of withdrawal amounts for picker mode. Every entry is at least 30, so
     * a picked value always passes the minimum check.
     */
    private void initSignupPicker() {
        money_str = new ArrayList<>();
        money_str.add("30");
        money_str.add("50");
        money_str.add("100");
        money_str.add("300");
        money_str.add("500");
        money_str.add("1000");
        moneyPicker = new OptionsPickerView(NewCashPayments.this);
        moneyPicker.setPicker(money_str);
        moneyPicker.setCyclic(false);
        // Index 2 preselects "100" when the picker first opens.
        moneyPicker.setSelectOptions(2);
        moneyPicker.setCancelable(true);
        moneyPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes money_str; for example, index 0 writes "30". Writing into
                // txt_cash_money is what source-1 validation later reads.
                txt_cash_money.setText(money_str.get(options1));
                txt_cash_money.setTextColor(getResources().getColor(R.color.dahei));
            }
        });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Shortens the text when a dot is followed by exactly two characters. It scans from the end
     * for a dot at index length-3 and keeps only one character after it.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        if (isChanged) {
            return;
        }

        String str = editable.toString();
        isChanged = true;
        String cuttedStr = str;
        boolean dotted = false;
        // Trace: "12.34" has length 5 and a dot at index 2, which equals 5-3, so it becomes
        // substring(0,4) = "12.3". "12.345" has no dot at index 3, so it is left unchanged.
        for (int i = str.length() - 1; i >= 0; i--) {
            char c = str.charAt(i);
            if ('.' == c) {
                if (i == str.length() - 3) {
                    cuttedStr = str.substring(0, i + 2);
                    // This covers a second dot right after the first, e.g. "1..5" gives "1..",
                    // which is then trimmed to "1.".
                    if (cuttedStr.endsWith(".")) {
                        cuttedStr = cuttedStr.substring(0, i + 1);
                    }

                    dotted = true;
                    break;
                }
            }
        }

        if (dotted) {
            // setText fires this watcher again; isChanged is still true at that point, so the
            // nested call returns without rescanning.
            edit_cash_money.setText(cuttedStr);
        }

        // Cleared only after setText returns, so the next real edit is processed normally.
        isChanged = false;

    }
}
