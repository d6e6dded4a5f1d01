/*
 * Holds one search result as a mutable bean of strings, each with a getter and setter that pass
 * the value through unchanged; all start as null.
 */
package com.example.model;

public class SearchSxModel {
	private String id;
	/**
	 * co_id is kept beside id as a separate value; neither is derived from the other.
	 */
	private String co_id;
	private String name;
	private String logo;
	private String salary;
	/**
	 * salary and salary_type are separate strings; nothing here joins them, so a reader that shows
	 * pay must combine them itself.
	 */
	private String salary_type;
	private String area_name;
	private String type;
	private String company_name;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getCo_id() {
		return co_id;
	}

	public void setCo_id(String co_id) {
		this.co_id = co_id;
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

	public String getSalary_type() {
		return salary_type;
	}

	public void setSalary_type(String salary_type) {
		this.salary_type = salary_type;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}
}
