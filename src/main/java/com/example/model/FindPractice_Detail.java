/*
 * Holds the detail of one posting: company id, logo, name, title, times, salary, place, type,
 * count, address, requirement and duty text, publisher phone and ids, a collect value and a map
 * position. Strings are stored as given, and only lat and lng are numbers. Callers read and write
 * each value through its own accessor, and no method combines or checks them.
 */
package com.example.model;

public class FindPractice_Detail {
	private String company_id;
	private String logo;
	private String name;
	private String title;
	/**
	 * addtime, week_time and time are three separate strings; none is computed from another here.
	 */
	private String addtime;
	private String week_time;
	private String salary;
	private String place;
	private String type;
	private String number;
	private String time;
	private String address;
	private String require;
	private String duty;
	private String pub_phone;
	/**
	 * Kept as text, so any test on it is a string comparison made by the reader.
	 */
	private String collect;
	/**
	 * public_userId and huanxin_pubname are stored apart; setting one does not fill the other.
	 */
	private String public_userId;
	private String huanxin_pubname;
	/**
	 * Primitive double, so lat and lng read 0.0 until set, and a caller cannot tell an unset
	 * position from a real point at 0, 0.
	 */
	private double lat;
	private double lng;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getWeek_time() {
		return week_time;
	}

	public void setWeek_time(String week_time) {
		this.week_time = week_time;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getPlace() {
		return place;
	}

	public void setPlace(String place) {
		this.place = place;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getRequire() {
		return require;
	}

	public void setRequire(String require) {
		this.require = require;
	}

	public String getDuty() {
		return duty;
	}

	public void setDuty(String duty) {
		this.duty = duty;
	}

	public String getPub_phone() {
		return pub_phone;
	}

	public void setPub_phone(String pub_phone) {
		this.pub_phone = pub_phone;
	}

	public String getCollect() {
		return collect;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public String getPublic_userId() {
		return public_userId;
	}

	public void setPublic_userId(String public_userId) {
		this.public_userId = public_userId;
	}

	public void setHuanxin_pubname(String huanxin_pubname) {
		this.huanxin_pubname = huanxin_pubname;
	}

	public double getLat() {
		return lat;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLng() {
		return lng;
	}

	public void setLng(double lng) {
		this.lng = lng;
	}
}
