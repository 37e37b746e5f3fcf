/*
 * Shows the signed-in merchant's shop profile, lets the merchant edit it, and submits the edits
 * for audit. On create it registers event-bus observers and then requests the merchant record. The
 * success handler caches that record, works out from its audit fields whether editing is allowed,
 * binds the views and listeners, and builds the picture grid. Text, address, pick-type and picture
 * edits collect in enterBean and three picture lists. The save button uploads new pictures first,
 * maps the returned file names back onto those lists, then posts the edit; account binding runs
 * through a phone check whose result returns as a tagged event.
 */
package com.vallarex.app.activity;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.blankj.utilcode.util.StringUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsPhotoAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.framework.db.service.MerchantService;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.AppConfigBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.MerchantExtendBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.OpenTimeBean;
import com.vallarex.app.framework.model.PickTypeBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.PickTypeListener;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.dialog.MerchantPickTypeDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.FlowLayout;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.social.SocialAuthHelper;
import com.vallarex.social.model.ShareContent2;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The anonymous listeners share their state through fields. merchantInfo is the server copy and
 * enterBean the pending edit. The three LocalMedia lists hold the picture selections, and editable
 * is the gate the edit clicks check when they fire. loadingDialog is the progress dialog that the
 * network callbacks report into.
 */
public class MyMerchantInfoAcitivity extends BaseLeftActivity {

    private LoadingLayout loadingLayout;//商家信息界面
    private UserInfoService userInfoService;
    /**
     * Captured once in initView; the bind clicks and the phone comparison in the user_check_phone
     * observer read this copy, while the submit callbacks fetch the current user again.
     */
    private UserInfoBean userInfo;//用户信息
    private TextView addressMemo;
    private TextView telephone;
    private TextView openTime;
    private TextView perPrice;
    private TextView orderLimitPrice;
    private ImageView autoOrderImage;
    /**
     * Flipped by the switch's click handler before the request is sent, and flipped back by
     * setAutoOrder when the request fails, so it follows the drawn switch image.
     */
    private boolean autoOrderOn;//接单开关
    private MerchantService merchantService;
    /**
     * Null until loadMerchantInfo succeeds. The bind and unbind handlers re-save it through
     * merchantService after changing it; the address and opening-hours observers change it in
     * place.
     */
    private MerchantInfoBean merchantInfo;//商家信息
    /**
     * Created by the first edit and holds only the changed fields plus the merchant id. When only
     * pictures changed, the save creates it before sending.
     */
    private MerchantEnterBean enterBean;//商家信息
    private FlowLayout pickTypeLayout;//自取方式
    private FlowLayout businessLayout;//经营范围
    private TextView wxNameText;
    private TextView wxBindButton;
    private TextView wxUnbindButton;
    private ImageView wxHeadImage;
    private TextView aliNameText;
    private TextView aliBindButton;
    private TextView aliUnbindButton;
    private ImageView aliHeadImage;
    private RelativeLayout statusLayout;
    private RelativeLayout saveLayout;
    private LinearLayout addressLayout;//点击选择地址
    /**
     * When the merchant has an address, this row shows it and the empty address row above is
     * hidden; the map event makes the same switch.
     */
    private RelativeLayout addressSelectLayout;
    private TextView addressText;
    /**
     * Holds the last place picked on the map screen; its location and title are copied into both
     * merchantInfo and enterBean when it arrives.
     */
    private MapSuggestionBean selectedLocation;//选择地址详情


    private ImageView headImage;
    //营业执照
    private LinearLayout cardLayout;
    private RelativeLayout cardPicLayout;
    private ImageView cardImage;
    /**
     * Hidden when editing is locked at bind time and again by resetPicAdapter after a successful
     * submit.
     */
    private ImageView editIcon;
    //商家图片
    private LineGridView picGrid;
    private GoodsPhotoAdapter picAdapter;

    /**
     * Built only when the category offers at least one pick type that is not merchant-priced; the
     * customize click is attached in that same branch, right after the dialog is created.
     */
    private MerchantPickTypeDialog pickTypeDialog;//自定义配送方式
    /**
     * One dialog serves all the text rows. Each click sets its title, hint, length and input type
     * and sets editField, and the result callback routes the text by editField.
     */
    private EditTextDialog editTextDialog;//编辑文本
    /**
     * Shared by the head, grid and licence pickers; each click sets its preselection and maximum
     * count before showing it, and picSelectType tells onActivityResult where the result belongs.
     */
    private PicSelectDialog picSelectDialog;
    //加载框
    private LoadingDialog loadingDialog;

    /**
     * Server pictures sit here as LocalMedia with mime type "-1", the picture code as file name
     * and the server value as original path. New picks keep their own mime type, and that
     * difference decides what is uploaded at save time. The "0" add tile is added only to copies
     * made for the adapter.
     */
    private List<LocalMedia> merchantPics = new ArrayList<>();
    /**
     * Cleared on each head-image click and then replaced by the selector result. loadPicture shows
     * the first item while the save path uploads the last, which are the same item when the
     * selector returns one picture, as its count is set to 1.
     */
    private List<LocalMedia> headPics = new ArrayList<>();

    /**
     * Codes: 1 detailed address, 2 telephone, 3 opening hours, 4 per-person price, 5 order
     * minimum. Code 3 is set before BusinessHoursActivity opens, and that result arrives through
     * the MERCHANT_OPEN_TIME event, not the text dialog.
     */
    private int editField = 0;
    /**
     * Starts true. updateAuditStatus sets it false for deleted or in-review merchants and true for
     * approved or rejected ones, and a successful submitMerchantInfo sets it false.
     */
    private boolean editable = true;

    /**
     * Filled by loadAppConfig; its key is passed to the ali authorization, so once loaded, later
     * ali binds skip the config request.
     */
    private AppConfigBean appConfig;//配置信息

    private int picSelectType = 1;//选择图片类型(1,选择头像,2,选择商家图片,4,选择营业执照)
    /**
     * Replaced by the selector result when picSelectType is 4; the save path uploads its last
     * entry only when that entry is not a "-1" server picture.
     */
    private List<LocalMedia> cardPics = new ArrayList<>();//选择营业执照


    /**
     * Registers the event observers before initView starts the merchant request, passing this
     * activity as lifecycle owner so each observer follows its lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_merchant_info);
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(R.color.bg_fff), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        //设置头部占位
        findViewById(R.id.topHeight).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        //接收广播
        registerLiveEventObservers();
        //绑定数据
        initView();
    }

    /**
     * Empty override of the base activity's permission-result callback; this screen takes no
     * action on it.
     */
    @Override
    public void requestResult(List<String> lstPerm, List<String> lstSuccess, int iCode) {

    }

