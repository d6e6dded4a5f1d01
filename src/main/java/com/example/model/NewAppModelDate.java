/*
 * Describes one app task stored through xUtils DbUtils, keyed by the string id. Fields cover logo,
 * name, count, end time, news, salary, tag, xj, description, top_level, person_vade, ntime and
 * gtime, each a string kept as given, so numeric or time values need parsing by the reader.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class NewAppModelDate {
	/**
	 * Primary-key column in the xUtils mapping; it is not an integer key, so its value comes
	 * through setId.
	 */
	@Id
	private String id;
	private String app_logo;
	private String app_name;
	private String num;
	private String end_time;
	private String news;
	private String salary;
	private String tag;
	private String xj;
	private String descs;
	/**
	 * Held as a string, so ordering by it as a number needs parsing first; compared as text, "10"
	 * sorts before "9".
	 */
	private String top_level;
	private String person_vade;
	private String ntime;
	private String gtime;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	public String getNum() {
		return num;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getEnd_time() {
		return end_time;
	}

	public void setEnd_time(String end_time) {
		this.end_time = end_time;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getTag() {
		return tag;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	public void setXj(String xj) {
		this.xj = xj;
	}

	public String getDescs() {
		return descs;
	}

	public void setDescs(String descs) {
		this.descs = descs;
	}

	public String getTop_level() {
		return top_level;
	}

	public void setTop_level(String top_level) {
		this.top_level = top_level;
	}

	public String getPerson_vade() {
		return person_vade;
	}

	public void setPerson_vade(String person_vade) {
		this.person_vade = person_vade;
	}

	public String getNtime() {
		return ntime;
	}

	public void setNtime(String ntime) {
		this.ntime = ntime;
	}

	public String getGtime() {
		return gtime;
	}

	public void setGtime(String gtime) {
		this.gtime = gtime;
	}
}
