/*
 * Holds one followed person's id, logo, name, college and sex, all fixed by the constructor in
 * that order; with getters only, each instance stays unchanged.
 */
package com.example.model;

public class MyConcernModel {
	private String id;
	private String logo;
	private String name;
	private String college;
	private String sex;

	public MyConcernModel(String id, String logo, String name, String college, String sex) {
		this.id = id;
		this.logo = logo;
		this.name = name;
		this.college = college;
		this.sex = sex;
	}

	public String getId() {
		return id;
	}

	public String getLogo() {
		return logo;
	}

	public String getName() {
		return name;
	}

	public String getCollege() {
		return college;
	}

	public String getSex() {
		return sex;
	}
}
