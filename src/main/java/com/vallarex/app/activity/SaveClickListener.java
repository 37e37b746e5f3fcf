package com.vallarex.app.activity;

import android.os.Environment;
import android.view.View;

import com.bumptech.glide.Glide;
import com.vallarex.app.util.ToastHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Save button of PicViewPagerActivity: downloads the shown picture and copies it into the
 * pictures folder (written from its caller; the class was missing).
 */
class SaveClickListener implements View.OnClickListener {

    private final PicViewPagerActivity activity;

    SaveClickListener(PicViewPagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String url = PicPagerAdapter.urlOf(activity.picFlows.get(activity.position));
        new Thread(() -> {
            String message;
            try {
                File source = Glide.with(activity).asFile().load(url).submit().get();
                File dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                dir.mkdirs();
                File target = new File(dir, "vallarex_" + System.currentTimeMillis() + ".jpg");
                try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                }
                message = "图片已保存到" + target.getAbsolutePath();
            } catch (Exception e) {
                message = "图片保存失败";
            }
            final String shown = message;
            activity.runOnUiThread(() -> ToastHelper.getInstance(activity).showToast(shown));
        }).start();
    }
}
