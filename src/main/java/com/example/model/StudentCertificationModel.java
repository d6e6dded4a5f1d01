/*
 * Holds a school-verification record as nine String fields with plain getters and setters. It is
 * Serializable, so it can pass through Java object streams. toString lists all nine fields in
 * declaration order.
 */
package com.example.model;

import java.io.Serializable;

public class StudentCertificationModel implements Serializable{

	/**
	 * This value only governs stream compatibility for this class. Changing it makes objects
	 * serialized earlier fail with InvalidClassException, and it has no link to the 1L used in
	 * RealNameAuthModel.
	 */
	private static final long serialVersionUID = 2L;
	/**
	 * All nine fields default to null. The picture fields are strings stored as given and are
	 * never checked here.
	 */
	private String id,school_static,school_id,school_card_pros_pic,
	school_card_cons_pic,major,school_year,school_name,school_reason;

	public String getSchool_reason() {
		return school_reason;
	}

	public void setSchool_reason(String school_reason) {
		this.school_reason = school_reason;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getSchool_static() {
		return school_static;
	}

	public void setSchool_static(String school_static) {
		this.school_static = school_static;
	}

	public String getSchool_id() {
		return school_id;
	}

	public void setSchool_id(String school_id) {
		this.school_id = school_id;
	}

	public String getSchool_card_pros_pic() {
		return school_card_pros_pic;
	}

	public void setSchool_card_pros_pic(String school_card_pros_pic) {
		this.school_card_pros_pic = school_card_pros_pic;
	}

	public String getSchool_card_cons_pic() {
		return school_card_cons_pic;
	}

	public void setSchool_card_cons_pic(String school_card_cons_pic) {
		this.school_card_cons_pic = school_card_cons_pic;
	}

	public String getMajor() {
		return major;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public String getSchool_year() {
		return school_year;
	}

	public void setSchool_year(String school_year) {
		this.school_year = school_year;
	}

	public String getSchool_name() {
		return school_name;
	}

	public void setSchool_name(String school_name) {
		this.school_name = school_name;
	}

	/**
	 * Prints every field, with school_reason last and no space after its comma.
	 */
	@Override
	public String toString() {
		return "StudentCertificationModel [id=" + id + ", school_static="
				+ school_static + ", school_id=" + school_id
				+ ", school_card_pros_pic=" + school_card_pros_pic
				+ ", school_card_cons_pic=" + school_card_cons_pic
				+ ", major=" + major + ", school_year=" + school_year
				+ ", school_name=" + school_name + ",school_reason=" + school_reason + "]";
	}
	
	
}
