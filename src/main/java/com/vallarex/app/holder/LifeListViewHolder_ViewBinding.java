/*
 * Connects a LifeListViewHolder to its layout. Construction looks up the tab strip and the pager
 * by id and stores them in the holder, and unbind clears them again; unbind may succeed only once.
 */
package com.vallarex.app.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.tabstrip.PagerSlidingTabStrip;

public class LifeListViewHolder_ViewBinding implements Unbinder {
  private LifeListViewHolder holder;

  @UiThread
  public LifeListViewHolder_ViewBinding(LifeListViewHolder holder, View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is absent or the view is not of the requested class,
    // so a mismatched layout fails here rather than later.
    holder.tabStrip = Utils.findRequiredViewAsType(source, R.id.tabStrip, "field 'tabStrip'", PagerSlidingTabStrip.class);
    holder.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LifeListViewHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the holder reference before clearing the fields makes any second unbind hit the
    // exception above.
    this.holder = null;

    target.tabStrip = null;
    target.viewPager = null;
  }
}
