/*
 * Holds one listing, a Long id, an Integer my_id and nine strings, filled through the three
 * constructors or the setters. The ten-argument constructor sets every field except company_id,
 * which only setCompany_id fills. toString prints every field except salary_type.
 */
package com.example.model;

public class FindPractice_Date
{
	/**
	 * Boxed Long: null until set, and unboxing a null id into a long throws NullPointerException.
	 */
	private Long id;
	
	/**
	 * Boxed Integer, so a null my_id unboxed into an int throws NullPointerException.
	 */
	private Integer my_id; // shuju id
	
	private String logo; //图标地址
	
	private String company_id;
	
	private String name;
	
	private String sx_name; //commpany_name
	
	private String salary; //薪资
	
	private String top; //最低学历
	
	private String area; //地点
	
	private String type; //分类
	
	private String salary_type;

	@Override
	public String toString()
	{
		return "FindPractice_Date [id=" + id + ", my_id=" + my_id + ", logo="
				+ logo + ", name=" + name + ", sx_name=" + sx_name
				+ ", salary=" + salary + ", top=" + top + ", area=" + area
				+ ", type=" + type + ", company_id=" + company_id + "]";
	}

	public String getSalary_type()
	{
		return salary_type;
	}

	public void setSalary_type(String salary_type)
	{
		this.salary_type = salary_type;
	}

	public String getCompany_id()
	{
		return company_id;
	}

	public void setCompany_id(String company_id)
	{
		this.company_id = company_id;
	}

	public FindPractice_Date()
	{
		
	}
	/**
	 * Sets only id; every other field stays null.
	 */
	public FindPractice_Date(Long id)
	{
		super();
		this.id = id;
	}
	/**
	 * Parameters follow declaration order with company_id left out; the eight String parameters
	 * share one type, so swapped arguments compile without error.
	 */
	public FindPractice_Date(Long id, Integer my_id, String logo,
            String name, String sx_name, String salary, String top,
            String area, String type, String salary_type)
    {
        super();
        this.id = id;
        this.my_id = my_id;
        this.logo = logo;
        this.name = name;
        this.sx_name = sx_name;
        this.salary = salary;
        this.top = top;
        this.area = area;
        this.type = type;
        this.salary_type = salary_type;
    }
    public Long getId()
	{
		return id;
	}
	public void setId(Long id)
	{
		this.id = id;
	}
	public Integer getMy_id()
	{
		return my_id;
	}
	public void setMy_id(Integer my_id)
	{
		this.my_id = my_id;
	}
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
	public String getSx_name()
	{
		return sx_name;
	}
	public void setSx_name(String sx_name)
	{
		this.sx_name = sx_name;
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
	
	
}
