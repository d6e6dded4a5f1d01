/*
 * Holds four text values behind getters and setters; each field stays null until a setter or the
 * four-argument constructor fills it.
 */
package com.example.model;

public class AddOneself
{
	private String wname;
	private String begin;
	private String end;
	private String describ;
	
	
	/**
	 * Both constructors are private, so code outside this class cannot create an instance with
	 * new.
	 */
	private AddOneself()
	{
		
	}
	private AddOneself(String wname, String begin, String end, String describ)
	{
		super();
		this.wname = wname;
		this.begin = begin;
		this.end = end;
		this.describ = describ;
	}




	public String getWname()
	{
		return wname;
	}
	public void setWname(String wname)
	{
		this.wname = wname;
	}
	public String getBegin()
	{
		return begin;
	}
	public void setBegin(String begin)
	{
		this.begin = begin;
	}
	public String getEnd()
	{
		return end;
	}
	public void setEnd(String end)
	{
		this.end = end;
	}
	public String getDescrib()
	{
		return describ;
	}
	public void setDescrib(String describ)
	{
		this.describ = describ;
	}
	
}
