/*
 * Compares dotted version strings segment by segment as numbers, padding the shorter one with zero
 * segments.
 */
package com.lin.utils.Util;

import java.util.Comparator;

/**
 * 按数字逐段比较点分版本号："1.10" 大于 "1.9"，缺的段按 0 算（"1.0" 等于 "1"）。
 * 结果为 1、0 或 -1。每段取开头的数字，没有数字的段按 0 算。
 */
public class VersionStringComparator implements Comparator<String> {

	@Override
	public int compare(String a, String b) {
		// split drops trailing empty segments, so "1.2." compares like "1.2".
		String[] pa = a.trim().split("\\.");
		String[] pb = b.trim().split("\\.");
		int n = Math.max(pa.length, pb.length);
		for (int i = 0; i < n; i++) {
			long x = i < pa.length ? number(pa[i]) : 0;
			long y = i < pb.length ? number(pb[i]) : 0;
			if (x != y) {
				return x > y ? 1 : -1;
			}
		}
		return 0;
	}

	private static long number(String part) {
		long value = 0;
		// Reads digits only until the first non-digit: "3b" gives 3 and "beta" gives 0.
		for (int i = 0; i < part.length() && Character.isDigit(part.charAt(i)); i++) {
			value = value * 10 + (part.charAt(i) - '0');
		}
		return value;
	}
}
