/*
 * Holds one schedule row as five strings that this class only reads out; no method here assigns
 * them, so each starts null.
 */
package com.example.model;

public class TaskScheduleModel {
	private String app_name;
	private String status;
	private String salary;
	private String time;
	private String date;

	public String getApp_name() {
		return app_name;
	}

	public String getStatus() {
		return status;
	}

	public String getSalary() {
		return salary;
	}

	public String getTime() {
		return time;
	}

	public String getDate() {
		return date;
	}
}
