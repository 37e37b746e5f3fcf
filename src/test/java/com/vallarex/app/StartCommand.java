package com.vallarex.app;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The README's start command (mvn -o test -Dtest=StartCommand): starts the stub backend, runs
 * StartActivity, agrees to the privacy dialog, reaches MainActivity (the home tab asks for the
 * location and is allowed it; the device's location is a town of the seed, so the home tab finds
 * its area), prints the visible texts of the home tab and
 * saves a screenshot as target/start-home.png (under -DbuildDir, there). The screens are named by class name, so this file
 * compiles while they are still out of the build.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartCommand {

    @Rule
    public StubBackendRule backend = new StubBackendRule();

    @Test
    public void start() throws Exception {
        System.setProperty("tencent.location", "30.2801,120.1702");
        System.setProperty("tencent.location.city", "青禾市");
        System.setProperty("tencent.location.district", "东城区");
        System.setProperty("tencent.location.town", "东城");
        Application app = RuntimeEnvironment.getApplication();

        FragmentActivity start = (FragmentActivity) Robolectric.buildActivity(screen("StartActivity")).setup().get();
        idle(500);
        DialogFragment privacy = (DialogFragment) start.getSupportFragmentManager().findFragmentByTag("privacyDialog");
        System.out.println("privacy dialog: " + texts(privacy.getDialog().getWindow().getDecorView()));
        BrowseSupport.click(privacy.getDialog().findViewById(R.id.txtViewConfirm));
        idle(500);

        Intent next = shadowOf(start).getNextStartedActivity();
        System.out.println("started: " + next.getComponent().getClassName());
        ActivityController<? extends Activity> main = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        View decor = main.get().getWindow().getDecorView();
        // the home tab asks for the location, as on a first run: the user allows it (the system
        // grants the whole location group, coarse with fine, as Android does)
        ShadowActivity.PermissionsRequest answered = null;
        for (int i = 0; i < 20; i++) {
            ShadowActivity.PermissionsRequest asked = shadowOf(main.get()).getLastRequestedPermission();
            if (asked != null && asked != answered) {
                System.out.println("permission asked: " + String.join(", ", asked.requestedPermissions) + ": allowed");
                shadowOf(app).grantPermissions(asked.requestedPermissions);
                shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
                main.get().onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                        new int[asked.requestedPermissions.length]);
                answered = asked;
            }
            idle(100);
        }
        // the home tab's cards arrive from the backend: wait until its area and cards are shown
        for (int i = 0; i < 100 && texts(decor).size() < 8; i++) {
            idle(100);
        }
        idle(1000);
        System.out.println("home tab: " + texts(decor));

        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // beside test-classes: target/ of a plain build, the -DbuildDir folder of another
        File out = java.nio.file.Paths.get(ClassLoader.getSystemResource("com/vallarex/app/StartCommand.class").toURI())
                .resolve("../../../../../start-home.png").normalize().toFile();
        out.getParentFile().mkdirs();
        try (FileOutputStream stream = new FileOutputStream(out)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("screenshot: " + out);
    }

    private static Class<? extends Activity> screen(String name) throws ClassNotFoundException {
        return Class.forName("com.vallarex.app.activity." + name).asSubclass(Activity.class);
    }

    /** Lets the main looper run while the backend answers on okhttp's threads. */
    private static void idle(long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The texts of the shown TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        collect(view, texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                texts.add(text);
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
