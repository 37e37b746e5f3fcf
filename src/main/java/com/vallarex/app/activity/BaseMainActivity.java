package com.vallarex.app.activity;

/**
 * Written for the missing base screen activity.BaseMainActivity: the main tab screen's base, a
 * BaseActivity (its subclass uses only what BaseActivity gives).
 */
public class BaseMainActivity extends BaseActivity {
}
