/*
 * Connects the fields of LifeAdapter.LstGoodsViewHolder, the single-row goods layout, to their
 * views by resource id, and clears them again in unbind. The holder constructor's ButterKnife.bind
 * call resolves this class by name and runs the constructor. unbind nulls the target first and
 * then each field, so the holder stops pointing at its views.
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

public class LifeAdapter$LstGoodsViewHolder_ViewBinding implements Unbinder {
  private LifeAdapter.LstGoodsViewHolder target;

  @UiThread
  public LifeAdapter$LstGoodsViewHolder_ViewBinding(LifeAdapter.LstGoodsViewHolder target,
      View source) {
    // The target reference is what unbind uses later; it stays set until the first unbind.
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mTextPrice'", TextView.class);
    // The struck-through old price comes from m_text_o_price; bindListGoods writes it only when an
    // original price exists.
    target.mTextOldPrice = Utils.findRequiredViewAsType(source, R.id.m_text_o_price, "field 'mTextOldPrice'", TextView.class);
    target.oldPriceLayout = Utils.findRequiredViewAsType(source, R.id.old_price_layout, "field 'oldPriceLayout'", LinearLayout.class);
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
    target.merchantLayout = Utils.findRequiredViewAsType(source, R.id.merchant_layout, "field 'merchantLayout'", LinearLayout.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
    // spliteView uses findRequiredView with no type check because the holder declares it as a
    // plain View.
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeAdapter.LstGoodsViewHolder target = this.target;
    // Calling unbind twice throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextOldPrice = null;
    target.oldPriceLayout = null;
    target.contentLayout = null;
    target.merchantLayout = null;
    target.merchantName = null;
    target.spliteView = null;
  }
}
