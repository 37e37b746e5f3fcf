/*
 * Looks up the category grid, the line's parent layout and the line of a CateGridHolder by view id
 * and stores them in its fields, clearing them again on unbind. A missing or wrongly typed view
 * makes the constructor throw, and unbind can succeed only once.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.dorritro.xrecyclerview.BetterRecyclerView;

public class CateGridHolder_ViewBinding implements Unbinder {
  private CateGridHolder target;

  @UiThread
  public CateGridHolder_ViewBinding(CateGridHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent or the view has another class; the
    // quoted text names the field.
    target.cate_recycler_view = Utils.findRequiredViewAsType(source, R.id.cate_recycler_view, "field 'cate_recycler_view'", BetterRecyclerView.class);
    target.point_parent_layout = Utils.findRequiredViewAsType(source, R.id.point_parent_layout, "field 'point_parent_layout'", RelativeLayout.class);
    // The line is read as a plain View, so only its presence is checked, not its class.
    target.main_line = Utils.findRequiredView(source, R.id.main_line, "field 'main_line'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CateGridHolder target = this.target;
    // The target is set to null below, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cate_recycler_view = null;
    target.point_parent_layout = null;
    target.main_line = null;
  }
}
