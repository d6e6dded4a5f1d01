/*
 * Drives a list of the user's posted tasks: getView binds each FabuToakOn to a recycled row and
 * chooses labels, buttons and click actions from the task's status string. Cancel, delete and pay
 * actions start HttpUtil requests with this adapter as the listener, and each passes a token from
 * pending.track(on). The callbacks GiveUpSuccssful and payOk use pending.take(token) to get that
 * row back, so they can remove it from the list or mark it paid. The payment path shares the
 * dialog field: intputPassWord creates the password dialog, and payOk and GiveUpError later close
 * or reset it.
 */
package com.example.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.example.details.PostingDetails;
import com.example.fragment.HomePageFragment;
import com.example.fragment.PostOnlineFragment;
import com.example.interfaces.FabuTaskGiveUpListener;
import com.example.login.CreatePaymentPassword;
import com.example.model.FabuToakOn;
import com.example.timeTasker.CountdownTextView;
import com.example.utils.CommonDialog;
import com.example.utils.CommonDialog.DialogNegativeListener;
import com.example.utils.CommonDialog.DialogPositiveListener;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.widget.GlideRoundTransform;
import com.example.widget.SercurityDialog;
import com.example.xiaobang.AuditTaskActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.RechargeActivity;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Doubles as the FabuTaskGiveUpListener for every HttpUtil call it starts, so results come back
 * into GiveUpSuccssful, GiveUpError and payOk.
 */
