/*
 * Delivers a TaskDetailsJob on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.TaskDetailsJob;

public interface MyTaskDetailsListener {

	public void downLoadOk(TaskDetailsJob taskDetailsJob);
	
	public void downLoadError(String msg);
}
