/*
 * Holds one entry of the exps list kept by ResumeDetailsModle: a job name, a start and an end
 * time, and a description, all strings stored as given.
 */
package com.example.model;

public class ResumeDetailsExp {
	private String job_name;
	/**
	 * Times are plain text; no format or order between start and end is checked.
	 */
	private String start_time;
	private String end_time;
	private String job_desc;

	public String getJob_name() {
		return job_name;
	}

	public void setJob_name(String job_name) {
		this.job_name = job_name;
	}

	public String getStart_time() {
		return start_time;
	}

	public void setStart_time(String start_time) {
		this.start_time = start_time;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getJob_desc() {
		return job_desc;
	}

	public void setJob_desc(String job_desc) {
		this.job_desc = job_desc;
	}
}
