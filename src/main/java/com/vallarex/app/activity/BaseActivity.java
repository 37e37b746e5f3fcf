package com.vallarex.app.activity;

import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.vallarex.app.util.AppManager;

import java.util.ArrayList;
import java.util.List;

/**
 * Written for the missing base screen activity.BaseActivity, from what its subclasses and the
 * fragments they host call: the screen stack of AppManager, the bar mode given to
 * onCreate(Bundle, int), the bar colour, and the permission check whose answer comes back
 * through requestResult(granted, denied, requestCode).
 */
public class BaseActivity extends AppCompatActivity {
    /** Bar mode: 1 full screen, 4 content under a see-through status bar; others the plain bar. */
    protected int barMode = 0;
    private boolean created = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        create(savedInstanceState);
    }

    private void create(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        created = true;
        AppManager.getInstance().pushActivity(this);
    }

    /**
     * Sets the bar mode; creates the screen first when the subclass has not called onCreate.
     */
    protected void onCreate(Bundle savedInstanceState, int mode) {
        if (!created) {
            create(savedInstanceState);
        }
        this.barMode = mode;
        if (mode == 1) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else if (mode == 4) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * The bar's own background colour becomes the status bar's colour.
     */
    protected void setBaseBarColor(View bar) {
        int color = Color.TRANSPARENT;
        if (bar != null && bar.getBackground() instanceof ColorDrawable) {
            color = ((ColorDrawable) bar.getBackground()).getColor();
        }
        setBaseBarColor(bar, color);
    }

    /**
     * Colours the title bar and the status bar; under a see-through status bar (mode 4) the bar
     * is padded by the status bar's height so its content stays below it.
     */
    protected void setBaseBarColor(View bar, int color) {
        if (bar != null) {
            bar.setBackgroundColor(color);
            if (barMode == 4 && bar.getTag(bar.getId()) == null) {
                bar.setTag(bar.getId(), Boolean.TRUE);
                bar.setPadding(bar.getPaddingLeft(), bar.getPaddingTop() + statusBarHeight(),
                        bar.getPaddingRight(), bar.getPaddingBottom());
            }
        }
        if (barMode != 4) {
            getWindow().setStatusBarColor(color);
        }
    }

    private int statusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /**
     * True when every permission is held; otherwise asks for them and returns false, and the
     * answer arrives in requestResult with the same request code.
     */
    public boolean checkReadPermission(String[] permissions, String tip, int requestCode) {
        boolean granted = true;
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (!granted) {
            ActivityCompat.requestPermissions(this, permissions, requestCode);
        }
        return granted;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request answers with empty arrays. That is a cancellation, so nothing is
        // reported: empty lists would read as "nothing denied", and a caller would dial unallowed.
        if (permissions.length == 0) {
            return;
        }
        List<String> grantedList = new ArrayList<>();
        List<String> deniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (i < grantResults.length && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                grantedList.add(permissions[i]);
            } else {
                deniedList.add(permissions[i]);
            }
        }
        requestResult(grantedList, deniedList, requestCode);
    }

    /**
     * The answer to checkReadPermission: the granted and the denied permissions.
     */
    public void requestResult(List<String> grantedList, List<String> deniedList, int requestCode) {
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }
}
