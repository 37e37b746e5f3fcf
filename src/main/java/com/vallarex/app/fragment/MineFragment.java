/*
 * Builds the personal-centre tab: it reads the current user, shows the app version, links each
 * menu entry to its screen and keeps badges with order counts. The root view is inflated once and
 * reused across onCreateView calls. initView registers an observer for UPDATE_U_ORDER_COUNT
 * events, and each such event runs refreshOrderCounts, which requests the counts and writes them
 * into the badges. Every reply, success or failure, ends with OrderCountEvents.postRefresh().
 * Every click handler is gated by ClickThrottle.isFastClick(), so a tap that comes too quickly
 * after an earlier one opens nothing.
 */
package com.vallarex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.AppContactServiceActivity;
import com.vallarex.app.activity.AppFeedbackActivity;
import com.vallarex.app.activity.MyFavoriteListAvtivity;
import com.vallarex.app.activity.MyFollowListAvtivity;
import com.vallarex.app.activity.MyOrderListActivity;
import com.vallarex.app.activity.MyReleaseActivity;
import com.vallarex.app.activity.UserAddressListActivity;
import com.vallarex.app.activity.UserCouponActivity;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.order.UOrderCountBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderCountEvents;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;

import q.rorbin.badgeview.QBadgeView;

/**
 * 功能描述
 *  个人中心主页
 *
 */
