package com.android.common;

import roboguice.activity.RoboFragmentActivity;

/**
 * Base of the common library's screens that hold support fragments (the app's fragments are
 * RoboGuice's, which need a RoboGuice context).
 */
public class BaseActivity extends RoboFragmentActivity {
}
