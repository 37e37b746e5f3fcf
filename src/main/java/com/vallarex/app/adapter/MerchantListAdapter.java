/*
 * Renders merchants as rows with a name, a circular head picture, a go button, an optional follow
 * button and a strip of up to three goods tiles. Taps are not acted on here but posted through
 * LiveEventPoster with actionCode. Go sends the merchant, follow sends the merchant with 0, and
 * each tile sends its goods item. The selectable flag decides whether the follow button appears,
 * and the merchant's goods list decides whether the tile strip and its divider line show at all.
 */
package com.vallarex.app.adapter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.MultiTransformation;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.vallarex.app.R;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.LifeTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.ScreenUtil;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 商家列表适配器
 */
public class MerchantListAdapter extends BaseAdapter {

    private Context context;
    private List<MerchantInfoBean> merchants;
    /**
     * True shows the follow button and hides the cancel-follow text; false hides the follow button
     * and leaves the cancel text as the layout sets it.
     */
    private boolean selectable;
    private String actionCode;

    public MerchantListAdapter(Context context, List<MerchantInfoBean> merchants, boolean selectable, String actionCode){
        this.context = context;
        this.merchants = merchants;
        this.selectable = selectable;
        this.actionCode = actionCode;
    }

    @Override
    public int getCount() {
        if(merchants!=null)
            return merchants.size();
        else
            return 0;
    }

