/*
 * Shows a banner carousel as a header of a list view, loading its items from the server.
 * Construction inflates the banner layout, adds it to the list as a header, sizes the pager from
 * the screen width and requests recommendations for the stored type and area. The callback either
 * fills the pager with an infinite adapter and one indicator dot per item, or removes the header.
 * The page listener and the delayed handler message both depend on state built by a successful
 * load, so both only act after one.
 */
package com.vallarex.app.widget.listView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.BannerPagerAdapter;
import com.vallarex.app.callback.navigation.LinkRouter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.autoImage.AutoScrollViewPager;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AutoImageListViewHeader extends LinearLayout {
    /**
     * 所在地区Id
     */
    private String areaId;
    /**
     * 上下文对象
     */
    private Context context;
    /**
     * Banner的ViewPage对象
     */
    private AutoScrollViewPager autoImagePager;
    /**
     * Banner列表
     */
    private List<RecommendBean> lstTopRecommends;

    private String actionCode;
    /**
     * 首页Banner轮播指示点
     */
    private SparseArray<ImageView> imageViews ;

    private RelativeLayout mContainer;

    private CustomListView listView;
    /**
     * 处理监听事件
     */
    private LinkRouter mRecommendOnClick;

    private String sType;

    /**
     * Only message 200 is handled; onSuccess sends it with a 5000 ms delay, and it then starts
     * auto-scrolling at a 5000 ms interval.
     */
    @SuppressLint("HandlerLeak")
    private Handler rootRefresh = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 200:
                    autoImagePager.setInterval((long)5000);
                    autoImagePager.startAutoScroll();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * The fields must be assigned before initView, because initView uses listView and the request
     * it triggers reads sType and areaId.
     */
    public AutoImageListViewHeader(Context context, CustomListView listView, String actionCode, String sType,String areaId, LinkRouter linkRouter){
        super(context);
        this.listView = listView;
        this.actionCode = actionCode;
        this.sType = sType;
        this.areaId = areaId;
        mRecommendOnClick = linkRouter;
        initView(context);
    }

    @SuppressLint("InflateParams")
    private void initView(Context context){
        this.context = context;
        LinearLayout.LayoutParams mParms = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mContainer = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.partial_rootpage_banner, null);
        // The inflated container, not this LinearLayout, is what becomes the list header and what
        // the callback later removes.
        listView.addHeaderView(mContainer);

        autoImagePager = (AutoScrollViewPager) mContainer.findViewById(R.id.pager1);
        int width = ScreenUtil.getScreenWidth(context);
        // The height is 4/9 of the screen width with integer division, e.g. a width of 1080 gives
        // 4320 / 9 = 480.
        autoImagePager.getLayoutParams().height = 4*width/9;
        autoImagePager.getLayoutParams().width = width;
        // Loading starts during construction, so the request reads the constructor's type and
        // area.
        getData();

    }

    public String getAreaId() {
        return areaId;
    }

    /**
     * Sends the current type and area; the result arrives later in HomeRecommendCallBack, and each
     * successful reply replaces the adapter and dots.
     */
    public void getData() {
        Map<String,String> param = new HashMap<String,String>();
        param.put("type",sType);
        param.put("areaId",areaId);
        ApiClient.request(context, ApiClient.dataUri,param, ApiUrls.hometopRecommender, new HomeRecommendCallBack());
    }

    /**
     * 刷新
     * @param areaId
     */
    public void refresh(String areaId){
        this.areaId = areaId;
        getData();
    }

    /**
     * Only stores the value; it takes effect at the next getData or refresh.
     */
    public void setAreaId(String areaId) {
        this.areaId = areaId;
    }

    /**
     * 首页顶部轮播图回调
     */
    class HomeRecommendCallBack implements HttpCallback {
        @Override
        public void onFailure(HttpEntity httpEntity) throws IOException {
            // On failure the banner header is taken out of the list, and this class never adds it
            // back.
            listView.removeHeaderView(mContainer);
        }

        @Override
        public void onSuccess(HttpEntity httpEntity) throws IOException {
            HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
            // A null result or any code other than 200 removes the header; a 200 with an empty or
            // null list keeps the header but leaves the pager and dots unchanged.
            if (resultModel != null && resultModel.getRespcode() == 200) {
                String menuStr  = resultModel.getJson();
                lstTopRecommends = JSON.parseObject(menuStr,new TypeReference<List<RecommendBean>>(){});
                if(lstTopRecommends!=null && lstTopRecommends.size() > 0) {
                    BannerPagerAdapter adapter = new BannerPagerAdapter(context, lstTopRecommends, autoImagePager, actionCode);
                    adapter.setInfinite(true);
                    autoImagePager.setAdapter(adapter);
                    autoImagePager.setOnPageChangeListener(new AutoImageOnPageChangeListener());
                    // Starting at item 0 matches the first dot, which is drawn as focused below.
                    autoImagePager.setCurrentItem(0);
                    // Each dot is 10 by 10 pixels with a 10 pixel right margin.
                    LinearLayout.LayoutParams pointLp = new LinearLayout.LayoutParams(10, 10);
                    pointLp.setMargins(0, 0, 10, 0);
                    // Dots are keyed 0 to n-1 so onPageSelected can find them by index.
                    imageViews = new SparseArray<ImageView>(lstTopRecommends.size());
                    LinearLayout points = (LinearLayout) mContainer.findViewById(R.id.points);
                    // Clearing old dots keeps repeated loads from adding a second row.
                    points.removeAllViews();
                    for(int i=0;i<lstTopRecommends.size();i++){
                        ImageView dot = new ImageView(context);
                        if (i == 0) {
                            dot.setScaleType(ImageView.ScaleType.FIT_XY);
                            dot.setImageResource(R.mipmap.point_focus);
                        } else {
                            dot.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            dot.setImageResource(R.mipmap.point_normal);
                        }
                        imageViews.append(i,dot);
                        points.addView(dot, pointLp);
                    }
                    // The scheduled message enables auto-scroll 5 seconds after the items are
                    // shown.
                    rootRefresh.sendEmptyMessageDelayed(200, 5000);
                }
            }else{
                listView.removeHeaderView(mContainer);
            }
        }
    }

    /**
     * 定义一个图片滑动事件监听器，实现点切换
     */
    public class AutoImageOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageSelected(int position) {
            // The adapter is infinite, so page positions can exceed the item count; with 3 items,
            // position 7 maps to dot 7 % 3 = 1. The listener is only installed when the list has
            // items, so this size is never zero.
            int newPosition = position % imageViews.size();
            // Every dot is reset on each change, so exactly one shows the focus image.
            for (int ii = 0; ii < imageViews.size(); ii++) {
                if (ii == newPosition) {
                    imageViews.get(ii).setScaleType(ImageView.ScaleType.FIT_XY);
                    imageViews.get(ii).setImageResource(R.mipmap.point_focus);
                } else {
                    imageViews.get(ii).setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    imageViews.get(ii).setImageResource(R.mipmap.point_normal);
                }
            }
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }
    }

}
