/*
 * Feeds a RecyclerView of goods in one of three row forms: a placeholder when the list is null or
 * empty, two-column cards when listType is 3, and list rows otherwise. The constructor and
 * setShoppingInfo parse the cart's JSON into orderMap, keyed by the goods id as a string, and list
 * rows read it to show and change per-item quantities. When listType is 1 and a goods item's ifAtt
 * is set and not 1, list rows show cart controls. Their clicks change the mapped order bean and
 * post cart events, or open the phone login when no user is set. The placeholder's loading state
 * is kept in emptyStatus and pushed to the live placeholder holder.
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

/**
 * 自定义的 RecyclerView 适配器
 */
public class CustomGoodsListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    // 外部传入需要显示的数据
    private List<GoodsInfoBean> goodsList;
    // 上下文
    private Context context;

    // 购物车信息
    private ShoppingInfo shoppingInfo;

    /**
     * Cart lines keyed by the goods id as a string (id 42 gives key "42"). setShoppingInfo
     * rebuilds it, and the cart controls read it and change the stored beans' counts in place.
     */
    private Map<String,GoodsOrderbean> orderMap = new HashMap<>();

    // 用户信息
    private UserInfoBean userInfo;

    // 缓存 RequestOptions 实例
    private RequestOptions glideOptions;

    // 列表类型：3 为双列展示，1 时可在列表中操作购物车
    private Integer listType;

    // 来源标签
    public String sourceTag;

    /**
     * 空数据视图的加载状态
     */
    public int emptyStatus = 0;
    /**
     * 基本构造函数
     */
    public CustomGoodsListAdapter(List<GoodsInfoBean> goodsList, Context context, Integer listType, String sourceTag, ShoppingInfo shoppingInfo, UserInfoBean userInfo) {
        this.goodsList = goodsList;
        this.context = context;
        this.listType = listType;
        this.sourceTag = sourceTag;
        this.shoppingInfo = shoppingInfo;
        this.userInfo = userInfo;
        // A goods id that appears twice in the cart JSON keeps only its last entry, because put
        // overwrites the earlier one.
        if( shoppingInfo != null && shoppingInfo.getGoodsJson() != null ){
            List<GoodsOrderbean> goodsOrderbeanList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {});
            if(goodsOrderbeanList != null ){
                for( int i=0; i<goodsOrderbeanList.size(); i++ ){
                    orderMap.put( "" + goodsOrderbeanList.get(i).getGoodsId(), goodsOrderbeanList.get(i) );
                }
            }
        }
        // Built once and reused for every list-row image load rather than created on each bind.
        glideOptions = RequestOptions.bitmapTransform(new GlideRoundTransform(context, GlideRoundTransform.CornerType.ALL));
    }

    // 根据数据的位置返回视图类型
    @Override
    public int getItemViewType(int position) {
        // 101 picks the two-column card, 102 the list row and 103 the placeholder; a null listType
        // or any value other than 3 gives the list row.
        if( goodsList == null || goodsList.size() == 0 ) {
            return 103;
        }
        if(listType != null && listType == 3){
            return 101;
        }else{
            return 102;
        }
    }

    // 获取数据大小
    @Override
    public int getItemCount() {
        // Reports one row when there is nothing to show, so the type-103 placeholder gets created
        // and bound.
        if( goodsList == null || goodsList.size() == 0 ) {
            return 1;
        }
        return goodsList.size();
    }

    /**
     * Only swaps the reference; observers are not notified here, so the caller must start the
     * redraw.
     */
    public void setGoodsList(List<GoodsInfoBean> goodsList) {
        this.goodsList = goodsList;
    }

    // 初始化自定义的ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view;
        switch (viewType) {
            case 101:
                view = inflater.inflate(R.layout.mul_list_layout, parent, false);
                return new MulGoodsViewHolder(view);
            case 102:
                view = inflater.inflate(R.layout.gooods_list_layout, parent, false);
                return new ListGoodsViewHolder(view);
            case 103:
                view = inflater.inflate(R.layout.no_data_view, parent, false);
                // Kept so updateNoDataState can refresh the placeholder without a rebind.
                noDataHolder =  new NoDataHolder(view);
                return noDataHolder;
            // Any other type falls back to the list row layout.
            default:
                view = inflater.inflate(R.layout.gooods_list_layout, parent, false);
                return new ListGoodsViewHolder(view);
        }
    }

    /**
     * Stays null until a placeholder row has been created; after that it points at the most
     * recently created one.
     */
    private NoDataHolder noDataHolder;

    /**
     * Keeps the state for later binds and shows it on the placeholder once that exists.
     */
    public void updateNoDataState(int state){
        emptyStatus = state;
        if( noDataHolder != null ) {
            noDataHolder.updateLoadingState(sourceTag, state, 1);
        }
    }

    public void setShoppingInfo( ShoppingInfo shoppingInfo ){
        // Cleared first so goods missing from the new cart lose their quantity; a null info or
        // null JSON leaves the map empty.
        orderMap.clear();
        this.shoppingInfo = shoppingInfo;
        if( shoppingInfo != null && shoppingInfo.getGoodsJson() != null ){
            List<GoodsOrderbean> goodsOrderbeanList = JSON.parseObject(shoppingInfo.getGoodsJson(), new TypeReference<List<GoodsOrderbean>>() {});
            if(goodsOrderbeanList != null ){
                for( int i=0; i<goodsOrderbeanList.size(); i++ ){
                    orderMap.put( "" + goodsOrderbeanList.get(i).getGoodsId(), goodsOrderbeanList.get(i) );
                }
            }
        }
    }

    /**
     * With a null user, the cart controls open the phone login instead of changing quantities; the
     * add button runs its merchant checks first.
     */
    public void setUserInfo( UserInfoBean userInfo ){
        this.userInfo = userInfo;
    }

    // 绑定数据到 ViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Type 103 is returned only for an empty list, so goodsList.get below runs only for real
        // goods rows.
        if( holder instanceof NoDataHolder){
            NoDataHolder noDataHolder = (NoDataHolder)holder;
            noDataHolder.updateLoadingState(sourceTag,emptyStatus, 1);
        }else if (holder instanceof MulGoodsViewHolder) {
            bindMulGoods((MulGoodsViewHolder) holder, goodsList.get(position));
        } else if (holder instanceof ListGoodsViewHolder) {
            bindListGoods((ListGoodsViewHolder) holder, goodsList.get(position), position);
        }
    }


    /**
     * Fills a two-column card; a null bean leaves the card as it was, and the merchant row is
     * always hidden.
     */
    private void bindMulGoods(MulGoodsViewHolder viewHolder, final GoodsInfoBean bean) {
        if( bean != null ) {
            try {
                viewHolder.merchantLayout.setVisibility(View.GONE);
                if (bean.getCoverPic() != null && bean.getCoverPic().getHeight() != null && bean.getCoverPic().getWidth() != null) {
                    // On a screen 1080px wide where 12dp converts to 36px, vWidth is 540 - 36 =
                    // 504; a cover 600 high and 800 wide gives round(600*504/800) = 378px of
                    // height.
                    int vWidth = ScreenUtil.getScreenWidth(context) / 2 - ScreenUtil.dpToPx(12.0F);
                    int vHeight = Math.round((float) (bean.getCoverPic().getHeight() * vWidth) / bean.getCoverPic().getWidth());
                    ViewGroup.LayoutParams params = viewHolder.imageView.getLayoutParams();
                    params.width = vWidth;
                    params.height = vHeight;
                    // The image loads only when the cover has both dimensions and a pic is set;
                    // Glide rounds just the top corners by 6dp and decodes at the computed size.
                    if (bean.getPic() != null) {
                        RequestOptions requestOptions = RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(6.0F), 0, RoundedCornersTransformation.CornerType.TOP)).override(vWidth, vHeight);
                        Glide.with(context).load(bean.getPic()).apply(requestOptions).into(viewHolder.imageView);
                    }
                }
                viewHolder.itemTitle.setText(bean.getGoodsName());
                // When there is a show price, it takes the main slot and any original price
                // appears struck through beside it. Without one, the original price takes the main
                // slot and the struck-through line is hidden.
                if( bean.getGoodsShowPrice() != null ){
                    viewHolder.itemPriceDisCount.setText(bean.getGoodsShowPrice());
                    if( bean.getOriginalShowPrice() != null ) {
                        viewHolder.itemPrice.setText(bean.getOriginalShowPrice());
                        viewHolder.itemPriceLayout.setVisibility(View.VISIBLE);
                        // OR-ing the strike flag into the current paint flags keeps the other
                        // flags, such as anti-aliasing.
                        viewHolder.itemPrice.getPaint().setFlags(viewHolder.itemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    }else{
                        viewHolder.itemPriceLayout.setVisibility(View.GONE);
                    }
                }else{
                    if( bean.getOriginalShowPrice() != null ) {
                        viewHolder.itemPriceDisCount.setText(bean.getOriginalShowPrice());
                    }
                    viewHolder.itemPriceLayout.setVisibility(View.GONE);
                }
                viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        LiveEventPoster.postGoodsInfo(bean, sourceTag);
                    }
                });
                // The activity badge shows only when the goods type carries an activity name;
                // otherwise it is hidden so a recycled card does not keep an old badge.
                LifeTypeBean lifeTypeBean = bean.getGoodsType();
                if (lifeTypeBean != null && lifeTypeBean.getActivityName() != null) {
                    viewHolder.itemStat.setVisibility(View.VISIBLE);
                    viewHolder.itemStat.setText(lifeTypeBean.getActivityName());
                }else{
                    viewHolder.itemStat.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Fills a list row and, for cart-enabled lists, wires the quantity controls to orderMap and
     * the cart event bus.
     */
    private void bindListGoods(ListGoodsViewHolder viewHolder, final GoodsInfoBean bean, int position) {
        if (bean.getPic() != null) {
            Glide.with(context).load(bean.getPic()).apply(glideOptions).into(viewHolder.mImageView);
        } else {
            // Clearing the request and the drawable stops a recycled row from showing the previous
            // goods image or receiving its late load.
            Glide.with(context).clear(viewHolder.mImageView);
            viewHolder.mImageView.setImageDrawable(null);
        }
        viewHolder.mTextTitle.setText(bean.getGoodsName());
        // A started seckill (isStart 1) shows its own price with the regular show price struck
        // through; otherwise the show price is the main one and the original price is struck
        // through.
        if( bean.getGoodsSeckill() != null && bean.getGoodsSeckill().getIsStart() != null && bean.getGoodsSeckill().getIsStart() == 1 ){
            if( bean.getGoodsSeckill().getShowPrice() != null ){
                viewHolder.mTextPrice.setText(bean.getGoodsSeckill().getShowPrice());
            }
            if( bean.getGoodsShowPrice() != null ){
                viewHolder.mTextOldPrice.setText(bean.getGoodsShowPrice());
                // setFlags replaces every paint flag, so anti-aliasing is turned back on right
                // after.
                viewHolder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mTextOldPrice.getPaint().setAntiAlias(true);
                viewHolder.mTextOldPrice.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mTextOldPrice.setVisibility(View.GONE);
            }
        }else{
            if( bean.getGoodsShowPrice() != null ) {
                viewHolder.mTextPrice.setText(bean.getGoodsShowPrice());
            }
            if( bean.getOriginalShowPrice() != null ){
                viewHolder.mTextOldPrice.setText(bean.getOriginalShowPrice());
                viewHolder.mTextOldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                viewHolder.mTextOldPrice.getPaint().setAntiAlias(true);
                viewHolder.mTextOldPrice.setVisibility(View.VISIBLE);
            }else{
                viewHolder.mTextOldPrice.setVisibility(View.GONE);
            }
        }
        viewHolder.mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LiveEventPoster.postGoodsInfo(bean, sourceTag);
            }
        });
        // Hidden up front so recycled rows start clean; only the cart path below can show them
        // again.
        viewHolder.addCartLayout.setVisibility(View.GONE);
        viewHolder.delImage.setVisibility(View.GONE);
        // Cart controls are wired only when ifAtt is set and not 1 and the adapter runs with
        // listType 1.
        if( bean.getIfAtt() != null && bean.getIfAtt() != 1 ){
            if(listType != null && listType == 1){
                bindCartState(viewHolder, bean);
                viewHolder.delImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Decrement example: a stored count of 2 becomes 1 and posts a count
                        // change with direction 0, a count of 1 becomes 0 and posts a delete, and
                        // a count of 0 does nothing. The bean is changed in place before posting.
                        if( userInfo != null ){
                            GoodsOrderbean goodsOrderbean = orderMap.get("" + bean.getGoodsId());
                            if( goodsOrderbean != null ){
                                Integer nums = goodsOrderbean.getNum();
                                if( nums > 0 ){
                                    nums = nums -1;
                                    goodsOrderbean.setNum(nums);
                                    goodsOrderbean.setIfAtt(bean.getIfAtt());
                                    if( nums >  0){
                                        CartEventBus.postCartBoxGoodsCount(goodsOrderbean,  bean, 0, sourceTag);
                                    }else{
                                        CartEventBus.postCartBoxGoodsDel(goodsOrderbean, sourceTag);
                                    }
                                }
                            }
                        }else{
                            LoginNavigator.startLoginPhone(context, sourceTag);
                        }
                    }
                });

                viewHolder.addImage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if( userInfo != null ){
                            GoodsOrderbean goodsOrderbean = orderMap.get("" + bean.getGoodsId());
                            if( goodsOrderbean != null ){
                                // totalCount is the goods' stock: with stock 5, a stored count of
                                // 4 rises to 5 and posts direction 1, while a count of 5 stays as
                                // it is.
                                Integer totalCount = bean.getNums();
                                Integer nums = goodsOrderbean.getNum();
                                if( nums < totalCount ){
                                    goodsOrderbean.setNum(nums + 1);
                                    goodsOrderbean.setIfAtt(bean.getIfAtt());
                                    CartEventBus.postCartBoxGoodsCount(goodsOrderbean, bean, 1, sourceTag);
                                }
                            }else{
                                // Goods not yet in the cart are added through the event bus when
                                // stock is above zero; with no stock, the add and edit controls
                                // are hidden and a toast reports the shortage.
                                if( userInfo != null ){
                                    if( bean.getNums() > 0 ){
                                        CartEventBus.postCartGoodsAdd(bean, sourceTag);
                                    }else{
                                        viewHolder.addCartLayout.setVisibility(View.GONE);
                                        viewHolder.editLayout.setVisibility(View.GONE);
                                        ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                                    }
                                }else{
                                    LoginNavigator.startLoginPhone(context, sourceTag);
                                }
                            }
                        }else{
                            LoginNavigator.startLoginPhone(context, sourceTag);
                        }
                    }
                });
                viewHolder.addCartLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The merchant needs a non-null lstPickType and a pay type of at least 1
                        // before anything is added; each missing one ends the click with its own
                        // toast, before the login check.
                        MerchantInfoBean merchantInfoBean = bean.getMerchantInfoBean();
                        if( merchantInfoBean.getLstPickType() == null ){
                            ToastHelper.getInstance(context).showToast("该商家未绑定物流信息,不能完成购买");
                            return;
                        }
                        Integer payType = merchantInfoBean.getPayType();
                        if( payType == null || payType <1  ){
                            ToastHelper.getInstance(context).showToast("该商家未绑定任何收款账户,不能完成购买");
                            return;
                        }
                        if( userInfo != null ){
                            if( bean.getNums() > 0 ){
                                CartEventBus.postCartGoodsAdd(bean, sourceTag);
                            }else{
                                viewHolder.addCartLayout.setVisibility(View.GONE);
                                viewHolder.editLayout.setVisibility(View.GONE);
                                ToastHelper.getInstance(context).showToast("暂时没有库存,请稍后重试");
                            }
                        }else{
                            LoginNavigator.startLoginPhone(context, sourceTag);
                        }
                    }
                });
            }

        }
    }

    /**
     * Sets the quantity area from stock and cart state. With stock above zero, ifAtt 2 shows the
     * add button and any other value shows the edit controls, though goods in orderMap with a
     * positive count always show the edit controls. With a null or non-positive stock, the whole
     * cart area is hidden.
     */
    private void bindCartState(ListGoodsViewHolder viewHolder, final GoodsInfoBean bean){
        viewHolder.editCount.setVisibility(View.GONE);
        Integer nums = bean.getNums();
        viewHolder.cartLayout.setVisibility(View.VISIBLE);
        if( nums != null && nums > 0 ){
            if( bean.getIfAtt() != null && bean.getIfAtt() == 2 ){
                viewHolder.editLayout.setVisibility(View.GONE);
                viewHolder.addCartLayout.setVisibility(View.VISIBLE);
            }else{
                viewHolder.editLayout.setVisibility(View.VISIBLE);
                viewHolder.addCartLayout.setVisibility(View.GONE);
            }
            // Only goods already in the cart get a visible count and plus/minus icons.
            if( orderMap.containsKey("" + bean.getGoodsId() ) ){
                viewHolder.editCount.setVisibility(View.VISIBLE);
                if( nums > 0 ){
                    viewHolder.cartLayout.setVisibility(View.VISIBLE);
                    GoodsOrderbean goodsOrderbean = orderMap.get("" + bean.getGoodsId());
                    int count = goodsOrderbean.getNum();
                    if( count > 0 ){
                        viewHolder.editLayout.setVisibility(View.VISIBLE);
                        viewHolder.addCartLayout.setVisibility(View.GONE);
                    }
                    // A cart count above stock is cut to the stock and written back into the order
                    // bean, with plus greyed out: a cart count of 7 with stock 5 shows 5.
                    // Otherwise both buttons look enabled.
                    if(count > nums){
                        count = nums;
                        goodsOrderbean.setNum(count);
                        updateCountButtons(viewHolder, true, false);
                    }else{
                        updateCountButtons(viewHolder, true, true );
                    }
                    viewHolder.editCount.setText("" + count);
                }else{
                    viewHolder.cartLayout.setVisibility(View.GONE);
                }
            }
        }else{
            viewHolder.cartLayout.setVisibility(View.GONE);
            viewHolder.addCartLayout.setVisibility(View.GONE);
            viewHolder.editLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Makes both buttons visible and swaps their icons for the enabled or disabled look; click
     * handling is not changed here.
     */
    private void updateCountButtons(ListGoodsViewHolder viewHolder, boolean allowMinus, boolean allowPlus) {
        // 显示按钮
        viewHolder.addImage.setVisibility(View.VISIBLE);
        viewHolder.delImage.setVisibility(View.VISIBLE);

        // 根据是否允许减操作设置删除按钮的状态
        if (allowMinus) {
            viewHolder.delImage.setImageResource(R.drawable.ic_del_enabled); // 使用允许减的按钮图标
        } else {
            viewHolder.delImage.setImageResource(R.drawable.ic_del_disabled); // 使用不允许减的按钮图标
        }

        // 根据是否允许加操作设置添加按钮的状态
        if (allowPlus) {
            viewHolder.addImage.setImageResource(R.drawable.ic_add_enabled); // 使用允许加的按钮图标
        } else {
            viewHolder.addImage.setImageResource(R.drawable.ic_add_disabled); // 使用不允许加的按钮图标
        }
    }

    // 自定义的 ViewHolder，持有每个 Item 的的所有界面元素
    public static class ListGoodsViewHolder extends RecyclerView.ViewHolder {
        /**
         * Filled by ButterKnife.bind from the row view's ids, so all eleven must exist in the
         * inflated list row layout.
         */
        @BindView(R.id.item_image)
        public ImageView mImageView;
        @BindView(R.id.item_title)
        public TextView mTextTitle;
        @BindView(R.id.item_price)
        public TextView mTextPrice;
        @BindView(R.id.text_old_price)
        public TextView mTextOldPrice;
        @BindView(R.id.view_group_layout)
        public LinearLayout viewGroupLayout;
        @BindView(R.id.add_cart_layout)
        public RelativeLayout addCartLayout;
        @BindView(R.id.cart_layout)
        public RelativeLayout cartLayout;
        @BindView(R.id.edit_layout)
        public LinearLayout editLayout;
        @BindView(R.id.del_image)
        ImageView delImage;
        @BindView(R.id.edit_count)
        TextView editCount;
        @BindView(R.id.add_image)
        ImageView addImage;

        /**
         * Binds immediately, so the row view passed in must already be inflated with the matching
         * ids.
         */
        public ListGoodsViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }

    /**
     * Inner rather than static, so each instance holds a reference to its adapter.
     */
    public class MulGoodsViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.item_price_dis_count)
        TextView itemPriceDisCount;
        @BindView(R.id.item_title)
        TextView itemTitle;
        @BindView(R.id.item_price)
        TextView itemPrice;
        @BindView(R.id.merchant_layout)
        LinearLayout merchantLayout;
        @BindView(R.id.item_price_code)
        TextView itemPriceCode;
        @BindView(R.id.item_price_layout)
        LinearLayout itemPriceLayout;
        @BindView(R.id.item_stat)
        TextView itemStat;

        /**
         * All eight ids must be in the inflated card layout, or binding throws.
         */
        public MulGoodsViewHolder(View v) {
            super(v);
            ButterKnife.bind(this, v);
        }
    }
}
