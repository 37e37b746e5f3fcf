/*
 * Fills the view fields of a BreakfastListAdapter.DataHolder from an inflated item view, and
 * clears them again on unbind. The constructor looks up each view by resource id and writes it
 * straight into the holder's package-visible fields, so it has to finish before any of those
 * fields are read. unbind() empties the same fields one by one. ButterKnife.bind, called from
 * DataHolder's constructor, finds this class by the holder's class name plus the suffix
 * _ViewBinding.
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

public class BreakfastListAdapter$DataHolder_ViewBinding implements Unbinder
{
  /**
   * The holder whose fields this binding filled. It is set to null by unbind(), and that null is
   * how a second unbind() is detected.
   */
  private BreakfastListAdapter.DataHolder holder;
  /**
   * Each findRequiredView call throws IllegalStateException if the id is not found under source,
   * and the quoted description names the field in the message. The AsType variants also fail when
   * the view exists but is not of the given class. Because of this, the inflated layout must
   * contain every id used below, with matching view types.
   */
  @UiThread
  public BreakfastListAdapter$DataHolder_ViewBinding(BreakfastListAdapter.DataHolder holder, View source)
  {
    this.holder = holder;
    // tabsLine is declared as a plain View, so the untyped lookup is used and no cast is checked.
    holder.tabsLine = Utils.findRequiredView(source, R.id.tabs_line, "field 'tabsLine'");
    holder.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
    holder.titleLayout = Utils.findRequiredViewAsType(source, R.id.item_head, "field 'titleLayout'", LinearLayout.class);
    holder.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    holder.itemTitleTip = Utils.findRequiredViewAsType(source, R.id.item_title_tip, "field 'itemTitleTip'", TextView.class);
    holder.headImage = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'headImage'", ImageView.class);
    holder.itemTime = Utils.findRequiredViewAsType(source, R.id.item_time, "field 'itemTime'", TextView.class);
    holder.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    holder.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    // LabelsView and FlowLayout (below) are library or app widgets, so the view in the layout must
    // be exactly that widget type for the cast to pass.
    holder.goodsStatusLayout = Utils.findRequiredViewAsType(source, R.id.goods_status_layout, "field 'goodsStatusLayout'", LabelsView.class);
    // The same five lookups repeat for slots 1, 2 and 3, which onBindViewHolder fills with up to
    // three goods.
    holder.itemItemLayout1 = Utils.findRequiredViewAsType(source, R.id.item_item_layout1, "field 'itemItemLayout1'", LinearLayout.class);
    holder.itemImgLayout1 = Utils.findRequiredViewAsType(source, R.id.item_img_layout1, "field 'itemImgLayout1'", RelativeLayout.class);
    holder.itemImage1 = Utils.findRequiredViewAsType(source, R.id.item_img1, "field 'itemImage1'", ImageView.class);
    holder.textView1 = Utils.findRequiredViewAsType(source, R.id.food_title1, "field 'textView1'", TextView.class);
    holder.itemStat1 = Utils.findRequiredViewAsType(source, R.id.item_stat1, "field 'itemStat1'", TextView.class);
    holder.foodsPrice1 = Utils.findRequiredViewAsType(source, R.id.food_price1, "field 'foodsPrice1'", TextView.class);
    holder.itemItemLayout2 = Utils.findRequiredViewAsType(source, R.id.item_item_layout2, "field 'itemItemLayout2'", LinearLayout.class);
    holder.itemImgLayout2 = Utils.findRequiredViewAsType(source, R.id.item_img_layout2, "field 'itemImgLayout2'", RelativeLayout.class);
    holder.itemImage2 = Utils.findRequiredViewAsType(source, R.id.item_img2, "field 'itemImage2'", ImageView.class);
    holder.textView2 = Utils.findRequiredViewAsType(source, R.id.food_title2, "field 'textView2'", TextView.class);
    holder.itemStat2 = Utils.findRequiredViewAsType(source, R.id.item_stat2, "field 'itemStat2'", TextView.class);
    holder.foodsPrice2 = Utils.findRequiredViewAsType(source, R.id.food_price2, "field 'foodsPrice2'", TextView.class);
    holder.itemItemLayout3 = Utils.findRequiredViewAsType(source, R.id.item_item_layout3, "field 'itemItemLayout3'", LinearLayout.class);
    holder.itemImgLayout3 = Utils.findRequiredViewAsType(source, R.id.item_img_layout3, "field 'itemImgLayout3'", RelativeLayout.class);
    holder.itemImage3 = Utils.findRequiredViewAsType(source, R.id.item_img3, "field 'itemImage3'", ImageView.class);
    holder.textView3 = Utils.findRequiredViewAsType(source, R.id.food_title3, "field 'textView3'", TextView.class);
    holder.itemStat3 = Utils.findRequiredViewAsType(source, R.id.item_stat3, "field 'itemStat3'", TextView.class);
    holder.foodsPrice3 = Utils.findRequiredViewAsType(source, R.id.food_price3, "field 'foodsPrice3'", TextView.class);
    holder.couponLayout = Utils.findRequiredViewAsType(source, R.id.coupon_layout, "field 'couponLayout'", FlowLayout.class);
    holder.merchant_star = Utils.findRequiredViewAsType(source, R.id.merchant_star, "field 'merchant_star'", TextView.class);
    holder.order_count = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'order_count'", TextView.class);
  }
  @Override
  @CallSuper
  public void unbind()
  {
    BreakfastListAdapter.DataHolder holder = this.holder;
    // This makes unbind() a one-shot call: a second call fails instead of silently doing nothing.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The holder reference is cleared before the fields, so the guard above trips on any later
    // call even if clearing the fields were interrupted.
    this.holder = null;
    // Nulling every view reference lets the holder outlive its item view without keeping that view
    // tree reachable.
    holder.tabsLine = null;
    holder.itemLayout = null;
    holder.titleLayout = null;
    holder.itemTitle = null;
    holder.itemTitleTip = null;
    holder.headImage = null;
    holder.itemTime = null;
    holder.itemPrice = null;
    holder.priceLayout = null;
    holder.goodsStatusLayout = null;
    holder.itemItemLayout1 = null;
    holder.itemImgLayout1 = null;
    holder.itemImage1 = null;
    holder.textView1 = null;
    holder.itemStat1 = null;
    holder.foodsPrice1 = null;
    holder.itemItemLayout2 = null;
    holder.itemImgLayout2 = null;
    holder.itemImage2 = null;
    holder.textView2 = null;
    holder.itemStat2 = null;
    holder.foodsPrice2 = null;
    holder.itemItemLayout3 = null;
    holder.itemImgLayout3 = null;
    holder.itemImage3 = null;
    holder.textView3 = null;
    holder.itemStat3 = null;
    holder.foodsPrice3 = null;
    holder.couponLayout = null;
    holder.merchant_star = null;
    holder.order_count = null;
  }
}
