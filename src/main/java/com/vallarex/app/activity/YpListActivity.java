/*
 * Lists the items of one category in one area, with page-by-page loading on pull-up and a grid of
 * the category's types. onCreate reads the intent, subscribes to LiveEventBus keys, starts loading
 * the complaint menu, then initView loads the type grid and the first page. Rows of
 * InfoListAdapter, created with the "ypListActivity" tag, post call, share, complaint and
 * image-preview events that the observers here turn into dialogs. pageNo, infoList and adapter
 * decide whether a response fills the list or appends to it. userInfo, menuItems and complaintId
 * together drive the complaint flow, which can detour through login and resume afterwards.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryAdapter2;
import com.vallarex.app.adapter.InfoListAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.widget.listView.RefreshListener;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.previewlibrary.GPreviewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class YpListActivity extends BaseLeftActivity {

    private Context context;

    //分类对象
    private CategoryBean category;
    private TextView titleView;

    //列表控件
    private CustomListView listView;

    //分页
    private Integer pageNo = 1;
    //信息记录
    private List<InfoYpBean> infoList;
    private InfoListAdapter adapter;

    //用户信息
    private UserInfoBean userInfo;
    /**
     * Complaint menu labels, one for each description returned by loadMenuItems; it stays null if
     * that request fails or returns nothing.
     */
    private String[] menuItems;
    //对象ID
    private Integer complaintId;

    private AlterDialog callDialog; //页面确认对话框
    /**
     * Holds the latest number shown; the reused dialog callback and requestResult both dial this
     * field, not the number first passed to the dialog.
     */
    private String phoneNumber;
    //区域ID
    private String areaId;
    //加载状态视图对象
    private LoadingLayout loadingLayout;
    private RelativeLayout typeLayout;

    private ShareDialog shareDialog;

    /**
     * The which index is checked against menuItems, and the complaint is sent only while a user is
     * logged in. The menu text goes into two arguments, and 7 is the same value that loadMenuItems
     * sends as type.
     */
    private OnMenuItemClickListener menuItemListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu     dialog, CharSequence text, int which) {
            if(menuItems!=null && menuItems.length>which) {
                if(userInfo!=null) {
                    ComplaintSubmitter.submitComplaint(YpListActivity.this, complaintId,
                            "" + text, userInfo.getPhoneNum(), 7, "" + text);
                    // Shown right after submitComplaint returns; nothing here checks its result.
                    ToastHelper.getInstance(YpListActivity.this).showToast("投诉成功，感谢您的宝贵建议");
                }
            }
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_yp_list);
        context = this;
        //更新沉浸式状态栏图片
        StatusBarUtil.setStatusBarDrawable(this, getResources()
        .getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        //隐藏标题栏
        findViewById(R.id.main_title_top_linearlayout).setVisibility(View.GONE);
        //读取传输参数
        readIntentArgs();
        //侦听事件总线
        observeLiveEvents();
        //加载投诉菜单
        loadMenuItems();
        initView();
    }

    /**
     * 读取传递的参数
     */
    private void readIntentArgs(){
        Intent intent = getIntent();
        // The title is set only when category is non-null, but loadCategoryTypes and loadInfoList
        // call category.getCategoryId() directly, so they need this extra present.
        category = (CategoryBean) intent.getSerializableExtra("adInfoCategory");
        // areaId may be null; it is passed on as queryAreaId as is.
        areaId = intent.getStringExtra("areaId");
    }

    /**
     * 初始化页面
     */
    private void initView(){
        //显示等待标志
        loadingLayout = (LoadingLayout) this.findViewById(R.id.layout_loading);
        // The loading view stays up until the first page switches it to content, empty or the
        // state view.
        loadingLayout.showLoading();

        // A snapshot of the current user; the user_login and user_login_out observers keep it up
        // to date afterwards.
        userInfo= VallarexApp.getCurrentUser();

        findViewById(R.id.top_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                YpListActivity.this.finish();
            }
        });

        titleView = (TextView) this.findViewById(R.id.category_title);
        //分类布局
        typeLayout = (RelativeLayout) this.findViewById(R.id.type_layout);
        typeLayout.setBackgroundColor(getResources().getColor(R.color.page_bg));
        if(category!=null){
            titleView.setText(category.getCategoryName());
        }
        shareDialog = ShareDialog.newInstance(this);

        listView = (CustomListView) this.findViewById(R.id.listview);
        // There is no adapter until the first non-empty page arrives in loadInfoList.
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        // Only pull-up loading is used; onRefresh below is empty.
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(new RefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more is switched off before the request so a second pull cannot ask for the
                // same pageNo again; loadInfoList turns it back on only after a full page.
                listView.stopLoadMore();
                listView.setPullLoadEnable(false);
                //加载下一页列表
                loadInfoList();
            }
        });

        //加载分类
        loadCategoryTypes();
        //加载列表
        loadInfoList();
    }

    /**
     * 加载投诉内容菜单
     */
    private void loadMenuItems(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("type","7");
        // On failure or an empty answer, menuItems stays null, and later complaint taps show the
        // failure toast.
        ApiClient.request(this, ApiClient.dataUri, params, ApiUrls.dataDescrptionList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failed menu load switches the page to the state view only while no list has
                // loaded.
                if(adapter==null){
                    loadingLayout.showState();
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // A null parse result leaves menuItems unset, just like a failure.
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel == null) {
                    return;
                }
                if (httpResultModel.getRespcode() == 200) {
                    String result = httpResultModel.getJson();
                    List<AppDescriptionBean> lstDescriptions = JSON.parseObject(result,new TypeReference<List<AppDescriptionBean>>(){});
                    if(lstDescriptions!=null && lstDescriptions.size()>0) {
                        menuItems = new String[lstDescriptions.size()];
                        for (int i = 0;i<lstDescriptions.size();i++) {
                            menuItems[i] = lstDescriptions.get(i).getName();
                        }
                    }
                }
            }
        });
    }

    /**
     * 订阅推送
     */
    private void observeLiveEvents(){
        //登录后，继续投诉操作
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // A null bus object leaves userInfo unchanged and skips the menu.
                UserInfoBean userInfoBean = (UserInfoBean) appLiveEvent.getBusObject();
                if(userInfoBean != null) {
                    userInfo = userInfoBean;
                    if(appLiveEvent.getFromAction()!=null && "ypListActivity".equals(appLiveEvent.getFromAction())) {
                        //判断菜单不为空，进行菜单投诉
                        if(menuItems!=null && menuItems.length>0) {
                            BottomMenu.show(menuItems).setOnMenuItemClickListener(menuItemListener);
                        }else{
                            ToastHelper.getInstance(YpListActivity.this).showToast("投诉失败");
                        }
                    }
                }
            }
        });
        //监听退出状态
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Clearing the user means the next complaint tap first sends the user to log in.
                userInfo = null;
            }
        });
        //拨打电话
        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Rows post with the "ypListActivity" tag, so events with the same key from other
                // screens are ignored.
                if(appLiveEvent.getFromAction()!=null && "ypListActivity".equals(appLiveEvent.getFromAction())) {
                    String phone = (String) appLiveEvent.getBusObject();
                    // A null or empty number opens no dialog.
                    if(phone!=null &&!"".equals(phone)) {
                        showCallDialog(phone);
                    }
                }
            }
        });
        //点击分享消息，弹出分享对话框
        LiveEventBus
                .get("user_share", AppLiveEvent.class)
                .observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction()!=null && "ypListActivity".equals(event.getFromAction())) {
                            ShareBean shareBean = (ShareBean) event.getBusObject();
                            // shareDialog is created in initView before any row can post a share
                            // event.
                            if (shareDialog != null && shareBean != null) {
                                shareDialog.setShareBean(shareBean);
                                shareDialog.show(getSupportFragmentManager(), "shareDialog");
                            }
                        }
                    }
                });
        //点击投诉消息，弹出投诉菜单
        LiveEventBus
                .get("user_complaint", AppLiveEvent.class)
                .observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction()!=null && "ypListActivity".equals(appLiveEvent.getFromAction())) {
                            // Stored before the login check so the id survives the round trip
                            // through login.
                            Integer complaintIdInt = (Integer) appLiveEvent.getBusObject();
                            complaintId = complaintIdInt;
                            //如果登录用户为空，先登录
                            if (userInfo == null) {
                                LoginNavigator.startLoginPhone(YpListActivity.this, "ypListActivity");
                            } else {
                                //判断菜单不为空，进行菜单投诉
                                if (menuItems != null && menuItems.length > 0) {
                                    BottomMenu.show(menuItems).setOnMenuItemClickListener(menuItemListener);
                                } else {
                                    ToastHelper.getInstance(YpListActivity.this).showToast("投诉失败");
                                }
                            }
                        }
                    }
                });
        //大图查看侦听
        LiveEventBus
                .get("pic_big_view", AppLiveEvent.class)
                .observe(this, new androidx.lifecycle.Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                        if(appLiveEvent.getFromAction()!=null && "ypListActivity".equals(appLiveEvent.getFromAction())) {
                            ArrayList infoList = (ArrayList) appLiveEvent.getBusObject();
                            // The position carried by the event becomes the picture shown first.
                            Integer position = appLiveEvent.getPosition();
                            if (infoList!=null && infoList.size()>0) {
                                GPreviewBuilder previewBuildr = GPreviewBuilder.from(YpListActivity.this);
                                previewBuildr.setData(infoList);
                                previewBuildr.setCurrentIndex(position);
                                previewBuildr.setSingleFling(true);
                                previewBuildr.setType(GPreviewBuilder.IndicatorType.Number);
                                previewBuildr.start();
                            }
                        }
                    }
                });
    }

    /**
     * 加载分类
     */
    private void loadCategoryTypes(){
        Map<String,String> params = new HashMap<>();
        // Types are requested for this page's category id.
        params.put("cateId",""+category.getCategoryId());
        ApiClient.request(context, ApiClient.dataUri, params, ApiUrls.cateTypeList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                //隐藏分类布局
                typeLayout.setVisibility(View.GONE);
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel == null) {
                    //隐藏分类布局
                    typeLayout.setVisibility(View.GONE);
                    return;
                }
                if (httpResultModel.getRespcode() == 200) {
                    String result = httpResultModel.getJson();
                    List<CategoryTypeBean> types = JSON.parseObject(result,new TypeReference<List<CategoryTypeBean>>(){});
                    if(types!=null && types.size()>0) {
                        LineGridView lineGridView = (LineGridView) typeLayout.findViewById(R.id.layout_grid);
                        // The adapter starts with position 0 selected.
                        CategoryAdapter2 adapter = new CategoryAdapter2(context, types, 0);
                        lineGridView.setAdapter(adapter);
                        lineGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // A tap moves the highlighted selection in the adapter.
                                adapter.setSelectedPosition(position);
                                //获取分类类别ID
                                types.get(position).getTypeId().intValue();
                            }
                        });
                    //没有可用的分类，隐藏分类布局
                    }else{
                        //隐藏分类布局
                        typeLayout.setVisibility(View.GONE);
                    }
                }else{
                    //隐藏分类布局
                    typeLayout.setVisibility(View.GONE);
                }
            }
        });
    }
    /**
     * 加载列表
     */
    private void loadInfoList(){
        Map<String,String> params = new HashMap<String,String>();
        // areaId, category and pageNo together select which page of which list is returned.
        params.put("queryAreaId",areaId);
        params.put("adCateId",""+category.getCategoryId());
        params.put("page",String.valueOf(pageNo));
        ApiClient.request(context, ApiClient.adUri, params, ApiUrls.adYpList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // A failure on the first page shows the state view; on a later page it only
                // switches load-more off.
                if(pageNo==1){
                    //加载失败，提供交互控件
                    loadingLayout.showState();
                }else {
                    listView.setPullLoadEnable(false);
                    listView.setFooterDividersEnabled(false);
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    String result = httpResultModel.getJson();
                    //转换实体类
                    List<InfoYpBean> infoYpBeans = JSON.parseObject(result,new TypeReference<List<InfoYpBean>>(){});
                    // The first answer, or any answer while the list is still empty, takes the
                    // returned list itself, which may be null; later answers are appended. For
                    // example, 6 items on page 1 and then 3 on page 2 give 9 rows.
                    if(infoList==null || infoList.size()==0){
                        infoList = infoYpBeans;
                    }else if(infoYpBeans!=null){
                        infoList.addAll(infoYpBeans);
                    }
                    // The adapter is created once, for the first non-empty page; after that only
                    // notifyDataSetChanged is needed, because the adapter shares infoList.
                    if(infoYpBeans!=null && infoYpBeans.size()>0 && adapter==null){
                        if(infoList.size()>0){
                            adapter = new InfoListAdapter(context,infoList,category,"ypListActivity");
                            listView.setAdapter(adapter);
                            loadingLayout.showContent();//显示列表
                        }
                    }else if(adapter!=null){
                        adapter.notifyDataSetChanged();
                    }
                    // An empty first page shows the empty view; an empty later page changes
                    // nothing visible.
                    if(infoYpBeans==null || infoYpBeans.size()<1){
                        if(pageNo==1){
                            loadingLayout.showEmpty();
                        }
                    }

                    //如果已经到最后一页，则不进行加载
                    if(infoYpBeans==null || infoYpBeans.size()<6){
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }else{
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    }
                    // Incremented after every 200 response, even an empty one.
                    pageNo+=1;
                }else{
                    // A null result or a non-200 code on page 1 shows the empty view, not the
                    // state view used for network failure.
                    if(pageNo==1){
                        loadingLayout.showEmpty();
                    }else {
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }
                }
            }
        });
    }

    /**
     * 展示拨打电话对话框
     *
     * @param phone
     */
    private void showCallDialog(final String phone) {
        phoneNumber = phone;
        // The dialog is built once and then reused; its title and message are set again before
        // every show, so it always displays the current number.
        if (callDialog == null) {
            callDialog = AlterDialog.newInstance("拨打电话 ", phone, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onCancel() {
                }

                @Override
                public void onNegative() {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    // If checkReadPermission returns true the call starts at once; otherwise the
                    // result comes back through requestResult with the same request code, 100.
                    if (checkReadPermission(permissions, "需要拨打电话权限", 100)) {
                        Intent intent = new Intent(
                                Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber));
                        startActivity(intent);
                    }
                }
            });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(phoneNumber);
        callDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // 100 is the request code passed by the call dialog; other codes are ignored.
        if (requestCode == 100) {
            // An empty deniedList is taken as every requested permission being granted.
            if (deniedList.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phoneNumber)));
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }
}
