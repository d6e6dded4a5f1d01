/*
 * Lets the user withdraw balance to an Alipay account: it loads saved account details from the
 * server, checks the entered account, payee name and amount, then asks for a withdrawal password
 * or offers real-name verification before posting the withdrawal. onCreateView wires the views and
 * starts the info request through initView, then builds the amount picker. The info response sets
 * infoName, which decides whether tapping withdraw opens the password dialog or the verification
 * prompt. The withdrawal response stores its result in the code field and forwards the parsed JSON
 * to mHandler, which closes the activity with result 321 on code 200.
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
import android.widget.RelativeLayout;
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
 * Serves as the click listener for the retry button, amount field and withdraw button, and as the
 * text watcher that trims decimals in the amount field.
 */
public class AlipayFragment extends BaseFragment implements View.OnClickListener,TextWatcher{

    /**
     * Shared by getDate, its failure callback and mHandler; a new one is created each time
     * initView runs.
     */
    private ProgressDialog progressDialog = null;
    /**
     * rl_content holds the form, view_error the retry screen and view_loading the loading screen;
     * the info request callbacks switch between them.
     */
    private RelativeLayout rl_content, view_error, view_loading ;
    private View contextView;
    private LimitEditText edit_name;
    private EditText edit_zhifubao;
    /**
     * Trimmed account and payee name captured by intputPassWord and later sent by getDate, so
     * getDate relies on a validation pass having run first.
     */
    private String zhifubao, name;
    private EditText edit_pwd;
    private EditText edit_money;
    private Button btn_tixian, btn_jump;
    /**
     * Written by the withdrawal response callback and read by mHandler, which acts on 200 and 300.
     */
    private int code;
    /**
     * Read from key "1" of the info response; only 1 opens the password dialog, and any other
     * value, including the default 0 before the info request succeeds, opens the verification
     * prompt.
     */
    private int infoName;
    private OptionsPickerView moneyPicker;
    private ArrayList<String> money_str;
    /**
     * Guards afterTextChanged against re-entry, since setting the text from inside it fires the
     * watcher again.
     */
    private boolean isChanged;
    /**
     * Password dialog that both withdrawal callbacks dismiss; the verification prompt uses a
     * separate local variable.
     */
    private SercurityDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        contextView = inflater.inflate(R.layout.alipay_fragment, container, false);
        initView();
        // Must run before the amount field can be tapped, because onClick shows moneyPicker.
        initSignupPicker();

