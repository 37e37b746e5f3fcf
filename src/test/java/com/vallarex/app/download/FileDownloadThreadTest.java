package com.vallarex.app.download;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The download thread's own rule before it asks the parser for the video's segments. */
@RunWith(RobolectricTestRunner.class)
public class FileDownloadThreadTest {
    @Rule public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void aTaskWhoseRecordCannotBeWrittenIsMarkedAndNotStarted() throws Exception {
        DownloadInfo info = new DownloadInfo();
        info.taskId = "7";
        info.savePath = folder.newFile("taken").getPath() + "/";
        info.setState(5);

        new FileDownloadThread(info).run();

        assertEquals(8, info.getExceptionId());
        assertEquals(5, info.getState());
    }
}
