/*
 * Describes one record stored through xUtils DbUtils and keyed by taskId, with sixteen further
 * text fields read and written one by one through accessors. With no constructor declared, an
 * instance starts with every field null and is filled by setters. toString prints the key and part
 * of the other fields.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class DownloadTaskOff
{
	@Id
	private String taskId;
	
	private String job_name;

	private String parttime_job;
	
	private String time;
	
	private String city;
	
	private String area;
	
	private String salary;
	
	private String status;
	
	private String sx;
	
	/**
	 * work_time and worktime are separate fields, each with its own getter and setter, so setting
	 * one leaves the other unchanged.
	 */
	private String work_time;
	
	private String co_id;
	
	/**
	 * The field name starts with a capital, so the parameter myType in setMyType is a different
	 * name and the bare assignment writes this field.
	 */
	private String MyType;
	
	private String logo;
	
	private String salary_type;
	
	private String worktime;
	
	private String time_type;
	
	private String day_num;

    public String getSalary_type()
    {
        return salary_type;
    }

    public void setSalary_type(String salary_type)
    {
        this.salary_type = salary_type;
    }

    public String getCo_id()
    {
        return co_id;
    }

    public void setCo_id(String co_id)
    {
        this.co_id = co_id;
    }

    public String getMyType()
    {
        return MyType;
    }

    public void setMyType(String myType)
    {
        MyType = myType;
    }

    public String getLogo()
    {
        return logo;
    }

    public void setLogo(String logo)
    {
        this.logo = logo;
    }

    public String getTaskId()
	{
		return taskId;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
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

	public String getTime()
	{
		return time;
	}

	public void setTime(String time)
	{
		this.time = time;
	}

	public String getCity()
	{
		return city;
	}

	public void setCity(String city)
	{
		this.city = city;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getSalary()
	{
		return salary;
	}

	public void setSalary(String salary)
	{
		this.salary = salary;
	}

	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getWork_time()
	{
		return work_time;
	}

	public void setWork_time(String work_time)
	{
		this.work_time = work_time;
	}

	public String getSx()
	{
		return sx;
	}

	public void setSx(String sx)
	{
		this.sx = sx;
	}

	/**
	 * Prints twelve fields, taskId through salary_type; MyType, logo, worktime, time_type and
	 * day_num do not appear, so read those through their getters when debugging.
	 */
	@Override
	public String toString()
	{
		return "DownloadTaskOff [taskId=" + taskId + ", job_name=" + job_name
				+ ", parttime_job=" + parttime_job + ", time=" + time
				+ ", city=" + city + ", area=" + area + ", salary=" + salary
				+ ", status=" + status + ", sx=" + sx + ", work_time="
				+ work_time + ",co_id=" + co_id + ",salary_type="
                + salary_type + "]";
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

    public String getDay_num()
    {
        return day_num;
    }

    public void setDay_num(String day_num)
    {
        this.day_num = day_num;
    }
	
	
}
