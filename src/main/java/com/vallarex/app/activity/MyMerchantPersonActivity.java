/*
 * Shows the current merchant's staff list, loaded in one request, and lets the user refresh it,
 * add a person, remove rows and phone a listed person. onCreate registers the event observers,
 * builds the views and then calls loadEmployees. The order matters because the request callbacks
 * use loadingLayout and listView, which initView assigns. Each LiveEventBus observer acts only on
 * events whose fromAction is "MyMerchantPersonActivity". The employees list is shared by the
 * loader, the adapter and the delete observer. A call goes through showCallDialog, then the
 * CALL_PHONE permission check, and may finish in requestResult with request code 100.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.EmployeeListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.user.EmployeeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MyMerchantPersonActivity extends BaseLeftActivity {

    /**
     * Holds this activity, assigned in onCreate before the first load; the request and the adapter
     * use it as their Context.
     */
    private Context context;
    private LoadingLayout loadingLayout;
    private CustomListView listView;
    private EmployeeListAdapter employeeAdapter;
    private AlterDialog callDialog;
    /**
     * The list from the latest successful load. Each load replaces it and delete events change it
     * in place, so it must stay the same list the adapter was last given.
     */
    public ArrayList<EmployeeBean> employees;

    /**
     * The number passed to the latest showCallDialog. Both the dialog callback and requestResult
     * read it here instead of taking it as a parameter, so they always dial the most recent
     * number.
     */
    private String phoneNumber;


    /**
     * Sets the back button, the header labels and the add button, shows the loading state and
     * configures the pull-to-refresh list; it loads no data itself.
     */
    private void initView(){         findViewById(R.id.headerBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView title = findViewById(R.id.headerTitle);
        TextView addGoods = findViewById(R.id.headerButton);
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // A role of exactly 9 picks the first pair of header labels. A null role or any other
        // value picks the second pair.
        if(userInfoBean.getUserRole()!=null && userInfoBean.getUserRole()==9){
            title.setText("配送员管理");
            addGoods.setText("添加配送员");
        }else{
            title.setText("员工管理");
            addGoods.setText("添加员工");
        }
        addGoods.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyMerchantPersonActivity.this,MerchantAddPersonActivity.class);
                intent.putExtra("actionCode","MyMerchantPersonActivity");
                // Starts the add screen with request code 2000 and an actionCode naming this
                // activity.
                startActivityForResult(intent,2000);
            }
        });
        loadingLayout = findViewById(R.id.liLoading);
        // Stays in the loading state until loadEmployees moves it to content, empty or error.
        loadingLayout.showLoading();
        listView = (CustomListView) findViewById(R.id.listView);
        listView.setAdapter(null);
        listView.setFocusable(false);
        // Load-more is disabled and refresh is enabled. Both handlers stop their indicator first
        // and then reload the whole list, because loadEmployees fetches everything in one request
        // with no page number.
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onLoadMore() {
                listView.stopLoadMore();
                loadEmployees();
            }

            @Override
            public void onRefresh() {
                listView.stopPullRefresh();
                loadEmployees();
            }
        });
    }

    /**
     * Builds the confirmation dialog only on first use and reuses it later. Title and message are
     * reset on every call, so a second call with another number shows and dials that new number.
     */
    private void showCallDialog(String number) {
        this.phoneNumber = number;
        if (this.callDialog == null) {
            this.callDialog = AlterDialog.newInstance("拨打电话 ", number, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    String[] permissions = {"android.permission.CALL_PHONE"};
                    // Calls right away when the permission is already granted, otherwise waits for requestResult
                    if (MyMerchantPersonActivity.this.checkReadPermission(permissions, "需要拨打电话权限", 100)) {
                        Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + MyMerchantPersonActivity.this.phoneNumber));
                        MyMerchantPersonActivity.this.startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        this.callDialog.setTitle("拨打电话");
        this.callDialog.setMessage(number);
        // Shows the dialog under the fragment tag "AlterDialog" through the support fragment
        // manager.
        this.callDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * Posts the current merchant's id to the staff list endpoint. Response 200 with a non-empty
     * list shows it, 200 with an empty list shows the empty view, and any other response or a
     * failure shows the error state. Example: three parsed employees on the first load create the
     * adapter; a later refresh with two swaps the data into that same adapter.
     */
    private void loadEmployees(){
        try {
            MerchantInfoBean merchantInfoBean  = VallarexApp.getCurrentMerchant();
            if(merchantInfoBean!=null){
                HashMap param = new HashMap<>();
                // The merchant id is sent as a string, built by concatenating it onto "".
                param.put("merchantId",""+merchantInfoBean.getMerchantId());
                ApiClient.request(context,ApiClient.userUri,param, ApiUrls.lifeMerchantPersonList, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity data) throws IOException {
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity data) throws IOException {
                        HttpResultModel resultModel = data.parseResult(data.getRetDetail());
                        if(resultModel!=null&&resultModel.getRespcode()== 200){
                            // A 200 response with a null or empty JSON body leaves the layout in
                            // its current state.
                            if(resultModel.getJson() != null && !"".equals(resultModel.getJson())){
                                employees = JSON.parseObject(resultModel.getJson(),new TypeReference<ArrayList<EmployeeBean>>(){});
                                if(employees!=null && employees.size()>0){
                                    // The adapter is created and attached on the first non-empty
                                    // result only. Later results go through setEmployees and
                                    // notifyDataSetChanged, so scroll state and the adapter
                                    // instance are kept.
                                    if(employeeAdapter==null){
                                        employeeAdapter = new EmployeeListAdapter(employees,context, "MyMerchantPersonActivity");
                                        listView.setAdapter(employeeAdapter);
                                        loadingLayout.showContent();
                                    }else{
                                        employeeAdapter.setEmployees(employees);
                                        employeeAdapter.notifyDataSetChanged();
                                        loadingLayout.showContent();
                                    }
                                }else{
                                    loadingLayout.showEmpty();
                                }
                            }
                        }else{
                            loadingLayout.showState();
                        }
                    }
                });
            }else{
                // Without a current merchant no request is sent and the empty view is shown.
                loadingLayout.showEmpty();
            }
        } catch (Exception e) {
            // Exceptions thrown while preparing or sending the request are logged and leave the
            // layout unchanged.
            LogUtils.e(e);
        }
    }

    /**
     * Each observer is bound to this activity as its lifecycle owner and filters on fromAction, so
     * events addressed to other screens are ignored.
     */
    private void registerLiveEvents(){
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null && "MyMerchantPersonActivity".equals(appLiveEvent.getFromAction())) {
                    Integer position = appLiveEvent.getPosition();
                    // Null or negative positions, and positions at or past the list size, are
                    // ignored. Example: with 3 employees, position 2 removes the last row and
                    // position 3 does nothing.
                    if (position != null && position >= 0) {
                        if (employees != null && employees.size()>position) {
                            // The cast to int selects List.remove(int index) instead of
                            // remove(Object), so the row at that index is removed.
                            employees.remove((int)position);
                            employeeAdapter.setEmployees(employees);
                            employeeAdapter.notifyDataSetChanged();
                            // Removing the last remaining employee switches the layout to the
                            // empty view.
                            if(employees!=null && employees.size()==0){
                                loadingLayout.showEmpty();
                            }
                        }
                    }
                }
            }
        });
        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (appLiveEvent.getFromAction() != null && "MyMerchantPersonActivity".equals(appLiveEvent.getFromAction()) && appLiveEvent.getFromAction() != null && "MyMerchantPersonActivity".equals(appLiveEvent.getFromAction())) {
                    // The bus object must be the number as a String; null or empty numbers open no
                    // dialog.
                    String number = (String) appLiveEvent.getBusObject();
                    if (number != null && !"".equals(number)) {
                        MyMerchantPersonActivity.this.showCallDialog(number);
                    }
                }
            }
        });
        LiveEventBus.get("refresh_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (appLiveEvent.getFromAction() != null && "MyMerchantPersonActivity".equals(appLiveEvent.getFromAction())) {
                    // Reloads the whole list whenever another screen posts refresh_item for this
                    // activity.
                    loadEmployees();
                }
            }
        });
    }

    @Override
    public void requestResult(List<String> permitted, List<String> denied, int code) {
        // Code 100 matches the request code passed to checkReadPermission in showCallDialog. The
        // call is placed only when nothing was denied; otherwise a toast explains that the phone
        // permission is required.
        if(code == 100){
            if(denied.isEmpty()){
                Intent intent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneNumber));
                startActivity(intent);
            }else{
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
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
        setContentView(R.layout.activity_my_merchant_person);
        // Assigned before loadEmployees runs, because the request and the adapter use this field.
        context = this;
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.status_bar), 0);
        View statusBar = findViewById(R.id.statusBar);
        statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);
        // Observers are registered first, then the views are built, and the first load runs only
        // after listView and loadingLayout exist.
        registerLiveEvents();
        initView();
        loadEmployees();
    }
}
