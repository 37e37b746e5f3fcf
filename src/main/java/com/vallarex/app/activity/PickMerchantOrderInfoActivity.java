/*
 * Shows one pick-up order passed in as JSON by the list screen, lets the user call the customer,
 * and confirms the pick-up. onCreate reads the Intent extras, wires the back button and binds the
 * order to the views; the pick-up button asks for confirmation and then calls confirmPickUp. After
 * a confirmed pick-up, the row position and origin tag received in the Intent go to
 * DeliveryEvents.postOrderUpdateList before the screen closes. Placing a call needs the CALL_PHONE
 * permission, which is either already granted or arrives through requestResult with request code
 * 100.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsOrderAdapter2;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.DeliveryEvents;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;

public class PickMerchantOrderInfoActivity extends BaseLeftActivity {
    /**
     * Row position from the Intent, -1 when the extra is missing; it is only forwarded after a
     * confirmed pick-up.
     */
    private Integer position;
    /**
     * Tag of the launching screen; when it is null or empty, no update is posted after
     * confirmation.
     */
    private String fromAction;
    private PickInfoBean pickInfo;
    private LoadingLayout loadingLayout;
    private LoadingDialog loadingDialog;
    private AlterDialog alterDialog;
    /**
     * Number for the pending call, kept in a field because both the dialog callback, created only
     * once, and requestResult read it later.
     */
    private String userPhone;

    private void initView() {
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Reuses one AlterDialog and resets its title and message on each call, so a later tap shows
     * the current number and not the one the dialog was built with.
     */
    private void showCallDialog(String userPhone) {
        this.userPhone = userPhone;
        //初始化alertDialog
        if (alterDialog == null) {
            alterDialog = AlterDialog.newInstance("拨打电话 ", userPhone, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    String[] permissions = new String[]{Manifest.permission.CALL_PHONE};
                    //授权结果 回调方法：requestResult
                    boolean result = checkReadPermission(permissions,
                            "需要拨打电话权限", 100);
                    // When the permission is already granted the call starts here; otherwise
                    // requestResult places it once the user answers.
                    if (result) {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + PickMerchantOrderInfoActivity.this.userPhone));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {
                }
            });

        }
        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(this.userPhone);
        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * Fills the order views from pickInfo; with no parsed order it shows the empty state and wires
     * no pick-up button.
     */
    private void bindPickInfo() {
        loadingLayout = findViewById(R.id.loadingLayout);
        loadingLayout.showLoading();
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        if (pickInfo != null) {
            loadingLayout.showContent();
            if (pickInfo.getOrderCode() != null) {
                ((TextView) findViewById(R.id.orderNo)).setText(pickInfo.getOrderCode());
            }
            if (pickInfo.getUserName() != null) {
                ((TextView) findViewById(R.id.userName)).setText(pickInfo.getUserName());
            }
            if (pickInfo.getUserAddress() != null) {
                ((TextView) findViewById(R.id.userAddress)).setText(pickInfo.getUserAddress());
            }
            if (pickInfo.getUserPhone() != null) {
                TextView userPhone = findViewById(R.id.userPhone);
                userPhone.setText(pickInfo.getUserPhone());
                userPhone.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showCallDialog(pickInfo.getUserPhone());
                    }
                });
            }
            // The memo block is shown only for a non-empty memo and hidden otherwise.
            if (pickInfo.getMemo() != null && !"".equals(pickInfo.getMemo())) {
                ((TextView) findViewById(R.id.orderMemo)).setText(pickInfo.getMemo());
                findViewById(R.id.orderMemoLayout).setVisibility(View.VISIBLE);
            } else {
                findViewById(R.id.orderMemoLayout).setVisibility(View.GONE);
            }
            if (pickInfo.getGoodsNums() != null) {
                ((TextView) findViewById(R.id.goodsCount)).setText("共" + pickInfo.getGoodsNums() + "件");
            }
            List<GoodsOrderbean> goodsOrderbeans = pickInfo.getLstGoods();
            // The goods list gets an adapter only when there is at least one item.
            if (goodsOrderbeans != null && goodsOrderbeans.size() > 0) {
                CustomNoScrollListView merchantOrderGoodsList = findViewById(R.id.merchantOrderGoodsList);
                merchantOrderGoodsList.setAdapter(new GoodsOrderAdapter2(PickMerchantOrderInfoActivity.this, goodsOrderbeans, "PickMerchantOrderInfoActivity", false, null));
            }
            findViewById(R.id.pickUp).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AlterDialog.newInstance("确认取货", "亲请仔细核对商品和订单备注？", "确认",
                            "取消", new AlterDialog.CallBack() {
                                @Override
                                public void onNegative() {
                                    loadingDialog = new LoadingDialog(PickMerchantOrderInfoActivity.this);
                                    loadingDialog.setLoadingText("提交数据中..");
                                    loadingDialog.setSuccessText("提交成功");
                                    loadingDialog.setFailedText("提交失败");
                                    loadingDialog.setLoadSpeed(LoadingDialog.Speed.SPEED_TWO);
                                    loadingDialog.closeSuccessAnim();
                                    loadingDialog.closeFailedAnim();
                                    loadingDialog.setRepeatCount(0);
                                    loadingDialog.show();
                                    // position is unboxed here; it is never null, because
                                    // readIntentExtras always assigns getIntExtra's result, which
                                    // defaults to -1.
                                    confirmPickUp(pickInfo.getOrderCode(), position);
                                }

                                @Override
                                public void onCancel() {

                                }
                            }).show(getSupportFragmentManager(), "alertDialog");
                }
            });
        } else {
            loadingLayout.showEmpty();
        }
    }

    /**
     * Must run before bindPickInfo; an absent or empty pickInfo extra leaves pickInfo null, which
     * leads to the empty state.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        String apFromStr = intent.getStringExtra("pickInfo");
        if (apFromStr != null && !"".equals(apFromStr)) {
            pickInfo = JSON.parseObject(apFromStr, PickInfoBean.class);
        }
        position = intent.getIntExtra("position", -1);
        fromAction = intent.getStringExtra("fromAction");
    }

    /**
     * On code 200 it marks the dialog successful, passes position and fromAction to
     * DeliveryEvents.postOrderUpdateList when fromAction is set, and closes the screen. A failure
     * shows in the dialog or, when there is none, as a toast.
     */
    private void confirmPickUp(String orderCode, final int position) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("orderNo", orderCode);
        ApiClient.request(this, ApiClient.orderUri, params, ApiUrls.pickOrderMerchantConfirm, new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                if (loadingDialog != null) {
                    loadingDialog.loadFailed();
                } else {
                    ToastHelper.getInstance(PickMerchantOrderInfoActivity.this).showToast("服务器错误，请稍后重试");
                }
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String responseResult = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.parseResult(responseResult);
                if (httpResultModel != null && httpResultModel.getRespcode() == 200) {
                    if (loadingDialog != null) {
                        loadingDialog.loadSuccess();
                    }
                    if (fromAction != null && !"".equals(fromAction)) {
                        DeliveryEvents.postOrderUpdateList(position, fromAction);
                    }
                    finish();
                } else {
                    if (loadingDialog != null) {
                        loadingDialog.loadFailed();
                    } else {
                        ToastHelper.getInstance(PickMerchantOrderInfoActivity.this).showToast("服务器错误，请稍后重试");
                    }
                }
            }
        });
    }

    @Override
    public void finish() {
        // Closing the progress dialog here covers both the back button and the close after a
        // successful confirmation.
        if (loadingDialog != null) {
            loadingDialog.close();
        }
        super.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pick_merchant_order_info);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.paleBlackColor), 0);
        StatusBarUtil.setDefaultStatusBarIcons(this);
        findViewById(R.id.statusbar_view).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        readIntentExtras();
        initView();
        bindPickInfo();
    }

    @Override
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
        // Only the call-permission request uses code 100; the call goes ahead only when nothing
        // was denied, using the number saved by showCallDialog.
        if (requestCode == 100) {
            if (deniedList.isEmpty()) {
                //获取拨打电话权限 拨打电话
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + userPhone));
                startActivity(intent);
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }
}
