// Stand-in for the Hyphenate chat SDK (a messaging and sign-in service, not rebuilt): the app has no groups, so there is nothing to load.
package com.hyphenate.chat;

public class EMGroupManager {
	public void loadAllGroups() {
	}
}
