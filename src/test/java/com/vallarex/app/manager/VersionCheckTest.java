package com.vallarex.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.framework.api.ApiUrls;
import com.vallarex.app.framework.model.VersionBean;
import com.vallarex.app.framework.net.bean.HttpResultModel;
import com.vallarex.app.http.HttpCallback;
import com.vallarex.app.http.HttpEntity;
import com.vallarex.app.service.api.ApiClient;
import com.vallarex.app.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;

/**
 * Job 10: a version newer than the installed one (versionCode 1) is downloaded from the backend
 * and then offered for install; one that is not newer is not downloaded.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    private VersionBean fetchVersion(Application app) throws Exception {
        final String[] json = new String[1];
        ApiClient.request(app, ApiClient.resourcesUri, new HashMap<String, String>(), ApiUrls.version, new HttpCallback() {
            @Override
            public void onSuccess(HttpEntity entity) {
                HttpResultModel result = entity.parseResult(entity.getRetDetail());
                json[0] = result.getJson();
            }

            @Override
            public void onFailure(HttpEntity entity) {
                json[0] = "";
            }
        });
        for (int i = 0; i < 200 && json[0] == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        return JSON.parseObject(json[0], VersionBean.class);
    }

    @Test
    public void newerVersionIsDownloadedThenOfferedForInstall() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        JSONObject row = new JSONObject();
        row.put("versionCode", 2);
        row.put("versionName", "2.0");
        row.put("title", "新版本");
        row.put("content", Arrays.asList("修复问题"));
        row.put("type", 1);
        backend.server().store().insert("versions", "id", row);

        VersionBean version = fetchVersion(app);
        assertEquals(Integer.valueOf(2), version.getVersionCode());
        VersionManager manager = VersionManager.getInstance(app);
        final boolean[] finished = new boolean[1];
        manager.addVersionListener(() -> finished[0] = true);
        assertTrue(manager.isNewVersion(version, app));
        for (int i = 0; i < 250 && !finished[0]; i++) {
            Thread.sleep(20);
        }
        assertTrue("the download finished", finished[0]);

        VersionBean offered = manager.getInstallPage(app);
        assertNotNull("a downloaded newer version is offered", offered);
        assertEquals("2.0", offered.getVersionName());
        File apk = new File(FileUtil.getVersionDir() + "app.apk");
        assertEquals("apk 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        // the same version again is not newer than the one already downloaded
        assertFalse(manager.isNewVersion(fetchVersion(app), app));
    }
}
