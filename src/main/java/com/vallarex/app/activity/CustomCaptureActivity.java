/*
 * Camera code-scan screen built on the zxing CaptureActivity, with its own layout and a white
 * status bar with dark icons. onCreate lets the parent set up first, then sizes the top bar and
 * configures the camera scan, and the back button closes the screen.
 */
package com.vallarex.app.activity;

import android.os.Bundle;

import com.vallarex.app.util.StatusBarUtil;
import com.vallarex.app.util.ScreenUtil;
import com.vallarex.app.R;
import com.king.zxing.CaptureActivity;

public class CustomCaptureActivity  extends CaptureActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setStatusBarColor2(this, getResources().getColor(R.color.white), 0);
        StatusBarUtil.setDarkStatusBarIcons(this);
        findViewById(R.id.top_layout).getLayoutParams().height = ScreenUtil.getEstimatedNavigationHeight();
        // Runs after super.onCreate so the layout and the camera scan from the parent already
        // exist.
        setupCaptureHelper();
    }

    private void setupCaptureHelper() {
        findViewById(R.id.msg_back).setOnClickListener((view)-> {
            finish();
        });
        // Beeps and vibrates on a hit and skips vertical codes; the result callback below stops after the
        // first result.
        getCameraScan().setPlayBeep(true).setVibrate(true)
                .setAnalyzer(new com.king.zxing.analyze.MultiFormatAnalyzer(new com.king.zxing.DecodeConfig().setSupportVerticalCode(false)));
    }

    /**
     * 扫码结果回调
     */
    @Override
    public boolean onScanResultCallback(com.google.zxing.Result result) {
        return super.onScanResultCallback(result);
    }

    @Override
    public int getLayoutId() {
        // The parent inflates this layout, which must contain top_layout and msg_back for onCreate
        // to find.
        return R.layout.activity_custom_capture_layout;
    }
}
