/*
 * Holds one resume as a mutable bean of string fields plus exps, a list of ResumeDetailsExp
 * entries. Setters store what they are given with no checks; several fields, such as id, height,
 * weight, addtime and age, have a setter but no getter in this class. Strings start as null.
 */
package com.example.model;

import java.util.ArrayList;

public class ResumeDetailsModle {
	private String id;
	private String user_id;
	private String open_id;
	private String name;
	private String sex;
	private String brithday;
	private String height;
	private String weight;
	private String college;
	private String major;
	private String education;
	private String year;
	private String addtime;
	private String status;
	private String fixtime;
	/**
	 * college_name is a field of its own beside college; setting one leaves the other unchanged.
	 */
	private String college_name;
	private String phone;
	/**
	 * age is stored apart from brithday; nothing here works one out from the other, so the two can
	 * disagree.
	 */
	private String age;
	private String pic;
	private String type;
	/**
	 * exps is null until setExps runs, so calling getExps().size() before that throws
	 * NullPointerException.
	 */
	private ArrayList<ResumeDetailsExp> exps;

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setOpen_id(String open_id) {
		this.open_id = open_id;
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

	public void setHeight(String height) {
		this.height = height;
	}

	public void setWeight(String weight) {
		this.weight = weight;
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

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFixtime(String fixtime) {
		this.fixtime = fixtime;
	}

	public String getCollege_name() {
		return college_name;
	}

	public void setCollege_name(String college_name) {
		this.college_name = college_name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setAge(String age) {
		this.age = age;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public ArrayList<ResumeDetailsExp> getExps() {
		return exps;
	}

	/**
	 * Keeps the list reference itself, not a copy, so later changes the caller makes to that list
	 * show through getExps.
	 */
	public void setExps(ArrayList<ResumeDetailsExp> exps) {
		this.exps = exps;
	}
}
