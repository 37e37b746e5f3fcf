/*
 * Binds a list of goods to card rows, each showing a square image sized to half the screen width,
 * the name, the price, an optional struck-through original price, and the merchant's round logo
 * and name. getView reuses the recycled row through the GoodsViewHolder kept in the view's tag, so
 * every branch that sets an image, visibility or listener has a matching branch that resets it for
 * the next item. Tapping the goods image goes to GoodsInfoNavigator and tapping the merchant logo
 * goes to MerchantInfoNavigator; both are built from the same context in the constructor.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Paint;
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
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.callback.navigation.GoodsInfoNavigator;
import com.vallarex.app.callback.navigation.MerchantInfoNavigator;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 商品卡片列表，显示商品及所属商家
 */
public class GoodsCardAdapter extends BaseAdapter {
    private Context context;
    /**
     * Kept by reference, so later changes the caller makes to this list appear once the adapter is
     * notified. getCount tolerates null, but getItem and getItemId do not.
     */
    private List<GoodsInfoBean> goodsList;
    /**
     * Created once per adapter and shared by every row's logo click listener.
     */
    private MerchantInfoNavigator merchantHandler;
    private GoodsInfoNavigator goodsHandler;

    public GoodsCardAdapter(Context context, List<GoodsInfoBean> goodsList) {
        this.context = context;
        this.goodsList = goodsList;
        this.merchantHandler = new MerchantInfoNavigator(context);
        this.goodsHandler = new GoodsInfoNavigator(context);
    }

    @Override
    public GoodsInfoBean getItem(int i) {
        return this.goodsList.get(i);
    }

    @Override
    public int getCount() {
        return goodsList == null ? 0 : this.goodsList.size();
    }

    @Override
    public long getItemId(int i) {
        // The goods id is narrowed to int and then widened to the long that BaseAdapter expects.
        return this.goodsList.get(i).getGoodsId().intValue();
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        View goodsItem = view;
        final GoodsViewHolder holder;
        // Views are looked up only when a row is first inflated; a recycled row takes them from
        // its tag.
        if (goodsItem == null) {
            // With a null parent, the layout params of the XML root are not applied; the image
            // size is set in code further down.
            goodsItem = LayoutInflater.from(this.context).inflate(R.layout.goods_card_item, null);
            holder = new GoodsViewHolder();
            holder.image = goodsItem.findViewById(R.id.imageView1);
            holder.title = goodsItem.findViewById(R.id.tv_store_goods_name);
            holder.price = goodsItem.findViewById(R.id.tv_goods_price);
            holder.originalPrice = goodsItem.findViewById(R.id.tv_goods_cart_price);
            holder.merchantLogo = goodsItem.findViewById(R.id.iv_merchant_logo);
            holder.merchantName = goodsItem.findViewById(R.id.tv_merchant_name);
            holder.originalPriceRow = goodsItem.findViewById(R.id.llt_original_price);
            goodsItem.setTag(holder);
        } else {
            holder = (GoodsViewHolder) goodsItem.getTag();
        }
        final GoodsInfoBean goodsInfoBean = this.getItem(i);

        // Worked example: with a screen width of 1080 px and 18 dp equal to 54 px, each image is
        // 540 - 54 = 486 px on both sides.
        int image_width = ScreenUtil.screenWidth / 2 - ScreenUtil.dpToPx(18.0F);

        holder.image.getLayoutParams().width = image_width;
        holder.image.getLayoutParams().height = image_width;

        // Only the top corners are rounded, with radius 8 and margin 0. Without a picture the
        // pending load is cleared, so a recycled row does not keep the previous item's image.
        if (this.getItem(i).getPic() != null) {
            RequestOptions requestRadius =
                    RequestOptions
                            .bitmapTransform(new RoundedCornersTransformation(8, 0, RoundedCornersTransformation.CornerType.TOP));
            Glide
                    .with(context)
                    .load(goodsInfoBean.getPic())
                    .apply(requestRadius)
                    .into(holder.image);
        } else {
            Glide.with(context).clear(holder.image);
        }

        holder.title.setText(goodsInfoBean.getGoodsName());

        // A null show price is skipped, and the TextView keeps the text it already holds.
        if (goodsInfoBean.getGoodsShowPrice() != null) {
            holder.price.setText(goodsInfoBean.getGoodsShowPrice());
        }
        if (goodsInfoBean.getOriginalShowPrice() != null){
            holder.originalPrice.setText(goodsInfoBean.getOriginalShowPrice());

            holder.originalPrice.setVisibility(View.VISIBLE);
            // setFlags replaces all of the paint's flags with strike-through alone, which is why
            // anti-aliasing is turned back on right after.
            holder.originalPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
            holder.originalPrice.getPaint().setAntiAlias(true);
            holder.originalPrice.setVisibility(View.VISIBLE);
            holder.originalPriceRow.setVisibility(View.VISIBLE);
        }else{
            // Both the text and its enclosing row are hidden, so no gap is left where the original
            // price would be.
            holder.originalPrice.setVisibility(View.GONE);
            holder.originalPriceRow.setVisibility(View.GONE);
        }

        // A new listener is attached on every bind. It reads goodsList at click time, so it opens
        // whatever item is at position i at that moment.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goodsHandler.onGoodsInfoClick(goodsList.get(i));
            }
        });

        final MerchantInfoBean merchantInfoBean = goodsInfoBean.getMerchantInfoBean();
        // Glide loads the head picture with a circle crop. The name and the click listener are set
        // together, so logo and name always describe the same merchant.
        if(merchantInfoBean != null){
            RequestOptions requestAvatar =
                    RequestOptions.bitmapTransform(new CircleCrop());

            Glide
                    .with(context)
                    .load(merchantInfoBean.getHeadPic())
                    .apply(requestAvatar)
                    .into(holder.merchantLogo);
            holder.merchantName.setText(merchantInfoBean.getMerchantName());
            holder.merchantLogo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    merchantHandler.openMerchantInfo(merchantInfoBean);
                }
            });
        } else {
            // The logo image, the name and the click listener are all reset, so a recycled row
            // shows no merchant from an earlier item.
            Glide.with(context).clear(holder.merchantLogo);
            holder.merchantName.setText("");
            holder.merchantLogo.setOnClickListener(null);
        }
        return goodsItem;
    }

    /**
     * Filled once per inflated row and stored with setTag; the fields are reused for every later
     * item bound to that row.
     */
    static class GoodsViewHolder {

        ImageView image;
        TextView title;
        TextView price;
        TextView originalPrice;
        LinearLayout originalPriceRow;
        ImageView merchantLogo;
        TextView merchantName;
    }

}
