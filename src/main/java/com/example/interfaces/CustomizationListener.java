/*
 * Callbacks for a set result as an int code, a fetched GetCustomizaModel, or a failure message.
 */
package com.example.interfaces;

import com.example.model.GetCustomizaModel;

public interface CustomizationListener {
	public void setCustomizationOk(int code);
	public void getCustomizationOk(GetCustomizaModel model);
	public void setCustomizationFail(String msg);
}
