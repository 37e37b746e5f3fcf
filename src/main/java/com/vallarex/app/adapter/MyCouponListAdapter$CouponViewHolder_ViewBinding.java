/*
 * Binds and releases the ten views of one MyCouponListAdapter coupon row. The constructor looks up
 * each view by id under the row's root view and stores it straight into the holder's
 * package-visible fields. unbind later sets those same fields back to null. One instance serves
 * one holder, and unbind can complete only once.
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

public class MyCouponListAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. It becomes null after unbind, and that null marks the bindings
   * as cleared.
   */
  private MyCouponListAdapter.CouponViewHolder target;

  /**
   * Must run on the UI thread. findRequiredViewAsType throws if an id is absent under source or
   * the view has another type, and the quoted field name goes into the message. A layout missing
   * any of these ids therefore fails here rather than at first use.
   */
  @UiThread
  public MyCouponListAdapter$CouponViewHolder_ViewBinding(
      MyCouponListAdapter.CouponViewHolder target, View source) {
    this.target = target;

    target.merchant_head = Utils.findRequiredViewAsType(source, R.id.merchant_head, "field 'merchant_head'", ImageView.class);
    target.coupon_type_name = Utils.findRequiredViewAsType(source, R.id.coupon_type_name, "field 'coupon_type_name'", TextView.class);
    target.expire_date = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'expire_date'", TextView.class);
    target.txt_coupon_value = Utils.findRequiredViewAsType(source, R.id.txt_coupon_value, "field 'txt_coupon_value'", TextView.class);
    target.coupon_memo = Utils.findRequiredViewAsType(source, R.id.coupon_memo, "field 'coupon_memo'", TextView.class);
    target.today_status = Utils.findRequiredViewAsType(source, R.id.today_status, "field 'today_status'", TextView.class);
    target.txt_convert = Utils.findRequiredViewAsType(source, R.id.txt_convert, "field 'txt_convert'", TextView.class);
    target.coupon_rule_memo = Utils.findRequiredViewAsType(source, R.id.coupon_rule_memo, "field 'coupon_rule_memo'", TextView.class);
    target.coupon_rule_memo_more = Utils.findRequiredViewAsType(source, R.id.coupon_rule_memo_more, "field 'coupon_rule_memo_more'", TextView.class);
    target.coupon_rule_layout = Utils.findRequiredViewAsType(source, R.id.coupon_rule_layout, "field 'coupon_rule_layout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponListAdapter.CouponViewHolder target = this.target;
    // A second unbind finds target null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so the guard above trips on any later call.
    this.target = null;

    // Dropping the view references means the holder no longer keeps these views reachable.
    target.merchant_head = null;
    target.coupon_type_name = null;
    target.expire_date = null;
    target.txt_coupon_value = null;
    target.coupon_memo = null;
    target.today_status = null;
    target.txt_convert = null;
    target.coupon_rule_memo = null;
    target.coupon_rule_memo_more = null;
    target.coupon_rule_layout = null;
  }
}
