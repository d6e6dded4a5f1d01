/*
 * Holds the status code and the body bytes HttPizza has already read; decoding to text waits until
 * string() is called.
 */
package com.lin.httpizza;

import java.io.IOException;
import java.io.UnsupportedEncodingException;

/**
 * 请求的结果：HTTP 状态码和已经读完的响应体。
 */
public class Response {

	private final int code;
	private final Body body;

	/**
	 * Package-private, so only the httpizza package creates responses.
	 */
	Response(int code, byte[] bytes, String charset) {
		this.code = code;
		this.body = new Body(bytes, charset);
	}

	/** 状态码 2xx */
	public boolean isSuccessful() {
		// For example 200 and 204 count, 304 and 404 do not.
		return code >= 200 && code < 300;
	}

	public Body body() {
		return body;
	}

	public static class Body {
		private final byte[] bytes;
		private final String charset;

		Body(byte[] bytes, String charset) {
			this.bytes = bytes;
			this.charset = charset;
		}

		/**
		 * Decodes anew on each call; an unknown charset name becomes an IOException.
		 */
		public String string() throws IOException {
			try {
				return new String(bytes, charset);
			} catch (UnsupportedEncodingException e) {
				throw new IOException(e);
			}
		}
	}
}
