/*
 * Pager page that lists the current job's resumes with status "3", using the type and job id held
 * in NewViewResumeActivity's static fields. The constructor inflates the list layout and starts
 * the request through HttpUtil. The result comes back through the MyViewResumeJianli callbacks,
 * which switch between the list, an empty hint and an error panel. The error panel's retry button
 * sends the same request again.
 */
package com.example.xiaobang;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.MyViewResumeAdapter;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyViewResumeJianli;
import com.example.model.MyViewResumeModel;
import com.example.sybviewpager.SYBViewPagerCotroller;
import com.example.utils.HttpUtil;

import java.util.ArrayList;

public class NotThroughResume extends SYBViewPagerCotroller implements
		View.OnClickListener, MyViewResumeJianli {
	private Activity mactivity;
	private View mview;

	private ListView list_resume;
	private Button btn_jump;

	private RelativeLayout view_loading, view_error;
	private RelativeLayout rl_content;// 全部内容

	private TextView txt_tishi;
	private ImageView img_dicont;

	/**
	 * The constructor sends the request through initView, so the activity's statics must already
	 * be set when this object is built.
	 */
	public NotThroughResume(Activity activity) {
		super(activity);
		mactivity = activity;
		mview = LayoutInflater.from(mactivity).inflate(
				R.layout.activity_resume_list, null);
		initView();
	}

	private void initView() {
		list_resume = (ListView) mview.findViewById(R.id.list_resume);
		img_dicont = (ImageView) mview.findViewById(R.id.img_dicont);
		txt_tishi = (TextView) mview.findViewById(R.id.txt_tishi);

		rl_content = (RelativeLayout) mview.findViewById(R.id.rl_content);
		view_error = (RelativeLayout) mview.findViewById(R.id.view_error);
		view_loading = (RelativeLayout) mview.findViewById(R.id.view_loading);
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);

		btn_jump.setOnClickListener(this);
		requestLookJianli();
	}

	/**
	 * 请求简历库数据
	 */
	private void requestLookJianli() {
		// Without both the type and the job id, no request is sent and the page stays as inflated.
		if(NewViewResumeActivity.type ==null||NewViewResumeActivity.jobId ==null){
			return;
		}
		// The third-to-last argument "3" picks this page's status. The loading panel is passed to
		// the helper along with this object as the callback.
		HttpUtil.downLoadViewResumeJianli(mactivity, HomePageFragment.uid,
				NewViewResumeActivity.type, NewViewResumeActivity.jobId, "3", view_loading, this);
	}

	/**
	 * 点击重新加载
	 * 
	 * @param view
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_jump:
			// The error panel is hidden before the retry, so it shows again only if the new
			// request fails too.
			view_error.setVisibility(View.INVISIBLE);
			requestLookJianli();
			break;
		}
	}

	/**
	 * 简历下载成功的
	 */
	@Override
	public void downLoadOk(ArrayList<MyViewResumeModel> list) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		// Only a null list shows the empty hint. A non-null but empty list takes the adapter path,
		// hiding the hint and showing an empty list.
		if (list != null) {
			DownLoadOk();
			// A new adapter is built on every success, so a retry replaces the rows instead of
			// adding to them. The last argument, 2, selects the adapter's mode for this page.
			list_resume.setAdapter(new MyViewResumeAdapter(mactivity, list, 2));
		} else {
			DownLoadNull();
		}
	}

	/**
	 * 下载简历失败
	 */
	@Override
	public void downLoadError(String errorInfo) {
		// A failure hides the whole content area and shows the retry panel.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}

	/**
	 * 下载成功的
	 */
	private void DownLoadOk() {
		if (list_resume != null) {
			list_resume.setVisibility(View.VISIBLE);
		}

		if (txt_tishi != null) {
			txt_tishi.setVisibility(View.GONE);
		}
		if (img_dicont != null) {
			img_dicont.setVisibility(View.GONE);
		}

	}

	/**
	 * 下载成功的 空
	 */
	private void DownLoadNull() {
		if (list_resume != null) {
			list_resume.setVisibility(View.GONE);
		}

		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}

	@Override
	public View getView() {
		return mview;
	}

	@Override
	public String getTitle() {
		// This string is the page's tab title on the pager.
		return "未通过";
	}

	@Override
	public void onshow() {
	}

}
