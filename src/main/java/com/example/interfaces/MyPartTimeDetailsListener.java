/*
 * Callbacks for a resume number with a status, a message and error text with a status, a
 * PartTimeDetailModel, or a plain error message.
 */
package com.example.interfaces;

import com.example.model.PartTimeDetailModel;

public interface MyPartTimeDetailsListener {
	public void DownLoadOk(String msg,String ResumeNumber,int status);
	public void DownLoadForJianli(String msg,String Error,int status);
	public void DownLoadError(String msg);
	public void DoenLoadDeatilsOk(PartTimeDetailModel model);
}