    /**
     * 初始化界面
     */
    private void initView(){
        // Only looks up views and starts the load. Listeners that read merchantInfo are attached
        // later by bindMerchantDetails, after the response has arrived.
        findViewById(R.id.topBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView topTitle = (TextView)findViewById(R.id.topTitle);
        topTitle.setText("我的商铺");
        TextView topAction = (TextView)findViewById(R.id.topAction);
        topAction.setVisibility(View.GONE);
        //初始化商家信息
        userInfo = VallarexApp.getCurrentUser();
        headImage = (ImageView)findViewById(R.id.headImage);
        addressMemo = (TextView)findViewById(R.id.addressMemo);
        telephone = (TextView)findViewById(R.id.telephone);
        openTime = (TextView)findViewById(R.id.openTime);
        perPrice = (TextView)findViewById(R.id.perPrice);
        orderLimitPrice = (TextView)findViewById(R.id.orderLimitPrice);
        //业务图片
        picGrid = (LineGridView)findViewById(R.id.picGrid);

        //账号绑定
        LinearLayout wxBindLayout = (LinearLayout)findViewById(R.id.wxBindView);
        wxNameText = (TextView)findViewById(R.id.wxNameText);
        wxHeadImage = (ImageView)findViewById(R.id.wxHeadImage);
        wxBindButton = (TextView)findViewById(R.id.wxBindButton);
        wxUnbindButton = (TextView)findViewById(R.id.wxUnbindButton);
        LinearLayout aliBindLayout = (LinearLayout)findViewById(R.id.aliBindView);
        aliNameText = (TextView)findViewById(R.id.aliNameText);
        aliBindButton = (TextView)findViewById(R.id.aliBindButton);
        aliUnbindButton = (TextView)findViewById(R.id.aliUnbindButton);
        aliHeadImage = (ImageView)findViewById(R.id.aliHeadImage);

        //页面布局
        statusLayout = (RelativeLayout)findViewById(R.id.statusView);
        saveLayout = (RelativeLayout)findViewById(R.id.saveView);
        addressLayout = (LinearLayout)findViewById(R.id.addressView);
        addressSelectLayout = (RelativeLayout)findViewById(R.id.addressSelectView);
        addressText = (TextView)findViewById(R.id.addressText);

        autoOrderImage = (ImageView)findViewById(R.id.autoOrder);

        // Created here because the load's success path saves the fetched merchant through it.
        merchantService = new MerchantService();
        loadingLayout = (LoadingLayout)findViewById(R.id.id_loadingLayout);
        // The loading state stays until the request resolves. A parsed merchant switches it to
        // content; a failure, a non-200 code or a null merchant switches it to the state view.
        loadingLayout.showLoading();
        loadMerchantInfo();
    }

    /**重置商家图片,不可再编辑*/
    private void resetPicAdapter(){
        // Called after a successful submit. It points the adapter back at merchantPics alone,
        // which drops the add tile that lives only in the display copy. It also removes the add
        // and delete listeners, so the grid becomes read-only.
        if(picAdapter != null){
            picAdapter.setMediaList(merchantPics);
            picAdapter.setPositionListener(null);
            picAdapter.setSelectListener(null);
            picAdapter.notifyDataSetChanged();
        }
        if(editIcon != null){
            editIcon.setVisibility(View.GONE);
        }
    }

    private void bindSaveAndLogoutClicks() {
        // Gathers the pictures that still need uploading, in a fixed order: the newest head
        // picture, then new grid pictures in grid order, then the newest licence picture.
        // submitMerchantInfo depends on this order to map the returned file names back by
        // position.
        findViewById(R.id.saveView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The previous dialog reference is dropped and a fresh dialog is shown for this
                // save; the upload and submit callbacks end it with loadSuccess or loadFailed.
                if(loadingDialog != null){
                    loadingDialog = null;
                }
                loadingDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                loadingDialog.setLoadingText("保存中..")
                        .setSuccessText("提交成功")
                        .setFailedText("提交失败")
                        .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                        .closeSuccessAnim()
                        .closeFailedAnim()
                        .setRepeatCount(0)
                        .show();
                List<LocalMedia> lstPic = new ArrayList();
                if(headPics != null && headPics.size()>0){
                    LocalMedia headPicture = headPics.get(headPics.size()-1);
                    // A null mime type counts as new; only entries marked "-1", which were built
                    // from server data, are left out of the upload.
                    if (headPicture.getMimeType() == null || !headPicture.getMimeType().equals("-1")) {
                        lstPic.add(headPicture);
                    }
                }
                if(merchantPics != null && merchantPics.size()>0){
                    for(int i=0;i<merchantPics.size();i++){
                        LocalMedia picture = merchantPics.get(i);
                        if (picture.getMimeType() == null || !picture.getMimeType().equals("-1")) {
                            lstPic.add(picture);
                        }
                    }
                }
                if(cardPics != null && cardPics.size()>0) {
                    LocalMedia cardPicture = cardPics.get(cardPics.size() - 1);
                    if (cardPicture.getMimeType() == null || !cardPicture.getMimeType().equals("-1")) {
                        lstPic.add(cardPicture);
                    }
                }
                // With nothing new to upload, the edit is sent at once, carrying the text edits
                // and the existing grid picture codes.
                if(lstPic.size()>0){
                    uploadPics(lstPic);
                }else{
                    submitMerchantInfo(null);
                }
            }
        });
        // Opens MerchantLogoutActivity; this screen closes itself when an UPDATE_MERCHANT_OFF
        // event arrives.
        findViewById(R.id.statusView).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(MyMerchantInfoAcitivity.this, MerchantLogoutActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    private void bindMerchantDetails() {
        // Runs after updateAuditStatus in the load callback, so editable already reflects the
        // audit state when the edit-icon check near the end reads it. The edit click handlers
        // check editable again when clicked, so the lock after a submit also blocks them.
        userInfoService = VallarexApp.getUserInfoService();
        // The shared picker starts at six for the grid. The head and licence clicks lower the
        // count to one, and picAddListener sets it back to six before each grid pick.
        picSelectDialog = PicSelectDialog.newInstance(this,this,1);
        picSelectDialog.setMaxPicCount(6);
        //配送类型
        pickTypeLayout = (FlowLayout)findViewById(R.id.pickTypeLayout);
        //用户编辑框
        editTextDialog = EditTextDialog.newInstance("",InputType.TYPE_CLASS_TEXT,6,"请输入自定义",
                "", new TextResultListener() {
            @Override
            public void onTextResult(String sText) {
                // Null or empty results are dropped, so a field cannot be blanked from here.
                // Accepted text is shown at once and stored on enterBean under the field chosen by
                // editField, and then the save button appears.
                if(sText != null && !"".equals(sText)){
                    if(enterBean == null){
                        enterBean = new MerchantEnterBean();
                        enterBean.setMerchantId(merchantInfo.getMerchantId());
                    }
                    if(editField == 1){//详细地址
                        addressMemo.setText(sText);
                        enterBean.setAddressMemo(sText);
                    }else if(editField == 2){//商铺电话
                        telephone.setText(sText);
                        enterBean.setTelephone(sText);
                    }else if(editField == 3){//营业时间
                        openTime.setText(sText);
                        enterBean.setOpenTime(sText);
                    }else if(editField == 4){//人均价格
                        perPrice.setText(sText);
                        enterBean.setPerPrice(sText);
                    }else if(editField == 5){//订单最低消费
                        orderLimitPrice.setText(sText);
                        // The display text is stored as entered; at save time submitMerchantInfo
                        // reads this TextView again to get the numeric minimum.
                        enterBean.setShowOrderLimitPrice(sText);
                    }
                    saveLayout.setVisibility(View.VISIBLE);
                }
            }
        },false);
        //点击选择头像
        headImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing headPics first means a cancelled pick leaves no head picture to upload.
                // picSelectType 1 sends the result to headPics and the head view.
                if(editable){
                    if(headPics != null){
                        headPics.clear();
                    }
                    picSelectType = 1;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showSelectPic();
                }else{
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                }
            }
        });
        if(merchantInfo != null){
            //选择服务商地址
            String sAddress = merchantInfo.getAddress();
            // A non-null address switches from the empty picker row to the row that shows the
            // address text.
            if(sAddress != null){
                addressSelectLayout.setVisibility(View.VISIBLE);
                addressLayout.setVisibility(View.GONE);
                addressText.setText(sAddress);
            }
            if(merchantInfo.getAddressMemo() != null){
                addressMemo.setText(merchantInfo.getAddressMemo());
            }
            //设置营业
            Integer iAutoOrder = merchantInfo.getAutoOrder();
            // Only an autoOrder of exactly 1 shows the switch on; null or any other value shows it
            // off.
            if(iAutoOrder != null && iAutoOrder == 1){
                autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_on));
                autoOrderOn = true;
            }else{
                autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_off));
                autoOrderOn = false;
            }
            if(merchantInfo.getShowOrderLimitPrice() != null) {
                orderLimitPrice.setText(merchantInfo.getShowOrderLimitPrice());
            }else{
                // When no minimum is stored, this placeholder is what submitMerchantInfo reads
                // back at save time.
                orderLimitPrice.setText("无限制");
            }
            autoOrderImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The image and flag flip first, and setAutoOrder then sends the new value,
                    // flipping both back on failure. When editing is locked this click does
                    // nothing, without a toast.
                    if(editable){
                        if (!ClickThrottle.isFastClick()) {
                            if (!autoOrderOn) {
                                autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_on));
                                autoOrderOn = true;
                            } else {
                                autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_off));
                                autoOrderOn = false;
                            }
                            setAutoOrder(autoOrderOn);
                        }
                    }
                }
            });
            // 详细地址选择
            findViewById(R.id.addressView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        if (!ClickThrottle.isFastClick()) {
                            // Both address rows open the same map screen with pageType 1 and, when
                            // coordinates exist, the current location as JSON. The pick comes back
                            // through the map_address_info event rather than an activity result.
                            Intent intent = new Intent(MyMerchantInfoAcitivity.this, MapCenterActivity.class);
                            intent.putExtra("pageType", 1);
                            if (merchantInfo.getLat() != null && merchantInfo.getLng() != null) {
                                intent.putExtra("addressLocation", JSON.toJSONString(new Location(merchantInfo.getLat(), merchantInfo.getLng())));
                            }
                            startActivity(intent);
                        }
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });
            // 详细地址选择
            findViewById(R.id.addressSelectView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        if (!ClickThrottle.isFastClick()) {
                            Intent intent = new Intent(MyMerchantInfoAcitivity.this, MapCenterActivity.class);
                            intent.putExtra("pageType", 1);
                            if (merchantInfo.getLat() != null && merchantInfo.getLng() != null) {
                                intent.putExtra("addressLocation", JSON.toJSONString(new Location(merchantInfo.getLat(), merchantInfo.getLng())));
                            }
                            startActivity(intent);
                        }
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });
            //编辑详细信息
            findViewById(R.id.addressMemoView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        // Detailed address: plain text capped at 30 characters.
                        editField = 1;
                        editTextDialog.setsTitle("详细地址");
                        editTextDialog.setHint("请输入店铺详细地址");
                        editTextDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                        editTextDialog.setMaxLength(30);
                        editTextDialog.setIfShowMemo(false);
                        editTextDialog.show(getSupportFragmentManager(), "merchantAddress");
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });
            //编辑联系电话
            if(merchantInfo.getTelephone() != null){
                telephone.setText(merchantInfo.getTelephone());
            }
            findViewById(R.id.telephoneView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        // Shop telephone: phone keypad, up to 12 characters.
                        editField = 2;
                        editTextDialog.setsTitle("店铺电话");
                        editTextDialog.setHint("请输入店铺联系电话");
                        editTextDialog.setMaxLength(12);
                        editTextDialog.setInputType(InputType.TYPE_CLASS_PHONE);
                        editTextDialog.setIfShowMemo(false);
                        editTextDialog.show(getSupportFragmentManager(), "merchantPhone");
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });

            //编辑营业时间
            if(merchantInfo.getOpenTime() != null){
                openTime.setText(merchantInfo.getOpenTime());
            }
            findViewById(R.id.openTimeView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        // BusinessHoursActivity gets the current OpenTimeBean and this activity's
                        // name as fromAction. The MERCHANT_OPEN_TIME observer accepts only events
                        // carrying that tag, and it saves at once instead of waiting for the save
                        // button.
                        editField = 3;
                        Intent intent = new Intent(MyMerchantInfoAcitivity.this, BusinessHoursActivity.class);
                        intent.putExtra("openTime",merchantInfo.getOpenTimeBean());
                        intent.putExtra("fromAction","MyMerchantInfoAcitivity");
                        startActivity(intent);
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });
            //编辑人均消费
            if(merchantInfo.getPerPrice() != null){
                perPrice.setText(merchantInfo.getPerPrice());
            }
            findViewById(R.id.perPriceView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        // Per-person price: plain number input, at most 8 characters.
                        editField = 4;
                        editTextDialog.setsTitle("店铺人均消费");
                        editTextDialog.setHint("请输入店铺人均消费");
                        editTextDialog.setMaxLength(8);
                        editTextDialog.setInputType(InputType.TYPE_CLASS_NUMBER);
                        editTextDialog.setIfShowMemo(false);
                        editTextDialog.show(getSupportFragmentManager(), "merchantPrice");
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });
            // 最低消费
            findViewById(R.id.orderLimitPriceView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(editable){
                        if (!ClickThrottle.isFastClick()) {
                            editField = 5;
                            editTextDialog.setsTitle("订单最低消费");
                            editTextDialog.setHint("请输入订单最低消费");
                            editTextDialog.setMaxLength(8);
                            // The decimal flag allows input such as 12.5, which submitMerchantInfo
                            // turns into a whole number of hundredths.
                            editTextDialog.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
                            editTextDialog.setIfShowMemo(false);
                            editTextDialog.show(getSupportFragmentManager(), "limitPrice");
                        }
                    }else{
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                    }
                }
            });

            //显示默认图片
            if(merchantInfo.getHeadPic() != null){
                // The server head picture is wrapped as a "-1" entry, so loadPicture uses its
                // original path and the save path skips it. picSelectType is set to 1 first
                // because loadPicture picks its target view from that field.
                picSelectType = 1;
                LocalMedia headMedia = new LocalMedia();
                headMedia.setMimeType("-1");
                headMedia.setFileName(merchantInfo.getHeadImage().getPicCode());
                headMedia.setOriginalPath(merchantInfo.getHeadImage().getValue());
                loadPicture(headMedia);
            }
            //商户名称
            TextView merchantNameText = (TextView)findViewById(R.id.merchantName);
            merchantNameText.setText(merchantInfo.getMerchantName());
            //经营范围
            List<String> labelfield = merchantInfo.getLstItem();
            // Labels that are blank after trimming are skipped; these margins and this padding are
            // raw pixel values.
            if(labelfield != null && labelfield.size()>0) {
                businessLayout = (FlowLayout)findViewById(R.id.businessLayout);
                for (int i = 0; i < labelfield.size(); i++) {
                    if (!StringUtils.isEmpty(labelfield.get(i).trim())) {
                        TextView textView = (TextView)LayoutInflater.from(this).inflate(R.layout.item_text_view, null);
                        textView.setText(labelfield.get(i));
                        ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                        lp.leftMargin = 8;
                        lp.rightMargin = 8;
                        lp.topMargin = 0;
                        lp.bottomMargin = 12;
                        lp.gravity = Gravity.CENTER;
                        textView.setPadding(10, 4, 10, 4);
                        textView.setLayoutParams(lp);
                        businessLayout.addView(textView);
                    }
                }
            }
            //业务配送类型
            List<MerchantPickTypeBean> lstPickType = merchantInfo.getLstPickType();
            // Draws the merchant's current pick types; the dialog callback below redraws the same
            // layout with the newly chosen ones.
            showPickTypes(lstPickType);
            if(merchantInfo.getCateBean() != null) {
                //业务配送类型
                if(merchantInfo.getCateBean().getLstPickType() != null) {
                    // Splits the category's pick types: isMerchantPrice 1 goes to the list handed
                    // to the dialog, anything else (null included) to the default list. For
                    // example, [A(1), B(null), C(0)] gives [A] and [B, C], so the dialog is built.
                    // With only A, the default list is empty and neither the dialog nor the
                    // customize click is set up.
                    List<PickTypeBean> lstPickTypeBeans = new ArrayList<>();
                    List<PickTypeBean> merchantPickTypeBeans = new ArrayList<>();
                    for (int i = 0; i < merchantInfo.getCateBean().getLstPickType().size(); i++) {
                        PickTypeBean pickTypeBean = merchantInfo.getCateBean().getLstPickType().get(i);
                        if (pickTypeBean.getIsMerchantPrice() != null && pickTypeBean.getIsMerchantPrice() == 1) {
                            merchantPickTypeBeans.add(pickTypeBean);
                        } else {
                            lstPickTypeBeans.add(pickTypeBean);
                        }
                    }
                    if (lstPickTypeBeans.size() > 0) {//有默认配送方式
                        pickTypeDialog = MerchantPickTypeDialog.newInstance(this, merchantPickTypeBeans, merchantInfo.getLstPickType(), new PickTypeListener() {
                            @Override
                            public void onPickTypesLoaded(List<MerchantPickTypeBean> lstMerchantPickType) {
                                // Puts the full returned selection on enterBean, replacing any
                                // earlier one, and shows the save button.
                                if (enterBean == null) {
                                    enterBean = new MerchantEnterBean();
                                    enterBean.setMerchantId(merchantInfo.getMerchantId());
                                }
                                saveLayout.setVisibility(View.VISIBLE);
                                enterBean.setLstPickType(lstMerchantPickType);
                                showPickTypes(lstMerchantPickType);
                            }
                        });
                        findViewById(R.id.id_pickType_customize).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (editable) {
                                    // The dialog opens only when merchant-priced types exist to
                                    // choose from; otherwise a toast says none are available.
                                    if (merchantPickTypeBeans != null && merchantPickTypeBeans.size() > 0) {
                                        pickTypeDialog.show(getSupportFragmentManager(), "MerchantPickTypeDialog");
                                    } else {
                                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("暂时没有商家自定义配送");
                                    }
                                } else {
                                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中,不能编辑信息");
                                }
                            }
                        });
                    }
                }
            }
            //营业照片
            cardLayout = (LinearLayout)findViewById(R.id.cardLayout);
            cardPicLayout = (RelativeLayout)findViewById(R.id.cardPicLayout);
            cardImage = (ImageView)findViewById(R.id.cardImage);
            editIcon = (ImageView)findViewById(R.id.editIcon);
            //显示默认营业图片
            if(merchantInfo.getAuditImage() != null && merchantInfo.getAuditImage().size()>0){
                // Shows the first audit image as a "-1" entry with its bValue as path.
                // picSelectType 4 makes loadPicture target cardImage and swap the empty licence
                // layout for the picture layout.
                picSelectType = 4;
                LocalMedia headMedia = new LocalMedia();
                headMedia.setMimeType("-1");
                headMedia.setFileName(merchantInfo.getAuditImage().get(0).getPicCode());
                headMedia.setOriginalPath(merchantInfo.getAuditImage().get(0).getbValue());
                loadPicture(headMedia);
            }
            // 点击选择营业执照
            findViewById(R.id.cardSelectView).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (editable) {
                        // Uses the licence variant of the picker; onActivityResult sends the
                        // result to cardPics because picSelectType is 4.
                        picSelectType = 4;
                        picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                        picSelectDialog.setMaxPicCount(1);
                        picSelectDialog.showCardSelectPic();
                    }else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });
            //点击不能编辑图片
            if(!editable){
                // Reads editable as set by updateAuditStatus, which ran before this method.
                editIcon.setVisibility(View.GONE);
            }
            //账号
            refreshBindViews(merchantInfo.getWxAuth(),merchantInfo.getAlAuth());
            // Wires the four account buttons after refreshBindViews has drawn both rows. The grid
            // adapter and the save and status clicks follow, all within the non-null merchantInfo
            // branch.
            setupBindClicks();
            //业务图片
            setupPicAdapter();
            //提交商家信息
            bindSaveAndLogoutClicks();
        }
    }

    private void setupPicAdapter() {
        // Appends the server pictures to merchantPics as "-1" entries and builds the adapter with
        // no listeners. refreshPicAdapter, which the load callback calls next, adds the tile and
        // listeners. Because it appends rather than replacing, it expects merchantPics to be
        // empty, as it is on the first load.
        List<ImageBean> lstInfoPic = merchantInfo.getLstInfoPic();
        if(lstInfoPic != null && lstInfoPic.size()>0) {
            for (int i = 0; i < lstInfoPic.size(); i++) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("-1");
                media.setFileName(lstInfoPic.get(i).getPicCode());
                media.setOriginalPath(lstInfoPic.get(i).getValue());
                merchantPics.add(media);
            }
        }
        picAdapter = new GoodsPhotoAdapter(this, merchantPics, null, null);
        picGrid.setAdapter(picAdapter);
    }

    /**
     * When editable, the adapter gets a copy of merchantPics with a "0" add tile appended while
     * fewer than six pictures exist: 4 pictures show as 5 cells, 6 show as 6. Otherwise it shows
     * merchantPics directly with the listeners removed.
     */
    private void refreshPicAdapter() {
        //编辑模式下才可以增加图片
        if(editable) {
            List<LocalMedia> lstShow = new ArrayList<LocalMedia>();
            lstShow.addAll(merchantPics);
            //业务照片最多6张
            if (merchantPics != null && merchantPics.size() < 6) {
                LocalMedia media = new LocalMedia();
                media.setMimeType("0");
                lstShow.add(media);
            }
            picAdapter.setMediaList(lstShow);
            picAdapter.setSelectListener(picAddListener);
            picAdapter.setPositionListener(picDeleteListener);
            picAdapter.notifyDataSetChanged();
        }else{
            picAdapter.setSelectListener(null);
            picAdapter.setPositionListener(null);
            picAdapter.setMediaList(merchantPics);
            picAdapter.notifyDataSetChanged();
        }
    }

    private void loadPicture(LocalMedia picture){
        // The target view comes from picSelectType: 1 is headImage, and 4 is cardImage plus the
        // layout swap. Any other value leaves imageView null and nothing loads, so callers set
        // picSelectType first.
        ImageView imageView = null;
        if(picSelectType == 1){
            imageView = headImage;
        }else if(picSelectType == 4){
            imageView = cardImage;
            cardLayout.setVisibility(View.GONE);
            cardPicLayout.setVisibility(View.VISIBLE);
        }
        String path = "";
        // Path precedence: a cropped, uncompressed pick uses its crop path, and any compressed
        // pick uses its compress path. A "-1" server entry uses its original path, which holds the
        // server value; anything else uses its local path.
        if (picture.isCut() && !picture.isCompressed()) {
            path = picture.getCutPath();
        } else if (picture.isCompressed() || (picture.isCut() && picture.isCompressed())) {
            path = picture.getCompressPath();
        } else if(picture.getMimeType() != null && picture.getMimeType().equals("-1")){
            path = picture.getOriginalPath();
        }else {
            path = picture.getPath();
        }
        // An empty path skips loading. The head image uses the default head drawable when the
        // model is null or loading fails; the licence image has only a colour placeholder.
        if (!"".equals(path) && imageView != null) {
            if(picSelectType == 1) {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.imgrace_flat_me).diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.mipmap.ic_default_head)
                        .fallback(R.mipmap.ic_default_head).error(R.mipmap.ic_default_head);
                Glide.with(this)
                        .load(path)
                        .apply(options)
                        .into(imageView);
            }else {
                RequestOptions options = new RequestOptions().centerCrop().placeholder(R.color.imgrace_flat_me).diskCacheStrategy(DiskCacheStrategy.ALL);
                Glide.with(this)
                        .load(path)
                        .apply(options)
                        .into(imageView);
            }

        }
    }

    /**配送方式*/
    private void showPickTypes(List<MerchantPickTypeBean> lstPickType){
        // A null or empty list returns without clearing, so the previous chips stay; otherwise the
        // layout is rebuilt. Types not priced by the merchant get the "(系统)" suffix.
        // Merchant-priced types with a positive price get the price divided by 100 plus "元", so a
        // stored 500 gives 5; with no price they show the name alone.
        if(lstPickType != null && lstPickType.size()>0) {
            pickTypeLayout.removeAllViews();
            for(int i=0;i<lstPickType.size();i++){
                MerchantPickTypeBean pickType = lstPickType.get(i);
                String sPickType = pickType.getPickTypeName();
                if(pickType.getIsMerchantPrice() == null || pickType.getIsMerchantPrice() != 1) {
                    sPickType += "(系统)";
                }else{
                    if(pickType.getPickPrice() != null && pickType.getPickPrice()>0) {
                        sPickType += " " + pickType.getPickPrice() / 100 + "元";
                    }
                }
                // Chips blank after trimming are skipped; the bottom margin is 8 dp converted to
                // pixels, while the side margins and padding are raw pixels.
                if (!StringUtils.isEmpty(sPickType.trim())) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.item_pick_type_layout, null);
                    textView.setText(sPickType);
                    ActionBar.LayoutParams lp = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT);
                    lp.leftMargin = 8;
                    lp.rightMargin = 8;
                    lp.topMargin = 0;
                    lp.bottomMargin = ScreenUtil.dpToPx(8.0F);
                    lp.gravity = Gravity.CENTER;
                    textView.setPadding(16, 10, 16, 10);
                    textView.setLayoutParams(lp);
                    pickTypeLayout.addView(textView);
                }
            }
        }
    }

    /**更新商家审核状态*/
    private void updateAuditStatus(){
        // Checks run in priority order: deleted, then ifAudit 0, 1 and -1, then a fallback.
        // Deleted or 0 locks editing and hides save, while 1 allows editing with save hidden until
        // an edit shows it. -1 shows the rejection reason and save. Any other value locks editing
        // only for a user whose role is 99. Nothing changes when the merchant has no category.
        CategoryBean category = merchantInfo.getCateBean();
        if(category != null){
            Integer ifShopSell = category.getType();
            TextView categoryText = (TextView)findViewById(R.id.categoryText);
            if(merchantInfo.getCateBean() != null) {
                categoryText.setText(category.getCategoryName());
            }
            TextView auditText = (TextView)findViewById(R.id.id_audit_text);
            if (merchantInfo.getIfDeleted() != null && merchantInfo.getIfDeleted() == 1) {//商家已经删除
                auditText.setText("已删除");
                auditText.setTextColor(getResources().getColor(R.color.bg_FF8E65));
                statusLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                editable = false;
            } else if (merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit() == 0) {
                auditText.setText("审核中");
                auditText.setTextColor(getResources().getColor(R.color.bg_audit));
                statusLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                editable = false;
            } else if (merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit() == 1) {
                auditText.setText("完成认证");
                auditText.setTextColor(getResources().getColor(R.color.bg_audit_ok));
                statusLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.GONE);
                editable = true;
                ifShopSell.intValue();
            } else if (merchantInfo.getIfAudit() != null && merchantInfo.getIfAudit() == -1) {
                //审核未通过,显示退回原因
                auditText.setText("审核未通过");
                auditText.setTextColor(getResources().getColor(R.color.bg_FF8E65));
                // Reveals the rejection panel, filled from auditLog when present.
                View faileLayout = findViewById(R.id.faileLayout);
                faileLayout.setVisibility(View.VISIBLE);
                TextView faileText = (TextView) findViewById(R.id.faileMessage);
                if (merchantInfo.getAuditLog() != null) {
                    faileText.setText(merchantInfo.getAuditLog());
                }
                statusLayout.setVisibility(View.VISIBLE);
                saveLayout.setVisibility(View.VISIBLE);
                editable = true;
            } else {
                if (userInfo.getUserRole() != null && userInfo.getUserRole() == 99) {
                    auditText.setText("审核中");
                    auditText.setTextColor(getResources().getColor(R.color.bg_audit));
                    statusLayout.setVisibility(View.VISIBLE);
                    editable = false;
                }
            }
        }
    }

    /**商家认证资料*/
    private void loadMerchantInfo(){
        // Sends an empty parameter map. A failure, a non-200 code or a null parsed merchant leaves
        // the loading layout on its state view, and this method does not retry.
        Map<String,String> paramsMap = new HashMap<String, String>();
        ApiClient.request(this, ApiClient.lifeUri,paramsMap, ApiUrls.lifeMerchantMeInfo, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    String json = httpResultModel.getJson();
                    merchantInfo = JSON.parseObject(json, MerchantInfoBean.class);
                    if(merchantInfo != null){
                        // Copies the cached merchant's id onto the fresh record before saving, so
                        // the saved record carries the same id as the cached one.
                        MerchantInfoBean oldMerchantInfo = VallarexApp.getCurrentMerchant();
                        if(oldMerchantInfo != null){
                            merchantInfo.setId(oldMerchantInfo.getId());
                        }
                        //不用显示内容
                        merchantInfo.setLstContent(null);
                        merchantService.saveMerchant(merchantInfo);
                        // Order matters here. updateAuditStatus sets editable before
                        // bindMerchantDetails reads it, and bindMerchantDetails creates picAdapter
                        // before refreshPicAdapter dereferences it. Reversed, the edit-icon check
                        // would read the default true and refreshPicAdapter would hit a null
                        // adapter.
                        loadingLayout.showContent();
                        updateAuditStatus();
                        bindMerchantDetails();
                        refreshPicAdapter();
                    }else {
                        loadingLayout.showState();
                    }
                } else {
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * 解绑账号
     * @param iPayType   1:微信;2:支付宝
     */
    private void unbindAccount(final int iPayType){
        // Pay type 1 clears wxAuth and 2 clears alAuth, and the merchant is re-saved, but only
        // after a 200 response; both rows are then redrawn. The dialog created by the phone-check
        // observer reports the outcome when present; otherwise a toast does.
        Map<String,String> params = new HashMap<String,String>();
        params.put("merchantId",""+merchantInfo.getMerchantId());
        params.put("payType",""+iPayType);
        ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.payAuthUnbind, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("解绑失败.请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    //解绑成功
                    if(iPayType == 1){
                        merchantInfo.setWxAuth(null);
                        merchantService.saveMerchant(merchantInfo);
                    }else if(iPayType == 2){
                        merchantInfo.setAlAuth(null);
                        merchantService.saveMerchant(merchantInfo);
                    }
                    //刷新界面
                    refreshBindViews(merchantInfo.getWxAuth(),merchantInfo.getAlAuth());
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("解绑失成功");
                    }
                } else {
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("解绑失败.请稍后重试");
                    }

                }
            }
        });
    }

    /**
     * 上传图片
     * @param lstPic
     */
    private void uploadPics(List<LocalMedia> lstPic) {
        // Sends the pictures with the LIFE type index; the save click calls this only with a
        // non-empty list.
        if (lstPic !=null && lstPic.size() > 0) {
            Map<String, String> params = new HashMap<String, String>();
            params.put("type", "" + EpicType.LIFE.getIndex());
            try {
                ApiClient.uploadImages(this, params, lstPic, new ProgressCallback() {
                    @Override
                    public void onResponseMain(String url, HttpInfo info) {
                        // Success needs a successful response, a 200 code, non-empty JSON and a
                        // string list with exactly one name per uploaded picture. That count check
                        // lets submitMerchantInfo map names by position. Any other outcome,
                        // including an exception while starting the upload, marks the dialog
                        // failed.
                        if (info != null && info.isSuccessful()) {
                            String resultJson = info.getRetDetail();
                            HttpResultModel resultModel = info.getDecodeRetDetail(resultJson);
                            String jsonString = resultModel != null ? resultModel.getJson() : null;
                            if (resultModel != null && resultModel.getRespcode() == 200 && !StringUtils.isEmpty(jsonString)) {
                                List<String> lstResult = JSON.parseObject(jsonString,new TypeReference<List<String>>(){});
                                if(lstResult != null && lstResult.size() == lstPic.size()) {
                                    submitMerchantInfo(lstResult);
                                }else{
                                    //图片提交失败
                                    if(loadingDialog != null){
                                        loadingDialog.loadFailed();
                                    }
                                }
                            }else{
                                //图片提交失败
                                if(loadingDialog != null){
                                    loadingDialog.loadFailed();
                                }
                            }
                        }else{
                            //图片提交失败
                            if(loadingDialog != null){
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }
            }
        }
    }

    /**
     * 提交商店信息
     * @param files    图片文件名称
     */
    private void submitMerchantInfo(List<String> files) {
        //编辑请求
        if(enterBean == null && merchantInfo != null) {
            // Covers a save where no field was edited: the bean is created here with only the
            // merchant id.
            enterBean = new MerchantEnterBean();
            enterBean.setMerchantId(merchantInfo.getMerchantId());
        }
        // Without a merchant loaded or a stored user there is nothing to send, so the dialog is
        // marked failed with no request.
        if(enterBean != null && userInfo != null) {
            // The TextView holds the server's display value, a typed value or the placeholder;
            // only text that parses as a float is converted and sent.
            String sOrderLimitPrice = orderLimitPrice.getText().toString();
            if(sOrderLimitPrice != null && !"".equals(sOrderLimitPrice)){
                try {
                    Float fPrice = Float.valueOf(sOrderLimitPrice);
                    // Yuan becomes hundredths, rounded to the nearest one: "12.5" gives 1250.
                    enterBean.setOrderLimitPrice(Math.round(fPrice*100));
                } catch (NumberFormatException e) {
                    //"无限制"等非数字内容不设置最低消费
                }
            }
            // Maps uploaded names by position, advancing iIndex in the order the save click built
            // the upload list. For example, a new head, grid [server A, new B, new C] and a new
            // licence upload as [head, B, C, licence] and return [f0, f1, f2, f3]. headPic gets
            // f0, the grid list becomes [A's code, f1, f2], and the audit list [f3].
            if (files != null && files.size() > 0) {
                int iIndex = 0;
                //头像图片
                if (headPics != null && headPics.size()>0) {
                    LocalMedia headMedia = headPics.get(headPics.size() - 1);
                    // The size guards keep iIndex inside the returned list; uploadPics already
                    // required one name per uploaded picture.
                    if ((headMedia.getMimeType() == null || !headMedia.getMimeType().equals("-1")) && files.size() > iIndex) {
                        enterBean.setHeadPic(files.get(iIndex));
                        iIndex++;
                    }
                }
                List<String> lstMerchantPic = new ArrayList<String>();
                if (null != merchantPics && merchantPics.size()>0) {
                    for (int i = 0; i < merchantPics.size(); i++) {
                        LocalMedia mediaFile = merchantPics.get(i);
                        if(mediaFile.getMimeType() != null && mediaFile.getMimeType().equals("-1")){
                            lstMerchantPic.add(mediaFile.getFileName());
                        }else {
                            if (files.size() > iIndex) {
                                lstMerchantPic.add(files.get(iIndex));
                                iIndex++;
                            }
                        }
                    }
                }
                // In this branch the grid list is always set, so an emptied grid goes out as an
                // empty list.
                enterBean.setLstMerchantPic(lstMerchantPic);
                List<String> lstOperatePic = new ArrayList<String>();
                //营业执照
                if (cardPics != null && cardPics.size()>0) {
                    LocalMedia cardMedia = cardPics.get(cardPics.size() - 1);
                    if ((cardMedia.getMimeType() == null || !cardMedia.getMimeType().equals("-1"))  && files.size() > iIndex) {
                        lstOperatePic.add(files.get(iIndex));
                    }
                }
                // The audit file list is set only when a new licence was uploaded, so an unchanged
                // licence is left out of the request.
                if(lstOperatePic.size() > 0) {
                    enterBean.setLstAuditFile(lstOperatePic);
                }
            } else {
                // Without uploads every grid entry is a server picture, since the save click would
                // otherwise have uploaded it. Each picture code is therefore sent as is, and an
                // empty grid sends no list.
                List<String> lstMerchantPic = new ArrayList<String>();
                if (null != merchantPics && merchantPics.size() > 0) {
                    for (int i = 0; i < merchantPics.size(); i++) {
                        LocalMedia mediaFile = merchantPics.get(i);
                        lstMerchantPic.add(mediaFile.getFileName());
                    }
                    enterBean.setLstMerchantPic(lstMerchantPic);
                }
            }
            // The whole bean goes as a single JSON string under the "json" parameter.
            Map<String, String> param = new HashMap<String, String>();
            param.put("json", JSON.toJSONString(enterBean));
            ApiClient.request(this, ApiClient.userUri, param, ApiUrls.lifeMerchantYpEdit, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }

                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    String retDetail = entity.getRetDetail();
                    HttpResultModel httpResultModel = entity.parseResult(retDetail);
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        if(loadingDialog != null){
                            loadingDialog.loadSuccess();
                        }else {
                            ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("提交成功，请等待审核");
                        }
                        //用户资料提交后为待审核
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        // On success the stored user's merchant audit state becomes 0 and is
                        // persisted. The local merchant is marked ifAudit 0 and saved,
                        // updateAuditStatus then shows the in-review state and hides save, and
                        // resetPicAdapter makes the grid read-only.
                        if(userInfo != null && userInfoService != null){
                            if(userInfo.getMerchantAudit() != null) {
                                userInfo.getMerchantAudit().setAuditState(0);
                            }
                            userInfoService.updateUserInfo(userInfo);
                        }
                        //恢复原样
                        editable = false;
                        merchantInfo.setIfAudit(0);
                        merchantService.saveMerchant(merchantInfo);
                        updateAuditStatus();
                        resetPicAdapter();
                        // Announces the audit submission, tagged for MyMerchantFragment.
                        MerchantEvents.postMerchantAudit("MyMerchantFragment");//发送提交审核通知
                    } else {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                        // After the dialog shows failure, a non-empty server message is also
                        // toasted.
                        if(httpResultModel != null && httpResultModel.getMessage() != null && !"".equals(httpResultModel.getMessage())) {
                            ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast(httpResultModel.getMessage());
                        }
                    }
                }
            });
        }else{
            if(loadingDialog != null){
                loadingDialog.loadFailed();
            }
        }
    }

    /**
     * 保存入驻信息
     */
    private void saveEnterInfo(){
        //编辑请求
        if(enterBean != null && userInfo != null) {
            // Sends the current enterBean to the same edit endpoint as submitMerchantInfo, without
            // picture mapping, price parsing or the post-submit lock. The opening-hours observer
            // triggers it directly, so any edits already pending in enterBean go out with it. With
            // no enterBean or user it does nothing.
            Map<String, String> param = new HashMap<String, String>();
            param.put("json", JSON.toJSONString(enterBean));
            ApiClient.request(this, ApiClient.userUri, param, ApiUrls.lifeMerchantYpEdit, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity entity) throws IOException{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }
                }
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    String retDetail = entity.getRetDetail();
                    HttpResultModel httpResultModel = entity.parseResult(retDetail);
                    if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                        if(loadingDialog != null){
                            loadingDialog.loadSuccess();
                        }else {
                            ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("提交成功");
                        }
                        //用户资料提交后为待审核
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        // Like a full submit it marks the user's merchant audit state 0. It then
                        // saves merchantInfo, which the observer has already updated with the new
                        // hours, but leaves ifAudit and editable unchanged.
                        if(userInfo != null && userInfoService != null){
                            if(userInfo.getMerchantAudit() != null) {
                                userInfo.getMerchantAudit().setAuditState(0);
                            }
                            userInfoService.updateUserInfo(userInfo);
                        }
                        merchantService.saveMerchant(merchantInfo);
                    } else {
                        if(loadingDialog != null){
                            loadingDialog.loadFailed();
                        }
                    }
                }
            });
        }
    }

    /**
     * 打烊接单
     */
    private void setAutoOrder(final boolean autoOrder){
        // Sends "1" or "0" for the requested state. On a failed request or a non-200 code, the
        // flag and image are set to the opposite of the requested value, undoing the flip made by
        // the click handler.
        Map<String,String> param = new HashMap<String,String>();
        param.put("merchantId",""+merchantInfo.getMerchantId());
        if(autoOrder == true){
            param.put("autoOrder","1");
        }else{
            param.put("autoOrder","0");
        }
        ApiClient.request(this, ApiClient.userUri, param, ApiUrls.lifeMerchantAutoOrder, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(!autoOrder) {
                    autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_on));
                    autoOrderOn = true;
                }else{
                    autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_off));
                    autoOrderOn = false;
                }
                ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("设置失败,请稍后重试");
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("设置成功");
                }else {
                    if (!autoOrder) {
                        autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_on));
                        autoOrderOn = true;
                    } else {
                        autoOrderImage.setImageDrawable(getResources().getDrawable(R.mipmap.custom_off));
                        autoOrderOn = false;
                    }
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("设置失败,请稍后重试");
                }
            }
        });
    }

    /**绑定点击*/
    private void setupBindClicks(){
        // None of these buttons acts on its own; each starts the phone check with a tag naming the
        // account and the operation. The user_check_phone observer then binds or unbinds once the
        // confirmed number matches. All four need a stored phone number and toast otherwise.
        wxBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null && userInfo.getPhoneNum()!= null){
                    LoginNavigator.startLoginPhoneCheck(MyMerchantInfoAcitivity.this, MyMerchantInfoAcitivity.this, userInfo.getPhoneNum(), "MyMerchantInfoAcitivity.wx.bind");
                }else{
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("用户异常，请重新登录");
                }
            }
        });
        aliBindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null && userInfo.getPhoneNum()!= null){
                    // The ali bind closes and drops any open dialog before the check; the observer
                    // builds a new one in each of its branches.
                    if(loadingDialog != null){
                        loadingDialog.close();
                        loadingDialog = null;
                    }
                    LoginNavigator.startLoginPhoneCheck(MyMerchantInfoAcitivity.this, MyMerchantInfoAcitivity.this, userInfo.getPhoneNum(), "MyMerchantInfoAcitivity.ali.bind");
                }else{
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("用户异常，请重新登录");
                }
            }
        });
        wxUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null && userInfo.getPhoneNum()!= null){
                    LoginNavigator.startLoginPhoneCheck(MyMerchantInfoAcitivity.this, MyMerchantInfoAcitivity.this, userInfo.getPhoneNum(), "MyMerchantInfoAcitivity.wx.unbind");
                }else{
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("用户异常，请重新登录");
                }
            }
        });
        aliUnbindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null && userInfo.getPhoneNum()!= null){
                    LoginNavigator.startLoginPhoneCheck(MyMerchantInfoAcitivity.this, MyMerchantInfoAcitivity.this, userInfo.getPhoneNum(), "MyMerchantInfoAcitivity.ali.unbind");
                }else{
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("用户异常，请重新登录");
                }
            }
        });
    }

    /**
     * 更新验证完成后的view
     * @param wxAuth
     * @param aliAuth
     */
    private void refreshBindViews(MerchantExtendBean wxAuth,MerchantExtendBean aliAuth){
        // An unbind button is shown only when both accounts are bound, so the last remaining
        // account cannot be removed here. Bind buttons read "变更" when bound and "绑定" otherwise. A
        // bound account without a name shows generic text, and without a head image keeps whatever
        // image was shown before.
        if(wxAuth != null){
            //显示更换
            if(wxAuth.getName() != null){
                wxNameText.setText("微信账号:"+wxAuth.getName());
            }else{
                wxNameText.setText("已经绑定微信账号");
            }
            if(wxAuth.getHead() != null){
                RequestOptions options = new RequestOptions();
                options = options.transform(new CircleCrop()).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head);
                Glide.with(this)
                        .load(wxAuth.getHead())
                        .apply(options)
                        .into(wxHeadImage);
            }
            wxBindButton.setText("变更");
            if(aliAuth != null){
                wxUnbindButton.setVisibility(View.VISIBLE);
            }else{
                wxUnbindButton.setVisibility(View.GONE);
            }
        }else{
            //未绑定时显示
            wxUnbindButton.setVisibility(View.GONE);
            wxNameText.setText("绑定收款微信");
            wxBindButton.setText("绑定");
            wxHeadImage.setImageDrawable(getResources().getDrawable(R.mipmap.wxpay_default));
        }
        if(aliAuth != null){
            //显示更换
            if(aliAuth.getName() != null){
                aliNameText.setText("支付宝账号:"+aliAuth.getName());
            }else{
                aliNameText.setText("已经绑定支付宝账号");
            }
            if(aliAuth.getHead() != null){
                RequestOptions options = new RequestOptions();
                options = options.transform(new CircleCrop()).error(R.mipmap.ic_default_head).placeholder(R.mipmap.ic_default_head);
                Glide.with(this)
                        .load(aliAuth.getHead())
                        .apply(options)
                        .into(aliHeadImage);
            }
            aliBindButton.setText("变更");
            if(wxAuth != null){
                aliUnbindButton.setVisibility(View.VISIBLE);
            }else{
                aliUnbindButton.setVisibility(View.GONE);
            }
        }else{
            //未绑定时显示
            aliBindButton.setText("绑定");
            aliUnbindButton.setVisibility(View.GONE);
            aliNameText.setText("绑定收款支付宝");
            aliHeadImage.setImageDrawable(getResources().getDrawable(R.mipmap.ali_default));
        }
    }

    @Override
    public void finish() {
        // Closes and drops the loading dialog first; the back button and the UPDATE_MERCHANT_OFF
        // observer both finish the screen through here.
        if(loadingDialog != null){
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }

    /**
     * 业务图片选择监听,弹出选择插件
     */
    private GoodsPhotoAdapter.SelectListener picAddListener = new GoodsPhotoAdapter.SelectListener(){
        @Override
        public void onSelectClick() {
            // picSelectType 2 makes onActivityResult send the result to the grid. The current
            // pictures are passed as the preselection with a cap of six, and below six the display
            // list is rebuilt with the add tile before the picker opens.
            picSelectType = 2;
            if(merchantPics.size() < 6){
                List<LocalMedia> lstAdShow = new ArrayList<LocalMedia>();
                lstAdShow.addAll(merchantPics);
                LocalMedia medium = new LocalMedia();
                medium.setMimeType("0");
                lstAdShow.add(medium);
                picAdapter.setMediaList(lstAdShow);
                picAdapter.notifyDataSetChanged();
                picSelectDialog.setLstAdSelectPic(merchantPics);
                picSelectDialog.setMaxPicCount(6);
                picSelectDialog.showSelectPic();
            }else{
                picSelectDialog.setLstAdSelectPic(merchantPics);
                picSelectDialog.setMaxPicCount(6);
                picSelectDialog.showSelectPic();
            }
        }
    };

    private GoodsPhotoAdapter.PositionListener picDeleteListener = new GoodsPhotoAdapter.PositionListener(){
        @Override
        public void onPositionClick(int iPos) {
            // iPos indexes merchantPics directly, which lines up with the display list because the
            // add tile is appended last. Removing a server picture only drops its code from the
            // next submit; the save button appears only while editable.
            merchantPics.remove(iPos);
            List<LocalMedia> lstAdShow = new ArrayList<LocalMedia>();
            lstAdShow.addAll(merchantPics);
            LocalMedia medium = new LocalMedia();
            medium.setMimeType("0");
            lstAdShow.add(medium);
            picAdapter.setMediaList(lstAdShow);
            picAdapter.notifyDataSetChanged();
            if(editable) {
                saveLayout.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 绑定账号回调
     */
    private SocialAuthHelper.SocialAuthListener socialListener = new SocialAuthHelper.SocialAuthListener() {

        // Pay types use the same numbering as unbindAccount: 1 for wx, 2 for ali. Cancel and error
        // end the loading dialog as failed when one is open, and toast otherwise.
        @Override
        public void onCancel(int iPayType) {
            if (loadingDialog != null) {
                loadingDialog.loadFailed();
            } else {
                ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("取消绑定");
            }
        }

        @Override
        public void onComplete(int payType, ShareContent2 content) {
            // For type 1, title, targetUrl and imageUrl carry the open id, nickname and head
            // picture that bindWechat sends. For type 2, title and summary carry the auth code and
            // user id passed to bindAliPay, which reports its own outcome.
            if (payType == 1) {
                //同步到服务器失败，也需要提示成功
                bindWechat(content);
                if (loadingDialog != null) {
                    loadingDialog.loadSuccess();
                } else {
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定成功");
                }
            } else if(payType == 2){
                String authCode = content.title;
                String aLiUserId = content.summary;
                bindAliPay(authCode,aLiUserId);
            }
        }

        @Override
        public void onError(int iPayType,String errMsg) {
            if (loadingDialog != null) {
                loadingDialog.loadFailed();
            } else {
                ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
            }
        }
    };

    /**
     * When the cached wx auth already has the same open id, no request is made and success is
     * toasted. Otherwise the auth bean returned by the server replaces wxAuth and is saved and
     * redrawn; a non-200 response does nothing further.
     */
    private void bindWechat(ShareContent2 content) {
        //判断是否已经绑定此微信
        if (merchantInfo != null) {
            if (merchantInfo.getWxAuth() != null) {
                String oldOpenId = merchantInfo.getWxAuth().getOpenId();
                //判断是否已经绑定
                if (oldOpenId != null && oldOpenId.equals(content.title)) {
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定成功");
                    return;
                }
            }
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchantId", "" + merchantInfo.getMerchantId());
        paramsMap.put("openId", content.title);
        paramsMap.put("nickName", content.targetUrl);
        paramsMap.put("headPic", content.imageUrl);
        ApiClient.request(MyMerchantInfoAcitivity.this, ApiClient.orderUri, paramsMap, ApiUrls.wxpayAuthAuthorize, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if (null != httpResultModel && httpResultModel.getRespcode() == 200) {
                    //发送请求成功
                    String dataStr = httpResultModel.getJson();
                    MerchantExtendBean wxAuthData = JSON.parseObject(dataStr, MerchantExtendBean.class);
                    merchantInfo.setWxAuth(wxAuthData);
                    //更新本地信息
                    merchantService.saveMerchant(merchantInfo);
                    refreshBindViews(merchantInfo.getWxAuth(), merchantInfo.getAlAuth());
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定成功");
                }
            }
        });
    }

    /**
     * 绑定支付宝
     * @param authCode             支付宝Auth
     * @param aLiUserId            支付宝UserId
     */
    private void bindAliPay(String authCode,String aLiUserId){
        //判断是否已经绑定此支付宝
        if(merchantInfo != null){
            // Follows the same steps as bindWechat, but compares the stored open id with the ali
            // user id and reports through the loading dialog, falling back to toasts. The returned
            // bean becomes alAuth.
            if(merchantInfo.getAlAuth() != null){
                String oldOpenId = merchantInfo.getAlAuth().getOpenId();
                //判断是否已经绑定
                if(oldOpenId != null && oldOpenId.equals(aLiUserId)){
                    //取消遮罩，提示成功
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定成功");
                    return;
                }
            }
        }
        Map<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("merchantId", "" + merchantInfo.getMerchantId());
        paramsMap.put("authCode", authCode);
        paramsMap.put("aLiUserId", aLiUserId);
        ApiClient.request(MyMerchantInfoAcitivity.this, ApiClient.orderUri,paramsMap, ApiUrls.alipayAuthAuthorize, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if(loadingDialog != null){
                    loadingDialog.loadFailed();
                }else {
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if (null != httpResultModel && httpResultModel.getRespcode() == 200) {
                    //发送请求成功
                    String dataStr = httpResultModel.getJson();
                    MerchantExtendBean wxAuthData = JSON.parseObject(dataStr, MerchantExtendBean.class);
                    merchantInfo.setAlAuth(wxAuthData);
                    //更新本地信息
                    merchantService.saveMerchant(merchantInfo);
                    refreshBindViews(merchantInfo.getWxAuth(), merchantInfo.getAlAuth());
                    //取消遮罩，提示成功
                    if(loadingDialog != null){
                        loadingDialog.loadSuccess();
                    }else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定成功");
                    }
                }else{
                    if(loadingDialog != null){
                        loadingDialog.loadFailed();
                    }else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
                    }
                }
            }
        });
    }

    /**
     * 读取系统配置
     */
    private void loadAppConfig(){
        // Runs when an ali bind is confirmed and no config is cached. On success it keeps the
        // config and starts the ali authorization with its key; on failure it reports a bind
        // failure.
        Map<String,String> params = new HashMap<String,String>();
        ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.orderAliAppidKey, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity entity) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
                }
            }

            @Override
            public void onSuccess(HttpEntity entity) throws IOException {
                String retDetail = entity.getRetDetail();
                HttpResultModel httpResultModel = entity.parseResult(retDetail);
                if (null != httpResultModel && httpResultModel.getRespcode() == 200) {
                    String dataStr = httpResultModel.getJson();
                    //发送请求成功
                    appConfig = JSON.parseObject(dataStr, AppConfigBean.class);
                    SocialAuthHelper.authorize(MyMerchantInfoAcitivity.this,2,socialListener,appConfig.getKey());
                }else{
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(MyMerchantInfoAcitivity.this).showToast("绑定失败");
                    }
                }
            }
        });
    }

    /**
     * 接收营业时间、关店、地址及手机号确认事件
     */
    private void registerLiveEventObservers(){
        //选择营业时间
        LiveEventBus.get("MERCHANT_OPEN_TIME",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            // Accepts only events tagged with this activity's name, the tag sent to
            // BusinessHoursActivity. The row shows the formatted week days and the start and end
            // times. enterBean and merchantInfo both get the new hours, and saveEnterInfo sends
            // them immediately.
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                if(liveEvent.getFromAction() != null && "MyMerchantInfoAcitivity".equals(liveEvent.getFromAction())){
                    OpenTimeBean openTime = (OpenTimeBean)liveEvent.getBusObject();
                    if(openTime != null) {
                        MyMerchantInfoAcitivity.this.openTime.setText(DateUtil.formatWeekDays(openTime.getLstDays())+" "+
                                DateUtil.formatSeconds(openTime.getStartTime())+" "+
                                DateUtil.formatSeconds(openTime.getEndTime()));
                        if(enterBean == null){
                            enterBean = new MerchantEnterBean();
                            enterBean.setMerchantId(merchantInfo.getMerchantId());
                        }
                        //保存营业时间
                        enterBean.setOpenTimeBean(openTime);
                        merchantInfo.setOpenTime(DateUtil.formatOpenDays(openTime));
                        merchantInfo.setOpenTimeBean(openTime);
                        //保存营业时间
                        saveEnterInfo();
                    }
                }
            }
        });
        //选择关店
        LiveEventBus.get("UPDATE_MERCHANT_OFF",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Any UPDATE_MERCHANT_OFF event closes the screen, whatever its payload.
                finish();
            }
        });
        //选择商家详细地址
        LiveEventBus.get("map_address_info",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Only events from MapCenterActivity are used. The picked place's coordinates and
                // title go into merchantInfo, which the next map launch reads, and into enterBean
                // for the save. The save button then appears, and nothing is sent until it is
                // pressed.
                if(liveEvent.getFromAction() != null && "MapCenterActivity".equals(liveEvent.getFromAction())){
                    MapSuggestionBean msb = (MapSuggestionBean) liveEvent.getBusObject();
                    if(msb != null) {
                        selectedLocation = msb;
                        addressSelectLayout.setVisibility(View.VISIBLE);
                        addressLayout.setVisibility(View.GONE);
                        addressText.setText(msb.getTitle());
                        merchantInfo.setLng(selectedLocation.getLocation().getLng());
                        merchantInfo.setLat(selectedLocation.getLocation().getLat());
                        merchantInfo.setAddress(selectedLocation.getTitle());
                        if(enterBean == null){
                            enterBean = new MerchantEnterBean();
                            enterBean.setMerchantId(merchantInfo.getMerchantId());
                        }
                        enterBean.setLng(selectedLocation.getLocation().getLng());
                        enterBean.setLat(selectedLocation.getLocation().getLat());
                        enterBean.setAddress(selectedLocation.getTitle());
                        saveLayout.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        //绑定、解绑前的手机号确认
        LiveEventBus.get("user_check_phone",AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>(){
            @Override
            public void onChanged(@Nullable AppLiveEvent liveEvent) {
                // Four tags choose the operation, and each proceeds only when the confirmed number
                // equals the stored user's phone; otherwise the event is ignored silently. Each
                // branch replaces the loading dialog before starting, so the bind or unbind
                // callbacks report into the new one. Only the wx bind dialog sets a 3000 ms show
                // time.
                String phoneNum = (String)liveEvent.getBusObject();
                if(phoneNum != null && liveEvent.getFromAction() != null && "MyMerchantInfoAcitivity.wx.bind".equals(liveEvent.getFromAction())){
                    if(phoneNum != null && phoneNum.equals(userInfo.getPhoneNum())) {
                        if(loadingDialog != null){
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        loadingDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                        loadingDialog.setLoadingText("绑定中..")
                                .setSuccessText("绑定成功")
                                .setFailedText("绑定失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .setShowTime(3000L)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        SocialAuthHelper.authorize(MyMerchantInfoAcitivity.this,1,socialListener,"");
                    }
                }else if(phoneNum != null && liveEvent.getFromAction() != null && "MyMerchantInfoAcitivity.wx.unbind".equals(liveEvent.getFromAction())){
                    if(phoneNum != null && phoneNum.equals(userInfo.getPhoneNum())) {
                        if(loadingDialog != null){
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        loadingDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                        loadingDialog.setLoadingText("解绑中..")
                                .setSuccessText("解绑成功")
                                .setFailedText("解绑失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        unbindAccount(1);
                    }
                }else if(phoneNum != null && liveEvent.getFromAction() != null && "MyMerchantInfoAcitivity.ali.bind".equals(liveEvent.getFromAction())) {
                    if (phoneNum != null && phoneNum.equals(userInfo.getPhoneNum())) {
                        if(loadingDialog != null){
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        loadingDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                        loadingDialog.setLoadingText("绑定中..")
                                .setSuccessText("绑定成功")
                                .setFailedText("绑定失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        // With no cached config, loadAppConfig fetches the key and starts the
                        // authorization itself.
                        if (appConfig != null) {
                            SocialAuthHelper.authorize(MyMerchantInfoAcitivity.this, 2, socialListener,appConfig.getKey());
                        } else {
                            loadAppConfig();
                        }
                    }
                }else if(phoneNum != null && liveEvent.getFromAction() != null && "MyMerchantInfoAcitivity.ali.unbind".equals(liveEvent.getFromAction())) {
                    if (phoneNum != null && phoneNum.equals(userInfo.getPhoneNum())) {
                        if(loadingDialog != null){
                            loadingDialog.close();
                            loadingDialog = null;
                        }
                        loadingDialog = new LoadingDialog(MyMerchantInfoAcitivity.this);
                        loadingDialog.setLoadingText("解绑中..")
                                .setSuccessText("解绑成功")
                                .setFailedText("解绑失败")
                                .setLoadSpeed(LoadingDialog.Speed.SPEED_TWO)
                                .closeSuccessAnim()
                                .closeFailedAnim()
                                .setRepeatCount(0)
                                .show();
                        unbindAccount(2);
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK picker results are used, routed by picSelectType: 1 to the head, 4 to the
        // licence, anything else to the grid. The head and licence lists are replaced whole and
        // previewed from their first item.
        switch (requestCode) {
            case PictureConfig.CHOOSE_REQUEST:
                if (resultCode == RESULT_OK) {
                    if(picSelectType == 1) {
                        headPics = PictureSelector.obtainMultipleResult(data);
                        if(headPics != null && headPics.size()>0) {
                            loadPicture(headPics.get(0));
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                    }else if(picSelectType == 4){
                        cardPics = PictureSelector.obtainMultipleResult(data);
                        if(cardPics != null && cardPics.size()>0) {
                            loadPicture(cardPics.get(0));
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                    }else {
                        // The returned list replaces merchantPics as the complete new set. Below
                        // six an add tile is appended to the display copy, so 3 results show as 4
                        // cells, and the save button appears only while editable.
                        merchantPics = PictureSelector.obtainMultipleResult(data);
                        //如果小于6张,最后加一个+
                        if (merchantPics.size() < 6) {
                            List<LocalMedia> lstAdShow = new ArrayList<LocalMedia>();
                            lstAdShow.addAll(merchantPics);
                            LocalMedia medium = new LocalMedia();
                            medium.setMimeType("0");
                            lstAdShow.add(medium);
                            picAdapter.setMediaList(lstAdShow);
                            picAdapter.notifyDataSetChanged();
                        } else {
                            picAdapter.setMediaList(merchantPics);
                            picAdapter.notifyDataSetChanged();
                        }
                        if(editable) {
                            saveLayout.setVisibility(View.VISIBLE);
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

}
