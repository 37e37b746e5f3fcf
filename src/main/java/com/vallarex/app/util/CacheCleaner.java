package com.vallarex.app.util;

import android.content.Context;

import com.vallarex.app.VallarexApp;

import java.io.File;

/**
 * Written for the missing CacheCleaner (DorritroService calls init() then clear() when the backend
 * sends a maintenance notice, type 9): init() takes the app's cache folders, clear() deletes what
 * they hold.
 */
public class CacheCleaner {

    private static File[] cacheDirs;

    public static void init() {
        Context context = VallarexApp.getAppContext();
        if (context == null) {
            return;
        }
        cacheDirs = new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    public static void clear() {
        if (cacheDirs == null) {
            return;
        }
        for (File dir : cacheDirs) {
            if (dir != null && dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null) {
                    for (File file : files) {
                        delete(file);
                    }
                }
            }
        }
    }

    private static void delete(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
