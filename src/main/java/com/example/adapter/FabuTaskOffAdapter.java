/*
 * Backs a list of a user's posted tasks, turning each FabuTaskOff_off into a row. The row's
 * labels, buttons and click targets depend on the item's my_type ("sx" or "off") and its
 * background status code. getView builds or reuses a row through ViewHolder, fills it, and binds
 * every click listener again to the current item. A confirmed delete or take-offline action goes
 * to HttpUtil.DeleteJianli with a number from pending. The server's reply comes back through
 * handlerOk, which looks up that number to remove the matching item and redraw the list.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.example.details.PostingDetails;
import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyDeleteJianliListener;
import com.example.model.FabuTaskOff_off;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.widget.GlideRoundTransform;
import com.example.xiaobang.NewViewResumeActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ViewResumeActivity;

import java.util.ArrayList;

/**
 * Implements MyDeleteJianliListener so the adapter can pass itself to every DeleteJianli call;
 * replies then arrive in handlerOk and handlerErrorInfo below.
 */
public class FabuTaskOffAdapter extends BaseAdapter implements MyDeleteJianliListener{
	private ArrayList<FabuTaskOff_off> list;
	private Context context;
	/**
	 * Pairs each confirmed action with a number: track is called with the item when the request is
	 * sent, and handlerOk passes the returned number to take when the reply comes back. The row is
	 * therefore found by the item itself and not by a position that may have shifted in the
	 * meantime.
	 */
	private PendingRows<FabuTaskOff_off> pending = new PendingRows<FabuTaskOff_off>();
	
	/**
	 * Stores the given list without copying it, so removals in handlerOk change the caller's list
	 * object too. A null list makes getCount report zero rows.
	 */
	public FabuTaskOffAdapter(ArrayList<FabuTaskOff_off> list, Context c) {
		this.list = list;
		this.context = c;
	}
	@Override
	public int getCount() {
		return list == null ? 0: list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0: list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes once rows above it are removed.
		return position;
	}

