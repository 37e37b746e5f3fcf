/*
 * Shows the merchant's flash-sale items in three tabs, one SeckillListFragment per tab with a
 * "type" extra of 0, 1 or 2. The header button opens the release screen with request code 2000. A
 * result of 1002 carrying status 200 switches to the first tab and refreshes that tab's fragment.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.SeckillListFragment;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyMerchantSeckillActivity extends BaseLeftActivity {

    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;

    /**
     * Always the first tab's fragment (type 0), whichever tab is visible, because that is the only
     * one onActivityResult refreshes.
     */
    private SeckillListFragment currentFragment;

    /**
     * Titles and fragments are added in the same order, so tab i shows fragment i, with types 0, 1
     * and 2 in that order.
     */
    private void setupTabs() {
        ArrayList<String> titles = new ArrayList<>();
        titles.add("未开始");
        titles.add("已开始");
        titles.add("已结束");
        List<BaseFragment> fragments = new ArrayList<>();
        currentFragment = new SeckillListFragment();
        currentFragment.setTitle2("未开始");
        Map<String,Object> extras = new HashMap<>();
        extras.put("type",0);
        currentFragment.setExtras(extras);
        fragments.add(currentFragment);

        BaseFragment seckillListFragment1 = new SeckillListFragment();
        seckillListFragment1.setTitle2("已开始");
        Map<String,Object> extras1 = new HashMap<>();
        extras1.put("type",1);
        seckillListFragment1.setExtras(extras1);
        fragments.add(seckillListFragment1);

        BaseFragment seckillListFragment2 = new SeckillListFragment();
        seckillListFragment2.setTitle2("已结束");
        Map<String,Object> extras2 = new HashMap<>();
        extras2.put("type",2);
        seckillListFragment2.setExtras(extras2);
        fragments.add(seckillListFragment2);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        tabStrip.setViewPager(viewPager);
        // Opens on the first tab, which holds the type 0 fragment.
        viewPager.setCurrentItem(0);
    }

    private void initView() {
        View backLive = findViewById(R.id.headerBack);
        backLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView titileView = (TextView) findViewById(R.id.headerTitle);
        titileView.setText("我的秒杀");
        TextView seckill = findViewById(R.id.headerButton);
        seckill.setText("发布秒杀");
        seckill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ClickThrottle.isFastClick drops rapid repeat taps, so only one release screen is
                // started per burst of taps.
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(MyMerchantSeckillActivity.this,ReleaseSeckillActivity.class);
                    startActivityForResult(intent,2000);
                }
            }
        });
        tabStrip = (PagerSlidingTabStrip) findViewById(R.id.tab_merchant_seckill_list);
        tabStrip.setIndicatorinFollowerTv(true);
        viewPager = findViewById(R.id.merchantSeckillViewPager);
        setupTabs();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_seckill);
        StatusBarUtil.setTranslucent(this);
        StatusBarUtil.setColor(this, this.getResources().getColor(R.color.status_bar), 0);
        View statusBar = findViewById(R.id.statusBar);
        statusBar.getLayoutParams().height = ScreenUtil.getStatusBarHeight(this);

        initView();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 2000:
                // Only result code 1002 with status 200 in its extras triggers the switch to tab 0
                // and the refresh of currentFragment. Other results leave the tabs unchanged.
                if (resultCode == 1002) {
                    int status = data.getExtras().getInt("status", 0);
                    if(status==200){
                        viewPager.setCurrentItem(0);
                        currentFragment.refresh();
                    }
                }
                break;
        }
    }

    @Override
    public void requestResult(List<String> permitted, List<String> denied, int code) {

    }
}
