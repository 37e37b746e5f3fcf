/*
 * Connects a PickNewViewHolder to the views of its inflated new-order row. The constructor finds
 * seventeen views by id in the row view and assigns them to the holder's fields, and unbind
 * releases them. ButterKnife.bind in the holder's constructor locates this class by the holder's
 * binary name plus _ViewBinding. The only order rule is a single construction followed by at most
 * one unbind.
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

public class PickOrderListAdapter$PickNewViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. It stays non-null from construction until unbind, and unbind uses null as
   * its already-cleared marker.
   */
  private PickOrderListAdapter.PickNewViewHolder target;

  @UiThread
  public PickOrderListAdapter$PickNewViewHolder_ViewBinding(PickOrderListAdapter.PickNewViewHolder target,
      View source) {
    this.target = target;

    // The lookup throws when the id is absent or the view has another class. Every id listed here
    // must therefore exist in the new-order row layout, even views the adapter only hides.
    target.orderStatus = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'orderStatus'", TextView.class);
    target.pickPrice = Utils.findRequiredViewAsType(source, R.id.pickPrice, "field 'pickPrice'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.user_address, "field 'userAddress'", TextView.class);
    target.snatchOrderLayout = Utils.findRequiredViewAsType(source, R.id.snatchOrderLayout, "field 'snatchOrderLayout'", RelativeLayout.class);
    target.txtUserArea = Utils.findRequiredViewAsType(source, R.id.txtUserArea, "field 'txtUserArea'", TextView.class);
    target.txtMerchantName = Utils.findRequiredViewAsType(source, R.id.txtMerchantName, "field 'txtMerchantName'", TextView.class);
    target.btnOrder = Utils.findRequiredViewAsType(source, R.id.btn_order, "field 'btnOrder'", TextView.class);
    // user_layout, merchant_layout and merchantBtnLayout are package-private in the holder. They
    // can be assigned here only because this class lives in the same package.
    target.user_layout = Utils.findRequiredViewAsType(source, R.id.user_layout, "field 'user_layout'", LinearLayout.class);
    target.merchant_layout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchant_layout'", LinearLayout.class);
    target.merchantBtnLayout = Utils.findRequiredViewAsType(source, R.id.merchantBtnLayout, "field 'merchantBtnLayout'", LinearLayout.class);
    target.assignmentMerchant = Utils.findRequiredViewAsType(source, R.id.assignmentMerchant, "field 'assignmentMerchant'", RelativeLayout.class);
    target.snatchMerchant = Utils.findRequiredViewAsType(source, R.id.snatchMerchant, "field 'snatchMerchant'", RelativeLayout.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.orderTypeLayout = Utils.findRequiredViewAsType(source, R.id.order_type_layout, "field 'orderTypeLayout'", LinearLayout.class);
    target.orderTypeMemo = Utils.findRequiredViewAsType(source, R.id.order_type_memo, "field 'orderTypeMemo'", TextView.class);
    target.orderDate = Utils.findRequiredViewAsType(source, R.id.order_date, "field 'orderDate'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Capturing the holder first and then clearing the field makes a second unbind throw "Bindings
    // already cleared." instead of silently doing nothing.
    PickOrderListAdapter.PickNewViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set by the constructor, in the same order, so none keeps a reference to
    // the row's views.
    target.orderStatus = null;
    target.pickPrice = null;
    target.merchantAddress = null;
    target.userAddress = null;
    target.snatchOrderLayout = null;
    target.txtUserArea = null;
    target.txtMerchantName = null;
    target.btnOrder = null;
    target.user_layout = null;
    target.merchant_layout = null;
    target.merchantBtnLayout = null;
    target.assignmentMerchant = null;
    target.snatchMerchant = null;
    target.orderType = null;
    target.orderTypeLayout = null;
    target.orderTypeMemo = null;
    target.orderDate = null;
  }
}
