/*
 * Shows a merchant's goods grouped by type in a RecyclerView, one row per MerchantTypeGoodsBean.
 * Each row holds a LinearListView driven by a fresh GoodsCartAdapter. The cart's goods JSON is
 * parsed into goodsOrderMap, with one entry per goods id string and quantities summed. That same
 * map object is handed to every row's GoodsCartAdapter, along with the shop id, merchant info and
 * the fragment as listener. updateShoppingInfo refills the map in place and setSelectedPosition
 * moves the highlighted row; neither refreshes the list on its own.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.vallarex.app.R;
import com.vallarex.app.fragment.MerchantGoodsFragment2;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.merchant.MerchantTypeGoodsBean;
import com.vallarex.app.widget.listView.LinearListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RightGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private List<MerchantTypeGoodsBean> goodsList;
    private Context context;
    public String shopId;

    private MerchantInfoBean merchantInfo;
    private ShoppingInfo shoppingInfo;
    private MerchantGoodsFragment2 goodsOperateListener;
    /**
     * Keyed by the goods id turned into a string, so lookups must build keys the same way. It is
     * cleared and refilled, never replaced.
     */
    private Map<String, GoodsOrderbean> goodsOrderMap = new HashMap<String, GoodsOrderbean>();
    /**
     * Row index to highlight; null highlights no row.
     */
    private Integer selectedPosition;

    @Override
    public int getItemCount() {
        if (goodsList == null) {
            return 0;
        }
        return goodsList.size();
    }

    public static class ListGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.linearListview)
        public LinearListView linearListView;

        @BindView(R.id.spliteView)
        public View spliteView;

        public ListGoodsViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public RightGoodsListAdapter(Context context, List<MerchantTypeGoodsBean> lstTypeGoods, String shopId, ShoppingInfo shoppingInfo, MerchantInfoBean merchantInfo, MerchantGoodsFragment2 goodsOperateListener, Integer selectedPosition) {
        this.goodsList = lstTypeGoods;
        this.context = context;
        this.shopId = shopId;
        this.shoppingInfo = shoppingInfo;
        this.merchantInfo = merchantInfo;
        this.goodsOperateListener = goodsOperateListener;
        this.selectedPosition = selectedPosition;

        if (shoppingInfo != null && shoppingInfo.getGoodsJson() != null) {
            String goodsJson = shoppingInfo.getGoodsJson();
            List<GoodsOrderbean> lstGoodsInfo = JSON.parseObject(goodsJson,
                    new TypeReference<List<GoodsOrderbean>>() {
                    });

            if (lstGoodsInfo != null) {
                // Entries with the same goods id are merged by adding up their quantities
                for (int i = 0; i < lstGoodsInfo.size(); i++) {
                    // Example: entries for goods 7 with num 2 and then num 3 leave key "7" mapped
                    // to the first entry object, with its num changed to 5.
                    if (goodsOrderMap.containsKey(lstGoodsInfo.get(i).getGoodsId() + "")) {
                        GoodsOrderbean goodsOrderbean = goodsOrderMap.get(lstGoodsInfo.get(i).getGoodsId() + "");
                        goodsOrderbean.setNum(goodsOrderbean.getNum() + lstGoodsInfo.get(i).getNum());
                        goodsOrderMap.put(lstGoodsInfo.get(i).getGoodsId() + "", goodsOrderbean);
                    } else {
                        goodsOrderMap.put(lstGoodsInfo.get(i).getGoodsId() + "", lstGoodsInfo.get(i));
                    }
                }
            }
        }
    }

    /**
     * Only stores the index; rows change once they are rebound.
     */
    public void setSelectedPosition(Integer selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void updateShoppingInfo(ShoppingInfo shoppingInfo){
        // Clearing first drops goods that were in the previous cart but not in the new one. A null
        // cart or null JSON leaves the map empty.
        goodsOrderMap.clear();
        this.shoppingInfo = shoppingInfo;

        if (this.shoppingInfo != null && this.shoppingInfo.getGoodsJson() != null) {
            String goodsJson = this.shoppingInfo.getGoodsJson();
            List<GoodsOrderbean> lstGoodsInfo = JSON.parseObject(goodsJson,
                    new TypeReference<List<GoodsOrderbean>>() {
                    });

            if (lstGoodsInfo != null) {
                for (int i = 0; i < lstGoodsInfo.size(); i++) {
                    if (goodsOrderMap.containsKey(lstGoodsInfo.get(i).getGoodsId() + "")) {
                        GoodsOrderbean goodsOrderbean = goodsOrderMap.get(lstGoodsInfo.get(i).getGoodsId() + "");
                        goodsOrderbean.setNum(goodsOrderbean.getNum() + lstGoodsInfo.get(i).getNum());
                        goodsOrderMap.put(lstGoodsInfo.get(i).getGoodsId() + "", goodsOrderbean);
                    } else {
                        goodsOrderMap.put(lstGoodsInfo.get(i).getGoodsId() + "", lstGoodsInfo.get(i));
                    }
                }
            }
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder builds only ListGoodsViewHolder.
        bindGoods((ListGoodsViewHolder) holder, goodsList.get(position), position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.layout_right_goods_listitem, parent, false);
        return new RightGoodsListAdapter.ListGoodsViewHolder(itemView);
    }

    private void bindGoods(ListGoodsViewHolder holder, MerchantTypeGoodsBean typeGoodsBean, int position) {

        // A new inner adapter is built on each bind, so a recycled holder never keeps the goods of
        // the row it showed before.
        GoodsCartAdapter goodsCartAdapter = new GoodsCartAdapter(context, typeGoodsBean.getTypeId(), typeGoodsBean.getLstGoodsInfo(),
                shopId, goodsOrderMap, merchantInfo, goodsOperateListener);
        holder.linearListView.setAdapter(goodsCartAdapter);

        // Both branches set a background because holders are recycled; otherwise a highlight would
        // stay on whatever row reuses the holder.
        if(selectedPosition != null && selectedPosition.intValue() == position) {
            holder.linearListView.setBackground(context.getResources().getDrawable(R.drawable.layout_white_shape));
        }else {
            holder.linearListView.setBackground(context.getResources().getDrawable(R.color.white));
        }

        if (goodsList != null && goodsList.size() > 0) {
            // Only the last row shows the divider: with 3 groups, positions 0 and 1 hide it and
            // position 2 shows it.
            if (goodsList.size() - 1 == position) {
                holder.spliteView.setVisibility(View.VISIBLE);
            } else {
                holder.spliteView.setVisibility(View.GONE);
            }
        } else {
            holder.spliteView.setVisibility(View.GONE);
        }
    }
}
