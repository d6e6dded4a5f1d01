/*
 * Holds id, app_name, app_logo, num, end_time, salary and news, which can be set but have no
 * getters here; AppModel.Date holds the same fields with getters only.
 */
package com.example.model;

public class AppDate {
	private int id;
	private String app_name;
	private String app_logo;
	private String num;
	private String end_time;
	private String salary;
	private String news;

	public void setId(int id) {
		this.id = id;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setNews(String news) {
		this.news = news;
	}
}
