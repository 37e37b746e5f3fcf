package com.vallarex.app.framework.util;

import android.content.Context;

import com.vallarex.app.VallarexApp;

import java.io.File;

/**
 * Where downloads are kept (written from its callers; the class was missing): one folder per
 * item under the "offline" folder of the app's files, each path ending with a separator.
 */
public class DownloadPathUtils {

    /**
     * ImageActivity calls this from a field initialiser, before the activity has a base context,
     * so the application's folder serves every caller.
     */
    public static String getDownloadPath(Context context) {
        return getDownloadPath();
    }

    /**
     * The folder is made when missing: ImageActivity writes its camera file straight into it.
     */
    public static String getDownloadPath() {
        File dir = new File(VallarexApp.getAppContext().getFilesDir(), "offline");
        dir.mkdirs();
        return dir.getAbsolutePath() + "/";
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
