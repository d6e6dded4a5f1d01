/*
 * Builds AlertDialogs on the context given at construction, except initDialog6, 10, 13 and 14,
 * which take their own. Every button goes through positiveClick or negativeClick, so all dialogs
 * made by one instance report to the same two listeners. The input dialogs keep their EditText in
 * a field, and initDialog8 keeps its calendar; that is how getstring and getListStringtime reach
 * the values after the dialog closes. Only the last input dialog built is read, since each one
 * replaces the field.
 */
package com.example.utils;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.widget.CircleImageView;
import com.lin.utils.Bean.NewReleaseTaskBean;
import com.ralrazo.widget.CalendarView_point;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用对话框。先 setPositiveListener / setNegativeListener，再用某个 initDialogN 建好对话框并 show()。
 * 按钮先关掉对话框，再回调对应的监听（监听在点击时才读取，所以也可以在 show() 之后再设置）。
 * 带输入框的对话框（initDialog7、initDialog9）在确认回调里用 getstring 取输入的文字，
 * 选日期的对话框（initDialog8）用 getListStringtime 取选中的日期段。
 */
public class CommonDialog {

	public interface DialogPositiveListener {
		void onClick();
	}

	public interface DialogNegativeListener {
		void onClick();
	}

	/** 取回输入框的文字 */
	public interface GetString {
		void getText(String string);
	}

	/** 取回选中的日期段：每段是连续的日期（yyyy-MM-dd） */
	public interface GetListStringtime {
		void getListStringTime(List<List<String>> date);
	}

	/** 发布页能显示的日期段数 */
	private static final int MAX_DATE_GROUPS = 5;

	private Context context;
	private DialogPositiveListener positiveListener;
	private DialogNegativeListener negativeListener;
	/**
	 * Shared by initDialog7, initDialog9 and initDialog_nopass. It stays null until one of them
	 * has been built.
	 */
	private EditText editText;
	private CalendarView_point calendarView;

	public CommonDialog(Context context) {
		this.context = context;
	}

	public void setPositiveListener(DialogPositiveListener listener) {
		this.positiveListener = listener;
	}

	public void setNegativeListener(DialogNegativeListener listener) {
		this.negativeListener = listener;
	}

	/** 把输入框（initDialog7 / initDialog9）里的文字交给 getString */
	public void getstring(GetString getString) {
		// Before any input dialog exists this gives "" instead of failing. Otherwise leading and
		// trailing spaces are cut.
		String text = editText == null ? "" : editText.getText().toString().trim();
		getString.getText(text);
	}

	/** 把日历（initDialog8）里选中的日期段交给 listener，最多 MAX_DATE_GROUPS 段 */
	public void getListStringtime(GetListStringtime listener) {
		List<List<String>> groups = new ArrayList<List<String>>();
		if (calendarView != null) {
			for (List<String> group : calendarView.getSelectedPacketDates()) {
				// Example: with seven groups selected, the listener gets the first five in the
				// calendar's order and one toast is shown.
				if (groups.size() == MAX_DATE_GROUPS) {
					ToastManager.showToast(context, "最多选择" + MAX_DATE_GROUPS + "段日期", 2000);
					break;
				}
				// Each group is copied into a new list before it is handed on.
				groups.add(new ArrayList<String>(group));
			}
		}
		// Without initDialog8 the listener is still called, with an empty list.
		listener.getListStringTime(groups);
	}

	/**
	 * 提示内容、左侧（取消类）按钮文字、右侧（确认类）按钮文字
	 */
	public Dialog initDialog(String message, String negativeText, String positiveText) {
		return builder(null, message, negativeText, positiveText).create();
	}

	/** 只有一个确认按钮；keyListener 可以拦下返回键 */
	public Dialog initDialog1(String message, String positiveText, DialogInterface.OnKeyListener keyListener) {
		AlertDialog.Builder b = builder(null, message, null, positiveText);
		// Not cancelable, so back and outside taps do not close it. keyListener still sees key
		// presses and can act on back.
		b.setCancelable(false);
		b.setOnKeyListener(keyListener);
		return b.create();
	}

	/** 发布线上任务的教程 */
	public Dialog initDialog3() {
		return builder("线上任务发布教程",
				"1. 填写任务名称、类型、单价和数量\n2. 上传每一步的操作截图并写明说明\n3. 填写下载方式和联系方式后提交，审核通过即上线",
				null, "知道了").create();
	}

