/*
 * Holds seven text values with one getter and setter per field and a toString that lists them all,
 * and implements Serializable so a whole instance can go through Java serialization.
 */
package com.example.model;

import java.io.Serializable;

public class DriverLicenseCertificationModel implements Serializable
{
	/**
	 * A fixed serialVersionUID keeps data serialized earlier readable after compatible field
	 * changes, while a new value makes reading that older data fail with InvalidClassException.
	 */
	private static final long serialVersionUID = 4L;
	/**
	 * Every field is a String, and String is serializable, so the object serializes with no custom
	 * code.
	 */
	private String id;
	private String car_static;
	private String car_name;
	private String car_pic_pros;
	private String car_pic_cons;
	private String car_num;
	private String car_reason;
	
	
	
	
	public String getCar_reason()
	{
		return car_reason;
	}
	public void setCar_reason(String car_reason)
	{
		this.car_reason = car_reason;
	}
	public String getId()
	{
		return id;
	}
	public void setId(String id)
	{
		this.id = id;
	}
	public String getCar_static()
	{
		return car_static;
	}
	public void setCar_static(String car_static)
	{
		this.car_static = car_static;
	}
	public String getCar_name()
	{
		return car_name;
	}
	public void setCar_name(String car_name)
	{
		this.car_name = car_name;
	}
	public String getCar_pic_pros()
	{
		return car_pic_pros;
	}
	public void setCar_pic_pros(String car_pic_pros)
	{
		this.car_pic_pros = car_pic_pros;
	}
	public String getCar_pic_cons()
	{
		return car_pic_cons;
	}
	public void setCar_pic_cons(String car_pic_cons)
	{
		this.car_pic_cons = car_pic_cons;
	}
	public String getCar_num()
	{
		return car_num;
	}
	public void setCar_num(String car_num)
	{
		this.car_num = car_num;
	}
	@Override
	public String toString()
	{
		return "DriverLicenseCertificationModel [id=" + id + ", car_static="
				+ car_static + ", car_name=" + car_name + ", car_pic_pros="
				+ car_pic_pros + ", car_pic_cons=" + car_pic_cons
				+ ", car_num=" + car_num + ",car_reason=" + car_reason + "]";
	}
	
}
