/*
 * Lets the user pick an area in three steps (province, then city, then district), showing each
 * level in one ListView under three tabs. initView wires the tab and item listeners, loads the top
 * level and fills the history grid. Each item click in selectedList asks the server for the next
 * level, keyed by the chosen area's id. City and district responses are handed to the handler,
 * which swaps the ListView adapter, moves tabIndex and restyles the tabs and indicator. A district
 * click ends the flow by passing the area to pickListener; tabIndex is the state that the handler,
 * tab clicks, item clicks and the indicator animation all share.
 */
package com.vallarex.app.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AreaAdapter2;
import com.vallarex.app.adapter.AreaHistoryAdapter;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.WatchHistoryService;
import com.vallarex.app.framework.db.bean.WatchHistory;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;
import com.vallarex.app.widget.gridview.LineGridView;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 区域选择
 */
public class AreaPickerFragment extends BaseFragment {

    /**
     * Built once and reused, so initView (and its network loads) runs only on the first
     * onCreateView of this instance.
     */
    private View rootView;
    private ListView listView;
    private LineGridView historyGrid;
    private WatchHistoryService historyService;
    private OnPickListener pickListener;
    private AreaAdapter2 provinceAdapter;
    private AreaAdapter2 districtAdapter;
    private AreaAdapter2 cityAdapter;

    private TextView provinceTab;
    private TextView districtTab;
    private TextView cityTab;
    private View indicator;
    /**
     * 0 = province, 1 = city, 2 = district; it picks which adapter selectedList reads and which
     * tab the indicator moves to.
     */
    private int tabIndex = 0;

    private List<AreaBean> provinceList = null;
    private List<AreaBean> cityList = null;
    private List<AreaBean> districtList = null;

    /**
     * ARGB strings, parsed with Color.parseColor on every restyle; selected is red, normal is
     * near-black.
     */
    private String textColorNormal = "#ff181c20";
    private String textColorSelected = "#ffff4444";

    /**
     * Handler(Callback) binds to the looper of the thread that constructs the fragment; the
     * request callbacks send their lists here instead of touching views themselves.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each case stores msg.obj in the matching list field before switching the adapter;
            // case 1 (cities) and case 2 (districts) are the ones initData sends.
            switch(msg.what){
                case 0:
                    provinceList = (List<AreaBean>)msg.obj;
                    provinceAdapter.notifyDataSetChanged();
                    if(provinceList != null && !provinceList.isEmpty()) {
                        listView.setAdapter(provinceAdapter);
                        tabIndex = 0;
                    }
                    break;
                case -1:
                    provinceList = (List<AreaBean>)msg.obj;
                    provinceAdapter.notifyDataSetChanged();
                    listView.setAdapter(provinceAdapter);
                    break;
                case 1:
                    cityList = (List<AreaBean>)msg.obj;
                    cityAdapter.notifyDataSetChanged();
                    listView.setAdapter(cityAdapter);
                    tabIndex = 1;
                    break;
                case 2:
                    districtList = (List<AreaBean>)msg.obj;
                    districtAdapter.notifyDataSetChanged();
                    // If the chosen city has no districts, the city list stays on screen and
                    // tabIndex stays 1, so the user remains on the city tab.
                    if(districtList != null && !districtList.isEmpty()){
                        listView.setAdapter(districtAdapter);
                        tabIndex = 2;
                    }
                    break;
            }
            // Runs after every message, so tab colors and the indicator always follow the current
            // tabIndex, even when it did not change.
            updateTabsStyle(tabIndex);
            updateIndicator();
            return true;
        }
    });

    /**
     * 本地历史
     */
    private void loadHistory(){
        // An adapter is set only when at least one stored record exists; with none the grid is
        // left untouched.
        List<WatchHistory> areaList = historyService.queryAreaHistory();
        if(null != areaList && areaList.size() > 0){
            // pickListener is captured here, during onCreateView, so setOnPickListener must be
            // called before the view is created for history items to report picks.
            AreaHistoryAdapter adapter = new AreaHistoryAdapter(getContext(), areaList, pickListener);
            historyGrid.setAdapter(adapter);
        }
    }

    /**
     * 回调选中的区域
     */
    private void callback(AreaBean areaBean) {
        // The first argument is always 0; only the area object varies.
        this.pickListener.onPick(0, areaBean);
    }

