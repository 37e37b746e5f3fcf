package com.vallarex.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.camera.view.PreviewView;

import com.king.zxing.ViewfinderView;
import com.vallarex.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Issue 6 job 8: the scan screen (as the home page's scan button opens it once the camera is allowed) shows its preview and viewfinder, binds the camera, and its torch button toggles the torch. */
@RunWith(RobolectricTestRunner.class)
public class CustomCaptureActivityTest {

    @Test
    public void scanScreenOpensAndTogglesTheTorch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CustomCaptureActivity activity = Robolectric.buildActivity(CustomCaptureActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), CustomCaptureActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(View.VISIBLE, ((PreviewView) activity.findViewById(R.id.previewView)).getVisibility());
        assertEquals(View.VISIBLE, ((ViewfinderView) activity.findViewById(R.id.viewfinderView)).getVisibility());
        assertNotNull(activity.getCameraScan().getCamera());

        View torch = activity.findViewById(R.id.ivFlashlight);
        torch.performClick();
        assertTrue(activity.getCameraScan().isTorchEnabled());
        assertTrue(torch.isSelected());
        torch.performClick();
        assertFalse(activity.getCameraScan().isTorchEnabled());
        assertFalse(torch.isSelected());

        activity.findViewById(R.id.msg_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
