/*
 * Shows a list of company part-time entries handed in through newInstance, or a placeholder when
 * there are none. newInstance copies the entries and a flag into the new instance, onCreateView
 * binds lv_apprentice and view_null, and onViewCreated then picks which of the two to show.
 */
package com.example.fragment;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.adapter.LatestTimeAdapter3;
import com.example.utils.MyListView;
import com.example.xiaobang.R;
import com.lin.utils.Bean.CompanyDetailsBean;

import java.util.ArrayList;

public  class ParttimeListFragment extends Fragment {
    /**
     * Per instance, so a later newInstance call does not change the data of fragments already
     * created.
     */
    private ArrayList<CompanyDetailsBean.OffData> list = new ArrayList();
    private int flag_str;
    private TextView txt_tishi;
    private MyListView lv_apprentice;
    private RelativeLayout view_null;
    public ParttimeListFragment() {

    }
    /**
     * 列表数据与flag保存在实例字段中，只有flag为0时显示列表
     */
    public static Fragment newInstance(ArrayList<CompanyDetailsBean.OffData>offDatas,int flag){
        // A fragment rebuilt through the empty constructor instead of here starts with an empty
        // list and flag_str 0, so it shows view_null.
        ParttimeListFragment plf=new ParttimeListFragment();
        plf.list.addAll(offDatas);
        plf.flag_str=flag;
        return plf;
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apprentice, container, false);
        lv_apprentice = (MyListView) view.findViewById(R.id.lv_apprentice);
        view_null = (RelativeLayout) view.findViewById(R.id.view_null);


        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Only flag 0 is handled; any other flag leaves both views as the layout defines them.
        switch (flag_str) {
            case 0:
                // Two entries, for example, set a LatestTimeAdapter3 and hide view_null, while
                // zero entries hide the list and show view_null.
                if (list.size() > 0) {
                    LatestTimeAdapter3 adapter = new LatestTimeAdapter3(list, getActivity());
                    lv_apprentice.setAdapter(adapter);
                    lv_apprentice.setVisibility(View.VISIBLE);
                    view_null.setVisibility(View.GONE);
                } else {
                    lv_apprentice.setVisibility(View.GONE);
                    view_null.setVisibility(View.VISIBLE);
                }
                break;
        }
    }


}
