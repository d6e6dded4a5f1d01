/*
 * xUtils DbUtils row holding an area id and an area name.
 */
package com.lin.generator.thelasttimedao;

import com.lidroid.xutils.db.annotation.Id;

public class Latest_Address {
	/**
	 * Marks the table's primary key for xUtils; the id has a setter but no getter here.
	 */
	@Id
	private Long id;
	private String area_id;
	private String area_name;

	public void setId(Long id) {
		this.id = id;
	}

	public String getArea_id() {
		return area_id;
	}

	public void setArea_id(String area_id) {
		this.area_id = area_id;
	}

	public String getArea_name() {
		return area_name;
	}

	public void setArea_name(String area_name) {
		this.area_name = area_name;
	}
}
