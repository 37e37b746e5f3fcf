/*
 * Adds the divider view to the shared bindings for a text-only row and clears it again in unbind
 * before the base fields are cleared.
 */
package com.vallarex.app.adapter;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.app.R;

/**
 * 无图的简讯列表项
 * 
 */
public class AdListRecyclerAdapter$NoPicInfoViewHolder_ViewBinding extends AdListRecyclerAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * 绑定的对象
   */
  private AdListRecyclerAdapter.NoPicInfoViewHolder target;

  @UiThread
  public AdListRecyclerAdapter$NoPicInfoViewHolder_ViewBinding(AdListRecyclerAdapter.NoPicInfoViewHolder target, View source) {
    // The base class must bind first, because the shared fields are filled there.
    super(target, source);

    this.target = target;

    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    AdListRecyclerAdapter.NoPicInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spliteView = null;

    super.unbind();
  }
}
