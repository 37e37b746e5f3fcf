/*
 * Area picker screen. It loads the area list and a set of recommended areas from the data service,
 * shows them in a sectioned RecyclerView through CityListAdapter, and reports the chosen item to
 * an OnPickListener. Two header entries, a located area and a hot-area row, are inserted at
 * positions 0 and 1 of the list. The located entry is filled from a Tencent location fix whose
 * town is then looked up on the server, and locateState records the outcome. Typing in the search
 * box narrows the list by pinyin, initials or name, and the side index bar scrolls to the first
 * item of the touched section. The host must be a SelectAreaActivity, because both permission
 * checks cast getActivity() to it.
 */
package com.vallarex.app.fragment;

import android.Manifest;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.activity.SelectAreaActivity;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.HotArea;
import com.vallarex.app.framework.model.LocatedArea;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.LocationListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.LocationHelper;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.adapter.CityListAdapter;
import com.vallarex.app.widget.citypicker.adapter.InnerListener;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;
import com.vallarex.app.widget.citypicker.view.SideIndexBar;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.tencent.map.geolocation.TencentLocation;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CityPickerFragment extends BaseFragment implements TextWatcher, View.OnClickListener, SideIndexBar.OnIndexTouchedChangedListener, InnerListener, LocationListener {
    //状态视图
    private LoadingLayout loadingLayout;

    private RecyclerView recyclerView;
    private CityListAdapter adapter;
    private View emptyView;
    private TextView overlayTextView;
    private SideIndexBar indexBar;
    private EditText searchBox;
    private TextView cancelBtn;
    private ImageView clearBtn;
    private SectionItemDecoration sectionItemDecoration;

    /**
     * This is the full list, including the two header entries, once initData succeeds; until that
     * callback runs it is null.
     */
    private List<AreaBean> areaList;
    private List<HotArea> hotAreas;

    /**
     * This is what the adapter, the section decoration and onIndexChanged work on. With no search
     * key it is the same object as areaList; otherwise it is a new list from filterAreas.
     */
    private List<AreaBean> filterAreaList;
    private OnPickListener onPickListener;
    private DorritroLinearlayoutManager layoutManager;

    /**
     * This holds at most one live helper: locate() stops the previous one before replacing it, and
     * onLocationReceived and onDestroy stop it.
     */
    private LocationHelper locator;

    //位置状态：123 初始，132 成功，321 失败
    private int locateState = 123;

    private View rootView;
    /**
     * Request code passed to checkReadPermission in locate() and matched in onPermissionResult.
     */
    private static int REQUEST_LOCATION_PERMISSION = 9001;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated and its data requested only on the first call for this fragment
        // instance. Later calls reuse the cached view, so the location and network requests are
        // not repeated.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.activity_area_picker, null);
            // requestLocation needs rootView for its context and runs before initView. A missing
            // permission therefore sets locateState to failure before the adapter is constructed
            // with that value.
            requestLocation();
            initView();
            //初始化数据
            initRecommendArea();
            initData();
        } else {
            //缓存的rootView需要判断是否已经被加过parent，
            //如果有parent需要从parent删除，要不然会发生这个rootView已经有parent的错误
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        }

        return rootView;
    }

    //城市数据
    private void initData(){
        // Requests the area list with typeId 1. On a 200 reply, the parsed list gets the two
        // header entries, becomes both areaList and filterAreaList, and the section decoration is
        // attached. The retry click set up in initView calls this method again.
        Map<String, String> params = new HashMap<>();
        params.put("typeId", "1");

        ApiClient.request(getContext(), ApiClient.dataUri, params, ApiUrls.areaOpenList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                // Only a non-null entity that is not ok switches the layout to its error state
                // with the reply detail; any other failure leaves the layout as it is.
                if (null != httpEntity) {
                    if (!httpEntity.isOk()) {
                        loadingLayout.showState(httpEntity.getRetDetail());
                    }
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    areaList = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<AreaBean>>(){});
                    // The header rows go in front of the parsed areas. For 30 parsed areas the
                    // list holds 32 items, with the located entry at 0, the hot row at 1 and the
                    // first parsed area at 2.
                    areaList.add(0, new LocatedArea("定位地区", "-1"));
                    areaList.add(1, new HotArea("推荐地区", "0"));
                    // This is the same list object, not a copy, so clearing the search later
                    // restores exactly this list.
                    filterAreaList = areaList;

                    //添加Section装饰
                    sectionItemDecoration.setData(areaList);
                    // The decoration is inserted at index 0, ahead of the divider decoration added
                    // next.
                    recyclerView.addItemDecoration(sectionItemDecoration, 0);
                    DividerItemDecoration itemDecoration = new DividerItemDecoration(getContext(), LinearLayoutManager.VERTICAL);
                    recyclerView.addItemDecoration(itemDecoration);

                    if (adapter != null) {
                        adapter.updateData(filterAreaList);
                    }

                    loadingLayout.showContent();
                } else {
                    // A reply that is not 200 shows the error state without detail text; tapping
                    // it runs initData again.
                    loadingLayout.showState();
                }
            }
        });
    }

    //初始化推荐市区
    private void initRecommendArea(){
        // Fetches the recommended areas with no parameters and passes them to the adapter's hot
        // row. A failed request is ignored, leaving that row as the adapter was built.
        Map<String, String> params = new HashMap<>();
        ApiClient.request(getContext(), ApiClient.dataUri, params, ApiUrls.areaRelateList, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    //推荐市区列表
                    List<HotArea> hotAreas = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<HotArea>>(){});

                    if (adapter != null) {
                        adapter.updateHotData(hotAreas);
                    }
                }
            }

            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    //通过区获取地区
    private void loadAreaByTown(String town){
        // Searches areas by the town name from the location fix, with type 3; the first match
        // becomes the located entry, using its name and code. Every other outcome, including an
        // empty result, a non-200 reply or a failed request, sets locateState to failure and shows
        // a failure entry with code -2.
        Map<String, String> params = new HashMap<>();
        params.put("key", town);
        params.put("type", "3");
        ApiClient.request(rootView.getContext(), ApiClient.dataUri, params, ApiUrls.areaSearchList, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                locateState = 321;
                adapter.updateLocateState(new LocatedArea("定位失败", "-2"), locateState);
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel httpResultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    List<AreaBean> areaBeans = JSON.parseObject(httpResultModel.getJson(), new TypeReference<List<AreaBean>>(){});
                    if (areaBeans != null && areaBeans.size() > 0) {
                        locateState = 132;
                        adapter.updateLocateState(new LocatedArea(areaBeans.get(0).getAreaName(), areaBeans.get(0).getAreaCode()), locateState);
                    } else {
                        locateState = 321;
                        adapter.updateLocateState(new LocatedArea("定位失败", "-2"), locateState);
                    }
                } else {
                    locateState = 321;
                    adapter.updateLocateState(new LocatedArea("定位失败", "-2"), locateState);
                }
            }
        });
    }

    private List<AreaBean> filterAreas(String key){
        // Builds a new list of entries whose pinyin, initials or name contains the lowercased key.
        // The else-if chain adds each entry at most once. For key "BJ" the search term is "bj", so
        // an entry with initials "bj" matches through the second test even when its pinyin does
        // not contain "bj". Header entries are tested like any other item, and a null or empty
        // areaList gives an empty list.
        key = key.toLowerCase();
        List<AreaBean> rets = new ArrayList<>();

        if (areaList != null && areaList.size() > 0) {
            for (int i=0; i<areaList.size(); i++) {
                AreaBean areaBean = areaList.get(i);

                //匹配关键词
                if (areaBean.getPinyin() != null && areaBean.getPinyin().contains(key)) {
                    rets.add(areaBean);
                } else if (areaBean.getFirstPinyin() != null && areaBean.getFirstPinyin().contains(key)) {
                    rets.add(areaBean);
                } else if(areaBean.getAreaName() != null && areaBean.getAreaName().contains(key)) {
                    rets.add(areaBean);
                }
            }
        }

        return rets;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        //搜索关键词
        String key = s.toString();
        // An empty key restores the full list and hides the clear button and the empty view. Both
        // branches need the adapter, so nothing is filtered before initView has built it.
        if (TextUtils.isEmpty(key) && adapter != null) {
            clearBtn.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            filterAreaList = areaList;
            sectionItemDecoration.setData(filterAreaList);
            adapter.updateData(filterAreaList);
        } else if (adapter != null) {
            // A non-empty key shows the clear button and replaces filterAreaList with a new
            // filtered list. The section decoration and the index bar then work only on the
            // matches.
            clearBtn.setVisibility(View.VISIBLE);
            //匹配关键词
            filterAreaList = filterAreas(key);
            //设置数据
            sectionItemDecoration.setData(filterAreaList);
            if (filterAreaList == null || filterAreaList.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.updateData(filterAreaList);
        }
        //滚动到首部
        recyclerView.scrollToPosition(0);
    }

    /**
     * Called once per location fix, either from the LocationHelper started in requestLocation,
     * locate() or onPermissionResult.
     */
    @Override
    public void onLocationReceived(TencentLocation tencentLocation) {
        // The helper is stopped on its first callback, so each startLocation call yields a single
        // fix.
        if (locator != null) {
            locator.stopLocation();
        }
        //接口回调的接收位置方法
        if (tencentLocation != null) {
            String town = tencentLocation.getTown();
            // A fix with no town name is reported as a failure at once; otherwise the town is
            // looked up on the server. A null location reaches neither branch and leaves the
            // located entry unchanged.
            if (town == null || "".equals(town)) {
                if (null != adapter) {
                    locateState = 321;
                    adapter.updateLocateState(new LocatedArea("定位失败", "-2"), locateState);
                }
            } else {
                //获取匹配地区
                loadAreaByTown(town);
            }
        }
    }

    @Override
    public void dismiss(int position, AreaBean data) {
        // With no listener set, the pick is dropped, including the cancel button's (-1, null).
        if (onPickListener != null)
            onPickListener.onPick(position, data);
    }

    public void initView() {
        loadingLayout = (LoadingLayout) rootView.findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        // Tapping the error state shows loading again and retries only the area list, not the
        // recommended areas.
        loadingLayout.setStateClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //显示加载中
                loadingLayout.showLoading();

                //初始化城市列表
                initData();
            }
        });

        recyclerView = rootView.findViewById(R.id.rv_area);
        layoutManager = new DorritroLinearlayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);

        // Both objects are built with the current areaList, which initData's callback later fills
        // and pushes in through setData and updateData.
        sectionItemDecoration = new SectionItemDecoration(rootView.getContext(), areaList);
        adapter = new CityListAdapter(getActivity(), areaList, hotAreas, locateState);
        adapter.autoLocate(true);
        adapter.setInnerListener(this);
        adapter.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling stops, the adapter refreshes its located-entry row.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    adapter.refreshLocationItem();
                }
            }
        });

        emptyView = rootView.findViewById(R.id.tv_empty_view);
        overlayTextView = (TextView) rootView.findViewById(R.id.tv_letter_overlay);
        // init side index bar
        indexBar = (SideIndexBar) rootView.findViewById(R.id.side_index_bar);
        indexBar.setNavigationBarHeight(ScreenUtil.getNavigationBarHeight(getActivity()));
        indexBar.setOverlayTextView(overlayTextView)
                .setOnIndexChangedListener(this);


        searchBox = (EditText) rootView.findViewById(R.id.et_search);
        // This fragment is its own TextWatcher, and only afterTextChanged does any work.
        searchBox.addTextChangedListener(this);
        cancelBtn = (TextView) rootView.findViewById(R.id.tv_cancel);
        clearBtn = (ImageView) rootView.findViewById(R.id.iv_clear);
        cancelBtn.setOnClickListener(this);
        clearBtn.setOnClickListener(this);
    }

    /**
     * 定位
     */
    @Override
    public void locate() {
        // Called on a locate request from the list. checkReadPermission on the host
        // SelectAreaActivity decides whether location may start now. When it returns true, any
        // running helper is stopped before a new one starts. Otherwise nothing starts here, and
        // onPermissionResult starts location if it is later called with this request code and no
        // denied permissions.
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        boolean readFirst = ((SelectAreaActivity) getActivity()).checkReadPermission(perms, "获取定位权限", REQUEST_LOCATION_PERMISSION);
        if (readFirst) {
            if (locator != null) {
                locator.stopLocation();
            }
            locator = new LocationHelper(rootView.getContext(), this, this);
            locator.startLocation();
        }
    }

    @Override
    public void onClick(View v) {
        // The cancel button reports a pick of (-1, null). The clear button empties the search box,
        // which runs afterTextChanged and restores the full list.
        switch (v.getId()) {
            case R.id.tv_cancel:
                dismiss(-1, null);
                break;
            case R.id.iv_clear:
                searchBox.setText("");
                break;
        }
    }

    @Override
    public void onIndexChanged(String section, int position) {
        // Scrolls so that the first entry whose section starts with the same character as the
        // touched index sits at the top (offset 0). For section "B" with matching entries at 5 and
        // 6, position 5 is used and the loop returns. Nothing happens when the shown list or the
        // section is empty, or when no entry matches.
        if (filterAreaList == null || filterAreaList.isEmpty()) {
            return;
        }

        if (TextUtils.isEmpty(section)) {
            return;
        }

        for (int i = 0; i < filterAreaList.size(); i++) {
            if (TextUtils.equals(section.substring(0, 1),
                    filterAreaList.get(i).getSection().substring(0, 1))) {
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(i, 0);
                    return;
                }
            }
        }
    }

    /**
     * Request Location and receive it in callback
     */
    public void requestLocation() {
        String[] perms = {Manifest.permission.ACCESS_FINE_LOCATION};
        // Only checks the permission, without asking for it. If granted, location starts at once;
        // if not, locateState is set to failure, and initView then passes that value to the
        // adapter.
        boolean readFirst = ((SelectAreaActivity) getActivity()).checkIsPermission(perms);//判断是否有权限
        if (readFirst) {
            locator = new LocationHelper(rootView.getContext(), this, this);
            locator.startLocation();
        } else {
            locateState = 321;
        }
    }

    /**
     * requestPermission Callback
     */
    public void onPermissionResult(List<String> permissions, List<String> deniedPermissions, int requestCode) {
        // Only results for the location request code are handled. An empty denied list starts
        // location; any denial shows a toast and turns the located entry into a failure.
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (deniedPermissions.isEmpty()) {
                locator = new LocationHelper(rootView.getContext(), this, this);
                locator.startLocation();
            } else {
                ToastHelper.getInstance(getContext()).showToast("请开启定位权限");
                if (null != adapter) {
                    locateState = 321;
                    adapter.updateLocateState(new LocatedArea("定位失败", "-2"), locateState);
                }
            }

        }
    }

    public void setOnPickListener(OnPickListener pickListener) {
        this.onPickListener = pickListener;
    }

    @Override
    public void onDestroy() {
        // Stops the helper, which holds this fragment as its listener.
        if (locator != null) {
            locator.stopLocation();
        }
        super.onDestroy();
    }
}
