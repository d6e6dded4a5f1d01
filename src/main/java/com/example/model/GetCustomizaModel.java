/*
 * Holds a customization choice as an int id plus area, kind, method and type strings; id reads 0
 * until setId is called, and the strings read null.
 */
package com.example.model;

public class GetCustomizaModel {
	private int id;
	private String area;
	private String kind;
	private String method;
	private String type;

	public void setId(int id) {
		this.id = id;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public String getKind() {
		return kind;
	}

	public void setKind(String kind) {
		this.kind = kind;
	}

	public String getMethod() {
		return method;
	}

	public void setMethod(String method) {
		this.method = method;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
