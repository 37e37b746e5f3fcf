/*
 * Wires a NoticeMessageHolder to its layout by resolving its seven views by id at construction and
 * clearing them on unbind. ButterKnife.bind in the holder's constructor finds this class by the
 * holder's class name and runs this constructor.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridViewNew;
import com.dorritro.xrecyclerview.BetterRecyclerView;

public class NoticeMessageHolder_ViewBinding implements Unbinder {
  private NoticeMessageHolder holder;

  @UiThread
  public NoticeMessageHolder_ViewBinding(NoticeMessageHolder holder, View source) {
    this.holder = holder;

    // Each lookup throws if its id is missing or the view has another type. Any layout change that
    // drops one of these views therefore fails at bind time, before the holder's constructor uses
    // moreSkillLayout and seckill_recycler_view.
    holder.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    holder.noticeLayout = Utils.findRequiredViewAsType(source, R.id.noticeLayout, "field 'noticeLayout'", LinearLayout.class);
    holder.seckill_layout = Utils.findRequiredViewAsType(source, R.id.seckill_layout, "field 'seckill_layout'", LinearLayout.class);
    holder.seckill_recycler_view = Utils.findRequiredViewAsType(source, R.id.seckill_recycler_view, "field 'seckill_recycler_view'", BetterRecyclerView.class);
    holder.grid_view_layout = Utils.findRequiredViewAsType(source, R.id.grid_view_layout, "field 'grid_view_layout'", LinearLayout.class);
    holder.seckill_title_gridview = Utils.findRequiredViewAsType(source, R.id.seckill_title_gridview, "field 'seckill_title_gridview'", LineGridViewNew.class);
    holder.moreSkillLayout = Utils.findRequiredViewAsType(source, R.id.moreSkillLayout, "field 'moreSkillLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeMessageHolder target = this.holder;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling the reference first makes a second unbind throw instead of clearing an already
    // cleared holder.
    this.holder = null;

    // Clearing every field lets the holder let go of its views once unbound.
    target.flipper = null;
    target.noticeLayout = null;
    target.seckill_layout = null;
    target.seckill_recycler_view = null;
    target.grid_view_layout = null;
    target.seckill_title_gridview = null;
    target.moreSkillLayout = null;
  }
}
