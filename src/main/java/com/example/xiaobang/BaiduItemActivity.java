/*
 * Displays the step-by-step directions of one route, read from the serializable intent extra
 * "baiduroutemodel". The header shows "start -> end" and a line with the total time and distance,
 * both formatted by DateUtil. The inner adapter lists each step description as one row, with a
 * separate layout for the last step. If the extra is absent, the header stays as in the layout and
 * no adapter is set.
 */
package com.example.xiaobang;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.calendar.DateUtil;
import com.example.model.MyBaiduLineModel;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

public class BaiduItemActivity extends FragmentActivity {

	private MyBaiduLineModel baiduroutemodel;
	private ListView listView;
	private TextView tv_title,tv_time;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);

		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);

		// Read before initView runs because initView fills every view from it; it is null when the
		// activity is started without this extra.
		baiduroutemodel = (MyBaiduLineModel) getIntent().getSerializableExtra(
				"baiduroutemodel");

		setContentView(R.layout.baidurouteitemdeatils);
		initView();
	}

	private void initView() {
		listView = (ListView) findViewById(R.id.lv_baiduitem);
		tv_title = (TextView) findViewById(R.id.tv_title_baiduitem);
		tv_time = (TextView) findViewById(R.id.tv_time_baiduitem);
		findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		if (baiduroutemodel != null) {
			tv_title.setText(baiduroutemodel.getStart()+" -> "+baiduroutemodel.getEnd());
			// Time and distance are joined with " | " after DateUtil formats each one.
			tv_time.setText(DateUtil.cal(baiduroutemodel.getTotaltime())+" | "+DateUtil.decimal(baiduroutemodel.getDistance()));
			listView.setAdapter(new BaiduItemAdapter(this, baiduroutemodel
					.getDescs()));
		}
	}

	/**
	 * Inflates a new row view on every call and never reuses convertView, so the view for a
	 * position always matches its own layout choice.
	 */
	class BaiduItemAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> list;

		public BaiduItemAdapter(Context context, ArrayList<String> list) {
			this.context = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// A null step list produces zero rows instead of an error.
			return list == null ? 0 : list.size();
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

			View view;
			// the last step uses its own layout; the first step hides the line above it
			if (position == list.size() - 1) {
				view = LayoutInflater.from(context).inflate(
						R.layout.baiduroutitemitem2, parent, false);
			} else {
				view = LayoutInflater.from(context).inflate(
						R.layout.baiduroutitemitem, parent, false);
				// With a single step, position 0 is also the last one, so it takes the last-step
				// layout and this hide branch is never reached.
				if (position == 0) {
					view.findViewById(R.id.view_frist)
							.setVisibility(View.INVISIBLE);
				}
			}
			TextView tv_content = (TextView) view
					.findViewById(R.id.tv_content);
			tv_content.setText(list.get(position));
			return view;
		}

	}

}
