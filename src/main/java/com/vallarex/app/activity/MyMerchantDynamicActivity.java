/*
 * Shows the current merchant's own posts in a paged pull-to-refresh list and lets the user delete
 * posts or preview their images. onCreate registers event-bus observers, builds the top bar and
 * list, then calls loadDynamics. loadDynamics requests the page held in `page`, replaces or
 * extends `dynamics`, and advances `page` after each non-empty result. Bus events tagged
 * "myMerchantDynamicActivity" open a confirm dialog before a server delete, or open an image
 * preview. Returning from the publish screen with status 200 resets to page 1 and reloads, just as
 * pull-to-refresh does.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.LogUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantDynamicAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantDynamicBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * List state lives in `dynamics` and `page`, which refresh, load-more, delete and the publish
 * result all read and reset.
 */
public class MyMerchantDynamicActivity extends BaseLeftActivity {

    /**
     * 初始化视图
     */
    private void initView(){
        findViewById(R.id.layout_topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMerchantDynamicActivity.this.finish();
            }
        });
        TextView textView = (TextView)findViewById(R.id.layout_topbar_title);
        textView.setText("我的动态");
        // The top bar's save slot is reused as the publish button.
        TextView publishDynamic = (TextView)findViewById(R.id.layout_topbar_save);
        publishDynamic.setText("发布动态");
        publishDynamic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyMerchantDynamicActivity.this, ReleaseDynamicActivity.class);
                // Request code 2000 is matched in onActivityResult, which reloads only on result
                // code 2001 with a status extra of 200.
                startActivityForResult(intent,2000);
            }
        });

        // The loading view stays up until the first response switches it to content, empty or
        // error state.
        loadingLayout = findViewById(R.id.load_layout);
        loadingLayout.showLoading();
        //初始化列表
        listView = (CustomListView) findViewById(R.id.listViewMyOrder);
        // No adapter yet; loadDynamics creates one on the first non-empty page.
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        //设置上啦和下拉刷新事件
        listView.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onLoadMore() {
                // The footer indicator is stopped before the request is sent. `page` is not
                // changed here because loadDynamics already advanced it: after pages 1 and 2 have
                // loaded, this asks for page 3.
                listView.stopLoadMore();
                loadDynamics();
            }

            @Override
            public void onRefresh() {
                // The list is cleared and `page` is reset to 1, so loadDynamics takes its page-1
                // branch and replaces the list.
                listView.stopPullRefresh();
                page = 1;
                dynamics.clear();
                loadDynamics();
            }
        });
    }

    /**
     * Set to this activity in onCreate before the first load; used for requests and for the
     * adapter.
     */
    private Context context;

    @Override
    public void requestResult(List<String> value, List<String> key, int status) {

    }

    private MerchantDynamicAdapter adapter;
    private CustomListView listView;
    private LoadingLayout loadingLayout;

    /**
     * Rows on screen. A first page replaces this reference and later pages append to it; the
     * adapter is handed the current reference through setItems after each change.
     */
    private List<MerchantDynamicBean> dynamics =new ArrayList<>();

    /**
     * Next page to request. It starts at 1 and is incremented only after a non-empty page arrives.
     */
    private Integer page = 1;

    /**
     * 删除动态
     * @param position
     */
    private void deleteDynamic(int position){
        // The server receives a JSON array of id strings; an id of 57 is sent as ["57"].
        List<String> dynIds = new ArrayList<>();
        // `position` comes from the delete event and must be a valid index into `dynamics`, or get
        // throws.
        MerchantDynamicBean merchantDynamicBean = dynamics.get(position);
        if(merchantDynamicBean !=null){
            dynIds.add(""+merchantDynamicBean.getId());
            HashMap<String,String> params = new HashMap<>();
            params.put("dynamicIds", JSON.toJSONString(dynIds));
            ApiClient.request(context,ApiClient.lifeUri,params, ApiUrls.lifeMerchantDynameicDel,new HttpCallback(){
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(MyMerchantDynamicActivity.this).showToast("操作异常，请稍后重试");
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    String retDetail = httpEntity.getRetDetail();
                    HttpResultModel httpResultBean = httpEntity.parseResult(retDetail);
                    if(httpResultBean != null && httpResultBean.getRespcode() == 200){
                        // The row is removed only after the server answers 200, so a failed delete
                        // leaves the list unchanged.
                        dynamics.remove(position);
                        adapter.setItems(dynamics);
                        adapter.notifyDataSetChanged();
                        // Deleting the last remaining row switches to the empty view.
                        if(dynamics.size() == 0){
                            loadingLayout.showEmpty();
                        }
                        ToastHelper.getInstance(MyMerchantDynamicActivity.this).showToast("删除成功");
                    }else{
                        ToastHelper.getInstance(MyMerchantDynamicActivity.this).showToast("操作异常，请稍后重试");
                    }
                }
            });
        }else{
            ToastHelper.getInstance(this).showToast("操作异常，请稍后重试");
        }
    }


    /**
     * 加载动态列表
     */
    private void loadDynamics(){
        try {
            if(dynamics == null){
                dynamics = new ArrayList<>();
            }
            // Without a current merchant, no request is made and the empty view is shown.
            MerchantInfoBean merchantInfoBean = VallarexApp.getCurrentMerchant();
            if(merchantInfoBean !=null){
                HashMap<String,String> requestMap = new HashMap<>();
                requestMap.put("page",""+page);
                requestMap.put("merchantId",""+merchantInfoBean.getMerchantId());
                ApiClient.request(context,ApiClient.lifeUri,requestMap,ApiUrls.lifeMerchantDynameicMeList,new HttpCallback(){
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A failed request shows the error view whatever page was asked for, even
                        // when earlier pages are on screen.
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        String retDetail = httpEntity.getRetDetail();
                        HttpResultModel httpResultBean = httpEntity.parseResult(retDetail);
                        if (httpResultBean != null && httpResultBean.getRespcode() == 200) {
                            String json = httpResultBean.getJson();
                            // A null or empty body changes nothing on screen, so a first load in
                            // this case leaves the loading view showing.
                            if(json != null && !"".equals(json)){
                                ArrayList<MerchantDynamicBean> itemsTemp= JSON.parseObject(json,new TypeReference<ArrayList<MerchantDynamicBean>>(){});
                                if(itemsTemp !=null && itemsTemp.size() > 0){
                                    if(page == 1){
                                        // Replacing the reference rather than merging drops
                                        // anything left from before a refresh.
                                        dynamics = itemsTemp;
                                        // A fresh first page may have more after it, even where an
                                        // earlier end switched pull-up loading off.
                                        listView.setPullLoadEnable(true);
                                    }else{
                                        dynamics.addAll(itemsTemp);
                                    }
                                    // The adapter is built once, on the first non-empty page.
                                    // Later loads pass the list through setItems, because
                                    // `dynamics` may now be a different object.
                                    if(adapter == null){
                                        adapter =new MerchantDynamicAdapter(dynamics,context,"myMerchantDynamicActivity");
                                        listView.setAdapter(adapter);
                                        loadingLayout.showContent();
                                    }else{
                                        adapter.setItems(dynamics);
                                        adapter.notifyDataSetChanged();
                                        loadingLayout.showContent();
                                    }
                                    // After page 1 succeeds, `page` becomes 2, so the next pull-up
                                    // requests page 2.
                                    page=page+1;
                                }else{
                                    // An empty page 1 means there are no posts. An empty later
                                    // page means the end was reached, so pull-up stays off until a
                                    // non-empty page 1 turns it back on.
                                    if(page == 1){
                                        loadingLayout.showEmpty();
                                    }else{
                                        listView.setPullLoadEnable(false);
                                        listView.setFooterDividersEnabled(false);
                                    }
                                }
                            }

                        }else{
                            loadingLayout.showState();
                        }
                    }
                });
            }else{
                loadingLayout.showEmpty();
            }
        }catch (Exception e){
            // Any exception raised inside this try block is logged and otherwise ignored.
            LogUtils.e(e);
        }
    }



    /**
     * Shared event-bus keys. The observers below act only on events whose fromAction is this
     * screen's tag.
     */
    private static final String KEY_DELETE_ITEM = "delete_item";
    private static final String KEY_BIG_VIEW = "pic_big_view";

    /**
     * 观察事件信号
     */
    private void observeEvents(){
        //删除项
        LiveEventBus.get(KEY_DELETE_ITEM, AppLiveEvent.class).observe(MyMerchantDynamicActivity.this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The tag must match the one passed to the adapter when it is created in
                // loadDynamics.
                if (appLiveEvent.getFromAction() != null && "myMerchantDynamicActivity".equals(appLiveEvent.getFromAction())) {
                    Integer position = appLiveEvent.getPosition();
                    if(position != null){
                        // deleteDynamic runs from the onNegative callback; onCancel does nothing.
                        AlterDialog.newInstance("删除提醒",
                                "是否确认删除该条动态",
                                "确认", "取消", new AlterDialog.CallBack() {
                                    @Override
                                    public void onNegative() {
                                        deleteDynamic(position);
                                    }

                                    @Override
                                    public void onCancel() {

                                    }
                                }).show(getSupportFragmentManager(), "alertDialog");
                    }
                }
            }
        });

        //预览大图
        LiveEventBus.get(KEY_BIG_VIEW,AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if (appLiveEvent.getFromAction() != null && "myMerchantDynamicActivity".equals(appLiveEvent.getFromAction())) {
                    // The bus object is a raw list handed straight to the preview builder, and
                    // `position` selects the first image shown.
                    ArrayList imgInfo= (ArrayList) appLiveEvent.getBusObject();
                    Integer position = appLiveEvent.getPosition();
                    if(imgInfo !=null && imgInfo.size() > 0){
                        GPreviewBuilder builder=GPreviewBuilder.from(MyMerchantDynamicActivity.this);
                        builder.setData(imgInfo);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        super.finish();

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than code 2001 with a status extra of 200 leave the list as it is.
        if(requestCode == 2000){
            if(resultCode == 2001){
                if(data.getExtras().getInt("status",0) == 200){
                    // This is the same reset as pull-to-refresh, with the loading view shown as
                    // well.
                    loadingLayout.showLoading();
                    page = 1;
                    if(dynamics != null){
                        dynamics.clear();
                    }
                    loadDynamics();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_dynamic_layout);
        // `context` must be set before loadDynamics, which passes it to the request and to the
        // adapter.
        context = this;
        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        // The spacer view's height is set from ScreenUtil.getEstimatedNavigationHeight().
        View fixedViewBar = (View)findViewById(R.id.view_space_bar);
        ViewGroup.LayoutParams layoutParams = fixedViewBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // initView must run before loadDynamics, because the load callbacks use loadingLayout and
        // listView.
        observeEvents();
        initView();
        loadDynamics();
    }
}
