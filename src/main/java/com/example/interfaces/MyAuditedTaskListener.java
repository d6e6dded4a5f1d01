/*
 * Delivers a list of NotAuditedModel items on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.NotAuditedModel;

import java.util.ArrayList;

public interface MyAuditedTaskListener {
	public void DownLoadNotAudited(ArrayList<NotAuditedModel> nodel);
	public void DownLoadError(String msg);
}
