/*
 * Shows the child categories of a category passed in the launching intent as a list on the left,
 * with a product fragment for the selected child on the right. onCreate reads the intent extras,
 * then initView sets the title and list width and calls loadCategories. loadCategories fetches the
 * children by parent id; on success setupCategoryList shows the fragment for the starting child
 * and attaches the adapter. The adapter is given the handler. Message 1000 with a list index
 * reloads the fragment for that child. Message 2000 with a category id selects its row, or stores
 * the id in selectedCategoryId if the list has not loaded yet, so setupCategoryList can start on
 * it.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryListAdapter2;
import com.vallarex.app.fragment.CategoryProductFragment;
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

public class AllYpCateActivity extends BaseLeftActivity implements ViewPager.OnPageChangeListener{


    /**
     * Set in onCreate before initView, because loadCategories passes it to the request.
     */
    private Context context;
    //加载视图
    private LoadingLayout loadingLayout;
    //分类列表

    private CustomListView listView;
    private CategoryListAdapter2 adapter;

    //商圈Id
    private String areaId;
    //待显示分类
    private CategoryBean category;
    //当前选择分类ID
    private Integer selectedCategoryId;

    //商品列表展示Fragment
    private CategoryProductFragment cateFragment;
    //当前分类下子类列表
    private List<CategoryBean> categories;

    /**
     * 界面多次刷新
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            try {
                // msg.obj must be an Integer index into categories; an index out of range throws
                // and is only logged by the catch below.
                if(msg.what==1000){
                    // Before the first successful load there is no fragment, so index messages are
                    // dropped.
                    if(cateFragment!=null) {
                        Integer index = (Integer) msg.obj;
                        if(index != null) {
                            if (categories != null && categories.size() > 0) {
                                cateFragment.reloadForCategory(categories.get(index));
                            }
                        }
                    }
                } else if(msg.what==2000){
                    // Message 2000 carries a category id as obj. Once the list is loaded, it
                    // selects the matching row. The index is that of the match, and 0 when no id
                    // matches.
                    if(adapter != null&&categories!=null){
                        int index = 0;
                        for(int i=0;i<categories.size();i++){
                            // Both values are unboxed, so a child with a null id or a non-Integer
                            // obj throws and ends up in the catch below.
                            if (categories.get(i).getCategoryId().intValue() == ((Integer) msg.obj).intValue()) {
                                index = i;
                                break;
                            }
                        }
                        // Example: with child ids [12, 15, 20], obj 15 selects row 1; obj 99
                        // matches nothing and selects row 0.
                        adapter.selectCategory(index);
                    } else {
                        // Only the not-yet-loaded case keeps the id; if categories exists but the
                        // adapter does not, the message is dropped.
                        if(categories==null){
                            selectedCategoryId = (Integer)msg.obj;
                        }
                    }
                }
            }catch (Exception e){
                // Any failure while handling a message is logged rather than rethrown, so a bad
                // message leaves the screen unchanged.
                Log.e("AllYpCateActivity",String.valueOf(e.getLocalizedMessage()));
            }
        }

    };

    /**
     * 向api发送请求
     */
    private void loadCategories(){

        // The list is configured before the request so it is ready when setupCategoryList sets its
        // adapter; pull-to-refresh, load-more and the footer are all off, so it is a plain static
        // list.
        listView = (CustomListView)findViewById(R.id.lvCategory);
        listView.setFocusable(false);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setDividerHeight(0);
        listView.setDivider(null);
        listView.getFooterView().setVisibility(View.GONE);


        // Without a parent id no request is sent and the loading view stays on screen.
        if(category != null && category.getCategoryId() != null) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("cateId", "" + category.getCategoryId());

            ApiClient.request(context, ApiClient.dataUri, params, ApiUrls.cateChildList, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel retModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    // Only respcode 200 counts as success; any other code, or a result that cannot
                    // be parsed, shows the error state.
                    if(retModel!=null&&retModel.getRespcode() == 200) {
                        // The field is assigned before setupCategoryList runs, so from here on
                        // message 2000 selects a row instead of storing the id.
                        categories = JSON.parseObject(retModel.getJson(), new TypeReference<List<CategoryBean>>() {
                        });


                        if(categories != null&&categories.size()>0) {
                            loadingLayout.showContent();
                            setupCategoryList(categories);
                        } else {
                            loadingLayout.showEmpty();
                        }
                    } else {
                        loadingLayout.showState();
                    }
                }
            });
        }
    }

    /**
     * 初始化默认视图
     */
    private void initView() {
        TextView mTitle = (TextView) findViewById(R.id.tv_navbar_title);
        if(category!=null){
            mTitle.setText(category.getCategoryName());
        } else {
            mTitle.setText("便民信息");
        }

        loadingLayout = findViewById(R.id.loadding_widget);
        loadingLayout.showLoading();


        //初始化父分类宽度
        View menuLayout = findViewById(R.id.types_menu_layout);
        LinearLayout.LayoutParams menuParams = (LinearLayout.LayoutParams) menuLayout.getLayoutParams();
        // The parent menu gets a quarter of the screen width, e.g. 1080 px gives 270 px.
        menuParams.width = Math.round(ScreenUtil.screenWidth * 0.25f);


        // 返回按钮
        findViewById(R.id.back_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AllYpCateActivity.this.finish();
            }
        });

        //加载分类
        loadCategories();
    }

    @Override
    public void finish() {
        super.finish();
    }



    /**
     * 读取已传参数
     */
    private void readIntentArgs(){
        Intent intent = getIntent();
        // Either extra may be absent; a null category gives the default title and no request.
        category = (CategoryBean) intent.getSerializableExtra("adInfoCategory");
        areaId = intent.getStringExtra("areaId");
    }

    /**
     * 设置分类列表
     */
    private void setupCategoryList(List<CategoryBean> categories) {
        try {

            if (categories != null && categories.size() > 0) {
                // Defaults to the first child. With a stored selectedCategoryId, it becomes the
                // position of the match, and the same value is passed to the adapter as its
                // initial selection.
                int index = 0;
                //定位到指定分类
                if(null != selectedCategoryId) {
                    // Same matching as message 2000: with ids [12, 15, 20] and a stored 20, index
                    // is 2; no match keeps 0.
                    for (int i = 0; i < categories.size(); i++) {
                        if (categories.get(i).getCategoryId().intValue() == selectedCategoryId.intValue()) {
                            index = i;
                            break;
                        }
                    }
                }
                //显示内容视图
                showCateFragment(categories.get(index));

                // The same index is given to the adapter as its first selection, so the
                // highlighted row matches the fragment just shown.
                adapter = new CategoryListAdapter2(this, categories, this.handler, index);
                listView.setAdapter(adapter);

            }

        } catch (Exception e) {
            // On failure the list is left without an adapter and no error state is shown.
            Log.e(" loadCateData errors :",String.valueOf(e.getLocalizedMessage()));
        }
    }

    /**
     * 显示内容视图
     */
    private void showCateFragment(CategoryBean subCate) {
         //显示产品列表
            cateFragment = new CategoryProductFragment();
            // Each call builds a new fragment and replaces whatever occupies cateproduct_layout;
            // cateFragment then refers to the new one, which message 1000 reloads.
            cateFragment.setCategory(subCate);
            cateFragment.setAreaId(areaId);
            cateFragment.setTitle2("");

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.cateproduct_layout, cateFragment);
            // commit schedules the transaction, so the fragment attaches after this method
            // returns.
            transaction.commit();

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_categorychildlist);
        // 沉浸式状态栏
        StatusBarUtil.setStatusBarDrawable(this,getResources().getDrawable(com.just.agentweb.R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);

        //动态替换状态高度
        View statusLayout = findViewById(R.id.status_layout);
        ViewGroup.LayoutParams statusParams = statusLayout.getLayoutParams();
        // Sizes the spacer view to the status bar height so content starts below it.
        statusParams.height = ScreenUtil.getStatusBarHeight(this);

        context = this;
        readIntentArgs();
        initView();
    }


    @Override
    public void requestResult(List<String> requestSucceedPermission, List<String> requestFailPermission, int requestCode) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int i) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
