package com.vallarex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Resolves VieWalletHolder's fields from the order row view. Any missing or mistyped view throws
 * immediately.
 */
public class MerchantWalletListAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantWalletListAdapter.VieWalletHolder target;

  @UiThread
  public MerchantWalletListAdapter$VieWalletHolder_ViewBinding(
      MerchantWalletListAdapter.VieWalletHolder target, View source) {
    this.target = target;

    target.orderCode = Utils.findRequiredViewAsType(source, 2131363038, "field 'orderCode'", TextView.class);
    target.orderTotalPrice = Utils.findRequiredViewAsType(source, 2131363075, "field 'orderTotalPrice'", TextView.class);
    target.detailDate = Utils.findRequiredViewAsType(source, 2131362284, "field 'detailDate'", TextView.class);
    // spliteLine is taken as a plain View with no type check.
    target.spliteLine = Utils.findRequiredView(source, 2131362643, "field 'spliteLine'");
    target.itemLayout = Utils.findRequiredViewAsType(source, 2131362616, "field 'itemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantWalletListAdapter.VieWalletHolder target = this.target;
    // Only the first unbind succeeds. Later calls throw because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.orderCode = null;
    target.orderTotalPrice = null;
    target.detailDate = null;
    target.spliteLine = null;
    target.itemLayout = null;
  }
}
