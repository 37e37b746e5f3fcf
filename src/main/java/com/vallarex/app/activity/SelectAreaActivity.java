/*
 * Lets the user pick an area from two tabs, all areas and towns, then reports the pick through
 * LiveEventPoster and closes. The intent supplies an optional preselected area as JSON, whether
 * the header back button appears, and a fromAction value attached to each event posted. Both tab
 * fragments share one OnPickListener, and permission results are forwarded to the all-areas tab
 * only.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Toast;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.AreaPickerFragment;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.CityPickerFragment;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 文件描述：选择地区页面
 */
public class SelectAreaActivity extends BaseActivity  {

    private PagerSlidingTabStrip tabStrip;
    protected ViewPager viewPager;
    private CityPickerFragment allAreaFragment;
    private AreaBean areaBean;
    /**
     * From the "isClose" extra, default true; false hides the header back button.
     */
    private boolean closable;
    /**
     * From the "fromAction" extra, sent with both the pick event and the close event.
     */
    private String fromAction;

    @Override
    public void finish() {
        super.finish();
        // Every close path goes through finish, whether a pick, the header button or the back key,
        // so each one plays this exit animation.
        overridePendingTransition(0, R.anim.header_animate_out_top);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.header_animate_in_top, R.anim.header_animate_out_top);
        setContentView(R.layout.live_select_area_picker_layout);
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.BR_BASE_COLOR),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        this.findViewById(R.id.navigationBarView).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        //解析参数
        this.readIntent();
        // initView must run before setupPages, which uses the viewPager and tabStrip that initView
        // looks up.
        this.initView();
        this.setupPages();
    }

    private void readIntent() {
        Intent intent = this.getIntent();
        String areaBeanJson = intent.getStringExtra("areaBean");
        // An absent or empty extra leaves areaBean null, and no area is preselected.
        if(!ObjectUtils.isEmpty(areaBeanJson)){
            areaBean = JSON.parseObject(areaBeanJson,AreaBean.class);
        }
        closable = intent.getBooleanExtra("isClose",true);
        fromAction = intent.getStringExtra("fromAction");
    }

    private void setupPages() {
        OnPickListener onPickListener = new OnPickListener() {
            @Override
            public void onPick(int position, AreaBean data) {
                // A pick posts the chosen area and closes the page; cancel only shows a toast and
                // keeps the page open.
                LiveEventPoster.postUserSelectArea(data,fromAction);
                finish();
            }

            @Override
            public void onLocate() {
            }

            @Override
            public void onCancel() {
                Toast.makeText(
                        getApplicationContext(),
                        "取消选择",
                        Toast.LENGTH_SHORT
                ).show();
            }
        };
        // Titles and fragments are added in the same order, so tab i is labelled titles.get(i).
        ArrayList<String> titles = new ArrayList<>();
        titles.add("全部");
        titles.add("乡镇");
        List<BaseFragment> fragments = new ArrayList<>();
        allAreaFragment = new CityPickerFragment();
        allAreaFragment.setTitle2("全部");
        allAreaFragment.setOnPickListener(onPickListener);
        Map<String, Object> extras = new HashMap<>();
        extras.put("cid",-1);
        allAreaFragment.setExtras(extras);
        fragments.add(allAreaFragment);

        AreaPickerFragment areaPickerFragment = new AreaPickerFragment();
        areaPickerFragment.setTitle2("乡镇");
        areaPickerFragment.setOnPickListener(onPickListener);
        if(this.areaBean!=null){
            // Hands the preselected area to the town tab before the pager attaches it.
            areaPickerFragment.onAreaSelected(this.areaBean);
        }
        extras = new HashMap<>();
        extras.put("cid",-2);
        areaPickerFragment.setExtras(extras);
        fragments.add(areaPickerFragment);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), titles, fragments));
        tabStrip.setViewPager(viewPager);
        viewPager.setCurrentItem(0);
    }

    private void initView() {
        if(!this.closable){
            this.findViewById(R.id.headerBackLayout).setVisibility(View.GONE);
        }else {
            this.findViewById(R.id.headerBackLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        tabStrip = this.findViewById(R.id.tabStrip);
        viewPager = this.findViewById(R.id.viewPager);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning false for other keys leaves them to default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK){
            return false;
        }
        // The back key posts a close event and finishes even when isClose has hidden the header
        // back button.
        LiveEventPoster.postUserClosePage(fromAction);
        finish();
        return false;
    }

    /**
     * Whether every one of the permissions is already granted (CityPickerFragment asks before it
     * locates); it requests none.
     */
    public boolean checkIsPermission(String[] permissions) {
        return pub.devrel.easypermissions.EasyPermissions.hasPermissions(this, permissions);
    }

    @Override
    public void requestResult(List<String> permissions, List<String> grants, int requestCode) {
        // Only the all-areas tab receives permission results; nothing happens before setupPages
        // has created it.
        if(this.allAreaFragment!=null){
            this.allAreaFragment.onPermissionResult(permissions,grants,requestCode);
        }
    }
}
