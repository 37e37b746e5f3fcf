/*
 * Collects a vehicle owner's application to join as a car-center merchant: owner name, plate
 * number, start and end address, start and end time, optional via stations and three photos
 * (cover, driving license, operation license). Submitting runs one asynchronous chain:
 * validateInput, then a query on whether the user's phone is already registered, then a single
 * upload of all three photos, then the merchant-enter request built from the returned image URLs.
 * The selectedPicType field is shared by the photo buttons, the picker result and the preview
 * code, and decides which of the three photo slots each of them touches. Via stations are chosen
 * in BusViaStationActivity and come back through a LiveEventBus "save_item" event, matched on its
 * fromAction. The loading dialog opened on submit is marked as failed or succeeded at each exit of
 * the chain.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.BusInfoBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.KeyboardUtil;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.datepicker.CustomTimePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 车中心商家入驻
 */
public class MerchantYpCarCenterActivity extends BaseLeftActivity {

    /**
     * Holds this activity so that the anonymous HTTP and event callbacks can pass a Context to
     * ToastHelper, where `this` would mean the callback object.
     */
    private Context activityContext;
    private PicSelectDialog picSelectDialog;
    /**
     * Parsed from the "cateInfo" extra and left null when that extra is absent or empty. It
     * supplies the title text in initView and the merchant class id in submitMerchant.
     */
    private CategoryBean category;

    /**
     * Created in initView and used only after a successful submit, to save the updated user role.
     */
    private UserInfoService userInfoService;

    // 车辆信息
    private EditText ownerNameInput;
    private EditText plateNumberInput;
    private RelativeLayout rootLayout;

    // 途径站点
    private LinearLayout viaStationLayout;

    // 发车地点
    private EditText startAddressInput;
    private EditText endAddressInput;
    private TextView startTimeText;
    private TextView endTimeText;
    private TextView viaCountText;
    /**
     * The two address strings copy the text of the address inputs and are kept current by the text
     * watchers. The two time strings are set only by the picker callbacks, so they stay null until
     * the user picks a time, and validateInput rejects that state.
     */
    private String startAddress;
    private String endAddress;
    private String startTime;
    private String endTime;
    /**
     * Stays null until a matching "save_item" event arrives. It becomes an empty list when the
     * event carries an empty string, and submitMerchant sends it only when it is non-empty.
     */
    private List<String> viaStations;
    private CustomTimePicker startTimePicker;
    private CustomTimePicker endTimePicker;

    //预览图片
    //1封面，2驾驶证，4营运证
    private ImageView coverImage;
    private RelativeLayout coverEmptyLayout, coverFilledLayout;

    private ImageView licenseImage;
    private LinearLayout licenseEmptyLayout;
    private RelativeLayout licenseFilledLayout;

    private ImageView operationImage;
    private LinearLayout operationEmptyLayout;
    private RelativeLayout operationFilledLayout;

    /**
     * Each list holds the pictures picked for one slot and is trimmed to one item in
     * onActivityResult. uploadImages joins them in the order cover, license, operation, and
     * submitMerchant reads the returned URLs by that position.
     */
    private List<LocalMedia> coverMedia = new ArrayList<LocalMedia>();
    private List<LocalMedia> licenseMedia = new ArrayList<LocalMedia>();
    private List<LocalMedia> operationMedia = new ArrayList<LocalMedia>();

    // 当前选择的图片类型
    private int selectedPicType = 1;

