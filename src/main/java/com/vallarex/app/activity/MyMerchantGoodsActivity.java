/*
 * Shows the current merchant's goods by category: a category list driven by CategoryAdapter4 and a
 * CategoryGoodsFragment2 that shows the goods of the selected category. loadCategories fetches the
 * categories for the merchant. setupCategoryList then picks the category whose id equals `typeId`,
 * or the first one, shows it in the fragment and selects it in the adapter. messageHandler, which
 * is handed to the adapter, takes message 1000 with a position and message 2000 with a type id to
 * select. `typeId` is shared state set by message 2000 before categories arrive or by the publish
 * result, and it is read on the next load. A "page_refresh" bus event tagged
 * "MyMerchantGoodsActivity" reloads the categories.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryAdapter4;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.MerchantCashDialog;
import com.vallarex.app.fragment.CategoryGoodsFragment2;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.jeremyliao.liveeventbus.LiveEventBus;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class MyMerchantGoodsActivity extends BaseLeftActivity{

    /**
     * Type id to select after the next category load; null, or an id with no match, selects the
     * first category.
     */
    private Integer typeId;

    /**
     * 页面信号刷新
     */
    private void observeRefresh(){
        LiveEventBus.get("page_refresh",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // The reload keeps `typeId`, so the previously chosen category is selected again
                // if it still exists.
                if(appLiveEvent.getFromAction() != null && appLiveEvent.getFromAction().equals("MyMerchantGoodsActivity")){
                    //重新加载分类数据
                    loadCategories();
                }
            }
        });
    }

    private void initView(){
        TextView textView = (TextView)findViewById(R.id.layout_topbar_title);
        textView.setText("我的商品");

        TextView publishGoods = (TextView)findViewById(R.id.layout_topbar_save);
        publishGoods.setText("发布商品");

        // The loading view stays up until the category response arrives.
        loadingLayout = (LoadingLayout) findViewById(R.id.load_layout);
        loadingLayout.showLoading();

        // Created once here and shown from the publish click when the merchant has neither
        // getWxAuth nor getAlAuth set.
        cashDialog = MerchantCashDialog.newInstance(this,this);
    }

    private LoadingLayout loadingLayout;

    private CustomListView listView;
    private CategoryAdapter4 categoryAdapter;

    private CategoryGoodsFragment2 goodsFragment;

    private MerchantCashDialog cashDialog;

    /**
     * 加载菜单类型数据
     */
    private void loadCategories(){
        //发起http请求
        MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
        if(currentMerchant !=null){
            // The list view is looked up and configured on every load. Pull actions are off and
            // the footer is hidden because all categories come in one request.
            listView = (CustomListView) findViewById(R.id.listViewCategory);
            //设置不需要焦点
            listView.setFocusable(false);
            //设置上啦和下拉刷新事件
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setDividerHeight(0);
            listView.setDivider(null);
            listView.getFooterView().setVisibility(View.GONE);
            HashMap<String,String> requestMap = new HashMap<>();
            requestMap.put("merchantId",""+currentMerchant.getMerchantId());
            ApiClient.request(this,ApiClient.userUri,requestMap,ApiUrls.userGoodsTypeList,new HttpCallback(){
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    String retDetail = httpEntity.getRetDetail();
                    HttpResultModel httpResultBean = httpEntity.parseResult(retDetail);
                    if (httpResultBean != null) {
                        if (httpResultBean.getRespcode() == 200) {
                            // Replaces the `categories` field, which messageHandler also reads.
                            categories = JSON.parseObject(httpResultBean.getJson(),new TypeReference<List<CategoryTypeBean>>(){});
                            if (categories !=null && categories.size() > 0) {
                                loadingLayout.showContent();
                                setupCategoryList(categories);
                            } else {
                                loadingLayout.showEmpty(11);
                            }
                        } else {
                            loadingLayout.showState();
                        }

                    } else {
                        loadingLayout.showState();
                    }
                }
            });
        }else{
            loadingLayout.showEmpty();
        }
    }


    private List<CategoryTypeBean> categories;

    /**
     * The no-argument Handler binds to the looper of the thread that creates the activity, so
     * messages are handled on that thread.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message message) {
            try{
                // Message 1000 carries an Integer index into `categories`. It switches the
                // fragment only once the fragment exists.
                if(message.what == 1000 && goodsFragment != null){//类型点击事件
                    Integer position = (Integer) message.obj;
                    if(position != null && categories != null && categories.size() > 0){
                        goodsFragment.setCategory(categories.get(position));
                    }
                }else if(message.what == 2000 && categoryAdapter != null && categories !=null){
                    int index = 0;
                    for(int i =0; i < categories.size(); i++) {
                        if(categories.get(i).getTypeId().intValue() == ((Integer) message.obj).intValue()) {
                            index = i;
                            break;
                        }
                    }
                    categoryAdapter.selectCategory(index);
                }else if(message.what == 2000 && categories == null){
                    typeId = (Integer) message.obj;
                }
            }catch (Exception e){
                // Any exception thrown while handling a message, such as a bad cast or an index
                // out of range, is logged and ignored.
                Log.e("MyMerchantGoodsActivity",String.valueOf(e.getLocalizedMessage()));
            }
        }
    };

    private void bindClicks(){
        findViewById(R.id.layout_topbar_save).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickThrottle.isFastClick reports as too fast are ignored.
                if(!ClickThrottle.isFastClick()){
                    MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
                    if(currentMerchant != null){
                        // With both of these null, the cash dialog opens instead of the publish
                        // screen.
                        if(currentMerchant.getWxAuth() == null && currentMerchant.getAlAuth() == null){
                            cashDialog.show(getSupportFragmentManager(), "merchantCashDialog");
                        }else{
                            //跳转到发布商品页面
                            Intent intent = new Intent(MyMerchantGoodsActivity.this, ReleaseGoodsActivity.class);
                            // `requestCode` (1001) is checked again in onActivityResult.
                            startActivityForResult(intent,requestCode);
                        }
                    }else{
                        ToastHelper.getInstance(MyMerchantGoodsActivity.this).showToast("用户异常请重新登录");
                    }
                }
            }
        });

        findViewById(R.id.layout_topbar_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyMerchantGoodsActivity.this.finish();
            }
        });

        // The edit screen is started without a request code, so onActivityResult never sees its
        // return.
        findViewById(R.id.layout_topbar_save_image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入类型列表编辑页面
                Intent intent = new Intent(MyMerchantGoodsActivity.this, EditGoodsTypeActivity.class);
                startActivity(intent);
            }
        });

    }

    private int requestCode = 1001;

    /**
     * 显示商品列表
     */
    private void showGoodsFragment(CategoryTypeBean categoryTypeBean){
        MerchantInfoBean currentMerchant = VallarexApp.getCurrentMerchant();
        if(currentMerchant !=null ){
            // The first call creates the fragment, sets its category and merchant, and attaches it
            // to frameLayoutGoods. Later calls reuse it through setCategory.
            if(goodsFragment == null){
                goodsFragment = new CategoryGoodsFragment2();
                goodsFragment.setCategoryQuietly(categoryTypeBean);
                goodsFragment.setMerchantId(currentMerchant.getMerchantId());
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                //把Fragment放入id为frameLayoutGoods的FrameLayout中
                transaction.replace(R.id.frameLayoutGoods,goodsFragment);
                transaction.commit();
            }else{
                goodsFragment.setCategory(categoryTypeBean);
            }
        }else{
            ToastHelper.getInstance(this).showToast("用户异常，请重新登录");
        }

    }

    /**
     * 初始化分类列表
     */
    private void setupCategoryList(List<CategoryTypeBean> categories){
        try{
            if (categories !=null && categories.size() > 0) {
                int position = 0;
                // With `typeId` 8 and category ids 5, 8, 9, position is 1. If `typeId` is null or
                // has no match, position stays 0.
                if(typeId != null){
                    for(int i =0; i < categories.size(); i++) {
                        if(categories.get(i).getTypeId().intValue() == typeId.intValue()) {
                            position = i;
                            break;
                        }
                    }
                }
                showGoodsFragment(categories.get(position));

                // The adapter is created once with the starting position. Later loads update its
                // list and selection, then refresh it.
                if(categoryAdapter == null){
                    categoryAdapter = new CategoryAdapter4(this,categories,messageHandler,position);
                    listView.setAdapter(categoryAdapter);
                }else{
                    categoryAdapter.setCategories(categories);
                    categoryAdapter.selectCategory(position);
                    categoryAdapter.refresh();
                }
            }
        }catch (Exception e){
            Log.e(" loadCateData errors :",String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the publish request (1001) with result code 2001 and a status extra of
        // 200 are handled.
        if(requestCode == this.requestCode){
            if(resultCode == 2001){
                Bundle bundle = data.getExtras();
                if(bundle.getInt("status",0) == 200){
                    // getInt returns a primitive that is autoboxed, so this is never null. A
                    // missing extra gives 0, which is skipped. A returned 8 is stored and the
                    // categories are reloaded, so category 8 becomes selected.
                    Integer typeId = bundle.getInt("typeId",0);
                    if(typeId != null && typeId > 0){
                        this.typeId = typeId;
                        loadingLayout.showLoading();
                        loadCategories();
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_goods_layout);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View fixedViewBar = (View)findViewById(R.id.view_space_bar);
        ViewGroup.LayoutParams layoutParams = fixedViewBar.getLayoutParams();
        layoutParams.height = ScreenUtil.getEstimatedNavigationHeight();
        // initView must run before loadCategories, whose callbacks use loadingLayout. It must also
        // run before bindClicks, whose publish click uses cashDialog.
        initView();
        loadCategories();
        bindClicks();
        observeRefresh();
    }

    @Override
    public void requestResult(List<String> value, List<String> key, int status) {

    }

    @Override
    public void finish() {
        super.finish();

    }
}
