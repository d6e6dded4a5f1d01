/*
 * Delivers a CollectAppModel on download success, or an error message.
 */
package com.example.interfaces;

import com.example.model.CollectAppModel;

public interface MyCollectlDataForAppFragmentListener {
	public void downLoadSuccful(CollectAppModel model);
	public void downLoadError(String msg);
}
