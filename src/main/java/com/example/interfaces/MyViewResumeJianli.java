/*
 * Delivers a list of MyViewResumeModel entries on success, or an error message.
 */
package com.example.interfaces;

import com.example.model.MyViewResumeModel;

import java.util.ArrayList;

public interface MyViewResumeJianli {
	public void downLoadOk(ArrayList<MyViewResumeModel> models);
	public void downLoadError(String msg);
}
