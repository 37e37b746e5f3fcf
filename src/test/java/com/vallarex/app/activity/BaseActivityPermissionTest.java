package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.pm.PackageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.List;

/** checkReadPermission and the answer its callers act on in requestResult. */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityPermissionTest {

    public static class Screen extends BaseActivity {
        final List<String> granted = new ArrayList<>();
        final List<String> denied = new ArrayList<>();
        int code = -1;

        @Override
        public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
            granted.addAll(grantedList);
            denied.addAll(deniedList);
            code = requestCode;
        }
    }

    @Test
    public void aMissingPermissionIsAskedForAndTheAnswerSplitsGrantedFromDenied() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        String[] perms = {Manifest.permission.CALL_PHONE, Manifest.permission.CAMERA};
        assertFalse(screen.checkReadPermission(perms, "需要拨打电话权限", 100));
        screen.onRequestPermissionsResult(100, perms,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertEquals(100, screen.code);
        assertEquals(List.of(Manifest.permission.CALL_PHONE), screen.granted);
        assertEquals(List.of(Manifest.permission.CAMERA), screen.denied);

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        assertTrue(screen.checkReadPermission(perms, "需要拨打电话权限", 100));
    }

    /** An interrupted request answers with empty arrays: no answer reaches the caller, which would read it as allowed. */
    @Test
    public void anInterruptedRequestIsNoAnswer() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertFalse(screen.checkReadPermission(new String[]{Manifest.permission.CALL_PHONE}, "需要拨打电话权限", 100));
        screen.onRequestPermissionsResult(100, new String[0], new int[0]);
        assertEquals(-1, screen.code);
    }
}
