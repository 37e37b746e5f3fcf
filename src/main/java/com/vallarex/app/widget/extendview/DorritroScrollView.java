package com.vallarex.app.widget.extendview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (missing from the project): the scroll view of the goods detail page.
 * While the picture pager scrolls away it reports a progress from 0 to 1 (for the title bar's
 * fading), it reports which section (by the given scroll distances) is at the top, and
 * setPosition scrolls to a section.
 */
public class DorritroScrollView extends ScrollView {

    public interface OnScrollChangedColorListener {
        void onChangedFirstColor(float progress);

        void onChangedSecondColor(float progress);

        void onChanged(float progress);
    }

    public interface OnSelectedIndicateChangedListener {
        void onSelectedChanged(int index);
    }

    private ViewPager viewPager;
    private int fadeDistance;
    private List<Integer> distances = new ArrayList<>();
    private int selectedIndex = 0;
    private OnScrollChangedColorListener colorListener;
    private OnSelectedIndicateChangedListener indicateListener;

    public DorritroScrollView(Context context) {
        super(context);
    }

    public DorritroScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager viewPager, int fadeDistance) {
        this.viewPager = viewPager;
        this.fadeDistance = fadeDistance;
    }

    public void setArrayDistance(List<Integer> distances) {
        this.distances = distances;
    }

    public void setOnScrollChangedColorListener(OnScrollChangedColorListener listener) {
        this.colorListener = listener;
    }

    public void setOnSelectedIndicateChangedListener(OnSelectedIndicateChangedListener listener) {
        this.indicateListener = listener;
    }

    /** Scrolls so that section index is at the top. */
    public void setPosition(int index) {
        if (index >= 0 && index < distances.size()) {
            smoothScrollTo(0, Math.max(0, distances.get(index)));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int distance = fadeDistance > 0 ? fadeDistance : (viewPager != null ? viewPager.getHeight() : 0);
        float progress = distance > 0 ? Math.min(1f, Math.max(0f, t / (float) distance)) : 1f;
        if (colorListener != null) {
            colorListener.onChanged(progress);
        }
        int index = 0;
        for (int i = 0; i < distances.size(); i++) {
            if (t >= distances.get(i)) {
                index = i;
            }
        }
        if (index != selectedIndex) {
            selectedIndex = index;
            if (indicateListener != null) {
                indicateListener.onSelectedChanged(index);
            }
        }
    }
}
