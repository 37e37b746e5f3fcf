/*
 * Base class for the app's fragments: it keeps the host Activity captured in onAttach and a
 * key/value extras map that callers can read or replace. Its status-bar helpers read the platform
 * dimension status_bar_height through activity's resources, so they only work after the fragment
 * is attached.
 */
package com.vallarex.app.fragment;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public abstract class BaseFragment extends Fragment {
    public Map<String, Object> extras = new HashMap<>();//额外值

    public Activity activity;

    public int getStatusBarHeight(){
        int statusBarHeight = 0;
        // The check is true on KitKat and later except for exactly Lollipop (API 21); on any other
        // level the method returns 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
        }
        return statusBarHeight;
    }

    /**
     * 获得属性
     * @return
     */
    public Map<String, Object> getExtras() {
        return extras;
    }

    /**
     * 设置状态条高度
     */
    public void setStatusBarHeight(View rootView, int activityTitle_height) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT != Build.VERSION_CODES.LOLLIPOP) {
            int resourceId = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = activity.getResources().getDimensionPixelSize(resourceId);
            ViewGroup.LayoutParams layoutParams = rootView.getLayoutParams();
            // Only the height field of the view's current LayoutParams is changed, so rootView
            // must already have LayoutParams; if getLayoutParams returns null, this line throws.
            layoutParams.height = statusBarHeight;
        }
    }

    /**
     * 设置参数
     * @param extras
     */
    public void setExtras(Map<String, Object> extras) {
        // The reference is replaced, so the caller and this fragment then share one map.
        this.extras = extras;
    }

    /**
     * 默认不做处理
     * @param title
     */
    public void setTitle2(String title) {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The status-bar helpers need this reference, and it stays null until this runs.
        this.activity = activity;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
