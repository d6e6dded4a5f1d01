/*
 * Holds eight text values, with a getter and setter for each and no constructor or toString. Every
 * field starts null, and an instance prints in Object's default form, class name and hash.
 */
package com.example.model;

public class FailureCauseModel
{
	private String name;
	
	private String descs;
	
	private String mdescs;
	
	/**
	 * number is text, and converting it is left to callers; Integer.parseInt rejects null or
	 * non-digit values with NumberFormatException.
	 */
	private String number;
	
	private String mpic;
	
	private String tig;
	
	private String step;
	
	private String pic;
	
	

	public String getPic()
    {
        return pic;
    }

    public void setPic(String pic)
    {
        this.pic = pic;
    }

    public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getDescs()
	{
		return descs;
	}

	public void setDescs(String descs)
	{
		this.descs = descs;
	}

	public String getMdescs()
	{
		return mdescs;
	}

	public void setMdescs(String mdescs)
	{
		this.mdescs = mdescs;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getMpic()
	{
		return mpic;
	}

	public void setMpic(String mpic)
	{
		this.mpic = mpic;
	}

	public String getTig()
	{
		return tig;
	}

	public void setTig(String tig)
	{
		this.tig = tig;
	}

	public String getStep()
	{
		return step;
	}

	public void setStep(String step)
	{
		this.step = step;
	}

	
}