	/** 发布线下兼职的教程 */
	public Dialog initDialog4() {
		return builder("兼职发布教程",
				"1. 填写兼职名称、类别、结算方式和人数\n2. 选择工作日期与上下班时间、报名截止时间\n3. 选择工作区域和详细地址，填写薪资、详情和联系方式后发布",
				null, "知道了").create();
	}

	/** 发布实习的教程 */
	public Dialog initDialog5() {
		return builder("实习发布教程",
				"1. 填写实习岗位、类别和薪资\n2. 选择工作城市并填写详细地址\n3. 填写岗位要求和联系方式后发布",
				null, "知道了").create();
	}

	/** 收徒教程 */
	public Dialog initDialog6(Context context) {
		return new AlertDialog.Builder(context).setTitle("收徒教程")
				.setMessage("1. 把邀请链接或您的邀请码分享给好友\n2. 好友注册时填写您的邀请码，就成为您的徒弟\n3. 徒弟和徒孙完成任务，您都能获得相应比例的奖励")
				.setPositiveButton("知道了", positiveClick()).create();
	}

	/** 自定义工作时间：输入框 */
	public Dialog initDialog7() {
		editText = new EditText(context);
		editText.setHint("如：每周六、周日全天");
		return builder("自定义时间", null, "取消", "确定").setView(padded(editText)).create();
	}

	/** 选择工作日期：可多选，连续的日期算一段 */
	public Dialog initDialog8() {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);

