/*
 * Lists the numbered steps of a beginner task, each with an image and text, for a
 * NewTaskDetailActivity whose public fields (start_way, flag, app_code, url) and static task_id
 * and status drive the action on the first row. Tapping that action first checks for a logged-in
 * uid on HomePageFragment, then requires the activity's flag to be 1 before opening
 * PreviewProcessActivity1 by class name; otherwise it shows a toast or a login dialog. The last
 * row hides its divider.
 */
package com.example.adapter;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.details.NewTaskDetailActivity;
import com.example.fragment.HomePageFragment;
import com.example.login.LoginActivity;
import com.example.model.NewTaskDetailModel;
import com.example.utils.CommonDialog;
import com.example.utils.HttpUtil;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;

import java.util.ArrayList;

/*
 * 新手任务详情页面
 */
public class NewTaskDetailAdapter extends BaseAdapter {
	/**
	 * This is held as the concrete activity rather than a Context because getView reads its fields
	 * and calls overridePendingTransition on it.
	 */
	private NewTaskDetailActivity mContext;
	private ArrayList<NewTaskDetailModel> mIconIDs;

	public NewTaskDetailAdapter(NewTaskDetailActivity mContext,
			ArrayList<NewTaskDetailModel> mIconIDs) {
		this.mContext = mContext;
		this.mIconIDs = mIconIDs;
	}

	@Override
	public int getCount() {
		// There is no null guard, so the list must be non-null when the adapter is queried.
		return mIconIDs.size();
	}

	@Override
	public Object getItem(int position) {
		return mIconIDs.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		if (convertView == null) {
			mHolder = new viewHolder();
			// With a null parent, the layout_* attributes of the row's root view are not applied.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.new_task_detail_list, null);
			mHolder.txt_number = (TextView) convertView
					.findViewById(R.id.txt_number);
			mHolder.txt_content = (TextView) convertView
					.findViewById(R.id.txt_content);
			mHolder.img_tu = (ImageView) convertView.findViewById(R.id.img_tu);
			mHolder.txt_see = (TextView) convertView
					.findViewById(R.id.txt_see);
			mHolder.xian = (TextView) convertView.findViewById(R.id.xian);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}

		mHolder.img_tu.setScaleType(ImageView.ScaleType.FIT_XY);
		// Every bind reloads the step image from imgUrl plus the step's pic path.
		Glide.with(mContext).load(HttpUtil.imgUrl+mIconIDs.get(position).getPic()).into(mHolder.img_tu);
		mHolder.txt_content.setText(mIconIDs.get(position).getStep());
		// 步骤序号从1开始
		mHolder.txt_number.setText(String.valueOf(position + 1));

		// Only row 0 shows the action and gets a listener; other rows hide the action and drop
		// the listener.
		if (position == 0) {
			mHolder.txt_see.setVisibility(View.VISIBLE);
			// start_way "3" hides the action; any other value keeps it visible with whatever text
			// the recycled view had, and a null start_way throws.
			if(mContext.start_way.equals("1")){
				mHolder.txt_see.setText("查看链接");
			}else if(mContext.start_way.equals("2")){
				mHolder.txt_see.setText("查看二维码");
			}else if(mContext.start_way.equals("3")){
				mHolder.txt_see.setVisibility(View.GONE);
			}

			// A final copy of the holder lets the listener read the button's current label for the
			// toast.
			final viewHolder holder = mHolder;
			mHolder.txt_see.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// A user counts as logged in only when uid is non-null, non-empty and not "0".
					if (HomePageFragment.uid != null && !HomePageFragment.uid.equals("") && !HomePageFragment.uid.equals("0")) {
						if(mContext.flag == 1){
							// start_way "1" and "2" build identical intents; the target can tell
							// them apart through the start_way extra, and any other value does
							// nothing.
							if(mContext.start_way.equals("1")){
								Intent mIntent = new Intent();
								mIntent.setClassName(mContext, "com.example.fragmentFactory.PreviewProcessActivity1");
								mIntent.putExtra("task_id", NewTaskDetailActivity.task_id);
								mIntent.putExtra("app_code", mContext.app_code);
								mIntent.putExtra("url", mContext.url);
								mIntent.putExtra("start_way", mContext.start_way);
								mIntent.putExtra("status", NewTaskDetailActivity.status);
								mIntent.putExtra("flag", "1");
								mContext.startActivity(mIntent);
								mContext.overridePendingTransition(R.anim.activity_open, 0);
							} else if(mContext.start_way.equals("2")){
								Intent mIntent = new Intent();
								mIntent.setClassName(mContext, "com.example.fragmentFactory.PreviewProcessActivity1");
								mIntent.putExtra("task_id", NewTaskDetailActivity.task_id);
								mIntent.putExtra("app_code", mContext.app_code);
								mIntent.putExtra("url", mContext.url);
								mIntent.putExtra("start_way", mContext.start_way);
								mIntent.putExtra("status", NewTaskDetailActivity.status);
								mIntent.putExtra("flag", "1");
								mContext.startActivity(mIntent);
								mContext.overridePendingTransition(R.anim.activity_open, 0);
							}
						}else{
							// The label is appended to the message, for example "领取任务后方可查看链接".
							ToastManager.showToast(mContext,"领取任务后方可" + holder.txt_see.getText().toString(), 1500);
						}
					} else {

						// When not logged in, a dialog offers to stay ("再看看") or to go to
						// LoginActivity ("去登录"); the negative listener does nothing.
						CommonDialog dialog3 = new CommonDialog(mContext);
						dialog3.setPositiveListener(new CommonDialog.DialogPositiveListener() {
									@Override
									public void onClick() {
										Intent mIntent = new Intent(
												mContext,
												LoginActivity.class);
										mContext.startActivity(mIntent);
									}
								});

						dialog3.setNegativeListener(new CommonDialog.DialogNegativeListener() {
									@Override
									public void onClick() {

									}
								});

						dialog3.initDialog("亲，您应该先登录噢", "再看看",
								"去登录").show();

					}
				}
			});

		} else {
			mHolder.txt_see.setVisibility(View.GONE);
			mHolder.txt_see.setOnClickListener(null);
		}
		// The divider is hidden on the last row, so a one-step list shows the action but no
		// divider.
		if (position == mIconIDs.size() - 1) {
			mHolder.xian.setVisibility(View.GONE);
		} else {
			mHolder.xian.setVisibility(View.VISIBLE);
		}

		return convertView;
	}

	public class viewHolder {
		TextView txt_number;
		TextView txt_content;
		TextView txt_see;
		ImageView img_tu;
		TextView xian;
	}

}
