/*
 * Binds the picture row: three image views, the picture-count label and its container, the picture
 * container and the divider. The shared row views are handled by the base class, which runs first
 * in the constructor and is cleared last, through super.unbind.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.app.R;

/**
 * 图片简讯项的绑定对象
 * 
 */
public class AdListRecyclerAdapter$PicInfoViewHolder_ViewBinding extends AdListRecyclerAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * 绑定的对象
   */
  private AdListRecyclerAdapter.PicInfoViewHolder target;

  @UiThread
  public AdListRecyclerAdapter$PicInfoViewHolder_ViewBinding(AdListRecyclerAdapter.PicInfoViewHolder target, View source) {
    super(target, source);

    this.target = target;

    target.imageView = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imageView'", ImageView.class);
    target.imgViewTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgViewTwo'", ImageView.class);
    target.imgViewThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgViewThree'", ImageView.class);
    target.picMemo = Utils.findRequiredViewAsType(source, R.id.pic_count, "field 'picMemo'", TextView.class);
    target.picCountLayout = Utils.findRequiredViewAsType(source, R.id.pic_count_layout, "field 'picCountLayout'", RelativeLayout.class);
    // This layout's picture container is a LinearLayout, while the goods row uses a RelativeLayout
    // under the same id. Each holder class declares the type that matches its own layout.
    target.itemPicLayout = Utils.findRequiredViewAsType(source, R.id.item_pic_layout, "field 'itemPicLayout'", LinearLayout.class);
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
  }

  @Override
  public void unbind() {
    AdListRecyclerAdapter.PicInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageView = null;
    target.imgViewTwo = null;
    target.imgViewThree = null;
    target.picMemo = null;
    target.picCountLayout = null;
    target.itemPicLayout = null;
    target.spliteView = null;

    // The base unbind runs after the local fields are cleared and releases the shared views.
    super.unbind();
  }
}
