/*
 * Shows a strip of category tabs above a pager of category list pages for one area and place, and
 * hides the whole item when the server gives no categories. bindData stores the action code, place
 * id and activity, then loadCategories requests the place's categories. On a 200 reply with at
 * least one category it builds one CategoryListFragment per category, a tab navigator whose titles
 * switch the pager, and a TabPagerAdapter on the activity's fragment manager, then selects the
 * first page. The page listener, getCurrentChildRecyclerView and refresh all work on the shared
 * fragments list and currentPosition, and refresh reuses the place id and action code that
 * bindData stored, so bindData must run first.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.TabPagerAdapter;
import com.vallarex.app.fragment.BaseFragment;
import com.vallarex.app.fragment.CategoryListFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.dorritro.xrecyclerview.ChildXRecyclerView;

import java.io.IOException;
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
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class AdListViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.tab_layout)
    RelativeLayout tabLayout;

    @BindView(R.id.magic_indicator)
    MagicIndicator magicIndicator;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    /**
     * One page per category, in the order the server returned them; cleared and refilled on each
     * non-empty successful load and handed to the pager adapter, so index i is both categories i
     * and pager page i.
     */
    private List<BaseFragment> fragments = new ArrayList<>();

    /**
     * Last page the pager listener saw as selected; onPageSelected reads it before overwriting it,
     * so at that moment it names the page being left.
     */
    private int currentPosition = 0;

    /**
     * Latest parsed category list; the navigator adapter reads this field each time it asks for a
     * count or title, so a later reply changes what it shows.
     */
    private List<CategoryBean> categories;

    private View rootView;

    /**
     * Built once per holder and reused; each successful load only gives it a new adapter.
     */
    private CommonNavigator navigator;
    private String actionCode;
    private String placeId;
    private AppCompatActivity activity;
    /**
     * Makes ViewPagerHelper.bind run once per holder, even though the pager adapter is replaced on
     * every load.
     */
    private boolean indicatorBound;

    public AdListViewHolder(@NonNull final View itemView) {
        super(itemView);
        this.rootView = itemView;
        ButterKnife.bind(this,itemView);
        navigator = new CommonNavigator(itemView.getContext());
        // Adjust mode spreads the titles across the strip's width instead of letting them scroll.
        navigator.setAdjustMode(true);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if(fragments != null && fragments.size() > currentPosition) {
                    // The cast holds because loadCategories adds only CategoryListFragment
                    // instances to fragments.
                    CategoryListFragment currentFragment = (CategoryListFragment)fragments.get(currentPosition);
                    currentFragment.scrollToTop();
                }
                currentPosition = position;
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns without any request when the area or its id is null, leaving visibility unchanged. A
     * non-200 or empty reply hides the item and posts no event; a request failure hides it and
     * posts state 4; a full success posts state 1.
     */
    private void loadCategories(AreaBean areaBean, String placeId, final String actionCode, boolean isRefresh) {
        if(areaBean == null || areaBean.getAreaId() == null) return;
        Map<String, String> map = new HashMap<>();
        // The area id is turned into a string by concatenation; the place id goes in as given.
        map.put("placeId", placeId);
        if(areaBean != null){
            map.put("areaId", areaBean.getAreaId()+"");
        }

        ApiClient.request(rootView.getContext(), ApiClient.lifeUri, map, ApiUrls.PLACE_CATEGORY_LIST, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) throws IOException {

                HttpResultModel resultModel = entity.parseResult(entity.getRetDetail());

                // Only respcode 200 counts as success; a null result or any other code hides the
                // item.
                if(resultModel != null && resultModel.getRespcode() == 200){
                    categories = JSON.parseObject(resultModel.getJson(),
                            new TypeReference<List<CategoryBean>>(){});
                    if(categories != null && categories.size() >0){
                        // Clearing first makes a reload replace the pages rather than append to
                        // them.
                        fragments.clear();
                        List<String> titleList = new ArrayList<>();
                        for(int i=0; i < categories.size() ; i++){
                            CategoryBean category = categories.get(i);
                            // Each fragment gets its own extras map with its category, the area
                            // and the action code; this map shadows the request map above.
                            Map<String, Object> map = new HashMap<String, Object>();
                            map.put("categoryBean", category);
                            map.put("areaBean", areaBean);
                            map.put("actionCode",actionCode);
                            BaseFragment fragment = new CategoryListFragment();
                            fragment.setExtras(map);
                            fragments.add(fragment);
                            titleList.add(category.getCategoryName());
                        }
                        //commonNavigaotor设置
                        navigator.setAdapter(new CommonNavigatorAdapter() {
                            @Override
                            public int getCount() {
                                return categories == null ? 0 : categories.size();
                            }

                            @Override
                            public IPagerIndicator getIndicator(Context context) {
                                // No indicator is drawn, so the selected tab is shown only by its
                                // title color.
                                return null;
                            }

                            @Override
                            public IPagerTitleView getTitleView(Context context, final int index) {
                                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                                titleView.setNormalColor(rootView.getResources().getColor(R.color.text_color));
                                titleView.setSelectedColor(rootView.getResources().getColor(R.color.tab_color));
                                titleView.setTextSize(16);
                                titleView.setText(categories.get(index).getCategoryName());
                                titleView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Tapping a title changes the pager page, which also runs
                                        // onPageSelected above.
                                        viewPager.setCurrentItem(index);
                                    }
                                });
                                return titleView;
                            }
                        });
                        // The navigator's title container is set up when it is attached to the
                        // indicator, so the divider setup below has to come after setNavigator.
                        magicIndicator.setNavigator(navigator);
                        LinearLayout titleContainer = navigator.getTitleContainer();
                        // Dividers go only between titles, inset 15dp from the container's top and
                        // bottom.
                        titleContainer.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
                        titleContainer.setDividerPadding(ScreenUtil.dpToPx(15.0F));
                        titleContainer.setDividerDrawable(rootView.getResources().getDrawable(R.drawable.tab_title_divider));

                        //viewpager设置
                        TabPagerAdapter adapter = new TabPagerAdapter(activity.getSupportFragmentManager(),  titleList, fragments);
                        viewPager.setAdapter(adapter);
                        // ViewPagerHelper.bind ties the indicator to the pager's page changes; the
                        // flag skips it on reloads so the pager gets only one such binding.
                        if(!indicatorBound){
                            ViewPagerHelper.bind(magicIndicator, viewPager);
                            indicatorBound = true;
                        }
                        // Every successful load starts again on the first tab.
                        currentPosition = 0;
                        viewPager.setCurrentItem(currentPosition);
                        // The success event goes out only after the pager is ready, carrying the
                        // reply entity and the action code.
                        LiveEventPoster.postHomeRefresh(entity, 1, actionCode);
                        rootView.setVisibility(View.VISIBLE);

                    }else{
                        rootView.setVisibility(View.GONE);
                    }
                }else{
                    rootView.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                rootView.setVisibility(View.GONE);
                LiveEventPoster.postHomeRefresh(entity, 4, actionCode);
            }
        });
    }

    /**
     * Stores the action code, place id and activity for later reloads and starts the category
     * request; the item's visibility is decided only when the reply comes back.
     */
    public void bindData(final AreaBean areaBean,
                         final String placeId,
                         final String actionCode, boolean isRefresh,AppCompatActivity activity){
        this.actionCode = actionCode;
        this.placeId = placeId;
        this.activity = activity;
        loadCategories(areaBean, placeId, actionCode, isRefresh);
    }

    /**
     * Video pages get the page_bg color behind the tab strip, all other pages white.
     */
    public void setTabLayoutBackground(boolean isVideo){
        if(isVideo){
            tabLayout.setBackgroundColor(rootView.getResources().getColor(R.color.page_bg));
        }else{
            tabLayout.setBackgroundColor(rootView.getResources().getColor(R.color.white));
        }

    }
    /**
     * Gets the list of the fragment at the pager's current item, or null when there are not that
     * many fragments, e.g. before the first load has finished.
     */
    public ChildXRecyclerView getCurrentChildRecyclerView(){
        int index = viewPager.getCurrentItem();
        CategoryListFragment currentFragment = null;
        if(fragments != null && fragments.size() > index){
            currentFragment = (CategoryListFragment)fragments.get(index);
            return currentFragment.getRecyclerView();
        }
        return null;
    }

    /**
     * Remembers the current page and starts a reload with the stored place id and action code.
     * With flag 1 it also jumps to the first page at once unless already there; the reload is
     * asynchronous, so this jump acts on the old adapter, and a later successful reply sets page 0
     * again anyway.
     */
    public void refresh(AreaBean areaBean,int flag) {
        if(fragments==null){
            return;
        }
        currentPosition = viewPager.getCurrentItem();
        loadCategories(areaBean, placeId, actionCode, true);
        if(flag==1){
            if(currentPosition==0){
                return;
            }
            currentPosition =0;
            viewPager.setCurrentItem(currentPosition);
        }

    }
}
