/*
 * Builds the merchant home screen for the current user. onCreateView inflates the layout once,
 * reads the user in initView, subscribes to bus events, and then calls updateViews. For roles 4
 * and 10, updateViews fills the header from the user record. For other roles it fetches or reuses
 * a MerchantEnterBean and lets refreshMerchantStatus pick the visible sections, title and audit
 * status. Order-count badges are created in initBadges and filled by loadOrderCounts, which runs
 * again on each UPDATE_P_ORDER_COUNT event. The fields userInfo, userRole, merchantInfo and
 * authenticated are shared with the click handlers, so what a tap does depends on the last
 * refresh.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.CustomCaptureActivity;
import com.vallarex.app.activity.MyMerchantPersonActivity;
import com.vallarex.app.activity.MyMerchantDynamicActivity;
import com.vallarex.app.activity.MyMerchantGoodsActivity;
import com.vallarex.app.activity.MyMerchantInfoAcitivity;
import com.vallarex.app.activity.MyMerchantOrderListActivity;
import com.vallarex.app.activity.MyMerchantSeckillActivity;
import com.vallarex.app.activity.MyMerchantWalletActivity;
import com.vallarex.app.activity.MyYpInfoActivity;
import com.vallarex.app.activity.MyYpSettingActivity;
import com.vallarex.app.activity.PickMerchantOrderActivity;
import com.vallarex.app.activity.PickOrderListActivity;
import com.vallarex.app.activity.PickWalletActivity;
import com.vallarex.app.activity.ReleaseMarketActivity;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.MerchantCashDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.order.POrderCountBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderCountEvents;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.common.EUserRole;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import q.rorbin.badgeview.QBadgeView;

/**
 * Keeps its inflated root view across onCreateView calls, so views, listeners, badges and bus
 * observers are set up once per fragment instance and not once per view creation.
 */
public class MerchantHomeFragment extends BaseFragment {

    //页面显示标题和状态
    private TextView titleText;
    /**
     * Shows the audit state for merchant records, or the phone number for roles 4 and 10;
     * statusLabel is switched to match in each case.
     */
    private TextView statusText;
    //个人信息头像
    private ImageView headImage;
    private TextView nameText;
    private TextView statusLabel;

    /**
     * The four section containers are hidden at the start of every refresh, and only those that
     * the role, category and audit state allow are shown again.
     */
    private LinearLayout infoLayout;
    private LinearLayout shopLayout;
    private LinearLayout walletLayout;
    private LinearLayout personLayout;
    /**
     * Badge
     */
    private QBadgeView newOrderBadge;
    private QBadgeView deliveredBadge;
    private QBadgeView progressBadge;

    /**
     * Stays non-null after the first onCreateView, which marks that initView, the bus observers
     * and the first updateViews have already run.
     */
    private View rootView;

    /**
     * Snapshot of the current user taken in initView. The logout event sets it to null, after
     * which UPDATE_YP_FRAGMENT events are ignored.
     */
    private UserInfoBean userInfo;
    /**
     * Set from the enter-info response or from an UPDATE_YP_FRAGMENT event. While it is null,
     * refreshMerchantStatus only hides the sections.
     */
    private MerchantEnterBean merchantInfo;
    private MerchantService merchantService;

    /**
     * Starts as the user's role and is replaced by the role carried in a merchant event. It is
     * boxed, so every comparison checks it for null first.
     */
    private Integer userRole;

    /**
     * Becomes true only when refreshMerchantStatus sees audit value 1. The release entry reads it
     * on each tap and shows a toast instead when it is false.
     */
    private boolean authenticated;

    private MerchantCashDialog cashDialog;

    /**
     * 状态
     */
    private void refreshMerchantStatus() {
        // Hiding every section first means a refresh never leaves a section visible from an
        // earlier role or state.
        infoLayout.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        personLayout.setVisibility(View.GONE);

        if (merchantInfo != null) {
            // Role 6 gets the wallet section with its wallet and income entries. The person entry
            // is set INVISIBLE, so it keeps its space in the layout, unlike GONE.
            if (userRole != null && userRole == 6) {
                walletLayout.setVisibility(View.VISIBLE);
                shopLayout.setVisibility(View.GONE);

                rootView.findViewById(R.id.my_yp_wallet_info).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.my_yp_income_view).setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.my_yp_person_info).setVisibility(View.INVISIBLE);

            } else if (userRole != null && userRole == EUserRole.PickPerson.status().intValue()) {
                personLayout.setVisibility(View.VISIBLE);

            }

