/*
 * Describes one part-time job: id, user_id, name, type, method, picture, oldtime and time, area,
 * salary with salary_type, sex, rz and renzhen, and a position in lat and lon. All fields are
 * strings stored as given.
 */
package com.example.model;

public class PartTimeJobModel {
	private String id;
	private String user_id;
	private String name;
	private String type;
	private String method;
	private String pic;
	/**
	 * oldtime and time are independent strings; nothing here copies one into the other.
	 */
	private String oldtime;
	private String time;
	private String area;
	private String salary;
	/**
	 * Stored apart from salary, so a reader pairs the two itself.
	 */
	private String salary_type;
	private String sex;
	/**
	 * rz and renzhen are separate fields; setting one does not change the other.
	 */
	private String rz;
	private String renzhen;
	/**
	 * lat and lon are strings, so a map position needs Double.parseDouble, which throws
	 * NullPointerException on null and NumberFormatException on non-numeric text.
	 */
	private String lat;
	private String lon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getPic() {
		return pic;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setOldtime(String oldtime) {
		this.oldtime = oldtime;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getSalary_type() {
		return salary_type;
	}

	public void setSalary_type(String salary_type) {
		this.salary_type = salary_type;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setRz(String rz) {
		this.rz = rz;
	}

	public String getRenzhen() {
		return renzhen;
	}

	public void setRenzhen(String renzhen) {
		this.renzhen = renzhen;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}
}
