/*
 * Wraps an integer return code together with a list of CollectAppModelDate entries; dates stays
 * null until setDates is called.
 */
package com.example.model;

import java.util.ArrayList;

public class CollectAppModel {
	private int returnCode;
	private ArrayList<CollectAppModelDate> dates;

	public int getReturnCode() {
		return returnCode;
	}

	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}

	public ArrayList<CollectAppModelDate> getDates() {
		return dates;
	}

	public void setDates(ArrayList<CollectAppModelDate> dates) {
		this.dates = dates;
	}
}
