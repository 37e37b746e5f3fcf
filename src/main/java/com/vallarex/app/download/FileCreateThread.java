/*
 * Prepares one offline item for download on a background thread. The constructor wraps the item in
 * a DownloadInfo with state -1 and a save path under the base download directory, and records its
 * id in the static tempCreateData map. run() stamps each entry with a time and task id, calls init
 * to write its info file and fetch its two images, and hands each success to
 * DownloadServiceManager with state 5. It then removes the ids from the map, clears the list and
 * resets the static flag read by isRunning().
 */
package com.vallarex.app.download;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.util.Log;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.util.DebugLog;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.app.framework.util.SessionUtils;
import com.vallarex.service.store.db.Offline;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

/**
 * 准备下载的线程
 */
public class FileCreateThread extends Thread {
	private static final String TAG = "Download_CreateRunnable";
	/**
	 * Static, so it is shared by all instances; the constructor sets it, not run().
	 */
	private static boolean isRunning = false;
	private ArrayList<DownloadInfo> download_temp_infos;
	private int successCount = 0; // 成功数
	private int failCount = 0; // 失败数
	private boolean allFailCount = false; // 全部下载可能失败
	DownloadServiceManager download = DownloadServiceManager.getInstance();

	/**
	 * Static and shared across instances; it holds item ids whose preparation has not finished.
	 */
	public static Map<String, String> tempCreateData;

	
	public FileCreateThread(Offline offlineItem) {

		isRunning = true;

		if (download_temp_infos == null) {
			download_temp_infos = new ArrayList<DownloadInfo>();
		}
		if (tempCreateData == null) {
			tempCreateData = new HashMap<String, String>();
		}
			// If the id is already pending, the list stays empty and run() records no success or
			// failure.
			if (!tempCreateData.containsKey(offlineItem.getItemId())) {
				DownloadInfo temp_interior_dl_info = new DownloadInfo();
				temp_interior_dl_info.setState(-1);
				temp_interior_dl_info.setOffline(offlineItem);
				temp_interior_dl_info
					.setSavePath(DownloadPathUtils.getBasePath()	+ offlineItem.getItemId()+"/");

				download_temp_infos.add(temp_interior_dl_info);
				tempCreateData.put(offlineItem.getItemId()+"", "");
			}
	}

	public static boolean isRunning() {
		return isRunning;
	}

	@Override
	public void run() {

		for (DownloadInfo info : download_temp_infos) {
			long currentTime = System.currentTimeMillis();
			info.getOffline().setOfflineTime(currentTime);
			// Drops the first five digits of the millisecond time, e.g. 1700000123456 gives
			// "00123456".
			info.taskId = String.valueOf(currentTime).substring(5);

			boolean initSucceed = init(info);
			Log.d(TAG, String.valueOf(initSucceed));
			if (initSucceed) {
				info.setState(5);
				download.addDownloadingInfo(info);
				successCount++;
			} else {
				failCount++;
			}
		}
		for (DownloadInfo info : download_temp_infos) {
			tempCreateData.remove(info.getOffline().getItemId());
		}

		// An empty list also counts as all failed, since 0 == 0.
		allFailCount = download_temp_infos.size() == failCount;
		showTips();
		over();

		DebugLog.log(TAG, "allFailCount=" + allFailCount);
		if (!allFailCount) {
			// Starts a looper thread and posts a message after 1000 ms whose handler quits that
			// thread.
			final HandlerThread handlerThread = new HandlerThread("handler_thread2");
			handlerThread.start();

			new Handler(handlerThread.getLooper()) {
				@Override
				public void handleMessage(Message msg) {
					handlerThread.quit();
				}
			}.sendEmptyMessageDelayed(0, 1000);
		}

		super.run();
	}

	private void over() {
		download_temp_infos.clear();
		isRunning = false;
	}

	private boolean init(DownloadInfo info) {

		if (!hasEnoughSpace()) {
			// Exception id 3 is set when space is short, and run() counts the entry as a failure.
			info.setExceptionId(3);
			return false;
		} else {
			// Size and progress are reset to zero before the info file is written.
			info.downloadedSize = 0;
			info.size = 0l;
			info.progress = 0d;
			boolean makeDownloadInfoFile = DownloadUtils
					.makeDownloadInfoFile(info);
			
			if (makeDownloadInfoFile) {
				String hPicDir = info.savePath+"1.jpg";//离线包首图下载路径
				// Session id and current time are appended as query parameters to the image URL.
				String hpic_url = info.getOffline().getHpic()+"?u="+SessionUtils.getSessionId()+"&time="+(new Date().getTime());
				Log.d("test", info.getOffline().getHpic()+"==="+hPicDir);
				DownloadUtils.FileDownloader(hpic_url,hPicDir);
				// 详情图与首图共用同一文件
				info.getOffline().setBpic(hPicDir);
				info.getOffline().setHpic(hPicDir);

				
				String cPicDir = info.savePath+"c1.jpg";//频道首图下载路径
				String cpic_url = info.getOffline().getChannelImage()+"?u="+SessionUtils.getSessionId()+"&time="+(new Date().getTime());				
				DownloadUtils.FileDownloader(cpic_url,cPicDir);				
				// The offline item now holds the local file path, not the remote URL.
				info.getOffline().setChannelImage(cPicDir);

				
				info.downloadListener = new DownloadListenerImpl(
						VallarexApp.appContext, info);
				return true;
			}

			return false;
		}
	}

	private void showTips() {
	}

	private String fetchResourceString(int id) {
		return "";
	}
	
	private boolean hasEnoughSpace() {
		return true;
	}

}
