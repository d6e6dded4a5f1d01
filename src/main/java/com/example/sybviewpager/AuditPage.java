package com.example.sybviewpager;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.example.fragment.HomePageFragment;
import com.example.interfaces.MyAuditedTaskListener;
import com.example.model.NotAuditedModel;
import com.example.utils.HttpUtil;
import com.example.xiaobang.R;

import java.util.ArrayList;

/**
 * One tab of the audit screen: it loads the task's submissions of one kind from
 * api/task_list.php (HttpUtil.getNotAudited with the tab's flag) each time the tab is shown, and
 * lists them with the tab's adapter, one group per submission.
 */
abstract class AuditPage extends SYBViewPagerCotroller implements MyAuditedTaskListener {
	private Activity mActivity;
	private String taskId;
	private String flag;
	private View mView;
	private ExpandableListView listView;
	private TextView empty;
	private Button retry;

	AuditPage(Activity activity, String taskId, String flag) {
		super(activity);
		mActivity = activity;
		this.taskId = taskId;
		this.flag = flag;
		// Inflated once with no parent. The pager's adapter attaches the same view each time.
		mView = LayoutInflater.from(activity).inflate(R.layout.audit_list_page, null);
		listView = (ExpandableListView) mView.findViewById(R.id.audit_list);
		empty = (TextView) mView.findViewById(R.id.audit_empty);
		retry = (Button) mView.findViewById(R.id.audit_retry);
		retry.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Hidden before the request so it can't be tapped again while loading. Only
				// DownLoadError shows it again.
				retry.setVisibility(View.GONE);
				load();
			}
		});
	}

	/** The tab's adapter over the loaded submissions. */
	abstract BaseExpandableListAdapter makeAdapter(Activity activity, ArrayList<NotAuditedModel> list);

	private void load() {
		// Reads HomePageFragment.uid at the time of each load, not when the page was built.
		HttpUtil.getNotAudited(mActivity, HomePageFragment.uid, taskId, flag, this);
	}

	@Override
	public View getView() {
		return mView;
	}

	/** Loads again, so a submission passed or rejected on another tab shows up here. */
	@Override
	public void onshow() {
		load();
	}

	/** A null list (no submissions, or an answer other than code 200 with type "1") shows the note. */
	@Override
	public void DownLoadNotAudited(ArrayList<NotAuditedModel> nodel) {
		retry.setVisibility(View.GONE);
		if (nodel == null || nodel.isEmpty()) {
			listView.setVisibility(View.GONE);
			empty.setVisibility(View.VISIBLE);
			return;
		}
		empty.setVisibility(View.GONE);
		listView.setVisibility(View.VISIBLE);
		// A fresh adapter for every answer, so the list holds only the latest load.
		listView.setAdapter(makeAdapter(mActivity, nodel));
	}

	@Override
	public void DownLoadError(String msg) {
		// On an error neither the list nor the note is shown, only the retry button.
		listView.setVisibility(View.GONE);
		empty.setVisibility(View.GONE);
		retry.setVisibility(View.VISIBLE);
	}
}
