/*
 * Builds the view links for one GoodsOrderSingleAdapter row holder. The constructor looks up each
 * row view by resource id in the source view and assigns it to the holder field of the same name.
 * unbind later releases them. Only one unbind is allowed per binding.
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

public class GoodsOrderSingleAdapter$GoodsOrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. unbind sets it to null so that a repeated call can be detected.
   */
  private GoodsOrderSingleAdapter.GoodsOrderViewHolder target;

  @UiThread
  public GoodsOrderSingleAdapter$GoodsOrderViewHolder_ViewBinding(GoodsOrderSingleAdapter.GoodsOrderViewHolder target,
      View source) {
    this.target = target;

    // Each lookup is required: if the id is absent or the view has a different type, Utils throws
    // and names the quoted field. The row layout therefore needs all ten ids.
    target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.goods_image_view, "field 'goodsImageView'", ImageView.class);
    target.goodsTextView = Utils.findRequiredViewAsType(source, R.id.goods_text_view, "field 'goodsTextView'", TextView.class);
    target.attTextView = Utils.findRequiredViewAsType(source, R.id.att_text_view, "field 'attTextView'", TextView.class);
    target.goodsPrice = Utils.findRequiredViewAsType(source, R.id.goods_price, "field 'goodsPrice'", TextView.class);
    target.goodsNum = Utils.findRequiredViewAsType(source, R.id.goods_num, "field 'goodsNum'", TextView.class);
    target.goodsLayout = Utils.findRequiredViewAsType(source, R.id.goods_layout, "field 'goodsLayout'", LinearLayout.class);
    target.priceLayout = Utils.findRequiredViewAsType(source, R.id.price_layout, "field 'priceLayout'", LinearLayout.class);
    target.seckillMemo = Utils.findRequiredViewAsType(source, R.id.seckill_memo, "field 'seckillMemo'", TextView.class);
    // spliteView is stored as a plain View, so its lookup has no type check.
    target.spliteView = Utils.findRequiredView(source, R.id.split_view, "field 'spliteView'");
    target.goodsItemLayout = Utils.findRequiredViewAsType(source, R.id.goods_item_layout, "field 'goodsItemLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderSingleAdapter.GoodsOrderViewHolder target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // With every field set to null, the holder no longer keeps the row's views reachable.
    target.goodsImageView = null;
    target.goodsTextView = null;
    target.attTextView = null;
    target.goodsPrice = null;
    target.goodsNum = null;
    target.goodsLayout = null;
    target.priceLayout = null;
    target.seckillMemo = null;
    target.spliteView = null;
    target.goodsItemLayout = null;
  }
}
