/*
 * Shows a list of orders in a RecyclerView, choosing per position between a plain row and a row
 * with an embedded map. getItemViewType returns 103 for a map row only when pick is enabled and
 * the order's pick type and status fall in fixed sets, otherwise 102; onCreateViewHolder inflates
 * the matching layout. onBindViewHolder records the order code, fills the shared fields through
 * bindItem and, for map rows, centres the map through bindMap. Button taps post events through
 * OrderEventPoster carrying the order, its position and the source string. Map views are collected
 * in mapViews so releaseMaps or detachment can destroy them, and onViewRecycled pauses them.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.vallarex.app.R;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.framework.model.UserAddressBean;
import com.vallarex.app.framework.model.pick.DeliverInfoBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderEventPoster;
import com.vallarex.app.util.ScreenUtil;
import com.dorritro.xrecyclerview.BetterRecyclerView;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
import com.tencent.tencentmap.mapsdk.maps.UiSettings;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class OrderFragmentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Used for the goods adapters, colour lookups and the merchant navigator; inflation uses the
     * parent's context instead.
     */
    private Context context;

    /**
     * Read by position in every bind, view type and tap handler, so it must hold at least
     * getItemCount entries whenever the list redraws.
     */
    private List<OrderBean> orders;

    /**
     * Passed unchanged to every posted order event and to the goods adapters.
     */
    private String source;

    /**
     * Only when this is true can getItemViewType return the map row type 103.
     */
    private boolean pickEnabled = false;

    /**
     * Every map view bound so far, each at most once; destroyed in releaseMaps and in
     * onDetachedFromRecyclerView.
     */
    private List<TextureMapView> mapViews = new ArrayList<>();

    /**
     * Built once in the constructor and used by the merchant header's tap handler.
     */
    private MerchantInfoNavigator merchantHelper;

    /**
     * Receives the order code each time a position is bound; returned by getOrderCodes and emptied
     * by releaseMaps.
     */
    private List<String> orderCodes = new ArrayList();

    public OrderFragmentAdapter(Context context, List<OrderBean> orders, String source, boolean pickEnabled) {
        this.context = context;
        this.orders = orders;
        this.source = source;
        this.pickEnabled = pickEnabled;
        merchantHelper = new MerchantInfoNavigator(this.context);
    }

    /**
     * Holds the views shared by both row layouts; each annotated field is filled from the row view
     * by id when the constructor calls ButterKnife.bind.
     */
    public class OrderBaseViewHolder extends RecyclerView.ViewHolder {


        @BindView(R.id.item_list_layout)
        LinearLayout itemListLayout;

        @BindView(R.id.merchant_name)
        TextView merchantName;

        @BindView(R.id.merchant_layout)
        LinearLayout merchantLayout;

        @BindView(R.id.order_stats)
        TextView orderStats;

        @BindView(R.id.item_info_view)
        BetterRecyclerView itemInfoView;


        @BindView(R.id.order_type)
        TextView orderType;

        @BindView(R.id.goods_count)
        TextView goodsCount;

        @BindView(R.id.goods_price_total)
        TextView goodsPriceTotal;

        @BindView(R.id.goods_price_unit)
        TextView goodsPriceUnit;

        @BindView(R.id.page_info_tabs)
        LinearLayout pageInfoTabs;


        /**
         * The thirteen action buttons from here on are all hidden at the start of each bind that
         * has a function list, then shown one by one by matching codes in lstFunction.
         */
        @BindView(R.id.btn_service)
        RelativeLayout btnService;

        @BindView(R.id.btn_merchanat)
        RelativeLayout btnMerchanat;

        @BindView(R.id.btn_pick)
        RelativeLayout btnPick;

        @BindView(R.id.btn_delete)
        RelativeLayout btnDelete;

        @BindView(R.id.btn_cancel)
        RelativeLayout btnCancel;

        @BindView(R.id.btn_add_order)
        RelativeLayout btnAddOrder;

        @BindView(R.id.btn_refund_service)
        RelativeLayout btnRefundService;


        @BindView(R.id.btn_pay)
        RelativeLayout btnPay;

        @BindView(R.id.btn_coupon_code)
        RelativeLayout btnCouponCode;


        @BindView(R.id.btn_return_price)
        RelativeLayout btnReturnPrice;

        @BindView(R.id.btn_confirm_goods)
        RelativeLayout btnConfirmGoods;

        /**
         * Shown only for position 0, by bindItem.
         */
        @BindView(R.id.splace_view)
        View splace_view;


        @BindView(R.id.btn_evluate_order)
        RelativeLayout btnEvluateOrder;

        @BindView(R.id.btn_order_comment)
        RelativeLayout btnOrderComment;

        public OrderBaseViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Adds the map, its location icon, the tip overlay and the map container to the shared row
     * fields.
     */
    public class OrderMapViewHolder extends OrderBaseViewHolder {

        @BindView(R.id.mapview)
        TextureMapView mapview;

        @BindView(R.id.iv_location)
        ImageView iv_location;

        @BindView(R.id.tip_layout)
        RelativeLayout tip_layout;

        @BindView(R.id.tip_txt)
        TextView tip_txt;

        @BindView(R.id.map_layout)
        RelativeLayout map_layout;

        public OrderMapViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }

        /**
         * Called at the start of every bindMap, so a holder that onViewRecycled paused runs its
         * map again when reused.
         */
        public void resumeMap() {
            if (mapview != null) {
                mapview.onStart();
                mapview.onResume();
            }
        }

        /**
         * Called from onViewRecycled; it reverses resumeMap, pausing before stopping.
         */
        public void pauseMap() {
            if (mapview != null) {
                mapview.onPause();
                mapview.onStop();
            }
        }
    }

    /**
     * Plain row with no fields beyond the shared ones; created for view type 102.
     */
    public class OrderListViewHolder extends OrderBaseViewHolder {
        public OrderListViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Centres the map at zoom 17 on the first usable location, in priority order: the deliverer's
     * location when its latitude is non-null, else the merchant when its latitude is above zero,
     * else the user address when its latitude is above zero. Each case sets its own icon, 50 dp
     * square for deliverer and merchant and 36 dp for the address. When none matches, the camera
     * and icon are left as they were.
     */
    private void bindMap(OrderMapViewHolder holder, TencentMap map, OrderBean orderBean) {
        holder.resumeMap();
        // A null tip hides the overlay; any non-null tip, even an empty one, shows it.
        if (orderBean.getOrderTip() != null) {
            holder.tip_layout.setVisibility(View.VISIBLE);
            holder.tip_txt.setText(orderBean.getOrderTip());
        } else {
            holder.tip_layout.setVisibility(View.GONE);
        }
        // The map is set up as a still preview: all gestures, the scale view and the compass are
        // switched off on every bind.
        map.setMapStyle(2);
        map.setBuilding3dEffectEnable(false);
        UiSettings settings = map.getUiSettings();
        settings.setAllGesturesEnabled(false);
        settings.setScaleViewEnabled(false);
        settings.setCompassEnabled(false);
        settings.setScaleViewEnabled(false);
        // Each nested getter is checked for null before the next is read, so an order without a
        // deliverer location falls through to the merchant case.
        if (orderBean.getDeliverInfoBean() != null &&
                orderBean.getDeliverInfoBean().getLocation() != null &&
                orderBean.getDeliverInfoBean().getLocation().getLat() != null
        ) {
            DeliverInfoBean deliverInfoBean = orderBean.getDeliverInfoBean();
            // 设置地图中心点坐标和缩放级别
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(new LatLng(Double.valueOf(deliverInfoBean.getLocation().getLat()), Double.valueOf(deliverInfoBean.getLocation().getLng())))
                    .zoom(17f)
                    .build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            holder.iv_location.setImageResource(R.drawable.map_sender_img);
            holder.iv_location.getLayoutParams().height = ScreenUtil.dpToPx(50);
            holder.iv_location.getLayoutParams().width = ScreenUtil.dpToPx(50);

        } else if (orderBean.getMerchantInfo() != null && orderBean.getMerchantInfo().getLat() != null && orderBean.getMerchantInfo().getLat() > 0) {
            MerchantInfoBean merchantInfo = orderBean.getMerchantInfo();

            // 设置地图中心点坐标和缩放级别
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(new LatLng(Double.valueOf(merchantInfo.getLat()), Double.valueOf(merchantInfo.getLng())))
                    .zoom(17f)
                    .build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            holder.iv_location.setImageResource(R.drawable.map_store_img);
            holder.iv_location.getLayoutParams().height = ScreenUtil.dpToPx(50);
            holder.iv_location.getLayoutParams().width = ScreenUtil.dpToPx(50);

        } else if (orderBean.getUserAddressBean() != null && orderBean.getUserAddressBean().getLat() != null && orderBean.getUserAddressBean().getLat() > 0) {
            UserAddressBean userAddressBean = orderBean.getUserAddressBean();
            // 设置地图中心点坐标和缩放级别
            CameraPosition cameraPosition = CameraPosition.builder()
                    .target(new LatLng(Double.valueOf(userAddressBean.getLat()), Double.valueOf(userAddressBean.getLng())))
                    .zoom(17f)
                    .build();
            map.moveCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

            holder.iv_location.setImageResource(R.drawable.map_terminal_img);
            holder.iv_location.getLayoutParams().height = ScreenUtil.dpToPx(36);
            holder.iv_location.getLayoutParams().width = ScreenUtil.dpToPx(36);

        }

    }

    /**
     * Fills the shared row fields from the order at position; isMap only decides whether the
     * status text is written. Called from onBindViewHolder for both row types. Every listener set
     * here captures orderBean and position at bind time and posts the adapter's source string with
     * them.
     */
    public void bindItem(OrderBaseViewHolder viewHolder, int position, boolean isMap) {

        // The else branch matters for recycled holders, which may have shown the spacer at
        // position 0 before.
        if (position == 0) {
            viewHolder.splace_view.setVisibility(View.VISIBLE);
        } else {
            viewHolder.splace_view.setVisibility(View.GONE);
        }
        OrderBean orderBean = orders.get(position);

        MerchantInfoBean merchantInfo = orderBean.getMerchantInfo();
        // With no merchant info, the name text and the header's click listener are left as they
        // were.
        if (merchantInfo != null) {
            viewHolder.merchantName.setText(merchantInfo.getMerchantName());

            viewHolder.merchantLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Every tap handler in this class returns early like this when
                    // ClickThrottle.isFastClick() reports true, before doing anything else.
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    merchantHelper.openMerchantInfo(merchantInfo);
                }
            });
        }
        if (!isMap) {
            //如果不是地图模式则显示订单状态，地图的保留位置放订单提醒
            if (orderBean.getStatusName() != null) {
                viewHolder.orderStats.setText(orderBean.getStatusName());
            } else {
                viewHolder.orderStats.setText("");
            }

        }


        // A new layout manager and goods adapter are made on each bind. Exactly one goods item
        // gets a vertical single-item adapter; any other size, including an empty list, gets a
        // horizontal many-item adapter.
        if (orderBean.getLstGoods() != null) {

            LinearLayoutManager layoutManager = new DorritroLinearlayoutManager(context);
            viewHolder.itemInfoView.setLayoutManager(layoutManager);
            if (orderBean.getLstGoods().size() == 1) {
                //布局方向
                layoutManager.setOrientation(RecyclerView.VERTICAL);
                GoodsOrderSingleAdapter goodsOrderSingleAdapter = new GoodsOrderSingleAdapter(context,
                        orderBean.getLstGoods(), source, orderBean, position);
                viewHolder.itemInfoView.setAdapter(goodsOrderSingleAdapter);
            } else {
                //布局方向
                layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                GoodsOrderManyAdapter goodsOrderManyAdapter = new GoodsOrderManyAdapter(context,
                        orderBean.getLstGoods(), source, orderBean, position);
                viewHolder.itemInfoView.setAdapter(goodsOrderManyAdapter);
            }

        }

        // Types other than 1, 2 and 5 leave the label's text and colour as the holder last had
        // them.
        if (orderBean.getOrderType() != null) {
            if (orderBean.getOrderType() == 1) {
                viewHolder.orderType.setBackgroundColor(context.getResources().getColor(R.color.google_green));
                viewHolder.orderType.setText("实时");
            } else if (orderBean.getOrderType() == 2) {
                viewHolder.orderType.setBackgroundColor(context.getResources().getColor(R.color.tip_yellow));
                viewHolder.orderType.setText("预定");
            } else if (orderBean.getOrderType() == 5) {
                viewHolder.orderType.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
                viewHolder.orderType.setText("跑腿");
            }
        }
        if (orderBean.getGoodsCount() != null) {
            // For example, a count of 3 produces the text 共3件商品.
            viewHolder.goodsCount.setText("共" + orderBean.getGoodsCount() + "件商品");
        }
        // Splits the amount at the decimal point so the fraction can use its own view. For
        // example, "12.50" shows "12" and ".50", and "12.3.4" shows "12" and ".3". Without a
        // point, the whole text goes to goodsPriceTotal and the fraction view is cleared.
        if (orderBean.getShowTotal() != null && !"".equals(orderBean.getShowTotal())) {
            // Reached only for a non-empty total; a null or empty one leaves both price views with
            // their previous text.
            String[] ss = orderBean.getShowTotal().split("\\.");
            if (ss.length > 1) {
                viewHolder.goodsPriceTotal.setText(ss[0]);
                viewHolder.goodsPriceUnit.setText("." + ss[1]);
            } else {
                viewHolder.goodsPriceTotal.setText(orderBean.getShowTotal());
                viewHolder.goodsPriceUnit.setText("");
            }
        }

        List<String> lstFunction = orderBean.getLstFunction();
        // A null or empty list hides the whole action bar. Otherwise all thirteen buttons are
        // hidden first and each code in lstFunction shows one of them, so a recycled row never
        // keeps buttons from an earlier order. For example, the codes "1" and "7" show only btnPay
        // and btnCancel. Unknown codes are ignored, and a repeated code has no further effect.
        if (lstFunction != null && lstFunction.size() > 0) {
            // The bar is shown again here because a recycled holder may have had it hidden by the
            // else branch below.
            viewHolder.pageInfoTabs.findViewById(R.id.page_info_tabs).setVisibility(View.VISIBLE);
            viewHolder.btnReturnPrice.setVisibility(View.GONE);
            viewHolder.btnConfirmGoods.setVisibility(View.GONE);
            viewHolder.btnDelete.setVisibility(View.GONE);
            viewHolder.btnCancel.setVisibility(View.GONE);
            viewHolder.btnPay.setVisibility(View.GONE);
            viewHolder.btnCouponCode.setVisibility(View.GONE);
            viewHolder.btnService.setVisibility(View.GONE);
            viewHolder.btnMerchanat.setVisibility(View.GONE);
            viewHolder.btnPick.setVisibility(View.GONE);
            viewHolder.btnAddOrder.setVisibility(View.GONE);
            viewHolder.btnRefundService.setVisibility(View.GONE);
            viewHolder.btnEvluateOrder.setVisibility(View.GONE);
            viewHolder.btnOrderComment.setVisibility(View.GONE);
            for (int i = 0; i < lstFunction.size(); i++) {
                // equals is called on each entry, so the list's entries must be non-null.
                if (lstFunction.get(i).equals("12")) {
                    viewHolder.btnService.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("10")) {
                    viewHolder.btnMerchanat.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("11")) {
                    viewHolder.btnPick.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("6")) {
                    viewHolder.btnDelete.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("7")) {
                    viewHolder.btnCancel.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("1")) {
                    viewHolder.btnPay.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("14")) {
                    viewHolder.btnCouponCode.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("3")) {
                    viewHolder.btnReturnPrice.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("4")) {
                    viewHolder.btnConfirmGoods.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("15")) {
                    viewHolder.btnAddOrder.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("18")) {
                    viewHolder.btnRefundService.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("17")) {
                    viewHolder.btnEvluateOrder.setVisibility(View.VISIBLE);
                } else if (lstFunction.get(i).equals("19")) {
                    viewHolder.btnOrderComment.setVisibility(View.VISIBLE);
                }

            }
            // Listeners are attached to all thirteen buttons whether shown or not; a button left
            // GONE receives no taps. Each posts its own OrderEventPoster event with this order,
            // its position and source.
            viewHolder.btnOrderComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderComment(orderBean, position, source);
                }
            });
            //申请售后
            viewHolder.btnRefundService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserRefundService(orderBean, position, source);
                }
            });
            viewHolder.btnDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserDelete(orderBean, position, source);
                }
            });
            viewHolder.btnCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserCancel(orderBean, position, source);
                }
            });

            viewHolder.btnPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserPay(orderBean, position, source);
                }
            });

            viewHolder.btnCouponCode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserQrCode(orderBean, position, source);
                }
            });
            viewHolder.btnReturnPrice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserReturn(orderBean, position, source);
                }
            });
            viewHolder.btnConfirmGoods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserConfirm(orderBean, position, source);
                }
            });
            viewHolder.btnService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserService(orderBean, position, source);
                }
            });
            viewHolder.btnMerchanat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserMerchant(orderBean, position, source);
                }
            });
            viewHolder.btnPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserPick(orderBean, position, source);
                }
            });
            viewHolder.btnAddOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderAgainAdd(orderBean, position, source);
                }
            });

            viewHolder.btnEvluateOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderEvaluate(orderBean, position, source);
                }
            });
        } else {
            viewHolder.pageInfoTabs.setVisibility(View.GONE);
        }

        // Taps on the item list area post the order-info event; map rows also post it from the map
        // container, wired in onBindViewHolder.
        viewHolder.itemListLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ClickThrottle.isFastClick()) {
                    return;
                }
                OrderEventPoster.postOrderUserInfo(orderBean, position, source);
            }
        });
    }

    /**
     * Returns the list itself, not a copy, so changes made by the caller also change the adapter's
     * record.
     */
    public List<String> getOrderCodes() {
        return orderCodes;
    }

    /**
     * 释放地图
     */
    public void releaseMaps() {

        // Destroys each collected map view and forgets it, empties orderCodes, then redraws all
        // rows. The redraw rebinds the visible map rows, and onBindViewHolder adds their map views
        // to the emptied list again.
        if (mapViews != null && mapViews.size() > 0) {
            for (TextureMapView map : mapViews) {
                map.onDestroy();
            }
            mapViews.clear();
        }

        orderCodes.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null or empty list reports no rows.
        return orders == null ? 0 : orders.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: with pickEnabled true, pickType 3 and orderStatus 4 give 103, a map row, while
        // pickType 3 with status 7 gives 102. A null status or pick type gives 102, and with
        // pickEnabled false every position gives 102 without reading the order.
        if (pickEnabled) {
            Integer orderStatus = orders.get(position).getOrderStatus();
            Integer pickType = orders.get(position).getPickType();
            if (orderStatus != null && pickType != null && (pickType == 2 || pickType == 3 || pickType == 5 || pickType == 6)) {
                if (orderStatus == 2 || orderStatus == 3 || orderStatus == 4 || orderStatus == 5
                        || orderStatus == 6 || orderStatus == 15 || orderStatus == 16) {
                    return 103;
                } else {
                    return 102;
                }
            }
        }
        return 102;
    }


    /**
     * Only replaces the reference; nothing is redrawn until the caller calls one of the adapter's
     * notify methods.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }



    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The code is added on every bind, including rebinds of a position already seen.
        if (orders != null) {
            orderCodes.add(orders.get(position).getOrderCode());
        }

        // The holder class was chosen by onCreateViewHolder from getItemViewType, so it decides
        // which bind path runs.
        if (viewHolder instanceof OrderListViewHolder) {
            bindItem((OrderListViewHolder) viewHolder, position, false);
        } else if (viewHolder instanceof OrderMapViewHolder) {
            OrderMapViewHolder holder = (OrderMapViewHolder) viewHolder;
            bindItem(holder, position, true);
            // This handler reads orders when tapped, so it uses whatever list the field holds at
            // that moment.
            holder.map_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottle.isFastClick()) {
                        return;
                    }
                    OrderEventPoster.postOrderUserInfo(orders.get(position), position, source);
                }
            });
            // Kept for later destruction. Each view is added only once.
            if (holder.mapview != null && !mapViews.contains(holder.mapview)) {
                mapViews.add(holder.mapview);
            }
            // The map is fetched from the holder's own view each time, so the style, settings and
            // camera are applied again on every bind.
            bindMap(holder, holder.mapview.getMap(), orders.get(position));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // getItemViewType only produces 102 and 103, the two cases handled below.
        RecyclerView.ViewHolder viewHolder = null;

        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case 102:
                // Fragment布局
                View v102 = inflater.inflate(R.layout.layout_fragment_order, parent, false);
                viewHolder = new OrderListViewHolder(v102);
                break;
            case 103:
                // 地图布局
                View v103 = inflater.inflate(R.layout.layout_fragment_order_map, parent, false);
                viewHolder = new OrderMapViewHolder(v103);

                break;
        }

        return viewHolder;

    }

    /**
     * Destroys every collected map when the list is detached; unlike releaseMaps it leaves
     * mapViews and orderCodes as they are.
     */
    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
        for (TextureMapView map : mapViews) {
            map.onDestroy();
        }
    }

    /**
     * Pausing here stops maps in rows that have left the screen; the resumeMap call at the start
     * of bindMap restarts them when the holder is reused.
     */
    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        if (holder instanceof OrderMapViewHolder) {
            ((OrderMapViewHolder) holder).pauseMap();
        }
    }
}
