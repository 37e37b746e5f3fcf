/*
 * Shows the signed-in user's profile header and a tabbed pager below it. The pager holds a user
 * tab plus an optional merchant tab. The user record comes from the app's cached current user,
 * then is reloaded from the server. Each successful reload is saved locally and applied through
 * updateUserInfo. That method decides the shared restricted flag before refreshTabs reads it to
 * choose tabs, and setupTabs then binds titles and pages to the indicator and ViewPager. Event-bus
 * handlers registered once per cached view react to login, logout and profile edits.
 */
package com.vallarex.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.activity.UserInfoActivity;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.adapter.TabTitleAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.MerchantAuditBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.common.EUserRole;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

/**
 * Keeps one inflated rootView across view recreation, so all fields below survive as long as the
 * fragment instance does.
 */
public class MyUserFragment extends BaseFragment {

    private View rootView;

    //用户信息
    private UserInfoBean userInfo;
    /**
     * Local store for the user record: written after a successful profile reload, deleted when the
     * reload fails or returns no usable data.
     */
    private UserInfoService userInfoService;
    private RelativeLayout headerLayout;
    private View headerBackground;

    private ImageView avatarView;
    private TextView nameView;
    private View spacerView;
    private MagicIndicator indicator;

    private ViewPager viewPager;
    private TabTitleAdapter tabAdapter;

    /**
     * Set by updateUserInfo before each tab rebuild and read by refreshTabs; true suppresses the
     * merchant tab entirely.
     */
    private boolean restricted = false;

    /**
     * Child fragments backing the pager pages; refreshTabs removes and clears them before adding
     * the new set, so the list always matches the current titles.
     */
    private List<BaseFragment> tabFragments = new ArrayList<>();

    /**
     * Observers are bound to this fragment's lifecycle and are registered only when rootView is
     * first created, so each event key has a single handler per fragment instance.
     */
    private void getLiveDataBus(){
        LiveEventBus.get("UPDATE_REFRESH_COM", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {

            }
        });

