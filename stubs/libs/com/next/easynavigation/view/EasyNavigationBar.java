// Stand-in for com.next.easynavigation.view.EasyNavigationBar (not served by any registry): the
// host's page area over a bottom row of tabs (icon and title); a tap selects the tab and shows its
// fragment, the others stay hidden. With a centre listener set, a "+" centre tab sits in the middle
// of the row and only reports its tap; the add view layout overlays the page area, hidden until the
// host shows it.
package com.next.easynavigation.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;

import com.next.easynavigation.utils.NavigationUtil;

public class EasyNavigationBar extends LinearLayout {
    public interface OnTabClickListener {
        /** Return true to keep the current page. */
        boolean onTabSelectEvent(View view, int position);

        boolean onTabReSelectEvent(View view, int position);
    }

    public interface OnCenterTabSelectListener {
        boolean onCenterTabSelectEvent(View view);
    }

    private final FrameLayout contentLayout;
    private final FrameLayout addViewLayout;
    private final LinearLayout navigationLayout;
    private final View lineView;
    private String[] titleItems = new String[0];
    private int[] normalIconItems = new int[0];
    private int[] selectIconItems = new int[0];
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentManager fragmentManager;
    private int navigationHeight = 60;
    private float iconSize = 20;
    private int tabTextSize = 12;
    private int tabTextTop = 2;
    private int normalTextColor = Color.parseColor("#666666");
    private int selectTextColor = Color.parseColor("#333333");
    private OnTabClickListener onTabClickListener;
    private OnCenterTabSelectListener onCenterTabSelectListener;
    private final List<ImageView> iconViews = new ArrayList<>();
    private final List<TextView> textViews = new ArrayList<>();
    private int currentPosition = -1;

    public EasyNavigationBar(Context context) {
        this(context, null);
    }

