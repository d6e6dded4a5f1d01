/*
 * Hands a single Latestparam to selectWhereDate; no error path is declared.
 */
package com.example.interfaces;

import com.example.model.Latestparam;

public interface MyPopupWindowListener {

	public void selectWhereDate(Latestparam latestparam);
}
