package com.vallarex.app.framework.util;

import android.content.Context;

import com.vallarex.app.VallarexApp;

import java.io.File;

/**
 * Where downloads are kept (written from its callers; the class was missing): one folder per
 * item under the "offline" folder of the app's files, each path ending with a separator.
 */
public class DownloadPathUtils {

    public static String getDownloadPath(Context context) {
        return context.getFilesDir().getAbsolutePath() + "/offline/";
    }

    public static String getDownloadPath() {
        return getDownloadPath(VallarexApp.getAppContext());
    }

    public static String getDownloadRootPath() {
        return getDownloadPath();
    }

    public static String getBasePath() {
        return getDownloadPath();
    }

    public static void deleteFile(String path) {
        deleteFile(new File(path));
    }

    /**
     * Deletes a file, or a folder with everything in it.
     */
    public static void deleteFile(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }
}
