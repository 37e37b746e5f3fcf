package com.vallarex.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Written for this build (missing from the project): a pop-up window around a given view, built
 * with newBuilder().setView(view).build(context) and shown under an anchor.
 */
public class CommonPopWindow extends PopupWindow {

    private CommonPopWindow(Context context, View view) {
        super(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Shows the window just below the anchor view. */
    public void showAsDown(View anchor) {
        showAsDropDown(anchor);
    }

    public static class Builder {
        private View view;

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public CommonPopWindow build(Context context) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new CommonPopWindow(context, view);
        }
    }
}
