/*
 * Downloads one task as a series of numbered segments on its own thread, appending each segment's
 * bytes to a file named after its segment index under the task's save path. run gets the segment
 * URLs by passing the task's stored HTML to the parser and totals their sizes. It then calls
 * downloadSegment for each segment in turn, which reuses any partial file through checkAndGetFile
 * and opens a ranged connection with getInputStreamFromURL. Progress, per-segment completion and
 * task state are all written into the shared DownloadInfo, while the volatile cancel and pause
 * flags let other threads stop or suspend the copy loop between reads.
 */
package com.vallarex.app.download;

import com.vallarex.app.VallarexApp;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.app.framework.util.DebugLog;
import com.vallarex.app.parser.VkParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;

/**
 * 下载线程
 */
public final class FileDownloadThread extends Thread {
	
	private static final String TAG = "Download_Thread"; 
    /**
     * Task being downloaded; its segId is 1-based, and its size, progress and state fields change
     * as bytes arrive.
     */
    private DownloadInfo info;
    private DownloadServiceManager download;
    /**
     * Counts reconnect attempts within one getInputStreamFromURL call chain and is reset to 0
     * before that chain returns, so each segment starts fresh.
     */
    private int retryCount = 0;
    private volatile boolean cancel = false;
    /**
     * While set, the copy loop sleeps in 500 ms steps after writing its current chunk, keeping the
     * connection open.
     */
    private volatile boolean pause = false;
    private static final int BUFFER_SIZE = 4096; // 缓冲区大小
    /**
     * Only stores the task and derives the segment directory; nothing touches disk or network
     * until run.
     */
    public FileDownloadThread(DownloadInfo info) {
    	super("FileDownloadThread");
        this.info = info;
        this.download = DownloadServiceManager.getInstance();
        videoFile = info.savePath + "file/";
        DebugLog.debug(TAG,"svideoFile="+videoFile);
    }

    /* (non-Javadoc)
     * @see java.lang.Thread#run()
     */
    @Override
    public void run() {
        super.run();
        if (cancel) {
            return;
        }
        // Segment files are created inside this directory, so it must exist before checkAndGetFile
        // runs.
        DownloadUtils.createDirs(videoFile);

        // If the task's info file cannot be written, the thread stops before any network work and
        // records exception id 8.
        if (!DownloadUtils.makeDownloadInfoFile(info)) {
            info.setExceptionId(8);
            return;
        }

        if (cancel) {
            return;
        }
        DebugLog.debug(TAG,"run== 1");
        if (!hasEnoughSpace(info.size - info.downloadedSize)) {
            info.setExceptionId(3);
            info.setState(5);
            return;
        }

        DebugLog.debug(TAG,"run== 2");
        // State 0 is the only state in which downloadSegment keeps copying bytes.
        info.setState(0);
        DebugLog.debug(TAG,"down load ~~ step 5 : " + info.getOffline().getHtml());
        List<String> urls = null;
        List resvideos = VkParser.getInstance().getVideoParser(info.getOffline().getHtml(), 1, VallarexApp.convertSeconds(info.getOffline().getSeconds()));
        if (resvideos != null && resvideos.size() > 0) {
        	urls = resvideos;
        }
        // If no segment URLs are found, the thread stops and marks the task as failed.
        if (urls == null || urls.size() <= 0) {
        	cancel = true;
        	info.setState(2);
            return;
        }
        DebugLog.debug(TAG,"run== 3=="+urls.size());
        info.segCount = urls.size();
    	// The total is recomputed from the URLs on every run, so progress is the downloadedSize
    	// already counted divided by this fresh total.
    	info.size = DownloadUtils.downloadFileSize(urls);
    	info.setProgress(info.downloadedSize * 100d / info.size);
        DebugLog.debug("filesize","size=="+info.size);
        info.setSegsUrl(urls);
        // Existing arrays are kept, so a resumed task keeps earlier segments' completion flags and
        // lengths, which checkAndGetFile sums to rebuild downloadedSize.
        if (info.segsComplete == null) {
        	info.segsComplete = new boolean[urls.size()];
        	info.segsSize = new long[urls.size()];
        }
        
        // Segments run in order from the current segId; a state of 1 or 4 set elsewhere ends the
        // loop before the next segment.
        while (!cancel && info.segId <= info.segCount && info.getState() != 1
                && info.getState() != 4) {
        	DebugLog.debug(TAG,"run==4==");
            // false means the segment did not finish, through an error, cancel or a state change;
            // segId is not advanced, so a later run resumes the same segment.
            if (!downloadSegment(info)) {
                break;
            }
            DebugLog.debug(TAG,"run==5=="+info.segId+"==="+info.segCount);
            // The task finishes only when the last segment's flag is set; it is then removed from
            // the manager's downloading map under taskId and given state 1.
            if(info.segId == info.segCount) {
            	DebugLog.debug(TAG,"run==6=="+info.savePath);
            	if(info.segsComplete[info.segId-1]) {
            		cancel = true;
            		download.getDownloadingData().remove(info.taskId);
                	 info.setState(1);
            		break;
            	}
            } else {
            	// The next segment starts at byte 0, and checkAndGetFile corrects this if its file
            	// already holds data.
            	info.segId ++;
            	info.segDownloadedSize = 0;
            }

        }
        // Every exit from the loop marks the thread stopped, so isStop reports true.
        cancel = true;
    }
    
