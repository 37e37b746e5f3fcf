/*
 * Binds the five views of a wallet order row into MerchantWalletListAdapter's holder by resource
 * id, and clears them on unbind. The constructor keeps the target and fills each field from the
 * source view. unbind nulls them, and a repeated call throws because the target is gone.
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

public class MerchantWalletListAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantWalletListAdapter.VieWalletHolder target;

  @UiThread
  public MerchantWalletListAdapter$VieWalletHolder_ViewBinding(
      MerchantWalletListAdapter.VieWalletHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, R.id.order_code, "field 'orderCode'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, R.id.order_total_price, "field 'orderTotalPrice'", TextView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, R.id.detail_date, "field 'detailDate'", TextView.class);
    // Bound as a plain View with no type check, unlike the text views and the layout.
    target.spliteLine = Utils.findRequiredView(source, R.id.item_splite_line, "field 'spliteLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, R.id.item_layout, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantWalletListAdapter.VieWalletHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.orderTotalPrice = null;
    target.detailDate = null;
    target.spliteLine = null;
    target.itemLayout = null;
  }
}
