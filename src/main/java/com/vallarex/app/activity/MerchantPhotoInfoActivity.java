/*
 * Shows the pictures of one merchant picture group. onCreate reads the group id, group title and
 * merchant name from the launching Intent, subscribes to preview events, then builds the list and
 * requests the pictures. On a 200 response code the JSON is parsed into beans, a title-only row is
 * put first when a title exists, and the adapter is set. Empty or failed responses switch the
 * loading layout to its state view. The adapter is given this class's name as a tag, and
 * "pic_big_view" events carrying that tag open a full-screen preview at the given index.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.MerchantPicAdapter2;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.MerchantPicBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//商家图片更多页
public class MerchantPhotoInfoActivity extends BaseLeftActivity {

    /**
     * Holds the activity itself so the anonymous callbacks can hand it to the adapter.
     */
    private Context context;
    /**
     * Sent as the only request parameter; it stays null when the Intent lacks the extra.
     */
    private String picListId;// 图片ID
    private String picListTitle;// 图片名称
    private String merchantName;//商家名称
    private CustomListView picListView;//商家图片列表
    private LoadingLayout loadingLayout;//加载容器

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_merchant_pic_info);
        context = this;
        StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setLightMode(this);
        View mTopView = findViewById(R.id.mTopView);
        ViewGroup.LayoutParams layoutParams = mTopView.getLayoutParams();
        // Sizes the top spacer to the status bar height so the page content starts below the bar;
        // the layout params object is changed in place.
        layoutParams.height = ScreenUtil.getStatusBarHeight(this);
        loadingLayout = (LoadingLayout)findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        //返回
        findViewById(R.id.ib_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Extras must be read before initView, which uses merchantName for the title and picListId
        // for the request.
        readIntentExtras();
        // The observer is tied to this activity's lifecycle, so it stops receiving events once the
        // activity is destroyed.
        observePreviewEvents();
        initView();
    }

    @Override
    public void requestResult(List<String> idList, List<String> srcList, int position) {

    }

    //初始化视图
    private void initView(){
        TextView titleView = findViewById(R.id.tv_title);
        if(merchantName != null){
            titleView.setText(merchantName);
        }
        loadingLayout = (LoadingLayout)findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        picListView = findViewById(R.id.picListView);
        // The list stays empty until the response arrives and an adapter is set.
        picListView.setAdapter(null);
        picListView.setFocusable(false);
        // Pull-to-load and pull-to-refresh are both off, so the pictures are fetched once per
        // screen creation.
        picListView.setPullLoadEnable(false);//是否可以上拉加载
        picListView.setPullRefreshEnable(false);
        picListView.setDividerHeight(0);//设置子选项之间间距
        picListView.setDivider(null);//设置子选项之间间距
        loadPictures();
    }

    //加载图片内容页(刷新状态)

    private void loadPictures(){
        Map<String,String> params = new HashMap<String,String>();
        params.put("picListId", picListId);

        ApiClient.request(MerchantPhotoInfoActivity.this,ApiClient.lifeUri,params,
                ApiUrls.lifeMerchantPic, new HttpCallback() {
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        // A failed request replaces the loading view with the state view rather
                        // than leaving the spinner running.
                        loadingLayout.showState();
                    }

                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Only response code 200 counts as success; a null parse result or any
                        // other code falls through to the state view.
                        if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                            List<MerchantPicBean> picsList = JSON.parseObject(httpResultModel.getJson(),
                                    new TypeReference<List<MerchantPicBean>>(){});
                            if(picsList != null && picsList.size() > 0){
                                //上面加上标题
                                if(picListTitle != null && !"".equals(picListTitle)){
                                    MerchantPicBean merchantPicBean = new MerchantPicBean();
                                    merchantPicBean.setTitle(picListTitle);
                                    picsList.add(0,merchantPicBean);
                                }
                                // The tag string must equal the fromAction that
                                // observePreviewEvents checks, or taps will not open the preview.
                                MerchantPicAdapter2 picAdapter = new MerchantPicAdapter2(context,picsList,"MerchantPhotoInfoActivity");
                                picListView.setAdapter(picAdapter);
                                loadingLayout.showContent();
                            }else {
                                // An empty or null parsed list shows the state view.
                                loadingLayout.showState();
                            }

                        }else{
                            loadingLayout.showState();
                        }
                    }
                });
    }


    //图片预览
    private void observePreviewEvents(){
        LiveEventBus
                .get("pic_big_view",AppLiveEvent.class)
                .observe(this,new Observer<AppLiveEvent>(){
                    @Override
                    public void onChanged(@Nullable AppLiveEvent value) {
                        //判断消息来源
                        if(value.getFromAction() != null){
                            String fromAction = value.getFromAction();
                            // The bus channel is shared, so events tagged by other screens are
                            // ignored here.
                            if("MerchantPhotoInfoActivity".equals(fromAction)){
                                // The bus object is cast to a raw ArrayList and passed unchanged
                                // to the preview builder, together with the index the event
                                // carries.
                                ArrayList picObjects = (ArrayList)value.getBusObject();
                                Integer curIndex = value.getPosition();
                                if (picObjects != null && picObjects.size() > 0) {
                                    // Starts a full-screen preview of the list at the given index,
                                    // with single-fling paging and a numeric position indicator.
                                    GPreviewBuilder.from(MerchantPhotoInfoActivity.this)
                                            .setData(picObjects)
                                            .setCurrentIndex(curIndex)
                                            .setSingleFling(true)
                                            .setType(GPreviewBuilder.IndicatorType.Number)
                                            .start();
                                }
                            }
                        }

                    }
                });
    }

    //读取上一个页面传过来的值
    private void readIntentExtras(){
        //获取页面跳转传递的参数值
        Intent localIntent = getIntent();
        picListId = localIntent.getStringExtra("picListId");
        picListTitle = localIntent.getStringExtra("picListTitle");
        localIntent.getStringExtra("picListMemo");
        merchantName = localIntent.getStringExtra("merchantName");
    }
}
