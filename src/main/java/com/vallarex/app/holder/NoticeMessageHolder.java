/*
 * Home-page row holder that, for one area, fills three separate sections from three network
 * requests: a flipping notice bar, a horizontal seckill goods grid and a row of seckill category
 * tabs. load records the area, type and page source and then starts all three requests. refresh
 * reruns load with a new area and the stored type and page source, so load must have run first.
 * Each callback shows its section only when the response has code 200 and enough data, and hides
 * it on failure or a short list. The last loaded goods list also decides whether the more-goods
 * button does anything.
 */
package com.vallarex.app.holder;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.R;
import com.vallarex.app.activity.LifeSeckillActivity;
import com.vallarex.app.adapter.HomeSeckillRecyclerAdapter;
import com.vallarex.app.adapter.SeckillCategoryAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.gridview.LineGridViewNew;
import com.dorritro.xrecyclerview.BetterRecyclerView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holder for 消息提示栏.
 */
public class NoticeMessageHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.flipper)
    ViewFlipper flipper;
    @BindView(R.id.noticeLayout)
    LinearLayout noticeLayout;
    @BindView(R.id.seckill_layout)
    LinearLayout seckill_layout;//秒杀标签
    @BindView(R.id.seckill_recycler_view)
    BetterRecyclerView seckill_recycler_view;

    @BindView(R.id.grid_view_layout)
    LinearLayout grid_view_layout;//分类标签

    @BindView(R.id.seckill_title_gridview)
    LineGridViewNew seckill_title_gridview;
    /**
     * Notices currently shown in the flipper. They are kept across reloads, so an empty later
     * response leaves the previous notices in place.
     */
    private List<RecommendBean> recommendList=new ArrayList<>();
    @BindView(R.id.moreSkillLayout)
    LinearLayout moreSkillLayout;
    /**
     * Replaced by each successful seckill response; the more-goods click opens the goods page only
     * while this list is non-empty.
     */
    private List<GoodsInfoBean> seckillGoods = new ArrayList<>();

    /**
     * Area of the latest load; the more-goods click reads its id for the areaId extra.
     */
    private AreaBean area;
    private Context context;
    /**
     * type and pageSource are stored so that refresh can repeat the previous load with only the
     * area changed.
     */
    private String type;
    private String pageSource;

    public NoticeMessageHolder(View view) {
        super(view);
        this.context = view.getContext();
        ButterKnife.bind(this, view);
        // Nested scrolling is turned off for the inner goods grid, and fixed size is off because
        // its content is replaced on each successful response.
        seckill_recycler_view.setNestedScrollingEnabled(false);
        seckill_recycler_view.setHasFixedSize(false);

        moreSkillLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Acts only once goods have loaded. The areaId extra is the stored area's id
                // turned into a string, for example 12 becomes "12".
                if (seckillGoods != null && seckillGoods.size() > 0) {
                    Intent intent = new Intent(context, LifeSeckillActivity.class);
                    intent.putExtra("areaId", ""+area.getAreaId());
                    context.startActivity(intent);
                }
            }
        });
    }

    /**
     * Requests notices for the area and type. It returns without a request when the area or its id
     * is null, which leaves the bar as it was.
     */
    private void loadNotices(final AreaBean area, final String type, final String pageSource){
        if(area==null||area.getAreaId()==null){
            return;
        }
        final HashMap<String,String> params=new HashMap<>();
        params.put("type", type);
        // area is already known to be non-null here, so areaId is always sent.
        if(area!=null){
            params.put("areaId", area.getAreaId()+"");
        }
        ApiClient.request(context, ApiClient.dataUri, params, ApiUrls.homeNoticeRecommender, new HttpCallback(){
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if(resultModel!=null&&resultModel.getRespcode()==200){
                    List<RecommendBean> noticeRecommendList = JSON.parseObject(resultModel.getJson(),
                            new TypeReference<List<RecommendBean>>() {
                            });
                    // Three outcomes: a non-empty response rebuilds the flipper; an empty response
                    // while older notices exist leaves the old ones untouched; an empty response
                    // with none stored hides the bar. Example: the first load returns 3 notices, a
                    // reload returns an empty list, and the 3 stay shown.
                    if ((noticeRecommendList != null && noticeRecommendList.size() != 0) || (null != recommendList && recommendList.size()!=0)) {
                        if ((noticeRecommendList != null && noticeRecommendList.size() > 0)) {
                            // Both the views and the list are cleared before refilling, so notices
                            // do not pile up across reloads.
                            flipper.removeAllViews();
                            recommendList.clear();
                            recommendList.addAll(noticeRecommendList);
                            for (int i = 0;i < recommendList.size();i++) {
                                final View contentView = View.inflate(context, R.layout.flipper_text_item, null);
                                TextView text = contentView.findViewById(R.id.text);
                                TextView typeName = contentView.findViewById(R.id.typeName);
                                final RecommendBean recommend = recommendList.get(i);
                                // A missing type label hides its view instead of leaving blank
                                // space.
                                if (!ObjectUtils.isEmpty(recommend.getTypeName())) {
                                    typeName.setText(recommend.getTypeName());
                                }else {
                                    typeName.setVisibility(View.GONE);
                                }
                                // Notices without a title stay in recommendList but get no view,
                                // so the flipper may hold fewer pages than the list has entries.
                                if (!ObjectUtils.isEmpty(recommend.getTitle())) {
                                    contentView.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Posts the notice with the page source only when
                                            // ClickThrottle.isFastClick returns false.
                                            if (!ClickThrottle.isFastClick())
                                                LiveEventPoster.postNoticeView(recommend, pageSource);
                                        }
                                    });
                                    text.setText(recommend.getTitle());
                                    flipper.addView(contentView);
                                }
                            }
                            noticeLayout.setVisibility(View.VISIBLE);
                            // Height goes back to wrap content because the hide branches set it to
                            // 0 along with GONE.
                            noticeLayout.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        }
                    } else {
                        //没得到数据时，消息提示栏为隐藏
                        noticeLayout.setVisibility(View.GONE);
                        noticeLayout.getLayoutParams().height = 0;
                    }
                }else {
                    //没得到数据时，消息提示栏为隐藏
                    noticeLayout.setVisibility(View.GONE);
                    // A non-200 or unparsable result hides the bar in the same way as an empty
                    // one.
                    noticeLayout.getLayoutParams().height = 0;
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                //没得到数据时，消息提示栏为隐藏
                noticeLayout.setVisibility(View.GONE);
                // A failed request also hides the bar, even if notices were shown before.
                noticeLayout.getLayoutParams().height = 0;
            }
        });
    }

    /**
     * 秒杀数据
     */
    private void loadSeckill(final AreaBean areaBean, final String closingBeforeTime, final String pageSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId", "" + areaBean.getAreaId());
        params.put("cateId", "0");
        params.put("page", "1");
        ApiClient.request(context, ApiClient.lifeUri, params, ApiUrls.lifeMerchantGoodsSeckillList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (null != resultModel && resultModel.getRespcode() == 200) {//成功
                    // Overwrites the shared list, so a null parse result also disables the
                    // more-goods click.
                    seckillGoods = JSON.parseObject(resultModel.getJson(),
                            new TypeReference<List<GoodsInfoBean>>() {
                            });
                    // At least 3 goods are needed: 3 give one span and 4 or more give two. With a
                    // horizontal GridLayoutManager the span count is the number of rows, so 3
                    // goods sit in one row and 7 goods fill two rows.
                    if (null != seckillGoods && seckillGoods.size() > 2) {
                        int column = 2;
                        if (seckillGoods.size() <=3)//不超过3条 显示1列
                            column = 1;
                        // A new adapter and a new layout manager are set on every successful load;
                        // the old adapter is not updated.
                        HomeSeckillRecyclerAdapter adapter = new HomeSeckillRecyclerAdapter(context, seckillGoods, pageSource);
                        seckill_recycler_view.setAdapter(adapter);
                        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, column);
                        gridLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);  //默认垂直
                        gridLayoutManager.setSmoothScrollbarEnabled(false);
                        seckill_recycler_view.setLayoutManager(gridLayoutManager);
                        seckill_layout.setVisibility(View.VISIBLE);
                    } else {
                        // A short list, an error code or a failed request all hide the whole
                        // seckill section.
                        seckill_layout.setVisibility(View.GONE);
                    }
                } else {
                    seckill_layout.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Failure hides the section but keeps seckillGoods from the last success, so the
                // more-goods click still opens the goods page.
                seckill_layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Requests the area's seckill categories and shows them as a single-row grid of tabs, with one
     * column for each category shown.
     */
    private void loadCategories(AreaBean areaBean, String closingBeforeTime, String pageSource) {
        HashMap<String, String> params = new HashMap<>();
        params.put("areaId", ""+areaBean.getAreaId());
        ApiClient.request(context, ApiClient.lifeUri, params, ApiUrls.lifeMerchantGoodsSeckillCate, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (null != resultModel && resultModel.getRespcode() == 200) {//成功
                    List<CategoryBean> list = JSON.parseObject(resultModel.getJson(),
                            new TypeReference<List<CategoryBean>>() {
                            });
                    // At least 2 categories are needed and only the first 4 are kept, so the grid
                    // has 2 to 4 columns; for example, 6 categories show the first 4 in 4 columns.
                    if (null != list && list.size() > 1) {//至少要2条
                        if (list.size() > 4)
                            list = list.subList(0, 4);
                        seckill_title_gridview.setNumColumns(list.size());
                        // The adapter receives the area id as a string along with the page source.
                        SeckillCategoryAdapter adapter = new SeckillCategoryAdapter(list, context, pageSource,areaBean.getAreaId()+"");
                        seckill_title_gridview.setAdapter(adapter);
                        grid_view_layout.setVisibility(View.VISIBLE);
                    } else {
                        grid_view_layout.setVisibility(View.GONE);
                    }
                } else {
                    grid_view_layout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                grid_view_layout.setVisibility(View.GONE);
            }
        });
    }


    /**
     * Stores the arguments for refresh, then starts the three requests one after another. Each
     * callback updates only its own section, so the order in which they return does not matter.
     */
    public void load(AreaBean mArea, String type, String pageSource) {
        this.type = type;
        this.pageSource = pageSource;
        area = mArea;
        loadNotices(mArea, type, pageSource);
        loadSeckill(mArea, type, pageSource);
        loadCategories(mArea, type, pageSource);
    }

    /**
     * Call only after load, since this reuses the type and pageSource that load stored.
     */
    public void refresh(AreaBean mArea) {
        area = mArea;
        load(mArea, type, pageSource);
    }
}
