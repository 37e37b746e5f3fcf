/*
 * Attaches the nine views of a default notice row to NoticeListAdater.DefaultNoticeViewHolder and
 * detaches them again. Besides the text and image views, it binds a SwipeLayout together with a
 * delete image and a content layout. The constructor runs on the UI thread and fails at once if
 * any id is missing or mistyped. unbind nulls every field and throws if called a second time.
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
import com.vallarex.app.widget.layout.SwipeLayout;

public class NoticeListAdater$DefaultNoticeViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. It is set to null on unbind, so the instance cannot be reused.
   */
  private NoticeListAdater.DefaultNoticeViewHolder target;

  @UiThread
  public NoticeListAdater$DefaultNoticeViewHolder_ViewBinding(
      NoticeListAdater.DefaultNoticeViewHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.typeName, "field 'typeName'", TextView.class);
    target.imageView = Utils.findRequiredViewAsType(source, R.id.imageView, "field 'imageView'", ImageView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.pub_date_text, "field 'pubDateText'", TextView.class);
    target.redPointImage = Utils.findRequiredViewAsType(source, R.id.img_redpoint, "field 'redPointImage'", ImageView.class);
    // The swipe container uses id swipe, while the field is named swipelayout.
    target.swipelayout = Utils.findRequiredViewAsType(source, R.id.swipe, "field 'swipelayout'", SwipeLayout.class);
    target.delImage = Utils.findRequiredViewAsType(source, R.id.del_image, "field 'delImage'", ImageView.class);
    // contentLayout binds content_layout as a LinearLayout. Any other view type under that id
    // makes this lookup throw.
    target.contentLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'contentLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListAdater.DefaultNoticeViewHolder target = this.target;
    // Guards against a second unbind: target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field set in the constructor is cleared here.
    target.title = null;
    target.typeName = null;
    target.imageView = null;
    target.intro = null;
    target.pubDateText = null;
    target.redPointImage = null;
    target.swipelayout = null;
    target.delImage = null;
    target.contentLayout = null;
  }
}
