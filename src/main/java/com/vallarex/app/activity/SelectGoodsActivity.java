/*
 * Lets the user pick goods of the current merchant and returns them as JSON to the calling
 * activity with result code 1005. Previously chosen goods from the Intent seed an
 * insertion-ordered map keyed by goods id string. Categories are loaded for the current merchant
 * and shown in a side list. A single CategoryGoodsFragment lists the goods of the chosen category,
 * and tapping a goods item there toggles it in the map. A grid at the bottom mirrors the map and
 * removes items on tap. The category list reports choices through the Handler, using message 1000
 * with a list index and message 2000 with a type id.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryAdapter4;
import com.vallarex.app.adapter.GoodsGridAdapter2;
import com.vallarex.app.fragment.CategoryGoodsFragment;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.listView.CustomListView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SelectGoodsActivity extends BaseLeftActivity {

    /**
     * Switches the whole screen between loading, content, empty and error states.
     */
    private LoadingLayout loadingLayout;//加载div

    private CustomListView goodsList;

    private CategoryAdapter4 categoryAdapter;

    /**
     * Type id of the category to highlight. The Handler sets it, and showCategories falls back to
     * the first category when it is null or matches no category.
     */
    private Integer typeId;//商品类型ID
    /**
     * Read from the Intent, defaulting to 3, and handed to the fragment as its column count.
     */
    private int maxSelectCount;//限制选择的商品数量

    /**
     * Created once, on the first showGoodsFragment call. Later category changes reuse it through
     * switchCategory.
     */
    private CategoryGoodsFragment goodsFragment;//商品列表
    private LinearLayout selectedBar;
    private List<CategoryTypeBean> categories;

    private LineGridView selectedGrid;
    private GoodsGridAdapter2 selectedAdapter;
    /**
     * Working list for the bottom grid and the submit result, rebuilt from selectedGoodsMap
     * whenever the selection changes.
     */
    private List<GoodsInfoBean> goods;
    /**
     * LinkedHashMap keeps tap order, so the grid and the returned JSON list goods in the order
     * they were chosen.
     */
    private Map<String, GoodsInfoBean> selectedGoodsMap = new LinkedHashMap<String, GoodsInfoBean>();
    /**
     * Ids of the goods passed in by the Intent. They become the fragment's initial filters when it
     * is created.
     */
    private List<String> selectedIds = new ArrayList<String>();
    private void initView(){
        loadingLayout = (LoadingLayout) findViewById(R.id.layout);
        loadingLayout.showLoading();
        this.selectedBar = findViewById(R.id.selectedBar);
        this.selectedGrid = findViewById(R.id.selectedGrid);
        this.selectedGrid.setNumColumns(3);
        findViewById(R.id.selectGoodsBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.submitBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submitting with nothing selected only shows a toast and keeps the screen open.
                if(selectedGoodsMap!=null && selectedGoodsMap.size()>=1) {
                    goods = new ArrayList<GoodsInfoBean>(selectedGoodsMap.values());
                    Intent intent = new Intent();
                    intent.putExtra("selectGoods", JSON.toJSONString(goods));
                    // The caller must check for result code 1005 and read the JSON list from the
                    // "selectGoods" extra.
                    setResult(1005, intent);
                    finish();
                } else{//失败
                    ToastHelper.getInstance(SelectGoodsActivity.this).showToast("请选择商品");
                }
            }
        });
    }

    /**
     * Rebuilds the map and id list from the Intent's JSON. Goods sharing an id keep only the last
     * one in the map, but their id is listed once per occurrence in selectedIds.
     */
    private void parseIntent(){
        Intent intent = getIntent();
        String selectedStr = intent.getStringExtra("selectGoods");
        this.maxSelectCount = intent.getIntExtra("maxSelectCount", 3);
        if(selectedStr!=null && !StringUtils.isEmpty(selectedStr)) {
            TypeReference<List<GoodsInfoBean>> typeReference = new TypeReference<List<GoodsInfoBean>>() {
            };
            this.goods = JSON.parseObject(selectedStr, typeReference);
            if (this.goods != null) {
                if(this.selectedGoodsMap==null){
                    this.selectedGoodsMap = new LinkedHashMap<String,GoodsInfoBean>();
                }else{
                    this.selectedGoodsMap.clear();
                }
                if(this.selectedIds==null){
                    this.selectedIds = new ArrayList<String>();
                }else{
                    this.selectedIds.clear();
                }
                for(int k=0;k<this.goods.size();k++){
                    this.selectedGoodsMap.put(this.goods.get(k).getGoodsId()+"", this.goods.get(k));
                    this.selectedIds.add(this.goods.get(k).getGoodsId()+"");
                }
            }
        }
    }

    /**
     * Requests the merchant's goods categories and shows them on success. The list view is set up
     * with paging, refresh, dividers and footer all off. With no current merchant, no request is
     * sent and the screen shows the empty state.
     */
    private void loadCategories(){
        MerchantInfoBean merchantInfo = VallarexApp.getCurrentMerchant();
        if(merchantInfo!=null){
            goodsList = findViewById(R.id.categoryList);
            goodsList.setFocusable(false);
            goodsList.setPullLoadEnable(false);
            goodsList.setPullRefreshEnable(false);
            goodsList.setDividerHeight(0);
            goodsList.setDivider(null);
            goodsList.getFooterView().setVisibility(View.GONE);
            Map<String,String> params = new HashMap<String,String>();
            params.put("merchantId",merchantInfo.getMerchantId()+"");
            ApiClient.request(this, ApiClient.userUri,params, ApiUrls.userGoodsTypeList,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(resultModel!=null && resultModel.getRespcode()==200){
                        // A 200 response with null or empty data counts as empty, not as an error.
                        categories = JSON.parseObject(resultModel.getJson(),new TypeReference<List<CategoryTypeBean>>(){});
                        if(categories!=null && categories.size()>0){
                            loadingLayout.showContent();
                            showCategories(categories);
                        }else{
                            loadingLayout.showEmpty();
                        }
                    }else{
                        loadingLayout.showState();
                    }
                }

                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }
            });
        }else{
            loadingLayout.showEmpty();
        }
    }

    /**
     * 显示商品数据
     * @param categoryTypeBean
     */
    private void showGoodsFragment(CategoryTypeBean categoryTypeBean){
        // On the first call, builds the fragment with the category, merchant, column count, tap
        // listener and initial filters, then swaps it into the container. Later calls only switch
        // its category, so filters and the listener are set once here.
        MerchantInfoBean merchantInfo = VallarexApp.getCurrentMerchant();
        if(merchantInfo!=null){
            if(goodsFragment==null){
                goodsFragment = new CategoryGoodsFragment();
                goodsFragment.setCategory(categoryTypeBean);
                goodsFragment.setMerchantId(merchantInfo.getMerchantId());
                goodsFragment.setColumns(this.maxSelectCount);
                goodsFragment.setItemListener(new GoodsInfoListener() {
                    @Override
                    public void onGoodsInfoClick(GoodsInfoBean goods) {
                        if(goods!=null){
                            // Ids are compared as strings, matching the keys written by
                            // parseIntent, so preselected goods toggle off on a second tap.
                            if(selectedGoodsMap.containsKey(goods.getGoodsId()+"")){
                                selectedGoodsMap.remove(goods.getGoodsId()+"");
                            }else{
                                selectedGoodsMap.put(goods.getGoodsId()+"",goods);
                            }
                            refreshSelectedGoods();
                        }
                    }
                });
                if(this.selectedIds!=null) {
                    this.goodsFragment.setFilters(selectedIds);
                }
                FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();
                transaction.replace(R.id.splitGoodsContainer, goodsFragment);
                transaction.commit();
            }else {
                goodsFragment.switchCategory(categoryTypeBean);
            }
        }else{
            ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
        }
    }

    /**
     * Shows the selected bar only when something is selected, and pushes the current goods into
     * the grid. The grid adapter is created lazily on the first call and then updated in place.
     */
    private void refreshSelectedGoods(){
        if(this.selectedGoodsMap!=null && this.selectedGoodsMap.size()>0){
            this.selectedBar.setVisibility(View.VISIBLE);
            this.goods = new ArrayList<GoodsInfoBean>(this.selectedGoodsMap.values());
        }else{
            this.selectedBar.setVisibility(View.GONE);
            if(this.goods==null){
                this.goods = new ArrayList<GoodsInfoBean>();
            }
        }
        if(this.selectedAdapter==null) {
            this.selectedAdapter = new GoodsGridAdapter2(this, this.goods, new GoodsInfoListener() {
                @Override
                public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {
                    if(goodsInfo!=null){
                        // Removing through the grid also updates the grid, hides the bar when it
                        // empties, and sends the remaining ids to the fragment so its list
                        // reflects the removal.
                        selectedGoodsMap.remove(goodsInfo.getGoodsId()+"");
                        goods = new ArrayList<GoodsInfoBean>(selectedGoodsMap.values());
                        selectedAdapter.setGoods(goods);
                        selectedAdapter.notifyDataSetChanged();
                        if(goods==null || goods.size()==0){
                            selectedBar.setVisibility(View.GONE);
                        }
                        List<String> itemKeys = new ArrayList<String>(selectedGoodsMap.keySet());
                        //执行商品比较执行
                        if(goodsFragment!=null) {
                            goodsFragment.applyFilters(itemKeys);
                        }
                    }
                }
            },true);
            this.selectedGrid.setAdapter(this.selectedAdapter);
        }else{
            this.selectedAdapter.setGoods(this.goods);
            this.selectedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 默认进入分类列表
     * @param categories
     */
    private void showCategories(List<CategoryTypeBean> categories) {
        // Shows the goods of the category whose typeId matches, or the first category when there
        // is no match. For example, typeId 12 with category ids [5, 12, 30] selects index 1. The
        // fragment is shown before the category adapter is created or refreshed, and any exception
        // switches the screen to the error state.
        try {
            if (categories!= null && categories.size()>0) {
                int n = 0;
                if(typeId!=null){
                    for(int i=0;i<categories.size();i++){
                        // Compares int values because typeId and getTypeId are Integer objects,
                        // where == would compare references.
                        if(categories.get(i).getTypeId().intValue()==typeId.intValue()){
                            n = i;
                            break;
                        }
                    }
                }
                showGoodsFragment(categories.get(n));
                if (categoryAdapter == null) {
                    // The adapter gets the Handler and the starting index, and reports later
                    // choices back through handler messages.
                    categoryAdapter = new CategoryAdapter4(this,
                            categories, handler,n);
                    goodsList.setAdapter(categoryAdapter);
                } else {
                    categoryAdapter.setCategories(categories);
                    categoryAdapter.selectCategory(n);
                    categoryAdapter.refresh();
                }

            }
        } catch (Exception e) {
            loadingLayout.showState();
            Log.e(" loadCateData errors :", String.valueOf(e.getLocalizedMessage()), e);
        }
    }

    /**
     * Handles messages from the category list. Message 1000 carries an index: it records that
     * category's type id, refreshes the fragment's filters from the current selection, and
     * switches the fragment's category. It is ignored until the fragment exists. Message 2000
     * carries a type id to highlight, and is only stored when categories have not loaded yet.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1000 && goodsFragment!=null) {
                    Integer n = (Integer)msg.obj;
                    if(n!=null) {
                        if (categories != null && categories.size() > 0) {
                            // An index outside the category list throws, and the catch below only
                            // logs it.
                            typeId = categories.get(n).getTypeId();
                            if(selectedGoodsMap!=null) {
                                List<String> filterKeys = new ArrayList<String>(selectedGoodsMap.keySet());
                                goodsFragment.setFilters(filterKeys);
                            }
                            goodsFragment.switchCategory(categories.get(n));
                        }
                    }
                } else if (msg.what == 2000 && categoryAdapter != null && categories!=null) {
                    int n = 0;
                    for (int i = 0; i < categories.size(); i++) {
                        // msg.obj is unboxed, so an id of 0 in a non-matching list still leaves
                        // the first category highlighted.
                        if (categories.get(i).getTypeId().intValue() == (Integer) msg.obj) {
                            n = i;
                            break;
                        }
                    }
                    typeId = (Integer)msg.obj;
                    categoryAdapter.selectCategory(n);
                    return;
                } else if(msg.what==2000 && categories==null){
                    // Stored so showCategories picks this category once the categories arrive.
                    typeId = (Integer)msg.obj;
                }
            } catch (Exception e){
                Log.e("MyMerchantGoodsActivity", String.valueOf(e.getLocalizedMessage()));
            }
        }

    };

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_goods);
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.common_background_color),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.headLayout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // parseIntent must run before loadCategories, so selectedIds is filled before the fragment
        // reads its initial filters.
        parseIntent();
        initView();
        loadCategories();
        // Draws the grid of goods passed in by the Intent before any category has loaded.
        if(this.selectedGoodsMap!=null && this.selectedGoodsMap.size()>0){
            refreshSelectedGoods();
        }
    }

    @Override
    public void requestResult(List<String> permission, List<String> grantedpermission, int requestCode) {
    }
}
