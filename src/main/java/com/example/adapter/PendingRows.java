package com.example.adapter;

import java.util.HashMap;

/**
 * Rows whose server request is still running. Each request is handed a number that comes back in
 * its callback, and the row is found by that number, wherever it stands in the list by then.
 */
class PendingRows<T> {
	private int next = 0;
	private final HashMap<Integer, T> rows = new HashMap<Integer, T>();

	int track(T row) {
		rows.put(next, row);
		return next++;
	}

	T take(int token) {
		// Removes as well as returns, so a second take of the same token, or an unknown one, gives
		// null.
		return rows.remove(token);
	}
}
