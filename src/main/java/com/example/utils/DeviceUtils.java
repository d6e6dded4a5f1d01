/*
 * Reads device information through Android system services: the telephony device identifier, and
 * the default display's metrics via the activity's window manager.
 */
package com.example.utils;

import android.app.Activity;
import android.content.Context;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;

public class DeviceUtils {
    /**
     * Returns whatever TelephonyManager.getDeviceId reports, which can be null on devices without
     * telephony; the caller needs the phone-state permission.
     */
    public static String getDeviceOpenid(Context mContext) {
        //获取设备管理服务


        TelephonyManager mTelephonyMgr = (TelephonyManager) mContext

                .getSystemService(Context.TELEPHONY_SERVICE);
        //获取唯一标识
        String open_id = mTelephonyMgr.getDeviceId();
        return open_id;
    }

    //读取屏幕显示信息
    public static void initDisplayDensity(Activity mContext) {

        DisplayMetrics dm = new DisplayMetrics();
        //获去当前屏幕显示的信息 对象（dm 不是系统自动维护赋值）
        Display display = mContext.getWindowManager().getDefaultDisplay();
        //给当前屏幕对应的dm赋值 ---给dm的属性赋值，就是宽高密度赋值
        display.getMetrics(dm);

    }
}
