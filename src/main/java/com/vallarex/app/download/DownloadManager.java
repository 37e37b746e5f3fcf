/*
 * Client-side front end to DownloadService: a lazily created singleton binds the service, and once
 * the binder arrives it asks the service to refresh and registers a callback stub. The service
 * pushes change, finish and save events through that stub, which re-read the affected task from
 * its save directory into the static downloadedData cache and then pass the event on to each
 * registered OnChangeListener. Read methods fall back to scanning the download root directory, one
 * subdirectory per task, when the service is not connected. Task-creation results come back as
 * broadcasts to a single receiver, which is replaced on each create call.
 */
package com.vallarex.app.download;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.util.CacheExpiryUtils;
import com.vallarex.app.framework.util.DebugLog;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.service.store.db.Offline;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The context used throughout is the inherited field, set in the constructor to the application
 * instance, so the binding and receivers outlive any activity.
 */
public class DownloadManager extends BaseDownload {
	private static final String TAG = "Download_Manager";


	/**
	 * Null until onServiceConnected runs. Forwarding methods that call it without a null check
	 * rely on their catch-all to absorb the NullPointerException before the connection exists.
	 */
	IDownloadService downloadService;

    /**
     * Copy-on-write, so the callbacks iterate over a snapshot. Adding the same listener twice
     * keeps only one copy.
     */
    Set<OnChangeListener> listenerSet = new CopyOnWriteArraySet<OnChangeListener>();

    /**
     * Binder stub called by the service, typically on binder threads, which is why cache updates
     * lock the map. The lock is taken on whichever map instance is current, because refresh()
     * swaps in a new one.
     */
    private ICallback mCallback = new ICallback.Stub() {

        @Override
        public void onChanged(DownloadInfo info) {
            if (downloadedData != null) {
                synchronized (downloadedData) {
                // Entries are keyed by the item id as a string, e.g. id 42 becomes "42". The info
                // is re-read from disk so the cache matches what the service wrote, not the object
                // passed across the binder.
                if (downloadedData.get("" + info.getOffline().getItemId()) != null) {
                    downloadedData.remove("" + info.getOffline().getItemId());
                }
                downloadedData.put("" + info.getOffline().getItemId(),
                        getDownloadInfoBySavePath(info.savePath));
                }
            }
            // The set is copy-on-write, so a listener may call setOnChangeListener or
            // removeOnChangeListener from inside this callback.
            if (listenerSet != null && !listenerSet.isEmpty()) {
                for (OnChangeListener listener : listenerSet) {
                    listener.onChanged(info);
                }
            }
        }

        @Override
        public void onFinish(DownloadInfo info) {
            DebugLog.debug(TAG, "DownloadInfo==" + info.savePath);
            if (downloadedData != null) {
                synchronized (downloadedData) {
                if (downloadedData.get("" + info.getOffline().getItemId()) != null) {
                    downloadedData.remove("" + info.getOffline().getItemId());
                }
                downloadedData.put("" + info.getOffline().getItemId(),
                        getDownloadInfoBySavePath(info.savePath));
                }
            }
            if (listenerSet != null && !listenerSet.isEmpty()) {
                for (OnChangeListener listener : listenerSet) {
                    listener.onFinish(info);
                }
            }
        }

        @Override
        public void onSave(DownloadInfo info) {
            // Unlike the other two events, this one does no remove first; put alone replaces the
            // entry. Listeners get onSave() without the info.
            if (downloadedData != null) {
                synchronized (downloadedData) {
                downloadedData.put("" + info.getOffline().getItemId(),
                        getDownloadInfoBySavePath(info.savePath));
                }
            }
            if (listenerSet != null && !listenerSet.isEmpty()) {
                for (OnChangeListener listener : listenerSet) {
                    listener.onSave();
                }
            }
        }

        @Override
        public void refresh() {
            // Replaces the whole cache with a fresh directory scan instead of patching single
            // entries.
            downloadedData = getNewDownloadedData();
        }
    };

	private ServiceConnection sConnect = new ServiceConnection() {

		public void onServiceConnected(ComponentName name, IBinder service) {
			downloadService = IDownloadService.Stub.asInterface(service);
            // downloadService is assigned first, so refresh() and register() see a live binder.
            // refresh() here is the manager's method, which forwards to the service.
            refresh();
			register();
		}

		public void onServiceDisconnected(ComponentName name) {
			unregister();
		}
	};


	private static DownloadManager instance;

