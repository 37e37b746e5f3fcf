/*
 * Shows one goods detail page. It reads a goods id from the intent, requests the goods info and a
 * recommendation list, and binds them into the layout: prices, seckill state with a
 * once-per-second countdown, the picture pager, the content list and the buy-button mode. The
 * first successful load creates the attribute and foot dialogs. Those dialogs report back through
 * orderCallback, which either adds to the cart through ShoppingInfoService or opens the
 * confirm-order screen. Actions that need a user start login with an action tag. The "user_login"
 * observer matches that tag and replays the action. Most click handlers read goodsInfo directly,
 * so they rely on a load having succeeded first.
 */
package com.vallarex.app.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.VallarexApp;
import com.vallarex.app.R;
import com.vallarex.app.adapter.GoodsCardAdapter;
import com.vallarex.app.adapter.ImagePagerAdapter;
import com.vallarex.app.adapter.ItemContentAdapter;
import com.vallarex.app.bean.AppLiveEvent;
import com.vallarex.app.dialog.AlterDialog;
import com.vallarex.app.dialog.GoodsAttDialog;
import com.vallarex.app.dialog.GoodsFootDialog;
import com.vallarex.app.dialog.ShareDialog;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.db.service.ShoppingInfoService;
import com.vallarex.app.framework.model.ContentBean;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.GoodsSeckillBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.MerchantPickTypeBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.listener.OrderListener;
import com.vallarex.app.listener.PicViewListener;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.service.store.model.PicViewInfo;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.StringUtils;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.LoadingLayout;
import com.vallarex.app.widget.extendview.DorritroScrollView;
import com.vallarex.app.widget.extendview.DorritroViewPager;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;
import com.jeremyliao.liveeventbus.LiveEventBus;
import com.previewlibrary.GPreviewBuilder;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 商品详情页面
 */
public class GoodsInfoAcitivity extends BaseLeftActivity {

