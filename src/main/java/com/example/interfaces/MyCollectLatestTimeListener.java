/*
 * Delivers a list of CollectLatest_Date entries from the generator package, or an error message.
 */
package com.example.interfaces;

import com.lin.generator.thelasttimedao.CollectLatest_Date;

import java.util.ArrayList;

public interface MyCollectLatestTimeListener {

	public void downLoadOk(ArrayList<CollectLatest_Date> Date_Class);

	public void downLoadError(String msg);
}
