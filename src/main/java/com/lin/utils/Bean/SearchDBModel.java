/*
 * xUtils DbUtils row holding one saved string.
 */
package com.lin.utils.Bean;

import com.lidroid.xutils.db.annotation.Id;

public class SearchDBModel {
	/**
	 * A primitive long, so a new object starts with id 0; it has a setter but no getter.
	 */
	@Id
	private long id;
	private String string;

	public void setId(long id) {
		this.id = id;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}
}
