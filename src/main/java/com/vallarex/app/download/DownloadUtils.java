package com.vallarex.app.download;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.util.DebugLog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;

/**
 * Files of the download tasks (written from its callers; the class was missing): the task's
 * record (info.json in its folder), plain file downloads and the sizes of the segments.
 */
public class DownloadUtils {

    private static final String TAG = "DownloadUtils";

    public static boolean createDirs(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    /**
     * Writes the task as JSON to info.json in its folder; false when that fails.
     */
    public static boolean makeDownloadInfoFile(DownloadInfo info) {
        if (info == null || info.savePath == null || !createDirs(info.savePath)) {
            return false;
        }
        try (OutputStream out = new FileOutputStream(new File(info.savePath, "info.json"))) {
            out.write(JSON.toJSONString(info).getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            DebugLog.error(TAG, e);
            return false;
        }
    }

    /**
     * Downloads url into the file at path; false when that fails.
     */
    public static boolean FileDownloader(String url, String path) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(path)) {
                byte[] buffer = new byte[4096];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
                return true;
            } finally {
                connection.disconnect();
            }
        } catch (Exception e) {
            DebugLog.error(TAG, e);
            return false;
        }
    }

    /**
     * The sum of the segments' lengths as their servers report them; a segment whose length is
     * unknown counts 0.
     */
    public static long downloadFileSize(List<String> urls) {
        long size = 0;
        for (String url : urls) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setRequestMethod("HEAD");
                size += Math.max(0, connection.getContentLengthLong());
                connection.disconnect();
            } catch (Exception e) {
                DebugLog.error(TAG, e);
            }
        }
        return size;
    }
}
