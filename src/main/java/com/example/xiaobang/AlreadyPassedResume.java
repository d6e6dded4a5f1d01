/*
 * A pager page that shows the passed resumes for a job. Building it inflates the list layout and
 * starts a download straight away. The download reads static state: the user id from
 * HomePageFragment, and the type and job id from NewViewResumeActivity. The result comes back
 * through downLoadOk or downLoadError, which switch between three states: the resume list, an
 * empty hint (image plus text), or an error view with a retry button.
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

public class AlreadyPassedResume extends SYBViewPagerCotroller implements View.OnClickListener,MyViewResumeJianli{
	private RelativeLayout view_loading;
	private RelativeLayout view_error;
	private Button btn_jump;
	private Activity mactivity;
	private View mview;
	private ListView list_resume;
	private RelativeLayout rl_content;
	private ImageView img_dicont;
	private TextView txt_tishi;
	public AlreadyPassedResume(Activity activity) {
		super(activity);
		mactivity = activity;
		// The layout is inflated with no parent; getView hands this same view to the pager.
		mview = LayoutInflater.from(mactivity).inflate(R.layout.activity_resume_list, null);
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
		// The request starts during construction, so loading begins as soon as the page object
		// exists, not when it is shown.
		requestLookJianli();
	}
	private void requestLookJianli() {
		// If either static value is null, no request is sent, and the views keep whatever
		// visibility the layout gives them.
		if(NewViewResumeActivity.type!=null&&NewViewResumeActivity.jobId!=null){
			// The same value 2 is passed here as the string "2" and to the adapter in downLoadOk;
			// this object is passed as the interface receiver for the result.
			HttpUtil.downLoadViewResumeJianli(mactivity, HomePageFragment.uid, NewViewResumeActivity.type, NewViewResumeActivity.jobId, "2", view_loading, this);
		}
	}
	@Override
	public View getView() {
		return mview;
	}
	@Override
	public void onshow() {
		
	}
	@Override
	public String getTitle() {
		return "已通过";
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_jump:
			// The error view is hidden before the retry so it does not stay over the loading view.
			view_error.setVisibility(View.INVISIBLE);
			requestLookJianli();
			break;
		}
	}
	@Override
	public void downLoadOk(ArrayList<MyViewResumeModel> myViewResumeModels) {
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		// Only null counts as empty: a non-null list with zero items still takes the adapter path,
		// so the list is shown with no rows and no hint.
		if(myViewResumeModels != null){
			DownLoadOk();
			list_resume.setAdapter(new MyViewResumeAdapter(mactivity,myViewResumeModels,2));
		}else{
			DownLoadNull();
		}
		
	}
	@Override
	public void downLoadError(String errorInfo) {
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}
	private void DownLoadOk(){
		if(list_resume!=null){
			list_resume.setVisibility(View.VISIBLE);
		}
		if(txt_tishi!=null){
			txt_tishi.setVisibility(View.GONE);
		}
		if(img_dicont!=null){
			img_dicont.setVisibility(View.GONE);
		}
	}
	private void DownLoadNull(){
		if(list_resume!=null){
			list_resume.setVisibility(View.GONE);
		}
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
	}
	
}
