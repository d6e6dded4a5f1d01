// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): keeps who is logged in, in memory.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;

public class EMClient {
	private static final EMClient instance = new EMClient();
	private final EMChatManager chatManager = new EMChatManager();
	private final EMGroupManager groupManager = new EMGroupManager();
	private String currentUser;

	public static EMClient getInstance() {
		return instance;
	}

	/** 无服务器：任何账号都能登录，记下当前用户 */
	public void login(String userName, String password, EMCallBack callback) {
		currentUser = userName;
		// Called at once, unlike the SDK's later background callback.
		callback.onSuccess();
	}

	/** 退出：忘掉当前用户和他的会话 */
	public void logout(boolean unbindToken, EMCallBack callback) {
		currentUser = null;
		chatManager.clear();
		callback.onSuccess();
	}

	public boolean isLoggedInBefore() {
		return currentUser != null;
	}

	public String getCurrentUser() {
		return currentUser;
	}

	public EMChatManager chatManager() {
		return chatManager;
	}

	public EMGroupManager groupManager() {
		return groupManager;
	}
}
