/*
 * Edits the ordered list of intermediate stations for a bus route and hands the result back to the
 * screen that opened it. onCreate registers the delete and edit event observers, reads the station
 * list (a JSON string array), the two end-area names and the caller's fromAction tag from the
 * intent, then builds the views and the add and edit dialogs, and finally wires the buttons. Every
 * change works on the one shared stations list, pushes it into the same adapter and is followed by
 * refreshStationCount. Save posts the list as JSON together with fromAction and closes the screen.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.adapter.TextActionAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.just.agentweb.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 线路途经站
 */
public class BusViaStationActivity extends BaseLeftActivity {

    /**
     * Working list of station names; it stays null until the intent supplies a non-empty list or
     * the first add creates it, so every user checks for null first.
     */
    private List<String> stations;
    private TextActionAdapter stationAdapter;
    private EditTextDialog editStationDialog;
    private CustomNoScrollListView stationListView;
    private String startAreaName;
    private String endAreaName;
    /**
     * Index taken from the last edit_item event; the edit dialog writes its result back into this
     * slot.
     */
    private Integer editPosition;
    /**
     * Tag of the calling screen, sent back with the saved list; when it is empty, Save closes
     * without posting anything.
     */
    private String fromAction;
    private EditTextDialog addStationDialog;
    private TextView stationCountText;
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    private void initView(){
        findViewById(R.id.iv_navback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView headTitleText = findViewById(R.id.headTitleText);
        headTitleText.setText("途经站");

        TextView startAreaText = findViewById(R.id.startAreaText);

        TextView endAreaText = findViewById(R.id.endAreaText);

        stationCountText = findViewById(R.id.stationCountText);

        stationListView = findViewById(R.id.stationListView);

        // Blank or missing names leave the layout's default text in place.
        if(startAreaName!=null&&!"".equals(startAreaName)){
            startAreaText.setText(startAreaName);
        }

        if(endAreaName!=null&&!"".equals(endAreaName)){
            endAreaText.setText(endAreaName);
        }

        // The adapter is only created here when there is something to show; with no stations it is
        // created on the first add instead.
        if(stations!=null&&stations.size()>0){
            if(stationAdapter==null) {
                stationAdapter = new TextActionAdapter(stations, this,"BusViaStationActivity");
                stationListView.setAdapter(stationAdapter);
            }else{
                stationAdapter.setItems(stations);
                stationAdapter.notifyDataSetChanged();
            }
        }

        // Add dialog: trims the input, ignores blank text, refuses a name already in the list with
        // a toast, and otherwise appends it, so a new station always goes to the end of the list.
        addStationDialog = EditTextDialog.newInstance("新增途经站", 1, 6, "请输入站名", "", new TextResultListener() {
            @Override
            public void onTextResult(String text) {
                // Creates the list lazily so adding works even when the intent carried no
                // stations.
                if(stations==null){
                    stations = new ArrayList<>();
                }
                if(text!=null&&!"".equals(text.trim())){
                    if(stations.contains(text.trim())){
                        ToastHelper.getInstance(BusViaStationActivity.this).showToast("该途经站已经存在");
                    }else {
                        stations.add(text.trim());
                        if(stationAdapter==null){
                            stationAdapter = new TextActionAdapter(stations, BusViaStationActivity.this,"BusViaStationActivity");
                            stationListView.setAdapter(stationAdapter);
                        }else{
                            stationAdapter.setItems(stations);
                            stationAdapter.notifyDataSetChanged();
                        }
                    }
                    refreshStationCount();
                }
            }
        },false);
        addStationDialog.setHeadBgColor(R.color.mainHeadBlueColor);

        // Edit dialog: replaces the name at editPosition, re-checking the index first because
        // deletes may have shortened the list after the dialog was opened.
        editStationDialog = EditTextDialog.newInstance("编辑途经站", 1, 6, "请输入站名", "", new TextResultListener() {
            @Override
            public void onTextResult(String text) {
                if(stations!=null&&editPosition!=null&&stations.size()>editPosition){
                    if(text!=null&&!"".equals(text.trim())){
                        if(stations.contains(text.trim())){
                            ToastHelper.getInstance(BusViaStationActivity.this).showToast("该途经站已经存在");
                        }else {
                            stations.set(editPosition, text.trim());
                            if(stationAdapter==null){
                                stationAdapter = new TextActionAdapter(stations, BusViaStationActivity.this,"BusViaStationActivity");
                                stationListView.setAdapter(stationAdapter);
                            }else{
                                stationAdapter.setItems(stations);
                                stationAdapter.notifyDataSetChanged();
                            }
                        }
                        refreshStationCount();
                    }
                }
            }
        },false);
        editStationDialog.setHeadBgColor(R.color.mainHeadBlueColor);
        // Called last so stationCountText is already bound and the label matches the list read
        // from the intent.
        refreshStationCount();
    }

    private void observeEvents() {
        // Delete requests are handled only when fromAction equals this screen's tag, the same
        // string it passes to TextActionAdapter, so events on the shared channel that carry any
        // other tag are ignored.
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (appLiveEvent.getFromAction() != null && "BusViaStationActivity".equals(appLiveEvent.getFromAction())) {
                    Integer position = appLiveEvent.getPosition();
                    if (position != null && stations != null && stations.size() > position) {
                        // intValue selects List.remove(int), which removes by index; passing the
                        // Integer itself would call remove(Object) and search for a matching
                        // element instead.
                        stations.remove(position.intValue());
                        refreshStationCount();
                        if(stationAdapter==null){
                            stationAdapter = new TextActionAdapter(stations, BusViaStationActivity.this,"BusViaStationActivity");
                            stationListView.setAdapter(stationAdapter);
                        }else{
                            stationAdapter.setItems(stations);
                            stationAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });

        // Edit requests remember the index, preload the edit dialog with the current name and show
        // it; the new text arrives in the edit dialog's listener.
        LiveEventBus.get("edit_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (appLiveEvent.getFromAction() != null && "BusViaStationActivity".equals(appLiveEvent.getFromAction())) {
                    Integer position = appLiveEvent.getPosition();
                    if (position != null && addStationDialog != null && stations != null && stations.size() > position) {
                        editPosition = position;
                        editStationDialog.setEditValue(stations.get(position));
                        editStationDialog.show(getSupportFragmentManager(), "mSiteEditTextDialog");
                    }
                }
            }
        });
    }

    private void readIntentExtras(){
        Intent intent = this.getIntent();
        // listSite is parsed as a JSON array of strings, e.g. ["A","B"] gives a two-element list;
        // a missing or empty extra leaves stations null.
        String listSite = intent.getStringExtra("listSite");
        if(listSite!=null&&!"".equals(listSite)){
            stations = JSON.parseObject(listSite,new TypeReference<List<String>>(){});
        }
        startAreaName = intent.getStringExtra("startAreaName");
        // Read under the key endAreaNname, so the caller has to put the value under exactly that
        // key.
        endAreaName = intent.getStringExtra("endAreaNname");
        fromAction = intent.getStringExtra("fromAction");
    }

    private void bindClickListeners() {
        findViewById(R.id.addStationImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps that ClickThrottle.isFastClick flags as too quick are ignored.
                if(!ClickThrottle.isFastClick()) {
                    if (addStationDialog != null) {
                        // Clears the text left over from the previous add.
                        addStationDialog.setEditValue("");
                        addStationDialog.show(getSupportFragmentManager(), "mSiteAddTextDialog");
                    }
                }
            }
        });

        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        findViewById(R.id.save_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()) {
                    // An empty or null list is posted as null rather than as an empty JSON array.
                    if (fromAction != null && !"".equals(fromAction)) {
                        if(stations!=null&&stations.size()>0){
                            LiveEventPoster.postSaveItem(JSON.toJSONString(stations), fromAction);
                        }else{
                            LiveEventPoster.postSaveItem(null, fromAction);
                        }
                    }
                    // The screen closes after Save whether or not anything was posted.
                    finish();
                }
            }
        });
    }

    /**
     * The label counts the intermediate stations plus the two ends: with 3 stations it reads
     * 途经3站(共5站). It is hidden when the list is empty or either area name is blank.
     */
    private void refreshStationCount(){
        if(stations==null||stations.size()==0){
            stationCountText.setVisibility(View.GONE);
        }else{
            stationCountText.setVisibility(View.VISIBLE);
            if(startAreaName==null||"".equals(startAreaName)||endAreaName==null||"".equals(endAreaName)){
                stationCountText.setVisibility(View.GONE);
            }else{
                stationCountText.setVisibility(View.VISIBLE);
                stationCountText.setText("途经"+stations.size()+"站(共"+(stations.size()+2)+"站)");
            }
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_via_site);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        View navView = findViewById(R.id.mNavigationView);
        navView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Observers are registered before the intent is read; initView must run before
        // bindClickListeners because the add button uses addStationDialog, which initView creates.
        observeEvents();
        readIntentExtras();
        initView();
        bindClickListeners();
    }
}
