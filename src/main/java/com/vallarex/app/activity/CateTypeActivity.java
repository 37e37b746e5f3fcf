/*
 * Shows the child categories of a category passed in by intent, as a left-hand list plus a
 * fragment on the right for the selected one. onCreate reads the extras, then initView sets up the
 * views and loadCategories requests the child list. On success, initCategoryList opens the
 * fragment and builds the list adapter at the chosen position. The adapter is given
 * messageHandler: message 1000 (a position) switches the fragment, and message 2000 (a category
 * id) moves the list selection. A 2000 message that arrives before the list loads is kept in
 * selectedCategoryId and becomes the starting position once the list loads.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.adapter.CategoryTabAdapter2;
import com.vallarex.app.fragment.CategoryFragment2;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.listener.CategoryTypeListener;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.listView.CustomListView;
import com.vallarex.app.R;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class CateTypeActivity extends BaseLeftActivity implements ViewPager.OnPageChangeListener {

    /**
     * Parent category from the "adInfoCategory" extra. Its name becomes the title and its id the
     * request parameter, so it must be set before initView runs.
     */
    private CategoryBean category;
    /**
     * Area id from the intent, passed to the fragment as its source and on to the merchant filter
     * screen.
     */
    private String areaId;

    /**
     * Child categories from the last successful response. It stays null until then, and the
     * handler uses that to tell whether the list has loaded.
     */
    private List<CategoryBean> categories;
    private CustomListView categoryListView;
    private LoadingLayout loadingLayout;
    private CategoryFragment2 cateTypeFragment;
    private CategoryTabAdapter2 adapter;
    /**
     * Category id received before the list loaded; initCategoryList turns it into the starting
     * index.
     */
    private Integer selectedCategoryId;

    /**
     * Runs on the thread that created the activity; any exception inside, such as a bad index or a
     * null id, is only logged.
     */
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1000 && cateTypeFragment != null) {
                    // Here msg.obj is a list index, so 2 shows categories.get(2) in the fragment
                    // without changing the list's selected row.
                    int position = (Integer) msg.obj;
                    CategoryBean categoryBean = categories.get(position);
                    cateTypeFragment.showCategory(categoryBean);
                } else if (msg.what == 2000 && adapter != null && categories != null) {
                    // The selected position is the matching index. If no id matches, it stays 0.
                    int position = 0;
                    for (int i = 0; i < categories.size(); i++) {
                        // Here msg.obj is a category id, compared by int value so equal ids held
                        // in different Integer objects still match.
                        if(categories.get(i).getCategoryId().intValue() == ((Integer) msg.obj).intValue()){
                            position = i;
                            break;
                        }
                    }
                    adapter.setSelectedPosition(position);
                } else if (msg.what == 2000 && categories == null) {
                    // Before the list exists the id is only stored, and initCategoryList applies
                    // it once the response arrives.
                    selectedCategoryId = (Integer) msg.obj;
                }
            } catch (Exception e) {
                Log.e("LifeCateAllActivity", String.valueOf(e.getLocalizedMessage()));

            }
        }

        ;
    };

    @Override
    public void requestResult(List<String> permissionGrantedList, List<String> permissionDeniedList, int requestCode) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cate_type);
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Sizes the top bar to the estimated navigation height, after the status bar is set to
        // white with dark icons.
        findViewById(R.id.top_layout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Must come before initView, which reads category for the title and for the request.
        loadIntentExtras();
        initView();
    }

    private void initView() {
        TextView titleText = findViewById(R.id.first_title);
        titleText.setText(category.getCategoryName());
        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        // Stays in the loading state until the loadCategories callback shows content, the empty
        // view or the error state.
        loadingLayout.showLoading();

        View left_layout = findViewById(R.id.left_layout);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams)left_layout.getLayoutParams();
        // The left list takes 28% of the screen width, rounded; a 1080 px screen gives
        // round(302.4) = 302 px.
        lp.width = Math.round(ScreenUtil.screenWidth * 0.28f);

        findViewById(R.id.msg_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        loadCategories();

    }

    private void loadIntentExtras() {
        Intent intent = getIntent();
        category = (CategoryBean) intent.getSerializableExtra("adInfoCategory");
        areaId = intent.getStringExtra("areaId");

    }

    private void showCateTypeFragment(CategoryBean categoryBean) {
        // A new fragment replaces any earlier one in the container, and the field points at it so
        // 1000 messages reach the fragment on screen.
        cateTypeFragment = new CategoryFragment2();
        cateTypeFragment.setCategory(categoryBean);
        cateTypeFragment.setSource(areaId);
        cateTypeFragment.setTitle2("");
        cateTypeFragment.setCateTypeOnClickListener(new CategoryTypeListener() {
            @Override
            public void onCategoryTypeSelect(CategoryBean category, CategoryTypeBean categoryType, String source) {
                //跳转到商户列表
                Intent intent =new Intent(CateTypeActivity.this,CateMerchantFilterActivity.class);
                // The chosen category and type, together with areaId, go to the merchant filter
                // screen as extras.
                intent.putExtra("cateBean", category);
                intent.putExtra("cateType", categoryType);
                intent.putExtra("areaId", areaId);
                startActivity(intent);
            }

            @Override
            public void onCategoryTypeClick(CategoryTypeBean item, String source) {

            }
        });
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        fTransaction.replace(R.id.cateTypeFragment, cateTypeFragment);
        fTransaction.commit();
    }

    private void loadCategories() {
        categoryListView = (CustomListView) findViewById(R.id.categoryListView);
        categoryListView.setFocusable(false);
        categoryListView.setPullLoadEnable(false);
        categoryListView.setPullRefreshEnable(false);
        categoryListView.setDividerHeight(0);
        categoryListView.setDivider(null);
        categoryListView.getFooterView().setVisibility(View.GONE);
        HashMap<String, String> params = new HashMap<String, String>();
        // Child categories are requested by the parent's id, sent as a string.
        params.put("cateId", "" + category.getCategoryId());
        ApiClient.request(this,ApiClient.dataUri,params, ApiUrls.cateChildList,new HttpCallback(){

            @Override
            public void onSuccess(HttpEntity responseInfo) throws IOException {
                HttpResultModel resultModel = responseInfo.parseResult(responseInfo.getRetDetail());
                // Any other response code, or an unreadable body, shows the error state.
                if (resultModel != null && resultModel.getRespcode() == 200) {
                    // The field is assigned before the size check. An empty parsed list therefore
                    // leaves categories non-null but adapter null, so later 2000 messages match
                    // neither handler branch.
                    categories = JSON.parseObject(resultModel.getJson(), new TypeReference<List<CategoryBean>>() {
                    });
                    if (categories != null && categories.size() > 0) {
                        loadingLayout.showContent();
                        initCategoryList(categories);
                    } else {
                        loadingLayout.showEmpty();
                    }
                } else {
                    loadingLayout.showState();
                }

            }

            @Override
            public void onFailure(HttpEntity responseInfo) throws IOException {
                // A network failure shows the same state as a bad response code.
                loadingLayout.showState();
            }
        });

    }

    private void initCategoryList(List<CategoryBean> categories) {
        try {
            if (categories != null && categories.size() > 0) {
                // Defaults to the first item when no id was stored or none matches.
                int position = 0;
                if(selectedCategoryId != null){
                    for (int i = 0; i < categories.size(); i++) {
                        // getCategoryId() is unboxed for the == compare with an int, so the ids
                        // compare by value.
                        if(categories.get(i).getCategoryId() == selectedCategoryId.intValue()){
                            position = i;
                            break;
                        }
                    }
                }
                // The fragment and the adapter both start from this position, so the highlighted
                // row matches the category shown.
                showCateTypeFragment(categories.get(position));
                adapter = new CategoryTabAdapter2(this,categories,messageHandler,position);
                categoryListView.setAdapter(adapter);

            }
        } catch (Exception e) {
            Log.e(" loadCateData errors :", String.valueOf(e.getLocalizedMessage()));
        }
    }

}
