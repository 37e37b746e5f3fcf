package com.dorritro.filtertab;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.dorritro.filtertab.base.BaseFilterBean;
import com.dorritro.filtertab.listener.OnSelectResultListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for this build (the maker's filter-tab library is not served): a row of filter tabs.
 * Tapping a tab opens a drop-down list of its items; picking one (or confirming the ticked items
 * of a popupType 3 tab) reports a FilterResultBean with the tab's index to the listener.
 */
public class FilterTabView extends LinearLayout {
    private static final int COLOR_NORMAL = Color.rgb(68, 68, 68);
    private static final int COLOR_SOLID = Color.rgb(255, 102, 0);

    private final List<FilterInfoBean> tabs = new ArrayList<>();
    private final List<TextView> tabViews = new ArrayList<>();
    private OnSelectResultListener listener;
    private PopupWindow popupWindow;

    public FilterTabView(Context context) {
        this(context, null);
    }

    public FilterTabView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setOnSelectResultListener(OnSelectResultListener listener) {
        this.listener = listener;
    }

    public void addFilterItem(FilterInfoBean filterInfo, final int index) {
        TextView tab = new TextView(getContext());
        tab.setText(filterInfo.getTabName());
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 20, 0, 20);
        tab.setTextColor(COLOR_NORMAL);
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopup(index);
            }
        });
        while (tabs.size() <= index) {
            tabs.add(null);
            tabViews.add(null);
        }
        tabs.set(index, filterInfo);
        tabViews.set(index, tab);
        addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
    }

    /** Marks the tabs whose index (as text) is in the list, unmarks the others. */
    public void setBottomSolid(List<String> indexes) {
        for (int i = 0; i < tabViews.size(); i++) {
            TextView tab = tabViews.get(i);
            if (tab != null) {
                tab.setTextColor(indexes != null && indexes.contains("" + i) ? COLOR_SOLID : COLOR_NORMAL);
            }
        }
    }

    /** With false, unmarked tabs show their own names again. */
    public void setGroupView(boolean show) {
        if (!show) {
            for (int i = 0; i < tabViews.size(); i++) {
                TextView tab = tabViews.get(i);
                if (tab != null && tab.getCurrentTextColor() != COLOR_SOLID) {
                    tab.setText(tabs.get(i).getTabName());
                }
            }
        }
    }

    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    private void showPopup(final int index) {
        final FilterInfoBean info = tabs.get(index);
        LinearLayout list = new LinearLayout(getContext());
        list.setOrientation(VERTICAL);
        list.setBackgroundColor(Color.WHITE);
        final List<BaseFilterBean> items = info.getLstFilterData() == null
                ? new ArrayList<BaseFilterBean>() : info.getLstFilterData();
        final List<CheckBox> boxes = new ArrayList<>();
        for (final BaseFilterBean item : items) {
            if (info.getPopupType() == 3) {
                CheckBox box = new CheckBox(getContext());
                box.setText(item.getItemName());
                boxes.add(box);
                list.addView(box);
            } else {
                TextView row = new TextView(getContext());
                row.setText(item.getItemName());
                row.setPadding(30, 20, 30, 20);
                row.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        FilterResultBean result = new FilterResultBean();
                        result.setItemId(item.getId());
                        result.setFilterField(info.getFilterField());
                        result.setName(item.getItemName());
                        result.setShortName(item.getItemShortName());
                        String shortName = item.getItemShortName();
                        tabViews.get(index).setText(shortName != null ? shortName : item.getItemName());
                        dismissPopup();
                        if (listener != null) {
                            listener.onSelectResult(result, index);
                        }
                    }
                });
                list.addView(row);
            }
        }
        if (info.getPopupType() == 3) {
            Button confirm = new Button(getContext());
            confirm.setText("确定");
            confirm.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    List<FilterResultBean.SelectItem> selected = new ArrayList<>();
                    for (int i = 0; i < boxes.size(); i++) {
                        if (boxes.get(i).isChecked()) {
                            BaseFilterBean item = items.get(i);
                            selected.add(new FilterResultBean.SelectItem(item.getId(),
                                    info.getFilterField(), item.getItemName()));
                        }
                    }
                    FilterResultBean result = new FilterResultBean();
                    result.setFilterField(info.getFilterField());
                    result.setName(info.getTabName());
                    result.setSelectList(selected);
                    dismissPopup();
                    if (listener != null) {
                        listener.onSelectResult(result, index);
                    }
                }
            });
            list.addView(confirm);
        }
        dismissPopup();
        popupWindow = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAsDropDown(this);
    }

    private void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
