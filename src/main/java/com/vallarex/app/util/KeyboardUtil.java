/*
 * Hides the soft keyboard through the InputMethodManager obtained from the given Activity, either
 * unconditionally or only when a touch falls outside an EditText's on-screen box. Both methods
 * catch any exception and print its stack trace, so callers never see a failure.
 */
package com.vallarex.app.util;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 *  功	能：键盘帮助类
 */

public class KeyboardUtil {

    /**
     * Views that are not EditText, including null, are ignored. The box is the view's window
     * location plus its size: a field at (40, 300) sized 600x120 spans x 40 to 640 and y 300 to
     * 420, and a touch whose coordinates fall outside that range requests the hide.
     */
    public static void hideSoftInputOnOutsideTouch(MotionEvent event, View v, Activity activity){
        try {
            if (v != null && v instanceof EditText) {
                int[] leftTop = { 0, 0 };
                // 获取输入框当前的location位置
                v.getLocationInWindow(leftTop);
                int left = leftTop[0];
                int top = leftTop[1];
                int right = left + v.getWidth();
                int bottom = top + v.getHeight();
                if (event.getRawX() < left || event.getRawX() > right
                        || event.getY() < top || event.getRawY() > bottom) {
                    // The view's window token identifies whose input to hide. HIDE_NOT_ALWAYS
                    // leaves the keyboard up if it was shown with SHOW_FORCED.
                    IBinder token = v.getWindowToken();
                    InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(token,
                            InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * 隐藏输入法方法
     */
    public static void hideSoftInput(View v, Activity activity) {
        // No bounds or type check is made here, and a null view or activity throws inside the try,
        // where it is only printed.
        try {
            IBinder token = v.getWindowToken();
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(token,
                    InputMethodManager.HIDE_NOT_ALWAYS);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
