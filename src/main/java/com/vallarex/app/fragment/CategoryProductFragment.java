/*
 * Shows a paged list of listings for one category and area, topped by a three-column grid of
 * category types that filters the list. onCreateView builds the view once, then starts three
 * requests: the type grid, the complaint reasons and the first product page. Paging state (pageNo,
 * adTypeId, productList) is shared by the load-more listener, the type-click handler and
 * reloadForCategory, and each of them resets or advances it before calling loadProducts. Actions
 * raised from list rows reach this fragment as LiveEventBus events tagged "adYpListFragment":
 * calls, sharing, complaints, image preview and the login that a complaint may require.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.adapter.CategoryTypeAdapter2;
import com.vallarex.app.adapter.InfoYpAdapter;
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
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LoginNavigator;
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

/**
 *
 * 分类产品列表
 */
public class CategoryProductFragment extends BaseFragment {

    /**
     * Inflated once and cached; later onCreateView calls return the same view instead of
     * rebuilding it.
     */
    private View rootView;
    private LoadingLayout loadingLayout;
    private CustomListView listView;
    private LineGridView categoryGrid;
    private LinearLayout categoryHeader;
    private AlterDialog callDialog;
    /**
     * The latest number asked for; the call dialog is built only once, so its callback reads this
     * field to dial the current number rather than the first one.
     */
    private String phoneNumber;
    /**
     * Must be set through setCategory before the view is created, because the first loads read its
     * id.
     */
    private CategoryBean category;
    private CategoryTypeAdapter2 categoryAdapter;
    /**
     * Selected type filter; it is sent only when above zero, so null or 0 means no type filter.
     */
    private Integer adTypeId;
    /**
     * Null while the type request is pending, which lets loadProducts tell "not loaded yet" apart
     * from "loaded and empty".
     */
    private List<CategoryTypeBean> categoryTypes;
    /**
     * Rows from every page fetched so far; it is cleared whenever the filter or category changes.
     */
    private List<InfoYpBean> productList;
    private InfoYpAdapter productAdapter;
    private String areaId;
    /**
     * Next page to request; it starts at 1 and rises after each successful product response.
     */
    private Integer pageNo = 1;
    private UserInfoBean userInfo;
    /**
     * Id of the listing being reported; it is kept across a login detour so a later menu choice
     * still submits it.
     */
    private Integer complaintId;
    private ShareDialog shareDialog;
    /**
     * Complaint reason labels shown in the bottom menu; null until loadDescriptions succeeds with
     * a non-empty list.
     */
    private String[] descriptionNames;

