/*
 * Lets the user pick an address four levels deep (province, city, seat, area) in a dialog pinned
 * to the bottom of the screen, with a row of tabs and one ListView. initData fetches each level,
 * sending the parent's areaId as typeId, parses the reply into AreaBean lists and hands them to
 * mHandler. mHandler swaps the list's adapter, moves tabIndex forward, recolours the tabs and
 * slides the underline indicator. A row tap in selectedList marks that row, writes its name on the
 * tab through updateSeatName and requests the next level. A tap on the last level calls callback,
 * which passes the four chosen beans to the listener and dismisses. tabIndex, the four lists and
 * the four adapters live on the fragment, so initView can rebuild the tab labels when the view is
 * created again.
 */
package com.vallarex.app.dialog;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AreaAdapter2;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.AreaListListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.citypicker.listener.OnPickListener;

import ui.animation.view.interpolator.IndicatorInterpolator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AreaPickerDialog extends DialogFragment {
    /**
     * Marks that no level has been loaded yet; initView treats any negative tabIndex as a first
     * start and requests the province list.
     */
    public static final int INDEX_INVALID = -1;
    /**
     * These values serve three roles: tab index, the level passed to initData, and the
     * Message.what codes mHandler switches on. The four of them must therefore stay distinct.
     */
    public static final int INDEX_TAB_PROVINCE = 1;
    public static final int INDEX_TAB_CITY = 2;
    public static final int INDEX_TAB_SEAT = 3;
    public static final int INDEX_TAB_AREA = 4;
    private View rootView;
    /**
     * The level whose list the ListView shows, which selectedList uses to interpret a row tap. It
     * moves forward in mHandler and backward only through the tab click listeners.
     */
    private int tabIndex = INDEX_INVALID;

    private ListView mCityListView;
    private TextView mCityTv,mSeatTv,mAreaTv,mProvinceTv;
    /**
     * Loaded entries per level, addressed by the matching adapter's selected position. callback
     * and initView read them by those positions, so each list must still hold the entry that was
     * selected.
     */
    private List<AreaBean> provinceList = null;
    private List<AreaBean> cityList = null;
    private List<AreaBean> seatList = null;
    private List<AreaBean> areaList = null;
    private View mSelectedLine;

    /**
     * One adapter per level. Each is created when its level first loads and reused afterwards
     * through setAreas, except the province adapter, which setProvinceListData replaces on every
     * load.
     */
    private AreaAdapter2 mProvinceAdapter;
    private AreaAdapter2 mCityAdapter;
    private AreaAdapter2 mSeatAdapter;
    private AreaAdapter2 mAreaAdapter;
    private AreaListListener listener;
    private OnPickListener mOnPickListener;

    private AreaBean defaultArea;
    /**
     * Parsed with Color.parseColor on each style update. updateTabsStyle gives colorAlert to the
     * current level's tab (and also to the area tab while on the city level) and colorSelected to
     * the rest.
     */
    private String colorSelected = "#ff181c20";
    private String colorAlert = "#ffff4444";

    /**
     * 位置校正
     */

    private void refreshDialogPosition() {
        // Called from onStart, so these window flags and layout params are applied again each time
        // the fragment starts. A MATCH_PARENT width together with zero decor padding lets the
        // sheet span the full screen width.
        getDialog().getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        Window window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);//去掉dialog默认的padding
        window.setGravity(Gravity.BOTTOM);//设置dialog显示位置
        window.setWindowAnimations(R.style.picker_view_slideInBottom);//设置dialog进入、退出的动画
        window.getDecorView().setPadding(0, 0, 0, 0);//消除边距
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;//设置dialog宽度为屏幕的宽度
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.windowAnimations = R.style.picker_view_slideInBottom;
        window.setAttributes(lp);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {

        // Inflated without a parent, so the layout params of the layout's root element are not
        // applied by the inflater. The window settings in refreshDialogPosition size the sheet
        // instead.
        rootView = layoutInflater.inflate(R.layout.dialog_bottom_area, null);
        // initView needs rootView assigned first, since every view lookup and the first request go
        // through it.
        initView();
        return rootView;
    }

    /*
     * 方法说明
     * 1、刷新弹窗位置
     */
    @Override
    public void onStart() {
        super.onStart();
        // Runs after super.onStart, which is where DialogFragment shows its dialog.
        refreshDialogPosition();
    }

    /**
     * Requests one level's entries, with typeId "1" for provinces and otherwise the parent's
     * areaId as text. On a 200 response, the parsed list replaces that level's list and adapter
     * data, the next deeper list is emptied, and the result goes to mHandler. Any other outcome,
     * including onFailure, leaves the dialog as it was.
     */
    private void initData(final int index, String typeId){
        Map<String, String> params = new HashMap<String, String>();
        params.put("typeId", typeId);
        ApiClient.request(rootView.getContext(), ApiClient.dataUri,   params, ApiUrls.areaList, new HttpCallback()  {
            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                // parseResult may yield null, and respcode must be exactly 200; the JSON body is
                // then read as an array of AreaBean.
                HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                if (result != null && result.getRespcode() == 200) {
                    List<AreaBean> item = JSON.parseObject(result.getJson(), new TypeReference<List<AreaBean>>() {});
                    if (item != null) {
                        // Provinces skip mHandler and go straight to setProvinceListData, which
                        // builds a fresh adapter.
                        if (index == INDEX_TAB_PROVINCE) {
                            provinceList = item;
                            setProvinceListData(provinceList) ;
                        } else if (index == INDEX_TAB_CITY) {
                            cityList = item;
                            if (mCityAdapter == null) {
                                mCityAdapter = new AreaAdapter2(rootView.getContext(), cityList);
                            } else {
                                mCityAdapter.setAreas(cityList);
                            }
                            // Emptying the seat list makes the seat tab's click guard (size <= 0)
                            // refuse to open entries of the previously chosen city until the new
                            // seat reply arrives.
                            if (seatList != null) {
                                seatList.clear();
                            }
                            // The level travels as what and the list as obj, so handleMessage on
                            // mHandler's looper does the adapter swap and tab update.
                            mHandler.sendMessage(Message.obtain(mHandler, INDEX_TAB_CITY, cityList));
                        } else if (index == INDEX_TAB_SEAT) {
                            seatList = item;
                            if (mSeatAdapter == null) {
                                mSeatAdapter = new AreaAdapter2(rootView.getContext(), seatList);
                            } else {
                                mSeatAdapter.setAreas(seatList);
                            }
                            // Same guard for the area tab: once a new seat list arrives, the areas
                            // of the previous seat can no longer be opened.
                            if (areaList != null) {
                                areaList.clear();
                            }
                            mHandler.sendMessage(Message.obtain(mHandler, INDEX_TAB_SEAT, seatList));
                        } else if (index == INDEX_TAB_AREA) {
                            areaList = item;
                            if (mAreaAdapter == null) {
                                mAreaAdapter = new AreaAdapter2(rootView.getContext(), areaList);
                            } else {
                                mAreaAdapter.setAreas(areaList);
                            }
                            mHandler.sendMessage(Message.obtain(mHandler, INDEX_TAB_AREA, areaList));
                        }
                    }
                }
            }
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {

            }
        });
    }

    /*
     * 初始化View
     */
    public void initView() {
        // A single ListView serves all four levels; only its adapter changes.
        mCityListView = rootView.findViewById(R.id.address_listView);
        mCityTv = rootView.findViewById(R.id.address_city_tv);
        mSeatTv = rootView.findViewById(R.id.address_seat_tv);
        mAreaTv = rootView.findViewById(R.id.address_area_tv);
        mProvinceTv = rootView.findViewById(R.id.address_province_tv);
        mSelectedLine = rootView.findViewById(R.id.selected_line);

        //省tab
        mProvinceTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The province and city tabs switch even when their adapter is still null. In that
                // case the list keeps its current adapter and only the indicator moves.
                // setSelection scrolls to the adapter's selected position.
                tabIndex = INDEX_TAB_PROVINCE;
                if (mProvinceAdapter != null) {
                    mCityListView.setAdapter(mProvinceAdapter);
                    mCityListView.setSelection(mProvinceAdapter.getSelectedPosition());
                }
                updateIndicator();
            }
        });
        mCityTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tabIndex = INDEX_TAB_CITY;
                if (mCityAdapter != null) {
                    mCityListView.setAdapter(mCityAdapter);
                    mCityListView.setSelection(mCityAdapter.getSelectedPosition());
                }
                updateIndicator();
            }
        });

        mSeatTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Seat and area tabs are ignored until their list holds at least one entry. The
                // clear() calls in initData empty these lists again whenever a higher level is
                // reloaded.
                if(seatList == null || seatList.size() <= 0){
                    return;
                }
                tabIndex = INDEX_TAB_SEAT;
                if (mSeatAdapter != null) {
                    mCityListView.setAdapter(mSeatAdapter);
                    mCityListView.setSelection(mSeatAdapter.getSelectedPosition());
                }
                updateIndicator();
            }
        });
        mAreaTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(areaList == null || areaList.size() <= 0){
                    return;
                }
                tabIndex = INDEX_TAB_AREA;
                if (mAreaAdapter != null) {
                    mCityListView.setAdapter(mAreaAdapter);
                    mCityListView.setSelection(mAreaAdapter.getSelectedPosition());
                }
                updateIndicator();
            }
        });

        mCityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row taps are interpreted through tabIndex, so the adapter on screen and tabIndex
                // must agree.
                selectedList(position);
            }
        });

        //关闭弹窗
        rootView.findViewById(R.id.iv_close_picker_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        // A negative tabIndex means a first start, so provinces are loaded with typeId "1".
        // Otherwise the fields kept from an earlier view are rebound: the current level's adapter
        // is shown and each tab label is rewritten from the top level down.
        if (tabIndex < 0) {
            tabIndex = INDEX_TAB_PROVINCE;
            initData(INDEX_TAB_PROVINCE, "1");
        } else if (tabIndex == INDEX_TAB_AREA) {
            if (mAreaAdapter != null) {
                mCityListView.setAdapter(mAreaAdapter);
                mCityListView.setSelection(mAreaAdapter.getSelectedPosition());
            }
            // Assumes every level above the area has its list and adapter loaded. The order
            // matters: each updateSeatName call shows the next tab with a placeholder and hides
            // the deeper ones, so calling province last would hide the seat and area tabs again.
            // Example: positions province 3, city 0, seat 5 and area -1 leave the area tab showing
            // the placeholder.
            updateSeatName(INDEX_TAB_PROVINCE, provinceList.get(mProvinceAdapter.getSelectedPosition()));
            updateSeatName(INDEX_TAB_CITY, cityList.get(mCityAdapter.getSelectedPosition()));
            updateSeatName(INDEX_TAB_SEAT, seatList.get(mSeatAdapter.getSelectedPosition()));
            // The current level's name is written back only when its selected position is 0 or above.
            if (mAreaAdapter.getSelectedPosition() >= 0) {
                updateSeatName(INDEX_TAB_AREA, areaList.get(mAreaAdapter.getSelectedPosition()));
            }
            updateIndicator();
        } else if (tabIndex == INDEX_TAB_SEAT) {
            if (mSeatAdapter != null) {
                mCityListView.setAdapter(mSeatAdapter);
                mCityListView.setSelection(mSeatAdapter.getSelectedPosition());
            }
            updateSeatName(INDEX_TAB_PROVINCE, provinceList.get(mProvinceAdapter.getSelectedPosition()));
            updateSeatName(INDEX_TAB_CITY, cityList.get(mCityAdapter.getSelectedPosition()));
            // As above, the level being shown writes its own name only when a row was picked;
            // otherwise its tab keeps the placeholder set by the level above.
            if (mSeatAdapter.getSelectedPosition() >= 0) {
                updateSeatName(INDEX_TAB_SEAT, seatList.get(mSeatAdapter.getSelectedPosition()));
            }
            updateIndicator();
        } else if (tabIndex == INDEX_TAB_CITY) {
            if (mCityAdapter != null) {
                mCityListView.setAdapter(mCityAdapter);
                mCityListView.setSelection(mCityAdapter.getSelectedPosition());
            }
            updateSeatName(INDEX_TAB_PROVINCE, provinceList.get(mProvinceAdapter.getSelectedPosition()));
            if (mCityAdapter.getSelectedPosition() >= 0) {
                updateSeatName(INDEX_TAB_CITY, cityList.get(mCityAdapter.getSelectedPosition()));
            }
            updateIndicator();
        } else if (tabIndex == INDEX_TAB_PROVINCE) {
            if (mProvinceAdapter != null) {
                mCityListView.setAdapter(mProvinceAdapter);
                mCityListView.setSelection(mProvinceAdapter.getSelectedPosition());
            }
            if (mProvinceAdapter != null && mProvinceAdapter.getSelectedPosition() >= 0) {
                updateSeatName(INDEX_TAB_PROVINCE, provinceList.get(mProvinceAdapter.getSelectedPosition()));
            }
            updateIndicator();
        }
    }

    private void setProvinceListData(List<AreaBean> list) {
        // A null or empty list changes nothing. Otherwise a new adapter replaces any earlier one,
        // so the old adapter's selected position is not reused, and all four tabs take
        // colorSelected.
        if (list != null && !list.isEmpty()) {
            mProvinceAdapter = new AreaAdapter2(rootView.getContext(), list);
            mCityListView.setAdapter(mProvinceAdapter);
            updateTabsStyle(INDEX_TAB_PROVINCE);
            updateIndicator();
        }
    }

    private void updateIndicator() {
        // Posting to rootView defers reading the tab's X and measured width until the Runnable
        // runs. This gives tabs whose text or visibility just changed a chance to be laid out
        // first.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                if (tabIndex == INDEX_TAB_PROVINCE) {
                    // 初始化属性动画
                    tabSelectedIndicatorAnimation(mProvinceTv).start();
                } else if (tabIndex == INDEX_TAB_CITY) {
                    tabSelectedIndicatorAnimation(mCityTv).start();
                } else if (tabIndex == INDEX_TAB_SEAT) {
                    tabSelectedIndicatorAnimation(mSeatTv).start();
                } else if(tabIndex == INDEX_TAB_AREA){
                    tabSelectedIndicatorAnimation(mAreaTv).start();
                }
            }
        });
    }

    /**
     * 更新tab显示的地址名称
     */
    private void updateSeatName(Integer typeId, AreaBean newValue){
        // Tab labels prefer getShortName and fall back to getAreaName when the short name is null.
        // Each level also shows the next tab with the placeholder text and hides every deeper tab.
        // So picking a new province collapses the seat and area tabs of the former choice.
        if(typeId == INDEX_TAB_PROVINCE) {
            if(newValue.getShortName() != null){
                mProvinceTv.setText(newValue.getShortName());
            }else {
                mProvinceTv.setText(newValue.getAreaName());
            }
            mCityTv.setVisibility(View.VISIBLE);
            mCityTv.setText("请选择");
            mSeatTv.setVisibility(View.GONE);
            mAreaTv.setVisibility(View.GONE);

        } else if(typeId == INDEX_TAB_CITY){
            if(newValue.getShortName() != null){
                mCityTv.setText(newValue.getShortName());
            }else {
                mCityTv.setText(newValue.getAreaName());
            }
            mSeatTv.setVisibility(View.VISIBLE);
            mSeatTv.setText("请选择");
            mAreaTv.setVisibility(View.GONE);

        } else if(typeId == INDEX_TAB_SEAT){
            if(newValue.getShortName() != null){
                mSeatTv.setText(newValue.getShortName());
            }else {
                mSeatTv.setText(newValue.getAreaName());
            }
            mAreaTv.setVisibility(View.VISIBLE);
            mAreaTv.setText("请选择");

        } else if(typeId == INDEX_TAB_AREA){
            if(newValue.getShortName() != null){
                mAreaTv.setText(newValue.getShortName());
            }else {
                mAreaTv.setText(newValue.getAreaName());
            }
        }

    }

    /**
     * On the province level all four tabs take colorSelected. On the city level the city and area
     * tabs take colorAlert, on the seat level only the seat tab, and on the area level only the
     * area tab. INDEX_INVALID leaves the colours unchanged.
     */
    private void updateTabsStyle(int index){
        if(index == INDEX_TAB_PROVINCE){
            mProvinceTv.setTextColor(Color.parseColor(colorSelected));
            mCityTv.setTextColor(Color.parseColor(colorSelected));
            mSeatTv.setTextColor(Color.parseColor(colorSelected));
            mAreaTv.setTextColor(Color.parseColor(colorSelected));
        } else if(index == INDEX_TAB_CITY){
            mSeatTv.setTextColor(Color.parseColor(colorSelected));
            mProvinceTv.setTextColor(Color.parseColor(colorSelected));
            mCityTv.setTextColor(Color.parseColor(colorAlert));
            mAreaTv.setTextColor(Color.parseColor(colorAlert));
        } else if(index == INDEX_TAB_SEAT){
            mProvinceTv.setTextColor(Color.parseColor(colorSelected));
            mSeatTv.setTextColor(Color.parseColor(colorAlert));
            mCityTv.setTextColor(Color.parseColor(colorSelected));
            mAreaTv.setTextColor(Color.parseColor(colorSelected));
        } else if(index == INDEX_TAB_AREA){
            mProvinceTv.setTextColor(Color.parseColor(colorSelected));
            mCityTv.setTextColor(Color.parseColor(colorSelected));
            mSeatTv.setTextColor(Color.parseColor(colorSelected));
            mAreaTv.setTextColor(Color.parseColor(colorAlert));
        }
    }

    /**
     * Created in a field initializer with no Looper argument, so messages run on the looper of the
     * thread that constructs the dialog. what is the level and obj is the fetched list.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case INDEX_TAB_PROVINCE:
                    provinceList = (List<AreaBean>) msg.obj;
                    mProvinceAdapter.notifyDataSetChanged();
                    mCityListView.setAdapter(mProvinceAdapter);
                    tabIndex = INDEX_TAB_CITY;
                    break;

                case INDEX_TAB_CITY:
                    // For city and area, an empty list keeps the previous adapter and tabIndex, so
                    // the user stays on the level above. The seat case switches even when the list
                    // is empty.
                    cityList = (List<AreaBean>) msg.obj;
                    mCityAdapter.notifyDataSetChanged();
                    if(cityList != null && !cityList.isEmpty()){
                        mCityListView.setAdapter(mCityAdapter);
                        tabIndex = INDEX_TAB_CITY;
                    }
                    break;

                case INDEX_TAB_SEAT:
                    seatList = (List<AreaBean>) msg.obj;
                    mSeatAdapter.notifyDataSetChanged();
                    mCityListView.setAdapter(mSeatAdapter);
                    tabIndex = INDEX_TAB_SEAT;
                    break;

                case INDEX_TAB_AREA:
                    areaList = (List<AreaBean>) msg.obj;
                    mAreaAdapter.notifyDataSetChanged();
                    if(areaList != null && !areaList.isEmpty()){
                        mCityListView.setAdapter(mAreaAdapter);
                        tabIndex = INDEX_TAB_AREA;
                    }
                    break;
            }
            // Runs after every case with whatever tabIndex now holds. Example: a province tap
            // loads cities, and the CITY message sets tabIndex to 2. The city and area tabs then
            // turn colorAlert and the underline slides under the city tab.
            updateTabsStyle(tabIndex);
            updateIndicator();
            return true;
        }
    });

    /*
     * 方法说明 城市选择
     * 1、城市选择的回调
     */
    private void selectedList(int index){
        // Each level except the last marks the tapped row, updates its tab label and requests the
        // next level with the row's areaId. The label changes at once, while the list changes only
        // when the reply reaches mHandler.
        if(tabIndex == INDEX_TAB_PROVINCE) {
            AreaBean provinceSelector = mProvinceAdapter.getItem(index);
            if (provinceSelector != null) {
                //点亮当前选择
                mProvinceAdapter.setSelectedPosition(index);
                mProvinceAdapter.notifyDataSetChanged();
                //查询下级地址
                initData(INDEX_TAB_CITY, ""+provinceSelector.getAreaId());
                //更新或者显示上级地址选择
                updateSeatName(INDEX_TAB_PROVINCE, provinceSelector);
            }
        } else if(tabIndex == INDEX_TAB_CITY) {
            if(mCityAdapter != null) {
                AreaBean citySelector = mCityAdapter.getItem(index);
                if (citySelector != null) {
                    //点亮当前选择
                    mCityAdapter.setSelectedPosition(index);
                    mCityAdapter.notifyDataSetChanged();
                    //更新或者显示市级地址选择
                    updateSeatName(INDEX_TAB_CITY, citySelector);
                    //查询下级地址
                    initData(INDEX_TAB_SEAT, ""+citySelector.getAreaId());
                }
            }
        } else if(tabIndex == INDEX_TAB_SEAT){
            if(mSeatAdapter != null) {
                AreaBean seatSelector = mSeatAdapter.getItem(index);
                if (seatSelector != null) {
                    //点亮当前选择
                    mSeatAdapter.setSelectedPosition(index);
                    mSeatAdapter.notifyDataSetChanged();
                    //更新或者显示区级地址选择
                    updateSeatName(INDEX_TAB_SEAT, seatSelector);
                    //查询下级地址
                    initData(INDEX_TAB_AREA, ""+seatSelector.getAreaId());
                }
            }
        }  else if(tabIndex == INDEX_TAB_AREA) {
            // The last level marks the row and finishes the pick through callback instead of
            // requesting another level.
            AreaBean areaSelector = mAreaAdapter.getItem(index);
            if (areaSelector != null) {
                //点亮当前选择
                mAreaAdapter.setSelectedPosition(index);
                mAreaAdapter.notifyDataSetChanged();
            }
            //更新或者显示区级地址选择
            updateSeatName(INDEX_TAB_AREA, areaSelector);
            if(areaSelector != null) {
                callback(areaSelector);
            }
        }

    }

    /**
     * Builds the result in the fixed order province, city, seat, area, using each adapter's
     * selected position. The listener is not kept across recreation, so it only gets the list
     * while it is set.
     */
    private void callback(AreaBean areaBean ){
        // Each get assumes the province, city and seat adapters hold a selected position inside
        // their lists. The tapped area bean is added as passed rather than looked up.
        List<AreaBean> areaList = new ArrayList<AreaBean>();
        areaList.add(provinceList.get(mProvinceAdapter.getSelectedPosition()));
        areaList.add(cityList.get(mCityAdapter.getSelectedPosition()));
        areaList.add(seatList.get(mSeatAdapter.getSelectedPosition()));
        areaList.add(areaBean);
        if (listener != null) {
            listener.onAreaListLoaded(areaList);
        }
        // Dismisses whether or not a listener received the list.
        super.dismiss();
    }

    /*
     * 方法说明
     * 1、生成实例
     * @param areaSelectListener
     */

    public static AreaPickerDialog newInstance(AreaListListener areaSelectListener) {
        // The arguments are an empty Bundle; the listener is set on the instance only and is not
        // stored in them.
        Bundle args = new Bundle();
        AreaPickerDialog dialog = new AreaPickerDialog();
        dialog.setArguments(args);
        //设置监听
        dialog.setListener(areaSelectListener);
        return dialog;
    }

    public void setListener(AreaListListener listener) {
        this.listener = listener;
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        try {
            // Removes this instance in a separate transaction and then adds it through super.show;
            // the two commits are queued in that order. An exception from either, such as commit's
            // IllegalStateException after the host's state is saved, is printed and not rethrown,
            // so the dialog does not appear.
            FragmentTransaction ft = manager.beginTransaction();
            ft.remove(this);
            ft.commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private AnimatorSet tabSelectedIndicatorAnimation(final TextView view) {
        // Moves the underline from its current X to the tab's X. In parallel, its width runs from
        // the current layout width toward the tab's measured width less ScreenUtil.dpToPx(40).
        // Example: a 200 px tab, with dpToPx giving 80, ends at 120 px. The start value is
        // params.width as last set, already reduced by that offset.
        ObjectAnimator oa = ObjectAnimator.ofFloat(mSelectedLine, "X", mSelectedLine.getX(),
                view.getX());
        final ViewGroup.LayoutParams params = mSelectedLine.getLayoutParams();
        ValueAnimator wa = ValueAnimator.ofInt(params.width, view.getMeasuredWidth());
        wa.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                params.width = (int) animation.getAnimatedValue() - ScreenUtil.dpToPx(40.0F);
                mSelectedLine.setLayoutParams(params);
            }
        });
        AnimatorSet as = new AnimatorSet();
        // One IndicatorInterpolator drives both animators, so position and width change in step.
        as.setInterpolator(new IndicatorInterpolator());
        as.playTogether(oa, wa);
        return as;
    }
}
