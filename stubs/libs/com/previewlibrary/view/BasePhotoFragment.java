// Stand-in for com.previewlibrary.view.BasePhotoFragment (preview library, not served by any
// registry): one preview page, a picture loaded through the app's IZoomMediaLoader.
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;

import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.loader.IZoomMediaLoader;
import com.previewlibrary.loader.MySimpleTarget;

public class BasePhotoFragment extends Fragment {
    private static final String KEY_PATH = "key_item";
    private static final String KEY_SING_FILING = "isSingleFling";

    public static BasePhotoFragment getInstance(IThumbViewInfo item, boolean isSingleFling) {
        BasePhotoFragment fragment = new BasePhotoFragment();
        Bundle args = new Bundle();
        args.putParcelable(KEY_PATH, item);
        args.putBoolean(KEY_SING_FILING, isSingleFling);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        ImageView imageView = new ImageView(inflater.getContext());
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        final ProgressBar loading = new ProgressBar(inflater.getContext());
        root.addView(loading, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        Bundle args = getArguments();
        IThumbViewInfo item = args == null ? null : args.getParcelable(KEY_PATH);
        if (args != null && args.getBoolean(KEY_SING_FILING)) {
            imageView.setOnClickListener(v -> requireActivity().finish());
        }
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (item != null && loader != null) {
            MySimpleTarget target = new MySimpleTarget() {
                @Override
                public void onResourceReady() {
                    loading.setVisibility(View.GONE);
                }

                @Override
                public void onLoadFailed(Drawable errorDrawable) {
                    loading.setVisibility(View.GONE);
                    if (errorDrawable != null) {
                        imageView.setImageDrawable(errorDrawable);
                    }
                }
            };
            String url = item.getUrl();
            if (url != null && url.toLowerCase().endsWith(".gif")) {
                loader.displayGifImage(this, url, imageView, target);
            } else {
                loader.displayImage(this, url, imageView, target);
            }
        } else {
            loading.setVisibility(View.GONE);
        }
        return root;
    }

    @Override
    public void onStop() {
        IZoomMediaLoader loader = ZoomMediaLoader.getInstance().getLoader();
        if (loader != null) {
            loader.onStop(this);
        }
        super.onStop();
    }
}
