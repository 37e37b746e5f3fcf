/*
 * Shows one category of notices as tabbed pages of NoticeListFragment, taking the category type
 * and title from the starting intent. onCreate calls readIntent and then initView, which reads
 * type and typeName. Merchant and merchant-admin users viewing type 2 get two tabs, for userType 1
 * and userType 2. Every other case gets a single userType 1 tab. An empty or missing title shows
 * the loading layout's state view instead of tabs.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.NoticeListFragment;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.common.EUserRole;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;
import com.vallarex.app.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NoticeListActivity extends BaseLeftActivity{

 

    /**
     * 消息类型
     */
    private Integer type;
    /**
     * Title shown in the header bar. It must be non-empty for any tabs to be built.
     */
    private String typeName;
    
    /**
     * loadingLayout
     */
    private LoadingLayout loadingLayout;

    protected ViewPager viewPager;
    private PagerSlidingTabStrip psts;
    /**
     * Container for the tab strip. It is shown only in the two-tab merchant case.
     */
    private RelativeLayout layoutMerchantTab;


    private void readIntent(){
        Intent intent=this.getIntent();
        // type falls back to 1 when the intent carries no type extra.
        type=intent.getIntExtra("type",1);
        typeName=intent.getStringExtra("typeName");
    }

    private void initView(){
        loadingLayout=findViewById(R.id.loadingLayout);
        viewPager=findViewById(R.id.vp_content);
        layoutMerchantTab=findViewById(R.id.layoutMerchantTab);
        psts=findViewById(R.id.pagertstabs);
        psts.setIndicatorinFollowerTv(true);
        //返回上一页面
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //返回上一页
                finish();
            }
        });
        TextView viewTitle=findViewById(R.id.tv_title);
        if(type!=null){
            loadingLayout.showContent();
            // A null or empty title skips building tabs and falls to the state view below.
            if(typeName!=null&&!"".equals(typeName)){
                viewTitle.setText(typeName);
                //添加fragment
                ArrayList<String> titles=new ArrayList<String>();
                /**
                 * fragment列表
                 */
                List<BaseFragment> BaseFragmentList=new ArrayList<BaseFragment>();
                //显示商户视图
                UserInfoBean userInfoBean=VallarexApp.getCurrentUser();
                // Two tabs appear only when type is 2 and the user's role equals the Merchant or
                // MerchantAdmin status. A user with no role gets a single tab.
                if(type==2 && userInfoBean!=null&&userInfoBean.getUserRole()!=null&&
                        (userInfoBean.getUserRole().intValue()==EUserRole.Merchant.status().intValue()|| userInfoBean.getUserRole().intValue()==EUserRole.MerchantAdmin.status().intValue())){
                    layoutMerchantTab.setVisibility(View.VISIBLE);
                    psts.setVisibility(View.VISIBLE);
                    //用户信息
                    Map<String,Object> extraMap=new HashMap<>();
                    // Each fragment gets its own map holding type and userType; this first tab
                    // uses userType 1, for user messages.
                    extraMap.put("type",type);
                    extraMap.put("userType",1);
                    BaseFragment baseFragment=new NoticeListFragment();
                    baseFragment.setExtras(extraMap);
                    titles.add("用户消息");
                    BaseFragmentList.add(baseFragment);
                    //商家消息
                    extraMap=new HashMap<>();
                    extraMap.put("type",type);
                    extraMap.put("userType",2);
                    baseFragment=new NoticeListFragment();
                    baseFragment.setExtras(extraMap);
                    titles.add("商户消息");
                    BaseFragmentList.add(baseFragment);
                }else{
                    Map<String,Object> extraMap=new HashMap<>();
                    extraMap.put("type",type);
                    // The container is hidden, so the single tab shows no strip.
                    layoutMerchantTab.setVisibility(View.GONE);
                    extraMap.put("userType",1);
                    BaseFragment baseFragment=new NoticeListFragment();
                    baseFragment.setExtras(extraMap);
                    titles.add("用户消息");
                    BaseFragmentList.add(baseFragment);
                }
                // Titles and fragments are added in the same order, so index i of each list
                // belongs to the same tab.
                TabPagerAdapter pagerAdapter=new TabPagerAdapter(getSupportFragmentManager(),titles,
                        BaseFragmentList);
                viewPager.setAdapter(pagerAdapter);
                psts.setViewPager(viewPager);
                // Opens on the first tab, user messages.
                viewPager.setCurrentItem(0);
            }else{
                loadingLayout.showState();
            }
        }else{
            loadingLayout.showState();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notice_list);
        //沉浸式处理，设置标题栏高度
        StatusBarUtil.setStatusBarDrawable(this, this.getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View statusHeightView = findViewById(R.id.statusHeightView);
        ViewGroup.LayoutParams lp = statusHeightView.getLayoutParams();
        // The spacer view under the status bar takes the status bar's height.
        lp.height = ScreenUtil.getStatusBarHeight(this);
        // The intent must be read before initView, which depends on type and typeName.
        readIntent();
        initView();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }
}
