/*
 * Callbacks for a list of Oneself entries, a deletion at a position with a message, or an error.
 */
package com.example.interfaces;

import com.example.model.Oneself;

import java.util.ArrayList;

public interface MyOneselfExperienceListener {
	public void downLoadOk(ArrayList<Oneself> data);
	public void deleteSuccful(int position,String msg);
	public void downLoadError(String msg);
}
