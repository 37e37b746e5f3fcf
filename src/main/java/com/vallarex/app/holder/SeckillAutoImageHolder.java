/*
 * Row holder for an image banner section: a background image, a Banner carousel and the layout
 * around them, all assigned by SeckillAutoImageHolder_ViewBinding.
 */
package com.vallarex.app.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.vallarex.app.R;
import com.youth.banner.Banner;

public class SeckillAutoImageHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.autoImageBg)
    ImageView autoImageBg;
    @BindView(R.id.autoImagePager)
    Banner autoImagePager;
    @BindView(R.id.autoImage_layout)
    RelativeLayout autoImage_layout;

    /**
     * Only passes the view up; the three view fields stay null until a binding assigns them.
     */
    protected SeckillAutoImageHolder(View itemView) {
        super(itemView);
    }


}