    public void pause() {
        pause = true;
    }
    
    /**
     * 取消下载线程
     */
    public void stopDownload() {
    	// Setting cancel ends the copy loop and releases its pause wait, even though pause stays
    	// set.
    	pause = true;
        cancel = true;
    }

    /**
     * Unlike stopDownload, this clears pause so the flag is not left set after cancelling.
     */
    public void cancel() {
        cancel = true;
        pause = false;
    }

    /**
     * A paused copy loop notices this within about 500 ms.
     */
    public void goOn() {
        pause = false;
    }
    
    public boolean isStop() {
        return cancel;
    }
    
    /**
     * Returns the current segment's file after realigning segDownloadedSize and downloadedSize
     * with the bytes on disk, or null if the file cannot be created. downloadedSize becomes the
     * current file's length plus segsSize of every earlier segment; for example, segId 3, segsSize
     * {500, 700} and a 200-byte file give 1400.
     */
    private File checkAndGetFile(DownloadInfo info) {
    	File tempfile = null;
    	long segDownloadedSize = 0;
    	int i = 0;
        // 本地文件有效性检查
    	tempfile = new File(videoFile + info.segId);
        if (tempfile.exists() && tempfile.isFile()) {
        	segDownloadedSize = tempfile.length();
            // When the file length differs from the recorded count, the file length wins.
            if (info.segDownloadedSize != segDownloadedSize) {
            	info.segDownloadedSize = segDownloadedSize;
            	for(i=0;i<info.segId-1;i++) {
            		segDownloadedSize += info.segsSize[i];
            	}
            	info.downloadedSize = segDownloadedSize;
            	return tempfile;
            }
            // With a single segment the file length is the whole download, so downloadedSize is
            // synced even when the counts already matched.
            if(info.segCount == 1) {
    	        if(info.downloadedSize != segDownloadedSize) {
    	        	info.downloadedSize = segDownloadedSize;
    	        }
            }
            return tempfile;
        } else {
        	// A directory at the segment path would block createNewFile, so it is removed first.
        	if(tempfile.isDirectory())  {
        		DownloadPathUtils.deleteFile(tempfile);
        	}
        }
        
        try {
            tempfile.createNewFile();
        } catch (IOException e) {
            return null;
        }
        info.segDownloadedSize = 0;
        segDownloadedSize = 0;
        for(i=0;i<info.segId-1;i++){
        	segDownloadedSize += info.segsSize[i];
        }
        info.downloadedSize = segDownloadedSize;
        return tempfile;
    }

