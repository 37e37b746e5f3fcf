/*
 * Looks up the banner, label row and background image of an AutoImageHolder by view id and stores
 * them in its fields, then clears them on unbind. A missing view or a view of the wrong type makes
 * the constructor throw, and a second unbind throws because the target is already cleared.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;
import com.youth.banner.Banner;

public class AutoImageHolder_ViewBinding implements Unbinder {
  private AutoImageHolder target;

  @UiThread
  public AutoImageHolder_ViewBinding(AutoImageHolder target, View source) {
    this.target = target;

    // Each lookup throws when the id is absent or the view's class differs; the quoted text names
    // the field in that error.
    target.autoImagePager = Utils.findRequiredViewAsType(source, R.id.auto_image_pager, "field 'autoImagePager'", Banner.class);
    target.searchKey = Utils.findRequiredViewAsType(source, R.id.search_key, "field 'searchKey'", LabelsView.class);
    target.autoImageBg = Utils.findRequiredViewAsType(source, R.id.auto_image_bg, "field 'autoImageBg'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoImageHolder target = this.target;
    // The target is nulled just below, so calling unbind twice fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.autoImagePager = null;
    target.searchKey = null;
    target.autoImageBg = null;
  }
}
