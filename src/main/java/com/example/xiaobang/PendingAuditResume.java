/*
 * Shows one view-pager page listing resumes awaiting review, with a content layout, an error
 * layout with a retry button, and an empty-data hint. The constructor inflates the layout and
 * fires the request at once, using the home page's uid and the type and job id held in static
 * fields on NewViewResumeActivity. The HTTP helper calls back downLoadOk or downLoadError, which
 * switch between the list, the empty hint and the error view.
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

/**
 * 待審核简历
 *
 */
public class PendingAuditResume extends SYBViewPagerCotroller implements View.OnClickListener,MyViewResumeJianli{
	private Button btn_jump;
	private ListView list_resume;
	private RelativeLayout rl_content; // 主界面布局
	private RelativeLayout view_error; // 错误界面布局
	private RelativeLayout view_loading;//加载中
	private Activity mactivity;
	private View mview;
	private TextView txt_tishi;
	private ImageView img_dicont;

	public PendingAuditResume(Activity activity) {
		super(activity);
		mactivity=activity;
		// Inflated with no parent; the same view is handed out by getView for the pager to attach.
		mview=LayoutInflater.from(mactivity).inflate(R.layout.activity_resume_list, null);
		initView();
	}
	private void initView() {
		list_resume=(ListView) mview.findViewById(R.id.list_resume);
		img_dicont=(ImageView) mview.findViewById(R.id.img_dicont);
		txt_tishi=(TextView) mview.findViewById(R.id.txt_tishi);
		rl_content = (RelativeLayout) mview
				.findViewById(R.id.rl_content);
		view_error  = (RelativeLayout) mview
				.findViewById(R.id.view_error);
		view_loading = (RelativeLayout) mview.findViewById(R.id.view_loading);

		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		requestLookJianli();
		
	}
	private void requestLookJianli() {
		// If either static value is still null, no request is sent, no callback arrives, and the
		// layout keeps its initial visibility.
		if(NewViewResumeActivity.type!=null&&NewViewResumeActivity.jobId!=null)
			HttpUtil.downLoadViewResumeJianli(mactivity,HomePageFragment.uid,NewViewResumeActivity.type,NewViewResumeActivity.jobId,"1",view_loading,this);
		
	}
	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
	
		case R.id.btn_jump:
			// Hides the error view before retrying so a later success or failure sets it afresh.
			view_error.setVisibility(View.INVISIBLE);
			requestLookJianli();
			break;

		default:
			break;
		}
		
	}
	@Override
	public void downLoadOk(ArrayList<MyViewResumeModel> models) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		// Only null counts as no data; a non-null empty list still shows the list with an empty
		// adapter.
		if(models!=null){
			DownLoadOk();
			list_resume.setAdapter(new MyViewResumeAdapter(mactivity, models,1));
		}else{
			DownLoadNull();
		}
	}

	@Override
	public void downLoadError(String errorInfo) {
		// On failure the content is hidden rather than left showing older results.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
		
	}
	/**
	 * 下載成功
	 */
	private void DownLoadOk() {
		if(list_resume!=null)
			list_resume.setVisibility(View.VISIBLE);
		if(txt_tishi!=null)
			txt_tishi.setVisibility(View.GONE);
		if(img_dicont!=null)
			img_dicont.setVisibility(View.GONE);
		
		
	}

	/**
	 * 無資料
	 */
	private void DownLoadNull() {
		if(list_resume!=null)
			list_resume.setVisibility(View.GONE);
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}
	@Override
	public View getView() {
		return mview;
	}
	@Override
	public String getTitle() {
		// Tab title shown by the pager for this page.
		return "待审核";
	}
	@Override
	public void onshow() {
		
	}

}
