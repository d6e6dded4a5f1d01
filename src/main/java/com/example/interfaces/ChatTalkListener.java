/*
 * Delivers talk items by type, id, content and date, or a failure message.
 */
package com.example.interfaces;

public interface ChatTalkListener {
	// type 1 case 2 text 3 phone;
	public void CustomTalk(int type, String id, String content, String date);
	
	public void setCustomizationFail(String msg);
}
