package com.example.sybviewpager;

import android.app.Activity;
import android.widget.BaseExpandableListAdapter;

import com.example.adapter.AlreadyPassedAdapter;
import com.example.model.NotAuditedModel;

import java.util.ArrayList;

/**
 * The "已通过" tab of the audit screen: the task's submissions that were already passed
 * (api/task_list.php flag "new_pass").
 */
public class AlreadyPassed extends AuditPage {

	public AlreadyPassed(Activity activity, String taskId) {
		// "new_pass" is the flag sent to api/task_list.php. Changing it changes which submissions
		// this tab lists.
		super(activity, taskId, "new_pass");
	}

	@Override
	public String getTitle() {
		return "已通过";
	}

	@Override
	BaseExpandableListAdapter makeAdapter(Activity activity, ArrayList<NotAuditedModel> list) {
		return new AlreadyPassedAdapter(activity, list);
	}
}
