/*
 * Builds in code a bottom-anchored dialog for a six-digit payment password. It holds a title row
 * with a close key, content and amount labels, six boxes that show a dot per digit, a 4-by-3
 * keypad, and a translucent loading overlay over everything. Every key routes through onClick,
 * which reads the key's tag. When the sixth digit lands, the overlay is shown and the password and
 * overlay go to the listener. The caller then hides the overlay and resets the public count and
 * password fields to allow another try.
 */
package com.example.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 支付密码对话框：标题、用途、金额，六个密码格和数字键盘。输完六位后显示加载圈，
 * 并把密码和加载圈交给 InputCompleteListener；请求结束由调用方隐藏加载圈，
 * 密码错误时调用方 allHidden() 并把 mPwdCountNum、mPassWord 清零重输。
 */
public class SercurityDialog extends Dialog implements View.OnClickListener {

	public interface InputCompleteListener {
		void inputComplete(String passWord, View viewload);
	}

	private static final int PWD_LENGTH = 6;

	/** 已输入的位数 */
	public int mPwdCountNum = 0;
	/** 已输入的密码 */
	public String mPassWord = "";

	private InputCompleteListener listener;
	private TextView tv_title, tv_content, tv_money;
	private final TextView[] dots = new TextView[PWD_LENGTH];
	/**
	 * The overlay handed to the listener; this class only shows it, and hiding it is left to the
	 * caller.
	 */
	private View viewload;

	public SercurityDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(buildView(context));
		Window window = getWindow();
		window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		// A transparent background, full width and bottom gravity make the dialog sit like a panel
		// along the screen's lower edge.
		window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		window.setGravity(Gravity.BOTTOM);
	}

	public void setOnInputCompleteListener(InputCompleteListener listener) {
		this.listener = listener;
	}

	public TextView getTv_title() {
		return tv_title;
	}

	public TextView getTv_content() {
		return tv_content;
	}

	public TextView getTv_money() {
		return tv_money;
	}

	/** 清空六个密码格的显示 */
	public void allHidden() {
		for (TextView dot : dots) {
			dot.setText("");
		}
	}

	@Override
	public void onClick(View v) {
		// Tags hold the key's meaning: a digit, "del", "close", or an empty string for the blank
		// keypad cell.
		String key = (String) v.getTag();
		if ("close".equals(key)) {
			dismiss();
			return;
		}
		// 输满六位后等待结果，不再接受输入
		if (mPwdCountNum >= PWD_LENGTH) {
			return;
		}
		if ("del".equals(key)) {
			if (mPwdCountNum > 0) {
				mPwdCountNum--;
				// Example: with "123" entered, delete drops the count to 2, keeps "12" and clears
				// the third box.
				mPassWord = mPassWord.substring(0, mPwdCountNum);
				dots[mPwdCountNum].setText("");
			}
			return;
		}
		// The blank keypad cell has an empty tag, so tapping it changes nothing.
		if (key == null || key.length() == 0) {
			return;
		}
		mPassWord += key;
		dots[mPwdCountNum].setText("●");
		mPwdCountNum++;
		if (mPwdCountNum == PWD_LENGTH) {
			// The overlay is clickable and lies on top of the keypad, so once shown it takes the
			// taps meant for the keys underneath.
			viewload.setVisibility(View.VISIBLE);
			if (listener != null) {
				listener.inputComplete(mPassWord, viewload);
			}
		}
	}

	private View buildView(Context context) {
		FrameLayout frame = new FrameLayout(context);
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setBackgroundColor(Color.WHITE);
		frame.addView(root);

		// 标题行：关闭 + 标题
		FrameLayout titleRow = new FrameLayout(context);
		tv_title = text(context, "请输入支付密码", 17, Color.BLACK);
		tv_title.setGravity(Gravity.CENTER);
		titleRow.addView(tv_title, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(48)));
		TextView close = text(context, "×", 24, Color.GRAY);
		close.setGravity(Gravity.CENTER);
		close.setTag("close");
		close.setOnClickListener(this);
		titleRow.addView(close, new FrameLayout.LayoutParams(dip(48), dip(48), Gravity.LEFT));
		root.addView(titleRow);

		tv_content = text(context, "支付", 14, Color.GRAY);
		tv_content.setGravity(Gravity.CENTER);
		root.addView(tv_content);
		tv_money = text(context, "", 26, Color.BLACK);
		tv_money.setGravity(Gravity.CENTER);
		tv_money.setPadding(0, dip(4), 0, dip(12));
		root.addView(tv_money);

		// 六个密码格
		LinearLayout pwdRow = new LinearLayout(context);
		pwdRow.setGravity(Gravity.CENTER);
		for (int i = 0; i < PWD_LENGTH; i++) {
			TextView dot = text(context, "", 18, Color.BLACK);
			dot.setGravity(Gravity.CENTER);
			GradientDrawable border = new GradientDrawable();
			border.setStroke(dip(1), Color.parseColor("#CCCCCC"));
			dot.setBackgroundDrawable(border);
			dots[i] = dot;
			pwdRow.addView(dot, new LinearLayout.LayoutParams(dip(44), dip(44)));
		}
		pwdRow.setPadding(0, 0, 0, dip(16));
		root.addView(pwdRow);

		// 数字键盘 1-9、空、0、删除
		String[] keys = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "", "0", "del" };
		LinearLayout row = null;
		for (int i = 0; i < keys.length; i++) {
			// A new row starts at every third key, so the twelve keys form four rows of three,
			// each weighted to a third of the width.
			if (i % 3 == 0) {
				row = new LinearLayout(context);
				root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dip(52)));
			}
			// The delete key shows its label text while its tag stays "del", which is what onClick
			// checks.
			TextView key = text(context, "del".equals(keys[i]) ? "删除" : keys[i], 20, Color.BLACK);
			key.setGravity(Gravity.CENTER);
			key.setBackgroundColor(Color.parseColor("#F2F2F2"));
			key.setTag(keys[i]);
			key.setOnClickListener(this);
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
			lp.setMargins(1, 1, 1, 1);
			row.addView(key, lp);
		}

		// 加载圈（盖在整个对话框上）
		FrameLayout load = new FrameLayout(context);
		load.setBackgroundColor(Color.parseColor("#99FFFFFF"));
		load.setClickable(true);
		load.addView(new ProgressBar(context), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		// Hidden until the sixth digit is entered.
		load.setVisibility(View.GONE);
		viewload = load;
		frame.addView(load, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		return frame;
	}

	private TextView text(Context context, String text, int sp, int color) {
		TextView tv = new TextView(context);
		tv.setText(text);
		tv.setTextSize(sp);
		tv.setTextColor(color);
		return tv;
	}

	private int dip(float dp) {
		// Rounds dp to whole pixels: 44dp at density 2.75 is 121, plus 0.5 gives 121.5, which
		// truncates to 121.
		return (int) (dp * getContext().getResources().getDisplayMetrics().density + 0.5f);
	}
}
