package com.example.interfaces;

/**
 * Selection callback; the overloads differ only in how much detail the chosen item carries.
 */
public interface InterestListener {
	//yes 1 no 2
	public void getData(int type);
	public void getData(int type,String name,String listviewId);
	public void getData(int type,String name,String listviewId,String gradeId);
	//yes true no false
	public void modifi(boolean able);
}
