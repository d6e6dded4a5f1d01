/*
 * Lets a user change their nickname once. On creation it shows the current name from the name
 * extra, and a person_detail request sets type from the reply's nick_num. The confirm button sends
 * a nickname request only when type is 1 and warns when it is 2. Any other value does nothing,
 * including the default 0 that remains when the detail reply has not arrived or has failed. A 200
 * reply shows its desc and closes the screen; a 300 reply shows desc and stays.
 */
package com.example.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.utils.HttpUtil;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.utils.Bean.ChangeNameBean;
import com.lin.utils.Bean.PersonDetailBean;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 新昵称界面
 *  1.昵称变更接口。昵称只能变更一次，后续不能变更
 *
 */
public class NameChangeAcitivity extends BaseActivity implements View.OnClickListener{
    private ImageView img_back;
    private EditText et_newname;
    private TextView tv_sure;
    private TextView tv_name;
    private  Intent mIntent;
    /**
     * Static, so the last value typed is shared across instances of this screen.
     */
    private  static String new_name;
    private  PersonDetailBean bean;//用户详情
    /**
     * Stays 0 until the person_detail reply sets it; only 1 lets the change request go out.
     */
    private  int  type;//是否已经修改过用户名
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        SystemBarTintManager tintManager = new SystemBarTintManager(NameChangeAcitivity.this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.white);
        setContentView(R.layout.activity_name_change);
        // initView must run first because initIntentData writes to tv_name.
        initView();
        initIntentData();
    }
    private void initIntentData() {
        mIntent=getIntent();
        String name=mIntent.getStringExtra("name");
        if(name!=null){
        	tv_name.setText(name);
        	}
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag", "person_detail");
        // Both requests identify the user by the static uid held in HomePageFragment, which must
        // already be set when this screen opens.
        params.addBodyParameter("uid", HomePageFragment.uid);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
                params, new RequestCallBack<Object>() {
                    // A failed request leaves type at 0, so the confirm button will neither send
                    // nor warn.
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        String result = arg0.result.toString();
                        Gson gson = new Gson();
                        bean = gson.fromJson(result.toString(), PersonDetailBean.class);
                        // Guards against a reply that parses to null or lacks the date object;
                        // type is then left unchanged.
                        if (bean != null && bean.date != null) {
                            type=bean.date.nick_num;
                        }
                    }

                });
	}
	private void initView() {
        img_back = (ImageView) findViewById(R.id.img_back);
        tv_name=(TextView) findViewById(R.id.tv_name);
        et_newname = (EditText) findViewById(R.id.et_newname);
        tv_sure=(TextView) findViewById(R.id.tv_sure);

        img_back.setOnClickListener(this);
        et_newname.setOnClickListener(this);
        tv_sure.setOnClickListener(this);
	}
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.img_back:
            	finish();
                break;
            case R.id.tv_sure:
               // The text is used as typed, without trimming, so only a truly empty field is
               // rejected.
               new_name=et_newname.getText().toString();
               if(new_name==null || new_name.equals("")){
                   Toast.makeText(getApplicationContext(),"新昵称不能为空，请输入", Toast.LENGTH_LONG).show();
               }else if(type==1){
               	sureoncename(new_name);
				} else {
					if(type==2){//=2已经修改过昵称
						Toast.makeText(getApplicationContext(),"您已经修改过昵称，不可再次修改", Toast.LENGTH_LONG).show();
					}
				}
                break;
        }

    }

    /**
     * 确认修改昵称
     * @param string
     */
    private void sureoncename(String string) {
        // Posts flag nickname with the uid and the new name to the same endpoint as the detail
        // request.
        RequestParams params = new RequestParams();
        params.addBodyParameter("flag","nickname");
        params.addBodyParameter("uid", HomePageFragment.uid);
        params.addBodyParameter("nickname", string);
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php",
                params, new RequestCallBack<Object>() {
                    @Override
                    public void onFailure(HttpException arg0, String arg1) {
                    }

                    @Override
                    public void onSuccess(ResponseInfo<Object> arg0) {
                        String result = arg0.result.toString();
                        Gson gson = new Gson();
                        ChangeNameBean bean = gson.fromJson(result.toString(), ChangeNameBean.class);
                        // Codes other than 200 and 300 produce no feedback, and the screen only
                        // closes on 200.
                        if (bean != null) {
                            if(bean.code==200){//修改成功
                                Toast.makeText(getApplicationContext(),bean.desc.toString(), Toast.LENGTH_LONG).show();
                                finish();
                            }else if (bean.code==300) {
                                Toast.makeText(getApplicationContext(),bean.desc.toString(), Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                });
    }
}