public class MineFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls so the badges, listeners and bus observer are set up only
     * once.
     */
    private View rootView;

    /**
     * Snapshot of the logged-in user taken in initView; the share entry reads its share data from
     * here.
     */
    private UserInfoBean userInfo;

    /**
     * Created on the first share tap and reused for later ones.
     */
    private ShareDialog shareDialog;

    private QBadgeView noPayBadge;
    private QBadgeView noExpressBadge;
    private QBadgeView noShippedBadge;
    private QBadgeView noSaleBadge;


    /**
     * 接收livedatabus，进行实时通信
     */
    private void getLiveDataBus() {
        // Bound to this fragment as lifecycle owner, so the observer goes away with the fragment;
        // since initView runs once, only one observer is registered.
        LiveEventBus.get("UPDATE_U_ORDER_COUNT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent mActivityBean) {
                // The event's payload is ignored; any posted event triggers a fresh count request.
                refreshOrderCounts();
            }
        });
    }
    /**
     * 初始化点击事件
     */
    private void initOnClick(){
        //地址信息
        rootView.findViewById(R.id.my_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fast repeat tap is dropped, so a double tap cannot start the same screen
                // twice.
                if(!ClickThrottle.isFastClick()){
                    Intent intent = new Intent(activity, UserAddressListActivity.class);
                    startActivity(intent);
                }
            }
        });
        //我的优惠劵
        rootView.findViewById(R.id.my_coupon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击优惠劵
                if(!ClickThrottle.isFastClick()){
                    Intent couponIntent = new Intent(activity, UserCouponActivity.class);
                    startActivity(couponIntent);
                }
            }
        });
        //我的发布
        rootView.findViewById(R.id.my_cnt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击我的发布
                    Intent favoriteIntent = new Intent(activity, MyReleaseActivity.class);
                    startActivity(favoriteIntent);
                }
            }
        });
        //我的收藏
        rootView.findViewById(R.id.my_favorite).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击我的收藏
                if(!ClickThrottle.isFastClick()){
                    Intent favoriteIntent = new Intent(rootView.getContext(), MyFavoriteListAvtivity.class);
                    startActivity(favoriteIntent);
                }
            }
        });
        //我的关注
        rootView.findViewById(R.id.my_follow).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击关注列表事件
                    Intent favoriteIntent = new Intent(rootView.getContext(), MyFollowListAvtivity.class);
                    startActivity(favoriteIntent);
                }
            }
        });
        //全部订单
        rootView.findViewById(R.id.order_all).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击后跳转全部订单
                    Intent allOrderIntent = new Intent(activity, MyOrderListActivity.class);
                    // The order entries all open MyOrderListActivity and differ only in this type
                    // value (1, 2, 3 or 5 here), which that activity reads to choose its list.
                    allOrderIntent.putExtra("type",1);
                    startActivity(allOrderIntent);
                }
            }
        });
        //待付款
        rootView.findViewById(R.id.order_nopay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //跳转到待付款订单
                    Intent allOrderIntent = new Intent(activity, MyOrderListActivity.class);
                    allOrderIntent.putExtra("type",2);
                    startActivity(allOrderIntent);
                }
            }
        });
        //待配送
        rootView.findViewById(R.id.order_noshipped).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //跳转到待收货
                    Intent allOrderIntent = new Intent(activity, MyOrderListActivity.class);
                    allOrderIntent.putExtra("type",3);
                    startActivity(allOrderIntent);
                }
            }
        });


        //已完成
        rootView.findViewById(R.id.order_nosale).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //跳转待完成
                    Intent allOrderIntent = new Intent(activity, MyOrderListActivity.class);
                    allOrderIntent.putExtra("type",5);
                    startActivity(allOrderIntent);
                }
            }
        });

        //客服中心
        rootView.findViewById(R.id.cus_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击客服中心
                    Intent MyFollowIntent = new Intent(rootView.getContext(), AppFeedbackActivity.class);
                    startActivity(MyFollowIntent);
                }
            }
        });

        //联系我们
        rootView.findViewById(R.id.cus_contact).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击联系我们
                    Intent MyFollowIntent = new Intent(rootView.getContext(), AppContactServiceActivity.class);
                    startActivity(MyFollowIntent);
                }
            }
        });

        //推荐分享
        rootView.findViewById(R.id.cus_share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    //点击推荐分享
                    if(shareDialog==null){
                        // Built lazily from the current context on the first share tap.
                        shareDialog = ShareDialog.newInstance(getContext());
                    }
                    // Without a user snapshot or share data the tap does nothing; otherwise the
                    // dialog gets the share data and is shown under the tag shareDialog.
                    if(shareDialog!=null && userInfo!=null && userInfo.getAppShare()!=null) {
                        shareDialog.setShareBean(userInfo.getAppShare());
                        shareDialog.show(getFragmentManager(),"shareDialog");
                    }
                }
            }
        });
    }

    private void initView(){
        // Read once when the view is built; a later change of user is not picked up by this
        // snapshot.
        userInfo = VallarexApp.getCurrentUser();
        TextView appVersion = rootView.findViewById(R.id.app_version);
        // The footer shows the installed app's version name from the device package info.
        appVersion.setText(DeviceInfo.getVersionName(rootView.getContext()));
        initOnClick();
        //订单数角标 (待发货 has no entry on this tab, so its badge is bound to no view)
        noPayBadge = (QBadgeView) new QBadgeView(rootView.getContext()).bindTarget(rootView.findViewById(R.id.order_nopay));
        noExpressBadge = new QBadgeView(rootView.getContext());
        noShippedBadge = (QBadgeView) new QBadgeView(rootView.getContext()).bindTarget(rootView.findViewById(R.id.order_noshipped));
        noSaleBadge = (QBadgeView) new QBadgeView(rootView.getContext()).bindTarget(rootView.findViewById(R.id.order_nosale));
        //接收数据总线
        getLiveDataBus();
    }
    /**
     * 功能描述
     *  获得订单数
     */
    private void refreshOrderCounts(){
        // With no logged-in user no request is sent and the badges keep their current numbers.
        if(VallarexApp.getCurrentUser()!=null){
            // The count request carries no explicit parameters.
            HashMap<String,String> juserData = new HashMap<>();
            ApiClient.request(this.rootView.getContext(), ApiClient.orderUri, juserData, ApiUrls.orderUserGoodsCount, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    // A failed request still posts the refresh, just as a successful one does.
                    OrderCountEvents.postRefresh();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // Any exception while parsing is swallowed, leaving the badges as they were,
                    // and execution still reaches the postRefresh below.
                    try {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        if (resultModel != null && resultModel.getRespcode() == 200) {
                            UOrderCountBean uOrderCountBean = JSON.parseObject(resultModel.getJson(), UOrderCountBean.class);
                            if (uOrderCountBean != null) {
                                //处理待付款
                                if (uOrderCountBean.getNoPay() != null) {
                                    noPayBadge.setBadgeNumber(uOrderCountBean.getNoPay());
                                }
                                //待发货
                                if (uOrderCountBean.getNoExpress() != null) {
                                    noExpressBadge.setBadgeNumber(uOrderCountBean.getNoExpress());
                                }
                                //待收货
                                if (uOrderCountBean.getNoShipped() != null) {
                                    noShippedBadge.setBadgeNumber(uOrderCountBean.getNoShipped());
                                }
                                //已完成
                                if (uOrderCountBean.getNoSale() != null) {
                                    noSaleBadge.setBadgeNumber(uOrderCountBean.getNoSale());
                                }
                            }
                        }
                    }catch (Exception e){

                    }
                    // Posted after the try block, so it runs whether parsing succeeded, failed or
                    // threw.
                    OrderCountEvents.postRefresh();
                }
            });
        }
    }
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The first call inflates with no parent and runs initView; later calls detach the
        // existing view from its former container so it can be attached again.
        if(rootView==null){
            rootView = inflater.inflate(R.layout.fragment_mine,null);
            initView();
        }else{
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }
}
