/*
 * Fills the eleven view fields of a coupon row holder from its item view and clears them again on
 * unbind. Each lookup goes through Utils.findRequiredViewAsType, which fails with the quoted field
 * name when the id is absent from the layout or the view has another type. The layout and these
 * ids must therefore stay in step.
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

public class SelectCouponListAdapter$CouponViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound; unbind sets it to null so that a second unbind is detected.
   */
  private SelectCouponListAdapter.CouponViewHolder target;

  @UiThread
  public SelectCouponListAdapter$CouponViewHolder_ViewBinding(
      SelectCouponListAdapter.CouponViewHolder target, View source) {
    this.target = target;

    // Direct field writes work because the holder's fields are package-private and this class is
    // in the same package.
    target.coupon_type_name = Utils.findRequiredViewAsType(source, R.id.coupon_type_name, "field 'coupon_type_name'", TextView.class);
    target.expire_date = Utils.findRequiredViewAsType(source, R.id.expire_date, "field 'expire_date'", TextView.class);
    target.txt_coupon_value = Utils.findRequiredViewAsType(source, R.id.txt_coupon_value, "field 'txt_coupon_value'", TextView.class);
    target.memo = Utils.findRequiredViewAsType(source, R.id.memo, "field 'memo'", TextView.class);
    target.coupon_memo = Utils.findRequiredViewAsType(source, R.id.coupon_memo, "field 'coupon_memo'", TextView.class);
    target.today_status = Utils.findRequiredViewAsType(source, R.id.today_status, "field 'today_status'", TextView.class);
    target.coupon_rule_memo = Utils.findRequiredViewAsType(source, R.id.coupon_rule_memo, "field 'coupon_rule_memo'", TextView.class);
    target.img_select = Utils.findRequiredViewAsType(source, R.id.img_select, "field 'img_select'", ImageView.class);
    target.coupon_rule_layout = Utils.findRequiredViewAsType(source, R.id.coupon_rule_layout, "field 'coupon_rule_layout'", LinearLayout.class);
    target.coupon_item_layout = Utils.findRequiredViewAsType(source, R.id.coupon_item_layout, "field 'coupon_item_layout'", LinearLayout.class);
    target.coupon_rule_memo_more = Utils.findRequiredViewAsType(source, R.id.coupon_rule_memo_more, "field 'coupon_rule_memo_more'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCouponListAdapter.CouponViewHolder target = this.target;
    // Calling unbind twice throws instead of quietly clearing an already cleared holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field lets the holder drop its references to the row's views.
    target.coupon_type_name = null;
    target.expire_date = null;
    target.txt_coupon_value = null;
    target.memo = null;
    target.coupon_memo = null;
    target.today_status = null;
    target.coupon_rule_memo = null;
    target.img_select = null;
    target.coupon_rule_layout = null;
    target.coupon_item_layout = null;
    target.coupon_rule_memo_more = null;
  }
}
