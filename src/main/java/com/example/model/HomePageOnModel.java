/*
 * Holds seven text values with getters and setters, a no-argument constructor, a five-argument
 * constructor and a toString that covers five of the fields.
 */
package com.example.model;

public class HomePageOnModel
{
	private String id;
	
	private String name;
	
	private String salary;
	
	private String xj;
	
	private String person_vade;
	
	private String number;
	
	private String news;
	

	public String getXj()
    {
        return xj;
    }

    public void setXj(String xj)
    {
        this.xj = xj;
    }

    public String getSalary()
    {
        return salary;
    }

    public void setSalary(String salary)
    {
        this.salary = salary;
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

	public String getPerson_vade()
	{
		return person_vade;
	}

	public void setPerson_vade(String person_vade)
	{
		this.person_vade = person_vade;
	}

	public String getNumber()
	{
		return number;
	}

	public void setNumber(String number)
	{
		this.number = number;
	}

	public String getNews()
	{
		return news;
	}

	public void setNews(String news)
	{
		this.news = news;
	}

	/**
	 * salary and xj are not parameters, so they stay null until setSalary and setXj run.
	 */
	public HomePageOnModel(String id, String name, String person_vade,
			String number, String news)
	{
		super();
		this.id = id;
		this.name = name;
		this.person_vade = person_vade;
		this.number = number;
		this.news = news;
	}
	
	
	public HomePageOnModel()
	{
		super();
	}

	/**
	 * salary and xj do not appear in the output, so read them through their getters when
	 * debugging.
	 */
	@Override
	public String toString()
	{
		return "SearchModel [id=" + id + ", name=" + name + ", person_vade="
				+ person_vade + ",number=" + number + ", news=" + news + "]";
	}

	
}
