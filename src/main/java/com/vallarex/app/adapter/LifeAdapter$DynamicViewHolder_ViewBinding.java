/*
 * Wires each view field of LifeAdapter.DynamicViewHolder to its view in the inflated post layout,
 * and clears those fields again in unbind. ButterKnife.bind, called from the holder's constructor,
 * finds this class by name and runs the constructor on the UI thread. unbind undoes the wiring and
 * can succeed only once.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;

public class LifeAdapter$DynamicViewHolder_ViewBinding implements Unbinder {
  private LifeAdapter.DynamicViewHolder target;

  @UiThread
  public LifeAdapter$DynamicViewHolder_ViewBinding(LifeAdapter.DynamicViewHolder target,
      View source) {
    // The holder is kept only so unbind can reach it later; a null target marks the bindings as
    // already cleared.
    this.target = target;

    target.dynamicTitle = Utils.findRequiredViewAsType(source, R.id.dynamic_title, "field 'dynamicTitle'", TextView.class);
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.pic_grid_view, "field 'picGridView'", LineGridView.class);
    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.pub_date_text, "field 'pubDateText'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", RelativeLayout.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'moreImage'", ImageView.class);
    // merchantHead is looked up by merchant_photo, not merchant_head as in the grid card. Each
    // lookup throws, naming the field, if the id is missing from the layout or the view has
    // another type.
    target.merchantHead = Utils.findRequiredViewAsType(source, R.id.merchant_photo, "field 'merchantHead'", ImageView.class);
    target.merchantName = Utils.findRequiredViewAsType(source, R.id.merchant_name, "field 'merchantName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeAdapter.DynamicViewHolder target = this.target;
    // target is cleared before the fields, so a second unbind fails at once instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.dynamicTitle = null;
    target.picGridView = null;
    target.pubDateText = null;
    target.moreLayout = null;
    target.btnText = null;
    target.moreImage = null;
    target.merchantHead = null;
    target.merchantName = null;
  }
}
