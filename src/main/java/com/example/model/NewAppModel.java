/*
 * Groups an int returnCode with a list of BannerImage objects and a list of NewAppModelDate
 * objects, behind getters and setters that pass the stored lists along without copying.
 */
package com.example.model;

import java.util.ArrayList;

public class NewAppModel
{
	/**
	 * A primitive int, so it reads 0 until setReturnCode runs.
	 */
	private int returnCode;
	
	private ArrayList<BannerImage> banner;

	private ArrayList<NewAppModelDate> dates;

	public int getReturnCode()
	{
		return returnCode;
	}

	public void setReturnCode(int returnCode)
	{
		this.returnCode = returnCode;
	}

	@Override
	public String toString()
	{
		return "NewAppModel [returnCode=" + returnCode + ", banner=" + banner
				+ ", dates=" + dates + "]";
	}

	public ArrayList<NewAppModelDate> getDates()
	{
		return dates;
	}

	public void setDates(ArrayList<NewAppModelDate> dates)
	{
		this.dates = dates;
	}

	public ArrayList<BannerImage> getBanner()
	{
		return banner;
	}

	public void setBanner(ArrayList<BannerImage> banner)
	{
		this.banner = banner;
	}
	
	
}
