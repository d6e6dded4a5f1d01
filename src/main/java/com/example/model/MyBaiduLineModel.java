/*
 * Holds two strings, two int values and a list of strings, and implements Serializable so the
 * whole object, list included, can go through Java serialization.
 */
package com.example.model;

import java.io.Serializable;
import java.util.ArrayList;

public class MyBaiduLineModel implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps data serialized earlier readable after compatible changes,
	 * while a new value makes it fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 1591784792L;

	private String start;
	
	private String end;
	
	/**
	 * Primitive ints start at 0, so an unset Totaltime or Distance reads as 0, never null.
	 */
	private int Totaltime;
	
	private int Distance;
	
	private ArrayList<String> Descs;

	public String getStart()
	{
		return start;
	}

	public void setStart(String start)
	{
		this.start = start;
	}

	public String getEnd()
	{
		return end;
	}

	public void setEnd(String end)
	{
		this.end = end;
	}

	public int getTotaltime()
	{
		return Totaltime;
	}

	public void setTotaltime(int totaltime)
	{
		Totaltime = totaltime;
	}

	public int getDistance()
	{
		return Distance;
	}

	public void setDistance(int distance)
	{
		Distance = distance;
	}

	/**
	 * Returns the stored list itself, so a caller's changes show up in this object.
	 */
	public ArrayList<String> getDescs()
	{
		return Descs;
	}

	public void setDescs(ArrayList<String> descs)
	{
		Descs = descs;
	}

	@Override
	public String toString()
	{
		return "MyBaiduLineModel [start=" + start + ", end=" + end
				+ ", Totaltime=" + Totaltime + ", Distance=" + Distance
				+ ", Descs=" + Descs + "]";
	}
	
	
	
}
