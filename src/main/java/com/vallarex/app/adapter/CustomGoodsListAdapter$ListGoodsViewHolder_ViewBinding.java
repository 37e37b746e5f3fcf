/*
 * Copies the row's child views into the fields of a list-style goods holder, and can later drop
 * those references. The constructor looks up every view by id and records the holder as its
 * target. unbind nulls each field and the target, so it can succeed only once per binding object.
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

public class CustomGoodsListAdapter$ListGoodsViewHolder_ViewBinding implements Unbinder {
    /**
     * Holder being filled; it is non-null from construction until unbind, and a null value here
     * marks the bindings as already cleared.
     */
    private CustomGoodsListAdapter.ListGoodsViewHolder target;

    @UiThread
    public CustomGoodsListAdapter$ListGoodsViewHolder_ViewBinding(CustomGoodsListAdapter.ListGoodsViewHolder listGoodsViewHolder, View view) {
        this.target = listGoodsViewHolder;
        // Each lookup throws if the id is absent from the row or the view has another class; the
        // quoted field name goes into that error message.
        listGoodsViewHolder.mImageView = Utils.findRequiredViewAsType(view, R.id.item_image, "field 'mImageView'", ImageView.class);
        listGoodsViewHolder.mTextTitle = Utils.findRequiredViewAsType(view, R.id.item_title, "field 'mTextTitle'", TextView.class);
        listGoodsViewHolder.mTextPrice = Utils.findRequiredViewAsType(view, R.id.item_price, "field 'mTextPrice'", TextView.class);
        listGoodsViewHolder.mTextOldPrice = Utils.findRequiredViewAsType(view, R.id.text_old_price, "field 'mTextOldPrice'", TextView.class);
        listGoodsViewHolder.viewGroupLayout = Utils.findRequiredViewAsType(view, R.id.view_group_layout, "field 'viewGroupLayout'", LinearLayout.class);
        listGoodsViewHolder.addCartLayout = Utils.findRequiredViewAsType(view, R.id.add_cart_layout, "field 'addCartLayout'", RelativeLayout.class);
        listGoodsViewHolder.cartLayout = Utils.findRequiredViewAsType(view, R.id.cart_layout, "field 'cartLayout'", RelativeLayout.class);
        listGoodsViewHolder.editLayout = Utils.findRequiredViewAsType(view, R.id.edit_layout, "field 'editLayout'", LinearLayout.class);
        listGoodsViewHolder.delImage = Utils.findRequiredViewAsType(view, R.id.del_image, "field 'delImage'", ImageView.class);
        listGoodsViewHolder.editCount = Utils.findRequiredViewAsType(view, R.id.edit_count, "field 'editCount'", TextView.class);
        listGoodsViewHolder.addImage = Utils.findRequiredViewAsType(view, R.id.add_image, "field 'addImage'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CustomGoodsListAdapter.ListGoodsViewHolder listGoodsViewHolder = this.target;
        if (listGoodsViewHolder != null) {
            // Clearing the target before the fields makes a second unbind call reach the exception
            // below instead of nulling an already cleared holder again.
            this.target = null;
            listGoodsViewHolder.mImageView = null;
            listGoodsViewHolder.mTextTitle = null;
            listGoodsViewHolder.mTextPrice = null;
            listGoodsViewHolder.mTextOldPrice = null;
            listGoodsViewHolder.viewGroupLayout = null;
            listGoodsViewHolder.addCartLayout = null;
            listGoodsViewHolder.cartLayout = null;
            listGoodsViewHolder.editLayout = null;
            listGoodsViewHolder.delImage = null;
            listGoodsViewHolder.editCount = null;
            listGoodsViewHolder.addImage = null;
            return;
        }
        // Reached only when unbind runs after the bindings were already released.
        throw new IllegalStateException("Bindings already cleared.");
    }
}
