package com.vallarex.app.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.widget.listView.LinearListView;

/**
 * Looks up VieWalletHolder's views in the group row. Any missing id or mismatched type throws.
 */
public class MerchantWalletAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantWalletAdapter.VieWalletHolder target;

  @UiThread
  public MerchantWalletAdapter$VieWalletHolder_ViewBinding(MerchantWalletAdapter.VieWalletHolder target,
      View source) {
    this.target = target;

    // The nested order list must be a LinearListView, because bindItem sets an adapter on it.
    target.detailList = Utils.findRequiredViewAsType(source, 2131362231, "field 'detailList'", LinearListView.class);
    target.dateTotalPrice = Utils.findRequiredViewAsType(source, 2131362236, "field 'dateTotalPrice'", TextView.class);
    target.groupdate = Utils.findRequiredViewAsType(source, 2131362474, "field 'groupdate'", TextView.class);
    target.groupCount = Utils.findRequiredViewAsType(source, 2131362473, "field 'groupCount'", TextView.class);
    target.moreOrderLayout = Utils.findRequiredViewAsType(source, 2131362949, "field 'moreOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantWalletAdapter.VieWalletHolder target = this.target;
    // A second unbind throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailList = null;
    target.dateTotalPrice = null;
    target.groupdate = null;
    target.groupCount = null;
    target.moreOrderLayout = null;
  }
}
