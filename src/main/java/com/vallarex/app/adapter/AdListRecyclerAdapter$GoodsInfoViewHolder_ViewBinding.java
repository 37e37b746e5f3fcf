/*
 * Binds the goods row: the three product slots, the slot container, the divider and a second
 * typeLayout reference, on top of the shared row views bound by the base class. unbind clears
 * these fields and then calls the base unbind, so every field set in the constructor is released
 * again. The constructor must run on the UI thread, like the base class. Each slot needs its own
 * layout, image, name, price and price-fraction views under the ids used here.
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
 * 商品简讯项的绑定对象
 */
public class AdListRecyclerAdapter$GoodsInfoViewHolder_ViewBinding extends AdListRecyclerAdapter$BaseInfoViewHolder_ViewBinding {
  /**
   * 商品简讯项
   */
  private AdListRecyclerAdapter.GoodsInfoViewHolder target;

  @UiThread
  public AdListRecyclerAdapter$GoodsInfoViewHolder_ViewBinding(AdListRecyclerAdapter.GoodsInfoViewHolder target, View source) {
    // The base fields are filled first, so when this constructor continues, the holder already has
    // its title, content and action views.
    super(target, source);

    this.target = target;

    // GoodsInfoViewHolder declares its own typeLayout, which hides the base field of the same
    // name. Because target has the subclass type here, this line fills the subclass field. The
    // base constructor has already filled the hidden one with the same view, so code using either
    // the base or the subclass type reaches the same layout.
    target.typeLayout = Utils.findRequiredViewAsType(source, R.id.type_layout, "field 'typeLayout'", RelativeLayout.class);
    target.itemPicLayout = Utils.findRequiredViewAsType(source, R.id.item_pic_layout, "field 'itemPicLayout'", RelativeLayout.class);
    target.oneLayout = Utils.findRequiredViewAsType(source, R.id.one_layout, "field 'oneLayout'", LinearLayout.class);
    target.imgView = Utils.findRequiredViewAsType(source, R.id.img_one, "field 'imgView'", ImageView.class);
    target.oneGoodsName = Utils.findRequiredViewAsType(source, R.id.one_goods_name, "field 'oneGoodsName'", TextView.class);
    target.oneGoodsPrice = Utils.findRequiredViewAsType(source, R.id.one_goods_price, "field 'oneGoodsPrice'", TextView.class);
    target.oneGoodsPriceUnit = Utils.findRequiredViewAsType(source, R.id.one_goods_price_unit, "field 'oneGoodsPriceUnit'", TextView.class);
    // The divider has no required class, so it is stored as a plain View and any view type under
    // this id is accepted.
    target.spliteView = Utils.findRequiredView(source, R.id.splite_view, "field 'spliteView'");
    target.twoLayout = Utils.findRequiredViewAsType(source, R.id.two_layout, "field 'twoLayout'", LinearLayout.class);
    target.imgViewTwo = Utils.findRequiredViewAsType(source, R.id.img_two, "field 'imgViewTwo'", ImageView.class);
    target.twoGoodsName = Utils.findRequiredViewAsType(source, R.id.two_goods_name, "field 'twoGoodsName'", TextView.class);
    target.twoGoodsPrice = Utils.findRequiredViewAsType(source, R.id.two_goods_price, "field 'twoGoodsPrice'", TextView.class);
    target.twoGoodsPriceUnit = Utils.findRequiredViewAsType(source, R.id.two_goods_price_unit, "field 'twoGoodsPriceUnit'", TextView.class);
    target.threeLayout = Utils.findRequiredViewAsType(source, R.id.three_layout, "field 'threeLayout'", LinearLayout.class);
    target.imgViewThree = Utils.findRequiredViewAsType(source, R.id.img_three, "field 'imgViewThree'", ImageView.class);
    target.threeGoodsName = Utils.findRequiredViewAsType(source, R.id.three_goods_name, "field 'threeGoodsName'", TextView.class);
    target.threeGoodsPrice = Utils.findRequiredViewAsType(source, R.id.three_goods_price, "field 'threeGoodsPrice'", TextView.class);
    target.threeGoodsPriceUnit = Utils.findRequiredViewAsType(source, R.id.three_goods_price_unit, "field 'threeGoodsPriceUnit'", TextView.class);
  }

  @Override
  public void unbind() {
    // Clears only the fields this class bound, then delegates to the base class, which clears the
    // shared fields and its own target reference.
    AdListRecyclerAdapter.GoodsInfoViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.typeLayout = null;
    target.itemPicLayout = null;
    target.oneLayout = null;
    target.imgView = null;
    target.oneGoodsName = null;
    target.oneGoodsPrice = null;
    target.oneGoodsPriceUnit = null;
    target.spliteView = null;
    target.twoLayout = null;
    target.imgViewTwo = null;
    target.twoGoodsName = null;
    target.twoGoodsPrice = null;
    target.twoGoodsPriceUnit = null;
    target.threeLayout = null;
    target.imgViewThree = null;
    target.threeGoodsName = null;
    target.threeGoodsPrice = null;
    target.threeGoodsPriceUnit = null;

    super.unbind();
  }
}
