/*
 * Delivers a CompanyInfo on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.CompanyInfo;

public interface MyDownLoadCompanydetailsListener {
	public void DownLoadOk(CompanyInfo companyInfo);
	public void DownLoadError(String msg);
}