	@Override
	public View getView( final int position, View convertView, ViewGroup parent) {
		final ViewHolder viewHolder;
		// Child views are inflated and looked up only when no recycled row is offered; otherwise
		// the holder kept in the view's tag is reused. Because rows are recycled, every text,
		// visibility and listener below is set again on each call instead of once.
		if(convertView == null){
			viewHolder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fabutaskoff_item, parent,false);
			viewHolder.img_picture = (ImageView) convertView.findViewById(R.id.img_picture);
			viewHolder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			viewHolder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			viewHolder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			viewHolder.tv_address = (TextView) convertView.findViewById(R.id.tv_workAdreess);
			viewHolder.txt_status = (TextView) convertView.findViewById(R.id.txt_status);
			viewHolder.txt_price = (TextView) convertView.findViewById(R.id.txt_price);
			viewHolder.txt_giveUp = (TextView) convertView.findViewById(R.id.txt_giveUp);
			viewHolder.txt_failDetail = (TextView) convertView.findViewById(R.id.txt_failDetail);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_workTime);
			viewHolder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			viewHolder.txt_reNum = (TextView)convertView.findViewById(R.id.txt_reNum);
			viewHolder.txt_reNum1 = (TextView) convertView.findViewById(R.id.txt_reNum1);
			viewHolder.txt_time = (TextView) convertView.findViewById(R.id.txt_time);
			viewHolder.tv_adreess = (TextView) convertView.findViewById(R.id.tv_adreess);
			convertView.setTag(viewHolder);
		}else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// taskOff and position are final so the anonymous listeners built below act on this item.
		// Binding them again on each call keeps a recycled row from acting on the item it showed
		// before.
		final FabuTaskOff_off taskOff = list.get(position);
		final String parttime = taskOff.getParttime_job();
		// my_type is compared without a null check, so each item must carry one. "sx" items show
		// the logo image and a start~end date range, and use status codes 1 to 4.
		if(taskOff.getMy_type().equals("sx")) {
			viewHolder.img_pic.setVisibility(View.VISIBLE);
			viewHolder.txt_time.setVisibility(View.GONE);
			viewHolder.tv_adreess.setVisibility(View.GONE);
			// The logo is loaded only when it is present, and the literal text "null" counts as
			// absent. Its path is appended to HttpUtil.imgUrl and drawn with corners rounded by
			// GlideRoundTransform using 4.
			if(taskOff.getLogo() != null && !taskOff.getLogo().equals("null") && !taskOff.getLogo().equals("")){
				Glide.with(context)
						.load(HttpUtil.imgUrl + taskOff.getLogo())
						.transform(new GlideRoundTransform(context,4))
						.into(viewHolder.img_pic);
			}
			// Passing true selects the "sx" icon table in setImgPic, keyed by the parttime_job
			// code.
			setImgPic(viewHolder.img_picture, parttime, taskOff.getLogo(),true);
			viewHolder.txt_name.setText(taskOff.getJob_name());
			String startTime = taskOff.getStart_time();
			String endtime = taskOff.getEnd_time();
			viewHolder.txt_date.setText(startTime+"~"+endtime);
			viewHolder.tv_address.setText(taskOff.getCity_name()+"-"+taskOff.getArea_name());
			viewHolder.txt_price.setText(taskOff.getSalary());
			viewHolder.tv_yuan.setText(taskOff.getSalary_type());
			String times = taskOff.getAddtime();
			viewHolder.tv_time.setText(times);
			// background_static must be non-null. The status if blocks are independent, so a code
			// outside 1 to 4 leaves status text, buttons and listeners as the recycled row last
			// had them.
			final String status = taskOff.getBackground_static();
			// Code 1 is pending review: both badges and the give-up button are hidden, and only
			// the cancel-publishing button is shown, which sends the ing_del action.
			if(status.equals("1")){
				viewHolder.txt_status.setText("待审核");
				viewHolder.txt_giveUp.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_failDetail.setText("取消发布");
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);

				// Every action button opens a CommonDialog first, and the request is sent only
				// from its positive listener. The negative listener is empty, so dismissing the
				// dialog leaves the item and list untouched.
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								// The second-to-last-but-two argument "2" tags the request as an
								// "sx" item, while "off" items pass "1". The number handed on lets
								// handlerOk find the same row once the server answers.
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "ing_del",taskOff.getId(),"2",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {

							}
						});
						dialog.initDialog("是否取消发布该任务？", "否", "是").show();
					}
				 });
			}
			// Code 2 is online: one button takes the post offline with agree_del, and the other
			// opens the resumes with the agree_look flag.
			if(status.equals("2")){
				viewHolder.txt_status.setText("已上线");
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);
				viewHolder.txt_failDetail.setText("查看简历");
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setText("让它下线");
				viewHolder.txt_reNum.setVisibility(View.VISIBLE);
				// The re_num count is shown in one of two badge views chosen by size. "12" parses
				// to 12 > 9, so txt_reNum1 shows it and txt_reNum hides; "5" shows in txt_reNum;
				// "0" hides both. A null or empty re_num keeps txt_reNum visible, as set just
				// above, with whatever text it held.
				if(taskOff.getRe_num() != null && !taskOff.getRe_num().equals("")) {
					String nums = taskOff.getRe_num();
					int num = Integer.parseInt(nums);
					if(num > 9){
						viewHolder.txt_reNum1.setVisibility(View.VISIBLE);
						viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
						viewHolder.txt_reNum1.setText(taskOff.getRe_num());
					}else if(num <1){
						viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
						viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
					}else {
						viewHolder.txt_reNum.setVisibility(View.VISIBLE);
						viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
						viewHolder.txt_reNum.setText(taskOff.getRe_num());
					}
				}
				// Sends agree_del for this job only after the user confirms in the dialog; a
				// successful reply removes the row in handlerOk.
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "agree_del",taskOff.getId(),"2",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {

							}
						});
						dialog.initDialog("是否取消发布该任务？", "否", "是").show();
					}
				});
				// Opens NewViewResumeActivity with type "2", the job id and flag agree_look as
				// extras.
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, NewViewResumeActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "agree_look");
						context.startActivity(intent);
					}
				});
			}
			// Code 3 is not approved: the badges are hidden, one button deletes the record through
			// fail_del, and the other opens the resumes with flag fail_look.
			if(status.equals("3")){
				viewHolder.txt_status.setText("未通过");
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_giveUp.setText("删除记录");
				viewHolder.txt_failDetail.setText("查看简历");
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "fail_del",taskOff.getId(),"2",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
							@Override
							public void onClick() {
							}
						});
						dialog.initDialog("亲，您是否要删除", "再看看", "删除")
								.show();
					}
				});
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查看简历
						Intent intent = new Intent(context, NewViewResumeActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "fail_look");
						context.startActivity(intent);
					}
				});
			}
			// Code 4 is offline. It offers the same buttons, requests and extras as code 3, and
			// only the status label differs.
			if(status.equals("4")) {
				viewHolder.txt_status.setText("已下线");
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_giveUp.setText("删除记录");
				viewHolder.txt_failDetail.setText("查看简历");
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {
							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "fail_del",taskOff.getId(),"2",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {
							@Override
							public void onClick() {
							}
						});
						dialog.initDialog("亲，您是否要删除", "再看看", "删除")
								.show();
					}
				});
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//查看简历
						Intent intent = new Intent(context, NewViewResumeActivity.class);
						intent.putExtra("type", "2");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "fail_look");
						context.startActivity(intent);
					}
				});
			}
			// Tapping the rest of the row opens PostingDetails. "sx" items pass flag 2 with
			// company_id, the list position and the current status; "off" items pass flag 1 and no
			// company_id.
			convertView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context, PostingDetails.class);
					intent.putExtra("my_id", taskOff.getId());
					intent.putExtra("company_id", taskOff.getCo_id());
					intent.putExtra("flag", 2);
					intent.putExtra("position", position);
					intent.putExtra("status", taskOff.getBackground_static());
					context.startActivity(intent);
				}
			});
		}
		// "off" items hide the logo view and show the extra time and address views. They use
		// status codes 0 to 3, one lower than the "sx" codes for the same labels, e.g. pending
		// review is 0 here and 1 there.
		if(taskOff.getMy_type().equals("off")) {
			final String status = taskOff.getBackground_static();
			viewHolder.img_pic.setVisibility(View.GONE);
			viewHolder.txt_time.setVisibility(View.VISIBLE);
			viewHolder.tv_adreess.setVisibility(View.VISIBLE);
			viewHolder.txt_name.setText(taskOff.getJob_name());
			// Passing false selects the "off" icon table in setImgPic.
			setImgPic(viewHolder.img_picture, parttime, null,false);
			// The date text is set only when time_type is 1 or 2 and worktime is non-empty and not
			// a bare "~". Type 2 appends the day count, e.g. worktime "a~b" with dayNum 3 gives
			// "a~b(共3天)". In every other case txt_date keeps its earlier text.
			if(taskOff.getTime_type()!= null && !taskOff.getTime_type().equals("")) {
				if(taskOff.getTime_type().equals("1")) {
					if(taskOff.getWorktime() != null && !taskOff.getWorktime().equals("") && !taskOff.getWorktime().equals("~"))
						viewHolder.txt_date.setText(taskOff.getWorktime());
				}else if(taskOff.getTime_type().equals("2")) {
					if(taskOff.getWorktime() != null && !taskOff.getWorktime().equals("") && !taskOff.getWorktime().equals("~"))
						viewHolder.txt_date.setText( taskOff.getWorktime()+ "(共" + taskOff.getDayNum() + "天)");
				}
			}
			viewHolder.tv_yuan.setText(taskOff.getSalary_type());
			viewHolder.tv_address.setText(taskOff.getCity_name()+"-"+taskOff.getArea_name());
			String times = taskOff.getAddtime();
			viewHolder.tv_time.setText(times);

			viewHolder.txt_price.setText(taskOff.getSalary());
			
			// Code 0 is pending review for "off" items: only cancel-publishing is offered, sending
			// ing_del with type "1".
			if(status.equals("0")){
				viewHolder.txt_status.setText("待审核");
				viewHolder.txt_giveUp.setVisibility(View.INVISIBLE);
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_failDetail.setText("取消发布");
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "ing_del",taskOff.getId(),"1",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {
								
							}
						});
						dialog.initDialog("是否取消发布该任务？", "否", "是").show();
					}
				});
			}
			// Code 1 is online for "off" items: agree_del takes the post offline, and agree_look
			// opens the resumes, both with type "1". The badge sizing matches the "sx" branch:
			// more than 9 uses txt_reNum1, 1 to 9 uses txt_reNum, and below 1 hides both.
			if(status.equals("1")){
				viewHolder.txt_status.setText("上线中");
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_failDetail.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setText("让它下线");
				viewHolder.txt_reNum.setVisibility(View.VISIBLE);
				viewHolder.txt_failDetail.setText("查看简历");
				if(taskOff.getRe_num() != null && !taskOff.getRe_num().equals("")) {
					String nums = taskOff.getRe_num();
					int num = Integer.parseInt(nums);
					if(taskOff.getRe_num().equals("") || taskOff.getRe_num() == null) {
					}else {
						if(num > 9) {
							viewHolder.txt_reNum1.setVisibility(View.VISIBLE);
							viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
							viewHolder.txt_reNum1.setText(taskOff.getRe_num());
						}else if(num <1){
							viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
							viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
						}else {
							viewHolder.txt_reNum.setVisibility(View.VISIBLE);
							viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
							viewHolder.txt_reNum.setText(taskOff.getRe_num());
						}
					}
				}
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "agree_del",taskOff.getId(),"1",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {
								
							}
						});
						dialog.initDialog("是否取消发布该任务？", "否", "是").show();
					}
				});
				// Online "off" items open NewViewResumeActivity with a plain startActivity, like
				// the "sx" branch.
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View arg0) {
						Intent intent = new Intent(context, NewViewResumeActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "agree_look");
						context.startActivity(intent);
					}
				});
			}
			// Unlike the "sx" branch, statuses 2 and 3 set visibility on txt_giveUp only.
			// txt_failDetail relies on whatever the recycled view last had.
			if(status.equals("2")){
				// Code 2 is not approved for "off" items: delete-record sends fail_del with type
				// "1", and resumes open with flag fail_look.
				viewHolder.txt_status.setText("未通过");
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setText("删除记录");
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_failDetail.setText("查看简历");
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("123", ""+String.valueOf(taskOff));
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "fail_del",taskOff.getId(),"1",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {

							}
						});
						dialog.initDialog("亲，您是否要删除", "再看看", "删除")
								.show();
					}
				});
				// Not-approved "off" items open ViewResumeActivity for a result with request code
				// 200. That call needs context to be an Activity, and the cast fails for any other
				// Context.
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						//查看简历
						Intent intent = new Intent(context, ViewResumeActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "fail_look");
						((Activity)context).startActivityForResult(intent, 200);
					}
				});
			}
			// Code 3 is offline for "off" items. It has the same delete and resume actions as code
			// 2, and only the label differs.
			if(status.equals("3")) {
				viewHolder.txt_status.setText("已下线");
				viewHolder.txt_giveUp.setVisibility(View.VISIBLE);
				viewHolder.txt_giveUp.setText("删除记录");
				viewHolder.txt_reNum.setVisibility(View.INVISIBLE);
				viewHolder.txt_reNum1.setVisibility(View.INVISIBLE);
				viewHolder.txt_failDetail.setText("查看简历");
				viewHolder.txt_giveUp.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.d("123", ""+String.valueOf(taskOff));
						CommonDialog dialog = new CommonDialog(context);
						dialog.setPositiveListener(new CommonDialog.DialogPositiveListener() {

							@Override
							public void onClick() {
								HttpUtil.DeleteJianli(context, HomePageFragment.uid, "fail_del",taskOff.getId(),"1",pending.track(taskOff),FabuTaskOffAdapter.this);
							}
						});
						dialog.setNegativeListener(new CommonDialog.DialogNegativeListener() {

							@Override
							public void onClick() {

							}
						});
						dialog.initDialog("亲，您是否要删除", "再看看", "删除")
								.show();
					}
				});
				viewHolder.txt_failDetail.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						//查看简历
						Intent intent = new Intent(context, ViewResumeActivity.class);
						intent.putExtra("type", "1");
						intent.putExtra("jobId", taskOff.getId());
						intent.putExtra("flag", "fail_look");
						((Activity)context).startActivityForResult(intent, 200);
					}
				});
			}
			// Row taps for "off" items pass flag 1, the position and the status, but no
			// company_id.
			convertView.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View view) {
					Intent intent = new Intent(context, PostingDetails.class);
					intent.putExtra("my_id", taskOff.getId());
					intent.putExtra("flag", 1);
					intent.putExtra("position", position);
					intent.putExtra("status", taskOff.getBackground_static());
					context.startActivity(intent);
				}
			});
		}
		// Returns either the freshly inflated row or the recycled one, now bound to this
		// position's item.
		return convertView;
	}
	/**
	 * Holds the child views found at inflation so later calls skip findViewById; getView reads and
	 * writes these fields directly.
	 */
	class ViewHolder{
		ImageView img_pic,img_picture;
		TextView txt_name,txt_date,tv_address,txt_price,tv_time,tv_yuan;
		TextView txt_status,txt_giveUp,txt_failDetail,txt_reNum,txt_reNum1,txt_time,tv_adreess;

	}
	/**
	 * This is the callback from HttpUtil.DeleteJianli for every delete and take-offline action. It
	 * receives the number recorded for the row when the request was sent, so the row is found even
	 * if the list changed before the reply arrives.
	 */
	@Override
	public void handlerOk(int returnCode,String desc,int token) {
		// take is called for every reply, success or failure, before the return code is checked.
		// It yields the item sent with the request, or null.
		FabuTaskOff_off item = pending.take(token);
		// Only 200 counts as success. list.remove matches the item by equals, and
		// notifyDataSetChanged runs even when no item was found. Any other code shows the server's
		// desc after "操作失败:".
		if(returnCode ==200){
			if(item != null)
				list.remove(item);
			notifyDataSetChanged();
			Toast.makeText(context,"操作成功",Toast.LENGTH_LONG).show();
		}else{
			Toast.makeText(context,"操作失败:"+desc,Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void handlerErrorInfo(String msg) {

	}
	/**
	 * Sets the type icon from the numeric parttime_job code, skipping null, empty and the text
	 * "null". flag true uses the "sx" table with codes 1 to 6, and flag false uses the "off" table
	 * with codes 0 to 16. A code outside the chosen table leaves the image unchanged, e.g. code 0
	 * with flag true keeps whatever a recycled row showed.
	 */
	private void setImgPic(ImageView imageView, String parttime,String logo,boolean flag){
		if(parttime != null && !parttime.equals("") && !parttime.equals("null")) {
			int type = Integer.parseInt(parttime);
			if(flag){
				switch (type) {
					case 1:
						imageView.setImageResource(R.drawable.shixi_icon_jishu);
						break;
					case 2:
						imageView.setImageResource(R.drawable.shixi_icon_yunying);
						break;
					case 3:
						imageView.setImageResource(R.drawable.shixi_icon_renshi);
						break;
					case 4:
						imageView.setImageResource(R.drawable.shixi_icon_shichang);
						break;
					case 5:
						imageView.setImageResource(R.drawable.shixi_icon_touzi);
						break;
					case 6:
						imageView.setImageResource(R.drawable.shixi_icon_fuwu);
						break;
					default:
						break;
				}
			}else {
				switch (type) {
					case 0:
						imageView.setImageResource(R.drawable.new_job_jiajiao2);
						break;
					case 1:
						imageView.setImageResource(R.drawable.new_job_zhanhui2);
						break;
					case 2:
						imageView.setImageResource(R.drawable.new_job_sales2);
						break;
					case 3:
						imageView.setImageResource(R.drawable.new_job_paifa2);
						break;
					case 4:
						imageView.setImageResource(R.drawable.new_job_tuiguang2);
						break;
					case 5:
						imageView.setImageResource(R.drawable.new_job_wenyuan2);
						break;
					case 6:
						imageView.setImageResource(R.drawable.new_job_service2);
						break;
					case 7:
						imageView.setImageResource(R.drawable.new_job_fuwuyuan2);
						break;
					case 8:
						imageView.setImageResource(R.drawable.new_job_liyi2);
						break;
					case 9:
						imageView.setImageResource(R.drawable.new_job_fanyi2);
						break;
					case 10:
						imageView.setImageResource(R.drawable.new_job_chongchang2);
						break;
					case 11:imageView.setImageResource(R.drawable.new_job_yigong2);
						break;
					case 12:
						imageView.setImageResource(R.drawable.new_job_zhiyuanzhe2);
						break;
					case 13:
						imageView.setImageResource(R.drawable.new_job_jiaqigong2);
						break;
					case 14:
						imageView.setImageResource(R.drawable.new_job_changqijianzhi2);
						break;
					case 15:
						imageView.setImageResource(R.drawable.new_job_shixi2);
						break;
					case 16:
						imageView.setImageResource(R.drawable.new_job_other2);
						break;
					default:
						break;
				}
			}
		}
	}
}