    /**
     * Each message refreshes the countdown text and then schedules the next message one second
     * later, so the tick keeps itself going until its messages are removed. bindGoodsInfo removes
     * them before a restart, and onDestroy removes them for good. The no-argument Handler binds to
     * the looper of the thread that builds the activity, which is the main thread, so
     * updateCountdown may touch views directly.
     */
    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            updateCountdown();
            // Rescheduling comes after updateCountdown, and updateCountdown catches its own
            // exceptions, so one failing tick does not stop the chain; the tick also keeps running
            // while countdownMillis is null.
            sendEmptyMessageDelayed(0,1000);
        }
    };//倒计时嘀嘀~~~

    private RelativeLayout placeholderLayout;//占位布局
    private LoadingLayout loadingLayout;//加载状态布局
    private DorritroViewPager picViewPager;//商品图片切换
    private DorritroScrollView scrollView;//滚动容器

    private LinearLayout headerLayout;//导航容器
    private RelativeLayout topBarLayout;//顶部布局
    private RelativeLayout normalTitleLayout;//普通商品标题布局
    private RelativeLayout collapsedTitleLayout;//缩略商品标题布局
    private RelativeLayout normalPriceLayout;//普通商品价格布局
    private LinearLayout seckillLayout;//拼团效果布局
    private LinearLayout seckillStartedLayout;//拼团正在进行布局
    private LinearLayout seckillNotStartedLayout;//拼团预告布局
    private RadioGroup tabGroup;//导航选择布局

    private View firstSectionView;//第一个导航项布局
    private View secondSectionView;//第二个导航项布局

    /**
     * Holds three scroll offsets, one per header tab: 0 for the top, the first section's height
     * minus the header height, and the first plus second section heights minus the header height.
     * initView adds all three, so bindGoodsInfo can overwrite index 2 with set(2, ...) without
     * going out of range.
     */
    private ArrayList<Integer> scrollDistances = new ArrayList<>();//滚动距离

    private TextView pageIndicatorText;//分页指示器
    private TextView dayText,hourText,minuteText,secondText;//倒计时布局
    private TextView pickTypeText;//物流显示文本
    private LineGridView recommendGrid;//推荐商品容器
    private ShareDialog shareDialog;//分享弹窗
    private GoodsFootDialog footDialog;//脚选择
    private GoodsAttDialog attDialog;//属性选择器

    /**
     * Goods id taken from the "dataId" extra and sent as "goodsId" by both requests. If the extra
     * is missing, the string concatenation sends "null".
     */
    private String dataId;
    /**
     * Stays null until the first successful info response, and is replaced by every later reload.
     */
    private GoodsInfoBean goodsInfo;
    private TextView priceText,originalPriceText,goodsNameText;//商品价格、商品原价、商品名称
    private CustomNoScrollListView contentListView;//商品详情内容
    private ItemContentAdapter contentAdapter;//商品详情内容适配器
    private ImageView favImage;//收藏按钮
    private RelativeLayout attLayout;
    private TextView buyButtonText;

    /**
     * Kept in a field because the call dialog is built once, while both its callback and
     * requestResult must dial the most recent number.
     */
    private String phoneNumber;
    private UserInfoBean currentUser;
    private ShoppingInfoService shoppingService;
    /**
     * Set by the dialog callback. Once set, every later addToCart reuses this same entry instead
     * of building a one-unit entry.
     */
    private GoodsOrderbean selectedOrder;//当前选择订单
    private List<GoodsOrderbean> orderGoodsList;
    private Context context;
    /**
     * Chosen in bindGoodsInfo, where later checks overwrite earlier ones: an unmet order limit (4)
     * beats a missing mandatory category (2), which beats single-item-no-delivery (3).
     */
    private int buyMode = 1;//购买模式，1-下单，2-未点必选品，3-单点不送，4-未达起订价
    /**
     * Remaining countdown in milliseconds, copied from the seckill data and lowered by 1000 on
     * each tick.
     */
    private Long countdownMillis;

    private AlterDialog alterDialog;

    /**
     * Builds the cart entry and stores it for the current user, or sends the user to login with
     * the "goodsInfoAcitivity.cart" tag so the login observer can retry. Without a dialog
     * selection, the entry is one unit of the goods. When a seckill is running (isStart == 1), the
     * entry keeps the normal price and also carries the seckill price, id and count. Otherwise the
     * price becomes the discount when present. For example, price 1200 with discount 990 stores
     * 990.
     */
    private void addToCart(boolean showToast){
        MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
        currentUser = VallarexApp.getCurrentUser();
        GoodsOrderbean goodsOrderbean = new GoodsOrderbean();
        // A selection from the attribute or foot dialog is added exactly as the dialog built it,
        // including its count.
        if(selectedOrder != null){
            goodsOrderbean = selectedOrder;
        }else {
            goodsOrderbean.setGoodsId(goodsInfo.getGoodsId());
            if(selectedOrder != null){
                goodsOrderbean.setNum(selectedOrder.getNum());
            }else {
                goodsOrderbean.setNum(1);
            }
            if(goodsInfo.getCoverPic() != null){
                goodsOrderbean.setPic(goodsInfo.getCoverPic().getValue());
            }
            goodsOrderbean.setGoodsName(goodsInfo.getGoodsName());
            goodsOrderbean.setTypeId(goodsInfo.getTypeId());
            goodsOrderbean.setMaxCount(goodsInfo.getNums());
            goodsOrderbean.setPrice(goodsInfo.getPrice());
            goodsOrderbean.setIfSingleDeliver(goodsInfo.getIfSingleDeliver());
            GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
            if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart()==1){
                goodsOrderbean.setSeckillPrice(goodsSeckill.getPrice());
                goodsOrderbean.setShowPrice(goodsSeckill.getShowPrice());
                goodsOrderbean.setSeckillId(goodsSeckill.getId());
                goodsOrderbean.setSeckillCount(goodsSeckill.getMaxCount());
            }else {
                // Show price falls back from the goods show price to the original show price; if
                // both are absent, no show price is set.
                if(goodsInfo.getGoodsShowPrice() != null){
                    goodsOrderbean.setShowPrice(goodsInfo.getGoodsShowPrice());
                }else {
                    // The original show price is used only when StringUtils.isEmpty returns false for it.
                    if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsInfo.getOriginalShowPrice())) {
                        goodsOrderbean.setShowPrice(goodsInfo.getOriginalShowPrice());
                    }
                }
                if(goodsInfo.getDiscount() != null){
                    goodsOrderbean.setPrice(goodsInfo.getDiscount());
                }else {
                    if(goodsInfo.getPrice() != null){
                        goodsOrderbean.setPrice(goodsInfo.getPrice());
                    }
                }
            }
        }
        if(currentUser != null) {
            // A non-null result from addGoodsCart counts as success, and only then is a
            // cart-refresh event posted so other screens reload the cart.
            if(shoppingService.addGoodsCart(currentUser.getUserId(),merchantInfo,goodsOrderbean,false) != null){
                CartEventBus.postCartRefresh("cart_refresh");
                if(showToast){
                    ToastHelper.getInstance(this).showToast("添加成功,在购物车等亲~");
                }
            }else {
                if(showToast){
                    ToastHelper.getInstance(this).showToast("添加失败,请重新添加~");
                }
            }
        }else {
            LoginNavigator.startLoginPhone(this,"goodsInfoAcitivity.cart");
        }
    }

    /**
     * 显示拨打电话选择对话框
     * @param phone
     */
    private void showCallDialog(String phone){
        phoneNumber = phone;
        if(alterDialog == null){
            alterDialog = AlterDialog.newInstance("拨打电话 ", phone, "确定", "取消", new AlterDialog.CallBack() {
                @Override
                public void onNegative() {
                    String[] permissions = {Manifest.permission.CALL_PHONE};
                    // When checkReadPermission returns false the call is not placed here;
                    // requestResult with request code 100 places it once the permission result
                    // arrives.
                    if (checkReadPermission(permissions, "需要拨打电话权限", 100))
                    {
                        Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
                        startActivity(intent);
                    }
                }

                @Override
                public void onCancel() {

                }
            });
        }

        alterDialog.setTitle("拨打电话");
        alterDialog.setMessage(phoneNumber);
        alterDialog.show(getSupportFragmentManager(), "AlterDialog");
    }

    /**
     * Splits countdownMillis into days, hours, minutes and seconds, fills the countdown views,
     * then counts down one second. For example, 90061000 ms gives 1 day (86400000), leaving
     * 3661000, which gives 1 hour, leaving 61000, which gives 1 minute. The seconds are 90061000 %
     * 60000 = 1000, which is 1.0, so the views read "1天", "01", "01", "01". The day tag is hidden
     * when the day count is 0.
     */
    private void updateCountdown(){
        try {
            if(countdownMillis == null){
                return;
            }
            long day = countdownMillis / (24 * 60 * 60 * 1000);
            long hour = (countdownMillis - day * (24 * 60 * 60 * 1000)) / (60 * 60 * 1000);
            long minute = (countdownMillis - day * (24 * 60 * 60 * 1000) - hour * (60 * 60 * 1000)) / (60 * 1000);
            float second = (countdownMillis % (60 * 1000)) / 1000.0f;
            if(day>0){
                findViewById(R.id.day_tag_item).setVisibility(View.VISIBLE);
                dayText.setText(day+"天");
            }else {
                findViewById(R.id.day_tag_item).setVisibility(View.GONE);
            }
            // Hours, minutes and seconds below ten get a leading zero so each field always shows
            // two digits.
            if(hour >= 10l) {
                hourText.setText(String.valueOf(hour));
            }else {
                hourText.setText("0"+hour);
            }
            if(minute >= 10l){
                minuteText.setText(String.valueOf(minute));
            }else {
                minuteText.setText("0"+minute);
            }
            int orderSecond = Math.round(second);
            if(orderSecond >= 10){
                secondText.setText(String.valueOf(Math.round(second)));
            }else {
                secondText.setText("0"+Math.round(second));
            }
            // The decrement comes after the display, so each tick shows the value as it stood
            // before that second passed.
            countdownMillis = countdownMillis - 1000;
            // When time runs out, the goods are reloaded with startCountdown false, because the
            // tick is already running. bindGoodsInfo then copies the server's new countdown into
            // countdownMillis, and the running chain picks it up.
            if(countdownMillis <= 0l) {
                loadGoodsInfo(false);
            }
        }catch (Exception e){
        }
    }

    /**
     * 用户收藏
     * @param opt
     */
    private void requestFavorite(final int opt){
        //开始请求数据
        if(goodsInfo != null) {
            HashMap<String, String> params = new HashMap<>();
            params.put("goodsId", ""+goodsInfo.getGoodsId());
            params.put("opt", ""+opt);
            ApiClient.request(this, ApiClient.userUri, params, ApiUrls.userFavFoods, new HttpCallback() {
                @Override
                public void onFailure(HttpEntity httpEntity) throws IOException {
                    ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("请求错误,请稍后重试");
                }
                @Override
                public void onSuccess(HttpEntity httpEntity) throws IOException {
                    String result = httpEntity.getRetDetail();
                    HttpResultModel resultModel = httpEntity.parseResult(result);
                    if(resultModel != null && resultModel.getRespcode() == 200){
                        if(opt == 1){
                            favImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_favourite_select));
                            goodsInfo.setIsFav(opt);
                            ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("收藏成功");
                        }else {
                            favImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_favourite_base));
                            goodsInfo.setIsFav(opt);
                            ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("取消收藏成功");
                        }
                        LiveEventPoster.postUserFav(goodsInfo,opt);
                    }else if(resultModel != null && resultModel.getMessage() != null){
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast(resultModel.getMessage());
                    }
                }
            });
        }
    }

    /**
     * 注册事件
     */
    private void registerLiveEvents(){
        LiveEventBus
                .get("user_login", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent aiEvent) {
                        currentUser = VallarexApp.getCurrentUser();
                        if(currentUser != null){
                            if(aiEvent.getFromAction() != null && "goodsInfoAcitivity.fav".equals(aiEvent.getFromAction())){
                                // An isFav of exactly 0 means add; 1 or null means remove. The
                                // favourite button uses the same rule.
                                if(goodsInfo.getIsFav() != null && goodsInfo.getIsFav()==0){
                                    requestFavorite(1);
                                }else {
                                    requestFavorite(0);
                                }
                            }else if(aiEvent.getFromAction() != null && "goodsInfoAcitivity.buy".equals(aiEvent.getFromAction())){
                                goToConfirmOrder();
                            } else if(aiEvent.getFromAction() != null && "goodsInfoAcitivity.cart".equals(aiEvent.getFromAction())){

                                MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
                                currentUser = VallarexApp.getCurrentUser();
                                //判断是否有可用物流方式
                                if(merchantInfo.getLstPickType() == null){
                                    ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定物流信息,不能完成购买");
                                    return;
                                }
                                Integer payType = merchantInfo.getPayType();
                                if(payType == null || payType < 1){
                                    ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定任何收款账户,不能完成购买");
                                    return;
                                }
                                addToCart(true);
                            } else if(aiEvent.getFromAction() != null && "goodsInfoAcitivity.cart.login".equals(aiEvent.getFromAction())){
                                Intent intent = new Intent(GoodsInfoAcitivity.this, ShoppingCartActivity.class);
                                startActivity(intent);
                            }
                        }
                    }
                });
        LiveEventBus
                .get("user_login_out", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Logout only resets the user and the icon; goodsInfo's isFav keeps the
                        // value the server last returned.
                        currentUser = null;
                        favImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_favourite_base));
                    }
                });

        LiveEventBus
                .get("refresh_item", AppLiveEvent.class)
                .observe(this, new Observer<AppLiveEvent>() {
                    @Override
                    public void onChanged(@Nullable AppLiveEvent event) {
                        // Only refresh events tagged "goodsInfoAcitivity.refresh" reload this
                        // page, and they restart the countdown.
                        if(event.getFromAction() != null && "goodsInfoAcitivity.refresh".equals(event.getFromAction())){
                            loadGoodsInfo(true);
                        }
                    }
                });
    }

    /**
     * 读取意图数据
     */
    private void readIntentData(){
        Intent intent = getIntent();
        dataId = intent.getStringExtra("dataId");
    }

    /**
     * Requests the goods-info endpoint for dataId. On respcode 200 with a non-empty body, it
     * parses the GoodsInfoBean, binds it, recreates the order dialogs around the new bean, then
     * hides the placeholder and shows the content. An empty body shows the empty state with code
     * 10. A non-200 response or a network failure shows the error state. startCountdown is passed
     * through to bindGoodsInfo as updateSeckill.
     */
    private void loadGoodsInfo(final boolean startCountdown){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("goodsId",""+dataId);
        ApiClient.request(this, ApiClient.lifeUri, params, "ad.qd.app.life.goods.info", new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                loadingLayout.showState();
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String result = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.parseResult(result);
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    String body = httpResultModel.getJson();
                    if(!com.blankj.utilcode.util.StringUtils.isEmpty(body)) {
                        goodsInfo = JSON.parseObject(body, GoodsInfoBean.class);
                        bindGoodsInfo(goodsInfo,startCountdown);
                        //下单弹窗
                        attDialog = GoodsAttDialog.newInstance(goodsInfo, orderCallback);
                        // The foot dialog is built only for ifAtt == 2, which is the only case
                        // where the buttons open it; after a reload without ifAtt 2, the earlier
                        // instance stays in the field.
                        if(goodsInfo.getIfAtt() != null && goodsInfo.getIfAtt() == 2){
                            footDialog = GoodsFootDialog.newInstance(goodsInfo, orderCallback);
                        }
                        placeholderLayout.setVisibility(View.GONE);
                        loadingLayout.showContent();
                    }else {
                        loadingLayout.showEmpty(10);
                    }
                }else {
                    loadingLayout.showState();
                }
            }
        });
    }

    /**
     * Receives results from the attribute and foot dialogs. A single chosen entry is stored and
     * added to the cart with a toast. A loaded order list becomes orderGoodsList: with buyMode 1
     * it goes to confirm order, with any other mode the merchant page opens instead. A null list
     * is ignored.
     */
    private OrderListener orderCallback = new OrderListener() {

        @Override
        public void onOrderClick(GoodsOrderbean orderbean) {
            selectedOrder = orderbean;
            //加入购物车
            addToCart(true);
        }

        @Override
        public void onOrderListLoaded(List<GoodsOrderbean> list) {
            if(list != null) {
                orderGoodsList = list;
                if (buyMode == 1) {
                    goToConfirmOrder();
                } else {
                    if (goodsInfo.getMerchantInfoBean() != null) {
                        MerchantInfoNavigator merchantInfoNavigator = new MerchantInfoNavigator(GoodsInfoAcitivity.this);
                        merchantInfoNavigator.openMerchantInfo(goodsInfo.getMerchantInfoBean());
                    }
                }
            }
        }
    };

    /**
     * 绑定商品信息数据
     * @param goodsInfoBean
     */
    private void bindGoodsInfo(GoodsInfoBean goodsInfoBean,boolean updateSeckill){
        Integer ifAtt = goodsInfoBean.getIfAtt();
        // Goods with ifAtt == 1 get the attribute row. All other goods show the remaining stock
        // instead, but only when nums is present.
        if(ifAtt != null && ifAtt == 1){
            attLayout.setVisibility(View.VISIBLE);
        }else {
            attLayout.setVisibility(View.GONE);
            if(goodsInfoBean.getNums() != null){
                findViewById(R.id.remain_count_layout).setVisibility(View.VISIBLE);
                TextView countText = (TextView)findViewById(R.id.remain_count);
                countText.setText(""+goodsInfoBean.getNums());
            }
        }
        MerchantInfoBean merchantInfoBean = goodsInfoBean.getMerchantInfoBean();
        // Pick-type names are joined with two spaces each, so ["A", "B"] gives "A  B  ". An empty
        // list leaves the text as it was. A null list or a missing merchant hides the logistics
        // row.
        if(merchantInfoBean != null && merchantInfoBean.getLstPickType() != null){
            List<MerchantPickTypeBean> lstPickType = merchantInfoBean.getLstPickType();
            StringBuffer stringBuffer = new StringBuffer(64);
            for(int i=0;i<lstPickType.size();i++){
                stringBuffer.append(lstPickType.get(i).getPickTypeName()+"  ");
            }
            if(stringBuffer.length() > 0){
                pickTypeText.setText(stringBuffer.toString());
            }
        }else {
            findViewById(R.id.merchant_logistics_layout).setVisibility(View.GONE);
        }
        Integer isFav = goodsInfoBean.getIsFav();
        if(isFav != null && isFav == 1){
            favImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_favourite_select));
        }else {
            favImage.setImageDrawable(getResources().getDrawable(R.drawable.ic_goods_favourite_base));
        }
        //判断状态
        Integer ifAudit = goodsInfoBean.getIfAudit();
        Integer isDelete = goodsInfoBean.getIsDelete();
        Integer price = goodsInfoBean.getPrice();
        // Goods count as on sale only when isDelete is 0 and ifAudit is 1. Only then do the buy
        // buttons get click listeners; in every other case the off-shelf branch below runs.
        if(isDelete != null && isDelete == 0 && ifAudit != null && ifAudit == 1) {
            bindBuyButtons();
            //判断是否拼团
            GoodsSeckillBean goodsSeckill = goodsInfoBean.getGoodsSeckill();
            // A running seckill needs isStart == 1 and a maxCount above 0. A running seckill with
            // no count left falls through to the upcoming-or-normal branch, and because isStart is
            // not 0 there, it ends up with the normal price display.
            if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart() == 1 && goodsSeckill.getMaxCount() != null && goodsSeckill.getMaxCount() > 0) {
                seckillLayout.setVisibility(View.VISIBLE);
                seckillStartedLayout.setVisibility(View.VISIBLE);
                seckillNotStartedLayout.setVisibility(View.GONE);
                normalPriceLayout.setVisibility(View.GONE);
                seckillLayout.setBackgroundColor(getResources().getColor(R.color.seckill_price_color));
                price = goodsSeckill.getPrice();
                // All seckill texts and the countdown start depend on a non-null seckill show
                // price; without it the seckill block stays visible but unfilled.
                if (goodsSeckill.getShowPrice() != null) {
                    TextView seckillPriceText = (TextView)findViewById(R.id.seckill_price_text);
                    TextView originPriceText = (TextView)findViewById(R.id.seckill_origin_price_text);
                    TextView seckillMaxText = (TextView)findViewById(R.id.seckill_max_text);
                    seckillPriceText.setText(goodsSeckill.getShowPrice());
                    // The struck-through original price falls back from the goods show price to
                    // the original show price, and is hidden when both are absent.
                    if (goodsInfoBean.getGoodsShowPrice() != null) {
                        originPriceText.setText(goodsInfoBean.getGoodsShowPrice());
                        originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                        originPriceText.getPaint().setAntiAlias(true);
                    } else {
                        if (goodsInfoBean.getOriginalShowPrice() != null) {
                            originPriceText.setText(goodsInfoBean.getOriginalShowPrice());
                            originPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                            originPriceText.getPaint().setAntiAlias(true);
                        } else {
                            originPriceText.setVisibility(View.GONE);
                        }
                    }
                    if (goodsSeckill.getMaxCount() != null) {
                        seckillMaxText.setText("仅剩:" + goodsSeckill.getMaxCount() + "件");
                    }
                    TextView seckillTypeText = (TextView)findViewById(R.id.seckill_type_text);
                    seckillTypeText.setText("距离结束还剩");
                    countdownMillis = goodsSeckill.getCountdown();
                    // removeMessages comes before sendEmptyMessage so that a reload with
                    // updateSeckill true leaves only one chain running. Two chains would lower the
                    // countdown twice per second.
                    if (updateSeckill) {
                        countdownHandler.removeMessages(0);
                        countdownHandler.sendEmptyMessage(0);
                    }
                }
            }else {
                // isStart == 0 marks an upcoming seckill. Its block shows the goods show price,
                // the original price, the date memo, and a "距离开抢" countdown. The local price keeps
                // the normal goods price.
                if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart() == 0) {
                    seckillLayout.setVisibility(View.VISIBLE);
                    seckillStartedLayout.setVisibility(View.GONE);
                    seckillNotStartedLayout.setVisibility(View.VISIBLE);
                    seckillLayout.setBackgroundColor(getResources().getColor(R.color.seckill_notstart_color));
                    //拼团价格
                    TextView seckillPriceTextv2 = (TextView)findViewById(R.id.seckill_price_text2);
                    TextView seckillOriginPriceTextv2 = (TextView)findViewById(R.id.seckill_origin_price_text2);

                    if (goodsInfoBean.getGoodsShowPrice() != null) {
                        seckillPriceTextv2.setText(goodsInfoBean.getGoodsShowPrice());
                    }
                    if (goodsInfoBean.getOriginalShowPrice() != null) {
                        seckillOriginPriceTextv2.setText(goodsInfoBean.getOriginalShowPrice());
                        seckillOriginPriceTextv2.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                        seckillOriginPriceTextv2.getPaint().setAntiAlias(true);
                    } else {
                        findViewById(R.id.seckill_origin_layout2).setVisibility(View.GONE);
                    }
                    //拼团时间
                    TextView seckillTimeText = (TextView)findViewById(R.id.seckill_time_text);
                    if (goodsSeckill.getDateMemo() != null) {
                        seckillTimeText.setText(goodsSeckill.getDateMemo());
                    }
                    TextView seckillCountText = (TextView)findViewById(R.id.seckill_count_text);
                    if (goodsSeckill.getShowPrice() != null) {
                        seckillCountText.setText(goodsSeckill.getShowPrice());
                    }
                    //拼团时间段标记
                    TextView seckillTypeText = (TextView)findViewById(R.id.seckill_type_text);
                    seckillTypeText.setText("距离开抢");

                    countdownMillis = goodsSeckill.getCountdown();
                    if (updateSeckill) {
                        countdownHandler.removeMessages(0);
                        countdownHandler.sendEmptyMessage(0);
                    }
                }else {
                    // No seckill applies, so the normal price layout shows the goods show price.
                    // Only here does the original price get a "¥" prefix and a strike-through.
                    // Without a goods show price, the original show price becomes the main price.
                    seckillLayout.setVisibility(View.GONE);
                    normalPriceLayout.setVisibility(View.VISIBLE);
                    if (goodsInfoBean.getGoodsShowPrice() != null) {
                        priceText.setText(goodsInfoBean.getGoodsShowPrice());
                        if(goodsInfoBean.getOriginalShowPrice() != null){
                            originalPriceText.setText("¥" + goodsInfoBean.getOriginalShowPrice());
                            originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                            originalPriceText.getPaint().setAntiAlias(true);
                        }else {
                            originalPriceText.setVisibility(View.GONE);
                        }
                    } else {
                        priceText.setText(goodsInfoBean.getOriginalShowPrice());
                        originalPriceText.setVisibility(View.GONE);
                    }
                }
            }
        }else {
            // Goods not on sale show the same normal price layout, plus the off-shelf panel in
            // place of the buy bar; the buy buttons keep no listeners from this bind.
            seckillLayout.setVisibility(View.GONE);
            normalPriceLayout.setVisibility(View.VISIBLE);
            if (goodsInfoBean.getGoodsShowPrice() != null) {
                priceText.setText(goodsInfoBean.getGoodsShowPrice());
                if(goodsInfoBean.getOriginalShowPrice() != null){
                    originalPriceText.setText("¥" + goodsInfoBean.getOriginalShowPrice());
                    originalPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//中划线
                    originalPriceText.getPaint().setAntiAlias(true);
                }else {
                    originalPriceText.setVisibility(View.GONE);
                }
            } else {
                priceText.setText(goodsInfoBean.getOriginalShowPrice());
                originalPriceText.setVisibility(View.GONE);
            }
            findViewById(R.id.out_goods_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.buy_layout).setVisibility(View.GONE);
            TextView outTitleText = (TextView)findViewById(R.id.out_goods_title);
            outTitleText.setText("商品已下架");
        }
        if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsInfoBean.getGoodsName())){
            goodsNameText.setText(goodsInfoBean.getGoodsName());
        }
        if(merchantInfoBean != null && !com.blankj.utilcode.util.StringUtils.isEmpty(merchantInfoBean.getAddress())) {
            TextView addrText = (TextView)findViewById(R.id.merchant_addr_text);
            addrText.setText(merchantInfoBean.getAddress());
        }
        // The picture area is sized square: both the indicator container and the pager take a
        // height equal to the screen width.
        final List picInfos = goodsInfoBean.getLstInfoPic();
        if(picInfos != null && picInfos.size() > 0){
            final int pageHeight = ScreenUtil.screenWidth;
            View indicatorLayout = findViewById(R.id.layout_top);
            ViewGroup.LayoutParams layoutParams = indicatorLayout.getLayoutParams();
            layoutParams.height = pageHeight;
            ViewGroup.LayoutParams pagerLayoutParams = picViewPager.getLayoutParams();
            pagerLayoutParams.height = pageHeight;
            ImagePagerAdapter imagePagerAdapter = new ImagePagerAdapter(context,picInfos, new PicViewListener() {
                @Override
                public void onPicViewOpen(int index,ArrayList<PicViewInfo> picViewInfoList) {
                    // ClickThrottle drops rapid repeat taps, so the full-screen preview opens once
                    // at the tapped index with a numeric indicator.
                    if(!ClickThrottle.isFastClick() && picViewInfoList != null && picViewInfoList.size()>0) {
                        //轮播图
                        GPreviewBuilder previewBuilder = GPreviewBuilder.from(GoodsInfoAcitivity.this);
                        previewBuilder.setData(picViewInfoList);
                        previewBuilder.setCurrentIndex(index);
                        previewBuilder.setSingleFling(true);
                        previewBuilder
                                .setType(GPreviewBuilder.IndicatorType.Number);
                        previewBuilder.start();
                    }
                }
            });
            // With looping off, page index i maps directly to picture i, so the indicator reads
            // i+1 over the count. For example, with 3 pictures, page 0 shows "1/3".
            imagePagerAdapter.setLoop(false);
            picViewPager.setAdapter(imagePagerAdapter);
            pageIndicatorText.setText("1/"+picInfos.size());
            picViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {
                    // Also updated while a page is being dragged, using the index reported by the
                    // scroll callback.
                    pageIndicatorText.setText((i+1)+"/"+picInfos.size());
                }

                @Override
                public void onPageSelected(int i) {
                    pageIndicatorText.setText((i+1)+"/"+picInfos.size());
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });
        }

        final List<ContentBean> lstContent = goodsInfoBean.getLstContent();
        if(lstContent != null && lstContent.size() > 0){
            // A new adapter each time, so a reload shows the new goods' content.
            contentAdapter = new ItemContentAdapter(this, lstContent,this);
            contentListView.setAdapter(contentAdapter);
            // The third tab offset is measured again after the content is bound, since the section
            // heights can change. For example, sections of 800 and 600 with a 120 header give
            // 1280.
            scrollDistances.set(2, (measureViewHeight(firstSectionView) + measureViewHeight(secondSectionView) - measureViewHeight(headerLayout)));
            scrollView.setArrayDistance(scrollDistances);
        }
        // A null or zero stock shows the sold-out panel and leaves buyMode at its previous value.
        // Otherwise buyMode is reset to 1 and the checks below can lower it.
        if(goodsInfoBean.getNums() == null || goodsInfoBean.getNums() == 0) {
            findViewById(R.id.out_goods_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.buy_layout).setVisibility(View.GONE);
        }else {
            buyMode = 1;
            String buyText = "立即购买";
            if(goodsInfoBean.getIfSingleDeliver() != null && goodsInfoBean.getIfSingleDeliver() == 0){
                buyMode = 3;
                buyText = "单点不送";
            }
            // Mode 2 applies when the merchant has a mandatory category and this goods belongs to
            // a different category id. The check reads the goods' category bean without a null
            // test, so that bean must be present whenever a mandatory category is set.
            if(merchantInfoBean != null && merchantInfoBean.getMandatoryCateType() != null && merchantInfoBean.getMandatoryCateType().getTypeId() != null && merchantInfoBean.getMandatoryCateType().getTypeId().intValue() != goodsInfoBean.getCateTypeBean().getTypeId().intValue()){
                buyMode = 2;
                buyText = "未点必选品";
            }
            // Mode 4 applies when the merchant's order limit is above the price chosen earlier
            // (the seckill price during a running seckill). For example, a limit of 3000 against a
            // price of 1500 gives mode 4, with a label built by formatCentsAsYuan.
            if(merchantInfoBean != null && merchantInfoBean.getOrderLimitPrice() != null && price != null && merchantInfoBean.getOrderLimitPrice() > price){
                buyMode = 4;
                buyText = "¥"+StringUtils.formatCentsAsYuan(merchantInfoBean.getOrderLimitPrice())+"起订";
            }
            // Mode 1 keeps the button's text from the layout; only the other modes replace it.
            if(buyMode != 1){
                buyButtonText.setText(buyText);
            }
        }
    }

    /**
     * 立即购买
     */
    private void buyNow() {
        goodsInfo.getMerchantInfoBean();
        // Clearing a list that already exists drops entries left over from an earlier dialog
        // result or purchase, so the order holds only this goods.
        if(orderGoodsList == null){
            orderGoodsList = new ArrayList<GoodsOrderbean>();
        }else {
            orderGoodsList.clear();
        }
        GoodsOrderbean goodsOrderbean = new GoodsOrderbean();
        goodsOrderbean.setGoodsId(goodsInfo.getGoodsId());
        goodsOrderbean.setNum(1);
        if(goodsInfo.getCoverPic() != null){
            goodsOrderbean.setPic(goodsInfo.getCoverPic().getValue());
        }
        goodsOrderbean.setGoodsName(goodsInfo.getGoodsName());
        goodsOrderbean.setTypeId(goodsInfo.getTypeId());
        goodsOrderbean.setMaxCount(goodsInfo.getNums());
        GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
        if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart()==1){
            goodsOrderbean.setPrice(goodsSeckill.getPrice());
            goodsOrderbean.setShowPrice(goodsSeckill.getShowPrice());
            goodsOrderbean.setSeckillId(goodsSeckill.getId());
            goodsOrderbean.setSeckillCount(goodsSeckill.getMaxCount());
        }else {
            if(goodsInfo.getGoodsShowPrice() != null){
                goodsOrderbean.setShowPrice(goodsInfo.getGoodsShowPrice());
            }else {
                if(!com.blankj.utilcode.util.StringUtils.isEmpty(goodsInfo.getOriginalShowPrice())) {
                    goodsOrderbean.setShowPrice(goodsInfo.getOriginalShowPrice());
                }
            }
            if(goodsInfo.getDiscount() != null){
                goodsOrderbean.setPrice(goodsInfo.getDiscount());
            }else {
                if(goodsInfo.getPrice() != null){
                    goodsOrderbean.setPrice(goodsInfo.getPrice());
                }
            }
        }
        orderGoodsList.add(goodsOrderbean);
        if(currentUser != null){
            goToConfirmOrder();
        }else {
            LoginNavigator.startLoginPhone(this,"goodsInfoAcitivity.buy");
        }
    }

    /**
     * 进入确认订单界面
     */
    private void goToConfirmOrder(){
        if(goodsInfo == null){
            return;
        }
        if(currentUser != null) {
            boolean ifCanGoOrderList = true;
            MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
            // With no merchant, no limit or no list, the check is skipped and ifCanGoOrderList
            // stays true.
            if (merchantInfo != null && merchantInfo.getOrderLimitPrice() != null && orderGoodsList != null) {
                int orderLimitPrice = merchantInfo.getOrderLimitPrice();
                int totalPrice = 0;
                for (int i = 0; i < orderGoodsList.size(); i++) {
                    totalPrice += orderGoodsList.get(i).getPrice();
                }
                if (orderLimitPrice <= totalPrice) {
                    ifCanGoOrderList = true;
                } else {
                    ifCanGoOrderList = false;
                    String confirmMsg = "该商家设置了最低消费 ¥" + StringUtils.formatCentsAsYuan(merchantInfo.getOrderLimitPrice()) + ",是否进入商家继续购买?";
                    alterDialog = AlterDialog.newInstance("提醒", confirmMsg, "进入商家>", "取消", new AlterDialog.CallBack() {
                        @Override
                        public void onNegative() {
                            //加入购物车
                            addToCart(false);
                            if (goodsInfo.getMerchantInfoBean() != null) {
                                Intent intent = new Intent(context, CustomMerchantInfoActivity.class);
                                intent.putExtra("merchantInfo", JSON.toJSONString(merchantInfo));
                                intent.putExtra("goodsId", goodsInfo.getGoodsId());
                                startActivity(intent);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                    alterDialog.show(getSupportFragmentManager(), "GoodsInfoActivity");//显示确认对话框
                }
            }
            if (ifCanGoOrderList) {
                OrderBean orderBean = new OrderBean();
                orderBean.setMerchantInfo(merchantInfo);
                orderBean.setLstGoods(orderGoodsList);
                Intent intent = new Intent(GoodsInfoAcitivity.this, ConfirmOrderActivity.class);
                intent.putExtra("orderBean",JSON.toJSONString(orderBean));
                Integer ifAtt = goodsInfo.getIfAtt();
                GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
                // addType is 1 only when no seckill is running, ifAtt is not 1, and the order has
                // exactly one entry; in every other case it is 0.
                if (goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart().intValue() == 1) {
                    intent.putExtra("addType", 0);
                }else {
                    if (ifAtt != null && ifAtt == 1) {
                        intent.putExtra("addType", 0);
                    } else {
                        if (orderGoodsList != null && orderGoodsList.size() == 1) {
                            intent.putExtra("addType", 1);
                        } else {
                            intent.putExtra("addType", 0);
                        }
                    }
                }
                startActivity(intent);
            }
        }else {
            LoginNavigator.startLoginPhone(this,"goodsInfoAcitivity.buy");
        }
    }


    /**
     * Order matters here. dataId must be read before the loads use it, the event observers are
     * registered early, and initView must find every view that the listeners, bindGoodsInfo and
     * the countdown touch before any request can call back.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState,4);
        setContentView(R.layout.activity_goods_info);
        context = this;

        //顶部修改为白色模式
        StatusBarUtil.setDarkStatusBarIcons(this);

        readIntentData();
        registerLiveEvents();
        initView();
        bindClickListeners();
        loadGoodsInfo(true);
        loadRecommendGoods();
    }

    /**
     * Sets up the status bars, the back-bar height and the loading state. It finds the views that
     * binding uses, selects the first tab, and seeds the three scroll offsets. It then wires the
     * scroll view's fade and tab-sync listeners and finally the tab listener itself.
     */
    private void initView(){
        currentUser = VallarexApp.getCurrentUser();
        shareDialog = ShareDialog.newInstance(GoodsInfoAcitivity.this);

        shoppingService = new ShoppingInfoService();

        View statusView = findViewById(R.id.status_view);
        setBaseBarColor(statusView,getResources().getColor(R.color.white));

        placeholderLayout = findViewById(R.id.goodsinfo_loading_view);//占位布局

        View statusViewContent = findViewById(R.id.status_view_content);
        setBaseBarColor(statusViewContent,getResources().getColor(R.color.white));

        View backView = findViewById(R.id.back_view);
        ViewGroup.LayoutParams backViewLayout = backView.getLayoutParams();
        backViewLayout.height = ScreenUtil.getEstimatedNavigationHeight();

        View backButtonLayout = findViewById(R.id.back_btn_layout);
        backButtonLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        //loading布局
        loadingLayout = findViewById(R.id.goodsinfo_loading_layout);
        // The loading state stays up until loadGoodsInfo reports content, an empty result or an
        // error.
        loadingLayout.showLoading();

        contentListView = findViewById(R.id.content_list_view);//商品详情
        contentListView.setFocusable(false);

        attLayout = findViewById(R.id.att_layout);//选择属性弹窗

        priceText = (TextView)findViewById(R.id.goods_price_text);//商品价格
        originalPriceText = (TextView)findViewById(R.id.goods_origin_price_text);//商品原价
        goodsNameText = (TextView)findViewById(R.id.goods_name_text);//商品名称
        recommendGrid = (LineGridView)findViewById(R.id.recommend_gridview);//推荐商品
        picViewPager = (DorritroViewPager)findViewById(R.id.goods_infopics_viewpager);//图片切换区域
        pageIndicatorText = (TextView)findViewById(R.id.layout_indicator_text);//图片指示器

        headerLayout = (LinearLayout)findViewById(R.id.title_header_layout);//滚动标题
        topBarLayout = (RelativeLayout)findViewById(R.id.top_bar_layout);//顶部布局
        normalTitleLayout = (RelativeLayout)findViewById(R.id.goods_title_layout);//正常标题布局
        collapsedTitleLayout= (RelativeLayout)findViewById(R.id.goods_title_collapsed_layout);//悬浮标题布局

        normalPriceLayout = (RelativeLayout)findViewById(R.id.goods_price_layout);//普通商品价格布局
        seckillLayout = (LinearLayout)findViewById(R.id.goods_seckill_info_layout);//拼团效果布局
        seckillStartedLayout = (LinearLayout)findViewById(R.id.seckill_info_started_layout);//拼团进行布局
        seckillNotStartedLayout = (LinearLayout)findViewById(R.id.seckill_info_notstart_layout);//拼团未开始布局
        dayText = (TextView)findViewById(R.id.countdown_day);//天
        hourText = (TextView)findViewById(R.id.countdown_hour) ;//时
        minuteText = (TextView)findViewById(R.id.countdown_minute);//分
        secondText = (TextView)findViewById(R.id.countdown_second);//秒
        LinearLayout logisticsLayout = (LinearLayout)findViewById(R.id.logistics_layout);
        pickTypeText = (TextView)findViewById(R.id.logistics_text);
        buyButtonText = (TextView)findViewById(R.id.goods_buy_text);
        favImage = (ImageView)findViewById(R.id.favourite_img);

        topBarLayout.getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // The collapsed title starts fully transparent and fades in as the page scrolls.
        collapsedTitleLayout.setAlpha(0);
        tabGroup = (RadioGroup)findViewById(R.id.title_header_radiogroup);
        // Checking the first tab before tabCheckListener is attached avoids a scroll request
        // during setup.
        tabGroup.check(tabGroup.getChildAt(0).getId());
        scrollView = (DorritroScrollView)findViewById(R.id.dorritro_scrollview);
        //滚动设置
        firstSectionView = findViewById(R.id.title_customer_deliver_layout);
        secondSectionView = findViewById(R.id.title_goods_content_layout);
        // The Rect is never filled, so rect.top is 0 and the pager offset equals the measured
        // header height.
        Rect rect = new Rect();

        scrollView.setViewPager(picViewPager,measureViewHeight(headerLayout) - rect.top);
        scrollDistances.add(0);
        scrollDistances.add((measureViewHeight(firstSectionView) - measureViewHeight(headerLayout)));
        scrollDistances.add((measureViewHeight(firstSectionView) + measureViewHeight(secondSectionView) - measureViewHeight(headerLayout)));
        scrollView.setArrayDistance(scrollDistances);

        scrollView.setOnScrollChangedColorListener(new DorritroScrollView.OnScrollChangedColorListener() {
            @Override
            public void onChangedFirstColor(float progress) {

            }

            @Override
            public void onChangedSecondColor(float progress) {

            }

            @Override
            public void onChanged(float progress) {

                // Progress above 0.9 snaps to fully opaque. For example, progress 0.3 gives a
                // header alpha of 76 (255 × 0.3 = 76.5, cut to 76), a collapsed title alpha of 0.6
                // and a normal title alpha of 0.4.
                float progressPercent = progress > 0.9f ? 1f : progress;
                final int bgColor = getTitleBackgroundColor(progressPercent);
                headerLayout.setBackgroundDrawable(new ColorDrawable(bgColor));
                collapsedTitleLayout.setAlpha(progress > 0.9f ? 1f : progress * 2);
                normalTitleLayout.setAlpha(1f - ( progress > 0.9f ? 1f : progress * 2 ));
                updateTabColors(progress);
            }
        });//颜色渐变监听设置
        //选项切换监听设置
        scrollView.setOnSelectedIndicateChangedListener(new DorritroScrollView.OnSelectedIndicateChangedListener() {
            @Override
            public void onSelectedChanged(int index) {
                // Turning tabCheckEnabled off while the scroll view selects a tab lets the tab
                // listener recolor the tabs without scrolling back, which stops a
                // scroll-select-scroll loop.
                tabCheckEnabled = false;
                tabGroup.check(tabGroup.getChildAt(index).getId());
                tabCheckEnabled = true;
            }
        });


        tabGroup.setOnCheckedChangeListener(tabCheckListener);
    }

    /**
     * Last progress used for tab text colors; updateTabColors moves it only in steps of at least
     * 0.1.
     */
    private float scrollProgress = 0.0f;
    /**
     * Alpha scales with progress over a fixed light gray: 0 is fully transparent, 1 is opaque
     * (255).
     */
    public int getTitleBackgroundColor(float progress){
        return Color.argb( (int)(255 * progress),242,242,242);
    }

    /**
     * Measures with UNSPECIFIED on both axes, so the result is the view's natural height whatever
     * its parent allows. The call also overwrites the view's measured size.
     */
    public int measureViewHeight(View view){
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        return view.getMeasuredHeight();
    }

    private boolean tabCheckEnabled = true;//是否开启标题切换
    /**
     * 标题tab切换监听器
     */
    private RadioGroup.OnCheckedChangeListener tabCheckListener = new RadioGroup.OnCheckedChangeListener(){
        @Override
        public void onCheckedChanged(RadioGroup radioGroup, @IdRes int i) {
            int tabNum = tabGroup.getChildCount();
            for(int j=0;j<tabNum;j++) {
                final RadioButton tabRadioButton = (RadioButton) tabGroup.getChildAt(j);
                if (tabRadioButton.isChecked()){
                    tabRadioButton.setTextColor(getOrangeTextColor(scrollProgress));
                }else {
                    tabRadioButton.setTextColor(getGrayTextColor(scrollProgress));
                }
                if(tabRadioButton.isChecked() && tabCheckEnabled){
                    scrollView.setPosition(j);
                }
            }
        }
    };

    /**
     * Gray tab text whose alpha follows progress, so tabs are invisible at 0 and opaque at 1.
     */
    public int getGrayTextColor(float progress){
        return Color.argb( (int)(255 * progress),68,68,68);
    }

    /**
     * Orange text for the checked tab, with alpha scaled the same way as the gray.
     */
    public int getOrangeTextColor(float progress){
        return Color.argb( (int)(255 * progress),255,90,29);
    }

    /**
     * Binds the buttons that work whatever the goods state is. Both back buttons finish the
     * activity. Both share buttons show the goods' share bean. The call button dials the merchant
     * phone. The store button opens the merchant page. Favourite toggles or starts login with the
     * "fav" tag. Both cart buttons open the cart or start login with "cart.login". Each handler
     * except back is guarded by ClickThrottle.
     */
    public void bindClickListeners(){
        //返回按钮
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_back_collapsed).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //顶部分享按钮
        findViewById(R.id.title_right_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    shareDialog.setShareBean(goodsInfo.getShareBean());
                    shareDialog.show(getSupportFragmentManager(), "shareDialog");
                }
            }
        });
        //底部分享按钮
        findViewById(R.id.share_btn_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    shareDialog.setShareBean(goodsInfo.getShareBean());
                    shareDialog.show(getSupportFragmentManager(), "shareDialog");
                }
            }
        });
        //客服电话按钮
        findViewById(R.id.call_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    showCallDialog(goodsInfo.getMerchantInfoBean().getTelephone());
                }
            }
        });
        //商家按钮
        findViewById(R.id.merchant_store_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick() && goodsInfo.getMerchantInfoBean() != null) {
                    MerchantInfoNavigator merchantInfoNavigator = new MerchantInfoNavigator(GoodsInfoAcitivity.this);
                    merchantInfoNavigator.openMerchantInfo(goodsInfo.getMerchantInfoBean());
                }
            }
        });
        //收藏按钮
        findViewById(R.id.favourite_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    currentUser = VallarexApp.getCurrentUser();
                    if(currentUser != null){
                        //收藏相关操作
                        if(goodsInfo.getIsFav() != null && goodsInfo.getIsFav() == 0){
                            requestFavorite(1);
                        }else {
                            requestFavorite(0);
                        }
                    }else {
                        LoginNavigator.startLoginPhone(GoodsInfoAcitivity.this,"goodsInfoAcitivity.fav");
                    }
                }
            }
        });
        //立即购物车
        findViewById(R.id.shopping_cart_layoyt).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    currentUser = VallarexApp.getCurrentUser();
                    if(currentUser != null) {
                        Intent intent = new Intent(GoodsInfoAcitivity.this,ShoppingCartActivity.class);
                        startActivity(intent);
                    }else {
                        LoginNavigator.startLoginPhone(GoodsInfoAcitivity.this,"goodsInfoAcitivity.cart.login");
                    }
                }
            }
        });
        //购物车
        findViewById(R.id.add_shopping_cart_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    currentUser = VallarexApp.getCurrentUser();
                    if(currentUser != null) {
                        Intent intent = new Intent(GoodsInfoAcitivity.this,ShoppingCartActivity.class);
                        startActivity(intent);
                    }else {
                        LoginNavigator.startLoginPhone(GoodsInfoAcitivity.this,"goodsInfoAcitivity.cart.login");
                    }
                }
            }
        });
    }

    /**
     * Called from bindGoodsInfo only for goods on sale, and each call replaces the three
     * listeners. Each button first requires the merchant to have pick types and a payType of at
     * least 1. The attribute row and add-to-cart also require stock above 0, and buy-now requires
     * the same when buyMode is 1. The dialogs are told which button opened them through
     * setSelectType: 1 for the attribute row, 2 for add to cart, 3 for buy now.
     */
    public void bindBuyButtons(){
        //属性购物车
        attLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
                    //判断是否有可用物流方式
                    if(merchantInfo.getLstPickType() == null){
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定物流信息,不能完成购买");
                        return;
                    }
                    Integer payType = merchantInfo.getPayType();
                    if(payType == null || payType < 1){
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定任何收款账户,不能完成购买");
                        return;
                    }
                    if (goodsInfo.getNums() != null && goodsInfo.getNums() > 0) {
                        attDialog.setSelectType(1);
                        attDialog.show(getSupportFragmentManager(), "mGoodsAttDialog");
                    } else {
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商品暂时没有库存");
                    }
                }
            }
        });
        //加入购物车
        findViewById(R.id.buy_cart_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
                    //判断是否有可用物流方式
                    if(merchantInfo.getLstPickType() == null){
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定物流信息,不能完成购买");
                        return;
                    }
                    Integer payType = merchantInfo.getPayType();
                    if(payType == null || payType < 1){
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定任何收款账户,不能完成购买");
                        return;
                    }
                    if (goodsInfo.getNums() != null && goodsInfo.getNums() > 0) {
                        Integer ifAtt = goodsInfo.getIfAtt();
                        GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
                        // Goods with attributes use the attribute dialog, ifAtt 2 uses the foot
                        // dialog, and a running seckill also goes through the attribute dialog.
                        // Only plain goods are added to the cart straight away.
                        if(ifAtt != null && ifAtt == 1) {
                            attDialog.setSelectType(2);
                            attDialog.show(getSupportFragmentManager(), "mGoodsAttDialog");
                        }else if(ifAtt != null && ifAtt == 2) {
                            footDialog.setSelectType(2);
                            footDialog.show(getSupportFragmentManager(), "mGoodsFootDialog");
                        }else if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart() == 1) {
                            attDialog.setSelectType(2);
                            attDialog.show(getSupportFragmentManager(), "mGoodsAttDialog");
                        }else {
                            //加入购物车
                            addToCart(true);
                        }
                    } else {
                        ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商品暂时没有库存");
                    }
                }
            }
        });
        //立即购买
        findViewById(R.id.buy_now_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(!ClickThrottle.isFastClick()) {
                    MerchantInfoBean merchantInfo = goodsInfo.getMerchantInfoBean();
                    // Only mode 1 can buy from this page. Every other mode opens the merchant page
                    // and skips the checks, matching how orderCallback treats a non-1 mode.
                    if (buyMode == 1){
                        //判断是否有可用物流方式
                        if(merchantInfo.getLstPickType() == null){
                            ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定物流信息,不能完成购买");
                            return;
                        }
                        Integer payType = merchantInfo.getPayType();
                        if(payType == null || payType < 1){
                            ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商家未绑定任何收款账户,不能完成购买");
                            return;
                        }
                        if (goodsInfo.getNums() != null && goodsInfo.getNums() > 0) {
                            Integer ifAtt = goodsInfo.getIfAtt();
                            GoodsSeckillBean goodsSeckill = goodsInfo.getGoodsSeckill();
                            if(ifAtt != null && ifAtt == 1) {
                                attDialog.setSelectType(3);
                                attDialog.show(getSupportFragmentManager(), "mGoodsAttDialog");
                            }else if(ifAtt != null && ifAtt == 2) {
                                footDialog.setSelectType(3);
                                footDialog.show(getSupportFragmentManager(), "mGoodsFootDialog");
                            }else if(goodsSeckill != null && goodsSeckill.getIsStart() != null && goodsSeckill.getIsStart() == 1){
                                attDialog.setSelectType(3);
                                attDialog.show(getSupportFragmentManager(), "mGoodsAttDialog");
                            }else {
                                //立即购买
                                buyNow();
                            }
                        } else {
                            ToastHelper.getInstance(GoodsInfoAcitivity.this).showToast("该商品暂时没有库存");
                        }
                    }else {
                        if(goodsInfo.getMerchantInfoBean() != null) {
                            MerchantInfoNavigator merchantInfoNavigator = new MerchantInfoNavigator(GoodsInfoAcitivity.this);
                            merchantInfoNavigator.openMerchantInfo(goodsInfo.getMerchantInfoBean());
                        }
                    }
                }
            }
        });
    }

    /**
     * 加载推荐商品信息
     */
    public void loadRecommendGoods(){
        HashMap<String,String> params = new HashMap<String,String>();
        params.put("goodsId",""+dataId);
        ApiClient.request(this, ApiClient.lifeUri, params, "ad.qd.app.life.recommend.goods.list", new HttpCallback() {
            @Override
            public void onFailure(HttpEntity httpEntity) throws IOException {
                findViewById(R.id.recommend_goods_layout).setVisibility(View.GONE);
                findViewById(R.id.out_goods_recommend_layout).setVisibility(View.GONE);
            }

            @Override
            public void onSuccess(HttpEntity httpEntity) throws IOException {
                String result = httpEntity.getRetDetail();
                HttpResultModel httpResultModel = httpEntity.parseResult(result);
                if(httpResultModel != null && httpResultModel.getRespcode() == 200){
                    String body = httpResultModel.getJson();
                    final List<GoodsInfoBean> recommendGoodsList = JSON.parseObject(body, new TypeReference<List<GoodsInfoBean>>(){});
                    if(recommendGoodsList != null && recommendGoodsList.size() > 0){
                        GoodsCardAdapter adapter = new GoodsCardAdapter(GoodsInfoAcitivity.this,recommendGoodsList);
                        recommendGrid.setAdapter(adapter);
                    }else {
                        findViewById(R.id.recommend_goods_layout).setVisibility(View.GONE);
                        findViewById(R.id.out_goods_recommend_layout).setVisibility(View.GONE);
                    }
                }else {
                    findViewById(R.id.recommend_goods_layout).setVisibility(View.GONE);
                    findViewById(R.id.out_goods_recommend_layout).setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 更新Tab颜色
     * @param progress
     */
    public void updateTabColors(float progress){
        // Recolors only when progress has moved at least 0.1 from the stored value. For example,
        // with 0.2 stored, 0.25 is skipped, while 0.31 recolors and becomes the new stored value.
        if(Math.abs(progress - scrollProgress) >= 0.1f) {
            int tabNum = tabGroup.getChildCount();
            for(int j=0;j<tabNum;j++){
                final RadioButton tabRadioButton = (RadioButton)tabGroup.getChildAt(j);
                if (tabRadioButton.isChecked()){
                    tabRadioButton.setTextColor(getOrangeTextColor(progress));
                }else {
                    tabRadioButton.setTextColor(getGrayTextColor(progress));
                }
            }
            scrollProgress = progress;
        }
    }

    /**
     * Reuses this instance for a new goods id, reloading both requests and restarting the
     * countdown; the fields not set by binding keep their earlier values.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        dataId = intent.getStringExtra("dataId");
        loadGoodsInfo(true);
        loadRecommendGoods();
    }

    @Override
    protected void onDestroy() {
        // Removing every pending message stops the self-rescheduling tick, so it cannot touch
        // views after the activity is gone.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Request code 100 matches the call-permission request from showCallDialog. The call goes
     * through only when nothing was rejected; otherwise a toast explains the permission is needed.
     */
    @Override
    public void requestResult(List<String> acceptList, List<String> rejectList, int requestCode){
        if(requestCode == 100){
            if (rejectList.isEmpty()) {
                Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
                startActivity(intent);
            } else {
                ToastHelper.getInstance(this).showToast("拨打电话需要电话权限");
            }
        }
    }
}
