package com.vallarex.app.activity;

/**
 * Written for the missing base screen activity.BaseBottomActivity: the base of the picture
 * screens that slide up from the bottom, a BaseActivity with the bar mode of onCreate(Bundle, int).
 */
public class BaseBottomActivity extends BaseActivity {
}
