/*
 * Callbacks for pass and unpass results, each with a code and a position, or an error message.
 */
package com.example.interfaces;

public interface NotAuditedVadeListener {
	public void NotAuditedVadePass(int code,int position);
	public void NotAuditedVadeUnPass(int code,int position);
	public void NotAuditedVadeError(String msg);
}
