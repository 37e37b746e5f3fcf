package com.vallarex.app.helper;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Written for the missing helper.DialogUtil (other app version): a yes/no question whose yes goes
 * to the given listener.
 */
public class DialogUtil {
    private final Context context;

    private DialogUtil(Context context) {
        this.context = context;
    }

    public static DialogUtil getInstance(Context context) {
        return new DialogUtil(context);
    }

    public void showConfirm(String message, DialogInterface.OnClickListener confirmListener) {
        new AlertDialog.Builder(context).setMessage(message)
                .setPositiveButton("确定", confirmListener)
                .setNegativeButton("取消", null)
                .show();
    }
}
