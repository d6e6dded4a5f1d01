/*
 * Carries one message string, readable from the field or from getMessage.
 */
package com.example.event;

public class AddressEvent {
	public String message;

	public AddressEvent(String message) {
		this.message = message;
	}

	public String getMessage() {
		return message;
	}
}
