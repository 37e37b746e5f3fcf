package com.vallarex.app.activity;

import android.view.View;

import com.vallarex.nktt.R;

/**
 * The tick in the preview (written from its caller; the class was missing): takes the shown
 * picture out of the selection or puts it back, and shows the tick's state.
 */
public class ImageSelectClickListener implements View.OnClickListener {
    private final ImageActivity activity;

    public ImageSelectClickListener(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        String path = activity.currentPath;
        if (path == null) {
            return;
        }
        if (ImageActivity.selectedImagePaths.remove(path)) {
            ImageActivity.selectionCount--;
            activity.selectButton.setImageResource(R.drawable.picture_unselected);
        } else {
            ImageActivity.selectedImagePaths.add(path);
            ImageActivity.selectionCount++;
            activity.selectButton.setImageResource(R.drawable.pictures_selected);
        }
    }
}
