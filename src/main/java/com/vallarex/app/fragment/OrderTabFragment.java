/*
 * Hosts a pager of order lists behind a tab strip, with a live-orders tab and a booked-orders tab.
 * The strip starts hidden. The "BOOK_SHEET_VISIBILTY" event from PickDeliveryFragment shows it and
 * adds the booked tab when it is missing, or removes that tab and hides the strip. tabTitles,
 * tabFragments and pagerAdapter are changed together so they stay aligned by index.
 */
package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.R;
import com.vallarex.app.adapter.FragmentPageAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderTabFragment extends BaseFragment {

    /**
     * Handed to the pager adapter, which reads the titles from it.
     */
    private ArrayList<String> tabTitles = new ArrayList<String>();
    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    private View rootView;
    private FragmentPageAdapter pagerAdapter;
    private List<BaseFragment> tabFragments = new ArrayList<BaseFragment>();

    /**
     * 预订订单标签的显示与隐藏
     */
    private void getLiveDataBus(){
        LiveEventBus.get("BOOK_SHEET_VISIBILTY", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Only events from PickDeliveryFragment that carry a non-null Boolean are handled.
                if(appLiveEvent.getFromAction() != null && "PickDeliveryFragment".equals(appLiveEvent.getFromAction())){
                    Boolean val = (Boolean)appLiveEvent.getBusObject();
                    if(val != null){
                        if(val){
                            tabStrip.setVisibility(View.VISIBLE);
                            // Re-adds the booked tab only after it was removed, that is when only
                            // the live tab remains.
                            if(tabTitles.size() == 1 && pagerAdapter != null) {
                                tabTitles.add("预订订单");
                                BaseFragment bookListFragment = new PickOrderListFragment();
                                bookListFragment.setTitle2("预订订单");
                                tabFragments.add(bookListFragment);
                                pagerAdapter.addFragment(bookListFragment);
                            } else {
                                // When the booked tab is already present, the lists are asked to
                                // refresh instead.
                                DeliveryEvents.postOrderListUpdate("OrderPickListFragment");
                            }
                        } else {
                            // Index 1 is always the booked tab, so it is removed from all three
                            // collections at once.
                            if(tabTitles.size() > 1 && pagerAdapter != null){
                                tabTitles.remove(1);
                                tabFragments.remove(1);
                                pagerAdapter.removeFragment(1);
                            }
                            tabStrip.setVisibility(View.GONE);
                        }
                    }
                }
            }
        });
    }
    /**
     * 初始化视图
     */
    private void initView(){
        tabStrip =  (PagerSlidingTabStrip)rootView.findViewById(R.id.tabstrip);
        // Hidden until the event reports that booked orders should be visible.
        tabStrip.setVisibility(View.GONE);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager_pick);
        tabTitles.add("实时订单");
        tabTitles.add("预订订单");
        Map<String,Object> extras = new HashMap<String, Object>();

        BaseFragment orderListFragment = new OrderPickListFragment();
        // The live-orders list receives type 1 through its extras.
        extras.put("type",1);
        orderListFragment.setExtras(extras);
        tabFragments.add(orderListFragment);
        BaseFragment bookListFragment = new PickOrderListFragment();
        bookListFragment.setTitle2("预订订单");
        tabFragments.add(bookListFragment);
        // Both tabs are built up front; the event handler later trims or restores the second tab.
        pagerAdapter = new FragmentPageAdapter(getChildFragmentManager(),tabTitles,tabFragments);
        viewPager.setAdapter(pagerAdapter);
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    public @Nullable View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view, pager and event observer are set up only on first creation; the cached view is
        // reused after that.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.order_tab_fragment_pick, null);
            initView();
            getLiveDataBus();
        }
        // Detaches the cached view from any earlier parent before returning it.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if(parent != null){
            parent.removeView(rootView);
        }
        return rootView;
    }
}