public class FabuTaskOnAdapter extends BaseAdapter implements
		FabuTaskGiveUpListener {
	/**
	 * Shared with the caller: GiveUpSuccssful removes entries from this same list.
	 */
	private ArrayList<FabuToakOn> list;
	public Context context;
	/**
	 * Holds only the newest password dialog opened by intputPassWord; payOk and GiveUpError act on
	 * whichever one it holds.
	 */
	SercurityDialog dialog;
	/**
	 * track hands out the int token that goes along with a request, and take turns it back into
	 * the row, or null, when the result arrives.
	 */
	private PendingRows<FabuToakOn> pending = new PendingRows<FabuToakOn>();
	/**
	 * Message what 1 carries an AlertDialog in obj and dismisses it; the recharge dialog's buttons
	 * close it this way.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				AlertDialog chongzhi2 = (AlertDialog) msg.obj;
				if (chongzhi2 != null) {
					chongzhi2.dismiss();
				}
				break;
			default:
				break;
			}
		};
	};
	/**
	 * The list is kept, not copied, so the caller must call notifyDataSetChanged after changing
	 * it.
	 */
	public FabuTaskOnAdapter(Context context, ArrayList<FabuToakOn> list) {
		this.context = context;
		this.list = list;
	}

	@Override
	public int getCount() {
		// A null list shows as empty rather than failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// With a null list this returns the boxed Integer 0 instead of a FabuToakOn.
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Returns epoch milliseconds. On any parse failure it prints the trace and returns 0, which
	 * makes the caller see a deadline far in the past.
	 */
	public long date2TimeStamp(String date_str, String format) {
		long time = 0;
		try {
			// SimpleDateFormat is lenient by default, so an hour of 24 rolls over to midnight of
			// the next day.
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			time = sdf.parse(date_str).getTime();
			return time;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return time;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Standard view holder: views are looked up once per inflated row and then reused through
		// the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.online_download_item, parent, false);
			holder.img_logo = (ImageView) convertView
					.findViewById(R.id.img_picture);
			holder.txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			holder.txt_status = (TextView) convertView
					.findViewById(R.id.txt_status);
			holder.txt_price = (TextView) convertView
					.findViewById(R.id.txt_price);
			holder.tv_yuan = (TextView) convertView.findViewById(R.id.tv_yuan);
			holder.txt_date = (TextView) convertView.findViewById(R.id.txt_date);
			holder.txt_giveUp = (TextView) convertView
					.findViewById(R.id.txt_giveUp);
			holder.tv_num = (TextView) convertView.findViewById(R.id.tv_num);
			holder.tv_time = (CountdownTextView) convertView
					.findViewById(R.id.tv_time);
			holder.txt_failDetail = (TextView) convertView
					.findViewById(R.id.txt_failDetail);
			// Keeps the button's original colours and background so every bind can restore them
			// before it decides whether to grey the button out.
			holder.failColors = holder.txt_failDetail.getTextColors();
			holder.failBg = holder.txt_failDetail.getBackground();
			holder.txt_reNum = (TextView) convertView
					.findViewById(R.id.txt_reNum);
			holder.txt_reNum1 = (TextView) convertView
					.findViewById(R.id.txt_reNum1);
			holder.img_pic = (ImageView) convertView.findViewById(R.id.img_pic);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Each rebind recreates the listeners below so they close over this row's task.
		final FabuToakOn on = list.get(position);
		holder.tv_num.setText(on.getNumber());
		// The server may send the text "null" or an empty string for a missing logo, and both are
		// skipped. A recycled row then keeps the image it showed before.
		if (on.getApp_Logo() != null && !on.getApp_Logo().equals("null")
				&& !on.getApp_Logo().equals("")) {
			Glide.with(context).load(HttpUtil.imgUrl + on.getApp_Logo())
					.transform(new GlideRoundTransform(context, 4))
					.into(holder.img_pic);
		}

		// A recycled row may carry the grey, disabled look of an expired or paid row.
		holder.txt_failDetail.setEnabled(true);
		holder.txt_failDetail.setTextColor(holder.failColors);
		holder.txt_failDetail.setBackgroundDrawable(holder.failBg);
		boolean expired = false;
		// The same "null" and empty checks apply here; without an end time the countdown text is
		// left as it was.
		if (on.getEndtime() != null && !on.getEndtime().equals("")
				&& !on.getEndtime().equals("null")) {
			Date currentTime = new Date(System.currentTimeMillis());
			// Appending 24:00:00 puts the deadline at the end of the end date, not at its start.
			long endTime = date2TimeStamp(on.getEndtime() + " 24:00:00",
					"yyyy-MM-dd HH:mm:ss");
			// Example: 90,061,000 ms left gives days 1, hours 1, minutes 1, seconds 1, and the row
			// shows 1天. 3,000,000 ms gives 0 days, 0 hours and 50 minutes, so it shows 50分.
			long difference = endTime - currentTime.getTime();
			long days = difference / (1000 * 60 * 60 * 24);
			long hours = (difference - days * (1000 * 60 * 60 * 24))
					/ (1000 * 60 * 60);
			long minutes = (difference - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60))
					/ (1000 * 60);
			long Second = (difference - days * (1000 * 60 * 60 * 24) - hours
					* (1000 * 60 * 60) - minutes * (1000 * 60)) / 1000;
			// Checks run from the largest unit down. A negative difference makes every unit below
			// 1, which takes the last branch and marks the row expired.
			if (days < 1 && hours >= 1) {
				holder.tv_time.setText(hours + "小时");
			} else if (days >= 1) {
				holder.tv_time.setText(days + "天");
			} else if (hours < 1 && minutes >= 1) {
				holder.tv_time.setText(minutes + "分");
			} else if (days < 1 && hours < 1 && minutes < 1 && Second < 1) {

				// Greys out and disables the pay button; expired stops the status "2" branch from
				// writing the pay text over it.
				holder.tv_time.setText("已过期");
				holder.txt_failDetail.setTextColor(Color.parseColor("#595959"));
				holder.txt_failDetail.setText("付款过期");
				holder.txt_failDetail
						.setBackgroundResource(R.drawable.my_bg_brn_square);
				holder.txt_failDetail.setEnabled(false);
				expired = true;

			}
		}

		// Each branch below resets the visibility and text of the buttons it uses, because a
		// recycled row may still show another status's layout. Any status not listed keeps the old
		// row's look.
		String stuatas = on.getStatus();
		// Unpaid queued task: cancelling sends team_del, and the second button starts payment.
		if (stuatas.equals("2")) {
			holder.txt_status.setText("排队中");
			holder.txt_giveUp.setText("取消发布");
			holder.txt_reNum.setVisibility(View.INVISIBLE);
			holder.txt_giveUp.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			// The cancel dialog always sends team_del for queued tasks, whether paid or not.
			giveUpTask(holder.txt_giveUp, on.getTaskId(), on, "team_del");
			holder.txt_failDetail.setClickable(true);
			if (!expired) {
				holder.txt_failDetail.setText("立即付款");
			}
			// No payment password yet opens CreatePaymentPassword with flag 3 instead of asking
			// for one.
			holder.txt_failDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// PostOnlineFragment.pwds is read at click time, not at bind time.
					if (PostOnlineFragment.pwds == null
							|| PostOnlineFragment.pwds.equals("0")
							|| PostOnlineFragment.pwds.equals("")) {
						Intent mIntent = new Intent(context,
								CreatePaymentPassword.class);
						mIntent.putExtra("flag", 3);
						context.startActivity(mIntent);
					} else {
						String number_on = on.getNumber();
						String money_on = on.getAll_salary();
						// Strips the currency suffix so Float.valueOf can parse the amount.
						if (money_on.contains("元")) {
							money_on = money_on.replace("元", "");

						}
						// Example: number "3" and all_salary "1.5元" give 3 × 1.5 = 4.5, shown as
						// "4.50" in the password dialog.
						Float numb_on = Float.valueOf(number_on);
						Float mon_on = Float.valueOf(money_on);
						Float pay_money = numb_on * mon_on;
						DecimalFormat df = new DecimalFormat("0.00");
						// The button view goes along with the request, so payOk can restyle that
						// exact view once payment is confirmed.
						intputPassWord(on.getTaskId(), holder.txt_failDetail,
								pending.track(on), df.format(pay_money));
					}
				}
			});

		} else if (stuatas.equals("11")) {
			holder.txt_status.setText("排队中");
			holder.txt_giveUp.setText("取消发布");
			holder.txt_giveUp.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			giveUpTask(holder.txt_giveUp, on.getTaskId(), on, "team_del");
			holder.txt_failDetail.setClickable(true);
			// A paid queued task, the status that payOk sets, has a greyed button that does
			// nothing when tapped.
			holder.txt_failDetail.setTextColor(Color.parseColor("#595959"));
			holder.txt_failDetail.setText("已经付款");
			holder.txt_failDetail
					.setBackgroundResource(R.drawable.my_bg_brn_square);
			holder.txt_failDetail.setOnClickListener(null);

		} else if (stuatas.equals("0") || stuatas.equals("1")) {
			holder.txt_status.setText("待审核");
			holder.txt_giveUp.setVisibility(View.GONE);
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			holder.txt_reNum.setVisibility(View.INVISIBLE);
			// Pending-review tasks have only one button, which cancels with vade_del.
			holder.txt_failDetail.setText("取消发布");
			giveUpTask(holder.txt_failDetail, on.getTaskId(), on,
					"vade_del");
		} else if (stuatas.equals("3")) {
			holder.txt_giveUp.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			holder.txt_status.setText("上线中");
			holder.txt_reNum.setVisibility(View.VISIBLE);
			holder.txt_giveUp.setText("让它下线");
			holder.txt_failDetail.setText("审核任务");
			holder.txt_failDetail.setEnabled(true);
			// Online tasks: one button opens the review screen and the other takes the task down
			// with up_del.
			reviewedTask(holder.txt_failDetail, on.getTaskId());
			giveUpTask(holder.txt_giveUp, on.getTaskId(), on, "up_del");
			// A count above 9 uses txt_reNum1 and a count from 1 to 9 uses txt_reNum; zero or less
			// hides both. For example "12" shows in txt_reNum1.
			if ((!(on.getRe_num()==null))&&(!on.getRe_num().equals(""))) {
				int re_num = Integer.parseInt(on.getRe_num());
				// Integer.parseInt throws on text that is not a number, so re_num must hold
				// digits.
				if (re_num > 9) {
					holder.txt_reNum1.setVisibility(View.VISIBLE);
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setText(on.getRe_num());
				} else if (re_num < 1) {
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
				} else {
					holder.txt_reNum.setVisibility(View.VISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
					holder.txt_reNum.setText(on.getRe_num());
				}
			}
			

		} else if (stuatas.equals("5") || stuatas.equals("8")
				|| stuatas.equals("10")) {
			// Offline tasks (status 5, 8 or 10): the delete button removes the record with
			// down_del.
			holder.txt_status.setText("已下线");

			holder.txt_giveUp.setText("删除记录");
			holder.txt_reNum.setVisibility(View.INVISIBLE);
			holder.txt_giveUp.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setText("审核信息");
			holder.txt_failDetail.setEnabled(true);
			holder.txt_failDetail.setClickable(true);
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent intent = new Intent(context,
							AuditTaskActivity.class);
					intent.putExtra("taskId", on.getTaskId());
					context.startActivity(intent);
				}
			});
			reviewedTask(holder.txt_failDetail, on.getTaskId());
			
			if ((!(on.getRe_num()==null))&&(!on.getRe_num().equals(""))) {
				int re_num = Integer.parseInt(on.getRe_num());
				if (re_num > 9) {
					holder.txt_reNum1.setVisibility(View.VISIBLE);
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setText(on.getRe_num());
				} else if (re_num < 1) {
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
				} else {
					holder.txt_reNum.setVisibility(View.VISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
					holder.txt_reNum.setText(on.getRe_num());
				}
			}
			// Replaces any giveUpTask listener the recycled view held, so deleting sends down_del
			// and not a cancel action.
			holder.txt_giveUp.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					CommonDialog dialog = new CommonDialog(context);
					dialog.setPositiveListener(new DialogPositiveListener() {
						@Override
						public void onClick() {
							// On success GiveUpSuccssful removes this row from the list.
							HttpUtil.FabuTaskGiveUpForId(context,
									on.getTaskId(), "down_del",
									HomePageFragment.uid,
									FabuTaskOnAdapter.this, pending.track(on));
						}
					});
					dialog.setNegativeListener(new DialogNegativeListener() {

						@Override
						public void onClick() {

						}
					});
					dialog.initDialog("亲，您是否要删除", "再看看", "删除").show();
				}
			});
		}else if (stuatas.equals("4")) {
			// Rejected tasks: the only visible button deletes the record with down_del.
			holder.txt_status.setText("未通过");
			holder.txt_reNum.setVisibility(View.GONE);
			holder.txt_giveUp.setVisibility(View.GONE);
			holder.txt_failDetail.setEnabled(true);
			holder.txt_failDetail.setText("删除记录");
			holder.txt_failDetail.setVisibility(View.VISIBLE);
			holder.txt_failDetail.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					System.out.println("111111111");
					CommonDialog dialog = new CommonDialog(context);
					dialog.setPositiveListener(new DialogPositiveListener() {
						@Override
						public void onClick() {
							HttpUtil.FabuTaskGiveUpForId(context,
									on.getTaskId(), "down_del",
									HomePageFragment.uid,
									FabuTaskOnAdapter.this, pending.track(on));
						}
					});
					dialog.setNegativeListener(new DialogNegativeListener() {
						
						@Override
						public void onClick() {
							
						}
					});
					dialog.initDialog("亲，您是否要删除", "再看看", "删除").show();
				}
			});
			if ((!(on.getRe_num()==null))&&(!on.getRe_num().equals(""))) {
				int re_num = Integer.parseInt(on.getRe_num());
				if (re_num > 9) {
					holder.txt_reNum1.setVisibility(View.VISIBLE);
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setText(on.getRe_num());
				} else if (re_num < 1) {
					holder.txt_reNum.setVisibility(View.INVISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
				} else {
					holder.txt_reNum.setVisibility(View.VISIBLE);
					holder.txt_reNum1.setVisibility(View.INVISIBLE);
					holder.txt_reNum.setText(on.getRe_num());
				}
			}
			
		}
		// Values other than 0 to 3 leave the recycled row's previous badge image in place.
		String person_vade = on.getPerson_vade();
		if (person_vade.equals("0")) {
			holder.img_logo.setImageResource(R.drawable.online_job_buxian);
		} else if (person_vade.equals("1")) {
			holder.img_logo.setImageResource(R.drawable.online_job_name);
		} else if (person_vade.equals("2")) {
			holder.img_logo.setImageResource(R.drawable.online_job_xueshengzheng);
		} else if (person_vade.equals("3")) {
			holder.img_logo.setImageResource(R.drawable.online_job_jiashizheng);
		}
		holder.txt_name.setText(on.getAppName());
		holder.txt_date.setText(on.getAddtime());
		// The same "null" and empty guard as above hides both the price and the currency label.
		if (on.getSalary() == null || on.getSalary().equals("null")
				|| on.getSalary().equals("")) {
			holder.txt_price.setVisibility(View.INVISIBLE);
			holder.tv_yuan.setVisibility(View.INVISIBLE);
		} else {
			holder.txt_price.setVisibility(View.VISIBLE);
			holder.tv_yuan.setVisibility(View.VISIBLE);
			// Drops the last character, which is taken to be a unit suffix. For example "2.5元"
			// becomes "2.5", shown as "2.50".
			String jiequ = on.getSalary().substring(0, on.getSalary().length() - 1);
			Double wea = Double.parseDouble(jiequ);
			DecimalFormat df = new DecimalFormat("0.00");
			holder.txt_price.setText(df.format(wea));
		}
		// The anonymous listener needs a final reference to the holder.
		final ViewHolder holder1 = holder;
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Reads the button text when the row is tapped, so the detail screen gets the
				// current label, such as the paid text that payOk set.
				String pay = holder1.txt_failDetail.getText().toString().trim();
				Intent mIntent = new Intent(context, PostingDetails.class);
				// my_id,person_vade,flag
				mIntent.putExtra("my_id", on.getTaskId());
				mIntent.putExtra("person_vade", person_vade);
				mIntent.putExtra("flag", 3);
				// position is the index at bind time; later removals from the list can shift it.
				mIntent.putExtra("position", position);
				mIntent.putExtra("status", on.getStatus());
				mIntent.putExtra("number_on", on.getNumber());
				mIntent.putExtra("money_on", on.getAll_salary());
				mIntent.putExtra("pay", pay);
				context.startActivity(mIntent);
			}
		});

		return convertView;
	}

	/**
	 * This binds a confirm dialog to txt. cancel is the action name sent to the server, such as
	 * "team_del", "vade_del" or "up_del". On success, the row of on is removed through
	 * GiveUpSuccssful.
	 */
	private void giveUpTask(TextView txt, final String taskId, final FabuToakOn on, final String cancel) {
		// A fresh CommonDialog is built on each tap, and the request starts only from the positive
		// button.
		txt.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				CommonDialog dialog = new CommonDialog(context);
				dialog.setPositiveListener(new DialogPositiveListener() {
					@Override
					public void onClick() {
						HttpUtil.FabuTaskGiveUpForId(context,
								taskId, cancel,
								HomePageFragment.uid,
								FabuTaskOnAdapter.this, pending.track(on));
					}
				});
				dialog.setNegativeListener(new DialogNegativeListener() {

					@Override
					public void onClick() {

					}
				});
				dialog.initDialog("是否取消发布该任务？", "否", "是").show();
			}
		});
	}

	/**
	 * Opens AuditTaskActivity for the task, replacing any listener the view had before.
	 */
	private void reviewedTask(TextView tv, final String taskId) {
		tv.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context, AuditTaskActivity.class);
				intent.putExtra("taskId", taskId);
				System.out.println("qqq" + taskId);
				context.startActivity(intent);

			}
		});
	}

	/**
	 * Cached child views of one inflated row, along with the original look of txt_failDetail.
	 */
	class ViewHolder {
		ImageView img_logo;
		TextView txt_name;
		TextView txt_status;
		TextView txt_price;
		TextView tv_yuan;
		TextView txt_date;
		TextView txt_giveUp;
		TextView tv_num;
		CountdownTextView tv_time;
		TextView txt_failDetail;
		/**
		 * Captured once when the row is inflated and restored on every bind.
		 */
		ColorStateList failColors;
		Drawable failBg;
		TextView txt_reNum;
		TextView txt_reNum1;
		ImageView img_pic;

	}

	@Override
	public void GiveUpSuccssful(String code, String desc, int token) {
		// take is called before the code check, so the token is released on failure too.
		FabuToakOn on = pending.take(token);
		// Only the result code "200" counts as success; any other code only shows the failure
		// toast.
		if (code.equals("200")) {
			// The number comes from the row's click handler when the request was started and
			// names the entry, so list changes while the request ran do not matter.
			if (on != null)
				list.remove(on);
			// A null entry means the token matched no row; the list is still refreshed.
			notifyDataSetChanged();
			Toast.makeText(context, "操作成功", Toast.LENGTH_LONG).show();
		} else {
			Toast.makeText(context, "操作失败", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void GiveUpError(String desc) {
		// Closes the password dialog if one is open, since the request it started has failed.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		ToastManager.showToast(context, "糟糕,网络连接失败", 1000);

	}

	/**
	 * 初始化充值的提示对话框
	 */
	private void initChongAlertDialog() {
		// show() comes before setContentView, so the custom layout is applied to a window that
		// already exists.
		final AlertDialog chongzhi = new AlertDialog.Builder(context).create();
		chongzhi.show();
		Window window = chongzhi.getWindow();
		window.setContentView(R.layout.activity_resume_registration_menu);
		TextView tv_desc = (TextView) window.findViewById(R.id.tv_title);
		tv_desc.setText("余额不足,请前往充值");
		window.findViewById(R.id.tv_cancel).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (chongzhi != null) {
							// Both buttons dismiss through the handler rather than calling dismiss
							// directly.
							Message message = new Message();
							message.what = 1;
							message.obj = chongzhi;
							handler.sendMessage(message);
						}
					}
				});
		window.findViewById(R.id.tv_ok).setOnClickListener(
				new OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// Starts recharging before the dialog is dismissed.
						Intent intent = new Intent(context,
								RechargeActivity.class);
						context.startActivity(intent);
						if (chongzhi != null) {
							Message message = new Message();
							message.what = 1;
							message.obj = chongzhi;
							handler.sendMessage(message);
						}

					}
				});
	}

	@Override
	public void payOk(int returnCode, String desc, View view, int token,
			String id, String type) {
		// type selects the outcome. On 200, type "1" is a completed payment; otherwise "2" means
		// low balance, "3" a wrong password and "4" no password set.
		if (returnCode == 200) {
			// desc "2" on a 200 reply still opens the recharge prompt and makes the button
			// tappable again.
			if (desc.equals("2")) {
				initChongAlertDialog();
				view.setClickable(true);
			}
			// The paid state is written into the model, so the next rebind takes the status "11"
			// branch.
			if (type.equals("1")) {
				FabuToakOn on = pending.take(token);
				if (on != null) {
					on.setPay(true);
					on.setStatus("11");
				}
				ToastManager.showToast(context, "支付成功", 0);
				TextView tv = (TextView) view;
				tv.setText("已经付款");
				tv.setBackgroundResource(R.drawable.my_bg_brn_square);
				tv.setTextColor(Color.parseColor("#595959"));
				// An empty listener keeps the paid button from starting another payment.
				tv.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

					}
				});
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}

			}
		} else {
			// Low balance closes the password dialog, then offers recharge.
			if (type.equals("2")) {
				ToastManager.showToast(context, "余额不足,请充值", 3000);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				// 初始化充值对话框
				initChongAlertDialog();
			}
			// A wrong password keeps the dialog open and clears its entered digits and count so
			// the user can retry.
			if (type.equals("3")) {
				ToastManager.showToast(context, "密码错误,请重试", 3000);
				if (dialog != null && dialog.isShowing()) {
					dialog.allHidden();
					dialog.mPwdCountNum = 0;
					dialog.mPassWord = "";
				}
			}
			// The server reports no payment password, so the user is sent to create one without
			// the flag extra.
			if (type.equals("4")) {
				ToastManager.showToast(context, "尚未设置支付密码,请设置!", 3000);
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				Intent mIntent = new Intent(context,
						CreatePaymentPassword.class);
				context.startActivity(mIntent);

			}

		}

	}

	private void intputPassWord(final String taskId, final View view,
			final int token, String money) {

		// Replaces the field, so later callbacks close this dialog and not an earlier one.
		dialog = new SercurityDialog(context);
		dialog.setOnInputCompleteListener(new SercurityDialog.InputCompleteListener() {
			// 设置接口回调
			@Override
			public void inputComplete(String passWord, View viewload) {
				// The token and view pass through HttpUtil unchanged and come back in payOk.
				HttpUtil.fabuTaskOnPay(context,
						HomePageFragment.uid, taskId,
						FabuTaskOnAdapter.this, view, token, passWord,
						viewload);
			}
		});
		dialog.show();
		dialog.getTv_money().setText("￥ " + money);
	}

}
