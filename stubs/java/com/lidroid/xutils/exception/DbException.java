// Replacement for xUtils 2's DbException (not served by any registry): thrown by DbUtils when SQLite or the reflection on a model fails.
package com.lidroid.xutils.exception;

public class DbException extends Exception {

	public DbException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
