/*
 * Fills the view fields of an order row holder from its inflated row view and later clears them
 * again. The constructor looks up each required view by id in the source view and stores it on the
 * target holder. unbind drops the stored holder reference and then nulls every field, so the
 * holder no longer keeps those views. The map row binding extends this class, running this
 * constructor before its own lookups and calling this unbind after clearing its own fields.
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
import com.dorritro.xrecyclerview.BetterRecyclerView;

public class OrderFragmentAdapter$OrderBaseViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; a null value is how a repeated unbind is
   * detected.
   */
  private OrderFragmentAdapter.OrderBaseViewHolder target;

  /**
   * Each lookup fails with the quoted field description if the id is missing from source or the
   * view has another type, so the row layout must contain every id listed here with a matching
   * view class.
   */
  @UiThread
  public OrderFragmentAdapter$OrderBaseViewHolder_ViewBinding(
      OrderFragmentAdapter.OrderBaseViewHolder target, View source) {
    this.target = target;

    target.itemListLayout = Utils.findRequiredViewAsType(source, R.id.item_list_layout, "field 'itemListLayout'", LinearLayout.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchantLayout'", LinearLayout.class);
    target.orderStats = Utils.findRequiredViewAsType(source, R.id.order_stats, "field 'orderStats'", TextView.class);
    target.itemInfoView = Utils.findRequiredViewAsType(source, R.id.item_info_view, "field 'itemInfoView'", BetterRecyclerView.class);
    target.orderType = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'orderType'", TextView.class);
    target.goodsCount = Utils.findRequiredViewAsType(source, R.id.goods_count, "field 'goodsCount'", TextView.class);
    target.goodsPriceTotal = Utils.findRequiredViewAsType(source, R.id.goods_price_total, "field 'goodsPriceTotal'", TextView.class);
    target.goodsPriceUnit = Utils.findRequiredViewAsType(source, R.id.goods_price_unit, "field 'goodsPriceUnit'", TextView.class);
    target.pageInfoTabs = Utils.findRequiredViewAsType(source, R.id.page_info_tabs, "field 'pageInfoTabs'", LinearLayout.class);
    target.btnService = Utils.findRequiredViewAsType(source, R.id.btn_service, "field 'btnService'", RelativeLayout.class);
    target.btnMerchanat = Utils.findRequiredViewAsType(source, R.id.btn_merchanat, "field 'btnMerchanat'", RelativeLayout.class);
    target.btnPick = Utils.findRequiredViewAsType(source, R.id.btn_pick, "field 'btnPick'", RelativeLayout.class);
    target.btnDelete = Utils.findRequiredViewAsType(source, R.id.btn_delete, "field 'btnDelete'", RelativeLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", RelativeLayout.class);
    target.btnAddOrder = Utils.findRequiredViewAsType(source, R.id.btn_add_order, "field 'btnAddOrder'", RelativeLayout.class);
    target.btnRefundService = Utils.findRequiredViewAsType(source, R.id.btn_refund_service, "field 'btnRefundService'", RelativeLayout.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", RelativeLayout.class);
    target.btnCouponCode = Utils.findRequiredViewAsType(source, R.id.btn_coupon_code, "field 'btnCouponCode'", RelativeLayout.class);
    target.btnReturnPrice = Utils.findRequiredViewAsType(source, R.id.btn_return_price, "field 'btnReturnPrice'", RelativeLayout.class);
    target.btnConfirmGoods = Utils.findRequiredViewAsType(source, R.id.btn_confirm_goods, "field 'btnConfirmGoods'", RelativeLayout.class);
    // Looked up without a type check because the holder declares this field as a plain View.
    target.splace_view = Utils.findRequiredView(source, R.id.splace_view, "field 'splace_view'");
    target.btnEvluateOrder = Utils.findRequiredViewAsType(source, R.id.btn_evluate_order, "field 'btnEvluateOrder'", RelativeLayout.class);
    target.btnOrderComment = Utils.findRequiredViewAsType(source, R.id.btn_order_comment, "field 'btnOrderComment'", RelativeLayout.class);
  }

  /**
   * Subclasses that override this must call it, as the map row binding does after clearing its own
   * fields.
   */
  @Override
  @CallSuper
  public void unbind() {
    OrderFragmentAdapter.OrderBaseViewHolder target = this.target;
    // A second call fails here instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The field is cleared before the views are released; the local copy is what the lines below
    // use to reach the holder.
    this.target = null;

    target.itemListLayout = null;
    target.merchantName = null;
    target.merchantLayout = null;
    target.orderStats = null;
    target.itemInfoView = null;
    target.orderType = null;
    target.goodsCount = null;
    target.goodsPriceTotal = null;
    target.goodsPriceUnit = null;
    target.pageInfoTabs = null;
    target.btnService = null;
    target.btnMerchanat = null;
    target.btnPick = null;
    target.btnDelete = null;
    target.btnCancel = null;
    target.btnAddOrder = null;
    target.btnRefundService = null;
    target.btnPay = null;
    target.btnCouponCode = null;
    target.btnReturnPrice = null;
    target.btnConfirmGoods = null;
    target.splace_view = null;
    target.btnEvluateOrder = null;
    target.btnOrderComment = null;
  }
}
