/*
 * Connects the many fields of LifeAdapter.MerchantGoodsViewHolder, the merchant card with up to
 * three goods slots, to views in item_merchant_goods, and clears them in unbind. ButterKnife.bind
 * in the holder constructor resolves this class by name and runs the constructor. That must finish
 * before the holder builds its QBadgeView, because the badge attaches to badgeView. Each lookup
 * throws if a view is missing or has the wrong type, so every id here must exist in the layout.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.vallarex.app.widget.extendview.FlowLayout;

public class LifeAdapter$MerchantGoodsViewHolder_ViewBinding implements Unbinder {
  private LifeAdapter.MerchantGoodsViewHolder target;

  @UiThread
  public LifeAdapter$MerchantGoodsViewHolder_ViewBinding(
      LifeAdapter.MerchantGoodsViewHolder target, View source) {
    // Kept for unbind; a null value means the bindings were already cleared.
    this.target = target;

    // tabsLine, spliteView and badgeView use findRequiredView with no type check, since the holder
    // declares them as plain View.
    target.tabsLine = Utils.findRequiredView(source, R.id.tabs_line, "field 'tabsLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    target.titleLayout = Utils.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    // headImage is looked up by item_pic, the id that the single-row goods layout uses for its
    // goods picture; the two layouts are inflated separately.
    target.headImage = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'headImage'", ImageView.class);
    target.merchantTagLayout = Utils.findRequiredViewAsType(source, R.id.merchant_tag_layout, "field 'merchantTagLayout'", LinearLayout.class);
    // goodsStatusLayout must be a LabelsView, because bindMerchantGoods hands it the list of
    // reduction and mark labels through setLabels.
    target.goodsStatusLayout = Utils.findRequiredViewAsType(source, R.id.goods_status_layout, "field 'goodsStatusLayout'", LabelsView.class);
    target.itemStatLayout = Utils.findRequiredViewAsType(source, R.id.item_stat_layout, "field 'itemStatLayout'", RelativeLayout.class);
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
    // The three goods slots each bind a row layout, an image frame, an image, a title and an
    // activity label, with suffix 1, 2 or 3. foodsPrice3 is looked up further down, after the
    // unfollow and state views.
    target.itemItemLayout1 = Utils.findRequiredViewAsType(source, R.id.item_item_layout_1, "field 'itemItemLayout1'", LinearLayout.class);
    target.itemImgLayout1 = Utils.findRequiredViewAsType(source, R.id.item_img_layout_1, "field 'itemImgLayout1'", RelativeLayout.class);
    target.itemImage1 = Utils.findRequiredViewAsType(source, R.id.item_image_1, "field 'itemImage1'", ImageView.class);
    target.textView1 = Utils.findRequiredViewAsType(source, R.id.text_view_1, "field 'textView1'", TextView.class);
    target.itemStat1 = Utils.findRequiredViewAsType(source, R.id.item_stat_1, "field 'itemStat1'", TextView.class);
    target.foodsPrice1 = Utils.findRequiredViewAsType(source, R.id.foods_price_1, "field 'foodsPrice1'", TextView.class);
    target.itemItemLayout2 = Utils.findRequiredViewAsType(source, R.id.item_item_layout_2, "field 'itemItemLayout2'", LinearLayout.class);
    target.itemImgLayout2 = Utils.findRequiredViewAsType(source, R.id.item_img_layout_2, "field 'itemImgLayout2'", RelativeLayout.class);
    target.itemImage2 = Utils.findRequiredViewAsType(source, R.id.item_image_2, "field 'itemImage2'", ImageView.class);
    target.textView2 = Utils.findRequiredViewAsType(source, R.id.text_view_2, "field 'textView2'", TextView.class);
    target.itemStat2 = Utils.findRequiredViewAsType(source, R.id.item_stat_2, "field 'itemStat2'", TextView.class);
    target.foodsPrice2 = Utils.findRequiredViewAsType(source, R.id.foods_price_2, "field 'foodsPrice2'", TextView.class);
    target.itemItemLayout3 = Utils.findRequiredViewAsType(source, R.id.item_item_layout_3, "field 'itemItemLayout3'", LinearLayout.class);
    target.itemImgLayout3 = Utils.findRequiredViewAsType(source, R.id.item_img_layout_3, "field 'itemImgLayout3'", RelativeLayout.class);
    target.itemImage3 = Utils.findRequiredViewAsType(source, R.id.item_image_3, "field 'itemImage3'", ImageView.class);
    target.textView3 = Utils.findRequiredViewAsType(source, R.id.text_view_3, "field 'textView3'", TextView.class);
    target.itemStat3 = Utils.findRequiredViewAsType(source, R.id.item_stat_3, "field 'itemStat3'", TextView.class);
    target.unFollowLayout = Utils.findRequiredViewAsType(source, R.id.un_follow_layout, "field 'unFollowLayout'", LinearLayout.class);
    target.itemState = Utils.findRequiredViewAsType(source, R.id.item_state, "field 'itemState'", TextView.class);
    target.foodsPrice3 = Utils.findRequiredViewAsType(source, R.id.foods_price_3, "field 'foodsPrice3'", TextView.class);
    target.pickLayout = Utils.findRequiredViewAsType(source, R.id.pick_layout, "field 'pickLayout'", LinearLayout.class);
    // couponLayout must be the app's FlowLayout, because addCouponViews receives it typed that way
    // and adds coupon chips to it.
    target.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", FlowLayout.class);
    // badgeView has to be set before the holder constructor calls bindTarget on its QBadgeView; a
    // null anchor there would break the badge.
    target.badgeView = Utils.findRequiredView(source, R.id.badge_view, "field 'badgeView'");
    target.itemTitleTip = Utils.findRequiredViewAsType(source, R.id.item_title_tip, "field 'itemTitleTip'", TextView.class);
    // merchant_star and order_count keep the underscore names declared on the holder; the lookup
    // strings quote those names.
    target.merchant_star = Utils.findRequiredViewAsType(source, R.id.merchant_star, "field 'merchant_star'", TextView.class);
    target.order_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'order_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeAdapter.MerchantGoodsViewHolder target = this.target;
    // A second unbind throws, because target is cleared before any field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are nulled in the order they were bound. The holder's badge field is not a bound view
    // and is left as it is.
    target.tabsLine = null;
    target.itemLayout = null;
    target.titleLayout = null;
    target.itemTitle = null;
    target.headImage = null;
    target.merchantTagLayout = null;
    target.goodsStatusLayout = null;
    target.itemStatLayout = null;
    target.spliteView = null;
    target.itemItemLayout1 = null;
    target.itemImgLayout1 = null;
    target.itemImage1 = null;
    target.textView1 = null;
    target.itemStat1 = null;
    target.foodsPrice1 = null;
    target.itemItemLayout2 = null;
    target.itemImgLayout2 = null;
    target.itemImage2 = null;
    target.textView2 = null;
    target.itemStat2 = null;
    target.foodsPrice2 = null;
    target.itemItemLayout3 = null;
    target.itemImgLayout3 = null;
    target.itemImage3 = null;
    target.textView3 = null;
    target.itemStat3 = null;
    target.unFollowLayout = null;
    target.itemState = null;
    target.foodsPrice3 = null;
    target.pickLayout = null;
    target.couponLayout = null;
    target.badgeView = null;
    target.itemTitleTip = null;
    target.merchant_star = null;
    target.order_count = null;
  }
}
