// Replacement for xUtils 2's HttpRequest (not served by any registry): only the request method enum that the app passes to HttpUtils.send.
package com.lidroid.xutils.http.client;

public class HttpRequest {

	/** The app only ever posts. */
	public enum HttpMethod {
		POST
	}
}
