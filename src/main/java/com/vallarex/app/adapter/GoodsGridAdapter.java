/*
 * Fills a two-column goods grid. Each cell's image is sized to half the usable screen width at a
 * 3:4 width-to-height ratio. The cell then shows either a bundled "more" picture for id 0, or the
 * goods picture, name, unit and a price split around the decimal point. A failure while filling a
 * cell swaps in an empty cell.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.vallarex.app.R;
import com.vallarex.app.service.model.MarketInfoBean;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.widget.textView.StrokeTextView;

import java.util.List;

public class GoodsGridAdapter extends BaseAdapter {

    private Context context = null;
    private List<MarketInfoBean> goods;
    /**
     * Set once in the constructor to half of the screen width less 24 dp; for example, 1080 px
     * less 72 px gives (1080 - 72) / 2 = 504.
     */
    private int itemWidth=0;

    public GoodsGridAdapter(List<MarketInfoBean> goods, Context context) {
        this.context = context;
        this.goods = goods;
        //计算单项宽度
        itemWidth=(ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(24.0f)) / 2;;
    }

    @Override
    public int getCount() {
        if(goods!=null){
            return goods.size();
        }else {
            return 0;
        }
    }


    @Override
    public Object getItem(int i) {
        return goods.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        try {
            MarketInfoBean goodsItem = goods.get(position);

            view = LayoutInflater.from(context).inflate(R.layout.item_online_goods, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_shop_pic);
            //设置高宽
            ViewGroup.LayoutParams layoutParams=imageView.getLayoutParams();
            // Integer division comes first, so the height is a multiple of 4: a width of 504 gives
            // 504/3*4 = 672, and a width of 505 gives 168*4 = 672 too.
            layoutParams.height = itemWidth/3*4;
            layoutParams.width = itemWidth;

            // Id 0 marks a placeholder cell: it shows the bundled picture and leaves the name and
            // price views as inflated.
            if(goodsItem.getId()!=null&&goodsItem.getId()==0){
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                imageView.setImageDrawable(context.getResources().getDrawable(R.mipmap.up_rob_order_more_bg));
            }else {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                //商品图片
                Glide.with(context).load(goodsItem.getPic()).into(imageView);
                //商品名称与价格
                StrokeTextView goodsName = (StrokeTextView) view.findViewById(R.id.tv_goods_name);
                StrokeTextView goodsPrice1 = (StrokeTextView) view.findViewById(R.id.tv_price_1);
                StrokeTextView goodsPrice2 = (StrokeTextView) view.findViewById(R.id.tv_price_2);
                StrokeTextView goodsPriceUnit = (StrokeTextView) view.findViewById(R.id.tv_price_unit);

                goodsName.setText(goodsItem.getName());
                goodsPriceUnit.setText("元/" + goodsItem.getUnit());

                // For example, "12.50" shows "12" and ".50", while "12" shows only "12" and leaves
                // tv_price_2 as laid out; a null showPrice throws and the cell falls back to a
                // blank one.
                String[] prices = goodsItem.getShowPrice().split("\\.");
                goodsPrice1.setText(prices[0]);
                if (prices.length > 1) {
                    goodsPrice2.setText("." + prices[1]);
                }
            }
        }catch (Exception e){
            // Replaces the partly filled view with a fresh blank cell, discarding anything set
            // before the failure.
            view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_online_goods, null);
        }

        return view;
    }

}
