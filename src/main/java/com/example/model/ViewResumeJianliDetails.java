/*
 * Holds one resume as seen in a view, as a mutable bean of strings that start null. Setters store
 * values with no checks; some fields, such as user_id, height and college, can be set but have no
 * getter here.
 */
package com.example.model;

public class ViewResumeJianliDetails {
	/**
	 * id is a string here, so an id such as "007" keeps its leading zeros.
	 */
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
	 * pic is text stored as given; nothing here loads or checks it.
	 */
	private String pic;
	/**
	 * mystatus is separate from status; setting either leaves the other as it was.
	 */
	private String mystatus;

	public String getId() {
		return id;
	}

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

	public void setMajor(String major) {
		this.major = major;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setFixtime(String fixtime) {
		this.fixtime = fixtime;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getMystatus() {
		return mystatus;
	}

	public void setMystatus(String mystatus) {
		this.mystatus = mystatus;
	}
}
