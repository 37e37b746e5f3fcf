package com.vallarex.app.manager;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.util.FileUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Written for the missing manager.FileDownloadThread (VersionManager starts one for a newer
 * version; download.FileDownloadThread is the video downloader of another version): downloads the
 * version's apk into the version folder as app.apk, then marks the version done (state 2), saves
 * it as the local version file and hands it to the manager, which tells its listeners; the next
 * start offers the install page.
 */
public class FileDownloadThread extends Thread {

    private final VersionManager manager;
    private final VersionBean version;
    private volatile boolean stop;

    public FileDownloadThread(VersionManager manager, VersionBean version) {
        super("VersionDownload");
        this.manager = manager;
        this.version = version;
    }

    public boolean isStop() {
        return stop;
    }

    @Override
    public void run() {
        String dir = FileUtil.getVersionDir();
        FileUtil.ensureDirectory(dir);
        File tmp = new File(dir + "app.apk.tmp");
        try {
            version.setState(1);
            HttpURLConnection connection = (HttpURLConnection) new URL(version.getUrl()).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            File apk = new File(dir + "app.apk");
            apk.delete();
            if (!tmp.renameTo(apk)) {
                throw new IllegalStateException("cannot move " + tmp);
            }
            version.setState(2);
            FileUtil.writeTextFile(dir + "version", JSON.toJSONString(version));
            manager.setVersion(version);
            manager.downloadFinish();
        } catch (Exception e) {
            version.setState(0);
            tmp.delete();
            Log.e("VersionDownload", "" + e.getMessage());
        } finally {
            stop = true;
        }
    }
}
