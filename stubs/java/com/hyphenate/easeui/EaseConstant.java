// Stand-in for Hyphenate EaseUI (the chat screens of a messaging service, not rebuilt): the argument key of the chat screen, as ChatActivity passes it.
package com.hyphenate.easeui;

public class EaseConstant {
	public static final String EXTRA_USER_ID = "userId";
}
