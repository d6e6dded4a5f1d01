/*
 * Declares one callback, AccoutLogin, which receives no arguments.
 */
package com.example.interfaces;

public interface OnAccoutListener {
	public void AccoutLogin();
}
