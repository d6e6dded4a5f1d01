/*
 * Describes one task row stored through xUtils DbUtils, keyed by taskId, with app name and logo,
 * salary, place, status, times and counts. Apart from pay, every field is a string kept as given,
 * so times, counts and amounts are not parsed here. end_time and endtime are two separate fields
 * with separate setters; nothing keeps them in step.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class FabuToakOn {
	/**
	 * taskId is the primary-key column in the xUtils mapping, so it identifies the row this object
	 * stands for.
	 */
	@Id
	private String taskId;
	private String appName;
	private String app_Logo;
	private String salary;
	private String city;
	private String area;
	private String status;
	private String addtime;
	private String start_time;
	private String end_time;
	private String endtime;
	private String number;
	private String person_vade;
	private String re_num;
	private String all_salary;
	/**
	 * Primitive boolean, so it reads false until setPay is called, unlike the string fields, which
	 * read null.
	 */
	private boolean pay;

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getAppName() {
		return appName;
	}

	public void setAppName(String appName) {
		this.appName = appName;
	}

	public String getApp_Logo() {
		return app_Logo;
	}

	public void setApp_Logo(String app_Logo) {
		this.app_Logo = app_Logo;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getEndtime() {
		return endtime;
	}

	public void setEndtime(String endtime) {
		this.endtime = endtime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getPerson_vade() {
		return person_vade;
	}

	public void setPerson_vade(String person_vade) {
		this.person_vade = person_vade;
	}

	public String getRe_num() {
		return re_num;
	}

	public void setRe_num(String re_num) {
		this.re_num = re_num;
	}

	public String getAll_salary() {
		return all_salary;
	}

	public void setAll_salary(String all_salary) {
		this.all_salary = all_salary;
	}

	public void setPay(boolean pay) {
		this.pay = pay;
	}
}
