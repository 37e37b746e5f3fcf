/*
 * Fills the three view fields of a SeckillAutoImageHolder from the source view and clears them on
 * unbind, which can succeed only once.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.youth.banner.Banner;

public class SeckillAutoImageHolder_ViewBinding implements Unbinder {
  private SeckillAutoImageHolder holder;

  @UiThread
  public SeckillAutoImageHolder_ViewBinding(SeckillAutoImageHolder holder, View source) {
    this.holder = holder;

    // The order of lookups has no effect on the result. Each one throws if its id is missing or
    // the view is the wrong class; for example, autoImagePager must be a Banner.
    holder.autoImagePager = Utils.findRequiredViewAsType(source, R.id.autoImagePager, "field 'autoImagePager'", Banner.class);
    holder.autoImageBg = Utils.findRequiredViewAsType(source, R.id.autoImageBg, "field 'autoImageBg'", ImageView.class);
    holder.autoImage_layout = Utils.findRequiredViewAsType(source, R.id.autoImage_layout, "field 'autoImage_layout'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeckillAutoImageHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so that a second unbind reaches the exception instead.
    this.holder = null;

    target.autoImagePager = null;
    target.autoImageBg = null;
    target.autoImage_layout = null;
  }
}
