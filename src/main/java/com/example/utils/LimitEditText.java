/*
 * An EditText for names whose constructors all install the same single InputFilter. The filter
 * checks each newly typed or pasted character with isNameChar and drops the rest before the text
 * changes.
 */
package com.example.utils;

import android.content.Context;
import android.text.InputFilter;
import android.text.Spanned;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 姓名输入框：只接受汉字、英文字母和姓名间隔号"·"，其它字符（数字、符号、表情）输入时被丢掉。
 */
public class LimitEditText extends EditText {

	public LimitEditText(Context context) {
		super(context);
		init();
	}

	public LimitEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LimitEditText(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	private void init() {
		// setFilters replaces the whole filter array, so a filter set earlier, such as one from a
		// maxLength attribute, is dropped.
		setFilters(new InputFilter[] { new NameFilter() });
	}

	static boolean isNameChar(char c) {
		// U+4E00 to U+9FA5 is the basic CJK ideograph block, so digits, spaces, punctuation other
		// than the middle dot, and rarer ideographs outside it are rejected.
		return (c >= '\u4e00' && c <= '\u9fa5') || (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || c == '·';
	}

	private static class NameFilter implements InputFilter {
		@Override
		public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
			StringBuilder kept = new StringBuilder();
			boolean changed = false;
			// Only the inserted range start..end is checked. Pasting "Li2" yields "Li", while "Li"
			// alone returns null and is kept unchanged.
			for (int i = start; i < end; i++) {
				char c = source.charAt(i);
				if (isNameChar(c)) {
					kept.append(c);
				} else {
					changed = true;
				}
			}
			// null 表示原样接受
			return changed ? kept.toString() : null;
		}
	}
}
