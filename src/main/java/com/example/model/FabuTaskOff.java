/*
 * Groups a list of FabuTaskOff_off records and a list of FabuTaskOff_sx records; with no
 * constructor declared, both stay null until set.
 */
package com.example.model;

import java.util.ArrayList;

public class FabuTaskOff
{
	private ArrayList<FabuTaskOff_off> off_offs;
	
	private ArrayList<FabuTaskOff_sx> off_sxs;

	/**
	 * Returns the stored list itself, not a copy, so a caller's edits change this object.
	 */
	public ArrayList<FabuTaskOff_off> getOff_offs()
	{
		return off_offs;
	}

	public void setOff_offs(ArrayList<FabuTaskOff_off> off_offs)
	{
		this.off_offs = off_offs;
	}

	public ArrayList<FabuTaskOff_sx> getOff_sxs()
	{
		return off_sxs;
	}

	public void setOff_sxs(ArrayList<FabuTaskOff_sx> off_sxs)
	{
		this.off_sxs = off_sxs;
	}

	@Override
	public String toString()
	{
		return "FabuTaskOff [off_offs=" + off_offs + ", off_sxs=" + off_sxs
				+ "]";
	}
}
