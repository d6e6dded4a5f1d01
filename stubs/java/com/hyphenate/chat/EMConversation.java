// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): one conversation's messages and unread count, in memory.
package com.hyphenate.chat;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
	private final String username;
	private final List<EMMessage> messages = new ArrayList<EMMessage>();
	private int unread;

	EMConversation(String username) {
		this.username = username;
	}

	/** 别人发来的消息算未读 */
	public void appendMessage(EMMessage message) {
		messages.add(message);
		if (!TextUtils.equals(message.getFrom(), EMClient.getInstance().getCurrentUser())) {
			unread++;
		}
	}

	public List<EMMessage> getAllMessages() {
		return messages;
	}

	public int getUnreadMsgCount() {
		return unread;
	}

	public void markAllMessagesAsRead() {
		unread = 0;
	}
}
