/*
 * Delivers a list of ViewResumeJianliDetails entries on success, or an error message.
 */
package com.example.interfaces;

import com.example.model.ViewResumeJianliDetails;

import java.util.ArrayList;

public interface MyViewResumeJianliItem {
	public void downLoadOk(ArrayList<ViewResumeJianliDetails> details);
	public void downLoadError(String msg);
}
