package com.vallarex.app.activity;

import android.database.Cursor;
import android.provider.MediaStore;

import com.vallarex.app.ui.imageSelect.ImageFloder;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Scans the device's pictures for ImageActivity (written from its caller; the class was
 * missing): asks MediaStore for the JPEG and PNG pictures, makes one ImageFloder per folder
 * (path, first picture, number of pictures in it) and tells the activity's handler when done.
 */
public class StorageLoadTask implements Runnable {

    static final FilenameFilter IMAGE_FILTER = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String filename) {
            String name = filename.toLowerCase();
            return name.endsWith(".jpg") || name.endsWith(".png") || name.endsWith(".jpeg");
        }
    };

    private final ImageActivity activity;

    public StorageLoadTask(ImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Cursor cursor = activity.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                null, MediaStore.Images.Media.MIME_TYPE + "=? or " + MediaStore.Images.Media.MIME_TYPE + "=?",
                new String[]{"image/jpeg", "image/png"}, MediaStore.Images.Media.DATE_MODIFIED);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                File parentFile = new File(path).getParentFile();
                if (parentFile == null || activity.seenPaths.contains(parentFile.getAbsolutePath())) {
                    continue;
                }
                String[] images = parentFile.list(IMAGE_FILTER);
                if (images == null) {
                    continue;
                }
                activity.seenPaths.add(parentFile.getAbsolutePath());
                ImageFloder folder = new ImageFloder();
                folder.setDir(parentFile.getAbsolutePath());
                folder.setFirstImagePath(path);
                folder.setCount(images.length);
                activity.folders.add(folder);
                activity.folderNames.add(folder.getName());
            }
            cursor.close();
        }
        activity.handler.sendEmptyMessage(0x110);
    }
}
