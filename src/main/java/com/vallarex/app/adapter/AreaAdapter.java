/*
 * Shows areas as fixed-width tiles, four across, and lets the user pick several of them up to a
 * cap. The selection is a list of area ids stored as strings. Each tap edits that list, redraws
 * the tiles through notifyDataSetChanged and reports to the caller through the supplied Handler
 * with a what code; real changes also carry the tapped area as JSON. An area whose id is 0 is
 * drawn apart and only signals the Handler; it never joins the selection. getView inflates a fresh
 * tile and listener on every call, so a tile's look always comes from selectedIds.
 */
package com.vallarex.app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * @Package: com.vallarex.app.adapter
 * @ClassName: AreaAdapter
 */
public class AreaAdapter extends BaseAdapter {

    private Context context = null;
    private List<AreaBean> areas;
    /**
     * Ids are held as text, so each add, remove and contains converts first; for example, area id
     * 12 is stored and found as "12".
     */
    private List<String> selectedIds=new ArrayList<>();

    /**
     * Cap on selected areas: a tap on an unselected tile is refused with a toast once the list
     * size equals this value.
     */
    private Integer maxSelect;
    private Integer selectedPosition;
    /**
     * Receives the tap messages; the adapter only sends to it and never handles them.
     */
    private Handler handler;

    /**
     * The selectedPosition argument only seeds the starting selection with the id of the area at
     * that index; the field of the same name is not set here.
     */
    public AreaAdapter(List<AreaBean> areas, Context context,Integer selectedPosition,Integer maxSelect,Handler handler) {
        this.context = context;
        this.areas=areas;
        this.handler=handler;
        this.maxSelect=maxSelect;
        // With a null or empty list the start index is ignored and nothing is preselected.
        if(selectedPosition!=null&&areas!=null&&areas.size()>0){
            selectedIds.add(areas.get(selectedPosition).getAreaId()+"");
        }
    }

    /**
     * Converts the numeric id to the stored string form; an id that is not selected leaves both
     * the list and the screen untouched.
     */
    public void removeSelectedId(Integer id){
        if(selectedIds.contains(id+"")){
            selectedIds.remove(id+"");
            notifyDataSetChanged();//刷新列表
        }
    }

    @Override
    public int getCount() {
        if(areas==null){
            return 0;
        }
        return areas.size();
    }

    @Override
    public Object getItem(int position) {
        return areas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("NewApi")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_area, null);
        final AreaBean area=areas.get(position);
        int margin=ScreenUtil.dpToPx(3f);
        LinearLayout areaLayout = (LinearLayout) view.findViewById(R.id.ll_area_layout);
        // Each tile takes a quarter of the screen width after four margins per tile are removed;
        // if dpToPx(3f) gives 9 on a 1080 px screen, width = (1080 - 144) / 4 = 234.
        int width=(ScreenUtil.screenWidth-((margin*4)*4))/4;
        areaLayout.getLayoutParams().width=width;

        TextView areaName= (TextView) view.findViewById(R.id.tv_area_name);
        String name=area.getAreaName();
        // When com.blankj.utilcode.util.StringUtils.isEmpty(shortName) returns false, the short name replaces the
        // area name.
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(area.getShortName())) {
            name = area.getShortName();
        }
        // Only one of the two words is stripped: if the first is present, every copy of it is
        // removed and the second is left in place.
        if(name!=null){
            if(name.contains("农场")){
                name = name.replaceAll("农场","");
            }else if(name.contains("管理局")){
                name = name.replaceAll("管理局","");
            }
            areaName.setText(name);
        }

        // The id 0 tile gets gold text on the unselected background, and its tap skips the
        // throttle and the selection list, sending only what 5000.
        if (this.selectedIds != null && "0".equals(areas.get(position).getAreaId() + "")) {
            areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corner_7_color_f7f7f7));
            areaName.setTextColor(context.getResources().getColor(R.color.gold_text));
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = position;
                    Message msg = new Message();
                    msg.what = 5000;
                    handler.sendMessage(msg);
                }
            });
        }else {
            // Selected tiles get the 08cf3d shape with white text; unselected ones get the f7f7f7
            // shape with gray text.
            if (this.selectedIds != null && selectedIds.contains(areas.get(position).getAreaId() + "")) {
                areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corner_7_color_08cf3d));
                areaName.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                areaLayout.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.shape_corner_7_color_f7f7f7));
                areaName.setTextColor(context.getResources().getColor(R.color.gray_text));
            }
            areaLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Taps that ClickThrottle reports as too fast are dropped, so a double tap acts once.
                    if (!ClickThrottle.isFastClick()) {
                        Bundle bundle = new Bundle();
                        // The tapped area goes out as fastjson text under the key "selectArea";
                        // only the 7000 messages carry it.
                        bundle.putString("selectArea", JSON.toJSONString(areas.get(position)));
                        if (selectedIds.contains(areas.get(position).getAreaId() + "")) {
                            // Tapping the last selected tile keeps it selected and sends 6000 with
                            // no data, so taps never empty the selection.
                            if (selectedIds.size() == 1) {
                                selectedPosition = position;
                                Message msg = new Message();
                                msg.what = 6000;
                                handler.sendMessage(msg);
                                return;
                            } else {
                                selectedPosition = position;
                                Message msg = new Message();
                                msg.what = 7000;
                                msg.setData(bundle);
                                handler.sendMessage(msg);
                                selectedIds.remove(areas.get(position).getAreaId() + "");
                            }
                        } else {
                            // A full selection blocks new picks, but a selected tile can still be
                            // tapped off in the branch above.
                            if (selectedIds.size() == maxSelect) {
                                ToastHelper.getInstance(context).showToast("最多只能选择" + String.valueOf(maxSelect) + "地区");
                                return;
                            }
                            selectedPosition = position;
                            Message msg = new Message();
                            msg.what = 7000;
                            msg.setData(bundle);
                            // sendMessage only queues the message, so a Handler on the UI thread's
                            // looper runs after this listener returns, by which time the id has
                            // been added.
                            handler.sendMessage(msg);

                            selectedIds.add(areas.get(position).getAreaId() + "");
                        }
                        notifyDataSetChanged();//刷新列表

                    }
                }
            });
        }
        return view;
    }

    /**
     * Swaps the list reference without redrawing; call notifyDataSetChanged afterwards.
     */
    public void setAreas(List<AreaBean> areas) {
        this.areas = areas;
    }

    /**
     * Stores the given list itself, so later taps add to and remove from the caller's list.
     */
    public void setSelectedIds(List<String> selectedIds) {
        this.selectedIds = selectedIds;
    }
}