	/**
	 * Binding is asynchronous, so on first creation startTask and delAutoDownload usually run
	 * before downloadService is set. They rely on the disk scan and on startService rather than
	 * the binder.
	 */
	public static synchronized DownloadManager getInstance() {
		if (instance == null) {
			instance = new DownloadManager(VallarexApp.getInstance());
            instance.startTask();
            instance.delAutoDownload();
		}
		return instance;
	}

    private DownloadManager(Context context) {
        this.context = context;
        bindService(context);
    }

	private void bindService(Context context) {
		context.bindService(new Intent(context, DownloadService.class),
				sConnect, Context.BIND_AUTO_CREATE);

	}

    /**
     * 自动删除自动下载缓存数据
     */
    private void delAutoDownload(){
        // Prunes only downloadType 0 entries whose state is not 6 and that were last updated
        // before now minus the expiry. Example: an expiry of 604800000 ms (7 days) deletes an
        // entry updated 8 days ago. An expiry of 0 or less turns pruning off. Iterating the sorted
        // copy lets deleteDownloaded remove cache keys without disturbing the loop.
        ArrayList<DownloadInfo> offlineList = getDownloadedList();
        if(offlineList != null){
            long cacheExpiry = CacheExpiryUtils.getCacheExpiry(VallarexApp.getInstance());
            if(cacheExpiry > 0){
                final long endTime = System.currentTimeMillis() - cacheExpiry;
                for (final DownloadInfo info : offlineList) {
                    if(info.getOffline().getDownloadType() == 0){
                        if(info.state != 6){
                            if(info.lastUpdateTime <= endTime){
                                deleteDownloaded(info);
                            }
                        }
                    }
                }
            }
        }
    }
    private void startTask() {
        // Called for its side effect of filling the cache before the service is asked to start the
        // next task.
        getDownloadedList();
        startNewTask();
    }

    @Override
    public boolean canUse3GDownload() {
        // Fixed at false; setCanUse3GDownload only forwards the choice to the service and does not
        // change this result.
        return false;
    }

    public void clearAllPlayTime() {
        // Rewrites the stored info file for each cached entry from its in-memory DownloadInfo.
        for (Map.Entry<String, DownloadInfo> item : getDownloadedData()
                .entrySet()) {
            DownloadUtils.makeDownloadInfoFile(item.getValue());
        }
    }

	@Override
	public final String getCurrentDownloadSDCardPath() {
		// Always empty; the setter forwards the path to the service but nothing is stored here.
		return "";
	}


	/**
	 * 获取下载信息
	 */
	@Override
	public HashMap<String, DownloadInfo> getDownloadingData() {
		// The service's map is preferred. On a RemoteException, or with no binder yet, a directory
		// scan keeps every parsed task whose state is neither 1 nor 4.
		if (downloadService != null) {
			try {
				return (HashMap<String, DownloadInfo>) downloadService.getDownloadingData();
			} catch (RemoteException e) {
                DebugLog.error(TAG, e);
			}
		}
        HashMap<String, DownloadInfo> downloadingData = new HashMap<String, DownloadInfo>();
        File scrapFile = new File(DownloadPathUtils.getDownloadRootPath());
        if (scrapFile.exists()) {
            String[] str = scrapFile.list();
            // list() 在目录无法读取时返回 null
            if (str != null) {
                // Two directories holding the same item id collide on one key, and the one with
                // the lower index wins because it is written last. Example: with ["a","b"] both
                // holding item 7, "b" is put first and "a" overwrites it.
                for (int i = str.length - 1; i >= 0; i--) {
                    DownloadInfo info = getDownloadInfoBySavePath(DownloadPathUtils.getDownloadRootPath()
                            + str[i] + "/");
                    if (info != null && info.getState() != 1 && info.getState() != 4) {
                        // Each scanned info gets a fresh listener bound to the manager's context.
                        info.downloadListener = new DownloadListenerImpl(context, info);
                        downloadingData.put("" + info.getOffline().getItemId(), info);
                    }
                }
            }
        }
        return downloadingData;
	}

    /**
     * 取得可用于显示的下载列表数据MAP
     */
    public HashMap<String, DownloadInfo> getDownloadDataInfo() {
        HashMap<String, DownloadInfo> data = new HashMap<String, DownloadInfo>();
        for (final DownloadInfo info : getDownloadingData().values()) {
            data.put("" + info.getOffline().getItemId(), info);
        }
        HashMap<String, DownloadInfo> downloadedMap = getDownloadedData();
        // Downloaded entries are added last, so they override downloading entries with the same
        // item id.
        data.putAll(downloadedMap);
        return data;
    }
    /**
     * Static cache shared by every caller, keyed by item id string. It is null until first read
     * and replaced wholesale by the callback's refresh.
     */
    static HashMap<String, DownloadInfo> downloadedData;

