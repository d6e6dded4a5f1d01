/*
 * Reports a payment outcome: an int type on success, a message otherwise.
 */
package com.example.interfaces;

public interface MyAccountPayListener {
	public void paySuccful(int type);
	public void payError(String msg);
}
