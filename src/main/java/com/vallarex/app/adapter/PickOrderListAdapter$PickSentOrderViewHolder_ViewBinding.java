/*
 * Connects a PickSentOrderViewHolder to the seventeen views of its sent-order row and releases
 * them on unbind. The constructor looks up each view by id in the given row, checks its class, and
 * stores it in the holder field of the same name. ButterKnife.bind in the holder's constructor
 * finds this class by the holder's binary name with _ViewBinding appended. After that, unbind may
 * run once.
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

public class PickOrderListAdapter$PickSentOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. Non-null from construction until unbind, which nulls it and uses that to
   * reject a repeat call.
   */
  private PickOrderListAdapter.PickSentOrderViewHolder target;

  @UiThread
  public PickOrderListAdapter$PickSentOrderViewHolder_ViewBinding(PickOrderListAdapter.PickSentOrderViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of another class throws at this point, and the quoted field name
    // identifies which field failed.
    target.orderNo = Utils.findRequiredViewAsType(source, R.id.orderNo, "field 'orderNo'", TextView.class);
    target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pickPrice, "field 'pickPrice'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchantLayout, "field 'merchantLayout'", RelativeLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.orderConfirmLayout = Utils.findRequiredViewAsType(source, R.id.order_confirm_layout, "field 'orderConfirmLayout'", RelativeLayout.class);
    target.txtUserArea = Utils.findRequiredViewAsType(source, R.id.txtUserArea, "field 'txtUserArea'", TextView.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    // Bound as LinearLayout in this row, while the completed row binds the same id as
    // RelativeLayout. The class given here must match both the holder field and the sent-row
    // layout.
    target.page_info_tabs = Utils.findRequiredViewAsType(source, R.id.page_info_tabs, "field 'page_info_tabs'", LinearLayout.class);
    target.rider_layout = Utils.findRequiredViewAsType(source, R.id.rider_layout, "field 'rider_layout'", LinearLayout.class);
    target.rider_name = Utils.findRequiredViewAsType(source, R.id.rider_name, "field 'rider_name'", TextView.class);
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
    target.orderCreateDate = Utils.findRequiredViewAsType(source, R.id.order_create_date, "field 'orderCreateDate'", TextView.class);
    // riderPhone is looked up as a RelativeLayout. The adapter only needs it as a click target, so
    // its class matters just for this cast.
    target.riderPhone = Utils.findRequiredViewAsType(source, R.id.riderPhone, "field 'riderPhone'", RelativeLayout.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the holder into a local, then clears the field. A second unbind sees null and throws.
    PickOrderListAdapter.PickSentOrderViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls each field set by the constructor, so the holder no longer holds the row views.
    target.orderNo = null;
    target.pickPrice = null;
    target.merchantAddress = null;
    target.userAddress = null;
    target.merchantLayout = null;
    target.userLayout = null;
    target.orderConfirmLayout = null;
    target.txtUserArea = null;
    target.txtMerchantName = null;
    target.page_info_tabs = null;
    target.rider_layout = null;
    target.rider_name = null;
    target.user_layout = null;
    target.merchant_layout = null;
    target.orderCreateDate = null;
    target.riderPhone = null;
    target.orderType = null;
  }
}
