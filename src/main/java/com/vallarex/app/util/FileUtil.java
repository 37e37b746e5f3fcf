/*
 * Gathers file helpers for writing and reading text, deleting recursively, and resolving app
 * folders. Those folders live under external storage or, when it is not mounted, under the app's
 * cache directory. The external root is extended by a subfolder read once from manifest meta-data
 * when the class loads. The images and version folders are created on demand beneath that root.
 */
package com.vallarex.app.util;

import android.content.Context;
import android.os.Environment;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.date.DeviceInfo;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * This is read during class initialization from the "FILEDIR" meta-data entry, so the
     * application context must already exist when FileUtil is first touched.
     */
    private static String fileDirPath = DeviceInfo.getMetaData(VallarexApp.getAppContext(), "FILEDIR").toString();

    /**
     * 写入文本到文件
     */
    public static boolean writeTextFile(String filePath, String text) {
        // Empty text returns false before any file is opened, so an existing file is left
        // untouched.
        if (com.blankj.utilcode.util.ObjectUtils.isEmpty(text)) {
            return false;
        }
        BufferedWriter bufferWriter = null;
        try {
            File file = new File(filePath);
            // A FileOutputStream opened this way truncates any existing file, and the writer uses
            // the platform default charset.
            bufferWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file)));
            bufferWriter.write(text);
        } catch (FileNotFoundException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Closing flushes the buffered text. An error while closing makes the method return
            // false.
            try {
                if (bufferWriter != null) {
                    bufferWriter.close();
                }
            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    /**
     * 流转字符串
     */
    public static String readStreamToString(InputStream is) {
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();
        String s = null;
        try {
            // readLine drops line terminators, so "a\nb" comes back as "ab".
            while ((s = reader.readLine()) != null) {
                sb.append(s);
            }
        } catch (IOException e) {
            return null;
        } finally {
            try {
                // The caller's stream is closed here on both success and failure, and any close
                // error is ignored.
                is.close();
            } catch (IOException e) {
            }
        }
        return sb.toString();
    }

    /**
     * 刪除文件夾
     */
    public static boolean deleteDirectory(String directory) {
        if (!directory.endsWith(File.separator)) {
            directory = directory + File.separator;
        }
        File dirFile = new File(directory);
        if (!dirFile.exists() || !dirFile.isDirectory()) {
            return false;
        }
        boolean flag = true;
        File[] files = dirFile.listFiles();
        // Children are removed depth-first. The first failing file or subfolder stops the loop and
        // makes the method return false, leaving later entries in place.
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                flag = deleteFile(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }//删除子目录
            else {
                flag = deleteDirectory(files[i].getAbsolutePath());
                if (!flag)
                    break;
            }
        }
        if (!flag)
            return false;
        // The directory itself can only be removed once it is empty, which is why this step comes
        // after the loop.
        if (dirFile.delete()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 删除单个文件
     */

    public static boolean deleteFile(String filePath) {
        boolean flag = false;
        File file = new File(filePath);
        // A directory or a missing path yields false without any deletion attempt.
        if (file.isFile() && file.exists()) {
            file.delete();
            flag = true;
        }
        return flag;
    }

    public static String getImagesDir(Context context) {
        String sdPath = getStorageRoot(context) + "/images/";
        ensureDirectory(sdPath);

        return sdPath;

    }

    // 获取存储卡的根目录
    public static String getStorageRoot(Context context) {

        String sdPath = "";
        // SDcard可用
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            // fileDirPath is appended directly to the external root, so it must begin with a
            // separator to name a subfolder.
            sdPath = Environment.getExternalStorageDirectory()
                    .getPath() + fileDirPath;
        } else {// 如果SD卡不可用，获得机身内存路径；
            // The fallback lies in the internal cache directory, whose files the system may clear.
            sdPath = context.getCacheDir().getPath();
        }
        return sdPath;
    }

    public static String getVersionDir() {
        String sdPath = getStorageRoot(VallarexApp.appContext) + "/version/";
        ensureDirectory(sdPath);

        return sdPath;
    }

    public static void ensureDirectory(String sdPath) {
        File file = new File(sdPath);
        if (!file.exists()) {
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
    }
}
