/*
 * Binds SearchOnModel tasks to activity_searchon_item rows, caching child views in a viewHolder
 * stored as the row's tag. getView writes the name, remaining count, news text, an optional
 * distance, a two-decimal salary and a person_vade icon. It then sets a click listener that opens
 * NewTaskDetailActivity with the task id and person_vade.
 */
package com.example.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.details.NewTaskDetailActivity;
import com.example.model.SearchOnModel;
import com.example.xiaobang.R;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class SearchOnAdapter extends BaseAdapter {
	private ArrayList<SearchOnModel> list;
	private Context mContext;

	public SearchOnAdapter(ArrayList<SearchOnModel> list, Context mContext) {
		this.list = list;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? 0 : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		viewHolder holder;
		// Views are looked up only when a row is first inflated; recycled rows reuse the holder
		// read from the tag.
		if (convertView == null) {
			holder = new viewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.activity_searchon_item, parent, false);
			holder.img_tuijian = (ImageView) convertView
					.findViewById(R.id.img_tuijian);
			holder.tv_xianzhi = (ImageView) convertView
					.findViewById(R.id.tv_xianzhi);
			holder.tv_title = (TextView) convertView
					.findViewById(R.id.tv_title);
			holder.tv_surplus = (TextView) convertView
					.findViewById(R.id.tv_surplus);
			holder.tv_surplus_time = (TextView) convertView
					.findViewById(R.id.tv_surplus_time);
			holder.tv_money = (TextView) convertView
					.findViewById(R.id.tv_money);
			holder.tv_number_type = (TextView) convertView
					.findViewById(R.id.tv_number_type);
			holder.tv_far = (TextView) convertView.findViewById(R.id.tv_far);
			convertView.setTag(holder);
		} else {
			holder = (viewHolder) convertView.getTag();
		}

		final SearchOnModel model = list.get(position);

		holder.tv_title.setText(model.getName());
		holder.tv_surplus.setText("剩余量：" + model.getNumber());
		holder.tv_surplus_time.setText(model.getNews());
		// tv_far and tv_xianzhi are only set when their value is present. On recycled
		// rows a missing value leaves the previous row's text or image.
		if (model.getXj() != null && !model.getXj().equals("null")
				&& !model.getXj().equals("")) {

			holder.tv_far.setText(model.getXj());

		}

		// Salary is parsed and formatted with two decimals, so "12.5" gives "12.50". A null, empty
		// or "null" salary clears the text, so a recycled row shows no old amount. A non-numeric
		// salary throws NumberFormatException.
		if (model.getSalary() != null && !model.getSalary().equals("null")
				&& !model.getSalary().equals("")) {
			Double wea = Double.parseDouble(model.getSalary());
			DecimalFormat df = new DecimalFormat("0.00");
			holder.tv_money.setText(df.format(wea));
		} else {
			holder.tv_money.setText("");
		}

		// person_vade must not be null, since equals is called on it; "0" and "1" select the two
		// icons and other values leave tv_xianzhi unchanged.
		final String person_vade = model.getPerson_vade();

		if (person_vade.equals("0")) {
			holder.tv_xianzhi.setImageResource(R.drawable.online_job_buxian);
		} else if (person_vade.equals("1")) {
			holder.tv_xianzhi.setImageResource(R.drawable.online_job_xueshengzheng);
		}


		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The id is parsed to an int only at click time, so a non-numeric id throws when
				// the row is tapped, not when it binds. task_id goes as an int extra, while
				// person_vade stays a String.
				int id = Integer.parseInt(model.getId());
				Intent mIntent = new Intent(mContext, NewTaskDetailActivity.class);
				mIntent.putExtra("task_id", id);
				mIntent.putExtra("person_vade", person_vade);
				mContext.startActivity(mIntent);
			}
		});

		return convertView;
	}

	class viewHolder {
		ImageView img_tuijian, tv_xianzhi;
		TextView tv_title, tv_surplus, tv_surplus_time, tv_money,
				tv_number_type, tv_far;
	}

}
