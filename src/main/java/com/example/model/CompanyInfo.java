/*
 * Holds a company's display details, namely name, logo, size, address and description, as strings
 * with plain getters and setters; each starts null and is stored without checks.
 */
package com.example.model;

public class CompanyInfo {
	private String name;
	private String logo;
	private String size;
	private String address;
	private String desc;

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

	public String getSize() {
		return size;
	}

	public void setSize(String size) {
		this.size = size;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}
}
