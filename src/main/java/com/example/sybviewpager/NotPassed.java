package com.example.sybviewpager;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import com.example.adapter.NotPassedAdapter;
import com.example.model.NotAuditedModel;

import java.util.ArrayList;

/**
 * The "未通过" tab of the audit screen: the task's submissions that were rejected
 * (api/task_list.php flag "new_fail").
 */
public class NotPassed extends AuditPage {

	public NotPassed(Activity activity, String taskId) {
		// "new_fail" is the api/task_list.php flag for rejected submissions. Changing it changes
		// this tab's list.
		super(activity, taskId, "new_fail");
	}

	@Override
	public String getTitle() {
		return "未通过";
	}

	@Override
	BaseExpandableListAdapter makeAdapter(Activity activity, ArrayList<NotAuditedModel> list) {
		return new NotPassedAdapter(activity, list);
	}
}
