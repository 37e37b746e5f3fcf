/*
 * Shows a paged list of ads for one category and area, and acts on item events that arrive through
 * LiveEventBus. onCreateView reads the arguments, registers the bus observers and requests the
 * complaint reasons, then builds the list; initView requests the first page and the load-more
 * listener requests each later one, with the page counter kept in the fragment. Observers react
 * only when an event's fromAction equals this fragment's tag, which includes the category ID, so
 * list fragments for other categories ignore each other's events. A complaint without a user goes
 * to login first, and the returning login event reopens the reason menu.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.activity.ReleaseAdGoActivity;
import com.vallarex.app.activity.ReleaseAdInfoActivity;
import com.vallarex.app.adapter.AdInfoAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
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

/**
 * 广告信息列表
 */
public class AdInfoListFragment extends BaseFragment{

    /**
     * Kept across onCreateView calls so that a recreated view reuses the list already built and
     * does not repeat the requests.
     */
    private View rootView;
    /**
     * Complaint reasons filled by loadCategories; null until that request succeeds, and the
     * complaint menu is offered only when it holds at least one name.
     */
    private String[] categoryNames;
    /**
     * initArguments appends the category ID, so category 5 gives "adInfoListFragment5"; the same
     * value goes to the adapter and to login so that returning events can be matched.
     */
    private String tag="adInfoListFragment";
    private LoadingLayout loadingLayout;
    private RelativeLayout layout;
    private CustomListView listView;

    /**
     * Next page to request; starts at 1 and rises by one after every response with code 200, even
     * when that page was empty.
     */
    private Integer page = 1;
    /** 广告类型ID */
    private Integer adTypeId = 0;
    /** 地区ID */
    private String areaId;

    /**
     * Rows gathered across pages; the first non-empty response becomes this list, later pages are
     * appended to it, and the whole list is handed to the adapter.
     */
    private List<AdInfoBean> adInfos;

