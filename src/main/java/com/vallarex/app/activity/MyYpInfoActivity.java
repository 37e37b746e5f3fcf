/*
 * Fetches a merchant entry record from the server, shows its audit state, and lets the user edit
 * it and resubmit it for review. Once the record arrives, bindCategoryInfo first sets canEdit from
 * the audit fields. It then builds at most one of five form variants, chosen by the category's
 * type and dispType. Text edits go through one shared EditTextDialog, routed by an action code.
 * Photo picks go through PicSelectDialog and are routed by picSlot in onActivityResult, while
 * event-bus messages carry map picks and stop lists back in. Submitting uploads only newly picked
 * images, maps the returned codes back in the same fixed order, and posts merchantEnter as JSON.
 */
package com.vallarex.app.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.CategoryGridAdapter4;
import com.vallarex.app.adapter.CategorySelectAdapter;
import com.vallarex.app.adapter.GridImageAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.constant.EpicType;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.dialog.PicSelectDialog;
import com.vallarex.app.dialog.TagSelectDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.BusInfoBean;
import com.vallarex.app.framework.model.CategoryBean;
import com.vallarex.app.framework.model.CategoryTypeBean;
import com.vallarex.app.framework.model.ImageBean;
import com.vallarex.app.framework.model.MerchantEnterBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.HttpInfo;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.net.callback.ProgressCallback;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.CategoryListListener;
import com.vallarex.app.listener.PairResultListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.MerchantEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.citypicker.FullyGridLayoutManager;
import com.vallarex.app.widget.datepicker.CustomTimePicker;
import com.vallarex.app.widget.datepicker.DateFormatUtils;
import com.vallarex.app.widget.gridview.LineGridView;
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
 * 描述：商家入驻信息查看与编辑
 * **/
public class MyYpInfoActivity extends BaseLeftActivity {

    //是否可以编辑
    private boolean canEdit = true;

    //手机号
    private TextView phoneView;

    //车牌号
    private TextView plateNumberView;

    //姓名
    private TextView nameView;

    /**
     * Route start and end labels of the plate bus form, bound only in initPlateBusLayout and
     * written by the edit dialog's startAddressTextView and endAddressTextView actions.
     */
    private TextView startAddressView;
    private TextView endAddressView;

    //地址
    private TextView addressView;

    //地址备注
    private TextView addressMemoView;

    //轮播信息图片数量
    private Integer maxPicCount = 6;

    //轮播信息图片
    private RecyclerView picRecyclerView;

    /**
     * Adapter of the slide image grid; initPicRecycler replaces it with a new instance on each
     * call, including after every new slide pick.
     */
    private GridImageAdapter picAdapter;

    //图片选择弹出框
    private PicSelectDialog picSelectDialog;

    //地址未选择时显示内容
    private LinearLayout addressPickLayout;

    //地址已选择时显示内容
    private RelativeLayout addressLocationLayout;

    //用户信息
    private UserInfoBean userInfo;

    /**
     * Assigned in bindCategoryInfo; submitMerchantInfo persists the cached user through it only
     * when that assignment has happened.
     */
    private UserInfoService userInfoService;

    //注销店铺入口
    private RelativeLayout auditBannerLayout;

    //商家入驻信息
    private MerchantEnterBean merchantEnter;

    /**
     * Holds the btn_submit view, the same view setSubmitButtonVisible toggles, so when
     * updateAuditStatus hides it the submit button stays hidden until an edit shows it again.
     */
    private RelativeLayout reviseLayout;

    //地图选择的地址
    private MapSuggestionBean selectedMapSuggestion;

    /**
     * Set to this activity in onCreate and used later for dialogs, adapters, toasts and intents.
     */
    private Context context;

    /**
     * Progress dialog of the current submit: rebuilt on each submit click, driven to success or
     * failure by the upload and submit callbacks, and closed in finish.
     */
    private LoadingDialog loadingDialog;
    /**
     * Root state layout: shows loading while the record is fetched, content after a 200 reply, and
     * its state view on any other outcome.
     */
    private LoadingLayout loadingLayout;

    /**
     * One text dialog shared by all forms; each click handler sets its action code, hint, length,
     * title and input type before showing it, and onPairResult uses the action code to decide
     * which field receives the value.
     */
    private EditTextDialog editDialog;

    /**
     * Created by whichever form has tags: the type and simple forms pass mode 1 and handle
     * onCategoryTypesLoaded, the address form passes mode 2 and handles onCategoriesLoaded.
     */
    private TagSelectDialog tagSelectDialog;

    /**
     * Tag grid adapter of the address form, holding CategoryBean items.
     */
    private CategorySelectAdapter categoryAdapter;

    /**
     * Tag grid adapter of the type and simple forms, holding CategoryTypeBean items; created on
     * first data and afterwards refreshed in place with setItems.
     */
    private CategoryGridAdapter4 typeAdapter;

    /**
     * Three-column tag grid of whichever form is shown.
     */
    private LineGridView tagGridView;

    /**
     * Created by initTimePickers, which runs only when the record has bus info, so both stay null
     * in every other form.
     */
    private CustomTimePicker startTimePicker, endTimePicker;

    /**
     * Current tag selection of the type and simple forms; replaced wholesale by the tag dialog's
     * result.
     */
    private List<CategoryTypeBean> typeBeans;

    /**
     * Current tag selection of the address form, filled from saved names and then replaced by the
     * dialog's result.
     */
    private List<CategoryBean> categoryBeans;

    //头图
    private ImageView headImageView;

    /**
     * Picker result for the head image; only its last element is uploaded and given a code.
     */
    private List<LocalMedia> headPics = new ArrayList<>();

    //轮播图
    private List<LocalMedia> infoPics = new ArrayList<>();

    /**
     * Preview containers of the three audit photo fields; toggleAuditPhotos shows one of them and
     * hides the matching add layout.
     */
    private RelativeLayout photoPreviewLayout1;
    private RelativeLayout photoPreviewLayout2;
    private RelativeLayout photoPreviewLayout3;

    /**
     * Empty-state containers for the same three audit photo fields, shown while no image is
     * loaded.
     */
    private LinearLayout photoAddLayout1;
    private LinearLayout photoAddLayout2;
    private LinearLayout photoAddLayout3;

    //图片1
    private ImageView photoImage1;
    //图片2
    private ImageView photoImage2;
    //图片3
    private ImageView photoImage3;

    /**
     * Edit badges on the three audit photos; hidden when the form is read-only and again by
     * resetPhotoViews after a successful submit.
     */
    private ImageView photoEditIcon1;
    private ImageView photoEditIcon2;
    private ImageView photoEditIcon3;

    //审核资料照片
    private List<LocalMedia> auditPics1 = new ArrayList<>();
    /**
     * Gets one entry when the shown form sets up slot 2: the saved code of that audit image, or
     * null when the record had none. If the list stays empty, submitMerchantInfo skips the slot
     * entirely.
     */
    private List<String> auditKeys1 = new ArrayList<>();

    /**
     * Picker result for audit slot 3, replaced in onActivityResult; only its last element is
     * uploaded.
     */
    private List<LocalMedia> auditPics2 = new ArrayList<>();
    /**
     * Saved code for audit slot 3, with the same one-entry rule as auditKeys1.
     */
    private List<String> auditKeys2 = new ArrayList<>();

    /**
     * Picker result for audit slot 4; several forms wire their second or only audit photo to this
     * slot.
     */
    private List<LocalMedia> auditPics3 = new ArrayList<>();
    /**
     * Saved code for audit slot 4, with the same one-entry rule as auditKeys1.
     */
    private List<String> auditKeys3 = new ArrayList<>();

    //当前选择图片的位置：1头图，2-4审核资料，5轮播图
    private int picSlot = 1;

    /**
     * 轮播图添加
     * 回调接口
     */
    private GridImageAdapter.OnAddPicClickListener pictureListener = new GridImageAdapter.OnAddPicClickListener() {
        // Routes the next picker result to the slide grid and hands the picker the live infoPics
        // list as its current selection.
        @Override
        public void onAddPicClick() {
            picSlot = 5;
            picSelectDialog.setLstAdSelectPic(infoPics);
            picSelectDialog.setMaxPicCount(maxPicCount);
            picSelectDialog.setMaxPicCount(6);
            picSelectDialog.showCardSelectPic();
        }
    };

