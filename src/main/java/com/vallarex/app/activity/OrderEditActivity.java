/*
 * Lets the user change an existing order's delivery address, contact phone and memo, then sends
 * the edited order to the server. readIntentData must run before initView, because initView reads
 * the order state, memo and address taken from the launching intent. Edits arrive three ways: the
 * address list replies on the "user_order_address_select" event, the memo screen replies on
 * "save_data_object", and the phone comes from a dialog. Each path writes into the shared
 * orderBean, creating it on first use. Submitting posts that bean as JSON and, on a 200 response,
 * broadcasts the edit under actionCode and closes.
 */
package com.vallarex.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.EditTextDialog;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.order.EditOrderBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.listener.TextResultListener;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.vallarex.app.R;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class OrderEditActivity extends BaseLeftActivity {
    /**
     * Sent as "fromAction" to the screens this one opens; both event observers drop any event
     * whose fromAction differs, so replies meant for other screens on the same event keys are
     * ignored.
     */
    private String fromActionTag = "OrderEditActivity";
    private LoadingDialog loadingDialog;
    private EditTextDialog phoneDialog;
    private TextView addressText;
    private TextView phoneText;
    private TextView memoText;
    private LinearLayout memoLayout;
    /**
     * Stays null until the user makes an edit; the submit button treats null as "nothing changed"
     * and finishes without a request.
     */
    private EditOrderBean orderBean;
    private String orderMemo;
    private UserAddressBean userAddress;
    private String orderCode;
    /**
     * Filled by getIntExtra with default 0, so these are never null after readIntentData, even
     * when the extra is missing.
     */
    private Integer orderStat;
    private Integer pickType;
    private Integer pickPrice;
    private MerchantInfoBean merchantInfo;
    /**
     * Handed back with the posted edit info so the receiver can tell which action the edit belongs
     * to.
     */
    private String actionCode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_edit);
        findViewById(R.id.llYHY).getLayoutParams().height=ScreenUtil.getEstimatedNavigationHeight();
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white),0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        // Must come before initView, which unboxes orderStat and fills the rows from the intent
        // values read here.
        readIntentData();
        // Observers are bound to this activity's lifecycle, so they stop delivering once the
        // screen is destroyed.
        observeLiveEvents();
        initView();
        bindClickListeners();
    }
    private void initView() {
        addressText = findViewById(R.id.addressText);
        phoneText = findViewById(R.id.phoneText);
        memoText = findViewById(R.id.orderMemoText);
        memoLayout = findViewById(R.id.orderMemoLayout);
        // The memo row is only shown for order states 1 and 2
        if(orderStat.intValue() != 2 && orderStat.intValue() != 1) {
            memoLayout.setVisibility(View.GONE);
        } else {
            memoLayout.setVisibility(View.VISIBLE);
        }
        // An empty memo leaves the row's layout default text in place.
        if(orderMemo != null && !"".equals(orderMemo)) {
            memoText.setText(orderMemo);
        }
        if(userAddress != null) {
            // Title and memo are joined with no separator, e.g. title "Block 3" and memo "Room 5"
            // show "Block 3Room 5"; if both are empty the row is set to an empty string.
            String title = "";
            if(userAddress.getTitle() != null && !"".equals(userAddress.getTitle())){
                title = userAddress.getTitle();
            }
            if(userAddress.getMemo() != null && !"".equals(userAddress.getMemo())) {
                title += userAddress.getMemo();
            }
            addressText.setText(title);
            // A null telephone leaves the phone row unchanged rather than blanking it.
            if(userAddress.getTelephone() != null) {
                phoneText.setText(userAddress.getTelephone());
            }
        }
    }
    private void observeLiveEvents() {
        LiveEventBus.get("user_order_address_select", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                // Same label building as initView, applied to the newly picked address.
                if(fromActionTag.equals(appLiveEvent.getFromAction())) {
                    UserAddressBean address = (UserAddressBean) appLiveEvent.getBusObject();
                    if (address != null) {
                        if(address != null) {
                            String title = "";
                            if (address.getTitle() != null && !"".equals(address.getTitle())) {
                                title = address.getTitle();
                            }
                            if (address.getMemo() != null && !"".equals(address.getMemo())) {
                                title += address.getMemo();
                            }
                            addressText.setText(title);
                            if (address.getTelephone() != null) {
                                phoneText.setText(address.getTelephone());
                            }
                        }
                        // Created lazily so that picking an address alone is enough to make submit
                        // send a request.
                        if(orderBean == null) {
                            orderBean = new EditOrderBean();
                        }
                        orderBean.setuAddressBean(address);
                        // The picked address only replaces the phone when it carries one;
                        // otherwise a phone typed in the dialog is kept.
                        if(address.getTelephone() != null) {
                            orderBean.setPhone(address.getTelephone());
                        }
                    }
                }
            }
        });
        LiveEventBus.get("save_data_object", AppLiveEvent.class).observe(this, new Observer<AppLiveEvent>() {
            @Override
            public void onChanged(@Nullable AppLiveEvent appLiveEvent) {
                if(fromActionTag.equals(appLiveEvent.getFromAction())) {
                    // A null payload counts as an empty memo, and a null current memo is also
                    // turned into "" below, so null versus null or null versus "" is not an edit,
                    // while clearing a non-empty memo is.
                    String orderMemo = (String) appLiveEvent.getBusObject();
                    if(orderMemo == null) {
                        orderMemo = "";
                    }
                    if(OrderEditActivity.this.orderMemo == null){
                        OrderEditActivity.this.orderMemo = "";
                    }
                    // Compared against the current memo; an identical memo is not recorded as an
                    // edit.
                    if(!orderMemo.equals(OrderEditActivity.this.orderMemo)) {
                        OrderEditActivity.this.orderMemo = orderMemo;
                        memoText.setText(orderMemo);
                        if(orderBean == null) {
                            orderBean = new EditOrderBean();
                        }
                        orderBean.setOrderMemo(orderMemo);
                    }
                }
            }
        });
    }
    private void readIntentData() {
        Intent intent = getIntent();
        actionCode = intent.getStringExtra("actionCode");
        orderStat = intent.getIntExtra("orderStat", 0);
        pickPrice = intent.getIntExtra("pickPrice", 0);
        pickType = intent.getIntExtra("pickType", 0);
        orderCode = intent.getStringExtra("orderCode");
        orderMemo = intent.getStringExtra("orderMemo");
        String userAddressString = intent.getStringExtra("userAddress");
        // An empty or missing extra leaves userAddress null, so the address and phone rows are not
        // filled.
        if(userAddressString != null && !"".equals(userAddressString)) {
            userAddress = JSON.parseObject(userAddressString, UserAddressBean.class);
        }
        String merchant = intent.getStringExtra("merchantInfo");
        if(merchant != null && !"".equals(merchant)) {
            // merchantInfo stays null when the extra is absent; the memo button and submit both
            // read it.
            merchantInfo = JSON.parseObject(merchant, MerchantInfoBean.class);
        }
    }
    private void bindClickListeners() {
        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.addressLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent addressListIntent = new Intent(OrderEditActivity.this, UserAddressListActivity.class);
                    // Opens the address list with type 1 and this screen's tag, so its pick comes
                    // back through the address event handled above.
                    addressListIntent.putExtra("type", 1);
                    addressListIntent.putExtra("fromAction",fromActionTag);
                    startActivity(addressListIntent);
                }
            }
        });

        findViewById(R.id.phoneLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // The dialog is built once and reused on later taps; its listener keeps
                    // writing into the same bean and text view.
                    if(phoneDialog == null) {
                        phoneDialog = EditTextDialog.newInstance("收餐电话", InputType.TYPE_NUMBER_FLAG_DECIMAL, 11, "请输入收餐电话", "", new TextResultListener() {
                            @Override
                            public void onTextResult(String resultText) {
                                // An empty result is ignored, so the dialog cannot clear the
                                // phone.
                                if(resultText != null && !"".equals(resultText)) {
                                    if(orderBean == null) {
                                        orderBean = new EditOrderBean();
                                    }
                                    orderBean.setPhone(resultText);
                                    phoneText.setText(resultText);
                                }

                            }
                        },true);
                        phoneDialog.setHeadBgColor(R.color.blue_900);
                    }
                    phoneDialog.show(getSupportFragmentManager(), "mEditTextDialog");
                }
            }
        });

        findViewById(R.id.orderMemoLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    Intent orderMemoIntent = new Intent(OrderEditActivity.this, OrderMemoActivity.class);
                    // The memo screen is opened with the current memo, and it replies
                    // through the "save_data_object" event.
                    orderMemoIntent.putExtra("memo",orderMemo);
                    orderMemoIntent.putExtra("fromAction",fromActionTag);
                    // The category id is only passed when the merchant has a category attached.
                    if(merchantInfo.getCateBean() != null) {
                        orderMemoIntent.putExtra("cateId", merchantInfo.getCateBean().getCategoryId());
                    }
                    startActivity(orderMemoIntent);
                }
            }
        });

        findViewById(R.id.goOrder).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ClickThrottle.isFastClick()) {
                    // With no edits there is nothing to send, so the button just closes the
                    // screen.
                    if(orderBean != null) {
                        submitOrder();
                    }else {
                        finish();
                    }
                }
            }
        });
    }
    private void submitOrder(){
        // A fresh dialog is made for each submission and kept in the field so finish and the
        // callbacks can close or fail it.
        loadingDialog = new LoadingDialog(this);
        loadingDialog.setLoadingText("修改中..");
        loadingDialog.setSuccessText("修改成功");
        loadingDialog.setFailedText("修改失败");
        loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
        loadingDialog.closeSuccessAnim();
        loadingDialog.closeFailedAnim();
        loadingDialog.setRepeatCount(0);
        loadingDialog.show();

        HashMap<String, String> postMap = new HashMap<>();
        // Merchant id, order code, pick price and pick type are stamped on at submit time,
        // overwriting any values the bean held, alongside whichever of address, phone and memo the
        // user changed.
        orderBean.setMerchantId(merchantInfo.getMerchantId());
        orderBean.setOrderCode(orderCode);
        orderBean.setPickPrice(pickPrice);
        orderBean.setPickType(pickType);
        // The whole bean travels as a single form field named "json".
        postMap.put("json", JSON.toJSONString(orderBean));
        ApiClient.request(this, ApiClient.orderUri, postMap, ApiUrls.orderGoodsEdit, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if(loadingDialog != null) {
                    loadingDialog.loadFailed();
                }
                ToastHelper.getInstance(OrderEditActivity.this).showToast("修改错误,请重试");
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                HttpResultModel resultModel = httpEntity.parseResult(httpEntity.getRetDetail());
                // Only respcode 200 counts as success; the loading dialog is then closed by the
                // finish override rather than marked failed.
                if(resultModel != null && resultModel.getRespcode() == 200) {
                    LiveEventPoster.postOrderEditInfo(orderBean,actionCode);
                    finish();
                }else {
                    // On any other code the dialog shows failure and the server message is toasted
                    // when present; the screen stays open so the user can submit again.
                    if(loadingDialog != null) {
                        loadingDialog.loadFailed();
                    }
                    if(resultModel != null && resultModel.getMessage() != null) {
                        ToastHelper.getInstance(OrderEditActivity.this).showToast(resultModel.getMessage());
                    }
                }
            }
        });

    }

    @Override
    public void finish() {
        if(loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    public void requestResult(List<String> permissionSuccess, List<String> permissionFail, int requestCode) {

    }
}
