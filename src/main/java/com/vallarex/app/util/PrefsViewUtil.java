/*
 * Wraps the private "config" SharedPreferences file for typed reads and writes. It also provides a
 * null-safe list size and a RecyclerView scroll that tries to bring an item to the middle of the
 * visible range.
 */
package com.vallarex.app.util;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public class PrefsViewUtil {
    public static int getPrefInt(Context context, String key, int defaultValue) {
        return getConfigPrefs(context).getInt(key, defaultValue);
    }

    public static int sizeOrZero(List list) {
        return list != null ? list.size() : 0;
    }

    public static SharedPreferences getConfigPrefs(Context context) {
        return context.getSharedPreferences("config", Context.MODE_PRIVATE);
    }


    /* 跳到指定位置的条目，并使其显示到页面中间部分 */
    public static void scrollToCenterPosition(RecyclerView recyclerView, int position) {
        //获取中间位置的索引
        int mCenterIndex = (((LinearLayoutManager)recyclerView.getLayoutManager()).findFirstVisibleItemPosition() +
                ((LinearLayoutManager)recyclerView.getLayoutManager()).findLastVisibleItemPosition()) / 2;
        //目标滚动位置和当前中间位置的index之差
        int n = position - mCenterIndex;
        // The center is the mean of the first and last visible positions: 10 and 20 give 15, and a
        // target of 18 gives n = 3. If more than 3 children are attached, the list scrolls by the
        // top of child 3, otherwise it jumps there with scrollToPosition. The layout manager must
        // be a LinearLayoutManager, or the cast fails.
        if (Math.abs(n) < recyclerView.getChildCount()) {
            //childview的数量 > n的差值时
            //如果要滚动的位置比中间的位置要小，end为负数，否则为正数
            int end = position < mCenterIndex ? -recyclerView.getChildAt(Math.abs(n)).getTop()
                    : recyclerView.getChildAt(Math.abs(n)).getTop();
            recyclerView.scrollBy(0, end);
        } else {
            recyclerView.scrollToPosition(position);
        }
    }

    public static void putPref(Context context, String key, Object value) {
        SharedPreferences.Editor edit = getConfigPrefs(context).edit();
        // Only String, Boolean, Integer, Long and Float values are stored. Any other type, or
        // null, adds nothing, but commit still runs.
        if (value instanceof String) {
            edit.putString(key, String.valueOf(value));
        } else if (value instanceof Boolean) {
            edit.putBoolean(key, Boolean.valueOf(value + ""));
        } else if (value instanceof Integer) {
            edit.putInt(key, Integer.valueOf(value + ""));
        }else if (value instanceof Long) {
            edit.putLong(key, Long.valueOf(value + ""));
        } else if (value instanceof Float) {
            edit.putFloat(key, Float.valueOf(value + ""));
        }
        // commit writes synchronously on the calling thread.
        edit.commit();
    }
}
