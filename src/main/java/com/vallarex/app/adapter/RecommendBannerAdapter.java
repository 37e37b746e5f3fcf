/*
 * Supplies the pages of a banner from a list of RecommendBean. onCreateHolder builds each page in
 * code as an ImageView that fills its parent and crops to the center. onBindView loads the bean's
 * pic into it with all four corners rounded by 4 dp. The list is handed to BannerAdapter, which
 * calls these two methods and passes each bound bean with its position.
 */
package com.vallarex.app.adapter;

import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.vallarex.app.framework.model.RecommendBean;
import com.vallarex.app.util.ScreenUtil;
import com.youth.banner.adapter.BannerAdapter;

import java.util.List;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

public class RecommendBannerAdapter extends BannerAdapter<RecommendBean, RecommendBannerAdapter.ImageHolder> {


    public RecommendBannerAdapter(List<RecommendBean> mDatas) {
        super(mDatas);
    }
    @Override
    public void onBindView(ImageHolder holder, RecommendBean data, int position, int size) {
        // The options are built again on every bind. The radius is converted from 4 dp to pixels
        // so the corner stays the same size on every screen density.
        RequestOptions requestOptions =
                RequestOptions.bitmapTransform(new RoundedCornersTransformation(ScreenUtil.dpToPx(4.0F), 0, RoundedCornersTransformation.CornerType.ALL));
        // Tying the request to the holder's view means Glide follows that view's lifecycle.
        Glide.with(holder.itemView).load(data.getPic()).apply(requestOptions).into(holder.image);

    }
    @Override
    public ImageHolder onCreateHolder(ViewGroup parent, int viewType) {
        // No layout is inflated. The ImageView is the holder's whole item view.
        ImageView imageView = new ImageView(parent.getContext());
        imageView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new ImageHolder(imageView);
    }
    /**
     * Being non-static, each holder keeps a reference to its adapter.
     */
    class ImageHolder extends RecyclerView.ViewHolder {
        ImageView image;

        public ImageHolder(@NonNull ImageView view) {
            super(view);
            this.image = view;
        }
    }
}
