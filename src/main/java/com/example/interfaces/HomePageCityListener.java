/*
 * Delivers an int type together with a city string, or an error message.
 */
package com.example.interfaces;

public interface HomePageCityListener {
	public void getDataOK(int type, String city);
	public void getError(String msg);
}
