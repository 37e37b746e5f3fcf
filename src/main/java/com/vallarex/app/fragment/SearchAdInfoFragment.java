/*
 * Shows paged ad search results for a key and an area in a load-more list. It also handles events
 * arriving on the LiveEventBus: calling a phone number, sharing, complaining, viewing pictures,
 * opening merchant or goods details, and login and logout. On first view creation it reads its
 * arguments, sets up the list and fetches page 1, loads the complaint reasons, and registers the
 * bus observers, in that order. Most observers act only on events whose fromAction equals this
 * fragment's tag. userInfo, complaintItems and complaintId are shared between the complaint event,
 * the login event and the menu listener.
 */
package com.vallarex.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.adapter.AdListRecyclerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.ShareBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.util.ComplaintSubmitter;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.kongzue.dialogx.dialogs.BottomMenu;
import com.kongzue.dialogx.interfaces.OnMenuItemClickListener;
import com.previewlibrary.GPreviewBuilder;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.dorritro.xrecyclerview.XRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchAdInfoFragment extends BaseFragment {
    private View rootView;

    private XRecyclerView recyclerView;

    private LoadingLayout loadingLayout;

    /**
     * Results accumulated across pages. Stays null until the first non-empty page arrives;
     * loadComplaintItems relies on that to tell whether any ads are on screen.
     */
    private List<AdInfoBean> adList;

    private AdListRecyclerAdapter adListAdapter;

    private MerchantInfoNavigator merchantInfoDialog;

    private GoodsInfoNavigator goodsInfoDialog;

    private UserInfoBean userInfo;

    private ShareDialog shareDialog;

    /**
     * Complaint reason names filled by loadComplaintItems. Stays null until that request succeeds
     * with a non-empty list, and the menu is offered only when this array is non-empty.
     */
    private String[] complaintItems;

    /**
     * Id from the latest user_complaint event, sent with the chosen reason. It survives a login
     * detour, so the menu shown after login still targets the same item.
     */
    private Integer complaintId;

    /**
     * Tag matched against each event's fromAction and passed to the adapter and to the login
     * screen. readArguments appends the random extra, so instances given different values react
     * only to their own events.
     */
    private String fromAction = "searchAdInfoFragment";

    private String areaId;

    private String searchKey;

    /**
     * Next page to fetch. It also tells the callbacks whether a result belongs to the first page
     * (whole-screen states) or to a load-more (list footer states).
     */
    private int pageIndex = 1;

    /**
     * Precondition: readArguments has run, because searchKey and areaId go into the parameters as
     * they are, possibly null.
     */
    private void loadAdList(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("key",searchKey);
        params.put("areaId",areaId);
        params.put("page", pageIndex+"");
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.adSearchList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (null != result && result.getRespcode() == 200) {
                    // This local list shadows the field of the same name, hence the qualified
                    // SearchAdInfoFragment.this.adList below.
                    List<AdInfoBean> adList = JSON.parseObject(result.getJson(), new TypeReference<List<AdInfoBean>>() {
                    });
                    if(null!=adList&&adList.size()>0){
                        if(null==SearchAdInfoFragment.this.adList){
                            SearchAdInfoFragment.this.adList = new ArrayList<>();
                        }
                        int oldSize = SearchAdInfoFragment.this.adList.size();
                        SearchAdInfoFragment.this.adList.addAll(adList);
                        // Example: page 1 returns 10 ads, so the field list grows from 0 to 10,
                        // the adapter is built on it and the loading layout shows content, and
                        // pageIndex becomes 2. Later pages append to the same list, hand it to the
                        // adapter again and close the load-more footer.
                        if(null==adListAdapter){
                            adListAdapter = new AdListRecyclerAdapter(rootView.getContext(),SearchAdInfoFragment.this.adList,fromAction,true);
                            recyclerView.setAdapter(adListAdapter);
                            loadingLayout.showContent();
                        }else{
                            adListAdapter.setAdList(SearchAdInfoFragment.this.adList);
                            recyclerView.loadMoreComplete();
                        }
                        pageIndex++;
                    }else{
                        // An empty page means no results at all on page 1, or the end of the data
                        // on a later page. pageIndex is not advanced in either case.
                        if(pageIndex==1){
                            loadingLayout.showEmpty();
                        }else{
                            recyclerView.setNoMore(true,true);
                        }
                    }
                }else{
                    // Errors after the first page leave the loaded rows untouched and end the
                    // load-more so it can be retried.
                    if(pageIndex==1){
                        loadingLayout.showState();
                    }else{
                        recyclerView.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Because pageIndex did not advance, the next load-more retries the same page.
                if(pageIndex==1){
                    loadingLayout.showState();
                }else{
                    recyclerView.loadMoreComplete();
                }
            }
        });
    }

    private void initView(){
        // Snapshot of the logged-in user; the login and logout observers keep it current
        // afterwards.
        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_view);
        loadingLayout.showLoading();
        shareDialog = ShareDialog.newInstance(this.getContext());
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.rv_recycler);
        DorritroLinearlayoutManager linearLayoutManager = new DorritroLinearlayoutManager(this.getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        // With pull-to-refresh disabled, further pages come only through onLoadMore, which
        // requests the page at pageIndex.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadingMoreEnabled(true);
        recyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }
            @Override
            public void onLoadMore() {
                loadAdList();
            }


        });
        // Fetches page 1. loadingLayout was put in its loading state just above, so the list
        // appears only once that page resolves.
        loadAdList();
    }

    private String phoneNumber;

    private AlterDialog callDialog;

    /**
     * The dialog is built once and reused. Title and message are reset on each call, and the call
     * action reads the phoneNumber field at click time, so a reused dialog still dials the latest
     * number.
     */
    private void showCallDialog(String phoneNumber){
        this.phoneNumber = phoneNumber;
        if(callDialog==null){
            callDialog = AlterDialog.newInstance("拨打电话 ", phoneNumber, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    // ACTION_CALL dials directly and needs CALL_PHONE, so the intent starts only
                    // when checkReadPermission returns true for that permission; request code 100
                    // is passed along.
                    String[] permissionsStr = new String[]{"android.permission.CALL_PHONE"};
                    if(((BaseActivity)getActivity()).checkReadPermission(permissionsStr, "需要拨打电话权限", 100)){
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + SearchAdInfoFragment.this.phoneNumber));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {}
            });
        }
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(this.phoneNumber);
        callDialog.show(getParentFragmentManager(),"AlterDialog");
    }

    /**
     * Runs when a reason is picked. It checks the index against complaintItems and requires a
     * logged-in user, then submits complaintId with the picked text and the user's phone number
     * and shows a toast.
     */
    private OnMenuItemClickListener complaintMenuListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu dialog, CharSequence text, int which) {
            if(null!=complaintItems&&complaintItems.length>which) {
                if(null!=userInfo) {
                    ComplaintSubmitter.submitComplaint(rootView.getContext(), complaintId, "" + text, userInfo.getPhoneNum(), 1, "" + text);
                    ToastHelper.getInstance(rootView.getContext()).showToast("投诉成功，感谢您的宝贵建议");
                }
            }
            return false;
        }
    };

    /**
     * Fetches the type 1 description list, whose names become the complaint menu entries. Runs
     * once per view creation, alongside the first ad page.
     */
    private void loadComplaintItems(){
        Map<String, String> params = new HashMap<String, String>();
        params.put("type","1");
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.dataDescrptionList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (null != result && result.getRespcode() == 200) {
                    List<AppDescriptionBean> complaintList = JSON.parseObject(result.getJson(), new TypeReference<List<AppDescriptionBean>>() {
                    });
                    if(null!=complaintList&&complaintList.size()>0){
                        // A null or empty list leaves complaintItems unset, so complaint events
                        // then show the failure toast.
                        complaintItems = new String[complaintList.size()];
                        for(int i=0;i<complaintList.size();i++){
                            complaintItems[i] = complaintList.get(i).getName();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // The error screen appears only while no ads have loaded, so this request does not
                // hide results already on screen.
                if(null==adList){
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * Copies only the extras that are present, converting them with String.valueOf. Absent ones
     * leave searchKey and areaId null and fromAction without a suffix.
     */
    private void readArguments(){
        if(getExtras().get("key")!=null) {
            searchKey = String.valueOf(getExtras().get("key"));
        }
        if(getExtras().get("areaId")!=null) {
            areaId = String.valueOf(getExtras().get("areaId"));
        }
        if(getExtras().get("random")!=null) {
            // String concatenation, so a random extra of 7 gives the tag searchAdInfoFragment7.
            fromAction += getExtras().get("random");
        }
    }

    /**
     * Observers are bound to this fragment's lifecycle through observe(this, ...). They are
     * registered once, because onCreateView calls this only when rootView is first built.
     */
    private void getLiveDataBus(){
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                // Any login updates userInfo, but the complaint menu opens only when the event
                // carries this fragment's tag, resuming the complaint that sent the user to log
                // in.
                UserInfoBean userInfo = (UserInfoBean) value.getBusObject();
                if(null!=userInfo){
                    SearchAdInfoFragment.this.userInfo = userInfo;
                    if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                        if (null != complaintItems && complaintItems.length > 0) {
                            BottomMenu.show(complaintItems).setOnMenuItemClickListener(complaintMenuListener);
                        } else {
                            ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                        }
                    }
                }
            }
        });
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                // Logout is not filtered by tag, so every instance forgets its user.
                SearchAdInfoFragment.this.userInfo = null;
            }
        });
        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    String phoneNum = (String) value.getBusObject();
                    // Null or empty numbers are ignored.
                    if (null != phoneNum && !"".equals(phoneNum)) {
                        showCallDialog(phoneNum);
                    }
                }
            }
        });
        LiveEventBus.get("user_share", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    ShareBean shareBean = (ShareBean) value.getBusObject();
                    if(null!=shareDialog&&null!=shareBean) {
                        // Reuses the single share dialog created in initView, after loading the
                        // event's share data into it.
                        shareDialog.setShareBean(shareBean);
                        shareDialog.show(getFragmentManager(), "shareDialog");
                    }
                }
            }
        });
        LiveEventBus.get("user_complaint", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    // Stored before the login check, so the id is still set when the user_login
                    // observer later opens the menu.
                    complaintId = (Integer) value.getBusObject();
                    if (userInfo == null) {
                        // Not logged in: opens phone login with this fragment's tag, so a
                        // user_login event carrying the same tag resumes the complaint.
                        LoginNavigator.startLoginPhone(rootView.getContext(),fromAction);
                    } else {
                        if (null != complaintItems && complaintItems.length > 0) {
                            BottomMenu.show(complaintItems).setOnMenuItemClickListener(complaintMenuListener);
                        } else {
                            ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                        }
                    }
                }
            }
        });
        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    // The payload is a raw ArrayList of pictures, and position is the index the
                    // preview opens first.
                    ArrayList picList= (ArrayList)value.getBusObject();
                    Integer position = value.getPosition();
                    if (null != picList && picList.size() > 0) {
                        GPreviewBuilder builder = GPreviewBuilder.from(SearchAdInfoFragment.this);
                        builder.setData(picList);
                        builder.setCurrentIndex(position);
                        builder.setSingleFling(true);
                        builder.setType(GPreviewBuilder.IndicatorType.Number);
                        builder.start();
                    }
                }
            }
        });
        LiveEventBus.get("merchant_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    MerchantInfoBean merchantInfo = (MerchantInfoBean) value.getBusObject();
                    if (null != merchantInfo) {
                        // Navigators are created on first use and reused for later events.
                        if (merchantInfoDialog == null) {
                            merchantInfoDialog = new MerchantInfoNavigator(SearchAdInfoFragment.this.getContext());
                        }
                        merchantInfoDialog.openMerchantInfo(merchantInfo);
                    }
                }
            }
        });
        LiveEventBus.get("goods_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent value) {
                if(null!=value.getFromAction()&&fromAction.equals(value.getFromAction())) {
                    GoodsInfoBean goodsInfo = (GoodsInfoBean) value.getBusObject();
                    if (null != goodsInfo) {
                        if (goodsInfoDialog == null) {
                            goodsInfoDialog = new GoodsInfoNavigator(SearchAdInfoFragment.this.getContext());
                        }
                        goodsInfoDialog.onGoodsInfoClick(goodsInfo);
                    }
                }
            }
        });
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // readArguments must come before initView, because initView already fetches page 1 with
        // searchKey and areaId. All setup runs once per instance, and the cached view is detached
        // from its old parent before it is returned.
        if(null==rootView){
            rootView = inflater.inflate(R.layout.fragment_search_ad,null);
            readArguments();
            initView();
            loadComplaintItems();
            getLiveDataBus();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(null!=parent){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
