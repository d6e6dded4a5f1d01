/*
 * Delivers a FindPractice_Detail on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.FindPractice_Detail;

public interface MyFindPracticedetailsListener {
	public void downloadOk(FindPractice_Detail findPractice_Detail);
	
	public void downloadError(String msg);
	
}
