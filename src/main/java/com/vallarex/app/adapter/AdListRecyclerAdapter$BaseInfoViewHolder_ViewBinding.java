/*
 * Connects a BaseInfoViewHolder to the views of one list row and later disconnects them. The
 * constructor looks up each required view by id in source, checks its type and stores it in the
 * matching holder field. unbind clears those fields and drops the stored holder. The picture,
 * text-only and goods row bindings extend this class and rely on it for the shared row views.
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

import com.vallarex.app.R;

/**
 * 简讯列表数据项的绑定对象
 * 
 */
public class AdListRecyclerAdapter$BaseInfoViewHolder_ViewBinding implements Unbinder {
  /**
   * 基础简讯项
   */
  private AdListRecyclerAdapter.BaseInfoViewHolder target;

  /**
   * Fills all twelve shared fields before the row is bound to data. If an id is missing from
   * source, or the view has another class, findRequiredViewAsType throws an exception whose
   * message names the field. So each row layout must contain every one of these ids.
   */
  @UiThread
  public AdListRecyclerAdapter$BaseInfoViewHolder_ViewBinding(AdListRecyclerAdapter.BaseInfoViewHolder target, View source) {
    this.target = target;

    target.infoTitle = Utils.findRequiredViewAsType(source, R.id.info_title, "field 'infoTitle'", TextView.class);
    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    target.pubDateText = Utils.findRequiredViewAsType(source, R.id.info_date, "field 'pubDateText'", TextView.class);
    target.areaName = Utils.findRequiredViewAsType(source, R.id.area_name, "field 'areaName'", TextView.class);
    target.tabProposal = Utils.findRequiredViewAsType(source, R.id.tab_proposal, "field 'tabProposal'", RelativeLayout.class);
    target.layoutShare = Utils.findRequiredViewAsType(source, R.id.layout_share, "field 'layoutShare'", RelativeLayout.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phone_layout, "field 'phoneLayout'", LinearLayout.class);
    target.infoTypeName = Utils.findRequiredViewAsType(source, R.id.info_type_name, "field 'infoTypeName'", TextView.class);
    target.moreLayout = Utils.findRequiredViewAsType(source, R.id.more_layout, "field 'moreLayout'", LinearLayout.class);
    target.btnText = Utils.findRequiredViewAsType(source, R.id.btn_text, "field 'btnText'", TextView.class);
    target.moreImage = Utils.findRequiredViewAsType(source, R.id.more_image, "field 'moreImage'", ImageView.class);
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
  }

  /**
   * Subclasses run their own clearing first and then call this, which is why it is marked
   * CallSuper.
   */
  @Override
  @CallSuper
  public void unbind() {
    AdListRecyclerAdapter.BaseInfoViewHolder target = this.target;
    // Clearing target first makes a second unbind fail fast instead of nulling fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.infoTitle = null;
    target.itemContent = null;
    target.pubDateText = null;
    target.areaName = null;
    target.tabProposal = null;
    target.layoutShare = null;
    target.phoneLayout = null;
    target.infoTypeName = null;
    target.moreLayout = null;
    target.btnText = null;
    target.moreImage = null;
    target.typeLayout = null;
  }
}
