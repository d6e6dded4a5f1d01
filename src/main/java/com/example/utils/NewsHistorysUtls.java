/*
 * Keeps three strings (system, online and offline content) in a private SharedPreferences file
 * named "NewsFragment", reached through one lazily created shared instance. init must run before
 * any setter or getter, because the preferences and editor stay null until then. Later init calls
 * reuse the preferences from the first context.
 */
package com.example.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class NewsHistorysUtls {
    /**
     * volatile lets the double-checked locking in getInstance hand other threads a fully built
     * instance.
     */
    private static volatile NewsHistorysUtls instance = null;

    private static String SYSTEM = "system_content";
    private static String ONLINE = "online_content";
    private static String OFFLINE = "offline_content";

    private SharedPreferences mSharedPreferences;

    /**
     * One editor serves every setter, and each setter commits synchronously, so the value is
     * stored on disk by the time the setter returns.
     */
    private SharedPreferences.Editor editor;

    private NewsHistorysUtls() {

    }

    public static NewsHistorysUtls getInstance() {
        if (instance == null) {
            synchronized (NewsHistorysUtls.class) {
                if (instance == null) {
                    instance = new NewsHistorysUtls();
                }
            }
        }
        return instance;
    }

    public void init(Context cxt) {
        if (mSharedPreferences == null) {
            mSharedPreferences = cxt.getSharedPreferences("NewsFragment", Context.MODE_PRIVATE);
            editor = mSharedPreferences.edit();
        }
    }



    public void setSystem(String System) {
        editor.putString(SYSTEM, System);
        editor.commit();
    }

    public void setOnline(String Online) {
        editor.putString(ONLINE, Online);
        editor.commit();
    }

    public void setOffline(String Offline) {
        editor.putString(OFFLINE, Offline);
        editor.commit();
    }



    /**
     * Each getter returns null when its key has never been set.
     */
    public String getSystem() {
        return mSharedPreferences.getString(SYSTEM,null);
    }

    public String getOnline() {
        return mSharedPreferences.getString(ONLINE,null);
    }

    public String getOffline() {
        return mSharedPreferences.getString(OFFLINE,null);
    }
}
