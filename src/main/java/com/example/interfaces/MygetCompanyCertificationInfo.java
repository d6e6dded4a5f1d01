/*
 * Callbacks for a downloaded CompanyCertificationModel, a download error, or a commit result code
 * and message.
 */
package com.example.interfaces;

import com.example.model.CompanyCertificationModel;

public interface MygetCompanyCertificationInfo {
	public void downLoadCompanyOk(CompanyCertificationModel companyCertificationModel);
	public void downLoadCompanyError(String msg);
	public void commit(int code,String msg);
}
