/*
 * Binds the six views of a seckill goods row into its TopicViewHolder by resource id, and releases
 * them again. The constructor looks up each view in the given source view and stores it in the
 * holder's public fields. unbind clears those same fields and drops the held target, so it can
 * succeed only once.
 */
package com.vallarex.app.adapter;

import com.vallarex.app.R;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class HomeSeckillRecyclerAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; a null value means the bindings are already
   * cleared.
   */
  private HomeSeckillRecyclerAdapter.TopicViewHolder target;

  @UiThread
  public HomeSeckillRecyclerAdapter$TopicViewHolder_ViewBinding(
      HomeSeckillRecyclerAdapter.TopicViewHolder target, View source) {
    this.target = target;

    // Each lookup is required: Utils.findRequiredViewAsType throws if the id is missing from the
    // row layout or the view has another type, and the quoted field name appears in the message.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.item_price, "field 'mTextPrice'", TextView.class);
    target.mTextOldPrice = Utils.findRequiredViewAsType(source, R.id.item_oldPrice, "field 'mTextOldPrice'", TextView.class);
    target.viewGroupLayout = Utils.findRequiredViewAsType(source, R.id.item_list_layout_content, "field 'viewGroupLayout'", LinearLayout.class);
    target.oldPriceLayout = Utils.findRequiredViewAsType(source, R.id.oldPirce_layout, "field 'oldPriceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSeckillRecyclerAdapter.TopicViewHolder target = this.target;
    // A second call to unbind fails here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextOldPrice = null;
    target.viewGroupLayout = null;
    target.oldPriceLayout = null;
  }
}
