package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.vallarex.app.framework.util.JsonUtil;
import com.vallarex.nktt.R;

import java.io.File;
import java.util.List;

/**
 * The selected pictures one by one (written from its caller ImageActivity; the class was
 * missing): the list comes as JSON under "mSelectedImage"; paging tells the host which picture
 * is shown.
 */
public class SelectedImagesFragment extends BaseFragment {

    private List<String> paths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.selected_images_fragment, container, false);
        paths = JsonUtil.parseList(getArguments().getString("mSelectedImage"), String.class);
        final ImageSelectListener listener = (ImageSelectListener) activity;
        ViewPager pager = (ViewPager) view.findViewById(R.id.id_page);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return paths.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                ImageView imageView = new ImageView(container.getContext());
                Glide.with(SelectedImagesFragment.this).load(new File(paths.get(position))).into(imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onImageSelected(position + 1, paths.get(position));
            }
        });
        return view;
    }
}
