/*
 * Shows the order screen either as a login prompt or as six order-list tabs, depending on whether
 * a current user exists. onCreateView inflates the layout once, registers the login and logout
 * observers, and calls initView, which picks the state from VallarexApp.getCurrentUser(). initTabs
 * creates one OrderListFragment per title, passes each its index as the "type" extra, and wires a
 * MagicIndicator title strip to the ViewPager. The login event rebuilds the tabs from scratch and
 * the logout event tears them down, both through tabFragments, which holds the child fragments
 * currently in use.
 */
package com.vallarex.app.fragment;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class OrderTabsFragment extends BaseFragment {

    private View rootView;
    /**
     * Null means signed out; initView sets it from the app's current user, and the two observers
     * update it on login and logout.
     */
    private UserInfoBean userInfo = null;
    private LoadingLayout loadingLayout;
    private MagicIndicator indicator;
    protected ViewPager viewPager;
    /**
     * Page the pager opens on after each rebuild; nothing in this class changes it, so rebuilt
     * tabs always start on the first title.
     */
    private int selectedTab = 0;
    /**
     * Kept in title order, so the fragment at index i was given type i; the login and logout
     * observers empty it after removing its fragments from the child manager.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();
    private SharedPreferences preferences;

    private void getLiveDataBus() {
        // Both observers are bound to this fragment's lifecycle and are registered only once,
        // because getLiveDataBus runs only when rootView is first created.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                userInfo = (UserInfoBean)s.getBusObject();
                if(userInfo!=null){
                    loadingLayout.showContent();
                    // Tabs built for an earlier login are removed so initTabs starts from an empty list.
                    if (tabFragments.size()>0){
                        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                        for (int i = 0; i < tabFragments.size(); i++) {
                            transaction.remove(tabFragments.get(i));
                        }
                        // commitNow removes the old fragments synchronously, so they are gone
                        // before initTabs adds new ones; allowing state loss lets this run even
                        // after the fragment's state was saved.
                        transaction.commitNowAllowingStateLoss();
                        tabFragments.clear();
                    }
                    initTabs();
                }
            }
        });
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent s) {
                userInfo = null;
                // Logout always switches to the login prompt, even when no tabs were ever built.
                loadingLayout.showOrderLogin();
                if (tabFragments==null || tabFragments.size()<=0){
                    return;
                }
                FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                for (int i = 0; i < tabFragments.size(); i++) {
                    transaction.remove(tabFragments.get(i));
                }
                transaction.commitNowAllowingStateLoss();
                tabFragments.clear();
            }
        });
    }

    private void initView(){
        View statusBarView = rootView.findViewById(R.id.v_statusBar);
        setStatusBarHeight(statusBarView,getResources().getColor(R.color.white));

        ((RelativeLayout)rootView.findViewById(R.id.placeOrderTitle)).setBackgroundColor(rootView.getResources().getColor(R.color.white));
        rootView.findViewById(R.id.btnClose).setVisibility(View.GONE);
        rootView.findViewById(R.id.tv_shop_search).setVisibility(View.GONE);
        ((TextView)rootView.findViewById(R.id.tv_title)).setText("订单");

        // Read when the login button is clicked rather than cached, so the latest stored isPhone
        // value decides the login call.
        preferences = getActivity().getSharedPreferences("userSetting", Context.MODE_PRIVATE);

        loadingLayout = rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();

        loadingLayout.setOrderLoginClickListener(new View.OnClickListener() {//立即登录
            @Override
            public void onClick(View v) {
                // The isPhone flag only chooses the second argument, 0 when unset or false and 1
                // when true; the target name stays the same.
                if(!preferences.getBoolean("isPhone",false)) {
                    LoginNavigator.startLogin(getContext(), 0, "loginPhoneActivity");
                }else{
                    LoginNavigator.startLogin(getContext(), 1, "loginPhoneActivity");
                }
            }
        });
        indicator = rootView.findViewById(R.id.order_tab_indicator);
        viewPager = rootView.findViewById(R.id.order_view_pager);

        // The initial state comes from the user already held by the app; the observers handle
        // later changes.
        userInfo = VallarexApp.getCurrentUser();
        if(userInfo==null){
            loadingLayout.showOrderLogin();
        }else{
            loadingLayout.showContent();
            initTabs();
        }
    }

    private void initTabs(){

        final List<String> titles = new ArrayList<String>();
        titles.add("全部");
        titles.add("待付款");
        titles.add("待发货");
        titles.add("待收货");
        titles.add("已完成");
        titles.add("退款");

        // One fragment per title; for example, index 2 gets type 2 and sits under the third title,
        // so pager position, title and type line up.
        for (int i=0,len=titles.size();i<len;i++){
            Map<String,Object> extras = new HashMap<String,Object>();
            BaseFragment orderList = new OrderListFragment();
            extras.put("type",i);
            orderList.setExtras(extras);
            tabFragments.add(orderList);
        }

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator ip = new LinePagerIndicator(context);
                ip.setMode(1);
                ip.setColors(getResources().getColor(R.color.common_top_bar_color));
                return ip;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView ct = new ColorTransitionPagerTitleView(context);
                ct.setNormalColor(getResources().getColor(R.color.textPrimary));
                ct.setSelectedColor(getResources().getColor(R.color.common_top_bar_color));
                ct.setTextSize(ScreenUtil.pxToSp(getContext(), ScreenUtil.dpToPx(15)));
                ct.setText(titles.get(index));
                ct.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Clicking a title moves the pager, and the binding below then moves the
                        // indicator line to match.
                        viewPager.setCurrentItem(index);
                    }
                });
                return ct;
            }
        });
        indicator.setNavigator(commonNavigator);
        TabPagerAdapter orderTabAdapter = new TabPagerAdapter(getChildFragmentManager(),titles,tabFragments);
        viewPager.setAdapter(orderTabAdapter);
        viewPager.setOffscreenPageLimit(0);

        // Forwards the pager's scroll and selection callbacks to the indicator, so the line and
        // title colors follow swipes as well as clicks.
        ViewPagerHelper.bind(indicator,viewPager);

        viewPager.setCurrentItem(selectedTab);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is built and its observers registered only once; later calls reuse the same
        // tree.
        if(rootView == null){
            rootView = inflater.inflate(R.layout.fragment_order_tabs,null);
            Context context = rootView.getContext();
            getLiveDataBus();
            initView();
        }else{
            // A View can have only one parent, so the cached view is detached from its old
            // container before it is returned again.
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if(parent !=null){
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

}
