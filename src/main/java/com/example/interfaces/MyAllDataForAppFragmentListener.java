/*
 * Download callbacks: a NewAppModel, an error message, or a download URL with its size and
 * description.
 */
package com.example.interfaces;

import com.example.model.NewAppModel;

public interface MyAllDataForAppFragmentListener {
	public void downLoadSuccful(NewAppModel model);
	public void downLoadError(String msg);
	public void downLoadOK(String downLoadUrl, String downLoadSize, String description);
}