    /**
     * 设置分类
     * @param category
     */
    public void setCategory(CategoryBean category) {
        this.category = category;
    }

    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * 显示拨打电话对话框
     */
    private void showCallDialog(String phoneNumber) {
        // Stored before the dialog is reused so its callback dials this number.
        this.phoneNumber = phoneNumber;
        // Built only on first use; later calls only reset the title and message before showing it.
        if (callDialog == null) {
            callDialog = AlterDialog.newInstance("拨打电话 ",
                    phoneNumber, "确定", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            String[] moduleStrings = {Manifest.permission.CALL_PHONE};
                            // The call is placed only if checkReadPermission reports the
                            // permission as held; request code 100 is passed along for the
                            // permission request.
                            if (((BaseActivity)getActivity()).checkReadPermission(moduleStrings,"需要拨打电话权限", 100)) {
                                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + CategoryProductFragment.this.phoneNumber));
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(phoneNumber);
        callDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * 装载数据
     */
    private void loadProducts(){
        // Builds the query from the current area, category and page; the result is appended to or
        // replaces productList depending on whether rows are already held.
        HashMap<String,String> params = new HashMap();
        params.put("queryAreaId",areaId);
        params.put("adCateId",""+category.getCategoryId());
        params.put("page",String.valueOf(pageNo));
        // Skipped for null or 0, so after reloadForCategory (adTypeId = 0) the query covers all
        // types.
        if(adTypeId != null && adTypeId > 0 ) {
            params.put("adTypeId", ""+adTypeId);
        }
        ApiClient.request(rootView.getContext(), ApiClient.adUri, params, ApiUrls.adYpList, new HttpCallback(){


            @Override
            public void onFailure(HttpEntity httpEntity)
                    throws IOException {
                // On failure the type header is removed and its adapter dropped, so a later
                // loadCategoryTypes inflates and binds a fresh one.
                View listHeader = listView.findViewWithTag("cateTypeGridLayout");
                if(listHeader != null){
                    listView.removeHeaderView(listHeader);
                    categoryAdapter = null;
                }
                loadingLayout.showEmpty();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity)
                    throws IOException {
                final HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                // Any other response code, or an unparsable result, falls to the else branch below
                // and shows the empty state.
                if (result != null && result.getRespcode() == 200) {
                    List<InfoYpBean> infoYpBeans = JSON.parseObject(result.getJson(), new TypeReference<List<InfoYpBean>>(){});
                    // A null parse result is treated as an empty page so the size checks below can
                    // run.
                    if (infoYpBeans == null) {
                        infoYpBeans = new ArrayList<>();
                    }
                    // With rows already held, the page is appended; otherwise the page list
                    // becomes productList. For example, 8 held plus 5 returned gives 13.
                    if(productList != null && productList.size() != 0){
                        productList.addAll(infoYpBeans);
                    } else {
                        productList = infoYpBeans;
                    }
                    if(infoYpBeans != null && infoYpBeans.size() > 0) {
                        // The first non-empty page creates and binds the adapter; later pages hand
                        // it the grown list.
                        if (productAdapter == null && productList.size() > 0) {
                            productAdapter = new InfoYpAdapter(rootView.getContext(), productList, "adYpListFragment");
                            listView.setAdapter(productAdapter);
                            loadingLayout.showContent();
                        } else {
                            productAdapter.setInfos(productList);
                            productAdapter.notifyDataSetChanged();
                        }
                    }
                    // An empty first page gets special handling; an empty later page only ends
                    // paging below.
                    if(infoYpBeans.size() < 1 && pageNo == 1){
                        View listHeader = listView.findViewWithTag("cateTypeGridLayout");
                        // The header and list are cleared to the empty state only when the types
                        // are known to be empty; if types exist or are still pending (null), the
                        // list is bound to an empty set so the header grid stays visible.
                        if(listHeader != null && categoryTypes != null && categoryTypes.size() < 1){
                            listView.removeHeaderView(listHeader);
                            categoryAdapter = null;
                            loadingLayout.showEmpty();
                        } else {
                            List<InfoYpBean> emptyInfoBeans = new ArrayList();
                            InfoYpBean emptyYpBean = new InfoYpBean();
                            emptyYpBean.setInfoYpId(-1);
                            if (productAdapter == null) {
                                productAdapter = new InfoYpAdapter(rootView.getContext(), emptyInfoBeans, "adYpListFragment");
                                listView.setAdapter(productAdapter);
                                loadingLayout.showContent();
                            } else {
                                productAdapter.setInfos(emptyInfoBeans);
                                productAdapter.notifyDataSetChanged();
                            }
                            loadingLayout.showContent();
                        }
                    } else {
                        loadingLayout.showContent();
                    }
                    // Six or more rows are taken to mean more pages may follow. For example, 10
                    // rows enables pull-to-load, while 3 rows disables it.
                    if(infoYpBeans != null && infoYpBeans.size() >= 6){
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    } else {
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }
                    // Advanced even for an empty page, so the next load-more asks for the
                    // following page.
                    pageNo = pageNo + 1;
                } else {
                    View listHeader = listView.findViewWithTag("cateTypeGridLayout");
                    if(listHeader != null){
                        listView.removeHeaderView(listHeader);
                        categoryAdapter = null;
                    }
                    loadingLayout.showEmpty();
                }
            }
        });
    }

    /**
     * 投诉列表
     */
    private void loadDescriptions(){
        HashMap<String,String> params = new HashMap();
        // Type "7" matches the complaint type 7 that menuClickListener submits.
        params.put("type","7");
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.dataDescrptionList, new HttpCallback(){

            @Override
            public void onFailure(HttpEntity httpEntity)
                    throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity)
                    throws IOException {
                final HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (result != null && result.getRespcode() == 200) {
                    List<AppDescriptionBean> descriptionBeans = JSON.parseObject(result.getJson(), new TypeReference<List<AppDescriptionBean>>(){});
                    // An empty or failed list leaves any earlier labels in place; with none
                    // loaded, complaint attempts show a failure toast.
                    if(descriptionBeans != null && descriptionBeans.size() > 0) {
                        descriptionNames = new String[descriptionBeans.size()];
                        for(int s = 0;s < descriptionBeans.size();s++){
                            descriptionNames[s] =  descriptionBeans.get(s).getName();
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载产品类型
     */
    private void loadCategoryTypes(){

        // The header is found by its tag, so repeated calls reuse the one already attached instead
        // of stacking new headers.
        View listHeader = listView.findViewWithTag("cateTypeGridLayout");
        if(listHeader == null) {
            categoryHeader = (LinearLayout) LayoutInflater.from(rootView.getContext()).inflate(R.layout.ad_category_type_grid_layout3, null);
            categoryHeader.setTag("cateTypeGridLayout");
            categoryGrid = (LineGridView) categoryHeader.findViewById(R.id.category_type);
            categoryGrid.setNumColumns(3);
            TextView title = categoryHeader.findViewById(R.id.title);
            title.setText("热门分类");
            listView.addHeaderView(categoryHeader);
            // A newly inflated grid has no adapter, so clearing it forces one to be created in
            // onSuccess.
            categoryAdapter = null;
        } else {
            categoryHeader = (LinearLayout)listHeader;
        }
        // Null until this request returns, so a pending type list is not taken as an empty one.
        categoryTypes = null;
        HashMap<String,String> params = new HashMap<String, String>();
        params.put("cateId",""+category.getCategoryId());
        params.put("type","0");
        // Type 0 is sent together with the category id; every outcome other than a non-empty list
        // removes the header.
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.cateTypeList, new HttpCallback(){


            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // The header is removed on failure, while categoryTypes stays null.
                listView.removeHeaderView(categoryHeader);
                categoryAdapter = null;
            }


            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                final HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if(result != null && result.getRespcode() == 200){
                    if (!com.blankj.utilcode.util.StringUtils.isEmpty(result.getJson())){
                        categoryTypes = JSON.parseObject(result.getJson(), new TypeReference<List<CategoryTypeBean>>(){});
                        if(categoryTypes != null && categoryTypes.size() > 0){
                            // The adapter is created once per header and bound to the grid; later
                            // responses only swap in the new type list.
                            if(categoryAdapter == null) {
                                categoryAdapter = new CategoryTypeAdapter2(categoryTypes, new CategoryTypeListener() {
                                    @Override
                                    public void onCategoryTypeSelect(CategoryBean category, CategoryTypeBean categoryType, String fromAction) {

                                    }

                                    @Override
                                    public void onCategoryTypeClick(CategoryTypeBean categoryType,String fromAction) {
                                        // Picking a type restarts paging at page 1 with that type
                                        // as the filter and clears the old rows before reloading.
                                        pageNo = 1;
                                        adTypeId = categoryType.getTypeId();
                                        if (productList != null) {
                                            productList.clear();
                                        }
                                        loadingLayout.showLoading();
                                        loadProducts();
                                    }
                                }, rootView.getContext(), areaId);
                                // No type is marked as selected at first, which matches the
                                // unfiltered first product load.
                                categoryAdapter.setSelectedTypeId(0);
                                categoryGrid.setAdapter(categoryAdapter);
                            } else {
                                categoryAdapter.setTypes(categoryTypes);
                                categoryAdapter.notifyDataSetChanged();
                            }
                        }  else {
                            // An empty type list removes the header, so only the products remain.
                            listView.removeHeaderView(categoryHeader);
                            categoryAdapter = null;
                        }
                    } else {
                        listView.removeHeaderView(categoryHeader);
                        categoryAdapter = null;
                    }
                } else {
                    listView.removeHeaderView(categoryHeader);
                    categoryAdapter = null;
                }
            }
        });
    }

    /**
     * 获取数据推送服务
     */
    private void getLiveDataBus(){
        // Each observer is bound to this fragment's lifecycle, so events are delivered only while
        // it is active.
        LiveEventBus
                .get("user_login",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Any login updates the stored user; only a login tagged with this
                        // fragment's action reopens the complaint menu.
                        UserInfoBean userInfo = (UserInfoBean)event.getBusObject();
                        if(userInfo != null ){
                            CategoryProductFragment.this.userInfo = userInfo;
                            // Completes the complaint flow that the "user_complaint" handler
                            // started by sending the user to log in.
                            if(event.getFromAction() != null
                                    && "adYpListFragment".equals(event.getFromAction())) {
                                if(descriptionNames != null && descriptionNames.length > 0) {
                                    BottomMenu.show(descriptionNames).setOnMenuItemClickListener(menuClickListener);
                                } else {
                                    ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                                }
                            }
                        }
                    }
                });
        LiveEventBus
                .get("user_login_out",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Later complaints will go through login again.
                        userInfo = null;
                    }
                });
        LiveEventBus
                .get("user_call_phone",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() != null
                                && "adYpListFragment".equals(event.getFromAction())) {
                            // Empty or null numbers are ignored.
                            String phone = (String) event.getBusObject();
                            if(phone != null && !"".equals(phone)) {
                                showCallDialog(phone);
                            }
                        }
                    }
                });
        LiveEventBus
                .get("user_share",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() != null
                                && "adYpListFragment".equals(event.getFromAction())) {
                            ShareBean shareBean = (ShareBean) event.getBusObject();
                            // Needs both the dialog from initView and a ShareBean payload;
                            // otherwise the event is dropped.
                            if (shareDialog != null && shareBean != null) {
                                shareDialog.setShareBean(shareBean);
                                shareDialog.show(getFragmentManager(), "shareDialog");
                            }
                        }
                    }
                });
        LiveEventBus
                .get("user_complaint",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() != null
                                && "adYpListFragment".equals(event.getFromAction())) {
                            // Stored before the login check so the id survives the login round
                            // trip.
                            complaintId = (Integer) event.getBusObject();
                            if(userInfo == null) {
                                // The login result comes back through the "user_login" event with
                                // the same action tag.
                                LoginNavigator.startLoginPhone(rootView.getContext(), "adYpListFragment");
                            } else {
                                if(descriptionNames != null && descriptionNames.length > 0) {
                                    BottomMenu.show(descriptionNames).setOnMenuItemClickListener(menuClickListener);
                                } else {
                                    ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                                }
                            }
                        }
                    }
                });
        LiveEventBus
                .get("pic_big_view",AppLiveEvent.class)//key
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        if(event.getFromAction() != null
                                && "adYpListFragment".equals(event.getFromAction())) {
                            // The payload is the image list and the event position is the starting
                            // index; an empty list opens nothing.
                            ArrayList resultList = (ArrayList) event.getBusObject();
                            Integer position = event.getPosition();
                            if (resultList != null && resultList.size() > 0) {
                                GPreviewBuilder.from(CategoryProductFragment.this).setData(resultList).setCurrentIndex(position).setSingleFling(true).setType(GPreviewBuilder.IndicatorType.Number).start();
                            }
                        }
                    }
                });
    }

    private OnMenuItemClickListener menuClickListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            // Guards the index against the current label array and submits only for a logged-in
            // user.
            if(descriptionNames != null && descriptionNames.length > index){
                if(userInfo != null) {
                    // Sends the stored complaintId, the chosen label (used for two fields), the
                    // user's phone number and complaint type 7.
                    ComplaintSubmitter.submitComplaint(
                            rootView.getContext(),
                            complaintId,
                            "" + text,
                            userInfo.getPhoneNum(),
                            7,
                            "" + text);
                    ToastHelper.getInstance(rootView.getContext()).showToast("投诉成功，感谢您的宝贵建议");
                }
            }
            return false;
        }
    };

    /**
     * 初始化
     */
    private void initView(){

        // Starts from the app's current user; the login and logout events update it afterwards.
        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = (LoadingLayout)rootView.findViewById(R.id.error_container);
        loadingLayout.showLoading();
        listView = (CustomListView)rootView.findViewById(R.id.list_view);
        listView.setFocusable(false);
        // Only pull-to-load is used; pull-to-refresh is off and its callback is empty.
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Starts with no adapter; loadProducts binds one once rows or an empty first page arrive.
        listView.setAdapter(null);

        listView.setOnRefreshListener(new RefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Uses whatever pageNo and adTypeId are current, so it continues the active
                // filter.
                loadProducts();
            }
        });
        // Created here so "user_share" events can reuse one dialog.
        shareDialog = ShareDialog.newInstance(getContext());
    }

    /**
     * 分类切换重新装载数据
     * @param category
     */
    public void reloadForCategory(CategoryBean category){
        // Requires the view to have been created, since it uses loadingLayout. Resets paging and
        // the filter (0 leaves adTypeId out of the query), then reloads types and products for the
        // new category.
        pageNo = 1;
        adTypeId = 0;
        if(productList != null){
            productList.clear();
        }
        // loadCategoryTypes sets the field back to null right after this.
        if(categoryTypes != null){
            categoryTypes.clear();
        }
        loadingLayout.showLoading();
        this.category = category;
        if(categoryAdapter != null){
            // Clears the grid's selection to match the reset filter.
            categoryAdapter.setSelectedTypeId(adTypeId);
        }
        // Both requests run in parallel; loadProducts relies on categoryTypes being null while the
        // types are pending so the header is kept.
        loadCategoryTypes();
        loadProducts();
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // initView must run before the loads, because they use listView and loadingLayout.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.ad_category_product_fragment, null);
            initView();
            getLiveDataBus();
            loadCategoryTypes();
            loadDescriptions();
            loadProducts();
        }
        // Detaches the cached view from its previous parent so the container can attach it again.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }

}
