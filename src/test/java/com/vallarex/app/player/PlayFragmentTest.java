package com.vallarex.app.player;

import static com.vallarex.app.BrowseSupport.click;
import static com.vallarex.app.BrowseSupport.texts;
import static com.vallarex.app.BrowseSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.fastjson.JSON;
import com.vallarex.app.download.DownloadInfo;
import com.vallarex.app.download.DownloadManager;
import com.vallarex.app.framework.util.DownloadPathUtils;
import com.vallarex.service.store.db.Offline;
import com.vallarex.service.store.model.Video;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

/** The player plays the video it is given through the Vitamio stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PlayFragmentTest {

    /** The screen that hosts the player: a frame for it, online or local play, what it is told. */
    static class Host implements PlayContext, PlayCallback {
        PlayerLayout layout;
        boolean local;
        boolean closed;
        int selected = -1;

        @Override public boolean isLocalPlay() { return local; }
        @Override public PlayCallback getPlayCallback() { return this; }
        @Override public PlayerLayout getPlayerLayout() { return layout; }
        @Override public Object getParam(String key) { return null; }
        @Override public void setPlayerClosed(boolean closed) { this.closed = closed; }
        @Override public void setPlayStatus(int status) { }
        @Override public void setCurrentIndex(int index) { }
        @Override public void onPlayModeChanged(int mode) { }
        @Override public long getProgress() { return 0; }
        @Override public void saveProgress(long progress) { }
        @Override public void onVideoSelected(int index) { selected = index; }
        @Override public void onReset() { }
    }

    private final Host host = new Host();

    /** DownloadManager keeps its instance and the records it read in statics: each test starts without them. */
    @Before
    public void freshDownloadManager() {
        ReflectionHelpers.setStaticField(DownloadManager.class, "instance", null);
        ReflectionHelpers.setStaticField(DownloadManager.class, "downloadedData", null);
    }

    private PlayFragment open() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.layout = new PlayerLayout(activity);
        host.layout.setId(View.generateViewId());
        activity.setContentView(host.layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 600));
        PlayFragment fragment = new PlayFragment();
        fragment.setPlayContext(host);
        activity.getSupportFragmentManager().beginTransaction().add(host.layout.getId(), fragment).commitNow();
        return fragment;
    }

    private static Video video(long itemId, String title, String html) {
        Video video = new Video();
        video.setItemId(itemId);
        video.setTitle(title);
        video.setHtml(html);
        return video;
    }

    private static String playing(PlayFragment fragment) {
        return ReflectionHelpers.getField(fragment.getVideoView(), "path");
    }

    @Test
    public void theVideoItIsGivenIsPlayedAndNamed() {
        PlayFragment fragment = open();
        List<Video> list = Arrays.asList(video(7L, "田间新闻", "http://127.0.0.1:9/v/7.mp4"),
                video(8L, "果园直播", "http://127.0.0.1:9/v/8.mp4"));
        fragment.playList(list, 1, 0);

        // on the mobile network the device reports, the user is first told of the cost and goes on
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("当前是2g/3g/4g网络，播放会花费流量！", shadowOf(warning).getMessage().toString());
        click(warning.getButton(DialogInterface.BUTTON_NEGATIVE));
        waitUntil(() -> playing(fragment) != null);
        assertEquals("http://127.0.0.1:9/v/8.mp4", playing(fragment));
        assertTrue(fragment.getVideoView().isPlaying());
        assertEquals(1, host.selected);
        assertTrue(texts(host.layout).contains("果园直播"));
    }

    @Test
    public void aDownloadedVideoPlaysFromItsFiles() throws Exception {
        String dir = DownloadPathUtils.getDownloadPath() + "9/";
        new File(dir + "file").mkdirs();
        Files.write(new File(dir + "file/1").toPath(), new byte[]{1, 2, 3});
        Offline offline = new Offline();
        offline.setItemId("9");
        DownloadInfo info = new DownloadInfo();
        info.setOffline(offline);
        info.setSavePath(dir);
        info.setState(1);
        Files.write(new File(dir, "info.json").toPath(), JSON.toJSONString(info).getBytes(StandardCharsets.UTF_8));

        PlayFragment fragment = open();
        fragment.playList(Arrays.asList(video(9L, "已下载", "http://127.0.0.1:9/v/9.mp4")), 0, 0);

        waitUntil(() -> playing(fragment) != null);
        assertEquals(dir + "file/1", playing(fragment));
    }

    @Test
    public void anIndexPastTheListClosesThePlayer() {
        PlayFragment fragment = open();
        fragment.playList(Arrays.asList(video(7L, "田间新闻", "http://127.0.0.1:9/v/7.mp4")), 1, 0);

        assertTrue(host.closed);
        assertFalse(fragment.getVideoView().isPlaying());
        assertEquals("视频有误...", texts(ShadowToast.getLatestToast().getView()).get(0));
    }
}
