/*
 * Looks up the tab strip, indicator and pager of an AdListViewHolder by view id and stores them in
 * its fields, then clears those fields again on unbind. Each lookup fails when the view is missing
 * or has another type, and unbind can run only once per binding.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;

import net.lucode.hackware.magicindicator.MagicIndicator;

public class AdListViewHolder_ViewBinding implements Unbinder {
  private AdListViewHolder target;

  @UiThread
  public AdListViewHolder_ViewBinding(AdListViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is not in the source view or the view has another
    // class; the quoted text names the field in that error.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", RelativeLayout.class);
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator, "field 'magicIndicator'", MagicIndicator.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdListViewHolder target = this.target;
    // target is nulled below, so a second unbind call throws here instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
