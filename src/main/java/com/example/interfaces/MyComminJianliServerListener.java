/*
 * Callbacks for a result code, description and data string, a UserAccount through
 * downLoadOkForGet, or an error message.
 */
package com.example.interfaces;

import com.example.model.UserAccount;

public interface MyComminJianliServerListener {
	public void downLoadOk(String resultCode, String resultDesc, String data);
	public void downLoadOkForGet(UserAccount ua);
	public void downLoadError(String msg);
}
