/*
 * Holds a user's profile as a mutable bean of strings whose setters store values unchanged and
 * whose getters return them; all start as null.
 */
package com.example.model;

public class UserAccount {
	private String d_id;
	private String name;
	private String sex;
	/**
	 * brithday is kept as text as given; no date format is checked.
	 */
	private String brithday;
	private String height;
	private String weight;
	private String college;
	private String major;
	private String education;
	private String year;
	private String type;
	/**
	 * user_pic is a plain string stored as given; nothing here loads or checks it.
	 */
	private String user_pic;

	public String getD_id() {
		return d_id;
	}

	public void setD_id(String d_id) {
		this.d_id = d_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getBrithday() {
		return brithday;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	/**
	 * height and weight can be set but have no getter in this class, unlike the other fields.
	 */
	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getCollege() {
		return college;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getEducation() {
		return education;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public String getYear() {
		return year;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUser_pic() {
		return user_pic;
	}

	public void setUser_pic(String user_pic) {
		this.user_pic = user_pic;
	}
}
