/*
 * Delivers a list of AllCityAreaInfo entries on success, or an error message.
 */
package com.example.interfaces;

import com.example.model.AllCityAreaInfo;

import java.util.ArrayList;

public interface MyDownLoadCityAndAreaInfoListener {
	public void DownLoadOk(ArrayList<AllCityAreaInfo> CityName);
	public void DownLoadError(String msg);
}
