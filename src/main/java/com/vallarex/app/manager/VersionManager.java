/*
 * Checks for, records and installs app updates, keeping the descriptor of the last downloaded
 * version in memory after reading it from a JSON file in FileUtil's version directory.
 * isNewVersion compares an incoming descriptor with that record and the installed version code;
 * when an update is due it starts a FileDownloadThread with this manager and the new descriptor.
 * getInstallPage reports whether a finished, newer app.apk is ready, and install hands that file
 * to the system installer after checking its package name and signatures. Every file-based step
 * first requires both storage permissions.
 */
package com.vallarex.app.manager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.framework.date.DeviceInfo;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

//版本管理类
public class VersionManager {
    /**
     * Local descriptor of the last downloaded version, loaded once in the constructor and replaced
     * only through setVersion; null when no readable descriptor exists.
     */
    private VersionBean version;
    private static VersionManager instance;
    /**
     * Listeners stay registered for the life of the singleton; nothing removes them.
     */
    private List<VersionListener> versionListener = new ArrayList<>();
    /**
     * Name of the JSON descriptor file inside the version directory.
     */
    private String fileName="version";
    /**
     * At most one download task runs at a time; a new one is created only when this is null or
     * reports it has stopped.
     */
    private FileDownloadThread thread;
    /**
     * Storage permissions that every file-based method checks before touching the version
     * directory.
     */
    private String[] mPermissionList = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    public interface VersionListener{
        //完成
        void isFinish();
    }

    /**
     * Reads the stored descriptor right away, so a descriptor written later is seen only through
     * setVersion.
     */
    public VersionManager(Context context) {
        this.version = getVersion(context);
    }

    /**
     * The first caller's context decides which descriptor is loaded; later contexts are ignored.
     */
    public static synchronized VersionManager getInstance(Context context)
    {
        if(instance == null)
            instance = new VersionManager(context);
        return instance;
    }

    public void addVersionListener(VersionListener listener)
    {
        versionListener.add(listener);
    }
    /**
     * Calls isFinish on every registered listener in the order they were added.
     */
    public void downloadFinish()
    {
        if(versionListener!=null&&versionListener.size()>0){
            for(VersionListener listener:versionListener)
            {
                listener.isFinish();
            }
        }
    }

    //安装页面
    public VersionBean getInstallPage(Context context)
    {
        if(EasyPermissions.hasPermissions(context,mPermissionList)) {
            // Example: local state 2 with version code 5, app.apk present and installed code 4
            // gives back the descriptor; an installed code of 5 or more gives null.
            if(version!=null&&version.getState()==2&&version.getVersionCode()!=null) {
                String fileName = FileUtil.getVersionDir() + "app.apk";
                File file = new File(fileName);
                if(file.exists()&&version.getVersionCode()>Integer.parseInt(DeviceInfo.getVersionCode(context)))
                return version;
            }
        }
        return null;
    }

    //获取版本信息
    public VersionBean getVersion(Context context)
    {
        // Yields null when permission is missing, the directory or file is absent, or reading or
        // parsing fails (that last case is logged).
        if(EasyPermissions.hasPermissions(context,mPermissionList)) {
            File dir = new File(FileUtil.getVersionDir());
            if (dir.exists()) {
                try {
                    File file = new File(FileUtil.getVersionDir() + fileName);
                    if (file.exists() && file.isFile()) {
                        InputStream inputStream = new FileInputStream(file);
                        String dataJson = FileUtil.readStreamToString(inputStream);
                        return JSON.parseObject(dataJson, VersionBean.class);
                    }
                } catch (Exception e) {
                    Log.e("getVersion is errors:", String.valueOf(e.getLocalizedMessage()));
                }
            }
        }
        return null;
    }