    public EasyNavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        FrameLayout page = new FrameLayout(context);
        contentLayout = new FrameLayout(context);
        contentLayout.setId(View.generateViewId());
        page.addView(contentLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addViewLayout = new FrameLayout(context);
        addViewLayout.setVisibility(GONE);
        page.addView(addViewLayout, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        addView(page, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
        lineView = new View(context);
        lineView.setBackgroundColor(Color.parseColor("#e0e0e0"));
        addView(lineView, new LayoutParams(LayoutParams.MATCH_PARENT, 1));
        navigationLayout = new LinearLayout(context);
        navigationLayout.setOrientation(HORIZONTAL);
        navigationLayout.setBackgroundColor(Color.WHITE);
        addView(navigationLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    /** The bar holds the host's pages, so it takes all the room it is offered. */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(MeasureSpec.getSize(heightMeasureSpec), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public EasyNavigationBar titleItems(String[] titleItems) {
        this.titleItems = titleItems;
        return this;
    }

    public EasyNavigationBar normalIconItems(int[] normalIconItems) {
        this.normalIconItems = normalIconItems;
        return this;
    }

    public EasyNavigationBar selectIconItems(int[] selectIconItems) {
        this.selectIconItems = selectIconItems;
        return this;
    }

    public EasyNavigationBar fragmentList(List<Fragment> fragmentList) {
        this.fragmentList = fragmentList;
        return this;
    }

    public EasyNavigationBar fragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        return this;
    }

    /** Pages change only by tab here, never by swiping. */
    public EasyNavigationBar canScroll(boolean canScroll) {
        return this;
    }

    /** The centre tab here never has a page of its own (the tabs keep positions 0..n-1), so this changes nothing. */
    public EasyNavigationBar centerAsFragment(boolean centerAsFragment) {
        return this;
    }

    public EasyNavigationBar lineColor(int color) {
        lineView.setBackgroundColor(color);
        return this;
    }

    /** The divider's height in pixels; 0 hides it. */
    public EasyNavigationBar lineHeight(int heightPx) {
        lineView.getLayoutParams().height = heightPx;
        lineView.setVisibility(heightPx > 0 ? VISIBLE : GONE);
        return this;
    }

    public EasyNavigationBar navigationHeight(int heightDp) {
        this.navigationHeight = heightDp;
        return this;
    }

    public EasyNavigationBar iconSize(float iconSizeDp) {
        this.iconSize = iconSizeDp;
        return this;
    }

    public EasyNavigationBar tabTextSize(int textSizeSp) {
        this.tabTextSize = textSizeSp;
        return this;
    }

    public EasyNavigationBar tabTextTop(int tabTextTopDp) {
        this.tabTextTop = tabTextTopDp;
        return this;
    }

    public EasyNavigationBar normalTextColor(int color) {
        this.normalTextColor = color;
        return this;
    }

    public EasyNavigationBar selectTextColor(int color) {
        this.selectTextColor = color;
        return this;
    }

    public EasyNavigationBar setOnTabClickListener(OnTabClickListener listener) {
        this.onTabClickListener = listener;
        return this;
    }

    public EasyNavigationBar setOnCenterTabClickListener(OnCenterTabSelectListener listener) {
        this.onCenterTabSelectListener = listener;
        return this;
    }

    public ViewGroup getAddViewLayout() {
        return addViewLayout;
    }

    public void build() {
        Context context = getContext();
        navigationLayout.removeAllViews();
        iconViews.clear();
        textViews.clear();
        navigationLayout.getLayoutParams().height = NavigationUtil.dip2px(context, navigationHeight);
        for (int i = 0; i < titleItems.length; i++) {
            final int position = i;
            LinearLayout tab = new LinearLayout(context);
            tab.setOrientation(VERTICAL);
            tab.setGravity(Gravity.CENTER);
            ImageView icon = new ImageView(context);
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            int size = NavigationUtil.dip2px(context, iconSize);
            tab.addView(icon, new LayoutParams(size, size));
            TextView text = new TextView(context);
            text.setText(titleItems[i]);
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, tabTextSize);
            LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            textParams.topMargin = NavigationUtil.dip2px(context, tabTextTop);
            tab.addView(text, textParams);
            tab.setOnClickListener(v -> onTabClick(v, position));
            navigationLayout.addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
            iconViews.add(icon);
            textViews.add(text);
        }
        if (onCenterTabSelectListener != null) {
            TextView center = new TextView(context);
            center.setText("+");
            center.setGravity(Gravity.CENTER);
            center.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            center.setTextColor(selectTextColor);
            center.setOnClickListener(v -> onCenterTabSelectListener.onCenterTabSelectEvent(v));
            navigationLayout.addView(center, titleItems.length / 2, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        }
        if (fragmentManager != null) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (Fragment fragment : fragmentList) {
                if (!fragment.isAdded()) {
                    transaction.add(contentLayout.getId(), fragment);
                }
                transaction.hide(fragment);
            }
            transaction.commitAllowingStateLoss();
        }
        currentPosition = -1;
        selectTab(0, false);
    }

    private void onTabClick(View view, int position) {
        if (position == currentPosition) {
            if (onTabClickListener != null) {
                onTabClickListener.onTabReSelectEvent(view, position);
            }
            return;
        }
        if (onTabClickListener != null && onTabClickListener.onTabSelectEvent(view, position)) {
            return;
        }
        selectTab(position, false);
    }

    public void selectTab(int position, boolean smoothScroll) {
        if (position < 0 || position >= titleItems.length) {
            return;
        }
        for (int i = 0; i < iconViews.size(); i++) {
            boolean selected = i == position;
            int[] icons = selected ? selectIconItems : normalIconItems;
            if (i < icons.length) {
                iconViews.get(i).setImageResource(icons[i]);
            }
            textViews.get(i).setTextColor(selected ? selectTextColor : normalTextColor);
        }
        if (fragmentManager != null && position != currentPosition && position < fragmentList.size()) {
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            for (int i = 0; i < fragmentList.size(); i++) {
                if (i == position) {
                    transaction.show(fragmentList.get(i));
                } else {
                    transaction.hide(fragmentList.get(i));
                }
            }
            transaction.commitAllowingStateLoss();
        }
        currentPosition = position;
    }
}
