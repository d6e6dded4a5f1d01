/*
 * Holds one entry of a personal record, namely id, name, date1, date3 and describe, as strings,
 * and implements Serializable so the whole object can be passed or stored as one unit.
 */
package com.example.model;

import java.io.Serializable;

public class Oneself implements Serializable {
	/**
	 * Fixed serialization version; changing it makes copies serialized under 1 fail to load.
	 */
	private static final long serialVersionUID = 1L;

	private String id;
	private String name;
	private String date1;
	private String date3;
	private String describe;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate3() {
		return date3;
	}

	public void setDate3(String date3) {
		this.date3 = date3;
	}

	public String getDescribe() {
		return describe;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}
}
