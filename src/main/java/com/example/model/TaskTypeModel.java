package com.example.model;

/**
 * One name/value pair. Upload forms: type is the field name, number its value, and a non-empty
 * flag (the MIME type) marks number as a local file path to send as a file. Filter menus: type is
 * the text shown, flag the value sent.
 */
public class TaskTypeModel {
	private String type;
	private String number;
	private String flag;

	/**
	 * All three fields start null; fill them through the setters.
	 */
	public TaskTypeModel() {
	}

	/**
	 * Leaves flag null, so under the rule above number is a plain value and not a file path.
	 */
	public TaskTypeModel(String type, String number) {
		this.type = type;
		this.number = number;
	}

	public TaskTypeModel(String type, String number, String flag) {
		this.type = type;
		this.number = number;
		this.flag = flag;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getFlag() {
		return flag;
	}

	public void setFlag(String flag) {
		this.flag = flag;
	}
}
