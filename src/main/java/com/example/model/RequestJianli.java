/*
 * Holds three strings, code, desc and type, each stored and returned by its setter and getter
 * unchanged, and null until set.
 */
package com.example.model;

public class RequestJianli {
	private String code;
	private String desc;
	private String type;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
