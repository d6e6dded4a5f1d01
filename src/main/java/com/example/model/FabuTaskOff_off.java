/*
 * Holds one record keyed for xUtils by the @Id field id, with nineteen further text fields. Only
 * the default constructor exists, so every value arrives through setters and stays null until
 * then. toString prints the record on one line but leaves out worktime, time_type and dayNum, so
 * those are checked through their getters.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class FabuTaskOff_off
{
	/**
	 * xUtils treats this field as the primary key; as a String it holds whatever text the caller
	 * sets.
	 */
	@Id
	private String id;
	
	private String job_name;
	
	private String parttime_job;
	
	private String salary;
	
	/**
	 * start_time and end_time are plain strings and nothing here compares them; compared as text,
	 * "9" sorts after "10", so parse them before ordering.
	 */
	private String start_time;
	
	private String end_time;
	
	/**
	 * city_id and city_name are set independently, so nothing keeps an id and its name in
	 * agreement; the same holds for area_id and area_name.
	 */
	private String city_id;
	
	private String area_id;
	
	private String background_static;
	
	private String addtime;
	
	private String city_name;
	
	private String area_name;
	
	private String my_type;
	
	private String logo;
	
	private String salary_type;
	
	private String co_id;
	
	/**
	 * re_num is text, and reading it as a count means parsing: Integer.parseInt throws
	 * NumberFormatException on null or on any non-numeric value.
	 */
	private String re_num;
	
	private String worktime;
	private String time_type;
	/**
	 * dayNum is camel-cased while the other fields use underscores, so a mapper that matches by
	 * field name looks for dayNum, not day_num.
	 */
	private String dayNum;

    public String getRe_num()
    {
        return re_num;
    }

    public void setRe_num(String re_num)
    {
        this.re_num = re_num;
    }

    public String getCo_id()
    {
        return co_id;
    }

    public void setCo_id(String co_id)
    {
        this.co_id = co_id;
    }

    public String getSalary_type()
    {
        return salary_type;
    }

    public void setSalary_type(String salary_type)
    {
        this.salary_type = salary_type;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getMy_type()
    {
        return my_type;
    }

    public void setMy_type(String my_type)
    {
        this.my_type = my_type;
    }

    public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getJob_name()
	{
		return job_name;
	}

	public void setJob_name(String job_name)
	{
		this.job_name = job_name;
	}

	public String getParttime_job()
	{
		return parttime_job;
	}

	public void setParttime_job(String parttime_job)
	{
		this.parttime_job = parttime_job;
	}

	public String getSalary()
	{
		return salary;
	}

	public void setSalary(String salary)
	{
		this.salary = salary;
	}

	public String getStart_time()
	{
		return start_time;
	}

	public void setStart_time(String start_time)
	{
		this.start_time = start_time;
	}

	public String getEnd_time()
	{
		return end_time;
	}

	public void setEnd_time(String end_time)
	{
		this.end_time = end_time;
	}

	public String getCity_id()
	{
		return city_id;
	}

	public void setCity_id(String city_id)
	{
		this.city_id = city_id;
	}

	public String getArea_id()
	{
		return area_id;
	}

	public void setArea_id(String area_id)
	{
		this.area_id = area_id;
	}

	public String getBackground_static()
	{
		return background_static;
	}

	public void setBackground_static(String background_static)
	{
		this.background_static = background_static;
	}

	public String getAddtime()
	{
		return addtime;
	}

	public void setAddtime(String addtime)
	{
		this.addtime = addtime;
	}

	public String getCity_name()
	{
		return city_name;
	}

	public void setCity_name(String city_name)
	{
		this.city_name = city_name;
	}

	public String getArea_name()
	{
		return area_name;
	}

	public void setArea_name(String area_name)
	{
		this.area_name = area_name;
	}

	/**
	 * Fields are concatenated in turn, so an unset value prints as null, for example re_num=null.
	 */
	@Override
	public String toString()
	{
		return "FabuTaskOff_off [id=" + id + ", job_name=" + job_name
				+ ", parttime_job=" + parttime_job + ", salary=" + salary
				+ ", start_time=" + start_time + ", end_time=" + end_time
				+ ", city_id=" + city_id + ", area_id=" + area_id
				+ ", background_static=" + background_static + ", addtime="
				+ addtime + ", city_name=" + city_name + ", area_name="
				+ area_name + ", my_type=" + my_type + ", logo=" + logo
				+ ",salary_type=" + salary_type + ",co_id=" + co_id
				+ ",re_num=" + re_num + "]";
	}

    public String getWorktime()
    {
        return worktime;
    }

    public void setWorktime(String worktime)
    {
        this.worktime = worktime;
    }

    public String getTime_type()
    {
        return time_type;
    }

    public void setTime_type(String time_type)
    {
        this.time_type = time_type;
    }

    public String getDayNum()
    {
        return dayNum;
    }

    public void setDayNum(String dayNum)
    {
        this.dayNum = dayNum;
    }
	
	
}
