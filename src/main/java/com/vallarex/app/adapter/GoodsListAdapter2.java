/*
 * Renders rows of goods with picture, name, current and original price, sales count and an audit
 * status label. Each price is split at the decimal point into integer and decimal parts. Row taps
 * go to GoodsInfoListener, but only when ClickThrottle allows them. getView inflates a fresh row
 * each time. An exception during binding is logged and the partly filled row is still returned.
 * setGoods replaces the list without notifying.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.listener.GoodsInfoListener;
import com.vallarex.app.util.ClickThrottle;

import java.util.List;

/**
 * 展示商品列表--带状态标签
 */
public class GoodsListAdapter2 extends BaseAdapter {
    private Context context;

    //商品列表
    private List<GoodsInfoBean> goodsList;

    //选择监听
    private GoodsInfoListener listener;

    public GoodsListAdapter2(Context context,List<GoodsInfoBean> goodsList,GoodsInfoListener listener){
        this.context = context;
        this.goodsList = goodsList;
        this.listener = listener;
    }

    public void setGoods(List<GoodsInfoBean> list){
        goodsList = list;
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

        // Inflation uses the parent's context, while Glide below uses the stored context. The
        // recycled view is never reused.
        View objectView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_releted_goods, null);
        try {
            final GoodsInfoBean item = goodsList.get(i);
            if(item!=null) {
                ImageView logoImgView = objectView.findViewById(R.id.iv_merchant_logo);
                // Without a picture, the image view keeps whatever the layout gives it.
                if(item.getPic()!=null){
                    RequestOptions requestOptions=new RequestOptions();
                    requestOptions.centerCrop();
                    Glide.with(context).load(item.getPic()).apply(requestOptions).into(logoImgView);
                }
                TextView titleView = objectView.findViewById(R.id.tv_item_title);
                titleView.setText(item.getGoodsName());
                //现价拆分
                TextView priceInt = objectView.findViewById(R.id.tv_base_price_int);
                TextView originalPriceInt = objectView.findViewById(R.id.tv_original_price_int);
                LinearLayout originalPriceLayout = objectView.findViewById(R.id.ll_original_price);
                // When a show price exists, it is the main price and the original price goes in
                // the second row. Otherwise the original price becomes the main price and the
                // second row is hidden.
                if(item.getGoodsShowPrice()!=null){
                    TextView priceDecimal = objectView.findViewById(R.id.tv_base_price_decimal);

                    TextView originalPriceDecimal = objectView.findViewById(R.id.tv_original_price_decimal);
                    // Splits on a literal dot. For example, "12.50" gives ["12", "50"], shown as
                    // "12" and ".50". "12" gives one part, so the whole text goes in the integer
                    // view and the decimal view is hidden.
                    String priceSubPrices[] = item.getGoodsShowPrice().split("\\.");
                    if(priceSubPrices!=null && priceSubPrices.length > 1){
                        priceDecimal.setText(".".concat(priceSubPrices[1]));
                        priceInt.setText(priceSubPrices[0]);
                    }else{
                        priceInt.setText(item.getGoodsShowPrice());
                        priceDecimal.setVisibility(View.GONE);
                    }
                    // A null original price hides the whole original-price row.
                    if(item.getOriginalShowPrice()!=null){
                        String originalSubPrices[] = item.getOriginalShowPrice().split("\\.");
                        if(originalSubPrices!=null && originalSubPrices.length > 1){
                            originalPriceInt.setText(originalSubPrices[0]);
                            originalPriceDecimal.setText(".".concat(originalSubPrices[1]));
                        }else{
                            originalPriceInt.setText(item.getOriginalShowPrice());
                            originalPriceDecimal.setVisibility(View.GONE);
                        }
                    }else{
                        originalPriceLayout.setVisibility(View.GONE);
                    }
                }else{

                    TextView priceDecimal = objectView.findViewById(R.id.tv_base_price_decimal);

                    // If both prices are null, the price views and the original-price row keep
                    // their layout defaults.
                    if(item.getOriginalShowPrice()!=null){
                        String subPrices[] = item.getOriginalShowPrice().split("\\.");
                        if(subPrices!=null && subPrices.length > 1){
                            priceDecimal.setText(".".concat(subPrices[1]));
                            priceInt.setText(subPrices[0]);
                        }else{
                            priceDecimal.setVisibility(View.GONE);
                            priceInt.setText(item.getOriginalShowPrice());
                        }
                        // Looks up the same view as originalPriceLayout above.
                        LinearLayout originalPriceLayoutHide = objectView.findViewById(R.id.ll_original_price);
                        originalPriceLayoutHide.setVisibility(View.GONE);
                    }
                }

                //销量
                TextView numView = objectView.findViewById(R.id.tv_sales_num);
                // A null sales count is shown as "0".
                if(item.getNums()!=null){
                    numView.setText(item.getNums()+"");
                }else{
                    numView.setText("0");
                }

                TextView statusView = objectView.findViewById(R.id.tv_status);
                Integer ifAudit = item.getIfAudit();
                // Status codes map as follows: 0 is under review, 1 is on shelf, 2 or -1 is review
                // failed, and 3 is off shelf. Any other value leaves the layout's default text,
                // and null hides the label.
                if(ifAudit != null){
                    if(ifAudit ==0 ){
                        statusView.setText("审核中");
                    }else if(ifAudit == 1){
                        statusView.setText("已上架");
                    }else if(ifAudit==2 || ifAudit==-1){
                        statusView.setText("审核不通过");
                    }else if(ifAudit==3){
                        statusView.setText("已下架");
                    }
                }else{
                    statusView.setVisibility(View.GONE);
                }

                //点击事件
                objectView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Taps for which ClickThrottle.isFastClick returns true are dropped before
                        // reaching the listener.
                        if(!ClickThrottle.isFastClick()) {
                            listener.onGoodsInfoClick(item);
                        }
                    }
                });
            }
        }catch(Exception e){
            // Binding stops at the failing step; views already set keep their values.
            Log.e("goods list",String.valueOf(e.getLocalizedMessage()));
        }

        return objectView;
    }
}
