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
import com.vallarex.app.widget.extendview.FlowLayout;

/**
 * Assigns the DataHolder view fields and later clears them. Each field has one lookup in the
 * constructor and one null assignment in unbind, so a new DataHolder field needs both.
 */
public class BreakfastListAdapter$DataHolder_ViewBinding implements Unbinder
{
  private BreakfastListAdapter.DataHolder holder;
  @UiThread
  public BreakfastListAdapter$DataHolder_ViewBinding(BreakfastListAdapter.DataHolder holder, View source)
  {
    this.holder = holder;
    holder.tabsLine = Utils.findRequiredView(source, 2131363483, "field 'tabsLine'");
    holder.itemLayout = Utils.findRequiredViewAsType(source, 2131362616, "field 'itemLayout'", LinearLayout.class);
    holder.titleLayout = Utils.findRequiredViewAsType(source, 2131362602, "field 'titleLayout'", LinearLayout.class);
    holder.itemTitle = Utils.findRequiredViewAsType(source, 2131362652, "field 'itemTitle'", TextView.class);
    holder.itemTitleTip = Utils.findRequiredViewAsType(source, 2131362653, "field 'itemTitleTip'", TextView.class);
    holder.headImage = Utils.findRequiredViewAsType(source, 2131362631, "field 'headImage'", ImageView.class);
    holder.itemTime = Utils.findRequiredViewAsType(source, 2131362651, "field 'itemTime'", TextView.class);
    holder.itemPrice = Utils.findRequiredViewAsType(source, 2131362636, "field 'itemPrice'", TextView.class);
    holder.priceLayout = Utils.findRequiredViewAsType(source, 2131363197, "field 'priceLayout'", LinearLayout.class);
    holder.goodsStatusLayout = Utils.findRequiredViewAsType(source, 2131362463, "field 'goodsStatusLayout'", LabelsView.class);
    holder.itemItemLayout1 = Utils.findRequiredViewAsType(source, 2131362613, "field 'itemItemLayout1'", LinearLayout.class);
    holder.itemImgLayout1 = Utils.findRequiredViewAsType(source, 2131362607, "field 'itemImgLayout1'", RelativeLayout.class);
    holder.itemImage1 = Utils.findRequiredViewAsType(source, 2131362604, "field 'itemImage1'", ImageView.class);
    holder.textView1 = Utils.findRequiredViewAsType(source, 2131362410, "field 'textView1'", TextView.class);
    holder.itemStat1 = Utils.findRequiredViewAsType(source, 2131362645, "field 'itemStat1'", TextView.class);
    holder.foodsPrice1 = Utils.findRequiredViewAsType(source, 2131362406, "field 'foodsPrice1'", TextView.class);
    holder.itemItemLayout2 = Utils.findRequiredViewAsType(source, 2131362614, "field 'itemItemLayout2'", LinearLayout.class);
    holder.itemImgLayout2 = Utils.findRequiredViewAsType(source, 2131362608, "field 'itemImgLayout2'", RelativeLayout.class);
    holder.itemImage2 = Utils.findRequiredViewAsType(source, 2131362605, "field 'itemImage2'", ImageView.class);
    holder.textView2 = Utils.findRequiredViewAsType(source, 2131362411, "field 'textView2'", TextView.class);
    holder.itemStat2 = Utils.findRequiredViewAsType(source, 2131362646, "field 'itemStat2'", TextView.class);
    holder.foodsPrice2 = Utils.findRequiredViewAsType(source, 2131362407, "field 'foodsPrice2'", TextView.class);
    holder.itemItemLayout3 = Utils.findRequiredViewAsType(source, 2131362615, "field 'itemItemLayout3'", LinearLayout.class);
    holder.itemImgLayout3 = Utils.findRequiredViewAsType(source, 2131362609, "field 'itemImgLayout3'", RelativeLayout.class);
    holder.itemImage3 = Utils.findRequiredViewAsType(source, 2131362606, "field 'itemImage3'", ImageView.class);
    holder.textView3 = Utils.findRequiredViewAsType(source, 2131362412, "field 'textView3'", TextView.class);
    holder.itemStat3 = Utils.findRequiredViewAsType(source, 2131362647, "field 'itemStat3'", TextView.class);
    holder.foodsPrice3 = Utils.findRequiredViewAsType(source, 2131362408, "field 'foodsPrice3'", TextView.class);
    holder.couponLayout = Utils.findRequiredViewAsType(source, 2131362193, "field 'couponLayout'", FlowLayout.class);
    holder.merchant_star = Utils.findRequiredViewAsType(source, 2131362898, "field 'merchant_star'", TextView.class);
    holder.order_count = Utils.findRequiredViewAsType(source, 2131363041, "field 'order_count'", TextView.class);
  }
  /**
   * Subclasses that override unbind must call this one.
   */
  @Override
  @CallSuper
  public void unbind()
  {
    // A second unbind throws, because the first call clears the holder reference.
    BreakfastListAdapter.DataHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // The reference is cleared before the fields, so unbinding works only once.
    this.holder = null;
    // Nulling each field drops the holder's references to the row's views.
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
