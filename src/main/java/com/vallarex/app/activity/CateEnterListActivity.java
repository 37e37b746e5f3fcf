/*
 * Shows the categories a merchant can register under, fetched once from the server. onCreate
 * stores the context, sets up the header with the loading view in its loading state, then
 * configures the list and starts the request. The response is parsed into CategoryBean items and
 * handed to CategoryGridAdapter2; a failed request, an unparsable result, a non-200 code or an
 * empty list switches the loading view to its state view instead.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.adapter.CategoryGridAdapter2;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 类型入驻类型
 */
public class CateEnterListActivity extends BaseLeftActivity {

    /**
     * Set in onCreate before the request starts; the success callback uses it to build the
     * adapter.
     */
    private Context context;

    private CustomListView listView;
    private LoadingLayout loadingLayout;

    @Override
    public void requestResult(List<String> commands, List<String> args, int flag) {

    }

    /**
     * 初始化标题、头部、列表
     */
    private void initView(){
        listView = findViewById(R.id.product_gridView);
        loadingLayout = findViewById(R.id.loadingLayout);
        // Shown at once so the screen is covered by the loading view while the request runs.
        loadingLayout.showLoading();
        //设置标题
        TextView headTitleText = findViewById(R.id.headTitleText);
        headTitleText.setText("入驻分类");
        findViewById(R.id.iv_navback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private void loadCategories(){
        HashMap<String, String> params = new HashMap<>();
        ApiClient.request(CateEnterListActivity.this, ApiClient.dataUri, params, ApiUrls.lifeRealseCate, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // parseResult may return null; each branch that yields no items ends in showState,
                // so an answered request always leaves the loading state.
                HttpResultModel hrm = httpEntity.parseResult(httpEntity.getRetDetail());
                if(hrm!=null){
                    if(hrm.getRespcode()==200){
                        // The json payload is parsed as an array of category objects.
                        List<CategoryBean> list = JSON.parseObject(hrm.getJson(), new TypeReference<List<CategoryBean>>(){});
                        if(list!=null&&list.size()>0){
                            CategoryGridAdapter2 adapter = new CategoryGridAdapter2(context,list);
                            listView.setAdapter(adapter);
                            loadingLayout.showContent();
                        }else{
                            loadingLayout.showState();
                        }
                    }else{
                        loadingLayout.showState();
                    }
                }else{
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void setupListView() {
        listView.setFocusable(false);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        // Starts without an adapter; the success callback installs one once data arrives.
        listView.setAdapter(null);
        listView.getFooterView().setVisibility(View.GONE);
        // The request is sent last, after the list has been configured.
        loadCategories();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.category_enter_list);
        context = this;
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View navView = findViewById(R.id.mNavigationView);
        navView.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        initView();
        setupListView();
    }
}
