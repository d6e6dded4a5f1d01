/*
 * Reports a handling outcome: a code and message on success, a message on failure.
 */
package com.example.interfaces;

public interface AgreeLookVadeListener {
	public void handlerOk(int code,String msg);
	
	public void handlerError(String msg);
}