    @Override
    public Object getItem(int position) {
        return merchants.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row is inflated on every call, so every visibility set below starts from the
        // layout's defaults.
        @SuppressLint("ViewHolder") View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_merchant_small_info_item, null);
        final MerchantInfoBean merchant = merchants.get(position);
        TextView nameText = (TextView)view.findViewById(R.id.merchant_small_item_name);
        nameText.setText(merchant.getMerchantName());
        ImageView headPic = view.findViewById(R.id.merchant_small_item_headPic);
        // The head picture is cropped to a circle by Glide and is loaded only when it is non-null;
        // otherwise the image view keeps its layout default.
        if(merchant.getHeadPic()!=null){
            Glide.with(context)
                    .load(merchant.getHeadPic())
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .into(headPic);
        }
        // The go area posts the whole merchant object; any navigation is left to whoever observes
        // that event with this actionCode.
        LinearLayout merchantGo = view.findViewById(R.id.merchant_small_item_go);
        merchantGo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventPoster.postMerchantInfo(merchant, actionCode);
            }
        });
        LinearLayout layout_po_attention = view.findViewById(R.id.merchant_small_attention);
        if(selectable){
            layout_po_attention.setVisibility(View.VISIBLE);
            layout_po_attention.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    LiveEventPoster.postMerchantFollow(merchant, 0, actionCode);
                }
            });
            // Follow and cancel-follow are mutually exclusive here: when following is offered, the
            // cancel text is hidden.
            View textCancelAttention = view.findViewById(R.id.merchant_small_cancel_attention);
            textCancelAttention.setVisibility(View.GONE);
        }else{
            layout_po_attention.setVisibility(View.GONE);
        }
        List<GoodsInfoBean> tempGoodsList = merchant.getLstGoods();
        if(tempGoodsList!=null&&tempGoodsList.size()>0){
            // Tiles are square, three across: the screen width minus 48dp is split in three. E.g.
            // 1080 px with dpToPx(48.0F) at 144 gives (1080 - 144) / 3 = 312 px.
            int sWidth = ScreenUtil.getScreenWidth(context) - ScreenUtil.dpToPx(48.0F);
            sWidth = sWidth / 3;
            // Pictures are center-cropped first, then only the top corners are rounded with radius
            // 10 and margin 0. override asks Glide to load each picture at the tile size, so all
            // three tiles share the same dimensions.
            RoundedCornersTransformation transformation = new RoundedCornersTransformation(10, 0, RoundedCornersTransformation.CornerType.TOP);
            RequestOptions requestOptions = RequestOptions.bitmapTransform(new MultiTransformation<Bitmap>(new CenterCrop(), transformation)).override(sWidth, sWidth);
            // i runs from 1 up to the list size and breaks once it passes 3. So a list of five
            // fills tiles 1 to 3, and a list of two fills tiles 1 and 2 and leaves tile 3
            // untouched.
            for(int i =1; i < (tempGoodsList.size()+1); i++) {
                // Each tile is filled inside its own try, so an exception in one tile is dropped
                // and the loop moves on to the rest.
                try {
                    GoodsInfoBean goodsInfo = tempGoodsList.get(i - 1);
                    if(i>3)break;
                    // Tiles 1, 2 and 3 differ only in their view ids. Each one shows the tile,
                    // sizes the layout and the picture to sWidth, loads the picture, sets the
                    // goods name, and shows the activity tag when present.
                    if (i == 1) {
                        RelativeLayout goodsLayout = view.findViewById(R.id.merchant_small_goods1);
                        goodsLayout.setVisibility(View.VISIBLE);
                        goodsLayout.getLayoutParams().width = sWidth;
                        goodsLayout.getLayoutParams().height = sWidth;
                        ImageView goodsPic = view.findViewById(R.id.merchant_small_goods_pic1);
                        goodsPic.getLayoutParams().width = sWidth;
                        goodsPic.getLayoutParams().height = sWidth;
                        Glide.with(context)
                                .load(goodsInfo.getPic())
                                .apply(requestOptions)
                                .into(goodsPic);
                        //商家活动和名称一起显示
                        final TextView goodsName = view.findViewById(R.id.merchant_small_goods_name1);
                        goodsName.setText(goodsInfo.getGoodsName());

                        TextView tagParty = view.findViewById(R.id.merchant_small_goods_party1);
                        LifeTypeBean partyBean = goodsInfo.getGoodsType();
                        // The activity tag shows only when the goods type and its activity name
                        // are both non-null; otherwise it is hidden, so no tile shows an empty
                        // tag.
                        if(partyBean!=null&&partyBean.getActivityName()!=null){
                            tagParty.setVisibility(View.VISIBLE);
                            tagParty.setText(partyBean.getActivityName());
                        }else{
                            tagParty.setVisibility(View.GONE);
                        }
                        // The listener captures this tile's goods item, so the posted event
                        // carries that item together with actionCode.
                        goodsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfo, actionCode);
                            }
                        });
                    } else if (i == 2) {
                        RelativeLayout goodsLayout = view.findViewById(R.id.merchant_small_goods2);
                        goodsLayout.setVisibility(View.VISIBLE);
                        goodsLayout.getLayoutParams().width = sWidth;
                        goodsLayout.getLayoutParams().height = sWidth;
                        ImageView goodsPic = view.findViewById(R.id.merchant_small_goods_pic2);
                        goodsPic.getLayoutParams().width = sWidth;
                        goodsPic.getLayoutParams().height = sWidth;
                        Glide.with(context)
                                .load(goodsInfo.getPic())
                                .apply(requestOptions)
                                .into(goodsPic);
                        final TextView goodsName = view.findViewById(R.id.merchant_small_goods_name2);
                        goodsName.setText(goodsInfo.getGoodsName());

                        TextView tagParty = view.findViewById(R.id.merchant_small_goods_party2);
                        LifeTypeBean partyBean = goodsInfo.getGoodsType();
                        if(partyBean!=null&&partyBean.getActivityName()!=null){
                            tagParty.setVisibility(View.VISIBLE);
                            tagParty.setText(partyBean.getActivityName());
                        }else{
                            tagParty.setVisibility(View.GONE);
                        }
                        goodsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfo, actionCode);
                            }
                        });
                    } else if (i == 3) {
                        RelativeLayout goodsLayout = view.findViewById(R.id.merchant_small_goods3);
                        goodsLayout.setVisibility(View.VISIBLE);
                        goodsLayout.getLayoutParams().width = sWidth;
                        goodsLayout.getLayoutParams().height = sWidth;
                        ImageView goodsPic = view.findViewById(R.id.merchant_small_goods_pic3);
                        goodsPic.getLayoutParams().width = sWidth;
                        goodsPic.getLayoutParams().height = sWidth;
                        // Only the third tile also forces its picture visible; the first two rely
                        // on the layout's own visibility for their pictures.
                        goodsPic.setVisibility(View.VISIBLE);
                        Glide.with(context)
                                .load(goodsInfo.getPic())
                                .apply(requestOptions)
                                .into(goodsPic);
                        final TextView goodsName = view.findViewById(R.id.merchant_small_goods_name3);
                        goodsName.setText(goodsInfo.getGoodsName());

                        TextView tagParty = view.findViewById(R.id.merchant_small_goods_party3);
                        LifeTypeBean partyBean = goodsInfo.getGoodsType();
                        if(partyBean!=null&&partyBean.getActivityName()!=null){
                            tagParty.setVisibility(View.VISIBLE);
                            tagParty.setText(partyBean.getActivityName());
                        }else{
                            tagParty.setVisibility(View.GONE);
                        }
                        goodsLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                LiveEventPoster.postGoodsInfo(goodsInfo, actionCode);
                            }
                        });
                    }
                }catch(Exception e){}
            }
            // After the loop, the strip and its divider are shown together whenever the list has
            // at least one item, even if every tile failed to fill.
            View layoutGoods = view.findViewById(R.id.merchant_small_layout_goods);
            layoutGoods.setVisibility(View.VISIBLE);
            View line = view.findViewById(R.id.merchant_small_line);
            line.setVisibility(View.VISIBLE);
        }else{
            // A null or empty goods list hides both the strip and the divider line.
            View layoutGoods = view.findViewById(R.id.merchant_small_layout_goods);
            layoutGoods.setVisibility(View.GONE);
            View line = view.findViewById(R.id.merchant_small_line);
            line.setVisibility(View.GONE);
        }
        return view;
    }
}
