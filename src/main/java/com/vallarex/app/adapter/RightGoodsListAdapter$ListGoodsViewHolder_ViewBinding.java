/*
 * Fills the two view fields of a RightGoodsListAdapter row holder from its item view and clears
 * them again on unbind. Utils.findRequiredView calls throw with the quoted field name when a view
 * is absent or of the wrong type.
 */
package com.vallarex.app.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.listView.LinearListView;

public class RightGoodsListAdapter$ListGoodsViewHolder_ViewBinding implements Unbinder {
  private RightGoodsListAdapter.ListGoodsViewHolder target;

  @UiThread
  public RightGoodsListAdapter$ListGoodsViewHolder_ViewBinding(
      RightGoodsListAdapter.ListGoodsViewHolder target, View source) {
    this.target = target;

    target.linearListView = Utils.findRequiredViewAsType(source, R.id.linearListview, "field 'linearListView'", LinearListView.class);
    target.spliteView = Utils.findRequiredView(source, R.id.spliteView, "field 'spliteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RightGoodsListAdapter.ListGoodsViewHolder target = this.target;
    // A second unbind throws, since target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.linearListView = null;
    target.spliteView = null;
  }
}
