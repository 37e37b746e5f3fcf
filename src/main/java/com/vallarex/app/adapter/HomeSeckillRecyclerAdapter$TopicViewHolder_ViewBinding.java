package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

/**
 * Fills TopicViewHolder's fields from the inflated item view. Each lookup throws when the id is
 * absent or the view is of another type.
 */
public class HomeSeckillRecyclerAdapter$TopicViewHolder_ViewBinding implements Unbinder {
  private HomeSeckillRecyclerAdapter.TopicViewHolder target;

  @UiThread
  public HomeSeckillRecyclerAdapter$TopicViewHolder_ViewBinding(
      HomeSeckillRecyclerAdapter.TopicViewHolder target, View source) {
    this.target = target;

    target.mImageView = Utils.findRequiredViewAsType(source, 2131362631, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, 2131362652, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, 2131362636, "field 'mTextPrice'", TextView.class);
    target.mTextOldPrice = Utils.findRequiredViewAsType(source, 2131362629, "field 'mTextOldPrice'", TextView.class);
    target.viewGroupLayout = Utils.findRequiredViewAsType(source, 2131362622, "field 'viewGroupLayout'", LinearLayout.class);
    target.oldPriceLayout = Utils.findRequiredViewAsType(source, 2131363015, "field 'oldPriceLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeSeckillRecyclerAdapter.TopicViewHolder target = this.target;
    // Unbinding is allowed only once. A second call throws because the target has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references lets the item views be collected while the holder object is
    // still reachable.
    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextOldPrice = null;
    target.viewGroupLayout = null;
    target.oldPriceLayout = null;
  }
}
