/*
 * Renders one card per order. A card shows the order number or code, the status, the type, up to
 * three goods rows through a nested GoodsOrderAdapter2, the goods count, and the total split into
 * integer and decimal parts. bindFunctionButtons shows the action buttons listed by the order's
 * function codes. It wires each button, and the card itself, to post an OrderEvents event carrying
 * the order, its position and sourceTag, throttled by ClickThrottle. setOrders only swaps the
 * list, so a redraw must be requested separately.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.framework.model.OrderBean;
import com.vallarex.app.util.ClickThrottle;
import com.vallarex.app.util.OrderEvents;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

import java.util.List;

/**
 * <ul>
 * <li>Description: 订单列表的适配器</li>
 * </ul>
 */
public class OrderListAdapter extends BaseAdapter{

    private Context context;
    private List<OrderBean> orders;
    /**
     * 用来区别当前调用源的标识
     */
    private String sourceTag;

    public OrderListAdapter(Context context, List<OrderBean> orders, String sourceTag) {
        this.context = context;
        this.orders = orders;
        this.sourceTag = sourceTag;
    }

    public void setOrders(List<OrderBean> orders) {
        this.orders = orders;
    }

    @Override
    public int getCount() {
        int cnt = orders!=null?orders.size():0;
        return cnt;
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
        View view;
        try{
            // The order is read before inflating, so an out-of-range position goes straight to the
            // catch.
            final OrderBean order = orders.get(position);

            // Inflation uses the parent's context, while colours below come from the stored
            // context.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_merchant, null);

            TextView orderCode = (TextView) view.findViewById(R.id.order_code);
            TextView orderLabel = (TextView) view.findViewById(R.id.order_no_memo);
            // An order number, when present, takes priority: it is shown with the " 号" suffix in
            // bold and the text_type colour. Otherwise the order code is shown under the other
            // label.
            if(order.getOrderNum()!=null){
                orderLabel.setText("订单序号:");
                orderCode.setText(order.getOrderNum()+" 号");
                orderCode.setTextColor(context.getResources().getColor(R.color.text_type));
                orderCode.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
            }else{
                orderLabel.setText("订单编号:");
                orderCode.setText(order.getOrderCode());
            }

            TextView orderStatus = (TextView) view.findViewById(R.id.order_status);
            orderStatus.setText(order.getStatusName());

            TextView orderType = (TextView) view.findViewById(R.id.order_type);
            // Type text is set only when present. Otherwise the view keeps the visibility set in
            // the layout.
            if(order.getOrderTypeName()!=null){
                orderType.setVisibility(View.VISIBLE);
                orderType.setText(order.getOrderTypeName());
            }

            if(order.getLstGoods()!=null) {
                CustomNoScrollListView goodsListView = (CustomNoScrollListView) view.findViewById(R.id.item_info);
                // The goods rows get a null sourceId, so they set no click handler and taps reach
                // the card. Prices are shown, and at most 3 goods rows appear.
                GoodsOrderAdapter2 goodsAdapter = new GoodsOrderAdapter2(context, order.getLstGoods(), null, true, 3);
                goodsListView.setAdapter(goodsAdapter);
            }

            if(order.getGoodsCount()!=null){
                TextView orderGoodsName = (TextView) view.findViewById(R.id.goods_count);
                orderGoodsName.setText("共"+order.getGoodsCount()+"件商品");
            }

            if(order.getShowTotal()!=null&&!"".equals(order.getShowTotal())){
                TextView orderGoodsPriceInt = (TextView) view.findViewById(R.id.goods_price_total);
                TextView orderGoodsPriceDecimals = (TextView) view.findViewById(R.id.goods_price_unit);
                // Splits on a literal dot, since the regex escapes it. For example, "128.50" shows
                // "128" and ".50", while "128" has no dot and is shown whole. With "1.2.3", only
                // "1" and ".2" are shown.
                String[] tmpPrices = order.getShowTotal().split("\\.");
                if(tmpPrices.length>1){
                    orderGoodsPriceInt.setText(tmpPrices[0]);
                    orderGoodsPriceDecimals.setText("."+tmpPrices[1]);
                }else{
                    orderGoodsPriceInt.setText(order.getShowTotal());
                }
            }

            // Buttons are bound last, so a failure earlier in the card skips them along with the
            // rest of the binding.
            bindFunctionButtons(view,order,position);
        }catch(Exception e) {
            // Any failure replaces the card with an unbound copy of the same layout, which has no
            // click handlers.
            view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_merchant, null);
        }

