/*
 * Caches the names and pictures of two chat participants in the chatuserhead shared preferences,
 * through a lazily created singleton. setUserHeadImg overwrites the single stored to/from pair.
 * getUserHeadImg rebuilds that pair as a two-element list, with to first and from second.
 */
package com.lin.chat;

import android.content.Context;
import android.content.SharedPreferences;

import com.example.model.UserAccount;

import java.util.ArrayList;

public class ChatUserHeadManager {
    /**
     * 单例对象实例
     */
    private volatile static ChatUserHeadManager singleton = null;
    private ChatUserHeadManager() {
    }
    /**
     * 单例模式，可以应对复杂的多线程并发的问题
     * 指令优化的问题，可能是在内存中的，对应对象的引用是有的，但是没有初始化
     * 所以在返回之前，加volatile，做二次验证。
     */
    public static ChatUserHeadManager getSingleton() {
        if (singleton == null) {
            synchronized (ChatUserHeadManager.class) {
                if (singleton == null) {
                    singleton = new ChatUserHeadManager();
                }
            }
        }
        return singleton;
    }

    /**
     * Only one pair is kept: each call replaces all four keys, and commit writes them
     * synchronously before returning.
     */
    public void setUserHeadImg(Context context, UserAccount to , UserAccount from){
        SharedPreferences preferences = context.getSharedPreferences("chatuserhead", 0);
        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("toAccout", to.getName());
        edit.putString("toPic", to.getUser_pic());
        edit.putString("fromAccout", from.getName());
        edit.putString("fromPic", from.getUser_pic());
        edit.commit();

    }
    /**
     * Keys never written read back as null, so before any setUserHeadImg call the list still holds
     * two accounts, each with a null name and picture.
     */
    public ArrayList<UserAccount> getUserHeadImg(Context context){
        ArrayList<UserAccount> list=new ArrayList<UserAccount>();
        SharedPreferences preferences = context.getSharedPreferences("chatuserhead", 0);
        UserAccount to=new UserAccount();
        to.setName(preferences.getString("toAccout", null));
        to.setUser_pic(preferences.getString("toPic", null));
        list.add(to);
        UserAccount from=new UserAccount();
        from.setName(preferences.getString("fromAccout", null));
        from.setUser_pic(preferences.getString("fromPic", null));
        list.add(from);
        return list;
    }
    /**
     * Holds the same value as the preferences file name that both methods spell out literally.
     */
    private static final String Name = "chatuserhead";

}