    /**
     * 加载数据
     */
    private void initData(int level, String adCode){
        // adCode is sent as "typeId": "2" for the top level, otherwise the parent area's id.
        HashMap<String,String> paramMap = new HashMap<String,String>();
        paramMap.put("typeId",adCode);
        ApiClient.request(getContext(), ApiClient.dataUri, paramMap, ApiUrls.areaOpenList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String detail = httpEntity.getRetDetail();
                HttpResultModel resultModel= httpEntity.parseResult(detail);
                if(null != resultModel&&resultModel.getRespcode()==200){
                    // The anonymous TypeReference subclass keeps the generic type, so fastjson
                    // builds AreaBean elements rather than plain maps.
                    List<AreaBean> dataList = JSON.parseObject(resultModel.getJson(),new TypeReference<List<AreaBean>>(){});
                    if(null != dataList){
                        // Level 1 builds the province adapter directly without the handler; 2
                        // fills cities, 3 fills districts; any other level is ignored.
                        if(0 != level && 1 == level){
                            setProvinceListData(dataList);
                        }else if(0 != level && 2 == level){
                            // The city adapter is reused through setAreas when it exists, so
                            // listView keeps the same adapter object across provinces.
                            cityList = dataList;
                            if(null == cityAdapter){
                                cityAdapter = new AreaAdapter2(getContext(), cityList);
                            }else{
                                cityAdapter.setAreas(cityList);
                            }
                            // Emptying the old districts makes the district tab ignore clicks
                            // until a new city is chosen. For example, pick province A, city X,
                            // then go back and pick province B: X's districts are no longer
                            // reachable.
                            if(null != districtList)
                                districtList.clear();
                            handler.sendMessage(Message.obtain(handler, 1, cityList));
                        }else if(0 != level && 3 == level){
                            districtList = dataList;
                            if(null == districtAdapter){
                                districtAdapter = new AreaAdapter2(getContext(), districtList);
                            }else{
                                districtAdapter.setAreas(districtList);
                            }
                            handler.sendMessage(Message.obtain(handler, 2, districtList));
                        }
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /**
     * 初始化view
     */
    private void initView(){
        listView = (ListView)rootView.findViewById(R.id.lv_pickArea);
        historyGrid = (LineGridView)rootView.findViewById(R.id.gv_pickHistory);
        provinceTab = rootView.findViewById(R.id.tv_province);
        cityTab = rootView.findViewById(R.id.tv_city);
        districtTab = rootView.findViewById(R.id.tv_district);
        indicator = rootView.findViewById(R.id.v_indicator);

        // Local store that supplies the area history for the grid.
        historyService = new WatchHistoryService();

        // Always enabled; it scrolls back to the last chosen province when one exists (-1 means
        // none) but leaves the tab colors unchanged.
        provinceTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = 0;
                if(null != provinceAdapter){
                    listView.setAdapter(provinceAdapter);
                    if(provinceAdapter.getSelectedPosition() != -1)
                        listView.setSelection(provinceAdapter.getSelectedPosition());
                }
                updateIndicator();
            }
        });
        cityTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reacts only once a non-empty city list has loaded; otherwise the click does
                // nothing.
                if(cityList != null && cityList.size() > 0){
                    tabIndex = 1;
                    if(null != cityAdapter){
                        listView.setAdapter(cityAdapter);
                        if(cityAdapter.getSelectedPosition() != -1)
                            listView.setSelection(cityAdapter.getSelectedPosition());
                    }
                    updateIndicator();
                }
            }
        });
        // Same guard as the city tab, using the district list that the cities request clears.
        districtTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(districtList != null && districtList.size() > 0){
                    tabIndex = 2;
                    if(null != districtAdapter){
                        listView.setAdapter(districtAdapter);
                        if(districtAdapter.getSelectedPosition() != -1)
                            listView.setSelection(districtAdapter.getSelectedPosition());
                    }
                    updateIndicator();
                }
            }
        });

        // Clicks are interpreted by the current tabIndex, so the adapter shown and tabIndex must
        // stay in step.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AreaPickerFragment.this.selectedList(position);
            }
        });

        //初始化省数据
        initData(1,"2");

        //加载历史记录
        loadHistory();
    }

    /**
     * 区域列表选择
     */
    private void selectedList(int position){
        AreaBean selected;
        // Province and city picks load the next level; a district pick completes the selection.
        switch(tabIndex){
            case 0:
                selected = provinceAdapter.getItem(position);
                if (null != selected) {
                    // The tab label becomes the chosen name, so the three tabs read as the picked
                    // path.
                    provinceTab.setText("" + selected.getAreaName());
                    provinceAdapter.setSelectedPosition(position);
                    provinceAdapter.notifyDataSetChanged();

                    // The id is turned into a string by concatenation; the list and tab switch
                    // later, when the handler receives message 1.
                    initData(2, selected.getAreaId() + "");
                }
                break;
            case 1:
                selected = cityAdapter.getItem(position);
                if (null != selected) {
                    cityTab.setText("" + selected.getAreaName());
                    cityAdapter.setSelectedPosition(position);
                    cityAdapter.notifyDataSetChanged();

                    initData(3, selected.getAreaId() + "");
                }
                break;
            case 2:
                selected = districtAdapter.getItem(position);
                if (null != selected) {
                    // Province and city tab labels keep the picked names after the callback.
                    callback(selected);
                }
                break;
        }

    }

    /**
     * 初始化省区域
     */
    private void setProvinceListData(List<AreaBean> areaList) {
        // A null or empty top level leaves provinceAdapter as it was, which is null on the first
        // load; the tab and item handlers then have nothing to show.
        if (null == areaList || areaList.isEmpty()) return;
        // A new adapter is created for each province load; style -1 colors the province tab
        // without changing tabIndex.
        provinceAdapter = new AreaAdapter2(getContext(), areaList);
        listView.setAdapter(provinceAdapter);
        updateTabsStyle(-1);
        updateIndicator();
    }

    /**
     * 位置动画
     */
    private AnimatorSet tabSelectedIndicatorAnimation(TextView targetTab) {
        // Slides the indicator's X from its current position to the target tab's left edge.
        ObjectAnimator translation = ObjectAnimator.ofFloat(indicator, "X", indicator.getX(), targetTab.getX());
        final ViewGroup.LayoutParams params = indicator.getLayoutParams();
        // The width runs from the current layout width to the tab's measured width, and each frame
        // sets it to that value minus 40dp. For example, on a 3x screen a 300px tab ends with a
        // 300 - 120 = 180px indicator.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(params.width, targetTab.getMeasuredWidth());
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {
                params.width = (Integer) valueAnimator.getAnimatedValue() - ScreenUtil.dpToPx(40.0F);
                indicator.setLayoutParams(params);
            }
        });

        AnimatorSet set = new AnimatorSet();
        // Both animators share this interpolator, so the slide and the resize stay in step.
        set.setInterpolator(new androidx.interpolator.view.animation.FastOutSlowInInterpolator());
        set.playTogether(translation, valueAnimator);
        return set;
    }

    /**
     * 更新指针
     */
    private void updateIndicator() {
        // Posting to rootView runs the animation after pending layout, so getX and
        // getMeasuredWidth are set; tabIndex is read when the Runnable runs, not when it is
        // posted.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                switch(tabIndex){
                    case 0:
                        tabSelectedIndicatorAnimation(provinceTab).start();
                        break;
                    case 1:
                        tabSelectedIndicatorAnimation(cityTab).start();
                        break;
                    case 2:
                        tabSelectedIndicatorAnimation(districtTab).start();
                        break;

                }
            }
        });
    }

    /**
     * The parameter shadows the field; -1 gives the same colors as 0 and is used before the user
     * has chosen anything.
     */
    private void updateTabsStyle(int tabIndex) {
        switch(tabIndex){
            case -1:
                provinceTab.setTextColor(Color.parseColor(textColorSelected));
                cityTab.setTextColor(Color.parseColor(textColorNormal));
                districtTab.setTextColor(Color.parseColor(textColorNormal));
                break;
            case 0:
                cityTab.setTextColor(Color.parseColor(textColorNormal));
                provinceTab.setTextColor(Color.parseColor(textColorSelected));
                districtTab.setTextColor(Color.parseColor(textColorNormal));
                break;
            case 1:
                cityTab.setTextColor(Color.parseColor(textColorSelected));
                provinceTab.setTextColor(Color.parseColor(textColorNormal));
                districtTab.setTextColor(Color.parseColor(textColorNormal));
                break;
            case 2:
                cityTab.setTextColor(Color.parseColor(textColorNormal));
                provinceTab.setTextColor(Color.parseColor(textColorNormal));
                districtTab.setTextColor(Color.parseColor(textColorSelected));
                break;

        }
    }

    /**
     * 地区选择
     */
    public void onAreaSelected(AreaBean adInfo){

    }

    /**
     * The layout is inflated with a null parent, so no container layout params are applied; a
     * cached view is detached from its old parent because a View can have only one parent.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_area_list, null);
            initView();
        } else {
            // 缓存的rootView需要判断是否已经被加过parent
            // 如果有parent需要从parent删除
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    /**
     * Must be set before onCreateView: loadHistory copies it then, and a district pick calls it
     * without a null check.
     */
    public void setOnPickListener(OnPickListener listener) {
        this.pickListener = listener;
    }
}
