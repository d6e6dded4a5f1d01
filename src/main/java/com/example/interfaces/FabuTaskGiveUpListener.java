/*
 * Callbacks for a give-up result with id, text and price, an error message, or a pay result with
 * order id, view, state and time.
 */
package com.example.interfaces;

import android.view.View;

public interface FabuTaskGiveUpListener {
	public void GiveUpSuccssful(String ResumeId, String ResumeText, int Price);
	public void GiveUpError(String msg);
	public void payOk(int code, String orderId, View view, int state, String time, String msg);
}
