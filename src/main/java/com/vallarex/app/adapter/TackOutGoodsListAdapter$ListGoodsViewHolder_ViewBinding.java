/*
 * Fills the view fields of TackOutGoodsListAdapter.ListGoodsViewHolder from an inflated list-row
 * layout, and later clears them again. The constructor looks up each view by its resource id
 * inside the source view and casts it to the field's widget type. unbind breaks the link between
 * the holder and its views. It may run only once per binding object, because the first call clears
 * the stored target.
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

public class TackOutGoodsListAdapter$ListGoodsViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this object fills. It stays set until unbind, and unbind uses a null
   * value here to detect a second call.
   */
  private TackOutGoodsListAdapter.ListGoodsViewHolder target;

  @UiThread
  public TackOutGoodsListAdapter$ListGoodsViewHolder_ViewBinding(TackOutGoodsListAdapter.ListGoodsViewHolder target, View source) {
    this.target = target;

    // Each lookup searches source for the id and casts the view to the given class. If the view is
    // missing, Butter Knife's lookup reports the quoted field description in its error. That makes
    // a layout without one of these ids fail here, at bind time.
    target.mImageView = Utils.findRequiredViewAsType(source, R.id.item_pic, "field 'mImageView'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.item_title, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.item_price_2, "field 'mTextPrice'", TextView.class);
    target.viewGroupLayout = Utils.findRequiredViewAsType(source, R.id.item_ll_l_right, "field 'viewGroupLayout'", LinearLayout.class);
    target.addCartLayout = Utils.findRequiredViewAsType(source, R.id.add_shopping_layout, "field 'addCartLayout'", RelativeLayout.class);
    target.cartLayout = Utils.findRequiredViewAsType(source, R.id.goods_cart_image_text_layout, "field 'cartLayout'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.goods_cart_edit, "field 'editLayout'", LinearLayout.class);
    target.delImage = Utils.findRequiredViewAsType(source, R.id.shop_cart_del, "field 'delImage'", ImageView.class);
    target.editCount = Utils.findRequiredViewAsType(source, R.id.shop_cart_edit, "field 'editCount'", TextView.class);
    target.addImage = Utils.findRequiredViewAsType(source, R.id.shop_cart_add, "field 'addImage'", ImageView.class);
    target.itemStat = Utils.findRequiredViewAsType(source, R.id.item_stat, "field 'itemStat'", TextView.class);
    target.addShoppingText = Utils.findRequiredViewAsType(source, R.id.item_add_shopping_text, "field 'addShoppingText'", TextView.class);
    target.item_memo = Utils.findRequiredViewAsType(source, R.id.item_memo, "field 'item_memo'", TextView.class);
    target.txt_discount_memo = Utils.findRequiredViewAsType(source, R.id.txt_discount_memo, "field 'txt_discount_memo'", TextView.class);
    target.pTextPrice = Utils.findRequiredViewAsType(source, R.id.txt_p_price, "field 'pTextPrice'", TextView.class);
    target.itemSingle = Utils.findRequiredViewAsType(source, R.id.item_single, "field 'itemSingle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TackOutGoodsListAdapter.ListGoodsViewHolder target = this.target;
    // Reading target into a local and clearing the field right away means a repeated unbind fails
    // fast instead of nulling fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting every bound field to null drops the holder's references to the row's views.
    target.mImageView = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.viewGroupLayout = null;
    target.addCartLayout = null;
    target.cartLayout = null;
    target.editLayout = null;
    target.delImage = null;
    target.editCount = null;
    target.addImage = null;
    target.itemStat = null;
    target.addShoppingText = null;
    target.item_memo = null;
    target.txt_discount_memo = null;
    target.pTextPrice = null;
    target.itemSingle = null;
  }
}
