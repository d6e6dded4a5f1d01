/*
 * Keeps one list of Oneself entries that the activity and its ExperienceAdapter share. The adapter
 * only reads the list, and only downLoadOk writes it, replacing it whole with each server answer.
 * Three paths call HttpUtil.DownOneselfExperience again instead of changing the list in place:
 * loading at start, coming back from an edit with result 200, and a delete answered with code 200.
 * So the rows shown are always those of the last download. Each HttpUtil call here passes this
 * activity as the listener, so answers come back through the MyOneselfExperienceListener methods
 * below.
 */
package com.example.xiaobang;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyOneselfExperienceListener;
import com.example.model.Oneself;
import com.example.utils.HttpUtil;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

/**
 * 简历里的工作经历：列出已填的经历（HttpUtil.DownOneselfExperience），点一行进入
 * AddOneselfExperience 修改，“添加”新增一条，“删除”用 HttpUtil.jianliDelete 删掉一条。
 * AddOneselfExperience 保存成功时返回 200，这里就重新取一次列表。
 */
public class OneselfExperience extends BaseActivity implements View.OnClickListener, MyOneselfExperienceListener {

	private ImageView img_back;
	private TextView txt_add, txt_none;
	private ListView listview;
	/**
	 * Backing data for the adapter, created up front so getCount returns 0 before the first
	 * download arrives.
	 */
	private ArrayList<Oneself> list = new ArrayList<Oneself>();
	private ExperienceAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Requested before setContentView, which window features require.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		SystemBarTintManager tintManager = new SystemBarTintManager(this);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setStatusBarTintResource(R.color.white);
		setContentView(R.layout.oneself_experience);
		img_back = (ImageView) findViewById(R.id.img_back);
		txt_add = (TextView) findViewById(R.id.txt_add);
		txt_none = (TextView) findViewById(R.id.txt_none);
		listview = (ListView) findViewById(R.id.listview);
		adapter = new ExperienceAdapter();
		listview.setAdapter(adapter);
		img_back.setOnClickListener(this);
		txt_add.setOnClickListener(this);
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent mIntent = new Intent(OneselfExperience.this, AddOneselfExperience.class);
				// putExtra with an object compiles only if Oneself is Serializable or Parcelable;
				// the entry travels under the key "Oneself".
				mIntent.putExtra("Oneself", list.get(position));
				// Request code 100 is shared with the add path, so onActivityResult treats both
				// the same way.
				startActivityForResult(mIntent, 100);
			}
		});
		HttpUtil.DownOneselfExperience(this, HomePageFragment.uid, this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_back:
			finish();
			break;
		case R.id.txt_add:
			startActivityForResult(new Intent(this, AddOneselfExperience.class), 100);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both must match: any other result, such as a plain back with RESULT_CANCELED (0), leaves
		// the list as it is.
		if (requestCode == 100 && resultCode == 200) {
			HttpUtil.DownOneselfExperience(this, HomePageFragment.uid, this);
		}
	}

	@Override
	public void downLoadOk(ArrayList<Oneself> data) {
		// Clear then addAll replaces rather than appends, so a repeated download never shows
		// duplicates; the adapter is notified only once the list is complete.
		list.clear();
		list.addAll(data);
		adapter.notifyDataSetChanged();
		// Recomputed on each download, so deleting the last entry brings the empty-state text
		// back.
		txt_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
	}

	/** jianliDelete 传来的是服务器的 code */
	@Override
	public void deleteSuccful(int code, String msg) {
		// The server's message is shown whatever the code; only code 200 triggers a reload, so a
		// refused delete leaves the list unchanged.
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		if (code == 200) {
			HttpUtil.DownOneselfExperience(this, HomePageFragment.uid, this);
		}
	}

	@Override
	public void downLoadError(String msg) {
		// msg is not shown; the user always sees the same network-failure text.
		Toast.makeText(this, "糟糕,网络连接失败", Toast.LENGTH_SHORT).show();
	}

	private class ExperienceAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, so ids are not stable across reloads.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A row is inflated only when ListView offers no recycled view; a reused view keeps
			// its old texts until the lines below overwrite them.
			if (convertView == null) {
				convertView = LayoutInflater.from(OneselfExperience.this).inflate(R.layout.oneself_experience_item, parent, false);
			}
			// final so the delete listener captures this row's entry; the listener is set again on
			// every call, so a recycled row never deletes the entry it showed before.
			final Oneself oneself = list.get(position);
			((TextView) convertView.findViewById(R.id.txt_name)).setText(oneself.getName());
			((TextView) convertView.findViewById(R.id.txt_time)).setText(oneself.getDate1() + " - " + oneself.getDate3());
			((TextView) convertView.findViewById(R.id.txt_describe)).setText(oneself.getDescribe());
			convertView.findViewById(R.id.txt_delete).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Sends the entry's id; the list changes only after the server answers, in
					// deleteSuccful.
					HttpUtil.jianliDelete(OneselfExperience.this, HomePageFragment.uid, oneself.getId(), OneselfExperience.this);
				}
			});
			return convertView;
		}
	}
}
