/*
 * Shows another user's contact details and lets the viewer follow or unfollow them and start a
 * chat. On creation the follow state is copied from PersonalHomepageActivity.collect and the
 * follow button is styled from it. getDate then posts a person_detail request whose response fills
 * the QQ, WeChat, phone and email fields and refreshes collect. Follow clicks go to getGuanZhu or
 * getCollect_NO, which switch collect between 1 (followed) and 2 (not followed) on a 200 code. The
 * chat button calls HttpUtil.CustomTalk, whose callback opens ChatActivity, logging into the chat
 * client first when needed.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.example.interfaces.ChatTalkListener;
import com.example.login.LoginActivity;
import com.example.utils.CommonDialog;
import com.example.utils.DeviceUtils;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.PersonalHomepageActivity;
import com.example.xiaobang.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lin.chat.ChatActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 联系方式fragment
 */
public class ContactInformationFragment extends BaseFragment implements
    View.OnClickListener, ChatTalkListener {

  private Button btn_contact; // 在线联系按钮
  private Button btn_guanzhu; // 关注按钮

  private TextView txt_QQ; // QQ
  private TextView txt_weixin; // 微信
  private TextView txt_phone; // 手机号
  private TextView txt_email; // 邮箱
  /**
   * 1 means already followed and 2 means not followed. Any other value leaves the button's layout
   * text in place and makes follow clicks do nothing beyond the self-follow check.
   */
  private int collect; // 是否收藏

  /**
   * Root view from onCreateView. initView looks up every widget in it, so initView depends on
   * onCreateView having run first.
   */
  private View view;

  /**
   * Cleared only after the user confirms the dialog, so declining keeps the prompt on later
   * clicks.
   */
  private boolean isFirstIn = true; // 是否是第一次点击"在线"联系按钮，是的话，提示用户

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {

    view = inflater.inflate(R.layout.contact_information, container, false);

    // The initial follow state comes from the hosting activity's static field before initView
    // styles the button.
    collect = PersonalHomepageActivity.collect;
    initView();
    return view;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  private void initView() {
    txt_QQ = (TextView) view.findViewById(R.id.txt_QQ);
    txt_weixin = (TextView) view.findViewById(R.id.txt_weixin);
    txt_phone = (TextView) view.findViewById(R.id.txt_phone);
    txt_email = (TextView) view.findViewById(R.id.txt_email);
    btn_contact = (Button) view.findViewById(R.id.btn_contact);
    btn_guanzhu = (Button) view.findViewById(R.id.btn_guanzhu);

    btn_contact.setOnClickListener(this);
    btn_guanzhu.setOnClickListener(this);

    if (collect == 1) { // 已经收藏
      btn_guanzhu.setText("已关注");
      btn_guanzhu.setBackground(getResources().getDrawable(
          R.drawable.btn_follow_gray));
    } else if (collect == 2) { // 没有收藏
      btn_guanzhu.setText("关注TA");
      btn_guanzhu.setBackground(getResources().getDrawable(
          R.drawable.btn_follow_red));
    }
    // Contact details are requested each time initView runs, including on updateAllData.
    getDate();
  }

  private void getDate() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("flag", "person_detail");
    params.addBodyParameter("uid", HomePageFragment.uid);
    if (!HomePageFragment.uid.equals(PersonalHomepageActivity.id)) {// 若是查看自己的个人信息页面，不传collect_id
      params.addBodyParameter("collect_id", PersonalHomepageActivity.id);
    }
    // The device open id is sent along with the viewer and viewed ids.
    params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(getContext()));

    HttpUtils http = new HttpUtils();
    http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl
        + "api/index.php", params, new RequestCallBack<Object>() {

      @Override
      public void onFailure(HttpException arg0, String arg1) {

      }

      @Override
      public void onSuccess(ResponseInfo<Object> response) {
        String result = response.result.toString();
        try {
          // The fields sit under the "date" object. A missing key throws JSONException, which
          // stops the remaining updates, including the one to collect.
          JSONObject json = new JSONObject(result).getJSONObject("date");
          String qq = json.getString("qq");
          String weixin = json.getString("weixin");
          String phone = json.getString("phone");
          String mail = json.getString("mail");
          // collect is replaced with the server's value, so later follow clicks branch on it. The
          // button's look is only set in initView and in the follow callbacks.
          collect = json.getInt("collect");
          // Each field is shown only if its value is non-empty and not the literal text "null";
          // otherwise the layout's default text stays.
          if (qq != null && !qq.equals("") && !qq.equals("null")) {
            txt_QQ.setText(qq);
          }
          if (weixin != null && !weixin.equals("") && !weixin.equals("null")) {
            txt_weixin.setText(weixin);
          }
          if (phone != null && !phone.equals("") && !phone.equals("null")) {
            txt_phone.setText(phone);
          }
          if (mail != null && !mail.equals("") && !mail.equals("null")) {
            txt_email.setText(mail);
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
      case R.id.btn_contact:
        // The first consult asks for confirmation. Once the user confirms, isFirstIn is cleared
        // and later clicks call CustomTalk directly.
        if (isFirstIn) {
          final CommonDialog dialog = new CommonDialog(getContext());
          dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
            @Override
            public void onClick() {
              HttpUtil.CustomTalk(getContext(), HomePageFragment.uid,
                  PersonalHomepageActivity.id,ContactInformationFragment.this);
              isFirstIn = false;
            }
          });
          dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
            @Override
            public void onClick() {
            }
          });
          dialog.initDialog("是否发送咨询信息", "否", "是").show();
        } else {
          HttpUtil.CustomTalk(getContext(), HomePageFragment.uid,
              PersonalHomepageActivity.id, ContactInformationFragment.this);
        }
        break;

      case R.id.btn_guanzhu:
        // An absent uid, or one equal to "null", "" or "0", counts as logged out, and the dialog
        // offered here opens LoginActivity.
        if (HomePageFragment.uid == null
            || HomePageFragment.uid.equals("null")
            || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
          // 当用户没有登陆的时候
          final CommonDialog dialog = new CommonDialog(getActivity());
          dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

            @Override
            public void onClick() {

              Intent mIntent = new Intent(getActivity(), LoginActivity.class);
              startActivity(mIntent);
            }
          });
          dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

            @Override
            public void onClick() {
            }
          });
          dialog.initDialog("亲，您应该先登录噢", "再看看", "去登陆").show();
        } else {
          // Following oneself is blocked by comparing the viewed id with the viewer's uid.
          // Otherwise collect 2 sends a follow and collect 1 sends an unfollow.
          if (PersonalHomepageActivity.id.equals(HomePageFragment.uid)) {
            ToastManager.showToast(getContext(), "自己不能关注自己", 1000);
          } else if (collect == 2) {
            // 收藏
            getGuanZhu();
          } else if (collect == 1) {
            // 不收藏
            getCollect_NO();
          }
        }
        break;
      default:
        break;
    }
  }

  /**
   * Posts a no_collect request with type "4" and the viewed user's id as job_id. On code 200 it
   * sets collect to 2 and restores the red follow button; any other code shows a failure toast.
   */
  private void getCollect_NO() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("flag", "no_collect");
    params.addBodyParameter("user_id", HomePageFragment.uid);
    params.addBodyParameter("type", "4");
    params.addBodyParameter("job_id",PersonalHomepageActivity.id);
    HttpUtils http = new HttpUtils();
    http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/collect.php", params,
        new RequestCallBack<Object>() {
          @Override
          public void onFailure(HttpException arg0, String arg1) {
          }

          @Override
          public void onSuccess(ResponseInfo<Object> response) {
            String result = response.result.toString();
            try {
              JSONObject jsonObject = new JSONObject(result);
              int code = jsonObject.getInt("code");
              String desc = jsonObject.getString("desc");
              if (code == 200) {
                btn_guanzhu.setText("关注TA");
                collect = 2;
                btn_guanzhu.setBackground(getResources().getDrawable(
                    R.drawable.btn_follow_red));
                ToastManager.showToast(getContext(), "取消关注成功", 1000);
              } else {
                Toast.makeText(getContext(), "取消关注失败", Toast.LENGTH_SHORT)
                    .show();
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /**
   * Posts a userCollect request that names the viewed user as pid. On code 200 it sets collect to
   * 1 and greys the button. In both cases the server's desc is shown as the toast text.
   */
  private void getGuanZhu() {
    RequestParams params = new RequestParams();
    params.addBodyParameter("flag", "userCollect");
    params.addBodyParameter("user_id", HomePageFragment.uid);
    params.addBodyParameter("pid", PersonalHomepageActivity.id);
    params.addBodyParameter("open_id", DeviceUtils.getDeviceOpenid(getContext()));
    HttpUtils http = new HttpUtils();
    http.send(HttpRequest.HttpMethod.POST, HttpUtil.requestUrl + "api/index.php", params,
        new RequestCallBack<Object>() {
          @Override
          public void onFailure(HttpException arg0, String arg1) {
          }

          @Override
          public void onSuccess(ResponseInfo<Object> response) {
            String result = response.result.toString();
            try {
              JSONObject jsonObject = new JSONObject(result);
              int code = jsonObject.getInt("code");
              String desc = jsonObject.getString("desc");
              if (code == 200) {
                btn_guanzhu.setText("已关注");
                collect = 1;
                btn_guanzhu.setBackground(getResources().getDrawable(
                    R.drawable.btn_follow_gray));
                ToastManager.showToast(getContext(), desc, 1000);
              } else {
                Toast.makeText(getContext(), desc, Toast.LENGTH_SHORT).show();
              }
            } catch (JSONException err) {
              err.printStackTrace();
            }
          }
        });
  }

  /**
   * Refreshing re-runs initView. That re-finds the widgets, re-applies the button look from the
   * current collect rather than the activity field, and fetches the details again.
   */
  @Override
  public void updateAllData() {
    initView();
  }

  /**
   * Callback from HttpUtil.CustomTalk, and only retuenCode 200 proceeds. Chatting with the current
   * chat user is refused. If the chat client reports a previous login, ChatActivity opens with the
   * target's id, name, flag 1 and a preset greeting. Otherwise chatLogin signs in first.
   */
  @Override
  public void CustomTalk(int retuenCode, String userId, String ToUserId,
      String ToUserName) {
    if (retuenCode == 200) {
      if (ToUserId.equals(EMClient.getInstance().getCurrentUser())) {
        Toast.makeText(getContext(), R.string.Cant_chat_with_yourself,
            Toast.LENGTH_LONG).show();
      } else if (EMClient.getInstance().isLoggedInBefore()) {
        Intent mIntent = new Intent(getContext(), ChatActivity.class);
        mIntent.putExtra("userId", ToUserId);
        mIntent.putExtra("userName", ToUserName);
        mIntent.putExtra("flag", 1);
        mIntent.putExtra("lin_news", "你好,方便沟通吗？");
        startActivity(mIntent);
      } else {
        chatLogin(userId, ToUserId);
      }
    } else {
      ToastManager.showToast(getContext(), "咨询失败，未知错误", 0);
    }
  }

  @Override
  public void setCustomizationFail(String desc) {

  }

  /**
   * Logs into the chat client with userId passed as both login arguments, then opens ChatActivity
   * for ToUserId without the userName extra. A failed login does nothing.
   */
  private void chatLogin(final String userId, final String ToUserId) {
    EMClient.getInstance().login(userId, userId, new EMCallBack() {
      @Override
      public void onSuccess() {
        Intent mIntent = new Intent(getContext(), ChatActivity.class);
        mIntent.putExtra("userId", ToUserId);
        mIntent.putExtra("flag", 1);
        mIntent.putExtra("lin_news", "你好,方便沟通吗？");
        startActivity(mIntent);
      }

      @Override
      public void onProgress(int arg0, String arg1) {
      }

      @Override
      public void onError(int arg0, String arg1) {
      }
    });
  }

}
