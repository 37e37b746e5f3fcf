/*
 * Binds the views of one BookPickOrderListAdapter.BookOrderViewHolder to their layout IDs and
 * later releases them. The constructor assigns each required view found under source to the
 * holder's matching public field. unbind nulls those fields and may run only once per binding.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;

public class BookPickOrderListAdapter$BookOrderViewHolder_ViewBinding implements Unbinder {
  private BookPickOrderListAdapter.BookOrderViewHolder target;

  @UiThread
  public BookPickOrderListAdapter$BookOrderViewHolder_ViewBinding(
      BookPickOrderListAdapter.BookOrderViewHolder target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the ID is not found under source
    // or the view has a different type, so all seven views must exist in the row layout.
    target.itemMerchantLayout = Utils.findRequiredViewAsType(source, R.id.item_merchant_layout, "field 'itemMerchantLayout'", LinearLayout.class);
    target.headImage = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'headImage'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.merchantOpenTime = Utils.findRequiredViewAsType(source, R.id.merchant_open_time, "field 'merchantOpenTime'", TextView.class);
    target.merchantAddress = Utils.findRequiredViewAsType(source, R.id.merchant_address, "field 'merchantAddress'", TextView.class);
    target.startDate = Utils.findRequiredViewAsType(source, R.id.start_date, "field 'startDate'", TextView.class);
    target.orderCount = Utils.findRequiredViewAsType(source, R.id.order_count, "field 'orderCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookPickOrderListAdapter.BookOrderViewHolder target = this.target;
    // target is cleared before the fields, so a repeated unbind fails here rather than touching
    // the holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemMerchantLayout = null;
    target.headImage = null;
    target.merchantName = null;
    target.merchantOpenTime = null;
    target.merchantAddress = null;
    target.startDate = null;
    target.orderCount = null;
  }
}
