/*
 * Delivers a ResumeDetailsModle on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.ResumeDetailsModle;

public interface MyResumeDetailsListener {

	public void downLoadOk(ResumeDetailsModle resumeDetailsModle);
	public void downLoadError(String msg);
}
