/*
 * Carries a company's certification record as string fields with getter and setter pairs, and
 * implements Serializable so a whole record can be passed or stored as one object. Every field
 * starts null and holds whatever string it was given, with no parsing or checks, so counts, sizes
 * and statuses stay text. Some fields come in paired forms (type and types, nature and natures,
 * size and sizes) that are stored separately and never derived from one another.
 */
package com.example.model;

import java.io.Serializable;

public class CompanyCertificationModel implements Serializable {
	/**
	 * Fixed version tag for Java serialization; keeping it at 1 lets copies serialized earlier
	 * still load after compatible field changes, while changing it makes them fail with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String number;
	/**
	 * type, nature and size each have a plural twin further down; setting one never updates its
	 * twin.
	 */
	private String type;
	private String nature;
	private String size;
	private String province;
	/**
	 * province, city, area, address and place are five independent strings; nothing here builds
	 * place from the others.
	 */
	private String city;
	private String area;
	private String address;
	private String desc;
	private String username;
	private String phone;
	private String mail;
	private String logo;
	private String pic;
	private String addtime;
	/**
	 * Stored as given; nothing here ties status to a fixed set of values or to fail_reason.
	 */
	private String status;
	private String user_id;
	private String types;
	private String natures;
	private String sizes;
	private String place;
	/**
	 * Set independently of status, so it can hold text whatever the status is.
	 */
	private String fail_reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNature() {
		return nature;
	}

	public void setNature(String nature) {
		this.nature = nature;
	}

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMail() {
		return mail;
	}

	public void setMail(String mail) {
		this.mail = mail;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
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

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getTypes() {
		return types;
	}

	public void setTypes(String types) {
		this.types = types;
	}

	public String getNatures() {
		return natures;
	}

	public void setNatures(String natures) {
		this.natures = natures;
	}

	public String getSizes() {
		return sizes;
	}

	public void setSizes(String sizes) {
		this.sizes = sizes;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getFail_reason() {
		return fail_reason;
	}

	public void setFail_reason(String fail_reason) {
		this.fail_reason = fail_reason;
	}
}