    public HashMap<String, DownloadInfo> getDownloadedData() {
        if (downloadedData == null) {
            downloadedData = getNewDownloadedData();
        }
        return downloadedData;
    }


    /**
     * 获取下载的视频IdList
     *
     */
    public HashSet<String> getDownloadDataVideoid() {
        // Union of the item ids from both sources; the set drops the duplicates.
        HashSet<String> result = new HashSet<String>();
        for (final DownloadInfo info : getDownloadingData().values()) {
            result.add("" + info.getOffline().getItemId());
        }
        for(final DownloadInfo info : getDownloadedData().values()){
            result.add("" + info.getOffline().getItemId());
        }
        return result;
    }

	/**
	 * 全部进入下载队列。
	 */
	public void createDownloads(final Offline[] offlines,final OnCreateDownloadListener lisener) {
        // The listener is installed before the request so that broadcasts sent right away are not
        // missed. If the service is not bound, nothing is queued but the receiver stays
        // registered.
        setOnCreateDownloadListener(lisener);
		try {
			if (downloadService != null) {
				downloadService.createDownloads(offlines);
			}
		} catch (RemoteException e) {
            DebugLog.error(TAG, e);
		} catch (Exception e) {
            DebugLog.error(TAG, e);
		}
	}

    /**
     * Read at receive time by the current receiver; each create call replaces it.
     */
    OnCreateDownloadListener lis = null;
    private OnCreateDownloadReceiver createReceiver = null;
    private void setOnCreateDownloadListener(OnCreateDownloadListener lisener){
        lis = lisener;
         // Only one creation receiver is registered at a time. Passing a null listener just
         // unregisters the previous one.
         if (createReceiver != null) {
             context.unregisterReceiver(createReceiver);
             createReceiver = null;
         }
         if(lisener != null){
             // 创建接收器和过滤器，并注册
             createReceiver = new OnCreateDownloadReceiver(){

                 @Override
                 public void onfinish(boolean isNeedRefresh) {
                     // Each event handler on the listener is optional and is skipped when null.
                     if(lis.onCreateDownloadFinish != null) {
                         lis.onCreateDownloadFinish.onfinish(isNeedRefresh);
                     }
                 }

                 @Override
                 public void onOneReady() {
                     if(lis.onCreateDownloadOneReady != null){
                         lis.onCreateDownloadOneReady.onOneReady();;
                     }
                 }

                 @Override
                 public void onOneFailed() {
                     if(lis.onCreateDownloadOneFailed != null){
                         lis.onCreateDownloadOneFailed.onOneFailed();
                     }
                 }
             };
             IntentFilter filter = new IntentFilter();
             filter.addAction("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY");
             filter.addAction("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED");
             filter.addAction("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY");
             // From API 33 the export flag can be passed; RECEIVER_NOT_EXPORTED keeps broadcasts
             // from other apps from reaching this receiver.
             if (android.os.Build.VERSION.SDK_INT >= 33) {
                 context.registerReceiver(createReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
             } else {
                 context.registerReceiver(createReceiver, filter);
             }
         }
    }

    /**
     * 监听OnCreateDownload的广播事件
     */
    public abstract class OnCreateDownloadReceiver extends BroadcastReceiver{
        public abstract void onfinish(boolean isNeedRefresh);

        public abstract void onOneReady();

        public abstract void onOneFailed();

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_READY".equals(action)){
                DebugLog.debug("Download_OnCreateDownloadListener","on One Ready()");
                onOneReady();
            }else if("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ALL_READY".equals(action)){
                // A broadcast without the extra is treated as needing a refresh.
                boolean isNeedRefresh = intent.getBooleanExtra("isNeedRefresh",true);
                DebugLog.debug("Download_OnCreateDownloadListener","on All Ready():" + isNeedRefresh);
                onfinish(isNeedRefresh);
            }else if("com.vallarex.service.download.ACTION_CREATE_DOWNLOAD_ONE_FAILED".equals(action)){
                DebugLog.debug("Download_OnCreateDownloadListener","on One Failed()");
                onOneFailed();
            }
        }
    }
    /**
     * 单个进入下载队列。
     */
    public void createDownload(final Offline offline, final OnCreateDownloadListener lisener) {
        // Same flow as createDownloads, for a single Offline.
        setOnCreateDownloadListener(lisener);
        try {
            if (downloadService != null) {
                downloadService.createDownload(offline);
            }
        } catch (RemoteException e) {
            DebugLog.error(TAG, e);
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }
    }

	@Override
	public boolean deleteDownloading(final String taskId) {
        DebugLog.debug(TAG, "deleteDownloading() :" + taskId);
		try {
            downloadService.delete(taskId);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
		return false;
	}

	@Override
	public void pauseDownload(String taskId){
		try {
           downloadService.pause(taskId);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}

	}

	@Override
	public void refresh() {
		try {
			downloadService.refresh();
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	public void register() {
		// Failures here are swallowed without logging, unlike unregister.
		try {
			if (downloadService != null) {
				downloadService.registerCallback(mCallback);
			}
		} catch (RemoteException e) {
		} catch (Exception e) {
		}
	}

	public void unregister() {
		try {
			if (downloadService != null) {
				downloadService.unregister();
			}
		} catch (RemoteException e) {
			DebugLog.error(TAG, e);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	public void setOnChangeListener(OnChangeListener listener) {
		// Listeners are notified from binder threads, not necessarily the main thread.
		listenerSet.add(listener);
	}

	public void removeOnChangeListener(OnChangeListener listener) {
		listenerSet.remove(listener);
	}

	@Override
	public void setCanUse3GDownload(boolean canUse) {
		try {
			downloadService.setCanUse3GDownload(canUse);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	@Override
	public void setCurrentDownloadSDCardPath(String path) {
		try {
			downloadService.setCurrentDownloadSDCardPath(path);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	@Override
	public void setDownloadFormat(int format) {
	}

	public void setTimeStamp(long timeStamp) {
		try {
			downloadService.setTimeStamp(timeStamp);
		} catch (Exception e) {
			DebugLog.error(TAG, e);
		}
	}

	@Override
	public void startDownload(String taskId) {
		try {

           downloadService.down(taskId);

		} catch (Exception e) {
            DebugLog.error(TAG, e);
		}

	}

    @Override
    public void stopAllTask() {
        try {

            downloadService.stopAllTask();
        } catch (Exception e) {
            DebugLog.error(TAG, e);
        }
    }

	/**
	 * States 1, 6 and 4 count as stored on disk: the entry is marked 4 and dropped from the cache,
	 * its directory is deleted on a background thread so the caller does not block on file I/O,
	 * and the service is asked to start the next task. Any other state is handed to the service as
	 * an active task to delete by task id.
	 */
	public boolean deleteDownloaded(final DownloadInfo info) {
        DebugLog.debug(TAG,"deleteDownloaded() :"+info.getOffline().getTitle());
        if (info != null
                && (info.getState() == 1
                || info.getState() == 6
                || info.getState() == 4)) {
            info.setState(4);
            downloadedData.remove("" + info.getOffline().getItemId());
            new Thread() {
                @Override
                public void run() {
                    DownloadPathUtils.deleteFile(info.savePath);
                }
            }.start();
            startNewTask();
        } else {
            downloadedData.remove("" + info.getOffline().getItemId());
            deleteDownloading(info.getTaskId());
        }
        // Always reports true, even when the service call fails.
        return true;

    }



	public boolean deleteDownloadeds(final ArrayList<DownloadInfo> infos) {
		// No-op that always reports success.
		return true;
	}

	/**
	 * 扫描下载目录，读取所有下载信息
	 *
	 * @return 所有数据
	 */
	final HashMap<String, DownloadInfo> getNewDownloadedData() {
		// Unlike the fallback in getDownloadingData, every parsed directory is kept regardless of
		// state. The map is empty when the root is missing or cannot be listed.
		HashMap<String, DownloadInfo> downloadedData = new HashMap<String, DownloadInfo>();

		File scrapFile = new File(DownloadPathUtils.getDownloadRootPath());
		if (scrapFile.exists()) {
			String[] str = scrapFile.list();
			// list() 在目录无法读取时返回 null
			if (str != null) {
				for (int i = str.length - 1; i >= 0; i--) {
					DownloadInfo info = getDownloadInfoBySavePath(DownloadPathUtils.getDownloadRootPath()
							+ str[i] + "/");
					if (info != null) {
						info.downloadListener = new DownloadListenerImpl(context,info);
						downloadedData.put("" + info.getOffline().getItemId(), info);
					}
				}
			}
		}
		return downloadedData;
	}

    public ArrayList<DownloadInfo> getDownloadedList() {
        ArrayList<DownloadInfo> offlineList = new ArrayList<DownloadInfo>();
        HashMap<String, DownloadInfo> data = getDownloadedData();
        // The copy is made under the map lock so callers can iterate it while callbacks keep
        // editing the cache. Sorting uses DownloadInfo's natural order.
        synchronized (data) {
        for (Map.Entry<String, DownloadInfo> item : data.entrySet()) {
            offlineList.add(item.getValue());
        }
        }
        if (offlineList != null && offlineList.size() > 1) {
            Collections.sort(offlineList);
        }
        return offlineList;
    }

    public ArrayList<DownloadInfo> getOfflineList() {
        ArrayList<DownloadInfo> offlineList = new ArrayList<DownloadInfo>();
        HashMap<String, DownloadInfo> data = getDownloadedData();
        synchronized (data) {
        for (Map.Entry<String, DownloadInfo> item : data.entrySet()) {
            DownloadInfo info = item.getValue();
            // Entries of downloadType 0 are skipped unless their state is 6 or 1; other types are
            // always kept. Examples: type 0 with state 6 is kept, type 0 with state 3 is skipped,
            // type 2 with state 3 is kept.
            if (info != null
                    && info.getOffline().getDownloadType() == 0
                    && info.getState() != 6
                    && info.getState() != 1) {
                continue;
            }
            offlineList.add(info);
        }
        }
        if (offlineList != null && offlineList.size() > 1) {
            Collections.sort(offlineList);
        }
        return offlineList;
    }

    public ArrayList<DownloadInfo> getSaveList() {
        ArrayList<DownloadInfo> offlineList = new ArrayList<DownloadInfo>();
        HashMap<String, DownloadInfo> data = getDownloadedData();
        synchronized (data) {
        for (Map.Entry<String, DownloadInfo> item : data.entrySet()) {
            DownloadInfo info = item.getValue();
            // Keeps state 6 only.
            if (info != null && info.getState() == 6) {
                offlineList.add(info);
            }
        }
        }
        if (offlineList != null && offlineList.size() > 1) {
            Collections.sort(offlineList);
        }
        return offlineList;
    }


	public ArrayList<DownloadInfo> getDownloadInfoListById(String showId) {
		return null;
	}

    public DownloadInfo getDownloadInfo(Long videoId) {
        HashMap<String, DownloadInfo> downloadedMap = getDownloadedData();
        // The Long is matched as its decimal string, e.g. 42L looks up "42".
        return downloadedMap != null ? downloadedMap.get(videoId.toString()) : null;
    }

    public DownloadInfo getDownloadInfo(String url, int itemType) {
        return null;
    }

	/**
	 * 取得下载过的视频。
	 */
	public DownloadInfo getDownloaded(Long videoId) {
		DownloadInfo info = getDownloadedData().get(videoId.toString());
		// Only entries in state 1 or 6 are returned; others give null even when cached.
		return (info != null && (info.state == 1 || info.state == 6))? info : null;
	}

	public DownloadInfo getEDDownloadInfo(String videoId) {
		return null;

	}

	public HashMap<String, DownloadInfo> getEDGroupDownloadInfo(long curMusicId) {
		return null;

	}

	@Override
	public int getDownloadFormat() {
		return 1;
	}

	public int getHowManyDownloadsByShowId(String showId) {
		return 0;
	}

	@Override
	public void startNewTask() {
        // Sent as a startService intent so it works without the binder, and it starts the service
        // if it is not running.
        Intent intent = new Intent(context, DownloadService.class);
        intent.setAction("startNewTask");
        context.startService(intent);
	}

	public DownloadInfo getNextDownloadInfo(String title) {

		return null;
	}

	public boolean isFinish(Long videoId) {
		ArrayList<DownloadInfo> datas = getDownloadedList();
        if (datas != null) {
            for (DownloadInfo info : datas) {
                // The cache has one entry per item id, so at most one match exists and the loop
                // stops at it.
                if (info.getOffline().getItemId().equals(videoId)) {
                    if (info.state == 6 || info.state == 1) {
                    	return true;
                    }
                    break;
                }
            }
        }
        return false;
	}


	public int getDownloaded() {
		ArrayList<DownloadInfo> datas = getDownloadedList();
		
		int newDownloaded = 0;
		if (datas != null) {
			for (DownloadInfo info : datas) {
				// Counts cache entries in state 1 or 6.
				if (info.state == 1 || info.state == 6) {
					newDownloaded++;
				}
			}
		}
		return newDownloaded;
	}

	public boolean deleteAllDownloaded() {
		return true;
	}

	@Override
	public boolean deleteAllDownloading() {
        DebugLog.debug(TAG,"deleteAllDownloading()");
        boolean isOK = false;
        try {
            // Reports the service's answer; stays false when the binder is missing or the call
            // throws.
            isOK = downloadService.deleteAll();
        } catch (Exception e) {
            DebugLog.error(TAG,e);
        }
        return isOK;
	}
}
