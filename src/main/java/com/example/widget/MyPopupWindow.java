/*
 * Shows a drop-down popup that lists TaskTypeModel entries beneath an anchor view.
 * startPopupWindow stores the list, inflates and configures the content, then shows it, and each
 * call rebuilds the content view and adapter. Item clicks in the list are routed to this window's
 * onItemClick.
 */
package com.example.widget;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.example.adapter.MyPopupWindowAdapter;
import com.example.model.TaskTypeModel;
import com.example.xiaobang.R;

import java.util.ArrayList;

public class MyPopupWindow extends PopupWindow implements AdapterView.OnItemClickListener {

    private Context mContext;
    private ListView listView;
    private ArrayList<TaskTypeModel> list;

    public MyPopupWindow(Context context) {
        super(context);
        this.mContext = context;
    }


    /**
     * Focus is set before showing so the popup receives key input such as back. update then
     * applies the current settings to the shown window.
     */
    private void showPopuWindow(final View v) {
        setFocusable(true);
        showAsDropDown(v, 0, 0);
        update();
    }

    private void initPopupWindow() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.popupwindow_mytask, null);
        setContentView(view);
        setWidth(ListPopupWindow.WRAP_CONTENT);
        setHeight(ListPopupWindow.WRAP_CONTENT);
        setTouchable(true);
        setOutsideTouchable(true);
        // A background drawable, here fully transparent, is what lets outside touches dismiss the
        // popup on older platform versions.
        setBackgroundDrawable(new ColorDrawable(0));
        listView = (ListView) view.findViewById(R.id.popupwindow_list);
        listView.setOnItemClickListener(this);
        // With a null or empty list no adapter is attached, so the popup opens with an empty list.
        if (list != null && !list.isEmpty()) {
            MyPopupWindowAdapter adapter = new MyPopupWindowAdapter(list, mContext);
            listView.setAdapter(adapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * The anchor should already be attached to a window, since showAsDropDown positions the popup
     * relative to it.
     */
    public void startPopupWindow(ArrayList<TaskTypeModel> list, View mView) {
        this.list = list;
        initPopupWindow();
        showPopuWindow(mView);
    }

}
