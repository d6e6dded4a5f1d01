/*
 * Shows an applicant's resume for one job and lets the reviewer approve or reject it. onCreate
 * reads the jobId, resume_id and status extras and asks HttpUtil for the details. The download
 * calls back into downLoadOk, which fills the views and the experience list. Approving goes
 * through a confirmation dialog, and rejecting goes through a dialog that asks for a reason. Both
 * send a review request with this activity as listener, and handlerOk then shows the server's
 * message, sets result -1 and closes the screen. Review only happens when status is "1"; any other
 * status just closes with the same result.
 */
package com.example.details;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.adapter.ResumeDetailsExpAdapter;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.AgreeLookVadeListener;
import com.example.interfaces.MyResumeDetailsListener;
import com.example.model.ResumeDetailsModle;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.CircleImageView;
import com.example.widget.ListViewForScrollView;
import com.example.xiaobang.BaseActivity;
import com.example.xiaobang.R;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public class NewResumeDetails extends BaseActivity implements MyResumeDetailsListener,AgreeLookVadeListener,View.OnClickListener{

	private ImageView img_back;
	private Button btn_pass,btn_agree;
	private Dialog dialog;
	private CircleImageView img_head;
	private TextView tv_name2,tv_sex,tv_birthday,tv_shenfen,tv_collage,tv_zhuanye,tv_xueli,tv_ruxue,tv_name,tv_phone;
	private ScrollView scrollView;
	private ListViewForScrollView mylistview;
	/**
	 * These come from intent extras. status "1" means the resume can still be reviewed.
	 */
	private String jobId,resume_id,status;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.new_resumedetails_item);
		initView();
		jobId=getIntent().getStringExtra("jobId");
		resume_id=getIntent().getStringExtra("resume_id");
		status=getIntent().getStringExtra("status");//状态为2时不显示审核按钮
		// Without a resume_id nothing is downloaded, and every view keeps the text from its
		// layout.
		if(resume_id!=null){
			HttpUtil.downloadResumDetails(this, HomePageFragment.uid, resume_id, this);
		}
		if(status.equals("2")){
			btn_agree.setVisibility(View.GONE);
			btn_pass.setVisibility(View.GONE);
		}
	}

	private void initView() {
		tv_name=(TextView) findViewById(R.id.tv_name);
		img_head=(CircleImageView) findViewById(R.id.img_head);
		tv_phone=(TextView) findViewById(R.id.tv_phone);
		tv_name2=(TextView) findViewById(R.id.tv_name2);
		tv_sex=(TextView) findViewById(R.id.tv_sex);
		tv_birthday=(TextView) findViewById(R.id.tv_birthday);
		tv_shenfen=(TextView) findViewById(R.id.tv_shenfen);
		tv_collage=(TextView) findViewById(R.id.tv_collage);
		tv_zhuanye=(TextView) findViewById(R.id.tv_zhuanye);
		tv_xueli=(TextView) findViewById(R.id.tv_xueli);
		tv_ruxue=(TextView) findViewById(R.id.tv_ruxue);
		scrollView=(ScrollView) findViewById(R.id.scrollView);
		mylistview=(ListViewForScrollView) findViewById(R.id.mylistview);
		
		img_back=(ImageView) findViewById(R.id.img_back);
		btn_pass=(Button) findViewById(R.id.btn_pass);
		btn_agree=(Button) findViewById(R.id.btn_agree);
		btn_agree.setOnClickListener(this);
		btn_pass.setOnClickListener(this);
		img_back.setOnClickListener(this);
	}

	@Override
	public void handlerOk(int returnCode, String desc) {
		ToastManager.showToast(this, desc,2000);
		this.setResult(-1);
		this.finish();
	}

	@Override
	public void handlerError(String errorInfo) {
		
	}

	@Override
	public void downLoadOk(ResumeDetailsModle details) {
		if(details!=null){
			if(details.getName()!=null&&!details.getName().equals("")&&!details.getName().equals("null")){
				tv_name.setText(details.getName());
				tv_name2.setText(details.getName());
			}
			if(details.getBrithday()!=null&&!details.getBrithday().equals("")&&!details.getBrithday().equals("null")){
				tv_birthday.setText(details.getBrithday());
			}
			if(details.getType()!=null&&!details.getType().equals("")&&!details.getType().equals("null")){
				handleType(details.getType());
			}
			if(details.getSex()!=null&&!details.getSex().equals("")&&!details.getSex().equals("null")){
				handlerSex(details.getSex());
			}
			if(details.getPhone()!=null&&!details.getPhone().equals("")&&!details.getPhone().equals("null")){
				tv_phone.setText("联系电话:"+details.getPhone());
			}
			
			if(details.getCollege_name()!=null&&!details.getCollege_name().equals("")&&!details.getCollege_name().equals("null")){
				tv_collage.setText(details.getCollege_name());
			}
			
			if(details.getMajor()!=null&&!details.getMajor().equals("")&&!details.getMajor().equals("null")){
				tv_zhuanye.setText(details.getMajor());
			}
			
			if(details.getEducation()!=null&&!details.getEducation().equals("")&&!details.getEducation().equals("null")){
				tv_xueli.setText(setEducation(details.getEducation()));
			}
			
			if(details.getYear()!=null&&!details.getYear().equals("")&&!details.getYear().equals("null")){
				tv_ruxue.setText(details.getYear());
			}	
			if(details.getPic()!=null&&!details.getPic().equals("")&&!details.getPic().equals("null")){
				// The avatar URL is HttpUtil.imgUrl followed by the relative picture path from the
				// server.
				Glide.with(this).load(HttpUtil.imgUrl+details.getPic()).into(img_head);
				}
			// ListViewForScrollView is the list placed inside scrollView; ResumeDetailsExpAdapter
			// renders the entries from details.getExps().
			mylistview.setAdapter(new ResumeDetailsExpAdapter(this, details.getExps()));
		}
	}

	@Override
	public void downLoadError(String errorInfo) {
	}
	
	/**
	 * Code "1" shows the boy icon and the text for male, and code "2" shows the girl icon and the
	 * text for female. Any other code leaves tv_name and tv_sex unchanged.
	 */
	private void handlerSex(String sex){
		if(sex!=null&&sex.equals("1")){
			 		Drawable drawable_sex = getResources().getDrawable(
						R.drawable.boy);
				// setCompoundDrawables draws with the bounds the drawable already has, so they are
				// set to its minimum size first; without that the icon would have zero size.
				drawable_sex.setBounds(0, 0, drawable_sex.getMinimumWidth(),
				drawable_sex.getMinimumHeight());
				tv_name.setCompoundDrawables(null, null, drawable_sex, null);
				tv_sex.setText("男");
		}
		if(sex!=null&&sex.equals("2")){
				 		Drawable drawable_sex = getResources().getDrawable(
							R.drawable.girl);
					drawable_sex.setBounds(0, 0, drawable_sex.getMinimumWidth(),
					drawable_sex.getMinimumHeight());
					tv_name.setCompoundDrawables(null, null, drawable_sex, null);
					tv_sex.setText("女");
		}
	}
	

	private void handleType(String type){
		// Code "1" means not yet graduated and "2" means graduated; other codes leave tv_shenfen
		// as it is.
		if(type!=null&&type.equals("1")){
				tv_shenfen.setText("未毕业");
		}
		if(type!=null&&type.equals("2")){
				tv_shenfen.setText("已毕业");
			}
	}
	
	/**
	 * Maps the numeric education code to a level name, from 1 for primary school up to 7 for
	 * doctorate. For example, "5" parses to 5 and returns the bachelor label. Empty input, "null"
	 * and numbers outside 1 to 7 return an empty string.
	 */
	private String setEducation(String education){
		if(education==null||education.equals("")||education.equals("null")){
			return "";
		}
		int number=Integer.parseInt(education);
		switch (number) {
		case 1:
			return "小学";
		case 2:
			return "初中";
		case 3:
			return "高中";
		case 4:
			return "大专";
		case 5:
			return "本科";
		case 6:
			return "硕士";
		case 7:
			return "博士";
		default:
			return "";
		}
	}
	
	private void setListViewHeight(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			return;
		}
		int totalHeight = 0;
		for (int i = 0, len = listAdapter.getCount(); i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		 ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) params;
		mlp.setMargins(10, 10, 10, 10);
		listView.setLayoutParams(params);
	}

	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.btn_pass:
			// This button rejects: with status "1" it opens the reason dialog, and with any other
			// status it closes right away with result -1. A null status does nothing.
			if(status!=null){
				if(status.equals("1")){
					initDialog();
				}else{
					ToastManager.showToast(this, "无需审核", 2000);
					this.setResult(-1);
					this.finish();
				}
			}
			break;
		case R.id.btn_agree:
		if(status!=null){
			if(status.equals("1")){
				CommonDialog dialog = new CommonDialog(this);
				dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
					
					@Override
					public void onClick() {
						// "2" is the approve code sent with the resume and job. The reject path
						// sends "3" together with the reason.
						HttpUtil.lookByJianLi(NewResumeDetails.this, HomePageFragment.uid, resume_id,jobId, "2",NewResumeDetails.this);
					}
				});
				dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
					
					@Override
					public void onClick() {
						
					}
				});
				dialog.initDialog("亲，您是否同意该简历通过", "再看看", "同意").show();
			}else{
				ToastManager.showToast(this, "无需审核", 2000);
				this.setResult(-1);
				this.finish();
			}
		}
		break;
		default:
			break;
		}
	}

	/**
	 * Builds the rejection dialog from the audit_task_popup layout. Only a non-empty, trimmed
	 * reason sends the request and closes the dialog.
	 */
	private void initDialog(){
		final AlertDialog dialog = new AlertDialog.Builder(this).create();
		// show() has to come first, because AlertDialog installs its own content when it is first
		// shown, and that would replace a layout set before.
		dialog.show();
		Window window = dialog.getWindow();
		window.setContentView(R.layout.audit_task_popup);
		// 设置窗口的内容页面
		window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		final EditText edit_name=(EditText) dialog.findViewById(R.id.edit_name);
		TextView txt_cancel=(TextView) dialog.findViewById(R.id.txt_cancel);
		TextView txt_OK=(TextView) dialog.findViewById(R.id.txt_OK);
		TextView txt_title=(TextView) dialog.findViewById(R.id.txt_title);
		
		txt_title.setText("拒绝理由");
		txt_cancel.setOnClickListener(new android.view.View.OnClickListener() { 
		
			@Override
			public void onClick(View v) {
				if (dialog != null && dialog.isShowing())
			    	{    
				
					dialog.dismiss();
				}
			}
		});

		txt_OK.setOnClickListener(new android.view.View.OnClickListener() { 
				
			@Override
			public void onClick(View v) {
					String connent=edit_name.getText().toString().trim();
					// With an empty reason the dialog stays open and only a short toast asks for a
					// reason.
					if(!connent.equals("")){
						HttpUtil.lookJianLi(NewResumeDetails.this, HomePageFragment.uid,resume_id, jobId,"3", connent, NewResumeDetails.this);
						if (dialog != null && dialog.isShowing())
				    	{    
					
							dialog.dismiss();
					}
				 }else{
					 Toast.makeText(NewResumeDetails.this,"请输入拒绝理由" , 0).show();
				 }
			}
		});

	}
}
