package com.vallarex.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.ui.imageSelect.ImageFloder;
import com.vallarex.nktt.R;

import java.io.File;
import java.util.List;

/**
 * The rows of ImageDirFragment's folder list (written from its caller; the class was missing):
 * the folder's first picture, its name and its number of pictures.
 */
public class ImageDirAdapter extends BaseAdapter {
    private final ImageDirFragment fragment;
    private final Context context;
    private final List<ImageFloder> datas;
    private final int layoutId;

    public ImageDirAdapter(ImageDirFragment fragment, Context context, List<ImageFloder> datas, int layoutId) {
        this.fragment = fragment;
        this.context = context;
        this.datas = datas;
        this.layoutId = layoutId;
    }

    @Override
    public int getCount() {
        return datas == null ? 0 : datas.size();
    }

    @Override
    public ImageFloder getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutId, parent, false);
        }
        ImageFloder folder = getItem(position);
        ((TextView) convertView.findViewById(R.id.id_dir_item_name)).setText(folder.getName());
        ((TextView) convertView.findViewById(R.id.id_dir_item_count)).setText(folder.getCount() + "张");
        Glide.with(fragment).load(new File(folder.getFirstImagePath()))
                .into((ImageView) convertView.findViewById(R.id.id_dir_item_image));
        return convertView;
    }
}
