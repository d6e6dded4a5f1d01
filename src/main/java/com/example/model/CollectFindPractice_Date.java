/*
 * Holds one listing, a Long id plus ten strings, filled through the constructors or the setters
 * and printed on one line by toString. The id-only constructor sets id and leaves the ten strings
 * null, while the eleven-argument one sets every field in declaration order. Salary and the other
 * values are text and are never parsed here.
 */
package com.example.model;

public class CollectFindPractice_Date
{
	/**
	 * Boxed Long, so the id can be null, and unboxing a null id into a long throws
	 * NullPointerException.
	 */
	private Long id;
	private String co_id;
	private String co_logo;
	private String co_name;
	private String name;
	private String salary; //薪资
	private String top; //最低学历
	private String area; //地点
	private String type; //分类
    /**
     * salary_type and status come last in the full constructor, after type; since all ten of those
     * parameters are String, swapped arguments compile without any error.
     */
    private String salary_type;
    private String status;
	
	
	
	public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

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

    public Long getId()
	{
		return id;
	}

	public void setId(Long id)
	{
		this.id = id;
	}

	public String getCo_logo()
	{
		return co_logo;
	}

	public void setCo_logo(String co_logo)
	{
		this.co_logo = co_logo;
	}



	public String getCo_name()
	{
		return co_name;
	}

	public void setCo_name(String co_name)
	{
		this.co_name = co_name;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSalary()
	{
		return salary;
	}

	public void setSalary(String salary)
	{
		this.salary = salary;
	}

	public String getTop()
	{
		return top;
	}

	public void setTop(String top)
	{
		this.top = top;
	}

	public String getArea()
	{
		return area;
	}

	public void setArea(String area)
	{
		this.area = area;
	}

	public String getType()
	{
		return type;
	}

	public void setType(String type)
	{
		this.type = type;
	}

	public CollectFindPractice_Date()
	{
		
	}
	/**
	 * Only id is set, so every getter except getId returns null until its setter runs.
	 */
	public CollectFindPractice_Date(Long id)
	{
		super();
		this.id = id;
	}
	public CollectFindPractice_Date(Long id, String co_id, String co_logo,
            String co_name, String name, String salary, String top,
            String area, String type, String salary_type, String status)
    {
        super();
        this.id = id;
        this.co_id = co_id;
        this.co_logo = co_logo;
        this.co_name = co_name;
        this.name = name;
        this.salary = salary;
        this.top = top;
        this.area = area;
        this.type = type;
        this.salary_type = salary_type;
        this.status = status;
    }

    /**
     * Fields are concatenated in turn, so an unset id prints as id=null.
     */
    @Override
	public String toString()
	{
		return "FindPractice_Date [id=" + id + ",co_id=" + co_id + ",co_logo="
				+ co_logo + ", co_name=" + co_name + ", name=" + name
				+ ", salary=" + salary + ", top=" + top + ", area=" + area
				+ ", type=" + type + ",salary_type=" + salary_type + ",status="+status+"]";
	}
}
