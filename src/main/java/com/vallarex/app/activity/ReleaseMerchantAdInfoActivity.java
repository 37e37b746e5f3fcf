/*
 * Lets a merchant publish a goods-promotion ad: it loads release options from the server, lets the
 * user pick areas, a day count and up to three goods, keeps a live price, and hands the finished
 * ad to the payment screen. initView starts loadInitData, whose response fills the area grid, then
 * the day grid (which triggers the first price request), then the goods grid. The area and day
 * adapters report taps through messageHandler, and each selection change re-runs requestPrice,
 * which tags requests with a sequence number so only the newest answer updates the price. Picker
 * and payment screens return through onActivityResult, which rebuilds the matching selection.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.AgioRuleAdapter;
import com.vallarex.app.adapter.AreaAdapter;
import com.vallarex.app.adapter.GoodsGridAdapter2;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.AdInfoBean;
import com.vallarex.app.framework.model.AdInitAreaBean;
import com.vallarex.app.framework.model.AdInitDaysBean;
import com.vallarex.app.framework.model.AdInitReleaseBean;
import com.vallarex.app.framework.model.AdPriceBean;
import com.vallarex.app.framework.model.AreaBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.InfoAgioRuleBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 发布商户广告
 */
public class ReleaseMerchantAdInfoActivity extends BaseLeftActivity {
    private Context context;

    private LoadingLayout loadingLayout;
    private LineGridView dayGrid, areaGrid,goodsGrid;
    private TextView tipView;
    private TextView totalPriceText;

    private Animation showAnimation;

    private RelativeLayout moreAreaLayout;

    private LoadingDialog loadingDialog;

    private EditText titleEdit;
    private ImageView clearButton;

    private AreaAdapter areaAdapter;
    private GoodsGridAdapter2 goodsAdapter;

    private AdPriceBean priceInfo;
    /**
     * requestCount and completedRequests count load steps for the 1000 message: the loading dialog
     * reports success only when the finished count equals the expected count.
     */
    private int requestCount;
    private int completedRequests;
    /**
     * Incremented once per fresh price request; retries reuse the value, so a callback whose
     * captured number no longer matches knows a newer request has started and drops its result.
     */
    private int priceRequestSeq;
    /**
     * Optional caller tag read from the launching intent and forwarded unchanged to the payment
     * screen.
     */
    private String fromAction;

    /**
     * Day count chosen for the ad; starts as the server's default day and changes when a day tile
     * is tapped.
     */
    private Integer publishDays;

    private UserInfoBean userInfo;

    private MerchantInfoBean merchantInfo;

    /**
     * Request code for the goods picker, so onActivityResult can tell its result from the area
     * picker (9) and the payment screen (201).
     */
    private int goodsRequestCode=109;

    /**
     * 已经选择地区的数据
     */
    private Map<String, AreaBean> selectedAreas = new HashMap<>();
    /**
     * 显示地区的集合
     */
    private List<AreaBean> displayAreas = new ArrayList<AreaBean>();
    /**
     * 全部地区的集合
     */
    private List<AreaBean> allAreas = new ArrayList<AreaBean>();

    /**
     * Selection marker list for the area grid: applyAreaData fills it with the codes of the areas
     * shown, the area picker result refills it with area id strings, and validateInput requires it
     * to be non-empty.
     */
    private List<String> selectedAreaCodes = new ArrayList<>();

    /**
     * Limits: at most six areas may be selected, and the goods grid stops offering its add tile
     * once three goods are chosen.
     */
    private Integer maxAreaCount = 6;
    private Integer maxGoodsCount = 3;

