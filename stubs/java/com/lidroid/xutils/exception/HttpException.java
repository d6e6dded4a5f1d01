// Replacement for xUtils 2's HttpException (not served by any registry): the failure handed to RequestCallBack.onFailure.
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	/** A reply with an HTTP error status; the message holds the code and the reason. */
	public HttpException(String message) {
		super(message);
	}

	/** A request that failed on the way (no connection, timeout, unreadable file ...). */
	public HttpException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
