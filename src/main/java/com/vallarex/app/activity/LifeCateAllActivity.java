/*
 * Shows a two-pane category browser: a left tab list sized to 28% of the screen width and a
 * CategoryFragment on the right for the chosen category. onCreate reads the area id, then initView
 * starts the category request. On success, the list becomes both the adapter's data and the
 * categories field that the handler reads. The tab adapter reports back through the handler:
 * message 1000 carries a list index and refreshes the fragment, and message 2000 carries a
 * category id and moves the list highlight. A 2000 message that arrives before the list loads is
 * held in selectedCategoryId and applied when the tabs are first built.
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
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryTabAdapter2;
import com.vallarex.app.fragment.CategoryFragment;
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
import java.util.Map;

public class LifeCateAllActivity extends BaseLeftActivity implements ViewPager.OnPageChangeListener{

    private CategoryFragment fragment;

    private LoadingLayout loadingLayout;

    private CustomListView listView;

    private CategoryTabAdapter2 adapter;

    private List<CategoryBean> categories;

    private String areaId;

    private Integer selectedCategoryId;


    /**
     * Any exception inside, such as an index past the end of categories or an obj of the wrong
     * type, is caught and only logged, so the screen stays as it was.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if (msg.what == 1000 && fragment != null) {
                    int cateIndex = (int) msg.obj;
                    // msg.obj must be a position in categories; for ids [5, 8, 12], obj 1 passes
                    // id 8 to the current fragment's refreshCategory.
                    fragment.refreshCategory(categories.get(cateIndex).getCategoryId());

                } else if (msg.what == 2000 && adapter != null && categories != null) {
                    // Linear search by id; if no category matches, the highlight falls back to the
                    // first tab.
                    int selectIndex = 0;
                    for(int i=0;i<categories.size();i++){
                        if(categories.get(i).getCategoryId() == (int) msg.obj){
                            selectIndex = i;
                            break;
                        }
                    }
                    adapter.setSelectedPosition(selectIndex);
                } else if (msg.what == 2000 && categories == null) {
                    // 分类尚未加载，先记下要选中的分类
                    selectedCategoryId = (Integer) msg.obj;
                }
            } catch (Exception e) {
                Log.e("LifeCateAllActivity", String.valueOf(e.getLocalizedMessage()));
            }
        }
    };

    private void initView(){
        TextView tvTitle = findViewById(R.id.tv_title);
        tvTitle.setText("全部分类");

        loadingLayout = findViewById(R.id.ll_loading);
        loadingLayout.showLoading();

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) findViewById(R.id.v_cate_container).getLayoutParams();
        // On a screen 1080 pixels wide this gives 302.4, rounded to a 302-pixel tab column.
        int tabContainerWidth = Math.round(ScreenUtil.screenWidth * 0.28f);
        layoutParams.width = tabContainerWidth;

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        //加载分类
        loadCategories();

    }

    private void readIntent(){
        Intent intent = getIntent();
        CategoryBean category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        // areaId is kept for showCategoryFragment, which runs later inside the request callback.
        areaId = intent.getStringExtra("areaId");
    }

    /**
     * Each call builds a new fragment and replaces whatever is in R.id.content, and the field is
     * repointed so later 1000 messages reach this newest fragment.
     */
    private void showCategoryFragment(Integer cateId){
        fragment = new CategoryFragment();
        fragment.setCateId(cateId);
        fragment.setCategoryName(areaId);
        fragment.setTitle2("");
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.content,fragment);
        ft.commit();
    }

    private void loadCategories(){
        // The list only shows the fixed category set, so pull-to-load, pull-to-refresh, dividers
        // and the footer are all switched off.
        listView =  findViewById(R.id.list_view);
        listView.setFocusable(false);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.getFooterView().setVisibility(View.GONE);

        Map<String,String> params = new HashMap<String,String>();
        params.put("cateType", "1");

        ApiClient.request(this, ApiClient.dataUri,params, ApiUrls.cateList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity response) throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity response) throws IOException {
                HttpResultModel retModel = response.parseResult(response.getRetDetail());

                if(retModel != null && retModel.getRespcode() == 200){
                    // The parsed list is stored in the field before showCategories, so handler
                    // messages that arrive afterwards can resolve indexes and ids against it.
                    categories = JSON.parseObject(retModel.getJson(), new TypeReference<List<CategoryBean>>(){});
                    if(categories != null && categories.size() > 0){
                        loadingLayout.showContent();
                        //显示分类
                        showCategories(categories);
                    }else{
                        loadingLayout.showEmpty();
                    }
                }
            }
        });
    }

    private void showCategories(List<CategoryBean> backendCategories){
        try{
            if(backendCategories != null && backendCategories.size() > 0){

                // Starts on the first category unless a pending id from an early 2000 message
                // matches one; for example, pending id 12 in [5, 8, 12] gives index 2, and an
                // absent id leaves index 0.
                int selectIndex = 0;
                if(selectedCategoryId != null){
                    for(int i=0;i<backendCategories.size();i++){
                        if(backendCategories.get(i).getCategoryId().intValue() == selectedCategoryId.intValue()){
                            selectIndex = i;
                            break;
                        }
                    }
                }
                // The fragment and the adapter receive the same selectIndex, so the right pane and
                // the highlighted tab start on the same category.
                showCategoryFragment(backendCategories.get(selectIndex).getCategoryId());
                adapter = new CategoryTabAdapter2(this,backendCategories,handler,selectIndex);
                listView.setAdapter(adapter);
            }
        }catch (Exception e){
            Log.e(" loadCateData errors :",String.valueOf(e.getLocalizedMessage()));
        }
    }

    @Override
    public void requestResult(List<String> tabIndexes, List<String> data, int requestCode) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_life_cate_all);
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        View top = (View) findViewById(R.id.top_bar);
        top.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // readIntent runs before initView, so areaId is already set when the category request
        // returns and the fragment is built.
        readIntent();

        initView();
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
}
