/*
 * Lists bus entries with phone numbers for one category and area, with keyword search, a side
 * letter index and a call flow. onCreate reads the extras, initData prepares lists and starts the
 * request, and initView then assigns the views the request callbacks use. Searching replaces
 * displayItems with a filtered list and passes it to the section decoration and the adapter, and
 * the index bar scrolls within displayItems. A tapped entry reaches dismiss through the adapter's
 * inner listener and opens a dialog that leads to a call confirmation. Dialing waits for
 * requestResult when the CALL_PHONE permission must be requested.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.BusInfoBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.InfoYpBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.adapter.BusTimeListAdapter;
import com.vallarex.app.widget.citypicker.adapter.decoration.SectionItemDecoration;
import com.vallarex.app.widget.citypicker.listener.PhoneBookInnerListener;
import com.vallarex.app.widget.citypicker.listener.PhoneBookOnPickListener;
import com.vallarex.app.widget.citypicker.view.PhoneBookSideIndexBar;
import com.just.agentweb.R;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BusTimePickerActivity extends BaseLeftActivity
        implements  TextWatcher , View.OnClickListener,
        PhoneBookSideIndexBar.OnIndexTouchedChangedListener, PhoneBookInnerListener {

    /**
     * Holds this activity so the request callback can register it as the adapter's inner listener.
     */
    private BusTimePickerActivity activity;

    private BusTimeListAdapter adapter;
    private RecyclerView recyclerView;
    private DorritroLinearlayoutManager layoutManager;
    /**
     * 没有搜索到结果
     */
    private View emptyView;
    /**
     * 索引的Overlay
     */
    private TextView overlayText;
    private PhoneBookSideIndexBar indexBar;
    private EditText searchEdit;
    private TextView serviceButton;
    private ImageView clearButton;
    /**
     * 全部信息列表
     */
    private List<InfoYpBean> allItems;
    /**
     * Passed to the adapter together with selectedPosition, which keeps its default of 0 in the
     * shown code.
     */
    private List<InfoYpBean> selectedItems;
    /**
     * 显示的信息列表
     */
    private List<InfoYpBean> displayItems;
    /**
     * 当前被选择的位置
     */
    private int selectedPosition;
    /**
     * Receives pick and locate events forwarded from dismiss and locate, but only when it is
     * non-null.
     */
    private PhoneBookOnPickListener pickListener;
    private SectionItemDecoration sectionDecoration;
    private CategoryBean category;

    private String areaId;
    private Context context;


    /**
     * Number of the most recently tapped entry. The first dialog's onNegative callback reads it to
     * open the call confirmation.
     */
    private String phoneNum;

    /**
     * 打电话的权限
     */
    private String[] phonePermissions = new String[] {Manifest.permission.CALL_PHONE};
    /**
     * Number shown in the call confirmation. It is kept in a field so requestResult can still dial
     * it after the permission reply.
     */
    private String phone;

    private AlterDialog dialog;
    private LoadingLayout loadingLayout;
    private void loadBusList(){
        HashMap<String,String> params = new HashMap<>();
        // Both values come from readIntentExtras, so it must run before this request.
        params.put("adCateId",""+category.getCategoryId());
        params.put("queryAreaId",areaId);

        ApiClient.request(context, ApiClient.adUri, params, ApiUrls.adYpPhoneList,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel model = httpEntity.parseResult(httpEntity.getRetDetail());
                        if(model != null) {
                            // A null model or any code other than 200 shows the retry-style state
                            // instead of content.
                            if(model.getRespcode().intValue() == 200){
                                List<InfoYpBean> infoYpList = JSON.parseObject(model.getJson(), new TypeReference<List<InfoYpBean>>(){});
                                if(null != infoYpList && infoYpList.size() > 0){
                                    // Both fields point to the same loaded list until the first
                                    // search replaces displayItems.
                                    allItems = infoYpList;
                                    displayItems = infoYpList;

                                    // The layout manager is created only here, so onIndexChanged
                                    // cannot scroll before a non-empty list has loaded.
                                    layoutManager = new DorritroLinearlayoutManager(context,
                                            RecyclerView.VERTICAL,false);
                                    recyclerView.setLayoutManager(layoutManager);
                                    recyclerView.setHasFixedSize(true);
                                    //这里添加了两个ItemDecoration
                                    sectionDecoration = new SectionItemDecoration(context, allItems);
                                    // Section headers go in at index 0, before the divider at
                                    // index 1. The section decoration keeps its own data, which
                                    // afterTextChanged updates on each search.
                                    recyclerView.addItemDecoration(sectionDecoration, 0);
                                    recyclerView.addItemDecoration(new DividerItemDecoration(context, DividerItemDecoration.VERTICAL), 1);
                                    adapter = new BusTimeListAdapter(context, allItems, selectedItems, selectedPosition);
                                    // Routes item taps back to dismiss and locate on this
                                    // activity.
                                    adapter.setInnerListener(activity);
                                    recyclerView.setAdapter(adapter);
                                    loadingLayout.showContent();
                                }else{
                                    loadingLayout.showEmpty();
                                }
                            }else{
                                loadingLayout.showState();
                            }
                        }else{
                            loadingLayout.showState();
                        }
                    }
                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        loadingLayout.showState();
                    }
                });
    }

    private void initData() {
        // The lists are made non-empty-safe before loading so a search typed before the reply
        // works on empty lists.
        if (allItems == null) {
            allItems = new ArrayList<>();
        }

        if (displayItems == null) {
            displayItems = new ArrayList<>();
        }

        if (selectedItems == null) {
            selectedItems = new ArrayList<>();
        }
        loadBusList();
    }

    /**
     * 根据关键字进行过滤
     */
    private List<InfoYpBean> filterByKeyword(String keyword) {
        // Only the keyword is lowercased. Pinyin, addresses and site names are compared as stored,
        // so a keyword matches pinyin only when the stored pinyin is lowercase.
        keyword = keyword.toLowerCase();
        List<InfoYpBean> filterList = new ArrayList<>();
        if(allItems != null && allItems.size() > 0){
            for(int i = 0; i < allItems.size(); i++){
                InfoYpBean infoYp = allItems.get(i);
                BusInfoBean busInfoBean = infoYp.getBusInfo();
                // The checks form an else-if chain in the order pinyin, first pinyin, start
                // address, end address and then each site. Each entry is added at most once, and
                // allItems order is kept.
                if(infoYp.getPinyin() != null && infoYp.getPinyin().contains(keyword)){
                    filterList.add(infoYp);
                }else if(infoYp.getFirstPinyin() != null && infoYp.getFirstPinyin().contains(keyword)){
                    filterList.add(infoYp);
                }else if(busInfoBean != null){
                    if(busInfoBean.getStartAddress() != null && busInfoBean.getStartAddress().contains(keyword)){
                        filterList.add(infoYp);
                    }else if(busInfoBean.getEndAddress() != null && busInfoBean.getEndAddress().contains(keyword)){
                        filterList.add(infoYp);
                    }else if(busInfoBean.getListSite() != null){

                        List<String> busListSiteList = busInfoBean.getListSite();
                        // Stops at the first matching site so an entry whose route passes several
                        // matching sites is still listed once.
                        for(int j = 0; j < busListSiteList.size(); j++){
                            String site = busListSiteList.get(j);
                            if(site.contains(keyword)){
                                filterList.add(infoYp);
                                break;
                            }
                        }
                    }
                }
            }
        }
        // Always returns a new list, which is empty when allItems is empty or nothing matches.
        return filterList;
    }

    private void initView() {
        loadingLayout = findViewById(R.id.loading_layout);
        loadingLayout.showLoading();
        // This dialog shows the tapped entry's number. Its onNegative callback opens a second
        // confirmation through showCallDialog.
        dialog = AlterDialog.newInstance("客车电话","","呼叫","取消",
                new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        if(phoneNum != null){
                            showCallDialog(phoneNum);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        emptyView = findViewById(R.id.empty_view);
        overlayText = (TextView) findViewById(R.id.fast_scroller_bubble);
        indexBar = (PhoneBookSideIndexBar) findViewById(R.id.side_index_bar);
        indexBar.setOverlayTextView(overlayText)
                .setOnIndexChangedListener(this);
        searchEdit = (EditText) findViewById(R.id.search_edit);
        searchEdit.addTextChangedListener(this);
        serviceButton = (TextView) findViewById(R.id.tv_service);
        clearButton = (ImageView) findViewById(R.id.clear_button);
        serviceButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        TextView titleView = (TextView)findViewById(R.id.title);

        // A null category falls back to the fixed bus timetable title.
        if(category != null){
            titleView.setText(category.getCategoryName());
        }else{
            titleView.setText("客车时刻");
        }

        findViewById(R.id.iv_back_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    /**
     * 显示拨打电话的确认框
     */
    private void showCallDialog(String num){
        phone = num;
        AlterDialog callDialog = AlterDialog.newInstance("拨打电话 ", num,"确定","取消",
                new AlterDialog.CallBack() {
                    @Override
                    public void onNegative() {
                        // Request code 100 ties this check to requestResult. When the permission
                        // is already granted the call starts here, and otherwise requestResult
                        // dials once the user answers.
                        if (checkReadPermission(phonePermissions, "需要拨打电话权限", 100)) {
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone));
                            startActivity(intent);
                        }
                    }
                    @Override
                    public void onCancel() {

                    }
                });
        // Title and message are set again on the new dialog instance before it is shown.
        callDialog.setTitle("拨打电话");
        callDialog.setMessage(phone);
        callDialog.show(getSupportFragmentManager(),"AlterDialog");
    }


    /**
     * 获取传递过来的参数
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        category = (CategoryBean)intent.getSerializableExtra("adInfoCategory");
        areaId = intent.getStringExtra("areaId");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_time_picker_main);
        StatusBarUtil.setStatusBarDrawable(this, getResources().getDrawable(R.color.white));
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.view_status_bar).getLayoutParams().height =
                ScreenUtil.getStatusBarHeight(this);
        context = this;
        activity = this;
        readIntentExtras();
        // initData starts the request before initView assigns loadingLayout and recyclerView, and
        // both callbacks use those views.
        initData();
        initView();
    }

    @Override
    public void requestResult(List<String> granted, List<String> denied, int requestCode) {
        if (requestCode == 100) {
            // Any denied permission blocks the call and shows a toast instead.
            if (denied.isEmpty()) {
                startActivity(new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone)));
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
    @Override
    public void afterTextChanged(Editable s) {
        String keyword = s.toString();
        // Before the list has loaded the adapter is null, so typing only scrolls and changes no
        // data.
        if (TextUtils.isEmpty(keyword) && adapter != null) {
            clearButton.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            displayItems = allItems;

            //更新分组数据
            sectionDecoration.setData(displayItems);
            // The section decoration is updated before the adapter so the headers match the rows
            // being drawn.
            adapter.updateData(displayItems);
        } else if (adapter != null) {
            clearButton.setVisibility(View.VISIBLE);
            //这里数据过滤
            displayItems = filterByKeyword(keyword);

            //更新分组数据
            sectionDecoration.setData(displayItems);
            // The no-results view follows the filtered size. For example, a keyword matching
            // nothing shows it over the empty list.
            if (displayItems == null || displayItems.isEmpty()) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
            adapter.updateData(displayItems);
        }
        // Each text change returns the list to its top so results start from the first match.
        recyclerView.scrollToPosition(0);
    }


    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_service) {
            // Uses the null-entry path of dismiss, which returns result code 1 and closes the
            // screen.
            dismiss(-1, null);
        } else if (viewId == R.id.clear_button) {
            // Clearing the text triggers afterTextChanged with an empty keyword, which restores
            // the full list.
            searchEdit.setText("");
        }
    }
    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onIndexChanged(String letter, int position) {
        //这里根据首字母定位到相应位置
        if (displayItems == null || displayItems.isEmpty()) {
            return;
        }
        if (TextUtils.isEmpty(letter)) {
            return;
        }
        // Only the first character of the letter and of each section is compared. For letter "B",
        // the first entry whose section starts with "B" is scrolled to the top with offset 0.
        int positionForSelection = displayItems.size();
        for (int i = 0, size = positionForSelection; i < size; i++) {
            if (TextUtils.equals(letter.substring(0, 1), displayItems.get(i).getSection().substring(0, 1))) {
                positionForSelection = i;
                // Without a layout manager no scroll happens, and the loop goes on to the end
                // without effect.
                if (layoutManager != null) {
                    layoutManager.scrollToPositionWithOffset(positionForSelection, 0);
                    return;
                }
            }
        }
    }

    @Override
    public void dismiss(int position, InfoYpBean info) {

        // A non-null entry opens the number dialog. The head picture is cleared when the entry has
        // none so it does not show the previous entry's image.
        if(info != null){
            if(info.getHeadPic() != null){
                dialog.setHeadPic(info.getHeadPic());
            }else{
                dialog.setHeadPic(null);
            }
            // Saved so the dialog's callback can start the call confirmation for this number.
            phoneNum = info.getPhoneNum();
            dialog.setMessage(info.getPhoneNum());
            dialog.show(getSupportFragmentManager(),"alertDialog");
        }else{
            Intent intent = new Intent();
            // This branch runs only when info is null, so the extra holds the JSON form of null.
            intent.putExtra("selectPhone", JSON.toJSONString(info));
            setResult(1, intent);
            finish();
            if (pickListener != null) {
                pickListener.onPick(position, info);
            }
        }
    }

    @Override
    public void locate() {
        // Forwards the adapter's locate request only when a pick listener has been set.
        if (pickListener != null) {
            pickListener.onLocate();
        }
    }

}
