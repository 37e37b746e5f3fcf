/*
 * Shows a shop's goods in a RecyclerView using three row kinds: a placeholder row when the list is
 * null or empty, an image card when listType is 1, and a list row otherwise. Cart quantities are
 * parsed from the ShoppingInfo goods JSON into goodsOrderMap, keyed by goods id as a string, both
 * in the constructor and in reloadCart. List rows read that map to choose between an add-to-cart
 * button and a count editor with minus and plus buttons. Clicks only change the count on the
 * shared GoodsOrderbean; the cart change itself is announced through CartEventBus or
 * LiveEventPoster, or opens login when userInfo is null. setGoodsList, reloadCart and setUserInfo
 * do not notify the adapter, so rows redraw only when the caller does so.
 */
package com.vallarex.app.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.R;
import com.vallarex.app.framework.db.bean.ShoppingInfo;
import com.vallarex.app.framework.model.GoodsInfoBean;
import com.vallarex.app.framework.model.GoodsOrderbean;
import com.vallarex.app.framework.model.LifeTypeBean;
import com.vallarex.app.framework.model.MerchantInfoBean;
import com.vallarex.app.framework.model.UserInfoBean;
import com.vallarex.app.holder.NoDataHolder;
import com.vallarex.app.util.CartEventBus;
import com.vallarex.app.util.GlideRoundTransform;
import com.vallarex.app.util.LiveEventPoster;
import com.vallarex.app.util.LoginNavigator;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.util.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class TackOutGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Zero threshold used by the count checks in bindCartState.
     */
    private static final int bollLine = 0;
    private Context context;
    /**
     * 1 selects card rows. 2 selects list rows with cart controls. null or any other value gives
     * list rows with no cart controls.
     */
    private Integer listType;
    private static final int ITEM_MUL_GOODS = 101;
    private static final int ITEM_LIST_GOODS = 102;
    private static final int ITEM_NO_DATA = 103;

    /**
     * Merged cart lines, one per goods id string. The handlers at 324 and 349 change the num of
     * these objects in place, so a later rebind shows the new count even before reloadCart runs.
     */
    private Map<String,GoodsOrderbean> goodsOrderMap = new HashMap<String, GoodsOrderbean>();
    private List<GoodsInfoBean> goodsList;
    private RequestOptions glideOptions;
    private UserInfoBean userInfo;
    /**
     * The placeholder holder created most recently, kept so setNoDataState can update it while it
     * is on screen.
     */
    private NoDataHolder noDataHolder;
    /**
     * Loading state that onBindViewHolder passes to the placeholder row.
     */
    public int noDataState = 0;
    public String shopId;
    private ShoppingInfo shoppingInfo;

    public TackOutGoodsListAdapter(List<GoodsInfoBean> goodsList, Context context, Integer listType, String shopId,ShoppingInfo shoppingInfo,UserInfoBean userInfo) {
        this.goodsList = goodsList;
        this.context = context;
        this.listType = listType;
        this.shopId = shopId;
        this.shoppingInfo = shoppingInfo;
        this.userInfo = userInfo;
        if(shoppingInfo != null && shoppingInfo.getGoodsJson() != null){
            String goodsJson = shoppingInfo.getGoodsJson();
            // The TypeReference keeps the element type, so each entry is parsed as a
            // GoodsOrderbean rather than a generic map.
            List<GoodsOrderbean> goodsOrderList = JSON.parseObject(goodsJson, new TypeReference<List<GoodsOrderbean>>() {
            });
            if(goodsOrderList != null){
                for(int i=0;i<goodsOrderList.size();i++){
                    // Entries that share a goods id are merged by adding their nums into the first
                    // entry. For example, id 7 with num 2 followed by id 7 with num 1 leaves a
                    // single entry with num 3.
                    if(goodsOrderMap.containsKey(goodsOrderList.get(i).getGoodsId()+"")){
                        GoodsOrderbean goodsOrder = goodsOrderMap.get(goodsOrderList.get(i).getGoodsId()+"");
                        goodsOrder.setNum(goodsOrder.getNum() + goodsOrderList.get(i).getNum());
                        goodsOrderMap.put(goodsOrderList.get(i).getGoodsId()+"",goodsOrder);
                    }else
                        goodsOrderMap.put(goodsOrderList.get(i).getGoodsId()+"",goodsOrderList.get(i));
                }
            }
        }
        // Built once and shared by every list row's image load, with all corners rounded.
        glideOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    private void bindMulGoods(MulGoodsViewHolder mulGoodsViewHolder, GoodsInfoBean goodsInfo) {
        if(goodsInfo != null) {
            try{
                //商店不显示
                mulGoodsViewHolder.merchantLayout.setVisibility(View.GONE);
                // When the cover has both width and height, the card is sized to half the screen
                // width minus 12dp, and its height is scaled by the cover's aspect ratio. Example:
                // a 1080px screen at 3x density gives w = 540 − 36 = 504; an 800×600 cover then
                // gives h = round(600·504/800) = 378.
                if (goodsInfo.getCoverPic() != null && goodsInfo.getCoverPic().getHeight() != null && goodsInfo.getCoverPic().getWidth() != null) {
                    {
                        int w = ScreenUtil.getScreenWidth(context);
                        w = w/2 - ScreenUtil.dpToPx(12.0F);
                        int h = Math.round((float) (goodsInfo.getCoverPic().getHeight() * w) / goodsInfo.getCoverPic().getWidth());
                        ViewGroup.LayoutParams layoutParams = ((ViewGroup.LayoutParams) mulGoodsViewHolder.imageView.getLayoutParams());
                        layoutParams.width = w;
                        layoutParams.height = h;
                        if (goodsInfo.getPic() != null) {
                            // Only the top corners are rounded, by 6dp. override(w,h) asks Glide
                            // for a bitmap of exactly the card's size.
                            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(6.0F), 0, RoundedCornersTransformation.CornerType.TOP)).override(w,h);
                            Glide.with(context).load(goodsInfo.getPic()).apply(options).into(mulGoodsViewHolder.imageView);
                        }
                    }
                } else if (goodsInfo.getPic() != null) {
                    // Without cover sizes, the width is still half the screen minus 12dp, and the
                    // height follows the loaded image through WRAP_CONTENT.
                    ViewGroup.LayoutParams layoutParams = mulGoodsViewHolder.imageView.getLayoutParams();
                    layoutParams.width = ScreenUtil.getScreenWidth(context)/2 - ScreenUtil.dpToPx(12.0F);
                    layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    mulGoodsViewHolder.imageView.setLayoutParams(layoutParams);
                    RequestOptions options = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(6.0F), 0, RoundedCornersTransformation.CornerType.TOP));
                    Glide.with(context).load(goodsInfo.getPic()).apply(options).into(mulGoodsViewHolder.imageView);
                }
                mulGoodsViewHolder.itemTitle.setText(goodsInfo.getGoodsName());
                // With a show price, that price goes in the main price view, and any original
                // price appears struck through in its own layout. Without one, the original price
                // is moved into the main price view and the struck-through layout is hidden.
                if (goodsInfo.getGoodsShowPrice() != null) {
                    mulGoodsViewHolder.itemPriceDisCount.setText(goodsInfo.getGoodsShowPrice());
                    if (goodsInfo.getOriginalShowPrice() != null) {
                        mulGoodsViewHolder.itemPrice.setText(goodsInfo.getOriginalShowPrice());
                        mulGoodsViewHolder.itemPriceLayout.setVisibility(View.VISIBLE);
                        // OR-ing in the strike-through flag keeps the paint's other flags.
                        mulGoodsViewHolder.itemPrice.getPaint().setFlags(mulGoodsViewHolder.itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    } else {
                        mulGoodsViewHolder.itemPriceLayout.setVisibility(View.GONE);
                    }
                } else {
                    if (goodsInfo.getOriginalShowPrice() != null) {
                        mulGoodsViewHolder.itemPriceDisCount.setText(goodsInfo.getOriginalShowPrice());
                    }
                    mulGoodsViewHolder.itemPriceLayout.setVisibility(View.GONE);
                }
                // Tapping the image posts this item together with shopId through LiveEventPoster.
                mulGoodsViewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        LiveEventPoster.postGoodsInfo(goodsInfo,shopId);
                    }
                });
                LifeTypeBean lifeTypeBean = goodsInfo.getGoodsType();
                // The activity badge is shown only when the goods type has an activity name. It is
                // hidden otherwise, so a recycled card does not keep an old badge.
                if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
                    mulGoodsViewHolder.itemStat.setVisibility(View.VISIBLE);
                    mulGoodsViewHolder.itemStat.setText(lifeTypeBean.getActivityName());
                } else {
                    mulGoodsViewHolder.itemStat.setVisibility(View.GONE);
                }
            }catch (Exception ex){

            }
        }
    }

    private void bindListGoods(ListGoodsViewHolder listGoodsViewHolder,GoodsInfoBean goodsInfo,int position){
        if(goodsInfo.getPic() != null){
            Glide.with(context).load(goodsInfo.getPic()).apply(glideOptions).into(listGoodsViewHolder.mImageView);
        }
        listGoodsViewHolder.mTextTitle.setText(goodsInfo.getGoodsName());

        // An active seckill (isStart == 1) takes priority over the normal show price.
        if(goodsInfo.getGoodsSeckill() != null && goodsInfo.getGoodsSeckill().getIsStart() != null && goodsInfo.getGoodsSeckill().getIsStart() == 1){
            listGoodsViewHolder.mTextPrice.setText(goodsInfo.getGoodsSeckill().getShowPrice());
        }else if(goodsInfo.getGoodsShowPrice() != null){
            listGoodsViewHolder.mTextPrice.setText(goodsInfo.getGoodsShowPrice());
        }

        listGoodsViewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LiveEventPoster.postGoodsInfo(goodsInfo,shopId);
            }
        });

        LifeTypeBean lifeTypeBean = goodsInfo.getGoodsType();

        if(lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
            listGoodsViewHolder.itemStat.setVisibility(View.VISIBLE);
            listGoodsViewHolder.itemStat.setText(lifeTypeBean.getActivityName());
        }else {
            listGoodsViewHolder.itemStat.setVisibility(View.GONE);
        }

        // Each optional view is hidden first and then shown only when its value is present. A
        // recycled row therefore never keeps the memo, discount, single-delivery mark or original
        // price of the item it showed before.
        listGoodsViewHolder.item_memo.setVisibility(View.GONE);
        if(goodsInfo.getIntro() != null&& !"".equals(goodsInfo.getIntro())){
            listGoodsViewHolder.item_memo.setVisibility(View.VISIBLE);
            listGoodsViewHolder.item_memo.setText(goodsInfo.getIntro());
        }
        listGoodsViewHolder.txt_discount_memo.setVisibility(View.GONE);
        if(goodsInfo.getDiscountMemo() != null && !"".equals(goodsInfo.getDiscountMemo())){
            listGoodsViewHolder.txt_discount_memo.setVisibility(View.VISIBLE);
            listGoodsViewHolder.txt_discount_memo.setText(goodsInfo.getDiscountMemo());
        }

        listGoodsViewHolder.itemSingle.setVisibility(View.GONE);
        // The single-delivery mark appears only when getIfSingleDeliver is exactly 0.
        if(goodsInfo.getIfSingleDeliver() != null && goodsInfo.getIfSingleDeliver() == 0){
            listGoodsViewHolder.itemSingle.setVisibility(View.VISIBLE);
        }

        listGoodsViewHolder.pTextPrice.setVisibility(View.GONE);
        if(goodsInfo.getOriginalShowPrice() != null && !"".equals(goodsInfo.getOriginalShowPrice())){
            listGoodsViewHolder.pTextPrice.setVisibility(View.VISIBLE);
            listGoodsViewHolder.pTextPrice.getPaint().setFlags(listGoodsViewHolder.pTextPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // The original price is prefixed with the ¥ sign and shown struck through.
            listGoodsViewHolder.pTextPrice.setText("\u00A5"+goodsInfo.getOriginalShowPrice());
        }
        // The add button and minus image are reset before the early return below, so rows that
        // skip cart controls don't show leftovers from a recycled row.
        listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
        listGoodsViewHolder.delImage.setVisibility(View.GONE);

        // Cart controls are bound only in listType 2, and only for goods whose ifAtt is non-null
        // and not 1.
        if(goodsInfo.getIfAtt() == null || goodsInfo.getIfAtt() == 1 || this.listType == null || this.listType != 2) {
            return;
        }

        // Visibility and the count are set before the listeners are attached.
        bindCartState(listGoodsViewHolder,goodsInfo);

        listGoodsViewHolder.delImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a logged-in user, login opens instead of changing the cart.
                if(userInfo != null) {
                    GoodsOrderbean goodsOrder = goodsOrderMap.get(goodsInfo.getGoodsId() + "");
                    if (goodsOrder != null) {
                        Integer num = goodsOrder.getNum();
                        // A positive count is lowered by one. If it is still above zero, a count
                        // event is posted with flag 0; reaching zero posts a delete event instead.
                        // Example: num 1 becomes 0, so postCartBoxGoodsDel is sent. A count of 0
                        // does nothing.
                        if(num > 0){
                            num = num-1;
                            goodsOrder.setNum(num);
                            goodsOrder.setIfAtt(goodsInfo.getIfAtt());
                            if(num>0) {
                                CartEventBus.postCartBoxGoodsCount(goodsOrder,goodsInfo,0,shopId);
                            }else {
                                CartEventBus.postCartBoxGoodsDel(goodsOrder,shopId);
                            }
                        }
                    }
                }else {
                    //打开登陆
                    LoginNavigator.startLoginPhone(context, shopId);
                }
            }
        });

        listGoodsViewHolder.addImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(userInfo != null) {
                    GoodsOrderbean goodsOrder = goodsOrderMap.get(goodsInfo.getGoodsId() + "");
                    if (goodsOrder != null) {
                        Integer maxNum = goodsInfo.getNums();
                        Integer num = goodsOrder.getNum();
                        // The count rises only while it is below the stock in getNums. Example:
                        // num 3 with stock 3 posts nothing; num 2 becomes 3 and posts a count
                        // event with flag 1.
                        if(num < maxNum){
                            num = num + 1;
                            goodsOrder.setNum(num);
                            goodsOrder.setIfAtt(goodsInfo.getIfAtt());
                            CartEventBus.postCartBoxGoodsCount(goodsOrder,goodsInfo,1,shopId);
                        }
                    }else if(userInfo != null){
                        // For goods not yet in the cart, an add event is posted only if stock is
                        // positive. With no stock, the cart controls are hidden and a no-stock
                        // toast is shown.
                        if(goodsInfo.getNums() > 0) {
                            CartEventBus.postCartGoodsAdd(goodsInfo,shopId);
                        }else{
                            listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
                            listGoodsViewHolder.editLayout.setVisibility(View.GONE);
                            ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                        }
                    }else {
                        //打开登陆
                        LoginNavigator.startLoginPhone(context,shopId);
                    }
                }else {
                    //打开登陆
                    LoginNavigator.startLoginPhone(context,shopId);
                }
            }
        });


        listGoodsViewHolder.addCartLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MerchantInfoBean merchantInfoBean = goodsInfo.getMerchantInfoBean();
                // The merchant checks run before the login check, so a logged-out user still sees
                // these toasts. A null pick type blocks the purchase, and so does a null or
                // below-1 pay type.
                if(merchantInfoBean.getLstPickType() == null){
                    //未绑定物流不能完成购买
                    ToastHelper.getInstance(context).showToast("该商家未绑定物流信息,不能完成购买");
                    return ;
                }
                Integer lstPayType = merchantInfoBean.getPayType();
                if(lstPayType==null || lstPayType<1){
                    ToastHelper.getInstance(context).showToast("该商家未绑定任何收款账户,不能完成购买");
                    return ;
                }
                if(userInfo != null){
                    // This follows the same stock rule as the plus button's not-in-cart case: add
                    // when stock is positive, otherwise hide the controls and show the toast.
                    if(goodsInfo.getNums() > 0) {
                        CartEventBus.postCartGoodsAdd(goodsInfo,shopId);
                    }else{
                        listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
                        listGoodsViewHolder.editLayout.setVisibility(View.GONE);
                        ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                    }
                }else {
                    //打开登陆
                    LoginNavigator.startLoginPhone(context, shopId);
                }
            }
        });

    }

    /**
     * Sets the cart controls for a list row from the item's stock and its entry in goodsOrderMap.
     * It also clamps the cart count to the stock.
     */
    private void bindCartState(ListGoodsViewHolder listGoodsViewHolder,GoodsInfoBean goodsInfo){
        // The count text stays hidden unless the goods id is found in goodsOrderMap.
        listGoodsViewHolder.editCount.setVisibility(View.GONE);
        Integer maxGoodsNum = goodsInfo.getNums();
        listGoodsViewHolder.cartLayout.setVisibility(View.VISIBLE);
        // With null or zero stock, all cart controls are hidden. With stock, ifAtt 2 shows the add
        // button and any other value shows the count editor.
        if(maxGoodsNum != null && maxGoodsNum > 0) {
            if(goodsInfo.getIfAtt() != null && goodsInfo.getIfAtt() == 2) {
                listGoodsViewHolder.editLayout.setVisibility(View.GONE);
                listGoodsViewHolder.addCartLayout.setVisibility(View.VISIBLE);
            }else {
                listGoodsViewHolder.editLayout.setVisibility(View.VISIBLE);
                listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
            }
        }else {
            listGoodsViewHolder.cartLayout.setVisibility(View.GONE);
            listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
            listGoodsViewHolder.editLayout.setVisibility(View.GONE);
            return;
        }
        //判断当前商品存不存在
        if(!goodsOrderMap.containsKey(goodsInfo.getGoodsId() + "")) {
            return ;
        }else{
            listGoodsViewHolder.editCount.setVisibility(View.VISIBLE);
        }

        if(maxGoodsNum <= bollLine){
            listGoodsViewHolder.cartLayout.setVisibility(View.GONE);
            return ;
        }
        listGoodsViewHolder.cartLayout.setVisibility(View.VISIBLE);
        //判断餐车中商品数量是否超过库存
        GoodsOrderbean goodsOrder = goodsOrderMap.get(goodsInfo.getGoodsId()+"");
        int num = goodsOrder.getNum();
        // A positive cart count shows the editor instead of the add button, even when ifAtt is 2.
        if(num > bollLine){
            listGoodsViewHolder.editLayout.setVisibility(View.VISIBLE);
            listGoodsViewHolder.addCartLayout.setVisibility(View.GONE);
        }
        // A count above stock is lowered to the stock, written back into the shared entry, and the
        // plus image is set to disabled. Example: num 5 with stock 3 becomes 3. A count equal to
        // the stock takes the else branch.
        if(num > maxGoodsNum){
            num = maxGoodsNum;
            goodsOrder.setNum(num);
            //大于
            updateCartButtons(listGoodsViewHolder,true,false);
        }else {
            //不大于
            updateCartButtons(listGoodsViewHolder,true,true);
        }
        listGoodsViewHolder.editCount.setText(num + "");
    }

    /**
     * Makes both buttons visible and only switches their images between enabled and disabled. It
     * does not change their click handling.
     */
    private void updateCartButtons(ListGoodsViewHolder listGoodsViewHolder, boolean delState, boolean addState) {
        listGoodsViewHolder.addImage.setVisibility(View.VISIBLE);
        listGoodsViewHolder.delImage.setVisibility(View.VISIBLE);
        if(delState){
            listGoodsViewHolder.delImage.setImageResource(R.drawable.ic_del_enabled);
        }else {
            listGoodsViewHolder.delImage.setImageResource(R.drawable.ic_del_disabled);
            listGoodsViewHolder.delImage.setVisibility(View.VISIBLE);
        }
        if(addState){
            listGoodsViewHolder.addImage.setImageResource(R.drawable.ic_add_enabled);
        }else {
            listGoodsViewHolder.addImage.setImageResource(R.drawable.ic_add_disabled);
        }
    }

    /**
     * Holder for card rows; ButterKnife.bind fills the annotated fields through the matching
     * _ViewBinding class.
     */
    public class MulGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imageView1)
        ImageView imageView;
        @BindView(R.id.item_price_2)
        TextView itemPrice;
        @BindView(R.id.item_price_discount)
        TextView itemPriceDisCount;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.mer_store_layout)
        LinearLayout merchantLayout;
        @BindView(R.id.item_price_code)
        TextView itemPriceCode;
        @BindView(R.id.item_price_layout)
        LinearLayout itemPriceLayout;
        @BindView(R.id.item_stat)
        TextView itemStat;
        public MulGoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holder for list rows. Its fields are package-visible or public, so the binding class and
     * this adapter can write and read them directly.
     */
    public static class ListGoodsViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.item_pic)
        public ImageView mImageView;
        @BindView(R.id.item_title)
        public TextView mTextTitle;
        @BindView(R.id.item_price_2)
        public TextView mTextPrice;

        @BindView(R.id.item_ll_l_right)
        public LinearLayout viewGroupLayout;

        @BindView(R.id.add_shopping_layout)
        public RelativeLayout addCartLayout;

        @BindView(R.id.goods_cart_image_text_layout)
        public RelativeLayout cartLayout;
        // 购物车编辑
        @BindView(R.id.goods_cart_edit)
        public LinearLayout editLayout;
        @BindView(R.id.shop_cart_del)
        ImageView delImage;
        @BindView(R.id.shop_cart_edit)
        TextView editCount;
        @BindView(R.id.shop_cart_add)
        ImageView addImage;

        @BindView(R.id.item_stat)
        TextView itemStat;

        @BindView(R.id.item_add_shopping_text)
        TextView addShoppingText;

        @BindView(R.id.item_memo)
        TextView item_memo;

        @BindView(R.id.txt_discount_memo)
        TextView txt_discount_memo;

        @BindView(R.id.txt_p_price)
        TextView pTextPrice;

        @BindView(R.id.item_single)
        TextView itemSingle;

        public ListGoodsViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public void setGoodsList(List<GoodsInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    /**
     * Keeps the state for onBindViewHolder and forwards it to the held no-data holder.
     */
    public void setNoDataState(int state){
        noDataState = state;
        // This works only while the most recently created placeholder is still the one being held.
        if(noDataHolder != null)
            noDataHolder.updateLoadingState(shopId,state,1);
    }

    public void reloadCart(ShoppingInfo shoppingInfo){
        // Clearing first drops goods that are no longer in the new JSON. The merge rule below
        // matches the constructor's, where duplicate ids have their nums added together.
        goodsOrderMap.clear();
        this.shoppingInfo = shoppingInfo;
        if(shoppingInfo != null && shoppingInfo.getGoodsJson() != null){
            String goodsJson = this.shoppingInfo.getGoodsJson();
            List<GoodsOrderbean> goodsOrderList = JSON.parseObject(goodsJson, new TypeReference<List<GoodsOrderbean>>() {
            });
            if(goodsOrderList != null){
                for(int i=0;i<goodsOrderList.size();i++){
                    if(goodsOrderMap.containsKey(goodsOrderList.get(i).getGoodsId()+"")){
                        GoodsOrderbean goodsOrder = goodsOrderMap.get(goodsOrderList.get(i).getGoodsId()+"");
                        goodsOrder.setNum(goodsOrder.getNum() + goodsOrderList.get(i).getNum());
                        goodsOrderMap.put(goodsOrderList.get(i).getGoodsId()+"",goodsOrder);
                    }else
                        goodsOrderMap.put(goodsOrderList.get(i).getGoodsId()+"",goodsOrderList.get(i));
                }
            }
        }
    }

    public void setUserInfo(UserInfoBean userInfo) {
        this.userInfo = userInfo;
    }

    @Override
    public int getItemCount() {
        // An empty or null list still reports one row, so the placeholder has a position to appear
        // in.
        if (goodsList == null || goodsList.size() == 0)
            return 1;
        else
            return goodsList.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (goodsList == null || goodsList.size() == 0)
            return ITEM_NO_DATA;
        // listType 1 gives card rows. Any other value, including null, gives list rows.
        if(listType != null && this.listType == 1)
            return ITEM_MUL_GOODS;
        return ITEM_LIST_GOODS;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        // Holders are chosen by instanceof, so the row kinds must stay in step with
        // getItemViewType. Goods rows take their item from goodsList at the same position.
        if(viewHolder instanceof NoDataHolder){
            ((NoDataHolder) viewHolder).updateLoadingState(this.shopId,this.noDataState,1);
        }else if(viewHolder instanceof MulGoodsViewHolder) {
            bindMulGoods((MulGoodsViewHolder) viewHolder,goodsList.get(position));
        }else if(viewHolder instanceof ListGoodsViewHolder) {
            bindListGoods((ListGoodsViewHolder) viewHolder,goodsList.get(position),position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());

        switch (viewType) {
            case ITEM_MUL_GOODS: {
                return new MulGoodsViewHolder(inflater.inflate(R.layout.takeout_goods_mul_item, parent, false));
            }
            case ITEM_LIST_GOODS: {
                return new ListGoodsViewHolder(inflater.inflate(R.layout.takeout_goods_list_item, parent, false));
            }
            case ITEM_NO_DATA: {
                // The placeholder holder is kept so that later setNoDataState calls can update it
                // directly.
                noDataHolder = new NoDataHolder(inflater.inflate(R.layout.item_no_data, parent, false));
                return noDataHolder;
            }
            // Unknown view types fall back to a list row.
            default: {
                return new ListGoodsViewHolder(inflater.inflate(R.layout.takeout_goods_list_item, parent, false));
            }
        }
    }
}
