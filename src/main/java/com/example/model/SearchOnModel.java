/*
 * Holds a search-result row as seven String fields. They are set either through the positional
 * constructor or through the setters, which do no checking, and a no-arg constructor leaves all of
 * them null.
 */
package com.example.model;

public class SearchOnModel {

	private String id,name,person_vade,number,news,salary,xj;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPerson_vade() {
		return person_vade;
	}

	public void setPerson_vade(String person_vade) {
		this.person_vade = person_vade;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public String getNews() {
		return news;
	}

	public void setNews(String news) {
		this.news = news;
	}

	public String getSalary() {
		return salary;
	}

	public void setSalary(String salary) {
		this.salary = salary;
	}

	public String getXj() {
		return xj;
	}

	public void setXj(String xj) {
		this.xj = xj;
	}

	/**
	 * All seven parameters are Strings given in the order id, name, person_vade, number, news,
	 * salary, xj. An argument placed in the wrong position still compiles and fills the wrong
	 * field.
	 */
	public SearchOnModel(String id, String name, String person_vade,
			String number, String news, String salary, String xj) {
		super();
		this.id = id;
		this.name = name;
		this.person_vade = person_vade;
		this.number = number;
		this.news = news;
		this.salary = salary;
		this.xj = xj;
	}

	public SearchOnModel() {
		super();
	}

	/**
	 * Labelled "SearchModel", and it prints salary before number, which is not the constructor
	 * order. Nulls print as "null".
	 */
	@Override
	public String toString() {
		return "SearchModel [id=" + id + ", name=" + name + ", person_vade="
				+ person_vade+",salary="+salary+ ", number=" + number + ", news="
				+ news+",xj="+xj + "]";
	}
	
	

}
