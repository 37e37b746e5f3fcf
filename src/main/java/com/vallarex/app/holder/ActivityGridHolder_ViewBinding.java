/*
 * Binds the two views ActivityGridHolder needs by finding each one by id in the item view and
 * casting it to the field's type, and clears those fields again on unbind; each binding can be
 * unbound only once.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.vallarex.app.R;
import com.vallarex.app.widget.gridview.LineGridView;

public class ActivityGridHolder_ViewBinding implements Unbinder {
    private ActivityGridHolder target;

    @UiThread
    public ActivityGridHolder_ViewBinding(ActivityGridHolder target, View source) {
        this.target = target;

        target.categoryView = Utils.findRequiredViewAsType(source, R.id.category_view, "field 'categoryView'", LineGridView.class);
        target.pagePic = Utils.findRequiredViewAsType(source, R.id.page_pic, "field 'pagePic'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActivityGridHolder target = this.target;
        // A second unbind fails here because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.categoryView = null;
        target.pagePic = null;
    }
}
