package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.vallarex.app.BrowseSupport;
import com.vallarex.app.R;
import com.vallarex.app.StubBackendRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Scan: the home tab's scan button asks for the camera; once it is allowed the scanner opens with its
 * preview and title bar, 返回 closes it, and a scanned shop code opens that shop.
 */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void homeScanAsksForTheCameraOpensTheScannerAndAShopCodeOpensTheShop() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        answer(main, PackageManager.PERMISSION_DENIED); // the home tab's first question, the location
        BrowseSupport.click(main.findViewById(R.id.view_scan_icon));
        assertEquals(Manifest.permission.CAMERA, answer(main, PackageManager.PERMISSION_GRANTED));
        Intent scan = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomCaptureActivity.class.getName(), scan.getComponent().getClassName());

        CustomCaptureActivity scanner = Robolectric.buildActivity(CustomCaptureActivity.class, scan).setup().get();
        assertTrue(BrowseSupport.shown(scanner.findViewById(R.id.previewView)));
        assertTrue(BrowseSupport.texts(scanner.findViewById(R.id.top_layout)).contains("扫一扫"));
        BrowseSupport.click(scanner.findViewById(R.id.msg_back));
        assertTrue(scanner.isFinishing());

        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "https://shop.example/q?t=1&d=7"));
        Intent shop = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomMerchantInfoActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("7", shop.getStringExtra("dataId"));
    }

    /** The user answers the system's permission dialog that the activity started last; the permission asked. */
    private static String answer(Activity activity, int answer) {
        Intent dialog = shadowOf(activity).getNextStartedActivity();
        String[] names = dialog.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        int[] results = new int[names.length];
        java.util.Arrays.fill(results, answer);
        shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", names)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        return names[0];
    }
}
