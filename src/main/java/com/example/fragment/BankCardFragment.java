/*
 * Lets the user withdraw money to a bank card. On creation it fetches saved withdrawal info (flag
 * tx_info), which prefills the name and card number and sets infoName. A tap on the submit button
 * validates the form, then either opens a password dialog or offers the authentication screen.
 * Completing the password dialog sends the tx POST; its response code goes into the shared code
 * field and the JSON to mHandler, which closes the screen with result 321 on 200 or toasts the
 * server's desc on 300. The amount comes from a fixed option picker or typing, and is trimmed to
 * one decimal place as it changes.
 */
package com.example.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.LimitEditText;
import com.example.utils.ToastManager;
import com.example.widget.SercurityDialog;
import com.example.xiaobang.AuthenticationActivity;
import com.example.xiaobang.R;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现到银行卡
 */
public class BankCardFragment extends BaseFragment implements View.OnClickListener, TextWatcher {
    private View contextView;
    private EditText edit_kahao, edit_money, edit_pwd;
    private Button btn_tixian;
    private LimitEditText edit_name;
    /**
     * Response code of the last withdrawal request; written in requestData's success callback
     * before the message is sent, and read by mHandler.
     */
    private int code;
    private OptionsPickerView moneyPicker;
    private ArrayList<String> money_str;
    private SercurityDialog dialog;
    /**
     * Value of key "2" from the tx_info response. 1 lets getDate open the password dialog;
     * anything else leads to the authentication prompt, including the default 0 when no response
     * has been parsed.
     */
    private int infoName;
    private ProgressDialog progressDialog = null;
    /**
     * Guard that stops the setText inside onTextChanged from re-running the trimming on its own
     * change.
     */
    private boolean isChanged;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // contextView must be inflated before initView, which looks up every view through it.
        contextView = inflater.inflate(R.layout.bank_card_fragment, container, false);
        initView();
        initSignupPicker();
        return contextView;
    }

    private void initView() {
        edit_name = (LimitEditText) contextView.findViewById(R.id.edit_name);
        edit_kahao = (EditText) contextView.findViewById(R.id.edit_kahao);
        edit_money = (EditText) contextView.findViewById(R.id.edit_money);
        // The length filter caps entry at 6 characters, e.g. "1000.5" or "999999".
        edit_money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        edit_money.setOnClickListener(this);
        // The fragment itself is the TextWatcher, so onTextChanged trims decimals on every edit,
        // including text set by the picker.
        edit_money.addTextChangedListener(this);
        btn_tixian = (Button) contextView.findViewById(R.id.btn_tixian);
        btn_tixian.setOnClickListener(this);
        progressDialog = new ProgressDialog(getActivity());
        // Each initView call refetches tx_info, so calling it again from updateAllData or after
        // authentication refreshes infoName and the prefilled fields.
        getDateInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.edit_money:
                moneyPicker.show();

                InputMethodManager imm = (InputMethodManager) getActivity()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                // Any view in this window gives a usable window token for hiding the keyboard;
                // edit_name's is used.
                imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0); // 强制隐藏键盘
                break;
            case R.id.btn_tixian:
                intputPassWord();
                break;
            default:
                break;
        }
    }

    /**
     * Submit goes straight to getDate, which does all validation and picks the dialog.
     */
    private void intputPassWord() {
        getDate();
    }

    /**
     * Receives the parsed tx response from requestData's callback. The branch uses the code field,
     * set just before the message was sent, while msg.obj carries the JSON for the desc text.
     */
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (code == 200) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                // Reports result code 321 to the activity's caller and closes the screen.
                getActivity().setResult(321);
                getActivity().finish();
            } else if (code == 300) {
                try {
                    JSONObject object = (JSONObject) msg.obj;
                    int type = object.getInt("type");
                    String desc = object.getString("desc");
                    if (type == 1) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    } else if (type == 2) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    } else if (type == 3) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    } else if (type == 4) {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(), desc, Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    };

    /**
     * Checks run in a fixed order and stop at the first failure with a 2-second toast: name, card
     * number, amount present, amount at least 30, balance at least 30. Only then does infoName
     * choose between the password dialog and the authentication prompt.
     */
    private void getDate() {
        final String name = edit_name.getText().toString().trim();
        final String kahao = edit_kahao.getText().toString().trim();
        final String money = edit_money.getText().toString().trim();
        // Unparsable input becomes 0.0 and so fails the 30 minimum. For example, "25.5" parses to
        // 25.5 and is rejected, while "30" passes.
        double count = 0.0;
        if (!money.equals("") && money != null) {
            try {
                count = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                count = 0.0;
            }
        }
        if (name.equals("")) {
            ToastManager.showToast(getActivity(), "开户人姓名不能为空", 2000);
            return;
        } else if (kahao.equals("")) {
            ToastManager.showToast(getActivity(), "卡号不能为空", 2000);
            return;
        } else if (kahao.length() < 16 || kahao.length() > 19) {
            ToastManager.showToast(getActivity(), "卡号必须大于16小于19位数", 2000);
            return;
        } else if (money.equals("")) {
            ToastManager.showToast(getActivity(), "提现金额不能为空", 2000);
            return;
        } else if (count < 30) {
            ToastManager.showToast(getActivity(), "提现金额不能小于30元", 2000);
            return;
        } else if (MyFragment.wea < 30) {
            ToastManager.showToast(getActivity(), "余额不足于30元", 2000);
            return;
        } else if (infoName == 1) {
            // Stored in the field so requestData's callbacks can dismiss it when the request ends.
            dialog = new SercurityDialog(getActivity());
            dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                @Override
                public void inputComplete(String passWord, View viewload) {
                    // name, kahao and money are the values captured at validation time, not
                    // re-read from the fields.
                    requestData(passWord, name, kahao, money, viewload);
                }
            });
            dialog.show();
            dialog.getTv_money().setText("￥ " + money);
            dialog.getTv_content().setText("提现");
            dialog.getTv_title().setText("请输入支付宝提现密码");
        } else {
            final CommonDialog dialog3 = new CommonDialog(getActivity());
            dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
                @Override
                public void onClick() {
                    Intent mIntent = new Intent(getActivity(), AuthenticationActivity.class);
                    // Request code 123 lets onActivityResult recognise the return from the
                    // authentication screen.
                    startActivityForResult(mIntent, 123);
                }
            });
            dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
                @Override
                public void onClick() {

                }
            });
            dialog3.initDialog("亲，提现需要实名认证", "再看看", "去认证").show();
            return;
        }
    }

    /**
     * Posts the withdrawal form to api/bag.php with flag "tx" and the same type "2" that
     * getDateInfo sends.
     */
    private void requestData(String pwd, String name, String kahao, String money, final View view) {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "tx");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("name", name);
        params.addBodyParameter("bank", kahao);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("money", money);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php", params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        // On network failure the password dialog is closed and a toast shown; code
                        // and mHandler are left untouched.
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // code is set before the message is sent so that mHandler reads this
                            // response's value.
                            code = obj.getInt("code");
                            // getString throws if desc is absent, which skips the handler message
                            // and leaves the password dialog open.
                            obj.getString("desc");
                            Message msg = mHandler.obtainMessage();
                            msg.obj = obj;
                            mHandler.sendMessage(msg);
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /**
     * Runs on each initView call. The response sets infoName and, when it contains a "date"
     * object, prefills the name and card number.
     */
    private void getDateInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "tx_info");
        params.addBodyParameter("type", "2");
        params.addBodyParameter("uid", HomePageFragment.uid);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php", params,
                new RequestCallBack<Object>() {

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 2000);
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            final int code = obj.getInt("code");
                            // If key "2" is missing, getInt throws, so infoName keeps its previous
                            // value and nothing is prefilled.
                            infoName = obj.getInt("2");
                            JSONObject jsonObject = obj.optJSONObject("date");
                            if (jsonObject != null) {
                                final String name = jsonObject.getString("name");
                                final String bank_num = jsonObject.getString("bank_num");
                                // The prefill is posted through a Handler created in this
                                // callback, so it runs on that thread's looper after the callback
                                // returns, and only when the local code is 200.
                                new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        if (code == 200) {
                                            // The literal string "null" from the server is treated
                                            // like an empty value and clears the field.
                                            if (name != null && !name.equals("") && !name.equals("null")) {
                                                edit_name.setText(name);
                                            } else {
                                                edit_name.setText("");
                                            }
                                            if (bank_num != null && !bank_num.equals("") && !bank_num.equals("null")) {
                                                edit_kahao.setText(bank_num);
                                            } else {
                                                edit_kahao.setText("");
                                            }
                                        }
                                    }
                                }.sendEmptyMessage(1);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    /**
     * Trims the amount to one digit after the point, but only when the point is the third
     * character from the end. For example, "12.34" (point at index 2, length 5) becomes "12.3",
     * while "12.3" or "12" pass unchanged.
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (!isChanged) {
            String str = s.toString();
            // Set before setText because setText calls onTextChanged again; the nested call sees
            // the flag and does nothing.
            isChanged = true;
            String cuttedStr = "";
            boolean change = false;
            // 小数点后保留一位
            for (int i = str.length() - 1; i >= 0; i--) {
                char temp = str.charAt(i);
                if ('.' == temp) {
                    if (i == str.length() - 3) {
                        cuttedStr = str.substring(0, i + 2);
                        if (cuttedStr.endsWith(".")) {
                            cuttedStr = cuttedStr.substring(0, i + 1);
                        }
                        change = true;
                        break;
                    }
                }
                // Without a qualifying point cuttedStr ends as the whole string, but it is only
                // applied when change is true.
                cuttedStr = str;
            }
            if (change) {
                edit_money.setText(cuttedStr);
            }
            isChanged = false;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void updateAllData() {
        // Called by BaseFragment when the fragment becomes visible again; it rebuilds the view
        // references and refetches tx_info.
        initView();
    }

    private void initSignupPicker() {
        money_str = new ArrayList<String>();
        money_str.add("30");
        money_str.add("50");
        money_str.add("100");
        money_str.add("300");
        money_str.add("500");
        money_str.add("1000");
        moneyPicker = new OptionsPickerView(getContext());
        moneyPicker.setPicker(money_str);
        moneyPicker.setCyclic(false);//是否循环滚动
        // Index 2 preselects "100".
        moneyPicker.setSelectOptions(2);
        moneyPicker.setCancelable(true);
        moneyPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置选择的值
                edit_money.setText(money_str.get(options1));
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 123 is the request code of the authentication prompt and 321 the result it is expected
        // to return. Reloading refreshes infoName so the next submit can reach the password
        // dialog.
        if (requestCode == 123 && resultCode == 321) {
            initView();
        }
    }
}
