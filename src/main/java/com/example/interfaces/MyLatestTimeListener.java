/*
 * Delivers both a Latest_Address list and a Latest_Date list in one call, or an error message.
 */
package com.example.interfaces;

import com.lin.generator.thelasttimedao.Latest_Address;
import com.lin.generator.thelasttimedao.Latest_Date;

import java.util.ArrayList;

public interface MyLatestTimeListener {

	public void downLoadOk(ArrayList<Latest_Address> Address_Class,ArrayList<Latest_Date> Date_Class);
	
	public void downLoadError(String msg);
}
