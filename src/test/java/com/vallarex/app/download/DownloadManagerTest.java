package com.vallarex.app.download;

import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.StubBackendRule;
import com.vallarex.service.store.db.Offline;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/** An item is taken into the downloads with its picture, fetched from the file the server serves. */
@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    @Rule public StubBackendRule backend = new StubBackendRule();

    private final byte[] picture = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3, 4, 5};
    private DownloadManager manager;

    /** The server keeps an uploaded picture and serves it at the URL it answers. */
    private String served() throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("method", "img.qd.app.upload.image")
                .addFormDataPart("uploadFile0", "spring.png", RequestBody.create(MediaType.parse("image/png"), picture))
                .build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(backend.server().baseUrl()).post(body).build()).execute()) {
            String json = JSON.parseObject(response.body().string()).getString("json");
            return JSON.parseArray(json, String.class).get(0);
        }
    }

    @Before
    public void boundService() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class),
                Robolectric.buildService(DownloadService.class).create().get().onBind(null));
        // the manager keeps its instance and the records it read in statics, the service its tasks: each test binds anew
        DownloadServiceManager.getInstance().getDownloadingData().clear();
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "downloadedData", null);
        manager = DownloadManager.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private DownloadInfo download(String itemId) throws Exception {
        Offline offline = new Offline();
        offline.setItemId(itemId);
        offline.setTitle("春耕");
        offline.setHpic(served());
        offline.setChannelImage(served());
        manager.createDownload(offline, null);
        waitUntil(() -> manager.getDownloadedData().containsKey(itemId));
        return manager.getDownloadedData().get(itemId);
    }

    @Test
    public void anItemIsSavedWithItsPictureWaitingForItsVideo() throws Exception {
        DownloadInfo info = download("12");

        assertEquals(5, info.getState());
        assertEquals("春耕", info.getOffline().getTitle());
        assertEquals(info.savePath + "1.jpg", info.getOffline().getHpic());
        assertArrayEquals(picture, Files.readAllBytes(new File(info.savePath, "1.jpg").toPath()));
        assertEquals(1, manager.getDownloadDataVideoid().size());
    }

    @Test
    public void aDeletedDownloadLeavesNoFiles() throws Exception {
        DownloadInfo info = download("13");

        manager.deleteDownloaded(info);

        assertFalse(manager.getDownloadedData().containsKey("13"));
        assertFalse(new File(info.savePath).exists());
    }

    @Test
    public void theCallerHearsWhenTheItemIsReady() throws Exception {
        Offline offline = new Offline();
        offline.setItemId("15");
        offline.setTitle("春耕");
        offline.setHpic(served());
        offline.setChannelImage(served());
        boolean[] heard = new boolean[2];
        OnCreateDownloadListener listener = new OnCreateDownloadListener();
        listener.onCreateDownloadOneReady = () -> heard[0] = true;
        listener.onCreateDownloadFinish = isNeedRefresh -> heard[1] = true;
        manager.createDownload(offline, listener);

        waitUntil(() -> heard[0] && heard[1]);
        assertTrue(manager.getDownloadedData().containsKey("15"));
    }

    /** No screen of the app calls start or pause: the manager is the front that offers them. */
    @Test
    public void aStartedDownloadThatFindsNoSegmentsIsMarkedFailedAndAPauseKeepsItsState() throws Exception {
        String taskId = download("14").getTaskId();
        DownloadInfo task = manager.getDownloadingData().get(taskId);

        manager.startDownload(taskId);
        waitUntil(() -> task.getState() == 2);
        manager.stopAllTask();

        assertEquals(2, task.getState());
        assertEquals(task, manager.getDownloadingData().get(taskId));
    }
}
