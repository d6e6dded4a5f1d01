/*
 * Callbacks for a result code and description, an EditPageModel through downLoadOkForGet, or an
 * error message.
 */
package com.example.interfaces;

import com.example.model.EditPageModel;

public interface MyEditPageListener {
	public void downLoadOk(String resultCode, String resultDesc);
	public void downLoadError(String msg);
	public void downLoadOkForGet(EditPageModel model);
}
