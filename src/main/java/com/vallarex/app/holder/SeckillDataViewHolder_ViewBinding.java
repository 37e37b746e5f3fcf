/*
 * Fills the tab layout, indicator and pager of a SeckillDataViewHolder from the source view and
 * nulls them on unbind, which throws if called twice.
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

public class SeckillDataViewHolder_ViewBinding implements Unbinder {
  private SeckillDataViewHolder holder;

  @UiThread
  public SeckillDataViewHolder_ViewBinding(SeckillDataViewHolder holder, View source) {
    this.holder = holder;

    holder.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", RelativeLayout.class);
    // The id magic_indicator4 goes into the magicIndicator field and must resolve to a
    // MagicIndicator, or the lookup throws.
    holder.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator4, "field 'magicIndicator'", MagicIndicator.class);
    holder.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  /**
   * CallSuper means a subclass that overrides unbind must call this method, so that these three
   * fields are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    SeckillDataViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this first is what makes a repeated unbind fail the check above.
    this.holder = null;

    target.tabLayout = null;
    target.magicIndicator = null;
    target.viewPager = null;
  }
}
