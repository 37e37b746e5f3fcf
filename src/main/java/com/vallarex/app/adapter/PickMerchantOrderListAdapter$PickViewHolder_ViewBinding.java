/*
 * Binds the nine child views of a pickup-order row to the fields of a
 * PickMerchantOrderListAdapter.PickViewHolder, and clears them again on unbind. The constructor
 * finds each view by id under the row's root view and stores it on the holder. unbind() nulls the
 * stored holder first and then every bound field. Calling unbind() twice throws.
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
import com.vallarex.app.widget.gridview.LineGridView;

public class PickMerchantOrderListAdapter$PickViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); that null is the marker for an already-cleared binding.
   */
  private PickMerchantOrderListAdapter.PickViewHolder target;

  @UiThread
  public PickMerchantOrderListAdapter$PickViewHolder_ViewBinding(
      PickMerchantOrderListAdapter.PickViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the requested type, naming the
    // field in the message.
    target.orderNO = Utils.findRequiredViewAsType(source, R.id.orderNO, "field 'orderNO'", TextView.class);
    // The userName field is filled from the user_name id, so the id and the field name differ
    // here.
    target.userName = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'userName'", TextView.class);
    target.userAddress = Utils.findRequiredViewAsType(source, R.id.userAddress, "field 'userAddress'", TextView.class);
    target.goodsGridView = Utils.findRequiredViewAsType(source, R.id.GoodsGridView, "field 'goodsGridView'", LineGridView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goodsCount, "field 'goodsCount'", TextView.class);
    target.orderMemoLayout = Utils.findRequiredViewAsType(source, R.id.orderMemoLayout, "field 'orderMemoLayout'", RelativeLayout.class);
    target.orderMemo = Utils.findRequiredViewAsType(source, R.id.orderMemo, "field 'orderMemo'", TextView.class);
    target.snatchOrderLayout = Utils.findRequiredViewAsType(source, R.id.snatchOrderLayout, "field 'snatchOrderLayout'", RelativeLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    PickMerchantOrderListAdapter.PickViewHolder target = this.target;
    // Reached when unbind() runs a second time on the same binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderNO = null;
    target.userName = null;
    target.userAddress = null;
    target.goodsGridView = null;
    target.goodsCount = null;
    target.orderMemoLayout = null;
    target.orderMemo = null;
    target.snatchOrderLayout = null;
    target.contentLayout = null;
  }
}
