/*
 * Holds seven text values, filled by the seven-argument constructor or by setters, with a toString
 * that prints every field on one line.
 */
package com.example.model;

public class LineNewsManage
{
	/**
	 * vade_num, finish_num and num are stored as text: Integer.parseInt("12") gives 12, while null
	 * or "" throws NumberFormatException.
	 */
	private String vade_num;
	
	private String finish_num;
	
	private String num;
	
	private String logo;
	
	private String name;
	
	private String job_id;
	
	private String type;

	public String getLogo()
	{
		return logo;
	}

	public void setLogo(String logo)
	{
		this.logo = logo;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public LineNewsManage()
	{
		super();
	}

	/**
	 * Parameters follow field declaration order, vade_num first and type last; all are String, so
	 * a swapped pair compiles without error and shows only in the stored values.
	 */
	public LineNewsManage(String vade_num, String finish_num, String num,
			String logo, String name, String job_id, String type)
	{
		super();
		this.vade_num = vade_num;
		this.finish_num = finish_num;
		this.num = num;
		this.logo = logo;
		this.name = name;
		this.job_id = job_id;
		this.type = type;
	}

	public String getVade_num()
	{
		return vade_num;
	}

	public void setVade_num(String vade_num)
	{
		this.vade_num = vade_num;
	}

	public String getFinish_num()
	{
		return finish_num;
	}

	public void setFinish_num(String finish_num)
	{
		this.finish_num = finish_num;
	}

	public String getNum()
	{
		return num;
	}

	public void setNum(String num)
	{
		this.num = num;
	}

	public String getJob_id()
	{
		return job_id;
	}

	public void setJob_id(String job_id)
	{
		this.job_id = job_id;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	@Override
	public String toString()
	{
		return "LineNews [vade_num=" + vade_num + ", finish_num=" + finish_num
				+ ", num=" + num + ", logo=" + logo + ", name=" + name
				+ ", job_id=" + job_id + ", type=" + type + "]";
	}
	
	
}