    /**
     * 每段下载
     * @param info
     * @return
     */
    private boolean downloadSegment(DownloadInfo info) {
    	// Returns true only once the current segment is complete. A negative endPosition means the
    	// server sent no length, so completion means reaching end of stream. A failed connection
    	// or a caught exception sets state 2; stopping early leaves the state unchanged.
    	boolean result = false;
    	long segDownloadedSize = 0;
    	long endPosition = 0;
    	// Cleared first so that an interrupted attempt never leaves the segment marked done.
    	info.segsComplete[info.segId-1] = false;//当前段未下载完毕
    	File file = checkAndGetFile(info);
    	DebugLog.debug(TAG,"file=0=="+info.segId);
    	if (file == null) {
    		cancel = true;
			info.setState(2);
    		return result;
    	}
    	DebugLog.debug(TAG,"file="+file.getName());
    	// Cleared so a failed connection cannot leave the previous segment's length in place.
    	this.vlength = 0;
    	InputStream inputStream = getInputStreamFromURL(info.getSegsUrl().get(info.segId-1));
    	if(inputStream == null) {
    		cancel = true;
			info.setState(2);
    		return result;
    	}
    	// endPosition is the bytes already on disk plus the Content-Length of the ranged response
    	// that getInputStreamFromURL stored in vlength.
    	endPosition = this.vlength > 0 ? this.vlength + info.segDownloadedSize : this.vlength;
    	this.vlength = 0;
    	segDownloadedSize = info.segDownloadedSize;
    	DebugLog.debug("filesize","endPosition=="+endPosition);
    	if(segDownloadedSize >= endPosition && endPosition>0) {
    		info.segsComplete[info.segId-1] = true;//当前段已下载完毕
    		return true;
    	}
    	BufferedInputStream in = null;
		BufferedOutputStream out = null;
        try {
        	in = new BufferedInputStream(inputStream);
            // Append mode matches the Range start, which is the file length that checkAndGetFile
            // recorded.
            out = new BufferedOutputStream(new FileOutputStream(file, true));
            byte[] buf = new byte[BUFFER_SIZE];
            int bytesRead = 0;
            DebugLog.debug(TAG,"file=1");
            // Cancel and state are checked again after the blocking read. With endPosition 0 the
            // loop never runs, and the check below marks the segment complete.
            while (!cancel && (endPosition < 0 || segDownloadedSize < endPosition) && info.getState() == 0 && (bytesRead = in.read(buf, 0, BUFFER_SIZE)) != -1
                	&& !cancel && info.getState() == 0) {
            	out.write(buf, 0, bytesRead);
            	segDownloadedSize += bytesRead;
            	// On an overshooting read, only the part up to endPosition is counted.
            	// E.g. 900 done, 200 read, end 1000 adds 100.
            	if(endPosition >= 0 && segDownloadedSize > endPosition) {
            		info.segDownloadedSize += (bytesRead-(segDownloadedSize-endPosition));
	                info.downloadedSize += (bytesRead-(segDownloadedSize-endPosition));
            	} else {
	                info.segDownloadedSize = segDownloadedSize;
	                info.downloadedSize += bytesRead;
            	}
            	DebugLog.debug(TAG,"file=3=="+(info.downloadedSize * 100d / info.size));
	            info.setProgress(info.downloadedSize * 100d / info.size);
	            if (info.retry != 0) {
	                info.retry = 0;
	            }
	            // After a chunk is written, pausing blocks here; cancel also releases the wait.
	            while (pause && !cancel) {
	                try {
	                    sleep(500);
	                } catch (InterruptedException e) {
	                }
	            }
            }
            // With a known length the segment completes when the count reaches endPosition; with
            // an unknown length it completes only if the last read hit end of stream.
            if(endPosition < 0 ? bytesRead == -1 : segDownloadedSize >= endPosition) {//整段下载完毕
        		info.segsComplete[info.segId-1] = true;//当前段下载完毕
        		// Stores the full byte count, including any overshoot, which later segments add to
        		// find their offset.
        		info.segsSize[info.segId-1] = segDownloadedSize;
        	} else {//当前段没尚未下载完毕
        		return result;
        	}
            return true;
        } catch (NumberFormatException mape) {
        } catch (SocketTimeoutException e) {
        } catch (SocketException e) {
        } catch (FileNotFoundException e) {
        } catch (IOException e) {
        } finally {
        	// Runs on every path, including the returns above; out is closed first so buffered
        	// bytes are flushed to the segment file.
        	try {
	        	if (out != null) {
	        		out.close();
	        	}
	            if (in != null) {
	            	in.close();
	            }
	            if(inputStream != null) {
	            	inputStream.close();
	            }
        	} catch (IOException e) {
	        }
        }
        // Reached only after one of the caught exceptions.
        info.setState(2);
        return result;
    }
    
    /**
     * 连接URL
     * @param urlString URL
     * @return 下载段输入流
     */
    private InputStream getInputStreamFromURL(String urlString) {
    	InputStream inputStream = null;
    	if(urlString == null || urlString.length() == 0) {
    		retryCount = 0;
    		return inputStream;
    	}
    	URL url = null;
    	HttpURLConnection urlConn = null;
    	try {
            url = new URL(urlString);
            urlConn = (HttpURLConnection) url.openConnection();
            urlConn.setConnectTimeout(10000);// 10s超时
            urlConn.setReadTimeout(10000);
            urlConn.setAllowUserInteraction(true);
            // Resumes the segment by requesting only the bytes after those already in its file.
            urlConn.setRequestProperty("Range", "bytes=" + info.segDownloadedSize + "-");//从哪里开始
            urlConn.connect();
            int code = urlConn.getResponseCode();
            // 404 and 403 return null immediately, without the retry below.
            if (code == 404) {
            	retryCount = 0;
            	return inputStream;
            }
            if (code == 403 ) {
            	retryCount = 0;
            	return inputStream;
            }
            inputStream = urlConn.getInputStream();
            // -1 when the server sends no length; downloadSegment adds this to the bytes on disk
            // to get endPosition.
            vlength = urlConn.getContentLength();
        } catch (IOException e) {
        	// Retries once by recursion, so each call makes at most two connection attempts.
        	if (retryCount < 1) {
            	retryCount++;
            	return getInputStreamFromURL(urlString);
            }
        }
        retryCount = 0;
        return inputStream;
    }
    
    public int getDownloadType() {
    	if (info != null) {
    		return info.getOffline().getDownloadType();
    	}
    	return -1;
    }
    
    public String getTaskId() {
    	if (info != null) {
    		return info.taskId;
    	}
    	return null;
    }

    private boolean hasEnoughSpace(long size) {
        return true;
    }
    /**
     * Content length of the latest connection, handed from getInputStreamFromURL to
     * downloadSegment.
     */
    private long vlength;
    /**
     * Segment directory, ending in a separator so a segment id can be appended directly.
     */
    private String videoFile = "";
}
