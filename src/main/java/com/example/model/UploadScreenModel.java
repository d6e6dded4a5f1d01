/*
 * Holds one upload entry as six String fields: an id, three picture strings and two text fields.
 * They are set and read through plain accessors, and toString prints all six.
 */
package com.example.model;

public class UploadScreenModel {
	/**
	 * Every field defaults to null. Setters store their argument as given, with no check on
	 * whether a picture string is empty or well formed.
	 */
	private String id,pic_1,pic_2,pic_3,extra_desc,eliminate_reason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPic_1() {
		return pic_1;
	}

	public void setPic_1(String pic_1) {
		this.pic_1 = pic_1;
	}

	public String getPic_2() {
		return pic_2;
	}

	public void setPic_2(String pic_2) {
		this.pic_2 = pic_2;
	}

	public String getPic_3() {
		return pic_3;
	}

	public void setPic_3(String pic_3) {
		this.pic_3 = pic_3;
	}

	public String getExtra_desc() {
		return extra_desc;
	}

	public void setExtra_desc(String extra_desc) {
		this.extra_desc = extra_desc;
	}

	public String getEliminate_reason() {
		return eliminate_reason;
	}

	public void setEliminate_reason(String eliminate_reason) {
		this.eliminate_reason = eliminate_reason;
	}

	/**
	 * Prints all six fields in declaration order, with nulls shown as "null".
	 */
	@Override
	public String toString() {
		return "UploadScreenModel [id=" + id + ", pic_1=" + pic_1 + ", pic_2="
				+ pic_2 + ", pic_3=" + pic_3 + ", extra_desc=" + extra_desc
				+ ", eliminate_reason=" + eliminate_reason + "]";
	}
	
	
}
