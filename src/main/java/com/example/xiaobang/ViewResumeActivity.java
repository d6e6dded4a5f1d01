/*
 * Lists the resumes sent in for one job and lets the user open each one. requestLookJianli reads
 * the flag, type and jobId extras and passes them with HomePageFragment.uid to HttpUtil, with this
 * activity as the callback. The reply arrives in downLoadOk or downLoadError, which switch between
 * the list, the empty-state hint and the retry panel. A tapped row opens ResumeDetail with request
 * code 123, and returning from it fetches the list again. Leaving through the back icon or the
 * back key sends the "com.halou" broadcast before finishing.
 */
package com.example.xiaobang;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.calendar.DateUtil;
import com.example.details.ResumeDetail;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyViewResumeJianliItem;
import com.example.model.ViewResumeJianliDetails;
import com.example.utils.HttpUtil;
import com.example.widget.CircleImageView;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ViewResumeActivity extends BaseActivity  implements OnClickListener,MyViewResumeJianliItem{
	private ListView list_resume;
	private RelativeLayout view_error,view_loading;
	private RelativeLayout rl_content;
	private ImageView img_back,img_dicont;
	private Button btn_jump;
	private TextView txt_tishi ;
	/**
	 * Filled from the launching intent on every request; types is also forwarded to ResumeDetail
	 * when a row is tapped.
	 */
	private String  flag,types,jobId;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features have to be requested before any content is set, so this runs before
		// super.onCreate and setContentView.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		this.setContentView(R.layout.activity_viewresume);
		
		initView();
	}

	private void initView() {
		list_resume = (ListView) findViewById(R.id.list_resume);
		img_back = (ImageView) findViewById(R.id.img_back);
		img_back.setOnClickListener(this);
		img_dicont = (ImageView) findViewById(R.id.img_dicont);
		txt_tishi = (TextView) findViewById(R.id.txt_tishi);
		rl_content = (RelativeLayout) findViewById(R.id.rl_content);
		
		view_error = (RelativeLayout) findViewById(R.id.view_error);
		view_loading = (RelativeLayout) findViewById(R.id.view_loading);
		// The retry button lives inside the error panel, so it is looked up on that view.
		btn_jump = (Button) view_error.findViewById(R.id.btn_jump);
		btn_jump.setOnClickListener(this);
		requestLookJianli();//请求数据
	}



	/**
	 * Re-reads the extras on each call, so retries and refreshes send the same values. If any of
	 * the three is null, no request is made and the screen keeps its current state.
	 */
	private void requestLookJianli(){
		Intent intent = this.getIntent();
		
		flag = intent.getStringExtra("flag");
		types = intent.getStringExtra("type");
		jobId = intent.getStringExtra("jobId");
		
		if (flag!=null&&types!=null&&jobId!= null) {
			HttpUtil.downLoadViewResumeJianliDetails(this,HomePageFragment.uid, types,jobId,flag,view_loading,this);
			}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// The back icon and the back key share the same exit path: broadcast, then finish.
		case R.id.img_back:
			Intent mIntent=new Intent();
			mIntent.setAction("com.halou");//自定义广播
			this.sendBroadcast(mIntent);
			
			this.finish();
			
			break;
		case R.id.btn_jump:
			// The error panel is hidden first, so it only shows again if the new request also
			// fails.
			view_error.setVisibility(View.INVISIBLE);
			requestLookJianli();//失败的点击，再次刷新
			
			break;

		default:
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		   case KeyEvent.KEYCODE_BACK:
			   Intent mIntent=new Intent();
				mIntent.setAction("com.halou");//自定义广播
				this.sendBroadcast(mIntent);
				this.finish();
			   break;
		   }
		// Runs for the back key as well, after finish() has already been called.
		return super.onKeyDown(keyCode, event);
	}
	
	
	//请求成功
	@Override
	public void downLoadOk(ArrayList<ViewResumeJianliDetails> list) {
		// A non-null list, even an empty one, shows the list with a fresh adapter and zero rows.
		// Only a null list shows the empty-state image and hint.
		view_error.setVisibility(View.GONE);
		rl_content.setVisibility(View.VISIBLE);
		if (list!=null) {
			DownLoadOk();
			MyViewResumeAdapter  adapter = new MyViewResumeAdapter(this,list);
			list_resume.setAdapter(adapter);
		}else{
			DownLoadNull();
		}
	
	}

	@Override
	public void downLoadError(String errorInfo) {
		// The retry panel replaces the content area, and btn_jump repeats the request.
		view_error.setVisibility(View.VISIBLE);
		rl_content.setVisibility(View.GONE);
	}
	
	class MyViewResumeAdapter extends BaseAdapter{
		private Context context;
		private ArrayList<ViewResumeJianliDetails> list;
		
		public MyViewResumeAdapter(Context context,ArrayList<ViewResumeJianliDetails> list) {
			this.context = context;
			this.list = list;
		}
		
		@Override
		public int getCount() {
			// A null list counts as zero rows.
			return list==null?0:list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			// The row is inflated once and its child views are cached in the tag. Recycled rows
			// skip the findViewById lookups.
			if (convertView == null) {
				holder =new  ViewHolder();
				convertView = LayoutInflater.from(context).inflate(R.layout.viewresume_item,parent,false);
				holder.img_head = (CircleImageView) convertView.findViewById(R.id.img_head);
				holder.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
				holder.tv_status = (TextView) convertView.findViewById(R.id.tv_status);
				holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
				holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
				holder.img_sex = (ImageView) convertView.findViewById(R.id.img_sex);
				
				convertView.setTag(holder);
			}else {
				holder = (ViewHolder) convertView.getTag();
			}
			
			final ViewResumeJianliDetails details = list.get(position);
			
			String sex = details.getSex();
			// "1" shows the boy icon and "2" the girl icon. Any other value leaves whatever image
			// the reused view already holds.
			if (sex!=null&&sex.equals("1")) {
				holder.img_sex.setImageResource(R.drawable.boy);
			}
			
			if (sex!=null&&sex.equals("2")) {
				holder.img_sex.setImageResource(R.drawable.girl);
			}
			
			
			 // Status "1" shows the pending-review text, "2" approved and "3" not approved. This
			 // only happens when mystatus is "1" or "2"; otherwise the text is not set.
			 final String status = details.getStatus();
			 String type = details.getMystatus();
			 
			 
			 if (type.equals("1")) {
				 if (status.equals("1")) {
					 holder.tv_status.setText("待审核");
				}
				 if (status.equals("2")) {
					 holder.tv_status.setText("已通过");
				}
				 if(status.equals("3")||status.equals("3")){
					 holder.tv_status.setText("未通过");
				}
			}
			
			 if (type.equals("2")) {
				 if (status.equals("1")) {
					 holder.tv_status.setText("待审核");
				}
				 if (status.equals("2")) {
					 holder.tv_status.setText("已通过");
				}
				 if(status.equals("3")||status.equals("3")){
					 holder.tv_status.setText("未通过");
				}
			}
			
			
			// getPic() is appended to HttpUtil.imgUrl to form the full image address Glide loads.
			Glide.with(ViewResumeActivity.this).load(HttpUtil.imgUrl+details.getPic()).into(holder.img_head);
			
			holder.tv_name.setText(details.getName());
			holder.tv_time.setText(formatTime(details.getAddtime()));
			
			// A new listener is set on every bind, so it captures this row's details and status
			// rather than those of a recycled row.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(ViewResumeActivity.this, ResumeDetail.class);
					intent.putExtra("jobId", jobId);
					intent.putExtra("status", status);
					intent.putExtra("resume_id", details.getId());
					intent.putExtra("type", types);
					
					// Request code 123 is what onActivityResult checks before reloading the list.
					startActivityForResult(intent, 123);//关闭当前页面时刷新数据
					
				}
			});
			
			
			
			return convertView;
		}
		
		class ViewHolder{
			CircleImageView img_head;
			TextView tv_hint;
			TextView tv_status;
			TextView tv_name;
			TextView tv_time;
			ImageView img_sex;
			
		}
		
		/* 时间转换 */
		private String formatTime(String time) {
			// Null or empty input yields an empty string.
			if (time!=null&&!time.equals("")) {
				StringBuffer buffer = new StringBuffer();
				String temp_date[] = time.split(" ");
				SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				Date date = new Date();
				format.format(date);
				
				try {
					int temp_day = DateUtil.daysBetween(
							format.parse(time), date);
					// Hour and minute come from the raw string, not the parsed Date, so seconds
					// are dropped and the leading zeros of the hour are kept.
					String temp_time[] = temp_date[1].split(":");
					if (temp_day == 0) {
						buffer.append("今天 ");
						buffer.append(temp_time[0] + ":");
						buffer.append(temp_time[1]);
					} else if (temp_day == 1) {
						buffer.append("昨天 ");
						buffer.append(temp_time[0] + ":");
						buffer.append(temp_time[1]);
					} else {
						String temp_d[] = temp_date[0].split("-");
						String temp_m = temp_d[1];
						String temp_dd = temp_d[2];
						// "^0*" strips every leading zero, so "03" becomes "3".
						temp_m = temp_m.replaceFirst("^0*", "");// 去掉月的第一位0
						temp_dd = temp_dd.replaceFirst("^0*", "");// 去掉日的第一位0
						buffer.append(temp_m+"月"+temp_dd+"日");
						buffer.append(" " );
						buffer.append(temp_time[0] + ":");
						buffer.append(temp_time[1]);
					}
				} catch (ParseException e) {
					e.printStackTrace();
					return "";
				}
				return buffer.toString();
			}else {
				return "";
			}
		}
		
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any return from ResumeDetail reloads the list, whatever resultCode it carries.
		if (requestCode==123) {
			requestLookJianli();//回调刷新
		}
	}
	
	
	/**
	 * Shows the list and hides the empty-state hint and image. Each view is null-checked before
	 * use.
	 */
	private void DownLoadOk() {
		if (list_resume!=null) {
			list_resume.setVisibility(View.VISIBLE);
		}
		
		if (txt_tishi!=null) {
			txt_tishi.setVisibility(View.GONE);
		}
		
		if (img_dicont!=null) {
			img_dicont.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Hides the list and shows the empty-state image and hint text.
	 */
	private void DownLoadNull() {
		if (list_resume!=null) {
			list_resume.setVisibility(View.GONE);
		}
		
		img_dicont.setVisibility(View.VISIBLE);
		txt_tishi.setVisibility(View.VISIBLE);
		
	}
}
