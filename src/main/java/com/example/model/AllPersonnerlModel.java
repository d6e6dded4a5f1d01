/*
 * One person's fields (user_id, pic, name, sex_pic, phone, pj), all strings, are fixed in the
 * constructor; there are only getters, so an instance can't change after it is made.
 */
package com.example.model;

public class AllPersonnerlModel {
	private String user_id;
	private String pic;
	private String name;
	private String sex_pic;
	private String phone;
	private String pj;

	public AllPersonnerlModel(String user_id, String pic, String name, String sex_pic, String phone, String pj) {
		this.user_id = user_id;
		this.pic = pic;
		this.name = name;
		this.sex_pic = sex_pic;
		this.phone = phone;
		this.pj = pj;
	}

	public String getUser_id() {
		return user_id;
	}

	public String getPic() {
		return pic;
	}

	public String getName() {
		return name;
	}

	public String getSex_pic() {
		return sex_pic;
	}

	public String getPhone() {
		return phone;
	}

	public String getPj() {
		return pj;
	}
}
