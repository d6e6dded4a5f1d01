/*
 * Delivers a RequestJianli on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.RequestJianli;

public interface MyPracticeDetaLinstener {
	public void getRequestJianli(RequestJianli requestJianli);
	
	public void getRequestJianliError(String msg);
}
