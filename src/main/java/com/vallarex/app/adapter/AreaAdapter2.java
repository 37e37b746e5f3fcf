/*
 * Binds a list of AreaBean rows to a list widget, showing each area's name and marking one chosen
 * entry. The choice is stored as a position, but rows are highlighted by matching area id, and
 * setAreas clears the choice when the list is swapped.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;

import java.util.List;

public class AreaAdapter2 extends BaseAdapter {

    List<AreaBean> areas;
    Context context;
    /**
     * Index into areas of the chosen row, or -1 for none. It must lie within the current list,
     * because getView reads areas.get at this index.
     */
    private int selectedPosition = -1;

    public AreaAdapter2(Context context, List<AreaBean> areas) {
        this.context = context;
        this.areas = areas;
    }

    @Override
    public int getCount() {
        return areas.size();
    }


    @Override
    public AreaBean getItem(int position) {
        if (areas != null) {
            return areas.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Uses the area's own id as the row id instead of the position.
        return areas.get(position).getAreaId();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaViewHolder holder;
        // Recycled rows carry their AreaViewHolder in the view tag, so view lookups happen only
        // when a row is first inflated. Every bound property is set again below, so nothing from
        // the previous row's data shows through.
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.merchant_area_item_layout, parent, false);
            holder = new AreaViewHolder();
            holder.nameView = convertView.findViewById(R.id.category_name_item_category_name);
            holder.checkView = convertView.findViewById(R.id.merchant_area_item_area_icon);
            convertView.setTag(holder);
        } else {
            holder = (AreaViewHolder) convertView.getTag();
        }

        // 获取当前项的数据
        AreaBean area = getItem(position);

        // 设置区域名称
        holder.nameView.setText(area.getAreaName());

        // 判断当前项是否被选中
        boolean isSelected = false;
        if (selectedPosition != -1) {
            // Compares ids, not positions. If the chosen row's areaId is 15, every row whose
            // areaId is 15 is highlighted, and when the chosen id is null every row with a null id
            // matches.
            Integer selectedAreaId = areas.get(selectedPosition).getAreaId();
            if (selectedAreaId == null ? area.getAreaId() == null : selectedAreaId.equals(area.getAreaId())) {
                isSelected = true;
            }
        }

        if (!isSelected) {
            holder.nameView.setEnabled(true);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.second_font_shallow_color));
        } else {
            holder.nameView.setEnabled(false);
            holder.nameView.setTextColor(context.getResources().getColor(R.color.theme_color));
        }

        // 隐藏或显示选中图标
        holder.checkView.setVisibility(isSelected ? View.VISIBLE : View.GONE);
        return convertView;
    }

    static class AreaViewHolder {
        TextView nameView;
        ImageView checkView;
    }

    public int getSelectedPosition() {

        return selectedPosition;
    }

    public void setAreas(List<AreaBean> areas) {
        this.areas = areas;
        // Resets the choice because the old index may point past the end of the new list, or at a
        // different item in it. This does not refresh the list by itself.
        this.selectedPosition = -1;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }
}
