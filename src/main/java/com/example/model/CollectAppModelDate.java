/*
 * Carries nine text fields read and written through matching getters and setters, and builds a
 * one-line dump of all of them in toString. Nothing is parsed or checked: id, sy_num and salary
 * stay strings exactly as set, and a field that is never set stays null.
 */
package com.example.model;

public class CollectAppModelDate
{
	private String status;
	private String id;

	private String name;

	private String sy_num;
	
	private String salary;
	
	private String top_level;
	
	private String news;
	
	private String person_vade;

    private String xj;
	
	public String getStatus()
	{
		return status;
	}

	public void setStatus(String status)
	{
		this.status = status;
	}

	public String getId()
	{
		return id;
	}

	public void setId(String id)
	{
		this.id = id;
	}

	public String getName()
	{
		return name;
	}

	public void setName(String name)
	{
		this.name = name;
	}

	public String getSy_num()
	{
		return sy_num;
	}

	public void setSy_num(String sy_num)
	{
		this.sy_num = sy_num;
	}

	public String getSalary()
	{
		return salary;
	}

	public void setSalary(String salary)
	{
		this.salary = salary;
	}

	public String getTop_level()
	{
		return top_level;
	}

	public void setTop_level(String top_level)
	{
		this.top_level = top_level;
	}

	public String getNews()
	{
		return news;
	}

	public void setNews(String news)
	{
		this.news = news;
	}

	public String getPerson_vade()
	{
		return person_vade;
	}

	public void setPerson_vade(String person_vade)
	{
		this.person_vade = person_vade;
	}

	public String getXj()
    {
        return xj;
    }

    public void setXj(String xj)
    {
        this.xj = xj;
    }

    /**
     * Concatenation prints an unset field as the word null, so id=null marks a missing value while
     * an empty string shows as id= with nothing after it.
     */
    @Override
	public String toString()
	{
		return "NewAppModelDate [id=" + id + ", name=" + name + ", sy_num=" + sy_num + ","
				+ "salary=" + salary + ", top_level=" + top_level + ", news=" + news
				+ ", person_vade=" + person_vade + ",xj=" + xj + ",status=" + status+ "]";
	}


	
}
