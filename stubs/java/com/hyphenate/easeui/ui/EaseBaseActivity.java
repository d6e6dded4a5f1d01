// Stand-in for Hyphenate EaseUI (the chat screens of a messaging service, not rebuilt): the base of the chat activity.
package com.hyphenate.easeui.ui;

import android.support.v4.app.FragmentActivity;

public class EaseBaseActivity extends FragmentActivity {
}
