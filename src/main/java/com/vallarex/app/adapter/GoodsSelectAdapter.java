/*
 * Lists goods for multi-selection. Each row shows picture, name, price split at the decimal point
 * and sales count, plus a check icon when the goods id is in selectedIds. A tap toggles the id,
 * updates the icon in place and then passes the item to GoodsInfoListener. A tap that would go
 * past maxSelect only shows a toast. Ids are kept as strings built from getGoodsId, and
 * setSelectedIds stores the caller's list itself, so toggles change that list.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class GoodsSelectAdapter extends BaseAdapter {

    private Context context;

    //商品列表
    private List<GoodsInfoBean> goodsList;

    //选择监听
    private GoodsInfoListener listener;

    //已选择的id列表
    private List<String> selectedIds = new ArrayList<>();

    //最多选择数量
    private int maxSelect = 3;

    public GoodsSelectAdapter(Context context,List<GoodsInfoBean> goodsList,GoodsInfoListener listener,Integer maxSelect){
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
        if(maxSelect != null){
            this.maxSelect = maxSelect;
        }
    }

    public void setGoods(List<GoodsInfoBean> list){
        goodsList = list;
    }

    public void setSelectedIds(List<String> list){
        selectedIds = list;
    }

    @Override
    public int getCount() {

        if (goodsList != null) {
            return goodsList.size();
        }

        return 0;
    }

    @Override
    public Object getItem(int i) {
        return goodsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    //listview的item渲染
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // There is no try here, so a null entry in goodsList makes getView throw.
        View objectView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_select_product, null);
        final GoodsInfoBean item = goodsList.get(i);
        ImageView logoImgView = objectView.findViewById(R.id.iv_merchant_logo);
        if(item.getPic()!=null){
            RequestOptions requestOptions=new RequestOptions();
            requestOptions.centerCrop();
            Glide.with(context).load(item.getPic()).apply(requestOptions).into(logoImgView);
        }

        TextView titleView = objectView.findViewById(R.id.tv_item_title);
        titleView.setText(item.getGoodsName());
        //价格拆分
        TextView priceInt = objectView.findViewById(R.id.tv_base_price_int);
        // The show price is used first, then the original price. If both are null, the layout
        // defaults stay.
        if(item.getGoodsShowPrice()!=null){
            // For example, "9.90" becomes "9" and ".90"; a price with no dot fills the integer
            // view and hides the decimal view.
            String subPrices[] = item.getGoodsShowPrice().split("\\.");
            TextView priceDecimal = objectView.findViewById(R.id.tv_base_price_decimal);
            if(subPrices!=null && subPrices.length > 1){
                priceDecimal.setText(".".concat(subPrices[1]));
                priceInt.setText(subPrices[0]);
            }else{
                priceDecimal.setVisibility(View.GONE);
                priceInt.setText(item.getGoodsShowPrice());
            }
        }else if(item.getOriginalShowPrice()!=null){
            TextView priceDecimal = objectView.findViewById(R.id.tv_base_price_decimal);
            String originalSubPrices[] = item.getOriginalShowPrice().split("\\.");
            if(originalSubPrices!=null && originalSubPrices.length > 1){
                priceDecimal.setText(".".concat(originalSubPrices[1]));
                priceInt.setText(originalSubPrices[0]);
            }else{
                priceDecimal.setVisibility(View.GONE);
                priceInt.setText(item.getOriginalShowPrice());
            }
        }

        //销量
        TextView numView = objectView.findViewById(R.id.tv_sales_num);
        if(item.getNums()!=null){
            numView.setText(item.getNums()+"");
        }else{
            numView.setText("0");
        }
        //点击事件
        final ImageView checkIcon = objectView.findViewById(R.id.iv_select);

        if(selectedIds!=null && selectedIds.size()>0){
            // Ids are compared as text, so a goods id of 42 matches the stored "42", and a null id
            // becomes "null".
            if(selectedIds.contains(item.getGoodsId()+"")){
                checkIcon.setVisibility(View.VISIBLE);
                Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_main_appbar_action_agree);
                checkIcon.setImageDrawable(drawableImage);
            }else{
                checkIcon.setVisibility(View.GONE);
            }
        }else{
            checkIcon.setVisibility(View.GONE);
        }

        objectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // setSelectedIds(null) is allowed. The first tap then creates a new list that the
                // caller does not hold.
                if(selectedIds==null){
                    selectedIds = new ArrayList<>();
                }
                if(selectedIds.contains(item.getGoodsId()+"")){
                    //如果是已选择则取消选择
                    checkIcon.setVisibility(View.GONE);
                    selectedIds.remove(item.getGoodsId()+"");
                }else{
                    // size > maxSelect - 1 means the list is already full. With the default of 3,
                    // a fourth pick is refused and the listener is not called.
                    if(selectedIds!=null && selectedIds.size()>maxSelect-1){
                        ToastHelper.getInstance(context).showToast("最多只能选择"+maxSelect+"个商品");
                        return;
                    }
                    selectedIds.add(item.getGoodsId()+"");
                    checkIcon.setVisibility(View.VISIBLE);
                    Drawable drawableImage = context.getResources().getDrawable(R.mipmap.ic_main_appbar_action_agree);
                    checkIcon.setImageDrawable(drawableImage);
                }
                // Reached after both selecting and deselecting, but not after a refused pick.
                listener.onGoodsInfoClick(item);
            }
        });
        return objectView;
    }
}
