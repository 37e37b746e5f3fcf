/*
 * Assigns the holder's LoadingLayout from the source view on construction and nulls it on unbind,
 * throwing if unbind runs twice.
 */
package com.vallarex.app.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.LoadingLayout;

public class NoDataHolder_ViewBinding implements Unbinder {
  private NoDataHolder holder;

  @UiThread
  public NoDataHolder_ViewBinding(NoDataHolder holder, View source) {
    this.holder = holder;

    // Throws if loading_layout is missing or is not a LoadingLayout.
    holder.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loading_layout, "field 'loadingLayout'", LoadingLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoDataHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first so that a repeated unbind fails the null check.
    this.holder = null;

    target.loadingLayout = null;
  }
}
