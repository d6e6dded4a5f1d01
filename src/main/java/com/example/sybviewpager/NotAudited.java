package com.example.sybviewpager;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import com.example.adapter.AuditedTaskAdapter;
import com.example.model.NotAuditedModel;

import java.util.ArrayList;

/**
 * The "待审核" tab of the audit screen: the task's submissions not audited yet, each to be passed
 * or rejected with a reason (api/task_list.php flag "new_wait").
 */
public class NotAudited extends AuditPage {

	public NotAudited(Activity activity, String taskId) {
		// "new_wait" is the api/task_list.php flag for submissions still waiting. Changing it
		// changes this tab's list.
		super(activity, taskId, "new_wait");
	}

	@Override
	public String getTitle() {
		return "待审核";
	}

	@Override
	BaseExpandableListAdapter makeAdapter(Activity activity, ArrayList<NotAuditedModel> list) {
		return new AuditedTaskAdapter(activity, list);
	}
}
