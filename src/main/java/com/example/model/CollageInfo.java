/*
 * Holds one named entry (proid as its id, proname as its name) plus a nested list of entries of
 * the same type, so entries can form a tree of any depth.
 */
package com.example.model;

import java.util.ArrayList;

public class CollageInfo {
	private String proid;
	private String proname;
	/**
	 * Stays null until setList is called; nothing here creates an empty list.
	 */
	private ArrayList<CollageInfo> list;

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

	public ArrayList<CollageInfo> getList() {
		return list;
	}

	public void setList(ArrayList<CollageInfo> list) {
		this.list = list;
	}
}
