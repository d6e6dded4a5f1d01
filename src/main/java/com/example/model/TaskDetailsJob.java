/*
 * Holds one task's details as a bean that can only be written: every field has a setter and none
 * has a getter in this class. Each setter stores its argument with no checks, so strings stay null
 * and user_id stays 0 until set. Status fields such as returnCode, desc and status live in the
 * same object as the task data.
 */
package com.example.model;

public class TaskDetailsJob {
	private String returnCode;
	private String desc;
	private String status;
	private String taskId;
	/**
	 * The only int field; it holds 0 rather than null until set.
	 */
	private int user_id;
	private String app_name;
	private String app_logo;
	private String app_code;
	/**
	 * number and person_number are separate strings; neither is parsed or compared with the other
	 * here.
	 */
	private String number;
	private String person_number;
	private String salary;
	private String start_time;
	private String end_time;
	private String app_desc;
	private String url;
	/**
	 * The three pictures are three separate fields rather than a list, so a fourth would need its
	 * own field and setter.
	 */
	private String pic_1;
	private String pic_2;
	private String pic_3;
	private String person_vade;
	private String online_job;
	private String pub_phone;
	private String collect;
	private String uservade_name;
	private String uservade_student;
	private String uservade_car;

	public void setReturnCode(String returnCode) {
		// Stored as given; no value of returnCode is checked here.
		this.returnCode = returnCode;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setTaskId(String taskId) {
		this.taskId = taskId;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}

	public void setApp_name(String app_name) {
		this.app_name = app_name;
	}

	public void setApp_logo(String app_logo) {
		this.app_logo = app_logo;
	}

	public void setApp_code(String app_code) {
		this.app_code = app_code;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public void setPerson_number(String person_number) {
		this.person_number = person_number;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public void setApp_desc(String app_desc) {
		this.app_desc = app_desc;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public void setPic_1(String pic_1) {
		this.pic_1 = pic_1;
	}

	public void setPic_2(String pic_2) {
		this.pic_2 = pic_2;
	}

	public void setPic_3(String pic_3) {
		this.pic_3 = pic_3;
	}

	public void setPerson_vade(String person_vade) {
		this.person_vade = person_vade;
	}

	public void setOnline_job(String online_job) {
		this.online_job = online_job;
	}

	public void setPub_phone(String pub_phone) {
		this.pub_phone = pub_phone;
	}

	public void setCollect(String collect) {
		this.collect = collect;
	}

	public void setUservade_name(String uservade_name) {
		this.uservade_name = uservade_name;
	}

	public void setUservade_student(String uservade_student) {
		this.uservade_student = uservade_student;
	}

	public void setUservade_car(String uservade_car) {
		this.uservade_car = uservade_car;
	}
}