		LinearLayout bar = new LinearLayout(context);
		bar.setGravity(Gravity.CENTER_VERTICAL);
		ImageButton last = new ImageButton(context);
		last.setImageResource(android.R.drawable.ic_media_previous);
		final TextView month = new TextView(context);
		month.setGravity(Gravity.CENTER);
		month.setTextSize(16);
		ImageButton next = new ImageButton(context);
		next.setImageResource(android.R.drawable.ic_media_next);
		bar.addView(last);
		bar.addView(month, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
		bar.addView(next);
		root.addView(bar);

		calendarView = new CalendarView_point(context);
		// The calendar is 300 dp tall, converted to pixels for this screen.
		root.addView(calendarView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(300)));
		month.setText(calendarView.getDate());
		last.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendarView.setLastMonth();
				// The label is read again after each month step so it follows the calendar.
				month.setText(calendarView.getDate());
			}
		});
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				calendarView.setNextMonth();
				month.setText(calendarView.getDate());
			}
		});
		return builder("选择工作日期", null, "取消", "确定").setView(root).create();
	}

	/** 举报：输入原因 */
	public Dialog initDialog9() {
		editText = new EditText(context);
		editText.setHint("请输入举报原因");
		editText.setMinLines(3);
		// TOP gravity puts the text at the top of the three-line box instead of its middle.
		editText.setGravity(Gravity.TOP);
		return builder("举报", null, "取消", "提交").setView(padded(editText)).create();
	}

	/** 发布者名片：头像、昵称、企业认证状态；只能用按钮关闭 */
	public Dialog initDialog10(Context context, NewReleaseTaskBean.DateBean date) {
		LinearLayout root = new LinearLayout(context);
		root.setOrientation(LinearLayout.VERTICAL);
		root.setGravity(Gravity.CENTER_HORIZONTAL);
		root.setPadding(dp(16), dp(16), dp(16), dp(8));

		CircleImageView head = new CircleImageView(context);
		root.addView(head, new LinearLayout.LayoutParams(dp(80), dp(80)));
		TextView name = new TextView(context);
		name.setTextSize(18);
		name.setTextColor(Color.BLACK);
		name.setPadding(0, dp(8), 0, dp(4));
		root.addView(name);
		TextView company = new TextView(context);
		root.addView(company);

		if (date != null) {
			// A missing or empty picture leaves the avatar blank rather than loading the bare
			// image prefix.
			if (date.getPic() != null && !date.getPic().equals("")) {
				Glide.with(context).load(HttpUtil.imgUrl + date.getPic()).into(head);
			}
			name.setText(date.getNickname());
			// company_status 含 "2" 为企业认证已通过（同 ReleaseTaskActivity 的判断）
			String status = date.getCompany_status();
			company.setText(status != null && status.contains("2") ? "企业认证：已认证" : "企业认证：未认证");
		}
		// Not cancelable: the only way out is the button, which also fires the positive listener.
		return new AlertDialog.Builder(context).setView(root).setCancelable(false)
				.setPositiveButton("知道了", positiveClick()).create();
	}

	/** 为什么有余额不能提现 */
	public Dialog initDialog11(String negativeText, String positiveText) {
		// The message quotes the positive button's own text, so the hint names the button the user
		// sees.
		return builder("为什么不能全部提现？",
				"充值的余额和尚未结算的任务收入暂不能提现到支付宝。选择\u201c" + positiveText + "\u201d可以手动输入提现金额。",
				negativeText, positiveText).create();
	}

	/** 标题、内容、取消按钮文字、确认按钮文字 */
	public Dialog initDialog12(String title, String message, String negativeText, String positiveText) {
		return builder(title, message, negativeText, positiveText).create();
	}

	/** 面对面扫码收徒的说明 */
	public Dialog initDialog13(Context context) {
		return new AlertDialog.Builder(context).setTitle("扫码收徒")
				.setMessage("打开\u201c我的名片\u201d，让好友扫描名片上的二维码注册，好友就会成为您的徒弟。")
				.setPositiveButton("知道了", positiveClick()).create();
	}

	/** 用邀请码注册：确认后完成注册 */
	public Dialog initDialog14(Context context) {
		return new AlertDialog.Builder(context).setTitle("邀请码")
				.setMessage("您填写了邀请码，注册后将成为邀请人的徒弟，是否继续？")
				.setNegativeButton("取消", negativeClick())
				.setPositiveButton("确定", positiveClick()).create();
	}

	/** 标题、取消按钮文字、确认按钮文字：批量通过审核前的确认 */
	public Dialog initDialog_msg(String title, String negativeText, String positiveText) {
		// Only the title and button texts vary; the message is fixed.
		return builder(title, "确定通过全部待审核的提交吗？", negativeText, positiveText).create();
	}

	/** 审核通过前的确认 */
	public Dialog initDialog_pass() {
		return builder("审核通过", "确定让该提交通过审核吗？", "取消", "通过").create();
	}

	/** 审核不通过：输入淘汰理由 */
	public Dialog initDialog_nopass() {
		editText = new EditText(context);
		editText.setHint("请输入淘汰理由");
		editText.setMinLines(3);
		editText.setGravity(Gravity.TOP);
		return builder("不通过", null, "取消", "确定").setView(padded(editText)).create();
	}

	/** 发布成功：去分享，或返回发布首页 */
	public Dialog initDialogUpload() {
		AlertDialog.Builder b = builder("发布成功", "您的兼职已提交，分享给好友让更多人看到吧！", "返回", "去分享");
		// Back and outside taps do not close it, so the user must pick one of the two buttons.
		b.setCancelable(false);
		return b.create();
	}

	/**
	 * Each null argument leaves that part out. A null negativeText, for example, gives a dialog
	 * with only the positive button.
	 */
	private AlertDialog.Builder builder(String title, String message, String negativeText, String positiveText) {
		AlertDialog.Builder b = new AlertDialog.Builder(context);
		if (title != null) {
			b.setTitle(title);
		}
		if (message != null) {
			b.setMessage(message);
		}
		if (negativeText != null) {
			b.setNegativeButton(negativeText, negativeClick());
		}
		if (positiveText != null) {
			b.setPositiveButton(positiveText, positiveClick());
		}
		return b;
	}

	private DialogInterface.OnClickListener positiveClick() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The dialog is dismissed before the listener runs, so a listener that opens
				// another dialog or finishes the Activity acts after this one has closed.
				dialog.dismiss();
				if (positiveListener != null) {
					positiveListener.onClick();
				}
			}
		};
	}

	private DialogInterface.OnClickListener negativeClick() {
		return new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if (negativeListener != null) {
					negativeListener.onClick();
				}
			}
		};
	}

	private View padded(View view) {
		LinearLayout box = new LinearLayout(context);
		// 16 dp at the sides and 8 dp on top, with nothing below.
		box.setPadding(dp(16), dp(8), dp(16), 0);
		box.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		return box;
	}

	private int dp(int value) {
		// Adding 0.5 before the cast rounds to nearest. For example, 2 dp at density 1.75 is 3.5
		// px, which gives 4 instead of the 3 that plain truncation would give.
		return (int) (value * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
