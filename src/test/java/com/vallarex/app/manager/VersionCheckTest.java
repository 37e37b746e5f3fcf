package com.vallarex.app.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Application;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.vallarex.app.BrowseSupport;
import com.vallarex.app.StubBackendRule;
import com.vallarex.app.activity.MainActivity;
import com.vallarex.app.dialog.VersionDialog;
import com.vallarex.app.util.FileUtil;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import static org.robolectric.Shadows.shadowOf;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/**
 * MainActivity asks the backend for the version when it opens; a version newer than the installed one
 * (versionCode 1) is downloaded, and the next start offers it for install.
 */
@RunWith(RobolectricTestRunner.class)
public class VersionCheckTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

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

        Robolectric.buildActivity(MainActivity.class).setup();
        BrowseSupport.waitUntil(() -> VersionManager.getInstance(app).getInstallPage(app) != null);
        File apk = new File(FileUtil.getVersionDir() + "app.apk");
        assertEquals("apk 2.0", new String(Files.readAllBytes(apk.toPath()), "UTF-8"));

        MainActivity next = Robolectric.buildActivity(MainActivity.class).setup().get();
        DialogFragment offer = (DialogFragment) next.getSupportFragmentManager().findFragmentByTag("version");
        assertNotNull("the downloaded version is offered", offer);
        assertTrue(BrowseSupport.texts(offer.getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("新版本", "2.0", "修复问题")));

        // the screen turned while the offer is shown: every offer on it still shows the version
        ActivityController<MainActivity> turned = Robolectric.buildActivity(MainActivity.class).setup();
        turned.recreate();
        for (Fragment fragment : turned.get().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof VersionDialog) {
                assertTrue(BrowseSupport.texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView()).containsAll(Arrays.asList("新版本", "2.0", "修复问题")));
            }
        }
    }
}