    /**
     * Goods returned by the goods picker; replaced wholesale on each picker result and shrunk by
     * tapping a goods tile.
     */
    private List<GoodsInfoBean> selectedGoods = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_release_merchant_ad_info);
        context = this;

        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.widget_button_normal),0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        View statusBarLayout = (View)findViewById(R.id.right_top_view);
        // Resizes the top spacer view to the estimated navigation height, matching the status bar
        // colored above.
        statusBarLayout.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        this.readFromAction();

        // Order matters: initView finds the views and starts loading, and bindListeners attaches
        // listeners to fields initView assigned, so running bindListeners first would hit null
        // views.
        initView();

        this.bindListeners();
    }

    /**
     * Overrides the base activity's permission result hook with no action; this screen acts on no
     * permission result.
     */
    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    /**
     * Central dispatcher keyed by msg.what; the area and day adapters are given this handler and
     * submit posts to it, so each code below is one kind of UI request.
     */
    private Handler messageHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int mssgType = msg.what;
            if(mssgType==1000){
                // 1000: one load step finished; with requestCount 2 the first message only counts
                // and the second calls loadSuccess.
                completedRequests = completedRequests+1;
                if(completedRequests==requestCount){
                    if(loadingDialog!=null){
                        loadingDialog.loadSuccess();
                    }
                }
            }else if(mssgType==2000){
                if(loadingDialog!=null){
                    loadingDialog.loadFailed();
                }
            }else if(mssgType==4000){//选择天数
                // Bundle.getInt returns 0 for a missing key, so the positive test ignores messages
                // that carry no day count.
                Integer selectDays = msg.getData().getInt("selectDays");
                if(selectDays!=null&&selectDays>0){
                    setPublishDays(selectDays);
                }
            }else if(mssgType==3000){
                Object obj = msg.obj;
                // 3000: the payload is the JSON string built in submit; it is parsed back into an
                // AdInfoBean and sent with priceInfo to the payment screen, whose answer returns
                // under request code 201.
                AdInfoBean prAdInfoBean = JSON.parseObject(String.valueOf(obj),AdInfoBean.class);
                Intent intent = new Intent(ReleaseMerchantAdInfoActivity.this,PayAdInfoActivity.class);
                intent.putExtra("adInfoBean",prAdInfoBean);
                intent.putExtra("adPriceBean",priceInfo);
                if(fromAction!=null){
                    intent.putExtra("fromAction",fromAction);
                }
                startActivityForResult(intent,201);

                if(loadingDialog!=null){
                    loadingDialog.loadSuccess();
                }
            }else if(mssgType==5000){//打开地区
                openAreaPicker();
            }else if(mssgType==7000){//选择地区
                // 7000: a tapped area tile. The tip is hidden first; if toggleArea refuses the
                // change because six areas are already chosen, the tile's mark is removed in the
                // adapter so the grid matches selectedAreas.
                setTipVisible(false);
                String selectAreaStr =  msg.getData().getString("selectArea");
                if(selectAreaStr!=null&&!"".equals(selectAreaStr)) {
                    AreaBean areaInfo = JSON.parseObject(selectAreaStr,AreaBean.class);
                    boolean requestFlag = toggleArea(areaInfo);
                    if(requestFlag==false){
                        areaAdapter.removeSelectedId(areaInfo.getAreaId());
                        ToastHelper.getInstance(ReleaseMerchantAdInfoActivity.this).showToast("计算金额异常，请稍后重试");
                    }
                }
            }else if(mssgType==9000){
                // 9000 opens the goods picker, the same path the add tile in the goods grid takes.
                openGoodsPicker();
            }
        }
    };

    /**
     * 计算价格
     * @param prAttempt
     */
    private void requestPrice(final int prAttempt){
        // Gives up after five attempts: attempt 1 is the fresh request and each failure or bad
        // response calls again with the next number, so a sixth call returns at once.
        if(prAttempt>5){
            return;
        }
        // Only a fresh request bumps the sequence. Example: request A gets seq 1 and fails, its
        // retry still carries 1; if the user then changes days, seq becomes 2 and the late answer
        // to A's retry is discarded.
        final int seq = prAttempt==1 ? ++priceRequestSeq : priceRequestSeq;
        List<Integer> lstSelectAreaId = new ArrayList<>();
        // Keys of selectedAreas are area ids stored as strings, so they are turned back into
        // integers and sent as a JSON array with the day count and ad type 2.
        for(String areaId :selectedAreas.keySet()){
            lstSelectAreaId.add(Integer.valueOf(areaId));
        }

        HashMap<String, String> params = new HashMap<> ();
        params.put("areaIds", JSON.toJSONString(lstSelectAreaId));
        params.put("days",""+publishDays);
        params.put("type","2");
        ApiClient.request(this,ApiClient.adUri, params, ApiUrls.adComputePrice, new HttpCallback () {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(seq!=priceRequestSeq){
                    return;
                }
                requestPrice(prAttempt+1);
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // The stale check runs after parsing but before any state change, so an outdated
                // answer neither retries nor overwrites the price.
                if(seq!=priceRequestSeq){
                    return;
                }
                if(resultModel==null||resultModel.getRespcode()!=200){
                    requestPrice(prAttempt+1);
                }else{
                    // A null parse of a 200 reply is treated like a failure and retried; otherwise
                    // the label shows the server's totalPrice string while priceInfo keeps the
                    // whole bean for submit.
                    priceInfo = JSON.parseObject(resultModel.getJson(),AdPriceBean.class);
                    if(priceInfo!=null){
                        totalPriceText.setText(priceInfo.getTotalPrice());
                    }else{
                        requestPrice(prAttempt+1);
                    }
                }
            }
        });
    }
    /**
     * 判断标题、地区、天数与商品是否均已填写
     * */
    private boolean validateInput() {
        // Checks run in screen order and stop at the first problem, so only one toast appears; the
        // area check reads selectedAreaCodes rather than selectedAreas.
        if(titleEdit.getText().toString().length()<1){
            ToastHelper.getInstance(this).showToast("标题不能为空");
            return false;
        }

        if(selectedAreaCodes.size()<1){
            ToastHelper.getInstance(this).showToast("请选择地区");
            return false;
        }
        if(publishDays==null||publishDays.intValue()<1){
            ToastHelper.getInstance(this).showToast("请选择天数");
            return false;
        }

        if(selectedGoods==null||selectedGoods.size()<1){
            ToastHelper.getInstance(this).showToast("请选择商品");
            return false;
        }
        return true;
    }

    private void readFromAction(){
        Intent intent = getIntent();
        fromAction = intent.getStringExtra("fromAction");
    }
    /**
     * 初始化商品表格
     */
    private void setupGoodsGrid(){
        // A goods entry with id 0 is the add tile; the grid starts with only this tile.
        List<GoodsInfoBean> goods= new ArrayList<>();
        GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
        goodsInfoBean.setGoodsId(0);
        goods.add(goodsInfoBean);
        goodsAdapter = new GoodsGridAdapter2(this,  goods,
                new GoodsInfoListener(){
                    @Override
                    public void onGoodsInfoClick(GoodsInfoBean goodsInfo) {
                        // Tapping the add tile opens the picker; tapping a real goods removes the
                        // first selected goods with the same id and rebuilds the list with the add
                        // tile appended last.
                        if(goodsInfo.getGoodsId().intValue() == 0){
                            openGoodsPicker();
                        }else{
                            Integer aGoodsId = goodsInfo.getGoodsId();
                            for(int i=0;i<selectedGoods.size();i++){
                                if(selectedGoods.get(i).getGoodsId().intValue() == aGoodsId.intValue()){
                                    selectedGoods.remove(i);
                                    break;
                                }
                            }

                            //添加商品
                            List<GoodsInfoBean> goods= new ArrayList<>();
                            goods.addAll(selectedGoods);
                            GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                            goodsInfoBean.setGoodsId(0);
                            goods.add(goodsInfoBean);
                            goodsAdapter.setGoods(goods);
                            goodsAdapter.notifyDataSetChanged();
                        }
                    }
                }, true);
        goodsGrid.setAdapter(goodsAdapter);
    }

    /**
     * 点击事件
     */
    private void bindListeners(){

        findViewById(R.id.title_left_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        titleEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the title has text.
                if (TextUtils.isEmpty(s)) {
                    clearButton.setVisibility(View.GONE);
                } else {
                    clearButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        //清空标题
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleEdit.setText("");
            }
        });

        /**
         * 点击提交
         */
        moreAreaLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // moreAreaLayout is the submit button; submit is skipped when
                // ClickThrottle.isFastClick reports a rapid repeat tap.
                if(!ClickThrottle.isFastClick()){
                    submit();
                }
            }
        });

    }

    /**
     * 显示地区数据
     * @param areaInfoBean
     */
    private void applyAreaData(AdInitAreaBean areaInfoBean){
        // The server tip is shown only when non-empty; otherwise the tip view keeps its layout
        // visibility.
        List<AreaBean> areas = areaInfoBean.getLstArea();
        final String tipStr = areaInfoBean.getsTip();
        if(StringUtils.isEmpty(tipStr)==false){
            TextView tipText = (TextView)(this.findViewById(R.id.m_merchant_tip));
            tipText.setVisibility(View.VISIBLE);
            tipText.setText(tipStr);
        }

        if(areas!=null&&areas.size()>0){
            // The server's default area takes the first display slot and, at the end of this
            // method, becomes the initial selection.
            displayAreas.add(areaInfoBean.getDefaultArea());

            // With more than six areas the loop stops once seven codes are recorded: with ten
            // distinct areas, areas 0 to 6 are shown, giving default plus 7 plus the more tile, 9
            // tiles. Areas whose code is already recorded are skipped, so a repeated code appears
            // once.
            if (areas.size() > maxAreaCount) {// 只显示前面的部分数据
                for (int i = 0; i < areas.size() && selectedAreaCodes.size()!=(maxAreaCount+1) ; i++) {
                    if(!selectedAreaCodes.contains(areas.get(i).getAreaCode()+"")){
                        displayAreas.add(areas.get(i));
                        selectedAreaCodes.add(areas.get(i).getAreaCode());
                    }
                }
                // In both branches a made-up area with id 0 and code "0" is appended as the
                // trailing more tile.
                AreaBean areaInfo = new AreaBean();
                areaInfo.setAreaName("更多");
                areaInfo.setAreaCode("0");
                areaInfo.setAreaId(0);
                displayAreas.add(areaInfo);//显示地区列表添加一个“更多”按钮
            } else {// 显示全部
                for (int i = 0; i < areas.size(); i++) {
                    if(!selectedAreaCodes.contains(areas.get(i).getAreaCode()+"")){
                        displayAreas.add(areas.get(i));
                        selectedAreaCodes.add(areas.get(i).getAreaCode());
                    }
                }
                AreaBean areaInfo = new AreaBean();
                areaInfo.setAreaName("更多");
                areaInfo.setAreaCode("0");
                areaInfo.setAreaId(0);
                displayAreas.add(areaInfo);//显示地区列表添加一个“更多”按钮
            }
            // allAreas keeps the full server list, including areas not shown in the grid.
            allAreas.addAll(areas);
        }
        // The adapter is created once and given the live displayAreas list, the cap of six and the
        // handler for tap messages.
        if(areaAdapter==null){
            areaAdapter = new AreaAdapter(displayAreas, context,
                    0,maxAreaCount, messageHandler);
        }
        // Marks the first display entry, the default area, as selected so the first price request
        // carries at least one area.
        selectedAreas.put(displayAreas.get(0).getAreaId() + "",displayAreas.get(0));
        areaGrid.setAdapter(areaAdapter);
    }

    private void applyDaysData(AdInitDaysBean daysBean){
        // The server's day options; a null list becomes empty so the adapter still gets a list.
        List<InfoAgioRuleBean> areas = daysBean.getLstDay();
        if(areas==null){
            areas = new ArrayList<>();
        }

        AgioRuleAdapter agioRuleAdapter = new AgioRuleAdapter(areas,
                "天", context, 0, messageHandler);
        dayGrid.setAdapter(agioRuleAdapter);

        // The default day must be set before requestPrice, since the request sends publishDays;
        // this is the first price request after loading.
        publishDays = daysBean.getDefaultDay();

        requestPrice(1);
    }
    /**
     * 加载初始化的数据
     * @param prAttempt
     */
    private void loadInitData(final int prAttempt){
        // The merchant is read lazily from the application; with no merchant nothing is requested
        // and the layout stays in its loading state.
        if(merchantInfo==null) {
            merchantInfo = VallarexApp.getCurrentMerchant();
        }
        if(merchantInfo!=null){
            // Same attempt cap as requestPrice, though the callbacks below show the state view
            // instead of calling again.
            if(prAttempt>5){
                return;
            }
            HashMap<String, String> params = new HashMap<> ();
            params.put("type","2");
            ApiClient.request(this,ApiClient.adUri, params, ApiUrls.adReleaseInit, new HttpCallback () {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    loadingLayout.showState();
                }

                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                    if(resultModel==null||resultModel.getRespcode()!=200){
                        loadingLayout.showState();
                    }else{
                        AdInitReleaseBean areaBean = JSON.parseObject(resultModel.getJson(),AdInitReleaseBean.class);
                        if(areaBean!=null){
                            AdInitAreaBean initAreaBean = areaBean.getAreaBean();
                            AdInitDaysBean initDaysBean = areaBean.getDaysBean();
                            // Order matters: areas first so the default area is in selectedAreas,
                            // then days, which sets publishDays and requests the first price, then
                            // the goods grid; content is shown only after all three.
                            applyAreaData(initAreaBean);
                            applyDaysData(initDaysBean);
                            setupGoodsGrid();
                            loadingLayout.showContent();
                        }else{
                            loadingLayout.showState();
                        }
                    }
                }
            });
        }
    }
    /**
     *  build  AdInfoBean 数据
     * @return
     */
    private AdInfoBean buildAdInfo(List<String> filePathList){
        // Expects a logged-in user and a loaded merchant, since both are dereferenced directly;
        // the result reflects the screen state at the time of the call.
        UserInfoBean currentUserInfo = VallarexApp.getCurrentUser();
        AdInfoBean adInfoBean = new AdInfoBean();
        // Type 2 matches the type sent in the init and price requests.
        adInfoBean.setType(2);
        adInfoBean.setPublishDays(publishDays);
        adInfoBean.setPhoneNum(currentUserInfo.getPhoneNum());
        adInfoBean.setInfoTypeId(0);

        Integer merchantId = merchantInfo.getMerchantId();
        adInfoBean.setMerchantId(merchantId);
        adInfoBean.setIntro(titleEdit.getText().toString());

        adInfoBean.setLstGoodsInfo(selectedGoods);
        // With no price bean or an empty totalPrice string the ad carries price 0 and ifPay 2;
        // otherwise it carries the numeric price and ifPay 0.
        if(priceInfo==null){
            adInfoBean.setTotalPrice(0f);
            adInfoBean.setIfPay(2);
        }else{
            if(StringUtils.isEmpty(priceInfo.getTotalPrice())==false){
                adInfoBean.setTotalPrice(priceInfo.getPrice());
                adInfoBean.setIfPay(0);
            }else{
                adInfoBean.setTotalPrice(0f);
                adInfoBean.setIfPay(2);
            }
        }

        adInfoBean.setUserId(currentUserInfo.getUserId());

        // The ad's own area id is the user's home area when set, separate from the target areas
        // listed below.
        if(currentUserInfo.getUserArea()!=null){
            adInfoBean.setAreaId(currentUserInfo.getUserArea().getAreaId());
        }

        List<Integer> selectedAreasInt = new ArrayList<>();
        for(String areaId :selectedAreas.keySet()){
            selectedAreasInt.add(Integer.valueOf(areaId));
        }
        adInfoBean.setLstAreaId(selectedAreasInt);
        return adInfoBean;
    }
    /**
     * 点击提交按钮
     */
    private void submit() {
        boolean flag = validateInput();
        if(flag){
            // Only a positive numeric price leads on: the ad is serialized to JSON and posted as
            // message 3000, which opens the payment screen; with no price or a price of zero,
            // submit does nothing further.
            if(priceInfo!=null&&priceInfo.getPrice()!=null&&priceInfo.getPrice()>0){//先付费
                //先付费，然后再发广告
                Message message = new Message();
                message.obj = JSON.toJSONString(buildAdInfo(null));
                message.what = 3000;
                messageHandler.sendMessage(message);
            }
        }
    }

