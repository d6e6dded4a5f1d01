/*
 * Each enqueue starts its own thread, runs one GET through HttpURLConnection, reads the whole body
 * into memory and posts the outcome to the main thread. Any status code, including 404 or 500,
 * goes to onResponse. onFailure receives only what is thrown while connecting or reading.
 */
package com.lin.httpizza;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 检查更新用的小 HTTP 客户端：newCall(request).enqueue(callback) 在后台线程用 HttpURLConnection
 * 发出请求、读完响应，再在主线程回调 Callback。
 */
public class HttPizza {

	/**
	 * Milliseconds, applied separately to connecting and to reading.
	 */
	private static final int TIMEOUT = 15000;

	/**
	 * Bound to the main looper, so both callbacks run on the UI thread and may touch views.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public Request.Builder newRequest() {
		return new Request.Builder();
	}

	public Call newCall(Request request) {
		return new Call(request);
	}

	public class Call {
		private final Request request;

		Call(Request request) {
			this.request = request;
		}

		public void enqueue(final Callback callback) {
			// A new thread for every call, with no pool and no way to cancel.
			new Thread() {
				@Override
				public void run() {
					try {
						final Response response = execute();
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onResponse(response);
							}
						});
					} catch (final Throwable t) {
						// Throwable is caught, so unchecked exceptions also reach onFailure
						// instead of ending the thread silently.
						mainHandler.post(new Runnable() {
							@Override
							public void run() {
								callback.onFailure(t);
							}
						});
					}
				}
			}.start();
		}

		private Response execute() throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(request.url()).openConnection();
			try {
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod("GET");
				int code = conn.getResponseCode();
				// Status 400 and above is read from the error stream, which can be null; the body
				// is then empty.
				InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				if (in != null) {
					byte[] buf = new byte[4096];
					int len;
					while ((len = in.read(buf)) != -1) {
						out.write(buf, 0, len);
					}
					in.close();
				}
				// The body is fully read before disconnect runs in finally, so the Response stays
				// usable after the connection closes.
				return new Response(code, out.toByteArray(), charsetOf(conn.getContentType()));
			} finally {
				conn.disconnect();
			}
		}
	}

	/**
	 * Takes the charset parameter from a Content-Type header: "text/html; charset=GBK" gives
	 * "GBK"; a null header or one without charset gives UTF-8.
	 */
	private static String charsetOf(String contentType) {
		if (contentType != null) {
			for (String part : contentType.split(";")) {
				part = part.trim();
				if (part.toLowerCase().startsWith("charset=")) {
					// 8 is the length of "charset=", so only the value after it is kept.
					return part.substring(8).trim();
				}
			}
		}
		return "UTF-8";
	}
}
