/*
 * Delivers date entries either together with FindPractice_Area entries or on their own, through
 * two separate success methods, or an error message.
 */
package com.example.interfaces;

import com.example.model.FindPractice_Area;
import com.example.model.FindPractice_Date;

import java.util.ArrayList;

public interface MyFindPraticeListener {
	
	public void getFindPraticeDataOK(ArrayList<FindPractice_Date> findPractice_Dates,ArrayList<FindPractice_Area> findPractice_Areas);
	public void getFindPraticeDateOK(ArrayList<FindPractice_Date> findPractice_Dates);
	
	public void getFindPraticeError(String msg);
}