        return view;
    }

    /**
     * 绑定订单中的功能按钮
     */
    private void bindFunctionButtons(View view, final OrderBean order, final int position) {
        // Each entry is a function code string that chooses one button to show.
        List<String> lstFunction = order.getLstFunction();
        // A null or empty code list hides the whole button bar, but the card click below is still
        // wired.
        if(lstFunction!=null&&lstFunction.size()>0){
            view.findViewById(R.id.page_info_tabs).setVisibility(View.VISIBLE);
            RelativeLayout delLayout = (RelativeLayout) view.findViewById(R.id.btn_del);
            RelativeLayout serviceLayout = (RelativeLayout) view.findViewById(R.id.btn_service);
            RelativeLayout pickLayout = (RelativeLayout) view.findViewById(R.id.btn_pick);
            RelativeLayout pickInfoLayout = (RelativeLayout) view.findViewById(R.id.btn_pick_info);
            RelativeLayout userLayout = (RelativeLayout) view.findViewById(R.id.btn_user);
            RelativeLayout sentLayout = (RelativeLayout) view.findViewById(R.id.btn_sent);
            RelativeLayout refuseLayout = (RelativeLayout) view.findViewById(R.id.btn_refuse);
            RelativeLayout confirmLayout = (RelativeLayout) view.findViewById(R.id.btn_confirm);
            // All eight buttons are hidden first. This makes the visible set exactly the codes in
            // the list. It matters because the layout's default visibility is not relied on.
            delLayout.setVisibility(View.GONE);
            userLayout.setVisibility(View.GONE);
            sentLayout.setVisibility(View.GONE);
            refuseLayout.setVisibility(View.GONE);
            serviceLayout.setVisibility(View.GONE);
            confirmLayout.setVisibility(View.GONE);
            pickLayout.setVisibility(View.GONE);
            pickInfoLayout.setVisibility(View.GONE);

            // 按功能编码显示对应的按钮
            for(int i=0;i<lstFunction.size();i++){
                // Codes map as follows: "6" delete, "9" user, "11" pick, "8" pick info, "13" sent,
                // "5" refuse, "2" confirm, "12" service. Unknown codes are ignored, and repeated
                // codes just show the same button again. A null entry throws here, and getView's
                // catch then shows a blank card.
                if(lstFunction.get(i).equals("6")){
                    delLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("9")){
                    userLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("11")){
                    pickLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("8")){
                    pickInfoLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("13")){
                    sentLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("5")){
                    refuseLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("2")){
                    confirmLayout.setVisibility(View.VISIBLE);
                }else if(lstFunction.get(i).equals("12")){
                    serviceLayout.setVisibility(View.VISIBLE);
                }
            }

            // Listeners are attached to all eight buttons whether shown or hidden. Hidden views
            // receive no taps, so only listed actions can fire.
            delLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantDel(order,position,sourceTag);
                    }
                }
            });
            userLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantUser(order,position,sourceTag);
                    }
                }
            });

            pickLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantPick(order,position,sourceTag);
                    }
                }
            });

            pickInfoLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantPickInfo(order,position,sourceTag);
                    }
                }
            });

            sentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantSent(order,position,sourceTag);
                    }
                }
            });

            refuseLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantRefuse(order,position,sourceTag);
                    }
                }
            });

            confirmLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantConfirm(order,position,sourceTag);
                    }
                }
            });

            serviceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(!ClickThrottle.isFastClick()){
                        OrderEvents.postOrderMerchantService(order,position,sourceTag);
                    }
                }
            });
        }else{
            view.findViewById(R.id.page_info_tabs).setVisibility(View.GONE);
        }

        // Tapping anywhere else on the card posts the order-info event, with the same throttle and
        // tag.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!ClickThrottle.isFastClick()){
                    OrderEvents.postOrderMerchantInfo(order,position,sourceTag);
                }
            }
        });
    }

}
