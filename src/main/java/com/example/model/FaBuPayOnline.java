/*
 * Pairs an xUtils database key, taskId, with a boolean flag, which can be set together through the
 * two-argument constructor or one at a time through the setters.
 */
package com.example.model;

import com.lidroid.xutils.db.annotation.Id;

public class FaBuPayOnline
{
	@Id
	private String taskId;
	
	/**
	 * A primitive boolean, so an object made by the no-argument constructor reads false, never
	 * null.
	 */
	private boolean isPay;

	public String getTaskId()
	{
		return taskId;
	}

	public void setTaskId(String taskId)
	{
		this.taskId = taskId;
	}

	public boolean isPay()
	{
		return isPay;
	}

	public void setPay(boolean isPay)
	{
		this.isPay = isPay;
	}

	@Override
	public String toString()
	{
		return "FaBuPayOnline [taskId=" + taskId + ", isPay=" + isPay + "]";
	}

	public FaBuPayOnline()
	{
		super();
		
	}

	public FaBuPayOnline(String taskId, boolean isPay)
	{
		super();
		this.taskId = taskId;
		this.isPay = isPay;
	}

	
	
}
