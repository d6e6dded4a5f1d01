/*
 * Reports a deletion with a message and a position, or an error message.
 */
package com.example.interfaces;

public interface MyTaskOndelListener {
	public void delelteOk(String msg,int position);
	
	public void delelteError(String msg);
}