        return contextView;
    }

    /**
     * Binds views and listeners and starts the info request; it runs again from updateAllData and
     * after a successful verification.
     */
    private void initView() {
        rl_content = (RelativeLayout) contextView.findViewById(R.id.rl_content);
        view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
        view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
        edit_zhifubao = (EditText) contextView.findViewById(R.id.edit_zhifubao);
        edit_name = (LimitEditText) contextView.findViewById(R.id.edit_name);
        edit_money = (EditText) contextView.findViewById(R.id.edit_money);

        // Caps the amount at six characters, for example "1000.5".
        edit_money.setFilters(new InputFilter[]{new InputFilter.LengthFilter(6)});
        btn_tixian = (Button) contextView.findViewById(R.id.btn_tixian);
        // The retry button lives inside the error view, not the form.
        btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
        btn_jump.setOnClickListener(this);
        edit_money.setOnClickListener(this);
        edit_money.addTextChangedListener(this);
        progressDialog = new ProgressDialog(getActivity());
        btn_tixian.setOnClickListener(this);
        getDateInfo();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_jump:
                // Hides the error view and retries the info request; a successful response then
                // shows the form.
                view_error.setVisibility(View.INVISIBLE);
                getDateInfo();
                break;
            case R.id.edit_money:
                // Opens the preset amount picker and closes any soft keyboard opened for the
                // account or name field.
                moneyPicker.show();
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(edit_zhifubao.getWindowToken(), 0);
                imm.hideSoftInputFromWindow(edit_name.getWindowToken(), 0);
                break;
            case R.id.btn_tixian:
                intputPassWord();
                break;

            default:
                break;
        }
    }

    /**
     * Checks in a fixed order and shows one toast for the first failure: empty account, empty
     * name, empty amount, amount below 30, then MyFragment.wea below 30. For example "25" parses
     * to 25 and stops at the fourth check, and "abc" parses to 0 and stops there too.
     */
    private void intputPassWord() {
        zhifubao = edit_zhifubao.getText().toString().trim();
        name = edit_name.getText().toString().trim();
        final String money = edit_money.getText().toString().trim();
        double money1 = 0.00;
        // money is never null here because it comes from toString(), so only the empty check
        // matters; an input such as "." or "1.2.3" still reaches parseDouble, and its
        // NumberFormatException leaves money1 at 0.
        if (!money.equals("") && money != null) {
            try {
                money1 = Double.parseDouble(money);
            } catch (NumberFormatException e) {
                money1 = 0.00;
            }
        }
        if (zhifubao.equals("")) {
            ToastManager.showToast(getActivity(), "支付宝账号不能为空", 2000);
        } else if (name.equals("")) {
            ToastManager.showToast(getActivity(), "收款人姓名不能为空", 2000);
        } else if (money.equals("")) {
            ToastManager.showToast(getActivity(), "提现金额不能为空", 2000);
        } else if (money1 < 30) {
            ToastManager.showToast(getActivity(), "提现金额不能小于30元", 2000);
        } else if (MyFragment.wea < 30) {
            ToastManager.showToast(getActivity(), "余额不足于30元", 2000);
        } else {
        // Only users with infoName 1 get the password dialog; everyone else is offered real-name
        // verification.
        if(infoName == 1){

            dialog = new SercurityDialog(getActivity());
            dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
                @Override
                public void inputComplete(String passWord, View view) {
                    // The amount string captured by the validation step is sent as typed, not the
                    // parsed number.
                    getDate(view, passWord, money);
                }
            });

            dialog.show();
            dialog.getTv_money().setText("￥ " + money);
            dialog.getTv_content().setText("提现");
            dialog.getTv_title().setText("请输入支付宝提现密码");



        }else {

            // Local dialog that shadows the dialog field, so the withdrawal callbacks never
            // dismiss it.
            CommonDialog dialog = new CommonDialog(getActivity());
            dialog.setPositiveListener(
                    new CommonDialog.DialogPositiveListener() {

                        @Override
                        public void onClick() {
                            Intent mIntent = new Intent(getActivity(), AuthenticationActivity.class);
                            // Request code 123 is matched in onActivityResult, together with
                            // result 321, to reload the info.
                            startActivityForResult(mIntent, 123);
                        }
                    });
            dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

                @Override
                public void onClick() {
                }
            });
            dialog.initDialog("亲，提现需要实名认证", "再看看", "去认证").show();
        }


        }

    }

    /**
     * Posts the withdrawal with flag "tx" and type "1" to api/bag.php, using the account and name
     * stored by intputPassWord, the password from the dialog and the amount string. The progress
     * dialog it opens is closed by mHandler or by the failure callback.
     */
    private void getDate(View view, String pwd, String money) {
        progressDialog.setMessage("正在提现中...");
        progressDialog.show();
        progressDialog.setCanceledOnTouchOutside(false);
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "tx");
        params.addBodyParameter("type", "1");
        // HomePageFragment.uid identifies the user in both requests made here.
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("alipay", zhifubao);
        params.addBodyParameter("name", name);
        params.addBodyParameter("pwd", pwd);
        params.addBodyParameter("money", money);

        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            // Stored in the field rather than in the message, so mHandler reads
                            // the value from the latest parsed response.
                            code = obj.getInt("code");
                            String desc = obj.getString("desc");
                            Message msg = mHandler.obtainMessage();
                            msg.obj = obj;
                            mHandler.sendMessage(msg);
                            // The password dialog closes once a response parses, whatever its
                            // code.
                            if (dialog != null && dialog.isShowing()) {
                                dialog.dismiss();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                        // On network failure the progress dialog opened in getDate is closed too.
                        progressDialog.dismiss();
                        ToastManager.showToast(getActivity(), "糟糕,网络连接失败", 1000);
                    }
                });

    }

    /**
     * Acts on the code field: 200 shows a success toast, sets the activity result to 321 and
     * finishes the activity; 300 reads type and desc from the JSON in msg.obj and, for types 1 to
     * 4, closes the progress dialog and shows desc.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (code == 200) {
                progressDialog.dismiss();
                Toast.makeText(getActivity(), "提交成功", Toast.LENGTH_SHORT).show();
                // The hosting activity returns result 321 to its caller before it finishes.
                getActivity().setResult(321);
                getActivity().finish();

            } else if (code == 300) {
                try {
                    JSONObject obj = (JSONObject) msg.obj;
                    int type = obj.getInt("type");
                    String desc = obj.getString("desc");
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

        ;
    };

    /**
     * Fetches saved withdrawal info with flag "tx_info"; any HTTP success shows the form before
     * parsing, then sets infoName and, when code is 200, prefills the account and name from the
     * "date" object.
     */
    private void getDateInfo() {
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "tx_info");
        params.addBodyParameter("type", "1");
        params.addBodyParameter("uid", HomePageFragment.uid);
        HttpUtils http = new HttpUtils();
        http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/bag.php", params,
                new RequestCallBack<Object>() {
                    @Override
                    public void onSuccess(ResponseInfo<Object> responseInfo) {
                        view_error.setVisibility(View.GONE);
                        rl_content.setVisibility(View.VISIBLE);
                        view_loading.setVisibility(View.GONE);
                        String result = responseInfo.result.toString();
                        try {
                            JSONObject obj = new JSONObject(result);
                            final int code = obj.getInt("code");
                            // Read before the code check, so infoName is updated even when code is
                            // not 200.
                            infoName = obj.getInt("1");
                            JSONObject jsonObject = obj.getJSONObject("date");
                            final String alipay = jsonObject.getString("alipay");
                            final String name = jsonObject.getString("name");
                            // A Handler created here binds to the looper of the thread running
                            // this callback and fills the fields when the empty message is
                            // delivered.
                            new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    if (code == 200) {
                                        // An empty value or the text "null" clears the field
                                        // instead of showing it.
                                        if (alipay != null && !alipay.equals("") && !alipay.equals("null")) {
                                            edit_zhifubao.setText(alipay);
                                        } else {
                                            edit_zhifubao.setText("");

                                        }
                                        if (name != null && !name.equals("") && !name.equals("null")) {
                                            edit_name.setText(name);
                                        } else {
                                            edit_name.setText("");
                                        }
                                    }
                                    ;
                                }
                            }.sendEmptyMessage(1);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(HttpException error, String msg) {

                        // Shows the error view, whose retry button calls this method again.
                        view_error.setVisibility(View.VISIBLE);
                        rl_content.setVisibility(View.GONE);
                    }
                });
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    /**
     * 当输入框里面内容发生变化的时候回调的方法
     */
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * 当输入完成后触发的事件
     */
    @Override
    public void afterTextChanged(Editable s) {

        // Trims the amount when a dot sits exactly third from the end, keeping one digit after it:
        // "12.34" has length 5 and its dot at index 2, so it becomes substring(0, 4), "12.3".
        // "12.345" is left as is because its dot is at index 2, not 3.
        String str = s.toString();
        if (!isChanged) {
            isChanged = true;
            String cuttedStr = str;
            boolean modify = false;
            // Scanning from the end, only a dot at index length - 3 causes a cut; other dots are
            // passed over, so "1.2.3" is unchanged.
            for (int i = str.length() - 1; i >= 0; i--) {
                char c = str.charAt(i);
                if ('.' == c) {
                    if (i == str.length() - 3) {
                        cuttedStr = str.substring(0, i + 2);
                        // If the kept character after the dot is another dot, it is dropped too:
                        // "1..5" becomes "1.." and then "1.".
                        if (cuttedStr.endsWith(".")) {
                            cuttedStr = cuttedStr.substring(0, i + 1);
                        }
                        modify = true;
                        break;
                    }
                }
            }
            if (modify) {
                // setText re-enters this method, which does nothing while isChanged is true.
                edit_money.setText(cuttedStr);
            }
            isChanged = false;
        }
    }
    /**
     * Rebuilds the view wiring and refetches the info when the fragment is asked to refresh.
     */
    @Override
    public void updateAllData() {
        initView();
    }

    /**
     * Offers six preset amounts, each at least 30, and preselects index 2, "100"; picking one
     * writes it into the amount field, which then passes through afterTextChanged.
     */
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
        moneyPicker.setCyclic(false);
        moneyPicker.setSelectOptions(2);
        moneyPicker.setCancelable(true);
        moneyPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                //返回的分别是三个级别的选中位置
                edit_money.setText(money_str.get(options1));
            }
        });
    }

    /**
     * Only a return for request 123 with result 321 reruns initView, which refetches the info and
     * so updates infoName.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 123 && resultCode == 321) {
            initView();
        }
    }
}
