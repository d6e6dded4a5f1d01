/*
 * Callbacks for a commit result code and message, a StudentCertificationModel, or an error
 * message.
 */
package com.example.interfaces;

import com.example.model.StudentCertificationModel;

public interface MyStudentCertificationListener {
	public void commit(int code,String msg);
	public void getInfo(StudentCertificationModel info);
	public void error(String msg);
}
