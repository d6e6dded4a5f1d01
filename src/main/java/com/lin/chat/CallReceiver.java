/*
 * Logs each incoming-call broadcast while DemoHelper reports a logged-in user; it reads the caller
 * and call-type extras but does not use them.
 */
package com.lin.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.hyphenate.util.EMLog;

public class CallReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Returns before touching any extras when no user is logged in.
        if (!DemoHelper.getInstance().isLoggedIn()) {
            return;
        }

        // 拨打方username
        String from = intent.getStringExtra("from");
        // call type
        String type = intent.getStringExtra("type");
        EMLog.d("CallReceiver", "app received a incoming call");
    }

}
