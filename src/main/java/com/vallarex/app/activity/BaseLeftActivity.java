package com.vallarex.app.activity;

import android.os.Bundle;

/**
 * Written for the missing base screen activity.BaseLeftActivity (108 screens extend it): a
 * BaseActivity that slides in from the right and leaves to the right, the screens that a back
 * button closes.
 */
public class BaseLeftActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.fade_out);
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.slide_out_right);
    }
}
