/*
 * Fills AdCateGridHolder's category grid field by finding the view with that id in the item view
 * and casting it, and sets the field back to null on unbind.
 */
package com.vallarex.app.holder;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;

public class AdCateGridHolder_ViewBinding implements Unbinder {
    private AdCateGridHolder target;

    @UiThread
    public AdCateGridHolder_ViewBinding(AdCateGridHolder target, View source) {
        this.target = target;

        target.categoryView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryView'", LineGridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AdCateGridHolder target = this.target;
        // Unbinding twice throws, because the first call already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryView = null;
    }
}
