/*
 * Feeds a RecyclerView with one header row for an order's pickup and delivery details, followed by
 * one row per ordered goods item. getItemViewType marks position 0 as the header (type 101) and
 * every later position as goods (type 102). onCreateViewHolder inflates a layout by that type, and
 * onBindViewHolder routes to bindHeader or bindGoodsItem. The goods row at position p shows goods
 * entry p - 1, so the header and the goods share one index space. The setters for remark, header
 * text, goods count and goods only store the value, which takes effect at the next bind the caller
 * triggers.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsFoodBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.pick.PickInfoBean;
import com.vallarex.app.framework.date.DateUtil;
import com.vallarex.app.listener.IntSelectListener;
import com.vallarex.app.util.GlideRoundTransform;

import java.util.List;

public class OrderGoodsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;

    private String headerText;

    private List<GoodsOrderbean> goods;

    private PickInfoBean pickInfo;

    private String remark;

    private IntSelectListener listener;

    /**
     * Increased by each bound goods row's positive quantity in bindGoodsItem.
     */
    private int totalQuantity = 0;

    /**
     * Shown in the header as an item count only when above zero; null or zero hides it.
     */
    private Integer goodsCount;

    private RequestOptions cornerOptions;

    public OrderGoodsAdapter(Context context, PickInfoBean pickInfo, List<GoodsOrderbean> goods, IntSelectListener listener){
        this.context = context;
        this.goods = goods;
        this.pickInfo = pickInfo;
        this.listener = listener;
        // The rounded-corner transformation is built once here and reused for every goods picture
        // load.
        cornerOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    /**
     * Holds the views of one goods row, found once at creation and rebound for each goods entry.
     */
    public class GoodsViewHolder extends RecyclerView.ViewHolder{

        ImageView picView;   //图片
        TextView nameView;   //商品名称
        TextView colorSizeView; //颜色尺码
        TextView priceView;    //价格
        LinearLayout foodContainer; //商品套餐
        TextView quantityView; //购买数量
        View divider;  //商品底部分割线

        public GoodsViewHolder(View view) {
            super(view);
            picView = view.findViewById(R.id.pic);
            nameView = view.findViewById(R.id.goodsName);
            colorSizeView = view.findViewById(R.id.colorSize);
            priceView = view.findViewById(R.id.price);
            foodContainer = view.findViewById(R.id.foodContainer);
            quantityView = view.findViewById(R.id.quantity);
            divider = view.findViewById(R.id.divider);
        }
    }

    /**
     * Holds the header views; the booking block and the status text are shown alternately
     * depending on the order type.
     */
    public class PickInfoViewHolder extends RecyclerView.ViewHolder{

        TextView statusView;
        TextView merchantNameView; //商家名称
        TextView merchantAddressView; //商家地址
        TextView userNameView; //用户名称
        TextView userAddressView; //用户地址
        TextView pickPriceView; //送货费
        TextView goodsCountView; //商品件数
        LinearLayout firstActionButton;
        LinearLayout secondActionButton;
        LinearLayout remarkContainer;
        TextView remarkView;
        TextView orderTypeNameView;
        LinearLayout bookShipContainer;
        TextView bookShipView; //预定送达时间
        TextView createTimeView;

        public PickInfoViewHolder(View view) {
            super(view);
            statusView = view.findViewById(R.id.status);
            merchantNameView = view.findViewById(R.id.merchantName);
            merchantAddressView = view.findViewById(R.id.merchantAddress);
            userNameView = view.findViewById(R.id.tv_username);
            userAddressView = view.findViewById(R.id.tv_address);
            pickPriceView = view.findViewById(R.id.pickPrice);
            goodsCountView = view.findViewById(R.id.goodsCount);
            firstActionButton = view.findViewById(R.id.firstActionButton);
            secondActionButton = view.findViewById(R.id.secondActionButton);
            remarkContainer = view.findViewById(R.id.orderRemarkContainer);
            remarkView = view.findViewById(R.id.order_remark);
            orderTypeNameView = view.findViewById(R.id.orderTypeName);
            bookShipView = view.findViewById(R.id.bookShip);
            bookShipContainer = view.findViewById(R.id.bookShipContainer);
            createTimeView = view.findViewById(R.id.createTime);
        }
    }

    /**
     * 绑定商品信息
     * @param viewHolder
     * @param position
     */
    private void bindGoodsItem(GoodsViewHolder viewHolder, int position){
        // The header takes position 0, so goods row p maps to list index p - 1; with three goods,
        // positions 1 to 3 map to indices 0 to 2.
        GoodsOrderbean goodsOrderbean = goods.get(position - 1);
        try {
            // The last goods row sits at position goods.size(), and only that row hides its bottom
            // divider; with three goods, position 3 has none.
            if(position == goods.size()){
                viewHolder.divider.setVisibility(View.GONE);
            }else{
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(goodsOrderbean.getPic()).apply(cornerOptions).into(viewHolder.picView);
            if(goodsOrderbean.getGoodsName() != null) {
                viewHolder.nameView.setText(goodsOrderbean.getGoodsName());
            }

            //颜色，尺码
            StringBuffer colorSize = new StringBuffer(64);
            // Colour and size are joined with a semicolon only when both are present, e.g. "Red"
            // and "XL" give "Red;XL", while a size alone gives "XL".
            if(!com.blankj.utilcode.util.ObjectUtils.isEmpty(goodsOrderbean.getColorName())){
                colorSize.append(goodsOrderbean.getColorName());
            }
            if(!com.blankj.utilcode.util.ObjectUtils.isEmpty(goodsOrderbean.getSizeName())) {
                if(colorSize.length() > 0){
                    colorSize.append(";");
                }
                colorSize.append(goodsOrderbean.getSizeName());
            }
            if(colorSize.length() > 0){
                viewHolder.colorSizeView.setText(colorSize.toString());
            }else{
                viewHolder.colorSizeView.setText("");
            }

            //原价，秒杀价
            if(goodsOrderbean.getSeckillId() != null
                    && goodsOrderbean.getShowSeckillPricce() != null){
                // The flash-sale text is used only when both the seckill id and its display price
                // are present. Otherwise the plain display price is shown if a price exists, and
                // with neither the text keeps whatever the recycled row held.
                viewHolder.priceView.setText(goodsOrderbean.getShowSeckillPricce());
            }else if(goodsOrderbean.getPrice() != null){
                viewHolder.priceView.setText(goodsOrderbean.getShowPrice());
            }

            //商品套餐
            List<GoodsFoodBean> goodsFoodBeans = goodsOrderbean.getLstGoodsFood();
            // Sub-item rows are rebuilt on every bind, and the container is emptied first because
            // a recycled holder still carries the previous entry's children, which would otherwise
            // pile up.
            if(goodsFoodBeans != null && goodsFoodBeans.size() > 0) {
                viewHolder.foodContainer.setVisibility(View.VISIBLE);
                if(viewHolder.foodContainer.getChildCount() > 0){
                    viewHolder.foodContainer.removeAllViews();
                }
                for (int j = 0; j < goodsFoodBeans.size(); j++) {
                    GoodsFoodBean goodsFoodBean = goodsFoodBeans.get(j);
                    // Entries with a null name are skipped entirely and add no row.
                    if(goodsFoodBean.getName() != null) {
                        LinearLayout goodsFoodLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.shopping_cart_goods_food_adapter, null);
                        TextView nameView = goodsFoodLayout.findViewById(R.id.foodName);
                        nameView.setText(goodsFoodBean.getName());
                        if(goodsFoodBeans.get(j).getLstChildFood() != null
                                && goodsFoodBeans.get(j).getLstChildFood().size() > 0){
                            TextView foodDetailView = goodsFoodLayout.findViewById(R.id.tv_food_detail);
                            // The detail text is the child list's own toString rendering.
                            foodDetailView.setText(goodsFoodBeans.get(j).getLstChildFood().toString());
                        }
                        viewHolder.foodContainer.addView(goodsFoodLayout);
                    }
                }
            }else{
                viewHolder.foodContainer.setVisibility(View.GONE);
            }

            //购买数量
            if(goodsOrderbean.getNum() != null
                    && goodsOrderbean.getNum() > 0){
                // Only a positive quantity is shown and counted; null or zero leaves the quantity
                // text empty.
                viewHolder.quantityView.setText("" + goodsOrderbean.getNum());
                totalQuantity += goodsOrderbean.getNum();
            }else{
                viewHolder.quantityView.setText("");
            }
        }catch (Exception e){
            // Any exception stops binding at that point and is only logged, so the row may show a
            // mix of this entry's values and a previous entry's values.
            Log.e("cartGoodsItemAdapter",String.valueOf(e.getLocalizedMessage()));
        }
    }

    public void setGoodsCount(Integer goodsCount){
        this.goodsCount = goodsCount;
    }

    public void setGoods(List<GoodsOrderbean> goods){
        // Stores the new list without notifying the RecyclerView; the row count and rows change
        // only after the caller requests a refresh.
        this.goods = goods;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setHeaderText(String headerText) {
        this.headerText = headerText;
    }

    private void bindHeader(PickInfoViewHolder pickInfoViewHolder){
       if(pickInfo != null) {
           // Order type 2 swaps the status line for the booking block, which shows the type name
           // when present and the booked delivery time.
           if(pickInfo.getOrderType() != null && pickInfo.getOrderType() == 2){  //预约单
               pickInfoViewHolder.statusView.setVisibility(View.GONE);
               pickInfoViewHolder.bookShipContainer.setVisibility(View.VISIBLE);
               if(pickInfo.getOrderTypeName() != null){
                   pickInfoViewHolder.orderTypeNameView.setVisibility(View.VISIBLE);
                   pickInfoViewHolder.orderTypeNameView.setText(pickInfo.getOrderTypeName());
               }else{
                   pickInfoViewHolder.orderTypeNameView.setVisibility(View.GONE);
               }
               if(pickInfo.getBookShipDt() != null){
                   pickInfoViewHolder.bookShipView.setText(pickInfo.getBookShipDt());
               }
           }else {
               pickInfoViewHolder.bookShipContainer.setVisibility(View.GONE);
               pickInfoViewHolder.statusView.setVisibility(View.VISIBLE);
               // A non-empty header text overrides the status label. Otherwise status 0, 1 or 2
               // selects one of three fixed labels, and any other status leaves the text
               // unchanged.
               if(headerText != null && !"".equals(headerText)){
                   pickInfoViewHolder.statusView.setText(headerText);
               }else {
                   if (pickInfo.getStatus() != null && pickInfo.getStatus().intValue() == 0) {
                       pickInfoViewHolder.statusView.setText("新订单");
                   } else if (pickInfo.getStatus() != null && pickInfo.getStatus().intValue() == 1) {
                       pickInfoViewHolder.statusView.setText("已抢单");
                   }
                   if (pickInfo.getStatus() != null && pickInfo.getStatus().intValue() == 2) {
                       pickInfoViewHolder.statusView.setText("订单失效");
                   }
               }
           }
           if(pickInfo.getCreateDt() != null){
             // The creation time is shown in the relative form produced by
             // DateUtil.formatRelativeDate.
             pickInfoViewHolder.createTimeView.setText(DateUtil.formatRelativeDate(pickInfo.getCreateDt()));
           }
           if(pickInfo.getMerchantName() != null){
                pickInfoViewHolder.merchantNameView.setText(pickInfo.getMerchantName());
           }
           if(pickInfo.getMerchantAdress() != null){
                pickInfoViewHolder.merchantAddressView.setText(pickInfo.getMerchantAdress());
           }
           if(pickInfo.getUserAreaName() != null){
                pickInfoViewHolder.userNameView.setText(pickInfo.getUserAreaName());
           }
           if(pickInfo.getUserName() != null){
                // The area name and the user name both write to the same view, so when both are
                // present the user name, set second, is what shows.
                pickInfoViewHolder.userNameView.setText(pickInfo.getUserName());
           }
           if(pickInfo.getUserAddress() != null){
                pickInfoViewHolder.userAddressView.setText(pickInfo.getUserAddress());
           }
           if(pickInfo.getPickPrice() != null){
                pickInfoViewHolder.pickPriceView.setText(pickInfo.getPickPrice());
           }
            // The remark container is shown only for a non-null, non-empty remark.
            if(remark != null && !"".equals(remark)){
                pickInfoViewHolder.remarkContainer.setVisibility(View.VISIBLE);
                pickInfoViewHolder.remarkView.setText(remark);
            }else {
                pickInfoViewHolder.remarkContainer.setVisibility(View.GONE);
            }

            if(goodsCount != null && goodsCount > 0){
                pickInfoViewHolder.goodsCountView.setText("(共" + goodsCount + "件)");
                pickInfoViewHolder.goodsCountView.setVisibility(View.VISIBLE);
            }else{
                pickInfoViewHolder.goodsCountView.setVisibility(View.GONE);
            }

           // With no listener the buttons get no click handlers; with one, the first button
           // reports 0 and the second reports 1.
           if(listener != null){
               pickInfoViewHolder.firstActionButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       listener.onIntSelected(0);
                   }
               });

               pickInfoViewHolder.secondActionButton.setOnClickListener(new View.OnClickListener() {
                   @Override
                   public void onClick(View view) {
                       listener.onIntSelected(1);
                   }
               });
           }
       }
    }

    @Override
    public int getItemCount() {
         // One row is always counted for the header, so a null goods list still yields the header
         // alone, and three goods give four rows.
         if(goods == null){
             return 1;
         }else{
             return goods.size() + 1;
         }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        // Dispatch is by holder class, which matches the type getItemViewType chose for the same
        // position.
        if (viewHolder instanceof PickInfoViewHolder) {
            PickInfoViewHolder holder = (PickInfoViewHolder)viewHolder;
            bindHeader(holder);
        }else if(viewHolder instanceof GoodsViewHolder){
            GoodsViewHolder goodsViewHolder = (GoodsViewHolder)viewHolder;
            bindGoodsItem(goodsViewHolder,position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if(viewType == 101) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.pick_info_header_view, viewGroup, false);
            return new PickInfoViewHolder(view);
        }else{
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.cart_goods_item_adapter, viewGroup, false);
            return new GoodsViewHolder(view);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // 101 marks the header at position 0 and 102 marks every goods row; onCreateViewHolder
        // treats anything but 101 as goods.
        if(position == 0){
            return 101;
        }else{
            return 102;
        }
    }
}
