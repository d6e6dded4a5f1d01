/*
 * Base for fragments that reload their data through updateAllData whenever they are shown again
 * after being hidden.
 */
package com.example.fragment;

import android.support.v4.app.Fragment;

public abstract class BaseFragment extends Fragment {
    protected boolean isChanged = false;//判断double型格式是否改变

    public abstract void updateAllData();//刷新所有数据

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            updateAllData();
        }
    }
}
