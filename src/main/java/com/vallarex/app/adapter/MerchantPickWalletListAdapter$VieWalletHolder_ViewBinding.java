/*
 * Binds the five views of a pick-wallet order row into its VieWalletHolder by resource id, and
 * clears them on unbind. The constructor stores the target and fills its fields from the source
 * view. unbind nulls both, so it can succeed only once.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import com.vallarex.app.R;

public class MerchantPickWalletListAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantPickWalletListAdapter.VieWalletHolder target;

  @UiThread
  public MerchantPickWalletListAdapter$VieWalletHolder_ViewBinding(
      MerchantPickWalletListAdapter.VieWalletHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'detailDate'", TextView.class);
    // The split line is bound as a plain View, so any view type under that id is accepted.
    target.spliteLine = Utils.findRequiredView(source, R.id.item_splite_line, "field 'spliteLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantPickWalletListAdapter.VieWalletHolder target = this.target;
    // Calling unbind again after the target was cleared throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.orderTotalPrice = null;
    target.detailDate = null;
    target.spliteLine = null;
    target.itemLayout = null;
  }
}
