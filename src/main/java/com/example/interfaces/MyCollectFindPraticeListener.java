/*
 * Delivers a list of CollectFindPractice_Date entries when data arrives, or an error message when
 * retrieval fails.
 */
package com.example.interfaces;

import com.example.model.CollectFindPractice_Date;

import java.util.ArrayList;

public interface MyCollectFindPraticeListener {
	
	public void getFindPraticeDataOK(ArrayList<CollectFindPractice_Date> findPractice_Dates);

	public void getFindPraticeError(String msg);
}
