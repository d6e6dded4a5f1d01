/*
 * Download callbacks: an OnlineNewsModel, an error message, or a download URL with its size and
 * description.
 */
package com.example.interfaces;

import com.example.model.OnlineNewsModel;

public interface DataForOnlineTaskFragmentListener {
	public void downLoadSuccful(OnlineNewsModel model);
	public void downLoadError(String msg);
	public void downLoadOK(String downLoadUrl, String downLoadSize, String description);
}
