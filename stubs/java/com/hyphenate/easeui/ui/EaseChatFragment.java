// Stand-in for Hyphenate EaseUI (the chat screens of a messaging service, not rebuilt): a chat screen built in code that lists the conversation's messages and sends typed text into the in-memory conversation.
package com.hyphenate.easeui.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.easeui.EaseConstant;

public class EaseChatFragment extends Fragment {
	protected Bundle fragmentArgs;
	protected String toChatUsername;
	protected EMConversation conversation;
	protected ListView listView;
	protected EditText inputView;
	private ArrayAdapter<String> adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentArgs = getArguments();
		toChatUsername = fragmentArgs == null ? null : fragmentArgs.getString(EaseConstant.EXTRA_USER_ID);
		conversation = EMClient.getInstance().chatManager().getConversation(toChatUsername, true);
		conversation.markAllMessagesAsRead();

		LinearLayout root = new LinearLayout(getActivity());
		root.setOrientation(LinearLayout.VERTICAL);
		listView = new ListView(getActivity());
		adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1);
		listView.setAdapter(adapter);
		root.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

		LinearLayout bar = new LinearLayout(getActivity());
		bar.setOrientation(LinearLayout.HORIZONTAL);
		inputView = new EditText(getActivity());
		bar.addView(inputView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		Button send = new Button(getActivity());
		send.setText("发送");
		send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String content = inputView.getText().toString();
				if (!TextUtils.isEmpty(content)) {
					sendTextMessage(content);
					inputView.setText("");
				}
			}
		});
		bar.addView(send, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		root.addView(bar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		refreshMessages();
		return root;
	}

	/** 发一条文字消息：放进会话并刷新列表 */
	protected void sendTextMessage(String content) {
		// Unlike EaseUI, which hands the message to the SDK's chat manager for delivery, this only
		// appends it to the local conversation.
		conversation.appendMessage(new EMMessage(EMClient.getInstance().getCurrentUser(), toChatUsername, content));
		refreshMessages();
	}

	protected void refreshMessages() {
		adapter.clear();
		for (EMMessage message : conversation.getAllMessages()) {
			adapter.add(message.getFrom() + ": " + message.getText());
		}
		listView.setSelection(adapter.getCount() - 1);
	}

	/** 离开聊天页：看过的消息算已读 */
	public void onBackPressed() {
		// Unlike EaseUI's version, which also finishes the activity, this only clears the unread
		// count.
		conversation.markAllMessagesAsRead();
	}
}
