/*
 * Shows paged search results for a key and an area id. It also handles item actions arriving over
 * LiveEventBus: phone calls, sharing, complaints and picture previews. onCreateView inflates the
 * view once and reads the extras, then initView sets up the list and requests page 1, and after
 * that the bus observers are registered. An event is acted on only when its fromAction equals this
 * fragment's tag, which the "random" extra makes distinct per instance. Complaints require a user:
 * without one, login is started with the tag, and the matching user_login event then opens the
 * options menu that loadComplaintOptions filled.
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

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.BaseActivity;
import com.vallarex.app.adapter.AdYpInfoAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AppDescriptionBean;
import com.vallarex.app.framework.model.InfoYpBean;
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

public class SearchYpFragment extends BaseFragment {
    private View rootView;

    private LoadingLayout loadingLayout;

    private String key;
    private String areaId;
    /**
     * Identifies this instance in events, the adapter and the login flow. readArguments appends
     * the "random" extra, for example turning it into "SearchYpFragment3" for 3.
     */
    private String tag = "SearchYpFragment";

    private XRecyclerView xRecyclerView;
    private int pageNum = 1;
    private AdYpInfoAdapter infoAdapter;
    private List<InfoYpBean> infoList;


    private ShareDialog shareDialog;

    private AlterDialog callDialog;
    private String phoneNum;

    private Integer complaintId;
    private String[] optionNames;
    private UserInfoBean userInfo;

    @Override
    @SuppressLint("InflateParams")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Setup runs only for the first inflation. The detach below runs on every call, so a
        // reused view can be added to the new container.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_search_yp, null);
            readArguments();
            initView();
            getLiveDataBus();
        }
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    /**
     * 显示拨打电话框
     */
    private void showCallDialog(String phoneNum){
        // The number is kept in a field because the dialog and its callback are built once. The
        // callback reads this field, so it dials the latest number rather than the first.
        this.phoneNum = phoneNum;
        if (callDialog == null) {
            // newInstance is reached through the callDialog field.
            callDialog = callDialog.newInstance("拨打电话 ", phoneNum, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    if(((BaseActivity)getActivity()).checkReadPermission(permissions, "需要拨打电话权限", 100)) {
                        Intent intentPhone = new Intent(Intent.ACTION_CALL,
                                Uri.parse("tel:" + SearchYpFragment.this.phoneNum));
                        //直接拨打电话
                        startActivity(intentPhone);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }
        // Title and message are set on every show because the dialog instance is reused.
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(this.phoneNum);
        callDialog.show(getParentFragmentManager(), "AlterDialog");
    }

    /**
     * 投诉选项点击，提交所选投诉
     */
    private OnMenuItemClickListener complaintMenuListener = new OnMenuItemClickListener<BottomMenu>() {
        @Override
        public boolean onClick(BottomMenu menu, CharSequence text, int which) {
            // The chosen index must fall within optionNames. The chosen text is sent as both text
            // arguments, with the complaintId saved by the last user_complaint event and the
            // user's phone number. The toast appears as soon as submitComplaint returns.
            if(optionNames != null && optionNames.length > which) {
                if (userInfo != null) {
                    ComplaintSubmitter.submitComplaint(rootView.getContext(), complaintId, "" + text, userInfo.getPhoneNum(), 1, "" + text);
                    ToastHelper.getInstance(rootView.getContext()).showToast("投诉成功，感谢您的宝贵建议");
                }
            }
            return false;
        }
    };


    /**
     * 加载数据字典
     */
    private void loadComplaintOptions(){
        // Fetches dictionary type "1". Names are copied in response order, so the menu index
        // matches the list index. On failure or an empty list, optionNames stays null and
        // complaint attempts show the failure toast.
        Map<String,String> apiParams = new HashMap<String,String>();
        apiParams.put("type","1");
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,apiParams,ApiUrls.dataDescrptionList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    String json = resultModel.getJson();
                    List<AppDescriptionBean> descriptionBeans = JSON.parseObject(json, new TypeReference<List<AppDescriptionBean>>() {});
                    if(descriptionBeans != null && descriptionBeans.size() > 0){

                        optionNames = new String[descriptionBeans.size()];
                        for(int i = 0; i < descriptionBeans.size(); i++){
                            optionNames[i] = descriptionBeans.get(i).getName();
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
            }
        });
    }
    /**
     * 读取传入数据
     */
    private void readArguments(){
        // A missing "key" or "areaId" leaves that field null, and it is then sent as such in
        // loadData's parameters.
        if(getExtras().get("key") != null){
            key = String.valueOf(getExtras().get("key"));
        }
        if(getExtras().get("areaId") != null){
            areaId = String.valueOf(getExtras().get("areaId"));
        }
        if(getExtras().get("random") != null){
            tag += getExtras().get("random");
        }
    }

    /**
     * 加载数据
     */
    private void loadData() {
        // There is no in-flight guard. pageNum advances only after a non-empty page, so a repeated
        // load-more asks for the same page.
        Map<String,String> apiParams = new HashMap<String,String>();
        apiParams.put("key",key);
        apiParams.put("areaId",areaId);
        apiParams.put("page",""+pageNum);
        ApiClient.request(rootView.getContext(),ApiClient.dataUri,apiParams, ApiUrls.ypSearchList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    String json = resultModel.getJson();
                    List<InfoYpBean> dataList = JSON.parseObject(json, new TypeReference<List<InfoYpBean>>() {});
                    if (dataList != null && dataList.size() > 0) {
                        if(infoList == null){
                            infoList = new ArrayList<>();
                        }
                        infoList.addAll(dataList);
                        // The first non-empty page creates the adapter, reveals the content and
                        // starts loadComplaintOptions. An empty first page therefore never loads
                        // the complaint options.
                        if(infoAdapter == null){
                            infoAdapter = new AdYpInfoAdapter(rootView.getContext(), infoList,tag,true);
                            xRecyclerView.setAdapter(infoAdapter);
                            loadingLayout.showContent();
                            loadComplaintOptions();
                        }else{
                            // Later pages reuse the adapter, redraw the accumulated list and end
                            // the load-more indicator.
                            infoAdapter.setInfoList(infoList);
                            infoAdapter.notifyDataSetChanged();
                            xRecyclerView.loadMoreComplete();
                        }
                        pageNum +=1;
                    }else{
                        // An empty first page shows the empty view. An empty later page marks the
                        // list as having no more data.
                        if (pageNum == 1) {
                            loadingLayout.showEmpty();
                        }else{
                            xRecyclerView.setNoMore(true,true);
                        }
                    }
                }else{
                    // Errors on later pages leave the list unchanged and end the load-more so it can
                    // be retried.
                    if (pageNum == 1) {
                        // A first-page error replaces the loading view with the state view.
                        loadingLayout.showState();
                    }else{
                        xRecyclerView.loadMoreComplete();
                    }
                }

            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                // Same handling as a non-200 response: state view on page 1, otherwise just end
                // the load-more.
                if(pageNum == 1){
                    loadingLayout.showState();
                }else{
                    xRecyclerView.loadMoreComplete();
                }
            }
        });
    }

    /**
     * 获取事件消息总线
     */
    private void getLiveDataBus(){
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The user carried by the event is stored whatever its tag. The menu opens only
                // when fromAction equals this tag, which is how the login started from the
                // user_complaint handler returns here.
                UserInfoBean userInfo = (UserInfoBean)appLiveEvent.getBusObject();
                if (userInfo != null) {
                    SearchYpFragment.this.userInfo = userInfo;

                    if(appLiveEvent.getFromAction() != null) {
                        if(tag.equals(appLiveEvent.getFromAction())) {
                            if (optionNames != null && optionNames.length > 0) {
                                BottomMenu.show(optionNames)
                                        .setOnMenuItemClickListener(complaintMenuListener);
                            } else {
                                ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                            }
                        }
                    }
                }
            }
        });

        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // With no user, the next complaint sends the user to login first.
                SearchYpFragment.this.userInfo = null;
            }
        });

        LiveEventBus.get("user_call_phone", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null) {
                    if(tag.equals(appLiveEvent.getFromAction())) {
                        // A null or empty number is ignored.
                        String phoneNum = (String) appLiveEvent.getBusObject();
                        if (phoneNum != null && !"".equals(phoneNum)) {
                            showCallDialog(phoneNum);
                        }
                    }
                }
            }
        });

        LiveEventBus.get("user_share", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(appLiveEvent.getFromAction() != null) {
                    if(tag.equals(appLiveEvent.getFromAction())){
                        ShareBean shareBean = (ShareBean) appLiveEvent.getBusObject();

                        // Shows the dialog built in initView with the item's share data; a null
                        // bean is ignored.
                        if (shareDialog != null && shareBean != null){
                            shareDialog.setShareBean(shareBean);
                            shareDialog.show(getFragmentManager(), "shareDialog");
                        }
                    }
                }
            }
        });

        LiveEventBus.get("user_complaint", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {

                if(appLiveEvent.getFromAction() != null) {
                    if(tag.equals(appLiveEvent.getFromAction())){
                        // complaintId is stored before the login check, so it survives the login
                        // detour and is what complaintMenuListener submits.
                        complaintId = (Integer) appLiveEvent.getBusObject();

                        if(userInfo == null){
                            LoginNavigator.startLoginPhone(rootView.getContext(), tag);
                        }else{
                            if(optionNames != null && optionNames.length > 0) {
                                BottomMenu.show(optionNames)
                                        .setOnMenuItemClickListener(complaintMenuListener);
                            }else{
                                ToastHelper.getInstance(rootView.getContext()).showToast("投诉失败");
                            }
                        }
                    }
                }
            }
        });

        LiveEventBus.get("pic_big_view", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {

                if(appLiveEvent.getFromAction() != null) {
                    if(tag.equals(appLiveEvent.getFromAction())) {
                        // The event's position becomes the preview's starting index, with a number
                        // indicator and single fling enabled.
                        ArrayList bigPics = (ArrayList) appLiveEvent.getBusObject();
                        Integer index = appLiveEvent.getPosition();
                        if(bigPics != null && bigPics.size() > 0) {
                            GPreviewBuilder previewBuilder = GPreviewBuilder.from(SearchYpFragment.this);
                            previewBuilder.setData(bigPics);
                            previewBuilder.setCurrentIndex(index);
                            previewBuilder.setSingleFling(true);
                            previewBuilder.setType(GPreviewBuilder.IndicatorType.Number);
                            previewBuilder.start();
                        }
                    }
                }
            }
        });
    }


    /**
     * 初始化数据
     */
    private void initView() {
        // The user is read once here; the login and logout observers keep it current afterwards.
        userInfo = VallarexApp.getCurrentUser();
        //加载等待
        loadingLayout = rootView.findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();

        shareDialog = ShareDialog.newInstance(getContext());

        xRecyclerView = rootView.findViewById(R.id.xRecyclerView);
        LinearLayoutManager manager = new DorritroLinearlayoutManager(getContext());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(manager);
        // Pull-to-refresh is turned off, so only load-more fetches further pages.
        xRecyclerView.getDefaultRefreshHeaderView().setRefreshTimeVisible(false);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(true);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // Requests page 1 while the loading view is showing.
        loadData();
    }
}
