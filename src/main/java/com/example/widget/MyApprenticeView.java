/*
 * Plain View subclass with no behaviour of its own. Its constructors pass straight to View's, so
 * it can be created in code or inflated from XML with optional style attributes.
 */
package com.example.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class MyApprenticeView extends View {


    /**
     * This four-argument form relies on the matching View constructor, which exists only on API 21
     * and later.
     */
    public MyApprenticeView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public MyApprenticeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public MyApprenticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyApprenticeView(Context context) {
        super(context);
    }
}
