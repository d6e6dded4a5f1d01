/*
 * Holds one record as a mutable bean: a long id and a set of string fields, each with a plain
 * getter and setter that store and return the value with no checks or conversion. Every string
 * starts as null and the id as 0 until its setter runs, so a reader cannot tell an id never set
 * from an id of 0. The fields do not depend on each other; setting one never changes another.
 */
package com.example.model;

public class RegistrationDetailsModel {
	/**
	 * A primitive long, unlike every other field here, so it can't hold null; the default is 0.
	 */
	private long id;
	private String name;
	private String logo;
	/**
	 * Kept as text, so any sum or comparison needs parsing by the caller; an empty or non-numeric
	 * value is stored and returned as given.
	 */
	private String salary;
	private String method;
	private String time;
	/**
	 * work_time and worktime below are two separate fields; writing one through its setter leaves
	 * the other as it was.
	 */
	private String work_time;
	private String phone;
	private String address;
	private String status;
	private String b_time;
	private String n_time;
	private String v_time;
	private String reason;
	private String week_time;
	private String company;
	private String d_time;
	private String s_time;
	private String x_time;
	private String w_time;
	private String p_time;
	/**
	 * w_num and s_num, like dayNum, are strings too, so a value such as "3" comes back as "3", not
	 * as a number.
	 */
	private String w_num;
	private String s_num;
	private String msg;
	private String pj_time;
	private String pubType;
	private String dayNum;
	private String worktime;
	/**
	 * time_type is stored apart from time; nothing in this class reads one to fill or check the
	 * other.
	 */
	private String time_type;

	public long getId() {
		return id;
	}

	/**
	 * Stores the id as given; a negative value or 0 is accepted unchanged.
	 */
	public void setId(long id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getWork_time() {
		return work_time;
	}

	public void setWork_time(String work_time) {
		this.work_time = work_time;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getB_time() {
		return b_time;
	}

	public void setB_time(String b_time) {
		this.b_time = b_time;
	}

	public String getN_time() {
		return n_time;
	}

	public void setN_time(String n_time) {
		this.n_time = n_time;
	}

	public String getV_time() {
		return v_time;
	}

	public void setV_time(String v_time) {
		this.v_time = v_time;
	}

	public String getReason() {
		return reason;
	}

	public void setReason(String reason) {
		this.reason = reason;
	}

	public String getWeek_time() {
		return week_time;
	}

	public void setWeek_time(String week_time) {
		this.week_time = week_time;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}

	public String getD_time() {
		return d_time;
	}

	public void setD_time(String d_time) {
		this.d_time = d_time;
	}

	public String getS_time() {
		return s_time;
	}

	public void setS_time(String s_time) {
		this.s_time = s_time;
	}

	public String getX_time() {
		return x_time;
	}

	public void setX_time(String x_time) {
		this.x_time = x_time;
	}

	public String getW_time() {
		return w_time;
	}

	public void setW_time(String w_time) {
		this.w_time = w_time;
	}

	public String getP_time() {
		return p_time;
	}

	public void setP_time(String p_time) {
		this.p_time = p_time;
	}

	public String getW_num() {
		return w_num;
	}

	public void setW_num(String w_num) {
		this.w_num = w_num;
	}

	public String getS_num() {
		return s_num;
	}

	public void setS_num(String s_num) {
		this.s_num = s_num;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getPj_time() {
		return pj_time;
	}

	public void setPj_time(String pj_time) {
		this.pj_time = pj_time;
	}

	public String getPubType() {
		return pubType;
	}

	public void setPubType(String pubType) {
		this.pubType = pubType;
	}

	public String getDayNum() {
		return dayNum;
	}

	public void setDayNum(String dayNum) {
		this.dayNum = dayNum;
	}

	public String getWorktime() {
		return worktime;
	}

	public void setWorktime(String worktime) {
		this.worktime = worktime;
	}

	public String getTime_type() {
		return time_type;
	}

	public void setTime_type(String time_type) {
		this.time_type = time_type;
	}
}