    //安装apk
    public boolean install(Context context)
    {
        // Returns false when permission is missing, app.apk is absent or its signatures don't
        // match the installed app.
        if(EasyPermissions.hasPermissions(context,mPermissionList)){
            String appName="app.apk";
            String fileName = FileUtil.getVersionDir() + appName;
            File file = new File(fileName);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            if (!file.exists()) {
                return false;
            }
            if (!hasInstalledSignature(context, file)) {
                return false;
            }
            // 由于没有在Activity环境下启动Activity,设置下面的标签
            if (Build.VERSION.SDK_INT >= 24) {
                // From API 24 the installer must get a content URI from FileProvider with a read
                // grant, since file URIs may not be passed to other apps there.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    Uri apkUri = FileProvider.getUriForFile(context.getApplicationContext(),
                            "com.vallarex.nktt.fileprovider", file);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setDataAndType(apkUri, "application/vnd.android.package-archive");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                // Below API 24 a plain file URI is accepted.
                intent.setDataAndType(Uri.fromFile(file),
                        "application/vnd.android.package-archive");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // True means the checks passed and a launch was attempted; launch failures are only
            // printed.
            return true;
        }
        return false;
    }


    //判断是否为新版本
    public boolean isNewVersion(VersionBean versionNew, Context context)
    {
        // The returned flag says whether a download is needed, even when an earlier task is still
        // running and no new one starts.
        boolean flag=false;
        try {
            if(EasyPermissions.hasPermissions(context,mPermissionList)){
                // State 2 marks a completed download. Without a completed, non-type-2 local
                // version, a download starts directly unless the new descriptor is null or type 2.
                if (version!=null&&version.getState()==2&&version.getType()!=2) {
                    if (versionNew != null) {
                        // A type 2 descriptor is only saved to the "message" file and never
                        // triggers a download.
                        if(versionNew.getType() == 2){
                            FileUtil.writeTextFile(FileUtil.getVersionDir()+"message", JSON.toJSONString(versionNew));
                        }else if(versionNew.getVersionCode()>Integer.parseInt(DeviceInfo.getVersionCode(context))&&versionNew
                                .getVersionCode()>version.getVersionCode()) {
                            // Example: installed code 4, local code 5, new code 6 sets the flag
                            // and deletes the old app.apk so a stale package can't be installed; a
                            // new code of 5 leaves the flag false.
                            flag = true;
                            FileUtil.deleteFile(FileUtil.getVersionDir()+"app.apk");
                        }
                    } else {
                        flag = false;
                    }
                } else {
                    //本地没有已下载完成的版本，直接下载
                    flag = versionNew != null && (versionNew.getType() == null || versionNew.getType() != 2);
                }
                if (flag) {//生成新的任务
                    if(thread==null || thread.isStop()) {
                        // Resets the new descriptor's state to 0 so it is not taken as a completed
                        // download while the task runs.
                        versionNew.setState(0);
                        thread = new FileDownloadThread(this, versionNew);
                        thread.start();
                    }
                }
            }
        }catch (Exception e){
            Log.e("isNewVersion",String.valueOf(e.getLocalizedMessage()));
        }
        return flag;
    }

    /**
     * Replaces the in-memory descriptor that getInstallPage and isNewVersion compare against.
     */
    public void setVersion(VersionBean version) {
        this.version = version;
    }

    //校验安装包与当前应用的包名及签名一致
    private boolean hasInstalledSignature(Context context, File file) {
        try {
            PackageManager pm = context.getPackageManager();
            // Reads the package name and signing certificates from the downloaded file without
            // installing it.
            PackageInfo archive = pm.getPackageArchiveInfo(file.getAbsolutePath(), PackageManager.GET_SIGNATURES);
            if (archive == null || archive.signatures == null || archive.signatures.length == 0
                    || !context.getPackageName().equals(archive.packageName)) {
                return false;
            }
            PackageInfo installed = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (installed.signatures == null || installed.signatures.length == 0) {
                return false;
            }
            // Sets are compared so order and repeats don't matter: archive {A} against installed
            // {A} is true, archive {A, B} against installed {A} is false.
            return new HashSet<Signature>(Arrays.asList(archive.signatures))
                    .equals(new HashSet<Signature>(Arrays.asList(installed.signatures)));
        } catch (Exception e) {
            Log.e("hasInstalledSignature", String.valueOf(e.getLocalizedMessage()));
            return false;
        }
    }
}
