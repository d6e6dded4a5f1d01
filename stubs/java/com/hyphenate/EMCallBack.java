// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): the callback of login and logout.
package com.hyphenate;

public interface EMCallBack {
	void onSuccess();

	void onError(int code, String message);

	void onProgress(int progress, String status);
}
