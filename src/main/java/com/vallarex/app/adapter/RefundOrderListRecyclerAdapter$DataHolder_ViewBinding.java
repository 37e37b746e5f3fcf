/*
 * Binds the eight child views of a refund-order row to the fields of a
 * RefundOrderListRecyclerAdapter.DataHolder, and clears them on unbind. The constructor looks up
 * each view by id in the row's root and assigns it to the holder. The holder's fields are
 * package-private, so this class has to share its package. unbind() may run only once.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.scrollListView.CustomNoScrollListView;

public class RefundOrderListRecyclerAdapter$DataHolder_ViewBinding implements Unbinder {
  /**
   * Becomes null after unbind(), which is what the second-call check tests.
   */
  private RefundOrderListRecyclerAdapter.DataHolder target;

  /**
   * Must run on the UI thread; source is the inflated refund row.
   */
  @UiThread
  public RefundOrderListRecyclerAdapter$DataHolder_ViewBinding(
      RefundOrderListRecyclerAdapter.DataHolder target, View source) {
    this.target = target;

    // Each lookup throws with the field name in the message if the id is absent or has a different
    // view type.
    target.order_status = Utils.findRequiredViewAsType(source, R.id.order_status, "field 'order_status'", TextView.class);
    target.txt_refund_total = Utils.findRequiredViewAsType(source, R.id.txt_refund_total, "field 'txt_refund_total'", TextView.class);
    target.txt_refund_memo = Utils.findRequiredViewAsType(source, R.id.txt_refund_memo, "field 'txt_refund_memo'", TextView.class);
    target.refund_tip = Utils.findRequiredViewAsType(source, R.id.refund_tip, "field 'refund_tip'", TextView.class);
    target.refund_process_list = Utils.findRequiredViewAsType(source, R.id.refund_process_list, "field 'refund_process_list'", CustomNoScrollListView.class);
    target.refund_img_layout = Utils.findRequiredViewAsType(source, R.id.refund_img_layout, "field 'refund_img_layout'", RelativeLayout.class);
    // The picsGridView field is filled from the picGridView id; the names differ by one letter.
    target.picsGridView = Utils.findRequiredViewAsType(source, R.id.picGridView, "field 'picsGridView'", LineGridView.class);
    target.refund_goods_list = Utils.findRequiredViewAsType(source, R.id.refund_goods_list, "field 'refund_goods_list'", CustomNoScrollListView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RefundOrderListRecyclerAdapter.DataHolder target = this.target;
    // A repeated unbind() fails here instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.order_status = null;
    target.txt_refund_total = null;
    target.txt_refund_memo = null;
    target.refund_tip = null;
    target.refund_process_list = null;
    target.refund_img_layout = null;
    target.picsGridView = null;
    target.refund_goods_list = null;
  }
}
