/*
 * Shows a list of ad categories fetched from the server. onCreate styles the status bar and sizes
 * the top bar. initView then wires the back button and title, sets up an empty list with
 * pull-to-refresh and load-more disabled, and shows a loading view. loadCategories requests the
 * categories and either fills the list through ReleaseAdAdapter or switches the loading layout to
 * its state view.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.ReleaseAdAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class AdAspActivity extends BaseLeftActivity {
    private ReleaseAdAdapter adapter;
    /**
     * Set to this activity in onCreate before loadCategories runs, because the success callback
     * passes it to the adapter.
     */
    private Context context;
    private LoadingLayout loadingLayout;
    private CustomListView listView;

    private void initView() {
        findViewById(R.id.ivReturn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AdAspActivity.this.finish();
            }
        });
        ((TextView) findViewById(R.id.tvTitle)).setText("广告分类");
        LoadingLayout loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        this.loadingLayout = loadingLayout;
        // The loading view stays visible until a request callback calls showContent or showState.
        loadingLayout.showLoading();
        CustomListView customListView = (CustomListView) findViewById(R.id.release_list);
        this.listView = customListView;
        customListView.setAdapter(null);
        this.listView.setFocusable(false);
        this.listView.setPullLoadEnable(false);
        this.listView.setPullRefreshEnable(false);
        this.listView.setDividerHeight(0);
        this.listView.setDivider(null);
    }

    private void loadCategories() {
        HashMap hashMap = new HashMap();
        hashMap.put("cateType", "4");
        ApiClient.request(this, ApiClient.dataUri, hashMap, ApiUrls.cateList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                AdAspActivity.this.loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel parseResult = httpEntity.parseResult(httpEntity.getRetDetail());
                // Success needs a non-null parsed result with respcode 200 and a non-empty
                // category list. A failed request, any other code such as 500, or an empty list
                // all end in showState instead of content.
                if (parseResult != null && parseResult.getRespcode() == 200) {
                    List parseArray = JSON.parseObject(parseResult.getJson(), new TypeReference<List<CategoryBean>>() {
                    });
                    if (parseArray != null && parseArray.size() > 0) {
                        AdAspActivity.this.adapter = new ReleaseAdAdapter(parseArray, AdAspActivity.this.context, null);
                        AdAspActivity.this.listView.setAdapter(AdAspActivity.this.adapter);
                        AdAspActivity.this.loadingLayout.showContent();
                        return;
                    }
                    AdAspActivity.this.loadingLayout.showState();
                    return;
                }
                AdAspActivity.this.loadingLayout.showState();
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_ad_asp);
        this.context = this;
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        // The top bar's height is taken from ScreenUtil.getEstimatedNavigationHeight before
        // initView looks up the other views.
        findViewById(R.id.rl_customer_top).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // initView must run before loadCategories, because the request callbacks use loadingLayout
        // and listView, which initView assigns.
        initView();
        loadCategories();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
    }
}
