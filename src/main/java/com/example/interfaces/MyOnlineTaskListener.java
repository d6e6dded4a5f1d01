/*
 * Delivers OnlineTaskModel entries together with an account type and a total integral string, or
 * an error message.
 */
package com.example.interfaces;

import com.example.model.OnlineTaskModel;

import java.util.ArrayList;

public interface MyOnlineTaskListener {

	public void getDataOK(ArrayList<OnlineTaskModel> onlineTaskModels,String typeAccount,String TotalIntegral);
	public void getError(String msg);
}
