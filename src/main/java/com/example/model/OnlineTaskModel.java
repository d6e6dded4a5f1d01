/*
 * Describes one online task row stored through xUtils DbUtils, keyed by the string id. It carries
 * logo, name, counts, salary, status and times, the values mjid, residence_time, lqnum and money,
 * and the fields start_way, url and app_code. Every field is a string with a getter and setter and
 * is kept as given; counts, amounts and durations are not parsed here, so a reader that needs
 * numbers must convert them and handle null or non-numeric text.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class OnlineTaskModel {
	/**
	 * Primary-key column for the xUtils mapping; two objects with the same id describe the same
	 * row.
	 */
	@Id
	private String id;
	private String logo;
	private String name;
	private String num;
	private String salary;
	private String status;
	private String vade_time;
	private String time;
	private String addtime;
	private String mjid;
	private String residence_time;
	private String lqnum;
	/**
	 * Text, not a number: in Java "1.5" + "2" gives "1.52", so sums need parsing first.
	 */
	private String money;
	private String start_way;
	private String url;
	private String app_code;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getVade_time() {
		return vade_time;
	}

	public void setVade_time(String vade_time) {
		this.vade_time = vade_time;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public String getMjid() {
		return mjid;
	}

	public void setMjid(String mjid) {
		this.mjid = mjid;
	}

	public String getResidence_time() {
		return residence_time;
	}

	public void setResidence_time(String residence_time) {
		this.residence_time = residence_time;
	}

	public String getLqnum() {
		return lqnum;
	}

	public void setLqnum(String lqnum) {
		this.lqnum = lqnum;
	}

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getStart_way() {
		return start_way;
	}

	public void setStart_way(String start_way) {
		this.start_way = start_way;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getApp_code() {
		return app_code;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}
}
