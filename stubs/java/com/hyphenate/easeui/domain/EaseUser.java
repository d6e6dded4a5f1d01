// Stand-in for Hyphenate EaseUI (the chat screens of a messaging service, not rebuilt): a chat user by name.
package com.hyphenate.easeui.domain;

public class EaseUser {
	protected String username;

	public EaseUser(String username) {
		this.username = username;
	}
}
