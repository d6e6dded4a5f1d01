/*
 * Holds a code string and a description string, each stored without checks.
 */
package com.example.model;

public class FeedBackInfio {
	private String code;
	private String desc;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
