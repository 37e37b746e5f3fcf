/*
 * Renders the lines of a goods order as a refund picker and records the chosen refund quantities
 * in a map keyed by the string form of each orderDetailId. orderType decides the mode: for 0 and 2
 * the controls are hidden or answer with a toast saying the order cannot be refunded, or can only
 * be refunded in full. Any other value, including null, lets the user toggle a whole line or step
 * its quantity with minus and plus icons. Each change mutates refundDetails, calls
 * notifyDataSetChanged so getView rebuilds the rows from the map, and posts a refund refresh
 * event. The constructor's map is the same object getRefundDetails returns, so the caller sees
 * every change.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.order.OrderRefundDetailBean;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ToastHelper;
import com.vallarex.app.widget.scrollListView.CustomAdapter;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GoodsRefundAdapter extends CustomAdapter {


    private List<GoodsOrderbean> orders;
    /**
     * Holds one OrderRefundDetailBean per line chosen for refund, keyed by "" + orderDetailId, so
     * a null id becomes the key "null". The constructor replaces this empty map with the caller's
     * map, which must not be null because it is read without a check.
     */
    private Map<String, OrderRefundDetailBean> refundDetails = new HashMap<>();
    private Context context;
    private RequestOptions requestOptions;


    /**
     * Refund mode: 0 and 2 lock every line, and any other value enables per-line editing.
     */
    private Integer orderType;

    public GoodsRefundAdapter(Context context, List<GoodsOrderbean> orders, Map<String, OrderRefundDetailBean> refundDetails, String fromPage, Integer orderType) {
        this.context = context;
        this.orders = orders;
        this.refundDetails = refundDetails;
        this.orderType = orderType;
        //圆角裁剪
        requestOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    @Override
    public int getCount() {
        if (orders != null) {
            return orders.size();
        }
        return 0;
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
    public View getView(int position) {
        // A new view is inflated on every call, so each row gets fresh listeners and no state
        // carries over from an earlier row.
        View view = LayoutInflater.from(context).inflate(R.layout.goods_refund_item_layout, null);

        // Any failure while binding is logged and the partly bound view is still returned, so one
        // bad line does not stop the list from drawing.
        try {
            GoodsOrderbean orderbean = orders.get(position);
            ImageView refundImageView = view.findViewById(R.id.goods_order_refund);
            ImageView picImageView = view.findViewById(R.id.goods_order_pic);
            // The picture is loaded with the shared rounded-corner options built once in the
            // constructor.
            Glide.with(context).load(orderbean.getPic()).apply(requestOptions).into(picImageView);
            View firstLine = view.findViewById(R.id.goods_order_first_line);
            firstLine.setVisibility(View.VISIBLE);
            // In both locked modes the whole-line toggle icon is hidden. Otherwise it shows the
            // selected image exactly when the line has an entry in refundDetails.
            if (orderType != null && orderType == 2) {
                refundImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.goods_order_selected));
                refundImageView.setVisibility(View.GONE);
            } else if (orderType != null && orderType == 0) {
                refundImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.goods_order_normal));
                refundImageView.setVisibility(View.GONE);
            } else {
                if (refundDetails.containsKey("" + orderbean.getOrderDetailId())) {
                    refundImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.goods_order_selected));
                } else {
                    refundImageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.goods_order_normal));
                }
            }

            TextView goodsNameTextView = view.findViewById(R.id.goods_order_item_goods_name);
            if (orderbean.getGoodsName() != null) {
                goodsNameTextView.setText(orderbean.getGoodsName());
            }

            //商品属性
            TextView propsTextView = view.findViewById(R.id.goods_order_item_props);
            // Joins color and size with a semicolon: color "Red" and size "L" give "Red;L", and
            // size alone gives "L". When both are empty the text view is left as inflated.
            StringBuffer stringBuffer = new StringBuffer(64);
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(orderbean.getColorName())) {
                stringBuffer.append(orderbean.getColorName());
            }
            if (!com.blankj.utilcode.util.StringUtils.isEmpty(orderbean.getSizeName())) {
                if (stringBuffer.length() > 0) {
                    stringBuffer.append(";");
                }
                stringBuffer.append(orderbean.getSizeName());
            }
            if (stringBuffer.length() > 0) {
                propsTextView.setText(stringBuffer.toString());
            }

            //价格信息
            if (orderbean.getPrice() != null) {
                TextView priceTW = view.findViewById(R.id.goods_order_item_price);
                // The price text comes from getShowPrice, but it is set only when getPrice is
                // non-null.
                priceTW.setText(orderbean.getShowPrice());
            }
            //购买数量
            if (orderbean.getNum() != null) {
                TextView numTW = view.findViewById(R.id.goods_order_item_num);
                // Shows the purchased count, so num 3 becomes " x 3".
                numTW.setText(" x " + orderbean.getNum());
            }
            List<GoodsFoodBean> foodBeanList = orderbean.getLstGoodsFood();

            LinearLayout goodsFoodLayout = view.findViewById(R.id.goods_order_item_food_layout);
            // Adds one row per food entry that has a non-null name and skips unnamed entries. A
            // null or empty list hides the container.
            if (foodBeanList != null && foodBeanList.size() > 0) {
                goodsFoodLayout.setVisibility(View.VISIBLE);
                for (int m = 0; m < foodBeanList.size(); m++) {
                    GoodsFoodBean goodsFoodBean = foodBeanList.get(m);
                    if (goodsFoodBean.getName() != null) {
                        LinearLayout itemLinearLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.goods_order_food_item_layout, null);
                        TextView foodNameTextView = itemLinearLayout.findViewById(R.id.goods_order_food_item_food_name);
                        foodNameTextView.setText(goodsFoodBean.getName());
                        if (foodBeanList.get(m).getLstChildFood() != null && foodBeanList.get(m).getLstChildFood().size() > 0) {
                            //有子商品
                            TextView childFoodNameTextView = itemLinearLayout.findViewById(R.id.goods_order_food_item_child_food_names);
                            // Child foods are shown in one text view as the list's toString
                            // output.
                            childFoodNameTextView.setText(foodBeanList.get(m).getLstChildFood().toString());
                        }
                        goodsFoodLayout.addView(itemLinearLayout);
                    }
                }
            } else {
                goodsFoodLayout.setVisibility(View.GONE);
            }

            // Sets the refund count and the minus and plus icons from the current refundDetails.
            bindItemState(view, orderbean);


            // The selection icon and the picture both toggle the whole line through toggleRefund,
            // after the same mode checks that the step icons use.
            refundImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != null && orderType == 0) {
                        ToastHelper.getInstance(context).showToast("该订单不允许退款");
                        return;
                    } else if (orderType != null && orderType == 2) {
                        ToastHelper.getInstance(context).showToast("该订单只允许全部退款");
                        return;
                    }
                    toggleRefund(orderbean);
                }
            });
            picImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != null && orderType == 0) {
                        ToastHelper.getInstance(context).showToast("该订单不允许退款");
                        return;
                    } else if (orderType != null && orderType == 2) {
                        ToastHelper.getInstance(context).showToast("该订单只允许全部退款");
                        return;
                    }
                    toggleRefund(orderbean);
                }
            });

        } catch (Exception e) {
            Log.e("GoodsItemAdapter", String.valueOf(e.getLocalizedMessage()), e);
        }

        return view;
    }

    /**
     * Chooses the count text and which step icons are active. Locked modes hide both icons and
     * show the full purchased number. Otherwise, a line in the map shows its refund amount with a
     * visible minus icon. Its plus icon shows checked and gets no listener once the amount equals
     * the purchased number or that number is null. A line not in the map shows a blank count,
     * hides minus and keeps plus active.
     */
    private void bindItemState(View parentView, GoodsOrderbean orderbean) {
        ImageView minusIcon = parentView.findViewById(R.id.goods_order_minus_icon);
        ImageView refundIcon = parentView.findViewById(R.id.goods_order_plus_icon);
        TextView numText = parentView.findViewById(R.id.goods_order_refund_num);

        boolean plusNeed = false;
        boolean minusNeed = false;

        if (orderType != null && orderType == 2) {
            minusIcon.setVisibility(View.GONE);
            refundIcon.setVisibility(View.GONE);
            numText.setText("" + orderbean.getNum());
        } else if (orderType != null && orderType == 0) {
            minusIcon.setVisibility(View.GONE);
            refundIcon.setVisibility(View.GONE);
            numText.setText("" + orderbean.getNum());
        } else {
            if (refundDetails.containsKey("" + orderbean.getOrderDetailId())) {
                OrderRefundDetailBean refundDetailBean = refundDetails.get("" + orderbean.getOrderDetailId());
                Integer refundAmout = refundDetailBean.getAmount();
                numText.setText("" + refundAmout);
                minusNeed = true;
                // Example: bought 3 and refund 2 gives count "2", an unchecked plus icon and an
                // active plus. One more tap makes it 3, and the rebuilt row shows the checked icon
                // with plus no longer listening.
                if (orderbean.getNum() == null || refundDetailBean.getAmount().intValue() == orderbean.getNum().intValue()) {
                    refundIcon.setImageResource(R.drawable.goods_order_checked);
                } else {
                    refundIcon.setImageResource(R.drawable.goods_order_check);
                    plusNeed = true;
                }
                minusIcon.setVisibility(View.VISIBLE);
                minusIcon.setImageResource(R.drawable.decrease_icon);
            } else {
                numText.setText("");
                minusIcon.setVisibility(View.GONE);
                plusNeed = true;
            }
        }

        if (minusNeed) {
            minusIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != null && orderType == 0) {
                        ToastHelper.getInstance(context).showToast("该订单不允许退款");
                        return;
                    } else if (orderType != null && orderType == 2) {
                        ToastHelper.getInstance(context).showToast("该订单只允许全部退款");
                        return;
                    }
                    // Stepping down from 1 removes the line from the map instead of storing 0, so
                    // its toggle icon goes back to unselected. Higher amounts just drop by one.
                    if (refundDetails.containsKey("" + orderbean.getOrderDetailId())) {
                        OrderRefundDetailBean refundDetailBean = refundDetails.get("" + orderbean.getOrderDetailId());
                        Integer refundAmout = refundDetailBean.getAmount();
                        if (refundAmout != null && refundAmout == 1) {
                            refundDetails.remove("" + orderbean.getOrderDetailId());
                        } else {
                            refundDetailBean.setAmount(refundAmout.intValue() - 1);
                            refundDetails.put("" + orderbean.getOrderDetailId(), refundDetailBean);
                        }
                        // Redraws the rows so the count and icons reflect the new amount.
                        notifyDataSetChanged();
                        //发布刷新事件
                        LiveEventPoster.postRefundRefresh();
                    }
                }
            });
        }

        if (plusNeed) {
            refundIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (orderType != null && orderType == 0) {
                        ToastHelper.getInstance(context).showToast("该订单不允许退款");
                        return;
                    } else if (orderType != null && orderType == 2) {
                        ToastHelper.getInstance(context).showToast("该订单只允许全部退款");
                        return;
                    }
                    // A line already in the map gains one. A line not yet in it starts at amount 1
                    // with the line's refund price.
                    if (refundDetails.containsKey("" + orderbean.getOrderDetailId())) {
                        OrderRefundDetailBean refundDetailBean = refundDetails.get("" + orderbean.getOrderDetailId());
                        refundDetailBean.setAmount(refundDetailBean.getAmount().intValue() + 1);
                        refundDetails.put("" + orderbean.getOrderDetailId(), refundDetailBean);
                        notifyDataSetChanged();
                    } else {
                        OrderRefundDetailBean orderRefundDetailBean = new OrderRefundDetailBean();
                        orderRefundDetailBean.setOrderDetailId(orderbean.getOrderDetailId());
                        orderRefundDetailBean.setAmount(1);
                        orderRefundDetailBean.setPrice(orderbean.getRefundPrice());
                        refundDetails.put("" + orderbean.getOrderDetailId(), orderRefundDetailBean);
                    }
                    notifyDataSetChanged();
                    //发布刷新事件
                    LiveEventPoster.postRefundRefresh();
                }
            });
        }
    }


    /**
     * Selects a line with its full purchased quantity, or removes it when it is already in the
     * map, whatever partial amount it held. A line at 2 of 3 is cleared, not raised to 3.
     */
    private void toggleRefund(GoodsOrderbean orderbean) {
        if (refundDetails.containsKey("" + orderbean.getOrderDetailId())) {
            refundDetails.remove("" + orderbean.getOrderDetailId());
        } else {
            OrderRefundDetailBean orderRefundDetailBean = new OrderRefundDetailBean();
            orderRefundDetailBean.setOrderDetailId(orderbean.getOrderDetailId());
            orderRefundDetailBean.setAmount(orderbean.getNum());
            orderRefundDetailBean.setPrice(orderbean.getRefundPrice());
            refundDetails.put("" + orderbean.getOrderDetailId(), orderRefundDetailBean);
        }
        notifyDataSetChanged();
        //发布刷新事件
        LiveEventPoster.postRefundRefresh();
    }


    /**
     * true puts every line in the map at its full quantity, replacing any partial amounts, and
     * false empties the map. Either way the rows redraw and a refresh event is posted.
     */
    public void selectAll(boolean selected) {
        if (selected) {
            for (int i = 0; i < orders.size(); i++) {
                GoodsOrderbean orderbean = orders.get(i);
                OrderRefundDetailBean orderRefundDetailBean = new OrderRefundDetailBean();
                orderRefundDetailBean.setOrderDetailId(orderbean.getOrderDetailId());
                orderRefundDetailBean.setAmount(orderbean.getNum());
                orderRefundDetailBean.setPrice(orderbean.getRefundPrice());
                refundDetails.put("" + orderbean.getOrderDetailId(), orderRefundDetailBean);
            }
        } else {
            refundDetails.clear();
        }
        notifyDataSetChanged();
        //发布刷新事件
        LiveEventPoster.postRefundRefresh();
    }

    /**
     * Returns the live map, not a copy, so callers read the current choices and any change they
     * make shows on the next redraw.
     */
    public Map<String, OrderRefundDetailBean> getRefundDetails() {
        return refundDetails;
    }
}