            // Loads only the head image value, with the placeholder colour shown while it loads.
            // When there is no head image, the view keeps whatever it showed before.
            if (merchantInfo.getHeadImage() != null) {
                RequestOptions requestOptions1 = new RequestOptions().centerCrop()
                        .placeholder(R.color.merchant_logo_default).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(rootView.getContext()).load(merchantInfo.getHeadImage().getbValue()).apply(requestOptions1).into(headImage);
            }

            // Category type and display type together choose the title and at most one extra
            // section. If either value is null, only the status label changes.
            if(merchantInfo.getCateBean() != null){
                Integer cateComType = merchantInfo.getCateBean().getType();
                Integer cateComTypeIdx = merchantInfo.getCateBean().getDispType();
                statusLabel.setText("状态");
                if (cateComType != null && cateComTypeIdx != null) {
                    // For example, type 2 with display type 3 shows the info section and then
                    // either the wallet for a pick merchant or the person section for a pick
                    // person. Type 2 with display type 1 shows the shop section instead.
                    if (cateComType == 1) {
                        titleText.setText("名称");
                    } else if(cateComType == 2 && cateComTypeIdx == 1){
                        titleText.setText("名称");
                        shopLayout.setVisibility(View.VISIBLE);
                    } else if(cateComType == 2 && cateComTypeIdx == 3){
                        titleText.setText("名称");
                        infoLayout.setVisibility(View.VISIBLE);
                        if(userRole != null && userRole == EUserRole.PickMerchant.status().intValue()){
                            walletLayout.setVisibility(View.VISIBLE);

                        } else if(userRole != null && userRole == EUserRole.PickPerson.status().intValue()){
                            walletLayout.setVisibility(View.GONE);
                            personLayout.setVisibility(View.VISIBLE);

                        }
                    } else if (cateComType == 3) {
                        // Within type 3, only display type 3 shows a section. Every other display
                        // type just sets the title.
                        if (cateComTypeIdx == 1) {
                            titleText.setText("名称");
                        }else if (cateComTypeIdx == 3) {
                            titleText.setText("姓名");
                            infoLayout.setVisibility(View.VISIBLE);
                        } else if (cateComTypeIdx == 5) {
                            titleText.setText("姓名");
                        }else {
                            titleText.setText("姓名");
                        }
                    }
                }
            }

            // A null name leaves the previous text in place rather than clearing it.
            if(merchantInfo.getMerchantName() != null){
                nameText.setText(merchantInfo.getMerchantName());
            }

