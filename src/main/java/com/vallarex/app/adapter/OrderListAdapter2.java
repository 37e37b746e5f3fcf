/*
 * Lists orders, inflating a new row per position that shows the merchant name, status, goods,
 * order type, goods count and a total split into integer and decimal parts. The goods go into a
 * nested recycler whose adapter and orientation depend on how many goods the order has.
 * bindFunctionButtons then shows only the action buttons whose codes appear in the order's
 * function list. It wires every button, and the row itself, to post an order event with the order,
 * its position and the source tag, each behind a fast-click check. A binding failure is logged and
 * replaced by a blank row.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.vallarex.app.R;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderEventPoster;
import com.dorritro.xrecyclerview.BetterRecyclerView;
import com.dorritro.xrecyclerview.DorritroLinearlayoutManager;

import java.util.List;

public class OrderListAdapter2 extends BaseAdapter {

    private Context context;    //运行上下文

    private String sourceTag;

    private List<OrderBean> orders; //数据集合

    /**
     * Created once per adapter and used by the merchant title tap to open the merchant's info.
     */
    private MerchantInfoNavigator merchantHelper;

    /**
     * 构造器
     *
     * @param context
     */
    public OrderListAdapter2(Context context, List<OrderBean> orders,String sourceTag) {
        this.context = context;
        this.orders = orders;
        this.sourceTag = sourceTag;
        merchantHelper=new MerchantInfoNavigator(context);
    }

    /**
     * Only swaps the list reference; getCount and getView read the new list from then on.
     */
    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    //获取数目
    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View orderListItemView = null;
        try {
            final OrderBean order = orders.get(position);
            // A new row is inflated on every call and convertView is ignored, so nothing from
            // another order carries over.
            orderListItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list2, null);
            // The iv_line view is shown only on the first row.
            if(position == 0){
                orderListItemView.findViewById(R.id.iv_line).setVisibility(View.VISIBLE);
            } else {
                orderListItemView.findViewById(R.id.iv_line).setVisibility(View.GONE);
            }
            final MerchantInfoBean merchantInfo = order.getMerchantInfo();
            // Without merchant info, the title keeps its layout text and has no click listener.
            if(merchantInfo != null) {
                TextView textView = orderListItemView.findViewById(R.id.tv_merchant_name);
                textView.setText(merchantInfo.getMerchantName());
                LinearLayout linearLayout = (LinearLayout)orderListItemView.findViewById(R.id.ll_title);
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClickThrottle.isFastClick()) {
                            merchantHelper.openMerchantInfo(merchantInfo);
                        }
                    }
                });
            }
            TextView tvOrderState = orderListItemView.findViewById(R.id.tv_order_state);
            tvOrderState.setText(order.getStatusName());
            if (order.getLstGoods() != null) {
                BetterRecyclerView rvGoodsList = orderListItemView.findViewById(R.id.rv_goods_list);
                if (order.getLstGoods() != null) {
                    DorritroLinearlayoutManager dorritroLinearlayoutManager = new DorritroLinearlayoutManager(context);
                    rvGoodsList.setLayoutManager(dorritroLinearlayoutManager);
                    // One good uses the single-item adapter in a vertical list; any other count,
                    // zero included, uses the many-item adapter laid out horizontally.
                    if (order.getLstGoods().size() == 1) {
                        dorritroLinearlayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                        // Both goods adapters also receive the order and its row position.
                        GoodsOrderSingleAdapter adapter = new GoodsOrderSingleAdapter(context, order.getLstGoods(), sourceTag, order, position);
                        rvGoodsList.setAdapter(adapter);
                    } else {
                        dorritroLinearlayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                        GoodsOrderManyAdapter adapter = new GoodsOrderManyAdapter(context, order.getLstGoods(), sourceTag, order, position);
                        rvGoodsList.setAdapter(adapter);
                    }
                }
            }
            TextView orderTypeView = orderListItemView.findViewById(R.id.tv_type);
            // When the type name is null, the tv_type view keeps the visibility set in the layout.
            if(order.getOrderTypeName() != null) {
                orderTypeView.setVisibility(View.VISIBLE);
                orderTypeView.setText(order.getOrderTypeName());
            }
            if(order.getGoodsCount() != null) {
                TextView tvTotal = orderListItemView.findViewById(R.id.tv_total);
                // With a count of 3 the text reads 共3件商品.
                tvTotal.setText("共"+order.getGoodsCount()+"件商品");
            }
            // A null or empty total leaves both price views at their layout text.
            if (order.getShowTotal() != null && !"".equals(order.getShowTotal())) {
                TextView tvTotalInt = orderListItemView.findViewById(R.id.tv_total_int);
                TextView tvTotalDecimal = orderListItemView.findViewById(R.id.tv_total_decimal);
                // split takes a regex, so the dot is escaped. "12.50" gives "12" and ".50"; "12"
                // has no dot and is shown whole in the integer view; "1.2.3" shows "1" and ".2",
                // and later parts are dropped.
                String[] onlyPrice = order.getShowTotal().split("\\.");
                if (onlyPrice.length > 1) {
                    tvTotalInt.setText(onlyPrice[0]);
                    tvTotalDecimal.setText("." + onlyPrice[1]);
                } else {
                    tvTotalInt.setText(order.getShowTotal());
                }

            }

            bindFunctionButtons(orderListItemView,order,position);
        } catch (Exception e) {
            // The fallback row is freshly inflated and has no data or listeners.
            Log.e("OrderListAdapter2", "Failed to bind order row at position " + position, e);
            orderListItemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_list2, null);
        }
        return orderListItemView;
    }

    /**
     * Shows and wires the action buttons for one row. A null or empty function list hides the
     * whole bottom bar; the row-level detail tap is set in both cases.
     */
    private void bindFunctionButtons(View orderListItemView,final OrderBean order,final int position){
        List<String> lstFunction = order.getLstFunction();
        if (lstFunction!=null && lstFunction.size()>0){
            View view_order_bottom =  orderListItemView.findViewById(R.id.view_order_bottom);
            view_order_bottom.setVisibility(View.VISIBLE);
            RelativeLayout rlService = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_inservice);//正在服务
            RelativeLayout rlMerchant = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_inmerchant);//商家
            RelativeLayout rlPick = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_inpick);//取件
            RelativeLayout rlDel = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_del);//删除
            RelativeLayout rlOrderCancel = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_cancel);//订单取消
            RelativeLayout rlPay = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_pay);//付款
            RelativeLayout rlQrcode = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_pic);//显示二维码
            RelativeLayout rlRefund = (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_refund);//退款
            RelativeLayout rlConfirm= (RelativeLayout) orderListItemView.findViewById(R.id.rl_order_confirm);//订单确认

            // All nine buttons are hidden first, so only codes in the list decide what is visible,
            // whatever the layout's defaults are.
            rlRefund.setVisibility(View.GONE);
            rlConfirm.setVisibility(View.GONE);
            rlDel.setVisibility(View.GONE);
            rlOrderCancel.setVisibility(View.GONE);
            rlPay.setVisibility(View.GONE);
            rlQrcode.setVisibility(View.GONE);
            rlPick.setVisibility(View.GONE);
            rlMerchant.setVisibility(View.GONE);
            rlService.setVisibility(View.GONE);

            // Codes map as 12 in service, 10 merchant, 11 pick-up, 6 delete, 7 cancel, 1 pay, 14
            // QR code, 3 refund and 4 confirm. Null entries and unknown codes are skipped, and a
            // repeated code just shows the same button again. For ["1", "7"] only pay and cancel
            // are visible.
            for(int i = 0;i<lstFunction.size();i++){
                String resId = lstFunction.get(i);
                if (resId == null) {
                    continue;
                }

                if(resId.equals("12")){//显示正在服务按钮
                    rlService.setVisibility(View.VISIBLE);
                }else if(resId.equals("10")){//显示商家按钮
                    rlMerchant.setVisibility(View.VISIBLE);
                }else if(resId.equals("11")){//显示取件按钮
                    rlPick.setVisibility(View.VISIBLE);
                }else if(resId.equals("6")){//显示删除按钮
                    rlDel.setVisibility(View.VISIBLE);
                }else if(resId.equals("7")){//显示取消订单按钮
                    rlOrderCancel.setVisibility(View.VISIBLE);
                }else if(resId.equals("1")){//显示付款按钮
                    rlPay.setVisibility(View.VISIBLE);
                }else if(resId.equals("14")){//显示二维码按钮
                    rlQrcode.setVisibility(View.VISIBLE);
                }else if(resId.equals("3")){//显示退款按钮
                    rlRefund.setVisibility(View.VISIBLE);
                }else if(resId.equals("4")){//显示确定按钮
                    rlConfirm.setVisibility(View.VISIBLE);
                }
            }


            // Listeners go on all nine buttons whether shown or not. Each posts its own order
            // event with the order, its row position and the source tag, and ignores taps that
            // ClickThrottle reports as too fast.
            rlDel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserDelete(order, position, sourceTag);
                    }
                }
            });
            rlOrderCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserCancel(order, position, sourceTag);
                    }
                }
            });
            rlPay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserPay(order, position, sourceTag);
                    }
                }
            });

            rlQrcode.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserQrCode(order, position, sourceTag);
                    }
                }
            });

            rlRefund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserReturn(order, position, sourceTag);
                    }
                }
            });

            rlConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserConfirm(order, position, sourceTag);
                    }
                }
            });
            rlService.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserService(order, position, sourceTag);
                    }
                }
            });

            rlMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserMerchant(order, position, sourceTag);
                    }
                }
            });

            rlPick.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClickThrottle.isFastClick()) {
                        OrderEventPoster.postOrderUserPick(order, position, sourceTag);
                    }
                }
            });

        } else {
            orderListItemView.findViewById(R.id.view_order_bottom).setVisibility(View.GONE);
        }


        //点击查看订单详情
        orderListItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap anywhere else on the row posts the order-info event; this is set whether
                // or not the bottom bar is shown.
                if (!ClickThrottle.isFastClick()) {
                    OrderEventPoster.postOrderUserInfo(order, position, sourceTag);
                }
            }
        });
    }
}
