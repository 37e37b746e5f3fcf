/*
 * Connects the fields of LifeAdapter.MulGoodsViewHolder, the two-column goods card, to their views
 * by id and clears them in unbind. ButterKnife.bind in the holder constructor resolves this class
 * by name and calls the constructor. A missing or mistyped view makes the lookup throw with the
 * field name.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;

public class LifeAdapter$MulGoodsViewHolder_ViewBinding implements Unbinder {
  private LifeAdapter.MulGoodsViewHolder target;

  @UiThread
  public LifeAdapter$MulGoodsViewHolder_ViewBinding(LifeAdapter.MulGoodsViewHolder target,
      View source) {
    // Saved so unbind can reach the same holder later.
    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.image_view, "field 'imageView'", ImageView.class);
    target.itemPriceDisCount = Utils.findRequiredViewAsType(source, R.id.item_price_dis_count, "field 'itemPriceDisCount'", TextView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'itemPrice'", TextView.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchantLayout'", RelativeLayout.class);
    // Here the avatar is looked up by merchant_head, while the post layout uses merchant_photo for
    // its merchantHead.
    target.merchantHead = Utils.findRequiredViewAsType(source, R.id.merchant_head, "field 'merchantHead'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    // itemPriceCode is bound like the others, even though bindGridGoods never writes to it.
    target.itemPriceCode = Utils.findRequiredViewAsType(source, R.id.item_price_code, "field 'itemPriceCode'", TextView.class);
    target.itemPriceLayout = Utils.findRequiredViewAsType(source, R.id.item_price_layout, "field 'itemPriceLayout'", LinearLayout.class);
    target.itemStat = Utils.findRequiredViewAsType(source, R.id.item_stat, "field 'itemStat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeAdapter.MulGoodsViewHolder target = this.target;
    // target is reset before the fields, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.itemPriceDisCount = null;
    target.itemTitle = null;
    target.itemPrice = null;
    target.merchantLayout = null;
    target.merchantHead = null;
    target.merchantName = null;
    target.itemPriceCode = null;
    target.itemPriceLayout = null;
    target.itemStat = null;
  }
}
