/*
 * Binds the four extra views of a NoPicInfoViewHolder, a row with no image views, after the base
 * binding has wired the shared row views. spliteView is found as a plain View and the others are
 * cast to TextView or RelativeLayout. unbind nulls these four and then runs the base unbind.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.app.R;

public class MyAdInfoListAdapter$NoPicInfoViewHolder_ViewBinding extends MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding {
  private MyAdInfoListAdapter.NoPicInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$NoPicInfoViewHolder_ViewBinding(MyAdInfoListAdapter.NoPicInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.infoTypeName, "field 'infoTypeName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.infoTitle, "field 'infoTitle'", TextView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", RelativeLayout.class);
    target.spliteView = Utils.findRequiredView(source, R.id.spliteView, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    MyAdInfoListAdapter.NoPicInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTypeName = null;
    target.infoTitle = null;
    target.typeLayout = null;
    target.spliteView = null;

    // Called last, after this class's own already-cleared check has passed.
    super.unbind();
  }
}
