/*
 * Callbacks for an upload result string and message, an UploadScreenModel, or an error message.
 */
package com.example.interfaces;

import com.example.model.UploadScreenModel;

public interface MyUploadScreenListener {
	//1:上传成功 2:下载成功 3:下载失败
	public void UploadScreenData(String rs,String msg);
	public void getUploadScreenData(UploadScreenModel model);
	public void downloadError(String msg);
}
