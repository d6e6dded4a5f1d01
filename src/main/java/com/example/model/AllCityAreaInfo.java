/*
 * A place with an id and a name whose list holds entries of the same type, so places nest as a
 * tree; list stays null until it is set.
 */
package com.example.model;

import java.util.ArrayList;

public class AllCityAreaInfo {
	private String proid;
	private String proname;
	private ArrayList<AllCityAreaInfo> list;

	public String getProid() {
		return proid;
	}

	public void setProid(String proid) {
		this.proid = proid;
	}

	public String getProname() {
		return proname;
	}

	public void setProname(String proname) {
		this.proname = proname;
	}

	public ArrayList<AllCityAreaInfo> getList() {
		return list;
	}

	public void setList(ArrayList<AllCityAreaInfo> list) {
		this.list = list;
	}
}
