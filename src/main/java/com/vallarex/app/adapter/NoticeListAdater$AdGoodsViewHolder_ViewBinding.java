/*
 * Attaches the six views of a NoticeListAdater goods-advert row to its AdGoodsViewHolder and later
 * detaches them. The constructor finds each view by id under source and writes it into the
 * holder's fields, including a LineGridView for the goods. unbind nulls those same fields and can
 * complete only once per instance.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;

public class NoticeListAdater$AdGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being filled. Null after unbind, which marks the bindings as cleared.
   */
  private NoticeListAdater.AdGoodsViewHolder target;

  /**
   * Runs on the UI thread. Each lookup throws if the id is missing or the view has a different
   * type.
   */
  @UiThread
  public NoticeListAdater$AdGoodsViewHolder_ViewBinding(NoticeListAdater.AdGoodsViewHolder target,
      View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.typeName = Utils.findRequiredViewAsType(source, R.id.typeName, "field 'typeName'", TextView.class);
    target.intro = Utils.findRequiredViewAsType(source, R.id.intro, "field 'intro'", TextView.class);
    // Field names and ids differ here: pubDateText binds pub_date_text, and redPointImage binds
    // img_redpoint. The quoted field name is what appears in the exception.
    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.pub_date_text, "field 'pubDateText'", TextView.class);
    target.redPointImage = Utils.findRequiredViewAsType(source, R.id.img_redpoint, "field 'redPointImage'", ImageView.class);
    target.goodsGridView = Utils.findRequiredViewAsType(source, R.id.goods_grid, "field 'goodsGridView'", LineGridView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeListAdater.AdGoodsViewHolder target = this.target;
    // A repeated unbind throws because target was nulled the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.typeName = null;
    target.intro = null;
    target.pubDateText = null;
    target.redPointImage = null;
    target.goodsGridView = null;
  }
}
