/*
 * Builds the view links for one GoodsOrderManyAdapter row holder: a picture, an item layout and a
 * name text. The constructor finds each view by resource id, and unbind sets the three fields back
 * to null, with only one unbind allowed per binding.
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

public class GoodsOrderManyAdapter$GoodsOrderViewHolder_ViewBinding implements Unbinder {
  private GoodsOrderManyAdapter.GoodsOrderViewHolder target;

  @UiThread
  public GoodsOrderManyAdapter$GoodsOrderViewHolder_ViewBinding(GoodsOrderManyAdapter.GoodsOrderViewHolder target,
      View source) {
    this.target = target;

    target.goodsImageView = Utils.findRequiredViewAsType(source, R.id.goods_image_view, "field 'goodsImageView'", ImageView.class);
    target.goodsItemLayout = Utils.findRequiredViewAsType(source, R.id.goods_item_layout, "field 'goodsItemLayout'", LinearLayout.class);
    // The field goods_name is filled from the goods_text_view id. A missing view or one of another
    // type makes Utils throw.
    target.goods_name = Utils.findRequiredViewAsType(source, R.id.goods_text_view, "field 'goods_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsOrderManyAdapter.GoodsOrderViewHolder target = this.target;
    // Once target is null, any further unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.goodsImageView = null;
    target.goodsItemLayout = null;
    target.goods_name = null;
  }
}