        // Only clears the flag; the visible tabs change on the next refreshTabs, which happens
        // when user info is next applied.
        LiveEventBus.get("CLOSE_MY_MERCHANT", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {
                if("myUserFragment".equals(appLiveEvent.getFromAction())){
                    setRestricted(false);
                }
            }
        });

        // Replaces the held user with the event payload even when it is null; the UI is refreshed
        // only for a non-null user.
        LiveEventBus.get("user_login", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {
                userInfo = (UserInfoBean)appLiveEvent.getBusObject();
                if(userInfo != null){
                    updateUserInfo(userInfo);
                }
            }
        });
        // Drops the held user so the header click handlers stop opening the profile screen, and
        // returns the pager to the first tab.
        LiveEventBus.get("user_login_out", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {
                userInfo = null;
                //退出后重置
                if(viewPager != null){
                    viewPager.setCurrentItem(0);
                }
            }
        });

        // Only events tagged with fromAction "myUserFragment" are applied, the same tag the header
        // clicks pass when opening UserInfoActivity.
        LiveEventBus.get("user_head_edit", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {
                String newAvatar = (String)appLiveEvent.getBusObject();
                if(newAvatar != null){
                    if("myUserFragment".equals(appLiveEvent.getFromAction())){
                        // Circle-cropped avatar with the large grey icon as placeholder and on
                        // load error.
                        RequestOptions requestOptions = new RequestOptions();
                        requestOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                                .error(R.mipmap.ic_user_grey_large)
                                .placeholder(R.mipmap.ic_user_grey_large);
                        Glide.with(rootView.getContext())
                                .load(newAvatar)
                                .apply(requestOptions)
                                .into(avatarView);
                    }
                }
            }
        });

        LiveEventBus.get("user_name_edit", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable final AppLiveEvent appLiveEvent) {
                String newName = (String)appLiveEvent.getBusObject();
                if(newName != null){
                    if("myUserFragment".equals(appLiveEvent.getFromAction())){
                        nameView.setText(newName);
                    }
                }
            }
        });
    }

    /**
     * All three header targets open UserInfoActivity only when a user is held and the click passes
     * ClickThrottle, so rapid taps do not stack activities.
     */
    private void initOnClick() {
        if(avatarView != null) {
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ClickThrottle.isFastClick()) {
                        if(userInfo != null) {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            intent.putExtra("fromAction", "myUserFragment");
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        if(nameView != null) {
            nameView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if(!ClickThrottle.isFastClick()) {
                        if (userInfo != null) {
                            Intent intent = new Intent(activity, UserInfoActivity.class);
                            intent.putExtra("fromAction", "myUserFragment");
                            startActivity(intent);
                        }
                    }
                }
            });
        }

        // Same navigation as the avatar and name, but also passes type 0 to the activity.
        rootView.findViewById(R.id.tv_user_info).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    if (userInfo != null) {
                        Intent intent = new Intent(activity, UserInfoActivity.class);
                        intent.putExtra("fromAction", "myUserFragment");

                        intent.putExtra("type", 0);
                        startActivity(intent);
                    }
                }
            }
        });

    }

    /**
     * 初始化
     */
    private void initView(){
        // Looks up header views once. The current user is not drawn here: the header stays empty
        // until loadUserInfo succeeds or a user_login event arrives.
        userInfoService = new UserInfoService();
        headerLayout = rootView.findViewById(R.id.header);
        headerBackground = rootView.findViewById(R.id.status_bar);
        avatarView = rootView.findViewById(R.id.iv_avatar);
        nameView = rootView.findViewById(R.id.user_name);
        spacerView = rootView.findViewById(R.id.spacer_view);
        indicator = rootView.findViewById(R.id.tab_indicator);
        viewPager = rootView.findViewById(R.id.view_pager);
        userInfo = VallarexApp.getCurrentUser();
        if(userInfo != null){
            loadUserInfo(userInfo.getUserId(), false);
        }
    }

    private void onUserInfoApplied(UserInfoBean user) {
    }

    /**
     * 设置数据
     */
    private void updateUserInfo(UserInfoBean userInfo){
        // Null user only clears the restriction, leaving the previous avatar, name and tabs on
        // screen.
        if(userInfo != null){
            RequestOptions requestOptions = new RequestOptions();
            requestOptions = RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())
                    .placeholder(R.mipmap.ic_user_grey_default)
                    .fallback(R.mipmap.ic_user_grey_default)
                    .error(R.mipmap.ic_user_grey_default);
            Glide.with(rootView.getContext())
                    .load(userInfo.getUserPic())
                    .apply(requestOptions)
                    .into(avatarView);
            nameView.setText(userInfo.getUserName());

            MerchantAuditBean merchantAudit = userInfo.getMerchantAudit();
            // Roles Merchant, MerchantAdmin and Shopping are restricted unless their audit state
            // is exactly -2; every other role is unrestricted. Example: a Merchant with audit
            // state 0 becomes restricted, so refreshTabs shows only the user tab.
            if (userInfo.getUserRole() != null && (userInfo.getUserRole().intValue() == EUserRole.Merchant.status().intValue() || userInfo.getUserRole().intValue() == EUserRole.MerchantAdmin.status().intValue() || userInfo.getUserRole().intValue() == EUserRole.Shopping.status().intValue())){
                if(merchantAudit != null && merchantAudit.getAuditState() != null && merchantAudit.getAuditState() == -2){
                    setRestricted(false);
                }else{
                    setRestricted(true);
                }
            }else{
                setRestricted(false);
            }
            // Must run after setRestricted above, because refreshTabs decides the merchant tab
            // from that flag.
            refreshTabs(userInfo);
            onUserInfoApplied(userInfo);
        } else {
            setRestricted(false);
        }
    }

    /**
     * The navigator, title adapter and page listener are created only on the first call; later
     * calls just swap titles, so the listener is never added twice.
     */
    private void setupTabs(ArrayList<String> tabTitles, List<BaseFragment> fragments){
        if(tabAdapter == null) {
            CommonNavigator commonNavigator = new CommonNavigator(rootView.getContext());
            commonNavigator.setAdjustMode(true);
            tabAdapter = new TabTitleAdapter(rootView.getContext(), viewPager, tabTitles);
            commonNavigator.setAdapter(tabAdapter);
            indicator.setNavigator(commonNavigator);
            ViewPagerHelper.bind(indicator, viewPager);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
                @Override
                public void onPageSelected(int position) {
                    // Header colour follows the selected page: drawable background on page 0,
                    // solid colour on page 1; other positions keep the last background.
                    if(position == 0){
                        headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_353f80));
                        headerBackground.setBackground(getResources().getDrawable(R.drawable.bg_353f80));
                    }else if(position == 1){
                        headerLayout.setBackgroundColor(getResources().getColor(R.color.color_373F81));
                        headerBackground.setBackgroundColor(getResources().getColor(R.color.color_373F81));
                    }
                }
                @Override
                public void onPageScrollStateChanged(int state) { }
            });
        } else {
            tabAdapter.setTitles(tabTitles);
            tabAdapter.notifyDataSetChanged();
        }
        //构造适配器
        TabPagerAdapter mFragmentPagerAdapter = new TabPagerAdapter(getChildFragmentManager(), tabTitles, fragments);
        //设置适配器
        viewPager.setAdapter(mFragmentPagerAdapter);
        // With two or more tabs the indicator shows and the header grows to 180dp. With one tab
        // the indicator hides, the header is 160dp and a 10dp spacer is added. The background is
        // reset here because no page change will fire to set it.
        if(tabTitles.size() > 1){//如果大于1个页面，显示tab
            indicator.setVisibility(View.VISIBLE);
            headerLayout.getLayoutParams().height = ScreenUtil.dpToPx(180.0F);
            spacerView.getLayoutParams().height = 0;
        }else {
            indicator.setVisibility(View.GONE);
            headerLayout.getLayoutParams().height = ScreenUtil.dpToPx(160.0F);
            spacerView.getLayoutParams().height = ScreenUtil.dpToPx(10.0F);
            headerLayout.setBackground(getResources().getDrawable(R.drawable.bg_353f80));
            headerBackground.setBackground(getResources().getDrawable(R.drawable.bg_353f80));
        }
        // A fresh pager adapter is installed on every call, so selection always restarts at the
        // first tab.
        viewPager.setCurrentItem(0);
    }

    /**
     * Rebuilds the tab list from scratch for a non-null user. "用户" with MineFragment is always
     * first, and at most one merchant tab follows. Example: a Shopping user with audit state -2
     * ends with two tabs, "用户" and "商家".
     */
    private void refreshTabs(UserInfoBean currentUser) {
        if(currentUser != null){
            if(tabFragments != null && tabFragments.size() > 0){
                // Old child fragments are detached first so the new adapter does not find stale
                // pages. commitAllowingStateLoss lets this run even after the fragment's state was
                // saved, and any exception is ignored so the rebuild still proceeds.
                try {
                    FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
                    for(int i = 0; i <  tabFragments.size(); i++){
                         fragmentTransaction.remove(tabFragments.get(i));
                    }
                    fragmentTransaction.commitAllowingStateLoss();
                }catch (Exception e){

                }
                tabFragments.clear();
            }
            // Titles and tabFragments are filled in step, index for index; the pager relies on
            // both having the same size.
            ArrayList<String> tabTitles = new ArrayList<>();
            tabTitles.add("用户");
            MineFragment mineFragment = new MineFragment();
            tabFragments.add(mineFragment);
            //商家相关
            if(!restricted) {
                MerchantAuditBean merchantAudit = currentUser.getMerchantAudit();
                // Merchant and Shopping roles get a "商家" tab only when the audit state is -2.
                // Other roles, including MerchantAdmin, get a tab titled with the category name
                // only when the raw role value is 8, 5, 6, 9 or 10 (the roles MerchantHomeFragment
                // serves) and audit info exists.
                if (currentUser.getUserRole() != null && (currentUser.getUserRole().intValue() == EUserRole.Merchant.status().intValue() || currentUser.getUserRole().intValue() == EUserRole.Shopping.status().intValue())) {
                    //是否限制?
                    if (!restricted) {
                        if (merchantAudit != null) {
                            if (merchantAudit.getAuditState() != null && merchantAudit.getAuditState() == -2) {
                                tabTitles.add("商家");
                                MerchantHomeFragment merchantFragment = new MerchantHomeFragment();
                                tabFragments.add(merchantFragment);
                            }
                        }
                    }
                } else {
                    // Here the tab title is the audit's category name instead of a fixed label.
                    if (merchantAudit != null && currentUser.getUserRole() != null && (currentUser.getUserRole().intValue() == 8 || currentUser.getUserRole().intValue() == 5 || currentUser.getUserRole().intValue() == 6 || currentUser.getUserRole().intValue() == 9 || currentUser.getUserRole().intValue() == 10)) {
                        tabTitles.add(merchantAudit.getCateName());
                        MerchantHomeFragment merchantFragment = new MerchantHomeFragment();
                        tabFragments.add(merchantFragment);
                    }
                }
            }
            setupTabs(tabTitles, tabFragments);
        }
    }

    /**
     * Reuses the cached rootView on later calls instead of re-inflating, so views, observers and
     * click handlers are set up once per fragment instance.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if(rootView == null) {
            // Inflate the layout for this fragment
            rootView = inflater.inflate(R.layout.fragment_my_user, null);
            View statusBarView = rootView.findViewById(R.id.status_bar);
            setStatusBarHeight(statusBarView, getResources().getColor(R.color.white));
            getLiveDataBus();
            initView();
            initOnClick();
        }else{
            //缓存的rootView需要判断是否已经被加过parent，如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can have only one parent; adding the cached view to the new container while
            // still attached elsewhere would throw IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Only stores the flag; callers must trigger refreshTabs, through updateUserInfo, for the tabs
     * to reflect it.
     */
    public void setRestricted(boolean restricted) {
        this.restricted = restricted;
    }

    /**
     * 加载个人信息
     */
    public void loadUserInfo(final Long userId, final boolean isAuth){
        // The request sends an empty parameter map; the user is identified by whatever session the
        // client carries, not by the userId argument.
        HashMap<String, String> data = new HashMap<>();
        ApiClient.request(rootView.getContext(), ApiClient.userUri, data, ApiUrls.userInfo,
                new HttpCallback() {

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // Any failed request discards the locally stored user record.
                        userInfoService.deleteUserInfo();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Only response code 200 with a parseable body is applied; a null body or
                        // any other code also deletes the stored user.
                        if(resultModel != null && resultModel.getRespcode() == 200){
                            UserInfoBean userInfoNet = JSON.parseObject(resultModel.getJson(), UserInfoBean.class);
                            userInfo = VallarexApp.getCurrentUser();
                            if(userInfoNet != null){
                                userInfo = userInfoNet;
                                // Resets the flag before updateUserInfo recomputes it from the
                                // fresh role and audit state.
                                restricted = false;
                                userInfoNet.setId(userInfo.getId());
                                // Saved before the UI update, so the local store holds the new
                                // record even if drawing the header fails.
                                userInfoService.saveUser(userInfoNet);
                                updateUserInfo(userInfoNet);
                            } else {
                                userInfoService.deleteUserInfo();
                            }
                        } else {
                            userInfoService.deleteUserInfo();
                        }
                    }
                });
    }
}
