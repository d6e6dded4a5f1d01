/*
 * Callbacks for on and off task lists, each with a code string and a position, the on list also
 * with a description; errors carry a message and a position.
 */
package com.example.interfaces;

import com.example.model.FabuTaskOff_off;
import com.example.model.FabuToakOn;

import java.util.ArrayList;

public interface MyFaBuTaskListener {
	public void FabuOkOn(ArrayList<FabuToakOn> fabuToakOns,String Code,int position,String Desc);
	public void FabuOkOff(ArrayList<FabuTaskOff_off> fabuToakOns,String Code,int position);
	public void downloadError(String msg,int position);
}
