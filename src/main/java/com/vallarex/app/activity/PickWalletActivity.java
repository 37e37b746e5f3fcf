/*
 * Shows wallet income summaries as swipeable tabs linked to a tab strip. The current user's role
 * picks the tab set. A pick merchant sees today's, this month's and total income; a taxi role sees
 * today's and total; any other role, or no user, gets an empty pager. Titles and fragments are
 * built as parallel lists and handed together to the pager adapter.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.MerchantWalletFragment;
import com.vallarex.app.fragment.MerchantWalletFragment2;
import com.vallarex.app.fragment.MerchantWalletFragment3;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.List;

public class PickWalletActivity extends BaseLeftActivity {

    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;

    private void initView(){
        findViewById(R.id.btnBackNavigation).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        TextView textTitle = findViewById(R.id.textTitle);
        textTitle.setText("我的钱包");

        tabStrip = findViewById(R.id.tabs);
        viewPager = findViewById(R.id.viewPager);

        ArrayList<String> titles = new ArrayList<>();

        List<BaseFragment> fragments = new ArrayList<>();
        UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
        // Roles are compared through intValue on both sides, because == on two Integer objects
        // would compare references rather than values.
        if(userInfoBean != null && userInfoBean.getUserRole() != null && userInfoBean.getUserRole().intValue() == EUserRole.PickMerchant.status().intValue()){
            titles.add("今日收入");
            titles.add("本月收入");
            titles.add("总收入");

            // Each fragment gets the same label as its tab title through setTitle2.
            // MerchantWalletFragment2, MerchantWalletFragment and MerchantWalletFragment3 back
            // today's, this month's and total income, in that order.
            BaseFragment fragment = new MerchantWalletFragment2();
            fragment.setTitle2("今日收入");
            fragments.add(fragment);

            BaseFragment fragment2 = new MerchantWalletFragment();
            fragment2.setTitle2("本月收入");
            fragments.add(fragment2);

            BaseFragment fragment3 = new MerchantWalletFragment3();
            fragment3.setTitle2("总收入");
            fragments.add(fragment3);
        }else if(userInfoBean != null && userInfoBean.getUserRole() != null && userInfoBean.getUserRole().intValue() == EUserRole.Taxi.status().intValue()){
            titles.add("今日收入");
            titles.add("总收入");

            // The taxi set reuses the today and total fragment classes and leaves out the monthly
            // page, so it has two tabs.
            BaseFragment fragment = new MerchantWalletFragment2();
            fragment.setTitle2("今日收入");
            fragments.add(fragment);

            BaseFragment fragment2 = new MerchantWalletFragment3();
            fragment2.setTitle2("总收入");
            fragments.add(fragment2);
        }



        // With no matching role both lists are empty, and the pager has no pages for the strip to
        // show.
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));

        // Bound after the adapter is set, so the strip is attached to a pager that already holds
        // its pages.
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_wallet);

        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.bgGrayColor), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);

        View statusBar = findViewById(R.id.statusBar);
        ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();
        int height = ScreenUtil.getEstimatedNavigationHeight();
        // The spacer is resized before the first layout pass, so editing its params object in
        // place takes effect without a further call.
        statusBarParams.height = height;

        initView();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