    /**
     * 审核资料图片的添加/预览切换
     */
    private void toggleAuditPhotos(boolean canEdit) {
        // The slot comes from picSlot, not from a parameter, so callers set picSlot first.
        // loadImage calls this with true after each load it starts; picSlot 1 and 5 match no
        // branch and leave the audit layouts untouched.
        if (canEdit) {
            if (picSlot == 2) {
                photoAddLayout1.setVisibility(View.GONE);
                photoPreviewLayout1.setVisibility(View.VISIBLE);
            } else if (picSlot == 3) {
                photoAddLayout2.setVisibility(View.GONE);
                photoPreviewLayout2.setVisibility(View.VISIBLE);
            } else if (picSlot == 4) {
                photoAddLayout3.setVisibility(View.GONE);
                photoPreviewLayout3.setVisibility(View.VISIBLE);
            }
        } else {
            if (picSlot == 2) {
                photoAddLayout1.setVisibility(View.VISIBLE);
                photoPreviewLayout1.setVisibility(View.GONE);
            } else if (picSlot == 3) {
                photoAddLayout2.setVisibility(View.VISIBLE);
                photoPreviewLayout2.setVisibility(View.GONE);
            } else if (picSlot == 4) {
                photoAddLayout3.setVisibility(View.GONE);
                photoPreviewLayout3.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Looks up btn_submit on each call; edit handlers call this with true so the button appears
     * once something has changed.
     */
    private void setSubmitButtonVisible(boolean isVisible) {
        if (isVisible) {
            findViewById(R.id.btn_submit).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.btn_submit).setVisibility(View.GONE);
        }
    }

    /**
     * 注册相应的事件订阅
     */
    private void bindLiveEvents() {
        //商家注销后关闭页面
        LiveEventBus.get("UPDATE_MERCHANT_OFF", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Any event on this key closes the screen, whatever its payload.
                finish();
            }
        });
        // A delete_item event only reveals the submit button; this handler checks neither canEdit
        // nor the sender.
        LiveEventBus.get("delete_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                setSubmitButtonVisible(true);
            }
        });
        //商户地址选择回调
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only picks sent from MapCenterActivity are taken. The handler switches to the
                // location view and copies the coordinates and title into merchantEnter, which
                // must already be loaded.
                if (event.getFromAction() != null && "MapCenterActivity".equals(event.getFromAction())) {
                    MapSuggestionBean mapSuggestionBean = (MapSuggestionBean) event.getBusObject();
                    if (mapSuggestionBean != null) {
                        selectedMapSuggestion = mapSuggestionBean;
                        addressLocationLayout.setVisibility(View.VISIBLE);
                        addressPickLayout.setVisibility(View.GONE);
                        addressView.setText(mapSuggestionBean.getTitle());
                        merchantEnter.setLng(selectedMapSuggestion.getLocation().getLng());
                        merchantEnter.setLat(selectedMapSuggestion.getLocation().getLat());
                        merchantEnter.setAddress(selectedMapSuggestion.getTitle());
                        setSubmitButtonVisible(true);
                    }
                }
            }
        });
        //线路保存
        LiveEventBus.get("save_item", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent event) {
                // Only lists tagged with this activity's name are handled; the stop-station click
                // passes this same name as fromAction when it starts BusViaStationActivity.
                if (event.getFromAction() != null && "MyYpInfoActivity".equals(event.getFromAction())) {
                    String jsonString = (String) event.getBusObject();
                    TextView stopStatoinTextView = (TextView) findViewById(R.id.stopStationTextView);
                    // The bus info is dereferenced in both branches below, so it must be present
                    // on the record.
                    BusInfoBean busInfoBean = merchantEnter.getBusInfoBean();
                    // The payload is a JSON string array; a null or empty string clears both the
                    // label and the stored stop list.
                    if (jsonString != null && !"".equals(jsonString)) {
                        List<String> lstStationRe = JSON.parseObject(jsonString, new TypeReference<List<String>>() {
                        });
                        // Joins stops with dashes; for example ["A","B","C"] becomes "A-B-C".
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < lstStationRe.size(); i++) {
                            if (i == 0) {
                                sb.append(lstStationRe.get(i));
                            } else {
                                sb.append("-" + lstStationRe.get(i));
                            }
                        }
                        stopStatoinTextView.setText(sb.toString());
                        busInfoBean.setListSite(lstStationRe);
                    }else{
                        stopStatoinTextView.setText("");
                        busInfoBean.setListSite(null);
                    }
                    merchantEnter.setBusInfoBean(busInfoBean);
                    // The submit button appears only when the form is editable.
                    if(canEdit){
                        setSubmitButtonVisible(true);
                    }
                }
            }
        });
    }

    /**
     * Puts photo UI into read-only after a submit: the slide grid goes to mode 0, as with
     * initPicRecycler(0), and all three edit badges are hidden. The null checks cover forms that
     * never bind these views.
     */
    private void resetPhotoViews(){
        if(picAdapter!=null){
            picAdapter.setSelectMode(0);
            picAdapter.notifyDataSetChanged();
        }
        if(photoEditIcon1!=null){
            photoEditIcon1.setVisibility(View.GONE);
        }
        if(photoEditIcon2!=null){
            photoEditIcon2.setVisibility(View.GONE);
        }
        if(photoEditIcon3!=null){
            photoEditIcon3.setVisibility(View.GONE);
        }
    }

    /**
     * 拼车
     */
    private void initPlateBusLayout(){
        //车主姓名
        nameView = (TextView) findViewById(R.id.nameTextView);
        if (merchantEnter.getMerchantName() != null) {
            nameView.setText(merchantEnter.getMerchantName());
        }
        // Name edits use action nameTextView, which onPairResult writes to nameView and
        // merchantName; this form allows six characters.
        findViewById(R.id.nameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // canEdit is read at click time, so a later status change, such as the lock after
                // a successful submit, takes effect without rebinding any listener.
                if (canEdit) {
                    editDialog.setActionCode("nameTextView");
                    if (merchantEnter.getMerchantName() != null) {
                        editDialog.setEditValue(merchantEnter.getMerchantName());
                    }
                    editDialog.setHint("请输入车主姓名");
                    editDialog.setMaxLength(6);
                    editDialog.setsTitle("车主姓名");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        // The remaining fields, the time pickers and the audit photos exist only when the record
        // has bus info; without it the form shows just the name.
        BusInfoBean busInfoBean = this.merchantEnter.getBusInfoBean();
        if (busInfoBean != null) {
            String plateNumber = busInfoBean.getPlateNumber();
            plateNumberView = (TextView) findViewById(R.id.platNumTextView);
            if (plateNumber != null) {
                plateNumberView.setText(plateNumber);
            }
            findViewById(R.id.platNumLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        // Plate edits use action platNumTextView, which writes both the record's
                        // plate and the bus info's plate.
                        editDialog.setActionCode("platNumTextView");
                        if (merchantEnter.getBusInfoBean().getPlateNumber() != null) {
                            editDialog.setEditValue(merchantEnter.getBusInfoBean().getPlateNumber());
                        }
                        editDialog.setHint("请输入车牌号");
                        editDialog.setMaxLength(8);
                        editDialog.setsTitle("车牌号");
                        editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                        editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            String phone = this.merchantEnter.getTelephone();
            //手机号
            TextView phoneNumTextView = (TextView) findViewById(R.id.phoneNumTextView);
            if (phone != null) {
                phoneNumTextView.setText(phone);
            }
            // Phone is fixed in this form; both branches only show a message.
            findViewById(R.id.phoneNumLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("手机号不允许修改");
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            String startAddress = busInfoBean.getStartAddress();
            startAddressView = (TextView) findViewById(R.id.startAddressTextView);
            if (startAddress != null) {
                startAddressView.setText(startAddress);
            }
            findViewById(R.id.startAddressLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        // Start and end stops are stored only inside bus info; each is limited to
                        // ten characters.
                        editDialog.setActionCode("startAddressTextView");
                        if (merchantEnter.getBusInfoBean().getStartAddress() != null) {
                            editDialog.setEditValue(merchantEnter.getBusInfoBean().getStartAddress());
                        }
                        editDialog.setHint("请输入始发站");
                        editDialog.setMaxLength(10);
                        editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                        editDialog.setsTitle("始发站");
                        editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            String endAddress = busInfoBean.getEndAddress();
            endAddressView = (TextView) findViewById(R.id.endAddressTextView);
            if (endAddress != null) {
                endAddressView.setText(endAddress);
            }
            findViewById(R.id.endAddressLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        editDialog.setActionCode("endAddressTextView");
                        if (merchantEnter.getBusInfoBean().getEndAddress() != null) {
                            editDialog.setEditValue(merchantEnter.getBusInfoBean().getEndAddress());
                        }
                        editDialog.setHint("请输入终点站");
                        editDialog.setMaxLength(10);
                        editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                        editDialog.setsTitle("终点站");
                        editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            // Opens the stop editor with the current stops as a JSON array, plus the start and end
            // names when they are non-empty. The edited list comes back through the save_item
            // event.
            findViewById(R.id.stopStationLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        Intent intent = new Intent(MyYpInfoActivity.this, BusViaStationActivity.class);
                        if (busInfoBean.getListSite() != null && busInfoBean.getListSite().size() > 0) {
                            intent.putExtra("listSite", JSON.toJSONString(busInfoBean.getListSite()));
                        }
                        if (busInfoBean.getStartAddress() != null && !"".equals(busInfoBean.getStartAddress())) {
                            intent.putExtra("startAreaName", busInfoBean.getStartAddress());
                        }
                        if (busInfoBean.getEndAddress() != null && !"".equals(busInfoBean.getEndAddress())) {
                            intent.putExtra("endAreaNname", busInfoBean.getEndAddress());
                        }
                        intent.putExtra("fromAction", "MyYpInfoActivity");
                        startActivity(intent);
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            // Shows the saved stops joined with dashes, the same way the save_item handler does.
            List<String> lstSite = busInfoBean.getListSite();
            TextView stopStationTextView = (TextView) findViewById(R.id.stopStationTextView);
            if (lstSite != null && lstSite.size() > 0) {
                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < lstSite.size(); i++) {
                    if (i == 0) {
                        sb.append(lstSite.get(i));
                    } else {
                        sb.append("-" + lstSite.get(i));
                    }
                }
                stopStationTextView.setText(sb.toString());
            } else {
                stopStationTextView.setText("");
            }
            findViewById(R.id.stopStationLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        Intent intent = new Intent(MyYpInfoActivity.this, BusViaStationActivity.class);
                        if (busInfoBean.getListSite() != null && busInfoBean.getListSite().size() > 0) {
                            intent.putExtra("listSite", JSON.toJSONString(busInfoBean.getListSite()));
                        }
                        if (busInfoBean.getStartAddress() != null && !"".equals(busInfoBean.getStartAddress())) {
                            intent.putExtra("startAreaName", busInfoBean.getStartAddress());
                        }
                        if (busInfoBean.getEndAddress() != null && !"".equals(busInfoBean.getEndAddress())) {
                            intent.putExtra("endAreaNname", busInfoBean.getEndAddress());
                        }
                        intent.putExtra("fromAction", "MyYpInfoActivity");
                        startActivity(intent);
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            // Saved times are shown as they are; picks replace them through the pickers'
            // callbacks.
            String startTime = busInfoBean.getStartTime();
            if (startTime != null) {
                TextView startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
                startTimeTextView.setText(startTime);
            }
            String endTime = busInfoBean.getEndTime();
            if (endTime != null) {
                TextView endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
                endTimeTextView.setText(endTime);
            }

            findViewById(R.id.startTimeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        // getDayDateTime(1) supplies the value the picker opens on.
                        startTimePicker.show(DateFormatUtils.getDayDateTime(1));
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });
            findViewById(R.id.endTimeLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        endTimePicker.show(DateFormatUtils.getDayDateTime(1));
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            // Slot 2 in this form is the first audit image: index 0 of auditImage, key in
            // auditKeys1, picks in auditPics1.
            photoAddLayout1 = (LinearLayout) findViewById(R.id.photoAddLayout1);
            photoPreviewLayout1 = (RelativeLayout) findViewById(R.id.photoPreviewLayout1);
            photoImage1 = (ImageView) findViewById(R.id.photoImageView1);
            photoEditIcon1 = (ImageView) findViewById(R.id.photoEditIcon1);
            if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 0) {
                // picSlot is set before loadImage so that loadImage's toggleAuditPhotos(true)
                // swaps the add layout for this slot's preview.
                picSlot = 2;
                LocalMedia selectImage = new LocalMedia();
                // "-1" as mime type marks an image already on the server: loadImage then reads its
                // URL from originalPath, and the upload step skips such entries.
                selectImage.setMimeType("-1");
                selectImage.setFileName(merchantEnter.getAuditImage().get(0).getPicCode());
                selectImage.setOriginalPath(merchantEnter.getAuditImage().get(0).getbValue());
                auditKeys1.add(merchantEnter.getAuditImage().get(0).getPicCode());
                loadImage(selectImage, photoImage1);
            } else {
                // A null key keeps the list non-empty, so submit still visits this slot but adds
                // nothing unless a new photo was picked.
                auditKeys1.add(null);
            }
            findViewById(R.id.photoPickLayout1).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        picSlot = 2;
                        // This form hands the picker the slot's previous pick as its current
                        // selection; the other forms start from an empty list.
                        picSelectDialog.setLstAdSelectPic(auditPics1);
                        picSelectDialog.setMaxPicCount(1);
                        picSelectDialog.showCardSelectPic();
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });
            // In a read-only form the badge is hidden, but the pick row stays clickable and
            // answers with the review message.
            if (!canEdit) {
                photoEditIcon1.setVisibility(View.GONE);
            }

            // The second on-screen photo is wired to slot 4 (auditPics3, auditKeys3, photoImage3),
            // so slot 3 is never set up here and the submitted audit list has at most two entries.
            photoAddLayout3 = (LinearLayout) findViewById(R.id.photoAddLayout2);
            photoPreviewLayout3 = (RelativeLayout) findViewById(R.id.photoPreviewLayout2);
            photoImage3 = (ImageView) findViewById(R.id.photoImageView2);
            photoEditIcon3 = (ImageView) findViewById(R.id.photoEditIcon2);
            // Needs at least two audit images on the record; index 1 fills this slot.
            if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 1) {
                picSlot = 4;
                LocalMedia selectImage = new LocalMedia();
                selectImage.setMimeType("-1");
                selectImage.setFileName(merchantEnter.getAuditImage().get(1).getPicCode());
                selectImage.setOriginalPath(merchantEnter.getAuditImage().get(1).getbValue());
                auditKeys3.add(merchantEnter.getAuditImage().get(1).getPicCode());
                loadImage(selectImage, photoImage3);
            } else {
                auditKeys3.add(null);
            }
            findViewById(R.id.photoPickLayout2).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        picSlot = 4;
                        picSelectDialog.setLstAdSelectPic(auditPics3);
                        picSelectDialog.setMaxPicCount(1);
                        picSelectDialog.showCardSelectPic();
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });
            if (!canEdit) {
                photoEditIcon3.setVisibility(View.GONE);
            }

            // Pickers are created only here, so the time rows work only in the bus form.
            initTimePickers();
        }
    }

    //初始化时间日期组件
    private void initTimePickers() {
        // Both pickers share one range, from the current time to the value of getDayDateTime(30).
        String currentDateTime = DateFormatUtils.long2Str(System.currentTimeMillis(), true);
        String endDateTime = DateFormatUtils.getDayDateTime(30);

        startTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                // Formats the pick with long2StrTime, shows it in blue, and stores it on
                // busInfoBean, which must be present.
                String startTime = DateFormatUtils.long2StrTime(timestamp, true);
                TextView startTimeTextView = (TextView) findViewById(R.id.startTimeTextView);
                startTimeTextView.setText(startTime);
                startTimeTextView.setTextColor(getResources().getColor(R.color.qmui_config_color_blue));
                merchantEnter.getBusInfoBean().setStartTime(startTime);
                if (canEdit)
                    setSubmitButtonVisible(true);
            }
        }, currentDateTime, endDateTime);

        // Cancelable, precise-time, non-looping and animated; both pickers use identical settings.
        startTimePicker.setCancelable(true);
        startTimePicker.setCanShowPreciseTime(true);
        startTimePicker.setScrollLoop(false);
        startTimePicker.setCanShowAnim(true);

        endTimePicker = new CustomTimePicker(this, new CustomTimePicker.Callback() {
            @Override
            public void onTimeSelected(long timestamp) {
                String startTime = DateFormatUtils.long2StrTime(timestamp, true);
                TextView endTimeTextView = (TextView) findViewById(R.id.endTimeTextView);
                endTimeTextView.setText(startTime);
                endTimeTextView.setTextColor(getResources().getColor(R.color.qmui_config_color_blue));
                // The end pick goes only into the bus info's end time.
                merchantEnter.getBusInfoBean().setEndTime(startTime);
                if (canEdit)
                    setSubmitButtonVisible(true);
            }
        }, currentDateTime, endDateTime);

        endTimePicker.setCancelable(true);
        endTimePicker.setCanShowPreciseTime(true);
        endTimePicker.setScrollLoop(false);
        endTimePicker.setCanShowAnim(true);
    }

    /**
     * Builds the form used when type is 3 and dispType is none of 3, 5 or 6: name, fixed phone,
     * tag grid, slide images and two audit photos in slots 2 and 3.
     */
    private void initTypeLayout() {
        nameView = (TextView) findViewById(R.id.xxnameTextView);
        if (merchantEnter.getMerchantName() != null) {
            nameView.setText(merchantEnter.getMerchantName());
        }
        findViewById(R.id.xxnameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("nameTextView");
                    if (merchantEnter.getMerchantName() != null) {
                        editDialog.setEditValue(merchantEnter.getMerchantName());
                    }
                    editDialog.setHint("请输入店铺名称或姓名");
                    editDialog.setMaxLength(6);
                    editDialog.setsTitle("店铺名称或姓名");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "userInfoYpFragment");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        String phone = this.merchantEnter.getTelephone();
        //手机号
        TextView phoneNumTextView = (TextView) findViewById(R.id.xxphoneNumTextView);
        if (phone != null) {
            phoneNumTextView.setText(phone);
        }
        findViewById(R.id.xxphoneNumLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("手机号不允许修改");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        //分类标签
        tagGridView = (LineGridView) findViewById(R.id.xxtagGridView);
        tagGridView.setNumColumns(3);
        findViewById(R.id.xxtagLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        // Tapping any tag opens the same selection dialog as the tag row itself.
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (canEdit) {
                    tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                } else {
                    ToastHelper.getInstance(view.getContext()).showToast("审核中不能编辑信息");
                }
            }
        });
        // Seeds the grid from saved tag names, each becoming a CategoryTypeBean whose id is its
        // index; for example ["x","y"] gives ids 0 and 1. The seeded list is only displayed:
        // typeBeans stays empty and merchantEnter is untouched until the dialog returns.
        List<String> lstItems = merchantEnter.getLstItem();
        if (lstItems != null && lstItems.size() > 0) {
            if (typeBeans == null) {
                typeBeans = new ArrayList<>();
            }
            List<CategoryTypeBean> list = new ArrayList<>();
            for (int i = 0; i < lstItems.size(); i++) {
                CategoryTypeBean typeBean = new CategoryTypeBean();
                typeBean.setTypeName(lstItems.get(i));
                typeBean.setCategoryId(i);
                list.add(typeBean);
            }
            typeAdapter = new CategoryGridAdapter4(list, context, false);
            tagGridView.setAdapter(typeAdapter);
        }
        // Opens on the record's own category id in mode 1; this form handles only
        // onCategoryTypesLoaded.
        tagSelectDialog = TagSelectDialog.newInstance(context, merchantEnter.getCateBean().getCategoryId(), merchantEnter.getCateBean().getCategoryName(), 1, new CategoryListListener() {
            @Override
            public void onCategoriesLoaded(List<CategoryBean> categories) {
            }

            @Override
            public void onCategoryTypesLoaded(List<CategoryTypeBean> categories) {
                // The dialog's list replaces the selection; in this form it is stored on
                // merchantEnter even when null or empty, as long as the form is editable.
                typeBeans = categories;
                if (typeBeans != null && typeBeans.size() > 0) {
                    if (typeAdapter == null) {
                        typeAdapter = new CategoryGridAdapter4(typeBeans, context, false);
                        tagGridView.setAdapter(typeAdapter);
                    } else {
                        typeAdapter.setItems(typeBeans);
                        typeAdapter.notifyDataSetChanged();
                    }
                }
                if (canEdit) {
                    merchantEnter.setLstTypeBean(typeBeans);
                    setSubmitButtonVisible(true);
                }
            }
        });
        //轮播图片
        picRecyclerView = (RecyclerView) findViewById(R.id.xxpicRecyclerView);
        // Saved slide images become LocalMedia entries marked "-1", with the server code as file
        // name and the URL as original path, so submit keeps their codes in place.
        List<ImageBean> lstSholideInfo = merchantEnter.getLstInfoPic();
        if (lstSholideInfo != null && lstSholideInfo.size() > 0) {
            for (int i = 0; i < lstSholideInfo.size(); i++) {
                LocalMedia selectImage = new LocalMedia();
                selectImage.setMimeType("-1");
                selectImage.setFileName(lstSholideInfo.get(i).getPicCode());
                selectImage.setOriginalPath(lstSholideInfo.get(i).getValue());
                infoPics.add(selectImage);
            }
        }
        // Mode 1 when editable and 0 when not, the same mode resetPhotoViews applies after submit.
        if(canEdit){
            initPicRecycler(1);
        }else{
            initPicRecycler(0);
        }

        // Audit slots 2 and 3 map to auditImage indexes 0 and 1 in this form.
        photoAddLayout1 = (LinearLayout) findViewById(R.id.xxphotoAddLayout1);
        photoPreviewLayout1 = (RelativeLayout) findViewById(R.id.xxphotoPreviewLayout1);
        photoImage1 = (ImageView) findViewById(R.id.xxphotoImageView1);
        photoEditIcon1 = (ImageView) findViewById(R.id.xxphotoEditIcon1);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 0) {
            picSlot = 2;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(0).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(0).getbValue());
            auditKeys1.add(merchantEnter.getAuditImage().get(0).getPicCode());
            loadImage(selectImage, photoImage1);
        } else {
            auditKeys1.add(null);
        }
        findViewById(R.id.xxphotoPickLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 2;
                    // The picker starts from an empty selection; onActivityResult then replaces
                    // auditPics1 with the result.
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon1.setVisibility(View.GONE);
        }

        photoAddLayout2 = (LinearLayout) findViewById(R.id.xxphotoAddLayout2);
        photoPreviewLayout2 = (RelativeLayout) findViewById(R.id.xxphotoPreviewLayout2);
        photoImage2 = (ImageView) findViewById(R.id.xxphotoImageView2);
        photoEditIcon2 = (ImageView) findViewById(R.id.xxphotoEditIcon2);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 1) {
            picSlot = 3;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(1).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(1).getbValue());
            auditKeys2.add(merchantEnter.getAuditImage().get(1).getPicCode());
            loadImage(selectImage, photoImage2);
        } else {
            auditKeys2.add(null);
        }
        findViewById(R.id.xxphotoPickLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 3;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon2.setVisibility(View.GONE);
        }
    }



    /**
     * 初始化标题对应内容界面的编辑询问框
     */
    private void initEditDialog() {
        // The defaults given here are overwritten by each click handler before showing.
        // onPairResult receives the action code and the typed text: blank text is ignored, and any
        // non-empty value reveals the submit button.
        editDialog = EditTextDialog.newInstance("修改名称", InputType.TYPE_CLASS_TEXT, 10, "请输入名称", "", new PairResultListener() {
            @Override
            public void onPairResult(String lastEdit, String editValue) {
                if (editValue != null && !"".equals(editValue)) {
                    if ("nameTextView".equals(lastEdit)) {
                        nameView.setText(editValue);
                        merchantEnter.setMerchantName(editValue);
                    } else if ("phoneNumTextView".equals(lastEdit)) {
                        phoneView.setText(editValue);
                        merchantEnter.setTelephone(editValue);
                    } else if ("addressTextView".equals(lastEdit)) {
                        addressMemoView.setText(editValue);
                        merchantEnter.setAddressMemo(editValue);
                    } else if ("platNumTextView".equals(lastEdit)) {
                        plateNumberView.setText(editValue);
                        merchantEnter.setPlateNumber(editValue);
                        if (merchantEnter.getBusInfoBean() != null) {
                            merchantEnter.getBusInfoBean().setPlateNumber(editValue);
                        }
                    } else if ("phoneNumTextView".equals(lastEdit)) {
                        phoneView.setText(editValue);
                        merchantEnter.setTelephone(editValue);
                    } else if("startAddressTextView".equals(lastEdit)){
                        // Without bus info only the label changes.
                        startAddressView.setText(editValue);
                        if (merchantEnter.getBusInfoBean() != null) {
                            merchantEnter.getBusInfoBean().setStartAddress(editValue);
                        }
                    } else if("endAddressTextView".equals(lastEdit)){
                        endAddressView.setText(editValue);
                        if (merchantEnter.getBusInfoBean() != null) {
                            merchantEnter.getBusInfoBean().setEndAddress(editValue);
                        }
                    }
                    setSubmitButtonVisible(true);
                }
            }
        }, false);
        editDialog.setHeadBgColor(R.color.edit_dialog_head_bg);
    }

    /**
     * readPageType and initView run first, and initView starts the network load. bindLiveEvents
     * then registers observers bound to this activity's lifecycle.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_yp_info);
        context = MyYpInfoActivity.this;
        //状态栏高度
        findViewById(R.id.status_bar).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // White status bar with dark icons; the status_bar spacer above gets its height from
        // ScreenUtil.
        StatusBarUtil.setStatusBarColor2(this,getResources().getColor(com.just.agentweb.R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        readPageType();
        initView();
        bindLiveEvents();
    }

    /**
     * 描述：处理StartActivityForResult回调关系
     * **/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks change nothing. A successful picture result goes to whichever slot the
        // last opened picker set in picSlot.
        if (resultCode == RESULT_OK) {
            //图片选择请求
            if (requestCode == 188) {
                if (picSlot == 1) {
                    // Each slot's list is replaced, not appended; the image views are null-checked
                    // because only some forms bind them.
                    headPics = PictureSelector.obtainMultipleResult(data);
                    if (headPics != null && headPics.size() > 0) {
                        if (headImageView != null) {
                            loadImage(headPics.get(0), headImageView);
                        }
                    }
                } else if (picSlot == 2) {
                    auditPics1 = PictureSelector.obtainMultipleResult(data);
                    if (auditPics1 != null && auditPics1.size() > 0) {
                        if (photoImage1 != null) {
                            loadImage(auditPics1.get(0), photoImage1);
                        }
                    }
                } else if (picSlot == 3) {
                    auditPics2 = PictureSelector.obtainMultipleResult(data);
                    if (auditPics2 != null && auditPics2.size() > 0) {
                        if (photoImage2 != null) {
                            loadImage(auditPics2.get(0), photoImage2);
                        }
                    }
                } else if (picSlot == 4) {
                    auditPics3 = PictureSelector.obtainMultipleResult(data);
                    if (auditPics3 != null && auditPics3.size() > 0) {
                        if (photoImage3 != null) {
                            loadImage(auditPics3.get(0), photoImage3);
                        }
                    }
                } else if (picSlot == 5) {
                    // The slide grid is rebuilt in editable mode with a new adapter over the new
                    // list.
                    infoPics = PictureSelector.obtainMultipleResult(data);
                    initPicRecycler(1);
                }
            }
            // Any successful result, whatever its request code, shows the submit button in an
            // editable form.
            if(canEdit){
                setSubmitButtonVisible(true);
            }
        }
    }

    /**
     * 描述：图片加载+显示
     * **/
    private void loadImage(LocalMedia selectImage, ImageView imageView) {
        if (selectImage.isCut() && !selectImage.isCompressed()) {
            selectImage.getCutPath();
        } else if (selectImage.isCompressed()) {
            selectImage.getCompressPath();
        }
        // Server images marked "-1" load from originalPath, and picked files load from getPath.
        String urlPath;
        if (selectImage.getMimeType().equals("-1")) {
            urlPath = selectImage.getOriginalPath();
        } else {
            urlPath = selectImage.getPath();
        }
        // An empty path loads nothing and leaves the slot layouts as they are. Otherwise Glide
        // center-crops with a placeholder and caches every variant, then the preview of the slot
        // in picSlot is shown.
        if (urlPath != null && !"".equals(urlPath)) {
            RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
            Glide.with(this).load(urlPath).apply(requestOptions).into(imageView);
            toggleAuditPhotos(true);
        }
    }

    /**
     * 描述：轮播图图片
     * 列容器控件初始化
     * **/
    private void initPicRecycler(int mode) {
        // Four-column grid. Each call builds a fresh adapter over the current infoPics, so it runs
        // again whenever infoPics is replaced; maxPicCount caps the selection.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        picRecyclerView.setLayoutManager(manager);
        picAdapter = new GridImageAdapter(this, pictureListener);
        picAdapter.setMedias(infoPics);
        picAdapter.setSelectMode(mode);
        picAdapter.setMaxSelectNum(maxPicCount);
        picRecyclerView.setAdapter(picAdapter);
    }

    /**
     * 描述：填充用户服务类型使用
     * **/
    private void bindCategoryInfo() {
        // Runs once the record has loaded; without a category nothing below is built, so the page
        // has no form, no edit dialog and no submit handler.
        userInfoService = VallarexApp.getUserInfoService();
        CategoryBean cateBean = this.merchantEnter.getCateBean();
        if (cateBean != null) {
            Integer dispType = cateBean.getDispType();
            Integer type = cateBean.getType();
            // Status is settled before any form is built, because the forms read canEdit to hide
            // edit badges and to pick the slide grid mode.
            updateAuditStatus();
            headImageView = (ImageView) findViewById(R.id.headImageView);
            if (this.merchantEnter.getHeadImage() != null) {
                RequestOptions requestOptions = new RequestOptions().centerCrop().placeholder(R.color.image_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL);
                // The head image URL comes from getbValue of the saved head image; clicks below
                // route new picks to slot 1.
                Glide.with(this).load(this.merchantEnter.getHeadImage().getbValue()).apply(requestOptions).into(headImageView);
            }
            headImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (canEdit) {
                        picSlot = 1;
                        picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                        picSelectDialog.setMaxPicCount(1);
                        picSelectDialog.showCardSelectPic();
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });

            // Type 1 gives the address form with tags and slides. Type 3 chooses by dispType: car
            // form for 3, plate bus form for 5, simple form for 6, type form for any other. Type 2
            // with dispType 1 gives the address form without tags or slides. Other combinations
            // build no form.
            if (type != null) {
                if (type.intValue() == 1) {
                    findViewById(R.id.addressLayout).setVisibility(View.VISIBLE);
                    initAddressLayout(true, true);
                } else if (type.intValue() == 3) {
                    // 车行
                    if (dispType.intValue() == 3) {
                        findViewById(R.id.service_car_Layout).setVisibility(View.VISIBLE);
                        initCarLayout();
                        // 拼车
                    } else if (dispType.intValue() == 5) {
                        findViewById(R.id.sportBusLayout).setVisibility(View.VISIBLE);
                        initPlateBusLayout();
                    } else if (dispType.intValue() == 6) {
                        findViewById(R.id.yyServiceLayout).setVisibility(View.VISIBLE);
                        initSimpleLayout();
                    } else {
                        findViewById(R.id.service_type_Layout).setVisibility(View.VISIBLE);
                        initTypeLayout();
                    }
                } else if (type.intValue() == 2) {
                    // dispType is unboxed for types 2 and 3, so the record must carry it there.
                    if (dispType.intValue() == 1) {
                        findViewById(R.id.addressLayout).setVisibility(View.VISIBLE);
                        initAddressLayout(false, false);
                    }
                }
                // Created after the form, which works because form handlers touch editDialog only
                // when clicked.
                initEditDialog();
                bindSubmitButton();
            }
        }
    }

    /**
     * Sets the status label, the logout banner, the submit visibility and canEdit from the record.
     * Checks run in order: ifDeleted 1 wins over any audit value, then ifAudit 0, 1 and -1, then a
     * user role of 99. If none match, canEdit keeps its previous value. Also runs after a
     * successful submit, with ifAudit forced to 0.
     */
    private void updateAuditStatus() {
        CategoryBean cateBean = this.merchantEnter.getCateBean();
        if (cateBean != null) {
            Integer type = cateBean.getType();
            TextView merchantNameView = (TextView) findViewById(R.id.merchantNameTextView);
            if (this.merchantEnter.getCateBean() != null) {
                merchantNameView.setText(cateBean.getCategoryName());
            }

            TextView merchantStatusView = (TextView) findViewById(R.id.merchantStatusView);
            // Taken down: the audit log is shown if present, the banner stays, submit is hidden
            // and editing is locked.
            if (this.merchantEnter.getIfDeleted() != null && this.merchantEnter.getIfDeleted() == 1) {
                merchantStatusView.setText("已下架");
                merchantStatusView.setTextColor(this.getResources().getColor(R.color.red));
                auditBannerLayout.setVisibility(View.VISIBLE);
                reviseLayout.setVisibility(View.GONE);
                TextView auditLogText = (TextView) findViewById(R.id.auditLogTxtView);
                if(this.merchantEnter.getAuditLog()!=null){
                    findViewById(R.id.auditLogLayout).setVisibility(View.VISIBLE);
                    auditLogText.setText(this.merchantEnter.getAuditLog());
                }
                canEdit = false;
            } else if (this.merchantEnter.getIfAudit() != null && this.merchantEnter.getIfAudit() == 0) {
                merchantStatusView.setText("审核中");
                merchantStatusView.setTextColor(this.getResources().getColor(R.color.orange_primary));
                auditBannerLayout.setVisibility(View.GONE);
                reviseLayout.setVisibility(View.GONE);
                canEdit = false;
            } else if (this.merchantEnter.getIfAudit() != null && this.merchantEnter.getIfAudit() == 1) {
                merchantStatusView.setText("完成认证");
                merchantStatusView.setTextColor(this.getResources().getColor(R.color.green_end));
                auditBannerLayout.setVisibility(View.VISIBLE);
                reviseLayout.setVisibility(View.GONE);
                canEdit = true;
                if (type != null) {
                    type.intValue();
                }
            } else if (this.merchantEnter.getIfAudit() != null && this.merchantEnter.getIfAudit() == -1) {
                // Rejected: the audit log is shown, and submit appears at once so the record can
                // be resubmitted.
                merchantStatusView.setText("审核未通过");
                merchantStatusView.setTextColor(this.getResources().getColor(R.color.red));
                TextView auditLogText = (TextView) findViewById(R.id.auditLogTxtView);
                if(this.merchantEnter.getAuditLog()!=null){
                    findViewById(R.id.auditLogLayout).setVisibility(View.VISIBLE);
                    auditLogText.setText(this.merchantEnter.getAuditLog());
                }
                auditBannerLayout.setVisibility(View.VISIBLE);
                reviseLayout.setVisibility(View.VISIBLE);
                canEdit = true;
            } else if(userInfo.getUserRole()!=null && userInfo.getUserRole().intValue()==99){
                merchantStatusView.setText("审核中");
                merchantStatusView.setTextColor(this.getResources().getColor(R.color.orange_primary));
                canEdit = false;
            }
        }
    }

    /**
     * 描述：用户详细信息初始化
     * **/
    private void initView() {
        findViewById(R.id.backButtonLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The cached user; submitMerchantInfo refuses to send without it, and updateAuditStatus
        // reads its role.
        userInfo = VallarexApp.getCurrentUser();
        loadingLayout = (LoadingLayout) findViewById(R.id.ll_root);
        //图片选择弹出框
        picSelectDialog = PicSelectDialog.newInstance(this,this,1);
        picSelectDialog.setActivity(this);

        auditBannerLayout = (RelativeLayout) findViewById(R.id.merchantLogout);
        reviseLayout = (RelativeLayout) findViewById(R.id.btn_submit);
        // The loading state lasts until loadMerchantInfo's callback replaces it.
        loadingLayout.showLoading();
        loadMerchantInfo();
    }

    /**
     * 取页面类型
     */
    private void readPageType() {
        Intent intent = getIntent();
        // The default -1 applies when the extra is absent.
        int pageType = intent.getIntExtra("pageType", -1);
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {

    }

    /**
     * Builds the dispType 6 form. It works like the type form but shows three audit photos, in
     * slots 2, 3 and 4, mapped to auditImage indexes 0, 1 and 2.
     */
    private void initSimpleLayout() {
        //店铺名称或姓名
        nameView = (TextView) findViewById(R.id.yynameTextView);
        if (merchantEnter.getMerchantName() != null) {
            nameView.setText(merchantEnter.getMerchantName());
        }
        // Name and phone rows behave as in the type form: name editable up to six characters,
        // phone fixed.
        findViewById(R.id.yynameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("nameTextView");
                    if (merchantEnter.getMerchantName() != null) {
                        editDialog.setEditValue(merchantEnter.getMerchantName());
                    }
                    editDialog.setHint("请输入店铺名称或姓名");
                    editDialog.setMaxLength(6);
                    editDialog.setsTitle("店铺名称或姓名");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "userInfoYpFragment");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        String phone = this.merchantEnter.getTelephone();
        //手机号
        TextView phoneNumTextView = (TextView) findViewById(R.id.yyphoneNumTextView);
        if (phone != null) {
            phoneNumTextView.setText(phone);
        }
        findViewById(R.id.yyphoneNumLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("手机号不允许修改");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        //分类标签
        tagGridView = (LineGridView) findViewById(R.id.yytagGridView);
        tagGridView.setNumColumns(3);
        findViewById(R.id.yytagLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                if (canEdit) {
                    tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                } else {
                    ToastHelper.getInstance(view.getContext()).showToast("审核中不能编辑信息");
                }
            }
        });
        // Saved tag names are appended to typeBeans with index ids and also stored on
        // merchantEnter, so the record carries them even if the dialog is never opened.
        List<String> lstItems = merchantEnter.getLstItem();
        if (lstItems != null && lstItems.size() > 0) {
            if (typeBeans == null) {
                typeBeans = new ArrayList<>();
            }
            for (int i = 0; i < lstItems.size(); i++) {
                CategoryTypeBean typeBean = new CategoryTypeBean();
                typeBean.setTypeName(lstItems.get(i));
                typeBean.setCategoryId(i);
                typeBeans.add(typeBean);
            }
            merchantEnter.setLstTypeBean(typeBeans);
            typeAdapter = new CategoryGridAdapter4(typeBeans, context, false);
            tagGridView.setAdapter(typeAdapter);
        }
        tagSelectDialog = TagSelectDialog.newInstance(context, merchantEnter.getCateBean().getCategoryId(), merchantEnter.getCateBean().getCategoryName(), 1, new CategoryListListener() {
            @Override
            public void onCategoriesLoaded(List<CategoryBean> categories) {
            }

            @Override
            public void onCategoryTypesLoaded(List<CategoryTypeBean> categories) {
                // In this form a null or empty result changes only typeBeans; merchantEnter and
                // the submit button are updated for a non-empty list alone.
                typeBeans = categories;
                if (typeBeans != null && typeBeans.size() > 0) {
                    if (typeAdapter == null) {
                        typeAdapter = new CategoryGridAdapter4(typeBeans, context, false);
                        tagGridView.setAdapter(typeAdapter);
                    } else {
                        typeAdapter.setItems(typeBeans);
                        typeAdapter.notifyDataSetChanged();
                    }

                    if (canEdit) {
                        merchantEnter.setLstTypeBean(typeBeans);
                        setSubmitButtonVisible(true);
                    }
                }
            }
        });
        //轮播图片
        picRecyclerView = (RecyclerView) findViewById(R.id.yypicRecyclerView);
        List<ImageBean> lstSholideInfo = merchantEnter.getLstInfoPic();
        if (lstSholideInfo != null && lstSholideInfo.size() > 0) {
            for (int i = 0; i < lstSholideInfo.size(); i++) {
                LocalMedia selectImage = new LocalMedia();
                selectImage.setMimeType("-1");
                selectImage.setFileName(lstSholideInfo.get(i).getPicCode());
                selectImage.setOriginalPath(lstSholideInfo.get(i).getValue());
                infoPics.add(selectImage);
            }
        }
        if(canEdit){
            initPicRecycler(1);
        }else{
            initPicRecycler(0);
        }

        photoAddLayout1 = (LinearLayout) findViewById(R.id.yyphotoAddLayout1);
        photoPreviewLayout1 = (RelativeLayout) findViewById(R.id.yyphotoPreviewLayout1);
        photoImage1 = (ImageView) findViewById(R.id.yyphotoImageView1);
        photoEditIcon1 = (ImageView) findViewById(R.id.yyphotoEditIcon1);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 0) {
            picSlot = 2;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(0).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(0).getbValue());
            auditKeys1.add(merchantEnter.getAuditImage().get(0).getPicCode());
            loadImage(selectImage, photoImage1);
        } else {
            auditKeys1.add(null);
        }

        // Picks for slots 2 to 4 start from an empty selection; onActivityResult replaces the
        // slot's list with the result.
        findViewById(R.id.yyphotoPickLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 2;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon1.setVisibility(View.GONE);
        }

        photoAddLayout2 = (LinearLayout) findViewById(R.id.yyphotoAddLayout2);
        photoPreviewLayout2 = (RelativeLayout) findViewById(R.id.yyphotoPreviewLayout2);
        photoImage2 = (ImageView) findViewById(R.id.yyphotoImageView2);
        photoEditIcon2 = (ImageView) findViewById(R.id.yyphotoEditIcon2);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 1) {
            picSlot = 3;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(1).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(1).getbValue());
            auditKeys2.add(merchantEnter.getAuditImage().get(1).getPicCode());
            loadImage(selectImage, photoImage2);
        } else {
            auditKeys2.add(null);
        }
        findViewById(R.id.yyphotoPickLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 3;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        if (!canEdit) {
            photoEditIcon2.setVisibility(View.GONE);
        }

        photoAddLayout3 = (LinearLayout) findViewById(R.id.yyphotoAddLayout3);
        photoPreviewLayout3 = (RelativeLayout) findViewById(R.id.yyphotoPreviewLayout3);
        photoImage3 = (ImageView) findViewById(R.id.yyphotoImageView3);
        photoEditIcon3 = (ImageView) findViewById(R.id.yyphotoEditIcon3);

        // Slot 4 takes the third audit image, so it is filled only when the record has three or
        // more.
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 2) {
            picSlot = 4;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(2).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(2).getbValue());
            auditKeys3.add(merchantEnter.getAuditImage().get(2).getPicCode());
            loadImage(selectImage, photoImage3);
        } else {
            auditKeys3.add(null);
        }
        findViewById(R.id.yyphotoPickLayout3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 4;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon3.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the address form: hasTag adds the tag grid and its dialog, and hasPic adds the slide
     * grid. Type 1 passes true for both and type 2 false for both. Only one audit photo is shown,
     * in slot 4.
     */
    private void initAddressLayout(boolean hasTag, boolean hasPic) {
        nameView = (TextView) findViewById(R.id.addressNameTextView);
        if (merchantEnter.getMerchantName() != null) {
            nameView.setText(merchantEnter.getMerchantName());
        }
        addressLocationLayout = (RelativeLayout) findViewById(R.id.organAddressLocationLayout);
        addressPickLayout = (LinearLayout) findViewById(R.id.organAddressPickLayout);
        addressView = (TextView) findViewById(R.id.organAddressTextView);
        findViewById(R.id.addressNameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("nameTextView");
                    if (merchantEnter.getMerchantName() != null) {
                        editDialog.setEditValue(merchantEnter.getMerchantName());
                    }
                    editDialog.setHint("请输入店铺名称或姓名");
                    // The address form allows eight characters for the name, against six in the
                    // other forms.
                    editDialog.setMaxLength(8);
                    editDialog.setsTitle("店铺名称或姓名");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        String phone = this.merchantEnter.getTelephone();
        //手机号
        phoneView = (TextView) findViewById(R.id.addressPhoneNumTextView);
        if (phone != null) {
            phoneView.setText(phone);
        }
        // This is the only form where the phone can be edited, through action phoneNumTextView,
        // with phone input type and eleven characters.
        findViewById(R.id.addressPhoneNumLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("phoneNumTextView");
                    if (phone != null) {
                        editDialog.setEditValue(phone);
                    }
                    editDialog.setHint("请输入手机号");
                    editDialog.setMaxLength(11);
                    editDialog.setInputType(InputType.TYPE_CLASS_PHONE);
                    editDialog.setsTitle("手机号");
                    editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        String address = this.merchantEnter.getAddress();
        addressMemoView = (TextView) findViewById(R.id.addressTextView);
        // A saved address switches from the pick prompt to the location view; the map_address_info
        // handler does the same after a new pick.
        if (address != null) {
            addressLocationLayout.setVisibility(View.VISIBLE);
            addressPickLayout.setVisibility(View.GONE);
            addressView.setText(address);
        }
        String addressMemo = this.merchantEnter.getAddressMemo();
        if (addressMemo != null) {
            addressMemoView.setText(addressMemo);
        }

        // The prompt and the location view both open the map screen, passing saved coordinates as
        // JSON when both are set; ClickThrottle drops rapid repeat taps. The chosen place returns
        // through the map_address_info event.
        findViewById(R.id.organAddressPickLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(context, MapCenterActivity.class);
                        intent.putExtra("pageType", 1);
                        if (merchantEnter.getLat() != null && merchantEnter.getLng() != null) {
                            Location location = new Location(merchantEnter.getLat(), merchantEnter.getLng());
                            intent.putExtra("addressLocation", JSON.toJSONString(location));
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        findViewById(R.id.organAddressLocationLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    if (!ClickThrottle.isFastClick()) {
                        Intent intent = new Intent(context, MapCenterActivity.class);
                        intent.putExtra("pageType", 1);
                        if (merchantEnter.getLat() != null && merchantEnter.getLng() != null) {
                            Location location = new Location(merchantEnter.getLat(), merchantEnter.getLng());
                            intent.putExtra("addressLocation", JSON.toJSONString(location));
                        }
                        startActivity(intent);
                    }
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        // Edits the free-text address memo through action addressTextView, up to twenty
        // characters.
        findViewById(R.id.addressMemoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("addressTextView");
                    if (addressMemo != null) {
                        editDialog.setEditValue(addressMemo);
                    }
                    editDialog.setHint("请输入店铺地址");
                    editDialog.setMaxLength(20);
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.setsTitle("店铺地址");
                    editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        // Without tags the whole tag row is hidden and tagSelectDialog is never created for this
        // form.
        if (!hasTag) {
            findViewById(R.id.addressEditTagLayout).setVisibility(View.GONE);
        } else {
            //分类标签
            tagGridView = (LineGridView) findViewById(R.id.addressTagGridView);
            tagGridView.setNumColumns(3);
            findViewById(R.id.addressEditTagLayout).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (canEdit) {
                        tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                    } else {
                        ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                    }
                }
            });
            tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    if (canEdit) {
                        tagSelectDialog.show(getSupportFragmentManager(), "mTagSelectDialog");
                    } else {
                        ToastHelper.getInstance(view.getContext()).showToast("审核中不能编辑信息");
                    }
                }
            });
            // Saved names become CategoryBean items with index ids, appended to categoryBeans;
            // merchantEnter is not updated until the dialog returns.
            List<String> lstItems = merchantEnter.getLstItem();
            if (lstItems != null && lstItems.size() > 0) {
                if (categoryBeans == null) {
                    categoryBeans = new ArrayList<>();
                }
                for (int i = 0; i < lstItems.size(); i++) {
                    CategoryBean categoryBean = new CategoryBean();
                    categoryBean.setCategoryName(lstItems.get(i));
                    categoryBean.setCategoryId(i);
                    categoryBeans.add(categoryBean);
                }
                categoryAdapter = new CategorySelectAdapter(categoryBeans, context, false);
                tagGridView.setAdapter(categoryAdapter);
            }
            // Opens on the parent category id in mode 2; results arrive through
            // onCategoriesLoaded, and only a non-empty list is stored.
            tagSelectDialog = TagSelectDialog.newInstance(context, merchantEnter.getCateBean().getParentCategoryId(), merchantEnter.getCateBean().getCategoryName(), 2, new CategoryListListener() {
                @Override
                public void onCategoriesLoaded(List<CategoryBean> categories) {
                    categoryBeans = categories;
                    if (categoryBeans != null && categoryBeans.size() > 0) {
                        if (categoryAdapter == null) {
                            categoryAdapter = new CategorySelectAdapter(categoryBeans, context, false);
                            tagGridView.setAdapter(categoryAdapter);
                        } else {
                            categoryAdapter.setCategories(categories);
                            categoryAdapter.notifyDataSetChanged();
                        }
                        if (canEdit) {
                            merchantEnter.setLstCateBean(categoryBeans);
                            setSubmitButtonVisible(true);
                        }
                    }
                }

                @Override
                public void onCategoryTypesLoaded(List<CategoryTypeBean> categories) {
                }
            });

        }

        if (hasPic) {
            //轮播图片
            picRecyclerView = (RecyclerView) findViewById(R.id.addressPicRecyclerView);
            List<ImageBean> lstSholideInfo = merchantEnter.getLstInfoPic();
            if (lstSholideInfo != null && lstSholideInfo.size() > 0) {
                for (int i = 0; i < lstSholideInfo.size(); i++) {
                    LocalMedia selectImage = new LocalMedia();
                    selectImage.setMimeType("-1");
                    selectImage.setFileName(lstSholideInfo.get(i).getPicCode());
                    selectImage.setOriginalPath(lstSholideInfo.get(i).getValue());
                    infoPics.add(selectImage);
                }
            }
            if(canEdit){
                initPicRecycler(1);
            }else{
                initPicRecycler(0);
            }
        } else {
            // Without slides the section is hidden and no grid adapter is made, which
            // resetPhotoViews allows for through its null check.
            findViewById(R.id.showPicLayout).setVisibility(View.GONE);
        }



        // The single audit photo uses slot 4 fields with auditImage index 0, so slots 2 and 3 are
        // never set up here and are skipped at submit.
        photoAddLayout3 = (LinearLayout) findViewById(R.id.addressPhotoAddLayout);
        photoPreviewLayout3 = (RelativeLayout) findViewById(R.id.addressPhotoPreviewLayout);
        photoImage3 = (ImageView) findViewById(R.id.addressPhotoImageView);
        photoEditIcon3 = (ImageView) findViewById(R.id.addressPhotoEditIcon);

        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 0) {
            picSlot = 4;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(0).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(0).getbValue());
            auditKeys3.add(merchantEnter.getAuditImage().get(0).getPicCode());
            loadImage(selectImage, photoImage3);
        } else {
            auditKeys3.add(null);
        }
        findViewById(R.id.addressPhotoPickLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 4;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon3.setVisibility(View.GONE);
        }
    }

    /**
     * Wires the submit and logout buttons; called once, after the form is built.
     */
    private void bindSubmitButton() {
        findViewById(R.id.btn_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (loadingDialog != null) {
                    loadingDialog = null;
                }
                // A new dialog is built for each submit; its texts are set and its success and
                // failure animations turned off before it is shown.
                loadingDialog = new LoadingDialog(MyYpInfoActivity.this);
                LoadingDialog dialog = loadingDialog;
                dialog.setLoadingText("保存中..");
                dialog.setSuccessText("提交成功");
                dialog.setFailedText("提交失败");
                dialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                dialog.closeSuccessAnim();
                dialog.closeFailedAnim();
                dialog.setRepeatCount(0);
                dialog.show();

                //待上传的新选图片，顺序：头图、轮播图、审核资料1-3
                List<LocalMedia> uploadList = new ArrayList<>();
                // Entries marked "-1" are already on the server and are left out. This sequence is
                // a contract with submitMerchantInfo, which reads the returned codes through a
                // running index in the same order.
                if (headPics != null && headPics.size() > 0) {
                    // Only the last picked head image counts; the same holds for each audit slot
                    // below.
                    LocalMedia localMedia = headPics.get(headPics.size() - 1);
                    if (localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1")) {
                        uploadList.add(localMedia);
                    }
                }

                if (infoPics != null && infoPics.size() > 0) {
                    for (int i = 0; i < infoPics.size(); i++) {
                        LocalMedia localMedia = infoPics.get(i);
                        if (localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1")) {
                            uploadList.add(localMedia);
                        }
                    }
                }

                if (auditPics1 != null && auditPics1.size() > 0) {
                    LocalMedia localMedia = auditPics1.get(auditPics1.size() - 1);
                    if (localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1")) {
                        uploadList.add(localMedia);
                    }
                }
                if (auditPics2 != null && auditPics2.size() > 0) {
                    LocalMedia localMedia = auditPics2.get(auditPics2.size() - 1);
                    if (localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1")) {
                        uploadList.add(localMedia);
                    }
                }
                if (auditPics3 != null && auditPics3.size() > 0) {
                    LocalMedia localMedia = auditPics3.get(auditPics3.size() - 1);
                    if (localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1")) {
                        uploadList.add(localMedia);
                    }
                }

                // With nothing new to upload, the record is sent directly with no codes.
                if (uploadList.size() > 0) {
                    uploadImages(uploadList);
                } else {
                    submitMerchantInfo(null);
                }
            }
        });
        //注销店铺
        findViewById(R.id.merchantLogout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logout opens its own screen; an UPDATE_MERCHANT_OFF event then closes this one.
                if (!ClickThrottle.isFastClick()) {
                    Intent intent = new Intent(context, MerchantLogoutActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Builds the dispType 3 form: name, plate number kept on the record itself, fixed phone, and
     * two audit photos in slots 2 and 4.
     */
    private void initCarLayout() {
        //车主姓名
        nameView = (TextView) findViewById(R.id.plateNameTextView);
        if (merchantEnter.getMerchantName() != null) {
            nameView.setText(merchantEnter.getMerchantName());
        }
        findViewById(R.id.plateNameLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("nameTextView");
                    if (merchantEnter.getMerchantName() != null) {
                        editDialog.setEditValue(merchantEnter.getMerchantName());
                    }
                    editDialog.setHint("请输入车主姓名");
                    editDialog.setMaxLength(6);
                    editDialog.setsTitle("车主姓名");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "userInfoYpFragment");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        // This form reads the plate from the record, while the bus form reads it from bus info;
        // onPairResult writes both.
        String plateNumber = this.merchantEnter.getPlateNumber();
        plateNumberView = (TextView) findViewById(R.id.plateNumTextView);
        if (plateNumber != null) {
            plateNumberView.setText(plateNumber);
        }
        findViewById(R.id.plateNumLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    editDialog.setActionCode("platNumTextView");
                    if (merchantEnter.getPlateNumber() != null) {
                        editDialog.setEditValue(merchantEnter.getPlateNumber());
                    }
                    editDialog.setHint("请输入车牌号");
                    editDialog.setMaxLength(8);
                    editDialog.setsTitle("车牌号");
                    editDialog.setInputType(InputType.TYPE_CLASS_TEXT);
                    editDialog.show(getSupportFragmentManager(), "MyYpInfoActivity");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        String phone = this.merchantEnter.getTelephone();
        //手机号
        TextView phoneNumTextView = (TextView) findViewById(R.id.platePhoneNumTextView);
        if (phone != null) {
            phoneNumTextView.setText(phone);
        }
        findViewById(R.id.platePhoneNumLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("手机号不允许修改");
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });


        photoAddLayout1 = (LinearLayout) findViewById(R.id.platePhotoAddLayout1);
        photoPreviewLayout1 = (RelativeLayout) findViewById(R.id.platePhotoPreviewLayout1);
        photoImage1 = (ImageView) findViewById(R.id.platePhotoImageView1);
        photoEditIcon1 = (ImageView) findViewById(R.id.platePhotoEditIcon1);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 0) {
            picSlot = 2;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(0).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(0).getbValue());
            auditKeys1.add(merchantEnter.getAuditImage().get(0).getPicCode());
            loadImage(selectImage, photoImage1);
        } else {
            auditKeys1.add(null);
        }
        findViewById(R.id.platePhotoPickLayout1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 2;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });
        if (!canEdit) {
            photoEditIcon1.setVisibility(View.GONE);
        }

        // As in the bus form, the second on-screen photo uses slot 4 fields and auditImage index
        // 1.
        photoAddLayout3 = (LinearLayout) findViewById(R.id.platePhotoAddLayout2);
        photoPreviewLayout3 = (RelativeLayout) findViewById(R.id.platePhotoPreviewLayout2);
        photoImage3 = (ImageView) findViewById(R.id.platePhotoImageView2);
        photoEditIcon3 = (ImageView) findViewById(R.id.platePhotoEditIcon2);
        if (merchantEnter.getAuditImage() != null && merchantEnter.getAuditImage().size() > 1) {
            picSlot = 4;
            LocalMedia selectImage = new LocalMedia();
            selectImage.setMimeType("-1");
            selectImage.setFileName(merchantEnter.getAuditImage().get(1).getPicCode());
            selectImage.setOriginalPath(merchantEnter.getAuditImage().get(1).getbValue());
            auditKeys3.add(merchantEnter.getAuditImage().get(1).getPicCode());
            loadImage(selectImage, photoImage3);
        } else {
            auditKeys3.add(null);
        }
        findViewById(R.id.platePhotoPickLayout2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (canEdit) {
                    picSlot = 4;
                    picSelectDialog.setLstAdSelectPic(new ArrayList<>());
                    picSelectDialog.setMaxPicCount(1);
                    picSelectDialog.showCardSelectPic();
                } else {
                    ToastHelper.getInstance(MyYpInfoActivity.this).showToast("审核中不能编辑信息");
                }
            }
        });

        if (!canEdit) {
            photoEditIcon3.setVisibility(View.GONE);
        }
    }

    /**
     * Uploads every new image in one request tagged with EpicType.LIFE's index as type. The reply
     * must be a 200 result whose JSON is a list of codes exactly as long as uploadList; three
     * images need three codes. Any other outcome, including a thrown exception, ends in the
     * dialog's failed state without submitting the record.
     */
    private void uploadImages(List<LocalMedia> uploadList) {
        if (uploadList != null && uploadList.size() > 0) {
            Map<String, String> extMap = new HashMap<>();
            extMap.put("type", "" + EpicType.LIFE.getIndex());
            try {
                ApiClient.uploadImages(MyYpInfoActivity.this, extMap, uploadList, new ProgressCallback() {

                    @Override
                    public void onResponseMain(String url, HttpInfo info) {
                        // The reply body is decoded with getDecodeRetDetail before its result code
                        // and JSON are read.
                        if (info != null && info.isSuccessful()) {
                            HttpResultModel resultModel = info.getDecodeRetDetail(info.getRetDetail());
                            String jsonString = resultModel.getJson();
                            if (resultModel.getRespcode() == 200 && !com.blankj.utilcode.util.StringUtils.isEmpty(jsonString)) {
                                List<String> lstFileCodes = JSON.parseObject(jsonString, new TypeReference<List<String>>() {
                                });
                                // A count mismatch would shift later codes onto the wrong images,
                                // so it fails instead.
                                if (lstFileCodes != null && lstFileCodes.size() == uploadList.size()) {
                                    submitMerchantInfo(lstFileCodes);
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
                        } else {
                            if (loadingDialog != null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }
                });
            } catch (Exception e) {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
            }
        }
    }

    /**
     * Merges uploaded codes with codes already known, writes them into merchantEnter, and posts
     * the record. Both the record and the cached user are required; otherwise only a toast is
     * shown.
     */
    private void submitMerchantInfo(List<String> lstPicFile) {
        if (this.merchantEnter != null && userInfo != null) {
            // index walks lstPicFile in the order uploadImages built it. In the simple form, a new
            // head image, slides [saved k1, new, new], a new slot 2 photo, saved k2 in slot 3 and
            // nothing in slot 4 give codes [c0,c1,c2,c3]. The head then becomes c0, the slides
            // [k1,c1,c2] and the audit files [c3,k2].
            int index = 0;
            if (lstPicFile != null && lstPicFile.size() > 0) {
                //头图
                if (headPics != null && headPics.size() > 0) {
                    LocalMedia localMedia = headPics.get(headPics.size() - 1);
                    if ((localMedia.getMimeType() == null || !localMedia.getMimeType().equals("-1"))
                            && lstPicFile.size() > 0) {
                        // A newly picked head image takes the first code.
                        this.merchantEnter.setHeadPic(lstPicFile.get(index));
                        index++;
                    }
                }
                //轮播图片
                List<String> lstSlideResult = new ArrayList<>();
                // Saved slides keep their code from getFileName; each new slide takes the next
                // code, and the list replaces the record's slide list in display order.
                if (infoPics != null && infoPics.size() > 0) {
                    for (int i = 0; i < infoPics.size(); i++) {
                        LocalMedia localMedia = infoPics.get(i);
                        if (!(localMedia.getMimeType() != null && localMedia.getMimeType().equals("-1"))
                                && lstPicFile.size() > index) {
                            lstSlideResult.add(lstPicFile.get(index));
                            index++;
                        } else {
                            if (localMedia.getFileName() != null) {
                                lstSlideResult.add(localMedia.getFileName());
                            }
                        }
                    }
                    this.merchantEnter.setLstMerchantPic(lstSlideResult);
                }
                //审核图片
                List<String> lstAuditStringResult = new ArrayList<>();
                // Each audit slot is visited only if its form set it up, meaning its key list is
                // non-empty. A new pick takes the next code, otherwise the saved key is kept, and
                // a null key adds nothing.
                if (auditKeys1 != null && auditKeys1.size() > 0) {
                    if (auditPics1 != null && auditPics1.size() > 0 && lstPicFile.size() > index) {
                        lstAuditStringResult.add(lstPicFile.get(index));
                        index++;
                    } else {
                        if (auditKeys1.get(0) != null) {
                            lstAuditStringResult.add(auditKeys1.get(0));
                        }
                    }
                }
                if (auditKeys2 != null && auditKeys2.size() > 0) {
                    if (auditPics2 != null && auditPics2.size() > 0 && lstPicFile.size() > index) {
                        lstAuditStringResult.add(lstPicFile.get(index));
                        index++;
                    } else {
                        if (auditKeys2.get(0) != null) {
                            lstAuditStringResult.add(auditKeys2.get(0));
                        }
                    }
                }
                if (auditKeys3 != null && auditKeys3.size() > 0) {
                    if (auditPics3 != null && auditPics3.size() > 0 && lstPicFile.size() > index) {
                        // This is the last slot, so index is not advanced.
                        lstAuditStringResult.add(lstPicFile.get(index));
                    } else {
                        if (auditKeys3.get(0) != null) {
                            lstAuditStringResult.add(auditKeys3.get(0));
                        }
                    }
                }
                this.merchantEnter.setLstAuditFile(lstAuditStringResult);
            } else {
                // Without uploads only the slide list is rebuilt from file names; the head image
                // and audit files keep whatever merchantEnter already holds.
                List<String> lstSlideResult = new ArrayList<>();
                if (infoPics != null && infoPics.size() > 0) {
                    for (int i = 0; i < infoPics.size(); i++) {
                        LocalMedia localMedia = infoPics.get(i);
                        if (localMedia.getFileName() != null) {
                            lstSlideResult.add(localMedia.getFileName());
                        }
                    }
                    this.merchantEnter.setLstMerchantPic(lstSlideResult);
                }
            }

            HashMap<String, String> map = new HashMap<>();
            // The whole record, including every edit made on this screen, is serialized as the
            // json parameter.
            map.put("json", JSON.toJSONString(this.merchantEnter));
            ApiClient.request(MyYpInfoActivity.this, ApiClient.userUri, map, ApiUrls.lifeMerchantYpEdit, new HttpCallback() {
                @Override
                public void onSuccess(HttpEntity entity) throws IOException {
                    HttpResultModel httpResultModel = entity.parseResult(entity.getRetDetail());
                    if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                        if (loadingDialog != null) {
                            loadingDialog.loadSuccess();
                        } else {
                            ToastHelper.getInstance(context).showToast("提交成功，请等待审核");
                        }

                        // The cached user's merchant audit state is set to 0 and saved through
                        // userInfoService when both are available.
                        UserInfoBean userInfo = VallarexApp.getCurrentUser();
                        if (userInfo != null && userInfoService != null) {
                            if (userInfo.getMerchantAudit() != null) {
                                userInfo.getMerchantAudit().setAuditState(0);
                            }
                            userInfoService.updateUserInfo(userInfo);
                        }
                        // Locks the page the way a server state of 0 would: updateAuditStatus
                        // shows the review label and hides submit, and resetPhotoViews turns photo
                        // editing off.
                        canEdit = false;
                        merchantEnter.setIfAudit(0);
                        updateAuditStatus();
                        resetPhotoViews();
                        // Posts the audit change to the two named receivers.
                        MerchantEvents.postMerchantAudit("MyMerchantFragment");
                        MerchantEvents.postMerchantAudit("myUserFragment");
                    } else {
                        // On a non-200 reply the server's message, if any, is shown before the
                        // failed state.
                        if (httpResultModel != null && httpResultModel.getMessage() != null) {
                            ToastHelper.getInstance(MyYpInfoActivity.this).showToast(httpResultModel.getMessage());
                        }
                        if (loadingDialog != null) {
                            loadingDialog.loadFailed();
                        }
                    }
                }

                @Override
                public void onFailure(HttpEntity entity) throws IOException {
                    // Transport failures only show the failed state; the form keeps its edits, so
                    // submitting again is possible.
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                }
            });
        } else {
            ToastHelper toastHelper = ToastHelper.getInstance(context);
            toastHelper.showToast("用户异常，请重新登录");
        }
    }

    /**
     * Requests the record with no parameters. Only a 200 result is parsed and rendered; every
     * other outcome shows the state view and leaves merchantEnter null.
     */
    private void loadMerchantInfo() {
        final HashMap<String, String> params = new HashMap<String, String>();
        ApiClient.request(MyYpInfoActivity.this, ApiClient.userUri, params, ApiUrls.userMerchantEnterInfo, new HttpCallback() {

            @Override
            public void onSuccess(HttpEntity resquest) throws IOException {
                HttpResultModel resultModel = resquest.parseResult(resquest
                        .getRetDetail());

                if (resultModel != null) {
                    if (resultModel.getRespcode() == 200) {
                        // bindCategoryInfo runs before showContent, so the form is filled before
                        // it becomes visible.
                        merchantEnter = JSON.parseObject(resultModel.getJson(), MerchantEnterBean.class);
                        bindCategoryInfo();
                        loadingLayout.showContent();
                    } else {
                        loadingLayout.showState();
                    }
                } else {
                    loadingLayout.showState();
                }
            }

            @Override
            public void onFailure(HttpEntity request) throws IOException {
                loadingLayout.showState();
            }
        });
    }

    @Override
    public void finish() {
        // Closes a pending submit dialog before leaving, so it is not left showing on a window
        // that is going away.
        if (loadingDialog != null) {
            loadingDialog.close();
            loadingDialog = null;
        }
        super.finish();
    }
}
