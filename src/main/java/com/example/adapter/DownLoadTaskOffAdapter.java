/*
 * Binds a list of DownloadTaskOff records to recycled list rows, and lets the user open a record's
 * details, open an evaluation screen, or cancel or delete the record through a confirm dialog and
 * a server request. getView fills a cached ViewHolde, then branches on myType. Values "1" and "2"
 * differ in time text, icons, logo and the actions each status offers; the shared text fields are
 * filled after that. A confirmed cancel or delete calls HttpUtil.handlerTasksListener with this
 * adapter as listener and a number from pending.track for the row. The response arrives in
 * handlerOk, which uses that number to get the row back from pending and removes it from list on
 * code "200".
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.details.RegistrationDetails;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyTaskOffDeatilsListener;
import com.example.model.DownloadTaskOff;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.R;
import com.example.xiaobang.RegistrationEvaluateActivity;

import java.util.ArrayList;

public class DownLoadTaskOffAdapter extends BaseAdapter implements MyTaskOffDeatilsListener{
	
	/**
	 * Backing rows in display order. getView indexes it by position and handlerOk removes from it;
	 * the reference passed to the constructor is stored as is, so the caller's list is the one
	 * being changed.
	 */
	private ArrayList<DownloadTaskOff>list;
	private Context mContext;
	/**
	 * Delete type written by each getView call: "ing_del" for a row in status "1", "re_del" for a
	 * finished row. Each bind overwrites it, so the dialog handlers copy it into delFlag when the
	 * row is bound. flag1 is the type that the tv_delete1 handler sends.
	 */
	private String flag=null,flag1=null;
	/**
	 * Links the number sent with each request back to its row. track is called inside the confirm
	 * handler, so a number exists only for a request that was actually sent.
	 */
	private PendingRows<DownloadTaskOff> pending=new PendingRows<DownloadTaskOff>();
	

	public DownLoadTaskOffAdapter(ArrayList<DownloadTaskOff>list, Context mContext) {
		super();
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// A null list counts as empty instead of failing.
		return list==null?0:list.size();
	}

	@Override
	public Object getItem(int position) {
		return list==null?0:list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is just the position, so ids shift when handlerOk removes a row.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolde mHolder;
		// Only a freshly inflated row looks up its child views. The holder is kept as the view's
		// tag, so a recycled row reuses those lookups. Inflating with attachToRoot false lets the
		// ListView attach the row itself while the parent's layout params still apply.
		if(convertView==null){
			mHolder=new ViewHolde();
			convertView=LayoutInflater.from(mContext).inflate(R.layout.new_off_download_item, parent,false);
			mHolder.img_picture=(ImageView)convertView.findViewById(R.id.img_picture);
			mHolder.img_pic=(ImageView)convertView.findViewById(R.id.img_pic);
			mHolder.txt_name=(TextView)convertView.findViewById(R.id.txt_name);
			mHolder.tv_workTime=(TextView)convertView.findViewById(R.id.tv_workTime);
			mHolder.tv_workAdreess=(TextView)convertView.findViewById(R.id.tv_workAdreess);
			mHolder.txt_status=(TextView)convertView.findViewById(R.id.txt_status);
			mHolder.tv_money=(TextView)convertView.findViewById(R.id.tv_money);
			mHolder.tv_yuan=(TextView)convertView.findViewById(R.id.tv_yuan);
			mHolder.tv_date=(TextView)convertView.findViewById(R.id.tv_date);
			mHolder.tv_delete=(TextView)convertView.findViewById(R.id.tv_delete);
			mHolder.tv_delete1=(TextView)convertView.findViewById(R.id.tv_delete1);
			mHolder.tv_work=(TextView)convertView.findViewById(R.id.tv_work);
			mHolder.tv_adreess=(TextView)convertView.findViewById(R.id.tv_adreess);
			convertView.setTag(mHolder);
		}else{
			mHolder=(ViewHolde)convertView.getTag();
		}
		
		    //复写onClick的时候，如果想调用局部变量，该变量必须final的
			final DownloadTaskOff taskOff=list.get(position);		
			String status=taskOff.getStatus();
			final String taskId=taskOff.getTaskId();

			// myType selects the branch. A value other than "1" or "2" enters neither branch and
			// gets only the shared fields further down.
			if(taskOff.getMyType().equals("1")){
				//时间
				if(taskOff.getTime_type()!=null&&(!taskOff.getTime_type().equals(""))&&(!taskOff.getTime_type().equals("null"))){					
					// time_type "1" shows the range as is, and "2" adds the day count: worktime
					// "A~B" with day_num 3 gives "A~B(共3天)". A missing, empty or "null" time_type
					// falls back to the plain range. A worktime of "~" alone counts as empty, and
					// an empty value leaves the view's current text in place.
					if((taskOff.getTime_type()).equals("1")){						
						if(taskOff.getWorktime()!=null&&!taskOff.getWorktime().equals("")&&!taskOff.getWorktime().equals("~"))
						mHolder.tv_workTime.setText(taskOff.getWorktime());
					}else if(taskOff.getTime_type().equals("2")){
						if(taskOff.getWorktime()!=null&&!taskOff.getWorktime().equals("")&&!taskOff.getWorktime().equals("~"))
						mHolder.tv_workTime.setText(taskOff.getWorktime()+"(共"+taskOff.getDay_num()+"天)");
					}
				}else{
					if(taskOff.getWorktime()!=null&&!taskOff.getWorktime().equals("")&&!taskOff.getWorktime().equals("~"))
					mHolder.tv_workTime.setText(taskOff.getWorktime());
		        }
				//没企业Logo、显示工作类型任务图片
				setImgPic(mHolder.img_picture, taskOff.getParttime_job(), null, false);
				// The setImgPic call above passes isSx false, so parttime_job selects from the
				// 0–16 icon set and no company logo is shown.
				mHolder.img_pic.setVisibility(View.GONE);
				mHolder.tv_work.setVisibility(View.VISIBLE);
				mHolder.tv_adreess.setVisibility(View.VISIBLE);
				//点击跳转详情页面
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击条目跳转到另一个页面
						Intent intent =new Intent(mContext,RegistrationDetails.class);
						// The details screen gets the id, the status, the position at bind time
						// and the int flag 1. Type-2 rows send flag 2 plus company_id.
						intent.putExtra("my_id", taskOff.getTaskId());
						intent.putExtra("status", taskOff.getStatus());
						intent.putExtra("position", position);
						intent.putExtra("flag", 1);
						mContext.startActivity(intent);
					}
				});
				//status=1,报名中,2,已通过,6,已评价,其他,未通过
				if(status.equals("1")){		
					// Status picks the label, the action text and the delete type. "1" offers
					// cancel with ing_del, "2" offers evaluation with no delete type, and "6" or
					// any other value offers delete with re_del.
					mHolder.txt_status.setText("报名中");
					mHolder.tv_delete.setText("取消报名");					
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					mHolder.tv_delete1.setVisibility(View.INVISIBLE);
					flag="ing_del";

				}else if(status.equals("2")){
					mHolder.txt_status.setText("已通过");
					mHolder.tv_delete.setText("立即评价");						
					mHolder.tv_delete.setVisibility(View.VISIBLE);
				}else if(status.equals("6")){
					mHolder.txt_status.setText("已评价");
					mHolder.tv_delete.setText("删除记录");
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					flag="re_del";
				}else{
					mHolder.txt_status.setText("未通过");
					mHolder.tv_delete.setText("删除记录");
					mHolder.tv_delete1.setVisibility(View.INVISIBLE);
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					flag="re_del";
				}
				
				// Status "2" rows open the evaluation screen instead of a dialog, so no delete
				// type is needed for them.
				if(status.equals("2")){
					mHolder.tv_delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// The evaluation screen receives its flags as the string "1", unlike
							// the int flag on the details intent.
							Intent mIntent=new Intent(mContext,RegistrationEvaluateActivity.class);
							mIntent.putExtra("flag", "1");
							mIntent.putExtra("difference", "1");
							mIntent.putExtra("job_id", taskOff.getTaskId());
							mContext.startActivity(mIntent);
						}
					});
				}else{
					//每个条目保存自己的删除类型
					final String delFlag=flag;
					// The listener is replaced on every bind, so a recycled view never keeps the
					// handler of the row it showed before.
					mHolder.tv_delete.setOnClickListener(new OnClickListener() {
						
						@Override
						public void onClick(View v) {
							// A new dialog is built for each click. The request is sent only from
							// the positive handler; the negative handler does nothing.
							CommonDialog dialog3=new CommonDialog(mContext);
							dialog3.setPositiveListener(new DialogPositiveListener() {
								
								@Override
								public void onClick() {
									// The number passed here comes back in handlerOk and
									// identifies the row to remove from list.
									HttpUtil.handlerTasksListener(mContext, HomePageFragment.uid, delFlag, taskId, "1", DownLoadTaskOffAdapter.this,pending.track(taskOff));
								}
							});
							dialog3.setNegativeListener(new DialogNegativeListener() {
								
								@Override
								public void onClick() {
									
								}
							});
							// The prompt is built from the button's current label: for example,
							// label "取消报名" gives "亲，您是否要取消报名". The same label is also passed as
							// the last argument.
							dialog3.initDialog("亲，您是否要"+mHolder.tv_delete.getText(), "再看看", ""+mHolder.tv_delete.getText()).show();
							
						}
					});
				}
		    }

		    //实习任务
			if(taskOff.getMyType().equals("2")){
				// Rows are recycled, so visibility set here stays on a view that is later reused
				// for a myType "1" row. That branch resets img_pic, tv_work and tv_adreess.
				mHolder.img_pic.setVisibility(View.VISIBLE);	
				mHolder.tv_work.setVisibility(View.GONE);
				mHolder.tv_adreess.setVisibility(View.GONE);
			    // Type-2 rows use work_time, not worktime, and ignore time_type and day_num.
			    if(taskOff.getWork_time()!=null&&!taskOff.getWork_time().equals("")&&!taskOff.getWork_time().equals("~"))
					mHolder.tv_workTime.setText(taskOff.getWork_time());			
				// Type 2 has no evaluation step. Status "2" offers delete with re_del like any
				// finished row, so every status goes through the dialog path below.
				if(status.equals("1")){
					mHolder.txt_status.setText("报名中");
					mHolder.tv_delete.setText("取消报名");					
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					mHolder.tv_delete1.setVisibility(View.INVISIBLE);
					flag="ing_del";
				}else if(status.equals("2")){
					mHolder.txt_status.setText("已通过");						
					mHolder.tv_delete.setText("删除记录");						
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					flag="re_del";
				}else{
					mHolder.txt_status.setText("未通过");
					mHolder.tv_delete.setText("删除记录");
					mHolder.tv_delete1.setVisibility(View.INVISIBLE);
					mHolder.tv_delete.setVisibility(View.VISIBLE);
					flag="re_del";
				}
			    //有企业Logo显示logo、实习任务图片
				if(taskOff.getLogo()!=null&&!taskOff.getLogo().equals("null")&&!taskOff.getLogo().equals("")){
					Glide.with(mContext).load(HttpUtil.imgUrl+taskOff.getLogo()).transform(new GlideRoundTransform(mContext,4)).into(mHolder.img_pic);
				}else{
					// Without a logo, the view's pending Glide load is cancelled and its image
					// cleared, so a recycled row cannot show the previous row's logo when that
					// load completes.
					Glide.clear(mHolder.img_pic);
					mHolder.img_pic.setImageDrawable(null);
				}
				// isSx true selects from the 1–6 icon set. The logo argument does not affect the
				// choice.
				setImgPic(mHolder.img_picture, taskOff.getParttime_job(), taskOff.getLogo(), true);
				//转到详情
				convertView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						//点击条目跳转到另一个页面
						Intent intent =new Intent(mContext,RegistrationDetails.class);
						intent.putExtra("my_id", taskOff.getTaskId());
						intent.putExtra("status", taskOff.getStatus());
						intent.putExtra("flag", 2);
						intent.putExtra("position", position);
						intent.putExtra("company_id", taskOff.getCo_id());
						mContext.startActivity(intent);
					}
				});
				//每个条目保存自己的删除类型
				final String delFlag=flag;
				mHolder.tv_delete.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonDialog dialog3=new CommonDialog(mContext);
						dialog3.setPositiveListener(new DialogPositiveListener() {
							
							@Override
							public void onClick() {
								// Sends task kind "2", with the same numbering through pending as
								// the type-1 request.
								HttpUtil.handlerTasksListener(mContext, HomePageFragment.uid, delFlag, taskId, "2", DownLoadTaskOffAdapter.this,pending.track(taskOff));
							}
						});
						dialog3.setNegativeListener(new DialogNegativeListener() {
							
							@Override
							public void onClick() {
								
							}
						});
						dialog3.initDialog("亲，您是否要"+mHolder.tv_delete.getText(), "再看看", ""+mHolder.tv_delete.getText()).show();
						
					}
				});
			}
			
			// These shared fields are filled for every row. Each is set only when its value is
			// present, otherwise the view keeps its current text.
			if(taskOff.getJob_name()!=null&&!taskOff.getJob_name().equals(""))
				mHolder.txt_name.setText(taskOff.getJob_name());

			// The address is shown when either part is non-empty; for example, city "A" with an
			// empty area gives "A-".
			if(((taskOff.getCity()!=null)&&!taskOff.getCity().equals(""))||((taskOff.getArea()!=null)&&!taskOff.getArea().equals("")))
				mHolder.tv_workAdreess.setText(taskOff.getCity()+"-"+taskOff.getArea());
			
			if(taskOff.getSalary()!=null&&!taskOff.getSalary().equals(""))
				mHolder.tv_money.setText(taskOff.getSalary());
			if(taskOff.getSalary_type()!=null&&!taskOff.getSalary_type().equals(""))
				mHolder.tv_yuan.setText(taskOff.getSalary_type());
			if(taskOff.getTime()!=null&&!taskOff.getTime().equals(""))
			mHolder.tv_date.setText(taskOff.getTime());
			
				// tv_delete1 sends flag1 as the delete type and decides the task kind from myType
				// at click time.
				mHolder.tv_delete1.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {					
						CommonDialog dialog3=new CommonDialog(mContext);					
						dialog3.setPositiveListener(new DialogPositiveListener() {
							@Override
							public void onClick() {
							     if(taskOff.getMyType().equals("1")){
							    	HttpUtil.handlerTasksListener(mContext, HomePageFragment.uid, flag1, taskId, "1", DownLoadTaskOffAdapter.this,pending.track(taskOff));
								 
							     }else if(taskOff.getMyType().equals("2")){
							    	HttpUtil.handlerTasksListener(mContext, HomePageFragment.uid, flag1, taskId, "2", DownLoadTaskOffAdapter.this,pending.track(taskOff));
							     }
							}
						});
						dialog3.setNegativeListener(new DialogNegativeListener() {
							@Override
							public void onClick() {
								
							}
						});
						dialog3.initDialog("亲，您是否要"+mHolder.tv_delete1.getText(), "再看看", ""+mHolder.tv_delete1.getText()).show();
						
					}
				});
		return convertView;
	}
	
	/**
	 * @param view：任务图片对应view
	 * @param flag：任务类型
	 * @param sx：企业logo
	 * @param isSx：是否为实习任务
	 */
	private void setImgPic(ImageView view,String flag,String sx,boolean isSx){
		// A missing, empty or "null" type leaves the image unchanged. Otherwise the string must
		// parse as an int, or Integer.parseInt throws NumberFormatException out of getView.
		if(flag!=null&&!flag.equals("")&&!flag.equals("null")){
			int type=Integer.parseInt(flag);
			// A value outside the chosen set (1–6 for internship, 0–16 otherwise) falls to default
			// and also leaves the view's current image.
			if(isSx){				
				switch (type) {
				case 1:				
					view.setImageResource(R.drawable.shixi_icon_jishu);
					break;
				case 2:
					view.setImageResource(R.drawable.shixi_icon_yunying);					
					break;
				case 3:
					view.setImageResource(R.drawable.shixi_icon_renshi);
					break;
				case 4:
					view.setImageResource(R.drawable.shixi_icon_shichang);
					break;
				case 5:
					view.setImageResource(R.drawable.shixi_icon_touzi);
					break;
				case 6:
					view.setImageResource(R.drawable.shixi_icon_fuwu);					
					break;
				default:
					break;
				}
			}else{
				switch (type) {
           		case 0:
           			view.setImageResource(R.drawable.new_job_jiajiao2);
           			break;
           		case 1:
           			view.setImageResource(R.drawable.new_job_zhanhui2);
           			break;
				case 2:
					view.setImageResource(R.drawable.new_job_sales2);
					break;
				case 3:
					view.setImageResource(R.drawable.new_job_paifa2);
					break;
				case 4:
					view.setImageResource(R.drawable.new_job_tuiguang2);
					break;
				case 5:
					view.setImageResource(R.drawable.new_job_wenyuan2);
					break;
				case 6:
					view.setImageResource(R.drawable.new_job_service2);
					break;
				case 7:
					view.setImageResource(R.drawable.new_job_fuwuyuan2);
					break;
				case 8:
					view.setImageResource(R.drawable.new_job_liyi2);
					break;
				case 9:
					view.setImageResource(R.drawable.new_job_fanyi2);
					break;
				case 10:
					view.setImageResource(R.drawable.new_job_chongchang2);
					break;
				case 11:
					view.setImageResource(R.drawable.new_job_yigong2);
					break;
				case 12:
					view.setImageResource(R.drawable.new_job_zhiyuanzhe2);
					break;
				case 13:
					view.setImageResource(R.drawable.new_job_jiaqigong2);
					break;
				case 14:
					view.setImageResource(R.drawable.new_job_changqijianzhi2);
					break;
				case 15:
					view.setImageResource(R.drawable.new_job_shixi2);
					break;
				case 16:
					view.setImageResource(R.drawable.new_job_other2);
					break;
				default:
					break;
				}
			}			
		}
	}
	 /**
	  * Holds the child views found once for each inflated row. getView stores it as the row's tag.
	  */
	 class ViewHolde{
		ImageView img_picture,img_pic;
		TextView txt_name,tv_workTime,tv_workAdreess,txt_status,tv_money,tv_date,tv_yuan,tv_delete,tv_delete1,tv_work,tv_adreess;
	}

	/**
	 * Failure callback from the request. It leaves list and the screen unchanged.
	 */
	@Override
	public void handlerError(String error) {
		
	}

	@Override
	public void handlerOk(String desc, String code, int token) {
		// Only code "200" removes the row. The token is the number recorded when the request
		// was sent, so the row is found by identity even if the list has shifted since.
		DownloadTaskOff item=pending.take(token);
		// pending.take runs before the code is checked, for success and failure alike. On "200"
		// with no item found, the adapter still refreshes and shows desc.
		if(code.equals("200")){
			if(item!=null)
				list.remove(item);
			// notifyDataSetChanged makes the ListView call getView again, so the positions
			// captured in listeners are rebound after the removal.
			notifyDataSetChanged();
			Toast.makeText(mContext, desc, Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(mContext, "操作失败", Toast.LENGTH_LONG).show();
		}
	}
	
	
	

}
