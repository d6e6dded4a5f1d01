/*
 * Shows a company's profile. At creation it reads company_id from the arguments and, if it is
 * present, asks HttpUtil to load the company info. That request passes this fragment as the
 * listener and hands over the loading view. The listener callbacks then either fill the text
 * fields and logo, or replace the content sections with an error view whose button repeats the
 * same request. updateAllData repeats the request as well, and every request identifies the viewer
 * by the shared HomePageFragment.uid.
 */
package com.example.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.interfaces.MyDownLoadCompanydetailsListener;
import com.example.model.CompanyInfo;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

/**
 * 企业简介fragment
 */
public class CompanyProfileFrament extends BaseFragment implements MyDownLoadCompanydetailsListener {

  private Button btn_jump; // 错误界面跳转按钮

  private RelativeLayout rela_one;
  private RelativeLayout rela_two;
  private RelativeLayout view_error; // 错误界面布局
  private RelativeLayout view_loading; // 缓冲界面布局
  private TextView txt_addr_content; // 地址
  private TextView txt_name; // 公司名字
  private TextView txt_scale_num; // 公司规模
  private TextView txt_one; // 公司简介
  private ImageView img_jiajiao; // 公司logo

  /**
   * Comes from the "company_id" argument. When it is null, no request is made at creation or on
   * refresh, but the retry button still sends it.
   */
  private String company_id;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View contextView = inflater.inflate(R.layout.company_profile, container,
        false);
    initView(contextView);
    company_id = getArguments().getString("company_id");
    if (company_id != null) {
      HttpUtil.getCompanyInfoForPracticeDetails(HomePageFragment.uid,
          getActivity(), company_id, this, view_loading);
    }
    return contextView;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  private void initView(View contextView) {
    view_error = (RelativeLayout) contextView.findViewById(R.id.view_error);
    view_loading = (RelativeLayout) contextView.findViewById(R.id.view_loading);
    rela_one = (RelativeLayout) contextView.findViewById(R.id.rela_one);
    rela_two = (RelativeLayout) contextView.findViewById(R.id.rela_two);
    txt_addr_content = (TextView) contextView
        .findViewById(R.id.txt_addr_content);
    txt_name = (TextView) contextView.findViewById(R.id.txt_name);
    txt_scale_num = (TextView) contextView.findViewById(R.id.txt_scale_num);
    txt_one = (TextView) contextView.findViewById(R.id.txt_one);
    img_jiajiao = (ImageView) contextView.findViewById(R.id.img_jiajiao);

    btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
    btn_jump.setOnClickListener(new View.OnClickListener() {

      @Override
      public void onClick(View v) {
        // The error view is hidden before retrying, and the content sections stay gone until
        // DownLoadOk makes them visible again.
        view_error.setVisibility(View.INVISIBLE);
        HttpUtil.getCompanyInfoForPracticeDetails(HomePageFragment.uid,
            getActivity(), company_id, CompanyProfileFrament.this,
            view_loading);
      }
    });
  }

  @Override
  public void DownLoadOk(CompanyInfo info) {
    // Both content sections become visible even when info is null; in that case the fields keep
    // whatever text they already held.
    rela_one.setVisibility(View.VISIBLE);
    rela_two.setVisibility(View.VISIBLE);

    if (info != null) {
      txt_addr_content.setText(info.getAddress());
      txt_name.setText(info.getName());
      txt_scale_num.setText(getNumberForSize(info.getSize()));
      txt_one.setText(info.getDesc());
      // The logo URL is built by appending the returned logo path to HttpUtil.imgUrl.
      Glide.with(getActivity()).load(HttpUtil.imgUrl + info.getLogo())
          .into(img_jiajiao);
    }

  }

  /**
   * Maps a size code to a headcount range, so "3" gives "50人-99人". Codes outside 1 to 6 give the
   * empty string. A null or non-numeric size makes parseInt throw, which is caught here and also
   * yields "".
   */
  private String getNumberForSize(String size) {
    String result = "";
    try {
      int number = Integer.parseInt(size);
      switch (number) {
        case 1:
          result = "1-20人";
          break;
        case 2:
          result = "20-49人";
          break;
        case 3:
          result = "50人-99人";
          break;
        case 4:
          result = "100-499人";
          break;
        case 5:
          result = "500-1999人";
          break;
        case 6:
          result = "2000人以上";
          break;

        default:
          break;
      }

    } catch (Exception e) {
      e.printStackTrace();
    }

    return result;
  }

  @Override
  public void DownLoadError(String error) {
    // Shows the error view with its retry button and removes both content sections from the
    // layout, so they take no space.
    view_error.setVisibility(View.VISIBLE);
    rela_one.setVisibility(View.GONE);
    rela_two.setVisibility(View.GONE);

  }

  @Override
  public void updateAllData() {
    // Refreshes only when an id was supplied, using the same call and loading view as creation.
    if (company_id != null) {
      HttpUtil.getCompanyInfoForPracticeDetails(HomePageFragment.uid,
          getActivity(), company_id, this, view_loading);
    }
  }

}
