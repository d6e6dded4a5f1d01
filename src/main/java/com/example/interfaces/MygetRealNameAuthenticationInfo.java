/*
 * Delivers a RealNameAuthModel on success, or an error message on failure.
 */
package com.example.interfaces;

import com.example.model.RealNameAuthModel;

public interface MygetRealNameAuthenticationInfo {
	public void downLoadOk(RealNameAuthModel realNameAuthModel);
	public void downLoadError(String msg);
}
