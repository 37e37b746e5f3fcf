/*
 * Connects a PickCompleteOrderViewHolder to the views of its inflated row. The constructor looks
 * up fifteen views by resource id in the given row view and stores each one in the holder's
 * matching field, and unbind clears them again. ButterKnife.bind, called in the holder's
 * constructor, finds this class by appending _ViewBinding to the holder's binary class name. The
 * constructor therefore runs once per holder, and unbind may be called at most once afterwards.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;

public class PickOrderListAdapter$PickCompleteOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields are filled. The constructor sets it and unbind sets it to null, and
   * that null is how a second unbind is detected.
   */
  private PickOrderListAdapter.PickCompleteOrderViewHolder target;

  @UiThread
  public PickOrderListAdapter$PickCompleteOrderViewHolder_ViewBinding(
      PickOrderListAdapter.PickCompleteOrderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is not in the row or the view is not of the given class, and
    // the quoted field name goes into that error message. A row layout with a missing id therefore
    // fails when the holder is created, before any data is bound.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pickPrice, "field 'pickPrice'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.serviceLayout = Utils.findRequiredViewAsType(source, R.id.serviceLayout, "field 'serviceLayout'", RelativeLayout.class);
    target.delLayout = Utils.findRequiredViewAsType(source, R.id.del_layout, "field 'delLayout'", RelativeLayout.class);
    target.txtUserArea = Utils.findRequiredViewAsType(source, R.id.txtUserArea, "field 'txtUserArea'", TextView.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    // This id is cast as RelativeLayout to match the holder's field. The sent and pickup rows bind
    // the same id as LinearLayout, so each row layout must declare its own class for it.
    target.page_info_tabs = Utils.findRequiredViewAsType(source, R.id.page_info_tabs, "field 'page_info_tabs'", RelativeLayout.class);
    target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
    target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
    target.order_date = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'order_date'", TextView.class);
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied into a local before it is cleared, so the holder can still be reached to
    // null its fields. A repeated call finds null and throws.
    PickOrderListAdapter.PickCompleteOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this every bound field of the holder is null, so binding order data to the holder
    // afterwards would fail on the first view it touches.
    target.orderNo = null;
    target.pickPrice = null;
    target.merchantAddress = null;
    target.userAddress = null;
    target.serviceLayout = null;
    target.delLayout = null;
    target.txtUserArea = null;
    target.txtMerchantName = null;
    target.page_info_tabs = null;
    target.rider_layout = null;
    target.rider_name = null;
    target.order_date = null;
    target.user_layout = null;
    target.merchant_layout = null;
    target.orderType = null;
  }
}
