/*
 * Binds the views of one AdYpInfoAdapter.ListYpViewHolder to their layout IDs and later releases
 * them. The constructor looks up each required view under the source view and assigns it to the
 * matching public field of the holder. unbind nulls the same fields and may run only once per
 * binding.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.vallarex.app.R;

public class AdYpInfoAdapter$ListYpViewHolder_ViewBinding implements Unbinder {
  private AdYpInfoAdapter.ListYpViewHolder target;

  @UiThread
  public AdYpInfoAdapter$ListYpViewHolder_ViewBinding(AdYpInfoAdapter.ListYpViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the ID is not found under source
    // or the view has another type, so a layout missing any of these nine IDs cannot be bound.
    target.userImage = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'userImage'", ImageView.class);
    target.titleText = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleText'", TextView.class);
    target.labelsView = Utils.findRequiredViewAsType(source, R.id.labels_view, "field 'labelsView'", LabelsView.class);
    target.picNum = Utils.findRequiredViewAsType(source, R.id.pic_num, "field 'picNum'", TextView.class);
    target.picLayout = Utils.findRequiredViewAsType(source, R.id.pic_layout, "field 'picLayout'", RelativeLayout.class);
    target.tabProposal = Utils.findRequiredViewAsType(source, R.id.tab_proposal, "field 'tabProposal'", RelativeLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", RelativeLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    // spliteView keeps the plain View type, so only the presence of split_space is checked, not
    // its class.
    target.spliteView = Utils.findRequiredView(source, R.id.split_space, "field 'spliteView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AdYpInfoAdapter.ListYpViewHolder target = this.target;
    // Clearing target before the fields makes a second call fail here instead of touching the
    // holder again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userImage = null;
    target.titleText = null;
    target.labelsView = null;
    target.picNum = null;
    target.picLayout = null;
    target.tabProposal = null;
    target.layoutShare = null;
    target.phoneLayout = null;
    target.spliteView = null;
  }
}
