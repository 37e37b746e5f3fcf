/*
 * Shows a searchable, letter-indexed list of areas fetched from the server and lets the user build
 * a capped multi-selection, which is returned to the caller as JSON. onCreate first reads the
 * preselected areas and the cap from the intent. It then binds views, makes the lists non-null and
 * requests the area list; the success callback builds the RecyclerView, its decorations and the
 * adapter. Search edits and side-index touches both work on results, the list currently on screen.
 * The adapter reports picks and removals through add and remove, which edit selectCities, and the
 * confirm button sends selectCities back with result code 1.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.ObjectUtils;
import com.vallarex.app.R;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.SelectArea;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.adapter.MoreCityListAdapter;
import com.vallarex.app.widget.citypicker.adapter.MoreInnerListener;
import com.vallarex.app.widget.citypicker.adapter.decoration.DividerItemDecoration;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;
import com.vallarex.app.widget.citypicker.view.SideIndexBar;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MoreAreaPickerActivity extends BaseActivity implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener, MoreInnerListener {
    private Context context;
    private MoreAreaPickerActivity listenerActivity;

    private RecyclerView recyclerView;

    private View emptyView;

    private TextView tvOverlay;

    private SideIndexBar indexBar;

    private EditText etSearch;

    private TextView tvCancel;

    private TextView confirmView;

    private ImageView mClearAllBtn;

    private DorritroLinearlayoutManager mLayoutManager;

    private MoreCityListAdapter mAdapter;

    /**
     * Full list from the server; when a preselection exists it starts with a placeholder entry for
     * the selected-areas section.
     */
    private List<AreaBean> areas;

    /**
     * Areas chosen so far, pushed to the adapter with updateHotData after each change and
     * serialized on confirm.
     */
    private List<SelectArea> selectCities;

    /**
     * List currently shown: the same object as areas when the search box is empty, otherwise a new
     * filtered list; the index bar searches this one.
     */
    private List<AreaBean> results;

    /**
     * Upper bound on the selection size checked in add; defaults to 6 when the intent carries no
     * value.
     */
    private Integer maxSelectCount;

    private int mode;

    private LoadingLayout loadingLayout;

    private OnPickListener mListener = null;

    private SectionItemDecoration mDecoration;

    private void initView() {

        loadingLayout = (LoadingLayout) findViewById(R.id.loadingLayout);
        // Loading stays visible until the area request finishes, then switches to content or to
        // the empty state.
        loadingLayout.showLoading();

        recyclerView = (RecyclerView) findViewById(R.id.rv_city_list);

        emptyView = (View) findViewById(R.id.emptyView);

        tvOverlay = (TextView) findViewById(R.id.tv_letter_overlay);
        indexBar = (SideIndexBar) findViewById(R.id.side_index_bar);
        // The bar shows the touched letter in the overlay and reports it to onIndexChanged.
        indexBar.setOverlayTextView(tvOverlay).setOnIndexChangedListener(this);
        etSearch = (EditText) findViewById(R.id.et_search);
        etSearch.addTextChangedListener(this);
        tvCancel = (TextView) findViewById(R.id.tv_cancel);
        confirmView = (TextView) findViewById(R.id.city_select_confirm);
        confirmView.setVisibility(View.VISIBLE);
        mClearAllBtn = (ImageView) findViewById(R.id.iv_search_clear);
        tvCancel.setOnClickListener(this);
        mClearAllBtn.setOnClickListener(this);
        confirmView.setOnClickListener(this);
    }

    private void readIntentExtras() {
        // 读取外部数据
        Intent intent = getIntent();
        String selectCities = intent.getStringExtra("selectCities");
        maxSelectCount = intent.getIntExtra("maxSelectCount",6);

        // An empty string is skipped, leaving selectCities null until ensureListsInitialized
        // replaces it with an empty list.
        if (selectCities != null && !ObjectUtils.isEmpty(selectCities)) {
            this.selectCities = JSON.parseObject(selectCities, new TypeReference<List<SelectArea>>(){});
        }
    }

    private void loadAreas(){
        HashMap<String,String> param = new HashMap<String, String>();
        // Fixed type filter sent with the request; the response's JSON field is parsed as an
        // AreaBean array.
        param.put("typeId","1");
        ApiClient.request(this,ApiClient.dataUri,param,ApiUrls.areaOpenList,new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showEmpty();
            }
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Any code other than 200, or an unparsed result, shows the empty state and leaves
                // mAdapter and mLayoutManager null, so later search edits and index touches have
                // no list to act on.
                if(resultModel!=null&&resultModel.getRespcode()==200) {
                    areas = JSON.parseObject(resultModel.getJson(), new TypeReference<List<AreaBean>>() {});
                    // The placeholder goes at index 0 so the selected areas sit above every letter
                    // section; its id is "0".
                    if(selectCities!=null&&selectCities.size()>0) {
                        AreaBean areaBean = new SelectArea("已选地区","未知", "0");
                        areas.add(0,areaBean);
                    }
                    // results shares the same list object as areas, so the index bar also covers
                    // the placeholder.
                    results = areas;
                    mLayoutManager = new DorritroLinearlayoutManager(context, LinearLayoutManager.VERTICAL, false);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setHasFixedSize(true);
                    mDecoration = new SectionItemDecoration(context, areas);
                    // Section headers are drawn from the same list the adapter shows;
                    // afterTextChanged keeps both updated together.
                    recyclerView.addItemDecoration(mDecoration, 0);
                    recyclerView.addItemDecoration(new DividerItemDecoration(context), 1);

                    mAdapter = new MoreCityListAdapter(context, areas, selectCities, mode);
                    // listenerActivity is this activity, so the adapter's add, remove and dismiss
                    // callbacks land here.
                    mAdapter.setInnerListener(listenerActivity);
                    recyclerView.setAdapter(mAdapter);
                    loadingLayout.showContent();
                }else{
                    loadingLayout.showEmpty();
                }
            }
        });
    }

    private void ensureListsInitialized() {
        // Only lists that are still null are replaced, so a preselection parsed from the intent
        // survives. The request starts last, after every list its callback reads is non-null.
        if (areas == null) {
            areas = new ArrayList<>();
        }
        if (results == null) {
            results = new ArrayList<>();
        }
        if (selectCities == null) {
            selectCities = new ArrayList<>();
        }
        loadAreas();
    }

    /**
     * Each area is tested for a substring match against the lowercased keyword, first on pinyin,
     * then on first-letter pinyin, then on the name. The first field that matches adds the area
     * once, so areas keep their order and never repeat. For example, "Bei" becomes "bei" and
     * matches any area whose pinyin contains "bei". Returns a new empty list when nothing matches
     * or areas is empty.
     */
    private List<AreaBean> filterAreas(String keyword) {
        String filterStr = keyword.toLowerCase();
        List<AreaBean> filterList = new ArrayList<>();
        if (areas != null && areas.size() > 0) {
            for (int i = 0; i < areas.size(); i++) {
                AreaBean city = areas.get(i);
                boolean isConditionMatch = false;
                if (city.getPinyin() != null) {
                    isConditionMatch = city.getPinyin().contains(filterStr);
                    if (isConditionMatch) {
                        filterList.add(city);
                        continue;
                    }
                }
                if (city.getFirstPinyin() != null) {
                    isConditionMatch = city.getFirstPinyin().contains(filterStr);
                    if (isConditionMatch) {
                        filterList.add(city);
                        continue;
                    }
                }
                if (city.getAreaName() != null) {
                    isConditionMatch = city.getAreaName().contains(filterStr);
                    if (isConditionMatch) {
                        filterList.add(city);
                        continue;
                    }
                }
            }
        }
        return filterList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The show animation plays as this screen enters; dismiss sets the hide animation for
        // leaving.
        overridePendingTransition(R.anim.more_city_picker_show, R.anim.more_city_picker_hide);
        setContentView(R.layout.more_area_picker);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.navigation_top_bg), 0);
        StatusBarUtil.setLightMode(this);

        View statusBar = (View) findViewById(R.id.status_bar_view);
        ViewGroup.LayoutParams params = statusBar.getLayoutParams();
        // The spacer view takes the device's status bar height so content starts below it.
        params.height = ScreenUtil.getStatusBarHeight(this);

        context = this;
        listenerActivity = this;

        // Extras are read before loading so loadAreas knows whether to insert the selected-areas
        // placeholder, and views are bound before the request because its callback uses them.
        readIntentExtras();

        initView();

        ensureListsInitialized();
    }

    @Override
    public void onIndexChanged(String currentIndex, int categoryPosition) {
        // Only the first character of the touched index and of each section are compared, and the
        // first matching item is scrolled to the top. For example, touching "G" scrolls to the
        // first shown item whose section starts with "G". Nothing moves before the list has
        // loaded, since mLayoutManager is still null.
        if (results != null && !results.isEmpty()) {
            if (TextUtils.isEmpty(currentIndex)) return;
            for (int i = 0, num = results.size(); i < num; i++) {
                String theFirstLetter = currentIndex.substring(0, 1);
                String curSection = results.get(i).getSection().substring(0, 1);
                if (TextUtils.equals(theFirstLetter, curSection)) {
                    if (null != mLayoutManager) {
                        mLayoutManager.scrollToPositionWithOffset(i, 0);
                        break;
                    }
                }
            }
        }
    }


    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // An empty box restores the full list and hides the empty view. Any other text replaces
        // results with the filterAreas output and shows the empty view when no rows are left. The
        // decoration is given the new list before the adapter so headers match rows.
        if (TextUtils.isEmpty(keyword) && null != mAdapter) {
            mClearAllBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            results = areas;
            mDecoration.setData(results);
            mAdapter.updateData(results);
        } else if (null != mAdapter) {
            mClearAllBtn.setVisibility(View.VISIBLE);
            results = filterAreas(keyword);
            mDecoration.setData(results);
            if (results.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            mAdapter.updateData(results);
        }
        // Each change, including a clear, jumps back to the first row.
        recyclerView.scrollToPosition(0);
    }

    @Override
    public void dismiss(int selectedPosition, AreaBean data) {
        // No result is set on this path; the cancel button arrives here with position -1 and null
        // data.
        finish();
        if (mListener != null) {
            mListener.onPick(selectedPosition, data);
        }
        // 此处覆写关闭动画。
        overridePendingTransition(0, R.anim.more_city_picker_hide);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void locate() {
        if (mListener != null) {
            mListener.onLocate();
        }
    }

    @Override
    public void add(int position, AreaBean city) {
        if(city!=null) {
            boolean isContainFlag = false;
            if (selectCities != null) {
                for (int i = 0; i < selectCities.size(); i++) {
                    if((""+city.getAreaId()).equals(""+selectCities.get(i).getAreaId())){
                        isContainFlag = true;
                        break;
                    }
                }
            }else{
                selectCities = new ArrayList<>();
                selectCities.add(JSON.parseObject(JSON.toJSONString(city),SelectArea.class));
            }

            if(isContainFlag==false){
                if(selectCities.size() >= maxSelectCount){
                    ToastHelper.getInstance(this).showToast("最多只能选择"+maxSelectCount+"地区");
                }else {
                    selectCities.add(JSON.parseObject(JSON.toJSONString(city),SelectArea.class));
                    // Refreshes the selected-areas section; clearing the search box next fires
                    // afterTextChanged, which restores the full list.
                    mAdapter.updateHotData(selectCities);
                    //清空编辑当前搜索框内容。
                    etSearch.setText("");
                    //去除键盘
                    KeyboardUtil.hideSoftInput(getCurrentFocus(), this);
                }
            }
        }
        if (mListener != null) {
            mListener.onPick(position, city);
        }
    }

    @Override
    public void remove(int position, AreaBean city) {
        if(selectCities!=null&&selectCities.size() == 1){
            ToastHelper.getInstance(this).showToast("至少要选择一个地区");
            return;
        }else{
            if(selectCities!=null&&selectCities.size()>position) {
                selectCities.remove(position);
                mAdapter.updateHotData(selectCities);
            }
        }
        if (mListener != null) {
            mListener.onPick(position, city);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void requestResult(List<String> selectedIds, List<String> selectedNames, int position) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                dismiss(-1, null);
                break;
            case R.id.iv_search_clear:
                // Clearing the box goes through afterTextChanged just as typing does.
                etSearch.setText("");
                break;
            case R.id.city_select_confirm:
                // Confirm returns the whole selection as a JSON array under "selectCity" with
                // result code 1 rather than RESULT_OK, so callers must check for 1.
                Intent intent = new Intent();
                intent.putExtra("selectCity", JSON.toJSONString(selectCities));
                setResult(1, intent);
                finish();
            default:
                break;
        }
    }

}
