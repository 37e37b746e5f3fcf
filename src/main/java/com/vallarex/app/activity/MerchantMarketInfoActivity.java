/*
 * Loads one merchant's market listing by the "merchantId" intent extra and fills the screen from
 * the response. onCreate shows the loading state, wires the back and share buttons, then calls
 * readMerchantId and loadMerchantInfo. A successful response is parsed into marketInfo and drawn
 * by initView. A missing id, a non-200 code or a failed request switches the LoadingLayout to its
 * state view instead.
 */
package com.vallarex.app.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsGridAdapter;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.service.model.MarketInfoBean;
import com.vallarex.app.service.model.MarketListBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.vallarex.app.widget.gridview.GridViewForScrollView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 商家马甲信息展示
 */
public class MerchantMarketInfoActivity extends BaseLeftActivity {

    private String merchantId;
    /**
     * Stays null until the request succeeds. initView and the share button both read it.
     */
    private MarketListBean marketInfo;
    private GridViewForScrollView marketGrid;
    private LoadingLayout loadingLayout;
    private ShareDialog shareDialog;

    /**
     * 初始化页面
     */
    private void initView(){
        // Content is shown even when parsing produced null, in which case the views keep their
        // layout defaults.
        loadingLayout.showContent();
        if(marketInfo!=null){
            marketGrid = (GridViewForScrollView)findViewById(R.id.amc_info_gridview);
            //给商品加入占位符
            List<MarketInfoBean> lstMarketInfo = marketInfo.getLstMarketInfo();
            if(lstMarketInfo!=null){
                // A list with an odd count above one gets an extra item with id 0 appended, so the
                // grid gets an even count: 3 goods become 4 entries, while a single item is left
                // alone. The item is added to the list held inside marketInfo itself.
                if(lstMarketInfo.size()%2==1 && lstMarketInfo.size()>1){
                    MarketInfoBean marketInfoBean = new MarketInfoBean();
                    marketInfoBean.setId(0);
                    lstMarketInfo.add(marketInfoBean);
                }
                GoodsGridAdapter goodsGridAdapter = new GoodsGridAdapter(lstMarketInfo,this);
                marketGrid.setAdapter(goodsGridAdapter);
            }
            MerchantInfoBean merchantInfoBean = marketInfo.getMerchantInfo();
            if(merchantInfoBean!=null){
                TextView merchantNameText = (TextView)findViewById(R.id.agm_shop_name_text);
                merchantNameText.setText(merchantInfoBean.getMerchantName());
                TextView adsText = (TextView)findViewById(R.id.agm_ads_text);
                adsText.setText(merchantInfoBean.getAddress());
            }
            // With both dates the label reads "start 至 end". With only one date it shows that date
            // alone, and with neither the label is left untouched.
            String timePeriod = null;
            if(marketInfo.getStartDt()!=null){
                timePeriod = DateFormatUtils.long2StrMDTime(marketInfo.getStartDt().getTime());
            }
            if(marketInfo.getEndDt()!=null){
                timePeriod = (timePeriod==null ? "" : timePeriod + " 至 ")+DateFormatUtils.long2StrMDTime(marketInfo.getEndDt().getTime());
            }
            if(timePeriod!=null){
                TextView timePeriodText = (TextView)findViewById(R.id.agm_time_period);
                timePeriodText.setText(timePeriod);
            }
        }
    }

    /**
     * 加载商户商家的一些基本信息
     */
    private void loadMerchantInfo(){
        // Without a merchantId no request is made, and the state view is shown at once.
        if(merchantId!=null){
            HashMap<String, String>  paramMap = new HashMap<String, String>();
            paramMap.put("merchantId",""+merchantId);
            ApiClient.request(this,ApiClient.lifeUri,paramMap, ApiUrls.lifeMerchantMarketListInfo,new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    // 获取返回状态编码
                    HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        //马甲信息
                        marketInfo = JSON.parseObject(httpResultModel.getJson(),MarketListBean.class);
                        //初始化展示
                        initView();
                    }else{
                        // A null parse result or a non-200 code both end in the state view.
                        loadingLayout.showState();
                    }
                }
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }
            });
        }else{
            loadingLayout.showState();
        }
    }

    /**
     * 读取商家ID
     */
    private void readMerchantId(){
        merchantId = getIntent().getStringExtra("merchantId");
    }

    /**
     * 创建页面
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_market_info);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.drawable.shape_life_gradient_from));
        View statusBar = findViewById(R.id.agat_status_bar_view);
        statusBar.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        //加载布局
        loadingLayout = findViewById(R.id.bank_card_loading_layout);
        // The loading view stays up until loadMerchantInfo's callback switches it to content or to
        // the state view.
        loadingLayout.showLoading();
        //监听返回键
        findViewById(R.id.backImage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantMarketInfoActivity.this.finish();
            }
        });
        shareDialog = ShareDialog.newInstance(this);
        //监听分享键
        findViewById(R.id.amc_lifestore_share_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing works only after a listing with a share bean has loaded. Earlier taps do
                // nothing.
                if(marketInfo!=null && marketInfo.getShareBean()!=null){
                    shareDialog.setShareBean(marketInfo.getShareBean());
                    shareDialog.show(MerchantMarketInfoActivity.this.getSupportFragmentManager(),  "shareDialog");
                }
            }
        });
        //读取商家Id
        readMerchantId();
        //加载商家基本信息
        loadMerchantInfo();

    }

    @Override
    public void requestResult(List<String> permissionList, List<String> allNeedPermissionList, int code) {

    }
}
