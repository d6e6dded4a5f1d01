/*
 * Describes one task row for the xUtils database, with a string id as primary key and task fields
 * such as app name, logo, status, salary, times and counts. All values are strings stored as
 * given, so times and numbers need parsing by whoever reads them. taskId is a field separate from
 * id; nothing here keeps the two equal.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class DownLoadTaskOn {
	/**
	 * Marks id as the primary-key column in the xUtils DbUtils mapping; being a String, it is not
	 * an integer key, and this class sets it only through setId.
	 */
	@Id
	private String id;
	private String taskId;
	private String app_logo;
	private String app_name;
	private String status;
	private String salary;
	private String addtime;
	/**
	 * vadetime and end_time are separate strings; setting one leaves the other as it was.
	 */
	private String vadetime;
	private String number;
	private String end_time;
	private String person_vade;

	public void setId(String id) {
		this.id = id;
	}

	public String getTaskId() {
		return taskId;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public String getApp_logo() {
		return app_logo;
	}

	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}

	public String getApp_name() {
		return app_name;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getAddtime() {
		return addtime;
	}

	public void setAddtime(String addtime) {
		this.addtime = addtime;
	}

	public void setVadetime(String vadetime) {
		this.vadetime = vadetime;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getPerson_vade() {
		return person_vade;
	}

	public void setPerson_vade(String person_vade) {
		this.person_vade = person_vade;
	}
}
