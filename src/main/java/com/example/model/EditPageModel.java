/*
 * Collects a user's profile page as strings: four photos, a picture, names, sex, birthday, study
 * details, contact handles, free text, two labels and six see values. Only setters exist, so the
 * object is written field by field and can be read back only from within the class or by
 * reflection. Each field starts null and keeps whatever string it is given; no value is parsed,
 * trimmed or validated.
 */
package com.example.model;

public class EditPageModel {
	private String id;
	private String user_id;
	/**
	 * photo1 to photo4 are four independent slots; setting one never shifts or clears the others.
	 */
	private String photo1;
	private String photo2;
	private String photo3;
	private String photo4;
	private String pic;
	private String name;
	private String nickname;
	private String sex;
	/**
	 * Spelled brithday in both field and setter; renaming either changes the accessor name that
	 * callers use.
	 */
	private String brithday;
	private String typename;
	private String colname;
	private String major;
	/**
	 * edu and education are separate fields, as are type and typename and colname and college;
	 * nothing here derives one from the other.
	 */
	private String edu;
	private String education;
	private String college;
	private String type;
	private String year;
	private String phone;
	private String qq;
	private String weixin;
	private String mail;
	private String content;
	/**
	 * label1 and label2 are two fixed fields rather than a list, so a third label would need a new
	 * field.
	 */
	private String label1;
	private String label2;
	/**
	 * see1 to see6 are six separate strings, each set on its own, with no link between them
	 * enforced here.
	 */
	private String see1;
	private String see2;
	private String see3;
	private String see4;
	private String see5;
	private String see6;

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setPhoto1(String photo1) {
		this.photo1 = photo1;
	}

	public void setPhoto2(String photo2) {
		this.photo2 = photo2;
	}

	public void setPhoto3(String photo3) {
		this.photo3 = photo3;
	}

	public void setPhoto4(String photo4) {
		this.photo4 = photo4;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setBrithday(String brithday) {
		this.brithday = brithday;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public void setColname(String colname) {
		this.colname = colname;
	}

	public void setMajor(String major) {
		this.major = major;
	}

	public void setEdu(String edu) {
		this.edu = edu;
	}

	public void setEducation(String education) {
		this.education = education;
	}

	public void setCollege(String college) {
		this.college = college;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setYear(String year) {
		this.year = year;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setQq(String qq) {
		this.qq = qq;
	}

	public void setWeixin(String weixin) {
		this.weixin = weixin;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

	public void setSee1(String see1) {
		this.see1 = see1;
	}

	public void setSee2(String see2) {
		this.see2 = see2;
	}

	public void setSee3(String see3) {
		this.see3 = see3;
	}

	public void setSee4(String see4) {
		this.see4 = see4;
	}

	public void setSee5(String see5) {
		this.see5 = see5;
	}

	public void setSee6(String see6) {
		this.see6 = see6;
	}
}
