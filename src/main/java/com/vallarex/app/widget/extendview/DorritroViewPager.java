package com.vallarex.app.widget.extendview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * Written for this build (missing from the project): the picture pager at the top of the goods
 * detail page, inside a DorritroScrollView.
 */
public class DorritroViewPager extends ViewPager {
    public DorritroViewPager(Context context) {
        super(context);
    }

    public DorritroViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