    private ShareDialog shareDialog;
    private CategoryBean category;
    private Context context;
    private AdInfoAdapter adapter;
    private Map<String, Object> paramMap;
    private String phone;
    private AlterDialog callDialog;
    /**
     * Set by the user_complaint event and read when a menu item is submitted, so it survives the
     * detour through login.
     */
    private Integer complaintId;//投诉ID
    /**
     * Taken from the current user in initView, replaced by the user_login event and cleared by
     * user_login_out; while it is null, a complaint sends the user to login first.
     */
    private UserInfoBean userInfo;
    private MerchantInfoNavigator merchantInfoView;
    private GoodsInfoNavigator goodsInfoView;

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Inflation and setup run only on the first call; initArguments must come first because
        // the observers and initView both use the tag and category it sets.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_adinfolist, null);
            context = rootView.getContext();
            //加载传递参数
            initArguments(savedInstanceState);
            getLiveDataBus();
            loadCategories();
            initView();
        }
        // A reused rootView may still be attached to an earlier container, and Android lets a view
        // have only one parent, so it is detached before being returned.
        ViewGroup viewGroup = (ViewGroup) rootView.getParent();
        if (viewGroup != null) {
            viewGroup.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 投诉菜单点击
     */
    private OnMenuItemClickListener menuClickListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int index) {
            // Submits the chosen reason for complaintId with the user's phone number, using the
            // item text as both the reason and the content, then confirms with a toast; nothing is
            // sent when no user is set or the index is outside categoryNames.
            if(categoryNames!=null&&categoryNames.length>index) {
                if(userInfo!=null) {
                    ComplaintSubmitter.submitComplaint(getContext(), complaintId, text + "",userInfo.getPhoneNum(), 1, text + "");
                    ToastHelper.getInstance(getContext()).showToast("投诉成功，感谢您的宝贵建议");
                }
            }
            return false;
        }
    };


    /**
     * 拨打电话
     */
    private void callPhone(String tempPhone) {
        // The dialog is built once and its callback reads this field, so storing the number here
        // makes each later call dial the latest number rather than the first one.
        phone = tempPhone;
        if (callDialog == null) {
            String negativeStr = "确定";
            String positiveStr = "取消";
            String title = "拨打电话";
            // The confirm label is passed as the negative button, so onNegative is the path that
            // dials.
            callDialog = AlterDialog.newInstance(title + " ", phone, negativeStr, positiveStr, new AlterDialog.CallBack() {

                @Override
                public void onNegative() {
                    String[] permissions = { Manifest.permission.CALL_PHONE};
                    // The call intent starts only when the host BaseActivity's permission check
                    // returns true; the cast requires this fragment to sit in a BaseActivity.
                    if (((BaseActivity) getActivity()).checkReadPermission(permissions, "需要拨打电话权限", 100)) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + phone));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(phone);
        callDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * 加载广告信息
     */
    private void loadAdInfos(String cateId, String typeId){
        // areaId comes from the arguments; the callers build cateId from the category ID and
        // typeId from adTypeId, which this class leaves at 0.
        HashMap<String, String> map = new HashMap<>();
        map.put("queryAreaId", areaId);
        map.put("adCateId", cateId);
        map.put("adTypeId", typeId);
        map.put("page", String.valueOf(page));

        ApiClient.request(context, ApiClient.adUri, map, ApiUrls.adInfoList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    // Paging trace: if page 1 returns 10 rows, adInfos becomes that list, the
                    // adapter is created, load-more is enabled and page becomes 2. If page 2 then
                    // returns nothing, the list is kept, no empty view is shown because page is
                    // not 1, and load-more is switched off.
                    List<AdInfoBean> list = JSON.parseObject(resultModel.getJson(), new TypeReference<List<AdInfoBean>>() {});
                    if(adInfos==null||adInfos.size()==0) {
                        adInfos = list;
                    }else if(list!=null){
                        adInfos.addAll(list);
                    }
                    if(list!=null&&list.size()>0) {
                        // The adapter is created on the first non-empty page; later pages stop the
                        // refresh and load-more indicators and push the grown list to the existing
                        // adapter.
                        if(adapter==null&&adInfos.size()>0) {
                            adapter = new AdInfoAdapter(context, adInfos, tag);
                            listView.setAdapter(adapter);
                            loadingLayout.showContent();
                        }else{
                            listView.stopRefreshData();
                            listView.stopLoadMore();
                            loadingLayout.showContent();
                            adapter.setData(adInfos);
                        }
                    }else if(page==1){
                        loadingLayout.showEmpty();
                    }
                    if(list==null||list.size()<1){
                        listView.setPullLoadEnable(false);
                        listView.setFooterDividersEnabled(false);
                    }else {
                        //还有更多数据加载更多
                        listView.setPullLoadEnable(true);
                        listView.setFooterDividersEnabled(true);
                    }
                    page+=1;
                }
            }
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // A failed request switches the loading layout to its state view, whether it was
                // for the first page or a later one.
                loadingLayout.showState();
            }
        });
    }

    private void loadCategories() {
        HashMap<String, String> map = new HashMap<>();
        // Requests description entries of type 1, whose names become the complaint reasons.
        map.put("type", "1");
        ApiClient.request(getContext(), ApiClient.dataUri, map, ApiUrls.dataDescrptionList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    String json = resultModel.getJson();
                    List<AppDescriptionBean> cateDescs = JSON.parseObject(json,new TypeReference<List<AppDescriptionBean>>() {});
                    // A null or empty list leaves categoryNames unchanged, so the complaint path
                    // then shows the failure toast.
                    if(cateDescs!=null&&cateDescs.size()>0){
                        categoryNames = new String[cateDescs.size()];
                        for(int i=0;i<cateDescs.size();i++){
                            categoryNames[i] = cateDescs.get(i).getName();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // The error state is shown only when no ad page has loaded yet, so a failure here
                // does not hide a list that is already visible.
                if(adapter==null) {
                    loadingLayout.showState();
                }
            }
        });

    }

    private void initArguments(Bundle savedInstanceState) {
        // Saved state takes priority over the fragment extras, and paramMap is rebuilt from it so
        // both paths leave the same keys. Both paths need a non-null cateBean because its category
        // ID is appended to the tag.
        if(savedInstanceState!=null){
            areaId = (String) savedInstanceState.getSerializable("areaId");
            category = (CategoryBean) savedInstanceState.getSerializable("cateBean");
            if(paramMap==null){
                paramMap = new HashMap<>();
            }
            paramMap.put("areaId", areaId);
            paramMap.put("cateBean", category);
            tag = tag+category.getCategoryId();
        }else {
            paramMap = getExtras();
            areaId = (String) paramMap.get("areaId");
            category = (CategoryBean) paramMap.get("cateBean");
            tag = tag+category.getCategoryId();
        }
    }

    private void getLiveDataBus(){
        // Every observer is registered with this fragment as its lifecycle owner.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Every login event stores the new user, whatever its tag; only a login started
                // from this fragment's complaint flow, matched by fromAction, reopens the reason
                // menu.
                UserInfoBean loginUser = (UserInfoBean) event.getBusObject();
                if(loginUser!=null){
                    userInfo = loginUser;
                    if(event.getFromAction()!=null&&tag.equals(event.getFromAction())) {
                        if(categoryNames!=null&&categoryNames.length>0){
                            BottomMenu.show(categoryNames).setOnMenuItemClickListener(menuClickListener);
                        }else{
                            ToastHelper.getInstance(getContext()).showToast("投诉失败");
                        }
                    }else if(event.getFromAction()!=null&&tag.equals(event.getFromAction())){
                        Integer dispType = category.getDispType();
                        if(dispType!=null&&dispType==2) {
                            Intent intent = new Intent(getContext(), ReleaseAdGoActivity.class);
                            intent.putExtra("adInfoCategory", JSON.toJSONString(category));
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(getContext(), ReleaseAdInfoActivity.class);
                            intent.putExtra("adInfoCategory", JSON.toJSONString(category));
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("user_login_out",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent info) {
                // Clearing the user makes the next complaint go through login again.
                userInfo = null;
            }
        });

        LiveEventBus.get("user_call_phone",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent info) {
                // A missing or empty number is ignored, so the dialog is not opened without a
                // number.
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    String tempPhone = (String)info.getBusObject();
                    if(tempPhone!=null&&!"".equals(tempPhone)){
                        callPhone(tempPhone);
                    }
                }
            }
        });

        LiveEventBus.get("user_share",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(AppLiveEvent info) {
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    ShareBean shareBean = (ShareBean)info.getBusObject();
                    // The share dialog exists only after initView; nothing is shown before then or
                    // when the event carries no share data.
                    if(shareDialog!=null&&shareBean!=null){
                        shareDialog.setShareBean(shareBean);
                        shareDialog.show(getChildFragmentManager(), "shareDialog");
                    }
                }
            }
        });

        LiveEventBus.get("user_complaint",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent info) {
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    // The ID is stored in the field, not kept local, because the menu listener
                    // reads it later, possibly after login returns.
                    Integer complaintId = (Integer) info.getBusObject();
                    AdInfoListFragment.this.complaintId = complaintId;
                    if(userInfo==null){
                        // Login is started with the tag so that the resulting user_login event
                        // matches this fragment and the menu is shown.
                        LoginNavigator.startLoginPhone(getContext(),tag);
                    }else {
                        if(categoryNames!=null&&categoryNames.length>0){
                            BottomMenu.show(categoryNames).setOnMenuItemClickListener(menuClickListener);
                        }else{
                            ToastHelper.getInstance(getContext()).showToast("投诉失败");
                        }
                    }
                }
            }
        });

        LiveEventBus.get("pic_big_view",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent info) {
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    ArrayList<com.vallarex.app.service.model.PicViewInfo> array = (ArrayList<com.vallarex.app.service.model.PicViewInfo>) info.getBusObject();
                    Integer position = info.getPosition();
                    if(array!=null&&array.size()>0){
                        GPreviewBuilder builder = GPreviewBuilder.from(getActivity());
                        builder.setData(array);
                        // A missing position opens the preview at the first image; for example,
                        // three pictures with no position start at index 0.
                        builder.setCurrentIndex(position != null ? position : 0);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });

        LiveEventBus.get("merchant_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent info) {
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    MerchantInfoBean merchantInfoBean = (MerchantInfoBean) info.getBusObject();
                    if(merchantInfoBean!=null){
                        // Each navigator is created on first use and reused for later events.
                        if(merchantInfoView==null) {
                            merchantInfoView = new MerchantInfoNavigator(getContext());
                        }
                        merchantInfoView.openMerchantInfo(merchantInfoBean);
                    }
                }
            }
        });

        LiveEventBus.get("goods_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent info) {
                if(info.getFromAction()!=null&&tag.equals(info.getFromAction())) {
                    GoodsInfoBean goodsInfoBean = (GoodsInfoBean) info.getBusObject();
                    if(goodsInfoBean!=null){
                        if(goodsInfoView==null) {
                            goodsInfoView = new GoodsInfoNavigator(getContext());
                        }
                        goodsInfoView.onGoodsInfoClick(goodsInfoBean);
                    }
                }
            }
        });
    }

    private void initView() {
        //加载用户信息
        userInfo = VallarexApp.getCurrentUser(); //获取当前用户
        loadingLayout = rootView.findViewById(R.id.ll_loadingLayout);
        // The loading view stays until the first ad response or a failure replaces it.
        loadingLayout.showLoading();
        layout = rootView.findViewById(R.id.layout_adinfo_list);
        layout.setBackgroundColor(getResources().getColor(R.color.base_light_bg));
        listView = rootView.findViewById(R.id.ad_listView);
        listView.setAdapter(null);
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        // Pull-to-refresh is off, so only the load-more callback in listener fetches more data.
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.setOnRefreshListener(listener);

        // The first page is requested only after the list and loading layout exist, because the
        // response handler writes to both.
        loadAdInfos(category.getCategoryId()+"", adTypeId+"");
        shareDialog = ShareDialog.newInstance(getContext());
    }

    private RefreshListener listener = new RefreshListener() {
        @Override
        public void onRefresh() {

        }

        @Override
        public void onLoadMore() {
            // Each load-more reuses the same category and type; the page field decides which page
            // comes next.
            loadAdInfos(category.getCategoryId()+"", adTypeId+"");
        }
    };



}
