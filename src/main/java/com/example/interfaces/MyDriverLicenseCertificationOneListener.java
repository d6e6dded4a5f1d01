/*
 * Reports an authorization outcome; success and error both carry an int code and a message.
 */
package com.example.interfaces;

public interface MyDriverLicenseCertificationOneListener {
	public void authOk(int code, String msg);
	public void authError(int code, String msg);
}
