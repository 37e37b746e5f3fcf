/*
 * Creates or edits a delivery address from a receiver name, a phone number, an optional memo, a
 * location picked on a map and a default flag. onCreate registers a LiveEventBus observer for map
 * picks and binds the views, then reads the intent. A non-negative "position" extra switches to
 * edit mode and pre-fills the form from the passed bean. MapCenterActivity posts its pick on
 * "map_address_info", which fills suggestion, location and addressBean. Submit validates the form,
 * copies it into addressBean and posts it to the add or edit endpoint; on a 200 reply the server's
 * copy replaces the bean and finishWithResult posts it back to the caller.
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
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.UserInfoService;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.model.map.Location;
import com.vallarex.app.framework.model.map.MapSuggestionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

/**
 * 用户收货地址编辑类
 */
public class UserAddressEditActivity extends BaseLeftActivity {

    /**
     * Held so the anonymous click listeners can build the Intent for the map picker.
     */
    private Context context;
    private TextView addressView;
    private EditText nameInput;
    private EditText phoneInput;
    private EditText memoInput;
    private ImageView clearNameButton;
    private ImageView clearPhoneButton;
    private ImageView clearMemoButton;
    private ImageView defaultIcon;

    /**
     * Last place picked on the map; it supplies province, city and district at submit and stays
     * null in edit mode until the user picks again.
     */
    private MapSuggestionBean suggestion;
    /**
     * Coordinates handed to the map picker as JSON so it can open at the current point; set by
     * fillForm from the bean or by a new pick.
     */
    private Location location;
    /**
     * Bean being edited: read from the "adressBean" extra, created on the first pick or submit if
     * absent, and replaced by the server's reply after a successful save.
     */
    private UserAddressBean addressBean;
    /**
     * 1 means default and 0 means not; it starts at 1, so a new address is sent as default unless
     * toggled, and fillForm overwrites it in edit mode.
     */
    private Integer defaultFlag = 1 ; // 是否默认地址
    /**
     * Index from the intent, -1 when absent; a value >= 0 means edit mode, selects the update
     * endpoint and is sent back in the result event.
     */
    private Integer position;
    /**
     * At most one dialog is kept: submit closes the previous one before creating another, and
     * finishWithResult closes and clears it.
     */
    private LoadingDialog loadingDialog;
    /**
     * Tag of the caller; the result event is posted only when it is non-empty.
     */
    public String fromAction;

