// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): the conversations, in memory, keyed by the other user.
package com.hyphenate.chat;

import java.util.LinkedHashMap;
import java.util.Map;

public class EMChatManager {
	private final Map<String, EMConversation> conversations = new LinkedHashMap<String, EMConversation>();

	/** 会话本来就在内存里，无需加载 */
	public void loadAllConversations() {
	}

	/** 没有这个会话时返回 null */
	public EMConversation getConversation(String username) {
		return conversations.get(username);
	}

	public EMConversation getConversation(String username, boolean createIfNotExists) {
		EMConversation conversation = conversations.get(username);
		if (conversation == null && createIfNotExists) {
			conversation = new EMConversation(username);
			conversations.put(username, conversation);
		}
		return conversation;
	}

	/**
	 * deleteMessages is ignored: the conversation and its messages always go, whereas the
	 * Hyphenate SDK keeps the stored messages when it is false.
	 */
	public boolean deleteConversation(String username, boolean deleteMessages) {
		return conversations.remove(username) != null;
	}

	public Map<String, EMConversation> getAllConversations() {
		return conversations;
	}

	public int getUnreadMsgsCount() {
		int count = 0;
		for (EMConversation conversation : conversations.values()) {
			count += conversation.getUnreadMsgCount();
		}
		return count;
	}

	public void markAllConversationsAsRead() {
		for (EMConversation conversation : conversations.values()) {
			conversation.markAllMessagesAsRead();
		}
	}

	void clear() {
		conversations.clear();
	}
}
