/*
 * Binds the views of a merchant wallet group row into its VieWalletHolder: the nested order list,
 * the total, the date, the order count and the more-orders layout. The constructor keeps the
 * target and fills each field from the source view by id. unbind clears the fields and the target,
 * after which a second unbind throws.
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
import com.vallarex.app.widget.listView.LinearListView;

public class MerchantWalletAdapter$VieWalletHolder_ViewBinding implements Unbinder {
  private MerchantWalletAdapter.VieWalletHolder target;

  @UiThread
  public MerchantWalletAdapter$VieWalletHolder_ViewBinding(MerchantWalletAdapter.VieWalletHolder target,
      View source) {
    this.target = target;

    // detailList must be a LinearListView in the row layout; a missing id or another type makes
    // the lookup throw.
    target.detailList = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'detailList'", LinearListView.class);
    target.dateTotalPrice = Utils.findRequiredViewAsType(source, R.id.date_total_price, "field 'dateTotalPrice'", TextView.class);
    target.groupdate = Utils.findRequiredViewAsType(source, R.id.group_date, "field 'groupdate'", TextView.class);
    target.groupCount = Utils.findRequiredViewAsType(source, R.id.group_count, "field 'groupCount'", TextView.class);
    target.moreOrderLayout = Utils.findRequiredViewAsType(source, R.id.more_order_layout, "field 'moreOrderLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MerchantWalletAdapter.VieWalletHolder target = this.target;
    // A repeated unbind fails here because the target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.detailList = null;
    target.dateTotalPrice = null;
    target.groupdate = null;
    target.groupCount = null;
    target.moreOrderLayout = null;
  }
}
