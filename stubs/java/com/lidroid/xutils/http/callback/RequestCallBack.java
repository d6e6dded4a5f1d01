// Replacement for xUtils 2's RequestCallBack (not served by any registry): HttpUtils calls these on the main thread.
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

public abstract class RequestCallBack<T> {

	/** Called by send() before the request leaves. */
	public void onStart() {
	}

	/** Called when the body has been sent (isUploading true) and when the reply has been read (false). */
	public void onLoading(long total, long current, boolean isUploading) {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
