/*
 * Pairs two URL strings, imgUrl and PatUrl, in a mutable value whose toString prints both.
 */
package com.example.model;

public class BannerImage
{
	private String imgUrl;
	private String PatUrl;
	
	
	
	public String getImgUrl()
	{
		return imgUrl;
	}
	public void setImgUrl(String imgUrl)
	{
		this.imgUrl = imgUrl;
	}
	public String getPatUrl()
	{
		return PatUrl;
	}
	/**
	 * Java names are case-sensitive, so the parameter patUrl does not hide the field PatUrl and
	 * the bare assignment writes the field.
	 */
	public void setPatUrl(String patUrl)
	{
		PatUrl = patUrl;
	}
	public BannerImage(String imgUrl, String patUrl)
	{
		super();
		this.imgUrl = imgUrl;
		PatUrl = patUrl;
	}
	
	public BannerImage()
	{
		super();
	}
	@Override
	public String toString()
	{
		return "BannerImage [imgUrl=" + imgUrl + ", PatUrl=" + PatUrl + "]";
	}
	
	
	
}
