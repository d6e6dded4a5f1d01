/*
 * Hosts one chat screen. onCreate places a ChatFragment in the container and hands it every extra
 * of the launching intent. A flag extra of 1 makes it send a com.news broadcast that carries flag
 * 1. onNewIntent keeps one chat open per userId and restarts the activity when a different peer
 * arrives.
 */
package com.lin.chat;

import android.content.Intent;
import android.os.Bundle;

import com.example.xiaobang.R;
import com.hyphenate.easeui.ui.EaseBaseActivity;
import com.hyphenate.easeui.ui.EaseChatFragment;

public class ChatActivity extends EaseBaseActivity {
	private EaseChatFragment chatFragment;
	private String toChatUsername;
	private String toChat;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat_main);
		chatFragment = new ChatFragment();
		toChatUsername = getIntent().getStringExtra("userId");
		toChat = getIntent().getStringExtra("userName");
		// pass parameters to chat fragment
		chatFragment.setArguments(getIntent().getExtras());
		getSupportFragmentManager().beginTransaction().add(R.id.container, chatFragment).commit();

		/** flag为1时发送广播*/
		if(getIntent().getIntExtra("flag",-1)==1){
			registerBroadcastReceiver();
		}
	}

	/** 发送com.news广播*/
	private void registerBroadcastReceiver() {
		Intent mIntent = new Intent();
		mIntent.setAction("com.news");
		mIntent.putExtra("flag",1);
		sendBroadcast(mIntent);
	}

	@Override
	public void onBackPressed() {
		// The fragment handles the back press first, then the activity finishes whatever the
		// fragment did.
		chatFragment.onBackPressed();
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		// make sure only one chat activity is opened
		String username = intent.getStringExtra("userId");
		// The new "userId" is compared with the stored "userId".
		if ( toChatUsername.equals(username) ) {
			super.onNewIntent(intent);
		} else {
			// For a different peer, this instance finishes and the new intent starts a fresh
			// ChatActivity, whose onCreate reads the new extras.
			finish();
			startActivity(intent);
		}
	}

}
