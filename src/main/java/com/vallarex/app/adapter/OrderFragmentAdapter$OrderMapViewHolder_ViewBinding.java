/*
 * Extends the order row binding with the five views that only the map row has. The constructor
 * first runs the base lookups on the same source, so the holder gets the shared fields too, then
 * finds the map view, location icon, tip layout, tip text and map container. unbind clears these
 * five fields and then calls the base unbind for the rest.
 */
package com.vallarex.app.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;

public class OrderFragmentAdapter$OrderMapViewHolder_ViewBinding extends OrderFragmentAdapter$OrderBaseViewHolder_ViewBinding {
  /**
   * Kept apart from the base class's own target so each level detects its own repeated unbind.
   */
  private OrderFragmentAdapter.OrderMapViewHolder target;

  @UiThread
  public OrderFragmentAdapter$OrderMapViewHolder_ViewBinding(
      OrderFragmentAdapter.OrderMapViewHolder target, View source) {
    super(target, source);

    this.target = target;

    // Every id here must also exist in the map row layout, or the lookup fails with the quoted
    // description.
    target.mapview = Utils.findRequiredViewAsType(source, R.id.mapview, "field 'mapview'", TextureMapView.class);
    target.iv_location = Utils.findRequiredViewAsType(source, R.id.iv_location, "field 'iv_location'", ImageView.class);
    target.tip_layout = Utils.findRequiredViewAsType(source, R.id.tip_layout, "field 'tip_layout'", RelativeLayout.class);
    target.tip_txt = Utils.findRequiredViewAsType(source, R.id.tip_txt, "field 'tip_txt'", TextView.class);
    target.map_layout = Utils.findRequiredViewAsType(source, R.id.map_layout, "field 'map_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    OrderFragmentAdapter.OrderMapViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mapview = null;
    target.iv_location = null;
    target.tip_layout = null;
    target.tip_txt = null;
    target.map_layout = null;

    // Called last, so the base fields are released after the map fields.
    super.unbind();
  }
}
