/*
 * Binds the seven extra views of a GoodsInfoViewHolder after the base binding, run first through
 * super, has wired the shared row views. Six fields are looked up and cast to TextView, ImageView
 * or RelativeLayout, while spliteView is found as a plain View with no cast. unbind nulls these
 * seven fields, then hands over to the base unbind for the shared ones.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.app.R;

public class MyAdInfoListAdapter$GoodsInfoViewHolder_ViewBinding extends MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * Kept apart from the base class's private target so the subclass-only fields can be reached
   * with their own type.
   */
  private MyAdInfoListAdapter.GoodsInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$GoodsInfoViewHolder_ViewBinding(MyAdInfoListAdapter.GoodsInfoViewHolder target,
      View source) {
    super(target, source);

    this.target = target;

    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.infoTypeName, "field 'infoTypeName'", TextView.class);
    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.infoTitle, "field 'infoTitle'", TextView.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.imgView, "field 'imgView'", ImageView.class);
    target.imgViewTwo = Utils.findRequiredViewAsType(source, R.id.imgViewTwo, "field 'imgViewTwo'", ImageView.class);
    target.imgViewThree = Utils.findRequiredViewAsType(source, R.id.imgViewThree, "field 'imgViewThree'", ImageView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.typeLayout, "field 'typeLayout'", RelativeLayout.class);
    target.spliteView = Utils.findRequiredView(source, R.id.spliteView, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    MyAdInfoListAdapter.GoodsInfoViewHolder target = this.target;
    // The repeat-call check runs before super.unbind, so a second call fails here without reaching
    // the base fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTypeName = null;
    target.infoTitle = null;
    target.imgView = null;
    target.imgViewTwo = null;
    target.imgViewThree = null;
    target.typeLayout = null;
    target.spliteView = null;

    super.unbind();
  }
}
