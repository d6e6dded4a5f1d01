/*
 * Download callbacks with separate lists for the off and on task types, each with a status string;
 * errors carry a message and a position.
 */
package com.example.interfaces;

import com.example.model.DownLoadTaskOn;
import com.example.model.DownloadTaskOff;

import java.util.ArrayList;

public interface MyDownLoadTaskListener {
	public void downloadOkOff(ArrayList<DownloadTaskOff> off,String status);
	public void downloadOkOn(ArrayList<DownLoadTaskOn> on,String status);
	public void downloadError(String msg,int position);
}
