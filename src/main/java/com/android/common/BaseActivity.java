package com.android.common;

import android.support.v4.app.FragmentActivity;

/**
 * Base of the common library's screens that hold support fragments.
 */
public class BaseActivity extends FragmentActivity {
}