    /**
     * Toggled together so the picked-address block replaces the empty prompt once an address
     * exists.
     */
    private LinearLayout selectedLayout,emptyLayout;
    /**
     * Shows the picked place's title; this is a different view from the page header R.id.title set
     * in onCreate.
     */
    private TextView titleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_edit);
        context = this;
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Sizes the status bar spacer view from ScreenUtil's height estimate.
        findViewById(R.id.statusBarLayout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // initView must run before readIntent and fillForm, because fillForm writes into the views
        // it binds.
        observeMapAddress();
        initView();
        // readIntent returns true only for position >= 0, so only edit mode fills the form and
        // renames the page; the bean extra is read in both modes.
        if (readIntent() == true) {
            fillForm();
            // This local shadows the titleView field; it is the page header, not the place-title
            // view.
            TextView titleView = (TextView)findViewById(R.id.title);
            titleView.setText("编辑收货人");
        }
        // The text watchers are attached only here, so the setText calls in fillForm do not fire
        // them; fillForm sets the clear buttons visible itself.
        bindListeners();
    }

    private void observeMapAddress(){
        // The observer is tied to this activity's lifecycle, so picks are received only while the
        // screen exists.
        LiveEventBus.get("map_address_info", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent clickEvent) {
                // Only events tagged "MapCenterActivity" carrying a non-null bean are applied;
                // anything else on the channel is ignored.
                if(clickEvent.getFromAction()!=null&&"MapCenterActivity".equals(clickEvent.getFromAction())){
                    MapSuggestionBean bean = (MapSuggestionBean) clickEvent.getBusObject() ;
                    if(bean!=null){
                        suggestion = bean ;
                        selectedLayout.setVisibility(View.VISIBLE);
                        emptyLayout.setVisibility(View.GONE);
                        titleView.setText(bean.getTitle());
                        addressView.setText(bean.getAddress());

                        // The existing location object is reused so later map openings start from
                        // the latest pick.
                        if (location == null) {
                            location = new Location();
                        }
                        location.setLat(suggestion.getLocation().getLat());
                        location.setLng(suggestion.getLocation().getLng());

                        // In edit mode the passed bean is updated in place, so its fields that a
                        // pick does not touch are kept.
                        if(addressBean==null){
                            addressBean = new UserAddressBean() ;
                        }

                        addressBean.setTitle(suggestion.getTitle());
                        addressBean.setAddress(suggestion.getAddress());
                        // Built here without a separator (address "A", title "B" gives "AB");
                        // submit and finishWithResult rebuild it as "A B".
                        addressBean.setFullName(suggestion.getAddress()+suggestion.getTitle());
                        addressBean.setLng(suggestion.getLocation().getLng());
                        addressBean.setLat(suggestion.getLocation().getLat());
                    }
                }
            }
        });
    }

    /**
     * Returns whether the screen is editing an existing entry; a missing "position" extra yields
     * -1, which means add mode.
     */
    private boolean readIntent() {
        Intent intent = getIntent() ;
        addressBean = (UserAddressBean) intent.getSerializableExtra("adressBean");
        position = intent.getIntExtra("position",-1) ;
        fromAction = intent.getStringExtra("fromAction") ;
        return position >= 0 ;
    }

    private void initView(){
        addressView = findViewById(R.id.addressView);
        nameInput = findViewById(R.id.nameInput);
        phoneInput = findViewById(R.id.phoneInput);
        memoInput = findViewById(R.id.memoInput);
        clearNameButton = findViewById(R.id.clearNameButton);
        clearPhoneButton = findViewById(R.id.clearPhoneButton);
        clearMemoButton = findViewById(R.id.clearMemoButton);
        defaultIcon = findViewById(R.id.defaultIcon);

        titleView = findViewById(R.id.titleView);
        selectedLayout = findViewById(R.id.selectedLayout);
        emptyLayout = findViewById(R.id.emptyLayout);
    }

    private void bindListeners(){
        findViewById(R.id.selectAddressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ClickThrottle drops rapid repeat taps so the picker is not opened twice.
                if(!ClickThrottle.isFastClick()){
                    Intent intent = new Intent(context, MapCenterActivity.class);
                    // The current coordinates are passed as JSON under "addressLocation" only when
                    // a location is already known.
                    if (location != null) {
                        intent.putExtra("addressLocation", JSON.toJSONString(location));
                    }
                    startActivity(intent);
                }
            }
        });

        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A result of 0 skips the result event and the user sync and only closes the
                // screen.
                finishWithResult(0);
            }
        });

        findViewById(R.id.submitButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Validation runs before the dialog is shown, so an invalid form only produces a
                // toast.
                if(validateInput()) {
                    // Any earlier dialog is closed before it is replaced, so two dialogs are not
                    // left open.
                    if(loadingDialog!=null){
                        loadingDialog.close();
                    }
                    loadingDialog = new LoadingDialog(UserAddressEditActivity.this);
                    loadingDialog.setLoadingText("保存中..");
                    loadingDialog.setSuccessText("保存成功");
                    loadingDialog.setFailedText("保存失败");
                    loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                    loadingDialog.closeSuccessAnim();
                    loadingDialog.closeFailedAnim();
                    loadingDialog.setRepeatCount(0);
                    loadingDialog.show();

                    try {

                        if(addressBean==null){
                            addressBean =new UserAddressBean();
                        }
                        addressBean.setIfDefault(defaultFlag);
                        addressBean.setName(nameInput.getText().toString());
                        addressBean.setTelephone(phoneInput.getText().toString());
                        // Region names are copied only after a new map pick; otherwise the bean
                        // keeps the province, city and district it already had.
                        if(suggestion!=null){
                            addressBean.setProvinceName(suggestion.getProvince());
                            addressBean.setCityName(suggestion.getCity());
                            addressBean.setDistrictName(suggestion.getDistrict());
                        }
                        // Full name is address plus a space plus title; with address "A" and title
                        // "B" it becomes "A B".
                        if(addressBean.getTitle()!=null){
                            addressBean.setFullName(addressBean.getAddress()+" "+addressBean.getTitle());
                        }else{
                            addressBean.setFullName(addressBean.getAddress());
                        }
                        // getText().toString() returns a string, so the memo is always stored;
                        // only a non-empty memo is appended, e.g. "A B" with memo "C" gives "A B
                        // C".
                        String memo = memoInput.getText().toString() ;
                        if(memo!=null){
                            addressBean.setMemo(memo);
                            if(!TextUtils.isEmpty(memo)){
                                addressBean.setFullName(addressBean.getFullName()+" "+memo);
                            }
                        }
                        // Edit mode sends an update and add mode creates a new address; both
                        // callbacks end the dialog and, on success, the screen.
                        if(position>=0){
                            updateAddress();
                        }else{
                            addAddress();
                        }
                    }catch (Exception e){
                        loadingDialog.loadFailed();
                    }


                }
            }
        });

        //设置默认地址
        findViewById(R.id.defaultLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the flag between 1 and 0 and swaps the icon to match; the value is only
                // sent on the next submit.
                if(defaultFlag==0){
                    defaultFlag = 1 ;
                    defaultIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_address_selected_white));
                }else{
                    defaultFlag = 0 ;
                    defaultIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_address));
                }
            }
        });

        //收货人
        nameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button is visible only while the field holds text.
                if(TextUtils.isEmpty(s)){
                    clearNameButton.setVisibility(View.GONE);
                }else{
                    clearNameButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearNameButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher above, which hides this button.
                nameInput.setText("");
            }
        });

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same rule as the name field: the button is shown only while the phone field is
                // non-empty.
                if(TextUtils.isEmpty(s)){
                    clearPhoneButton.setVisibility(View.GONE);
                }else{
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearPhoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the field makes the watcher hide the phone clear button.
                phoneInput.setText("");
            }
        });

        memoInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The memo clear button follows the same visibility rule as the other two fields.
                if(TextUtils.isEmpty(s)){
                    clearMemoButton.setVisibility(View.GONE);
                }else{
                    clearMemoButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        clearMemoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Emptying the memo makes its watcher hide this button.
                memoInput.setText("");
            }
        });
    }

    /**
     * 验证输入
     * @return
     */
    private boolean validateInput() {
        // Checks run in order and stop at the first failure with a toast: name, then phone format,
        // then address.
        if(com.blankj.utilcode.util.StringUtils.isEmpty(nameInput.getText().toString())){
            ToastHelper.getInstance(this).showToast("请输入收货人姓名");
            return false ;
        }
        if(StringUtils.isPhoneNumber(phoneInput.getText().toString())==false){
            ToastHelper.getInstance(this).showToast("请输入正确手机号码");
            return false ;
        }
        // An address counts as chosen only when the bean exists and has a title, which a map pick
        // or an edit-mode bean with a title provides.
        if(addressBean==null||addressBean.getTitle()==null){
            ToastHelper.getInstance(this).showToast("请选择收货地址");
            return false ;
        }
        return true ;
    }

    /**
     * 新增通讯地址
     */
    private void addAddress(){
        // The whole bean is sent as JSON under the single form key "json".
        HashMap<String, String> data = new HashMap<>();
        data.put("json", JSON.toJSONString(addressBean));
        ApiClient.request(this, ApiClient.userUri, data,
                ApiUrls.userAdressAdd,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Only a parsed result with respcode 200 counts as success; any other
                        // reply marks the dialog failed and keeps the form open.
                        if (result != null && 200==result.getRespcode()) {
                            if(loadingDialog!=null) {
                                loadingDialog.loadSuccess();
                            }
                            // The server's JSON replaces the local bean, so the result passed on
                            // reflects what the server stored.
                            addressBean = JSON.parseObject(result.getJson(), UserAddressBean.class);
                            // A default address is written into the cached user and saved;
                            // finishWithResult then syncs it again through updateUserInfo.
                            if(addressBean.getIfDefault()!=null&&addressBean.getIfDefault() ==1){
                                UserInfoBean userInfoBean =  VallarexApp.getCurrentUser();
                                userInfoBean.setUserAddress(addressBean);
                                UserInfoService userInfoService = VallarexApp.getUserInfoService();
                                if(userInfoService!=null){
                                    userInfoService.saveUser(userInfoBean);
                                }
                            }
                            // Result 1 tells finishWithResult and the caller that a new address
                            // was added.
                            finishWithResult(1);
                        }else{
                            if(loadingDialog!=null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog!=null) {
                            loadingDialog.loadFailed();
                        }
                    }

                });
    }

    /**
     * 更新用户通讯地址
     */
    private void updateAddress(){
        // Same request shape as addAddress, but sent to the edit endpoint and finished with result
        // 2.
        HashMap<String, String> data = new HashMap<>();
        data.put("json", JSON.toJSONString(addressBean));
        ApiClient.request(this, ApiClient.userUri, data,
                ApiUrls.userAdressEdit,
                new HttpCallback() {
                    @Override
                    public void onSuccess(HttpEntity httpEntity) throws IOException {
                        HttpResultModel result = httpEntity.parseResult(httpEntity.getRetDetail());
                        // Success again needs a non-null result with respcode 200; otherwise only
                        // the dialog shows failure.
                        if (result != null && 200==result.getRespcode()) {
                            if(loadingDialog!=null) {
                                loadingDialog.loadSuccess();
                            }
                            addressBean = JSON.parseObject(result.getJson(), UserAddressBean.class);
                            if(addressBean.getIfDefault()!=null&&addressBean.getIfDefault() ==1){
                                UserInfoBean userInfoBean =  VallarexApp.getCurrentUser();
                                userInfoBean.setUserAddress(addressBean);
                                UserInfoService userInfoService = VallarexApp.getUserInfoService();
                                if(userInfoService!=null){
                                    userInfoService.saveUser(userInfoBean);
                                }
                            }
                            // Result 2 marks an update; position goes back with it so the caller
                            // can locate the edited entry.
                            finishWithResult(2);
                        }else{
                            if(loadingDialog!=null) {
                                loadingDialog.loadFailed();
                            }
                        }
                    }

                    @Override
                    public void onFailure(HttpEntity httpEntity) throws IOException {
                        if(loadingDialog!=null) {
                            loadingDialog.loadFailed();
                        }
                    }

                });
    }

    /**
     * 表单填充数据
     */
    private void fillForm(){
        // With no bean the form stays empty even in edit mode.
        if(addressBean!=null){
            // Coordinates are copied only when both are present, so the map picker never receives
            // a half-filled location.
            if(addressBean.getLat()!=null&&addressBean.getLng()!=null){
                if(location==null){
                    location = new Location() ;
                }
                location.setLat(addressBean.getLat());
                location.setLng(addressBean.getLng());
            }

            nameInput.setText(addressBean.getName());
            phoneInput.setText(addressBean.getTelephone());
            memoInput.setText(addressBean.getMemo());

            // The address block replaces the empty prompt only when an address exists; the title
            // is optional.
            if(addressBean.getAddress()!=null){
                addressView.setText(addressBean.getAddress());
                selectedLayout.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);

                if(addressBean.getTitle()!=null){
                    titleView.setText(addressBean.getTitle());
                }
            }
            // A null flag counts as not default, and the icon is set to match the flag.
            if(addressBean.getIfDefault() != null && addressBean.getIfDefault() == 1){
                defaultFlag = 1 ;
                defaultIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_address_selected_white));
            }else{
                defaultFlag = 0 ;
                defaultIcon.setImageDrawable(getResources().getDrawable(R.drawable.icon_default_address));
            }
            // Changes the address text color to the gray color resource in edit mode.
            addressView.setTextColor(getResources().getColor(R.color.color_A5A5A5));
            // All three clear buttons are shown even if a field is empty, because the text
            // watchers are not attached yet.
            clearNameButton.setVisibility(View.VISIBLE);
            clearPhoneButton.setVisibility(View.VISIBLE);
            clearMemoButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 结束当前action ，并带回返回数据
     * @param ret
     */
    public void finishWithResult(int ret){
        // The dialog is closed first so it does not outlive the finishing activity.
        if(loadingDialog!=null){
            loadingDialog.close();
            loadingDialog = null ;
        }
        // 0 means cancel, 1 a new address and 2 an update; only 1 and 2 rebuild the name, notify
        // the caller and sync the user.
        if(ret>0) {
            // The name is rebuilt from the server's bean; a non-null memo is appended even when
            // empty, so memo "" gives "A B ".
            if (addressBean.getTitle() != null) {
                addressBean.setFullName(addressBean.getAddress() + " " + addressBean.getTitle());
            } else {
                addressBean.setFullName(addressBean.getAddress());
            }
            if(addressBean.getMemo()!=null){
                addressBean.setFullName(addressBean.getFullName()+" "+addressBean.getMemo());
            }
            // The event carries ret and position, e.g. (1, -1) after an add or (2, original index)
            // after an edit.
            if(fromAction!=null&&!"".equals(fromAction)) {
                LiveEventPoster.postUserAddressEdit(fromAction,addressBean,ret,position);
            }
            //如果返回地址是默认地址，则同步更新本地用户信息
            if(addressBean.getIfDefault()!=null&&addressBean.getIfDefault() ==1){
                UserInfoBean userInfoBean =  VallarexApp.getCurrentUser();
                userInfoBean.setUserAddress(addressBean);
                UserInfoService userInfoService = VallarexApp.getUserInfoService();
                if(userInfoService!=null){
                    userInfoService.updateUserInfo(userInfoBean);
                }
            }
        }
        // super.finish() closes the screen in every case, including result 0.
        super.finish();
    }

    /**
     * Left empty: this screen does not act on permission results.
     */
    @Override
    public void requestResult(List<String> permissionsGranted, List<String> permissionsDenied, int resultCode) {

    }
}
