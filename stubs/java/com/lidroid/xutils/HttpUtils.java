// Replacement for xUtils 2's HttpUtils (not served by any registry): send() posts the RequestParams with HttpURLConnection on a worker thread and calls the RequestCallBack on the main thread.
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpUtils {

	private static final int TIMEOUT = 15000;

	public <T> void send(final HttpRequest.HttpMethod method, final String url, final RequestParams params,
			final RequestCallBack<T> callBack) {
		final Handler main = new Handler(Looper.getMainLooper());
		callBack.onStart();
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpURLConnection conn = null;
				// Tried once; xUtils retries some failed requests before giving up.
				try {
					conn = (HttpURLConnection) new URL(url).openConnection();
					conn.setConnectTimeout(TIMEOUT);
					conn.setReadTimeout(TIMEOUT);
					conn.setRequestMethod(method.name());
					final byte[] body = params == null ? new byte[0] : params.toBody();
					conn.setDoOutput(true);
					conn.setFixedLengthStreamingMode(body.length);
					if (params != null) {
						conn.setRequestProperty("Content-Type", params.getContentType());
					}
					OutputStream out = conn.getOutputStream();
					out.write(body);
					out.close();
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onLoading(body.length, body.length, true);
						}
					});
					final int code = conn.getResponseCode();
					if (code >= 300) {
						final String msg = code + " " + conn.getResponseMessage();
						main.post(new Runnable() {
							@Override
							public void run() {
								callBack.onFailure(new HttpException(msg), msg);
							}
						});
						return;
					}
					final byte[] reply = readAll(conn.getInputStream());
					final String text = new String(reply, "UTF-8");
					main.post(new Runnable() {
						@Override
						@SuppressWarnings("unchecked")
						public void run() {
							callBack.onLoading(reply.length, reply.length, false);
							callBack.onSuccess(new ResponseInfo<T>((T) text));
						}
					});
				} catch (final IOException e) {
					main.post(new Runnable() {
						@Override
						public void run() {
							callBack.onFailure(new HttpException(e), e.getMessage());
						}
					});
				} finally {
					if (conn != null) {
						conn.disconnect();
					}
				}
			}
		}).start();
	}

	private static byte[] readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				out.write(buf, 0, n);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}
}
