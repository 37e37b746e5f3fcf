/*
 * Binds the twelve child views of one order-comment row to the matching fields of an
 * OrderCommentListAdapter.OrderViewHolder, and later clears them. The constructor looks up each
 * view by id in the row's root view and stores it on the holder. unbind() then sets every one of
 * those fields back to null. A binding object can be unbound once; a second call fails.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;
import com.vallarex.app.widget.ratingview.StarLinearLayout;

public class OrderCommentListAdapter$OrderViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields get filled; it is null after unbind(), which is how a repeated unbind
   * is detected.
   */
  private OrderCommentListAdapter.OrderViewHolder target;

  /**
   * Must run on the UI thread because it reads the view hierarchy; source is the inflated row
   * whose descendants carry the ids.
   */
  @UiThread
  public OrderCommentListAdapter$OrderViewHolder_ViewBinding(OrderCommentListAdapter.OrderViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that error message.
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.user_image = Utils.findRequiredViewAsType(source, R.id.user_image, "field 'user_image'", ImageView.class);
    target.star_view = Utils.findRequiredViewAsType(source, R.id.star_view, "field 'star_view'", StarLinearLayout.class);
    target.txt_flavor = Utils.findRequiredViewAsType(source, R.id.txt_flavor, "field 'txt_flavor'", TextView.class);
    target.txt_packing = Utils.findRequiredViewAsType(source, R.id.txt_packing, "field 'txt_packing'", TextView.class);
    target.txt_delivery = Utils.findRequiredViewAsType(source, R.id.txt_delivery, "field 'txt_delivery'", TextView.class);
    target.txt_date = Utils.findRequiredViewAsType(source, R.id.txt_date, "field 'txt_date'", TextView.class);
    target.picGridView = Utils.findRequiredViewAsType(source, R.id.picGridView, "field 'picGridView'", LineGridView.class);
    target.replay_layout = Utils.findRequiredViewAsType(source, R.id.replay_layout, "field 'replay_layout'", LinearLayout.class);
    target.replay_date = Utils.findRequiredViewAsType(source, R.id.replay_date, "field 'replay_date'", TextView.class);
    target.replay_content = Utils.findRequiredViewAsType(source, R.id.replay_content, "field 'replay_content'", TextView.class);
    target.txt_comment = Utils.findRequiredViewAsType(source, R.id.txt_comment, "field 'txt_comment'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderCommentListAdapter.OrderViewHolder target = this.target;
    // A second unbind() lands here, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding no longer holds the holder, even while its views
    // are being released.
    this.target = null;

    target.user_name = null;
    target.user_image = null;
    target.star_view = null;
    target.txt_flavor = null;
    target.txt_packing = null;
    target.txt_delivery = null;
    target.txt_date = null;
    target.picGridView = null;
    target.replay_layout = null;
    target.replay_date = null;
    target.replay_content = null;
    target.txt_comment = null;
  }
}
