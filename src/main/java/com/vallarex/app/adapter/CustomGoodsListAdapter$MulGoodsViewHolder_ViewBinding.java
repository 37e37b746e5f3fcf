/*
 * Fills the eight view fields of the two-column goods holder from an inflated card and releases
 * them on demand. The constructor does required lookups by id, and unbind clears every field once,
 * using the target field as the guard.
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

public class CustomGoodsListAdapter$MulGoodsViewHolder_ViewBinding implements Unbinder {
    /**
     * Set once by the constructor; unbind treats null here as a sign of a repeated call.
     */
    private CustomGoodsListAdapter.MulGoodsViewHolder target;

    @UiThread
    public CustomGoodsListAdapter$MulGoodsViewHolder_ViewBinding(CustomGoodsListAdapter.MulGoodsViewHolder mulGoodsViewHolder, View view) {
        this.target = mulGoodsViewHolder;
        // A missing id or a view of another class makes this lookup throw and name the field, so
        // the card layout must contain all eight ids.
        mulGoodsViewHolder.imageView = Utils.findRequiredViewAsType(view, R.id.image_view, "field 'imageView'", ImageView.class);
        mulGoodsViewHolder.itemPriceDisCount = Utils.findRequiredViewAsType(view, R.id.item_price_dis_count, "field 'itemPriceDisCount'", TextView.class);
        mulGoodsViewHolder.itemTitle = Utils.findRequiredViewAsType(view, R.id.item_title, "field 'itemTitle'", TextView.class);
        mulGoodsViewHolder.itemPrice = Utils.findRequiredViewAsType(view, R.id.item_price, "field 'itemPrice'", TextView.class);
        mulGoodsViewHolder.merchantLayout = Utils.findRequiredViewAsType(view, R.id.merchant_layout, "field 'merchantLayout'", LinearLayout.class);
        mulGoodsViewHolder.itemPriceCode = Utils.findRequiredViewAsType(view, R.id.item_price_code, "field 'itemPriceCode'", TextView.class);
        mulGoodsViewHolder.itemPriceLayout = Utils.findRequiredViewAsType(view, R.id.item_price_layout, "field 'itemPriceLayout'", LinearLayout.class);
        mulGoodsViewHolder.itemStat = Utils.findRequiredViewAsType(view, R.id.item_stat, "field 'itemStat'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomGoodsListAdapter.MulGoodsViewHolder mulGoodsViewHolder = this.target;
        if (mulGoodsViewHolder != null) {
            // Dropping the target first means any later unbind call throws rather than clearing
            // again.
            this.target = null;
            mulGoodsViewHolder.imageView = null;
            mulGoodsViewHolder.itemPriceDisCount = null;
            mulGoodsViewHolder.itemTitle = null;
            mulGoodsViewHolder.itemPrice = null;
            mulGoodsViewHolder.merchantLayout = null;
            mulGoodsViewHolder.itemPriceCode = null;
            mulGoodsViewHolder.itemPriceLayout = null;
            mulGoodsViewHolder.itemStat = null;
            return;
        }
        // Signals a second unbind on the same binding object.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