            // The audit checks run after the category step and override it. A deleted, pending or
            // rejected record hides the info, shop and wallet sections again, while the person
            // section keeps the state set above. Deletion is tested first, so a deleted record
            // reads as removed whatever its audit value is.
            if(merchantInfo != null && merchantInfo.getIfDeleted() != null && merchantInfo.getIfDeleted().intValue() == 1){
                infoLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.GONE);
                walletLayout.setVisibility(View.GONE);
                statusText.setText("已下架");
                statusText.setTextColor(getResources().getColor(R.color.alert_red));
                // The alert and its log are shown only for deleted or rejected records; the log
                // text changes only when the record carries one.
                rootView.findViewById(R.id.my_yp_auditAlert).setVisibility(View.VISIBLE);
                TextView txtLog = rootView.findViewById(R.id.my_yp_auditLog);
                if(merchantInfo.getAuditLog() != null){
                    txtLog.setText(merchantInfo.getAuditLog());
                }
                authenticated = false;
            } else if(merchantInfo != null && merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit().intValue() == 0){
                infoLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.GONE);
                walletLayout.setVisibility(View.GONE);
                statusText.setText("审核中");
                statusText.setTextColor(getResources().getColor(R.color.alert_yellow));
                authenticated = false;
            } else if(merchantInfo != null && merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit().intValue() == 1){
                // This is the only branch that sets authenticated to true and hides the audit
                // alert. Sections chosen above stay visible here.
                statusText.setText("完成认证");
                rootView.findViewById(R.id.my_yp_auditAlert).setVisibility(View.GONE);
                statusText.setTextColor(getResources().getColor(R.color.finish_green));
                authenticated = true;

            } else if(merchantInfo != null && merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit().intValue() == -1){
                infoLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.GONE);
                walletLayout.setVisibility(View.GONE);
                statusText.setText("审核未通过");
                statusText.setTextColor(getResources().getColor(R.color.alert_red));
                authenticated = false;
                rootView.findViewById(R.id.my_yp_auditAlert).setVisibility(View.VISIBLE);
                TextView txtLog = rootView.findViewById(R.id.my_yp_auditLog);
                if(merchantInfo.getAuditLog() != null){
                    txtLog.setText(merchantInfo.getAuditLog());
                }

            }else if((userInfo.getUserRole() != null && userInfo.getUserRole() == 99)){
                // Reached only when the record is not flagged deleted and its audit value is not
                // 0, 1 or -1. A stored user role of 99 is then shown as pending. Any other case
                // leaves authenticated as it was.
                infoLayout.setVisibility(View.GONE);
                shopLayout.setVisibility(View.GONE);
                walletLayout.setVisibility(View.GONE);
                statusText.setText("审核中");
                statusText.setTextColor(getResources().getColor(R.color.alert_yellow));
                authenticated = false;
            }
        }
    }

    /**
     * 获取入驻信息
     */
    private void loadMerchantInfo() {
        // Sends an empty header map, unlike loadOrderCounts, which passes the role, merchant id
        // and area id.
        Map<String, String> headerMap = new HashMap<>();
        ApiClient.request(rootView.getContext(), ApiClient.userUri, headerMap, ApiUrls.userMerchantEnterInfo, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // Only a parsed result with response code 200 changes anything. Other codes and
                // onFailure leave merchantInfo and the screen as they were.
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    merchantInfo = JSON.parseObject(httpResultModel.getJson(), MerchantEnterBean.class);
                    //数据更新到本地
                    merchantService.saveMerchant(merchantInfo);
                    refreshMerchantStatus();
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
            }
        });

    }


    /**
     * 初始化获取订单数量
     */
    private void loadOrderCounts() {
        // Reads the current user again instead of the userInfo field, so it still runs after the
        // logout event has cleared that field. With no current user it sends nothing and posts no
        // refresh event.
        UserInfoBean userInfo = VallarexApp.getCurrentUser();
        if (userInfo != null) {
            Map<String, String> headerMap = new HashMap<String, String>();
            // Values are built by string concatenation, so a null role or merchant id is sent as
            // the text "null".
            headerMap.put("role", userInfo.getUserRole() + "");
            headerMap.put("merchantId",userInfo.getMerchantId() + "");
            // The area header is added only when the user has an area.
            if (userInfo.getUserArea() != null) {
                headerMap.put("areaId", userInfo.getUserArea().getAreaId() + "");
            }
            ApiClient.request(rootView.getContext(), ApiClient.orderUri, headerMap, ApiUrls.pickOrderCount, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // The refresh event is posted on failure too, so listeners hear back whether
                    // or not the badges changed.
                    OrderCountEvents.postRefresh();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // Any exception while parsing or setting badges is caught and ignored, so a
                    // malformed response only leaves the badges unchanged.
                    try{
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            POrderCountBean orderCount = JSON.parseObject(httpResultModel.getJson(), POrderCountBean.class);
                            if (orderCount != null) {
                                // Each count is applied only when present, so a missing count
                                // leaves that badge at its previous number.
                                if(orderCount.getNewCount() != null){
                                    newOrderBadge.setBadgeNumber((orderCount.getNewCount()));
                                }
                                if(orderCount.getDeliveredCount() != null){
                                    deliveredBadge.setBadgeNumber((orderCount.getDeliveredCount()));
                                }
                                if(orderCount.getProgressCount() != null){
                                    progressBadge.setBadgeNumber((orderCount.getProgressCount()));
                                }

                            }
                        }
                    }catch (Exception e){

                    }
                    // Posted after the try block, so even a response that failed to parse ends in
                    // a refresh event.
                    OrderCountEvents.postRefresh();
                }
            });
        }
    }

    /**
     * 摄像头
     */
    @AfterPermissionGranted(1)
    private void checkCameraPermissions() {
        // Request code 1 serves both the permission request and the scan activity. It matches
        // @AfterPermissionGranted(1), so this method runs again once the camera is granted, and
        // onActivityResult looks for the same code.
        String[] perms = {Manifest.permission.CAMERA};
        if (EasyPermissions.hasPermissions(this.rootView.getContext(), perms)) {
            Intent scanOpenIntent = new Intent(this.rootView.getContext(), CustomCaptureActivity.class);
            startActivityForResult(scanOpenIntent, 1);
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this,
                    getString(R.string.rationale_camera),
                    1, perms);
        }
    }

    /**
     * 获取Bus
     */
    private void getLiveDataBus() {
        //清除用户数据
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Only the field is cleared and the views keep their content. Later merchant
                // events are ignored while it stays null.
                userInfo = null;
            }
        });

        LiveEventBus.get("UPSATE_MERCHANT_AUDIT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // Reloads the enter info from the server for any known role except 2. A
                        // missing user or role does nothing.
                        UserInfoBean currentUser = VallarexApp.getCurrentUser();
                        if (currentUser != null && currentUser.getUserRole() != null &&currentUser.getUserRole().intValue() != 2) {
                            loadMerchantInfo();
                        }
                    }
                });

        //刷新商户数据
        LiveEventBus.get("UPDATE_YP_FRAGMENT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // The bus object is cast directly, so the event must carry a
                        // MerchantEnterBean. Only events from myUserFragment whose bean has a role
                        // are applied, and they redraw without a network call.
                        MerchantEnterBean merchantEnter = (MerchantEnterBean) liveEvent.getBusObject();
                        if(userInfo != null && merchantEnter != null && liveEvent.getFromAction().equals("myUserFragment") && merchantEnter.getUserRole() != null){
                            merchantInfo = merchantEnter;
                            // The role from the event replaces the user's role, so later taps and
                            // refreshes follow the merchant record's role.
                            userRole = merchantInfo.getUserRole();
                            updateViews(false);
                        }
                    }
                });
        //修改订单数量
        LiveEventBus.get("UPDATE_P_ORDER_COUNT", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent liveEvent) {
                        // Every count update event triggers a fresh server request, not a local
                        // change to the badges.
                        loadOrderCounts();
                    }
                });
    }

    private void initOnClick() {
        // Listeners are set again on every updateViews call. setOnClickListener replaces the
        // previous listener, so handlers do not pile up.
        rootView.findViewById(R.id.release_info_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (authenticated) {
                    Intent intent = new Intent(rootView.getContext(), ReleaseMarketActivity.class);
                    startActivity(intent);
                } else {
                    ToastHelper.getInstance(rootView.getContext()).showToast("未认证通过,请联系客服");
                }
            }
        });

        // The edit entry gets a listener only for a known role other than 4 and 10. For those two
        // roles, this call adds no listener to it.
        if (userInfo.getUserRole() != null && userInfo.getUserRole() != 4 &&  userInfo.getUserRole() != 10) {
            rootView.findViewById(R.id.my_yp_info_edit).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(rootView.getContext(), MyYpInfoActivity.class);
                        intent.putExtra("pageType", 1);
                        intent.putExtra("fromAction", "MyYpFragment");
                        startActivity(intent);
                    }
                }
            });
        }

        //扫一扫
        if (userInfo.getUserRole() != null && (userInfo.getUserRole() == EUserRole.PickPerson.status().intValue() || userInfo.getUserRole() == EUserRole.PickMerchant.status().intValue())) {
            // The dispatch and scan entries both lead to the same permission check. Only pick
            // persons and pick merchants get them.
            rootView.findViewById(R.id.my_yp_dispatch_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        checkCameraPermissions();
                    }
                }
            });

            rootView.findViewById(R.id.my_yp_scan_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        checkCameraPermissions();
                    }
                }
            });
        }

        //订单列表
        rootView.findViewById(R.id.my_yp_new_order_count_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // All order entries open the same list screen and differ only in the type
                    // extra: 0 here, 1 for new orders, 2 or 1 for in-progress, and 3 for finished.
                    Intent intent = new Intent(activity, PickOrderListActivity.class);
                    intent.putExtra("type", 0);
                    startActivity(intent);
                }
            }
        });

        rootView.findViewById(R.id.my_yp_new_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, PickOrderListActivity.class);
                    intent.putExtra("type", 1);
                    startActivity(intent);
                }
            }
        });

        //进行中
        rootView.findViewById(R.id.my_yp_progress_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // Role 4 opens the in-progress entry with type 1, the value the new-order
                    // entry uses, since updateViews hides that entry for role 4. Other roles use
                    // type 2.
                    if(userRole != null && userRole == 4){
                        Intent intent = new Intent(activity, PickOrderListActivity.class);
                        intent.putExtra("type", 1);
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(activity, PickOrderListActivity.class);
                        intent.putExtra("type", 2);
                        startActivity(intent);
                    }

                }
            }
        });
        //已完成
        rootView.findViewById(R.id.my_yp_finish_order_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, PickOrderListActivity.class);
                    intent.putExtra("type", 3);
                    startActivity(intent);
                }
            }
        });

        //提现收款
        rootView.findViewById(R.id.my_yp_income_view).setOnClickListener(new View.OnClickListener() {
            // Throttled like the other entries. The dialog is created on the first tap and the same
            // instance is shown on later taps.
            @Override
            public void onClick(View v) {
                //点击提现
                if (ClickThrottle.isFastClick()) return;
                if(cashDialog == null){
                    // The cast requires the host activity to be an AppCompatActivity.
                    cashDialog = MerchantCashDialog.newInstance(rootView.getContext(),(AppCompatActivity)getActivity());
                }
                cashDialog.show(getFragmentManager(),"merchantCashDialog");
            }
        });

        //个人信息
        rootView.findViewById(R.id.my_yp_person_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantPersonActivity.class);
                    startActivity(intent);
                }
            }
        });

        //店铺信息
        rootView.findViewById(R.id.my_merchant_info_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantInfoAcitivity.class);
                    startActivity(intent);
                }
            }
        });

        //商品管理
        rootView.findViewById(R.id.my_merchant_goods_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantGoodsActivity.class);
                    startActivity(intent);
                }
            }
        });

        //秒杀活动
        rootView.findViewById(R.id.my_merchant_seckill_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantSeckillActivity.class);
                    startActivity(intent);
                }
            }
        });

        //订单管理
        rootView.findViewById(R.id.my_merchant_order_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantOrderListActivity.class);
                    startActivity(intent);
                }
            }
        });

        //店铺钱包
        rootView.findViewById(R.id.my_merchant_wallet_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantWalletActivity.class);
                    startActivity(intent);
                }
            }
        });

        //店铺动态
        rootView.findViewById(R.id.my_merchant_dynamic_entry).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyMerchantDynamicActivity.class);
                    startActivity(intent);
                }
            }
        });

        //我的钱包
        rootView.findViewById(R.id.my_yp_wallet_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, PickWalletActivity.class);
                    startActivity(intent);
                }
            }
        });

        //设置
        rootView.findViewById(R.id.my_yp_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(activity, MyYpSettingActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void initView() {
        // Creates the local store that loadMerchantInfo writes each fetched record to.
        merchantService = new MerchantService();

        titleText = rootView.findViewById(R.id.tv_title2_text);
        statusText = rootView.findViewById(R.id.my_yp_status_text);

        headImage = rootView.findViewById(R.id.merchant_head_image);
        nameText = rootView.findViewById(R.id.tv_title1_text);
        statusLabel = rootView.findViewById(R.id.my_yp_info_status_text);

        infoLayout = rootView.findViewById(R.id.my_yp_info_layout);
        shopLayout = rootView.findViewById(R.id.my_yp_shop_info);
        walletLayout = rootView.findViewById(R.id.my_yp_wallet_layout);
        personLayout = rootView.findViewById(R.id.my_yp_person_layout);

        // Must run before initOnClick and updateViews, which read this snapshot and the role taken
        // from it.
        userInfo = VallarexApp.getCurrentUser();
        userRole = userInfo.getUserRole();

        //角标
        initBadges();

    }

    private void initBadges(){
        // Each badge attaches to its target view at the top end corner. Text size and padding are
        // given in dp, since the second argument is true.
        newOrderBadge = new QBadgeView(rootView.getContext());
        newOrderBadge.bindTarget(rootView.findViewById(R.id.my_yp_new_order_view));
        newOrderBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        newOrderBadge.setBadgeTextSize(10,true);
        newOrderBadge.setBadgePadding(4,true);

        deliveredBadge = new QBadgeView(rootView.getContext());
        deliveredBadge.bindTarget(rootView.findViewById(R.id.my_yp_deliver_view));
        deliveredBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        deliveredBadge.setBadgeTextSize(10,true);
        deliveredBadge.setBadgePadding(4,true);


        progressBadge = new QBadgeView(rootView.getContext());
        progressBadge.bindTarget(rootView.findViewById(R.id.my_yp_progress_view));
        progressBadge.setBadgeGravity(Gravity.END | Gravity.TOP);
        progressBadge.setBadgeTextSize(10,true);
        progressBadge.setBadgePadding(4,true);

        // The first count request is sent only after all three badges exist, so the response
        // always has views to update.
        loadOrderCounts();
    }


    /**
     * When isNeedLoad is true, merchant roles fetch the record from the server first. When it is
     * false, they redraw from the merchantInfo already held.
     */
    private void updateViews(boolean isNeedLoad){
        //事件
        initOnClick();

        infoLayout.setVisibility(View.GONE);
        shopLayout.setVisibility(View.GONE);
        walletLayout.setVisibility(View.GONE);
        personLayout.setVisibility(View.GONE);
        // The new-order entry is made visible again on each pass, because only role 4 hides it.
        rootView.findViewById(R.id.my_yp_new_order_info).setVisibility(View.VISIBLE);

        // Roles 4 and 10 never use the merchant record. The header shows the user's real name,
        // picture and phone number, and the info section is always shown.
        if (userRole != null && (userRole == 4 || userRole == 10)) {

            infoLayout.setVisibility(View.VISIBLE);
            if(userRole == 4){
                rootView.findViewById(R.id.my_yp_new_order_info).setVisibility(View.GONE);
            }

            // The person section appears here only when the pick person role value is one of these
            // two roles.
            if (userRole == EUserRole.PickPerson.status().intValue()) {
                personLayout.setVisibility(View.VISIBLE);
            }
            if (userInfo.getRealPic() != null) {
                RequestOptions requestOptions = new RequestOptions().centerCrop()
                        .placeholder(R.color.merchant_logo_default).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(rootView.getContext()).load(userInfo.getRealPic()).apply(requestOptions).into(headImage);
            }
            titleText.setText("姓名");
            if (userInfo.getRealName() != null) {
                nameText.setText(userInfo.getRealName());
            }
            statusLabel.setText("手机号码");
            if (userInfo.getPhoneNum() != null) {
                statusText.setText(userInfo.getPhoneNum());
            }

        } else {
            // Merchant roles end in refreshMerchantStatus either way, directly or after the fetch
            // succeeds.
            if (isNeedLoad) {
                this.loadMerchantInfo();
            } else {
                this.refreshMerchantStatus();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled scans and results without data are ignored silently.
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 1) {
                String code = data.getStringExtra("SCAN_RESULT");
                // An empty or missing scan text shows a toast instead of opening the pickup screen
                // with the scanned code.
                if (code != null && !"".equals(code)) {

                    Intent intent = new Intent(activity, PickMerchantOrderActivity.class);
                    intent.putExtra("qrCode", code);
                    startActivity(intent);
                    //跳转页面
                } else {
                    ToastHelper.getInstance(rootView.getContext()).showToast("二维码错误,请联系客服");
                }
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Forwarding the result lets EasyPermissions rerun checkCameraPermissions after a grant,
        // which then opens the scanner.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // 交给EasyPermissions，授权后重新执行@AfterPermissionGranted(1)的方法
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            // Setup runs only on this first pass. The bus observers are bound to the fragment
            // itself, so they are registered once.
            rootView = inflater.inflate(R.layout.fragment_merchant_home, null);
            //初始化View
            this.initView();
            this.getLiveDataBus();

            updateViews(true);
        } else {
            // Later calls return the same view, so it is detached from its old parent first,
            // because adding a view that still has a parent throws.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
