/*
 * Reports a login success with a result code, an int notOpenSignUp and a status message, or a
 * failure.
 */
package com.example.interfaces;

public interface MyLoginLinstener {

	public void loginSuccess(String resultCode,int notOpenSignUp,String statusMsg);
	
	public void loginFail(String error);
}
