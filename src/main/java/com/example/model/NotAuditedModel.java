/*
 * Describes one submission awaiting review: record id, app and user logos, nickname, phone,
 * status, vade_desc, vade_time, up to three pictures, a flag and a reason. All fields are strings
 * except vade_time, which is a long. Each value is stored as given with no checks.
 */
package com.example.model;

public class NotAuditedModel {
	private String id;
	private String app_logo;
	private String user_logo;
	private String nickname;
	private String phone;
	private String status;
	private String vade_desc;
	/**
	 * Primitive long, so an unset time reads 0 rather than null; its unit is not fixed by this
	 * class.
	 */
	private long vade_time;
	/**
	 * pic_1 to pic_3 are three separate slots; an entry with fewer pictures leaves the rest null.
	 */
	private String pic_1;
	private String pic_2;
	private String pic_3;
	private String flag;
	private String reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}

	public String getUser_logo() {
		return user_logo;
	}

	public void setUser_logo(String user_logo) {
		this.user_logo = user_logo;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVade_desc() {
		return vade_desc;
	}

	public void setVade_desc(String vade_desc) {
		this.vade_desc = vade_desc;
	}

	public long getVade_time() {
		return vade_time;
	}

	public void setVade_time(long vade_time) {
		this.vade_time = vade_time;
	}

	public String getPic_1() {
		return pic_1;
	}

	public void setPic_1(String pic_1) {
		this.pic_1 = pic_1;
	}

	public String getPic_2() {
		return pic_2;
	}

	public void setPic_2(String pic_2) {
		this.pic_2 = pic_2;
	}

	public String getPic_3() {
		return pic_3;
	}

	public void setPic_3(String pic_3) {
		this.pic_3 = pic_3;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}
}
