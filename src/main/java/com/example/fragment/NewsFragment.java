/*
 * Builds the messages tab from the chat client's local conversations. refresh walks all
 * conversations, keeps the names of those holding at least one message in list, redraws the
 * adapter and passes the unread total to the host. The four entry rows go through onClick, which
 * sends a user with no valid uid to login first. list is the only shared state: refresh rewrites
 * it, ConversationAdapter draws from it by position, and the item click maps a position back to a
 * username.
 */
package com.example.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.example.interfaces.MainBadgeViewListener;
import com.example.login.LoginActivity;
import com.example.xiaobang.LineNewsActivity;
import com.example.xiaobang.OnlineNewsActivity;
import com.example.xiaobang.R;
import com.example.xiaobang.ShixiNewsActivity;
import com.example.xiaobang.SystemMessageActivity;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.lin.chat.ChatActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页（MainActivity 的 news 标签）：上面是系统、线下、线上、实习四类消息的入口，
 * 下面是聊天会话，每行一个会话，点开进入 ChatActivity。
 * 每次刷新都把未读总数交给 MainActivity（MainBadgeViewListener）更新底部角标。
 */
public class NewsFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * Null until onCreateView; refresh uses this to tell an instance that has no view yet.
	 */
	private View contextView;
	private ListView mListView;
	private TextView txt_none;
	/** 有消息的会话，存对方的用户名 */
	private ArrayList<String> list = new ArrayList<String>();
	/**
	 * The adapter keeps no copy and reads list on every call, so notifyDataSetChanged after list
	 * changes is all it needs.
	 */
	private ConversationAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		contextView = inflater.inflate(R.layout.news_fragment_page, container, false);
		initView();
		return contextView;
	}

	private void initView() {
		contextView.findViewById(R.id.txt_system).setOnClickListener(this);
		contextView.findViewById(R.id.txt_line).setOnClickListener(this);
		contextView.findViewById(R.id.txt_online).setOnClickListener(this);
		contextView.findViewById(R.id.txt_shixi).setOnClickListener(this);
		txt_none = (TextView) contextView.findViewById(R.id.txt_none);
		mListView = (ListView) contextView.findViewById(R.id.listview);
		adapter = new ConversationAdapter();
		mListView.setAdapter(adapter);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position indexes list as of the last refresh, which is what the adapter is
				// showing.
				String username = list.get(position);
				Intent mIntent = new Intent(getActivity(), ChatActivity.class);
				mIntent.putExtra("userId", username);
				// ChatActivity.onNewIntent 要用 "userName"
				mIntent.putExtra("userName", username);
				startActivity(mIntent);
			}
		});
	}

	@Override
	public void onResume() {
		super.onResume();
		// 从聊天页回来时未读数已变
		refresh();
	}

	@Override
	public void updateAllData() {
		refresh();
	}

	/**
	 * 重新读出会话和未读数。MainActivity 收到会话变化的广播时也会调用，
	 * 那时拿到的可能是还没显示的新实例，没有界面就什么也不做。
	 */
	public void refresh() {
		if (contextView == null || getActivity() == null) {
			return;
		}
		list.clear();
		for (String username : EMClient.getInstance().chatManager().getAllConversations().keySet()) {
			EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
			// Conversations with no messages are left out; this also means getView can always read
			// a last message for each kept name.
			if (!conversation.getAllMessages().isEmpty()) {
				list.add(username);
			}
		}
		// Needed after list is rewritten; without it the ListView would keep the old row count.
		adapter.notifyDataSetChanged();
		txt_none.setVisibility(list.isEmpty() ? View.VISIBLE : View.GONE);
		// Only a host that implements MainBadgeViewListener gets the unread total; any other host
		// gets no badge update.
		if (getActivity() instanceof MainBadgeViewListener) {
			((MainBadgeViewListener) getActivity()).handlerBadge(EMClient.getInstance().chatManager().getUnreadMsgsCount());
		}
	}

	@Override
	public void onClick(View v) {
		// 四类消息都按当前账号从服务器取，先要登录
		if (HomePageFragment.uid == null || HomePageFragment.uid.equals("") || HomePageFragment.uid.equals("0")) {
			// A uid that is null, empty or "0" counts as logged out, so the login page opens
			// instead of any message list.
			startActivity(new Intent(getActivity(), LoginActivity.class));
			return;
		}
		// Stays null for a view id outside the switch, and then nothing opens.
		Intent mIntent = null;
		switch (v.getId()) {
		case R.id.txt_system:
			mIntent = new Intent(getActivity(), SystemMessageActivity.class);
			break;
		case R.id.txt_line:
			mIntent = new Intent(getActivity(), LineNewsActivity.class);
			break;
		case R.id.txt_online:
			mIntent = new Intent(getActivity(), OnlineNewsActivity.class);
			break;
		case R.id.txt_shixi:
			mIntent = new Intent(getActivity(), ShixiNewsActivity.class);
			break;
		}
		if (mIntent != null) {
			startActivity(mIntent);
		}
	}

	/**
	 * One row per username in list. Rows are reused through convertView, so every field is set on
	 * every call, including hiding the unread badge.
	 */
	private class ConversationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(getActivity()).inflate(R.layout.news_conversation_item, parent, false);
			}
			TextView txt_name = (TextView) convertView.findViewById(R.id.txt_name);
			TextView txt_content = (TextView) convertView.findViewById(R.id.txt_content);
			TextView txt_unread = (TextView) convertView.findViewById(R.id.txt_unread);
			String username = list.get(position);
			// Looked up again for each row, so the last text and unread count are current when the
			// row is drawn.
			EMConversation conversation = EMClient.getInstance().chatManager().getConversation(username);
			txt_name.setText(username);
			// 显示最后一条消息
			List<EMMessage> messages = conversation.getAllMessages();
			// refresh keeps only conversations with messages, so size() - 1 is at least 0 and
			// names the last message held.
			txt_content.setText(messages.get(messages.size() - 1).getText());
			int unread = conversation.getUnreadMsgCount();
			// A count of 0 hides the badge, so a reused row doesn't keep a number from another
			// conversation.
			if (unread > 0) {
				txt_unread.setText(String.valueOf(unread));
				txt_unread.setVisibility(View.VISIBLE);
			} else {
				txt_unread.setVisibility(View.GONE);
			}
			return convertView;
		}
	}
}
