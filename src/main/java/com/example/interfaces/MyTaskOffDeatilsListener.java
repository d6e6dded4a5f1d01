/*
 * Reports a handling outcome with a result string, a URL and an int pay status, or an error.
 */
package com.example.interfaces;

public interface MyTaskOffDeatilsListener {
	public void handlerOk(String rs,String url,int payStatus);
	
	public void handlerError(String msg);
}
