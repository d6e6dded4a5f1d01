/*
 * Delivers a FeedBackInfio on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.FeedBackInfio;

public interface MyPracticeFeedbackListener {

	public void getPracticeDetailsFeedBack(FeedBackInfio feedBackInfio);
	
	public void getcallBackError(String msg);
}
