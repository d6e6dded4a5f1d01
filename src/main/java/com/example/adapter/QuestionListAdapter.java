/*
 * Shows questions in a ListView, one ask_list_item row per QuestionBean.Date entry, with its
 * content, answer count text and id. getView reuses a recycled LinearLayout and the holder in its
 * tag, so each bind only sets three texts.
 */
package com.example.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.xiaobang.R;

import java.util.List;

public class QuestionListAdapter extends BaseAdapter {
	/**
	 * Kept by reference, so changes to the caller's list appear after the adapter is told its data
	 * changed.
	 */
	private List<QuestionBean.Date> list;
	private Context mContext;
	public QuestionListAdapter(List<QuestionBean.Date> date, Context mContext) {
		this.list = date;
		this.mContext = mContext;
	}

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
		LinearLayout rl;

		ItemViewHolder holder = null;

		if (convertView == null) {
			// The cast requires the layout's root to be a LinearLayout. The recycled-view branch
			// makes the same cast on convertView.
			rl = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.ask_list_item, parent, false);
			holder = new ItemViewHolder();
			holder.tv_question = (TextView)rl.findViewById(R.id.tv_question);
			holder.tv_answer_numb = (TextView)rl.findViewById(R.id.tv_answer_numb);
			holder.tv_id = (TextView)rl.findViewById(R.id.tv_id);
			rl.setTag(holder);
		} else {
			rl = (LinearLayout) convertView;
			holder =  (ItemViewHolder) rl.getTag();
		}
		QuestionBean.Date data = list.get(position);
		holder.tv_question.setText(data.content);
		// The count is compared as text, not parsed. Only exactly "共0个回答" gets the placeholder,
		// and any other text, such as "共3个回答", shows as stored.
		if ("共0个回答".equals(data.anum)){//如果答案个数是0，就显示暂无回答
			holder.tv_answer_numb.setText("暂无回答");
		}else {
			holder.tv_answer_numb.setText(data.anum);
		}
		// The id is set on every bind, so a recycled row never keeps the previous question's id.
		holder.tv_id.setText(data.id);
		return rl;
	}

	private class ItemViewHolder {
		public TextView tv_question;
		public TextView tv_answer_numb;
		public TextView tv_id;
	}

}
