/*
 * Shows a toast built from a custom layout through one shared instance and suppresses repeats, so
 * the same message is not shown again within 2000 ms of the previous call. getInstance replaces
 * the stored context on every call, so the toast is built with whichever context was passed last.
 */
package com.vallarex.app.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.vallarex.app.R;

/**
 *  功	能：  toast
 */

public class ToastHelper {
    private Context context;

    private String lastMessage = "";

    private long lastShowTime = 0;

    private static ToastHelper instance;

    /**
     * Created on first use; the single instance keeps one lastMessage and lastShowTime for every
     * caller.
     */
    public static ToastHelper getInstance(Context context){
        if(ToastHelper.instance==null){
            ToastHelper.instance = new ToastHelper();
        }
        ToastHelper.instance.context = context;
        return ToastHelper.instance;
    }


    @SuppressLint("NewApi")
    public void showToast(String message){
        try {
            long now = System.currentTimeMillis();
            // A toast appears when the text differs from the last one or more than 2000 ms have
            // passed since the last call. The time is reset even when nothing is shown, so the
            // same text at 0, 1500 and 3000 ms appears only at 0.
            if(!this.lastMessage.equals(message)||(now-lastShowTime)>2000){
                LayoutInflater inflater = LayoutInflater.from(context);//实例化布局填充器，用来解析特定的xml文件
                View view = inflater.inflate(R.layout.toast_bg,null); //因为使用的是自定义的布局，就查找自定义的那一个布局文件，而布局号就在自定义布局文件的顶层
                TextView textView = view.findViewById(R.id.toast_message);
                textView.setText(message);
                textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,15);
                Toast toast = new Toast(context);//默认的toast方法，位置为底部，但是可以通过setGravity来设置Toast的位置
                // Bottom gravity with a 360 px y-offset lifts the toast above the bottom edge.
                toast.setGravity(Gravity.BOTTOM, 0, 360);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.setView(view);
                toast.show();
            }
            this.lastMessage = message;
            this.lastShowTime = now;
        } catch (Exception e) {
            // Any exception is logged under the errors tag and not thrown, and then the last
            // message and time are left unchanged.
            Log.e("errors",String.valueOf(e.getLocalizedMessage()));
        }
    }
}