    /**
     * A new dialog is created on each submit that passes validation. It is null before the first
     * submit, which is why every callback checks it before marking failure or success.
     */
    private LoadingDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merchant_yp_car_center);
        activityContext = this;

        // 设置状态栏颜色
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);

        // Sizes the right-hand layout to the estimated navigation bar height returned by
        // ScreenUtil.
        findViewById(R.id.right_layout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();

        // parseCategoryFromIntent must run before initView, because initView reads category to set
        // the title. initView must run before bindClickListeners and initTimePickers, because both
        // use the view fields it assigns.
        observeViaStations();
        parseCategoryFromIntent();
        initView();
        bindClickListeners();
        initTimePickers();
    }

    /**
     * 初始化时间选择器
     */
    private void initTimePickers() {
        // Both pickers share these bounds: the current time as the lower bound and the value from
        // getDayDateTime(30) as the upper bound.
        String curDateTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String afterDateTime = DateFormatUtils.getDayDateTime(30);

        startTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Stores the formatted time that validateInput and submitMerchant read. It also
                // switches the label to the normal text colour so it no longer looks like a hint.
                startTime = DateFormatUtils.long2StrTime(timestamp, true);
                startTimeText.setText(startTime);
                startTimeText.setTextColor(getResources().getColor(R.color.text_color));
            }
        }, curDateTime, afterDateTime);
        startTimePicker.setCancelable(true);
        startTimePicker.setCanShowPreciseTime(true);
        startTimePicker.setScrollLoop(false);
        startTimePicker.setCanShowAnim(true);

        endTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                endTime = DateFormatUtils.long2StrTime(timestamp, true);
                endTimeText.setText(endTime);
                endTimeText.setTextColor(getResources().getColor(R.color.text_color));
            }
        }, curDateTime, afterDateTime);
        endTimePicker.setCancelable(true);
        endTimePicker.setCanShowPreciseTime(true);
        endTimePicker.setScrollLoop(false);
        endTimePicker.setCanShowAnim(true);
    }

    /**
     * 从Intent中解析分类信息
     */
    private void parseCategoryFromIntent() {
        // A missing or empty extra skips parsing, which leaves category null.
        String categoryJson = getIntent().getStringExtra("cateInfo");
        if (!StringUtils.isEmpty(categoryJson)) {
            category = JSON.parseObject(categoryJson, CategoryBean.class);
        }
    }

    /**
     * 绑定各种点击事件
     */
    private void bindClickListeners() {
        // 地址输入框监听
        startAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The via-station row is visible only when both addresses are non-empty. This
                // field's check uses the new text s, while the other address comes from its stored
                // copy. For example, start "A" with end still empty keeps the row hidden, and
                // typing the end address later shows it.
                if (TextUtils.isEmpty(s)) {
                    viaStationLayout.setVisibility(View.GONE);
                } else if (endAddress == null || "".equals(endAddress)) {
                    viaStationLayout.setVisibility(View.GONE);
                } else {
                    viaStationLayout.setVisibility(View.VISIBLE);
                }
                // The copy is updated after the visibility check. The end-address watcher reads
                // this field to make its own decision.
                startAddress = startAddressInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        endAddressInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Mirrors the start-address watcher: the new end text is checked directly, and the
                // start address comes from the field the other watcher keeps.
                if (TextUtils.isEmpty(s)) {
                    viaStationLayout.setVisibility(View.GONE);
                } else if (startAddress == null || "".equals(startAddress)) {
                    viaStationLayout.setVisibility(View.GONE);
                } else {
                    viaStationLayout.setVisibility(View.VISIBLE);
                }
                endAddress = endAddressInput.getText().toString();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 途经站点点击事件
        viaStationLayout.setOnClickListener(view -> {
            // Sends the current station list as JSON, plus both addresses, so the next screen can
            // show the existing route. Each extra is added only when it has content, and the key
            // names are used exactly as the receiving screen reads them.
            Intent intent = new Intent(this, BusViaStationActivity.class);
            if (viaStations != null && viaStations.size() > 0) {
                intent.putExtra("listSite", JSON.toJSONString(viaStations));
            }
            if (startAddress != null && !"".equals(startAddress)) {
                intent.putExtra("startAreaName", startAddress);
            }
            if (endAddress != null && !"".equals(endAddress)) {
                intent.putExtra("endAreaNname", endAddress);
            }

            // This value must match the string checked in observeViaStations. Otherwise the
            // returned "save_item" event is ignored.
            intent.putExtra("fromAction", "MerchantYpCarCenterActivity");
            startActivity(intent);
        });

        // 隐藏输入框焦点
        findViewById(R.id.car_center_merchant_content_layout).setOnClickListener(v -> clearFocus());

        // 返回按钮
        findViewById(R.id.merchant_car_center_back_btn).setOnClickListener(v -> finish());

        // 头像选择
        findViewById(R.id.car_center_merchant_photo_select_btn).setOnClickListener(v -> {
            // Clears any earlier selection in the dialog and caps it at one picture. The result
            // comes back through onActivityResult, where selectedPicType routes it to the cover
            // slot.
            clearFocus();
            selectedPicType = 1;
            picSelectDialog.setLstAdSelectPic(new ArrayList<>());
            picSelectDialog.setMaxPicCount(1);
            picSelectDialog.showCardSelectPic();
        });

        findViewById(R.id.car_center_merchant_photo_image_delete_btn).setOnClickListener(v -> {
            clearFocus();
            selectedPicType = 1;
            // Resets the cover slot to its empty placeholder and clears coverMedia. validateInput
            // will then refuse to submit until a new cover is picked.
            setPhotoShown(false);
        });

        // 驾驶证选择
        findViewById(R.id.car_center_driving_license_select_btn).setOnClickListener(v -> {
            clearFocus();
            selectedPicType = 2;
            // Same flow as the cover button, but for slot 2, the driving license.
            picSelectDialog.setLstAdSelectPic(new ArrayList<>());
            picSelectDialog.setMaxPicCount(1);
            picSelectDialog.showCardSelectPic();
        });

        findViewById(R.id.car_center_driving_license_image_delete_btn).setOnClickListener(v -> {
            clearFocus();
            selectedPicType = 2;
            setPhotoShown(false);
        });

        // 营运证选择
        findViewById(R.id.car_center_car_operation_license_select_btn).setOnClickListener(v -> {
            clearFocus();
            selectedPicType = 4;
            // Same flow as the cover button, but for slot 4, the operation license.
            picSelectDialog.setLstAdSelectPic(new ArrayList<>());
            picSelectDialog.setMaxPicCount(1);
            picSelectDialog.showCardSelectPic();
        });

        findViewById(R.id.car_center_car_operation_license_image_delete_btn).setOnClickListener(v -> {
            clearFocus();
            selectedPicType = 4;
            setPhotoShown(false);
        });

        // 提交按钮
        findViewById(R.id.merchant_car_center_submit_button).setOnClickListener(v -> {
            // The dialog is shown only after validation passes and before the network chain
            // starts. Each later step closes it with loadFailed or loadSuccess, and
            // setRepeatCount(0) is set before show.
            if (validateInput()) {
                clearFocus();
                loadingDialog = new LoadingDialog(this);
                loadingDialog.setLoadingText("保存中..");
                loadingDialog.setSuccessText("提交成功");
                loadingDialog.setFailedText("提交失败");
                loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                loadingDialog.closeSuccessAnim();
                loadingDialog.closeFailedAnim();
                loadingDialog.setRepeatCount(0);
                loadingDialog.show();
                // Starts the chain. The registration check leads to uploadImages, and uploadImages
                // leads to submitMerchant.
                checkPhoneRegistered();
            }
        });

        // 时间选择
        findViewById(R.id.start_time_layout).setOnClickListener(v -> {
            // Opens the picker with the value from getDayDateTime(1), the same helper that gave
            // the picker's upper bound.
            startTimePicker.show(DateFormatUtils.getDayDateTime(1));
        });

        findViewById(R.id.end_time_layout).setOnClickListener(v -> {
            endTimePicker.show(DateFormatUtils.getDayDateTime(1));
        });
    }

    /**
     * 隐藏输入框焦点
     */
    private void clearFocus() {
        // Hides the soft keyboard and then moves focus to the root layout. Making the root
        // focusable, including in touch mode, is what lets it take focus away from the EditTexts.
        KeyboardUtil.hideSoftInput(rootLayout, this);
        rootLayout.setFocusable(true);
        rootLayout.setFocusableInTouchMode(true);
        rootLayout.requestFocus();
        rootLayout.requestFocusFromTouch();
    }

    /**
     * 设置图片显示状态
     *
     * @param isShown 是否显示
     */
    private void setPhotoShown(boolean isShown) {
        // true swaps the empty placeholder for the filled preview of the current slot. false
        // reverses that and also clears the slot's media list, so the preview and the data stay in
        // step.
        if (isShown) {
            if (selectedPicType == 1) {
                coverEmptyLayout.setVisibility(View.GONE);
                coverFilledLayout.setVisibility(View.VISIBLE);
            } else if (selectedPicType == 2) {
                licenseEmptyLayout.setVisibility(View.GONE);
                licenseFilledLayout.setVisibility(View.VISIBLE);
            } else if (selectedPicType == 4) {
                operationEmptyLayout.setVisibility(View.GONE);
                operationFilledLayout.setVisibility(View.VISIBLE);
            }
        } else {
            if (selectedPicType == 1) {
                coverEmptyLayout.setVisibility(View.VISIBLE);
                coverFilledLayout.setVisibility(View.GONE);
                coverMedia.clear();
            } else if (selectedPicType == 2) {
                licenseEmptyLayout.setVisibility(View.VISIBLE);
                licenseFilledLayout.setVisibility(View.GONE);
                licenseMedia.clear();
            } else if (selectedPicType == 4) {
                operationEmptyLayout.setVisibility(View.VISIBLE);
                operationFilledLayout.setVisibility(View.GONE);
                operationMedia.clear();
            }
        }
    }

    /**
     * 验证输入内容
     *
     * @return 验证是否通过
     */
    private boolean validateInput() {
        // The checks run in this fixed order, and the first failure shows a toast and returns
        // false, so the user sees one problem at a time. For example, a name of length 1 fails the
        // minimum of 2, and a plate of length 4 fails the minimum of 5 even when everything after
        // it is filled.
        String ownerName = ownerNameInput.getText().toString();
        String plateNumber = plateNumberInput.getText().toString();

        if (ownerName == null || StringUtils.isEmpty(ownerName)) {
            ToastHelper.getInstance(activityContext).showToast("车主姓名不能为空");
            return false;
        } else if (ownerName.length() < 2) {
            ToastHelper.getInstance(activityContext).showToast("车主姓名大于1个字");
            return false;
        } else if (plateNumber == null || StringUtils.isEmpty(plateNumber)) {
            ToastHelper.getInstance(activityContext).showToast("车牌号不能为空");
            return false;
        } else if (plateNumber.length() < 5) {
            ToastHelper.getInstance(activityContext).showToast("请正确输入车牌号");
            return false;
        } else if (startAddress == null || StringUtils.isEmpty(startAddress)) {
            ToastHelper.getInstance(activityContext).showToast("发车地点不能为空");
            return false;
        } else if (endAddress == null || StringUtils.isEmpty(endAddress)) {
            ToastHelper.getInstance(activityContext).showToast("到达终点不能为空");
            return false;
        } else if (startTime == null || StringUtils.isEmpty(startTime)) {
            ToastHelper.getInstance(activityContext).showToast("发车时间不能为空");
            return false;
        } else if (endTime == null || StringUtils.isEmpty(endTime)) {
            ToastHelper.getInstance(activityContext).showToast("终点时间不能为空");
            return false;
        } else if (coverMedia == null || coverMedia.size() < 1) {
            ToastHelper.getInstance(activityContext).showToast("请添加客车封面图");
            return false;
        } else if (licenseMedia == null || licenseMedia.size() < 1) {
            ToastHelper.getInstance(activityContext).showToast("请添加驾驶证照片");
            return false;
        } else if (operationMedia == null || operationMedia.size() < 1) {
            ToastHelper.getInstance(activityContext).showToast("请添加营运证照片");
            return false;
        }

        return true;
    }

    /**
     * 检查手机号是否已注册
     */
    private void checkPhoneRegistered() {
        // A logged-in user is required, because their phone number is the query key. Without one,
        // the dialog is marked failed and a re-login toast is shown.
        UserInfoBean currentUser = VallarexApp.getCurrentUser();
        if (currentUser != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("phone", currentUser.getPhoneNum());
            ApiClient.request(this,
                    ApiClient.lifeUri, params,
                    ApiUrls.lifeMerchantPhoneQuery, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity entity) throws IOException {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity entity) throws IOException {
                            HttpResultModel rtn = entity.parseResult(entity.getRetDetail());

                            // A 200 response whose json is "0" means the phone is not yet
                            // registered, so the photos are uploaded. Any other json value marks
                            // failure, shows a toast and closes the activity.
                            if (rtn != null && rtn.getRespcode() == 200) {
                                String json = rtn.getJson();

                                if (json.equals("0")) {
                                    // 没有注册过，则注册
                                    uploadImages();
                                } else {
                                    // 已经注册过了
                                    if (loadingDialog != null) {
                                        loadingDialog.loadFailed();
                                    }
                                    ToastHelper.getInstance(activityContext).showToast("该用户手机号已经被注册");
                                    finish();
                                }
                            } else {
                                // A null result or a non-200 code only marks the dialog failed.
                                // The activity stays open with its inputs kept, so the user can
                                // submit again.
                                if (loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        } else {
            if (loadingDialog != null) {
                loadingDialog.loadFailed();
            }
            ToastHelper.getInstance(activityContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 观察途经站点的变化
     */
    private void observeViaStations() {
        // The observer is tied to this activity's lifecycle. Events whose fromAction names another
        // sender are ignored. The payload is a JSON array of station names, so two names give a
        // list of size 2 and a label showing that count.
        LiveEventBus.get("save_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                if (event.getFromAction() != null && "MerchantYpCarCenterActivity".equals(event.getFromAction())) {
                    String sites = (String) event.getBusObject();
                    if (sites != null && !"".equals(sites)) {
                        viaStations = JSON.parseObject(sites,
                                new TypeReference<List<String>>() {
                                });
                        viaCountText.setText("途经" + viaStations.size() + "站");
                    } else {
                        // An empty payload resets the list and clears the label, so no stations
                        // are sent on submit.
                        viaStations = new ArrayList<>();
                        viaCountText.setText("");
                    }
                }
            }
        });
    }

    /**
     * 显示图片
     */
    private void displayPhoto() {
        LocalMedia media = null;
        ImageView imageView = null;

        // Uses the first item of the current slot's list, which onActivityResult has already
        // trimmed to one item.
        if (selectedPicType == 1) {
            media = coverMedia.get(0);
            imageView = coverImage;
        } else if (selectedPicType == 2) {
            media = licenseMedia.get(0);
            imageView = licenseImage;
        } else if (selectedPicType == 4) {
            media = operationMedia.get(0);
            imageView = operationImage;
        }

        // Path choice: a compressed file wins whenever one exists; the crop path is used only when
        // the image was cropped but not compressed; otherwise the original path is used.
        String path = "";
        if (media.isCut() && !media.isCompressed()) {
            // 裁剪过
            path = media.getCutPath();
        } else if (media.isCompressed() || (media.isCut() && media.isCompressed())) {
            // 压缩过,或者裁剪同时压缩过,以最终压缩过图片为准
            path = media.getCompressPath();
        } else {
            // 原图
            path = media.getPath();
        }

        // Center-crops into the preview with a placeholder colour. DiskCacheStrategy.ALL caches
        // both the source and the transformed image.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.color.small_image_back)
                .diskCacheStrategy(DiskCacheStrategy.ALL);
        Glide.with(this).load(path).apply(options).into(imageView);
        // Shows the filled layout for the same slot that was just loaded.
        setPhotoShown(true);
    }

    /**
     * 上传图片
     */
    private void uploadImages() {
        Map<String, String> params = new HashMap<>();
        // The upload is tagged with the LIFE entry of EpicType.
        params.put("type", "" + EpicType.LIFE.getIndex());

        try {
            // Joins the lists in the order cover, license, operation. With one picture each, the
            // server's URL list is indexed 0 for cover, 1 for license and 2 for operation, and
            // submitMerchant relies on that order.
            List<LocalMedia> mediaList = new ArrayList<>();
            mediaList.addAll(coverMedia);
            mediaList.addAll(licenseMedia);
            mediaList.addAll(operationMedia);

            ApiClient.uploadImages(this,
                    params, mediaList,
                    new ProgressCallback() {
                        @Override
                        public void onResponseMain(String filePath, HttpInfo info) {
                            // A missing or unsuccessful response marks failure and stops the chain
                            // before any decoding.
                            if (info == null || !info.isSuccessful()) {
                                if (loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                                return;
                            }

                            HttpResultModel rtn = info.getDecodeRetDetail(info.getRetDetail());
                            String json = rtn.getJson();

                            if (rtn.getRespcode() == 200 && !StringUtils.isEmpty(json)) {
                                List<String> lstLocalPic = JSON.parseObject(json,
                                        new TypeReference<List<String>>() {
                                        });

                                // The number of returned URLs must equal the number of uploaded
                                // files. Otherwise the position mapping used in submitMerchant
                                // would not hold, so the chain stops with a failure.
                                if (lstLocalPic != null && lstLocalPic.size() == mediaList.size()) {
                                    submitMerchant(lstLocalPic);
                                } else {
                                    if (loadingDialog != null) {
                                        loadingDialog.loadFailed();
                                    }
                                }
                            } else {
                                if (loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            // Any exception while building or starting the upload marks the dialog failed.
            this.loadingDialog.loadFailed();
        }
    }

    /**
     * 提交商家信息
     *
     * @param lstLocalPic 图片URL列表
     */
    private void submitMerchant(List<String> lstLocalPic) {
        // Reads the current user again, since time has passed during the upload. If the user is
        // gone, only a toast is shown.
        UserInfoBean currentUser = VallarexApp.getCurrentUser();
        if (currentUser != null) {
            String name = ownerNameInput.getText().toString();
            String plateNumber = plateNumberInput.getText().toString();

            // Route details go into BusInfoBean, and the station list is set only when at least
            // one station was returned.
            BusInfoBean busInfoBean = new BusInfoBean();
            busInfoBean.setPlateNumber(plateNumber);
            busInfoBean.setStartAddress(startAddress);
            busInfoBean.setEndAddress(endAddress);
            busInfoBean.setStartTime(startTime);
            busInfoBean.setEndTime(endTime);
            if (viaStations != null && viaStations.size() > 0) {
                busInfoBean.setListSite(viaStations);
            }

            MerchantEnterBean merchantEnterBean = new MerchantEnterBean();
            // The area id is set only when the user has an area object.
            if (currentUser.getUserArea() != null) {
                merchantEnterBean.setAreaId(currentUser.getUserArea().getAreaId());
            }
            merchantEnterBean.setTelephone(currentUser.getPhoneNum());
            merchantEnterBean.setMerchantName(name);
            merchantEnterBean.setPlateNumber(plateNumber);
            merchantEnterBean.setUserId(currentUser.getUserId());
            // The merchant class id comes from the category parsed from the intent extra.
            merchantEnterBean.setMerchantClassId(category.getCategoryId());
            // The first URL, the cover image, becomes the head picture.
            merchantEnterBean.setHeadPic(lstLocalPic.get(0));
            // The route data is sent twice: as a JSON string in intro and as the bean object
            // itself.
            merchantEnterBean.setIntro(JSON.toJSONString(busInfoBean));
            merchantEnterBean.setBusInfoBean(busInfoBean);

            // Takes the URLs at positions 1 and 2, the driving license and the operation license,
            // as the audit files.
            List<String> ls = new ArrayList<>();
            for (int i = 1; i < 3; i++) {
                ls.add(lstLocalPic.get(i));
            }
            merchantEnterBean.setLstAuditFile(ls);

            HashMap<String, String> params = new HashMap<>();
            // The whole merchant bean is sent as a single "json" form parameter.
            params.put("json", JSON.toJSONString(merchantEnterBean));
            ApiClient.request(this, ApiClient.lifeUri,
                    params,
                    ApiUrls.lifeMerchantEnter, new HttpCallback() {
                        @Override
                        public void onFailure(HttpEntity entity) throws IOException {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }

                        @Override
                        public void onSuccess(HttpEntity entity) throws IOException {
                            HttpResultModel rtn = entity.parseResult(entity.getRetDetail());

                            if (rtn != null && rtn.getRespcode() == 200) {
                                // On success, the cached user's role is set to 99 and saved
                                // through userInfoService. The dialog then shows success, a
                                // user-info refresh is posted for "SettingFragment", and the
                                // activity closes.
                                ToastHelper.getInstance(activityContext).showToast("提交成功，请等待审核");

                                // 更新用户信息
                                UserInfoBean userInfoBean = VallarexApp.getCurrentUser();
                                if (userInfoBean != null) {
                                    userInfoBean.setUserRole(99);
                                    userInfoService.updateUserInfo(userInfoBean);
                                }

                                if (loadingDialog != null) {
                                    loadingDialog.loadSuccess();
                                }

                                MerchantEvents.postUserInfoRefresh("SettingFragment");
                                finish();
                            } else {
                                // A null result or a non-200 code marks failure, and the form
                                // stays open.
                                if (loadingDialog != null) {
                                    loadingDialog.loadFailed();
                                }
                            }
                        }
                    });
        } else {
            ToastHelper.getInstance(activityContext).showToast("用户异常，请重新登录");
        }
    }

    /**
     * 初始化视图组件
     */
    private void initView() {
        userInfoService = new UserInfoService();
        // The dialog is built with this activity as both arguments, so picker results arrive in
        // this activity's onActivityResult.
        picSelectDialog = PicSelectDialog.newInstance(this, this, 1);

        ownerNameInput = findViewById(R.id.car_center_owner_name_input);
        plateNumberInput = findViewById(R.id.car_center_plate_number_input);
        rootLayout = findViewById(R.id.car_center_merchant_root_layout);
        viaStationLayout = findViewById(R.id.via_stations_layout);

        // 设置用户手机号
        UserInfoBean currentUser = VallarexApp.getCurrentUser();
        // The phone number is shown only when a user is logged in. It is displayed only and is not
        // read back from the view.
        if (currentUser != null) {
            TextView phoneDisplay = findViewById(R.id.car_center_merchant_phone_display);
            phoneDisplay.setText(currentUser.getPhoneNum());
        }

        // 设置类别
        if (category != null) {
            // The title is set only when a category was parsed. Otherwise the layout's default
            // text remains.
            TextView categoryTitle = findViewById(R.id.car_center_title_text);
            categoryTitle.setText(category.getCategoryName());
        }

        // 发车地点
        startAddressInput = findViewById(R.id.start_area_input);
        endAddressInput = findViewById(R.id.end_area_input);
        startTimeText = findViewById(R.id.start_time_text);
        endTimeText = findViewById(R.id.end_time_text);
        viaCountText = findViewById(R.id.via_stations_info);

        // 图片视图
        coverImage = findViewById(R.id.car_center_merchant_photo_image);
        coverEmptyLayout = findViewById(R.id.car_center_merchant_photo_empty_layout);
        coverFilledLayout = findViewById(R.id.car_center_merchant_photo_filled_layout);

        licenseImage = findViewById(R.id.car_center_driving_license_image);
        licenseEmptyLayout = findViewById(R.id.car_center_driving_license_empty_layout);
        licenseFilledLayout = findViewById(R.id.car_center_driving_license_filled_layout);

        operationImage = findViewById(R.id.car_center_car_operation_license_image);
        operationEmptyLayout = findViewById(R.id.car_center_car_operation_license_empty_layout);
        operationFilledLayout = findViewById(R.id.car_center_car_operation_license_filled_layout);
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    @Override
    public void finish() {
        // Closes the loading dialog before the activity finishes, so the dialog's window does not
        // outlive the activity. Both the "already registered" branch and a successful submit reach
        // this.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 188: 图片选择请求码
        if (resultCode == RESULT_OK && requestCode == 188) {
            if (selectedPicType == 1) {
                coverMedia = PictureSelector.obtainMultipleResult(data);
                if (coverMedia != null && coverMedia.size() > 1) {
                    coverMedia.remove(0);
                }
            } else if (selectedPicType == 2) {
                licenseMedia = PictureSelector.obtainMultipleResult(data);
                if (licenseMedia != null && licenseMedia.size() > 1) {
                    licenseMedia.remove(0);
                }
            } else if (selectedPicType == 4) {
                operationMedia = PictureSelector.obtainMultipleResult(data);
                if (operationMedia != null && operationMedia.size() > 1) {
                    operationMedia.remove(0);
                }
            }
            displayPhoto();
        }
    }
}
