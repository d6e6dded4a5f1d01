/*
 * Lazily created singleton whose one query forwards to the Hyphenate EMClient.
 */
package com.lin.chat;

import com.hyphenate.chat.EMClient;

/**
 * 聊天相关的公用帮助类（单例），CallReceiver 用它判断是否已登录聊天。
 */
public class DemoHelper {

	private static DemoHelper instance = null;

	private DemoHelper() {
	}

	/**
	 * synchronized so two threads calling at once cannot create two instances.
	 */
	public synchronized static DemoHelper getInstance() {
		if (instance == null) {
			instance = new DemoHelper();
		}
		return instance;
	}

	/**
	 * 之前登录过聊天且没有退出
	 */
	public boolean isLoggedIn() {
		return EMClient.getInstance().isLoggedInBefore();
	}
}
