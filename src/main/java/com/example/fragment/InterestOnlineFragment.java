/*
 * A customization page with no filter controls: it inflates its layout and, on getData, passes
 * only code 2 to the host activity's InterestListener, while updateAllData, getSetConfig and
 * deleteData do nothing.
 */
package com.example.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.interfaces.InterestListener;
import com.example.model.GetCustomizaModel;
import com.example.xiaobang.InterestCustomization;
import com.example.xiaobang.R;

public class InterestOnlineFragment extends BaseFragment implements InterestCustomization.notifyData {
    private View contextView;
    private InterestListener listener;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
         contextView = inflater.inflate(R.layout.online_interest_frament, container, false);
        return contextView;
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement InterestListener, or this cast throws.
        listener= (InterestListener) getActivity();
    }
    @Override
    public void updateAllData() {

    }

    @Override
    public void getData() {
        if (listener!=null){
            listener.getData(2);
        }
    }

    /**
     * Saved configurations are not applied here.
     */
    @Override
    public void getSetConfig(GetCustomizaModel model) {

    }

    @Override
    public void deleteData() {

    }
}
