package com.vallarex.app.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.vallarex.app.activity.ImageActivity;
import com.vallarex.app.ui.imageSelect.ImageFloder;
import com.vallarex.nktt.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The pictures of one folder (written from its caller ImageActivity; the class was missing).
 * With imageType 1 a tap sends the picture to cropping; otherwise a tap selects it or takes it
 * out of ImageActivity's selection (at most maxCount when that is set). The bottom bar takes a
 * photo, previews the selection or confirms it.
 */
public class ImageGridFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    private List<String> images = new ArrayList<String>();
    private int imageType;
    private ImageDirListener mListener;
    private BaseAdapter adapter;
    private TextView confirmView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.image_grid_fragment, container, false);
        mListener = (ImageDirListener) activity;
        ImageFloder folder = (ImageFloder) getArguments().getSerializable("imageFloder");
        imageType = getArguments().getInt("imageType");
        String[] names = new File(folder.getDir()).list(new java.io.FilenameFilter() {
            @Override
            public boolean accept(File dir, String filename) {
                String name = filename.toLowerCase();
                return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
            }
        });
        if (names != null) {
            Arrays.sort(names);
            for (String name : names) {
                images.add(folder.getDir() + "/" + name);
            }
        }
        GridView gridView = (GridView) view.findViewById(R.id.id_gridView);
        adapter = new GridAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        confirmView = (TextView) view.findViewById(R.id.id_ok);
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onConfirmSelection();
            }
        });
        view.findViewById(R.id.id_preview).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ImageActivity.selectedImagePaths.isEmpty()) {
                    mListener.onSelectionReady();
                }
            }
        });
        view.findViewById(R.id.id_camera).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onCameraRequested(ImageActivity.selectionCount);
            }
        });
        refreshSelection();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String path = images.get(position);
        if (imageType == 1) {
            mListener.onMoveCropRequested(path, imageType);
            return;
        }
        if (ImageActivity.selectedImagePaths.remove(path)) {
            ImageActivity.selectionCount--;
        } else if (ImageActivity.maxCount <= 0 || ImageActivity.selectionCount < ImageActivity.maxCount) {
            ImageActivity.selectedImagePaths.add(path);
            ImageActivity.selectionCount++;
        }
        refreshSelection();
    }

    /**
     * Shows the selection again: the ticks and the count on the confirm button.
     */
    public void refreshSelection() {
        adapter.notifyDataSetChanged();
        confirmView.setText(ImageActivity.maxCount > 0
                ? "完成(" + ImageActivity.selectionCount + "/" + ImageActivity.maxCount + ")"
                : "完成(" + ImageActivity.selectionCount + ")");
    }

    private class GridAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return images.size();
        }

        @Override
        public String getItem(int position) {
            return images.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_grid_item, parent, false);
            }
            String path = getItem(position);
            Glide.with(ImageGridFragment.this).load(new File(path))
                    .into((ImageView) convertView.findViewById(R.id.id_item_image));
            ((ImageView) convertView.findViewById(R.id.id_item_tick)).setImageResource(
                    ImageActivity.selectedImagePaths.contains(path) ? R.drawable.pictures_selected : R.drawable.picture_unselected);
            return convertView;
        }
    }
}
