/*
 * Connects the eight view fields of TackOutGoodsListAdapter.MulGoodsViewHolder to views in an
 * inflated card-row layout, and undoes that link in unbind. Each field is found by resource id in
 * the source view and cast to its widget type. A second unbind on the same object throws, because
 * the first one clears the target.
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

public class TackOutGoodsListAdapter$MulGoodsViewHolder_ViewBinding implements Unbinder {
  private TackOutGoodsListAdapter.MulGoodsViewHolder target;

  @UiThread
  public TackOutGoodsListAdapter$MulGoodsViewHolder_ViewBinding(TackOutGoodsListAdapter.MulGoodsViewHolder target,
      View source) {
    this.target = target;

    // A missing id or a wrong widget type fails at this lookup, and the quoted field name is
    // included in the error.
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView1, "field 'imageView'", ImageView.class);
    target.itemPriceDisCount = Utils.findRequiredViewAsType(source, R.id.item_price_discount, "field 'itemPriceDisCount'", TextView.class);
    target.itemTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'itemTitle'", TextView.class);
    target.itemPrice = Utils.findRequiredViewAsType(source, R.id.item_price_2, "field 'itemPrice'", TextView.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.mer_store_layout, "field 'merchantLayout'", LinearLayout.class);
    target.itemPriceCode = Utils.findRequiredViewAsType(source, R.id.item_price_code, "field 'itemPriceCode'", TextView.class);
    target.itemPriceLayout = Utils.findRequiredViewAsType(source, R.id.item_price_layout, "field 'itemPriceLayout'", LinearLayout.class);
    target.itemStat = Utils.findRequiredViewAsType(source, R.id.item_stat, "field 'itemStat'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TackOutGoodsListAdapter.MulGoodsViewHolder target = this.target;
    // target is nulled right after this check, so only the first call gets past it.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing each field stops the holder from holding on to the card's views.
    target.imageView = null;
    target.itemPriceDisCount = null;
    target.itemTitle = null;
    target.itemPrice = null;
    target.merchantLayout = null;
    target.itemPriceCode = null;
    target.itemPriceLayout = null;
    target.itemStat = null;
  }
}
