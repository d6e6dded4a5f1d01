package com.example.model;

/**
 * One filter field sent to the server: key is the field name, values its value (left out of the
 * request while null).
 */
public class Latestparam {
	/**
	 * key has no setter, so it is fixed once the object is constructed.
	 */
	private String key;
	private String values;

	/**
	 * Leaves values null until setValues is called.
	 */
	public Latestparam(String key) {
		this.key = key;
	}

	public Latestparam(String key, String values) {
		this.key = key;
		this.values = values;
	}

	public String getKey() {
		return key;
	}

	public String getValues() {
		return values;
	}

	public void setValues(String values) {
		this.values = values;
	}
}
