package com.vallarex.app.fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * A tap on a row of ImageDirFragment's folder list hands that folder to the host (written from
 * its caller; the class was missing).
 */
public class ImageDirItemClickListener implements AdapterView.OnItemClickListener {
    private final ImageDirFragment fragment;

    public ImageDirItemClickListener(ImageDirFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        fragment.mListener.onFolderSelected(fragment.mDatas.get(position));
    }
}
