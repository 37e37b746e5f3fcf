/*
 * A TextView base that replaces any requested typeface with the app-wide one, keeping the
 * requested style.
 */
package com.vallarex.app.ui.extendviews.textview;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

import com.vallarex.app.VallarexApp;

/**
 * 统一使用应用字体的TextView。
 */
public class PercentTextView extends TextView {
	private static final String TAG = PercentTextView.class.getSimpleName();
	private static int designWidth = 1920; 

	private float scale = 1;
	public PercentTextView(Context context) {
		super(context);
	}

	public PercentTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PercentTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	public void setTypeface(Typeface tf, int style) {
	   // If the app typeface is null, the call is ignored and the current typeface stays.
	   if(VallarexApp.getTypeface()!=null) {
		   super.setTypeface(VallarexApp.getTypeface(), style);
	   }
	}
	
	


}
