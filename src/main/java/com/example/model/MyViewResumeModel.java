/*
 * Describes one resume entry tied to a job: record id, job id, resume id, name, sex, time, status,
 * logo and mystatus. Each field is a string stored as given with no checks.
 */
package com.example.model;

public class MyViewResumeModel {
	private String id;
	private String job_id;
	private String resume_id;
	private String name;
	private String sex;
	private String addtime;
	/**
	 * status and mystatus are two independent fields; setting one leaves the other untouched.
	 */
	private String status;
	private String logo;
	private String mystatus;

	public void setId(String id) {
		this.id = id;
	}

	public String getJob_id() {
		return job_id;
	}

	public void setJob_id(String job_id) {
		this.job_id = job_id;
	}

	public String getResume_id() {
		return resume_id;
	}

	public void setResume_id(String resume_id) {
		this.resume_id = resume_id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getAddtime() {
		return addtime;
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

	public String getLogo() {
		return logo;
	}

	public void setLogo(String logo) {
		this.logo = logo;
	}

	public String getMystatus() {
		return mystatus;
	}

	public void setMystatus(String mystatus) {
		this.mystatus = mystatus;
	}
}
