/*
 * Shows a shopping cart grouped by merchant. Each ShoppingInfo row has a merchant name, a check
 * icon, and a nested goods list parsed from the row's goods JSON and shown through
 * CartGoodsAdapter2. That goods adapter receives this adapter and the shared checkedGoodsIds. Taps
 * do not change state here: the merchant name posts a MerchantInfoBean through LiveEventPoster,
 * and the check button posts a cart-merchant event. Merchant checked state lives in
 * checkedMerchantIds as id strings and changes through setMerchantChecked, which also redraws the
 * icon kept for that merchant in imageViewByMerchant.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MerchantListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<ShoppingInfo> shoppingList;
    /**
     * Maps a merchant id string to the last check icon bound for it. An icon's tag records which
     * merchant it currently shows, because recycled rows reuse icons.
     */
    private Map<String,ImageView> imageViewByMerchant = new HashMap<>();
    /**
     * Ids are kept as ""+id strings, so every lookup must build the key the same way.
     */
    private List<String> checkedMerchantIds = new ArrayList<>();
    private List<String> checkedGoodsIds = new ArrayList<>();
    private Context context;
    private String source;
    private boolean checkable;
    private boolean selectMode;

    public MerchantListAdapter2(Context context, List<ShoppingInfo> shoppingList, String source, boolean checkable,boolean selectMode){
        this.shoppingList = shoppingList;
        this.context = context;
        this.source = source;
        this.checkable = checkable;
        this.selectMode = selectMode;
    }

    /**
     * Clears only the merchant ids; goods ids and the icons already drawn are left as they are.
     */
    public void clearChecked(){
        if(checkedMerchantIds!=null){
            checkedMerchantIds.clear();
        }else{
            checkedMerchantIds = new ArrayList<>();
        }
    }

    public void setSelectMode(boolean selectMode){
        this.selectMode = selectMode;
    }

    /**
     * The given list object is handed to the goods adapters created on later binds.
     */
    public void setCheckedGoodsIds(List<String> checkedGoodsIds){
        this.checkedGoodsIds = checkedGoodsIds;
    }

    /**
     * No change notification is sent, so the caller must trigger the redraw.
     */
    public void setShoppingList(List<ShoppingInfo> shoppingListNew){
        this.shoppingList = shoppingListNew;
    }

    @Override
    public int getItemCount() {
        if(shoppingList!=null && shoppingList.size()!=0){
            return shoppingList.size();
        }
        return 0;
    }

    /**
     * 商家选中
     * @param merchantId
     * @param checkType
     */
    public void setMerchantChecked(Integer merchantId,int checkType){
        if(checkType==1){
            if(imageViewByMerchant.containsKey(merchantId+"")){
                if((""+merchantId).equals(imageViewByMerchant.get(""+merchantId).getTag())) {
                    imageViewByMerchant.get(""+merchantId).setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
                }
                // This guard keeps the checked list free of duplicates.
                if(!checkedMerchantIds.contains(merchantId+"")) {
                    checkedMerchantIds.add(merchantId+"");
                }
            }
        }else{
            if(imageViewByMerchant.containsKey(merchantId+"")){
                if((""+merchantId).equals(imageViewByMerchant.get(""+merchantId).getTag())) {
                    imageViewByMerchant.get(""+merchantId).setImageDrawable(context.getResources().getDrawable(R.drawable.uncheck));
                }
                checkedMerchantIds.remove(merchantId+"");
            }
        }
    }

    /**
     * 设置是否显示选择框
     * @param showCheckbox
     */
    public void setShowCheckbox(boolean showCheckbox){
        // Takes effect in the goods adapters built on later binds; there is no refresh here.
        this.checkable = showCheckbox;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        MerchantViewHolder viewHolder = (MerchantViewHolder) holder;
        // Only the first row shows the divider.
        if (position == 0) {
            viewHolder.divider.setVisibility(View.VISIBLE);
        } else {
            viewHolder.divider.setVisibility(View.GONE);
        }
        ShoppingInfo info = shoppingList.get(position);
        viewHolder.merchantName.setText(info.getMerchantName());
        viewHolder.merchantLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //自定义列表项点击
                MerchantInfoBean m = new MerchantInfoBean();
                m.setMerchantId(info.getMerchantId());
                m.setMerchantName(info.getMerchantName());
                LiveEventPoster.postMerchantInfo(m,source);
            }
        });
        final ImageView checkIcon = viewHolder.checkIcon;
        // The map entry and the tag are updated before the icon is drawn, so setMerchantChecked
        // sees this row as the merchant's current icon.
        imageViewByMerchant.put(""+info.getMerchantId(),checkIcon);
        checkIcon.setTag(""+info.getMerchantId());
        // The image is recomputed on every bind from the checked list, so a recycled icon never
        // keeps another merchant's state.
        checkIcon.setImageDrawable(context.getResources().getDrawable(
                checkedMerchantIds.contains(""+info.getMerchantId()) ? R.drawable.checked : R.drawable.uncheck));
        String goodsJson = info.getGoodsJson();

        // A goods adapter is set for every row. When the JSON is empty or parses to nothing,
        // the adapter is given an empty goods list.
        List<GoodsOrderbean> goodsOrderItems = new ArrayList<>();
        if (goodsJson!=null && !"".equals(goodsJson)) {
            List<GoodsOrderbean> parsedItems = JSON.parseObject(goodsJson, new TypeReference<List<GoodsOrderbean>>() {
            });
            if(parsedItems!=null) {
                goodsOrderItems = parsedItems;
            }
        }
        // A new goods adapter is built on each bind. It receives the row position and this adapter
        // so that it can refer back to the merchant row.
        CartGoodsAdapter2 goodsAdapter2 = new CartGoodsAdapter2(context,
                goodsOrderItems,
                source,
                checkedGoodsIds,position,checkable,
                selectMode,
                info.getMerchantId(),this);
        viewHolder.goodsList.setAdapter(goodsAdapter2);

        viewHolder.checkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event code is chosen from the current state and the mode: a checked merchant
                // posts 0, or 2 in select mode, and an unchecked one posts 1, or 3 in select mode.
                // The position is the one captured when the row was bound.
                if(checkedMerchantIds.contains(""+info.getMerchantId())){
                    if(selectMode) {
                        CartEventBus.postCartMerchant(info.getMerchantId(), position, 2, source);
                    }else{
                        CartEventBus.postCartMerchant(info.getMerchantId(), position, 0, source);
                    }
                }else{
                    if(selectMode) {
                        CartEventBus.postCartMerchant(info.getMerchantId(), position, 3, source);
                    }else{
                        CartEventBus.postCartMerchant(info.getMerchantId(), position, 1, source);
                    }
                }
            }
        });
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return new MerchantViewHolder(inflater.inflate(R.layout.xrv_cart_merchant_item, parent, false));
    }

    public static class MerchantViewHolder extends RecyclerView.ViewHolder {
        public LinearListView goodsList;
        public TextView merchantName;
        public RelativeLayout merchantLayout;
        public RelativeLayout checkButton;
        public ImageView checkIcon;
        public View divider;

        public MerchantViewHolder(@NonNull View itemView) {
            super(itemView);
            goodsList = itemView.findViewById(R.id.cart_goods);
            merchantName = itemView.findViewById(R.id.merchant_name);
            merchantLayout = itemView.findViewById(R.id.merchant_layout);
            checkButton = itemView.findViewById(R.id.checkButton);
            checkIcon = itemView.findViewById(R.id.checkIcon);
            divider = itemView.findViewById(R.id.divider);
        }
    }
}