/**
 * 打开商品列表
 */
        private void openGoodsPicker(){
            // The current selection goes to the picker as JSON with the cap of three; the result
            // comes back under goodsRequestCode with result code 1005.
            Intent intent = new Intent(this,SelectGoodsActivity.class);
            intent.putExtra("selectGoods", JSON.toJSONString(selectedGoods));
            intent.putExtra("maxSelectCount", maxGoodsCount);
            startActivityForResult(intent,goodsRequestCode);
    }
    /**
     * 初始化控件
     */
    private void initView() {
        TextView titleText = (TextView)findViewById(R.id.title_text_info);
        titleText.setText("商品推送");

        loadingLayout = (LoadingLayout) findViewById(R.id.loadinglayout);
        // The loading view stays until loadInitData switches to content or to the state view.
        loadingLayout.showLoading();

        dayGrid = (LineGridView) findViewById(R.id.day);
        areaGrid = (LineGridView) findViewById(R.id.area);
        goodsGrid = (LineGridView) findViewById(R.id.lg_goods);
        tipView = (TextView) findViewById(R.id.tip_info);

        totalPriceText = (TextView)findViewById(R.id.ad_price_text);
        /**
         * 提交按钮
         */
        moreAreaLayout = (RelativeLayout)findViewById(R.id.more_area);
        /**
         * 提示的动画效果
         */
        showAnimation = AnimationUtils.loadAnimation(this, R.anim.scale_top_to_bottom);
        /**
         * 获取当前用户
         */
        userInfo = VallarexApp.getCurrentUser();
        areaGrid.setNumColumns(4);
        dayGrid.setNumColumns(4);

        /**
         * 标题设置
         */
        titleEdit = (EditText) findViewById(R.id.m_title_edit);
        /**
         * 清空标题
         */
        clearButton = (ImageView) findViewById(R.id.m_clear_title);

        /**
         * 加载数据
         */
        loadInitData(1);
    }

    /**
     * 提示数据
     * @param visible
     */
    public void setTipVisible(boolean visible) {
        // Showing replays the scale animation on each call; hiding is immediate.
        if (visible == true) {
            tipView.setVisibility(View.VISIBLE);
            tipView.startAnimation(showAnimation);
        } else {
            tipView.setVisibility(View.GONE);
        }
    }

    public boolean toggleArea(AreaBean areaInfo) {
        // Toggles by id string. Deselecting the only area is refused, so one always stays
        // selected: with {A}, tapping A keeps {A} and returns true; with {A,B}, it leaves {B}.
        // Adding fails with a toast and returns false when six are already chosen.
        if (selectedAreas.containsKey(areaInfo.getAreaId()+"")) {
            if(selectedAreas.size()<2){
                return true;
            }
            selectedAreas.remove(areaInfo.getAreaId()+"");
        } else {
            if(selectedAreas.size()==maxAreaCount){
                ToastHelper.getInstance(this).showToast("最多只能选择"+maxAreaCount+"地区");
                return false;
            }
            selectedAreas.put(areaInfo.getAreaId()+"", areaInfo);
        }
        // Any real change starts a fresh price request.
        requestPrice(1);
        return true;
    }

    public void setPublishDays(Integer days) {
        // Each day change starts a fresh price request, making older ones stale.
        this.publishDays = days;
        requestPrice(1);
    }

    public void openAreaPicker() {
        // The picker opens only with at least one selected area, receiving those areas as JSON and
        // the cap of six under request code 9.
        if(selectedAreas!=null&&selectedAreas.size()>0){
            List<AreaBean> list = new ArrayList<>();
            for (AreaBean areaInfo : selectedAreas.values()) {
                list.add(areaInfo);
            }
            Intent intent = new Intent(this, MoreAreaPickerActivity.class);
            intent.putExtra("selectCities", JSON.toJSONString(list));
            intent.putExtra("maxSelectCount", maxAreaCount);
            startActivityForResult(intent, 9);
        }
    }

    @Override
    public void onActivityResult(int prRequestCode, int prResultCode, Intent prData) {
        super.onActivityResult(prRequestCode, prResultCode, prData);
        // Goods picker result: a null or empty payload leaves the selection unchanged.
        if(prRequestCode==goodsRequestCode && prResultCode==1005){
            String selectGoodsStr = prData.getStringExtra("selectGoods");
            if (selectGoodsStr==null||"".equals(selectGoodsStr)) {
                return;
            }
            selectedGoods = JSON.parseObject(selectGoodsStr,new TypeReference<List<GoodsInfoBean>>(){});

            if(selectedGoods==null){
                return;
            }
            // With three or more goods no add tile is shown; with fewer, the add tile (id 0)
            // follows them, so two goods give three tiles.
            if(selectedGoods.size()>=maxGoodsCount){
                goodsAdapter.setGoods(selectedGoods);
            }else{
                List<GoodsInfoBean> goods= new ArrayList<>();
                GoodsInfoBean goodsInfoBean = new GoodsInfoBean();
                goodsInfoBean.setGoodsId(0);
                goods.addAll(selectedGoods);
                goods.add(goodsInfoBean);
                goodsAdapter.setGoods(goods);
            }
            goodsAdapter.notifyDataSetChanged();
        }else if (prRequestCode == 9 && prResultCode == 1) {
            // Area picker result: the whole selection is rebuilt from the returned list, replacing
            // earlier choices.
            String selectCityStr = prData.getStringExtra("selectCity");
            if (selectCityStr==null||"".equals(selectCityStr)) {
                return;
            }
            List<AreaBean> selectCityCodes = JSON.parseObject(selectCityStr,new TypeReference<List<AreaBean>>(){});
            if(selectCityCodes!=null&&selectCityCodes.size()>0){
                displayAreas.clear();
                selectedAreaCodes.clear();
                selectedAreas.clear();
                // The user's home area, when known, goes first in the grid, and below it is
                // skipped among the returned areas so it is not shown twice.
                if(userInfo==null){
                    userInfo = VallarexApp.getCurrentUser();
                }
                if(userInfo!=null&&userInfo.getUserArea()!=null){
                    displayAreas.add(userInfo.getUserArea());
                }
                for (int i = 0; i < selectCityCodes.size() ; i++) {
                    AreaBean areaInfo = selectCityCodes.get(i);
                    // Duplicate ids in the returned list are stored once; selectedAreaCodes here
                    // receives id strings, which become the adapter's selected ids.
                    if(!selectedAreas.containsKey(areaInfo.getAreaId()+"")) {
                        selectedAreas.put(areaInfo.getAreaId()+"", areaInfo);
                        selectedAreaCodes.add(areaInfo.getAreaId()+"");
                    }
                    if(userInfo==null||userInfo.getUserArea()==null||!(areaInfo.getAreaId()+"").equals(userInfo.getUserArea().getAreaId()+"")){
                        displayAreas.add(areaInfo);
                    }
                }
                AreaBean areaInfo = new AreaBean();
                areaInfo.setAreaName("更多");
                areaInfo.setAreaCode("0");
                areaInfo.setAreaId(0);
                displayAreas.add(areaInfo);//显示地区列表添加一个“更多”按钮
                // The adapter gets the new selection and list, and a price is requested for the
                // new selection.
                areaAdapter.setSelectedIds(selectedAreaCodes);
                areaAdapter.setAreas(displayAreas);
                areaAdapter.notifyDataSetChanged();
                requestPrice(1);
            }
        }else if(prRequestCode==201 && prResultCode==10003){
            // Payment result: only status "200" counts as published and closes this screen; any
            // other status leaves it open.
            Bundle bundle = prData.getExtras();
            String rspTag = bundle.getString("status");
            if(rspTag!=null&&"200".equals(rspTag)){
                ToastHelper.getInstance(this).showToast("发布信息成功，等待审核");
                finish();
            }
        }
    }
}
