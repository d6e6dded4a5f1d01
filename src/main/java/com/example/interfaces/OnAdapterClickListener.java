/*
 * Generic click callback that receives a View and a data item of type T.
 */
package com.example.interfaces;

import android.view.View;

public interface OnAdapterClickListener<T> {  
    void onAdapterClick(View view, T data);  
}
