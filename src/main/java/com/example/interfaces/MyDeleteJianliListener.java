/*
 * Reports a handling outcome with code, message and position, or an error message.
 */
package com.example.interfaces;

public interface MyDeleteJianliListener {
	public void handlerOk(int code,String msg,int position);
	
	public void handlerErrorInfo(String msg);
}
