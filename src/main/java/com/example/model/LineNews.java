/*
 * Holds one news line set once through the constructor: mode, logo, description, name, job id,
 * type and time. With getters only, an instance cannot be changed after construction, so an
 * updated item needs a new object.
 */
package com.example.model;

public class LineNews {
	private String mode;
	private String msg_logo;
	private String msg_desc;
	private String msg_name;
	private String job_id;
	private String type;
	private String addtime;

	/**
	 * Takes all seven strings in field order; swapping two arguments of the same type compiles but
	 * stores them in the wrong fields.
	 */
	public LineNews(String mode, String msg_logo, String msg_desc, String msg_name, String job_id, String type, String addtime) {
		this.mode = mode;
		this.msg_logo = msg_logo;
		this.msg_desc = msg_desc;
		this.msg_name = msg_name;
		this.job_id = job_id;
		this.type = type;
		this.addtime = addtime;
	}

	public String getMode() {
		return mode;
	}

	public String getMsg_logo() {
		return msg_logo;
	}

	public String getMsg_desc() {
		return msg_desc;
	}

	public String getMsg_name() {
		return msg_name;
	}

	public String getJob_id() {
		return job_id;
	}

	public String getType() {
		return type;
	}

	public String getAddtime() {
		return addtime;
	}
}
