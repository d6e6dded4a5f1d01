/*
 * Carries one identity-verification record as nine String fields with plain getters and setters.
 * It is Serializable, so instances can be written to and read back from a Java object stream.
 * toString lists all nine fields.
 */
package com.example.model;

import java.io.Serializable;

public class RealNameAuthModel implements Serializable{

	/**
	 * Fixed stream version. Changing this value, or changing fields in a way that breaks
	 * compatibility, makes instances serialized earlier fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * All nine fields are plain Strings that default to null. The picture fields hold whatever
	 * string is set and are not loaded or checked here.
	 */
	private String id,staticd,name,identity_card,identity_card_pros_pic,
	identity_card_cons_pic,alipay,alipay_name,id_reason;

	public String getId_reason() {
		return id_reason;
	}

	public void setId_reason(String id_reason) {
		this.id_reason = id_reason;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getStaticd() {
		return staticd;
	}

	public void setStaticd(String staticd) {
		this.staticd = staticd;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity_card() {
		return identity_card;
	}

	public void setIdentity_card(String identity_card) {
		this.identity_card = identity_card;
	}

	public String getIdentity_card_pros_pic() {
		return identity_card_pros_pic;
	}

	public void setIdentity_card_pros_pic(String identity_card_pros_pic) {
		this.identity_card_pros_pic = identity_card_pros_pic;
	}

	public String getIdentity_card_cons_pic() {
		return identity_card_cons_pic;
	}

	public void setIdentity_card_cons_pic(String identity_card_cons_pic) {
		this.identity_card_cons_pic = identity_card_cons_pic;
	}

	public String getAlipay() {
		return alipay;
	}

	public void setAlipay(String alipay) {
		this.alipay = alipay;
	}

	public String getAlipay_name() {
		return alipay_name;
	}

	public void setAlipay_name(String alipay_name) {
		this.alipay_name = alipay_name;
	}

	/**
	 * Prints all nine fields in declaration order, with id_reason last and written without a space
	 * after its comma. Nulls print as "null".
	 */
	@Override
	public String toString() {
		return "RealNameAuthModel [id=" + id + ", staticd=" + staticd
				+ ", name=" + name + ", identity_card=" + identity_card
				+ ", identity_card_pros_pic=" + identity_card_pros_pic
				+ ", identity_card_cons_pic=" + identity_card_cons_pic
				+ ", alipay=" + alipay + ", alipay_name=" + alipay_name 
				+ ",id_reason=" + id_reason + "]";
	}
	
	

}
