/*
 * Wires the eight shared row views of a BaseInfoViewHolder to the widgets in its inflated row, and
 * later releases them. The constructor looks up each id in the source view and casts it to the
 * field's widget type; ButterKnife's Utils throws at once if a required view is missing or has
 * another type. unbind nulls every field and the stored holder. The Goods, Pic and NoPic bindings
 * extend this class, clear their own fields first and then call this unbind last.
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

public class MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding implements Unbinder {
  private MyAdInfoListAdapter.BaseInfoViewHolder target;

  @UiThread
  public MyAdInfoListAdapter$BaseInfoViewHolder_ViewBinding(MyAdInfoListAdapter.BaseInfoViewHolder target,
      View source) {
    this.target = target;

    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.pubDateText, "field 'pubDateText'", TextView.class);
    target.adTypeMemo = Utils.findRequiredViewAsType(source, R.id.adTypeMemo, "field 'adTypeMemo'", TextView.class);
    target.adStatMemo = Utils.findRequiredViewAsType(source, R.id.adStatMemo, "field 'adStatMemo'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.itemContent, "field 'itemContent'", TextView.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btnText, "field 'btnText'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.moreLayout, "field 'moreLayout'", LinearLayout.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.moreImage, "field 'moreImage'", ImageView.class);
    target.itemListLayout = Utils.findRequiredViewAsType(source, R.id.itemList, "field 'itemListLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAdInfoListAdapter.BaseInfoViewHolder target = this.target;
    // A second unbind finds target already null and throws instead of clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pubDateText = null;
    target.adTypeMemo = null;
    target.adStatMemo = null;
    target.itemContent = null;
    target.btnText = null;
    target.moreLayout = null;
    target.moreImage = null;
    target.itemListLayout = null;
  }
}
