/*
 * Extends EaseChatFragment only to prefill the input. After the parent builds the view, a
 * non-empty "lin_news" argument is put into the input box with the cursor placed after it.
 */
package com.lin.chat;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hyphenate.easeui.ui.EaseChatFragment;

/**
 * ChatActivity 里的聊天页。从详情页发起咨询时带来的招呼语 "lin_news" 先填进输入框，由用户自己发出。
 */
public class ChatFragment extends EaseChatFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		// 只在第一次创建时填，页面重建时保留用户改过的内容
		if (savedInstanceState == null && fragmentArgs != null) {
			String hello = fragmentArgs.getString("lin_news");
			if (!TextUtils.isEmpty(hello)) {
				inputView.setText(hello);
				// The cursor goes after the last character so the user's typing continues the
				// greeting.
				inputView.setSelection(hello.length());
			}
		}
		return view;
	}
}
