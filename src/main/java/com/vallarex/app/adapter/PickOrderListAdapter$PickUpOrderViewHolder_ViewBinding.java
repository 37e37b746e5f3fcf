/*
 * Connects a PickUpOrderViewHolder to the sixteen views of its awaiting-pickup row. The
 * constructor looks up each view by id, checks its class and assigns it to the holder, and unbind
 * nulls those fields again. ButterKnife.bind in the holder's constructor finds this class from the
 * holder's binary name plus _ViewBinding. It is constructed once per holder, and unbind may follow
 * once.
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

public class PickOrderListAdapter$PickUpOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are set. The constructor assigns it, and unbind clears it to detect a
   * repeated call.
   */
  private PickOrderListAdapter.PickUpOrderViewHolder target;

  @UiThread
  public PickOrderListAdapter$PickUpOrderViewHolder_ViewBinding(PickOrderListAdapter.PickUpOrderViewHolder target,
      View source) {
    this.target = target;

    // Each required lookup throws if the row has no view with the id or it is of a different
    // class. The quoted field name is only used in that message.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pickPrice, "field 'pickPrice'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchantLayout, "field 'merchantLayout'", RelativeLayout.class);
    target.orderQrLayout = Utils.findRequiredViewAsType(source, R.id.order_qr_layout, "field 'orderQrLayout'", RelativeLayout.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    target.page_info_tabs = Utils.findRequiredViewAsType(source, R.id.page_info_tabs, "field 'page_info_tabs'", LinearLayout.class);
    target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
    target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
    // btnReturn and orderQrLayout appear only in this row's binding, so the pickup row layout must
    // provide both.
    target.btnReturn = Utils.findRequiredViewAsType(source, R.id.btnReturn, "field 'btnReturn'", RelativeLayout.class);
    target.orderCreateDate = Utils.findRequiredViewAsType(source, R.id.order_create_date, "field 'orderCreateDate'", TextView.class);
    target.riderPhone = Utils.findRequiredViewAsType(source, R.id.riderPhone, "field 'riderPhone'", RelativeLayout.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy lets the fields be cleared after this.target is nulled. Calling unbind again
    // throws IllegalStateException.
    PickOrderListAdapter.PickUpOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is reset to null here.
    target.orderNo = null;
    target.pickPrice = null;
    target.merchantAddress = null;
    target.userAddress = null;
    target.merchantLayout = null;
    target.orderQrLayout = null;
    target.txtMerchantName = null;
    target.page_info_tabs = null;
    target.rider_layout = null;
    target.rider_name = null;
    target.user_layout = null;
    target.merchant_layout = null;
    target.btnReturn = null;
    target.orderCreateDate = null;
    target.riderPhone = null;
    target.orderType = null;
  }
}
