/*
 * Binds a list of ItemBean rows to editable area rows, each showing a 1-based number, a city
 * selector, a delete icon and an add icon. Deleting a row removes the entry at that position from
 * the activity's static datas and list_place lists and refreshes the adapter. Adding appends an
 * empty ItemBean to the adapter's own list, but only once the row's city text no longer equals the
 * prompt string. Each bind also hands the row's selector and delete views to the activity's
 * initAddressData.
 */
package com.example.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.model.ItemBean;
import com.example.utils.ToastManager;
import com.example.xiaobang.R;
import com.example.xiaobang.SupplementaryInformationActivity;

import java.util.List;

public class SupplementaryInformationAdapter extends BaseAdapter {
	private Context mContext;
	private Activity activity;
	private List<ItemBean> list;

	public SupplementaryInformationAdapter(List<ItemBean> list, Context context, Activity activity) {
		this.list = list;
		this.mContext = context;
		this.activity=activity;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so the ListView shows nothing instead of failing.
		return null == list ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return null == list ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public class viewHolder {
		TextView txt_city, txt_city_num;
		TextView txt_city_select;
		ImageView img_del;
		ImageView img_add;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder mHolder;
		if (convertView == null) {
			mHolder = new viewHolder();
			// Inflating against parent without attaching lets the row take its layout params from
			// the ListView.
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.supplementary_list_item, parent, false);
			mHolder.txt_city = (TextView) convertView
					.findViewById(R.id.txt_city);
			mHolder.txt_city_num = (TextView) convertView
					.findViewById(R.id.txt_city_num);
			mHolder.txt_city_select = (TextView) convertView
					.findViewById(R.id.txt_city_select);
			mHolder.img_del = (ImageView) convertView
					.findViewById(R.id.img_del);
			mHolder.img_add = (ImageView) convertView
					.findViewById(R.id.img_add);
			convertView.setTag(mHolder);
		} else {
			mHolder = (viewHolder) convertView.getTag();
		}
		// Rows are numbered from 1, so position 0 shows "1" and position 2 shows "3".
		mHolder.txt_city_num.setText(String.valueOf(position + 1));
		mHolder.img_del.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Every branch removes the entry at this position from both static lists; the
				// branches differ only in that deleting row 0 while it is the sole row also calls
				// areaUnlimited.
				if (position != 0) {
					SupplementaryInformationActivity.datas.remove(position);
					SupplementaryInformationActivity.list_place.remove(position);
					// Refreshing rebinds every row, so numbers and the add icon's placement are
					// recomputed after the removal.
					notifyDataSetChanged();
				} else if (list.size() == 1) {
					// Removing the only remaining row resets the area selection
					SupplementaryInformationActivity.datas.remove(position);
					SupplementaryInformationActivity.list_place.remove(position);
					notifyDataSetChanged();
					SupplementaryInformationActivity.areaUnlimited(mContext);
				}else if (list.size() > 1) {
					SupplementaryInformationActivity.datas.remove(position);
					SupplementaryInformationActivity.list_place.remove(position);
					notifyDataSetChanged();
				}

			}
		});
		// A final copy of the holder is needed for the anonymous add listener to read this row's
		// selector text.
		final viewHolder holder = mHolder;
		mHolder.img_add.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				if (holder.txt_city_select.getText().toString() != null
						&& !holder.txt_city_select.getText().toString()
								.equals("请选择城市")) {

					ItemBean user = new ItemBean();
					// The new ItemBean lands at the end of the adapter's list, so getCount grows
					// by one and the add icon moves to the new last row.
					list.add(user);
					notifyDataSetChanged();
				} else {
					// With the prompt string still shown, the list is left unchanged and only a
					// toast is shown.
					ToastManager.showToast(mContext, "请先选择城市", 1500);
					return;
				}
			}
		});

		// Only the last row shows the add icon; with three rows only position 2 has it, and
		// INVISIBLE keeps the icon's space in the others.
		if (position == list.size() - 1) {
			mHolder.img_add.setVisibility(View.VISIBLE);
		} else {
			mHolder.img_add.setVisibility(View.INVISIBLE);
		}
		mHolder.txt_city_select.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				SupplementaryInformationActivity.addrPicker.show();		
			}
		});
		
		
		// This runs on every bind, recycled or fresh, so the activity can fill the selector and
		// delete icon for the row's current position.
		SupplementaryInformationActivity.initAddressData(mContext, mHolder.txt_city_select, mHolder.img_del, position);
		

		return convertView;
	}
}
